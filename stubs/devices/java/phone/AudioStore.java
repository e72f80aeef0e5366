// Stands in for the phone's media store (its audio table) and its media player: a track a run adds is a
// file in the phone's storage, a row of the audio table that queries select from with their own
// selection, and a source the player can open. Register with
// Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY).
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioStore extends ContentProvider {
    private static SQLiteDatabase db;
    private static long nextId = 1;

    /** Writes a file of {@code bytes} under the phone's music folder and lists it; returns its path. */
    public static String add(File folder, String name, String artist, int durationMs, int bytes) throws IOException {
        File file = new File(folder, name);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        ContentValues row = new ContentValues();
        row.put("_id", nextId++);
        row.put("_display_name", name);
        row.put("_data", file.getAbsolutePath());
        row.put("album", "Album");
        row.put("album_id", 1);
        row.put("artist", artist);
        row.put("duration", durationMs);
        row.put("_size", bytes);
        db.insert("audio", null, row);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key, _display_name text, _data text, album text,"
                + " album_id integer, artist text, duration integer, _size integer)");
        nextId = 1;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("audio", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

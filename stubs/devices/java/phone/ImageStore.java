// Stands in for the phone's media store (its images table): an inserted image is a file in the phone's
// storage and a row that queries select from and deletes remove. Register with
// Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY).
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key autoincrement, _display_name text, _data text)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ContentValues row = new ContentValues();
        row.put("_display_name", values.getAsString("_display_name"));
        long id = db.insert("images", null, row);
        row.put("_data", new File(dir, id + ".jpg").getAbsolutePath());
        db.update("images", row, "_id=" + id, null);
        final String file = row.getAsString("_data");
        Uri item = ContentUris.withAppendedId(uri, id);
        // the app writes the picture through the resolver (the host's streams: no file descriptors here)
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (selection == null) {
            selection = "_id=" + ContentUris.parseId(uri);
        }
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // no column the app updates is kept (the pending flag): the rows it names are reported
        return query(uri, null, selection, args, null).getCount();
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}

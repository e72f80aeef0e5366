/*
 * Reads audio entries from the media store and turns each one longer than one second into a
 * MusicInfo. The query keeps only files over 100 KB and the loop keeps only durations above 1000
 * ms. The result is an empty list when nothing matches or the query returns no cursor. The call
 * blocks on the content resolver, which is why AddMusicActivity runs it in a background task.
 */
package com.mivoto.ruili.homepage.sleep;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.entity.MusicQuery;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils {
    public static List<MusicInfo> loadMusicList(Context context){
        ContentResolver resolver = context.getContentResolver();
        List<MusicInfo> mp3Infos = new ArrayList<MusicInfo>();
        Cursor cursor = resolver.query(
                MusicQuery.contentUri,
                MusicQuery.projection,
                "_size > 1024*100  ", // mp3示例其大小应该在100k以上
                null, null);
        // moveToFirst is false for an empty cursor, so the loop is skipped and the empty list is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            // Column indices are looked up once, before the loop, and reused for every row.
            int displayName_column = cursor.
                    getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int album_column = cursor.
                    getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int id_column = cursor.getColumnIndex("_id");
            int duration_column = cursor.
                    getColumnIndex("duration");
            int size_column = cursor.getColumnIndex("_size");
            int artist_column = cursor.getColumnIndex("artist");
            int url_column = cursor.getColumnIndex("_data");
            int album_id_coliumn = cursor.getColumnIndex("album_id");
            do {
                String displayName = cursor.getString(displayName_column);
                String album = cursor.getString(album_column);
                long _id = cursor.getLong(id_column);
                int duration = cursor.getInt(duration_column);
                long size = cursor.getLong(size_column);
                String artist = cursor.getString(artist_column);
                String url = cursor.getString(url_column);
                int album_id = cursor.getInt(album_id_coliumn);

                // Duration is in milliseconds, so a track of exactly 1000 ms is dropped and one of
                // 1001 ms is kept.
                if(duration>1000) {
                    MusicInfo musicInfo = new MusicInfo(_id, displayName);
                    musicInfo.setAlbum(album);
                    musicInfo.setDuration(duration);
                    musicInfo.setSize(size);
                    musicInfo.setArtist(artist);
                    musicInfo.setUrl(url);
                    musicInfo.setAlbumId(album_id);
                    mp3Infos.add(musicInfo);

                    System.out.println(" Url:" + musicInfo.getUrl());
                    System.out.println(" album:" + musicInfo.getAlbum());
                    System.out.println(" album Id:" + musicInfo.getAlbumId());
                }
            } while (cursor.moveToNext());

        }
        // The cursor is closed whether or not it had rows; only a null cursor skips this.
        if(cursor!=null) {
            cursor.close();
        }
        return mp3Infos;
    }
}

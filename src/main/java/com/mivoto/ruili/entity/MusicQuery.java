/*
 * Static constants and helpers for reading audio from the device media store. It holds content
 * URIs for all music, albums, artists, genres and playlists, a column projection, a selection that
 * keeps music rows only, and a sort by file path. The helpers split file names, read one cursor
 * column at a row position, and format milliseconds as mm:ss. Several statics stay mutable, so
 * every reader sees the last assigned value.
 */
package com.mivoto.ruili.entity;

import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

public class MusicQuery {


    public static int PLAY_PAGE = 0;

    public static final int FALSH_PGAE = 0;
    public static final int LIST_PGAE = 1;
    public static final int ALL_PGAE = 2;
    public static final int SD_PGAE = 1;
    public static final int HDD_PGAE = 2;
    public static final int ALBUM_PGAE = 4;
    public static final int ARTIST_PGAE = 3;
    public static final int ALBUM_MEMBER = 10;
    public static final int ARTIST_MEMBER = 20;
    public static final int GENRE_MEMBER = 30;
    public static final int PLAYLIST_MEMBER = 40;
    public static final int TYPE_ALLMUSIC = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_PLAYLIST = 3;
    /**
     * Mutable, so its value at query time is whatever was last assigned; it starts as the
     * all-music URI.
     */
    public static Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri URI_ALLMUSIC = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri URI_ALBUM = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    public static final Uri URI_ARTIST = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    public static final Uri URI_GENRE = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
    public static final Uri URI_PLAYLIST = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    /**
     * integer and string look columns up by name, so they do not depend on this order.
     */
    public static final String[] projection = new String[]{"_id", "_display_name",
            "_data", "album", "album_id", "artist", "duration", "_size"};
    /**
     * Selection clause that keeps only rows whose is_music column is positive.
     */
    public static String where = " is_music > 0 ";
    public static Typeface TF_CS;
    public static Typeface TF_SQUARE;
    public static String sortOrder = "_data";

    /**
     * Removes the text after the last dot: "a/song.mp3" gives "a/song". With no dot it returns
     * null, not the input.
     */
    public static String getName(String url) {
        if (url == null)
            return null;
        int p = url.lastIndexOf(".");
        if (p != -1)
            return url.substring(0, p);
        return null;
    }

    public static String getType(String url) {
        if (url == null)
            return null;
        // Scans backwards and stops before index 0, so a leading dot is never matched: ".mp3"
        // gives null, "song.mp3" gives "mp3", and "song." gives "".
        for (int i = url.length(); --i > 0; ) {
            if (url.charAt(i) == '.') {
                return url.substring(i + 1, url.length());
            }
        }
        return null;
    }

    /**
     * Returns -1 when the cursor is null or closed, or cannot move to the position.
     */
    public static int integer(int position, String columns, Cursor c) {
        if (c != null && (!c.isClosed())) {
            if (c.moveToPosition(position)) {
                return c.getInt(c.getColumnIndex(columns));
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Same lookup as integer, with null for a missing cursor or position.
     */
    public static String string(int position, String columns, Cursor c) {
        if (c != null && (!c.isClosed())) {
            if (c.moveToPosition(position)) {
                return c.getString(c.getColumnIndex(columns));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Truncates to whole seconds, then splits into minutes and seconds: 125500 ms gives "02:05".
     * Minutes never roll over into hours, so 3725000 ms gives "62:05".
     */
    public static String getTime(int ms) {
        ms /= 1000;//转为秒
        int mfs = ms / 60;
        int mms = ms % 60;
        return toStr(mfs) + ":" + toStr(mms);
    }

    public static String toStr(int time) {
        String str;
        // Pads single digits only; a negative value also gets the prefix, so -5 becomes "0-5".
        if (time < 10) {
            str = "0" + time;
        } else {
            str = String.valueOf(time);
        }
        return str;
    }

}

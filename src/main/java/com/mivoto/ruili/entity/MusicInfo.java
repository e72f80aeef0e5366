/*
 * Holds one audio track's metadata with two flags: favorite, which MusicInfoDao persists, and
 * checked, which lives only in memory. Because the class is Serializable, Java serialization
 * writes the whole object, and checked goes with it since it is not transient.
 */
package com.mivoto.ruili.entity;

import java.io.Serializable;

/**
 * One local audio track of the sleep-music list, stored by MusicInfoDao in table "MUSIC_INFO".
 * id is the MediaStore id and the table key; url is the file path.
 */
public class MusicInfo implements Serializable {
    /**
     * This is a primitive long, so it is never null. MusicInfoDao treats it as the row key and
     * binds it on every insert.
     */
    private long id;
    private String title;
    private String url;
    private String album;
    private int albumId;
    private String artist;
    private int duration;
    private long size;
    private boolean favorite;
    // Ticked in the add-music list; not stored.
    private boolean checked;

    /**
     * The short constructor sets only id and title. url, album and artist stay null, the numbers
     * stay zero and favorite stays false.
     */
    public MusicInfo(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * MusicInfoDao.readEntity calls this constructor with the columns in exactly this order, so
     * adding or reordering parameters means changing that call too.
     */
    public MusicInfo(long id, String title, String url, String album, int albumId, String artist,
                     int duration, long size, boolean favorite) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.album = album;
        this.albumId = albumId;
        this.artist = artist;
        this.duration = duration;
        this.size = size;
        this.favorite = favorite;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The getter is named getIsFavorite rather than isFavorite. MusicInfoDao reads the flag
     * through this name when it binds column FAVORITE.
     */
    public boolean getIsFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

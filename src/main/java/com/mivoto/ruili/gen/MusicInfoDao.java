/*
 * Maps MusicInfo objects to rows of table MUSIC_INFO for greenDAO's AbstractDao, keyed by the
 * track's own long id. createTable and dropTable manage the schema. bindValues copies an entity
 * into an insert or update statement, and readEntity and readKey build or refill an entity from a
 * cursor row. getKey, updateKeyAfterInsert and hasKey answer the base class's key questions.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE order, the bind indexes
 * (ordinal plus one) and the cursor offsets, so all four must change together.
 */
package com.mivoto.ruili.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivoto.ruili.entity.MusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_INFO".
*/
public class MusicInfoDao extends AbstractDao<MusicInfo, Long> {

    public static final String TABLENAME = "MUSIC_INFO";

    /**
     * Properties of entity MusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are zero-based cursor offsets, while bind indexes in bindValues are
         * one-based. For example, Title is ordinal 1, is read at offset + 1 and is bound at index
         * 2.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Album = new Property(3, String.class, "album", false, "ALBUM");
        public final static Property AlbumId = new Property(4, int.class, "albumId", false, "ALBUM_ID");
        public final static Property Artist = new Property(5, String.class, "artist", false, "ARTIST");
        public final static Property Duration = new Property(6, int.class, "duration", false, "DURATION");
        public final static Property Size = new Property(7, long.class, "size", false, "SIZE");
        public final static Property Favorite = new Property(8, boolean.class, "favorite", false, "FAVORITE");
    }


    public MusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The MediaStore id is the key, so the same track is never stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"ALBUM\" TEXT," + // 3: album
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 4: albumId
                "\"ARTIST\" TEXT," + // 5: artist
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 7: size
                "\"FAVORITE\" INTEGER NOT NULL );"); // 8: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicInfo entity) {
        // Clears earlier bindings so that a null title, url, album or artist is stored as NULL,
        // not as a value bound for a previous entity if the statement is reused.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }
        stmt.bindLong(5, entity.getAlbumId());
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getSize());
        // SQLite has no boolean type, so favorite is stored as 1 or 0 and read back with getShort
        // != 0.
        stmt.bindLong(9, entity.getIsFavorite() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicInfo entity) {
        // These are the same bindings as the DatabaseStatement overload, so any column change must
        // be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }
        stmt.bindLong(5, entity.getAlbumId());
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getIsFavorite() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so this reads it without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MusicInfo readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row, so the same code
        // works when the row holds other columns before these.
        MusicInfo entity = new MusicInfo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // album
            cursor.getInt(offset + 4), // albumId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // artist
            cursor.getInt(offset + 6), // duration
            cursor.getLong(offset + 7), // size
            cursor.getShort(offset + 8) != 0 // favorite
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MusicInfo entity, int offset) {
        // Refills an existing entity in place. checked is left untouched because it has no column.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumId(cursor.getInt(offset + 4));
        entity.setArtist(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getInt(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
        entity.setFavorite(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MusicInfo entity, long rowId) {
        // Copies the row id SQLite returns into the entity. Since _id is the integer primary key,
        // the row id equals the id that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MusicInfo entity) {
        // Returns the id boxed as a Long, and null only for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicInfo entity) {
        // A primitive key is always set, so this cannot tell a stored entity from a new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing MusicInfo objects can be refilled and
        // updated in place.
        return true;
    }
    
}

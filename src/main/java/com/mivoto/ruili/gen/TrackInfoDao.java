/*
 * Maps TrackInfo objects to rows of table TRACK_INFO through greenDAO's AbstractDao, with a
 * nullable Long key that SQLite assigns on insert. bindValues writes the eleven fields into a
 * statement and leaves null strings and a null id unbound. readEntity and readKey rebuild or
 * refill a TrackInfo from a cursor row starting at an offset. Unlike the other DAOs here, the
 * refilling readEntity and updateKeyAfterInsert write the public fields directly instead of
 * calling setters. Properties ordinals, CREATE TABLE order, bind indexes and cursor offsets must
 * all stay aligned.
 */
package com.mivoto.ruili.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivoto.ruili.entity.TrackInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACK_INFO".
*/
public class TrackInfoDao extends AbstractDao<TrackInfo, Long> {

    public static final String TABLENAME = "TRACK_INFO";

    /**
     * Properties of entity TrackInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at index n + 1. For example, LatLngs is
         * ordinal 10, is read at offset + 10 and is bound at index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property DurationTime = new Property(3, int.class, "durationTime", false, "DURATION_TIME");
        public final static Property Speed = new Property(4, float.class, "speed", false, "SPEED");
        public final static Property Step = new Property(5, int.class, "step", false, "STEP");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Calories = new Property(7, int.class, "calories", false, "CALORIES");
        public final static Property Distance = new Property(8, float.class, "distance", false, "DISTANCE");
        public final static Property SportType = new Property(9, String.class, "sportType", false, "SPORT_TYPE");
        public final static Property LatLngs = new Property(10, String.class, "latLngs", false, "LAT_LNGS");
    }


    public TrackInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes a second call fail with a table-exists error, so callers that
        // may repeat it pass ifNotExists true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // latLngList is not a column: the points are kept as JSON text in LAT_LNGS.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"TIME\" TEXT," + // 2: time
                "\"DURATION_TIME\" INTEGER NOT NULL ," + // 3: durationTime
                "\"SPEED\" REAL NOT NULL ," + // 4: speed
                "\"STEP\" INTEGER NOT NULL ," + // 5: step
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"CALORIES\" INTEGER NOT NULL ," + // 7: calories
                "\"DISTANCE\" REAL NOT NULL ," + // 8: distance
                "\"SPORT_TYPE\" TEXT," + // 9: sportType
                "\"LAT_LNGS\" TEXT);"); // 10: latLngs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackInfo entity) {
        // Clears earlier bindings so a null id, account, time, sportType or latLngs is written as
        // NULL, not as whatever a reused statement held before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id goes in as NULL, and SQLite then assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindLong(4, entity.getDurationTime());
        // speed and distance are floats widened to double for binding and stored in REAL columns.
        // readEntity narrows them back with getFloat, which yields the same float.
        stmt.bindDouble(5, entity.getSpeed());
        stmt.bindLong(6, entity.getStep());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getCalories());
        stmt.bindDouble(9, entity.getDistance());
 
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(10, sportType);
        }
 
        String latLngs = entity.getLatLngs();
        if (latLngs != null) {
            stmt.bindString(11, latLngs);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackInfo entity) {
        // These are the same bindings as the DatabaseStatement overload above, so a column change
        // must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindLong(4, entity.getDurationTime());
        stmt.bindDouble(5, entity.getSpeed());
        stmt.bindLong(6, entity.getStep());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getCalories());
        stmt.bindDouble(9, entity.getDistance());
 
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(10, sportType);
        }
 
        String latLngs = entity.getLatLngs();
        if (latLngs != null) {
            stmt.bindString(11, latLngs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrackInfo readEntity(Cursor cursor, int offset) {
        // Builds a new TrackInfo through its eleven-argument constructor, so latLngList stays
        // null. offset is where this table's columns begin in the cursor row.
        TrackInfo entity = new TrackInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.getInt(offset + 3), // durationTime
            cursor.getFloat(offset + 4), // speed
            cursor.getInt(offset + 5), // step
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // calories
            cursor.getFloat(offset + 8), // distance
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sportType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // latLngs
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrackInfo entity, int offset) {
        // Overwrites all eleven stored fields of an existing object, and leaves latLngList as it
        // was.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.account = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.time = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.durationTime = cursor.getInt(offset + 3);
        entity.speed = cursor.getFloat(offset + 4);
        entity.step = cursor.getInt(offset + 5);
        entity.type = cursor.getInt(offset + 6);
        entity.calories = cursor.getInt(offset + 7);
        entity.distance = cursor.getFloat(offset + 8);
        entity.sportType = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.latLngs = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    /** The new row id becomes the entity's id. */
    @Override
    protected final Long updateKeyAfterInsert(TrackInfo entity, long rowId) {
        // Stores the SQLite row id, which for an INTEGER PRIMARY KEY column is the _id value
        // itself, so the object now matches its row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(TrackInfo entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrackInfo entity) {
        // A null id marks an unsaved session, and a non-null id makes the base class treat the
        // entity as stored. A null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing TrackInfo objects may be refilled and
        // updated in place.
        return true;
    }
    
}

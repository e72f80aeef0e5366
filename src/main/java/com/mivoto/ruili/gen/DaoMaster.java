/*
 * Holds schema version 1 and the four DAO classes, BloodPressure, MusicInfo, Plan and TrackInfo,
 * and creates or drops all of their tables together. OpenHelper builds every table when the
 * database is first created. DevOpenHelper handles any version change by dropping all tables and
 * recreating them empty. The constructor registers each DAO class, filling the config map that
 * newSession hands to every DaoSession.
 */
package com.mivoto.ruili.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; an existing database with a different version triggers onUpgrade,
     * which in DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BloodPressureDao.createTable(db, ifNotExists);
        MusicInfoDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        TrackInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BloodPressureDao.dropTable(db, ifExists);
        MusicInfoDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        TrackInfoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // No table exists yet on first creation, so plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a missing table does not stop the drop; all data is lost, then
            // onCreate rebuilds the empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap; DaoSession reads that map for all four
        // DAO classes, so a class left out here has no config there.
        registerDaoClass(BloodPressureDao.class);
        registerDaoClass(MusicInfoDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(TrackInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Default sessions cache loaded entities in a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

/*
 * Opens the SQLite database db_hard at schema version 4 and defines its four tables: step, heart
 * rate, sleep and watch sport records. getInstance lazily builds one shared helper from the
 * application context. The two open methods hand out a single static database handle and count
 * each open in openCounter. onCreate builds the whole version-4 schema on a fresh install.
 * onUpgrade adds the stepinfo columns devType and value, and the watchsport table, to older
 * databases.
 */
package com.mivoto.ruili.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivoto.ruili.common.MyApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "db_hard";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade only
     * has steps for targets 3 and 4.
     */
    private static int DB_VERSION = 4;
    /**
     * Assigned by getInstance and also by any direct constructor call, so the last helper built is
     * the one the open methods use.
     */
    private static DBOpenHelper instance;
    static SQLiteDatabase database;

    /**
     * Incremented on every open across the process. Only the call that takes it from 0 to 1
     * fetches a fresh handle; later calls return the stored one.
     */
    static AtomicInteger openCounter = new AtomicInteger();

    /**
     * Already includes devType and value, which older databases only gain through the ALTER TABLE
     * steps in onUpgrade.
     */
    String stepInfoTable = "create table stepinfo" +
            "(account varchar(20)," +
            "dates varchar(30), " +
            "step Integer," +
            "calories Integer," +
            "distance Float ," +
            "stepOneHourInfo varchar(200), " +
            "isUpLoad integer, " +
            "sportDuration integer," +
            "devType Integer,"+
            "value Integer)";
    String heartRateTable = "create table heartRateinfo" +
            "(account varchar(20)," +
            "currentRate Integer," +
            "durationTime Integer," +
            "testMomentTime varchar(20)," +
            "heartTrendMap varchar(1000)," +
            "isRunning Integer," +
            "isUpLoad Integer )";

    String sleepTable = "create table sleepinfo" +
            "(account varchar(20)," +
            "date varchar(20), " +
            "lightTime Integer," +
            "deepTime Integer," +
            "totalTime Integer," +
            "duraionTimeArray varchar(100)," +
            "timePointArray varchar(100)," +
            "sleepStatusArray varchar(100) ," +
            "soberTime Integer," +
            "soberNum Integer ," +
            "sleepStatus Integer ," +
            "isUpLoad Integer)";
    /**
     * onUpgrade runs this same statement for the move to version 4, so changes here also change
     * what upgraded databases get.
     */
    String watchSportTable = "create table watchsport" +
            "(account varchar(20)," +
            "time varchar(30)," +
            "duration integer , " +
            "counts integer ," +
            "calories Integer ," +
            "centerBPM Integer," +
            "instantBPM Integer," +
            "devType Integer)";

    /**
     * Stores itself as the shared instance, so a helper built directly with a context also serves
     * later getInstance calls.
     */
    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        instance = this;
    }
    public synchronized static DBOpenHelper getInstance(){
        if (instance == null) instance = new DBOpenHelper(MyApplication.getAppContext());
        return instance;
    }
    /**
     * On the first call the handle comes from instance. Every later call returns the stored
     * handle, and only falls back to this helper if none was stored. Because the handle is shared,
     * a read open that follows a write open returns that same earlier handle.
     */
    public synchronized SQLiteDatabase openReadDatabase(){
        if (openCounter.incrementAndGet() == 1) {
            database = instance.getReadableDatabase();
        }
        if(database == null){
            database = this.getReadableDatabase();
        }
        return database;
    }
    /**
     * Shares the handle with openReadDatabase. If a read open came first, this returns that
     * earlier handle instead of calling getWritableDatabase.
     */
    public synchronized SQLiteDatabase openWriteDatabase(){
        if (openCounter.incrementAndGet() == 1) {
            database = instance.getWritableDatabase();
        }
        if(database == null){
            database = this.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Fresh installs get the full version-4 schema here, so onUpgrade does not run for them.
        sqLiteDatabase.execSQL(stepInfoTable);
        sqLiteDatabase.execSQL(heartRateTable);
        sqLiteDatabase.execSQL(sleepTable);
        sqLiteDatabase.execSQL(watchSportTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Trace: 2→3 adds only the two stepinfo columns. 3→4 only creates watchsport, since
        // version 3 already has the columns. Any other old version going to 4, such as 2→4, skips
        // this first block and gets both the columns and the table from the else branch.
        if (newVersion == 3) {
            String upDateTable = "Alter table stepinfo add column   devType Integer ";
            String addStepTable = "Alter table stepinfo add column   value Integer ";
            sqLiteDatabase.execSQL(upDateTable);
            sqLiteDatabase.execSQL(addStepTable);
        }
        if (oldVersion == 3 && newVersion == 4) {
            sqLiteDatabase.execSQL(watchSportTable);
        } else if (newVersion == 4) {
            String upDateTable = "Alter table stepinfo add column   devType Integer ";
            String addStepTable = "Alter table stepinfo add column   value Integer ";
            sqLiteDatabase.execSQL(upDateTable);
            sqLiteDatabase.execSQL(addStepTable);
            sqLiteDatabase.execSQL(watchSportTable);
        }
    }
}

/*
 * greenDAO data access object that maps BloodPressure entities to the BLOOD_PRESSURE table with
 * five columns. Properties gives each field an ordinal and a column name. createTable and
 * dropTable issue the DDL. bindValues writes an entity into statement parameters, and both
 * readEntity overloads read a cursor row back, all in the same column order. The entity has no
 * primary key, so the key type is Void and every key method returns null or false.
 */
package com.mivoto.ruili.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivoto.ruili.entity.BloodPressure;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLOOD_PRESSURE".
*/
public class BloodPressureDao extends AbstractDao<BloodPressure, Void> {

    /**
     * Table name, matching the quoted name used in the create and drop statements.
     */
    public static final String TABLENAME = "BLOOD_PRESSURE";

    /**
     * Properties of entity BloodPressure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable, the parameter indexes in
         * bindValues and the cursor offsets in readEntity; changing one means changing all of
         * them.
         */
        public final static Property Account = new Property(0, String.class, "account", false, "ACCOUNT");
        public final static Property DiastolicPressure, SystolicPressure, DurationTime;
        public final static Property TestMomentTime;

        static {
            DiastolicPressure = new Property(1, int.class, "diastolicPressure", false, "DIASTOLIC_PRESSURE");
            SystolicPressure = new Property(2, int.class, "systolicPressure", false, "SYSTOLIC_PRESSURE");
            DurationTime = new Property(3, int.class, "durationTime", false, "DURATION_TIME");
            TestMomentTime = new Property(4, String.class, "testMomentTime", false, "TEST_MOMENT_TIME");
        }
    }


    public BloodPressureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BLOOD_PRESSURE"
        // (...), so a call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Account and test time are nullable TEXT columns; the three int fields are INTEGER NOT
        // NULL, matching their primitive Java types.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_PRESSURE\" (" + //
                "\"ACCOUNT\" TEXT," + // 0: account
                "\"DIASTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 1: diastolicPressure
                "\"SYSTOLIC_PRESSURE\" INTEGER NOT NULL ," + // 2: systolicPressure
                "\"DURATION_TIME\" INTEGER NOT NULL ," + // 3: durationTime
                "\"TEST_MOMENT_TIME\" TEXT);"); // 4: testMomentTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_PRESSURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressure entity) {
        // Clearing first matters because null strings are skipped below: without it, a reused
        // statement would keep the previous entity's account or time instead of NULL.
        stmt.clearBindings();
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }
        // Parameters are 1-based, so parameter n holds the property with ordinal n-1; the ints are
        // widened to long for bindLong.
        stmt.bindLong(2, entity.getDiastolicPressure());
        stmt.bindLong(3, entity.getSystolicPressure());
        stmt.bindLong(4, entity.getDurationTime());
 
        String testMomentTime = entity.getTestMomentTime();
        if (testMomentTime != null) {
            stmt.bindString(5, testMomentTime);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must stay in step with the
     * column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressure entity) {
        stmt.clearBindings();
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }
        stmt.bindLong(2, entity.getDiastolicPressure());
        stmt.bindLong(3, entity.getSystolicPressure());
        stmt.bindLong(4, entity.getDurationTime());
 
        String testMomentTime = entity.getTestMomentTime();
        if (testMomentTime != null) {
            stmt.bindString(5, testMomentTime);
        }
    }

    /**
     * There is no key column, so nothing is read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BloodPressure readEntity(Cursor cursor, int offset) {
        // All indexes are shifted by offset: with offset 0, account is column 0 and test time is
        // column 4. Text columns turn SQL NULL into null.
        BloodPressure entity = new BloodPressure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // account
            cursor.getInt(offset + 1), // diastolicPressure
            cursor.getInt(offset + 2), // systolicPressure
            cursor.getInt(offset + 3), // durationTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // testMomentTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BloodPressure entity, int offset) {
        // Fills an existing entity in place, using the same columns and null handling as the
        // creating overload.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDiastolicPressure(cursor.getInt(offset + 1));
        entity.setSystolicPressure(cursor.getInt(offset + 2));
        entity.setDurationTime(cursor.getInt(offset + 3));
        entity.setTestMomentTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BloodPressure entity, long rowId) {
        // Without a key, the row id from the insert is not stored on the entity.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BloodPressure entity) {
        // Always null, since the entity has no key property.
        return null;
    }

    @Override
    public boolean hasKey(BloodPressure entity) {
        // Always false, so no entity of this type is treated as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class allow update calls for this entity type.
        return true;
    }
    
}

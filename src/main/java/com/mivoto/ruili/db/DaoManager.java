/*
 * Lazily builds a DaoMaster over the ruili.db database and hands out one cached DaoSession from
 * it. Access goes through a double-checked singleton. setContext must be called before the first
 * getDaoMaster or getDaoSession, because the open helper is built from that context.
 */
package com.mivoto.ruili.db;

import android.content.Context;

import com.mivoto.ruili.gen.DaoMaster;
import com.mivoto.ruili.gen.DaoSession;

public class DaoManager {


    private static DaoMaster.DevOpenHelper devOpenHelper;
    private DaoSession daoSession;
    private static DaoMaster daoMaster;
    private Context context;
    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DaoManager instance;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }


    /**
     * The master and its helper are static and built once, so the context at the first call
     * decides the database for the whole process.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            devOpenHelper = new DaoMaster.DevOpenHelper(context, "ruili.db", null);
            daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        }
        return daoMaster;
    }


    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }


    public void setContext(Context context) {
        this.context = context;
    }

}

/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) base Application: the app's Application extends it
 * so that the network/app log viewer finds its greenDAO session. onCreate opens the andzu database.
 */
package com.canakkoca.andzu.base;

import android.app.Application;

public class AndzuApp extends Application {
    private static AndzuApp instance;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "andzu-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** The running AndzuApp, or null before its onCreate. */
    public static AndzuApp getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

/*
 * Writes application log entries into the Andzu greenDAO store so they can be listed later, one
 * row per call. init stores a static DAO taken from the application's DAO session. Each log method
 * builds an AppLog stamped with the current time, a fixed tag, a level and a type, then inserts it
 * through that DAO. init must run before any log call, because the DAO fields stay null until
 * then.
 */
package com.telnovo.app.helpers.andzu;

import android.app.Application;

import com.canakkoca.andzu.base.AndzuApp;
import com.canakkoca.andzu.base.AppLog;
import com.canakkoca.andzu.base.AppLogDao;
import com.canakkoca.andzu.base.DaoSession;

import java.util.Date;

public class AppLogger {

    /**
     * Both DAO fields are shared by all callers and are set only by init.
     */
    private static DaoSession daoSession;
    private static AppLogDao appLogDao;

    public static String LEVEL_LOW = "LOW";
    public static String LEVEL_MEDIUM = "MEDIUM";
    public static String LEVEL_HIGH = "HIGH";

    public static void init(Application application) {
        // The application must be an AndzuApp, or this cast throws ClassCastException.
        daoSession = ((AndzuApp) application).getDaoSession();
        appLogDao = daoSession.getAppLogDao();
    }

    public static void logInfo(String logDescription, String level) {
        AppLog log = new AppLog();
        // Stored as epoch milliseconds.
        log.setDate(new Date().getTime());
        log.setTag("MyLogger");
        log.setLevel(level);
        log.setDescription(logDescription);
        // The type string is the only difference between this method and logError, logDebug,
        // logVerbose and logWarn.
        log.setType("INFO");

        appLogDao.insert(log);
    }

    /**
     * The one-argument overloads default the level to LEVEL_MEDIUM.
     */
    public static void logInfo(String logDescription) {
        logInfo(logDescription, LEVEL_MEDIUM);
    }

    public static void logError(String logDescription, String level) {
        AppLog log = new AppLog();
        log.setDate(new Date().getTime());
        log.setTag("MyLogger");
        log.setLevel(level);
        log.setDescription(logDescription);
        log.setType("ERROR");

        appLogDao.insert(log);
    }

    public static void logDebug(String logDescription, String level) {
        AppLog log = new AppLog();
        log.setDate(new Date().getTime());
        log.setTag("MyLogger");
        log.setLevel(level);
        log.setDescription(logDescription);
        log.setType("DEBUG");

        appLogDao.insert(log);
    }

    public static void logDebug(String logDescription) {
        logDebug(logDescription, LEVEL_MEDIUM);
    }

    public static void logVerbose(String logDescription, String level) {
        AppLog log = new AppLog();
        log.setDate(new Date().getTime());
        log.setTag("MyLogger");
        log.setLevel(level);
        log.setDescription(logDescription);
        log.setType("VERBOSE");

        appLogDao.insert(log);
    }

    public static void logWarn(String logDescription, String level) {
        AppLog log = new AppLog();
        log.setDate(new Date().getTime());
        log.setTag("MyLogger");
        log.setLevel(level);
        log.setDescription(logDescription);
        log.setType("WARN");

        appLogDao.insert(log);
    }

    public static void logWarn(String logDescription) {
        logWarn(logDescription, LEVEL_MEDIUM);
    }
}

/*
 * Static wrappers for the android.util.Log levels that send each message both to Log and to
 * AppLogger, all gated by IS_LOGGING_ENABLED. That flag starts false and this class never assigns
 * it again, so as written every call returns without logging. Overloads taking a Throwable pass it
 * only to Log, and AppLogger receives just the message text. Verbose messages go to AppLogger at
 * LEVEL_LOW and error messages at LEVEL_HIGH.
 */
package com.telnovo.app.helpers;

import android.util.Log;

import com.telnovo.app.helpers.andzu.AppLogger;

public class LoggingHelper {

	public static String METHOD_ENTRANCE_TAG = "methodEntranceTag";
	private static boolean IS_LOGGING_ENABLED = false;
	
	public static void d(String tag, String msg) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.d(tag, msg);
			AppLogger.logDebug(msg);
		}
	}

	/**
	 * A null tag or message makes the calling method drop the whole entry without error.
	 */
	private static boolean tagAndMsgNotNull(String tag, String msg) {
		return (tag != null) && (msg != null);
	}
	
	public static void d(String tag, String msg, Throwable tr) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.d(tag, msg, tr);
			AppLogger.logDebug(msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.v(tag, msg);
			AppLogger.logVerbose(msg, AppLogger.LEVEL_LOW);
		}
	}
	
	public static void v(String tag, String msg, Throwable tr) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.v(tag, msg, tr);
			AppLogger.logVerbose(msg, AppLogger.LEVEL_LOW);
		}
	}
	
	public static void i(String tag, String msg) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.i(tag, msg);
			AppLogger.logInfo(msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable tr) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.i(tag, msg, tr);
			AppLogger.logInfo(msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.w(tag, msg);
			AppLogger.logWarn(msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.w(tag, msg, tr);
			AppLogger.logWarn(msg);
		}
	}
	
	/**
	 * Has no null check and no message, so it forwards the tag itself to AppLogger as the text,
	 * before the Log call.
	 */
	public static void w(String tag, Throwable tr) {
		if (IS_LOGGING_ENABLED) {
			AppLogger.logWarn(tag);
			Log.w(tag, tr);
		}
	}
	
	public static void e(String tag, String msg) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.e(tag, msg);
			AppLogger.logError(msg, AppLogger.LEVEL_HIGH);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (IS_LOGGING_ENABLED && tagAndMsgNotNull(tag, msg)) {
			Log.e(tag, msg, tr);
			AppLogger.logError(msg, AppLogger.LEVEL_HIGH);
		}
	}
}

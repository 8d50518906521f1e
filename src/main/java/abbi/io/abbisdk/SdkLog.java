/*
 * Static logging front end that writes to logcat, can forward lines to a LogSink, and can show
 * toasts. The leveled methods and the short forms all go through printLog. printLog does nothing
 * unless debugEnabled is set and tags each line with the calling class and method found on the
 * stack. showToast depends only on toastEnabled.
 */
package abbi.io.abbisdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class SdkLog {
    /**
     * Receives the tag and the unformatted line after logcat, on whichever thread logged.
     */
    public static LogSink logSink;
    public static boolean debugEnabled = false;
    public static boolean toastEnabled = false;

    /**
     * Off the main thread it reposts itself to the main looper and shows the toast there. The
     * follow-up logInfo still needs debugEnabled.
     */
    public static void showToast(final String msg) {
        if(!toastEnabled) {
            return;
        }

        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(msg);
                        } catch (Exception e) {
                            logError("toast() error: " + e.getMessage());
                        }
                    }
                });
            } else {
                Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
                logInfo("toast() with log: " + msg);
            }
        } catch (Exception e) {
            logError("toast() error: " + e.getMessage());
        }
    }

    @Deprecated
    public static void logWithPriority(String msg, String tag, int priority) {
        if (debugEnabled)
            Log.println(priority, tag, msg);
    }

    @Deprecated
    public static void logWithTag(String msg, String tag) {
        logWithPriority(msg, tag, Log.DEBUG);
    }

    public static void logError(String msg, Object... params) {
        printLog(Log.ERROR, msg, params);
    }

    /**
     * Example: logDebug("x=%d", 5) called from Foo.bar prints bar(): x=5 under a tag ending in
     * Foo's full class name, while the sink receives bar(): x=%d unformatted.
     */
    private static void printLog(int priority, String msg, Object... params) {

        if(!debugEnabled) {
            return;
        }

        try {
            String tag;
            String methodName;
            StackTraceElement el = null;
            // The first two stack entries are skipped, then every SdkLog frame, so the first
            // remaining frame is the caller. If only SdkLog frames remain, nothing is logged.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements.length > 2) {
                for (int i = 2; i < stackTraceElements.length; i++) {
                    if (!stackTraceElements[i].getClassName().equals(SdkLog.class.getCanonicalName())) {
                        el = stackTraceElements[i];
                        break;
                    }
                }

                if(el!=null) {
                    tag = "WalkMeSDK: " + el.getClassName();
                    methodName = el.getMethodName() + "(): ";
                }
                else
                {
                    return;
                }
            }
            else
            {
                // With too short a stack the line is still printed, under the bare tag prefix.
                tag = "WalkMeSDK: ";
                methodName = "noMethodFound() ";
            }

            String line = methodName + msg;

            // String.format runs only when arguments were given, so a message containing % without
            // arguments prints as is. A format error falls to the catch below.
            if(params.length>0) {
                Log.println(priority, tag, String.format(line, params));
            }
            else
            {
                Log.println(priority, tag, line);
            }

            if (logSink != null) {
                logSink.write(priority, tag, line);
            }
        }
        catch (Exception e)
        {
            // Logs directly with Log.e, so a failure here does not go back into printLog.
            Log.e("WalkMeSDK: ", "Failed to show log.\n" +
                    "priority: " +  priority + ".\n" +
                    "msg: " + msg + ".\n" +
                    "error: " + e.getMessage());
        }
    }


    /**
     * Prints to standard error only when debugEnabled and never reaches the sink; logException
     * behaves the same way.
     */
    public static void logThrowable(Throwable t)
    {
        if(debugEnabled)
        {
            t.printStackTrace();
        }
    }

    public static void logException(Exception ex) {
        if(debugEnabled)
        {
            ex.printStackTrace();
        }
    }

    public static boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    public static void logInfo(String message, Object... params) {
        printLog(Log.INFO, message, params);
    }

    public static void logVerbose(String message, Object... params) {
        printLog(Log.VERBOSE, message, params);
    }

    public static void logDebug(String message, Object... params) {
        printLog(Log.DEBUG, message, params);

    }

    public interface LogSink {
        public void write(int priority, String tag, String msg);
    }

    public static void logWarn(String msg, Object... params) {
        printLog(Log.WARN, msg, params);
    }

    // Short forms that the SDK's classes call under the name Logger.
    public static void e(String msg, Object... params) { printLog(Log.ERROR, msg, params); }
    public static void w(String msg, Object... params) { printLog(Log.WARN, msg, params); }
    public static void i(String msg, Object... params) { printLog(Log.INFO, msg, params); }
    public static void d(String msg, Object... params) { printLog(Log.DEBUG, msg, params); }
    public static void v(String msg, Object... params) { printLog(Log.VERBOSE, msg, params); }
    public static void logWithPriority(String msg) { printLog(Log.DEBUG, msg); }
    public static void logWithPriority(String msg, String tag) { logWithPriority(msg, tag, Log.DEBUG); }
    public static void debug(String msg) { printLog(Log.DEBUG, msg); }
    public static void error(String msg) { printLog(Log.ERROR, msg); }
}

/*
 * Static helpers for the bubble code: finding the Activity behind a Context, sending formatted
 * messages to SdkLog when Bubble logging is on, testing inset containment of rectangles, and
 * comparing objects that may be null.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

final class BubbleUtils {
    //region Views
    @Nullable
    static Activity getActivity(@Nullable Context context) {
        // Walks down the ContextWrapper base contexts until an Activity is found; returns null
        // when the chain ends in any other kind of Context.
        return (context == null) ? null
                : (context instanceof Activity) ? (Activity) context
                : (context instanceof ContextWrapper) ? getActivity(((ContextWrapper) context).getBaseContext())
                : null;
    }


    static void logMessage(String prefix, int priority, String format, Object... args) {
        // The format string is only expanded when logging is enabled; VERBOSE and any unknown
        // priority go to the verbose log.
        if (Bubble.loggingEnabled) {
            switch (priority) {
                case Log.DEBUG:
                    SdkLog.logDebug(String.format(format, args));
                    break;
                case Log.INFO:
                    SdkLog.logInfo(String.format(format, args));
                    break;
                case Log.WARN:
                    SdkLog.logWarn(String.format(format, args));
                    break;
                case Log.ERROR:
                    SdkLog.logError(String.format(format, args), new Object[0]);
                    break;
                default:
                    SdkLog.logVerbose(String.format(format, args));
                    break;
            }
        }
    }

    static boolean rectContainsInset(@NonNull Rect rect, @NonNull Rect subRect, int inset) {
        // True when subRect, shrunk by inset on every side, fits inside rect; a negative inset
        // grows subRect instead. Example: rect 0,0,100,100 and subRect -5,-5,105,105 with inset 5
        // gives 0,0,100,100, which fits.
        return rect.contains(subRect.left + inset, subRect.top + inset, subRect.right - inset, subRect.bottom - inset);
    }

    //endregion

    //region Objects
    static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }
    //endregion
}

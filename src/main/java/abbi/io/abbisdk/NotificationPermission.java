/*
 * Reports whether this app may post notifications by reading the OP_POST_NOTIFICATION app
 * operation for the app's uid and package. The int-based checkOpNoThrow and that constant are not
 * part of the public SDK, so both are looked up by name through reflection.
 */
package abbi.io.abbisdk;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Check if app is allowed to display notifications.
 */

public class NotificationPermission {

    @TargetApi(19)
    @RequiresApi(api = 19)
    public static boolean isNotificationEnabled(Context context)
    {

        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored.
            int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
            // The invoke result is turned into a string and parsed back to an int, then compared
            // with MODE_ALLOWED; any other mode gives false.
            return Integer.valueOf("" + checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)).intValue() == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            // Each failure, including Errors, is logged at error priority, and control falls
            // through to return false.
            SdkLog.logWithPriority("ClassNotFoundException : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        } catch (NoSuchMethodException e) {
            SdkLog.logWithPriority("NoSuchMethodException : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        } catch (NoSuchFieldException e) {
            SdkLog.logWithPriority("NoSuchFieldException : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        } catch (InvocationTargetException e) {
            SdkLog.logWithPriority("InvocationTargetException : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        } catch (IllegalAccessException e) {
            SdkLog.logWithPriority("IllegalAccessException : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        } catch (Exception e) {
            SdkLog.logWithPriority("Exception : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        } catch (Error e) {
            SdkLog.logWithPriority("Error : "+e.getLocalizedMessage(), NotificationPermission.class.getName(), Log.ERROR);
        }
        return false;

    }
}

/*
 * Keeps a repeating heartbeat for local notifications by rescheduling a one-shot alarm that wakes
 * this same receiver. On each heartbeat, the promotions JSON saved in shared preferences is handed
 * to NotificationBuilder, and the next alarm is set 45 seconds later. An empty or missing set
 * stops the chain. A battery-low broadcast saves a flag that blocks scheduling and cancels the
 * alarm, and battery-okay clears the flag and restarts it.
 */
package abbi.io.abbisdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

/**
 * handle localNotification promotions
 */
public class PromotionStorage extends BroadcastReceiver {

    // 45 sec
    public static long heartbeatIntervalMs = 45000L;
    /**
     * Set to the wall-clock time when a heartbeat is scheduled, and to -1 when the chain stops for
     * lack of promotions.
     */
    public long lastHeartbeatMs = 0 ;

    public PromotionStorage() {

    }

    /**
     * Cancelling needs a PendingIntent equal to the scheduled one: same component, same action,
     * request code 0.
     */
    static public void stopHeartBeat(Context context) {
        try{
            SdkLog.logWithPriority("===ABLocalNotificationsPeriodicTaskReceiver : stop", PromotionStorage.class.getName());

            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, PromotionStorage.class);
            intent.setAction("abbi.io.app.PERIODIC_TASK_HEART_BEAT");

            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            alarmMgr.cancel(alarmIntent);
        }catch (Exception e){
            SdkLog.logWithPriority("===ABBI ERR Failed restartPeriodicTaskHeartBeat : " + e.getLocalizedMessage(), PromotionStorage.class.getName(), Log.ERROR);
        }
    }

    private void runPeriodicTask(Context context){
        try {
            SharedPreferences prefs = context.getSharedPreferences(PromotionStore.sdkPrefsName, 0);
            // The "{}" default turns a missing preference into an empty object, which stops the
            // heartbeat below.
            JSONObject notificationsPromotions = new JSONObject(prefs.getString("abbi.io.local_notifications.promotions","{}"));

            SdkLog.logWithPriority("===ABLocalNotificationMgr : doPeriodicTask() , data size ["+notificationsPromotions.length()+"]" , NotificationBuilder.class.getName());

            if(notificationsPromotions != null && notificationsPromotions.length() != 0){
                // The application context is passed because the NotificationBuilder singleton
                // keeps whichever context it first gets.
                NotificationBuilder.getInstance(context.getApplicationContext()).setPromotions(notificationsPromotions);

                // Only this call keeps the chain going, because every alarm is one-shot.
                restartHeartBeat(context);
            }else{

                lastHeartbeatMs = -1 ;
                PromotionStorage.stopHeartBeat(context);
            }

        } catch (Exception e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed to onStartCommand.run " + e.getLocalizedMessage(), getClass().getName(), Log.ERROR);
        }
    }


    private static final String BACKGROUND_SERVICE_BATTERY_CONTROL = "BACKGROUND_SERVICE_BATTERY_CONTROL";

    /**
     * setup alarms
     * @param context
     */
    public void restartHeartBeat(Context context){
        try{

            lastHeartbeatMs = System.currentTimeMillis();

            SharedPreferences prefs = context.getSharedPreferences(PromotionStore.sdkPrefsName, 0);
            // The flag defaults to true, so scheduling is allowed until a battery-low broadcast
            // has been received.
            boolean isBatteryOk =  prefs.getBoolean(BACKGROUND_SERVICE_BATTERY_CONTROL, true);

            Intent existIntent = new Intent(context, PromotionStorage.class);
            // FLAG_NO_CREATE returns an existing matching PendingIntent, or null without creating
            // one. A non-null result counts as an alarm already being set.
            boolean isAlarmUp = (PendingIntent.getBroadcast(context, 0, existIntent, PendingIntent.FLAG_NO_CREATE) != null);

            SdkLog.logWithPriority("===ABLocalNotificationMgr : restartPeriodicTaskHeartBeat() , isAlarmUp [" + isAlarmUp + "] , isBatteryOk [" + isBatteryOk + "]", NotificationBuilder.class.getName());

            // A new alarm is set only when the battery flag allows it and no matching
            // PendingIntent exists.
            if(isBatteryOk && !isAlarmUp){

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, PromotionStorage.class);
                intent.setAction("abbi.io.app.PERIODIC_TASK_HEART_BEAT");

                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

                // The alarm is one-shot, and the wakeup type fires it even while the device
                // sleeps. For example, at elapsedRealtime 1,000,000 it fires at 1,045,000.
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + heartbeatIntervalMs,
                        alarmIntent);

                SdkLog.logWithPriority("===ABLocalNotificationMgr : restartPeriodicTaskHeartBeat() , alarm schedule !!" , NotificationBuilder.class.getName());
            }
        }catch (Exception e){
            SdkLog.logWithPriority("===ABBI ERR Failed restartPeriodicTaskHeartBeat : " + e.getLocalizedMessage(), PromotionStorage.class.getName(), Log.ERROR);
        }
    }


    /*
            Handle LocalNotifications Heart beat and Battery event
    */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SdkLog.logWithPriority("===ABLocalNotificationsPeriodicTaskReceiver : "+intent.getAction(), PromotionStorage.class.getName(), Log.INFO);

            // Broadcasts with a null or empty action are ignored.
            if (intent.getAction() != null && !"".equals(intent.getAction())) {
                SharedPreferences prefs = context.getSharedPreferences(PromotionStore.sdkPrefsName, 0);

                if (intent.getAction().equals(android.content.Intent.ACTION_BATTERY_LOW)) {
                    // Storing false makes later restartHeartBeat calls schedule nothing until a
                    // battery-okay broadcast stores true again.
                    prefs.edit().putBoolean(BACKGROUND_SERVICE_BATTERY_CONTROL, false).apply();
                    PromotionStorage.stopHeartBeat(context);
                } else if (intent.getAction().equals(android.content.Intent.ACTION_BATTERY_OKAY)) {
                    prefs.edit().putBoolean(BACKGROUND_SERVICE_BATTERY_CONTROL, true).apply();
                    restartHeartBeat(context);
                } else if (intent.getAction().equals("abbi.io.app.PERIODIC_TASK_HEART_BEAT")) {
                    runPeriodicTask(context);
                }
            }

        }catch (Exception e){
            SdkLog.logWithPriority("===ABBI ERR Failed restartPeriodicTaskHeartBeat : " + e.getLocalizedMessage(), PromotionStorage.class.getName(), Log.ERROR);
        }
    }
}

/*
 * Builds and posts a notification when its broadcast arrives; tapping it opens SplashActivity with
 * the is_local_push extra set, on top of that activity's declared parent stack. It posts under id
 * 0 each time, so a new alarm replaces the local notification already shown instead of adding a
 * second one.
 */
package com.telnovo.app.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.telnovo.app.R;
import com.telnovo.app.main.SplashActivity;

/**
 * 
 * @Description receive local alarm for sent notifications
 */
public class LocalPushAlarmReceiver extends BroadcastReceiver {

    /**
     * Action name exposed for the intent that delivers this local push broadcast.
     */
    public static String LOCAL_PUSH_ACTION = "com.telnovo.app.notifications.LOCAL_PUSH_INTENT";

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent resultIntent = new Intent(context, SplashActivity.class);
        // Marks the launch intent with is_local_push set to true, so the activity that reads it
        // can tell this entry path from a normal launch.
        resultIntent.putExtra("is_local_push", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the parents declared for SplashActivity before the activity itself, so Back from it
        // walks up that stack instead of leaving the app.
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every alarm and
        // refreshes its extras instead of creating another.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // The same message string serves as the collapsed text and as the expanded BigTextStyle
        // body; setAutoCancel removes the notification once it is tapped.
        Notification notification = builder.setContentTitle(context.getString(R.string.push_default_title))
            .setContentText(context.getString(R.string.local_notification_message))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setSmallIcon(configureSmallIcon(builder))
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string
                .local_notification_message)))
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService
            (Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notification);
    }

    /**
     * get small icon according to api version
     */
    @SuppressWarnings("deprecation")
    private int configureSmallIcon(NotificationCompat.Builder builder) {
        // Returns the launcher icon on every API level; on Lollipop and newer it also sets a fixed
        // accent color on the passed builder, which is why it runs inside the builder chain before
        // build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(32768);
        }
        return R.mipmap.ic_launcher;
    }
}

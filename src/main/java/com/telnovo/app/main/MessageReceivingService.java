/*
 * A started, non-bindable service that relays push payloads and posts local notifications. On
 * creation it registers itself in AppRegistry. Each start command that carries extras runs
 * PushReceiver again on that intent, which now finds the service registered. The four show methods
 * build the same notification: launcher icon as small and large icon, title, subtitle as
 * expandable big text, the default notification sound, auto-cancel, and a tap that opens the given
 * intent as an activity. They differ only in that showNotificationWithId returns the id it posted
 * under.
 */
package com.telnovo.app.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.telnovo.app.R;
import com.telnovo.app.pushNotification.IdGenerator;

public class MessageReceivingService extends Service  {

    @Override
    public void onCreate() {
        super.onCreate();

        // Until this runs, AppRegistry.getMessageService starts the service and returns null, so
        // pushes that arrive before this point are passed here and shown in onStartCommand.
        AppRegistry.getInstance().setMessageService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Service's default return restarts the service after it is killed, and such restarts can
        // deliver a null intent, which this check skips.
        if (intent != null && intent.getExtras() != null) {
            // A fresh PushReceiver instance runs the same parsing code that first forwarded the
            // push here.
            new PushReceiver().onReceive(this, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it is only ever started.
        return null;
    }

    public void showNotification(Intent resultIntent, Context context, String title, String subTitle){
        // The given context, not necessarily this service, supplies the NotificationManager, the
        // resources and the PendingIntent.
        NotificationManager mNotificationManager =
                (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is used as the request code, so each notification keeps its own
        // PendingIntent and its own extras, even for intents equal under Intent.filterEquals.
        int mNotificationId =  IdGenerator.nextId();
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, mNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The user's default notification sound is attached, so every notification posted here
        // plays it.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // getNotification is the older name for build on this builder and returns the finished
        // Notification.
        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subTitle))
                .setContentText(subTitle)
                .setSound(alert)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .getNotification();

        // Posting again under an id that is already shown replaces that notification instead of
        // adding a new one.
        mNotificationManager.notify(mNotificationId, mNotification);
    }

    /**
     * Returns the id used both as the notification id and as the PendingIntent request code.
     * PushReceiver stores it on web-view pushes through setIndex.
     */
    public int showNotificationWithId(Intent resultIntent, Context context, String title, String subTitle){
        NotificationManager mNotificationManager =
                (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        int mNotificationId =  IdGenerator.nextId();
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, mNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subTitle))
                .setContentText(subTitle)
                .setSound(alert)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .getNotification();

        mNotificationManager.notify(mNotificationId, mNotification);

        return  mNotificationId;
    }

    /**
     * Builds and posts the notification exactly as showNotification does.
     */
    public void showNotificationAgain(Intent resultIntent, Context context, String title, String subTitle){
        NotificationManager mNotificationManager =
                (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        int mNotificationId =  IdGenerator.nextId();
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, mNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subTitle))
                .setContentText(subTitle)
                .setSound(alert)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .getNotification();

        mNotificationManager.notify(mNotificationId, mNotification);
    }

    /**
     * Also identical to showNotification; PushReceiver uses it for the splash path of report-view
     * pushes.
     */
    public void showNotificationFallback(Intent resultIntent, Context context, String title, String subTitle){
        NotificationManager mNotificationManager =
                (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        int mNotificationId =  IdGenerator.nextId();
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, mNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subTitle))
                .setContentText(subTitle)
                .setSound(alert)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .getNotification();

        mNotificationManager.notify(mNotificationId, mNotification);
    }
}

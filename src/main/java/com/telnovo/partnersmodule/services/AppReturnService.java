package com.telnovo.partnersmodule.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.k0;
import androidx.annotation.p0;
import androidx.core.app.NotificationCompat;

import partners.sdk.core.ui.TestRunnerActivity;
import com.telnovo.partnersmodule.utilities.DebugLog;

import h.q.d;
import partners.sdk.core.AppConfig;
import partners.sdk.core.R;

import j.b.b0;
import j.b.g0;
import j.b.s0.d.a;
import j.b.u0.c;

import java.util.concurrent.TimeUnit;

/**
 * Foreground service that keeps retrying registration for this device id, then either returns to
 * the app or stops itself.
 */
public class AppReturnService extends Service {
    private static final String LOG_TAG = "AppReturnService";

    public static final String CHANNEL_ID = "AppReturnServiceServiceChannel";

    private static final int MAX_RETRIES = 12;
    private static final long INITIAL_DELAY_MS = 10 * 1000;

    private int retryCount = 0;
    private c subscription;
    private String deviceIdUrl;
    private String deviceId;

    public AppReturnService() {
        // Settings are read once, at construction. The path is appended with no separator, so the
        // server URL must end with "/".
        deviceIdUrl = AppConfig.getInstance().getSettings().getServerUrl() + "api/restapi/userIdFromPartners";
        deviceId = AppConfig.getInstance().getSettings().getDeviceId();
    }

    /**
     * Calls 1 to 4 reschedule. Call 5 returns to the app without rescheduling, and any call past
     * 12 stops the service.
     */
    private void retryRegistration() {
        retryCount += 1;
        if(retryCount > MAX_RETRIES) {
            stopSelf();
        }
        else if(retryCount == 5) { // on the fifth attempt, return to the app instead of retrying
            AppConfig.getInstance().getAppReturnHandler().returnToApp(this);
        }
        else {
            scheduleRegistration();
        }
    }


    private void scheduleRegistration() {
        b0.m3(true);
        // The result replaces subscription, so onDestroy disposes only the latest chain. Success
        // goes through stopServiceSafely, and any error counts as a retry.
        subscription = b0.P6(INITIAL_DELAY_MS, TimeUnit.MILLISECONDS)
                .J5(j.b.e1.b.d())
                .l2((Long _tick) -> startRegistrationRequest(_tick))
                .b4(a.c())
                .F5((String _deviceId) -> onRegistrationSuccess(_deviceId), (Throwable _error) -> onScheduleError(_error));
    }

    private g0<String> startRegistrationRequest(Long _tick) throws Exception {
        return postUserIdRequest(deviceId);
    }

    private void onRegistrationSuccess(String _deviceId) throws Exception {
        stopServiceSafely();
    }

    private void onScheduleError(Throwable _error) throws Exception {
        retryRegistration();
    }

    /**
     * A received user id is also counted as a retry, which schedules the registration chain.
     */
    private void onUserIdReceived(String _usedId) throws Exception {
        retryRegistration();
    }

    private void onUserIdError(Throwable _error) throws Exception {
        // Only a 406 from c() leads to a retry. Every error is logged, whether or not it is
        // retried.
        if (((h.d.g.a) _error).c() == 406) retryRegistration();
        DebugLog.error(LOG_TAG, "OnError Registering Call: " + _error.getMessage());
    }

    // Newer versions hand over to the app, older ones stop after a short delay
    private void stopServiceSafely() {
        // The check excludes P itself, so only API 29 and later hand over.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            AppConfig.getInstance().getAppReturnHandler().returnToApp(this);
        }

        else {
            // The 600 ms delay applies on API 28 and below.
            new Handler().postDelayed(this::stopSelf, 600);
        }
    }

    private b0<String> getUserIdRequest(String id) {
        return d.g(deviceIdUrl)
                .N("id", id)
                .N("app", "partners")
                .g0()
                .d1(String.class);
    }

    private b0<String> postUserIdRequest(String id) {
        return d.c(deviceIdUrl)
                .c("id", id)
                .c("app", "partners")
                .R()
                .d1(String.class);
    }
    private void startUserIdSubscription() {
        subscription = getUserIdRequest(deviceId)
                .J5(j.b.e1.b.d())
                .b4(a.c())
                .F5(((String _userId) -> onUserIdReceived(_userId)), (Throwable _error) -> onUserIdError(_error));
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(this, TestRunnerActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        // Notification channels exist only from O onward, and older versions ignore the builder's
        // channel id.
        String channelId = "";

        // check if android version is O and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is LOG_TAG, and its user-visible name is the CHANNEL_ID string.
            channelId = createNotificationChannel2(LOG_TAG, "AppReturnServiceServiceChannel");
        }

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .O(AppConfig.getInstance().getLocalizedString("return_service_title"))
                .N(AppConfig.getInstance().getLocalizedString("return_service_msg"))
                .r0(R.drawable.icon_brokenscreen)
                .i0(Notification.PRIORITY_HIGH)
                .M(pendingIntent)
                .h();

        // notificationId is a unique int for each notification that you must define
        startForeground(2, notification);
    }

    private void launchTestActivity() {
        Intent intent = new Intent(this, TestRunnerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }

    @p0(Build.VERSION_CODES.O)
    private String createNotificationChannel2(String channelId, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every onCreate.
        service.createNotificationChannel(chan);
        return channelId;
    }

    private void doNothing() { }

    @k0
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The notification is posted before the request starts, because a started foreground
        // service must call startForeground promptly.
        startForegroundNotification();
        startUserIdSubscription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps pending callbacks from running retry or stop logic after the service is
        // destroyed.
        if(subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service if it kills it.
        return START_NOT_STICKY;
    }
}

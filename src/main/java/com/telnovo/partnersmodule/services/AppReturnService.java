/*
 * Runs as a foreground service that sends this device's id to a server and then hands control back
 * to the app. onCreate shows a high-priority notification and sends a GET with the id. A reply, or
 * a 406 error, enters retryRegistration, which POSTs the same id after a delay and calls itself
 * again when the POST fails. A successful POST ends through stopServiceSafely, while the retry
 * counter can also return to the app or stop the service. The subscription field holds whichever
 * request or timer is active.
 */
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import partners.sdk.core.ui.TestRunnerActivity;
import com.telnovo.partnersmodule.utilities.DebugLog;

import com.androidnetworking.error.ANError;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import partners.sdk.core.AppConfig;
import partners.sdk.core.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AppReturnService extends Service {
    private static final String LOG_TAG = "AppReturnService";

    public static final String CHANNEL_ID = "AppReturnServiceServiceChannel";

    private static final int MAX_RETRIES = 12;
    private static final long INITIAL_DELAY_MS = 10 * 1000;

    private int retryCount = 0;
    private Disposable subscription;
    private String deviceIdUrl;
    private String deviceId;

    /**
     * Reads the URL and device id when the system constructs the service, so AppConfig must
     * already hold its settings before the service starts.
     */
    public AppReturnService() {
        deviceIdUrl = AppConfig.getInstance().getSettings().getServerUrl() + "api/restapi/userIdFromPartners";
        deviceId = AppConfig.getInstance().getSettings().getDeviceId();
    }

    /**
     * Each call bumps retryCount first. Calls 1–4 and 6–12 schedule a POST, call 5 hands over to
     * the app with nothing scheduled, and from call 13 on the service stops itself.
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
        Observable.just(true);
        // timer emits once after INITIAL_DELAY_MS, and flatMap turns that tick into the POST on
        // the io scheduler; results come back on the main thread. The assignment replaces the
        // handle of the stream that has just ended.
        subscription = Observable.timer(INITIAL_DELAY_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap((Long _tick) -> startRegistrationRequest(_tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String _deviceId) -> onRegistrationSuccess(_deviceId), (Throwable _error) -> onScheduleError(_error));
    }

    private ObservableSource<String> startRegistrationRequest(Long _tick) throws Exception {
        return postUserIdRequest(deviceId);
    }

    private void onRegistrationSuccess(String _deviceId) throws Exception {
        stopServiceSafely();
    }

    private void onScheduleError(Throwable _error) throws Exception {
        retryRegistration();
    }

    /**
     * A GET reply does not end the service; it starts the POST retry loop.
     */
    private void onUserIdReceived(String _userId) throws Exception {
        retryRegistration();
    }

    private void onUserIdError(Throwable _error) throws Exception {
        // Only a 406 response moves on to the POST loop; other errors are logged and leave the
        // service running with nothing scheduled.
        if (((ANError) _error).getErrorCode() == 406) retryRegistration();
        DebugLog.error(LOG_TAG, "OnError Registering Call: " + _error.getMessage());
    }

    // Newer versions hand over to the app, older ones stop after a short delay
    private void stopServiceSafely() {
        // Above Android 9 the app return handler takes over; on 9 and lower the service stops
        // itself 600 ms later on the main looper.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            AppConfig.getInstance().getAppReturnHandler().returnToApp(this);
        }

        else {
            new Handler().postDelayed(this::stopSelf, 600);
        }
    }

    /**
     * GET and POST send the same id and app fields, as query parameters and as form body
     * respectively, and parse the reply as a String.
     */
    private Observable<String> getUserIdRequest(String id) {
        return Rx2AndroidNetworking.get(deviceIdUrl)
                .addQueryParameter("id", id)
                .addQueryParameter("app", "partners")
                .build()
                .getObjectObservable(String.class);
    }

    private Observable<String> postUserIdRequest(String id) {
        return Rx2AndroidNetworking.post(deviceIdUrl)
                .addBodyParameter("id", id)
                .addBodyParameter("app", "partners")
                .build()
                .getObjectObservable(String.class);
    }
    private void startUserIdSubscription() {
        subscription = getUserIdRequest(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(((String _userId) -> onUserIdReceived(_userId)), (Throwable _error) -> onUserIdError(_error));
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(this, TestRunnerActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        String channelId = "";

        // check if android version is O and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android 8; below that the empty channelId is
            // passed and NotificationCompat ignores it.
            channelId = createNotificationChannel(LOG_TAG, CHANNEL_ID);
        }

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(AppConfig.getInstance().getLocalizedString("return_service_title"))
                .setContentText(AppConfig.getInstance().getLocalizedString("return_service_msg"))
                .setSmallIcon(R.drawable.icon_brokenscreen)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .build();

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

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    private void doNothing() { }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        startForegroundNotification();
        startUserIdSubscription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending timer or in-flight request, so its callbacks do not run on a
        // destroyed service.
        if(subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All work begins in onCreate, so repeated start commands start no new request;
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }
}

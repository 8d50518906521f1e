/*
 * Supplies the lifecycle, menu throttling, restart and offline handling shared by the app's
 * activities. onCreate runs the subclass init hooks in a fixed order, then builds a private thread
 * pool that checkInternetReachability uses for network probes. On resume the activity measures how
 * long it was away, using a timestamp kept in preferences and rewritten on every stop, and
 * restarts through the splash screen once that gap reaches the configured limit. Connectivity
 * results from a sticky EventBus event, from the device's network state or from the background
 * probe are passed to connectedToNetworkEvent. That method shows a blocking offline overlay when
 * disconnected and, once the device is back online, removes it and uploads the stored test
 * results.
 */
package com.telnovo.app.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.events.ConnectivityEvent;
import com.telnovo.app.events.KeyPressEvent;
import com.telnovo.app.events.PauseEvent;
import com.telnovo.app.events.SessionEvent;
import com.telnovo.app.events.TextEvent;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.ErrorReporter;
import com.telnovo.app.helpers.KeyboardHelper;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.SplashActivity;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.menu.MainMenu;
import com.telnovo.app.pushNotification.PushMessage;
import com.telnovo.app.receivers.NetworkChangeReceiver;
import com.telnovo.app.receivers.SignalStrengthListener;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.shops.FindRepairShopActivity;
import com.telnovo.app.tests.SpeedTestActivity;
import com.telnovo.app.tests.TestActivity;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base class implementing the behaviour common to the app's activities;
 * a sub class that needs to customize that behaviour overrides one of the
 * methods in this class
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set from the registry in onCreate only when the registry check passes; it stays null after a
     * redirect to the splash screen.
     */
    protected RequestManager appManager;
    /**
     * This class assigns neither this nor telephonyManager; onResume and onStop register or
     * unregister the listener only while both are non-null.
     */
    protected SignalStrengthListener phoneStateReceiver;
    protected TelephonyManager telephonyManager;
    protected ViewGroup overlayView;
    protected RelativeLayout parentLayout;
    protected MainMenu mainMenu;
    /**
     * True from the moment showOverlay builds an overlay until removeOverlay's UI-thread task
     * removes it; showOverlay does nothing while it is true, and the reconnect path in
     * connectedToNetworkEvent acts only while it is true.
     */
    protected boolean isOverlayShown;
    protected boolean isRestarting;
    /**
     * This class only writes this field; it holds whether the latest menu tap passed the 200 ms
     * throttle.
     */
    protected boolean menuActionAllowed;
    protected PushMessage pushManager;
    /**
     * Created as the last step of a successful onCreate and shut down in onDestroy; it is null
     * before that and on the splash-redirect path, so checkInternetReachability must not run until
     * onCreate has finished.
     */
    private ThreadPoolExecutor asyncExecutor;
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Time of the last accepted menu action; null until the first tap, which is always accepted.
     */
    private Long lastMenuActionTime;
    /**
     * Cache of the last value loadLastServerTime read from preferences; -1 means no timestamp is
     * stored.
     */
    private Long lastServerTime;


    /**
     * initViews function for initialize all the views in the process , under onCreate()
     */
    protected abstract void initViews();

    /**
     * initListeners function for initialize all the listeners in the process , under onCreate()
     */
    protected abstract void initListeners();

    /**
     * initData function for initialize all the data in the process , under onCreate()
     */
    protected abstract void initData();

    /**
     * initNetworkState function, called under onCreate() and onStart()
     */
    protected abstract void initNetworkState();

    /**
     * initToolbar function for initialize the Toolbar (title , menu, back button...)
     */
    protected abstract void initToolbar();

    /**
     * When the registry check returns true, the activity logs it and restarts from the splash
     * screen, skipping every init hook and the thread pool. Otherwise the font scale is capped
     * before the subclass hooks run, so views inflated in initViews already use the capped scale,
     * and the pool is built last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppRegistry.ensureInstance()) {
            CrashReporter.logError(new Throwable("AppSingleton is null "), "AppSingleton.isInstanceNull()");
            redirectToSplash();
        } else {
            adjustFontScale(getResources().getConfiguration());
            initNetworkState();
            initViews();
            initListeners();
            initData();
            initToolbar();
            appManager = AppRegistry.getInstance().getContextManager();
            initFacebookSdk();
            setupExtras();
            createThreadPool();
        }
    }

    /**
     * Initializes the Facebook SDK with the application context only when it is not yet
     * initialized, so later activities skip the call.
     */
    protected void initFacebookSdk() {
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(ApplicationStarter.appContext);
    }

    /**
     * Empty hook that runs after the SDK setup and before the thread pool is built; subclasses
     * override it for extra setup.
     */
    protected void setupExtras() {
    }

    /**
     * Builds the executor for reachability probes. With 4 processors it keeps 5 core threads and
     * allows at most 9. Because the queue holds 256 tasks, threads beyond the core 5 start only
     * once 256 tasks are waiting. A task that arrives when all 9 threads are busy and the queue is
     * full is rejected by the executor's default policy. Threads above the core count end after 5
     * idle seconds.
     */
    private void createThreadPool() {
        final ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are named AsyncTask #1, #2 and so on, with numbering per pool.
                return new Thread(runnable, "AsyncTask #" + mCount.getAndIncrement());
            }
        };

        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(256);

        asyncExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() + 1, Runtime.getRuntime().availableProcessors() * 2 + 1,
                5, TimeUnit.SECONDS, queue, sThreadFactory);
    }

    /**
     * Repeats the registry check from onCreate. Keyboard hiding, the subclass hook and
     * signal-strength registration share one try block. An exception in any of them is printed and
     * skips the rest of that block, but the network check, session event and restart check below
     * still run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppRegistry.ensureInstance()) {
            CrashReporter.logError(new Throwable("AppSingleton is null "), "AppSingleton.isInstanceNull()");
            redirectToSplash();
        } else {
            try {
                KeyboardHelper.hideKeyboard(this);
                onAppResumed();
                if (telephonyManager != null && phoneStateReceiver != null) {
                    telephonyManager.listen(phoneStateReceiver, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleNetworkState();
            // Announces the current session id on the bus each time the activity resumes; onStop
            // posts a TextEvent with the same id.
            eventBus.post(new SessionEvent(AppRegistry.getInstance().getSessionId()));
            // Runs after handleNetworkState, so a network probe may already be queued when this
            // check redirects to the splash screen.
            restartIfExpired();
            // Reads the 24-hour clock setting again on every resume, so a change made while the
            // app was away is picked up.
            UserSession.getInstance().setVerified(DateFormat.is24HourFormat(this));
        }
    }

    /**
     * Empty hook called on every resume, after the keyboard is hidden and before signal-strength
     * listening starts.
     */
    protected void onAppResumed() {
    }

    /**
     * Compares the stored timestamp with now. With a limit of 1,800,000 ms, a timestamp written
     * 2,400,000 ms ago gives a gap at or above the limit, so -1 is stored and the app restarts at
     * the splash screen. A gap of 600,000 ms only refreshes the timestamp to now. Math.abs makes a
     * clock set backwards count as elapsed time too.
     */
    private void restartIfExpired() {
        long lastServerTime = loadLastServerTime();
        LoggingHelper.d("handleLastServerTimeRestart", "lastServerTime: " + lastServerTime);
        // -1 means nothing is stored yet or a restart was just triggered. Here the current time is
        // recorded and no restart happens, which keeps the next check after a restart from
        // redirecting again.
        if (lastServerTime == -1) {
            saveLastServerTime(null);
        } else {
            if (Math.abs(System.currentTimeMillis() - lastServerTime) >= AppRegistry.getInstance().getSettings().getMaxBackgroundTime()) {
                saveLastServerTime(-1L);
                LoggingHelper.d("restartApp", "app restarted, max_time passed");
                redirectToSplash();
            } else {
                saveLastServerTime(null);
            }
        }
    }

    /**
     * initNetworkState runs here as well as in onCreate, so on first launch it runs twice; the
     * background flag set in onPause is cleared only here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initNetworkState();
        ApplicationStarter.isInBackground = false;
    }

    /**
     * The time stored here is what restartIfExpired later measures against, so time away counts
     * from the last stop. Signal-strength listening is switched off to match the registration in
     * onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        eventBus.post(new TextEvent(AppRegistry.getInstance().getSessionId()));
        if (telephonyManager != null && phoneStateReceiver != null) {
            telephonyManager.listen(phoneStateReceiver, SignalStrengthListener.LISTEN_NONE);
        }
        saveLastServerTime(null);
    }

    /**
     * Marks the app as backgrounded on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ApplicationStarter.isInBackground = true;
    }

    /**
     * shutdown lets probes that are already queued or running finish but rejects new ones, so
     * checkInternetReachability must not be called after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.cancelLogoDialog();
        if (asyncExecutor != null) {
            asyncExecutor.shutdown();
        }
    }

    /**
     * Only records the throttle result and always returns true, reporting the item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuActionAllowed = isMenuActionAllowed();
        return true;
    }

    /**
     * Throttles menu taps to one per 200 ms, measured from the last accepted tap rather than the
     * last attempt, because a rejected tap leaves the stored time unchanged. Example: after a tap
     * accepted at 1000 ms, a tap at 1150 ms is rejected (150 < 200) and one at 1200 ms is accepted
     * (exactly 200).
     */
    public boolean isMenuActionAllowed() {
        boolean result = true;
        long now = System.currentTimeMillis();
        if (lastMenuActionTime == null) {
            lastMenuActionTime = now;
        } else {
            LoggingHelper.d("lastTimeMenuAction", "time: " + (now - lastMenuActionTime));
            if (now - lastMenuActionTime < 200) {
                result = false;
            } else {
                lastMenuActionTime = now;
            }
        }
        return result;
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the current task so the splash screen becomes its
     * only activity; finish() also ends this instance.
     */
    public void redirectToSplash() {
        Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Null stores the current time; any other value, such as -1 from restartIfExpired, is stored
     * as given under the key loadLastServerTime reads.
     */
    public void saveLastServerTime(Long timeToSave) {
        if (timeToSave == null) {
            PrefsHelper.put("last_time_in_millis", Long.valueOf(System.currentTimeMillis()));
        } else {
            PrefsHelper.put("last_time_in_millis", timeToSave);
        }
    }

    /**
     * Returns -1 when no value has been stored; the result is also cached in the lastServerTime
     * field.
     */
    public Long loadLastServerTime() {
        lastServerTime = PrefsHelper.getLong("last_time_in_millis", -1L);
        return lastServerTime;
    }


    /**************************************************************oo***************
     * *******************************HANDLE OFFLINE MODE *********************************
     ********************************************************************************/

    /**
     * This method is called to show an overlay alert , much like the system default Alert,
     * if the overlay is already on, this method will do nothing
     *
     * @param title
     * @param message
     * @param reason
     * @param project
     */
    protected void showOverlay(String title, String message, ErrorReporter.ReportReason reason, String project) {
        // Only one overlay exists at a time. A repeated call while it is up, or a call while the
        // session id is null, leaves the screen unchanged and sends no feedback.
        if (!isOverlayShown) {
            // The session id is compared with activity simple names to pick the layout the overlay
            // goes into. Only the test and quick-test screens use their own root ids; every other
            // name, and the fallback, use the main screen's id. An activity whose layout lacks
            // that id gets a null parent, and the overlay is not added.
            String currentScreen = AppRegistry.getInstance().getSessionId();
            if (currentScreen != null) {
                if (currentScreen.equals(MainScreenActivity.class.getSimpleName())) {
                    parentLayout = (RelativeLayout) findViewById(R.id.activity_main_screen_parent_layout);
                } else if (currentScreen.equals(TestActivity.class.getSimpleName())) {
                    parentLayout = (RelativeLayout) findViewById(R.id.test_main_layout);
                } else if (currentScreen.equals(FindRepairShopActivity.class.getSimpleName())) {
                    parentLayout = (RelativeLayout) findViewById(R.id.activity_main_screen_parent_layout);
                } else if (currentScreen.equals(SpeedTestActivity.class.getSimpleName())) {
                    parentLayout = (RelativeLayout) findViewById(R.id.activity_main_screen_parent_layout);
                } else if (currentScreen.equals(QuickTestActivity.class.getSimpleName())) {
                    parentLayout = (RelativeLayout) findViewById(R.id.quick_test_main_layout);
                } else {
                    parentLayout = (RelativeLayout) findViewById(R.id.activity_main_screen_parent_layout);
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated against the parent to get its layout params but not attached, because
                // the addView below attaches it only when the parent exists.
                overlayView = (ViewGroup) inflater.inflate(R.layout.alert_dialog_overlay_layout, parentLayout, false);
                // swallow clicks so they don't reach the views below the overlay
                overlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        return;
                    }
                });
                // Turns off the click sound for the click-swallowing listener so taps on the
                // overlay stay silent.
                overlayView.setSoundEffectsEnabled(false);
                TextView alertTitle = (TextView) overlayView.findViewById(R.id.alert_title);
                TextView alertMessage = (TextView) overlayView.findViewById(R.id.alert_massage);
                alertTitle.setText(title);
                alertMessage.setText(message);
                isOverlayShown = true;
                // Only the offline overlay shows the try-again row. Tapping it shows the logo
                // dialog and reruns handleNetworkState, and each branch there dismisses that
                // dialog again.
                if (reason == ErrorReporter.ReportReason.NO_CONNECTION) {
                    RelativeLayout tryAgainRl = (RelativeLayout) overlayView.findViewById(R.id.tryAgainRl);
                    tryAgainRl.setVisibility(ViewGroup.VISIBLE);
                    tryAgainRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showAppLogoDialog(BaseActivity.this);
                            handleNetworkState();
                        }
                    });
                }
                if (parentLayout != null) {
                    parentLayout.addView(overlayView);
                    // Fades the overlay in over 350 ms after it is attached.
                    overlayView.startAnimation(AnimationHelper.createFadeIn(350, null));
                }
                // Unless reporting is disabled, feedback is sent for every reason except
                // NO_CONNECTION. A NO_CONNECTION overlay is reported only when the device has no
                // network at all, not when only the reachability probe failed.
                if (!ApplicationStarter.reportingDisabled && (reason != ErrorReporter.ReportReason.NO_CONNECTION || !NetworkHelper.isNetworkAvailable())) {
                    ErrorReporter.sendFeedback(this, message, reason, project);
                }
            }
        }
    }

    /**
     * This method is called to hide the overlay
     */
    protected void hideOverlay() {
        removeOverlay();
    }

    /**
     * The state check runs on the calling thread, which may be a probe thread, while the removal
     * and the reset of isOverlayShown are posted to the UI thread, so the flag stays true until
     * that task runs.
     */
    public void removeOverlay() {
        if (isOverlayShown && (parentLayout != null) && (overlayView != null)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parentLayout.removeView(overlayView);
                    isOverlayShown = false;
                }
            });
        }
    }

    /**
     * A sticky ConnectivityEvent, when present, takes priority over checking the device: it is
     * handled directly, and then every sticky event on the bus is removed, not only connectivity
     * ones. Otherwise the device state decides. No network reports a disconnect, which shows the
     * offline overlay. Wi-Fi, or any network while no overlay is shown, starts the asynchronous
     * probe. A non-Wi-Fi network while the overlay is up is taken as connected mobile data without
     * probing.
     */
    protected void handleNetworkState() {
        if ((getEventBus() != null) && (getEventBus().getStickyEvent(ConnectivityEvent.class) != null)) {
            connectedToNetworkEvent(getEventBus().getStickyEvent(ConnectivityEvent.class));
            getEventBus().removeAllStickyEvents();
            DialogUtils.dismissAppLogoDialog(BaseActivity.this);
        } else {
            if (isOverlayShown && NetworkHelper.isNetworkAvailable()) {
                //check connection properly
                if (NetworkHelper.isWifiConnected()) {
                    //then we have wifi
                    checkInternetReachability(null);
                    // The logo dialog is dismissed right after the probe is queued, not when its
                    // result arrives.
                    DialogUtils.dismissAppLogoDialog(BaseActivity.this);
                } else {
                    // we dont have wifi so there must be mobile and we dont need to check.
                    connectedToNetworkEvent(new ConnectivityEvent(true, ConnectivityEvent.NetworkType.MOBILE));
                    DialogUtils.dismissAppLogoDialog(BaseActivity.this);
                }
            } else {
                // check connection
                if (!NetworkHelper.isNetworkAvailable()) {
                    //no connection.
                    connectedToNetworkEvent(new ConnectivityEvent(false, null));
                    DialogUtils.dismissAppLogoDialog(BaseActivity.this);
                } else {
                    checkInternetReachability(null);
                    DialogUtils.dismissAppLogoDialog(BaseActivity.this);
                }
            }

        }
    }

    /**
     * Runs on the activity's pool, so the pool must exist. With a listener, the result goes to its
     * callbacks on the pool thread. Without one, it goes to connectedToNetworkEvent, which moves
     * to the UI thread itself, and the event always carries the WIFI type. When there is no active
     * network, or it is neither connected nor connecting, nothing is reported at all.
     */
    public void checkInternetReachability(final NetworkHelper.NetworkListener listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectivityManager connMgr = (ConnectivityManager) ApplicationStarter.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connMgr != null) {
                        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
                            try {
                                if (activeInfo.isConnectedOrConnecting()) {
                                    // The telnovo.reachability.host setting points the check at another host (this machine under
                                    // tests); without it a public host is probed.
                                    if (NetworkChangeReceiver.isReachable(InetAddress.getByName(System.getProperty("telnovo.reachability.host", "amazon.com")))) {
                                        if (listener != null)
                                            listener.onNetworkAvailable();
                                        else
                                            connectedToNetworkEvent(new ConnectivityEvent(true, ConnectivityEvent.NetworkType.WIFI));
                                    } else if (listener != null)
                                        listener.onNetworkLost();
                                    else
                                        connectedToNetworkEvent(new ConnectivityEvent(false, ConnectivityEvent.NetworkType.WIFI));
                                }
                            } catch (Exception e) {
                                // A failed host lookup or reachability check counts as a lost
                                // network.
                                e.printStackTrace();
                                if (listener != null)
                                    listener.onNetworkLost();
                                else
                                    connectedToNetworkEvent(new ConnectivityEvent(false, ConnectivityEvent.NetworkType.WIFI));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure outside the inner block, such as one while reading the
                    // connectivity service, is also reported as a lost network.
                    e.printStackTrace();
                    if (listener != null)
                        listener.onNetworkLost();
                    else
                        connectedToNetworkEvent(new ConnectivityEvent(false, ConnectivityEvent.NetworkType.WIFI));
                }
            }
        });
    }

    /**
     * Caps the font scale at 1.2 for this activity's resources. A scale of 1.3 on a screen with
     * density 2.0 becomes 1.2 with scaledDensity 2.4, so sp-sized text grows by at most 20
     * percent. Scales of 1.2 or less are left alone. The passed configuration is changed in place
     * even when no window manager is available to apply it.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.2) {
            LoggingHelper.d("adjustFontScale", "fontScale=" + configuration.fontScale);
            LoggingHelper.d("adjustFontScale", "font too big. scale down...");
            configuration.fontScale = (float) 1.2;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
                metrics.scaledDensity = configuration.fontScale * metrics.density;
                getBaseContext().getResources().updateConfiguration(configuration, metrics);
            }
        }
    }

    /**
     * Back and volume presses are broadcast as KeyPressEvent on the default bus; every other
     * listed key is only logged. The call always falls through to super, so the platform's default
     * key handling still runs.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LoggingHelper.d("onKeyDown", "back key pressed");
                    EventBus.getDefault().post(new KeyPressEvent(KeyPressEvent.KeyType.BACK_KEY));
                }
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                LoggingHelper.d("onKeyDown", "move home key pressed");
                break;

            case KeyEvent.KEYCODE_HOME:
                LoggingHelper.d("onKeyDown", "home key pressed");
                break;

            case KeyEvent.KEYCODE_SEARCH:
                LoggingHelper.d("onKeyDown", "Search key pressed");
                break;

            case KeyEvent.KEYCODE_MENU:
                LoggingHelper.d("onKeyDown", "Menu key pressed");
                break;

            case KeyEvent.KEYCODE_POWER:
                LoggingHelper.d("onKeyDown", "KEYCODE_POWER key pressed");
                break;

            case KeyEvent.KEYCODE_SOFT_LEFT:
                LoggingHelper.d("onKeyDown", "KEYCODE_SOFT_LEFT key pressed");
                break;

            case KeyEvent.KEYCODE_SOFT_RIGHT:
                LoggingHelper.d("onKeyDown", "KEYCODE_SOFT_RIGHT key pressed");
                break;

            case KeyEvent.KEYCODE_SOFT_SLEEP:
                LoggingHelper.d("onKeyDown", "KEYCODE_SOFT_SLEEP key pressed");
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LoggingHelper.d("onKeyDown", "volume up pressed");
                    EventBus.getDefault().post(new KeyPressEvent(KeyPressEvent.KeyType.VOLUME_UP));
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LoggingHelper.d("onKeyDown", "volume down pressed");
                    EventBus.getDefault().post(new KeyPressEvent(KeyPressEvent.KeyType.VOLUME_DOWN));
                }
                break;
        }
        return super.onKeyDown(code, event);
    }

    /**
     * Returns the default EventBus taken when the activity was created; handleNetworkState reads
     * sticky events through it.
     */
    public EventBus getEventBus() {
        return eventBus;
    }

    @Subscribe
    public void connectedToNetworkEvent(ConnectivityEvent event) {
        LoggingHelper.d("connectedToNetworkEvent", "" + event.isConnected());
        if (event.isConnected()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isOverlayShown) {
                            // A current test id of 0 restarts the app at the splash screen. Any
                            // exception here, such as one from a missing current test, is caught
                            // below and only its message is logged.
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId() == 0) {
                                redirectToSplash();
                            } else {
                                // A fresh probe must confirm connectivity before the overlay is
                                // removed; if that probe reports a loss, the overlay stays.
                                checkInternetReachability(new NetworkHelper.NetworkListener() {
                                    @Override
                                    public void onNetworkAvailable() {
                                        removeOverlay();
                                        // The callback acts only on successful responses; bad
                                        // responses and failures are ignored.
                                        ApiCallback responseCallback = new ApiCallback() {
                                            @Override
                                            public void onBadResponse(Response response, FailResponse failInfo) throws IOException {
                                            }

                                            @Override
                                            public void onFailure(Call request, IOException e) {
                                            }

                                            @Override
                                            public void onResponse(Call request, Response response) throws IOException {
                                                try {
                                                    ActivityManager mCurrentActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                                    if (mCurrentActivityManager != null) {
                                                        // getRunningTasks(1) returns at most the front task.
                                                        // Only when that task's top activity is the main
                                                        // screen is a pause posted and the current test's
                                                        // name-to-result map replaced with an empty one.
                                                        List<ActivityManager.RunningTaskInfo> mCurrentForegroundList = mCurrentActivityManager.getRunningTasks(1);
                                                        ComponentName mCurrentForegroundActivity = mCurrentForegroundList.get(0).topActivity;
                                                        if (mCurrentForegroundActivity != null) {
                                                            if (mCurrentForegroundActivity.getClassName().equals(MainScreenActivity.class.getName())) {
                                                                eventBus.post(new PauseEvent(true));
                                                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(new HashMap<>());
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    LoggingHelper.d("appdiag", "LocationManagerActivity onResume: " + e.getMessage());
                                                    CrashReporter.logException(e);
                                                }
                                            }
                                        };
                                        // Uploads the stored test results; the preferences are
                                        // unlocked right away, without waiting for the server's
                                        // response.
                                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().sendAllPrefTestsToServer(responseCallback);
                                        AppPreferences.getInstance(ApplicationStarter.appContext).setLocked(false);
                                    }

                                    @Override
                                    public void onNetworkLost() {
                                        //nothing to do here
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            LoggingHelper.d("jdoe", e.getMessage());
                        }
                    }
                }
            });
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Locks the preferences together with showing the offline overlay; the
                    // reconnect path above unlocks them after a successful probe.
                    if (!isOverlayShown) {
                        showOverlay(BaseActivity.this.getResources().getString(R.string.offline_mode_title), BaseActivity.this.getResources().getString(R.string.no_internet_start_local), ErrorReporter.ReportReason.NO_CONNECTION, "connectedToNetworkEvent");
                        AppPreferences.getInstance(ApplicationStarter.appContext).setLocked(true);
                    }
                }
            });
        }
    }

    /**
     * Returns mainMenu, which this class never assigns, so it is null unless a subclass sets it.
     */
    public MainMenu getMainMenu() {
        return mainMenu;
    }
}

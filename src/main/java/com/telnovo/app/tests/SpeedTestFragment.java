/*
 * Runs a two-phase network speed test screen. A click on the start button waits on a background
 * thread for the required connection, takes a cached or freshly requested location, asks the
 * server for test endpoints, then runs a download phase and then an upload phase through the
 * static SpeedTestTask. Progress callbacks arrive off the UI thread, are posted back and are
 * throttled into gauge rotations and progress-bar steps. Each phase's final speed goes to
 * onSpeedResult, which starts the upload phase after a countdown; after upload, chained animations
 * reveal up to five earlier results from Realm, store the new result and fill a quality bar. Most
 * failures go through finishTest, which either shows a retry dialog or closes the activity.
 */
package com.telnovo.app.tests;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.LocationFinder;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.serverClasses.SpeedTestAddress;
import com.telnovo.app.speedtest.SpeedTestHistoryAdapter;
import com.telnovo.app.speedtest.SpeedTestResult;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the download and upload speed test and shows the results together with the recent test history.
 */

public class SpeedTestFragment extends BaseFragment {

    private RelativeLayout mainLayout;
    private RelativeLayout downloadSummaryLayout;
    private TextView downloadSpeedValue;
    private RelativeLayout uploadSummaryLayout;
    private TextView uploadSpeedValue;
    private RelativeLayout gaugeLayout;
    private ImageView gaugePointer;
    private ProgressBar progressBar;
    private RelativeLayout finishButtonLayout;
    /**
     * Filled from the "incomingTestName" argument and compared with the DeviceComponents wifi and
     * cellular names to decide which network must be up; when absent, any connected network is
     * enough.
     */
    private String incomingTestName;
    private TextView finishButtonText;
    private LinearLayout currentSpeedLayout;
    private TextView currentSpeedValue;
    private TextView currentSpeedLabel;
    private RelativeLayout testedOnLayout;
    private RelativeLayout internetQualityLayout;
    private TextView internetQualityText;
    private SeekBar internetQualitySeekBar;
    private ListView historyList;
    private RelativeLayout historyLayout;

    /**
     * testFinished makes finishTest run once per test; downloadDone and uploadDone mark which
     * phase results have been shown, and once both are set, late speed callbacks no longer move
     * the gauge or the current-speed text.
     */
    private boolean testFinished, uploadDone, downloadDone;


    /**
     * Stays true until the first start click. While it is true, dimView, dimViewWithDuration and
     * hideView set no duration, so those animations finish at once instead of fading.
     */
    private boolean testNotStarted = true;

    private View rootView;
    /**
     * speedUpdateAllowed gates gauge rotation and progressUpdateAllowed gates progress-bar
     * animation. Each is cleared when an update is drawn and set again by its countdown's
     * onFinish, so bursts of callbacks are thinned out.
     */
    private boolean speedUpdateAllowed = true;
    private boolean progressUpdateAllowed = true;

    /**
     * Angle the pointer reached at the end of its last completed rotation; the next
     * RotateAnimation starts from here.
     */
    private float gaugeAngle = 0;
    private IntervalCountdown throttleTimer;
    private YoYo.YoYoString pointerAnimation;
    /**
     * Static, so it is shared by every instance of this fragment. It holds the phase now running
     * and is cancelled from onPause, finishTest, onDestroy and the progress callback when the
     * activity is gone.
     */
    public static SpeedTestTask speedTestTask;
    private Location location;
    /**
     * Milliseconds slept so far while waiting for a connection in startTest; the wait gives up
     * once it passes 4000.
     */
    private int waitedMillis = 0;
    /**
     * Set only by requestLocation(true) when no cached location exists, and cleared when the
     * location dialog is cancelled or settings return with request code 42.
     */
    private boolean locationPending;
    private Thread speedTestThread;
    /**
     * Counts the upload-phase updates that handleSpeedUpdate drops before it starts drawing them.
     */
    private int pingCount = 0;
    private ConnectivityManager connectivityManager;
    private IntervalCountdown uploadStartTimer;
    private SpeedTestAddress speedTestAddress;
    /**
     * Endpoint values copied from the server's SpeedTestAddress in fetchSpeedTestAddress and
     * passed into every SpeedTestTask; a field the response lacks keeps its earlier value.
     */
    private String serverUrl, fileUrl, serverUploadUrl, fullUploadUrl;
    private int uploadTestFileSize;
    /**
     * Stays null until detectConnectionType sees a connected Wi-Fi or mobile network; saveResult
     * stores nothing while it is null.
     */
    private SpeedTestHistoryAdapter.ConnectionType connectionType;
    private float downloadSpeed;
    private float uploadSpeed;
    /**
     * Download speed truncated to an int, for example 7.8 Mbps gives 7; it drives the quality seek
     * bar animation.
     */
    private int internetQualityScore;
    private RequestManager testManager;
    private AlertDialog locationDialog;

    private RealmConfiguration realmConfig;
    /**
     * Opened in onCreate and closed in onDestroy; loadHistory and saveResult read and write
     * through it, so they only work between those two callbacks.
     */
    private Realm realm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRealm();
    }

    /**
     * Realm needs a higher schemaVersion and a matching step in SpeedTestMigration whenever the
     * stored SpeedTestResult fields change, or opening the existing database fails.
     */
    private void initRealm() {
        realmConfig = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new SpeedTestMigration())
                .build();
        realm = Realm.getInstance(realmConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and listeners set before testManager is taken, and the quality bar's max
        // is set after binding because it needs the seek bar reference.
        rootView = inflater.inflate(R.layout.fragment_test_connection, container, false);

        if (getArguments() != null) {
            incomingTestName = getArguments().getString("incomingTestName");
        }
        bindViews(rootView);
        setupListeners();
        testManager = AppRegistry.getInstance().getContextManager();
        initQualityBar();
        return rootView;
    }

    private void initQualityBar() {
        // With a max of 11 and the score multiplied by 1.1 in animateFinishButton, a download
        // score of 10 fills the bar (10 * 1.1 = 11); higher scores are clamped to the max by the
        // ProgressBar.
        int numOfSteps = 11;
        internetQualitySeekBar.setMax(numOfSteps);
    }

    private void bindViews(View rootView) {
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        downloadSummaryLayout = (RelativeLayout) rootView.findViewById(R.id.download_summery_layout);
        downloadSpeedValue = (TextView) rootView.findViewById(R.id.download_speed_summery_value);
        uploadSummaryLayout = (RelativeLayout) rootView.findViewById(R.id.upload_summery_layout);
        uploadSpeedValue = (TextView) rootView.findViewById(R.id.upload_speed_summery_value);
        gaugeLayout = (RelativeLayout) rootView.findViewById(R.id.gauge_layout);
        gaugePointer = (ImageView) rootView.findViewById(R.id.speedtest_pointer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.test_progress);
        finishButtonLayout = (RelativeLayout) rootView.findViewById(R.id.finish_button);
        finishButtonText = (TextView) rootView.findViewById(R.id.finishButtonTv);
        currentSpeedLayout = (LinearLayout) rootView.findViewById(R.id.current_speed_layout);
        currentSpeedValue = (TextView) rootView.findViewById(R.id.current_speed_value);
        currentSpeedLabel = (TextView) rootView.findViewById(R.id.current_speed_label);
        testedOnLayout = (RelativeLayout) rootView.findViewById(R.id.tested_on_layout);
        // testNotStarted is still true here, so the layout is hidden at once with no visible fade.
        hideView(testedOnLayout);
        internetQualityLayout = (RelativeLayout) rootView.findViewById(R.id.internetQualityLayout);
        internetQualityText = (TextView) rootView.findViewById(R.id.internetQualityTv);
        internetQualitySeekBar = (SeekBar) rootView.findViewById(R.id.internetQualitySb);
        // The quality layout starts fully transparent and only appears through the fade at the end
        // of a completed test.
        internetQualityLayout.setAlpha(0);
        historyList = (ListView) rootView.findViewById(R.id.speedTestHistoryTestsLv);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.historyView);
    }

    private void setupListeners() {
        // The seek bar only displays the quality score, so every touch on it is swallowed.
        internetQualitySeekBar.setOnTouchListener(touchBlocker);
        // This first listener starts a test; onSpeedResult replaces it after the upload phase so
        // the same button then ends the screen. Disabling the button right away keeps a second
        // click from starting a second thread.
        finishButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before startTest clears testNotStarted, so on the very first test this dim
                // happens at once rather than over 100 ms.
                dimViewWithDuration(finishButtonLayout, 100);
                finishButtonLayout.setEnabled(false);
                startTest();
            }
        });
    }

    /**
     * Returning true marks each touch as consumed, so the view it is set on never reacts to
     * dragging or tapping.
     */
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };

    /**
     * Stops the speed throttle, the running phase and the connection-wait thread. It is also
     * called directly from the location dialog before settings open. The interrupt ends the
     * thread's sleep with an InterruptedException, which ends the test with the failure dialog.
     */
    @Override
    public void onPause() {
        if (throttleTimer != null) {
            throttleTimer.cancel();
        }
        if (speedTestTask != null && !speedTestTask.isCancelled()) {
            speedTestTask.cancel(true);
        }

        if (speedTestThread != null) {
            speedTestThread.interrupt();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 42 is the request code used when the location dialog opens the system location settings.
        // On return the location is requested again without setting locationPending, and the
        // pending flag is cleared.
        if (requestCode == 42) {
            requestLocation(false);
            locationPending = false;
        }
    }

    /**
     * All test views are dimmed first; they are faded back in one by one as each phase starts. The
     * rest of the flow continues off the UI thread because waiting for the network can block for
     * seconds.
     */
    private void startTest() {
        dimView(downloadSummaryLayout);
        dimView(uploadSummaryLayout);
        dimView(gaugeLayout);
        dimView(progressBar);
        dimView(currentSpeedLayout);

        // Clearing testFinished re-arms finishTest for this run, and clearing testNotStarted gives
        // later dims their one-second duration.
        testNotStarted = false;
        testFinished = false;

        speedTestThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Polls once a second. Starting from 0, the thread sleeps five times (up to
                    // 5000 ms), and the check after that ends the test with finishTest(false),
                    // which closes the activity instead of showing the retry dialog.
                    while (!isConnectionAvailable()) {
                        if (waitedMillis <= 4000) {
                            Thread.sleep(1000);
                            waitedMillis += 1000;
                        } else {
                            finishTest(false);
                            return;
                        }
                    }
                    // Location lookup shows dialogs, so it is posted to the UI thread, and only
                    // while the activity is alive.
                    if (DialogUtils.isActivityAlive(activity))
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestLocation(true);
                            }
                        });
                } catch (InterruptedException e) {
                    // An interrupt from onPause lands here and ends the test with the failure
                    // dialog and the start button restored.
                    finishTest(true);
                } catch (Exception e) {
                    LoggingHelper.d("devicecheck", "Exception= " + e.getMessage());
                }
            }
        };
        speedTestThread.start();
    }

    /**
     * A Wi-Fi test needs Wi-Fi available and connected; a cellular test needs Wi-Fi not connected
     * and the active network connected; any other test name counts as no connection. With no test
     * name, any connected active network is enough.
     */
    private boolean isConnectionAvailable() {
        boolean hasConnection = true;
        connectivityManager = (ConnectivityManager) ApplicationStarter.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (incomingTestName != null) {
            if (incomingTestName.equals(DeviceComponents.getInstance().wifi)) {
                hasConnection = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable()
                        && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            } else if (incomingTestName.equals(DeviceComponents.getInstance().cellular)) {
                // Wi-Fi being connected makes a cellular test fail here, so the measured speed
                // cannot come from Wi-Fi.
                hasConnection = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
                        || connectivityManager.getActiveNetworkInfo() == null
                        || connectivityManager.getActiveNetworkInfo().getState() != NetworkInfo.State.CONNECTED) ? false : true;
            } else {
                hasConnection = false;
            }
        } else if (connectivityManager.getActiveNetworkInfo() == null
                || connectivityManager.getActiveNetworkInfo().getState() != NetworkInfo.State.CONNECTED) {
            hasConnection = false;
        }
        return hasConnection;
    }

    /**
     * A cached session location skips the lookup entirely. Otherwise the logo dialog covers the
     * wait, and a null result or a failure opens the location dialog only if no location has been
     * cached since.
     */
    public void requestLocation(boolean updateLocationStatus) {
        if (UserSession.getInstance().getLocation() != null) {
            location = UserSession.getInstance().getLocation();
            fetchSpeedTestAddress();
        } else {
            DialogUtils.showAppLogoDialog(activity);
            // Only the call from startTest passes true; the retry after returning from settings
            // leaves the flag alone.
            if (updateLocationStatus) locationPending = true;
            LocationFinder.requestLocation(activity, 10000,
                    new LocationFinder.LocationCallback() {
                        @Override
                        public void onLocationFound(Location found_location) {
                            if (found_location != null) {
                                // The logo dialog is dismissed only on success here; on the other
                                // paths showLocationDialog dismisses it.
                                DialogUtils.dismissAppLogoDialog(activity);
                                location = found_location;
                                fetchSpeedTestAddress();
                            } else {
                                if (UserSession.getInstance().getLocation() == null) {//if we have location in cache its ok and we continue
                                    showLocationDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (UserSession.getInstance().getLocation() == null) {//if we have location in cache its ok and we continue
                                showLocationDialog();
                            }
                        }
                    });
        }
    }

    private void fetchSpeedTestAddress() {
        // Switches the button to its running text and keeps it disabled while the endpoint request
        // and both phases run.
        showRunningState();

        // Latitude and longitude are passed as plain decimal strings together with a fixed third
        // argument.
        String urlForRequest = AppRegistry.getInstance().getAppState().buildSpeedTestUrl(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(4));
        final Request request = testManager.createGetRequest(urlForRequest);

        // These callbacks run on the network layer's thread, which is why the start of the
        // download phase below is posted to the UI thread.
        testManager.enqueue("getSpeedTestAddressFromServer", null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishTest(true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here once; the same Response object is later passed to
                // CrashReporter only for logging.
                String tempBody = response.body().string();
                try {
                    JSONArray jsonArray = null;
                    jsonArray = JSON.parseArray(tempBody);

                    // Only the first entry of the array is used. An empty array or an unparsable
                    // body throws into the catch blocks below, which log and report it and end
                    // the test with the failure dialog.
                    speedTestAddress = JSONArray.parseObject(jsonArray.getJSONObject(0).toString(), SpeedTestAddress.class);
                    // Each missing field is logged but does not stop the test; the download phase
                    // still starts with whatever value the field already held.
                    if (speedTestAddress.getServerUrl() != null)
                        serverUrl = speedTestAddress.getServerUrl();
                    else
                        speedTestAddress.logParsingError("ServerUrl", "getSpeedTestAddressFromServer");
                    if (speedTestAddress.getFileUrl() != null)
                        fileUrl = speedTestAddress.getFileUrl();
                    else
                        speedTestAddress.logParsingError("FileUrl", "getSpeedTestAddressFromServer");
                    if (speedTestAddress.getServerUploadUrl() != null)
                        serverUploadUrl = speedTestAddress.getServerUploadUrl();
                    else
                        speedTestAddress.logParsingError("ServerUploadUrl", "getSpeedTestAddressFromServer");
                    if (speedTestAddress.getUploadTestFileSize() != null)
                        uploadTestFileSize = speedTestAddress.getUploadTestFileSize();
                    else
                        speedTestAddress.logParsingError("UploadTestFileSize", "getSpeedTestAddressFromServer");
                    if (speedTestAddress.getFullUploadUrl() != null)
                        fullUploadUrl = speedTestAddress.getFullUploadUrl();
                    else
                        speedTestAddress.logParsingError("FullUploadUrl", "getSpeedTestAddressFromServer");

                    // If the activity is gone by now, no phase starts and the button keeps its
                    // running state.
                    if (DialogUtils.isActivityAlive(activity))
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startPhase(1);//Start download test
                            }
                        });
                } catch (JSONException e) {
                    LoggingHelper.d("devicecheck", "JSONException= " + e.getMessage());
                    e.printStackTrace();
                    CrashReporter.logErrorDetails(e, "getSpeedTestAddressFromServer", request, response, null);
                    finishTest(true);
                } catch (Exception e) {
                    LoggingHelper.d("devicecheck", "JSONException= " + e.getMessage());
                    e.printStackTrace();
                    CrashReporter.logErrorDetails(e, "getSpeedTestAddressFromServer", request, response, null);
                    finishTest(true);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) throws IOException {
                // Both the response and its body are checked because either can be absent on a bad
                // response.
                if (response != null && response.body() != null) {
                    // the body can be read only once
                    String errorBody = response.body().string();
                    if (errorBody != null) {
                        LoggingHelper.d("devicecheck", "!response.isSuccessful()= " + errorBody);
                    }
                }
                finishTest(true);
            }
        });
    }

    /**
     * Phase 1 is download and phase 2 is upload; both share one listener shape and start a fresh
     * static SpeedTestTask with the same endpoint values. The phase value is captured by the
     * listener so every callback knows which summary and rules apply.
     */
    private void startPhase(final int phase) {
        if (phase == 1) {
            try {
                // Stops any pointer pulse left from an earlier test so it does not play over the
                // new download rotation.
                if (pointerAnimation != null) {
                    pointerAnimation.stop(true);
                    pointerAnimation = null;
                }
            } catch (Exception e) {
                LoggingHelper.d("alexdev", e.getMessage());
            }

            // Detected at download start, so the stored history row records the network the test
            // began on.
            detectConnectionType();

            showStatusText(getResources().getString(R.string.speed_test_testing_download));
            fadeIn(downloadSummaryLayout);
            fadeIn(gaugeLayout);
            fadeIn(progressBar);
            fadeIn(currentSpeedLayout);
            pulseLayout(downloadSummaryLayout);

        } else if (phase == 2) {
            showStatusText(getResources().getString(R.string.speed_test_testing_upload));

            // Both throttle flags are reset so the first upload updates are not held back by
            // countdowns left over from the download phase.
            progressUpdateAllowed = true;
            speedUpdateAllowed = true;
            // Resets the current-speed readout to zero for the upload phase. In phase 2 this call
            // itself is counted in pingCount while that count is still at most 9.
            handleSpeedUpdate(phase, 0, 0);

            fadeIn(uploadSummaryLayout);
            pulseLayout(uploadSummaryLayout);

            dimView(downloadSummaryLayout);
        }

        SpeedTestTask.ProgressListener progressListener = new SpeedTestTask.ProgressListener() {
            @Override
            public void onFinished(final float speed) {
                try {
                    if (DialogUtils.isActivityAlive(activity))
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Once both phases have reported, a late finished callback is
                                // ignored, so the results and the finish button are set up only
                                // once.
                                if (!downloadDone || !uploadDone) {
                                    onSpeedResult(phase, speed);
                                }
                            }
                        });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(final float progress, final float speed) {
                try {
                    if (DialogUtils.isActivityAlive(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleSpeedUpdate(phase, progress, speed);
                            }
                        });
                    } else {
                        speedTestTask.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Upload size and all URLs come from the last endpoint response; the constructor gets them
        // even for the download phase.
        speedTestTask = new SpeedTestTask(phase, progressListener, serverUrl, fileUrl, fullUploadUrl, serverUploadUrl, uploadTestFileSize);
        speedTestTask.execute();
    }

    private void pulseLayout(RelativeLayout animated) {
        // A pulsing animation marks the summary of the phase now running; it is started on the
        // layout and replaced by later fades on the same view.
        final Animation animation = AnimationHelper.createPulseAnimation(1000, 99, null);
        animated.startAnimation(animation);
    }

    /**
     * Wi-Fi is checked before mobile, so with both connected the result is WIFI; with neither
     * connected, connectionType keeps its earlier value.
     */
    private void detectConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationStarter.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
                connectionType = SpeedTestHistoryAdapter.ConnectionType.WIFI;
            else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected())
                connectionType = SpeedTestHistoryAdapter.ConnectionType.CELLULAR;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (speedTestTask != null) {
            // Cancels through cancelTest and clears the static reference, so a later instance does
            // not find this fragment's task.
            speedTestTask.cancelTest();
            speedTestTask = null;
        }
        // Stops the pending start of the upload phase, which would otherwise run after the views
        // are gone.
        if (uploadStartTimer != null) {
            uploadStartTimer.cancel();
            uploadStartTimer = null;
        }

        // Closed last, after the task and countdown are stopped, so nothing started here writes to
        // Realm afterwards.
        realm.close();
    }

    /**
     * Upload updates are only counted while pingCount is at most 9, so the first ten, including
     * the reset call from startPhase(2), draw nothing. After that, the speed text updates on every
     * call, while the gauge and the progress bar each redraw only when their own throttle flag
     * allows.
     */
    private void handleSpeedUpdate(int phase, float progress, final float speed) {

        if (phase == 2 && pingCount <= 9) {
            pingCount++;

        } else {
            showCurrentSpeed(String.format(Locale.US, "%.2f", speed));

            if (speedUpdateAllowed) {
                speedUpdateAllowed = false;

                startProgressThrottle();

                // After both phases finish, the gauge stays where onSpeedResult put it.
                if (!(downloadDone && uploadDone)) {
                    rotateGauge(speed);
                }

            }
            if (progressUpdateAllowed) {
                progressUpdateAllowed = false;

                startUpdateThrottle();

                animateProgress(phase, progress);
            }
        }
    }

    /**
     * Rotates about the pointer's centre from the last completed angle to the target angle over
     * 300 ms. gaugeAngle changes only when the rotation ends, so a rotation started before then
     * begins from the older stored angle.
     */
    public void rotateGauge(final float speed) {
        RotateAnimation rotateAnim = new RotateAnimation(gaugeAngle, speedToAngle(speed), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(300);
        rotateAnim.setFillAfter(true);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gaugeAngle = speedToAngle(speed);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        gaugePointer.startAnimation(rotateAnim);

        // Speeds above 50 Mbps are beyond the gauge scale, so the pointer stays at the top and
        // gets a short pulse instead.
        if (speed > 50) {
            YoYo.with(Techniques.Pulse)
                    .duration(200)
                    .playOn(gaugePointer);
        }
    }

    private void animateProgress(int phase, final float progress) {
        // Animates from the bar's current progress to the rounded target, for example 42.6 gives
        // 43, over 500 ms.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBar, "progress", Math.round(progress));
        progressAnim.setDuration(500);
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.start();

        // The bar is dimmed only when the upload phase reaches exactly 100, which onSpeedResult
        // forces.
        if (phase == 2 && progress == 100) {
            dimView(progressBar);
        }
    }

    private void startProgressThrottle() {
        // Built with 100 * 5 and a step of 100; only onFinish matters, and it lets the next gauge
        // rotation through.
        throttleTimer = new IntervalCountdown(100 * 5, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                speedUpdateAllowed = true;
            }
        };
        throttleTimer.start();
    }

    private void startUpdateThrottle() {
        // Built with 1000 and a step of 1000; its onFinish lets the next progress-bar step
        // through.
        IntervalCountdown throttleUpdateTimer = new IntervalCountdown(1000 * 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                progressUpdateAllowed = true;
            }
        };
        throttleUpdateTimer.start();

    }

    // Maps a speed in Mbps onto the gauge scale: each step of the list covers 33 degrees, interpolated linearly.
    private float speedToAngle(float mbps) {
        final List<Float> speeds = new ArrayList<Float>() {
            {
                add(Float.valueOf(0));
                add(Float.valueOf(1));
                add(Float.valueOf(2));
                add(Float.valueOf(3));
                add(Float.valueOf(5));
                add(Float.valueOf(10));
                add(Float.valueOf(20));
                add(Float.valueOf(30));
                add(Float.valueOf(50));
            }
        };
        final float stepAngle = 33;
        // With nine entries the scale spans 8 * 33 = 264 degrees.
        final float gaugeMax = stepAngle * (speeds.size() - 1);
        float max = speeds.get(speeds.size() - 1);
        // Speeds above the last entry are capped, so anything over 50 Mbps points at the top of
        // the gauge.
        if (mbps > max) mbps = max;
        float result = 0;

        for (int i = 0; i < speeds.size(); i++) {
            final float currentSpeed = speeds.get(i);
            // Finds the first entry above the speed and interpolates from the entry before it. For
            // 7 Mbps the first larger entry is 10 at index 5, the previous is 5 at index 4, so the
            // angle is 4 * 33 + (2 / 5) * 33 = 145.2.
            if (currentSpeed > mbps) {
                if (i > 0) {
                    final float prevSpeed = speeds.get(i - 1);
                    result = speeds.indexOf(prevSpeed) * stepAngle + (((mbps - prevSpeed) / (currentSpeed - prevSpeed)) * stepAngle);
                    break;
                }
            } else {
                // Only a capped speed equal to 50 reaches no larger entry, so this sets 264; a
                // speed of 0 is resolved at index 1 and gives 0.
                if (mbps == max) result = gaugeMax;
            }
        }
        return result;
    }

    /**
     * Called once per phase with that phase's final speed. It fills the progress bar, writes the
     * summary text, stores the speed in AppPreferences, returns the pointer to zero, then either
     * schedules the upload phase or sets up the finished screen.
     */
    private void onSpeedResult(int phase, float speed) {
        final int currentProgress = progressBar.getProgress();
        // Fills the bar to 100 when the last progress callback stopped short of it.
        if (currentProgress < 100)
            animateProgress(phase, 100);

        fadeIn(downloadSummaryLayout);
        fadeIn(uploadSummaryLayout);

        TextView targetTv = null;

        if (phase == 1) { //Download
            // The download speed is passed to setScoreLimit and, below, the upload speed to
            // setTimeout; both go to the app-wide preferences.
            AppPreferences.getInstance(ApplicationStarter.instance).setScoreLimit(speed);
            targetTv = downloadSpeedValue;
            downloadSpeed = speed;
            // Only the download speed sets the quality label and score.
            updateQualityLabel(speed);
        } else { //Upload
            AppPreferences.getInstance(ApplicationStarter.instance).setTimeout(speed);
            targetTv = uploadSpeedValue;
            uploadSpeed = speed;
        }

        // Shown with two decimals in US format followed by the space string and the unit, for
        // example "12.35" plus the unit title.
        targetTv.setText(String.format(Locale.US, "%.2f", speed)
                + ApplicationStarter.instance.getResources().getString(R.string.space_bar)
                + getResources().getString(R.string.speed_test_speed_value_title));

        rotateGauge(0);

        if (phase == 1) { //Download
            downloadDone = true;
            showStatusText(getResources().getString(R.string.speed_test_starting_upload));
            // Built with 2000 and a step of 1000; its onFinish starts the upload phase, and
            // onDestroy cancels it.
            uploadStartTimer = new IntervalCountdown(1000 * 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    startPhase(2);//Start upload test
                }
            };
            uploadStartTimer.start();

        } else if (phase == 2) {
            uploadDone = true;
            showStatusText(getResources().getString(R.string.speed_test_speed_results));
            showFinishState();
            finishButtonLayout.setVisibility(View.VISIBLE);
            // Replaces the start listener from setupListeners, so a click now ends the flow
            // instead of starting another test.
            finishButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DialogUtils.isActivityAlive(activity)) {
                        // The host activity decides which call is made: a TestActivity gets the
                        // test name, a SpeedTestActivity is asked to finish the speed test.
                        if (activity instanceof TestActivity) {
                            ((TestActivity) activity).onTestCompleted(incomingTestName);
                        }
                    }

                    if (DialogUtils.isActivityAlive(activity)) {
                        if (activity instanceof SpeedTestActivity) {
                            ((SpeedTestActivity) activity).finishSpeedTest();
                        }
                    }
                }
            });

            dimView(progressBar);
            clearCurrentSpeed();
            // Starts the animation chain that ends with the history, the saved result and the
            // quality bar.
            animateResultsIn();
        }
    }

    /**
     * Nothing is stored when either speed is exactly 0 or no connection type was detected.
     */
    private void saveResult() {
        if (downloadSpeed == 0 || uploadSpeed == 0 || connectionType == null) {
            return;
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The key is one past the largest stored key, or 1 when nothing is stored; with a
                // largest key of 7 the new row gets 8.
                Number maxId = realm.where(SpeedTestResult.class).max("primaryKey");
                int primaryKeyValue = (maxId == null) ? 1 : maxId.intValue() + 1;

                SpeedTestResult testResult = realm.createObject(SpeedTestResult.class, primaryKeyValue);
                testResult.setDownloadSpeed(downloadSpeed);
                testResult.setUploadSpeed(uploadSpeed);
                // Stored as the enum ordinal, so reordering ConnectionType would change the
                // meaning of rows already saved.
                testResult.setConnectionType(connectionType.ordinal());
                testResult.setTimestamp(System.currentTimeMillis());
            }
        });
    }

    /**
     * Bands in Mbps: below 3 poor, 3 up to 5 basic, 5 up to 10 good, 10 up to 30 excellent, 30 and
     * above extreme. A negative speed matches no band and leaves the label empty.
     */
    private void updateQualityLabel(float speed) {
        internetQualityScore = (int) speed;
        String quality = "";
        if (speed >= 0 && speed < 3) {
            quality = ApplicationStarter.instance.getResources().getString(R.string.speed_test_internet_quality_poor);
        } else if (speed >= 3 && speed < 5) {
            quality = ApplicationStarter.instance.getResources().getString(R.string.speed_test_internet_quality_basic);
        } else if (speed >= 5 && speed < 10) {
            quality = ApplicationStarter.instance.getResources().getString(R.string.speed_test_internet_quality_good);
        } else if (speed >= 10 && speed < 30) {
            quality = ApplicationStarter.instance.getResources().getString(R.string.speed_test_internet_quality_excellent);
        } else if (speed >= 30) {
            quality = ApplicationStarter.instance.getResources().getString(R.string.speed_test_internet_quality_extreme);
        }

        internetQualityText.setText(quality);
    }

    /**
     * Checks that the activity is alive because it runs from the network path after location
     * lookup.
     */
    private void showRunningState() {
        if (DialogUtils.isActivityAlive(activity)) {
            finishButtonLayout.setEnabled(false);
            finishButtonText.setText(ApplicationStarter.instance.getResources().getString(R.string.speed_test_running_test));
        }
    }

    /**
     * Used after a failure so the user can retry: the button fades back in, is enabled and shows
     * the start text.
     */
    private void showStartState() {
        if (DialogUtils.isActivityAlive(activity)) {
            fadeInWithDuration(finishButtonLayout, 100);
            finishButtonLayout.setEnabled(true);
            finishButtonText.setText(ApplicationStarter.instance.getResources().getString(R.string.start_test));
        }
    }

    private void showFinishState() {
        finishButtonText.setText(ApplicationStarter.instance.getResources().getString(R.string.finish_test));
    }

    /**
     * Fades the progress bar and both summaries out, then moves the button, which starts the rest
     * of the results chain.
     */
    private void animateResultsIn() {
        AnimationHelper.fadeOut(progressBar, 100);
        AnimationHelper.fadeOut(downloadSummaryLayout, 1000);
        AnimationHelper.fadeOut(uploadSummaryLayout, 1000);
        animateFinishButton();
    }


    /**
     * Reads results newest first and keeps at most five; with three stored, all three are shown.
     * Returns false when nothing is stored, so the caller can enable the button without the
     * history fade.
     */
    private boolean loadHistory() {
        List<SpeedTestResult> resultList = new ArrayList<>();

        RealmResults items = realm.where(SpeedTestResult.class)
                .findAllSorted("timestamp", Sort.DESCENDING);

        int initialMaxItems = 5;
        // The number of rows to take: the smaller of the stored count and five.
        int salt = items.size() < initialMaxItems ? items.size() : initialMaxItems;

        for (int i = 0; i < salt; i++) {
            SpeedTestResult result = (SpeedTestResult) items.get(i);
            resultList.add(result);
        }

        if (resultList.size() == 0) {
            return false;
        }

        // The adapter is set only while the activity is alive, but the return value still reports
        // that rows exist.
        if (DialogUtils.isActivityAlive(activity)) {
            SpeedTestHistoryAdapter adapter = new SpeedTestHistoryAdapter(activity, resultList);
            historyList.setAdapter(adapter);
        }

        return true;
    }

    /**
     * The finish button becomes clickable only after the history has faded in, or at once when
     * there is no history.
     */
    private void showHistory() {
        if (loadHistory()) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) historyLayout.getLayoutParams();
            // Anchors the history list above the finish button, which has just moved up.
            params.addRule(RelativeLayout.ABOVE, R.id.finish_button);
            historyLayout.setLayoutParams(params);

            AnimationHelper.fadeInWithListener(historyLayout, 300, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishButtonLayout.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            finishButtonLayout.setEnabled(true);
        }
    }

    /**
     * Moves the button up by a configured margin converted to pixels, then measures the gap
     * between the button's bottom and the gauge's top on screen and slides the gauge by that gap
     * plus a second margin. History, saving and the quality bar follow only when the gauge slide
     * ends.
     */
    private void animateFinishButton() {

        //calculate pixels
        int buttonMarginDp = ApplicationStarter.instance.getResources().getInteger(R.integer.tc_finish_button_animation_margin_top);
        // Negated so the translation moves the button upward.
        int buttonMarginPx = DisplayUtils.dpToPx(ApplicationStarter.instance,buttonMarginDp) * -1;
        AnimationHelper.translateView(finishButtonLayout, null, buttonMarginPx, 1000, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The positions are read only after the button has moved, so the gap uses its new
                // place on screen.
                Rect buttonRect = new Rect();
                finishButtonLayout.getGlobalVisibleRect(buttonRect);
                Rect gaugeRect = new Rect();
                gaugeLayout.getGlobalVisibleRect(gaugeRect);

                int spaceBetweenButtonAndGuage = buttonRect.bottom - gaugeRect.top;

                int gaugeMarginDp = ApplicationStarter.instance.getResources().getInteger(R.integer.tc_gauge_finish_animation_margin_top);

                spaceBetweenButtonAndGuage += DisplayUtils.dpToPx(getActivity(), gaugeMarginDp);

                AnimationHelper.slideTranslate(gaugeLayout, 0, spaceBetweenButtonAndGuage, 1000, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The history is loaded before the current result is saved, so the list
                        // built here holds only earlier tests.
                        showHistory();
                        saveResult();

                        AnimationHelper.fadeInWithListener(internetQualityLayout, 1000, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Counts from 0 to the score over 400 ms and sets the seek bar to
                                // the count times 1.1; a score of 5 gives 5.5, cast to 5.
                                ValueAnimator anim = ValueAnimator.ofInt(0, internetQualityScore);
                                anim.setDuration(400);
                                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int animValue = (Integer) animation.getAnimatedValue();
                                        internetQualitySeekBar.setProgress((int) (animValue * 1.1f));
                                    }
                                });
                                anim.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The button gets its action background and fades back in while the gauge slide is
                // still running.
                finishButtonLayout.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.action_center_button_selector));
                fadeInWithDuration(finishButtonLayout, 300);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns early once both phases are done, so late progress callbacks cannot refill the
     * readout that clearCurrentSpeed emptied.
     */
    private void showCurrentSpeed(String speed) {
        if (!DialogUtils.isActivityAlive(activity) || (downloadDone && uploadDone)) {
            return;
        }

        if (currentSpeedLayout != null) {
            currentSpeedLayout.setVisibility(View.VISIBLE);
        }
        if (currentSpeedLabel != null) {
            currentSpeedLabel.setText(ApplicationStarter.instance.getResources().getString(R.string.speed_test_megabits));
        }
        if (currentSpeedValue != null) {
            currentSpeedValue.setText(speed);
        }
    }

    /**
     * Blanks both texts with the space string and hides the layout while keeping its space in the
     * layout.
     */
    private void clearCurrentSpeed() {
        if (currentSpeedLabel != null) {
            currentSpeedLabel.setText(getResources().getString(R.string.space_bar));
        }
        if (currentSpeedValue != null) {
            currentSpeedValue.setText(getResources().getString(R.string.space_bar));
        }
        if (currentSpeedLayout != null) {
            currentSpeedLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showStatusText(String text) {
    }

    /**
     * Runs at most once per test, because testFinished is checked first and is reset only when a
     * test starts. Callers may be on a worker or
     * network thread, so view work is posted to the UI thread. fail restores the start button and
     * shows the failure dialog; otherwise the activity closes. The running phase is cancelled
     * either way.
     */
    public void finishTest(boolean fail) {
        if (!DialogUtils.isActivityAlive(activity) || testFinished) {
            return;
        }

        testFinished = true;

        LoggingHelper.d("devicecheck", "noConnectionFinishTest");

        if (DialogUtils.isActivityAlive(activity))
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // fail is true for interrupts, server and parsing errors; it is false only
                    // when the connection wait runs out, which closes the activity.
                    if (fail) {
                        showStartState();
                        showFailureDialog();
                    } else {
                        activity.finish();
                    }
                }
            });

        // Cancelled outside the posted block, so the task stops even when the UI work runs later.
        if (speedTestTask != null) {
            speedTestTask.cancel(true);
        }
    }

    /**
     * A single button that only dismisses the dialog; retrying is left to the restored start
     * button.
     */
    public void showFailureDialog() {
        if (DialogUtils.isActivityAlive(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
            builder.setMessage(getResources()
                    .getString(R.string.speed_test_failure_alert_dialog_text))
                    .setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    DialogUtils.dismissDialogInterface(activity, dialog, "showFailureAlertDialog", null);
                                }
                            });
            DialogUtils.showDialog(activity, builder.create(), "showFailureAlertDialog", null);
        }
    }

    /**
     * The fade starts from the view's alpha property, and these view animations do not change that
     * property, so the start is the property's value rather than the last faded level. fillAfter
     * keeps the end level shown.
     */
    private void fadeIn(View target) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(target.getAlpha(), 1f);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setFillAfter(true);
        target.startAnimation(fadeAnimation);
    }

    private void fadeInWithDuration(View target, long duration) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(target.getAlpha(), 1f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        target.startAnimation(fadeAnimation);
    }

    /**
     * Dims to half opacity; before the first test the missing duration makes the change immediate.
     */
    private void dimView(View target) {
        final float dimmedAlpha = 0.5f;
        AlphaAnimation fadeAnimation = new AlphaAnimation(target.getAlpha(), dimmedAlpha);
        if (!testNotStarted) {
            fadeAnimation.setDuration(1000);
        }
        fadeAnimation.setFillAfter(true);
        target.startAnimation(fadeAnimation);
    }

    private void dimViewWithDuration(View target, long duration) {
        final float dimmedAlpha = 0.5f;
        AlphaAnimation fadeAnimation = new AlphaAnimation(target.getAlpha(), dimmedAlpha);
        if (!testNotStarted) {
            fadeAnimation.setDuration(duration);
        }
        fadeAnimation.setFillAfter(true);
        target.startAnimation(fadeAnimation);
    }

    /**
     * Used on the tested-on layout during binding, when testNotStarted is still true, so the hide
     * is immediate.
     */
    private void hideView(View target) {
        final float hiddenAlpha = 0;
        AlphaAnimation fadeAnimation = new AlphaAnimation(target.getAlpha(), hiddenAlpha);
        if (!testNotStarted) {
            fadeAnimation.setDuration(100);
        }
        fadeAnimation.setFillAfter(true);
        target.startAnimation(fadeAnimation);
    }


    //LOCATION
    private void showLocationDialog() {
        // The logo dialog from requestLocation is dismissed first so the two dialogs do not stack.
        if (DialogUtils.isActivityAlive(activity)) {
            DialogUtils.dismissAppLogoDialog(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);

            builder.setView(activity.getLayoutInflater().inflate(R.layout.find_repair_shop_no_loc_layout, null));
            builder.setTitle(activity.getResources().getString(R.string.location_disable_title));
            builder.setPositiveButton(activity.getResources().getString(R.string.location_disable_turn_on), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Opens the system location settings with request code 42, which
                    // onActivityResult uses to retry. onPause is called directly so the running
                    // thread is interrupted and the current attempt ends.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 42);
                    onPause();
                }
            });
            locationDialog = builder.create();
            locationDialog.setCanceledOnTouchOutside(true);
            locationDialog.setCancelable(true);

            // Cancelling the dialog gives up the test: the start button comes back and
            // locationPending is cleared.
            locationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finishButtonLayout.setEnabled(true);
                    fadeInWithDuration(finishButtonLayout, 100);
                    locationPending = false;
                }
            });
            DialogUtils.showDialog(activity, locationDialog, "showEnableLocationPopupToUser", null);
        }
    }

    /**
     * Exposes the location dialog, its pending flag and a setter so other classes can read or
     * change this fragment's location state.
     */
    public AlertDialog getLocationDialog() {
        return locationDialog;
    }

    public void setLocationPending(boolean locationPending) {
        this.locationPending = locationPending;
    }

    public boolean isLocationPending() {
        return locationPending;
    }
}

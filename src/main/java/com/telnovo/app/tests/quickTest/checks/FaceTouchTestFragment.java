/*
 * Runs a combined touch-screen and front-camera check while also probing Wi-Fi, cellular signal,
 * Bluetooth and GPS in the background. onCreateView builds a grid of bricks the user wipes away by
 * touch, and starts face detection by one of three camera paths: Play Services FaceDetector with
 * CameraSource, Fotoapparat, or the legacy Camera API with its own face detection. Each probe only
 * flips a boolean flag; when a flag turns true, checkAllTestsPassed compares the flags against the
 * test names the host activity requested, and a full pass calls saveResultsAndFinish. That method
 * writes pass/fail integers into the activity's results map and shows the summary screen. A
 * countdown, started by the first touch and resumed from savedTimeLeft, forces the same save when
 * it runs out.
 */
package com.telnovo.app.tests.quickTest.checks;

import android.animation.Animator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.AnimatedView;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.GpsChecker;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LocationUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.tests.GraphicOverlay;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;
import com.telnovo.app.tests.quickTest.helpClasses.CameraSourcePreviewQuickTest;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.facedetector.Rectangle;
import io.fotoapparat.facedetector.view.CameraOverlayLayout;
import io.fotoapparat.facedetector.view.RectanglesView;
import io.fotoapparat.view.CameraView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a QuickTestActivity, because initActivity casts hostActivity to it and the
 * results map, test names and summary screen all come from that activity.
 */
public class FaceTouchTestFragment extends BaseFragment {

    /**
     * Application-wide context from ApplicationStarter, used for system services, drawables,
     * receiver registration and the face detector, so these do not hold the fragment's activity.
     */
    private Context appContext;
    private TextView descText;
    private AnimatedView animatedIcon;
    private CameraSourcePreviewQuickTest cameraPreview;
    private GraphicOverlay faceOverlay;
    /**
     * Stays null until the first green border is drawn and is never reset, so updateBorder runs
     * its green-border and all-passed work at most once.
     */
    private Boolean greenBorderShown;
    private RelativeLayout topLayout;
    private FaceDetector faceDetector;
    /**
     * Only set on the Play Services path; it stays null when Fotoapparat or the legacy camera is
     * used.
     */
    private CameraSource cameraSource = null;
    private TextView timerText;
    /**
     * Countdown in milliseconds, ticking every second; createTimer also stores the new instance
     * here, and cancel paths set it to null.
     */
    private IntervalCountdown timer;
    private QuickTestActivity activity;
    private BroadcastReceiver bluetoothReceiver;
    private IntentFilter bluetoothFilter;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Back-key guard: the first press only shows a toast, the second tears the test down.
     */
    private boolean backPressedOnce = false;
    /**
     * Set by whichever face-detection path fires first and read both by checkAllTestsPassed and by
     * saveResultsAndFinish for the front-camera result.
     */
    private boolean faceFound = false;
    /**
     * Set when the brick grid is cleared, or by the countdown's onFinish threshold, and written as
     * the touch-screen result.
     */
    private boolean bricksDone = false;
    /**
     * Remaining countdown time in milliseconds from the latest tick; null until the first tick,
     * which makes onResume build a fresh timer instead of resuming.
     */
    private Long savedTimeLeft;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Legacy Camera opened only on the last-resort path in startCameraPreview; it is released in
     * surfaceDestroyed and in onDestroy.
     */
    private Camera camera;
    private ConnectivityManager connectivityManager;
    /**
     * These four flags only ever move from false to true through onResume, the Bluetooth receiver
     * or the location listener, apart from explicit false assignments on failed checks.
     */
    private boolean networkConnected = false;
    private boolean telephonyReady = false;
    private boolean bluetoothPassed = false;
    private boolean gpsPassed = false;
    private LinearLayout brickContainer;
    /**
     * Count of bricks removed so far; compared against brickRows * brickColumns to decide when the
     * grid is finished.
     */
    private int touchedBricks;
    private Fotoapparat fotoapparat;
    private CameraOverlayLayout cameraOverlay;
    private RectanglesView rectanglesView;
    private CameraView cameraView;
    private ImageView scratchHand;
    /**
     * Grid size before scaling: 10 columns by 15 rows, so 150 bricks; scaleLayoutSizes may enlarge
     * it before createBricks reads it.
     */
    private int brickColumns = 10;
    private int brickRows = 15;
    /**
     * Timestamp from System.nanoTime of the last processed touch, used to throttle ACTION_MOVE
     * handling.
     */
    private long lastTouchTime;
    /**
     * Used only in the countdown's onFinish threshold; the shown code never assigns it.
     */
    private int brickCount;
    /**
     * Counts findBrickAt calls, recursive ones included; it is only written to the log.
     */
    private long viewSearchCount = 0;
    /**
     * Bricks get tags brick_1, brick_2 and so on, numbered row by row across the grid.
     */
    private String brickTagPrefix = "brick_";
    /**
     * Number of completed slides of the hand hint; the hint fades out after the seventh.
     */
    private int repeatCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The test name comes from the fragment arguments and is only used as the label of the
        // analytics start event.
        String testName = getArguments().getString("testName");
        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_test_start),
                testName);
        // Order matters below: scaleLayoutSizes must run before createBricks so the grid uses the
        // scaled size, findViews before anything touching views, and initActivity before
        // startScratchAnimation, startDetection and updateBorder, which all read activity.
        View view = inflater.inflate(R.layout.fragment_quick_test_step_one_run, container, false);
        scaleLayoutSizes();
        findViews(view);
        updateScratchHand();
        initActivity();
        startScratchAnimation();
        // Hides the activity's own top bar so this screen's layout can fill the display.
        activity.findViewById(R.id.topLayout).setVisibility(View.GONE);
        startDetection();
        // Starts with a red border; a detected face later switches it to green through
        // updateBorder(true).
        updateBorder(false);
        createBricks();
        setupTouchListener();
        // The timer is not created here; onResume builds it through initTimer once the view
        // exists.
        waitForLayout();
        return view;
    }

    private void findViews(View view) {

        topLayout = (RelativeLayout) view.findViewById(R.id.topLayoutRl);
        cameraOverlay = (CameraOverlayLayout) view.findViewById(R.id.cameraOverlayLayout);
        rectanglesView = (RectanglesView) view.findViewById(R.id.rectanglesView);
        cameraView = (CameraView) view.findViewById(R.id.cameraView);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        faceOverlay = (GraphicOverlay) view.findViewById(R.id.faceOverlay);
        cameraPreview = (CameraSourcePreviewQuickTest) view.findViewById(R.id.preview);
        descText = (TextView) view.findViewById(R.id.quick_test_layout_desc);
        timerText = (TextView) view.findViewById(R.id.secondsTv);
        brickContainer = (LinearLayout) view.findViewById(R.id.parentLayoutLl);
        scratchHand = (ImageView) view.findViewById(R.id.scratchHandIv);
    }

    /**
     * Compound assignment on an int truncates: 10 columns become 15 and 15 rows become 22 (22.5
     * truncated), giving 330 bricks instead of 150.
     */
    private void scaleLayoutSizes() {
        if (DeviceInfo.getInstance().isTelephonyForced()) {
            brickColumns *= 1.5;
            brickRows *= 1.5;
        }
    }

    /**
     * Picks the mirrored hand image for right-to-left locales so the hint points the right way.
     */
    private void updateScratchHand() {
        if (LocaleUtils.isRightToLeft()) {
            scratchHand.setImageResource(R.mipmap.scratch_hand_rtl);
        } else {
            scratchHand.setImageResource(R.mipmap.scratch_hand);
        }
    }

    private void startScratchAnimation() {
        // The hand starts 210 dp off to the left (negative x) and slides back to its layout
        // position over 700 ms, repeating.
        int startPos = DisplayUtils.dpToPx(activity, 210) * -1;
        int duration = 700;
        int padding = 10;
        AnimationHelper.slideTranslateRepeat(scratchHand, startPos, 0, duration, padding, true, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each repeat bumps the counter; exactly at the seventh the hand fades over 2100
                // ms, and the end listener hides it so it no longer covers the bricks.
                repeatCount++;
                if (repeatCount == 7) {
                    AnimationHelper.fadeOutWithListener(scratchHand, 2100, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            scratchHand.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }
        });
    }

    private void initActivity() {
        activity = (QuickTestActivity) hostActivity;
        appContext = ApplicationStarter.instance;
    }

    /**
     * The Play Services detector is built first because its isOperational result picks the path;
     * when it reports not operational, Fotoapparat is tried, and startFotoapparatTest falls back
     * to the legacy camera if that fails.
     */
    private void startDetection() {
        createFaceDetector();
        if (!faceDetector.isOperational()) {
            startFotoapparatTest();
        } else {
            startCameraSource();
        }
    }

    private void startFotoapparatTest() {
        // The Play Services preview and overlay are hidden so only the Fotoapparat views are shown
        // on this path.
        cameraPreview.setVisibility(View.GONE);
        faceOverlay.setVisibility(View.GONE);
        try {
            // The returned instance is not started here; onStart calls fotoapparat.start() once
            // the fragment becomes visible, which happens after onCreateView.
            fotoapparat = startFaceDetectorCamera(cameraView, rectanglesView, io.fotoapparat.parameter.LensPosition.FRONT);
            cameraOverlay.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            CrashReporter.logException(t);
            startCameraPreview();
        }
    }

    /**
     * Last-resort path using the legacy Camera API; the camera is opened and started only by the
     * SurfaceHolder callbacks, so nothing happens until the surface exists.
     */
    private void startCameraPreview() {
        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops preview and face detection and releases the camera when the surface goes
                // away, then clears the field so surfaceChanged and onDestroy skip it.
                if (camera != null) {
                    camera.stopPreview();
                    try {
                        camera.stopFaceDetection();
                    } catch (Exception e) {
                        CrashReporter.logError(e, "startCameraTest");
                    }
                    camera.release();
                    camera = null;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    // If no front-facing camera exists the index stays 0 and the first camera is
                    // opened, while info keeps the data of the last camera queried.
                    int frontCameraIndex = 0;
                    int CameraCount = Camera.getNumberOfCameras();
                    for (int i = 0; i < CameraCount; i++) {
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            frontCameraIndex = i;
                            break;
                        }
                    }
                    // The display rotation mirrors the sensor orientation: an orientation of 270
                    // gives (360 - 270) % 360 = 90 degrees, and 0 gives 0.
                    int rotation = (info.orientation % 360);
                    int degree = (360 - rotation) % 360;
                    camera = Camera.open(frontCameraIndex);
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.setDisplayOrientation(degree);

                } catch (Exception e) {
                    LoggingHelper.d("exampleapp", "Surface Created Exception" + e.getMessage());
                    // On a failed open or preview setup the camera is released and nulled, which
                    // makes the later surfaceChanged call only log.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // Runs after surfaceCreated; the face listener must be set before
                // startFaceDetection so the first detected faces already reach it.
                if (camera != null) {
                    camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                        @Override
                        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                            // Any non-empty face array counts as a pass; updateBorder itself
                            // ensures the pass is only acted on once.
                            if (faces.length > 0) {
                                faceFound = true;
                                updateBorder(true);
                            }
                        }
                    });
                    try {
                        camera.startPreview();
                        camera.startFaceDetection();
                    } catch (Exception e) {
                        LoggingHelper.d("jdoe", e.getMessage());
                    }
                } else {
                    LoggingHelper.d("exampleapp", "LOOP!!!");
                }
            }
        };
        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Builds a Fotoapparat camera on the given lens that feeds every frame to a face-detector
     * processor and draws detected faces into rectanglesView.
     */
    private Fotoapparat startFaceDetectorCamera(CameraView cameraView, final RectanglesView rectanglesView, io.fotoapparat.parameter.LensPosition cameraFacing) {
        io.fotoapparat.facedetector.processor.FaceDetectorProcessor.Builder builder = io.fotoapparat.facedetector.processor.FaceDetectorProcessor.with(ApplicationStarter.instance);
        builder.listener(new io.fotoapparat.facedetector.processor.FaceDetectorProcessor.OnFacesDetectedListener() {
            @Override
            public void onFacesDetected(List<Rectangle> detectedFaces) {
                LoggingHelper.d("jdoe", "faces count: " + detectedFaces.size());
                // The rectangles are redrawn on every callback, including with an empty list, so
                // stale boxes disappear when the face leaves.
                rectanglesView.setRectangles(detectedFaces);
                // Only the first non-empty result sets faceFound and turns the border green; later
                // frames just update the rectangles.
                if (detectedFaces.size() > 0 && !faceFound) {
                    faceFound = true;
                    updateBorder(true);
                }
            }
        });
        io.fotoapparat.facedetector.processor.FaceDetectorProcessor detector = builder.build();
        Fotoapparat.with(ApplicationStarter.instance).frameProcessor(detector);
        // The returned builder chain renders into cameraView, selects the lens through
        // LensPositionSelectors and attaches the same detector processor.
        return Fotoapparat.with(ApplicationStarter.instance)
                .into(cameraView)
                .lensPosition(io.fotoapparat.parameter.selector.LensPositionSelectors.lensPosition(cameraFacing))
                .frameProcessor(detector)
                .build();
    }

    /**
     * Requests a 640x480 front-camera stream at 30 fps feeding faceDetector, whose MultiProcessor
     * creates a FaceTracker per face.
     */
    private void startCameraSource() {
        cameraSource = new CameraSource.Builder(appContext, faceDetector)
                .setRequestedPreviewSize(640, 480)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(30.0f)
                .build();
        if (cameraSource != null) {
            try {
                cameraPreview.setCameraSourceAndOverlay(cameraSource, faceOverlay);
            } catch (IOException e) {
                LoggingHelper.e("exampleapp", "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * ALL_CLASSIFICATIONS asks the detector for its classification data, but only the fact that a
     * face appeared is used here.
     */
    private void createFaceDetector() {
        faceDetector = new FaceDetector.Builder(appContext)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
        faceDetector.setProcessor(
                new MultiProcessor.Builder<>(new FaceTrackerFactory())
                        .build());
    }

    /**
     * The setting is treated as milliseconds: it is passed straight to the countdown and divided
     * by 1000 for display; the telephony-forced case adds 50 percent, as the grid does.
     */
    private void initTimer() {
        long seconds = AppRegistry.getInstance().getSettings().getScreenTestTotalTime();
        if (DeviceInfo.getInstance().isTelephonyForced()) {
            seconds *= 1.5F;
        }
        // The timer is only created here, not started; the first touch on the grid starts it in
        // setupTouchListener.
        timer = createTimer(seconds);
        timerText.setText(String.valueOf(seconds / 1000));
    }

    /**
     * Returns true only when every requested test the fragment knows about has passed; testName is
     * used only in the log line.
     */
    private boolean checkAllTestsPassed(String testName) {
        // Each Boolean stays null when its test is not in the activity's list, so unrequested
        // tests are ignored in the combination below.
        Boolean wifiTestPassed = null;
        Boolean telephonyTestPassed = null;
        Boolean gpsTestPassed = null;
        Boolean bluetoothTestPassed = null;
        Boolean cameraTestPassed = null;
        Boolean touchScreenTestPassed = null;
        boolean allOtherTestsPassed;

        // A missing, destroyed or finishing activity counts as not all passed, which stops a late
        // callback from saving results into a closing screen.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }

        allOtherTestsPassed = false;
        List<String> testNamesList = activity.getTestNames();
        if (testNamesList != null) {
            for (String inTest : testNamesList) {
                LoggingHelper.d("jdoe", "My array list content: " + inTest);
            }
            // Names are compared to the DeviceComponents constants; names matching none of them
            // are ignored.
            for (String test : testNamesList) {
                if (test.equals(DeviceComponents.getInstance().wifi)) {
                    wifiTestPassed = networkConnected;
                } else if (test.equals(DeviceComponents.getInstance().cellular)) {
                    telephonyTestPassed = telephonyReady;
                } else if (test.equals(DeviceComponents.getInstance().gps)) {
                    gpsTestPassed = gpsPassed;
                } else if (test.equals(DeviceComponents.getInstance().bluetooth)) {
                    bluetoothTestPassed = bluetoothPassed;
                } else if (test.equals(DeviceComponents.getInstance().frontCamera)) {
                    cameraTestPassed = faceFound;
                } else if (test.equals(DeviceComponents.getInstance().touchScreen)) {
                    touchScreenTestPassed = bricksDone;
                }
            }

            // The combination starts from the Wi-Fi result, or true when Wi-Fi is not requested,
            // and each later requested result can only turn it false. Example: Wi-Fi connected,
            // GPS requested but not passed, others not requested gives true, then false.
            if (wifiTestPassed != null) {
                allOtherTestsPassed = wifiTestPassed;
            } else {
                allOtherTestsPassed = true;
            }
            if (bluetoothTestPassed != null && allOtherTestsPassed) {
                allOtherTestsPassed = bluetoothTestPassed;
            }
            if (telephonyTestPassed != null && allOtherTestsPassed) {
                allOtherTestsPassed = telephonyTestPassed;
            }
            if (gpsTestPassed != null && allOtherTestsPassed) {
                allOtherTestsPassed = gpsTestPassed;
            }
            if (cameraTestPassed != null && allOtherTestsPassed) {
                allOtherTestsPassed = cameraTestPassed;
            }
            if (touchScreenTestPassed != null && allOtherTestsPassed) {
                allOtherTestsPassed = touchScreenTestPassed;
            }

            if (allOtherTestsPassed) {
                LoggingHelper.d("allOtherTestsPassed", testName + " was last to pass");
            }
        }
        return allOtherTestsPassed;
    }

    /**
     * Play Services tracker created once per detected face; both a new face and an update to a
     * tracked one mark the camera test passed.
     */
    private class FaceTracker extends com.google.android.gms.vision.Tracker<Face> {
        /**
         * The overlay argument is accepted but not stored, so no graphics are drawn on
         * faceOverlay.
         */
        private FaceTracker(GraphicOverlay mOverlay) {

        }

        @Override
        public void onNewItem(int faceId, Face face) {
            // These callbacks run on the detector's thread, which is why updateBorder posts its UI
            // work to the activity's UI thread.
            faceFound = true;
            updateBorder(true);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detections, Face face) {
            faceFound = true;
            updateBorder(true);
        }
    }

    private class FaceTrackerFactory implements MultiProcessor.Factory<Face> {

        @Override
        public Tracker<Face> create(Face face) {
            return new FaceTracker(faceOverlay);
        }
    }

    /**
     * The timer is cancelled but savedTimeLeft keeps the last tick's value, so onResume restarts
     * the countdown from where it stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Once Bluetooth has passed the receiver has already been unregistered by its own
        // callback, so it is only removed here while still pending.
        if (!bluetoothPassed) {
            unregisterBluetoothReceiver();
        }
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Stops the Fotoapparat preview while hidden; onStart starts it again.
        if (fotoapparat != null) {
            try {
                fotoapparat.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the camera resources that onStop leaves open: the legacy camera, the Play Services
     * camera source and the surface callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (camera != null) {
                camera.stopPreview();
                try {
                    // Face detection may not have started if opening or preview failed, so its
                    // stop is guarded separately so the release still runs.
                    camera.stopFaceDetection();
                } catch (Exception e) {
                    CrashReporter.logError(e, "startCameraTest");
                }
                camera.release();
                camera = null;
            }
            if (cameraSource != null) {
                cameraSource.release();
                cameraSource = null;
            }
            if (surfaceView != null && surfaceCallback != null) {
                surfaceView.getHolder().removeCallback(surfaceCallback);
            }
        } catch (Exception e) {
            LoggingHelper.d("jdoe", e.getMessage());
        }

        // Location updates are removed and both references cleared; the two following checks can
        // only be reached with one of them already null.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
            locationListener = null;
        }
        if (locationManager != null) {
            locationManager = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }
    }

    /**
     * Posts the change to the UI thread because detector callbacks arrive on worker threads;
     * nothing happens if the activity is missing or finishing.
     */
    private void updateBorder(final boolean greenBorder) {
        if (activity != null && !activity.isFinishing())
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (greenBorder) {
                        // The first green call draws the green border and checks for an overall
                        // pass; later green calls do nothing, while a false call always paints
                        // red.
                        if (greenBorderShown == null) {
                            topLayout.setBackground(appContext.getResources().getDrawable(R.drawable.green_border));
                            greenBorderShown = true;
                            // A detected face may be the last missing result, so this is one of
                            // the places where the whole test can end early.
                            if (checkAllTestsPassed(DeviceComponents.getInstance().frontCamera)) {
                                saveResultsAndFinish();
                            }
                        }
                    } else {
                        topLayout.setBackground(appContext.getResources().getDrawable(R.drawable.red_border));
                    }
                }
            });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (fotoapparat != null) {
            try {
                fotoapparat.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each probe is only re-run while it has not passed, so returning from settings with
        // Wi-Fi, Bluetooth or GPS enabled can turn a fail into a pass.
        if (!networkConnected) {
            networkConnected = isNetworkConnected();
        }
        if (!telephonyReady) {
            checkTelephonyState();
        }
        if (!bluetoothPassed) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // No adapter means no Bluetooth hardware, which counts as a fail; an adapter that is
            // off is not probed at all and the flag stays false.
            if (mBluetoothAdapter == null) {
                bluetoothPassed = false;
            } else {
                if (mBluetoothAdapter.isEnabled()) {
                    // An already connected headset, A2DP or health device counts as a pass; otherwise scan for devices
                    if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothAdapter.STATE_CONNECTED ||
                            mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothAdapter.STATE_CONNECTED ||
                            mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH) == BluetoothAdapter.STATE_CONNECTED) {
                        bluetoothPassed = true;
                        if (checkAllTestsPassed(DeviceComponents.getInstance().bluetooth)) {
                            saveResultsAndFinish();
                        }
                    } else {
                        bluetoothFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                        bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                        bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                        // createBluetoothReceiver also stores the receiver in bluetoothReceiver.
                        // unregisterBluetoothReceiver reads that field, so any earlier receiver is
                        // unregistered before this call replaces it.
                        unregisterBluetoothReceiver();
                        BroadcastReceiver receiver = createBluetoothReceiver();
                        appContext.registerReceiver(receiver, bluetoothFilter);
                        // Discovery results arrive in the receiver from createBluetoothReceiver,
                        // which decides the Bluetooth result.
                        mBluetoothAdapter.startDiscovery();
                    }
                }
            }
        }

        if (!gpsPassed) {
            // The listener is created once and reused across resumes so removeUpdates can always
            // find the same instance.
            if (locationListener == null) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // A real, non-mock fix passes GPS, but this callback does not call
                        // checkAllTestsPassed; the pass is seen by the next check or when results
                        // are saved.
                        if (location != null && !LocationUtils.isMockLocation(location)) {
                            gpsPassed = true;
                        }
                        // A single location update is enough, so updates stop after the first one
                        // whether or not it passed.
                        locationManager.removeUpdates(locationListener);
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {
                    }

                    @Override
                    public void onProviderEnabled(String s) {
                    }

                    @Override
                    public void onProviderDisabled(String s) {
                    }
                };
            }
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && GpsChecker.isGpsEnabled(locationManager)) {
                // Asks for GPS updates with no minimum time or distance, then also checks the last
                // known fix so an existing location can pass at once.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, locationListener);
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location != null && !LocationUtils.isMockLocation(location)) {
                    gpsPassed = true;
                    locationManager.removeUpdates(locationListener);
                    if (locationManager != null && locationListener != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                    if (checkAllTestsPassed(DeviceComponents.getInstance().gps)) {
                        saveResultsAndFinish();
                    }
                }
            }
        }

        // The timer needs timerText, so it is only rebuilt when the view exists; an old timer is
        // cancelled first so two countdowns never run together.
        if (getView() != null) {

            if (timer != null) {
                timer.cancel();
            }
            // When resuming, the countdown restarts immediately from the saved time; on a first
            // run it is created but waits for the first touch.
            if (savedTimeLeft != null) {
                timer = createTimer(savedTimeLeft);
                timer.start();
            } else {
                initTimer();
            }

            // The root view must be focusable and focused to receive the back key through this key
            // listener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key release of BACK is handled and consumed; other keys return
                    // false and pass through.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!backPressedOnce) {
                            Toast.makeText(appContext, getResources().getString(R.string.prevent_touch_test_back), Toast.LENGTH_SHORT).show();
                            backPressedOnce = true;
                        } else {
                            backPressedOnce = false;

                            // The second press stops every camera path, the timer, location
                            // updates and Bluetooth scanning before finishing, without writing any
                            // results.
                            if (surfaceView != null && surfaceCallback != null) {
                                surfaceView.getHolder().removeCallback(surfaceCallback);
                            }

                            if (fotoapparat != null) {
                                try {
                                    fotoapparat.stop();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            if (locationManager != null && locationListener != null) {
                                locationManager.removeUpdates(locationListener);
                            }

                            if (bluetoothReceiver != null) {
                                unregisterBluetoothReceiver();
                            }

                            activity.finish();
                        }

                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Exceptions from releasing the Play Services detector are caught and printed.
     */
    private void releaseFaceDetector() {
        if (faceDetector != null) {
            try {
                faceDetector.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The field is not cleared after unregistering, so a second call tries again and the exception
     * from unregistering a receiver that is not registered is caught and printed.
     */
    private void unregisterBluetoothReceiver() {
        if (bluetoothReceiver != null) {
            try {
                appContext.unregisterReceiver(bluetoothReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private BroadcastReceiver createBluetoothReceiver() {
        // The receiver is stored in bluetoothReceiver as well as returned, so onStop, the back key
        // and saveResultsAndFinish can unregister it later.
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // mDeviceList is local, so it is fresh for every broadcast: an ACTION_FOUND
                // broadcast makes it one device long, and any other action leaves it null.
                List<BluetoothDevice> mDeviceList = null;
                BluetoothDevice device;
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (mDeviceList == null) {
                        mDeviceList = new ArrayList<>();
                    }
                    assert mDeviceList != null;
                    mDeviceList.add(device);
                } else if (BluetoothDevice.ACTION_UUID.equals(action)) {
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // DISCOVERY_FINISHED never comes with a list filled in this call, so it
                    // records a Bluetooth fail and stops listening.
                    if (mDeviceList == null || mDeviceList.isEmpty()) {
                        bluetoothPassed = false;
                    } else {
                        bluetoothPassed = true;
                        if (checkAllTestsPassed(DeviceComponents.getInstance().bluetooth)) {
                            saveResultsAndFinish();
                        }
                    }
                    unregisterBluetoothReceiver();
                }

                // After an ACTION_FOUND the list holds one device, so the first device found
                // passes Bluetooth, may finish the whole test and unregisters the receiver.
                if (mDeviceList != null) {
                    if (mDeviceList.isEmpty()) {
                        bluetoothPassed = false;
                    } else {
                        bluetoothPassed = true;
                        if (checkAllTestsPassed(DeviceComponents.getInstance().bluetooth)) {
                            saveResultsAndFinish();
                        }
                        unregisterBluetoothReceiver();
                    }
                }
            }
        };
        return bluetoothReceiver;
    }

    /**
     * Cellular passes when NetworkHelper reports a signal; the flag is recomputed on each resume
     * until it passes.
     */
    private void checkTelephonyState() {
        TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean hasSignal = NetworkHelper.hasSignal(manager);
        if (hasSignal) {
            telephonyReady = true;
        } else {
            telephonyReady = false;
        }
    }

    /**
     * The parameter is the countdown length in milliseconds; the new timer is also stored in the
     * timer field before being returned.
     */
    private IntervalCountdown createTimer(long savedTimeLeft) {
        timer = new IntervalCountdown(savedTimeLeft, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText(String.valueOf(millisUntilFinished / 1000));
                // Saving the remaining time on every tick lets onResume resume the countdown after
                // the fragment was stopped.
                FaceTouchTestFragment.this.savedTimeLeft = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // When time runs out the grid still passes if touchedBricks reaches brickCount
                // minus the smaller of rows and columns plus one; the save then runs whether or
                // not it passed.
                int rowsOrCols = brickRows > brickColumns ? brickColumns : brickRows;
                if (touchedBricks >= (brickCount - rowsOrCols + 1)) {
                    bricksDone = true;
                }
                saveResultsAndFinish();
            }
        };
        return timer;
    }

    /**
     * Writes final results and leaves for the summary; it is reached from the countdown, from a
     * full pass in checkAllTestsPassed callers, and may run more than once if several of them
     * fire.
     */
    private void saveResultsAndFinish() {
        LoggingHelper.d("jdoe", "counterOnFinish");
        // Cancelling first keeps the countdown from calling this method again after an early
        // finish.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Touch-screen and front-camera results are always written; the other four are written
        // only when the activity requested them.
        if (bricksDone) {
            activity.getTestResultsMap().put(DeviceComponents.getInstance().touchScreen, TestObject.convertBoolToInt(true));
        } else {
            activity.getTestResultsMap().put(DeviceComponents.getInstance().touchScreen, TestObject.convertBoolToInt(false));
        }
        // Both branches stop every camera path; only the fail branch also releases the Play
        // Services detector.
        if (faceFound) {
            activity.getTestResultsMap().put(DeviceComponents.getInstance().frontCamera, TestObject.convertBoolToInt(true));
            if (surfaceView != null && surfaceCallback != null) {
                surfaceView.getHolder().removeCallback(surfaceCallback);
            }
            if (fotoapparat != null) {
                try {
                    fotoapparat.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cameraPreview != null) {
                cameraPreview.stopCamera();
            }
        } else {
            if (faceDetector != null) {
                releaseFaceDetector();
            }
            if (fotoapparat != null) {
                try {
                    fotoapparat.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (surfaceView != null && surfaceCallback != null) {
                surfaceView.getHolder().removeCallback(surfaceCallback);
            }
            if (cameraPreview != null) {
                cameraPreview.stopCamera();
            }
            activity.getTestResultsMap().put(DeviceComponents.getInstance().frontCamera, TestObject.convertBoolToInt(false));
        }
        List<String> testNamesList = activity.getTestNames();
        DeviceComponents deviceComponents = DeviceComponents.getInstance();
        if (testNamesList != null && testNamesList.contains(deviceComponents.wifi)) {
            if (networkConnected) {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().wifi, TestObject.convertBoolToInt(true));
            } else {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().wifi, TestObject.convertBoolToInt(false));
            }
        }
        if (testNamesList != null && testNamesList.contains(deviceComponents.cellular)) {
            if (telephonyReady) {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().cellular, TestObject.convertBoolToInt(true));
            } else {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().cellular, TestObject.convertBoolToInt(false));
            }
        }
        if (testNamesList != null && testNamesList.contains(deviceComponents.bluetooth)) {
            if (bluetoothPassed) {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().bluetooth, TestObject.convertBoolToInt(true));
            } else {
                // A failed Bluetooth test may still have discovery running, so its receiver is
                // unregistered before the fail is stored.
                if (bluetoothReceiver != null) {
                    unregisterBluetoothReceiver();
                }
                activity.getTestResultsMap().put(DeviceComponents.getInstance().bluetooth, TestObject.convertBoolToInt(false));
            }
        }
        if (testNamesList != null && testNamesList.contains(deviceComponents.gps)) {
            if (gpsPassed) {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().gps, TestObject.convertBoolToInt(true));
            } else {
                activity.getTestResultsMap().put(DeviceComponents.getInstance().gps, TestObject.convertBoolToInt(false));
            }
        }
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }

        // The summary is only shown when the activity's simple class name equals
        // QuickTestActivity, so a subclass with another name does not get it.
        if (activity != null && activity.getClass().getSimpleName().equals(QuickTestActivity.class.getSimpleName())) {
            activity.showSummaryFragment(DeviceComponents.getInstance().quickTestPartOne);
        }
    }

    /**
     * Wi-Fi passes only when the Wi-Fi network is both available and connected; other network
     * types do not count.
     */
    private boolean isNetworkConnected() {
        Context context = appContext;
        QuickTestActivity contextThemeWrapper = activity;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable()
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * Builds rows of equal height, each a horizontal layout of equally wide bricks, using weights:
     * 15 rows of 10 bricks give tags brick_1 to brick_150.
     */
    private void createBricks() {
        brickContainer.setWeightSum(brickRows);

        int brickTagIndex = 1;
        for (int i = 0; i < brickRows; i++) {
            LinearLayout brickLine = new LinearLayout(activity);
            brickLine.setOrientation(LinearLayout.HORIZONTAL);
            brickLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // Turning off clipping lets a brick's 3x scale animation draw past its row's bounds.
            brickLine.setClipChildren(false);
            brickLine.setWeightSum(brickColumns);

            for (int j = 0; j < brickColumns; j++, brickTagIndex++) {
                final AnimatedView brick = new AnimatedView(activity);
                brick.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                brick.setBackground(getResources().getDrawable(R.drawable.screen_test_brick_border));
                brick.setTag(brickTagPrefix + brickTagIndex);

                brickLine.addView(brick);
            }

            brickContainer.addView(brickLine);
        }
    }

    /**
     * Ensures only the first touch on the grid starts the countdown created by initTimer.
     */
    boolean firstTouch = true;

    /**
     * Every touch of a visible, non-animating brick counts once; every fourth brick gets a
     * scale-and-fade effect, and the others vanish at once.
     */
    private void onBrickTouched(final AnimatedView brick) {
        touchedBricks++;
        LoggingHelper.d("bricksTouchedCounter", "bricksTouchedCounter: " + touchedBricks);

        // For example touches 4, 8 and 12 animate; during the 300 ms animation the brick is marked
        // animating so the touch handler will not count it again.
        if (touchedBricks % 4 == 0) {
            List<Animation> animations = new ArrayList<>();
            int duration = 300;
            Animation scaleAnim = AnimationHelper.createScaleAnimation(3.0f, duration);
            Animation fadeOut = AnimationHelper.createFadeOut(duration, null);
            animations.add(scaleAnim);
            animations.add(fadeOut);

            Animation animationSet = AnimationHelper.createAnimationSet(animations, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    brick.setAnimating(true);
                    brick.setBackgroundResource(R.color.white_opacity_25);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animated brick is hidden only when its animation ends, so the completion
                    // check here runs after the last animation rather than on the touch.
                    brick.setVisibility(View.INVISIBLE);

                    // && binds tighter than ||: when ApplicationStarter.disabled is set, one fifth
                    // of the grid is enough (150 / 5 = 30 bricks), otherwise every brick must be
                    // removed.
                    if (ApplicationStarter.disabled && touchedBricks >= brickRows * brickColumns / 5 || touchedBricks == brickRows * brickColumns) {
                        LoggingHelper.d("jdoe", "timesEnteredMethod: " + viewSearchCount);
                        brickContainer.setOnTouchListener(null);
                        // Removing the touch listener stops further counting; if other requested
                        // tests are still pending the user is told to wait for them.
                        bricksDone = true;
                        if (checkAllTestsPassed(DeviceComponents.getInstance().touchScreen)) {
                            saveResultsAndFinish();
                        } else {
                            descText.setText(getResources().getString(R.string.touch_screen_test_screen_please_wait_while_we_finish_the_test));
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            brick.startAnimation(animationSet);
        } else {
            brick.setVisibility(View.INVISIBLE);
            // The non-animated path only checks for a fully cleared grid, without the one-fifth
            // shortcut.
            if (touchedBricks == brickRows * brickColumns) {
                brickContainer.setOnTouchListener(null);
                bricksDone = true;
                if (checkAllTestsPassed(DeviceComponents.getInstance().touchScreen)) {
                    saveResultsAndFinish();
                } else {
                    descText.setText(getResources().getString(R.string.touch_screen_test_screen_please_wait_while_we_finish_the_test));
                }
            }
        }
    }

    // Recursively finds the shown view under the given point, descending into nested layouts
    private View findBrickAt(ViewGroup parent, float touchX, float touchY) {
        // Depth-first over children in order: a nested group's result is returned only if it is
        // shown, while a leaf is returned whenever its screen rectangle contains the point, so the
        // caller must still check visibility.
        viewSearchCount++;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (child instanceof ViewGroup) {
                child = findBrickAt((ViewGroup) child, touchX, touchY);
                if (child != null && child.isShown()) {
                    if (child.getTag() != null) {
                        LoggingHelper.d("findViewAt", (String) child.getTag());
                    }
                    return child;
                }
            } else {
                // Screen coordinates are used because the touch handler passes getRawX and
                // getRawY, which are also relative to the screen.
                int[] childCoordinates = new int[2];
                child.getLocationOnScreen(childCoordinates);
                Rect childRect = new Rect(childCoordinates[0],
                        childCoordinates[1],
                        childCoordinates[0] + child.getWidth(),
                        childCoordinates[1] + child.getHeight());

                if (childRect.contains((int) touchX, (int) touchY)) {
                    if (child.getTag() != null) {
                        LoggingHelper.d("findViewAt", (String) child.getTag());
                    }
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The listener only removes itself once the grid has a non-zero width and height and does
     * nothing else.
     */
    private void waitForLayout() {
        brickContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = brickContainer.getWidth();
                int height = brickContainer.getHeight();

                if (width > 0 && height > 0) {
                    brickContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void setupTouchListener() {
        brickContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View baseView, MotionEvent motionEvent) {
                // The timer start is posted to the UI thread on every event, but firstTouch makes
                // it take effect only once, and only if onResume has already built the timer.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (firstTouch && timer != null) {
                                timer.start();
                                firstTouch = false;
                            }
                        }
                    });
                }

                // A press counts the brick under the finger at once and restarts the move
                // throttle.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.nanoTime();
                    float x = motionEvent.getRawX();
                    float y = motionEvent.getRawY();

                    View startView = findBrickAt((ViewGroup) baseView, x, y);

                    if (startView != null && startView instanceof AnimatedView) {
                        final AnimatedView brick = (AnimatedView) startView;

                        if (startView.getVisibility() == View.VISIBLE && !brick.isAnimating()) {
                            onBrickTouched(brick);
                        }
                    }
                }

                // nanoTime is in nanoseconds, so 5000 means moves closer than 5 microseconds apart
                // are skipped; a move at least that late counts the brick under the finger.
                final long timeElapsed = System.nanoTime() - lastTouchTime;
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && timeElapsed >= 5000) {
                    LoggingHelper.d("jdoetouch", "" + motionEvent.getAction());
                    float x = motionEvent.getRawX();
                    float y = motionEvent.getRawY();

                    View startView = findBrickAt((ViewGroup) baseView, x, y);

                    if (startView != null && startView instanceof AnimatedView) {
                        final AnimatedView brick = (AnimatedView) startView;

                        if (startView.getVisibility() == View.VISIBLE && !brick.isAnimating()) {
                            onBrickTouched(brick);
                        }
                    }
                    lastTouchTime = System.nanoTime();
                }
                // Consuming every event keeps the container receiving the rest of the gesture, so
                // dragging across bricks keeps clearing them.
                return true;
            }
        });
    }
}

/*
 * Runs a timed face check on the main or front camera inside a full-screen dialog. startTest
 * builds the dialog and a Mobile Vision face detector. When the detector is operational, frames
 * come from a CameraSource; otherwise Fotoapparat's face processor is used, and if that throws,
 * the legacy Camera API drives a SurfaceView with its own face detection. Each path's face
 * callback sets faceDetected and turns the border green, and once more than one second of the
 * countdown has passed it stops the timers and calls finishTest. finishTest records a
 * FaceDetectionResult and releases whichever camera was opened; otherwise the 7000 ms countdown
 * ends the test.
 */
package com.telnovo.app.tests.cameratest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.telemetry.FaceDetectionResult;
import com.telnovo.app.tests.GraphicOverlay;
import com.telnovo.app.tests.quickTest.helpClasses.CameraSourcePreviewQuickTest;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.facedetector.Rectangle;
import io.fotoapparat.facedetector.view.CameraOverlayLayout;
import io.fotoapparat.facedetector.view.RectanglesView;
import io.fotoapparat.view.CameraView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FaceDetectionTest extends CameraTestBase {

    /**
     * Holds a CameraSource facing constant; the Fotoapparat and legacy paths also read it to
     * choose their lens.
     */
    private int cameraFacing;

    private FaceDetector faceDetector;
    /**
     * Null until the green border is first applied, so it acts as a once-only flag and repeated
     * detections do not reset the background.
     */
    private Boolean greenBorderSet;
    /**
     * Latest value from the 1000 ms countdown tick; elapsed time is computed as 7000 minus this
     * value.
     */
    private long remainingMillis;
    /**
     * Ends the test when it finishes. stopTimers sets it to null, and handleFaceFound checks for
     * that to ignore detections after the test has stopped.
     */
    private IntervalCountdown countdown;
    /**
     * Updates the on-screen seconds every 100 ms. It is separate from countdown, so cancelling it
     * does not end the test.
     */
    private IntervalCountdown counterTimer;

    public FaceDetectionTest(Activity activity, String name, String category, boolean executeAutomatically, Vibrator vibrator, TestCallback callback) {
        super(activity, name, category, executeAutomatically, vibrator, callback);
    }

    @Override
    public void startTest() {
        // The test name is compared with the main camera's name to pick the lens; any other name
        // runs on the front camera.
        if(name.equals(DeviceComponents.getInstance().mainCamera)){
            cameraFacing = CameraSource.CAMERA_FACING_BACK;
        }else{
            cameraFacing = CameraSource.CAMERA_FACING_FRONT;
        }
        // Stored statically so that submitPendingResult can record a failure for this check.
        currentTestName = this.name;
        faceDetected = false;
        // When stopped, no dialog is shown and no timer starts, so this call records no result.
        if (!stopped) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflatedView = activity.getLayoutInflater().inflate(R.layout.camera_test_dialog, null);
            RelativeLayout cameraSourcePreviewRl = (RelativeLayout) inflatedView.findViewById(R.id.cameraSourcePreviewRl);
            RelativeLayout surfaceViewRl = (RelativeLayout) inflatedView.findViewById(R.id.surfaceViewRl);
            TextView cameraTestLayoutDesc = (TextView) inflatedView.findViewById(R.id.cameraTestLayoutDesc);
            dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.color.trans));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(inflatedView);
            cameraPreview = (CameraSourcePreviewQuickTest) inflatedView.findViewById(R.id.preview);
            graphicOverlay = (GraphicOverlay) inflatedView.findViewById(R.id.faceOverlay);
            topLayout = (RelativeLayout) inflatedView.findViewById(R.id.topLayoutRl);
            // Starts with the red border; only a detection switches it to green.
            updateBorder(false);

            Context context = activity.getApplicationContext();
            faceDetector = new FaceDetector.Builder(context)
                    .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                    .build();
            // MultiProcessor asks the factory for one tracker per tracked face, so each new face
            // reaches handleFaceFound.
            FaceTrackerFactory faceTracker = new FaceTrackerFactory();
            faceDetector.setProcessor(
                    new MultiProcessor.Builder<>(faceTracker).build());

            // A non-operational Mobile Vision detector switches to the Fotoapparat preview;
            // otherwise a CameraSource feeds faceDetector.
            if (!faceDetector.isOperational()) {
                initCameraPreview(inflatedView, cameraSourcePreviewRl, surfaceViewRl);
            } else {
                startCameraSource(context);
            }
            TextView counterTv = (TextView) inflatedView.findViewById(R.id.counterTv);
            counterTv.setVisibility(View.VISIBLE);
            // The display starts at 8 seconds, while the countdown that decides the test runs for
            // 7000 ms.
            counterTv.setText("" + TimeUnit.MILLISECONDS.toSeconds(8000));
            startCounter(counterTv, 8000);

            if(cameraFacing == CameraSource.CAMERA_FACING_BACK){
                cameraTestLayoutDesc.setText(activity.getString(R.string.main_camera_details_during_the_test));
            }else{
                cameraTestLayoutDesc.setText(activity.getString(R.string.frontCamera_details_during_the_test));
            }

            // The dialog cannot be closed with back or by touching outside it, so it closes only
            // through finishTest or a restart from surfaceChanged.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            DialogUtils.showDialog(activity, dialog, "cameraTestDialog", null);
            // The test lasts 7000 ms. Each 1000 ms tick stores the remaining time, which the face
            // callbacks use to measure elapsed time and which is reported in the result. A restart
            // after a failed camera open keeps the countdown that is already running.
            if (countdown != null) {
                return;
            }
            countdown = new IntervalCountdown(7000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    finishTest();
                }
            };
            countdown.start();
        }
    }

    /**
     * Fotoapparat path: looks up its views, starts the lens that matches cameraFacing, and swaps
     * the visible container from the CameraSource preview to the surface layout. Any Throwable,
     * including one from start(), is logged and handed over to the legacy Camera fallback, which
     * reuses the same inflated view.
     */
    private void initCameraPreview(View inflatedView, final RelativeLayout cameraSourcePreviewRl, final RelativeLayout surfaceViewRl) {
        rectanglesView = (RectanglesView) inflatedView.findViewById(R.id.rectanglesView);
        cameraView = (CameraView) inflatedView.findViewById(R.id.cameraView);
        overlayLayout = (CameraOverlayLayout) inflatedView.findViewById(R.id.cameraOverlayLayout);
        surfaceView = (SurfaceView) inflatedView.findViewById(R.id.surface_view);

        try {
            cameraView.setVisibility(View.VISIBLE);
            if(cameraFacing == CameraSource.CAMERA_FACING_BACK){
                fotoapparat = createFotoapparat(cameraView, rectanglesView, io.fotoapparat.parameter.LensPosition.BACK);
            }else{
                fotoapparat = createFotoapparat(cameraView, rectanglesView, io.fotoapparat.parameter.LensPosition.FRONT);
            }

            surfaceViewRl.setVisibility(View.VISIBLE);
            cameraSourcePreviewRl.setVisibility(View.GONE);
            fotoapparat.start();
            overlayLayout.setVisibility(View.VISIBLE);
            dialog.setContentView(inflatedView);
        } catch (Throwable tr) {
            CrashReporter.logException(tr);
            initSurfaceFallback(inflatedView, cameraSourcePreviewRl, surfaceViewRl);
        }
    }

    /**
     * Legacy path: the SurfaceView's lifecycle callbacks open, preview and release the camera, so
     * this method only wires them up and shows the surface.
     */
    private void initSurfaceFallback(View inflatedView, final RelativeLayout cameraSourcePreviewRl, final RelativeLayout surfaceViewRl) {
        surfaceView.setVisibility(View.VISIBLE);
        surfaceViewRl.setVisibility(View.VISIBLE);
        cameraSourcePreviewRl.setVisibility(View.GONE);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Face detection is stopped inside its own try block, so a failure there still
                // lets release run and clears the field.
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
            public void surfaceCreated(SurfaceHolder holder) {
                // Scans for the first front-facing camera; if none is found, index stays 0.
                int index = 0;
                try {
                    android.hardware.Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
                    int cameraCount = android.hardware.Camera.getNumberOfCameras();
                    for (int i = 0; i < cameraCount; i++) {
                        android.hardware.Camera.getCameraInfo(i, camInfo);
                        if (camInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            index = i;
                            break;
                        }
                    }
                    // Display orientation compensating for the mirror: an orientation of 270 gives
                    // (360 - 270) % 360 = 90, and 0 gives 0.
                    int degrees = camInfo.orientation % 360;
                    degrees = (360 - degrees) % 360;  // compensate the mirror
                    // The main camera always opens index 0, overriding the scan.
                    if(name.equals(DeviceComponents.getInstance().mainCamera)){
                        index = 0;
                    }
                    camera = Camera.open(index);
                    camera.setPreviewDisplay(holder);
                    camera.setDisplayOrientation(degrees);
                } catch (Exception e) {
                    // On failure the camera is released and nulled; a null camera makes
                    // surfaceChanged restart the whole test.
                    LoggingHelper.d("testm", "Surface Created Exception" + e.getMessage());
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // camera is null here when surfaceCreated failed, and the else branch then
                // retries.
                if (camera != null) {
                    camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                        @Override
                        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                            // Camera face callbacks keep arriving during preview, and every
                            // non-empty batch repeats the elapsed-time check.
                            faceCount = faces.length;
                            if(faceCount > 0){
                                faceDetected = true;
                                updateBorder(true);
                                // The test finishes early only after more than one second: with
                                // remainingMillis at 6000 the elapsed 1000 ms is not enough, with
                                // 5000 it is.
                                if ((7000 - remainingMillis) > 1000) {
                                    stopTimers();
                                    finishTest();
                                }
                            }
                        }
                    });
                    // The preview must be running before startFaceDetection is called. A failure
                    // in either call is only logged, and the countdown still ends the test.
                    try {
                        camera.startPreview();
                        camera.startFaceDetection();
                    } catch (Exception e) {
                        LoggingHelper.d("jdoe", e.getMessage());
                    }
                } else {
                    LoggingHelper.d("testm", "LOOP!!!");
                    // Stops the old display timer before startTest creates a new one, and
                    // dismisses the dialog because startTest builds a fresh one.
                    if (counterTimer != null) {
                        counterTimer.cancel();
                    }
                    DialogUtils.dismissDialog(activity, dialog, "cameraTestDialog", null);
                    // Re-entry repeats the detector and dialog setup from scratch.
                    startTest();
                }
            }
        });
        dialog.setContentView(inflatedView);
    }

    /**
     * Builds a Fotoapparat bound to cameraView with the requested lens and a face processor whose
     * listener draws the rectangles and updates the counters.
     */
    private Fotoapparat createFotoapparat(CameraView cameraView, RectanglesView rectanglesView, io.fotoapparat.parameter.LensPosition cameraFacing) {
        io.fotoapparat.facedetector.processor.FaceDetectorProcessor.Builder faceDetectorBuilder = io.fotoapparat.facedetector.processor.FaceDetectorProcessor.with(ApplicationStarter.instance);
        faceDetectorBuilder.listener(new io.fotoapparat.facedetector.processor.FaceDetectorProcessor.OnFacesDetectedListener() {
            @Override
            public void onFacesDetected(List<Rectangle> list) {
                LoggingHelper.d("jdoe", "faces count: " + list.size());
                rectanglesView.setRectangles(list);
                faceCount = list.size();
                // Only the first non-empty batch marks detection and checks elapsed time. If that
                // happens within the first second, later faces do not end the test early, and the
                // countdown's finish decides it.
                if (faceCount > 0 && !faceDetected) {
                    faceDetected = true;
                    updateBorder(true);
                    if ((7000 - remainingMillis) > 1000) {
                        stopTimers();
                        finishTest();
                    }
                }
            }
        });
        io.fotoapparat.facedetector.processor.FaceDetectorProcessor faceDetectors = faceDetectorBuilder.build();
        Fotoapparat.with(ApplicationStarter.instance).frameProcessor(faceDetectors);
        return Fotoapparat.with(ApplicationStarter.instance)
                .into(cameraView)
                .lensPosition(io.fotoapparat.parameter.selector.LensPositionSelectors.lensPosition(cameraFacing))
                .frameProcessor(faceDetectors)
                .build();
    }

    /**
     * Requests 640x480 at 30 fps from the chosen lens. If handing the source to the preview throws
     * IOException, the source is released and nulled so finishTest skips it.
     */
    void startCameraSource(Context context) {
        cameraSource = new CameraSource.Builder(context, faceDetector)
                .setRequestedPreviewSize(640, 480)
                .setFacing(cameraFacing)
                .setRequestedFps(30.0f)
                .build();
        if (cameraSource != null) {
            try {
                cameraPreview.setCameraSourceAndOverlay(cameraSource, graphicOverlay);
            } catch (IOException e) {
                LoggingHelper.e("testm", "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Display-only timer: it ticks every 100 ms and shows whole seconds left by integer division,
     * so 7950 ms shows 7 and anything under 1000 ms shows 0. Its onFinish does nothing.
     */
    private void startCounter(final TextView textView, final long millisInFuture) {
        counterTimer = new IntervalCountdown(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                LoggingHelper.d("onTick", "millisUntilFinished: " + millisUntilFinished);
                if (millisUntilFinished < 1000) {
                    textView.setText("0");
                } else {
                    textView.setText("" + (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
            }
        };
        counterTimer.start();
    }

    /**
     * Posted to the UI thread because detection callbacks can arrive on other threads. false
     * always paints red; true paints green only the first time, tracked by greenBorderSet.
     */
    @SuppressWarnings("deprecation")
    private void updateBorder(final boolean faceDetected) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (faceDetected) {
                    if (greenBorderSet == null) {
                        topLayout.setBackground(activity.getResources().getDrawable(R.drawable.green_border));
                        greenBorderSet = true;
                    }
                } else {
                    topLayout.setBackground(activity.getResources().getDrawable(R.drawable.red_border));
                }
            }
        });

    }

    /**
     * Does nothing once the activity is finishing or destroyed. Without a current test it sends
     * the user to the splash screen instead of recording a result, and when stopped it records
     * nothing and fires no callback. Otherwise the pass flag equals faceDetected, remainingMillis
     * and faceCount go into the result, and each opened camera source is then released.
     */
    private void finishTest() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            DialogUtils.dismissDialog(activity, dialog, "cameraTestDialog", null);
            if (AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) {
                if (!stopped) {
                    if (faceDetected) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new FaceDetectionResult(name, true, remainingMillis, faceDetected, faceCount));
                    } else {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new FaceDetectionResult(name, false, remainingMillis, faceDetected, faceCount));
                    }
                    // Only the legacy path sets camera; the CameraSource and Fotoapparat paths are
                    // shut down just below.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    cameraPreview.stopCamera();
                    try {
                        // Errors while releasing are printed and ignored, so the vibration and the
                        // callback still run.
                        if (cameraSource != null) {
                            cameraSource.release();
                        }
                        if(fotoapparat != null) {
                            fotoapparat.stop();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    vibrator.vibrate(100);
                    callback.onFinished();
                }
            } else {
                ((BaseActivity) activity).redirectToSplash();
            }
        }
    }

    /**
     * Nulls both timers after cancelling them, which handleFaceFound reads as the test having
     * stopped.
     */
    private void stopTimers() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }

        if (counterTimer != null) {
            counterTimer.cancel();
            counterTimer = null;
        }
    }

    /**
     * Factory handed to MultiProcessor; each new face gets a fresh FaceTracker.
     */
    private class FaceTrackerFactory implements MultiProcessor.Factory<Face> {

        @Override
        public Tracker<Face> create(Face face) {
            return createTracker(face);
        }

        public Tracker<Face> createTracker(Face face) {
            return new FaceTracker(graphicOverlay);
        }
    }

    /**
     * Per-face tracker that forwards new and updated faces to the outer test's shared state.
     */
    private class FaceTracker extends Tracker<Face> {
        FaceTracker(GraphicOverlay graphicOverlay) {
        }

        @Override
        public void onNewItem(int faceId, Face item) {
            handleFaceFound(faceId, item);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face item) {
            handleFaceUpdated(detectionResults, item);
        }

        /**
         * Reports exactly one face per new item, however many are in view.
         */
        public void handleFaceFound(int faceId, Face item) {
            faceDetected = true;
            faceCount = 1;
            updateBorder(true);
            // The elapsed-time check and the finish run on the UI thread. Once stopTimers has
            // nulled countdown, the countdown != null check makes any later posted run do nothing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (countdown != null && (7000 - remainingMillis) > 1000) {
                        finishTest();
                        faceDetector.release();
                        stopTimers();
                    }
                }
            });
        }

        /**
         * Updates keep the border green but never end the test; only a new item can.
         */
        public void handleFaceUpdated(Detector.Detections<Face> detectionResults, Face item) {
            faceDetected = true;
            updateBorder(true);
        }
    }
}

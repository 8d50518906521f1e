/*
 * Shared state for the camera-based checks: the legacy Camera handle and its parameters, flash and
 * face counters, the dialog and preview views, and the Fotoapparat views used as an alternative
 * preview. Subclasses implement startTest and fill whichever fields their check needs. The static
 * currentTestName lets a pending face check be closed from outside any instance.
 */
package com.telnovo.app.tests.cameratest;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.android.gms.vision.CameraSource;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.telemetry.FaceDetectionResult;
import com.telnovo.app.tests.GraphicOverlay;
import com.telnovo.app.tests.speaker.BaseTest;
import com.telnovo.app.tests.quickTest.helpClasses.CameraSourcePreviewQuickTest;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.facedetector.view.CameraOverlayLayout;
import io.fotoapparat.facedetector.view.RectanglesView;
import io.fotoapparat.view.CameraView;

public abstract class CameraTestBase extends BaseTest {

    /**
     * Static, so it holds the name of the most recently started face check across all instances;
     * submitPendingResult reads it and then clears it.
     */
    public static String currentTestName;

    // camera variables
    protected boolean flashOn;
    protected Camera camera;
    protected Camera.Parameters cameraParameters;
    protected int flashCount;
    protected int faceCount;
    protected boolean faceDetected = false;
    protected CameraSource cameraSource = null;
    protected CameraSourcePreviewQuickTest cameraPreview;
    protected GraphicOverlay graphicOverlay;
    protected Dialog dialog;
    protected RelativeLayout topLayout;

    // face detection
    protected Fotoapparat fotoapparat;
    protected RectanglesView rectanglesView;
    protected SurfaceView surfaceView;
    protected CameraView cameraView;
    protected CameraOverlayLayout overlayLayout;

    public CameraTestBase(Activity activity, String name, String category, boolean executeAutomatically, Vibrator vibrator, TestCallback callback) {
        super(activity, name, category, executeAutomatically, vibrator, callback);
    }

    /**
     * Records a failed FaceDetectionResult with zero time and zero faces for the pending name,
     * then clears the name so a second call records nothing. While a name is pending, the
     * registry's current test must be non-null.
     */
    public static void submitPendingResult() {
        if (currentTestName != null) {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(new FaceDetectionResult(currentTestName, false, 0, false, 0));
        }
        currentTestName = null;
    }

    public io.fotoapparat.Fotoapparat getFotoapparat() {
        return fotoapparat;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /** Runs the camera or flash check. */
    public abstract void startTest();
}

/*
 * Stand-in for Fotoapparat (io.fotoapparat, not served), the camera library of the app's camera tests:
 * start() opens the camera at the selected lens position through the platform camera API, shows its
 * preview in the CameraView and, with a FaceDetectorProcessor, passes on the faces that the camera's face
 * detection reports; stop() releases the camera. Build it with Fotoapparat.with(context).
 */
package io.fotoapparat;

import android.content.Context;
import android.hardware.Camera;

import io.fotoapparat.facedetector.Rectangle;
import io.fotoapparat.facedetector.processor.FaceDetectorProcessor;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.view.CameraView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fotoapparat {
    private final CameraView cameraView;
    private final SelectorFunction<Collection<LensPosition>, LensPosition> lensPositionSelector;
    private final FaceDetectorProcessor frameProcessor;
    private Camera camera;

    Fotoapparat(FotoapparatBuilder builder) {
        cameraView = builder.cameraView;
        lensPositionSelector = builder.lensPositionSelector;
        frameProcessor = builder.frameProcessor;
    }

    public static FotoapparatBuilder with(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context is null.");
        }
        return new FotoapparatBuilder(context);
    }

    /**
     * Opens the camera synchronously on the caller's thread, unlike Fotoapparat, which runs camera
     * work on its own background thread, so failures here throw straight to the caller.
     */
    public synchronized void start() {
        if (camera != null) {
            throw new IllegalStateException("Camera is already started!");
        }
        Map<LensPosition, Integer> cameras = new LinkedHashMap<>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            LensPosition position = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? LensPosition.FRONT : LensPosition.BACK;
            if (!cameras.containsKey(position)) {
                cameras.put(position, id);
            }
        }
        LensPosition selected = lensPositionSelector == null
                ? (cameras.isEmpty() ? null : cameras.keySet().iterator().next())
                : lensPositionSelector.select(cameras.keySet());
        if (selected == null) {
            throw new IllegalStateException("No camera at the selected lens position");
        }
        camera = Camera.open(cameras.get(selected));
        try {
            if (cameraView != null) {
                camera.setPreviewDisplay(cameraView.getSurfaceView().getHolder());
            }
        } catch (IOException e) {
            camera.release();
            camera = null;
            throw new IllegalStateException("Camera preview could not start", e);
        }
        camera.startPreview();
        // Faces come only from the camera's own face detection, so none arrive when it reports
        // zero detectable faces; Fotoapparat's face detector analyses the preview frames itself.
        if (frameProcessor != null && camera.getParameters().getMaxNumDetectedFaces() > 0) {
            camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera c) {
                    // Camera face rectangles run from -1000 to 1000 on both axes.
                    List<Rectangle> rectangles = new ArrayList<>();
                    for (Camera.Face face : faces) {
                        rectangles.add(new Rectangle((face.rect.left + 1000) / 2000f, (face.rect.top + 1000) / 2000f,
                                face.rect.width() / 2000f, face.rect.height() / 2000f));
                    }
                    frameProcessor.onFaces(rectangles);
                }
            });
            camera.startFaceDetection();
        }
    }

    public synchronized void stop() {
        if (camera == null) {
            throw new IllegalStateException("Camera is not started!");
        }
        camera.setFaceDetectionListener(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}

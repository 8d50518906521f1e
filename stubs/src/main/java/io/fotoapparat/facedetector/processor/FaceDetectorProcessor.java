/*
 * Stand-in for Fotoapparat facedetector's (not served) face-detecting frame processor. Given to a
 * Fotoapparat, it gets the faces the camera finds in its preview and tells its listener, on the main
 * thread, as rectangles in parts of the preview.
 */
package io.fotoapparat.facedetector.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fotoapparat.facedetector.Rectangle;

import java.util.List;

public class FaceDetectorProcessor {

    public interface OnFacesDetectedListener {
        void onFacesDetected(List<Rectangle> faces);
    }

    private final OnFacesDetectedListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FaceDetectorProcessor(Builder builder) {
        listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Hands the faces found in one preview frame to the listener. */
    public void onFaces(final List<Rectangle> faces) {
        if (listener == null) {
            return;
        }
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onFacesDetected(faces);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private OnFacesDetectedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder listener(OnFacesDetectedListener listener) {
            this.listener = listener;
            return this;
        }

        public FaceDetectorProcessor build() {
            return new FaceDetectorProcessor(this);
        }
    }
}

/*
 * Stand-in for Fotoapparat's (io.fotoapparat, not served) builder: the preview view, the lens selector
 * and the frame processor of a Fotoapparat.
 */
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.facedetector.processor.FaceDetectorProcessor;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.view.CameraView;

import java.util.Collection;

public class FotoapparatBuilder {
    final Context context;
    CameraView cameraView;
    SelectorFunction<Collection<LensPosition>, LensPosition> lensPositionSelector;
    FaceDetectorProcessor frameProcessor;

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    public FotoapparatBuilder into(CameraView cameraView) {
        this.cameraView = cameraView;
        return this;
    }

    public FotoapparatBuilder lensPosition(SelectorFunction<Collection<LensPosition>, LensPosition> selector) {
        this.lensPositionSelector = selector;
        return this;
    }

    public FotoapparatBuilder frameProcessor(FaceDetectorProcessor processor) {
        this.frameProcessor = processor;
        return this;
    }

    public Fotoapparat build() {
        if (cameraView == null) {
            throw new IllegalStateException("CameraView is mandatory.");
        }
        return new Fotoapparat(this);
    }
}

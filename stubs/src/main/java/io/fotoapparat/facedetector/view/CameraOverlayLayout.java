/*
 * Stand-in for Fotoapparat facedetector's (not served) layout that lays its overlay children (such as
 * RectanglesView) over the camera preview.
 */
package io.fotoapparat.facedetector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraOverlayLayout extends FrameLayout {

    public CameraOverlayLayout(Context context) {
        super(context);
    }

    public CameraOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

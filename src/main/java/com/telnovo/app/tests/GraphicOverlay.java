package com.telnovo.app.tests;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which draws a set of overlay elements on a canvas. The scale from a reference
 * image size to the view size is computed on every draw.
 */
public class GraphicOverlay extends View {
    /**
     * Guards the reference size, rotation and element set between setters on other threads and
     * onDraw. The setters use postInvalidate so they can be called off the UI thread.
     */
    private final Object lock = new Object();
    private int referenceWidth;
    private int referenceHeight;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private int rotation = 0;//ROTATION_0
    private Set<OverlayElement> overlayElements = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clearElements() {
        synchronized (lock) {
            overlayElements.clear();
        }
        postInvalidate();
    }

    /**
     * Sets the reference image size and rotation used for scaling, then redraws.
     */
    public void setImageInfo(int reverenceWidth, int reverenceHeight, int rotation) {
        synchronized (lock) {
            this.referenceWidth = reverenceWidth;
            this.referenceHeight = reverenceHeight;
            this.rotation =
                    rotation;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // A zero reference size keeps the previous scale (1.0 at first) and avoids dividing by
            // zero. A 1080 px canvas over a 540 px reference gives scaleX 2.0.
            if ((referenceWidth != 0) && (referenceHeight != 0)) {
                scaleX = (float) canvas.getWidth() / (float) referenceWidth;
                scaleY = (float) canvas.getHeight() / (float) referenceHeight;
            }

            // Drawn under the lock so the set cannot change mid-iteration. HashSet gives no
            // drawing order.
            for (OverlayElement graphic : overlayElements) {
                graphic.draw(canvas);
            }
        }
    }

    public abstract static class OverlayElement {
        /**
         * Draw the graphic on the supplied canvas.
         *
         * @param canvas drawing canvas
         */
        public abstract void draw(Canvas canvas);
    }
}

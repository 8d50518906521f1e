/*
 * Hosts a camera preview surface and starts a CameraSource on it only when two conditions hold: a
 * source has been requested and the SurfaceView's surface exists. Setting a source raises the
 * request flag and the surface callback raises the ready flag. Both paths, and every onLayout
 * pass, call startIfReady, so whichever of them comes last triggers the start. After a start, an
 * attached overlay is given the preview size, swapped to match the orientation, and is cleared.
 * onLayout sizes the child from the preview size and the screen height.
 */
package com.telnovo.app.tests.quickTest.helpClasses;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.tests.GraphicOverlay;
import com.telnovo.app.tests.cameratest.CameraTestBase;

import java.io.IOException;

/**
 * Preview the camera image in the screen.
 */
public class CameraSourcePreviewQuickTest extends ViewGroup {

    /**
     * Kept so isPortraitMode can read the current orientation.
     */
    private Context context;
    private SurfaceView surfaceView;
    /**
     * Raised when a non-null source is assigned and lowered only after a successful start, so
     * later layout passes do not restart the camera; a failed start leaves it raised.
     */
    private boolean startRequested;
    /**
     * Follows the surface lifecycle; startIfReady waits for this flag before handing the holder to
     * the source.
     */
    private boolean surfaceReady;
    private CameraSource cameraSource;
    private GraphicOverlay graphicOverlay;

    public CameraSourcePreviewQuickTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startRequested = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Passing null stops the current source and leaves it unassigned. A non-null source starts now
     * if the surface is ready, or later from surfaceCreated or onLayout.
     */
    public void setCameraSource(CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            stopCamera();
        }
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    /**
     * The overlay is stored before the source so that the startIfReady call inside setCameraSource
     * already sees it and can size it.
     */
    public void setCameraSourceAndOverlay(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.graphicOverlay = overlay;
        setCameraSource(cameraSource);
    }

    /**
     * Stops the camera source preview.
     */
    public void stopCamera() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * For a 1280x720 preview, portrait gives the overlay 720 by 1280 and landscape gives 1280 by
     * 720. Any exception from the start or the overlay setup is caught here and reported through
     * CameraTestBase.submitPendingResult, so no IOException leaves this body.
     */
    private void startIfReady() throws IOException {
        if (startRequested && surfaceReady) {
            try {
                cameraSource.start(surfaceView.getHolder());
                if (graphicOverlay != null) {
                    Size size = cameraSource.getPreviewSize();
                    int min = Math.min(size.getWidth(), size.getHeight());
                    int max = Math.max(size.getWidth(), size.getHeight());
                    if (isPortraitMode()) {
                        // Swap width and height sizes when in portrait, since it will be rotated by
                        // 90 degrees
                        graphicOverlay.setImageInfo(min, max, cameraSource.getCameraFacing());
                    } else {
                        graphicOverlay.setImageInfo(max, min, cameraSource.getCameraFacing());
                    }
                    graphicOverlay.clearElements();
                }
                startRequested = false;
            } catch (Exception e) {
                CameraTestBase.submitPendingResult();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size used while there is no source or the source has no preview size yet.
        int width = 320;
        int height = 240;

        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when not in portrait
        if (!isPortraitMode()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        // Starts from the bounds the parent gave this view.
        int widthSurfaceView = right - left;
        int heightSurfaceView = bottom - top;

        int screenHeight =  Resources.getSystem().getDisplayMetrics().heightPixels;
        // When the screen is taller than this view, the height is kept and a width is derived from
        // the preview. Otherwise the height is capped at the screen height and the parent's width
        // is kept.
        if (screenHeight > heightSurfaceView) {
            // Computes the width that keeps the preview aspect ratio for this height.
            int ratio = height;
            // For a 640x480 preview in portrait and a view 1000 pixels high, this gives 480 *
            // (1000 / 640) = 750 pixels wide.
            widthSurfaceView = (int) (ratio * ((float) heightSurfaceView / width));
        } else {
            // Limits the height to the screen height.
            heightSurfaceView = screenHeight;
        }

        //Align the surface view to the top left
        for (int i = 0; i < getChildCount(); ++i) {
            // The constructor adds the surface view as a child, and every child is given the same
            // top-left box.
            getChildAt(i).layout(0, 0, widthSurfaceView, heightSurfaceView);
        }

        try {
            // Runs on every layout pass but does nothing unless a start is still pending and the
            // surface is ready.
            startIfReady();
        } catch (IOException e) {
            LoggingHelper.e("testm", "Could not start camera source.", e);
        }
        // These fields are changed directly after the child has already been laid out, so they do
        // not alter this pass and do not request a new layout.
        surfaceView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        surfaceView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    /**
     * Any orientation other than portrait or landscape is logged and treated as landscape.
     */
    private boolean isPortraitMode() {
        final int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        LoggingHelper.d("testm", "isPortraitMode returning false by default");
        return false;
    }

    /**
     * surfaceDestroyed only lowers the ready flag and does not stop the source; surfaceChanged
     * does nothing.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceReady = true;
            try {
                startIfReady();
            } catch (IOException e) {
                LoggingHelper.e("testm", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}

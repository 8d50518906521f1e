/*
 * Draws a dimmed overlay across the screen with a transparent spotlight cut out around an anchor,
 * using the shape and position from a SpotlightGeometry. refresh() and refreshWithBounds() replace
 * the geometry rather than changing it, then call invalidateSelf() so that draw() runs again with
 * the new geometry. The anchor view is held only through a WeakReference, so the drawable does not
 * keep it alive.
 */
package abbi.io.abbisdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public class SpotlightDrawable extends Drawable {
    /**
     * Black at alpha 200 of 255, so the dimmed area stays partly see-through.
     */
    private static final int overlayColor = Color.argb(200, 0, 0, 0);
    private final Paint clearPaint;
    private Bitmap bitmap;
    private SpotlightGeometry geometry;
    private Canvas bitmapCanvas;
    private WeakReference viewRef;

    public SpotlightDrawable(SpotlightGeometry geometry) {
        this.geometry = geometry;
        viewRef = new WeakReference(this.geometry.getAnchorView());
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR makes every pixel it paints fully transparent, so the shape drawn with this paint
        // erases a hole in the overlay.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void refresh() {
        if (geometry.getActivity() != null) {
            // Rebuilds from the anchor view's current location and size and the current screen
            // size; does nothing once the activity has been collected.
            this.geometry = new SpotlightGeometry(geometry.getActivity(), (View) viewRef.get());
            invalidateSelf();
        }
    }

    public void refreshWithBounds(RectF bounds) {
        if (geometry.getActivity() != null) {
            // Works like refresh, but the spotlight follows the given rect instead of the view's
            // own location and size.
            this.geometry = new SpotlightGeometry(geometry.getActivity(), (View) this.viewRef.get(), bounds);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // The offscreen bitmap is screen-sized and created on first draw, then reused until the screen size changes.
            if (bitmap == null || canvas == null || bitmap.getWidth() != geometry.getScreenWidth() || bitmap.getHeight() != geometry.getScreenHeight()) {
                // The old bitmap is recycled before it is replaced, so its pixel memory is
                // released at once.
                if (bitmap != null) bitmap.recycle();
                bitmap = Bitmap.createBitmap(geometry.getScreenWidth(), geometry.getScreenHeight(), Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
            }

            //clear the bitmap
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            //draw grey out areas
            bitmapCanvas.drawColor(overlayColor);

            //draws the spotlight
            geometry.draw(bitmapCanvas, clearPaint);
            // The hole is cut on the offscreen bitmap because CLEAR on the target canvas would
            // also wipe what is already drawn beneath; only the finished overlay is drawn onto the
            // canvas at the origin.
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            // Any failure is logged and the frame is skipped instead of throwing out of draw.
            SdkLog.logError("Draw spotlight error: %s", e.getMessage());
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Translucent because the overlay is partly transparent and the spotlight fully so.
        return PixelFormat.TRANSLUCENT;
    }

}

/*
 * Holds the SDK logo bitmap from the assets cache together with a position and a mode, and moves
 * that position through absolute setters and relative moveX/moveY offsets.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Capture icon
 */
public class CaptureImage {
    Context context;
    Bitmap img;
    Point pos;
    int mode;

    public CaptureImage(Context context, int size, Point pos, int mode) {

        this.mode = mode;
        this.context = context;
        // The caller's Point is kept, not copied, so setX, setY and the move methods change that
        // same object.
        this.pos = pos;
        img =   AssetsCache.getInstance().getAsset(AssetUrls.logoUrl);
        if (img == null){
            SdkLog.logError("Failed to load capture-image.");
        }
    }

    public int getWidth() {
        return img.getWidth();
    }

    public void setX(int x) {
        pos.x = x;
    }

    public int getHeight() {
        return img.getHeight();
    }

    public void setY(int y) {
        pos.y = y;
    }

    public int getX() {
        return pos.x;
    }

    public void moveY(int y) {
        pos.y += y;
    }

    public int getY() {
        return pos.y;
    }

    public void moveX(int x) {
        pos.x += x;
    }

    public int getMode() {
         return mode;
     }
}

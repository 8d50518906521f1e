/*
 * Small drawable utilities: a ratio of zero bytes in a bitmap, and tinting toolbar navigation and
 * menu icons with a colour filter.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.nio.ByteBuffer;

public class DrawableHelper {

    /**
     * Copies the raw pixel bytes and returns zero bytes divided by all bytes, or 0 for a null
     * bitmap. It counts bytes, not pixels: if 2 of 4 bytes are zero the result is 0.5.
     */
    public static float blackPixelRatio(Bitmap bmp){
        if(bmp == null) return 0.0f;

        // The buffer must hold height times row stride bytes, or copyPixelsToBuffer fails.
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getHeight() * bmp.getRowBytes());
        bmp.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();

        int zeros = 0;
        for(byte b : array){
            if(b == 0){
                zeros++;
            }
        }
        float ratio = ((float)zeros)/array.length;

        return ratio;
    }

    public static void tintNavigationIcon(Context context, Toolbar toolbar, int drawableId, int colorId){
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same resource.
            drawable.mutate();
            try {
                drawable.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e){
                // If colorId is not a colour resource, the value is used directly as an ARGB
                // colour.
                drawable.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
            }
        }
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * Tints like tintNavigationIcon and returns the tinted drawable even when there is no menu
     * item to set it on.
     */
    public static Drawable tintMenuIcon(Context context, MenuItem menuItem, int drawableId, int colorId){
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable != null) {
            drawable.mutate();
            try {
                drawable.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e){
                drawable.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
            }
            if (menuItem != null) {
                menuItem.setIcon(drawable);
            }
        }
        return drawable;
    }
}

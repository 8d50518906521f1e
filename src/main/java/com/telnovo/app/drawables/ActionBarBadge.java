/*
 * Replaces a menu item's icon with a drawable that paints the original icon, then a
 * BadgeDrawableBuilder badge over its top-right quarter, then the count in white centred on that
 * badge. The item's condensed title holds the same count as text while the badge shows. clear
 * unwraps only a BadgedIcon that show installed and resets that title.
 */
package com.telnovo.app.drawables;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * Shows a count over an action-bar item's icon: the icon with a round badge (from
 * BadgeDrawableBuilder) in its top corner holding the number.
 */
public class ActionBarBadge {

    /**
     * Each constant pairs the colour passed to the builder as the normal colour with the one
     * passed as the pressed colour.
     */
    public enum BadgeColor {
        RED(Color.RED, Color.rgb(183, 28, 28)),
        BLUE(Color.BLUE, Color.rgb(13, 71, 161));

        final int normal;
        final int pressed;

        BadgeColor(int normal, int pressed) {
            this.normal = normal;
            this.pressed = pressed;
        }
    }

    public static void show(Activity activity, MenuItem item, Drawable icon, BadgeColor color, int count) {
        // With no item or no icon nothing is built and the item is left untouched.
        if (item == null || icon == null) {
            return;
        }
        Drawable badge = new BadgeDrawableBuilder()
                .setNormalColor(color.normal)
                .setPressedColor(color.pressed)
                .build(activity);
        item.setIcon(new BadgedIcon(icon, badge, count));
        // The condensed title carries the full count, so 150 gives "150" here while the badge
        // shows "99+".
        item.setTitleCondensed(String.valueOf(count));
    }

    /** Puts the item's plain icon back. */
    public static void clear(MenuItem item) {
        // Any other icon, and the title, are left as they are.
        if (item != null && item.getIcon() instanceof BadgedIcon) {
            item.setIcon(((BadgedIcon) item.getIcon()).icon);
            item.setTitleCondensed(null);
        }
    }

    /**
     * Its size comes from the wrapped icon, and alpha and colour filter reach only that icon, not
     * the badge or the text.
     */
    static class BadgedIcon extends Drawable {
        final Drawable icon;
        private final Drawable badge;
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgedIcon(Drawable icon, Drawable badge, int count) {
            this.icon = icon;
            this.badge = badge;
            // Counts above 99 are capped in the text: 42 shows "42", 150 shows "99+".
            this.text = count > 99 ? "99+" : String.valueOf(count);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public int getIntrinsicWidth() {
            return icon.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return icon.getIntrinsicHeight();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            icon.setBounds(bounds);
            // The badge is a square half the icon's width: bounds 0,0,48,48 give size 24, a badge
            // at 24,0 to 48,24, and text size 16.8.
            int size = bounds.width() / 2;
            badge.setBounds(bounds.right - size, bounds.top, bounds.right, bounds.top + size);
            paint.setTextSize(size * 0.7f);
        }

        @Override
        public void draw(Canvas canvas) {
            icon.draw(canvas);
            badge.draw(canvas);
            Rect b = badge.getBounds();
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down until the glyphs sit centred on the badge's middle.
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            icon.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            icon.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

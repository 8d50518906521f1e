/*
 * Draws a rounded-rectangle speech bubble whose shape is a cached Path, optionally with a
 * triangular pointer aimed at an anchor point. setArrow stores the pointer direction, size and
 * anchor, and, like onBoundsChange, calls updatePath, which rebuilds the path from the current
 * bounds. draw only paints that path, so the path must be rebuilt whenever the bounds or the arrow
 * settings change. The body is the bounds shrunk on every side by the arrow size, and the pointer
 * is drawn out into that margin until it touches the outer bounds edge. getOutline reports only
 * the shrunk rounded rectangle, so the pointer is not part of the outline.
 */
package abbi.io.abbisdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

class BubbleDrawable extends Drawable {

    /**
     * Scratch point reused on each rebuild; adjustArrow overwrites it from the anchor before every
     * use.
     */
    private final Point arrowPoint = new Point();
    private final Path path;
    private final Rect outlineRect = new Rect();

    private final float radius;
    private final float ratio;
    private final Paint fillPaint;
    private final Paint strokePaint;
    private Point anchor;
    private final RectF roundRect;

    private Bubble.ArrowDirection arrowDirection;

    /**
     * inset holds the raw size passed to setArrow and is the margin left free on each side for the
     * pointer; arrowSize is the notch half-width, which is the raw size divided by ratio.
     */
    private int inset = 0;
    private int arrowSize = 0;


    public BubbleDrawable(Context context, Bubble.BubbleStyle bubbleStyle) {
        this.radius = bubbleStyle.cornerRadius;
        final int background = bubbleStyle.backgroundColor;

        // A zero color creates no fill paint, in which case draw paints nothing and getAlpha
        // reports 0.
        if (background != 0) {
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.fillPaint.setColor(background);
            this.fillPaint.setStyle(Paint.Style.FILL);
        } else {
            this.fillPaint = null;
        }

        this.strokePaint = null;
        this.ratio = 1.4f;
        this.roundRect = new RectF();
        this.path = new Path();
    }

    /**
     * Moves the point onto the nearest edge of the rectangle, axis by axis, when it lies outside
     * it.
     */
    private static void clampPoint(int left, int top, int right, int bottom, Point secondaryPoint) {
        if (secondaryPoint.y < top)
            secondaryPoint.y = top;
        else if (secondaryPoint.y > bottom)
            secondaryPoint.y = bottom;

        if (secondaryPoint.x < left)
            secondaryPoint.x = left;
        if (secondaryPoint.x > right)
            secondaryPoint.x = right;
    }

    /**
     * Copies the anchor into arrowPoint and decides whether the pointer is shown. For LEFT/RIGHT
     * the anchor y must lie within top..bottom, and for TOP/BOTTOM the anchor x must lie within
     * left..right; otherwise the result is false. An in-range coordinate is pulled back so the
     * notch stays between the safe limits that keep it off the rounded corners, because buildPath
     * places the notch at that coordinate plus left or top. Example: left 14, right 186 and radius
     * 8 give safeRight 178; with arrowSize 10, an anchor x of 170 gives 170+14+10 = 194 > 178, so
     * x becomes 178-10-14 = 154 and the tip sits at 168.
     */
    private static boolean adjustArrow(int left, int top, int right, int bottom, float safeBottom, float safeRight, float safeTop, float safeLeft, Point arrowPoint, Point anchor, Bubble.ArrowDirection arrowDirection, int arrowSize) {
        arrowPoint.set(anchor.x, anchor.y);
        boolean arrowVisible = true;
        if (arrowDirection == Bubble.ArrowDirection.RIGHT || arrowDirection == Bubble.ArrowDirection.LEFT) {
            if (arrowPoint.y >= top && arrowPoint.y <= bottom) {
                if (arrowPoint.y + top + arrowSize > safeBottom) {
                    arrowPoint.y = (int) (safeBottom - arrowSize - top);
                } else if (arrowPoint.y + top - arrowSize < safeTop) {
                    arrowPoint.y = (int) (safeTop + arrowSize - top);
                }
            } else arrowVisible = false;
        } else {
            if (arrowPoint.x >= left && arrowPoint.x <= right) {
                if (arrowPoint.x >= left && arrowPoint.x <= right) {
                    if (arrowPoint.x + left + arrowSize > safeRight) {
                        arrowPoint.x = (int) (safeRight - arrowSize - left);
                    } else if (arrowPoint.x + left - arrowSize < safeLeft) {
                        arrowPoint.x = (int) (safeLeft + arrowSize - left);
                    }
                }
            } else arrowVisible = false;
        }

        return arrowVisible;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * The new size is compared with inset, which holds the previous raw size, and the anchor is
     * compared by value, so repeated identical calls do not rebuild the path. Example: size 28
     * gives inset 28 and a notch half-width of 20. The anchor is copied, so later changes to the
     * caller's Point have no effect. With empty bounds, the rebuild waits for onBoundsChange.
     */
    public void setArrow(Bubble.ArrowDirection arrowDirection, int arrowSize, @Nullable Point anchor) {
        if (arrowDirection != this.arrowDirection || arrowSize != this.inset || !BubbleUtils.objectsEqual(this.anchor, anchor)) {
            this.arrowDirection = arrowDirection;
            this.inset = arrowSize;
            this.arrowSize = (int) (arrowSize / this.ratio);
            if (anchor != null) this.anchor = new Point(anchor);
            else this.anchor = null;

            if (!this.getBounds().isEmpty()) {
                this.updatePath(this.getBounds());
                this.invalidateSelf();
            }
        }
    }

    /**
     * Traces the outline clockwise from the top-left corner, using quadratic curves for the
     * corners, and inserts a three-point notch into exactly one edge when the arrow is visible.
     * The notch base sits on the body edge and its tip reaches the outer bounds edge. Direction
     * BOTTOM puts the notch on the top edge, LEFT on the right edge, TOP on the bottom edge and
     * RIGHT on the left edge.
     */
    private void buildPath(Rect bounds, int left, int top, int right, int bottom, float safeBottom, float safeRight, float safeTop, float safeLeft) {
        boolean arrowVisible = adjustArrow(left, top, right, bottom, safeBottom, safeRight, safeTop, safeLeft, this.arrowPoint, this.anchor, this.arrowDirection, this.arrowSize);
        // Clamping after adjustArrow keeps the point inside the body rectangle even when the
        // adjusted values would leave it.
        clampPoint(left, top, right, bottom, this.arrowPoint);
        this.path.reset();
        this.path.moveTo(left + this.radius, top);
        if (arrowVisible && this.arrowDirection == Bubble.ArrowDirection.BOTTOM) {
            this.path.lineTo(this.arrowPoint.x + left - this.arrowSize, top);
            this.path.lineTo(this.arrowPoint.x + left, bounds.top);
            this.path.lineTo(this.arrowPoint.x + left + this.arrowSize, top);
        }

        this.path.lineTo(right - this.radius, top);
        this.path.quadTo(right, top, right, top + this.radius);
        if (arrowVisible && this.arrowDirection == Bubble.ArrowDirection.LEFT) {
            this.path.lineTo(right, this.arrowPoint.y + top - this.arrowSize);
            this.path.lineTo(bounds.right, this.arrowPoint.y + top);
            this.path.lineTo(right, this.arrowPoint.y + top + this.arrowSize);
        }

        this.path.lineTo(right, bottom - this.radius);
        this.path.quadTo(right, bottom, right - this.radius, bottom);
        if (arrowVisible && this.arrowDirection == Bubble.ArrowDirection.TOP) {
            this.path.lineTo(this.arrowPoint.x + left + this.arrowSize, bottom);
            this.path.lineTo(this.arrowPoint.x + left, bounds.bottom);
            this.path.lineTo(this.arrowPoint.x + left - this.arrowSize, bottom);
        }

        this.path.lineTo(left + this.radius, bottom);
        this.path.quadTo(left, bottom, left, bottom - this.radius);
        if (arrowVisible && this.arrowDirection == Bubble.ArrowDirection.RIGHT) {
            this.path.lineTo(left, this.arrowPoint.y + top + this.arrowSize);
            this.path.lineTo(bounds.left, this.arrowPoint.y + top);
            this.path.lineTo(left, this.arrowPoint.y + top - this.arrowSize);
        }

        this.path.lineTo(left, top + this.radius);
        this.path.quadTo(left, top, left + this.radius, top);
    }

    /**
     * Shrinks the bounds by inset to get the body, and derives safe limits one corner radius
     * inside each body edge for adjustArrow. Unless both an anchor and a direction are set, the
     * path becomes a plain rounded rectangle of the body.
     */
    void updatePath(Rect bounds) {
        int left = bounds.left + this.inset;
        int top = bounds.top + this.inset;
        int right = bounds.right - this.inset;
        int bottom = bounds.bottom - this.inset;
        float safeBottom = (float) bottom - this.radius;
        float safeRight = (float) right - this.radius;
        float safeTop = (float) top + this.radius;
        float safeLeft = (float) left + this.radius;
        if (this.anchor != null && this.arrowDirection != null) {
            this.buildPath(bounds, left, top, right, bottom, safeBottom, safeRight, safeTop, safeLeft);
        } else {
            this.roundRect.set(left, top, right, bottom);
            this.path.reset();
            this.path.addRoundRect(this.roundRect, this.radius, this.radius, Path.Direction.CW);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn before the stroke, so a stroke would sit on top of it.
        if (this.fillPaint != null) {
            canvas.drawPath(this.path, this.fillPaint);
        }

        if (this.strokePaint != null) {
            canvas.drawPath(this.path, this.strokePaint);
        }

    }

    @Override
    public int getAlpha() {
        return this.fillPaint != null ? this.fillPaint.getAlpha() : 0;
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.fillPaint != null) {
            this.fillPaint.setAlpha(alpha);
        }
        if (this.strokePaint != null) {
            this.strokePaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the corners and the area around the pointer stay
        // transparent.
        return -3;
    }

    @Override
    @TargetApi(21)
    public void getOutline(Outline outline) {
        // The outline is the body rectangle with the same corner radius and leaves out the
        // pointer. When the fill alpha is below 255, or no fill exists so that getAlpha returns 0,
        // the outline alpha is set to 0.
        this.copyBounds(this.outlineRect);
        outlineRect.inset(this.inset, this.inset);
        outline.setRoundRect(this.outlineRect, this.getRadius());
        if (this.getAlpha() < 255) {
            outline.setAlpha(0.0F);
        }

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The new bounds remain the base for the notch tip, while the body is recomputed inside
        // them.
        this.updatePath(bounds);
    }
}

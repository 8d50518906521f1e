/*
 * Works out, from the screen size and an anchor (a view's window location or a given rect),
 * whether the spotlight is a rounded rectangle or a circle, together with its padding, center and
 * radius, and then draws that shape. The constructors compute everything once and store it in
 * final fields; only anchorTop can change afterwards. The compute methods read fields, so each
 * must run after the fields it uses are set. The activity is held weakly and read back through
 * getActivity().
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/*
  Determines whether the spotlight should be rectangular or circular, its size and its position.

  The factors which go into the spotlight being drawn:
  * Screen size
  * Anchor view size
  * Anchor view location
 */
public final class SpotlightGeometry {
    private final int screenWidth;
    private final int screenHeight;
    private final int anchorWidth;
    private final int anchorHeight;
    private final int anchorLeft;
    private final Point center;
    private final boolean isRectangular;
    private final int spotPadding;
    private final int minRadius;
    private final View anchorView;
    private final RectF bounds;
    private final int circleRadius;
    private WeakReference activityRef;
    private int anchorTop;

    public SpotlightGeometry(Activity activity, View anchorView) {
        activityRef = new WeakReference(activity);
        ViewGroup decor = ViewUtils.getDecorView(activity);
        screenWidth = decor.getWidth();
        screenHeight = decor.getHeight();
        this.anchorView = anchorView;
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        anchorLeft = location[0];
        // The window y coordinate is passed through ViewUtils.getYRelativeToWindow before it is
        // stored as the top.
        anchorTop = ViewUtils.getYRelativeToWindow(location[1]);
        anchorWidth = anchorView.getWidth();
        anchorHeight = anchorView.getHeight();
        minRadius = ViewUtils.dpToPx(8);
        // computeRectMode reads the screen and anchor sizes, and computePadding reads minRadius,
        // so all of these are assigned first; an unassigned final int reads as 0.
        isRectangular = computeRectMode();
        center = new Point(anchorLeft + anchorWidth / 2, anchorTop + anchorHeight / 2);
        spotPadding = computePadding();
        // Bounds are the unpadded anchor rect, and computeCircleRadius reads this.bounds, so the
        // radius must come after it.
        bounds = computeBounds();
        circleRadius = computeCircleRadius();
    }

    public SpotlightGeometry(Activity activity, View anchorView, RectF bounds) {
        activityRef = new WeakReference(activity);
        this.anchorView = anchorView;

        anchorLeft = (int) bounds.left;
        anchorTop = ViewUtils.getYRelativeToWindow((int) bounds.top);
        anchorWidth = (int) bounds.width();
        anchorHeight = (int) bounds.height();
        minRadius = ViewUtils.dpToPx(8);

        // The screen size must be known before computeRectMode below.
        ViewGroup decor = ViewUtils.getDecorView(activity);
        screenWidth = decor.getWidth();
        screenHeight = decor.getHeight();

        isRectangular = computeRectMode();
        center = new Point(anchorLeft + anchorWidth / 2, anchorTop + anchorHeight / 2);
        spotPadding = computePadding();
        // The argument rect only feeds the anchor fields above; the stored bounds are rebuilt from
        // them, with the top adjusted by getYRelativeToWindow.
        this.bounds = computeBounds();
        circleRadius = computeCircleRadius();
    }

    private final int computePadding() {
        int trimmedEdge = anchorWidth > anchorHeight ? anchorHeight : anchorWidth;
        // One twentieth of the shorter side, but never below minRadius: a 400x600 anchor gives 20,
        // and a 300x100 anchor gives 5, which is raised to minRadius.
        int padding = trimmedEdge / 20;
        if (padding < minRadius) {
            padding = minRadius;
        }

        return padding;
    }

    private boolean computeRectMode() {
        int picSize = (anchorWidth + anchorHeight) / 2;
        boolean rectMode;
        // Integer division comes first: on a 1080x1920 screen the limit is 1080 / 10 * 4 = 432, so
        // an anchor averaging more than 432 pixels per side is always rectangular.
        if (picSize > (screenHeight > screenWidth ? screenWidth : screenHeight) / 10 * 4) {
            rectMode = true;
        } else {
            rectMode = picSize >= ViewUtils.dpToPx(40);
            // An anchor whose sides are within 20% of each other is treated as near-square and
            // drawn as a circle: 120x110 becomes a circle, while 200x100 stays rectangular only if
            // its 150 average reaches dpToPx(40).
            if ((anchorWidth * 1.2 > anchorHeight && anchorHeight > anchorWidth * 0.8) || (anchorHeight * 1.2 > anchorWidth && anchorWidth > anchorHeight * 0.8)) {
                rectMode = false;
            }
        }

        return rectMode;
    }

    private int computeCircleRadius() {
        RectF b = this.bounds;
        int halfBoundsWidth = (int) b.width() / 2;
        int halfBoundsHeight = (int) b.height() / 2;
        int dimension = Math.max(halfBoundsWidth, halfBoundsHeight);
        // Works out to sqrt(2) times the larger half-side, so the circle reaches the corners of a
        // square built on that side; for 200x100 bounds the dimension is 100 and the radius 141.
        return (int) ((Math.sqrt(2) / 2.0) * dimension * 2.0);
    }

    private RectF computeBounds() {
        return new RectF(anchorLeft, anchorTop, anchorLeft + anchorWidth, anchorTop + anchorHeight);
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setCornerRadius(int newTop) {
        // Only anchorTop changes here; bounds, center and circleRadius keep the values computed at
        // construction, while the rectangle drawn by draw() and getAnchorBottom() use the new top.
        anchorTop = newTop;
    }

    public void draw(Canvas canvas, Paint clearPaint) {
        if (isRectangular()) {
            // Padding is added on an axis only when it fits on both sides of that axis; for
            // example, with anchorLeft 4 and spotPadding 16 the left edge would be negative, so
            // neither horizontal side is padded.
            boolean pad = anchorLeft - spotPadding > 0 && anchorLeft + spotPadding + anchorWidth < screenWidth;
            boolean padH = anchorTop - spotPadding > 0 && anchorTop + spotPadding + anchorHeight < screenHeight;

            //padding realized in radius + computed bounds
            int left = pad ? anchorLeft - spotPadding : anchorLeft;
            // The clamps keep an anchor that starts off-screen from producing a negative edge.
            if (left < 0) {
                left = 0;
            }

            int top = padH ? anchorTop - spotPadding : anchorTop;
            if (top < 0) {
                top = 0;
            }

            int right = pad ? anchorLeft + anchorWidth + spotPadding : anchorLeft + anchorWidth;
            int bottom = padH ? anchorTop + anchorHeight + spotPadding : anchorTop + anchorHeight;
            canvas.drawRoundRect(new RectF(left, top, right, bottom), minRadius, minRadius, clearPaint);
            SdkLog.logDebug("Spotlight: Left: " + left + "; Top: " + top + "; Right: " + right + "; Bottom: " + bottom);
        } else {
            // Half the padding is added to the radius that already covers the bounds' corners.
            int w = circleRadius + spotPadding / 2;
            canvas.drawCircle(center.x, center.y, w, clearPaint);
        }
    }

    public boolean isRectangular() {
        return isRectangular;
    }

    public int getAnchorBottom() {
        return anchorTop + anchorHeight;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public int getAnchorWidth() {
        return anchorWidth;
    }

    public int getAnchorHeight() {
        return anchorHeight;
    }

    public int getAnchorTop() {
        return anchorTop;
    }

    public int getAnchorLeft() {
        return anchorLeft;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public Activity getActivity() {
        // Returns null once the activity has been collected.
        return activityRef != null ? (Activity) activityRef.get() : null;
    }
}

package abbi.io.abbisdk;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells taps from drags using the system touch slop, and updates ImpressionTracker eligibility to
 * match.
 */
public class TouchSlopTracker {

    private boolean isDragging = false;
    private float downX = 0;
    private float downY = 0;
    private int touchSlop;

    TouchSlopTracker() {
        this.touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
    }

    private float getDeltaX(MotionEvent event) {
        return Math.abs(event.getRawX() - downX);
    }

    private float getDeltaY(MotionEvent event) {
        return Math.abs(event.getRawY() - downY);
    }

    void onTouchEvent(MotionEvent event) throws Exception {
        // Uses the masked action, so secondary pointer downs and ups are not taken as ACTION_DOWN
        // or ACTION_UP.
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_UP:
                // isDragging is reset on ACTION_UP and ACTION_DOWN. A drag's end leaves eligibility as set.
                if (!isDragging) {
                    // on touch up - if we were not dragging - clear eligibility, user is stationary.
                    ImpressionTracker.getInstance().clearNextEligibleTime();
                } else {
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // raw coordinates, to match the deltas measured on move
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                isDragging = false;
                // on touch down clear eligibility.
                ImpressionTracker.getInstance().clearNextEligibleTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Only moves after the slop is crossed push the eligible time. The crossing
                    // move itself just sets the flag.
                    ImpressionTracker.getInstance().setNextEligibleTime(2);
                } else {
                    float deltaX = getDeltaX(event);
                    float deltaY = getDeltaY(event);
                    // Each axis is checked alone. With a slop of 24, a 25 px move on one axis
                    // starts a drag, but a 20,20 diagonal does not.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        isDragging = true;
                    }
                }
        }
    }
}

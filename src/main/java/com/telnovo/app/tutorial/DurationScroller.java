package com.telnovo.app.tutorial;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    // All durations are multiplied with this
    private double durationFactor = 1.0;

    /**
     * Sole constructor
     */
    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set durationFactor.
     *
     * @param newFactor,
     *            positive values greater than 1 to increase duration time
     */
    public void setDurationFactor(double newFactor) {
        this.durationFactor = newFactor;
    }

    /**
     * Scroller method override
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Durations scale linearly. For example, a 200 ms scroll with factor 6 runs 1200 ms, and
        // the product is truncated to int.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}

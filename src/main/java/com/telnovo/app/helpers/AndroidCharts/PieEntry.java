package com.telnovo.app.helpers.AndroidCharts;

/**
 * A slice as a PieView draws it: where its arc starts and how wide it is, in degrees clockwise from
 * the top.
 */
public class PieEntry {

    private final PieSlice slice;
    private final float startAngle;
    private final float sweepAngle;

    PieEntry(PieSlice slice, float startAngle, float sweepAngle) {
        this.slice = slice;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public PieSlice getSlice() {
        return slice;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    /** The slice's share of the whole pie, 0 to 100. */
    public int getPercent() {
        return Math.round(sweepAngle / 3.6f);
    }

    boolean contains(float angle) {
        return angle >= startAngle && angle < startAngle + sweepAngle;
    }
}

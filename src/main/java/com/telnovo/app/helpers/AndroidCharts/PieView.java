/*
 * Draws a pie chart whose state is the entries that setDate builds and the entry last tapped.
 * setDate turns the slices into contiguous angles; onDraw paints each entry as a wedge clockwise
 * from the top, with the tapped one pushed outward and a percent label placed on its middle line.
 * onTouchEvent turns a finger-up point into the same angle frame, finds the entry that holds it,
 * redraws, and tells the listener.
 */
package com.telnovo.app.helpers.AndroidCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: each slice's arc is its value's share of the sum of all values. A tap reports the
 * slice under the finger; with animate-on-touch the tapped slice is drawn pulled out of the pie.
 */
public class PieView extends View {

    public interface OnPieClickListener {
        void onPieClick(PieEntry pieEntry);
    }

    /**
     * Entries keep slice order, and their arcs run end to end from 0 to 360 degrees.
     */
    private final List<PieEntry> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnPieClickListener listener;
    private boolean animateOnTouch = true;
    private boolean showPercentLabel = true;
    /**
     * Cleared by setDate, so a new set of slices starts with no wedge pulled out.
     */
    private PieEntry selected;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the slices; slices of value 0 or less get no arc. */
    public void setDate(List<PieSlice> slices) {
        entries.clear();
        selected = null;
        float total = 0;
        for (PieSlice slice : slices) {
            // Only positive values count: values 1, 3 and -5 give a total of 4, sweeps of 90 and
            // 270 starting at 0 and 90, and no entry for -5.
            total += Math.max(0, slice.getValue());
        }
        float start = 0;
        for (PieSlice slice : slices) {
            // A list with no positive value gives no entries, so nothing is drawn or tapped.
            if (total <= 0 || slice.getValue() <= 0) {
                continue;
            }
            float sweep = 360f * slice.getValue() / total;
            entries.add(new PieEntry(slice, start, sweep));
            start += sweep;
        }
        invalidate();
    }

    /**
     * This is the live list; setDate clears and refills it.
     */
    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setOnPieClickListener(OnPieClickListener listener) {
        this.listener = listener;
    }

    /**
     * This does not redraw, so the change shows at the next draw.
     */
    public void setShouldAnimateOnTouch(boolean animateOnTouch) {
        this.animateOnTouch = animateOnTouch;
    }

    public void showPercentLabel(boolean show) {
        this.showPercentLabel = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 90% of half the smaller side: a 400 by 300 view gives radius 135, centre
        // 200,150 and text size 22.5.
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setTextSize(radius / 6f);
        for (PieEntry entry : entries) {
            float dx = 0;
            float dy = 0;
            // Canvas arcs start at three o'clock, while entry angles start at the top, hence the
            // minus 90; mid is the wedge's middle direction.
            double mid = Math.toRadians(entry.getStartAngle() + entry.getSweepAngle() / 2f - 90);
            if (entry == selected && animateOnTouch) {
                // The tapped wedge shifts 8% of the radius outward along its middle direction.
                dx = (float) Math.cos(mid) * radius * 0.08f;
                dy = (float) Math.sin(mid) * radius * 0.08f;
            }
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(entry.getSlice().getColor());
            canvas.drawArc(oval, entry.getStartAngle() - 90, entry.getSweepAngle(), true, paint);
            if (showPercentLabel) {
                // Labels sit at 60% of the radius on the wedge's middle line and move with a
                // pulled-out wedge.
                canvas.drawText(entry.getPercent() + "%", cx + dx + (float) Math.cos(mid) * radius * 0.6f,
                        cy + dy + (float) Math.sin(mid) * radius * 0.6f, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the gesture keeps coming here; only the finger-up picks a
        // wedge.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // With y growing downward, atan2 gives degrees clockwise from three o'clock in -180 to
        // 180, and plus 90 makes the top 0: a tap straight left gives 180 + 90 = 270, and one up
        // and to the left gives -135 + 90 = -45, then 315.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        // Only the direction from the centre is used, so a tap beyond the circle picks the wedge
        // in that direction.
        for (PieEntry entry : entries) {
            if (entry.contains(angle)) {
                selected = entry;
                invalidate();
                if (listener != null) {
                    listener.onPieClick(entry);
                }
                break;
            }
        }
        return true;
    }
}

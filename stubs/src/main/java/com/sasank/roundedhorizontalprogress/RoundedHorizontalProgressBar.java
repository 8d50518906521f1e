/*
 * Stand-in for RoundedHorizontalProgress (com.sasank.roundedhorizontalprogress, not served): a horizontal
 * ProgressBar whose progress can be animated to a new value.
 */
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** Animates the progress from its current value to progress over durationMs. */
    public void animateProgress(int durationMs, int progress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(durationMs);
        animator.start();
    }
}

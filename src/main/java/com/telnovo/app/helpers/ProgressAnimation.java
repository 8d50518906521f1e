/*
 * Animates a ProgressBar in a straight line between two values by setting its progress on each
 * animation frame.
 */
package com.telnovo.app.helpers;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
    private ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Example: from 20 and to 80 at interpolatedTime 0.5 gives 50; the int cast truncates, so
        // 50.9 sets 50.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
    }
}

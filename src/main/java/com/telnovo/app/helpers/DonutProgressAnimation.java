/*
 * Animates a DonutProgress view between two values, setting its progress from the interpolated
 * time on every animation frame.
 */
package com.telnovo.app.helpers;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class DonutProgressAnimation extends Animation {

    private DonutProgress progressView;
    private float from;
    private float  to;

    public DonutProgressAnimation(DonutProgress progressView, float fromInt, float toInt) {
        this.progressView = progressView;
        this.from = fromInt;
        this.to = toInt;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        super.applyTransformation(interpolatedTime, t);

        // A straight blend truncated to int: from 0 to 80 at interpolated time 0.5 gives 40, and a
        // value of 37.9 would show as 37.
        float value = from + (to - from) * interpolatedTime;
        progressView.setProgress((int) value);
    }
}

package com.telnovo.labz.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller
{
    public CenterSmoothScroller(Context context) {
        super(context);
    }

    // Scrolls so that the view's center lines up with the box's center.
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // The result is box center minus view center. For a box 0..100 and a view 200..240, that
        // is 50 - 220 = -170.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}

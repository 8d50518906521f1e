/*
 * ObservableScrollView subclass that notes when a fling has begun and holds an end-scroll listener
 * and a down-event flag that callers set. The one- and two-argument constructors chain to the
 * three-argument one with null attributes and style 0. fling lets the superclass start the fling
 * before flung is set, and onScrollChanged only delegates.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class ResponsiveScrollView extends ObservableScrollView {

    private boolean downMotionEvent;
    private OnEndScrollListener endScrollListener;
    private boolean flung;

    @SuppressWarnings("unused")
    public ResponsiveScrollView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public ResponsiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        flung = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OnEndScrollListener getOnEndScrollListener() {
        return endScrollListener;
    }

    public void setOnEndScrollListener(OnEndScrollListener listener) {
        endScrollListener = listener;
    }

    public void setDownMotionEvent(boolean set) {
        downMotionEvent = set;
    }

    /**
     * Declares no methods, so a listener here carries no callbacks.
     */
    public interface OnEndScrollListener {
    }
}

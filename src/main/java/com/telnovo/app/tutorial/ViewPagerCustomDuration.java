package com.telnovo.app.tutorial;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager whose page scroll duration can be scaled and whose paging
 * can be disabled.
 */
public class ViewPagerCustomDuration extends ViewPager {

    // Scrolling speed handler
    private DurationScroller scroller;
    /**
     * When false, this pager neither intercepts nor handles touches.
     */
    private boolean pagingEnabled;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        pagingEnabled = true;
        // Start/init the custom scroller
        scroller = null;
        initScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
        // Init the custom scroller
        scroller = null;
        initScroller();
    }

    /**
     * Init custom scroll speeder.
     */
    private void initScroller() {
        // Reflection replaces ViewPager's private mScroller with a DurationScroller that reuses
        // ViewPager's interpolator. If either field is not found, the exception is ignored and
        // this.scroller stays null.
        try {
            Field scroller;
            Field interpolator;
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // sInterpolator is static, so it is read with a null instance.
            this.scroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * Setter to allow you to define a factor greater than 1 to slow down
     * transitions. For example passing 2 would take twice as long to
     * complete as the default time.
     */
    public void setScrollDurationFactor(double durationFactor) {
        // This needs initScroller() to have succeeded. Otherwise scroller is null and this call
        // throws.
        scroller.setDurationFactor(durationFactor);
    }

    /**
     * Ignores touches while paging is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here still lets child views receive touches while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}

/*
 * Stand-in for the private pager SDK's base class (com.viewpager.widget.base.BaseViewPager) of the
 * tutorial's ViewPagerCustomDuration: a support-library ViewPager.
 */
package com.viewpager.widget.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

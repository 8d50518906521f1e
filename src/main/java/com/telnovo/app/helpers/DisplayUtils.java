/*
 * Static helpers that read display metrics and configuration from a Context's Resources to
 * classify screen density and size, and to turn dp and sp values into pixels. The methods keep no
 * state. Only getStatusBarHeight ignores any passed Context and reads resources through
 * ApplicationStarter.instance. Two dp conversions exist: dpToPx truncates to an int through
 * TypedValue, while dipToPx adds 0.5 and returns a float, so a caller that casts its result to int
 * gets rounding instead of truncation.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telnovo.app.main.ApplicationStarter;

/**
 * @class DisplayUtils
 * provides helper methods for display
 *
 */

public class DisplayUtils {

    public enum DensityBucket {
        LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI
    }

// --------------------------------------->

    public static DensityBucket getDensityBucket(Context context) {
        // The ranges are half-open and follow on from each other from 0.75 upward, so a density of
        // 2.625 lands in XHDPI (2.0 ≤ 2.625 < 3.0). A density below 0.75 matches none of them and
        // falls through to the XHDPI default at the end.
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 0.75 && density < 1.0) {
            return DensityBucket.LDPI;
        }
        if (density >= 1.0 && density < 1.5) {
            return DensityBucket.MDPI;
        }
        if (density >= 1.5 && density < 2.0) {
            return DensityBucket.HDPI;
        }
        if (density >= 2.0 && density < 3.0) {
            return DensityBucket.XHDPI;
        }
        if (density >= 3.0 && density < 4.0) {
            return DensityBucket.XXHDPI;
        }
        if (density >= 4.0) {
            return DensityBucket.XXXHDPI;
        }
        return DensityBucket.XHDPI;
    }

// --------------------------------------->

    public static int dpToPx(Context application, int dp){
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // applyDimension returns a float and the cast truncates toward zero: 3 dp at density 1.5
        // gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,displayMetrics);
    }

// --------------------------------------->

    public static boolean isLargeScreen(Context context){
        return getScreenSizeLayout(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

// --------------------------------------->

    public static boolean isXLargeScreen(Context context){
        return getScreenSizeLayout(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

// --------------------------------------->

    public static int getScreenSizeLayout(Context context){
        // screenLayout packs several fields into one int; masking keeps only the size bits, so the
        // result can be compared with the SCREENLAYOUT_SIZE_* constants.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

// --------------------------------------->

    public static float dipToPx(Resources resources, float dip) {
        // The added 0.5 makes a later int cast round to the nearest pixel: 3 dip at density 1.5
        // gives 4.5 + 0.5 = 5.0. The returned float still carries that extra 0.5.
        return dip * resources.getDisplayMetrics().density + 0.5f;
    }

// --------------------------------------->

    public static float spToPx(Resources resources, float sp) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when larger text is chosen.
        return sp * resources.getDisplayMetrics().scaledDensity;
    }

// --------------------------------------->

    public static int getStatusBarHeight(){
        Resources application = ApplicationStarter.instance.getResources();
        int statusBarHeight = 0;

        // getIdentifier returns 0 when the platform has no dimen of that name, so the height then
        // stays 0.
        int resourceId = application.getIdentifier("status_bar_height","dimen","android");

        if (resourceId > 0) {
             statusBarHeight = application.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

}

/*
 * Reports whether the default locale's layout direction, as TextUtils works it out, is right to
 * left.
 */
package com.telnovo.labz.utils.java_utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** The direction of the device's language. */
public class LanguageUtils {

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}

/*
 * Holds shared colours as strings that callers pass to Color.parseColor, plus spacing in pixels
 * converted from dp. Eight-digit colours carry alpha first, as #AARRGGBB. colorOverlay is the only
 * prebuilt int: black at alpha 200 of 255.
 */
package abbi.io.abbisdk;

import android.graphics.Color;

/**
 * Contains app theme related settings.
 */
public class Theme {

    public static String version = "1.0.70";

    /**
     * Computed when Theme is first loaded, so they use the screen density available at that
     * moment.
     */
    public static int paddingSmall = ViewUtils.dpToPx(4);
    public static int marginSmall = ViewUtils.dpToPx(8);
    public static int marginLarge = ViewUtils.dpToPx(16);

    public static String colorPrimary = "#338FFC";
    public static String colorDanger = "#d64518";
    public static String colorText =  "#222222";
    public static String colorHint = "#c0c6d5";

    public static String colorSecondaryText =  "#888888";

    public static String colorOff = "#EF5350";
    public static final int colorOverlay = Color.argb(200, 0, 0, 0);
    public static String colorGreen = "#FF00B768";
    public static String colorDivider = "#E5E5E5";
    public static String colorBlueDark = "#FF0062D8";
    public static String colorBlue = "#FF0084FF";
    public static String colorGray = "#cccccc";
    public static String colorBlueAlt = "#FF0078FF";
    public static String colorShadow = "#82333333";
    public static String colorDark = "#FF333333";
}

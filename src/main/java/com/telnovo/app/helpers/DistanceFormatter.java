/*
 * Formats the distance between two Location fixes for display, either metric with a "- " prefix or
 * in miles. Distances come from Location.distanceTo in metres. Unit labels are resource strings,
 * and right-to-left locales get an extra space string between the number and the unit.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.location.Location;

import com.telnovo.app.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class DistanceFormatter {


    /**
     * Divides by 1000 and then by 1.6, so 3200 metres gives 2.0 miles.
     */
    public static float metersToMiles(float meters) {
        return (meters/1000)/1.6f;
    }

    /**
     * Returns an empty string when there is no previous fix. Over 1000 m the value is shown in
     * whole kilometres, and 2500 m prints as "- 3" plus the km label. Up to 1000 m it is shown in
     * whole metres.
     */
    public static String formatDistanceMetric(Context context, Location location, Location lastLocation) {
        String distance = "";
        if (lastLocation != null) {
            float distanceFloat = lastLocation.distanceTo(location);
            if (distanceFloat > 1000) {
                if (LocaleUtils.isRightToLeft()) {
                    distance = "- " + String.format(Locale.US, "%.0f", distanceFloat / 1000) + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.km);
                } else {
                    distance = "- " + String.format(Locale.US, "%.0f", distanceFloat / 1000) + context.getResources().getString(R.string.km);
                }
            } else {
                if (LocaleUtils.isRightToLeft()) {
                    distance = "- " + String.format(Locale.US, "%.0f", distanceFloat) + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.meter);
                } else {
                    distance = "- " + String.format(Locale.US, "%.0f", distanceFloat) + context.getResources().getString(R.string.meter);
                }
            }
        }
        return distance;
    }

    /**
     * Returns an empty string if either fix is missing. Below 0.1 mile the value keeps up to two
     * decimals (80 m gives 0.05, shown as "0.05"); otherwise it keeps one. Trailing zeros are
     * dropped, so 3200 m shows "2", and the decimal separator follows the default locale.
     */
    public static String formatDistanceMiles(Context context, Location location, Location lastLocation) {
        String distance = "";
        if (lastLocation != null && location != null) {
            float distanceFloat = lastLocation.distanceTo(location);
            float miles = metersToMiles(distanceFloat);
            if (miles < 0.1){
                DecimalFormat df = new DecimalFormat("#.##");
                distance = df.format(miles) + " " + context.getResources().getString(R.string.miles) ;
            }
            else{
                DecimalFormat df = new DecimalFormat("#.#");
                distance = df.format(miles) + " " + context.getResources().getString(R.string.miles) ;
            }
        }
        return distance;
    }
}

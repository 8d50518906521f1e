/*
 * Reports whether the GPS location provider is enabled on the given LocationManager.
 */
package com.telnovo.app.helpers;

import android.location.LocationManager;

public class GpsChecker {


    public static boolean isGpsEnabled(LocationManager locationManager) {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

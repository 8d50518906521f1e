/*
 * Reports whether a location fix came from a mock provider, and returns false on API levels below
 * 18, where the check does not exist.
 */
package com.telnovo.app.helpers;

import android.location.Location;
import android.os.Build;

public class LocationUtils {

    public static boolean isMockLocation(Location location) {
        boolean ret = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ret = location.isFromMockProvider();
        } else {
            ret = false;
        }
        return ret;
    }
}

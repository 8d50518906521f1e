package com.telnovo.app.helpers;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The country the phone is in, as the SIM or the mobile network tells it.
 */
public class PromotionEvent {

    /** The upper-case ISO country code of the SIM, else of the network; null when neither knows. */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        String country = manager.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = manager.getNetworkCountryIso();
        }
        return country == null || country.isEmpty() ? null : country.toUpperCase();
    }
}

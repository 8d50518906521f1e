/*
 * Turns location-provider changes into a ToggleEvent on the default EventBus, true when GPS or
 * network location is enabled and false otherwise. The event is posted non-sticky, so only
 * subscribers registered at that moment receive it.
 */
package com.telnovo.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.telnovo.app.events.ToggleEvent;

import org.greenrobot.eventbus.EventBus;

public class GpsLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action ends here with nothing posted; matches treats the
        // constant as a regular expression.
        if (intent == null || !intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) { return; }

        if (context != null) {
            boolean gpsStatus;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // Either provider counts as enabled, so GPS off with network location on still
                // yields true.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    gpsStatus = true;

                } else {
                    gpsStatus = false;
                }

                // Reached only with a non-null context and LocationManager; otherwise nothing is
                // posted.
                EventBus.getDefault().post(new ToggleEvent(gpsStatus));
            }
        }
    }
}

/*
 * Asks LocationManager for one location fix and reports the result through LocationCallback, with
 * a countdown acting as a time limit. The network provider is tried before GPS, and only one of
 * them is ever requested. A fix is stored in the UserSession singleton as the current location and
 * as a timestamped cached pair, then saved, before the callback runs. The shared done flag means
 * the countdown reports failure only when nothing else has settled the request.
 */
package com.telnovo.app.classes;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.IntervalCountdown;

public class LocationFinder {
    /**
     * Returns at once, and results arrive later on the callback. If both providers are off,
     * onFailure is called synchronously and no countdown starts.
     */
    public static void requestLocation(Activity context, int waitTime, LocationCallback callback) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        final boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final AtomicBoolean done = new AtomicBoolean(false);
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                done.set(true);
                UserSession.getInstance().setLocation(location);
                UserSession.getInstance().setCachedLocation(new Pair<>(System.currentTimeMillis(), location));
                UserSession.getInstance().saveUser();
                callback.onLocationFound(location);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        };

        if (networkProviderEnabled) {
            try {
                // A null looper delivers the single update on the calling thread's looper, so this
                // must run on a thread that has one, such as the main thread.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
            } catch (Exception e) {
                // Setting done here stops the countdown, which still starts below, from calling
                // onFailure a second time.
                done.set(true);
                CrashReporter.logException(e);
                callback.onFailure();
            }
        } else if (gpsProviderEnabled) {
            try {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
            } catch (Exception e) {
                done.set(true);
                CrashReporter.logException(e);
                callback.onFailure();
            }
        }

        if (!gpsProviderEnabled && !networkProviderEnabled) {
            callback.onFailure();
        } else {
            new IntervalCountdown(waitTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // When the wait ends with no result yet, the listener is unregistered and failure is reported.
                    if (done.getAndSet(true)) {
                        return;
                    }
                    locationManager.removeUpdates(locationListener);
                    callback.onFailure();
                }
            }.start();
        }
    }

    public interface LocationCallback {
        void onLocationFound(Location location);

        void onFailure();
    }
}

/*
 * Base activity that gets the device location from two sources. One is a Play Services client,
 * connected in onStart and disconnected in onStop. The other is the platform LocationManager,
 * which requestLocation asks for a single fix. Each fix is stored in lastLocation and in
 * UserSession with a timestamped cached copy, and is posted on eventBus as a LocationEvent tagged
 * with its provider. requestLocation also starts a countdown: when it ends it reports the session
 * location or a failure, and an arriving fix cancels it. These paths share the provider flags, the
 * pending-request flags, the countdown and the single-update listener, and onDestroy tears down
 * the last two.
 */
package com.telnovo.app.managers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.LocationFinder;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.events.LocationEvent;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.helpers.LoggingHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationManagerActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    protected Location lastLocation;
    /**
     * Read in onCreate and refreshed on each requestLocation. onConnected relies on these flags to
     * decide whether the Play Services fix has to stand in for the platform providers.
     */
    protected boolean gpsEnabled;
    protected boolean networkEnabled;
    /**
     * Together with requestDone, gates onConnected: it answers only while a request is pending and
     * not yet marked done.
     */
    private boolean locationRequested;
    private boolean requestDone;
    private long locationInterval = 10000;
    private long fastestLocationInterval = 2000;
    protected GoogleApiClient googleApiClient;
    /**
     * Holds only the latest request's callback; each requestLocation call replaces it.
     */
    private LocationFinder.LocationCallback locationCallback;
    private IntervalCountdown timeoutTimer;
    private android.location.LocationListener singleUpdateListener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            this.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * Answers from the client's last known location, which can be null right after connecting or
     * when no location is stored.
     */
    @Override public void onConnected(Bundle bundle) {
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            eventBus.post(new LocationEvent(lastLocation,LocationEvent.LocationProvider.PLAY_SERVICES));
            // Seeds the session location only when it has none, so a newer platform fix is not
            // overwritten.
            if (UserSession.getInstance().getLocation() == null) {
                UserSession.getInstance().setLocation(lastLocation);
            }
            // With both platform providers off, this fix is the only source. It then overwrites
            // the session location and can answer a pending request here instead of in
            // requestLocation.
            if (!this.gpsEnabled && !this.networkEnabled) {
                UserSession.getInstance().setLocation(lastLocation);
                UserSession.getInstance().setCachedLocation(new Pair<Long, Location>(System.currentTimeMillis(), lastLocation));
                if (locationRequested && !requestDone) {
                    markLocationRequestDone();
                    locationCallback.onLocationFound(lastLocation);
                }
            }

            LoggingHelper.d("onConnected", "location is: lon: " + lastLocation.getLongitude() + " , lat: " + lastLocation.getLatitude());
        } else {
            LoggingHelper.d("onConnected", "Location not Detected");
        }
    }

    /**
     * Reconnects at once, with no back-off and no retry limit.
     */
    @Override public void onConnectionSuspended(int i) {
        LoggingHelper.i("onConnectionSuspended", "Connection Suspended");
        googleApiClient.connect();
    }

    /**
     * The failure is only logged. Nothing reconnects, so the client stays disconnected until the
     * next onStart.
     */
    @Override public void onConnectionFailed(ConnectionResult connectionResult) {
        LoggingHelper.i("onConnectionFailed", "Connection failed. Error: " + connectionResult.getErrorCode());
    }

    @Override protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override protected void onStop() {
        super.onStop();
        if(googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Updates only lastLocation. Unlike the single-update listeners, it does not touch UserSession
     * or post an event.
     */
    @Override public void onLocationChanged(Location location) {
        lastLocation = location;
    }


    /**
     * Cancelling the countdown stops onFinish from calling a callback after the activity is gone.
     * Removing the listener stops a late fix from reaching it.
     */
    @Override protected void onDestroy() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (singleUpdateListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeUpdates(singleUpdateListener);
            }
            singleUpdateListener = null;
        }
        super.onDestroy();
    }

    /**
     * Can answer by three routes: a single platform fix, the cached fix on the non-network path,
     * and the end of the countdown. The callback can therefore be invoked more than once for one
     * request. The network provider is preferred, and GPS is asked only when network is off. For
     * example, with network off, GPS on and a known lastLocation, the callback fires at once with
     * lastLocation, and again when the GPS fix arrives or the countdown ends.
     */
    public void requestLocation(int interval, final LocationFinder.LocationCallback callback) {
        locationRequested = true;
        locationCallback = callback;

        // Read, when the client is connected, before the provider branches so the non-network
        // path can answer at once with it.
        if (googleApiClient.isConnected()) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Provider states are read fresh here because they may have changed since onCreate. They
        // are also written back to the fields for onConnected.
        final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        this.gpsEnabled = gpsEnabled;
        this.networkEnabled = networkEnabled;

        if (networkEnabled) {
            // The listener is stored in singleUpdateListener as it is passed, so onDestroy can
            // remove it. With a null looper, callbacks arrive on the calling thread's looper, so
            // this must run on a thread that has one, such as the main thread.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, singleUpdateListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastLocation = location;
                    // Stores the fix in the session, caches it with the current time and persists
                    // the user before answering.
                    UserSession.getInstance().setLocation(location);
                    UserSession.getInstance().setCachedLocation(new Pair<Long, Location>(System.currentTimeMillis(), location));
                    UserSession.getInstance().saveUser();
                    markLocationRequestDone();
                    eventBus.post(new LocationEvent(location, LocationEvent.LocationProvider.NETWORK));
                    // Cancels the countdown so its onFinish cannot answer a second time.
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }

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
            }, null);
        } else {
            if (gpsEnabled) {
                try {
                    // Handles the fix the same way as the network listener but tags it GPS. If the
                    // request throws, the exception is reported and the method still goes on to
                    // the cached answer and the countdown.
                    locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, singleUpdateListener = new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            lastLocation = location;
                            UserSession.getInstance().setLocation(location);
                            UserSession.getInstance().setCachedLocation(new Pair<Long, Location>(System.currentTimeMillis(), location));
                            UserSession.getInstance().saveUser();
                            markLocationRequestDone();
                            eventBus.post(new LocationEvent(location, LocationEvent.LocationProvider.GPS));
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                                timeoutTimer = null;
                            }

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
                    }, null);
                } catch (Exception e) {
                    CrashReporter.logException(e);
                }
            }

            // Answers at once with the fix held from Play Services or an earlier update, without
            // waiting for GPS. This branch is never reached while the network provider is on.
            if (lastLocation != null) {
                UserSession.getInstance().setLocation(lastLocation);
                UserSession.getInstance().setCachedLocation(new Pair<Long, Location>(System.currentTimeMillis(), lastLocation));
                callback.onLocationFound(lastLocation);
            }
        }

        // Cancels the countdown from any earlier request, so only one timeout is pending at a
        // time.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new IntervalCountdown(interval, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the countdown ends, any stored session location counts as success, even one
                // saved by an earlier request. Only a null session location reports failure.
                if (UserSession.getInstance().getLocation() == null) {
                    callback.onFailure();
                } else {
                    callback.onLocationFound(UserSession.getInstance().getLocation());
                }
            }
        };
        timeoutTimer.start();
    }

    /**
     * Returns true whenever the Play Services client is connected or connecting, without checking
     * the providers. Otherwise both GPS and network must be enabled, so GPS on with network off
     * gives false.
     */
    protected boolean isLocationAvailable() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting()) )
            return true;
            //only try this if other location mechanisms are not working
        else
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // Marks the pending location request as answered
    private void markLocationRequestDone() {
        locationRequested = false;
        requestDone = true;
    }

    /**
     * Asks for at most one match for the address text. Any exception is reported and the empty
     * list is returned. The lookup is synchronous, so callers should keep it off the main thread.
     */
    public List<Address> geocodeAddress(String addressString) {
        List<Address> addresses = new ArrayList<>();
        Geocoder geocoder = new Geocoder(LocationManagerActivity.this);

        try {
            addresses = geocoder.getFromLocationName(addressString, 1);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        return addresses;
    }

}

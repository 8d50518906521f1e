/*
 * Pairs an Android Location with the provider that produced it: GPS, network or Play Services. The
 * location reference is final, and neither field has a setter.
 */
package com.telnovo.app.events;

import android.location.Location;

public class LocationEvent {
    public enum LocationProvider{GPS,NETWORK,PLAY_SERVICES}
    private final Location location;
    private LocationProvider provider;

    public LocationEvent(Location location,LocationProvider provider) {
        this.location = location;
        this.provider = provider;
    }

    public Location getLocation() {
        return location;
    }

    public LocationProvider getProvider() {
        return provider;
    }
}

/*
 * Stand-in for the legacy Places API entry point (com.google.android.gms.location.places, play-services-places,
 * not served): GeoDataApi answers autocomplete and place look-ups through the platform Geocoder.
 */
package com.google.android.gms.location.places;

public class Places {
    public static final GeoDataApi GeoDataApi = new GeoDataApi();
}

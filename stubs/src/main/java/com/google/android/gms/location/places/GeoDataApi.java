/*
 * Stand-in for the legacy Places GeoDataApi (play-services-places, not served): predictions are the addresses
 * that the platform Geocoder finds for the typed text (inside the bounds when given); each found place is kept
 * under its place id so that getPlaceById can hand it back.
 */
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoDataApi {
    private final Map<String, Place> found = new ConcurrentHashMap<>();

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        try {
            Geocoder geocoder = new Geocoder(client.getContext());
            // Google's API asks its servers in the background; here the platform Geocoder runs at
            // once on the calling thread, and the PendingResult is already complete.
            List<Address> addresses = bounds == null ? geocoder.getFromLocationName(query, 5)
                    : geocoder.getFromLocationName(query, 5, bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude);
            for (Address address : addresses) {
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                // These ids are not Google place ids: they are built from the coordinates and the
                // address line (latitude 52.5 and longitude 13.4 give an id starting
                // "52.5,13.4,"), so getPlaceById knows only the ids this instance handed out.
                String id = address.getLatitude() + "," + address.getLongitude() + "," + line;
                found.put(id, new Place(line, new LatLng(address.getLatitude(), address.getLongitude())));
                String primary = address.getFeatureName() != null ? address.getFeatureName() : line;
                predictions.add(new AutocompletePrediction(id, primary, address.getLocality() != null ? address.getLocality() : "", line));
            }
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(predictions, Status.RESULT_SUCCESS));
        } catch (Exception e) {
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(predictions,
                    new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e))));
        }
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> places = new ArrayList<>();
        for (String id : placeIds) {
            if (found.containsKey(id)) places.add(found.get(id));
        }
        return PendingResults.immediatePendingResult(new PlaceBuffer(places,
                places.isEmpty() ? new Status(CommonStatusCodes.ERROR, "Unknown place") : Status.RESULT_SUCCESS));
    }
}

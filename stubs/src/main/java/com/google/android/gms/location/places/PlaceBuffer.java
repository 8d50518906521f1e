/*
 * Stand-in for the legacy Places PlaceBuffer (play-services-places, not served): the places of one
 * getPlaceById request and its status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {
    private final List<Place> places;
    private final Status status;

    PlaceBuffer(List<Place> places, Status status) {
        super(null);
        this.places = places;
        this.status = status;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Place get(int position) {
        return places.get(position);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}

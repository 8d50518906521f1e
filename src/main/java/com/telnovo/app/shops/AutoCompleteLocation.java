/*
 * Puts a Google Places client behind an AutoCompleteTextView. Typing feeds the PredictionAdapter,
 * which shares the view's GoogleApiClient. A tap on a suggestion looks up that prediction's place
 * id and passes the first place found to the listener. The client connects in the constructor,
 * disconnects on detach and connects again on attach.
 */
package com.telnovo.app.shops;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

/**
 * Address field of the add-shop form: suggests places through a PredictionAdapter while the user types,
 * tells its listener of every text change, and hands it the place of the picked suggestion.
 */
public class AutoCompleteLocation extends AutoCompleteTextView {

    private final GoogleApiClient apiClient;
    private final PredictionAdapter adapter;
    private AutoCompleteTextListener listener;

    public AutoCompleteLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Connecting right away lets suggestions work before the view is attached; the later
        // connect in onAttachedToWindow does nothing while the client is already connected or
        // connecting.
        apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        apiClient.connect();
        adapter = new PredictionAdapter(context, apiClient, null, null);
        setAdapter(adapter);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including when a picked suggestion writes its text into
                // the field, so the listener hears a text change before onPlaceSelected.
                if (listener != null) listener.onAddressTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current predictions; the lookup is
                // asynchronous and its answer arrives in onResult.
                Places.GeoDataApi.getPlaceById(apiClient, adapter.getPrediction(position).getPlaceId())
                        .setResultCallback(new ResultCallback<PlaceBuffer>() {
                            @Override
                            public void onResult(PlaceBuffer places) {
                                // A failed lookup, an empty buffer or a missing listener ends
                                // silently, with no call to the listener.
                                if (places.getStatus().isSuccess() && places.getCount() > 0 && listener != null) {
                                    listener.onPlaceSelected(places.get(0));
                                }
                                // Released on every path after the listener returns, so the buffer
                                // is freed whether or not it was read.
                                places.release();
                            }
                        });
            }
        });
    }

    public void setAutoCompleteTextListener(AutoCompleteTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        apiClient.connect();
    }

    @Override
    protected void onDetachedFromWindow() {
        apiClient.disconnect();
        super.onDetachedFromWindow();
    }

    public interface AutoCompleteTextListener {
        void onAddressTextChanged();

        void onPlaceSelected(com.google.android.gms.location.places.Place place);
    }
}

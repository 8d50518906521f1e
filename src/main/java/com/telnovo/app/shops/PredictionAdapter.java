/*
 * Supplies Google Places autocomplete predictions to an auto-complete text field. Typing runs the
 * filter, which on its worker thread queries the Places API synchronously for the typed text
 * within the given bounds and filter. It then copies the result buffer into a list and publishes
 * it on the UI thread into the predictions field. getCount, getItem and getView all read that
 * field rather than ArrayAdapter's own list. The API client must already be connected, or a query
 * yields no results.
 */
package com.telnovo.app.shops;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PredictionAdapter extends ArrayAdapter
        implements Filterable {

    /**
     * The bias area and the type filter below are passed unchanged to every query.
     */
    private LatLngBounds bounds;
    private GoogleApiClient apiClient;
    /**
     * Replaced only when a query returns at least one prediction. It is null until then, and
     * getCount reports that as zero rows.
     */
    private ArrayList<AutocompletePrediction> predictions;
    private AutocompleteFilter placeFilter;
    /**
     * The Places API applies this style to the parts of each text that match the query.
     */
    private static final CharacterStyle BOLD_STYLE = new StyleSpan(Typeface.BOLD);

    public PredictionAdapter(Context context, GoogleApiClient apiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        // Rows use the platform two-line layout. text1 is the field ArrayAdapter fills, and
        // getView then overwrites both lines.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    @Override
    public int getCount() {
        return predictions == null ? 0 : predictions.size();
    }

    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    public AutocompletePrediction getPrediction(int position){
        return predictions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or recycles the row and writes getItem's string into text1 before
        // both lines are replaced below.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getPrediction(position);
        TextView primary = (TextView) row.findViewById
                (android.R.id.text1);
        TextView secondary = ( TextView) row.findViewById
                (android.R.id.text2);
        primary.setText(item.getPrimaryText(BOLD_STYLE));
        secondary.setText(item.getSecondaryText(BOLD_STYLE));
        return row;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<AutocompletePrediction> resultList = new ArrayList<AutocompletePrediction>();
                if (constraint != null){
                    resultList = fetchPredictions(constraint);
                }
                results.values = resultList;
                if (resultList != null){
                    results.count = resultList.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When there are no results, the previous predictions stay in place and the view
                // is told its data is invalid; the list is not cleared.
                if ((results != null) && (results.count > 0)) {
                    predictions = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction){
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
        return filter;
    }

    /**
     * Returns null when the client is not connected or the query fails, and a detached list
     * otherwise. The filter treats null as no results.
     */
    private ArrayList<AutocompletePrediction> fetchPredictions(CharSequence constraint) {
        ArrayList<AutocompletePrediction> resultPredictions = null;
        if (apiClient.isConnected()){
            PendingResult<AutocompletePredictionBuffer> buffer =
                    Places.GeoDataApi.getAutocompletePredictions(
                            apiClient,constraint.toString(),bounds,placeFilter);
            // Blocks for at most 60 seconds waiting for the response.
            AutocompletePredictionBuffer returnBuffer = buffer.await(60, TimeUnit.SECONDS);
            Status results = returnBuffer.getStatus();
            if (!results.isSuccess()){
                Toast.makeText(getContext(), "Error contacting API: "+results.toString(),
                        Toast.LENGTH_SHORT).show();
                // On failure the buffer is released before returning, so its data is not held.
                returnBuffer.release();
                return null;
            }
            // freezeAndClose copies each prediction into a standalone list and closes the buffer,
            // so the items stay usable afterwards.
            resultPredictions = DataBufferUtils.freezeAndClose(returnBuffer);

        }
        return resultPredictions;
    }
}

/*
 * Shows an array of id and name currency pairs in a spinner, drawing each entry as a newly built
 * TextView whose colour and size come from app resources. Each item is returned as the pair
 * itself, and its id is its position.
 */
package com.telnovo.app.sell;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.IdNamePair;

public class CurrencyAdapter extends ArrayAdapter {
    private IdNamePair[] currencies;
    private Context context;

    @Override
    public Object getItem(int pos) {
        return getCurrency(pos);
    }

    /**
     * The same array goes to the superclass and to the field; the count, the items and both views
     * read the field.
     */
    public CurrencyAdapter(Context context, int textViewResourceId, IdNamePair[] currencies) {
        super(context, textViewResourceId, currencies);
        this.context = context;
        this.currencies = currencies;
    }

    @Override
    public int getCount() {
        return currencies.length;
    }

    public IdNamePair getCurrency(int position) {
        return currencies[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new label is built on every call and convertView is never reused; the text size is an
        // integer resource read as sp.
        TextView label = new TextView(context);
        label.setText(currencies[position].getName());
        label.setTextColor(ContextCompat.getColor(context,R.color.app_1));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.spin_adapter_label_txt_size));
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        String barSpace = context.getString(R.string.space_bar);
        // In the open list, the space_bar string goes before and after the name, and the row is
        // centred vertically at the left edge; the closed view in getView has neither.
        label.setText(barSpace+currencies[position].getName()+ barSpace);
        label.setTextColor(ContextCompat.getColor(context,R.color.app_1));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.spin_adapter_label_txt_size));
        return label;
    }
}

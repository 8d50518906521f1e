/*
 * Backs a list with one identical row per string in items, showing the no-location layout; the
 * strings are only counted and handed back by getItem, never displayed. The item id is simply the
 * position.
 */
package com.telnovo.app.shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovo.app.R;

import java.util.List;

public class NoLocationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;

    public NoLocationAdapter(Context context, List<String> items) {

        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row gets an empty ViewHolder as its tag; a recycled row is returned as is, since
        // the layout has no per-item data to refresh.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.find_repair_shop_no_loc_layout, null);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public class ViewHolder {
    }
}

/*
 * Binds NotificationItem rows into a ListView using two row layouts: a header layout holding only
 * a title, and an item layout with title, subtitle, icon and arrow. getItemViewType splits rows
 * into those two kinds, so the ListView hands getView a recycled view of the matching layout,
 * whose ViewHolder is kept in the view tag. Every bound row is tinted with one color picked from
 * the constructor flag, and the arrow gets an RTL drawable in right-to-left locales.
 */
package com.telnovo.app.notifications;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.helpers.LocaleUtils;

import java.util.List;

/**
 * 
 * @Description adapter for notification center
 */
public class NotificationAdapter extends ArrayAdapter<NotificationItem> {

    /**
     * Same list that is passed to the superclass; count and rows are read through this reference.
     */
    private List<NotificationItem> items;
    private LayoutInflater         inflater;
    private Context                context;
    /**
     * When true, text and icons are tinted with lighter_black instead of white.
     */
    private boolean                lightBackground = false;

    public NotificationAdapter(Context context, List<NotificationItem> items, boolean black) {

        // Resource id 0 is passed because getView inflates its own layouts and never uses the
        // ArrayAdapter default one.
        super(context,
            0,
            items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lightBackground = black;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // Must match the two values getItemViewType returns (0 and 1), so the ListView keeps a
        // separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Header rows map to 0, and every other type, ITEM and UPDATE included, maps to 1, so both
        // of those share the full item layout.
        return getItemType(position) == NotificationItem.HEADER ? 0 : 1;
    }

    private int getItemType(int position) {

        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        ViewHolder holder;

        // A view is inflated only when nothing can be recycled; a recycled view already carries
        // its holder in the tag and has the right layout, because recycling follows the view type.
        if (null == convertView) {
            holder = new ViewHolder();
            if (getItemType(position) == NotificationItem.HEADER) {
                // Header views fill only titleView, so the other holder fields stay null and the
                // null checks below skip them.
                newView = inflater.inflate(R.layout.notification_header_layout, null);
                holder.titleView = (TextView) newView.findViewById(R.id.title);
            } else {
                newView = inflater.inflate(R.layout.notification_layout, null);
                holder.titleView = (TextView) newView.findViewById(R.id.title);
                holder.subtitleView = (TextView) newView.findViewById(R.id.subtitle);
                holder.container = (RelativeLayout) newView.findViewById(R.id.layout);
                holder.arrowView = (ImageView) newView.findViewById(R.id.arrow);
                holder.iconView = (ImageView) newView.findViewById(R.id.icon);
            }

            newView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The color is applied on every bind, for new and recycled views alike; SRC_ATOP tints
        // only the drawn pixels of the icon and arrow.
        int color = ContextCompat.getColor(context, lightBackground ? R.color.lighter_black : R.color.white);
        holder.titleView.setTextColor(color);
        if (null != holder.subtitleView) {
            holder.subtitleView.setTextColor(color);
        }
        if (null != holder.iconView) {
            holder.iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        if (null != holder.arrowView) {
            holder.arrowView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        if (null != holder.titleView) {
            holder.titleView.setText(items.get(position).getTitle());
        }

        if (null != holder.subtitleView) {
            holder.subtitleView.setText(items.get(position).getMessage());
        }

        if (null != holder.iconView) {
            holder.iconView.setImageBitmap(items.get(position).getIcon());
        }

        // In right-to-left locales the arrow is replaced with the RTL drawable; otherwise the
        // arrow from the inflated layout is left as it is.
        if (null != holder.arrowView && LocaleUtils.isRightToLeft()) {
            holder.arrowView.setImageDrawable(context.getResources().getDrawable(R.mipmap.labs_arrow_rtl));
        }

        return newView;
    }

    /**
     * Caches the child views of one row, so rebinding a recycled view avoids repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        TextView       titleView, subtitleView;
        ImageView      iconView, arrowView;
        RelativeLayout container;
    }
}

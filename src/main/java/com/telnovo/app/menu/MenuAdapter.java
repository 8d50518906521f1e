/*
 * Feeds a list of MenuItem objects to a ListView, one inflated row per item, and reuses rows
 * through a ViewHolder kept in each row's tag. Each bind sets the title and its weight, the click
 * listener on the row's layout, and the arrow or share icon turned for the layout direction. It
 * also shows a divider only above the first row.
 */
package com.telnovo.app.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.main.ApplicationStarter;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class MenuAdapter extends BaseAdapter {


    private List<MenuItem> items;
    private LayoutInflater inflater;

    public MenuAdapter(Activity context, List<MenuItem> items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // There is no separate id; the row position is returned as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.menu_list_item_view, null);

            holder.title = (AutofitTextView) convertView.findViewById(R.id.title);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.gapLine = convertView.findViewById(R.id.gapLine);

            // The holder is stored on the row so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any of the four views missing from the row layout is simply skipped.
        if (holder.gapLine != null) {
            // Visibility is set both ways because a recycled row may have been row 0 and still
            // show the line.
            if (position == 0) {
                holder.gapLine.setVisibility(View.VISIBLE);
            } else {
                holder.gapLine.setVisibility(View.GONE);
            }
        }

        if (holder.title != null) {
            holder.title.setText(items.get(position).getTitle());
            // The typeface is reset to NORMAL for non-bold items for the same reason: a reused row
            // keeps the last style set on it.
            if (items.get(position).isBold()) {
                holder.title.setTypeface(null, Typeface.BOLD);
            } else {
                holder.title.setTypeface(null, Typeface.NORMAL);
            }
        }

        if (holder.layout != null) {
            // Clicks are handled by the row's layout with the item's own listener, not by an item
            // click listener on the list.
            holder.layout.setOnClickListener(items.get(position).getClickListener());
        }

        if (holder.arrow != null) {
            // SHARE rows get the share icon on a transparent background, and every other type gets
            // the back_rtl arrow. Both are tinted lighter_black and rotated for the layout
            // direction.
            if (items.get(position).getType() == MenuItem.MenuItemType.SHARE) {
                holder.arrow.setImageResource(R.mipmap.ic_action_share);
                holder.arrow.setBackgroundColor(ContextCompat.getColor(ApplicationStarter.instance, R.color.trans));
                holder.arrow.setColorFilter(ContextCompat.getColor(ApplicationStarter.instance, R.color.lighter_black));
                rotateArrow(holder.arrow);
            } else {
                holder.arrow.setImageResource(R.mipmap.back_rtl);
                holder.arrow.setColorFilter(ContextCompat.getColor(ApplicationStarter.instance, R.color.lighter_black));
                rotateArrow(holder.arrow);
            }
        }

        return convertView;
    }

    private void rotateArrow(ImageView image) {
        // Turns the image 180 degrees in right-to-left locales and back to 0 otherwise, so a
        // reused view does not keep an old rotation.
        if (LocaleUtils.isRightToLeft()) {
            image.setRotation(180.0f);
        } else {
            image.setRotation(0.0f);
        }
    }

    private class ViewHolder {
        AutofitTextView title;
        RelativeLayout layout;
        ImageView arrow;
        View gapLine;
    }
}

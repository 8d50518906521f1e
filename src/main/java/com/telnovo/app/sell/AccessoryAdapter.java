/*
 * Supplies accessory cells to a grid from a list of DrawerItem, showing each item's title and
 * icon. The layout mode picks the cell layout when a view is first inflated; recycled views get
 * their holder back from the view tag. The list is held by reference, so changes to it appear on
 * the next getView.
 */
package com.telnovo.app.sell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.classes.DrawerItem;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class AccessoryAdapter extends BaseAdapter {

    private List<DrawerItem> accessories;
    private LayoutInflater inflater;
    private int layoutMode;

    /**
     * layouMode 1 selects access_layout; any other value selects condition_layout.
     */
    public AccessoryAdapter(Context c, List<DrawerItem> availablePlugins, int layouMode) {
        inflater = LayoutInflater.from(c);
        this.accessories = availablePlugins;
        this.layoutMode = layouMode;
    }
    
    @Override
    public int getCount() {
        return accessories.size();
    }

    @Override
    public Object getItem(int position) {
        return accessories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the item's own id; the fourth cell reports 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        AccessoryViewHolder holder;
        // A new cell is inflated without a parent and carries a fresh holder in its tag.
        if (convertView == null) {
            holder = new AccessoryViewHolder();
            if(this.layoutMode ==1) {
                convertView = inflater.inflate(R.layout.access_layout, null);
            }else{
                convertView = inflater.inflate(R.layout.condition_layout, null);
            }
            convertView.setTag(holder);
        } else {
            holder = (AccessoryViewHolder) convertView.getTag();
        }


        // Every call looks the four views up again; only title and icon are filled, so the check
        // mark and background keep whatever state the cell view already had.
        holder.title = (AutofitTextView) convertView.findViewById(R.id.title);
        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
        holder.selectedIcon = (ImageView) convertView.findViewById(R.id.vi);
        holder.background = (RelativeLayout) convertView.findViewById(R.id.layout_back);

        holder.title.setText(accessories.get(position).getTitle());
        holder.icon.setImageDrawable(accessories.get(position).getIcon());


        return convertView;
    }

    /**
     * Per-cell view references, stored as the cell's tag.
     */
    public class AccessoryViewHolder {
        AutofitTextView title;
        ImageView icon;
        ImageView selectedIcon;
        RelativeLayout background;
    }
}

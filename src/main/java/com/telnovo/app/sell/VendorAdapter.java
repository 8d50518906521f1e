/*
 * Binds a list of vendor records to grid cells inflated from a vendor layout. It fills in each
 * cell's title and description, then either loads the vendor's logo by URL or, when there is none,
 * picks a random background from a resource array. Each inflated cell keeps a ViewHolder in its
 * tag. The holder saves the background the cell had when it was first inflated, so a recycled cell
 * that was given a random background can get that background back.
 */
package com.telnovo.app.sell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.classes.VendorInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

public class VendorAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The list is held by reference, so the count and the items read it as it is now.
     */
    private List<VendorInfo> vendors;
    private Context context;
    private Random random;
    private TypedArray backgrounds;

    public VendorAdapter(Context context, List<VendorInfo> vendors) {
        inflater = LayoutInflater.from(context);
        this.vendors = vendors;
        this.context = context;

        // A typed array of background drawables; each cell bound without a logo draws one entry
        // from it at random.
        backgrounds = context.getResources().obtainTypedArray(R.array.vendors_random_backgrounds);
        random = new Random();
    }

    @Override
    public int getCount() {
        return vendors.size();
    }

    @Override
    public Object getItem(int position) {
        return vendors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a newly inflated cell records its original layout_back background; recycled cells
        // take the saved one from their tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vendor_layout, null);
            holder.defaultBack = convertView.findViewById(R.id.layout_back).getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The child views are looked up again on every bind, even when the cell is recycled.
        holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.iconView = (CircleImageView) convertView.findViewById(R.id.icon);
        holder.descView = (TextView) convertView.findViewById(R.id.desc);
        holder.layoutBack = (RelativeLayout) convertView.findViewById(R.id.layout_back);
        holder.viewImage = (ImageView) convertView.findViewById(R.id.vi);
        holder.titleView.setText(vendors.get(position).getTitle());
        holder.descView.setText(vendors.get(position).getDescription());

        // A logo is used only if its URL is non-null, longer than one character and not the
        // literal text "null". The saved default background is then restored, and Picasso loads
        // the URL, using the launcher icon as placeholder and on error.
        if(vendors.get(position).getLogoUrl() != null && vendors.get(position).getLogoUrl().length() > 1 && !vendors.get(position).getLogoUrl().equals("null")) {
            holder.layoutBack.setBackgroundDrawable(holder.defaultBack);
            holder.iconView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(vendors.get(position).getLogoUrl()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.iconView);
        } else {
            //SET RANDOM BACKGROUND
            int index = random.nextInt(backgrounds.length());
            int backId = backgrounds.getResourceId(index, -1);
            holder.layoutBack.setBackgroundResource(backId);

            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    /**
     * Cache of child views stored in the cell's tag; defaultBack is the only member that is not
     * overwritten on each bind.
     */
    private class ViewHolder {
        TextView titleView;
        CircleImageView iconView;
        RelativeLayout layoutBack;
        ImageView viewImage;
        TextView descView;
        RelativeLayout layout;
        Drawable defaultBack;
    }


}

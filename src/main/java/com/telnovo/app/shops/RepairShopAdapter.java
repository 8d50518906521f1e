/*
 * Binds RepairShop entries to list rows for FindRepairShopActivity and drives paging of that list.
 * getView reuses rows through a ViewHolder, then sets the promoted or plain background, the
 * Picasso-loaded logo, name, address, distance and review summary. It also sets a click handler
 * that hands the shop to the activity's shops manager. Distance uses the UserSession location and
 * picks miles or metric from the session address. When one particular row is bound, the
 * OnNearEndListener is told to fetch more.
 */
package com.telnovo.app.shops;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.classes.RepairShop;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.DistanceFormatter;
import com.telnovo.app.helpers.LocaleUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RepairShopAdapter extends ArrayAdapter<RepairShop> {

    private List<RepairShop> shops;
    private FindRepairShopActivity activity;
    private LayoutInflater inflater;
    private OnNearEndListener listener;
    /**
     * This offset is added to the clicked row before it is stored on the activity; clicking row 3
     * stores 5. Being public and static, one value is shared by every adapter instance.
     */
    public static int pageSize=2;

    public RepairShopAdapter(FindRepairShopActivity activity, List<RepairShop> shops, OnNearEndListener listener) {
        // Resource id 0 is never inflated by ArrayAdapter because getView is overridden; the same
        // list is also kept in shops, which getCount and getView read.
        super(activity, 0, shops);

        this.activity = activity;
        this.shops = shops;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;

    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Widgets are looked up once per inflated row and cached in the holder; every later bind
        // below must overwrite each of them, since a recycled row still shows the previous shop.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.find_repair_shop_list_item_layout, null);
            holder.title = (AutofitTextView) convertView.findViewById(R.id.rs_li_title);
            holder.address = (AutofitTextView) convertView.findViewById(R.id.rs_li_address);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rs_li_layout);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.rs_li_icon);
            holder.distance = (AutofitTextView) convertView.findViewById(R.id.rs_li_dis);
            holder.reviewCount =  (TextView) convertView.findViewById(R.id.rs_li_review_count);
            holder.rating = (RatingBar)  convertView.findViewById(R.id.rs_li_rating);
            holder.arrow = (ImageView) convertView.findViewById(R.id.rs_li_arrow);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any promotion value above 0 selects the promoted background; null or 0 gives the plain
        // one.
        if (shops.get(position) != null && shops.get(position).getPromotion() != null && shops.get(position).getPromotion() > 0)
        {
            holder.layout.setBackground(getContext().getResources().getDrawable(R.drawable.repair_shop_promoted_item_background));
        }
        else{
            holder.layout.setBackground(getContext().getResources().getDrawable(R.drawable.repair_shop_item_background));
        }

        // With no logo URL, any pending Picasso load for this recycled image view is cancelled
        // first so it cannot land on this row after the launcher icon is set.
        if (shops.get(position).getLogoUrl() != null && !shops.get(position).getLogoUrl().isEmpty()){
            Picasso.with(activity).load(shops.get(position).getLogoUrl()).fit().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.icon);

        }else{

            Picasso.with(activity).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_launcher));
        }

        holder.title.setText(shops.get(position).getName());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getInteger(R.integer.repair_shop_title_txt_size));
        holder.title.setSizeToFit(true);

        holder.address.setText(shops.get(position).getAddress());
        holder.address.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getInteger(R.integer.repair_shop_title_address_size));
        holder.address.setSizeToFit(true);

        // When either location is missing the text is only the space string.
        String distance = activity.getResources().getString(R.string.space_bar) + formatDistanceFrom(shops.get(position).getLocation());
        holder.distance.setText(distance);
        holder.distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getInteger(R.integer.repair_shop_title_distance_size));
        holder.distance.setSizeToFit(true);

        int margin = activity.getResources().getInteger(R.integer.repair_shop_margin);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With zero reviews, the rating bar is hidden and the count is aligned under the address
        // start; otherwise the count goes right of and at the end of the rating bar, with dp
        // margins on top and start. New params are used on each bind so rules from the row's
        // earlier shop do not carry over.
        if (shops.get(position).getReviewCount() != 0){
            params.setMargins(DisplayUtils.dpToPx(activity, margin), DisplayUtils.dpToPx(activity, margin), 0, 0);
            params.setMarginStart(DisplayUtils.dpToPx(activity, margin));

            params.addRule(RelativeLayout.RIGHT_OF, R.id.rs_li_rating);
            params.addRule(RelativeLayout.END_OF, R.id.rs_li_rating);
            params.addRule(RelativeLayout.BELOW, R.id.address_layout);

            holder.reviewCount.setGravity(Gravity.TOP);
            String reviewText = shops.get(position).getReviewCount() + activity.getResources().getString(R.string.space_bar) + activity.getResources().getString(R.string.reviews);
            holder.reviewCount.setText(reviewText);

            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(shops.get(position).getRating().floatValue());
        }
        else{

            params.setMargins(0, DisplayUtils.dpToPx(activity, margin), 0, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            params.addRule(RelativeLayout.ALIGN_START, R.id.address_layout);
            params.addRule(RelativeLayout.BELOW,  R.id.address_layout);

            holder.reviewCount.setGravity(Gravity.TOP);
            holder.reviewCount.setText(activity.getResources().getString(R.string.no_reviews));

            holder.rating.setVisibility(View.GONE);

        }

        holder.reviewCount.setLayoutParams(params);



        // The listener is replaced on every bind so it captures this row's final position, not the
        // one the recycled row first had.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.getShopsManager().selectShop(shops.get(position), activity);
                activity.setListPosition(position + pageSize);

            }
        });

        if (LocaleUtils.isRightToLeft()){
            holder.arrow.setImageDrawable(activity.getResources().getDrawable(R.mipmap.labs_arrow_rtl));
        }else{
            holder.arrow.setImageDrawable(activity.getResources().getDrawable(R.mipmap.labs_arrow));
        }

        // Stays 0 when the activity, its manager or the manager's list is null.
        int totalPages = 0;
        if(activity != null && activity.getShopsManager() != null && activity.getShopsManager().getShops() != null){
            totalPages = activity.getShopsManager().getShops().size();
        }

        // ask the listener for more shops when this row is close to the end of the list
        if (shops.size() - 10 - totalPages == position){
            if (listener != null){
                listener.onNearEnd();
            }
        }

        return convertView;
    }

    /**
     * Returns an empty string unless both the session location and the shop location are set.
     */
    private String formatDistanceFrom(Location shopLoc) {
        if(UserSession.getInstance().getLocation() == null || shopLoc == null){
            return "";
        }
        return formatDistance(shopLoc, UserSession.getInstance().getLocation());
    }

    @NonNull
    private String formatDistance(Location shopLoc, Location userLoc) {
        // Miles are used only when the session address, upper-cased, equals "US", so "us" also
        // qualifies; a null session or address falls back to metric.
        if (UserSession.getInstance() != null && UserSession.getInstance().getAddress() != null && UserSession.getInstance().getAddress().toUpperCase().equals("US"))
        {
            return DistanceFormatter.formatDistanceMiles(activity, shopLoc, userLoc);
        }
        else
        {
            return DistanceFormatter.formatDistanceMetric(activity, shopLoc, userLoc);
        }
    }

    public class ViewHolder {
        AutofitTextView title;
        AutofitTextView address;
        CircleImageView icon;
        AutofitTextView distance;
        TextView reviewCount;
        RatingBar rating;
        RelativeLayout layout;
        ImageView arrow;
    }

    /**
     * Called from getView when the trigger row is bound.
     */
    public interface OnNearEndListener {
        public void onNearEnd();
    }
}

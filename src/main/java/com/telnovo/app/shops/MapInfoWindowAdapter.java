/*
 * Supplies the contents of the Google Maps info window for a repair-shop marker. The map calls
 * getInfoContents, which finds the shop in the shared list whose name matches the marker title. It
 * fills one cached view with that shop's logo, name, address, distance and review summary, and
 * returns it. The logo loads through Picasso, and its callback re-shows the window when the image
 * arrives later. formatDistance measures from the location held by the UserSession singleton.
 */
package com.telnovo.app.shops;

import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.classes.RepairShop;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

    private Context context;
    private List<RepairShop> shops;
    private View infoView = null;
    private LayoutInflater inflater = null;


    MapInfoWindowAdapter(Context context, LayoutInflater inflater, List<RepairShop> shops)
    {
        this.context = context;
        this.inflater = inflater;
        this.shops = shops;
    }

    /**
     * Returning null makes the map keep its default window frame and call getInfoContents for the
     * inside.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // One view is inflated on first use and reused for every marker; when no shop matches, its
        // widgets keep whatever the previous shop set.
        if (infoView == null)
        {
            infoView = inflater.inflate(R.layout.repair_shop_map_view_layout, null);
        }

        TextView title = (TextView) infoView.findViewById(R.id.rs_mv_title);
        TextView address = (TextView) infoView.findViewById(R.id.rs_mv_address);
        CircleImageView icon = (CircleImageView) infoView.findViewById(R.id.rs_mv_icon);
        TextView distance = (TextView) infoView.findViewById(R.id.rs_mv_dis);
        TextView reviewCount =  (TextView) infoView.findViewById(R.id.rs_mv_review_count);
        RatingBar rating = (RatingBar)  infoView.findViewById(R.id.rs_mv_rating);

        String targetTitle = "\u200e";
        RepairShop shop = null;

        String mTitle = marker.getTitle();

        // marker titles are the shop name prefixed with a left-to-right mark
        for (RepairShop shopRes: shops)
        {
            // The first matching shop wins; a shop named Central matches only a title made of the
            // mark followed by Central, so a title without the mark never matches.
            targetTitle = "\u200e" + shopRes.getName();
            if (mTitle != null && targetTitle != null && mTitle.equals(targetTitle))
            {
                shop = shopRes;
                break;
            }
        }

        if (shop != null)
        {
            // The info window is a snapshot, so it is redrawn once an async logo load completes.
            final boolean[] loadedAsync = {false};
            Picasso.with(context).load(shop.getLogoUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.error_big)
                    .into(icon, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (loadedAsync[0] && marker.isInfoWindowShown()) {
                                marker.showInfoWindow();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
            loadedAsync[0] = true;

            title.setText(shop.getName());
            address.setText(shop.getAddress());
            distance.setText(formatDistance(shop.getLocation()));

            // New params are built on each call, since the reused view would otherwise keep rules
            // such as ALIGN_START from a shop shown before.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int margin = context.getResources().getInteger(R.integer.repair_shop_map_adapter_margin);

            // With reviews, the count sits right of and at the end of the rating bar under the
            // address, with the integer margin resource converted from dp on top and start; with
            // none, the rating bar is hidden and the text lines up under the address start.
            if (shop.getReviewCount() != 0){


                params.setMargins(DisplayUtils.dpToPx(context, margin), DisplayUtils.dpToPx(context, margin), 0, 0);
                params.setMarginStart(DisplayUtils.dpToPx(context, margin));

                params.addRule(RelativeLayout.RIGHT_OF, R.id.rs_mv_rating);
                params.addRule(RelativeLayout.END_OF, R.id.rs_mv_rating);
                params.addRule(RelativeLayout.BELOW, R.id.rs_mv_address);

                reviewCount.setGravity(Gravity.CENTER);
                reviewCount.setText(shop.getReviewCount() + context.getResources().getString(R.string.space_bar) + context.getResources().getString(R.string.reviews));

                rating.setRating(shop.getRating().floatValue());
                rating.setVisibility(View.VISIBLE);
            }
            else{

                params.setMargins(0, DisplayUtils.dpToPx(context, margin), 0, 0);
                params.setMarginStart(0);
                params.setMarginEnd(0);
                params.addRule(RelativeLayout.ALIGN_START, R.id.rs_mv_address);
                params.addRule(RelativeLayout.BELOW, R.id.rs_mv_address);

                reviewCount.setGravity(Gravity.CENTER);
                reviewCount.setText(context.getResources().getString(R.string.no_reviews));

                rating.setVisibility(View.GONE);
            }

            reviewCount.setLayoutParams(params);
        }

        return infoView;
    }

    private String formatDistance(Location shopLoc) {

        String res = "";
        Location destinationLoc = UserSession.getInstance().getLocation();

        if (destinationLoc != null && shopLoc != null)
        {

            float dis = destinationLoc.distanceTo(shopLoc);

            // Above 1000 m the value is shown in whole kilometres, rounded half up: 1500 m gives
            // "- 2km", exactly 1000 m gives "- 1000m" and 999.6 m gives "- 1000m". Either location
            // missing leaves the empty string.
            if (dis > 1000){
                res = "- " + String.format("%.0f", (dis / 1000)) + "km";
            }
            else{
                res = "- " + String.format("%.0f", dis) + "m";
            }
        }
        return  res;

    }
}

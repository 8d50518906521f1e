/*
 * Represents one repair shop parsed from a server JSON object: contact details, opening hours,
 * rating, location, and a map marker tinted in the app theme colour. The constructor reads fields
 * in a fixed order and builds the marker last, from the parsed location and name. Reviews start as
 * an empty list and are added at the front. updateRating then recomputes the rating as their
 * average.
 */
package com.telnovo.app.classes;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.shops.Review;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairShop {

    private String name, address, phoneNumber, email,logoUrl, description;
    private Double rating;
    private Location location;
    private ArrayList<Review> reviews;
    private boolean selected;
    private OpenHours openingHours;

    private int shopId, reviewCount, providerId;
    private MarkerOptions marker;
    private Integer promotion;

    private final static Double defaultRating = 3d;

    private Activity activity;

    public RepairShop(){}

    public RepairShop(JSONObject json, Activity activity){
        this.activity = activity;
        // A JSONException stops parsing at the failing key, and later fields stay unset. A missing
        // Description, for example, leaves rating, location and reviews null, and no marker is
        // made.
        try {
            name = json.getString("Name");
            phoneNumber = json.getString("PhoneNumber");
            email = json.getString("Email");
            openingHours = new OpenHours(json.getString("OpeningHours"),activity);
            description = json.getString("Description");

            // fall back to the default rating when none is set
            if (!json.get("Rating").toString().equals("null")) {
                rating = json.getDouble("Rating");
            }else { rating = defaultRating; }

            logoUrl = json.getString("Logo");

            location = new Location("gps");
            location.setLatitude(json.getDouble("Latitude"));
            location.setLongitude(json.getDouble("Longitude"));

            address = json.getString("Address");
            providerId = json.getInt("ProviderId");

            reviewCount = json.getInt("ReviewCount");
            shopId = json.getInt("ShopId");

            // Optional: without the key, promotion stays null.
            if (json.has("Promotion")) {
                promotion = json.getInt("Promotion");
            }

            // reviews is created only when every earlier field parsed. The no-argument constructor
            // also leaves it null.
            reviews = new ArrayList<>();
            createMarker();
        } catch (JSONException e) {
            e.printStackTrace();
            LoggingHelper.d("applog","RepairShop e= "+e.getMessage());
        }

    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public Double getRating() {
        return rating;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void addReview(Review newReview) {
        // Inserts at index 0, so the newest review comes first; reviewCount and rating are not
        // changed here.
        reviews.add(0, newReview);
    }

    public String getDescription() {
        return description;
    }

    public int getShopId() {
        return shopId;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount (int newCount) { reviewCount = newCount; }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public OpenHours getOpeningHours() {
        return openingHours;
    }

    private void createMarker(){
        try {
            marker = new MarkerOptions().icon(colorToMarkerIcon(ThemeColors.getAppThemeColorHex()))
                    .position(new LatLng(location.getLatitude(), location.getLongitude())).title("\u200E" + name);
        } catch (Exception e) {
            // Reached when Color.parseColor rejects the theme colour string; marker then stays
            // null.
            LoggingHelper.d("devlog",e.getMessage());
        }
    }

    public MarkerOptions getMarker(){
        return marker;
    }

    /**
     * Keeps only the hue, since the default marker takes just a hue. "#FF0000" gives hue 0, a red
     * pin; saturation and brightness are dropped.
     */
    public BitmapDescriptor colorToMarkerIcon(String colorCode){
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(colorCode), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }


    public Integer getPromotion() {
        return promotion;
    }

    public void updateRating() {

        // avoid update rating where there no reviews
        if (reviews != null && reviews.size() > 0) {
            double newRating = 0;
            // The divisor is the list size, which counts null entries too. Ratings 4, 5 and a null
            // give 9 / 3 = 3.0.
            double reviewCount = reviews.size();

            for (Review review : reviews) {
                newRating = (review != null) ? review.getRating().doubleValue() + newRating : newRating;
            }

            rating = newRating / reviewCount;
        }
    }
}

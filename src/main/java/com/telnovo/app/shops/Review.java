/*
 * Holds one review parsed from a JSON object: rating, creation time, username, text and id, plus a
 * location that only setLocation assigns.
 */
package com.telnovo.app.shops;

import android.location.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Review {

    private int reviewId;
    private String reviewText;
    private Date createdAt;
    private String username;
    private Double rating;
    private Location location;

    /**
     * Keys are read in the order Rating, CreatedAt, Username, Review, ReviewId. A missing key, or
     * a Rating or ReviewId that is not numeric, throws JSONException, which is printed and
     * swallowed, so fields read before it keep their values and later ones stay null or 0. A null
     * object leaves every field at its default.
     */
    public Review(JSONObject rObj)
    {
        try {
            if (rObj != null) {
                setRating(rObj.getDouble("Rating"));

                String createdAtStr = rObj.getString("CreatedAt");

                // The date is parsed in the device's default time zone; text that does not match
                // the pattern falls back to the current time rather than failing the review.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date date = null;
                try {
                    date = format.parse(createdAtStr);
                } catch (ParseException e) {
                    date = new Date();
                }

                this.setCreatedAt(date);
                setUsername(rObj.getString("Username"));
                setReviewText(rObj.getString("Review"));

                setReviewId(rObj.getInt("ReviewId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Double getRating() {
        return rating;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}

/*
 * Builds a vendor entry from a JSON object, keeping its title, description, logo URL and ID plus a
 * selection flag.
 */
package com.telnovo.app.classes;

import android.app.Activity;

import com.telnovo.app.helpers.LoggingHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorInfo {

    private int vendorId;
    private String title;
    private String description;
    private String logoUrl;

    private Activity activity;

    private boolean selected;

    public String getLogoUrl() {
        return logoUrl;
    }

    public VendorInfo(JSONObject plan, Activity context){
        this.activity = context;
        // Keys are read in order and the first missing or mistyped one throws, leaving it and
        // later fields null or 0; e.g. no "LogoUrl" keeps title and description but vendorId stays
        // 0.
        try {
            this.title = plan.getString("Title");
            this.description = plan.getString("Description");
            this.logoUrl = plan.getString("LogoUrl");
            this.vendorId = plan.getInt("VendorId");
        } catch (JSONException e) {
            e.printStackTrace();
            LoggingHelper.d("AppLog", "Vendor e= " + e.getMessage());
        }
    }

    public String getTitle(){
        return this.title;
    }

    public String getDescription(){
        return this.description;
    }

    public int getVendorId(){
        return this.vendorId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}

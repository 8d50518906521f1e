/*
 * Keeps the choices made during one test session: condition, details, currency, price, location,
 * chosen vendors and accessory drawer items. The constructor registers itself as the shared
 * instance. getInstance therefore creates one on first use and returns it afterwards, and reset
 * clears that same instance for a new session.
 */
package com.telnovo.app.classes;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class TestSessionState {
    private static TestSessionState instance;
    private String condition, details, currencyName, locationName;
    private int currencyId, userPrice;
    private boolean finished;
    private ArrayList<DrawerItem> accessories;

    public TestSessionState() {
        instance = this;
        // locationName starts as "", but the other strings stay null until set or until reset() runs.
        locationName = "";
        selectedVendors = new ArrayList<>();
        accessories = new ArrayList<>();
    }

    public static TestSessionState getInstance() {
        if(instance != null) return instance;
        return new TestSessionState();
    }

    /**
     * Declared after the constructor but assigned inside it; reset replaces it with a new list.
     */
    private ArrayList<VendorInfo> selectedVendors;


    public ArrayList<VendorInfo> getSelectedVendors() {
        return selectedVendors;
    }

    public ArrayList<DrawerItem> getAccessories() {
        return accessories;
    }

    /**
     * Builds a new list of ids in drawer order; changing it leaves accessories untouched.
     */
    public ArrayList<Integer> getAccessoryIds() {
        ArrayList<Integer> temp = new ArrayList<>();
        for(DrawerItem item : accessories) {
            temp.add(item.getItemId());
        }

        return temp;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(int userPrice) {
        this.userPrice = userPrice;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void reset() {
        // New lists rather than clear(), so a list a caller got earlier keeps its old entries and
        // no longer follows the session.
        selectedVendors = new ArrayList<>();
        accessories = new ArrayList<>();
        // Unlike a fresh object, whose strings other than locationName are null, reset leaves
        // every string empty.
        condition = "";
        details = "";
        currencyName = "";
        locationName = "";
        currencyId = 0;
        userPrice = 0;
        finished = false;
    }
}

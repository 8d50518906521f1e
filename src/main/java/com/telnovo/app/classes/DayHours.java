/*
 * Holds one day's opening and closing times as strings, mapped by Gson from the openHour and
 * closeHour JSON keys.
 */
package com.telnovo.app.classes;

import com.google.gson.annotations.SerializedName;

public class DayHours {
    @SerializedName("openHour")
    private String openHour;
    @SerializedName("closeHour")
    private String closeHour;

    public DayHours() {
    }

    public DayHours(String openHour, String closeHour) {
        this.openHour = openHour;
        this.closeHour = closeHour;
    }
}

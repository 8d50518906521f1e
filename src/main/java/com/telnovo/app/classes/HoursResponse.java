/*
 * Gson target whose JSON "object" field maps day keys to DayHours, kept in LinkedHashMap insertion
 * order.
 */
package com.telnovo.app.classes;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class HoursResponse {
    @SerializedName("object")
    private LinkedHashMap<String, DayHours> hoursByDay;

    public void setHoursByDay(LinkedHashMap<String, DayHours> hoursByDay) {
        this.hoursByDay = hoursByDay;
    }
}

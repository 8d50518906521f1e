/*
 * Holds the report-hint percentage under the CreateReportHintPercent key; an absent value stays 0,
 * which SettingsFromServer treats as unset.
 */
package com.telnovo.app.serverClasses;

import com.google.gson.annotations.SerializedName;

public class TimerKeys {

    @SerializedName("CreateReportHintPercent")
    private int createReportHintPercent;

    public int getCreateReportHintPercent() {
        return createReportHintPercent;
    }

    public void setCreateReportHintPercent(int createReportHintPercent) {
        this.createReportHintPercent = createReportHintPercent;
    }
}

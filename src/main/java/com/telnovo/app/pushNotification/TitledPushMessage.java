/*
 * Push payload adding only a title and subtitle to type and id; handleAction casts to it for
 * "open_report_view", where neither text is read.
 */
package com.telnovo.app.pushNotification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TitledPushMessage extends PushMessage implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;


    public TitledPushMessage(String type, String id, String title, String subtitle) {
        super(type, id);
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}

/*
 * Base payload for push and deep-link messages: Gson fills type and id from the "type" and "id"
 * keys, and handleAction picks a subclass cast by the type string.
 */
package com.telnovo.app.pushNotification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushMessage implements Serializable {

    @SerializedName("type")
    protected String type;

    @SerializedName("id")
    protected String id;

    /**
     * Chooses deep-link rather than push analytics names in trackPushClick.
     */
    private boolean deepLink;
    private int index;

    public PushMessage(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

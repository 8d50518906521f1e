/*
 * Push payload for opening a repair-shop page, adding title, subtitle and shopId from same-named
 * JSON keys. The object travels as a Serializable intent extra to FindRepairShopActivity, so its
 * fields must stay serializable.
 */
package com.telnovo.app.pushNotification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopPushMessage extends PushMessage implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("shopId")
    private String shopId;

    public ShopPushMessage(String type, String id, String title, String subtitle, String shopId) {
        super(type, id);
        this.title = title;
        this.subtitle = subtitle;
        this.shopId = shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getShopId() {
        return shopId;
    }
}

/*
 * Push payload for the web-view dialog, mapping title, subtitle, web_view_url, action and
 * action_extra. showWebViewDialog hides an empty title or subtitle and loads webViewUrl only when
 * it is a valid web URL. It uses action to choose the button's label and behaviour.
 */
package com.telnovo.app.pushNotification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebViewPushMessage extends PushMessage implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("web_view_url")
    private String webViewUrl;

    @SerializedName("action")
    private String action;

    /**
     * Argument for the action: a phone number, shop id, email address, URL or test name, depending
     * on action; unread for unknown actions.
     */
    @SerializedName("action_extra")
    private String actionExtra;

    public WebViewPushMessage(String type, String id, String title, String subtitle, String webViewUrl, String action, String actionExtra) {
        super(type, id);
        this.title = title;
        this.subtitle = subtitle;
        this.webViewUrl = webViewUrl;
        this.action = action;
        this.actionExtra = actionExtra;
    }


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public String getAction() {
        return action;
    }

    public String getActionExtra() {
        return actionExtra;
    }
}

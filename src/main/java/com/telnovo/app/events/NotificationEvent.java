/*
 * Wraps one WebViewPushMessage so it can be passed as an event; it cannot be replaced after
 * construction.
 */
package com.telnovo.app.events;

import com.telnovo.app.pushNotification.WebViewPushMessage;

public class NotificationEvent {
    private WebViewPushMessage notification;

    public NotificationEvent(WebViewPushMessage notification) {
        this.notification = notification;
    }

    public WebViewPushMessage getNotification() {
        return notification;
    }
}

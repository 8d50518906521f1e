/*
 * Plain holder for one notification-center row: title, message, icon bitmap and a type that the
 * adapter and the click handler compare with the three constants.
 */
package com.telnovo.app.notifications;

import android.graphics.Bitmap;

/**
 * Notification item model to present list of notification within notification
 * center
 */
public class NotificationItem {
    private String title;
    private String message;
    private Bitmap icon;
    /**
     * The default 0 matches none of the constants, so the adapter treats such a row as a
     * non-header and the click handler ignores it.
     */
    private int    type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * HEADER selects the title-only layout in NotificationAdapter; ITEM and UPDATE both use the
     * full row and differ only in what a tap does in NotificationCenter.
     */
    public final static int HEADER = 1;
    public final static int ITEM   = 2;
    public final static int UPDATE = 3;

    public NotificationItem() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}

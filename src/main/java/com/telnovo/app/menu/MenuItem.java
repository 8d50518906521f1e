/*
 * Holds the title, type and click listener for one side-menu row, all fixed when it is built, plus
 * a bold flag that starts false and can be changed with setBold. MenuAdapter reads these to draw
 * the row and uses the type to pick the share icon.
 */
package com.telnovo.app.menu;

import android.view.View;

public class MenuItem {

    public enum MenuItemType {
        SHARE, SPEED_TEST, SELL_DEVICE, REPAIR, CREATE_REPORT, TESTS_HISTORY, BATTERY_INFO, DASHBOARD, MY_PHONE_INFO, ABOUT_US, SEARCH_REPORT, SEND_FEEDBACK, GET_SUPPORT, ITEM_FOR_TESTING, SETTINGS
    }

    private String title;
    private MenuItemType type;
    private View.OnClickListener clickListener;
    private boolean bold;

    public MenuItem(String title, MenuItemType type, View.OnClickListener clickListener) {
        this.title = title;
        this.type = type;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public MenuItemType getType() {
        return type;
    }
}

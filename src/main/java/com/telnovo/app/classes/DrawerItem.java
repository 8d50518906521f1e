/*
 * Holds one drawer entry's id, title and icon as a plain bean filled through setters, with no
 * checks on the values.
 */
package com.telnovo.app.classes;

import android.graphics.drawable.Drawable;

/**
 * One navigation drawer entry. itemId is the value TestSessionState.getAccessoryIds collects.
 */
public class DrawerItem {
	
	/**
	 * Defaults to 0. getAccessoryIds copies it as it is, so duplicate ids stay duplicated.
	 */
	private int itemId;
	private String title;
	private Drawable icon;
	@SuppressWarnings("unused")
    private boolean selected;
	
	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

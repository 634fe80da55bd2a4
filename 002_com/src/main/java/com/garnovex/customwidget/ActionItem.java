package com.garnovex.customwidget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction pop-up: a title and an optional icon (actionId is not kept).
 */
public class ActionItem {

	private final String mTitle;
	private Drawable mIcon;

	public ActionItem(int actionId, String title, Drawable icon) {
		mTitle = title;
		mIcon = icon;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}
}

package com.garnovex.customwidget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll for one fixed duration, so a pager turns its pages at an even
 * speed however far they travel.
 */
public class FixSpeedScroller extends Scroller {

	private int mDuration = 250;

	public FixSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setSelfDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}

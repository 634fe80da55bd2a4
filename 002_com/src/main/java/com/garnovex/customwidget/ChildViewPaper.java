package com.garnovex.customwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager placed inside another scrolling or touch-handling view (the map screen's status bar):
 * while a finger is on it, its parents don't take the gesture away.
 */
public class ChildViewPaper extends ViewPager {

	public ChildViewPaper(Context context) {
		super(context);
	}

	public ChildViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}
}

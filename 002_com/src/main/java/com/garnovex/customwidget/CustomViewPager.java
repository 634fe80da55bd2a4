/*
 * One flag gates the pager's touch handling. When the flag is false, the pager neither intercepts
 * nor handles touches, so swipes pass to children or parents and the page changes only from code.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

	private boolean mCanScroll = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	public boolean GetCanScroll() {
		return mCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && short-circuits, so with mCanScroll false the pager's drag logic never sees the
		// event.
		return mCanScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mCanScroll && super.onTouchEvent(event);
	}
}

/*
 * Builds a focusable popup from the road-design title layout with its horizontal tool row hidden,
 * sized to its content and closed by a touch outside it.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garnovex.basicsouthgnssactivity.R;

public class ToolsPageRoadDesignOtherPopWindow extends PopupWindow {

	LayoutInflater mInflater;
	private View mRootView;

	public ToolsPageRoadDesignOtherPopWindow(Activity context) {
		super(context);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = mInflater.inflate(
				R.layout.layout_setting_road_design_title_other, null);

		LinearLayout temLayoutShow = (LinearLayout) mRootView
				.findViewById(R.id.layoutToolOtherHorizontal);
		// The row is hidden only when the inflated layout contains it.
		if (temLayoutShow != null) {
			temLayoutShow.setVisibility(View.GONE);
		}

		setContentView(mRootView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
		// A background is set so outside touches can dismiss the popup; the drawable wraps a null
		// bitmap, so it draws nothing.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		update();
		setAnimationStyle(R.style.Animations_PopUpMenu_Right);

		getContentView().setFocusableInTouchMode(true);
		getContentView().setFocusable(true);
		// This later call replaces the Animations_PopUpMenu_Right style set above, so AnimFade is
		// the animation in effect.
		setAnimationStyle(R.style.AnimFade);
	}
}

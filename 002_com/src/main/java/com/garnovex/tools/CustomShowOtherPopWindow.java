package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnovex.basicsouthgnssactivity.R;

/**
 * Title-bar "other" menu of the calculate screens. Its rows call the host activity's
 * OnCustomOtherWindowClickItem(View) (android:onClick in custom_show_other_popwindow). Type 0
 * offers import and export only.
 */
public class CustomShowOtherPopWindow extends PopupWindow {

	public CustomShowOtherPopWindow(Activity context, int type) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.custom_show_other_popwindow, null);
		if (type == 0) {
			rootView.findViewById(R.id.layoutOther_1).setVisibility(View.GONE);
		}

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
		// A non-null background lets outside touches and the back key dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
	}
}

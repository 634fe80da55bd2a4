package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnovex.southgnssserver.R;

/**
 * Title-bar "more" menu of the GNSS information screen on small screens. Its rows call the host
 * activity's OnTitleMoreWindowClickItem(View) (android:onClick in
 * custom_title_menu_more_popwindow).
 */
public class CustomTitleMenuMorePopWindow extends PopupWindow {

	public CustomTitleMenuMorePopWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.custom_title_menu_more_popwindow, null));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
		// A non-null background lets outside touches and the back key dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
	}
}

package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * "More" menu popup of the manager screens, showing the layout it is given. Its rows call the
 * host activity's handler named by android:onClick in that layout (OnToolsOtherWindowClickItem).
 */
public class ToolsPageMainMorePopWindow extends PopupWindow {

	public ToolsPageMainMorePopWindow(Activity context, int layoutId) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(layoutId, null));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
		// A non-null background lets outside touches and the back key dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
	}
}

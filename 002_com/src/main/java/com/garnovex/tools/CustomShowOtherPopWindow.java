package com.garnovex.tools;

import android.app.Activity;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;

/**
 * Title-bar "other" menu of the calculate screens. Its rows call the host activity's
 * OnCustomOtherWindowClickItem(View) (android:onClick in custom_show_other_popwindow). Type 0
 * offers import and export only.
 */
public class CustomShowOtherPopWindow extends ToolsPageMainMorePopWindow {

	public CustomShowOtherPopWindow(Activity context, int type) {
		super(context, R.layout.custom_show_other_popwindow);
		if (type == 0) {
			getContentView().findViewById(R.id.layoutOther_1).setVisibility(View.GONE);
		}
	}
}

package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

/**
 * Small pop-up of action items (an icon and a title each) shown above a point on the screen, as
 * the page seek bar's tip shows the page under its thumb. Each item's title view has the id
 * tv_title.
 */
public class QuickAction {

	private final Context mContext;
	private final PopupWindow mWindow;
	private final LinearLayout mTrack;

	/** orientation 1 stacks the items, any other value lines them up. */
	public QuickAction(Context context, int orientation) {
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xE0303030);
		background.setCornerRadius(dp(4));
		mTrack.setBackgroundDrawable(background);
		int pad = dp(6);
		mTrack.setPadding(pad, pad, pad, pad);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setOutsideTouchable(true);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
	}

	public void addActionItem(ActionItem action) {
		LinearLayout item = new LinearLayout(mContext);
		item.setGravity(Gravity.CENTER_VERTICAL);
		if (action.getIcon() != null) {
			ImageView icon = new ImageView(mContext);
			icon.setImageDrawable(action.getIcon());
			item.addView(icon);
		}
		TextView title = new TextView(mContext);
		title.setId(R.id.tv_title);
		title.setTextColor(0xFFFFFFFF);
		title.setText(action.getTitle());
		item.addView(title);
		mTrack.addView(item);
	}

	public ViewGroup GetActionItemsGroup() {
		return mTrack;
	}

	/** Shows the pop-up centred above the screen point (x, y); anchor gives the window to show in. */
	public void show(View anchor, int x, int y) {
		mTrack.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int left = x - mTrack.getMeasuredWidth() / 2;
		int top = y - mTrack.getMeasuredHeight();
		if (mWindow.isShowing()) {
			mWindow.update(left, top, -1, -1);
		} else {
			mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
		}
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}

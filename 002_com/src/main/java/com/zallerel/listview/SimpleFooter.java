/*
 * Draws a fixed-height footer of three grey dots centred in the given bounds, with one dot at full
 * opacity and the other two faded.
 */
package com.zallerel.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * Load-more footer drawn below the rows: three dots that light up in turn while loading.
 */
public class SimpleFooter implements Footable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mHeight;
	private final float mRadius;
	private int mCircleColor = 0xff808080;

	public SimpleFooter(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 50 dp and 4 dp converted to pixels, for example 100 px and 8 px at density 2.
		mHeight = (int) (50 * density);
		mRadius = 4 * density;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	@Override
	public boolean draw(Canvas c, int l, int t, int r, int b) {
		float cx = (l + r) / 2f;
		float cy = (t + b) / 2f;
		// Changes every 300 ms and cycles through 0, 1 and 2; at an uptime of 1000 ms, 1000/300 =
		// 3 and 3 % 3 = 0, so the first dot is lit.
		int lit = (int) ((SystemClock.uptimeMillis() / 300) % 3);
		for (int i = 0; i < 3; i++) {
			// setColor also resets the alpha, so the color is set again before each dot gets its
			// own alpha.
			mPaint.setColor(mCircleColor);
			mPaint.setAlpha(i == lit ? 255 : 90);
			// Dots are spaced four radii apart: cx - 4r, cx and cx + 4r.
			c.drawCircle(cx + (i - 1) * mRadius * 4, cy, mRadius, mPaint);
		}
		return true;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}
}

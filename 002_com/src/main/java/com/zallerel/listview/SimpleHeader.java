/*
 * Draws a header that changes with the state passed in through stateChange: a partial ring while
 * pulling, a full ring when release is armed, a turning arc while loading, and the message text on
 * success or fail. The rest state draws nothing. The message stored with the state is also shown
 * as a toast by toastResultInOtherWay.
 */
package com.zallerel.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Pull-to-refresh header drawn on the list: a circle that closes as the list is pulled (whole
 * once letting go will refresh), a turning arc while loading, then the result message.
 */
public class SimpleHeader implements Headable {

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final int mHeight;
	private final float mRadius;
	private int mState = STATE_REST;
	private String mMsg;

	public SimpleHeader(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (50 * density);
		mRadius = 10 * density;
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mCirclePaint.setColor(0xff808080);
		mTextPaint.setTextSize(15 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xff000000);
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	@Override
	public void stateChange(int state, String param) {
		// The message is kept for the success and fail drawing and for the toast.
		mState = state;
		mMsg = param;
	}

	@Override
	public boolean draw(Canvas c, int l, int t, int r, int b) {
		float cx = (l + r) / 2f;
		// Centres the drawing in the bottom mHeight pixels of the bounds, so it stays next to the
		// list edge as the header grows.
		float cy = b - mHeight / 2f;
		mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
		switch (mState) {
		case STATE_PULL:
			// The sweep grows with the pulled height and starts at the top (-90). Half of mHeight
			// pulled gives 180°, and any pull of mHeight or more gives a full 360°.
			c.drawArc(mOval, -90, 360f * Math.min(1f, (b - t) / (float) mHeight), false, mCirclePaint);
			break;
		case STATE_RELEASE:
			c.drawCircle(cx, cy, mRadius, mCirclePaint);
			break;
		case STATE_LOADING:
			// The start angle advances 1° every 3 ms, so one full turn takes about 1080 ms, while
			// a 270° arc is drawn.
			c.drawArc(mOval, (SystemClock.uptimeMillis() / 3) % 360, 270, false, mCirclePaint);
			break;
		case STATE_SUCCESS:
		case STATE_FAIL:
			if (mMsg != null) {
				// ascent is negative and descent positive, so subtracting half their sum places
				// the middle of the glyphs on cy.
				c.drawText(mMsg, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
			}
			break;
		}
		return true;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public int getState() {
		return mState;
	}

	/** The header is out of sight, so the result message is shown as a toast. */
	@Override
	public void toastResultInOtherWay(Context ctx, int pullToRefreshState) {
		// A null or empty message shows no toast.
		if (mMsg != null && mMsg.length() > 0) {
			Toast.makeText(ctx, mMsg, Toast.LENGTH_SHORT).show();
		}
	}
}

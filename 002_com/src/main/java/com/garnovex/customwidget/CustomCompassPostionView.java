package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Target marker of the stakeout compass. It is drawn straight above the centre, as far as
 * setDrawBitmapFloat says; the screen turns the whole view about its centre to the target's
 * direction, so the marker ends up where the target lies on the distance scale beneath it.
 */
public class CustomCompassPostionView extends View {

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mOffset = 0;

	public CustomCompassPostionView(Context context) {
		this(context, null);
	}

	public CustomCompassPostionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mLinePaint.setColor(0xFFE04040);
		mLinePaint.setStrokeWidth(2 * density);
		mMarkPaint.setColor(0xFFE04040);
	}

	/** Pixels from the centre to the marker. */
	public void setDrawBitmapFloat(float offset) {
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		canvas.drawLine(cx, cy, cx, cy - mOffset, mLinePaint);
		canvas.drawCircle(cx, cy - mOffset, 6 * density, mMarkPaint);
		canvas.drawCircle(cx, cy, 3 * density, mMarkPaint);
	}
}

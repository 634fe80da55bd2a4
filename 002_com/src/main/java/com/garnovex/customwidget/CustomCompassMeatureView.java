package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Distance scale of the stakeout compass: four rings around the centre (where the surveyor
 * stands), labelled in metres. changeDestPoint picks a scale on which the target distance fits;
 * getNeedDrawDestY gives how far from the centre, in pixels, a point that far away lies on it.
 */
public class CustomCompassMeatureView extends View {

	private static final int RINGS = 4;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Distance in metres of the outer ring. */
	private float mRange = 1;

	public CustomCompassMeatureView(Context context) {
		this(context, null);
	}

	public CustomCompassMeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(density);
		mRingPaint.setColor(0xFF3F7FBF);
		mTextPaint.setColor(0xFF202020);
		mTextPaint.setTextSize(11 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The outer ring becomes the smallest 1, 2 or 5 times a power of ten (0.1 m at least) that holds the distance. */
	public void changeDestPoint(float distance) {
		float range = 0.1f;
		int step = 0;
		while (range < distance && step < 30) {
			range *= (step % 3 == 1) ? 2.5f : 2f;
			step++;
		}
		mRange = range;
		invalidate();
	}

	public float getNeedDrawDestY(float distance) {
		float radius = getOuterRadius();
		if (distance <= 0) {
			return 0;
		}
		return Math.min(distance, mRange) / mRange * radius;
	}

	private float getOuterRadius() {
		return Math.max(0, Math.min(getWidth(), getHeight()) / 2f - mTextPaint.getTextSize());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = getOuterRadius();
		for (int i = 1; i <= RINGS; i++) {
			float r = radius * i / RINGS;
			canvas.drawCircle(cx, cy, r, mRingPaint);
			canvas.drawText(formatMetres(mRange * i / RINGS), cx, cy - r - 2, mTextPaint);
		}
		canvas.drawLine(cx - radius, cy, cx + radius, cy, mRingPaint);
		canvas.drawLine(cx, cy - radius, cx, cy + radius, mRingPaint);
	}

	private static String formatMetres(float metres) {
		String text = String.format(Locale.ENGLISH, "%.3f", metres);
		text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
		return text + "m";
	}
}

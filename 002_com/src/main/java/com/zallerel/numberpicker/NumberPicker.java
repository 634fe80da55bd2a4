package com.zallerel.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zallerel.ui.R;

/**
 * Picks one value of the range [minValue, maxValue], drawn as a small wheel: the value between the
 * two selection dividers, its neighbours above and below. A drag turns the wheel a row at a time
 * and a tap above or below the middle steps back or forward; the value never leaves the range.
 * setDisplayedValues gives the text shown for each value, from minValue on.
 */
public class NumberPicker extends View {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSolidColor;
	private final Drawable mSelectionDivider;
	private final int mSelectionDividerHeight;
	private final int mRowHeight;
	private final int mMinWidth;
	private final int mMaxHeight;
	private final int mTouchSlop;

	private int mMinValue = 0;
	private int mMaxValue = 0;
	private int mValue = 0;
	private String[] mDisplayedValues;

	private float mLastY;
	private float mDownY;
	private boolean mDragging;
	/** How far the wheel is turned from the current value, in pixels (down is positive). */
	private float mScrollOffset = 0;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.numberPickerStyle);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
		mSolidColor = a.getColor(R.styleable.NumberPicker_solidColor, 0);
		Drawable divider = a.getDrawable(R.styleable.NumberPicker_selectionDivider);
		mSelectionDivider = divider != null ? divider : new ColorDrawable(0xFF33B5E5);
		mSelectionDividerHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_selectionDividerHeight, dp(2));
		mRowHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_selectionDividersDistance, dp(48));
		mMinWidth = a.getDimensionPixelSize(R.styleable.NumberPicker_internalMinWidth, dp(64));
		mMaxHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_internalMaxHeight, 3 * mRowHeight);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mTextPaint.setColor(0xFF202020);
		setClickable(true);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
		if (mMaxValue < mMinValue) {
			mMaxValue = mMinValue;
		}
		setValue(mValue);
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
		if (mMinValue > mMaxValue) {
			mMinValue = mMaxValue;
		}
		setValue(mValue);
	}

	public void setValue(int value) {
		mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
		invalidate();
	}

	public int getValue() {
		return mValue;
	}

	public void setDisplayedValues(String[] displayedValues) {
		mDisplayedValues = displayedValues;
		requestLayout();
		invalidate();
	}

	public String[] getDisplayedValues() {
		return mDisplayedValues;
	}

	private String textOf(int value) {
		int index = value - mMinValue;
		if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
			return mDisplayedValues[index];
		}
		return String.valueOf(value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int v = mMinValue; v <= mMaxValue && v - mMinValue < 100; v++) {
			textWidth = Math.max(textWidth, mTextPaint.measureText(textOf(v)));
		}
		int width = Math.max(mMinWidth, (int) textWidth + getPaddingLeft() + getPaddingRight() + dp(16));
		int height = Math.min(mMaxHeight, 3 * mRowHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSolidColor != 0) {
			canvas.drawColor(mSolidColor);
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
		for (int i = -2; i <= 2; i++) {
			int value = mValue + i;
			if (value < mMinValue || value > mMaxValue) {
				continue;
			}
			float y = cy + i * mRowHeight + mScrollOffset;
			float fade = 1f - Math.min(1f, Math.abs(y - cy) / (1.5f * mRowHeight));
			mTextPaint.setAlpha((int) (60 + 195 * fade));
			canvas.drawText(textOf(value), cx, y + baseline, mTextPaint);
		}
		int top = (int) (cy - mRowHeight / 2f);
		mSelectionDivider.setBounds(0, top - mSelectionDividerHeight, getWidth(), top);
		mSelectionDivider.draw(canvas);
		int bottom = (int) (cy + mRowHeight / 2f);
		mSelectionDivider.setBounds(0, bottom, getWidth(), bottom + mSelectionDividerHeight);
		mSelectionDivider.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			mDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				scrollWheel(y - mLastY);
			}
			mLastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				float cy = getHeight() / 2f;
				if (y < cy - mRowHeight / 2f) {
					setValue(mValue - 1);
				} else if (y > cy + mRowHeight / 2f) {
					setValue(mValue + 1);
				}
			}
			mScrollOffset = 0;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mScrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Turning the wheel down brings the smaller values to the middle. */
	private void scrollWheel(float dy) {
		mScrollOffset += dy;
		while (mScrollOffset > mRowHeight / 2f && mValue > mMinValue) {
			mValue--;
			mScrollOffset -= mRowHeight;
		}
		while (mScrollOffset < -mRowHeight / 2f && mValue < mMaxValue) {
			mValue++;
			mScrollOffset += mRowHeight;
		}
		if ((mValue == mMinValue && mScrollOffset > 0) || (mValue == mMaxValue && mScrollOffset < 0)) {
			mScrollOffset = 0;
		}
		invalidate();
	}
}

/*
 * A switch whose state is mChecked plus a knob position from 0 to 1. onDraw turns the position
 * into track colour and knob centre. onTouchEvent moves the knob on drag and settles the state on
 * release, and slideTo animates the knob toward 0 or 1. setChecked jumps the knob without
 * animation and cancels any running slide, so the animator cannot overwrite the new position.
 */
package com.garnovex.customwidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Slide switch drawn as a rounded track with a round knob. A tap, or a slide that ends past the
 * middle, flips it: the knob slides over and the listener hears the new state. setChecked tells the
 * listener too, unless asked to be quiet (setChecked(state, false)).
 */
public class UISwitch extends View {

	public interface OnChangedListener {
		void onChanged(boolean CheckState);
	}

	private static final int COLOR_ON = 0xFF33BBEE;
	private static final int COLOR_OFF = 0xFFBDBDBD;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * The distance a finger must move before a press counts as a drag rather than a tap.
	 */
	private final int mTouchSlop;

	private OnChangedListener mListener;
	private boolean mChecked = false;
	/** Knob position, 0 at the off end and 1 at the on end. */
	private float mKnobPos = 0;
	/**
	 * Finger x and knob position at ACTION_DOWN; a drag moves the knob relative to these.
	 */
	private float mDownX;
	private float mDownPos;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	public UISwitch(Context context) {
		this(context, null);
	}

	public UISwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public void setChecked(boolean checked) {
		setChecked(checked, true);
	}

	/** With notify the listener hears the new state, if it changed. */
	public void setChecked(boolean checked, boolean notify) {
		// Computed before mChecked is overwritten, so setting the same state again notifies
		// nobody.
		boolean changed = checked != mChecked;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mChecked = checked;
		mKnobPos = checked ? 1 : 0;
		invalidate();
		if (notify && changed && mListener != null) {
			mListener.onChanged(checked);
		}
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 x 30 dp, for example 156 x 90 px at density 3. resolveSize lets
		// an EXACTLY spec, or a smaller AT_MOST limit, win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = h / 2;
		mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
		// The colour flips at the middle, so it follows the knob during a drag, before the state
		// itself changes.
		mPaint.setColor(mKnobPos >= 0.5f ? COLOR_ON : COLOR_OFF);
		mPaint.setAlpha(isEnabled() ? 255 : 110);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float inset = h / 10;
		float knobRadius = radius - inset;
		// The centre runs from one radius in from the left to one radius in from the right. With w
		// 156 and h 90, the radius is 45 and cx goes from 45 to 111, plus left padding.
		float cx = mRect.left + radius + mKnobPos * (w - 2 * radius);
		mPaint.setColor(COLOR_KNOB);
		mPaint.setAlpha(isEnabled() ? 255 : 170);
		canvas.drawCircle(cx, mRect.centerY(), knobRadius, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Pixels for a full 0-to-1 move, the same as w - 2 * radius in onDraw when there is no
		// padding. The floor of 1 avoids dividing by zero.
		float travel = Math.max(1, getWidth() - getHeight());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownPos = mKnobPos;
			mDragging = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the gesture once the finger slides.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			// Once the slop is passed, the drag stays on until the next DOWN, even if the finger
			// returns.
			if (Math.abs(dx) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Example: travel 66, start position 0 and dx 40 give 0.61; the result is clamped
				// to 0..1.
				mKnobPos = Math.max(0, Math.min(1, mDownPos + dx / travel));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A drag decides by where the knob is. A press that never passed the slop is a tap and
			// toggles.
			boolean newState = mDragging ? mKnobPos >= 0.5f : !mChecked;
			slideTo(newState);
			// Set at once, before the slide ends, so isChecked reports the new state during the
			// animation.
			if (newState != mChecked) {
				mChecked = newState;
				if (mListener != null) {
					mListener.onChanged(newState);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel returns the knob to the unchanged state and tells no one.
			slideTo(mChecked);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void slideTo(boolean on) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Starts from the current position, so a half-dragged knob covers only the rest.
		// Cancelling the old animator first keeps two animators from writing mKnobPos.
		mAnimator = ValueAnimator.ofFloat(mKnobPos, on ? 1 : 0);
		mAnimator.setDuration(150);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mKnobPos = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}
}

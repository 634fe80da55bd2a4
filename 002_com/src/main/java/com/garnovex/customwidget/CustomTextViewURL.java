/*
 * Underlines the text by adding flags to the view's own paint once, in the constructor. Both
 * constructors reach that step.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn as a link: its text is underlined.
 */
public class CustomTextViewURL extends TextView {

	public CustomTextViewURL(Context context) {
		this(context, null);
	}

	public CustomTextViewURL(Context context, AttributeSet attrs) {
		super(context, attrs);
		// OR-ing keeps the paint's existing flags. Anti-aliasing smooths both the underline and
		// the glyphs.
		getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}
}

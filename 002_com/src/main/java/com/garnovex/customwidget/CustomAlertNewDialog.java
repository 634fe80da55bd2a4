/*
 * Gives the shared custom alert dialog a different pair of layouts and a Builder that produces
 * this dialog class. The constructor sets the layouts on the dialog's alert controller as soon as
 * the superclass is built. The Builder keeps every setting in the inherited parameter holder P.
 * create() makes the dialog from P's context and then applies P to the same controller. So layout
 * choice comes first and content second, each time a dialog is built.
 */
package com.garnovex.customwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garnovex.basicsouthgnssactivity.R;

/**
 * CustomAlertDialog in the app's newer look (layouts custom_alert_new_dialog and
 * custom_select_dialog_singlechoice_new). Every Builder setter returns this Builder, and create()
 * gives a CustomAlertNewDialog.
 */
public class CustomAlertNewDialog extends CustomAlertDialog {

	/**
	 * Protected, so code outside the package or subclasses reaches this dialog only through
	 * Builder.create().
	 */
	protected CustomAlertNewDialog(Context context) {
		super(context);
		// Runs before create() calls P.apply on this controller, so the layouts are already chosen
		// when title, message, buttons and items are filled in.
		GetAlertControl().setLayouts(R.layout.custom_alert_new_dialog, R.layout.custom_select_dialog_singlechoice_new);
	}

	public static class Builder extends CustomAlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Each override calls the superclass setter only for its effect on P and drops its return
		 * value. It then returns this with the narrower type, so a chain such as
		 * setTitle(...).setMessage(...).create() keeps this Builder as its static type.
		 */
		@Override public Builder setTitle(int titleId) { super.setTitle(titleId); return this; }
		@Override public Builder setTitle(CharSequence title) { super.setTitle(title); return this; }
		@Override public Builder setCustomTitle(View customTitleView) { super.setCustomTitle(customTitleView); return this; }
		@Override public Builder setMessage(int messageId) { super.setMessage(messageId); return this; }
		@Override public Builder setMessage(CharSequence message) { super.setMessage(message); return this; }
		@Override public Builder setIcon(int iconId) { super.setIcon(iconId); return this; }
		@Override public Builder setIcon(Drawable icon) { super.setIcon(icon); return this; }
		@Override public Builder setPositiveButton(int textId, OnClickListener listener) { super.setPositiveButton(textId, listener); return this; }
		@Override public Builder setPositiveButton(CharSequence text, OnClickListener listener) { super.setPositiveButton(text, listener); return this; }
		@Override public Builder setNegativeButton(int textId, OnClickListener listener) { super.setNegativeButton(textId, listener); return this; }
		@Override public Builder setNegativeButton(CharSequence text, OnClickListener listener) { super.setNegativeButton(text, listener); return this; }
		@Override public Builder setNeutralButton(int textId, OnClickListener listener) { super.setNeutralButton(textId, listener); return this; }
		@Override public Builder setNeutralButton(CharSequence text, OnClickListener listener) { super.setNeutralButton(text, listener); return this; }
		@Override public Builder setCancelable(boolean cancelable) { super.setCancelable(cancelable); return this; }
		@Override public Builder setOnCancelListener(OnCancelListener onCancelListener) { super.setOnCancelListener(onCancelListener); return this; }
		@Override public Builder setOnKeyListener(OnKeyListener onKeyListener) { super.setOnKeyListener(onKeyListener); return this; }
		@Override public Builder setItems(int itemsId, OnClickListener listener) { super.setItems(itemsId, listener); return this; }
		@Override public Builder setItems(CharSequence[] items, OnClickListener listener) { super.setItems(items, listener); return this; }
		@Override public Builder setAdapter(ListAdapter adapter, OnClickListener listener) { super.setAdapter(adapter, listener); return this; }
		@Override public Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) { super.setSingleChoiceItems(itemsId, checkedItem, listener); return this; }
		@Override public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) { super.setSingleChoiceItems(items, checkedItem, listener); return this; }
		@Override public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, OnClickListener listener) { super.setSingleChoiceItems(adapter, checkedItem, listener); return this; }
		@Override public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) { super.setMultiChoiceItems(items, checkedItems, listener); return this; }
		@Override public Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) { super.setOnItemSelectedListener(listener); return this; }
		@Override public Builder setView(View view) { super.setView(view); return this; }
		@Override public Builder setInverseBackgroundForced(boolean useInverseBackground) { super.setInverseBackgroundForced(useInverseBackground); return this; }

		/**
		 * Overrides the superclass create() so that it builds this subclass, and with it the new
		 * layouts, instead of the parent dialog.
		 */
		@Override
		public AlertDialog create() {
			final CustomAlertNewDialog dialog = new CustomAlertNewDialog(P.mContext);
			// Copies everything gathered by the setters into the controller that the constructor
			// just set up.
			P.apply(dialog.GetAlertControl());
			dialog.setCancelable(P.mCancelable);
			// The cancel listener is passed on even when it is null, unlike the key listener
			// below.
			dialog.setOnCancelListener(P.mOnCancelListener);
			// The key listener is only set when one was given, so a null one never replaces
			// whatever the dialog already has.
			if (P.mOnKeyListener != null) {
				dialog.setOnKeyListener(P.mOnKeyListener);
			}
			// The declared type is AlertDialog, so callers that need CustomAlertNewDialog methods
			// must cast.
			return dialog;
		}
	}
}

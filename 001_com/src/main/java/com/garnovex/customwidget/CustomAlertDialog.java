/*
 * An alert dialog whose content is built and run by CustomAlertController. The nested Builder
 * gathers every setting into an AlertParams object; create() makes the dialog, applies those
 * params to its controller and copies the cancel settings. The dialog's own setters and getters
 * forward to the same controller. onCreate does not call AlertDialog's onCreate, so the
 * controller's installContent alone builds the content; after that, an optional OnSuperDelegated
 * callback is told the dialog is ready. Key events reach the controller first and fall back to the
 * platform handling.
 */
package com.garnovex.customwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CustomAlertDialog extends AlertDialog implements DialogInterface{
    /**
     * Created in each constructor from the context, this dialog and its window; every content
     * setter and getter below delegates to it.
     */
    private CustomAlertController mAlert;
    /**
     * Optional; set through SetSuperDelegated and called once the content is installed.
     */
    private OnSuperDelegated mDelegated;
    
    public CustomAlertController GetAlertControl(){
    	return mAlert;
    }

    /**
     * The overridden setters store only into P and never call super. Values given through platform
     * Builder setters that are not overridden here stay in the platform builder, which create()
     * never reads.
     */
    public static class Builder extends AlertDialog.Builder {
        /**
         * Holds every setting until create() applies it; its context is also the one the dialog is
         * built with.
         */
        final CustomAlertController.AlertParams P;

        public Builder(Context context) {
            super(context);
            // AlertParams gets the same context, which the resource-id setters use to resolve ids
            // to text at once.
            P = new CustomAlertController.AlertParams(context);
        }

        @Override
        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            // The text is stored as given; the int overload above stores the resolved text in the
            // same field.
            P.mTitle = title;
            return this;
        }

        @Override
        public Builder setCustomTitle(View customTitleView) {
            // The custom view and the plain title are kept in separate fields.
            P.mCustomTitleView = customTitleView;
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        @Override
        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        @Override
        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            // Each button setter writes both the text and the listener, so a later call for the
            // same button replaces both.
            P.mPositiveButtonListener = listener;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        @Override
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            // A null listener is stored as well and is later passed to setOnCancelListener as is.
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        @Override
        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            P.mOnKeyListener = onKeyListener;
            return this;
        }

        @Override
        public Builder setItems(int itemsId, final OnClickListener listener) {
            // The item, adapter and cursor setters all write mOnClickListener, so the last such
            // call decides the click listener.
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setItems(CharSequence[] items, final OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setCursor(final Cursor cursor, final OnClickListener listener,
                String labelColumn) {
            // labelColumn names the cursor column shown as each row's text.
            P.mCursor = cursor;
            P.mLabelColumn = labelColumn;
            P.mOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                final OnMultiChoiceClickListener listener) {
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnCheckboxClickListener = listener;
            P.mCheckedItems = checkedItems;
            // This sets mIsMultiChoice; the single-choice setters set mIsSingleChoice instead.
            P.mIsMultiChoice = true;
            return this;
        }

        @Override
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                final OnMultiChoiceClickListener listener) {
            P.mItems = items;
            P.mOnCheckboxClickListener = listener;
            P.mCheckedItems = checkedItems;
            P.mIsMultiChoice = true;
            return this;
        }

        @Override
        public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                String labelColumn, final OnMultiChoiceClickListener listener) {
            // isCheckedColumn names the cursor column read for each row's checked state.
            P.mCursor = cursor;
            P.mOnCheckboxClickListener = listener;
            P.mIsCheckedColumn = isCheckedColumn;
            P.mLabelColumn = labelColumn;
            P.mIsMultiChoice = true;
            return this;
        }

        @Override
        public Builder setSingleChoiceItems(int itemsId, int checkedItem, final OnClickListener listener) {
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnClickListener = listener;
            // checkedItem is stored as given, with no range check against the items.
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        @Override
        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                final OnClickListener listener) {
            P.mCursor = cursor;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mLabelColumn = labelColumn;
            P.mIsSingleChoice = true;
            return this;
        }

        @Override
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                final OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        @Override
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                final OnClickListener listener) {
            // Same as the array form, but the rows come from the given adapter.
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        @Override
        public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            // Stored only in P; create() passes it to the controller through apply.
            P.mOnItemSelectedListener = listener;
            return this;
        }

        @Override
        public Builder setView(View view) {
            P.mView = view;
            // Clears the flag that setView_2 sets, so the spacing counts as given only when
            // setView_2 is the last view setter called.
            P.mViewSpacingSpecified = false;
            return this;
        }
        
        /**
         * Records the view with its four spacing values and marks them as specified.
         */
        public Builder setView_2(View view, int viewSpacingLeft, int viewSpacingTop,
                int viewSpacingRight, int viewSpacingBottom) {
            P.mView = view;
            P.mViewSpacingSpecified = true;
            P.mViewSpacingLeft = viewSpacingLeft;
            P.mViewSpacingTop = viewSpacingTop;
            P.mViewSpacingRight = viewSpacingRight;
            P.mViewSpacingBottom = viewSpacingBottom;
            return this;
        }

        @Override
        public Builder setInverseBackgroundForced(boolean useInverseBackground) {
            // Passed on only through AlertParams; the dialog's own setter forwards to the
            // controller.
            P.mForceInverseBackground = useInverseBackground;
            return this;
        }
        
        public Builder setRecycleOnMeasureEnabled_2(boolean enabled) {
            // This has no platform counterpart and exists only on this Builder.
            P.mRecycleOnMeasure = enabled;
            return this;
        }

        @Override
        public AlertDialog create() {
            // The one-argument constructor always gives the AlertDialog_Originaltheme style.
            final CustomAlertDialog dialog = new CustomAlertDialog(P.mContext);
            // Copies the gathered settings into the new dialog's controller before show, so the
            // content is installed from them in onCreate.
            P.apply(dialog.mAlert);
            // The cancel listener is set even when it is null; the key listener below is set only
            // when present.
            dialog.setCancelable(P.mCancelable);
            dialog.setOnCancelListener(P.mOnCancelListener);
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        @Override
        public AlertDialog show() {
            // Each call builds a new dialog from the same params.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    protected CustomAlertDialog(Context context) {
        this(context, com.garnovex.southgnssserver.R.style.AlertDialog_Originaltheme);
    }

    protected CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        // Needs the window, so it runs after super has created the dialog.
        mAlert = new CustomAlertController(context, this, getWindow());
    }

    protected CustomAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, com.garnovex.southgnssserver.R.style.AlertDialog_Originaltheme);
        // setCancelable and setOnCancelListener are Dialog's own methods, so they work before the
        // controller exists.
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mAlert = new CustomAlertController(context, this, getWindow());
    }

    @Override
    public Button getButton(int whichButton) {
        // Buttons and the list are answered by the controller, not by AlertDialog's own state.
        return mAlert.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return mAlert.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the title goes both to AlertDialog and to the controller; the other setters go to
        // the controller alone.
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    @Override
    public void setCustomTitle(View customTitleView) {
        mAlert.setCustomTitle(customTitleView);
    }

    @Override
    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    @Override
    public void setView(View view) {
        mAlert.setView(view);
    }

    @Override
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
        mAlert.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                viewSpacingBottom);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {
        // The controller receives either the Message or the listener, with null for the other.
        mAlert.setButton(whichButton, text, null, msg);
    }

    @Override
    public void setButton(int whichButton, CharSequence text,
            OnClickListener listener) {
        mAlert.setButton(whichButton, text, listener, null);
    }

    @Deprecated
    @Override
    public void setButton(CharSequence text, Message msg) { setButton(BUTTON_POSITIVE, text, msg); }
    @Deprecated
    @Override
    public void setButton2(CharSequence text, Message msg) { setButton(BUTTON_NEGATIVE, text, msg); }
    @Deprecated
    @Override
    public void setButton3(CharSequence text, Message msg) { setButton(BUTTON_NEUTRAL, text, msg); }
    @Deprecated
    @Override
    public void setButton(CharSequence text, OnClickListener listener) { setButton(BUTTON_POSITIVE, text, listener); }
    @Deprecated
    @Override
    public void setButton2(CharSequence text, OnClickListener listener) { setButton(BUTTON_NEGATIVE, text, listener); }
    @Deprecated
    @Override
    public void setButton3(CharSequence text, OnClickListener listener) { setButton(BUTTON_NEUTRAL, text, listener); }
    
    @Override
    public void setIcon(int resId) {
        // The resource form and the Drawable form both go straight to the controller.
        mAlert.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        mAlert.setIcon(icon);
    }

    @Override
    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        mAlert.setInverseBackgroundForced(forceInverseBackground);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Skipping super.onCreate leaves the content entirely to the controller, and the delegate
        // runs afterwards, when the views exist.
        mAlert.installContent();
        if(null != mDelegated)
        	mDelegated.onCreateComplete(this);
    }
    
    public interface OnSuperDelegated {
        void onCreateComplete(Dialog dialog);
    }

    /**
     * Dialog's onCreate runs when the dialog is first shown, so set this before then for it to be
     * called.
     */
    public void SetSuperDelegated(OnSuperDelegated osd) {
    	mDelegated = osd;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from the controller stops the platform handling of the key.
        if (mAlert.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events follow the same order as key-down: controller first, then the platform.
        if (mAlert.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }   
}

/*
 * Shows a single-choice list of strings in a CustomAlertDialog, plus a hidden text-entry panel
 * that the pen icon in the custom title reveals. onCreateDialog reads every setting back from the
 * arguments that newInstance wrote. The onCreateComplete hook hides the input panel and the first
 * button-panel child until the pen is tapped, and then setupUIForInput binds the input field
 * again. The host activity, cast in onAttach, gets one of two results: the tapped item index with
 * the list, or the typed text when the positive button is pressed with non-empty input.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class SelectTemplateWithInputDialog extends DialogFragment
{
	/**
	 * Set in onAttach from the host activity; while it is null, both callbacks stay silent.
	 */
	private onCustomDialogWithInputSelectedListener mOnListener;
	/**
	 * Read from the arguments in onCreateDialog and passed back in each callback, so the host can
	 * tell its dialogs apart.
	 */
	private int mUniqueIdentifier = -1;
	private Button mButtonPositive;
	private Button mButtonNegative;
	private EditText mInputTextView;
	/**
	 * Kept after onCreateDialog so the item-click callback can hand the same list to the listener.
	 */
	private ArrayList<String> mItemInfoLinkedList;
	private View mPenView;

	public static SelectTemplateWithInputDialog newInstance(String title, ArrayList<String> itemInfoLinkedList, int default_index, int uniqueIdentifier,int txtInputType)
	{
		SelectTemplateWithInputDialog fragment = new SelectTemplateWithInputDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putSerializable("SelectTemplateListData", itemInfoLinkedList);
		args.putInt("SelectTemplateDefault", default_index);
		args.putInt("SelectTemplateIdentifier", uniqueIdentifier);
		// An input type of -1 tells onCreateDialog to leave the layout's own input type in place.
		args.putInt("SelectTemplateInputType",txtInputType);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState)
	{
		String title = getArguments().getString("SelectTemplateTitle");
		mItemInfoLinkedList = (ArrayList<String>)getArguments().getSerializable("SelectTemplateListData");
		int default_index = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
		int txtInputType = getArguments().getInt("SelectTemplateInputType");
		
		CustomAlertDialog.Builder builder = (new CustomAlertDialog.Builder(getActivity())).setTitle(title)
				.setSingleChoiceItems(mItemInfoLinkedList.toArray(new CharSequence[mItemInfoLinkedList.size()]), default_index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int select) {
						// The dialog is dismissed before the listener is told which index was
						// tapped.
						SelectTemplateWithInputDialog.this.dismiss();

						if (mOnListener != null) {
							mOnListener.onCustomDialogWithEditSingleSelectedListener(mUniqueIdentifier, select, mItemInfoLinkedList);
						}
					}
				}).setNegativeButton(getString(R.string.global_cancel), null)
				.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts empty, so a missing input field leads to the same result as blank
						// text.
						String inputDataString = new String();
						if(null != mInputTextView) {
							inputDataString = mInputTextView.getText().toString();
						}
						// Empty input returns here without calling the listener.
						if (!inputDataString.isEmpty()) {
							if (mOnListener != null) {
								mOnListener.onCustomDialogWithEditInputListener(mUniqueIdentifier, inputDataString);
							}
						}
					}
				});

		// The custom title layout carries both the pen icon and the title text, so the title
		// passed in is set on its TextView.
		View titleTxtView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_title_with_edit, null);
		if (null != titleTxtView) {
			mPenView = titleTxtView.findViewById(R.id.pen);
			if(null != mPenView) {
				mPenView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CustomAlertDialog)getDialog()).GetAlertControl().GetContentPanel().setVisibility(View.GONE);
						((CustomAlertDialog)getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.VISIBLE);
		                 // INVISIBLE rather than GONE, so the pen keeps its space in the title
		                 // layout.
		                 mPenView.setVisibility(View.INVISIBLE);
		                 ((CustomAlertDialog)getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.VISIBLE);
		                 // Takes the input field from the custom panel that was just made visible,
		                 // so the positive button reads text typed there.
		                 setupUIForInput(((CustomAlertDialog)getDialog()).GetAlertControl().GetCustomPanle());
					}
				});
			}
			TextView textViewTitle = (TextView)titleTxtView.findViewById(R.id.alertTitle);
			if(null != textViewTitle) {
				textViewTitle.setText(title);
			}
		}
		builder.setCustomTitle(titleTxtView);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.custom_select_dialog_edit, null);
		if (null != view) {
			mInputTextView = (EditText)view.findViewById(R.id.editTextSelectTemplate);
			// Only a value other than -1 changes the input type; identifier 200 also gets the
			// extensions hint.
			if((mInputTextView != null) && (txtInputType != -1))
			{
				mInputTextView.setInputType(txtInputType);
				if(mUniqueIdentifier == 200)
				{
					mInputTextView.setHint(getResources().getString(R.string.SurfacePageInputExtensions));
				}
			}
		}

		builder.setView(view);

		CustomAlertDialog dialog = (CustomAlertDialog)builder.create();
		// Runs when the dialog finishes creating: it saves the two buttons and hides the custom
		// panel and the first button-panel child, so the dialog opens showing only the list.
		dialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog mCustomAlertDialog) {
				mButtonPositive = ((CustomAlertDialog)mCustomAlertDialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				mButtonNegative = ((CustomAlertDialog)mCustomAlertDialog).GetAlertControl().getButton(DialogInterface.BUTTON_NEGATIVE);

				((CustomAlertDialog)getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.GONE);
				((CustomAlertDialog)mCustomAlertDialog).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.GONE);
			}
		});

		return dialog;
	}

	// Binds the input field in the custom panel and watches its text
	private void setupUIForInput(View view){
		if (null != view) {
			// Replaces the field found in onCreateDialog with the one in the panel passed in.
			mInputTextView = (EditText)view.findViewById(R.id.editTextSelectTemplate);
			if (mInputTextView != null) {
				mInputTextView.addTextChangedListener(new TextWatcher() {
					private String mText = new String();
					////监听文字输入改变事件
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count)
					{
						mText = s.toString();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after){}

					@Override
					public void afterTextChanged(Editable s)
					{
						if(mButtonPositive == null) {

						}
					}
				});
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the host does not implement the interface, the cast failure is caught, the
			// fragment is dismissed and mOnListener stays null.
			mOnListener = (onCustomDialogWithInputSelectedListener)activity;
		} catch(ClassCastException e) {
			dismiss();
		}
	}

	/**
	 * Implemented by the host activity. The first method gets the tapped index with the list, the
	 * second gets non-empty typed text, and both carry the identifier from newInstance.
	 */
	public interface onCustomDialogWithInputSelectedListener
	{
		public void onCustomDialogWithEditSingleSelectedListener(int uniqueIdentifier, int select, ArrayList<String> listData);
		public void onCustomDialogWithEditInputListener(int uniqueIdentifier, String text);
	}
}

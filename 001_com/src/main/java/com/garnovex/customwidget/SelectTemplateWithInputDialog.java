/*
 * Offers a single-choice list or, once the pen icon in the custom title is tapped, a free-text
 * field. Tapping a list item dismisses the dialog and reports the index with the list. The pen
 * handler hooks the edit field in the custom panel, swaps the content panel for the custom panel,
 * hides the pen and shows child 0 of the button panel. The delegate that runs after creation
 * captures both buttons and hides the custom panel and that child, so the dialog always opens in
 * list mode. The positive button reports only non-empty text, and onAttach dismisses the dialog
 * when the activity lacks the listener.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SelectTemplateWithInputDialog extends DialogFragment {
	/**
	 * Captured in onCreateComplete; in this file only the text watcher checks the positive one.
	 */
	private Button mButtonNegative,mButtonPositive;
	public interface onCustomDialogWithInputSelectedListener {
		void onCustomDialogWithEditSingleSelectedListener(int uniqueIdentifier, int select,ArrayList<String> itemsList);
		void onCustomDialogWithEditInputListener(int uniqueIdentifier, String inputString);
	}
	
	private onCustomDialogWithInputSelectedListener mOnListener;

	private int mUniqueIdentifier = -1;
	
	/**
	 * The same list object is passed back to the listener with each selection.
	 */
	private ArrayList<String> mItemInfoLinkedList;
	
	/**
	 * First taken from the content view at creation, then found again in the custom panel by
	 * setupUIForInput.
	 */
	private TextView mInputTextView;
	
	private View mPenView;
	
	/**
	 * An inputType of -1 leaves the edit field's own input type unchanged.
	 */
	public static SelectTemplateWithInputDialog newInstance(String title,ArrayList<String> itemsList,int selectIndex,int uniqueIdentifier,int inputType) {
		SelectTemplateWithInputDialog frag = new SelectTemplateWithInputDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putSerializable("SelectTemplateListData", itemsList);
		args.putInt("SelectTemplateDefault", selectIndex);
		args.putInt("SelectTemplateIdentifier", uniqueIdentifier);
		args.putInt("SelectTemplateInputType", inputType);

		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		String title = getArguments().getString("SelectTemplateTitle");
		mItemInfoLinkedList = (ArrayList<String>) getArguments().getSerializable("SelectTemplateListData");

		int selectIndex = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");

		int txtInputType = getArguments().getInt("SelectTemplateInputType");
  

		// Items become a CharSequence array, and selectIndex marks the preselected row.
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
				.setTitle(title).setSingleChoiceItems(mItemInfoLinkedList.toArray(new CharSequence[mItemInfoLinkedList.size()]),selectIndex,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int select) {
				// The dialog is dismissed before the listener is told which index was chosen.
				SelectTemplateWithInputDialog.this.dismiss();
				if (mOnListener != null) {
					mOnListener.onCustomDialogWithEditSingleSelectedListener(mUniqueIdentifier,select,mItemInfoLinkedList);
				}
			}
		}).setNegativeButton(getString(R.string.global_cancel),null)
		.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String inputText = "";
				if (mInputTextView != null)
				{
					inputText = mInputTextView.getText().toString();
				}
				// Empty input produces no callback.
				if (!inputText.isEmpty()){
					if (mOnListener != null) {
						mOnListener.onCustomDialogWithEditInputListener(mUniqueIdentifier,inputText);
					}
				}
			}
		});
		
		
		View titleView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_title_with_edit, null);
		if (titleView != null)
		{
			mPenView = (View) titleView.findViewById(R.id.pen);
			if (mPenView!=null)
			{
				mPenView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The pen hides itself below, so this setup and the added text watcher run
						// at most once per dialog.
						setupUIForInput(((CustomAlertDialog)getDialog()).GetAlertControl().GetCustomPanle());
						((CustomAlertDialog)getDialog()).GetAlertControl().GetContentPanel().setVisibility(View.GONE);
						((CustomAlertDialog)getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.VISIBLE);
						mPenView.setVisibility(View.INVISIBLE);
						((CustomAlertDialog)getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.VISIBLE);
					}
				});
			}
			TextView mTitleView = (TextView) titleView.findViewById(R.id.alertTitle);
			if (mTitleView != null) mTitleView.setText(title);
		}
		builder.setCustomTitle(titleView);
		
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.custom_select_dialog_edit, null);
		if (contentView != null)
		{
			mInputTextView = (TextView)contentView.findViewById(R.id.editTextSelectTemplate);
			if (mInputTextView != null)
			{
				if (txtInputType != -1) mInputTextView.setInputType(txtInputType);
			}
		}
		builder.setView(contentView);
		CustomAlertDialog builderDialog = (CustomAlertDialog)builder.create(); 
		// Runs once the dialog's views exist, which getDialog-based panel lookups need; it starts
		// the dialog in list mode.
		builderDialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
			
			@Override
			public void onCreateComplete(Dialog dialog) {
				mButtonPositive = ((CustomAlertDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				mButtonNegative = ((CustomAlertDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_NEGATIVE);
				((CustomAlertDialog)getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.GONE);
				((CustomAlertDialog)dialog).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.GONE);
			}
		});
		return builderDialog;
	}
	
	private void setupUIForInput(View view)
	{
		// A null panel leaves mInputTextView as it was set from the content view.
		if (view !=null)
		{
			mInputTextView = (TextView)view.findViewById(R.id.editTextSelectTemplate);
			if (mInputTextView!=null)
			{
				mInputTextView.addTextChangedListener(new TextWatcher() {
					// Holds the latest text reported by onTextChanged.
					private String mText = new String();
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						mText = s.toString();
					}

					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}

					public void afterTextChanged(Editable s) {
						if (mButtonPositive == null) {
							return;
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
			mOnListener = (onCustomDialogWithInputSelectedListener) activity;
		} catch (ClassCastException e) {
			// Without a listener, the dialog is dismissed right away.
			this.dismiss();
		}
	}

}

/*
 * Shows a single-choice list dialog that can be switched to a free-text input. Picking a list item
 * dismisses the dialog and reports its index. Tapping the pen in the custom title hides the list
 * panel and shows the edit panel with its button, and the positive button then reports the typed
 * text. Arguments travel in the fragment bundle, and the host activity is bound as the listener in
 * onAttach.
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

public class CustomSelectTemplateWithInputDialog extends DialogFragment {

	public static CustomSelectTemplateWithInputDialog newInstance(String title, ArrayList<String> list, 
			int defaultValue, int identifier, int txtInputType) {
		CustomSelectTemplateWithInputDialog frag = new CustomSelectTemplateWithInputDialog();
		
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putSerializable("SelectTemplateListData", list);
		args.putInt("SelectTemplateDefault", defaultValue);
		args.putInt("SelectTemplateIdentifier", identifier);
		args.putInt("SelectTemplateInputType", txtInputType);
		
		frag.setArguments(args);
		return frag;
	}	

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {	
		String title = getArguments().getString("SelectTemplateTitle");
		
		mItemInfoLinkedList = (ArrayList<String>)getArguments().getSerializable("SelectTemplateListData");
		int defaultValue = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
		int txtInputType = getArguments().getInt("SelectTemplateInputType");
		
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity());
		builder.setTitle(title)
		.setSingleChoiceItems(mItemInfoLinkedList.toArray(new CharSequence[mItemInfoLinkedList.size()]), defaultValue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int selected) {
						CustomSelectTemplateWithInputDialog.this.dismiss();
						if(mOnListener != null){
							mOnListener.onCustomDialogWithEditSingleSelectedListener(mUniqueIdentifier, selected, mItemInfoLinkedList);
						}
					}
				})
        .setNegativeButton(getString(R.string.global_cancel), null)
		.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Empty input is dropped: the listener is called only when the field holds at
				// least one character.
				String input = new String();
				if(mInputTextView != null)
					input = mInputTextView.getText().toString();
		
				if(!input.isEmpty() && mOnListener != null) {
					mOnListener.onCustomDialogWithEditInputListener(mUniqueIdentifier, input);
				}
			}
		});	
		
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layoutTitle = inflater.inflate(R.layout.custom_alert_title_with_edit_new, null);
		if(layoutTitle != null) {
        	// The pencil button switches the dialog from the item list to the input panel
			mPenView = layoutTitle.findViewById(R.id.pen);
			if(mPenView != null) {
				mPenView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CustomAlertNewDialog) getDialog()).GetAlertControl().GetContentPanel().setVisibility(View.GONE);
						((CustomAlertNewDialog) getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.VISIBLE);
						mPenView.setVisibility(View.INVISIBLE);
						((CustomAlertNewDialog) getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.VISIBLE);
						// The EditText is looked up again inside the dialog's custom panel, so
						// mInputTextView refers to the view actually shown.
						setupUIForInput(((CustomAlertNewDialog) getDialog()).GetAlertControl().GetCustomPanle());
					}
				});
			}
			
			TextView textView = (TextView) layoutTitle.findViewById(R.id.alertTitle);
			if(textView != null)
				textView.setText(title);
		}
		builder.setCustomTitle(layoutTitle);
		
		//Get Edit layout and initial input control
		LayoutInflater inflaterEdit = getActivity().getLayoutInflater();
		View layoutEdit = inflaterEdit.inflate(R.layout.custom_select_dialog_edit, null);
		if(layoutEdit != null) {
			mInputTextView = (EditText) layoutEdit.findViewById(R.id.editTextSelectTemplate);
			// An input type of -1 leaves the layout's default input type and also skips the hint.
			// Identifier 200 gets a dedicated hint string.
			if(mInputTextView != null && txtInputType != -1) {
				mInputTextView.setInputType(txtInputType);
				
				if(mUniqueIdentifier == 200) {
					mInputTextView.setHint(getResources().getString(R.string.SurfacePageInputExtensions));
				}
			}
		}
		builder.setView(layoutEdit);
		
		CustomAlertNewDialog d = (CustomAlertNewDialog) builder.create();
		// onCreateComplete runs once the dialog's views exist. It stores the two buttons and
		// starts the dialog in list mode by hiding the custom panel and the first child of the
		// button panel.
		d.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog dialog) {
				mButtonPositive = ((CustomAlertNewDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				mButtonNegative = ((CustomAlertNewDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_NEGATIVE);

				((CustomAlertNewDialog) getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.GONE);
				((CustomAlertNewDialog) dialog).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.GONE);

			}
		} );
		return d;
	}	
	
	/**
	 * Rebinds mInputTextView to the panel's EditText and adds a TextWatcher that keeps the latest
	 * text in its own field.
	 */
	private void setupUIForInput(View v) {
		if(v != null) {
			mInputTextView = (EditText) v.findViewById(R.id.editTextSelectTemplate);
			if(mInputTextView != null) {
				mInputTextView.addTextChangedListener(new TextWatcher() {
					private String mText = new String();

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						mText = s.toString();
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if(mButtonPositive == null){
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
        	// If the activity does not implement the interface, the dialog is dismissed and
        	// neither callback is ever made.
        	mOnListener = (onCustomDialogWithInputSelectedListener)activity;
        } catch (ClassCastException e) {
        	this.dismiss();
        }
    }	
	
	/**
	 * The two callbacks cover the two ways to finish: typed text from the positive button, or a
	 * tapped list item.
	 */
	public interface onCustomDialogWithInputSelectedListener {
	    public void onCustomDialogWithEditInputListener(int identifier, String strInput);
	    public void onCustomDialogWithEditSingleSelectedListener(int identifier, int select, ArrayList<String> arrayID);
	}
	
	private onCustomDialogWithInputSelectedListener mOnListener;
	private ArrayList<String> mItemInfoLinkedList;
	private int mUniqueIdentifier = -1;
	
	private EditText mInputTextView;
	private View mPenView;
	
	/**
	 * Set in onCreateComplete, and null until the dialog has been created.
	 */
	private Button mButtonPositive;
	private Button mButtonNegative;
}

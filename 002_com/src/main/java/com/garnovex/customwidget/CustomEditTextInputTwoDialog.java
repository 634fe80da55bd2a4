/*
 * Shows a dialog with two text fields and returns both strings to the host activity on confirm.
 * newInstance stores the title, identifier and two initial values in the arguments. onCreateDialog
 * inflates the two-field layout, prefills and restores both fields, and fetches the positive
 * button once the dialog reports creation. Only the first field governs that button: the watcher
 * is attached to it alone and enables the button while it is non-empty, so the second field can be
 * confirmed empty.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.basicsouthgnssactivity.R;

public class CustomEditTextInputTwoDialog extends DialogFragment {

	protected int mUniqueIdentifier = -1;
	protected int mDataIndex = -1;
	
	protected EditText mEditTextInput1;
	protected EditText mEditTextInput2;
	protected Button mButtonPositive;
	
	protected onEditTextInputTwoListener mOnListener;

	public interface onEditTextInputTwoListener{
		/**
		 * Receives both strings exactly as typed; inputData2 may be empty, while inputData1 is
		 * non-empty whenever the button could be pressed.
		 */
		public void onEditTextInputReceiveTwoData(int multipleTemplateIdentifier, String inputData1 , String inputData2);
	}
	
	public static CustomEditTextInputTwoDialog newInstance(String title, int uniqueIdentifier, String strData1, String strData2) {
		
		CustomEditTextInputTwoDialog pcid = new CustomEditTextInputTwoDialog();
		
	    Bundle arg = new Bundle();
	    arg.putString("SelectTemplateTitle", title);
	    arg.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
	    arg.putString("EditItemData1", strData1);
	    arg.putString("EditItemData2", strData2);
	    
	    pcid.setArguments(arg);
    
	    return pcid;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

		// Each field is saved under a separate key and put back one by one in onCreateDialog.
		savedInstanceState.putString("Input1", mEditTextInput1.getText().toString());
		savedInstanceState.putString("Input2", mEditTextInput2.getText().toString());
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 String title = getArguments().getString("SelectTemplateTitle");
		 // Kept in a field because the click listener below reads it later.
		 mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		 
		 CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
	               .setTitle(title).setPositiveButton(R.string.global_sure,
	            		   
	 					new DialogInterface.OnClickListener() {
	 						 @Override
	 						 public void onClick(DialogInterface dialog, int which) {
	 							String strInput1 = mEditTextInput1.getText().toString();
	 							String strInput2 = mEditTextInput2.getText().toString();

		 						// Skipped when onAttach could not cast the host, so the click only
		 						// closes the dialog.
		 						if(mOnListener != null){        	
		 							mOnListener.onEditTextInputReceiveTwoData(mUniqueIdentifier, strInput1, strInput2);
		 				        }
	 						 }
	 					})
	 	            .setNegativeButton(R.string.global_cancel, null);
		 
		 View view = getActivity().getLayoutInflater().inflate(R.layout.custom_select_dialog_edit_two, null);
		 setupUI(view);
		 
		 // Each key is checked separately, so a bundle holding only one value restores only that
		 // field.
		 if(null != savedInstanceState) {
			 String strInput1 = savedInstanceState.getString("Input1");
         	 if(strInput1 != null){
         		// This setText runs after setupUI attached the watcher, while mButtonPositive is
         		// still null; the watcher's null check covers that.
         		mEditTextInput1.setText(strInput1);
         	 }
         	 
         	 String strInput2 = savedInstanceState.getString("Input2");
          	 if(strInput2 != null){
          		mEditTextInput2.setText(strInput2);
          	 }
	     }

		 builder.setView(view);

		 CustomAlertNewDialog dialog = (CustomAlertNewDialog) builder.create();
		 // onCreateComplete sets the button's first state from field 1 alone; for example, an
		 // empty first field with a filled second field still starts disabled.
		 dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated()
		 {
			@Override
			public void onCreateComplete(Dialog dialog) {
				CustomAlertNewDialog alertdialog = (CustomAlertNewDialog)dialog;
				mButtonPositive = alertdialog.GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				
				if(mEditTextInput1.getText().toString().length() > 0){
		  			mButtonPositive.setEnabled(true);
		  		}else{
		  			mButtonPositive.setEnabled(false);
		  		}
			}
		 });

		 return dialog;
	}
	
	private void setupUI(View view){
    	if(view != null){
    		mEditTextInput1 = (EditText) view.findViewById(R.id.editTextInput_1);
    		mEditTextInput2 = (EditText) view.findViewById(R.id.editTextInput_2);

    		if(getArguments().getString("EditItemData1") != ""){
    			mEditTextInput1.setText(getArguments().getString("EditItemData1"));
    			// Only the first field gets its cursor moved to the end; the second keeps its
    			// default position.
    			mEditTextInput1.setSelection(getArguments().getString("EditItemData1").length());
    		}
    		
    		if(getArguments().getString("EditItemData2") != ""){
    			mEditTextInput2.setText(getArguments().getString("EditItemData2"));
    		}

    		// Only field 1 is watched, so typing in field 2 never changes the button.
    		mEditTextInput1.addTextChangedListener(editWatcher);
    	}
    }
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host activity as listener so we can send events to it
            mOnListener = (onEditTextInputTwoListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, close the dialog
            dismiss();
        }
    }
	
	protected TextWatcher editWatcher = new TextWatcher() {

	  @Override
	  public void onTextChanged(CharSequence s, int start, int before, int count) {
	  }

	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	  }

	  @Override
	  public void afterTextChanged(Editable s) {
		  // Same rule as onCreateComplete: the button is enabled for one or more characters and
		  // disabled at zero, and edits are ignored until the button has been fetched.
		  if(mEditTextInput1.getText().toString().length() > 0){
	  			if(mButtonPositive != null){
	  				mButtonPositive.setEnabled(true);
	  			}
	  	 }else{
	  			if(mButtonPositive != null){
	  				mButtonPositive.setEnabled(false);
	  			}
	  	 }
	  }

	};

}

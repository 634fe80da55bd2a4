/*
 * Shows a one-field text dialog and returns the typed string to the host activity, keeping the
 * Sure button disabled while the field is empty. newInstance stores the title, identifier and
 * initial text in the arguments. onCreateDialog builds a CustomAlertNewDialog, inflates the
 * layout, prefills and restores the field, and registers a callback that fetches the positive
 * button once the dialog reports creation. After that the text watcher toggles the button on each
 * edit, and a click passes the identifier and text to the listener set in onAttach.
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

public class CustomEditTextInputAddDialog extends DialogFragment {

	protected int mUniqueIdentifier = -1;
	protected int mDataIndex = -1;
	
	protected EditText mEditTextName;
	protected Button mButtonPositive;
	
	protected onEditTextInputAddListener mOnListener;

	public interface onEditTextInputAddListener{
		/**
		 * Called with the identifier from newInstance and the field's text, which is non-empty
		 * whenever the enabled button could be pressed.
		 */
		public void onEditTextInputReceiveData(int multipleTemplateIdentifier, String inputData);
	}
	
	public static CustomEditTextInputAddDialog newInstance(String title, int uniqueIdentifier, String strName) {
		
		CustomEditTextInputAddDialog pcid = new CustomEditTextInputAddDialog();
		
	    Bundle arg = new Bundle();
	    arg.putString("SelectTemplateTitle", title);
	    arg.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
	    arg.putString("EditItemName", strName);
	    
	    pcid.setArguments(arg);
    
	    return pcid;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

		// Saved under its own key so onCreateDialog can put the typed text back after recreation.
		savedInstanceState.putString("InputName", mEditTextName.getText().toString());
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 String title = getArguments().getString("SelectTemplateTitle");
		 mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		 
		 CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
	               .setTitle(title).setPositiveButton(R.string.global_sure,
	            		   
	 					new DialogInterface.OnClickListener() {
	 						 @Override
	 						 public void onClick(DialogInterface dialog, int which) {
	 							 String inputData = mEditTextName.getText().toString();
		 						
		 						 if(mOnListener != null){        	
		 							 // The listener is null only when the host activity failed the
		 							 // cast in onAttach; the click then just closes the dialog.
		 							 mOnListener.onEditTextInputReceiveData(mUniqueIdentifier, inputData);
		 				         }
	 						 }
	 					})
	 	            .setNegativeButton(R.string.global_cancel, null);
		 
		 View view = getActivity().getLayoutInflater().inflate(R.layout.custom_select_dialog_edit, null);
		 setupUI(view);
		 
		 // Restoring text here fires the watcher added in setupUI while mButtonPositive is still
		 // null, which is why the watcher checks for null.
		 if(null != savedInstanceState) {
		 	String editTextInputName = savedInstanceState.getString("InputName");
         	if(editTextInputName != null){
         		mEditTextName.setText(editTextInputName);
         	}
	     }
	 
		 builder.setView(view);
        
		 CustomAlertNewDialog dialog = (CustomAlertNewDialog) builder.create();
		 // The positive button is taken from the alert control in onCreateComplete, after the
		 // dialog reports creation, rather than straight after create().
		 dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated()
		 {
			@Override
			public void onCreateComplete(Dialog dialog) {
				CustomAlertNewDialog alertdialog = (CustomAlertNewDialog)dialog;
				mButtonPositive = alertdialog.GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				
				// Sets the first state from whatever text is already there: a prefilled name
				// starts enabled, an empty field starts disabled.
				if(mEditTextName.getText().toString().length() > 0){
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
    		mEditTextName = (EditText) view.findViewById(R.id.editTextSelectTemplate);

    		String checklist = getArguments().getString("EditItemName");
			mEditTextName.setText(mEditTextName.getText().toString()== "" ? "" : checklist);

    		// Moves the cursor after any prefilled text so typing appends to it.
    		mEditTextName.setSelection(mEditTextName.getText().length());
    		
    		// Added after the prefill, so that first setText does not reach the watcher.
    		mEditTextName.addTextChangedListener(editWatcher);
    	}
    }
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host activity as listener so we can send events to it
            mOnListener = (onEditTextInputAddListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, close the dialog
            dismiss();
        }
    }
	
	/**
	 * Follows the same rule as onCreateComplete: any non-empty text enables the positive button,
	 * and deleting down to zero characters disables it. Edits made before the button is fetched
	 * are ignored.
	 */
	protected TextWatcher editWatcher = new TextWatcher() {

	  @Override
	  public void onTextChanged(CharSequence s, int start, int before, int count) {
	  }

	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	  }

	  @Override
	  public void afterTextChanged(Editable s) {
		  if(mEditTextName.getText().toString().length() > 0){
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

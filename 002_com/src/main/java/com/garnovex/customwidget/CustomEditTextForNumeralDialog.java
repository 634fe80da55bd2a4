/*
 * Shows an angle-entry dialog around a CustomEditTextForNumeral and returns the typed angle to the
 * host activity as a decimal-degree double. newInstance stores the title, identifier and starting
 * angle in the fragment arguments. onAttach casts the host activity to the listener.
 * onCreateDialog reads the arguments, inflates the layout and wires the buttons, and the Sure
 * button converts the text and calls the listener with the identifier. The field's text survives
 * recreation through the saved-state bundle.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;

public class CustomEditTextForNumeralDialog extends DialogFragment {

	protected int mUniqueIdentifier = -1;
	protected int mDataIndex = -1;
	
	protected CustomEditTextForNumeral mEditTextForNumeral;
	protected Button mButtonPositive;
	
	protected onEditTextInputAngleListener mOnListener;

	/**
	 * Implemented by the host activity; it receives the identifier given to newInstance and the
	 * parsed angle in decimal degrees.
	 */
	public interface onEditTextInputAngleListener{
		public void onEditTextInputReceiveAngle(int multipleTemplateIdentifier, double dAngle);
	}
	
	/**
	 * Only stores values in the arguments bundle; nothing is inflated until onCreateDialog, and
	 * the arguments are kept when the fragment is recreated.
	 */
	public static CustomEditTextForNumeralDialog newInstance(String title, int uniqueIdentifier, double dAngle) {
		
		CustomEditTextForNumeralDialog pcid = new CustomEditTextForNumeralDialog();
		
	    Bundle arg = new Bundle();
	    arg.putString("SelectTemplateTitle", title);
	    arg.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
	    arg.putDouble("EditItemAngle", dAngle);
	    
	    pcid.setArguments(arg);
    
	    return pcid;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

		// Reads the field that onCreateDialog sets up, so this relies on the dialog having been
		// created before state is saved.
		savedInstanceState.putString("InputAngle", mEditTextForNumeral.getText().toString());
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 String title = getArguments().getString("SelectTemplateTitle");
		 // Must be set before setupUI, which checks it to decide whether to prefill the angle.
		 mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		 
		 CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
	               .setTitle(title).setPositiveButton(R.string.global_sure,
	            		   
	 					new DialogInterface.OnClickListener() {
	 						 @Override
	 						 public void onClick(DialogInterface dialog, int which) {
	 							 // CommonFunction turns the field's degree string into decimal
	 							 // degrees; the Cancel button has no listener and only closes the
	 							 // dialog.
	 							 double dAngle = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextForNumeral.getText().toString());
		 						
		 						 if(mOnListener != null){        	
		 							 mOnListener.onEditTextInputReceiveAngle(mUniqueIdentifier, dAngle);
		 				         }
	 						 }
	 					})
	 	            .setNegativeButton(R.string.global_cancel, null);
		 
		 View view = getActivity().getLayoutInflater().inflate(R.layout.custom_select_dialog_edit_numeral, null);
		 setupUI(view);
		 
		 // Restored text is applied after setupUI so it replaces any angle prefilled from the
		 // arguments.
		 if(null != savedInstanceState) {
		 	String editTextInputAngle = savedInstanceState.getString("InputAngle");
         	if(editTextInputAngle != null){
         		mEditTextForNumeral.setText(editTextInputAngle);
         	}
	     }
	 
		 builder.setView(view);
        
		 CustomAlertDialog dialog = (CustomAlertDialog) builder.create();

	        return dialog;
	}
	
	private void setupUI(View view){
    	if(view != null){
    		// GetInstance is given null here; a unit value of 0 selects an empty show string, and
    		// any other value selects the fixed degree mask.
    		int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
    		
    		mEditTextForNumeral = (CustomEditTextForNumeral) view.findViewById(R.id.editTextSelectTemplate);
    		if(angleFormatType == 0){
    			mEditTextForNumeral.SetShowString("");
    		}else{
    			mEditTextForNumeral.SetShowString("+000\u00b000\u203200.0000\u2033");
    		}
    		
    		 // Only identifier 2 gets the starting angle from the arguments, formatted back into a
    		 // degree string.
    		 if(mUniqueIdentifier == 2){
    			mEditTextForNumeral.setText(CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("EditItemAngle"),8,true));	 
    		 }
    	}
    }
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host activity as listener so we can send events to it
            mOnListener = (onEditTextInputAngleListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, close the dialog
            dismiss();
        }
    }

}

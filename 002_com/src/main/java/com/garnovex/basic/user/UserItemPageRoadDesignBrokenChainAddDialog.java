/*
 * Dialog that collects one broken chain entry as a before and an after mileage, used both to add
 * (identifier 1) and to edit (identifier 2). newInstance packs the title, mode and starting
 * mileages into arguments. onCreateDialog reads them, builds the view through setupUI, restores
 * typed text after a recreation, and on OK parses both fields into a tagBrokenChainItem for the
 * host activity's listener. The OK button is looked up once the dialog reports it is created. From
 * then on, a watcher on the before field enables it only while that field holds a number.
 */
package com.garnovex.basic.user;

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

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagBrokenChainItem;
import com.garnovex.customwidget.CustomAlertNewDialog;

public class UserItemPageRoadDesignBrokenChainAddDialog extends DialogFragment {
	
	/**
	 * Set in onAttach from the host activity; if it stays null, pressing OK does nothing.
	 */
	private onRoadDesignBrokenChainAddListener mOnListener;
	
	private EditText meditTextBeforMileage;
	private EditText meditTextAfterMileage;
	protected Button mButtonPositive;
	
	/**
	 * -1 until onCreateDialog reads the mode from the arguments; setupUI needs it read first to
	 * prefill edit mode.
	 */
	private int mUniqueIdentifier = -1;
	
	/**
	 * Receives the mode given to newInstance and the parsed entry when OK is pressed.
	 */
	public interface onRoadDesignBrokenChainAddListener{  
		public void onRoadDesignBrokenChainAddListener(int nUniqueIdentifier, tagBrokenChainItem tempBrokenChainItem);  
    }  
	
	/**
	 * OK stays enabled only while the before-mileage field holds a number. An empty after-mileage is
	 * accepted and becomes 0.0. mButtonPositive is null until the dialog reports it is created.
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
			if(CommonFunction.isNumber(meditTextBeforMileage.getText().toString())){
				if(mButtonPositive != null)
					mButtonPositive.setEnabled(true);
			}
			else{
				if(mButtonPositive != null)
					mButtonPositive.setEnabled(false);
			}
		}
	};
	
	/**
	 * Mileages are stored in every mode but read only in edit mode (identifier 2).
	 */
	public static UserItemPageRoadDesignBrokenChainAddDialog newInstance(String strTitle,
			int nUniqueIdentifier, double dBeforMileage, double dAfterMileage) {
		UserItemPageRoadDesignBrokenChainAddDialog pcid = new UserItemPageRoadDesignBrokenChainAddDialog();
        Bundle args = new Bundle(); 
        args.putString("SelectTemplateTitle", strTitle);
        args.putInt("MultipleTemplateIdentifier", nUniqueIdentifier);
        args.putDouble("TemplateBeforMileage", dBeforMileage);
        args.putDouble("TemplateAfterMileage", dAfterMileage);
       
        pcid.setArguments(args);
        return pcid;  
    }  
	
	@Override  
    public void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);

        // The raw text is saved so that onCreateDialog can put back what the user typed after a
        // recreation, even text that is not yet a number.
        outState.putString("InputBeforMileage", meditTextBeforMileage.getText().toString());
        outState.putString("InputAfterMileage", meditTextAfterMileage.getText().toString());
    } 

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) { 
		 String title = getArguments().getString("SelectTemplateTitle");
		 mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		 
		 CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
		 .setTitle(title)
         .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Empty or unparsable fields become 0.0 through StringToDouble before the item
					// is handed to the listener.
					tagBrokenChainItem  tempBrokenChainItem = new tagBrokenChainItem();
					String strBeforMileage = meditTextBeforMileage.getText().toString();
					String strAfterMileage = meditTextAfterMileage.getText().toString();
					tempBrokenChainItem.setBeforMileage(StringToDouble(strBeforMileage));
					tempBrokenChainItem.setAfterMileage(StringToDouble(strAfterMileage));
					
					if(mOnListener != null)
						mOnListener.onRoadDesignBrokenChainAddListener(mUniqueIdentifier, tempBrokenChainItem);
				}
				
         	})
         .setNegativeButton(R.string.global_cancel, null)
         ;
		LayoutInflater inflater = getActivity().getLayoutInflater();
	    View view  = inflater.inflate(R.layout.layout_user_manage_template_road_design_intersect_stop_edit_add,null);
	    // setupUI runs after mUniqueIdentifier is read and before the saved state is applied, so
	    // restored text replaces the mileages prefilled from the arguments.
	    setupUI(view);

		if (saveInstanceState != null) {
			String strBeforMileage = saveInstanceState.getString("InputBeforMileage"); 
			if (strBeforMileage != null) {
				meditTextBeforMileage.setText(strBeforMileage); 
			} 
			String strAfterMileage = saveInstanceState.getString("InputAfterMileage"); 
			if (strAfterMileage != null) {
				meditTextAfterMileage.setText(strAfterMileage); 
			} 
		}
		
	    builder.setView(view);
        CustomAlertNewDialog dialog = (CustomAlertNewDialog)(builder.create());
        dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {

			@Override
			public void onCreateComplete(Dialog dialog) {
				// The watcher reacts only to later edits, so the starting state is set here: a
				// prefilled number in edit mode starts OK enabled, and a before field that holds
				// no number starts it disabled.
				mButtonPositive = ((CustomAlertNewDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				
				if(CommonFunction.isNumber(meditTextBeforMileage.getText().toString())){
					mButtonPositive.setEnabled(true);
				}
				else{
					mButtonPositive.setEnabled(false);
				}
				
			}
        });
    
        return dialog;  
	}
	
	private void setupUI(View view) {
		if(view != null){
			meditTextBeforMileage = (EditText)view.findViewById(R.id.textViewControlCollectValue_1);
			meditTextAfterMileage = (EditText)view.findViewById(R.id.textViewControlCollectValue_2);
			 
			if(mUniqueIdentifier == 2) //修改
			{
				// For example, 1250.5 becomes "1250.5" and 0 becomes "0.0".
				String strBeforMileage = String.valueOf(getArguments().getDouble("TemplateBeforMileage"));
				if(strBeforMileage != null)
				{
					meditTextBeforMileage.setText(strBeforMileage);
				}
				String strAfterMileage = String.valueOf(getArguments().getDouble("TemplateAfterMileage"));
				if(strAfterMileage != null)
				{
					meditTextAfterMileage.setText(strAfterMileage);
				}
				
				// Puts the caret at the end of the prefilled before mileage.
				meditTextBeforMileage.setSelection(meditTextBeforMileage.getText().length());
			}
			
			// Only the before field is watched, so edits to the after field never change the OK
			// button.
			meditTextBeforMileage.addTextChangedListener(editWatcher);
		}
	}
	
	/**
	 * Any parse failure, including empty text, gives 0.0; for example "12a" gives 0.0 and "1e3"
	 * gives 1000.0.
	 */
	private double StringToDouble(String strValue){
		double dTemp = 0.0;
		try {
			dTemp = Double.valueOf(strValue);
		} catch (Exception e) {
			dTemp = 0.0;
		}
		return dTemp;
	}
	
    @Override  
    public void onAttach(Activity activity) {  
        super.onAttach(activity);  
        // The host activity must implement onRoadDesignBrokenChainAddListener; if it does not, the
        // dialog dismisses itself and mOnListener stays null.
        try {  
            mOnListener = (onRoadDesignBrokenChainAddListener)activity;  
        } catch (ClassCastException e) {  
        	this.dismiss();
        }  
    }  

}

/*
 * Collects one section item (mileage, elevation, two slope ratios and a radius) in a dialog and
 * hands it to the host activity. newInstance packs a title, an identifier and starting values into
 * the fragment arguments. onCreateDialog reads them and builds the dialog around an inflated form,
 * and setupUI binds the five fields, prefilling them from the arguments when the identifier is 2.
 * Text saved by onSaveInstanceState is put back over any prefill when the dialog is recreated. On
 * confirm, every field is parsed with StringToDouble and the resulting tagVtcSectionItem is sent,
 * with the identifier, to the listener that onAttach took from the activity.
 */
package com.garnovex.basic.user;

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

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagVtcSectionItem;
import com.garnovex.customwidget.CustomAlertNewDialog;

public class UserItemPageRoadDesignVtcSectionAddDialog extends DialogFragment {

	/**
	 * The five inputs are bound by setupUI; onSaveInstanceState and the positive-button handler
	 * both read them, so they depend on setupUI having run first.
	 */
	private EditText meditTextMileage;
	private EditText meditTextElevation;
	private EditText meditTextSlopeRatio1;
	private EditText meditTextSlopeRatio2;
	private EditText meditTextRadius;


	/**
	 * Assigned only once the dialog reports its creation complete; it is null before that, which
	 * is why the text watcher checks it before use.
	 */
	protected Button mButtonPositive;
	private onRoadDesignVtcSectionAddListener mOnListener;

	/**
	 * Copied from the arguments in onCreateDialog before setupUI runs; the value 2 selects
	 * prefilling, and the value is passed back unchanged to the listener.
	 */
	private int mUniqueIdentifier = -1;

	/**
	 * The values are stored under fixed keys that onCreateDialog and setupUI read back; the five
	 * doubles only reach the fields when uniqueIdentifier is 2, and otherwise they are carried but
	 * not shown.
	 */
	public static UserItemPageRoadDesignVtcSectionAddDialog newInstance(String title, int uniqueIdentifier, 
																				final double dMileage, final double dElevation, final double dSlopeRatio1, 
																					final double dSlopeRatio2, final double dRadius) {

		
		UserItemPageRoadDesignVtcSectionAddDialog pcid = new UserItemPageRoadDesignVtcSectionAddDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		
		args.putDouble("TemplateMileage", dMileage);
		args.putDouble("TemplateElevation", dElevation);
		args.putDouble("TemplateSlopeRatio1", dSlopeRatio1);
		args.putDouble("TemplateSlopeRatio2", dSlopeRatio2);
		args.putDouble("TemplateRadius", dRadius);
		
		pcid.setArguments(args);
		return pcid;
	}
	
    @Override  
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	// The raw field text is saved as strings rather than parsed numbers, so a partly typed or
    	// invalid entry comes back exactly as the user left it.
    	String strMileage = meditTextMileage.getText().toString();
    	outState.putString("InputMileage", strMileage);
    	
    	String strElevation = meditTextElevation.getText().toString();
    	outState.putString("InputElevation", strElevation);
    	
    	String strSlopeRatio1 = meditTextSlopeRatio1.getText().toString();
    	outState.putString("InputSlopeRatio1", strSlopeRatio1);
    	
    	String strSlopeRatio2 = meditTextSlopeRatio2.getText().toString();
    	outState.putString("InputSlopeRatio2", strSlopeRatio2);
    	
    	String strRadius = meditTextRadius.getText().toString();
    	outState.putString("InputRadius", strRadius);
    }
    
    
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		String title = this.getArguments().getString("SelectTemplateTitle");
		// This must come before setupUI, which branches on the identifier to decide whether to
		// prefill.
		mUniqueIdentifier = this.getArguments().getInt("MultipleTemplateIdentifier");
		
		CustomAlertNewDialog.Builder Builder=new CustomAlertNewDialog.Builder(getActivity())
				.setTitle(title).setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
										
		            public void onClick(DialogInterface dialog, int which){
		            	// Each field is parsed independently, and text that is empty or not a
		            	// number becomes 0.0; only the mileage field affects whether the button
		            	// can be pressed.
		            	tagVtcSectionItem tempVtcSectionItem = new tagVtcSectionItem();
		            	
		            	String strMileage = meditTextMileage.getText().toString();
		            	String strElevation = meditTextElevation.getText().toString();
		            	
		            	String strSlopeRatio1 = meditTextSlopeRatio1.getText().toString();
		            	String strSlopeRatio2 = meditTextSlopeRatio2.getText().toString();
		            	String strRadius = meditTextRadius.getText().toString();
		            	
		            	tempVtcSectionItem.setMileage(StringToDouble(strMileage));
		            	tempVtcSectionItem.setElevation(StringToDouble(strElevation));
		            	tempVtcSectionItem.setSlopeRatio1(StringToDouble(strSlopeRatio1));
		            	tempVtcSectionItem.setSlopeRatio2(StringToDouble(strSlopeRatio2));
		            	tempVtcSectionItem.setRadius(StringToDouble(strRadius));
		                   
		            	// The listener is null when the activity does not implement the interface,
		            	// and the entered values are then dropped.
		            	if (mOnListener != null) {
		            		mOnListener.onRoadDesignVtcSectionAddListener(mUniqueIdentifier, tempVtcSectionItem);
		            	}
		           }        	
		        }).setNegativeButton(R.string.global_cancel, null);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.layout_user_manage_template_road_design_intersect_horizontal_add, null);
		
		this.setupUI(view);

		// Restoring after setupUI lets the saved text override the argument prefill, so a
		// recreated dialog keeps the user's edits rather than the original values.
		if (saveInstanceState != null) {
			String strMileage = saveInstanceState.getString("InputMileage");
			if(strMileage != null){
	    		meditTextMileage.setText(strMileage);
	    	}
	    	
			String strElevation = saveInstanceState.getString("InputElevation");
	    	if(strElevation != null){
	    		meditTextElevation.setText(strElevation);
	    	}
	    	
	    	String strSlopeRatio1 = saveInstanceState.getString("InputSlopeRatio1");
	    	if(strSlopeRatio1 != null){
	    		meditTextSlopeRatio1.setText(strSlopeRatio1);
            }
	    	
	    	String strSlopeRatio2 = saveInstanceState.getString("InputSlopeRatio2");
	    	if(strSlopeRatio2 != null){
	    		meditTextSlopeRatio2.setText(strSlopeRatio2);
            }
	    	
	    	String strRadius = saveInstanceState.getString("InputRadius");
	    	if(strRadius != null){
	    		meditTextRadius.setText(strRadius);
            }
		}
		Builder.setView(view);

		CustomAlertNewDialog dialog = (CustomAlertNewDialog) Builder.create();
		
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			
			@Override
			public void onCreateComplete(Dialog dialog) {
				// The button exists only after the dialog is created, so its first enabled state
				// is set here from the mileage text as it stands after any prefill or restore.
				mButtonPositive = ((CustomAlertNewDialog) dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				if ( CommonFunction.isNumber(meditTextMileage.getText().toString())) {
					mButtonPositive.setEnabled(true);
			    } else {
			    	mButtonPositive.setEnabled(false);
			    }
			}
		});
		return dialog;
	}
	
	private void setupUI(View view) {
		if(view != null) {
			meditTextMileage = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
			meditTextElevation = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);
			meditTextSlopeRatio1 = (EditText) view.findViewById(R.id.textViewControlCollectValue_3);
			meditTextSlopeRatio2 = (EditText) view.findViewById(R.id.textViewControlCollectValue_4);
			meditTextRadius = (EditText) view.findViewById(R.id.textViewControlCollectValue_5);
			
			// identifier 2: prefill the fields with the passed-in section values
			if (mUniqueIdentifier == 2) {
				// String.valueOf gives Java's default double text, e.g. 120.5 shows as "120.5" and
				// 10000000.0 shows as "1.0E7".
				String strMileage = String.valueOf(this.getArguments().getDouble("TemplateMileage"));
				if(strMileage != null){
					meditTextMileage.setText(strMileage);
				}
				
				String strElevation = String.valueOf(this.getArguments().getDouble("TemplateElevation"));
		    	if(strElevation != null){
		    		meditTextElevation.setText(strElevation);
		    	}
		    	
		    	String strSlopeRatio1 = String.valueOf(this.getArguments().getDouble("TemplateSlopeRatio1"));
		    	if(strSlopeRatio1 != null){
		    		meditTextSlopeRatio1.setText(strSlopeRatio1);
	            }
		    	
		    	String strSlopeRatio2 = String.valueOf(this.getArguments().getDouble("TemplateSlopeRatio2"));
		    	if(strSlopeRatio2 != null){
		    		meditTextSlopeRatio2.setText(strSlopeRatio2);
	            }
		    	
		    	String strRadius = String.valueOf(this.getArguments().getDouble("TemplateRadius"));
		    	if(strRadius != null){
		    		meditTextRadius.setText(strRadius);
	            }
		    	
		    	// Places the cursor at the end of the prefilled mileage so typing appends to it.
		    	meditTextMileage.setSelection(meditTextMileage.getText().length());
			}
			
			// Only the mileage field is watched, matching the single check in onCreateComplete.
			// The watcher is registered before onCreateDialog restores saved text, so that restore
			// fires it while mButtonPositive is still null.
			meditTextMileage.addTextChangedListener(editWatcher);
		}
	}
	
	/**
	 * Example: "12.5" gives 12.5. An empty string throws NumberFormatException and null throws
	 * NullPointerException; both are caught and yield 0.0, so parsing never throws.
	 */
	private double StringToDouble(String value) {
		Double resultValue = Double.valueOf(0);
		try {
			resultValue = Double.valueOf(value);
		} catch (Exception e) {
			resultValue = 0.0;
		}

		return resultValue;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the callback interface; if it does not, dismiss is
			// called and mOnListener stays null.
			mOnListener = (onRoadDesignVtcSectionAddListener) activity;
		} catch (ClassCastException e) {
			dismiss();
		}
		
	}
	
	/**
	 * Called once per confirm, with the identifier from the arguments and a new item built from
	 * the current field text.
	 */
	public interface onRoadDesignVtcSectionAddListener {
		public void onRoadDesignVtcSectionAddListener(int uniqueIdentifier, final tagVtcSectionItem vtcSectionItem);
	}
	
	protected TextWatcher editWatcher = new TextWatcher(){
 	      @Override
	      public void onTextChanged(CharSequence s, int start, int before, int count){
	      }
	      @Override
	      public void beforeTextChanged(CharSequence s, int start, int count, int after){
	     }
	      @Override 
	      public void afterTextChanged(Editable s) {
	    	  // This runs after every edit of the mileage field and switches the button to follow
	    	  // whether CommonFunction.isNumber accepts the new text.
	    	  if ( CommonFunction.isNumber(meditTextMileage.getText().toString())) {
	    		  if ( mButtonPositive != null ) {
	    			  mButtonPositive.setEnabled(true);
	    		  }
	    	  }else{
	    		  if ( mButtonPositive != null ) {
	    			  mButtonPositive.setEnabled(false);
	    		  }
	    	  }
	      }	      
	 };
}

/*
 * Lets the user set a start mileage, a mileage interval and a subsection flag, then passes them to
 * the host activity. newInstance stores a title, an identifier and the current values in the
 * fragment arguments. onCreateDialog builds the dialog, setupUI fills the two fields and the
 * checkbox from those arguments, and any text saved by onSaveInstanceState then replaces the
 * prefilled text. The checkbox keeps mbSubsection updated through onCheckedChanged, while one
 * shared text watcher enables the positive button only when both fields pass
 * CommonFunction.isNumber. On confirm, both fields are parsed with StringToDouble and sent with
 * the flag and identifier through the listener obtained in onAttach.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;

import java.util.Locale;

public class UserItemPageStakeoutCurveCaculateSettingDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener{
	
	private EditText mEditTextStartMileage;
	private EditText mEditTextMileageGap;
	protected Button mButtonPositive;
	private onCurveCaculateSettingListener mOnListener;

	/**
	 * Read from the arguments in onCreateDialog and echoed back to the listener unchanged; this
	 * class never branches on it.
	 */
	private int mUniqueIdentifier = -1;
	/**
	 * Kept in step with the checkbox by onCheckedChanged rather than read from the view on
	 * confirm; it is not written to the saved state.
	 */
	private boolean mbSubsection = false;
	/**
	 * bDispart becomes the checkbox's initial state, and the two doubles become the initial field
	 * text in setupUI.
	 */
	public static UserItemPageStakeoutCurveCaculateSettingDialog newInstance(String title,int uniqueIdentifier, final double dStartMileage, final double dMileageInterval,final boolean bDispart) {

		
		UserItemPageStakeoutCurveCaculateSettingDialog pcid = new UserItemPageStakeoutCurveCaculateSettingDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		
		args.putDouble("StartMileage", dStartMileage);
		args.putDouble("MileageInterval", dMileageInterval);
		args.putBoolean("Dispart", bDispart);
		
		pcid.setArguments(args);
		return pcid;
	}
	
	@Override  
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	// The raw text is saved, not the parsed value, so an unfinished entry survives recreation
    	// as typed.
    	String strStartMileage = mEditTextStartMileage.getText().toString();
    	outState.putString("InputStartMileage", strStartMileage);
    	
    	String strMileageGap = mEditTextMileageGap.getText().toString();
    	outState.putString("InputMileageGap", strMileageGap);
    }
    
    @Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		String title = this.getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = this.getArguments().getInt("MultipleTemplateIdentifier");
		
		CustomAlertNewDialog.Builder Builder=new CustomAlertNewDialog.Builder(getActivity())
				.setTitle(title).setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
										
		            public void onClick(DialogInterface dialog, int which){
		            	double dStartMileage = 0.0;
		            	double dMileageGap = 0.0;
		            	
		            	// Fields are parsed at click time, so the latest edits are used; empty or
		            	// non-numeric text would become 0.0.
		            	dStartMileage = StringToDouble(mEditTextStartMileage.getText().toString());
		            	dMileageGap = StringToDouble(mEditTextMileageGap.getText().toString());
		            	
		            	if (mOnListener != null)
						{
							mOnListener.onCurveCaculateSettingListener(mUniqueIdentifier,dStartMileage,dMileageGap,mbSubsection);
						}
		            }        	
		        }).setNegativeButton(R.string.global_cancel, null);
		
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.layout_user_manage_template_stakeout_curve_caculate_setting, null);
		
		this.setupUI(view);
		
		// This runs after setupUI, so saved text overwrites the formatted values taken from the
		// arguments.
		if (saveInstanceState != null) {
			String strStartMileage = saveInstanceState.getString("InputStartMileage");
			if(strStartMileage != null){
	    		mEditTextStartMileage.setText(strStartMileage);
	    	}
	    	
			String strStart = saveInstanceState.getString("InputMileageGap");
	    	if(strStart != null){
	    		mEditTextMileageGap.setText(strStart);
	    	}
	    }
	    	
		Builder.setView(view);
		
		CustomAlertNewDialog dialog = (CustomAlertNewDialog) Builder.create();
		// The positive button can only be fetched once creation completes, so the callback
		// captures it and sets its first enabled state.
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			
			@Override
			public void onCreateComplete(Dialog dialog) {
				mButtonPositive = ((CustomAlertNewDialog) dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				// The positive button starts enabled only when both the start mileage and the
				// interval are numbers.
				if ( CommonFunction.isNumber(mEditTextStartMileage.getText().toString()) && CommonFunction.isNumber(mEditTextMileageGap.getText().toString())) {
					mButtonPositive.setEnabled(true);
			      }else{
			    	  mButtonPositive.setEnabled(false);
			      }
			}
		});
		
		return dialog;
	}
    
    private void setupUI(View view){
    	if(view!=null)
    	{
    		CheckBox checkBoxSubsection = (CheckBox) view.findViewById(R.id.checkBoxSubsection);
    		if(checkBoxSubsection!= null){
    			// The listener is attached before setChecked is called further down, so applying
    			// the initial state from the arguments also updates mbSubsection through
    			// onCheckedChanged.
    			checkBoxSubsection.setOnCheckedChangeListener(this);
    		}
    		mEditTextStartMileage = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
    		mEditTextMileageGap = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);
    		
    		double dtartMileage = this.getArguments().getDouble("StartMileage");
			double dMileage = this.getArguments().getDouble("MileageInterval");
    		// Values within 0.001 of zero show as an empty field, and others are rounded to two
    		// decimals with Locale.ENGLISH so the separator is a point. For example, 1234.567
    		// gives "1234.57" and 0.0005 gives "".
    		mEditTextStartMileage.setText((Math.abs(dtartMileage) <= 0.001)?"":String.format(Locale.ENGLISH,"%.2f", dtartMileage));
			mEditTextMileageGap.setText((Math.abs(dMileage) <= 0.001)?"":String.format(Locale.ENGLISH,"%.2f", dMileage));
			mEditTextStartMileage.setSelection(mEditTextStartMileage.getText().length());
			
    		checkBoxSubsection.setChecked(this.getArguments().getBoolean("Dispart"));
    		
    		// Both fields share one watcher that checks both, so editing either one re-evaluates
    		// the pair.
    		mEditTextStartMileage.addTextChangedListener(editWatcher);
    		mEditTextMileageGap.addTextChangedListener(editWatcher);
    	}
    }
    
    @Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the callback interface; otherwise dismiss is called
			// and mOnListener stays null, so confirming sends nothing.
			mOnListener = (onCurveCaculateSettingListener) activity;
		} catch (ClassCastException e) {
			dismiss();
		}
	}
    
    /**
     * Example: "25" gives 25.0. An empty string or null throws inside Double.valueOf, and the
     * catch turns that into 0.0, so parsing never throws.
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

	public interface onCurveCaculateSettingListener {
		public void onCurveCaculateSettingListener(int uniqueIdentifier, final double startMileage, final double mileageGap,
				final boolean subsection);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only the subsection checkbox is handled; a change from any other compound button leaves
		// the flag as it was.
		int iViewID = buttonView.getId();
		if(iViewID == R.id.checkBoxSubsection){
			if(isChecked){
				mbSubsection = true;
				}else{
				mbSubsection = false;
				}
		}	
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
	    	  // This runs after every edit to either field; the button is enabled only when both
	    	  // texts pass CommonFunction.isNumber.
	    	  if ( CommonFunction.isNumber(mEditTextStartMileage.getText().toString()) && CommonFunction.isNumber(mEditTextMileageGap.getText().toString())) {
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

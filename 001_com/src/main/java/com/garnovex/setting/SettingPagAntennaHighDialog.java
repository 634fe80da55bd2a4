/*
 * Asks for an antenna height value and a height type, then passes both back to the hosting
 * activity. newInstance stores the title and a caller-chosen identifier in the fragment arguments,
 * and onCreateDialog reads them back and inflates the form. The confirm button calls onSure, which
 * reports the typed text, the index of the checked radio button and the identifier through the
 * onAntennaHighListener the activity must implement.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.southgnssserver.R;

public class SettingPagAntennaHighDialog extends DialogFragment{

	/**
	 * uniqueIdentifier echoes the value given to newInstance; inputData is the raw, unparsed text,
	 * and highType is the checked radio index or -1.
	 */
	public static interface onAntennaHighListener{
		public void onAntennaHighListener(int uniqueIdentifier,String inputData,int highType);
	}

	
	public static SettingPagAntennaHighDialog newInstance(String title,int uniqueIdentifier) {
		  SettingPagAntennaHighDialog frag = new SettingPagAntennaHighDialog();
		    Bundle args = new Bundle();
		    args.putString("SelectTemplateTitle", title);
	        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		    frag.setArguments(args);
		    return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		   
		String title = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
		    .setTitle(title)
		    .setNegativeButton(getString(R.string.global_cancel), null)
		    .setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	if(onSure())
	            	{
	            		dismiss();
	            	}
	            }
	        });
		
          
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_setting_static_collect_antenna_high, null);
        setupUI(view);
        
        builder.setView(view);
  
        return builder.create();
	}
	
	
	
	private void setupUI(View view){
		if(view == null){
			return;
		}
		mInputTextView = (TextView)view.findViewById(R.id.editTextAntennaHigh);
		if(mInputTextView == null){
			return;
		}
		
		mSelectTypeGroup = (RadioGroup)view.findViewById(R.id.radioGroupType);
	}
	
	
	
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// If the host activity does not implement the listener, the dialog is dismissed and
        	// mOnListener stays null, so onSure then skips the callback.
        	mOnListener = (onAntennaHighListener) activity;
        } catch (ClassCastException e) {
            dismiss();
        }
    }
	    
	private boolean onSure()
    {
		if(mInputTextView == null){
			return false;
		}
        String inputDataString = mInputTextView.getText().toString();
        int selectIndex = -1;
		// Every child of the radio group is cast to RadioButton, and the index is the child
		// position: the second button checked gives 1, none checked gives -1.
		for(int i=0;i<mSelectTypeGroup.getChildCount();++i){
    		RadioButton radioButton = (RadioButton)mSelectTypeGroup.getChildAt(i);
    		if(radioButton.isChecked()){
    			selectIndex = i;
    			break;
    		}
    	}
        if(mOnListener!=null)
        {
        	mOnListener.onAntennaHighListener(mUniqueIdentifier,inputDataString,selectIndex);
        }
        // Returns true even for empty text, so confirming always closes the dialog once the input
        // view was found.
        return true;
    }
	
	private TextView mInputTextView;
	private RadioGroup mSelectTypeGroup;
	private Button mButtonPositive;
	
	private int mUniqueIdentifier = -1;
	
	private onAntennaHighListener mOnListener;
	  
}

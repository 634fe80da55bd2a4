/*
 * Asks for the type and name of a new stakeout file and hands both to the hosting activity. The
 * title and identifier travel in the fragment arguments. On confirm, the typed name, or the
 * date-based hint when nothing was typed, is passed to the activity's listener together with the
 * checked radio button's tag: 1 for point, 2 for line, 3 for curve. The checked button and typed
 * text are saved across recreation and reapplied after setupUI builds the views.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.stakeout.SurveyStakeManage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserItemPageStakeoutManagerNewSelectDialog extends DialogFragment
{
	/**
	 * Stores the title and identifier as arguments, so both are available again when the dialog is
	 * recreated.
	 */
	public static UserItemPageStakeoutManagerNewSelectDialog newInstance(String title, int uniqueIdentifier) 
	{
        UserItemPageStakeoutManagerNewSelectDialog dialog = new UserItemPageStakeoutManagerNewSelectDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
        dialog.setArguments(args);
        return dialog;
    }
	
	private RadioGroup  mRadioGroupType;
	private TextView mEditTextFileName;
	/**
	 * Echoed unchanged to the listener as its first argument.
	 */
	private int mUniqueIdentifier = -1;
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Relies on the views created in onCreateDialog.
		outState.putInt("TypeSelectCheckId", mRadioGroupType.getCheckedRadioButtonId());
		outState.putString("InputFileName", mEditTextFileName.getText().toString());
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState)
	{
		String title = getArguments().getString("SelectTemplateTitle");		
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

		CustomAlertNewDialog.Builder  builder = new CustomAlertNewDialog.Builder(getActivity())
												.setTitle(title)
		        						 		.setPositiveButton(R.string.global_sure, new
		         									DialogInterface.OnClickListener()
		        									{
		        										 @Override
		        										 public void onClick(DialogInterface dialog, int which)
		        										 {
		        											 // fall back to the hint when no name was typed
		        											 String strFileName = mEditTextFileName.getText().toString();
		        											 // An empty name falls back to the hint. If both are
		        											 // empty, the listener is not called.
		        											 if(strFileName.isEmpty())
		        											 {
		        												 strFileName = mEditTextFileName.getHint().toString();
		        												 if(strFileName.isEmpty())
		        													 return;
		        											 }

		        											 if(mOnListener != null)
		        											 {
		        												 // The type is the Integer tag set in setupUI on the
		        												 // checked radio button.
		        												 mOnListener.onStakeoutNewSelectedListener
		        												 (mUniqueIdentifier,
		        														 (Integer)mRadioGroupType.findViewById(
		        																 mRadioGroupType.getCheckedRadioButtonId()).getTag(),
		        												 strFileName);
		        											 }
		        										 }
		        									 })
		        									 .setNegativeButton(R.string.global_cancel,null);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_user_manage_template_stakeout_new_select, null);
		setupUI(view);
		
		// Restores after setupUI, so the saved selection and text replace the defaults. A saved id
		// of 0 leaves the layout's default check.
		if(saveInstanceState != null)
		{
			int checkRadioButtonId = saveInstanceState.getInt("TypeSelectCheckId",0);
			if(checkRadioButtonId != 0)
			{
				mRadioGroupType.check(checkRadioButtonId);
			}
			
			String fileName = saveInstanceState.getString("InputFileName");
			if(fileName != null)
			{
				mEditTextFileName.setText(fileName);
			}
		}
		builder.setView(view);		
		return builder.create();
  }
	
	private void setupUI(View view)
	{
		if(view!=null)
		{
			mRadioGroupType = (RadioGroup)view.findViewById(R.id.radioGroupStakeoutType);
			RadioButton pointRadioButton = (RadioButton)view.findViewById(R.id.radioStakeoutPoint);
			RadioButton lineRadioButton = (RadioButton)view.findViewById(R.id.radioStakeoutLine);
			RadioButton curveRadioButton = (RadioButton)view.findViewById(R.id.radioStakeoutCurve);
			// the tag is the stakeout type passed to the listener
			pointRadioButton.setTag(1);
			lineRadioButton.setTag(2);
			curveRadioButton.setTag(3);
			// The curve type is offered only while SurveyStakeManage.mbCurveEnable is set.
			if(SurveyStakeManage.mbCurveEnable)
				curveRadioButton.setVisibility(View.VISIBLE);
			else
				curveRadioButton.setVisibility(View.GONE);
			mEditTextFileName = (TextView)view.findViewById(R.id.editTextStakeoutNewFileName);
			if (mEditTextFileName != null)
			{
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				String strTemString = simpleDateFormat.format(date);
				// The hint is ExportDefaultName, an underscore and the current date as eight
				// digits in yyyyMMdd order.
				String defaultName = new StringBuilder().append(getString(R.string.ExportDefaultName)).append("_").append(strTemString).toString();
				
				mEditTextFileName.setHint(defaultName);
				mEditTextFileName.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count)
					{
						// Limits the name through stringFilter with 50 as its limit. When the
						// filter changes the text, it is rewritten and the cursor moves back by
						// the removed length. For example, start 5, count 3 and one character
						// removed gives a cursor of 7, clamped to the text length. The rewrite
						// triggers this callback again, but the filtered text is then unchanged,
						// so it stops.
						String string = ControlDataSourceGlobalUtil.stringFilter(s.toString(),50);
						if (string.compareTo(s.toString()) != 0)
						{
							int cursor = start + count - (s.length() - string.length());
							mEditTextFileName.setText(string);
							if (mEditTextFileName instanceof EditText)
								((EditText) mEditTextFileName).setSelection(Math.max(0, Math.min(cursor, string.length())));
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3){} 
					
					@Override
					public void afterTextChanged(Editable arg0) {} 
				});
			}
		}
	}

    private onStakeoutNewSelectedListener mOnListener;
    public interface onStakeoutNewSelectedListener 
    {
       public void onStakeoutNewSelectedListener(int uniqueIdentifier,int type, String fileName);
    }
    
	@Override
    public void onAttach(Activity activity) 
    {
    	super.onAttach(activity);
        try 
        {
        	// The host activity must implement the listener. Otherwise the dialog dismisses itself
        	// and mOnListener stays null, so confirming does nothing.
        	mOnListener = (onStakeoutNewSelectedListener)activity;
        } 
        catch (ClassCastException e) 
        {
            dismiss();
        }
    }
}

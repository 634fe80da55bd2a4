/*
 * Asks the user for three text values (server, user and password) and sends them back to the host
 * activity. newInstance packs the title, an identifier and the starting values into the fragment
 * arguments. onCreateDialog reads them back, inflates three EditTexts and fills them in. The
 * positive button dismisses the dialog and calls onSure, which passes the identifier and the
 * current texts to the onNetConfigListener captured in onAttach.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.southgnssserver.R;

public class SettingPageNetConfigAPNDialog extends  DialogFragment {

	/**
	 * Stays -1 until onCreateDialog reads it from the arguments. onSure sends it back so the host
	 * can tell which request answered.
	 */
	private int mUniqueIdentifier = -1;
	private Button mButtonPositive;
	/**
	 * The host activity must implement this to receive the result. The identifier is the value
	 * that was given to newInstance.
	 */
	public interface onNetConfigListener 
	{
		public void onApnConfigListener(int identifier, String strServerString, String strUserString, String strPassWdString);
	}
	
	/**
	 * The values go in an arguments Bundle so that they are restored if the system recreates the
	 * fragment.
	 */
	public static SettingPageNetConfigAPNDialog newInstance(String strTitle, String strServerString, String strUserString, String strPassWdString, int identifier) {
		SettingPageNetConfigAPNDialog pcid = new SettingPageNetConfigAPNDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", strTitle);
		args.putInt("SelectTemplateIdentifier", identifier);
		args.putString("SelectTemplateServer", strServerString);
		args.putString("SelectTemplateUser", strUserString);
		args.putString("SelectTemplatePasswd", strPassWdString);
		pcid.setArguments(args);
		return pcid;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		String strTitle = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
		String strServerString = getArguments().getString("SelectTemplateServer");
		String strUserString = getArguments().getString("SelectTemplateUser");
		String strPassWdsString = getArguments().getString("SelectTemplatePasswd");
		
		// The negative button has a null listener, so cancelling only closes the dialog and
		// reports nothing.
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getActivity()).setTitle(strTitle).setNegativeButton(getString(R.string.global_cancel),null).setPositiveButton(getString(R.string.global_sure),

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// onSure runs after dismiss and still works, because it reads the
								// EditTexts through the fields set in setupUI.
								dismiss();
								onSure();
							}
						});

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_setting_net_config_apn, null);
		setupUI(view, strServerString, strUserString, strPassWdsString);
		builder.setView(view);

		CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
		dialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
			
			@Override
			public void onCreateComplete(Dialog dialog) {
			}
		});
		return dialog;
	}
	

	private EditText mServerInputEditView;
	private EditText mUserInputEditView;
	private EditText mPassWdInputEditView;
	
	private void setupUI(View v, String strServerString, String strUserString, String strPassWdString){
		if (v != null) 
		{
			mServerInputEditView = (EditText) v.findViewById(R.id.editTextApnConfigServer);
			mUserInputEditView = (EditText) v.findViewById(R.id.editTextApnConfigUser);
			mPassWdInputEditView = (EditText) v.findViewById(R.id.editTextApnConfigPasswd);

			
			// If any of the three fields is missing from the layout, setup stops before any
			// watcher or starting text is applied.
			if(mServerInputEditView ==  null || mUserInputEditView == null || mPassWdInputEditView == null)
			{
				return;
			}
			TextWatcher watcher = new TextWatcher()
			{
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{ 
					
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{ 
					
				}

				public void afterTextChanged(Editable s)
				{
					if((mServerInputEditView.getText().toString().length()!=0)
							&&(mUserInputEditView.getText().toString().length()!=0)
							&&(mPassWdInputEditView.getText().toString().length()!=0))
					{
					}
				}
				
			};
			
			mServerInputEditView.addTextChangedListener(watcher);
			mUserInputEditView.addTextChangedListener(watcher);
			mPassWdInputEditView.addTextChangedListener(watcher);
			
			// The text is set after the watchers are attached, so filling each field triggers
			// afterTextChanged once.
			mServerInputEditView.setText(strServerString);
			mUserInputEditView.setText(strUserString);
			mPassWdInputEditView.setText(strPassWdString);

		}
	}

	private onNetConfigListener mOnListener;
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	    
        try 
        {
        	// If the activity does not implement onNetConfigListener, the dialog dismisses itself
        	// and mOnListener stays null.
        	mOnListener = (onNetConfigListener)activity;
        } catch (ClassCastException e)
        {
        	dismiss();
        }
	}
	
	private void onSure() {
		
		if(mServerInputEditView !=  null && mUserInputEditView != null && mPassWdInputEditView == null) {
		}
		String strServerString = mServerInputEditView.getText().toString();
		String strUserString = mUserInputEditView.getText().toString();
		String strPassWdString = mPassWdInputEditView.getText().toString();
		
		// A result is reported only when onAttach captured a listener.
		if(mOnListener != null)
			mOnListener.onApnConfigListener(mUniqueIdentifier, strServerString, strUserString, strPassWdString);
	}
}

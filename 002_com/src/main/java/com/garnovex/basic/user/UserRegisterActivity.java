/*
 * Runs the account registration form. onClick checks the three fields and passes the user name and
 * password to LoginRegisterManager. The screen closes when a ProgressBarEvent with message 1
 * arrives over EventBus. The activity subscribes in onCreate and unsubscribes in onDestroy, so it
 * only receives events while it exists.
 */
package com.garnovex.basic.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basiccommon.LoginRegisterManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.event.ProgressBarEvent;

import de.greenrobot.event.EventBus;

public class UserRegisterActivity extends CustomActivity  implements View.OnClickListener {
	EditText medUserName;
	EditText medUserPassword;
	EditText medMakeSurePassword;
	LoginRegisterManager mLoginRegisterManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_register);	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.setting_item_register);
		
		// Subscribes before any request can be made, so the completion event is not missed;
		// onDestroy removes the subscription so the bus stops referencing a destroyed activity.
		EventBus.getDefault().register(this);
		mLoginRegisterManager = new LoginRegisterManager(this);

		InitUI();
	}
	 
	/**
	 * greenrobot EventBus delivers to this method on the main thread because of its name. Message
	 * 1 finishes the screen; any other value or a null event leaves it open.
	 */
	public void onEventMainThread(ProgressBarEvent obj) {
		 if(obj != null) {
			 if(obj.getMessage() == 1) {
				 finish();
			 }
		 }
	 }
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void InitUI() {
		Button btRegister = (Button) findViewById(R.id.Register);
		btRegister.setOnClickListener(this);		
		TextView tvReturntoLogin = (TextView) findViewById(R.id.TextViewReturnLogin);
		tvReturntoLogin.setOnClickListener(this);		
		medUserName = (EditText) findViewById(R.id.editTextUserRgt);
		medUserPassword = (EditText) findViewById(R.id.editTextPswRgt);
		medMakeSurePassword = (EditText) findViewById(R.id.editTextPsw02Rgt);		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.Register)
		{
			String strUser = medUserName.getText().toString();
			String strPassword = medUserPassword.getText().toString();
			String strPsw = medMakeSurePassword.getText().toString();
			// The empty-field check comes first: if any field is empty the UserMessageFail tip
			// shows. Text is not trimmed, so a space counts as input. With "abc" and "abd" the
			// PasswordNotSame tip shows. Only the first password is sent.
			if(!strUser.isEmpty() && (!strPassword.isEmpty()) && (!strPsw.isEmpty())) {
				if(strPassword.equals(strPsw)) {
					mLoginRegisterManager.getHttpClientRegister(strUser, strPassword);
				} else {
					ShowTipsInfo(getString(R.string.PasswordNotSame));
				}
			} else {
				ShowTipsInfo(getString(R.string.UserMessageFail));		
			}
		}
		else if(v.getId() == R.id.TextViewReturnLogin){
    		// Going back to login just closes this screen and sends no request.
    		finish();
    	}
	}
}

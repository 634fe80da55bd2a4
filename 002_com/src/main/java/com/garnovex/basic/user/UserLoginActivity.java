/*
 * Logs a user in. Empty user or password fields stop with a tip. Otherwise the password's
 * lowercased SHA hash goes with the user name to LoginRegisterManager. The screen listens on
 * EventBus and, on a ProgressBarEvent with message 3, returns RESULT_OK and closes. The register
 * link opens UserRegisterActivity instead.
 */
package com.garnovex.basic.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.LoginRegisterManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomTextViewURL;
import com.garnovex.event.ProgressBarEvent;

import de.greenrobot.event.EventBus;

public class UserLoginActivity extends CustomActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_user_login);
		getActionBar().setTitle(R.string.LoginTitle);

		// Registered here and unregistered in onDestroy; the onEventMainThread method name makes
		// EventBus deliver the events on the main thread.
		EventBus.getDefault().register(this);

		initUI();
	} 

	public void onEventMainThread(ProgressBarEvent event) 
	{
		if(event == null)
			return;

		// Only message 3 ends the screen; every other event is ignored here.
		if(event.getMessage() == 3)
		{
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);

			finish();
		}
	}
	
	@Override
    public void onDestroy() 
	{
		super.onDestroy();

		EventBus.getDefault().unregister(this);
    }

	private void initUI()
	{
		findViewById(R.id.buttonLogin).setOnClickListener(this);
		CustomTextViewURL textViewForLine = (CustomTextViewURL) findViewById(R.id.TextViewFgtPws);
		textViewForLine.setText(R.string.ForgetPassword);
		TextView textViewRegister=(TextView)findViewById(R.id.TextViewForRegister);
		textViewRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.buttonLogin)
		{
			EditText editTextUser=(EditText)findViewById(R.id.editTextUser);
			EditText editTextPsw=(EditText)findViewById(R.id.editTextPsw);
			String strUser=editTextUser.getText().toString();
			String strPsw=editTextPsw.getText().toString();
			// Both fields are checked before hashing, so nothing is sent while either is empty.
			if(strUser.isEmpty()||strPsw.isEmpty())
			{
				ShowTipsInfo(getString(R.string.UserMessageFail));
				return;
			}
			
			// Only the lowercased hash is passed to getHttpClientLogin, never the typed text.
			strPsw=ControlDataSourceGlobalUtil.getSHA(strPsw).toLowerCase();
			LoginRegisterManager loginRegisterManager=new LoginRegisterManager(this);
			loginRegisterManager.getHttpClientLogin(strUser, strPsw);
		}
		else if(v.getId()==R.id.TextViewForRegister)
		{
			Intent mIntent=new Intent(this, UserRegisterActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
	}
}

/*
 * Shows the login screen and sends the user on to EGStarMainActivity in one of two ways. It goes
 * at once when ProgramConfigWrapper already holds a user name and password, or later when a
 * ProgressBarEvent with message code 3 arrives on the EventBus. The activity subscribes to the
 * EventBus in onCreate and unsubscribes in onDestroy, so the event handler can only fire between
 * those two calls.
 */
package com.garnovex.egstar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basic.user.UserRegisterActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.LoginRegisterManager;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomTextViewURL;
import com.garnovex.event.ProgressBarEvent;

import de.greenrobot.event.EventBus;

public class EGStarLoginActivity extends CustomActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_login);
		getActionBar().setTitle(R.string.LoginTitle);
		EventBus.getDefault().register(this);
		// 已保存登录信息时直接进入主界面
		if(!ProgramConfigWrapper.GetInstance(this).getLoginUser().isEmpty()
				&& !ProgramConfigWrapper.GetInstance(this).getLoginPsw().isEmpty()){
			Intent mainIntent = new Intent(this, EGStarMainActivity.class);
			startActivity(mainIntent);
			finish();
		}
		initUI();
	}

	/**
	 * Called by the EventBus on the main thread. A null event or any message code other than 3 is
	 * ignored, so the screen stays open.
	 */
	public void onEventMainThread(ProgressBarEvent obj) {
		if(obj != null && obj.getMessage() == 3){
			Intent mainIntent = new Intent(this, EGStarMainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void initUI(){
		findViewById(R.id.buttonLogin).setOnClickListener(this);
	 
		CustomTextViewURL tvFgtPws = (CustomTextViewURL)findViewById(R.id.TextViewFgtPws);
		tvFgtPws.setText(R.string.ForgetPassword);
		TextView tvForRegister = (TextView)findViewById(R.id.TextViewForRegister);	
		tvForRegister.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonLogin){
			EditText userName = (EditText) findViewById(R.id.editTextUser);
			EditText passWord = (EditText) findViewById(R.id.editTextPsw);
			String strUser = userName.getText().toString();
			String strPsw = passWord.getText().toString();	
			
			// Both fields must be non-empty. Otherwise a failure tip is shown and no login request
			// is made.
			if(!strUser.isEmpty() && !strPsw.isEmpty()){	
				// The password is passed through getSHA and then lowercased, so getHttpClientLogin
				// receives the transformed value rather than the typed text.
				strPsw = ControlDataSourceGlobalUtil.getSHA(strPsw);
				strPsw =  strPsw.toLowerCase();
				LoginRegisterManager loginRegisterManager = new LoginRegisterManager(this);	    	
				loginRegisterManager.getHttpClientLogin(strUser, strPsw);		
			}
			else{
				ShowTipsInfo(getString(R.string.UserMessageFail));
			}
		}		
		else if(v.getId() == R.id.TextViewForRegister){
			// The register page is opened on top of this one, which stays open behind it.
			Intent mIntent = new Intent(this, UserRegisterActivity.class);		
			startActivity(mIntent);
		}
	}
}

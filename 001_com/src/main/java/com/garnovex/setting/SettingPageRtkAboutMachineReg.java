/*
 * Registers the receiver with a code. It shows the device's machine and product identifiers and
 * expiry date, and sends a typed code through DeviceParManage.RTKRegister. The code field filters
 * its characters as they are typed. The online row asks a remote registration service for a code,
 * and a successful DeviceGetOnlineRegisterEvent places that code in the field, where the user must
 * still press the register button. A successful DeviceRegisterEvent reloads the shown identifiers
 * and expiry date.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.Register.OnlineRegisterCode;
import com.garnovex.Register.RegisterCodeListener;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.AboutMachineEvent;
import com.garnovex.glue.AboutMachineNotify;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.TopDeviceManage;
import com.umeng.analytics.MobclickAgent;

public class SettingPageRtkAboutMachineReg extends CustomActivity implements View.OnClickListener {

	/**
	 * Kept as a field so the text watcher can rewrite the field it watches.
	 */
	AutoCompleteTextView txtViewSN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_rtk_about_machine_reg);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_about_machine_self_reg);
		
		InitData();
		InitUI();
		// RefurbishView runs after InitUI and reads the three values straight from
		// DeviceParManage.
		RefurbishView();
	}
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,
				R.anim.push_left_0_100); 
	}

	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void InitData(){
	}

	/**
	 * Expects all three text views to exist in the layout.
	 */
	private void RefurbishView(){
		TextView textMID = (TextView) findViewById(R.id.TextView02);
		TextView textPID = (TextView) findViewById(R.id.TextView04);
		TextView textTime = (TextView) findViewById(R.id.TextView06);
		textMID.setText(DeviceParManage.GetInstance().GetCurrentEquipment());
		textPID.setText(DeviceParManage.GetInstance().GetCurrentProductID());
		textTime.setText(DeviceParManage.GetInstance().GetRTKExpireDate());
	}

	private void InitUI() {
		Button registerButton = (Button) findViewById(R.id.buttonMachineRegister);
	   if(registerButton!=null){
		   registerButton.setOnClickListener(this);
	   }
		

	      View OnlineRegister = (View) findViewById(R.id.layoutRegisterOnline);
	      if(OnlineRegister!=null){
			  OnlineRegister.setOnClickListener(this);
		  }

	   txtViewSN=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextViewRegisterSn);
	   txtViewSN.addTextChangedListener(new TextWatcher(){
		private CharSequence mText;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mText = s;
			// Replace the input with its filtered form when it holds disallowed characters
			String string=ControlDataSourceGlobalUtil.stringFilterReg(s.toString());
			   // setText fires this watcher again with the filtered text, and moving the selection
			   // to its end puts the cursor after the last kept character.
			   if(string.compareTo(s.toString())!=0){
				   txtViewSN.setText(string);
				   txtViewSN.setSelection(string.length());
				   mText=string;
			   }
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	   });	   
	   
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonMachineRegister) {
			EditText regCodeEditText = (EditText) findViewById(R.id.autoCompleteTextViewRegisterSn);
			// An empty field sends nothing; otherwise the loading dialog shows, and an analytics
			// event is logged along with the request.
			if (regCodeEditText != null
					&& regCodeEditText.getText().toString().length() != 0) {
				ShowLoadingDialog(-1, -1);
				DeviceParManage.GetInstance().RTKRegister(
						regCodeEditText.getText().toString());
				MobclickAgent.onEvent(this, "register_RTK");
			}
		}else if(v.getId() == R.id.layoutRegisterOnline) {
			OnlineRegisterCode temRegisterCode = new OnlineRegisterCode();
			temRegisterCode.SetMachineParameter(DeviceParManage.GetInstance().GetCurrentEquipment(),
					-1,
					DeviceParManage.GetInstance().GetCurrentProductID());
			// The fallback version is kept when GetRTKAppVer throws, including when its text is
			// shorter than 11 characters and substring(0, 11) fails; either way, the suffix
			// .register_forRTK is appended to whichever version is kept.
			String versionName = "1.00.150915";
			try{versionName = DeviceParManage.GetInstance().GetRTKAppVer().substring(0, 11);}
			catch (Exception e){}
			versionName+=".register_forRTK";
			String ipAddressString ="203.0.113.10";
			int port =2012;
			// Sends the machine parameters together with the current latitude and longitude from
			// TopDeviceManage.
			temRegisterCode.OnlineRegister(ipAddressString,port,versionName,
					TopDeviceManage.GetInstance(null,null).getCurLatitude(),
					TopDeviceManage.GetInstance(null,null).getCurLongitude(),
					"",0,"");

			// The callback only forwards the result flag and text to
			// AboutMachineNotify.eventGetOnlineRegister.
			temRegisterCode.RegRegisterCodeListener(new RegisterCodeListener(){
				public void OnRegisterCodeCallBack(boolean ret,String buf) {
					AboutMachineNotify.eventGetOnlineRegister(ret,buf);
				}
			});
		}
	}

	public void onEventMainThread(AboutMachineEvent.DeviceRegisterEvent obj){
		// On success the identifiers and expiry date are reloaded from DeviceParManage; on failure
		// only the tip shows.
		if (obj != null) {
			HideLoadingDialog();
			if (!obj.getStatus()) {
				ShowTipsInfo(R.string.setting_item_register_false);
			}
			else {
				ShowTipsInfo(R.string.setting_rtk_about_machine_self_reg_success);		
				RefurbishView();
			}				
		}
	}

	public void onEventMainThread(AboutMachineEvent.DeviceGetOnlineRegisterEvent obj){
		// On success the fetched code replaces the field text, which passes it through the field's
		// character filter; nothing is registered until the button is pressed.
		if (obj != null) {
			HideLoadingDialog();
			if (obj.getStatus()) {
				EditText regCodeEditText = (EditText) findViewById(R.id.autoCompleteTextViewRegisterSn);
				if (regCodeEditText != null) {
					regCodeEditText.setText(obj.getRegister());
				}
			}
		}
	}
}

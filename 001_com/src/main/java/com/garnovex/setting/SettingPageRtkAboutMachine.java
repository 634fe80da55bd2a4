/*
 * Shows the receiver's about-machine actions: language choice, self check, registration, disk
 * format, factory restore and a voice switch. A row click opens a single or multiple selection
 * dialog, a confirmation dialog, or the registration screen. A confirmed choice shows a loading
 * dialog and sends one DeviceParManage command. The reply to each command comes back as an
 * AboutMachineEvent, whose handler hides the loading dialog and shows a success or failure tip;
 * the language and voice handlers also update the screen. The dialogs reach this activity through
 * the two listener interfaces it implements.
 */
package com.garnovex.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.SelectMultipleTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.AboutMachineEvent;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SettingPageRtkAboutMachine extends CustomActivity implements View.OnClickListener, 
	SelectTemplateDialog.onCustomDialogSelectedListener, SelectMultipleTemplateDialog.onCustomDialogMultipleSelectedListener {

	private TextView mSelfCheckTextView= null;
	private TextView mRegTextView = null;
	private TextView mUpdateTextView = null;
	private TextView mDiskFormateTextView = null;
	private TextView mRestoreTextView = null;
	/**
	 * Held as a field so the voice reply handler can set the switch after the device answers.
	 */
	private UISwitch mSwitchUseSound = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_rtk_about_machine);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_about_machine_title);
		
		// InitData is empty, so all setup happens in InitUI.
		InitData();
		InitUI();
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,
				R.anim.push_left_0_100); 
	}

	/**
	 * Home has no break, so after finish() the item still goes to the superclass.
	 */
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
	 * Every row is checked for null before wiring. The update row gets its listener but is hidden
	 * at once, so the user never sees it.
	 */
	private void InitUI() {
		View temViewButton = findViewById(R.id.layoutSettingAboutMachineSelectLangu);
		if(temViewButton!=null){
			temViewButton.setOnClickListener(this);
		}
		
		temViewButton = findViewById(R.id.layoutSettingAboutMachineSelfCheck);
		if(temViewButton!=null){
			temViewButton.setOnClickListener(this);
		}
		
		temViewButton = findViewById(R.id.layoutSettingAboutMachineReg);
		if(temViewButton!=null){
			temViewButton.setOnClickListener(this);
		}
		
		temViewButton = findViewById(R.id.layoutSettingAboutMachineUpdate);
		if(temViewButton!=null){
			temViewButton.setOnClickListener(this);
			temViewButton.setVisibility(View.GONE);
		}
		
		temViewButton = findViewById(R.id.layoutSettingAboutMachineDiskFormate);
		if(temViewButton!=null){
			temViewButton.setOnClickListener(this);
		}
		
		temViewButton = findViewById(R.id.layoutSettingAboutMachineRestoreFactory);
		if(temViewButton!=null){
			temViewButton.setOnClickListener(this);
		}
		
		mSelfCheckTextView = (TextView)findViewById(R.id.textViewSettingAboutMachineSelfCheckContent);
		mRegTextView = (TextView)findViewById(R.id.textViewSettingAboutMachineRegContent);		
		
		// The language row shows the language DeviceParManage holds when the screen opens; later
		// changes arrive through DeviceCurLanguageEvent.
		setControlTxt(R.id.textViewSettingAboutMachineSelectLanguContent, 
				DeviceParManage.GetInstance().GetCurLanguage());
		
        mSwitchUseSound = (UISwitch) findViewById(R.id.uISwitchIsUseSound);
        if (mSwitchUseSound != null) {
        	mSwitchUseSound.setChecked(DeviceParManage.
        			GetInstance().GetVoiceEnable());
        	
        	// Each toggle shows the loading dialog and asks the device to change; the switch's
        	// final state is set by the reply handler, not here.
        	mSwitchUseSound.setOnChangedListener(new UISwitch.OnChangedListener() {
				public void onChanged(boolean CheckState) {
					ShowLoadingDialog(-1,-1);
					DeviceParManage.GetInstance().SetVoiceEnable(CheckState);
				}
 			});
        }
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.layoutSettingAboutMachineSelectLangu){
			ArrayList<String> list = GetAboutMachineLanguageList();
			 // indexOf gives -1 when the current language is not in the available list; the
			 // trailing 0 is the value checked in onCustomDialogSingleSelectedListener.
			 SelectTemplateDialog selectDialog  = SelectTemplateDialog.newInstance(getString(R.string.setting_rtk_about_machine_select_language), 
					 list, list.indexOf(
							 DeviceParManage.GetInstance().GetCurLanguage()), 0);
    		 selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		}else if(view.getId() == R.id.layoutSettingAboutMachineSelfCheck){
			// The items come from GetAboutMachineSelfCheckList and all start unticked, from
			// GetAboutMachineSelfCheckStatusList.
			SelectMultipleTemplateDialog multipleTemplateDialog  = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_about_machine_self_check_title), 
					GetAboutMachineSelfCheckList(),  GetAboutMachineSelfCheckStatusList(), 
					1, true);
			multipleTemplateDialog.show(getSupportFragmentManager(), "MulDialog");	
		}else if(view.getId() == R.id.layoutSettingAboutMachineReg){
			// The transition override comes directly after startActivity, which Android needs for
			// the animation to apply.
			Intent newIntent = new Intent(this, SettingPageRtkAboutMachineReg.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0,R.anim.push_left_0_n100);   
		}else if(view.getId() == R.id.layoutSettingAboutMachineDiskFormate){
			// Formatting runs only after the user confirms; Cancel has a null listener, so it just
			// closes the dialog and sends nothing.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.setting_rtk_about_machine_disk_formate));
			builder.setMessage(getString(R.string.setting_rtk_about_machine_disk_formate_tips))
				.setNegativeButton(getString(R.string.global_cancel), null)
						.setPositiveButton(getString(R.string.global_sure),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										ShowLoadingDialog(-1,-1);
										DeviceParManage.GetInstance().RTKDiskFormat();										
									}
								});
				builder.create().show();
		}
		else if(view.getId() == R.id.layoutSettingAboutMachineRestoreFactory){
			// Factory restore follows the same confirm-then-send pattern, and
			// DeviceStartRTKRecoverEvent later hides the loading dialog.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.setting_rtk_about_machine_restore_factory));
			builder.setMessage(getString(R.string.setting_rtk_about_machine_restore_factory_tips))
				.setNegativeButton(getString(R.string.global_cancel), null)
						.setPositiveButton(getString(R.string.global_sure),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										ShowLoadingDialog(-1,-1);
										DeviceParManage.GetInstance().RTKRecover();										
									}
								});
				builder.create().show();
		}
	}
	
	private ArrayList<String> GetAboutMachineLanguageList(){
		return DeviceParManage.
				GetInstance().GetAvailableleLanguage();
	}
	
	/**
	 * OEM, UHF and CELLULAR_NET are always offered. WIFI is added unless the connection type is 0,
	 * and BLUETOOTH unless it is 1, so a type of 0 or 1 gives four items and any other value gives
	 * five.
	 */
	private ArrayList<String> GetAboutMachineSelfCheckList(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("OEM");
		list.add("UHF");
		list.add("CELLULAR_NET");
		if(ProgramConfigWrapper.GetInstance(null).getConnectionType() != 0 ){
			list.add("WIFI");
		}
		if(1 != ProgramConfigWrapper.GetInstance(null).getConnectionType()){
			list.add("BLUETOOTH");
		}
		return list;
	}
	
	/**
	 * Always returns five false entries, so no item starts ticked.
	 */
	private ArrayList<Boolean> GetAboutMachineSelfCheckStatusList(){
		ArrayList<Boolean> list = new ArrayList<Boolean>();
		for(int i = 0; i < 5; i++){
			list.add(false);
		}
		return list;
	}
	
	private ArrayList<String> GetAboutMachineUpdateList(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("V1.0.0.4    2014-08-15");
		list.add("V1.0.0.2    2014-08-03");
		list.add("V1.0.0.1    2014-08-01");
		return list;
	}
	
	/**
	 * Case 0 matches the value given to the language dialog; the chosen language is sent, and the
	 * row text waits for the reply.
	 */
	@Override
    public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, 
    		int selectIndex, ArrayList<String> data) {
        switch (uniqueIdentifier) {
           case 0:
        	   ShowLoadingDialog(-1,-1);
        	   DeviceParManage.GetInstance().SetCurLanguage(data.get(selectIndex));
        	   break;
        }
    }
	
	@Override
	public void onCustomDialogSelectedListener(int uniqueIdentifier,
			ArrayList<Boolean> selectStatus, ArrayList<String> data) {
		// Join the selected items with "|" for the self check request
		String strCheckString = "";
		// selectStatus is read at each index of data, so it must hold at least as many flags. For
		// data OEM, UHF, WIFI with flags true, false, true the result is "OEM|WIFI"; a bar goes in
		// only before the second and later picks.
		for(int i = 0; i < data.size(); i++){
			if(selectStatus.get(i)){
				if(strCheckString.length() != 0){
					strCheckString += "|";
				}
				strCheckString += data.get(i);
			}
		}  
		// With nothing ticked the string stays empty, so no loading dialog shows and no request is
		// sent.
		if(strCheckString.length() != 0){
			ShowLoadingDialog(-1,-1);
			DeviceParManage.GetInstance().SelfCheck(strCheckString);
		}
	}
	
	@SuppressWarnings("unused")
    public void onEventMainThread(AboutMachineEvent.DeviceVoiceEnableEvent obj){
    	if (obj != null) {
    		HideLoadingDialog();
    		if (mSwitchUseSound != null) {
    			mSwitchUseSound.setChecked(obj.getVoiceEnable(), false);			
    		}
    		ShowTipsInfo(obj.getStatus()?R.string.ParamSetSuccess:R.string.ParamSetFail);	
    	}
    }
	
	@SuppressWarnings("unused")
    public void onEventMainThread(AboutMachineEvent.DeviceCurLanguageEvent obj){
    	if (obj != null) {
    		HideLoadingDialog();
    		if (obj.getStatus()) {
    			setControlTxt(R.id.textViewSettingAboutMachineSelectLanguContent,obj.getCurLanguage());			
    		}
    		ShowTipsInfo(obj.getStatus()?R.string.ParamSetSuccess:R.string.ParamSetFail);	
    	}
    }
	
	@SuppressWarnings("unused")
    public void onEventMainThread(AboutMachineEvent.DeviceStartSelfCheckEvent obj){
    	if (obj != null) {
    		HideLoadingDialog();
    		ShowTipsInfo(obj.getStatus()?R.string.setting_rtk_about_machine_self_check_successd:R.string.ParamSetFail);	
    	}
    }
	
	@SuppressWarnings("unused")
    public void onEventMainThread(AboutMachineEvent.DeviceStartDiskFormateEvent obj){
    	if (obj != null) {
    		HideLoadingDialog();
    		ShowTipsInfo(obj.getStatus()?R.string.ParamSetSuccess:R.string.ParamSetFail);	
    	}
    }
	
	@SuppressWarnings("unused")
    public void onEventMainThread(AboutMachineEvent.DeviceStartRTKRecoverEvent obj){
    	if (obj != null) {
    		HideLoadingDialog();
    		ShowTipsInfo(obj.getStatus()?R.string.ParamSetSuccess:R.string.ParamSetFail);	
    	}
    }
}

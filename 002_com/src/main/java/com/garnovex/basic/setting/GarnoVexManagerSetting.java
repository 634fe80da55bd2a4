/*
 * Shows the instrument settings page and turns each choice into command strings for the receiver.
 * onCreate initializes the GarnoVexManager singleton, creates and binds a BoardControlManager,
 * then wires the views. Both switches start from the value stored in ProgramConfigWrapper. On
 * change, each switch saves the new value and sends its command through the board control manager.
 * Tapping the GPS row starts GNSS with the registration function and serial number from
 * RegisterManage.
 */
package com.garnovex.basic.setting;

import android.os.Bundle;
import android.view.View;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.project.ProjectManage;
import com.garnovex.server.BoardControlManager;
import com.garnovex.util.FileWrite;

public class GarnoVexManagerSetting extends CustomActivity implements View.OnClickListener{
	private GarnoVexManager mGPSManager;
	
	private BoardControlManager mBoardControlManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_garnovex_setting);
		getActionBar().setTitle(R.string.Setting_general_instrument);
		
		mGPSManager = GarnoVexManager.getInstence(this);
		mGPSManager.initialize();
		
		// The manager is created and bound before initView, so the switch listeners never see a
		// null field when they send commands.
		mBoardControlManager = new BoardControlManager();
		mBoardControlManager.bindService(this);
		initView();
	}
	
	private void initView(){	
		findViewById(R.id.layoutSettingDeviceGps).setOnClickListener(this);
		
		UISwitch UISwitchRTKShakeToShake = (UISwitch) this.findViewById(R.id.UISwitchRTKShakeToShake);
		// GetInstance(this) is called here, while the listeners use GetInstance(null); they save
		// only when that returns non-null, but they send the command either way.
		UISwitchRTKShakeToShake.setChecked(ProgramConfigWrapper.GetInstance(this).getIsUseShakeToShake());
		UISwitchRTKShakeToShake.setOnChangedListener(new UISwitch.OnChangedListener() {
			@Override
			public void onChanged(boolean CheckState) {
				if(ProgramConfigWrapper.GetInstance(null) != null)
				{
					ProgramConfigWrapper.GetInstance(null).setIsUseShakeToShake(CheckState);
				}
				
				if (CheckState)
				{
		        	mBoardControlManager.sendCommandToGarnoVexServer("#sic,,set,sensor.smc,on" );			
				}
				else
				{
					mBoardControlManager.sendCommandToGarnoVexServer("#sic,,set,sensor.smc,off" );
				}
			 }
		});
		
		UISwitch UISwitchRTKBackwardDifference = (UISwitch)this.findViewById(R.id.UISwitchRTKBackwardDifference);
		UISwitchRTKBackwardDifference.setChecked(ProgramConfigWrapper.GetInstance(this).getIsUseBackwardDifference());
		UISwitchRTKBackwardDifference.setOnChangedListener(new UISwitch.OnChangedListener() {
			@Override
			public void onChanged(boolean CheckState) 
			{
				if(ProgramConfigWrapper.GetInstance(null) != null)
				{
					ProgramConfigWrapper.GetInstance(null).setIsUseBackwardDifference(CheckState);
				}
						
				// Commands are concatenated, each ending in CR LF, so one send can carry several
				// of them.
				String strCommand = "";
				if (CheckState)
				{
					// The path is the data directory, a slash, the project name and ".ppk"; for a
					// directory "/d" and a project "P1" it is "/d/P1.ppk". The file is created
					// before the start-record commands are sent.
					String strPathName = ProjectManage.GetInstance().GetDataDirectory() + "/"
							+ ProjectManage.GetInstance().GetProjectName() + ".ppk";
					FileWrite.GetInstance().Create(strPathName);
					
					strCommand = strCommand + String.format("#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON\r\n");
					strCommand = strCommand + String.format("#SIC,,SET,DEVICE.RECORD.START_RECORD\r\n");
				}
				else
				{
					strCommand = strCommand + String.format("#SIC,,SET,DEVICE.RECORD.STOP_RECORD\r\n");
				}

				// Turning the switch off sends only the stop-record command; no file is touched.
				mBoardControlManager.sendCommandToGarnoVexServer(strCommand);
			 }
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only the GPS row is registered with this listener, so other ids fall through and nothing
		// happens.
		if(v.getId() == R.id.layoutSettingDeviceGps){
			mGPSManager.startGnss(RegisterManage.GetInstance(null).getFunction(), RegisterManage
					.GetInstance(null).getRegisterSN());

		}
	}
}

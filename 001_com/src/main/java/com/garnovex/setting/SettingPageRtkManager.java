/*
 * Builds the settings screen for an RTK receiver, in which each row either opens another settings
 * activity or shows a selection dialog. onCreate loads the layout, and InitUI then attaches click
 * listeners, applies the feature flags in FunctionEnablePar and shows the current data link and
 * work mode read from DeviceParManage. Choosing a work mode or data link in a dialog passes the
 * raw name to a DeviceParManage setter. The outcome arrives later through the onEventMainThread
 * handlers, which close the loading dialog, refresh the affected rows, show a tip and log an
 * analytics event. Choosing a new language stores the choice and closes the screen with a result
 * extra, and the registration text is refreshed when the register page returns under request code
 * 102.
 */
package com.garnovex.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.Register.RegisterManage;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.SelectTemplateWithInputDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.devicepar.FunctionEnablePar;
import com.garnovex.glue.RtkManagerEvent;
import com.garnovex.glue.RtkManagerNotify;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.southgnssserver.R;
import com.garnovex.southgnssserver.StringManage;
import com.garnovex.task.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Of the three dialog listener interfaces, only the single-select callback acts on the choice; the
 * input callback just shows a toast and the two edit-dialog callbacks are empty.
 */
public class SettingPageRtkManager extends CustomActivity implements  View.OnClickListener,
        SelectTemplateDialog.onCustomDialogSelectedListener,
        SelectInputTemplateDialog.onCustomDialogInputListener,
        SelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitUI runs, because every step in InitUI finds its views
		// with findViewById and skips or fails on views that are not there yet.
		setContentView(R.layout.layout_setting_rtk_manager);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
		getSupportActionBar().setTitle(R.string.setting_rtk_title);

		InitData();
		InitUI();
	}
	
	@Override
    public void finish() {
		// Every ordinary close reports RESULT_OK with an empty intent; the language branch calls
		// super.finish directly so that its own result, which carries an extra, is not replaced
		// here.
		Intent intent = new Intent();
	    setResult(RESULT_OK, intent);
		super.finish();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Set in UpdateUIVisible and read later by the start switch's listener, so it stays null until
	 * InitUI has run.
	 */
	private SharedPreferences mPreferences = null;
	
	/**
	 * Binds the two switches to their stored values and hides rows whose FunctionEnablePar flag is
	 * off. The checks are nested, so if an outer row is missing from the layout, none of the rows
	 * below it have their visibility changed.
	 */
	private void UpdateUIVisible()
	{
        //蓝牙自动连接
        UISwitch BluetoothConnect = (UISwitch) findViewById(R.id.switchIsStartBluetoothConnect);
        boolean bConnect = ProgramConfigWrapper.GetInstance(null).IsBluetoothAutoConnect();
        if (BluetoothConnect != null)
        {
            // The switch state is set before the listener is attached, so this initial setChecked
            // is not written back to ProgramConfigWrapper.
            BluetoothConnect.setChecked(bConnect);
            BluetoothConnect.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    ProgramConfigWrapper.GetInstance(null).SetBluetoothAutoConnect(CheckState);
                }
            });
        }

        UISwitch switchIsStart = (UISwitch) findViewById(R.id.switchIsStart);
        // The "AddToAuto" flag lives in the private "southgnssserver" preferences file and
        // defaults to false; commit writes it synchronously each time the switch changes.
        mPreferences = getSharedPreferences("southgnssserver",Context.MODE_PRIVATE);
        boolean bStart = mPreferences.getBoolean("AddToAuto", false);
        if (switchIsStart != null)
        {
            switchIsStart.setChecked(bStart);
            switchIsStart.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    SharedPreferences.Editor editor = mPreferences.edit();
                    editor.putBoolean("AddToAuto", CheckState);
                    editor.commit();
                }
            });
        }

        View workRtkView = findViewById(R.id.layoutSettingRtkWork);
        if(workRtkView != null) {
            int workVisibleMode = FunctionEnablePar.bWorkModeEnable ? View.VISIBLE:View.GONE;
            workRtkView.setVisibility(workVisibleMode);

            View staticCollectView = findViewById(R.id.layoutSettingRtkStaticCollect);
            if(staticCollectView != null) {
                int staticVisibleMode = FunctionEnablePar.bStaticEnable ? View.VISIBLE:View.GONE;
                staticCollectView.setVisibility(staticVisibleMode);

                View netRtkView = findViewById(R.id.layoutSettingRtkNet);
                if(netRtkView != null) {
                    int dataNetVisibleMode = FunctionEnablePar.bDatalinkEnable ? View.VISIBLE:View.GONE;
                    netRtkView.setVisibility(dataNetVisibleMode);

                    View satelliteControlView = findViewById(R.id.layoutSatelliteControl);
                    View satelliteMonitorView = findViewById(R.id.layoutSatelliteMonitor);
                    if(satelliteControlView != null && satelliteMonitorView != null){
                        int satelliteControlVisibleMode = FunctionEnablePar.bSateEnable ? View.VISIBLE:View.GONE;
                        int satelliteMonitorVisibleMode = FunctionEnablePar.bSateTrackEnable ? View.VISIBLE:View.GONE;

                        satelliteControlView.setVisibility(satelliteControlVisibleMode);
                        satelliteMonitorView.setVisibility(satelliteMonitorVisibleMode);

                        // When exactly one satellite row is visible, that row gets the
                        // new_white_background_line drawable; when neither is visible the whole
                        // layoutSatellite section is hidden; when both are visible their
                        // backgrounds are left unchanged.
                        if(FunctionEnablePar.bSateEnable && !FunctionEnablePar.bSateTrackEnable)
                            satelliteControlView.setBackgroundResource(R.drawable.new_white_background_line);
                        else if(!FunctionEnablePar.bSateEnable && FunctionEnablePar.bSateTrackEnable)
                            satelliteMonitorView.setBackgroundResource(R.drawable.new_white_background_line);
                        else if(!FunctionEnablePar.bSateEnable && !FunctionEnablePar.bSateTrackEnable) {
                            View satelliteRtkView = findViewById(R.id.layoutSatellite);
                            satelliteRtkView.setVisibility(View.GONE);
                        }

                        View aboutMachineView = findViewById(R.id.layoutAboutMachine);
                        View aboutStatusMachineView = findViewById(R.id.layoutAboutMachineStatus);
                        if(aboutMachineView != null && aboutStatusMachineView != null){
                            // A single flag drives both the device-info row and the device-status
                            // row.
                            int i= FunctionEnablePar.bDeviceInfoEnable ? View.VISIBLE:View.GONE;
                            aboutMachineView.setVisibility(i);
                            aboutStatusMachineView.setVisibility(i);
                        }
                    }
                }
            }
        }

	}
	
	/**
	 * Maps the mode name case-insensitively to STATIC 0, BASE 1 or ROVER 2, and any other name to
	 * -1. For example, "rover" gives 2, so the base row is hidden and the rover and network rows
	 * are shown. A name of -1 changes no visibility but still updates the text, and a null or
	 * empty name returns before anything is touched.
	 */
	private void UpdateUIWorkMode(String name)
	{
		if((name == null) || (name.length() == 0))
			return;
		
		int mode = -1;
		if(name.compareToIgnoreCase("STATIC") == 0) {
			mode = 0;
		}else if(name.compareToIgnoreCase("BASE") == 0) {
			mode = 1;
		}else if(name.compareToIgnoreCase("ROVER") == 0) {
			mode = 2;
		}
		
		View selectModeWorkModeView = findViewById(R.id.layoutSettingRtkWorkMode);
		View baseStationView = findViewById(R.id.layoutSettingRtkBaseStation);
		View roverStationView = findViewById(R.id.layoutSettingRtkRoverStation);
		View netRtkView = findViewById(R.id.layoutSettingRtkNet);
		// All four rows must exist, or neither the visibility nor the mode text is updated.
		if(selectModeWorkModeView != null && baseStationView != null && roverStationView != null && netRtkView != null)
		{
			if(mode == 0) {
				selectModeWorkModeView.setBackgroundResource(R.drawable.new_white_background);
				baseStationView.setVisibility(View.GONE);
				roverStationView.setVisibility(View.GONE);
				netRtkView.setVisibility(View.GONE);
			}
			else if(mode == 1){
				selectModeWorkModeView.setBackgroundResource(R.drawable.new_white_background_line);
				baseStationView.setVisibility(View.VISIBLE);
				roverStationView.setVisibility(View.GONE);
				netRtkView.setVisibility(View.VISIBLE);
			}
			else if(mode == 2){
				selectModeWorkModeView.setBackgroundResource(R.drawable.new_white_background_line);
				baseStationView.setVisibility(View.GONE);
				roverStationView.setVisibility(View.VISIBLE);
				netRtkView.setVisibility(View.VISIBLE);
			}
			
			setControlTxt(R.id.textViewSettingSelectWorkModeContent, 
					StringManage.GetInstance(null).GetLocalLanguage(name));
		}
	}
	
	/**
	 * The data link name is dereferenced without a null check, and it is compared
	 * case-sensitively, unlike the work mode. Only UHF, CELLULAR_NET, WIFI and BLUETOOTH show the
	 * configuration row; for example "EXT" hides it and gives the data link row the
	 * new_white_background drawable.
	 */
	private void UpdateUIDataLink(String name)
	{
		View dataLinkView = findViewById(R.id.layoutSettingRtkDataLink);
		View netConfigView = findViewById(R.id.layoutSettingRtkNetConfig);
		if(dataLinkView != null && netConfigView != null)
		{
			dataLinkView.setVisibility(View.VISIBLE);
			// only these data links have a configuration page
			if(name.compareTo("UHF") == 0 || 
					name.compareTo("CELLULAR_NET") == 0 || 
					name.compareTo("WIFI") == 0 || 
					name.compareTo("BLUETOOTH") == 0)
			{
				dataLinkView.setBackgroundResource(R.drawable.new_white_background_line);
				netConfigView.setVisibility(View.VISIBLE);
			}
			else
			{
				dataLinkView.setBackgroundResource(R.drawable.new_white_background);
				netConfigView.setVisibility(View.GONE);
			}
			
			setControlTxt(R.id.textViewSettingRtkDataLinkContent, 
					StringManage.GetInstance(null).GetLocalLanguage(name));
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes the screen through the overridden finish, and the item
		// is still passed on to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaches this activity from the UpdateManager singleton while it is not in the
		// foreground; onResume attaches it again only if a version check or a download is still
		// running.
		UpdateManager.GetInstance().SetContext(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(UpdateManager.GetInstance().isRunningCheckVersionInfo() || UpdateManager.GetInstance().isRunningDownUpdateFile())
			UpdateManager.GetInstance().SetContext(this);
	}

	private void InitData() {
	}
	
	/**
	 * Attaches the click listeners first, then fills the registration and language texts, and last
	 * applies the visibility and current-value updates.
	 */
	private void InitUI() {

		View selectModeWorkModeView = findViewById(R.id.layoutSettingRtkWorkMode);
		if(selectModeWorkModeView != null)
			selectModeWorkModeView.setOnClickListener(this);

		View baseStationView = findViewById(R.id.layoutSettingRtkBaseStation);
		if(baseStationView != null)
			baseStationView.setOnClickListener(this);

		View staticCollectView = findViewById(R.id.layoutSettingRtkStaticCollect);
		if(staticCollectView != null)
			staticCollectView.setOnClickListener(this);

		View roverStationView = findViewById(R.id.layoutSettingRtkRoverStation);
		if(roverStationView != null)
			roverStationView.setOnClickListener(this);

		View satelliteControlView = findViewById(R.id.layoutSatelliteControl);
		if(satelliteControlView != null)
			satelliteControlView.setOnClickListener(this);

		View satelliteMonitorView = findViewById(R.id.layoutSatelliteMonitor);
		if(satelliteMonitorView != null)
			satelliteMonitorView.setOnClickListener(this);

		View dataLinkView = findViewById(R.id.layoutSettingRtkDataLink);
		if(dataLinkView != null)
			dataLinkView.setOnClickListener(this);

		View netConfigView = findViewById(R.id.layoutSettingRtkNetConfig);
		if(netConfigView != null)
			netConfigView.setOnClickListener(this);

		View aboutMachineView = findViewById(R.id.layoutAboutMachine);
		if(aboutMachineView != null)
			aboutMachineView.setOnClickListener(this);

		View aboutStatusMachineView = findViewById(R.id.layoutAboutMachineStatus);
		if(aboutStatusMachineView != null)
			aboutStatusMachineView.setOnClickListener(this);

		View updateCheckVersionView = findViewById(R.id.LayoutUpdateCheckVersion);
		if(updateCheckVersionView != null)
			updateCheckVersionView.setOnClickListener(this);
		
		View updateNewTip = findViewById(R.id.textViewUpdateNewVersionTip);
		if(updateNewTip != null) {
			// The singleton is obtained before its static s_update_files_array is read. The
			// new-version tip is shown when that list is non-empty and is otherwise INVISIBLE,
			// which keeps its space in the layout.
			UpdateManager.GetInstance();
			updateNewTip.setVisibility(UpdateManager.s_update_files_array.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		
		View aboutSystemView = findViewById(R.id.LayoutAboutSystem);
		if(aboutSystemView != null)
			aboutSystemView.setOnClickListener(this);

		View registerView = findViewById(R.id.LinearLayoutRegister);
		if(registerView != null)
			registerView.setOnClickListener(this);
		// RefurbishView fills the registration text before the row is possibly hidden;
		// registerView is used here without a null check, so the layout must contain
		// LinearLayoutRegister.
		RefurbishView();
		// the register entry is only shown for function type 22
		if (RegisterManage.GetInstance(null).getFunction() != 22){
			registerView.setVisibility(View.GONE);
		}

        LinearLayout layoutLanguageMode = (LinearLayout) findViewById(R.id.layoutShowScreenLanguageMode);
        if (layoutLanguageMode != null)
            layoutLanguageMode.setOnClickListener(this);

        TextView textScreenLanguageModeContent = (TextView) findViewById(R.id.textViewLanguageModeContent);
        String[] languageSelectList = getResources().getStringArray(R.array.language_select_value);
        int  currentLanguageSelect =  ProgramConfigWrapper.GetInstance(this).getLanguageMode();
        // The stored language mode is an index into language_select_value; an index outside that
        // array leaves the label as the layout defines it.
        if (currentLanguageSelect >= 0 && currentLanguageSelect < languageSelectList.length) {
            textScreenLanguageModeContent.setText(languageSelectList[currentLanguageSelect]);
        }

		// The order matters. UpdateUIVisible sets the network row from the data-link flag, and
		// UpdateUIWorkMode then overrides it by mode, so in STATIC mode the network row is hidden
		// even when the flag is on.
		UpdateUIVisible();
		UpdateUIDataLink(DeviceParManage.GetInstance().GetCurDataLink());
		UpdateUIWorkMode(DeviceParManage.GetInstance().GetCurSysMode());
	}

	/**
	 * Dispatches on the clicked view's id. Most rows start an activity with the same left-slide
	 * animation, while the work mode, data link and language rows open a SelectTemplateDialog
	 * tagged with identifiers 0, 3 and 8, whose choice comes back in
	 * onCustomDialogSingleSelectedListener.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.layoutSatelliteControl)
		{
			Intent newIntent = new Intent(this, SettingPageSatelliteControlActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
		else if(view.getId() == R.id.layoutSatelliteMonitor)
		{
			Intent newIntent = new Intent(this, SettingPageSatelliteMonitorActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}else
		if(view.getId() == R.id.layoutSettingRtkWorkMode)
		{
			ArrayList<String> temlistData = DeviceParManage.GetInstance().GetAvailableSysMode();
			ArrayList<String> listData = new ArrayList<String>();
			String strSysMode = DeviceParManage.GetInstance().GetCurSysMode();

			// nSysMode is the position of the current mode in the raw list, passed as the
			// preselection, or -1 if it is absent. For example, with the list [STATIC, BASE,
			// ROVER] and the current mode BASE, it is 1. The list shown holds the localized names
			// at the same positions.
			int nSysMode = -1;
			for(int i=0; i<temlistData.size(); i++) {
				if(temlistData.get(i).compareTo(strSysMode) == 0)
					nSysMode = i;
				 
				listData.add(StringManage.GetInstance(null).GetLocalLanguage(temlistData.get(i)));
			}
			
			// dialog identifier 0: work mode
			SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(getString(R.string.setting_rtk_title), 
					listData, nSysMode, 0);
			singleDialog.show(getSupportFragmentManager(), "SingleDialg");
		}
		else if(view.getId() == R.id.layoutSettingRtkStaticCollect)
		{		
			Intent newIntent = new Intent(this, SettingPageStaticCollectActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
		else if(view.getId() == R.id.layoutSettingRtkBaseStation)
		{
			Intent newIntent = new Intent(this, SettingPageBaseStationActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
		else if(view.getId() == R.id.layoutSettingRtkRoverStation)
		{
			Intent newIntent = new Intent(this, SettingPageRoverStationActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
		else if(view.getId() == R.id.layoutSettingRtkDataLink)
		{
			ArrayList<String> temlistData = DeviceParManage.GetInstance().GetAvailableDataLink();
			ArrayList<String> listData = new ArrayList<String>();
			String strDataLink = DeviceParManage.GetInstance().GetCurDataLink();

			// Same scheme as the work mode: the raw and localized lists keep the same order, so
			// the selected index maps back to the raw link name.
			int nDataLink = -1;
			for(int i=0; i<temlistData.size(); i++) {
				if(temlistData.get(i).compareTo(strDataLink) == 0)
					nDataLink = i;

				listData.add(StringManage.GetInstance(null).GetLocalLanguage(temlistData.get(i)));
			}
			
			// dialog identifier 3: data link
			SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(getString(R.string.setting_rtk_title), 
					listData, nDataLink, 3);
			singleDialog.show(getSupportFragmentManager(), "SingleDialg");
		}
		else if(view.getId() == R.id.layoutSettingRtkNetConfig)
		{
			// Opens the configuration page that matches the current link; any other link does
			// nothing, and UpdateUIDataLink keeps this row hidden for those links.
			String strDataLink = DeviceParManage.GetInstance().GetCurDataLink();
			if(strDataLink.compareTo("UHF") == 0)
			{
				Intent newIntent = new Intent(this, SettingPageRtkManagerNetConfigINRS.class);
				startActivity(newIntent);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
			else if(strDataLink.compareTo("CELLULAR_NET") == 0)
			{
				Intent newIntent = new Intent(this, SettingPageRtkManagerNetConfigApn.class);
				startActivity(newIntent);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
			else if(strDataLink.compareTo("WIFI") == 0)
			{
				Intent newIntent = new Intent(this, SettingPageRtkManagerNetConfigWifi.class);
				startActivity(newIntent);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
			else if(strDataLink.compareTo("BLUETOOTH") == 0)
			{
				Intent newIntent = new Intent(this, SettingPageRtkManagerNetConfigBluetooth.class);
				startActivity(newIntent);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
		}else if(view.getId() == R.id.layoutAboutMachine)
		{
			Intent newIntent = new Intent(this, SettingPageRtkAboutMachine.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}else if (view.getId() == R.id.layoutAboutMachineStatus)
		{
			Intent newIntent = new Intent(this, SettingPageRtkAboutMachineStatus.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}else if (view.getId() == R.id.LayoutUpdateCheckVersion)
		{
			// Attaches the clicked view's context and sets setBackCheckNewestVersionInfo(false). A
			// new check starts only when neither a check nor a download is already running, so
			// repeated taps do not start a second one.
			UpdateManager.GetInstance().SetContext(view.getContext());
			UpdateManager.GetInstance().setBackCheckNewestVersionInfo(false);
			if(!UpdateManager.GetInstance().isRunningCheckVersionInfo() && !UpdateManager.GetInstance().isRunningDownUpdateFile())
				UpdateManager.GetInstance().checkUpdateInfo();
		}else if (view.getId() == R.id.LayoutAboutSystem)
		{
			Intent newIntent = new Intent(this, SettingItemPageAboutSystemActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
		else if(view.getId() == R.id.LinearLayoutRegister) {
			Intent newIntent = new Intent(this, SettingItemPageRegisterActivity.class);
			// Request code 102 is the one onActivityResult matches to refresh the registration
			// text after this page closes.
			startActivityForResult(newIntent,102);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}  else if(view.getId() == R.id.layoutShowScreenLanguageMode) {
            String[] list = getResources().getStringArray(R.array.language_select_value);
            ArrayList<String> listData = new ArrayList<>();
            for (int i = 0; i < list.length; i++){
                listData.add(list[i]);
            }
            // The stored language mode is used directly as the preselected index in the list built
            // from language_select_value.
            int defaultSelect = ProgramConfigWrapper.GetInstance(this).getLanguageMode();

            // dialog identifier 8: display language
            SelectTemplateDialog dialog = SelectTemplateDialog.newInstance(
                    getResources().getString(R.string.titleProgramShowLanguageType), listData, defaultSelect,
                    8);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
	}

	/**
	 * Covers four cases: registered and expired shows the over-time text in red; registered and
	 * valid shows the perpetual text when the year is 2222, otherwise a zero-padded
	 * year-month-day, so month 3 prints as "03"; unregistered and expired shows the no-register
	 * text in red; unregistered and valid shows the date followed by the time label.
	 */
	private void RefurbishView(){
        // GetInstance(this) is called first, which passes this activity's context; later calls
        // pass null.
        if(RegisterManage.GetInstance(this) != null){
            TextView textTime = (TextView)findViewById(R.id.textViewRegister);
            if(RegisterManage.GetInstance(null).IsRegister()){
                if(RegisterManage.GetInstance(null).IsOverRegisterDate()){
                    textTime.setTextColor(getResources().getColor(R.color.Red));
                    textTime.setText(String.format("%s",getResources().getString(R.string.RegisterDialogOverTime)));
                }else{
					// year 2222 marks a perpetual registration
					if (2222 == RegisterManage.GetInstance(null).GetRegisterYear() ){
						textTime.setText(String.format("%s", getResources().getString(R.string.setting_item_register_perpetual)));
					}else {
						textTime.setText(String.format("%04d-%02d-%02d", RegisterManage.GetInstance(null).GetRegisterYear(), RegisterManage.GetInstance(null).GetRegisterMonth(), RegisterManage.GetInstance(null).GetRegisterDay()));
					}
                }
            }else{
                if(RegisterManage.GetInstance(null).IsOverRegisterDate()){
                    textTime.setTextColor(getResources().getColor(R.color.Red));
                    textTime.setText(String.format("%s",getResources().getString(R.string.RegisterDialogNoRegister)));
                }else{
                    textTime.setText(String.format("%04d-%02d-%02d (%s)", RegisterManage.GetInstance(null).GetRegisterYear(), RegisterManage.GetInstance(null).GetRegisterMonth(), RegisterManage.GetInstance(null).GetRegisterDay(),getResources().getString(R.string.setting_item_register_text_time)));
                }
            }
        }
    }
	
	/**
	 * Converts the localized choice back to its raw name with GetPrimalString and acts only when
	 * that name differs case-insensitively from the current one. Reselecting the current mode or
	 * link therefore sends nothing to the device and shows no loading dialog.
	 */
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		if(uniqueIdentifier == 0)
		{
			String sysMode = DeviceParManage.GetInstance().GetCurSysMode();
			if(sysMode.compareToIgnoreCase(StringManage.GetInstance(null).GetPrimalString(data.get(selectIndex))) != 0)
			{
				// The loading dialog stays open until the DeviceSysModeChangedEvent handler hides
				// it.
				ShowLoadingDialog(-1, -1L);
				SetSettingDataWorkMode(selectIndex, StringManage.GetInstance(null).GetPrimalString(data.get(selectIndex)));
			}
		}
		else if(uniqueIdentifier == 3)
		{
			String strDataLink = DeviceParManage.GetInstance().GetCurDataLink();
			if(strDataLink.compareToIgnoreCase(StringManage.GetInstance(null).GetPrimalString(data.get(selectIndex))) != 0)
			{
				// No loading dialog is shown here; SetSettingDataLink decides whether one is
				// needed from the setter's return value.
				SetSettingDataLink(selectIndex, StringManage.GetInstance(null).GetPrimalString(data.get(selectIndex)));
			}
		}else if (uniqueIdentifier == 8) {
            // If the index is unchanged, the dialog closes with no effect. Otherwise the index is
            // saved, the label is updated, and the screen closes with main_language_changed set;
            // calling super.finish bypasses this class's finish, which would replace the result
            // with an empty intent.
            int defaultSelect = ProgramConfigWrapper.GetInstance(this).getLanguageMode();
            if(defaultSelect != selectIndex)
            {
                ProgramConfigWrapper.GetInstance(this).setLanguageMode(selectIndex);
                TextView textScreenLanguageModeContent = (TextView) findViewById(R.id.textViewLanguageModeContent);
                if (textScreenLanguageModeContent != null) {
                    textScreenLanguageModeContent.setText(data.get(selectIndex));
                }
                Intent intent = new Intent();
                intent.putExtra(ControlDataSourceGlobalUtil.main_language_changed, true);
                setResult(RESULT_OK, intent);
                super.finish();
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 102, from the register page, is handled, and this happens whatever its
		// result code.
		if (requestCode ==  102){
			RefurbishView();
		}
	}

	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier, String data) {
		// Shows the entered text as a short toast and ignores the dialog identifier.
		Toast toast = Toast.makeText(this, data, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onCustomDialogWithEditSingleSelectedListener(
			int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
	}

	@Override
	public void onCustomDialogWithEditInputListener(int uniqueIdentifier,
			String data) {
	}

	/**
	 * Only the raw name reaches DeviceParManage; the index is not used.
	 */
	private void SetSettingDataWorkMode(int mode, String name) {
		DeviceParManage.GetInstance().SetCurSysMode(name);
	}

	private void SetSettingDataLink(int index, String name) {
		// When SetCurDataLink returns false, the loading dialog is shown and later hidden by the
		// DeviceDataLinkChangedEvent handler. When it returns true, a success result for the name
		// is posted directly through RtkManagerNotify.
		if (!DeviceParManage.GetInstance().SetCurDataLink(name))
			ShowLoadingDialog(-1, -1L);
		else
			RtkManagerNotify.eventDataLinkChangedResult(true, name);
	}
	
	/**
	 * Hides the loading dialog whatever the outcome, but refreshes the mode rows only on success.
	 * The name must not be null, since isEmpty is called on it. STATIC, ROVER and BASE map to
	 * analytics keys; any other name logs nothing.
	 */
	public void onEventMainThread(RtkManagerEvent.DeviceSysModeChangedEvent event) {
		if (event != null) {
			HideLoadingDialog();
			if (event.getIsSuccess()){
				UpdateUIWorkMode(event.getName());
			}
			ShowTipsInfo(getString(event.getIsSuccess() ? R.string.rtk_work_mode_changed_success : R.string.rtk_work_mode_changed_failed));
			String strResult = null;
			String strState = event.getName();
			if(!strState.isEmpty())
			{
				if (strState.equalsIgnoreCase("STATIC"))
				{
					strResult = "station_static";
				}else if (strState.equalsIgnoreCase("ROVER"))
				{
					strResult = "station_move";
				}else if (strState.equalsIgnoreCase("BASE"))
				{
					strResult = "station_base";
				}

				if (strResult != null && !strResult.isEmpty())
				{
					MobclickAgent.onEvent(this, strResult);
				}
			}
		}
	}

	/**
	 * Same pattern as the work-mode handler, but without a null check on the event. Seven link
	 * names map to analytics keys, for example "UHF" maps to data_chain_mobile_inlay_radio, and
	 * any other name logs nothing.
	 */
	public void onEventMainThread(RtkManagerEvent.DeviceDataLinkChangedEvent event) {
		HideLoadingDialog();
		if (event.getIsSuccess()){
			UpdateUIDataLink(event.getName());
		}
		// The tip reports success or failure even when the rows were not refreshed, so the user
		// sees a failure message while the old link stays displayed.
		ShowTipsInfo(getString(event.getIsSuccess() ? R.string.rtk_data_link_changed_success : R.string.rtk_data_link_changed_failed));

		String strResult = null;
		String strDataChain = event.getName();
		if(!strDataChain.isEmpty())
		{
			if (strDataChain.equalsIgnoreCase("CELLULAR_NET"))
			{
				strResult = "data_chain_mobile_network";
			}else if (strDataChain.equalsIgnoreCase("UHF"))
			{
				strResult = "data_chain_mobile_inlay_radio";
			}else if (strDataChain.equalsIgnoreCase("EXT"))
			{
				strResult = "data_chain_mobile_external_radio";
			}else if (strDataChain.equalsIgnoreCase("BLUETOOTH"))
			{
				strResult = "data_chain_mobile_bluetooth";
			}else if (strDataChain.equalsIgnoreCase("DUAL"))
			{
				strResult = "data_chain_mobile_dual";
			}else if (strDataChain.equalsIgnoreCase("WIFI"))
			{
				strResult = "data_chain_wifi";
			}else if (strDataChain.equalsIgnoreCase("NO_DATALINK"))
			{
				strResult = "data_chain_no_datalink";
			}

			if (strResult != null && !strResult.isEmpty())
			{
				MobclickAgent.onEvent(this, strResult);
			}
		}
	}
}

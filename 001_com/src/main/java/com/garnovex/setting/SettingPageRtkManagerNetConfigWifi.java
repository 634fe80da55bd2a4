/*
 * Edits the device's network work parameters (IP, port, user, password, mode and accept point) and
 * its Wi-Fi link. The form's values live in a parcelable ConfigData, which survives activity
 * recreation. Values start from the DeviceParManage singleton and change through dialogs; each
 * dialog callback tells its source apart by an integer identifier. Values can also be saved to, or
 * loaded from, the local Wi-Fi table by save name. Device commands are asynchronous: a command
 * shows a loading dialog, and a matching onEventMainThread handler hides it and reports the
 * outcome. Connecting and refreshing the accept point take two steps: the work parameters are sent
 * first, a pending do_type is recorded, and the device's echo of those parameters starts the
 * pending step.
 */
package com.garnovex.setting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.SelectTemplateWithAcceptPointRefreshDialog;
import com.garnovex.customwidget.SelectTemplateWithWifiRefreshDialog;
import com.garnovex.db.NetWifiItems;
import com.garnovex.db.SelfDbManager;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.devicepar.WifiApPara;
import com.garnovex.glue.NetConfigNtripEvent;
import com.garnovex.glue.NetConfigWifiEvent;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SettingPageRtkManagerNetConfigWifi extends CustomActivity implements View.OnClickListener,
		SelectTemplateDialog.onCustomDialogSelectedListener,
		SelectTemplateWithAcceptPointRefreshDialog.onCustomDialogWithAcceptPointRefreshListener,
		SelectTemplateWithWifiRefreshDialog.onCustomDialogWithWifiRefreshListener, SelectInputTemplateDialog.onCustomDialogInputListener{

	/**
	 * The text views mirror ConfigData and are written only through it. The edit texts can hold
	 * typed values that ConfigData has not picked up yet.
	 */
	private TextView mAcceptTextView;
	private TextView mModeTextView;
	private TextView mWifiTextView;
	private EditText mIpEditText;
	private EditText mPorEditText;
	private EditText mUserEditText;
	private EditText mPasswdEditText;
	private Button mConnectButton;
	private Button mDisconnectButton;
	/**
	 * Row id of the record last loaded from the manager screen, or -1 if none. OnSave uses it only
	 * to prefill the save-name dialog.
	 */
	private int mDbId = -1;
	/**
	 * The action to run when the device echoes the work parameters back. It is reset to do_none
	 * after that echo, or right away when validation fails on connect.
	 */
	private do_type mSetWorkParamAfterDoThinkType = do_type.do_none;
	/**
	 * In-memory copy of every form value. UpdateUI pushes it into the views.
	 */
	private ConfigData mConfigData = new ConfigData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_net_config_wifi);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_net_wifi_title);
		// InitData must run before InitUI, because InitUI copies ConfigData into the views it
		// binds.
		InitData();
		InitUI();
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		// The edit texts may hold edits not yet copied into ConfigData, so they are captured
		// before the object is parceled.
		mConfigData.mIpString = mIpEditText.getText().toString();
		mConfigData.mPortString = mPorEditText.getText().toString();
		mConfigData.mUserString = mUserEditText.getText().toString();
		mConfigData.mPasswdString = mPasswdEditText.getText().toString();
		outBundle.putParcelable("UIStatusConfigData", mConfigData);
		// The action is stored as its ordinal and restored by index into values(). The saved int
		// therefore depends on the declaration order of do_type.
		outBundle.putInt("SetWorkParamAfterDoThinkType", mSetWorkParamAfterDoThinkType.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the saved values replace the ones InitData just read from
		// the device. UpdateUI is safe here because InitUI has already bound the views.
		mSetWorkParamAfterDoThinkType = do_type.values()[savedInstanceState.getInt("SetWorkParamAfterDoThinkType")];
		mConfigData = savedInstanceState.getParcelable("UIStatusConfigData");
		UpdateUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// LayoutInflater allows a factory to be set only once per inflater, so it is installed
		// only when none exists yet.
		if (getLayoutInflater().getFactory() == null) {
			// Restyle the menu item views with the action bar text color and size
			getLayoutInflater().setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context,
						AttributeSet attrs) {
					// Only the two menu item view classes are restyled. For every other name the
					// method returns null, so the inflater falls back to its normal creation.
					if (name
							.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
							|| name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
						LayoutInflater layoutInflater = getLayoutInflater();
						try {
							View view = layoutInflater
									.createView(name, null, attrs);
							if (view instanceof TextView) {
								((TextView) view)
										.setTextColor(getResources()
												.getColor(
														R.color.action_bar_menu_text_color));
								((TextView) view)
										.setTextSize(
												TypedValue.COMPLEX_UNIT_PX,
												getResources()
														.getDimensionPixelSize(
																R.dimen.menu_text_size));
								((TextView) view)
										.setTypeface(Typeface.DEFAULT);
							}
							return view;
						} catch (InflateException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Also reached when createView throws, which leaves that item to default
					// inflation.
					return null;
				}
			});
		}
		getSupportMenuInflater().inflate(R.menu.setting_net_config_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.itemNetConfigManage:
			OnManager();
			break;
		case R.id.itemNetConfigSave:
			OnSave();
			break;
		}
		// The parent is called for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the current work parameters and Wi-Fi name from the device manager. The port is an int
	 * there and is stored as text here.
	 */
	private void InitData()
	{
		if (mConfigData == null)
		{
			mConfigData = new ConfigData();
		}
		mConfigData.mIpString = DeviceParManage.GetInstance().GetWorkParaIP();
		mConfigData.mPortString = String.valueOf(DeviceParManage.GetInstance().GetWorkParaPort());
		mConfigData.mUserString = DeviceParManage.GetInstance().GetWorkParaUserName();
		mConfigData.mPasswdString = DeviceParManage.GetInstance().GetWorkParaPassword();
		mConfigData.mModeString = DeviceParManage.GetInstance().GetWorkParaMode();
		mConfigData.mAcceptPointString = DeviceParManage.GetInstance().GetWorkParaMountPoint();
		mConfigData.mWifiString = DeviceParManage.GetInstance().GetWifiName();
	}

	/**
	 * Overwrites every view from ConfigData, including the edit texts. Callers must copy the edit
	 * texts into ConfigData first, or typed changes are lost.
	 */
	private void UpdateUI()
	{
		mIpEditText.setText(mConfigData.mIpString);
		mPorEditText.setText(mConfigData.mPortString);
		mUserEditText.setText(mConfigData.mUserString);
		mPasswdEditText.setText(mConfigData.mPasswdString);
		mModeTextView.setText(mConfigData.mModeString);
		mAcceptTextView.setText(mConfigData.mAcceptPointString);
		mWifiTextView.setText(mConfigData.mWifiString);
	}

	private void InitUI() {
		View modeView = findViewById(R.id.layoutSettingRtkNetConfigWifiMode);
		if (modeView != null)
		{
			modeView.setOnClickListener(this);
		}
		View acceptView = findViewById(R.id.layoutSettingRtkNetConfigWifiAcceptPoint);
		if (acceptView != null)
		{
			acceptView.setOnClickListener(this);
		}
		View wifiConfigView = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);
		if (wifiConfigView != null)
		{
			wifiConfigView.setOnClickListener(this);
		}
		mIpEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigWifiIpContent);
		mPorEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigWifiPortContent);
		mUserEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigWifiUserContent);
		mPasswdEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigWifiPasswordContent);
		mModeTextView = (TextView) findViewById(R.id.textViewSettingRtkNetConfigWifiModeContent);
		mAcceptTextView = (TextView) findViewById(R.id.textViewSettingRtkNetConfigWifiAcceptPointContent);
		mWifiTextView = (TextView) findViewById(R.id.textViewSettingRtkNetConfigWifiContent);
		mConnectButton = (Button) findViewById(R.id.buttonConnect);
		mDisconnectButton = (Button) findViewById(R.id.buttonDisConnect);
		if (mConnectButton != null)
		{
			mConnectButton.setOnClickListener(this);
		}
		if (mDisconnectButton != null)
		{
			mDisconnectButton.setOnClickListener(this);
		}
		// Button state comes from the manager's flag, not from an event, so the page opens
		// matching the current connection.
		UpdateUIConnectStatus(DeviceParManage.GetInstance().GetIsNTPIPConnectStart());

		mIpEditText.setText(mConfigData.mIpString);
		mPorEditText.setText(mConfigData.mPortString);
		mUserEditText.setText(mConfigData.mUserString);
		mPasswdEditText.setText(mConfigData.mPasswdString);
		mModeTextView.setText(mConfigData.mModeString);
		mAcceptTextView.setText(mConfigData.mAcceptPointString);
		mWifiTextView.setText(mConfigData.mWifiString);
	}

	/**
	 * true means connected: only Disconnect is shown. INVISIBLE keeps each button's space in the
	 * layout.
	 */
	private void UpdateUIConnectStatus(boolean status)
	{
		if ((mConnectButton != null)&&(mDisconnectButton != null))
		{
			if (status)
			{
				mConnectButton.setVisibility(View.INVISIBLE);
				mDisconnectButton.setVisibility(View.VISIBLE);
			} else
			{
				mConnectButton.setVisibility(View.VISIBLE);
				mDisconnectButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.layoutSettingRtkNetConfigWifiMode)
		{
			ArrayList<String> listdata = GetNetConfigModeList();
			// Dialog identifier 4 marks a mode choice. indexOf gives -1 when the current mode is
			// not NTRIP, SOUTH or TCPIP (for example an empty string), and that opens the dialog
			// with nothing preselected.
			SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(getString(R.string.setting_rtk_net_config_mode), listdata,listdata.indexOf(mConfigData.mModeString),4);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		}else if(view.getId()== R.id.layoutSettingRtkNetConfigWifiAcceptPoint)
		{
			// In BASE system mode the accept point is typed in, and the answer arrives in
			// onCustomDialogInputListener with identifier 5. Otherwise it is picked from the
			// device's mount-point list, with a refresh option.
			if (DeviceParManage.GetInstance().GetCurSysMode().equalsIgnoreCase("BASE"))
			{
				SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.setting_rtk_net_config_accept_point), 5, 1);
				// This input dialog goes through the framework fragment manager, while the list
				// dialogs use the support one.
				dialog.show(getFragmentManager(), "AcceptDialog");
			}else
			{
				ArrayList<String> listdata = GetNetConfigAcceptPointList();
				SelectTemplateWithAcceptPointRefreshDialog dialog = SelectTemplateWithAcceptPointRefreshDialog.newInstance(getString(R.string.setting_rtk_net_config_accept_point), listdata, -1, 5);
				dialog.show(getSupportFragmentManager(), "AcceptDialog");
			}
		}else if(view.getId()== R.id.layoutSettingRtkNetConfigWifiConfig)
		{
			ArrayList<WifiApPara> listdata = GetNetConfigWifiList();
			// Identifier 6 here reaches onCustomDialogSingleSelectedListener. The save-name dialog
			// also uses 6, but it answers through onCustomDialogInputListener, so the two do not
			// collide.
			SelectTemplateWithWifiRefreshDialog selectDialog = SelectTemplateWithWifiRefreshDialog.newInstance(getString(R.string.setting_rtk_net_config_wifi), listdata, -1, 6);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		}else if (view.getId() == R.id.buttonConnect)
		{
			// If the link is already started, only the buttons are synced and nothing is sent.
			if (DeviceParManage.GetInstance().GetIsNTPIPConnectStart())
			{
				UpdateUIConnectStatus(true);
			}else
			{
				// The pending action must be set before setApnSomeParam, since the parameter echo
				// it triggers reads this value. On validation failure it is cleared, so a later
				// echo does not start a connection.
				mSetWorkParamAfterDoThinkType = do_type.do_connect_device;
				if (!setApnSomeParam())
					mSetWorkParamAfterDoThinkType = do_type.do_none;
			}
		}else if (view.getId() == R.id.buttonDisConnect)
		{
			if (!DeviceParManage.GetInstance().GetIsNTPIPConnectStart())
			{
				UpdateUIConnectStatus(false);
			} else
			{
				// The loading dialog stays up until DeviceNTRIPDisConnectEvent hides it.
				ShowLoadingDialog(-1, -1L, getString(R.string.setting_rtk_net_disconnect_doing));
				DeviceParManage.GetInstance().SetNTPIPConnectStart(false);
			}
		}
	}

	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,
													 int selectIndex, ArrayList<String> data) {
		// Captures typed edits first, because UpdateUI at the end rewrites the edit texts from
		// ConfigData.
		mConfigData.mIpString = mIpEditText.getText().toString();
		mConfigData.mPortString = mPorEditText.getText().toString();
		mConfigData.mUserString = mUserEditText.getText().toString();
		mConfigData.mPasswdString = mPasswdEditText.getText().toString();
		// Identifier 4 is the mode dialog and 6 the Wi-Fi dialog. Any other identifier only
		// refreshes the views.
		if (uniqueIdentifier == 4) {
			String modeName = data.get(selectIndex);
			if (mModeTextView != null)
			{
				mModeTextView.setText(modeName);
			}
			mConfigData.mModeString = modeName;
		} else if (uniqueIdentifier == 6){
			String wifiName = data.get(selectIndex);
			if (mWifiTextView != null)
			{
				mWifiTextView.setText(wifiName);
			}
			mConfigData.mWifiString = wifiName;
		}
		else if (uniqueIdentifier ==7) {
			// Identifier 7 replaces the whole form. The new ConfigData holds empty strings except
			// the IP, which is the first literal for index 0 and the second for any other index.
			ConfigData configData = new ConfigData();
			if(selectIndex==0)
				configData.mIpString="192.168.0.11";
			else
				configData.mIpString="192.168.0.111";
			mConfigData = configData;
		}
		UpdateUI();

	}

	/**
	 * Request code 2000 is matched in onActivityResult. DataType 2 is the value passed to the
	 * manager screen.
	 */
	private void OnManager() {
		Intent newIntent = new Intent(SettingPageRtkManagerNetConfigWifi.this,SettingPageRtkManagerNetDataManager.class);
		newIntent.putExtra("DataType", 2);
		startActivityForResult(newIntent, 2000);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	private void OnSave() {
		String defaultContent = "";
		// When a record was loaded earlier, its save name is offered as the default, so saving
		// again overwrites that record by name.
		if (mDbId != -1) {
			NetWifiItems item = SelfDbManager.getInstance().getWifiDao().load((long) mDbId);
			defaultContent = item.getSave_name();
		}
		// Identifier 6 routes the entered name to the save branch of onCustomDialogInputListener.
		SelectInputTemplateDialog saveNameInputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.SaveName), defaultContent,6,1);
		saveNameInputDialog.show(this.getFragmentManager(), "SaveNameInputDialog");
	}

/**
 * Fixed mode list. The mode dialog's index maps straight into it: index 1 is SOUTH.
 */
private ArrayList<String> GetNetConfigModeList() {
	ArrayList<String> list = new ArrayList<String>();
	list.add("NTRIP");
	list.add("SOUTH");
	list.add("TCPIP");
	return list;
}

private ArrayList<String> GetNetConfigAcceptPointList() {
	return DeviceParManage.GetInstance().GetMountPointList();
}

private ArrayList<WifiApPara> GetNetConfigWifiList() {
	return DeviceParManage.GetInstance().getVectorApPara();
}

/**
 * Validates the form and, if it passes, sends the work parameters to the device. Returns true only
 * when SetWorkPara was called. IP, port and mode must be non-empty, checked in that order, so only
 * the first failure is shown. User, password and accept point may be empty. The Wi-Fi name is not
 * part of this command.
 */
private boolean setApnSomeParam() {
	boolean canSetParam = false;

	String ipString = mIpEditText.getText().toString();
	String portString = mPorEditText.getText().toString();
	String userString = mUserEditText.getText().toString();
	String passWdString = mPasswdEditText.getText().toString();
	String modeString = mModeTextView.getText().toString();
	String acceptString = mAcceptTextView.getText().toString();

	if (ipString.length() == 0) {
		ShowTipsInfo(R.string.IpCanNotIsNull);
	} else if (portString.length() == 0) {
		ShowTipsInfo(R.string.PortCanNotIsNull);
	} else if (modeString.length() == 0) {
		ShowTipsInfo(R.string.ModeCanNotIsNull);
	} else {
		// The port text must be a decimal int, so for example "12a" or "99999999999" is rejected.
		int port;
		try {
			port = Integer.valueOf(portString);
		} catch (NumberFormatException e) {
			ShowTipsInfo(R.string.IpOrPortFormateIsUnValid);
			return false;
		}
		// The loading dialog is left open on purpose. The parameter echo changes its message for a
		// pending step, and a later result event hides it.
		ShowLoadingDialog(-1, -1L, getString(R.string.NetConfigSetBasicParam));
		DeviceParManage.GetInstance().SetWorkPara(modeString, ipString,
				port, userString, passWdString, acceptString);
		canSetParam = true;
	}
	return canSetParam;
}

@Override
public void onCustomDialogWithAcceptPointSelectListener(int uniqueIdentifier,
		int selectIndex, ArrayList<String> data) {
	Log.e("onCustomDialogWithAcceptPointSelectListener", "选择接入点事件");
	mConfigData.mIpString = mIpEditText.getText().toString();
	mConfigData.mPortString = mPorEditText.getText().toString();
	mConfigData.mUserString = mUserEditText.getText().toString();
	mConfigData.mPasswdString = mPasswdEditText.getText().toString();
	mConfigData.mAcceptPointString = data.get(selectIndex);
	UpdateUI();
}

@Override
public void onCustomDialogWithAcceptPointRefreshPleaseListener()
{
	Log.e("onCustomDialogWithAcceptPointRefreshPleaseListener", "选择刷新接入点事件");
	// After the parameters are echoed, the WorkPara event handler asks the device for a new
	// mount-point list.
	mSetWorkParamAfterDoThinkType = do_type.do_refresh_accept_point;
	setApnSomeParam();
}

@Override
public void onCustomDIalogWithAcceptPointEditInputListener(
		int uniqueIdentifier, String data) {
	Log.e("onCustomDIalogWithAcceptPointEditInputListener", "手动输入接入点事件");

	// An empty entry is ignored. Only the accept point and its label change; the other fields and
	// views are left as they are.
	if(data.length()!=0)
	{
		mConfigData.mAcceptPointString = data;
		setControlTxt(R.id.textViewSettingRtkNetConfigWifiAcceptPointContent, mConfigData.mAcceptPointString);
	}
}

@Override
public void onCustomDialogWithWifiSelectListener(int uniqueIdentifier,
		int selectIndex, ArrayList<WifiApPara> data, String passWd) {
	// The SSID comes from the chosen entry and the password from the dialog. The shown Wi-Fi name
	// is updated only when DeviceNetConnectWIFIEvent reports back.
	WifiApPara itemApPara = data.get(selectIndex);
	ShowLoadingDialog(-1, -1L, getString(R.string.WifiConnecting));
	DeviceParManage.GetInstance().ConnectWifi(itemApPara.strSSID,passWd);
}

@Override
public void onCustomDialogWithWifiRefreshPleaseListener()
{
	// Uses the Wi-Fi list timeout for the loading dialog. DeviceNetScanWIFIEvent hides it and
	// shows whether the scan succeeded.
	ShowLoadingDialog(-1, ControlDataSourceGlobalUtil.wifi_list_wait_time, getString(R.string.WifiListRefreshing));
	DeviceParManage.GetInstance().ScanWIFI();

}

@Override
public void onCustomDialogInputListener(int uniqueIdentifier,
		String data) {
	// Identifier 5 is the typed accept point in BASE mode, and 6 is the save name. An empty string
	// changes nothing in either branch.
	if (uniqueIdentifier == 5) {
		if(data.length()!=0)
		{
			mConfigData.mAcceptPointString = data;
			mConfigData.mIpString = mIpEditText.getText().toString();
			mConfigData.mPortString = mPorEditText.getText().toString();
			mConfigData.mUserString = mUserEditText.getText().toString();
			mConfigData.mPasswdString = mPasswdEditText.getText().toString();
			UpdateUI();
		}
	}else if (uniqueIdentifier == 6) {
		if(data != null)
		{
			if (data.length() != 0)
			{
				// Look for an existing entry with the same save name to overwrite
				String originalName = "";
				long originalId = -1;
				Cursor cursor = SelfDbManager.getInstance().getWifiItemsCursor(true);
				// The match ignores case. Saving "Base1" when a row named "base1" exists with _id
				// 3 stops here with originalId 3, and row 3 is overwritten instead of a new row
				// being added.
				while(cursor.moveToNext()){
					int index = cursor.getColumnIndex("SAVE_NAME");
					originalName = cursor.getString(index);
					if (originalName.compareToIgnoreCase(data) == 0)
					{
						int id = cursor.getColumnIndex("_id");
						originalId = Integer.parseInt(cursor.getString(id));
						break;
					}
				}
				// The cursor is closed before any write, whichever way the loop ended.
				cursor.close();
				mConfigData.mIpString = mIpEditText.getText().toString();
				mConfigData.mPortString = mPorEditText.getText().toString();
				mConfigData.mUserString = mUserEditText.getText().toString();
				mConfigData.mPasswdString = mPasswdEditText.getText().toString();

				NetWifiItems item = new NetWifiItems();
				item.setSave_name(data);
				item.setIp(mConfigData.mIpString);
				item.setPort(mConfigData.mPortString);
				item.setUser_name(mConfigData.mUserString);
				item.setUser_passwd(mConfigData.mPasswdString);
				item.setMode(mConfigData.mModeString);
				item.setAccept_point(mConfigData.mAcceptPointString);
				item.setWifi_name(mConfigData.mWifiString);
				// Re-checks the match, because originalName holds the last row scanned even when
				// nothing matched. With no rows it stays empty, and empty never equals the
				// non-empty data.
				if (originalName.compareToIgnoreCase(data) == 0){
					item.setId(originalId);
					SelfDbManager.getInstance().getWifiDao().update(item);
					return;
				}
				SelfDbManager.getInstance().getWifiDao().insert(item);
			}
		}
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (data != null) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 2000) {
				// The manager returns the id as a long; it is narrowed to int both for mDbId and
				// for the lookup.
				int SelectItemId = (int) data.getExtras().getLong("SelectItemId");
				NetWifiItems item = SelfDbManager.getInstance().getWifiDao().load((long) SelectItemId);
				// If no row has that id, the form and mDbId are left unchanged.
				if (item != null)
				{
					// Remembering the id lets OnSave offer this record's name as the default.
					mDbId = SelectItemId;
					mConfigData.mIpString = item.getIp();
					mConfigData.mPortString = item.getPort();
					mConfigData.mUserString = item.getUser_name();
					mConfigData.mPasswdString = item.getUser_passwd();
					mConfigData.mModeString = item.getMode();
					mConfigData.mAcceptPointString = item.getAccept_point();
					mConfigData.mWifiString = item.getWifi_name();
					UpdateUI();
				}
			}

	   }
   }
}

/**
 * Runs when the device reports its work parameters, either after SetWorkPara or on its own. It
 * refreshes every field except the Wi-Fi name, and then runs the pending step, if any.
 */
public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPWorkParaEvent obj) {
	if (obj != null)
	{
		mConfigData.mIpString = obj.getIp();
		mConfigData.mPortString = String.valueOf(obj.getPort());
		mConfigData.mUserString = obj.getUserName();
		mConfigData.mPasswdString = obj.getPassWord();
		mConfigData.mModeString = obj.getMode();
		mConfigData.mAcceptPointString = obj.getAcceptPoint();
		UpdateUI();
		if (mSetWorkParamAfterDoThinkType == do_type.do_refresh_accept_point)
		{
			SetLoadingMessage(getString(R.string.AcceptIsRefreshingGetData));
			// The same loading dialog stays open with a new message and the accept-point timeout.
			// DeviceNTRIPAcceptPointEvent hides it.
			ResertLoadingDialogTimer(ControlDataSourceGlobalUtil.accept_point_wait_time);
			DeviceParManage.GetInstance().SetUpdateMountPoint();
		} else if (mSetWorkParamAfterDoThinkType == do_type.do_connect_device)
		{
			SetLoadingMessage(getString(R.string.setting_rtk_net_connect_doing));
			DeviceParManage.GetInstance().SetNTPIPConnectStart(true);
		}
		// Cleared in every case, so a later echo does not repeat the refresh or the connect.
		mSetWorkParamAfterDoThinkType = do_type.do_none;
	}
}

public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPAcceptPointEvent obj) {
	if (obj != null)
	{
		HideLoadingDialog();
		if (obj.getStatus())
		{
			ShowTipsInfo(R.string.AcceptPointListSuccess);
		} else {
			ShowTipsInfo(R.string.AcceptPointListFailed);
		}
	}
}

public void onEventMainThread(NetConfigWifiEvent.DeviceNetScanWIFIEvent obj)
{
	if (obj != null)
	{
		HideLoadingDialog();

		if (obj.getStatus())
		{
			ShowTipsInfo(R.string.WifiListSuccess);
		} else {
			ShowTipsInfo(R.string.WifiListFailed);
		}
	}
}

public void onEventMainThread(NetConfigWifiEvent.DeviceNetConnectWIFIEvent obj)
{
	if (obj != null)
	{
		HideLoadingDialog();
		mConfigData.mWifiString = obj.getWifiName();
		UpdateUI();
		// The Wi-Fi name from the event is shown whether the connection succeeded or failed.
		ShowTipsInfo(obj.getStatus() ? R.string.WifiConnectSuccess :R.string.WifiConnectFailed);
	}
}

public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPConnectEvent obj)
{
	if (obj != null){
		HideLoadingDialog();
		if (obj.getStatus())
		{
			ShowTipsInfo(R.string.setting_rtk_net_setting_success);
		}else {
			ShowTipsInfo(R.string.setting_rtk_net_connect_failed);
		}
		// Success means connected, which shows Disconnect. Failure means not connected, which
		// shows Connect.
		UpdateUIConnectStatus(obj.getStatus());
	}
}

public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPDisConnectEvent obj)
{
	if (obj != null){
		HideLoadingDialog();
		if (obj.getStatus())
		{
			ShowTipsInfo(R.string.setting_rtk_net_disconnect_success);
		}else {
			ShowTipsInfo(R.string.setting_rtk_net_disconnect_failed);
		}
		// Inverted because a successful disconnect leaves the link down and should show Connect. A
		// failed one leaves it up and keeps Disconnect.
		UpdateUIConnectStatus(!obj.getStatus());
	}
}

/**
 * Parcelable snapshot of the form. Every field starts as an empty string, so the views never
 * receive null from a new instance.
 */
private static class ConfigData implements Parcelable {
	public ConfigData(){}

	public String mIpString = new String();
	public String mPortString = new String();
	public String mUserString = new String();
	public String mPasswdString = new String();
	public String mModeString = new String();
	public String mAcceptPointString = new String();
	public String mWifiString = new String();

	/**
	 * Must read the fields in exactly the order writeToParcel writes them. Reordering one side
	 * alone would put, for example, the port into the IP field.
	 */
	public ConfigData(Parcel in) {
		mIpString = in.readString();
		mPortString = in.readString();
		mUserString = in.readString();
		mPasswdString = in.readString();
		mModeString = in.readString();
		mAcceptPointString = in.readString();
		mWifiString = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mIpString);
		dest.writeString(mPortString);
		dest.writeString(mUserString);
		dest.writeString(mPasswdString);
		dest.writeString(mModeString);
		dest.writeString(mAcceptPointString);
		dest.writeString(mWifiString);
	}

	public static final Parcelable.Creator<ConfigData> CREATOR
			= new Parcelable.Creator<ConfigData>() {

		@Override
		public ConfigData createFromParcel(Parcel source) {
			return new ConfigData(source);
		}

		@Override
		public ConfigData[] newArray(int size) {
			return new ConfigData[size];
		}
	};
};

/**
 * Pending follow-up for the next work-parameter echo. Its order is also the saved ordinal used in
 * onSaveInstanceState.
 */
private enum do_type {
	do_none,
	do_refresh_accept_point,
	do_connect_device,
};

}

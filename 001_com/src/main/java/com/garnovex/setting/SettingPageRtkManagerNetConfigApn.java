/*
 * Lets the user edit and apply a receiver's network working parameters (address, port, user,
 * password, mode, accept point) and its APN settings, and save or load them as named records in a
 * local database. All shown values live in a ConfigData snapshot. That snapshot is filled from
 * DeviceParManage on create, from stored records, from dialogs and from device events, and
 * UpdateUI pushes it back into the views. Each device action runs in two steps: a DeviceParManage
 * setter shows a loading dialog, and the matching onEventMainThread handler hides it and reports
 * the result. Connecting and refreshing accept points first send the working parameters and store
 * the follow-up in mSetWorkParamAfterDoThinkType, which the work-parameter event then carries out.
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
import com.garnovex.db.NetMobileItems;
import com.garnovex.db.SelfDbManager;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.NetConfigApnEvent;
import com.garnovex.glue.NetConfigNtripEvent;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SettingPageRtkManagerNetConfigApn extends CustomActivity implements
		View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener,
		SettingPageNetConfigAPNDialog.onNetConfigListener,
		SelectTemplateWithAcceptPointRefreshDialog.onCustomDialogWithAcceptPointRefreshListener,
		SelectInputTemplateDialog.onCustomDialogInputListener {

	/**
	 * Editable address, port, user and password fields. Their text is read directly when
	 * parameters are sent, and copied into mConfigData only when state or a record is saved.
	 */
	private EditText mIpEditText;
	private EditText mPorEditText;
	private EditText mUserEditText;
	private EditText mPasswdEditText;
	/**
	 * Display-only views filled through dialogs, so the dialog callbacks keep mConfigData in step
	 * instead of these views being read back.
	 */
	private TextView mModeTextView;
	private TextView mAcceptTextView;
	private TextView mApnTextView;
	
	/**
	 * Only one of the two buttons is visible at a time, as chosen by UpdateUIConnectStatus.
	 */
	private Button mConnectButton;
	private Button mDisconnectButton;
	
	/**
	 * Id of the database record last loaded through the data manager; -1 means none, and OnSave
	 * then offers an empty default name.
	 */
	private int mDbId = -1;
	
	/**
	 * Snapshot of every value on the page, parcelable so it survives activity recreation through
	 * the saved-instance bundle.
	 */
	private static class ConfigData implements Parcelable{
		
		public ConfigData(){}
		
		/**
		 * Reads fields in exactly the order writeToParcel writes them; changing one order without
		 * the other shifts every later string into the wrong field.
		 */
		public ConfigData(Parcel in){
			mIpString = in.readString();
			mPortString = in.readString();
			mUserString = in.readString();
			mPasswdString = in.readString();
			mModeString = in.readString();
			mAcceptPointString = in.readString();
			mApnServer = in.readString();
			mApnUser =in.readString();
			mApnPasswd = in.readString();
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
			dest.writeString(mApnServer);
			dest.writeString(mApnUser);
			dest.writeString(mApnPasswd);
		}
	
		/**
		 * Required by the Parcelable contract so Bundle.getParcelable can rebuild the snapshot.
		 */
		public static final Parcelable.Creator<ConfigData> CREATOR = new Parcelable.Creator<SettingPageRtkManagerNetConfigApn.ConfigData>() {

			@Override
			public ConfigData createFromParcel(Parcel source) {
				return new ConfigData(source);
			}

			@Override
			public ConfigData[] newArray(int size) {
				return new ConfigData[size];
			}
		};
		
		/**
		 * Fields start as empty strings, so a fresh holder can be shown by UpdateUI before any
		 * source fills it.
		 */
		public String mIpString = new String();
		public String mPortString = new String();
		public String mUserString = new String();
		public String mPasswdString = new String();
		public String mModeString = new String();
		public String mAcceptPointString = new String();
		public String mApnServer = new String();
		public String mApnUser =new String();
		public String mApnPasswd = new String();
	}
	
	/**
	 * Follow-up action to run once the device reports the working parameters it received; see the
	 * DeviceNTRIPWorkParaEvent handler.
	 */
	private static enum do_type{
		do_none,
		do_refresh_accept_point,
		do_connect_device,
	}
	
	/**
	 * Pending follow-up. It is set before setApnSomeParam is called, and reset to do_none by the
	 * work-parameter event or, on the connect path, when validation fails.
	 */
	private do_type mSetWorkParamAfterDoThinkType = do_type.do_none;
	/**
	 * Result of each of the three APN commands: index 0 for the server, 1 for the user name, 2 for
	 * the password, each holding a ControlDataSourceGlobalUtil command state.
	 */
	private int mApnConfigStatus[] = new int[3];
	
	private ConfigData mConfigData = new ConfigData();

	/**
	 * Set when the user asked for an accept point refresh, so only that request produces a success
	 * tip in the accept point event.
	 */
	private boolean mbRfresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitUI looks up views; InitData runs first so InitUI can
		// show the device values at once.
		setContentView(R.layout.layout_setting_net_config);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_net_apn_title);
		
		InitData();
		InitUI();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Slides the page out in the direction opposite to the one OnManager uses when it opens
		// the data manager.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		
		// The edit fields are copied back first because, while the user types, only the
		// dialog-driven values are kept current in mConfigData.
		mConfigData.mIpString = mIpEditText.getText().toString();
		mConfigData.mPortString = mPorEditText.getText().toString();
		mConfigData.mUserString = mUserEditText.getText().toString();
		mConfigData.mPasswdString = mPasswdEditText.getText().toString();
		
		outBundle.putParcelable("UIStatusConfigData", mConfigData);
		// The enum is stored as its ordinal and turned back with values()[ordinal] on restore, so
		// reordering the do_type constants breaks restoring a pending action.
		outBundle.putInt("SetWorkParamAfterDoThinkType", mSetWorkParamAfterDoThinkType.ordinal());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Runs after onCreate, so the restored snapshot replaces the device values that InitData
		// loaded.
		mSetWorkParamAfterDoThinkType = do_type.values()[savedInstanceState.getInt("SetWorkParamAfterDoThinkType")];
		
		mConfigData = savedInstanceState.getParcelable("UIStatusConfigData");
		
		// The APN user and password are restored too, though only the server is displayed.
		UpdateUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A LayoutInflater accepts only one factory and setting a second throws, so the factory is
		// installed only when none is set yet.
		if(getLayoutInflater().getFactory() == null)
		{
			getLayoutInflater().setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) {
					// Restyles only the platform's menu item views, matched by their internal
					// class names, with the app's menu text colour, size and default typeface.
					if (name.equalsIgnoreCase( "com.android.internal.view.menu.IconMenuItemView" )  ||
							name.equalsIgnoreCase( "com.android.internal.view.menu.ActionMenuItemView" ) )
					{
						LayoutInflater li = getLayoutInflater();
			            try {
			                View view = li.createView(name, null, attrs);
			                if ( view instanceof TextView)
			                {
			                    ((TextView) view).setTextColor( getResources().getColor( R.color.action_bar_menu_text_color ) );
			                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize( R.dimen.menu_text_size ));
			                    ((TextView) view).setTypeface( Typeface.DEFAULT );

			                }
			                return view;
			            } catch (InflateException e) {
			                e.printStackTrace();
			            } catch (ClassNotFoundException e) {
			                e.printStackTrace();
			            }
					}
	                // Returning null for other names, or after an inflation error, lets the
	                // inflater create the view in its usual way.
	                return null;
				}
    		});
		}
		getSupportMenuInflater().inflate(R.menu.setting_net_config_menu,menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the page, and the two menu items open the record manager or the save-name
		// dialog. The event is always passed to super afterwards.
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
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fills the snapshot from the device parameter singleton; the port arrives as a number and is
	 * stored as text for the edit field.
	 */
	private void InitData(){
		if(mConfigData == null)
		{
			mConfigData = new ConfigData();
		}
		
		mConfigData.mIpString = DeviceParManage.GetInstance().GetWorkParaIP();
		mConfigData.mPortString = String.valueOf(DeviceParManage.GetInstance().GetWorkParaPort());
		mConfigData.mUserString = DeviceParManage.GetInstance().GetWorkParaUserName();
		mConfigData.mPasswdString = DeviceParManage.GetInstance().GetWorkParaPassword();
		mConfigData.mModeString = DeviceParManage.GetInstance().GetWorkParaMode();
		mConfigData.mAcceptPointString = DeviceParManage.GetInstance().GetWorkParaMountPoint();
		mConfigData.mApnServer = DeviceParManage.GetInstance().GetAPN();
		mConfigData.mApnUser = DeviceParManage.GetInstance().GetAPNUserName();
		mConfigData.mApnPasswd = DeviceParManage.GetInstance().GetAPNPassword();
	}
	
	/**
	 * Pushes every displayed value from mConfigData into the views, so InitUI must have found the
	 * views first.
	 */
	private void UpdateUI(){
		mIpEditText.setText(mConfigData.mIpString);
		mPorEditText.setText(mConfigData.mPortString);
		mUserEditText.setText(mConfigData.mUserString);
		mPasswdEditText.setText(mConfigData.mPasswdString);
		mModeTextView.setText(mConfigData.mModeString);
		mAcceptTextView.setText(mConfigData.mAcceptPointString);
		mApnTextView.setText(mConfigData.mApnServer);
	}
	
	/**
	 * Row listeners are attached only when the row is found, but the content views below are used
	 * without such checks.
	 */
	private void InitUI() {
		View modeView = findViewById(R.id.layoutSettingRtkNetConfigMode);
		if (modeView != null)
			modeView.setOnClickListener(this);

		View acceptView = findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint);
		if (acceptView != null)
			acceptView.setOnClickListener(this);
		
		View apnConfigView = findViewById(R.id.layoutSettingRtkNetConfigApn);
		if(apnConfigView != null)
			apnConfigView.setOnClickListener(this);
		
		mIpEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigIpContent);
		mPorEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigPortContent);
		mUserEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigUserContent);
		mPasswdEditText = (EditText) findViewById(R.id.editTextSettingRtkNetConfigPasswordContent);
		mModeTextView = (TextView) findViewById(R.id.textViewSettingRtkNetConfigModeContent);
		mAcceptTextView = (TextView) findViewById(R.id.textViewSettingRtkNetConfigAcceptPointContent);
		mApnTextView = (TextView) findViewById(R.id.textViewSettingRtkNetConfigApnContent);
		
		mConnectButton = (Button)findViewById(R.id.buttonConnect);
		mDisconnectButton = (Button)findViewById(R.id.buttonDisConnect);
		if(mConnectButton != null)
			mConnectButton.setOnClickListener(this);
		if(mDisconnectButton != null)
			mDisconnectButton.setOnClickListener(this);

		// The button state follows whether the device currently reports the connection as started.
		UpdateUIConnectStatus(DeviceParManage.GetInstance().GetIsNTPIPConnectStart());
		mIpEditText.setText(mConfigData.mIpString);
		mPorEditText.setText(mConfigData.mPortString);
		mUserEditText.setText(mConfigData.mUserString);
		mPasswdEditText.setText(mConfigData.mPasswdString);
		mModeTextView.setText(mConfigData.mModeString);
		mAcceptTextView.setText(mConfigData.mAcceptPointString);
		mApnTextView.setText(mConfigData.mApnServer);
	}
	
	/**
	 * true means connected: Connect is hidden and Disconnect is shown. INVISIBLE keeps the space
	 * of both buttons in the layout.
	 */
	private void UpdateUIConnectStatus(boolean status)
	{
		if(mConnectButton != null && mDisconnectButton != null)
		{
			if (status) {
				mConnectButton.setVisibility(View.INVISIBLE);
				mDisconnectButton.setVisibility(View.VISIBLE);
			}
		    else{
		    	mConnectButton.setVisibility(View.VISIBLE);
				mDisconnectButton.setVisibility(View.INVISIBLE);
		    }
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.layoutSettingRtkNetConfigMode) {
			// The current mode is preselected by its position in the fixed list, and a mode not in
			// the list gives index -1. Identifier 4 routes the answer to
			// onCustomDialogSingleSelectedListener.
			ArrayList<String> listdata = GetNetConfigModeList();
			SelectTemplateDialog selectDialog = SelectTemplateDialog
					.newInstance(
							getString(R.string.setting_rtk_net_config_mode),
							listdata, listdata.indexOf(mConfigData.mModeString),
							4);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");

		} else if (view.getId() == R.id.layoutSettingRtkNetConfigAcceptPoint) {
			// In BASE mode the accept point is typed in (identifier 5, handled by
			// onCustomDialogInputListener). In other modes the list received from the device is
			// offered with no preselection and a refresh action.
			if(DeviceParManage.GetInstance().GetCurSysMode().equalsIgnoreCase("BASE")){
				SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.setting_rtk_net_config_accept_point), 5, 1);
				dialog.show(getFragmentManager(), "AcceptDialog");
			}else{
				ArrayList<String> listdata = GetNetConfigAcceptPointList();
				SelectTemplateWithAcceptPointRefreshDialog dialog = SelectTemplateWithAcceptPointRefreshDialog
						.newInstance(
								getString(R.string.setting_rtk_net_config_accept_point),
								listdata, -1, 5);
				dialog.show(getSupportFragmentManager(), "AcceptDialog");
			}
		} else if(view.getId() == R.id.layoutSettingRtkNetConfigApn) {
			// Identifier 6 routes the result to onApnConfigListener, with the current server, user
			// and password as starting values.
			SettingPageNetConfigAPNDialog apnDialog = SettingPageNetConfigAPNDialog.newInstance(getString(R.string.setting_rtk_net_config_apn),
					mConfigData.mApnServer, mConfigData.mApnUser, mConfigData.mApnPasswd,
					6);
			apnDialog.show(getSupportFragmentManager(), "ApnDialog");
		} else if (view.getId() == R.id.buttonConnect){										//链接
			// The pending action is set before sending so the work-parameter event knows to start
			// the connection. A validation failure clears it, because nothing was sent.
			mSetWorkParamAfterDoThinkType = do_type.do_connect_device;
			if(!setApnSomeParam())
				mSetWorkParamAfterDoThinkType = do_type.do_none;
		}else if(view.getId() == R.id.buttonDisConnect){									//断开
			// The loading dialog stays open until DeviceNTRIPDisConnectEvent arrives.
			ShowLoadingDialog(-1, -1L, getString(R.string.setting_rtk_net_disconnect_doing));
			DeviceParManage.GetInstance().SetNTPIPConnectStart(false);
		}
	}
	
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		// Identifier 4 is the mode list; the chosen text is kept both on screen and in the
		// snapshot.
		if (uniqueIdentifier == 4) {
			String modeName = data.get(selectIndex);
			if (mModeTextView != null)
				mModeTextView.setText(modeName);

			mConfigData.mModeString = modeName;
		}else if (uniqueIdentifier == 7){
			ConfigData configData = new ConfigData();
			
			if(selectIndex == 0){
				configData.mIpString = "192.168.0.11";
			}else{
				configData.mIpString = "192.168.0.111";
			}
			
			mConfigData = configData;
			UpdateUI();
		}
	}
	
	/****************************************APN设置****************************************/
	@Override
	public void onApnConfigListener(int uniqueIdentifier,
			String server, String user, String password) {
		// All three status slots are reset to waiting before the two setter calls. The APN events
		// below then report success only once all three answers of this round have come back
		// successful.
		if(uniqueIdentifier == 6){
			if(mApnTextView != null)
				mApnTextView.setText(server);
			
			mConfigData.mApnServer = server;
			mConfigData.mApnUser = user;
			mConfigData.mApnPasswd = password;
			
			mApnConfigStatus[0] = mApnConfigStatus[1] = mApnConfigStatus[2] = ControlDataSourceGlobalUtil.command_wait;
			ShowLoadingDialog(-1, -1L);
			DeviceParManage.GetInstance().SetAPN(server);
			DeviceParManage.GetInstance().SetAPNUserAndPassword(user, password);
		}
	}

	
	/****************************************数据管理****************************************/
	private void OnManager() {
		// DataType 1 and request code 2000 tie this call to the branch in onActivityResult that
		// loads the chosen record.
		Intent newIntent = new Intent(this, SettingPageRtkManagerNetDataManager.class);
		newIntent.putExtra("DataType", 1);
		startActivityForResult(newIntent, 2000);
		
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}
	
	private void OnSave(){
		// When a record was loaded earlier its name is offered, so saving again under that name
		// updates the record.
		String defaultContent = "";
		if (mDbId != -1) {
			NetMobileItems outNetData = SelfDbManager.getInstance().getMobileDao()
					.load((long) mDbId);
			defaultContent = outNetData.getSave_name();
		}
		
		SelectInputTemplateDialog saveNameInputDialog = SelectInputTemplateDialog
				.newInstance(getString(R.string.SaveName),defaultContent,6,1);
		saveNameInputDialog.show(getFragmentManager(), "SaveNameInputDialog");
	}
	
	/****************************************功能函数****************************************/
	
	private ArrayList<String> GetNetConfigModeList() {
		// Fixed list of modes; its order sets the index preselected in the mode dialog.
		ArrayList<String> list = new ArrayList<String>();
		list.add("NTRIP");
		list.add("SOUTH");
		list.add("TCPIP");
		
		return list;
	}
	
	private ArrayList<String> GetNetConfigAcceptPointList(){
		return DeviceParManage.GetInstance().GetMountPointList();
	}
	
	/**
	 * Checks address, port and mode in that order and shows a tip for the first one that is empty;
	 * user, password and accept point may be empty. On success it shows a loading dialog and sends
	 * all working parameters, and DeviceNTRIPWorkParaEvent brings the result.
	 */
	private boolean setApnSomeParam() {
		String ipString = mIpEditText.getText().toString();
		String portString = mPorEditText.getText().toString();
		String userString = mUserEditText.getText().toString();
		String passWdString = mPasswdEditText.getText().toString();
		String modeString = mModeTextView.getText().toString();
		String acceptString = mAcceptTextView.getText().toString();

		if (ipString.length() == 0) {
			ShowTipsInfo(R.string.IpCanNotIsNull);
			return false;
		} else if (portString.length() == 0) {
			ShowTipsInfo(R.string.PortCanNotIsNull);
			return false;
		} else if (modeString.length() == 0) {
			ShowTipsInfo(R.string.ModeCanNotIsNull);
			return false;
		} else{
			int port;
			try {
				// Example: "2101" gives 2101, while "21a" throws, so the method shows the format
				// tip and returns false.
				port = Integer.valueOf(portString);
			} catch (NumberFormatException e) {
				ShowTipsInfo(R.string.IpOrPortFormateIsUnValid);
				return false;
			}
			ShowLoadingDialog(-1, -1L, getString(R.string.NetConfigSetBasicParam));
			DeviceParManage.GetInstance().SetWorkPara(modeString, ipString,port,userString,passWdString, acceptString);
			// true only means the command was sent, not that the device accepted it.
			return true;
		}
	}
	
	@Override
	public void onCustomDialogWithAcceptPointSelectListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		Log.e("onCustomDialogWithAcceptPointSelectListener", "选择接入点事件");
		// Stores the chosen list entry and shows it in the accept point view.
		mConfigData.mAcceptPointString = data.get(selectIndex);
		setControlTxt(R.id.textViewSettingRtkNetConfigAcceptPointContent, mConfigData.mAcceptPointString);
	}
	
	@Override
	public void onCustomDialogWithAcceptPointRefreshPleaseListener() {
		Log.e("onCustomDialogWithAcceptPointRefreshPleaseListener", "选择刷新接入点事件");
		// The device needs the current working parameters before the list can be refreshed, so
		// they are sent with do_refresh_accept_point pending. The work-parameter event then asks
		// for the accept point list.
		mSetWorkParamAfterDoThinkType = do_type.do_refresh_accept_point;
		setApnSomeParam();
		mbRfresh = true;
	}
	
	@Override
	public void onCustomDIalogWithAcceptPointEditInputListener(int uniqueIdentifier,String data){
		Log.e("onCustomDIalogWithAcceptPointEditInputListener", "手动输入接入点事件");
		// Empty input leaves the current accept point unchanged.
		if(data.length() != 0){
			mConfigData.mAcceptPointString = data;
			setControlTxt(R.id.textViewSettingRtkNetConfigAcceptPointContent, mConfigData.mAcceptPointString);
		}
	}
	
	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier, String data) {
		if (uniqueIdentifier == 5) {
			if (data.length() != 0) {
				mConfigData.mAcceptPointString = data;
				setControlTxt(R.id.textViewSettingRtkNetConfigAcceptPointContent, mConfigData.mAcceptPointString);
			}
		}else if(uniqueIdentifier == 6){
			// Id of the record whose name matches the input ignoring case, or -1 when none does.
			long dataId = -1;
			
			if (data == null || data.length() == 0) {
				ShowTipsInfo(getString(R.string.FileNameCanNotIsNull));
			}else{
				String tempString = "";
				Cursor mcursor = SelfDbManager.getInstance().getMobileItemsCursor(true);
				// Stops at the first match, so tempString then holds the matching name. Without a
				// match it holds the last name read, and it stays empty for an empty cursor.
				while (mcursor.moveToNext()) {
					int foldername=mcursor.getColumnIndex("SAVE_NAME");
					tempString=mcursor.getString(foldername);
					if(tempString.compareToIgnoreCase(data) == 0){
						int id = mcursor.getColumnIndex("_id");
						dataId= Integer.parseInt( mcursor.getString(id));
						break;
					}
				}
				mcursor.close();
			
				// The edit fields are read now because only the dialog values are kept current in
				// mConfigData.
				mConfigData.mIpString = mIpEditText.getText().toString();
				mConfigData.mPortString = mPorEditText.getText().toString();
				mConfigData.mUserString = mUserEditText.getText().toString();
				mConfigData.mPasswdString = mPasswdEditText.getText().toString();
				
				NetMobileItems inputItem = new NetMobileItems();
				inputItem.setSave_name(data);
				inputItem.setIp(mConfigData.mIpString);
				inputItem.setPort(mConfigData.mPortString);
				inputItem.setUser_name(mConfigData.mUserString);
				inputItem.setUser_passwd(mConfigData.mPasswdString);
				inputItem.setMode(mConfigData.mModeString);
				inputItem.setAccept_point(mConfigData.mAcceptPointString);
				inputItem.setApp_server(mConfigData.mApnServer);
				inputItem.setApn_user_name(mConfigData.mApnUser);
				inputItem.setApn_user_passwd(mConfigData.mApnPasswd);
				
				// Example: with records "Base1" and "Rover", input "base1" matches, so the record
				// with Base1's id is overwritten with the new name and values. Input "New" leaves
				// tempString as "Rover", so a new record is inserted.
				if(tempString.compareToIgnoreCase(data) == 0)
				{
					inputItem.setId(dataId);
					SelfDbManager.getInstance().getMobileDao().update(inputItem);
					ShowTipsInfo(getString(R.string.FileNameTheSameToUpdateData));
				}else{
					SelfDbManager.getInstance().getMobileDao().insert(inputItem);
					ShowTipsInfo(getString(R.string.SaveDataSuccessed));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == RESULT_OK && requestCode == 2000) {
			// The id comes back as a long and is narrowed to int, then widened again for load.
			int SelectItemId = (int) data.getExtras().getLong("SelectItemId");

			NetMobileItems outNetData = SelfDbManager.getInstance().getMobileDao()
					.load((long) SelectItemId);
			
			// An id with no record leaves both the page and mDbId unchanged.
			if(outNetData != null){
				mDbId = SelectItemId;
				
				mConfigData.mIpString = outNetData.getIp();
				mConfigData.mPortString = outNetData.getPort();
				mConfigData.mUserString = outNetData.getUser_name();
				mConfigData.mPasswdString = outNetData.getUser_passwd();
				mConfigData.mModeString = outNetData.getMode();
				mConfigData.mAcceptPointString = outNetData.getAccept_point();
				mConfigData.mApnServer = outNetData.getApp_server();
				mConfigData.mApnUser = outNetData.getApn_user_name();
				mConfigData.mApnPasswd = outNetData.getApn_user_passwd();
				
				UpdateUI();
			}
		}
	}
	
	/****************************************EventBus事件****************************************/
	public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPWorkParaEvent obj) {
		if(obj != null){
			mConfigData.mIpString = obj.getIp();
			mConfigData.mPortString = String.valueOf(obj.getPort());
			mConfigData.mUserString = obj.getUserName();
			mConfigData.mPasswdString = obj.getPassWord();
			mConfigData.mModeString = obj.getMode();
			mConfigData.mAcceptPointString = obj.getAcceptPoint();
			UpdateUI();
			
			if(mSetWorkParamAfterDoThinkType == do_type.do_refresh_accept_point){
				SetLoadingMessage(getString(R.string.AcceptIsRefreshingGetData));
				// The loading dialog's timer restarts with the accept point wait time, and the
				// dialog stays open until DeviceNTRIPAcceptPointEvent.
				ResertLoadingDialogTimer(ControlDataSourceGlobalUtil.accept_point_wait_time);
				DeviceParManage.GetInstance().SetUpdateMountPoint();
			}else if(mSetWorkParamAfterDoThinkType == do_type.do_connect_device){
				SetLoadingMessage(getString(R.string.setting_rtk_net_connect_doing));
				// The dialog's message changes, and the dialog stays open until
				// DeviceNTRIPConnectEvent.
				DeviceParManage.GetInstance().SetNTPIPConnectStart(true);
			}
			// Reset after any work-parameter event, so a later one that nobody asked for triggers
			// nothing.
			mSetWorkParamAfterDoThinkType = do_type.do_none;
		}
	}
	
	/**
	 * The three APN handlers share one pattern: a success hides the loading dialog only if the
	 * other two slots already hold success, and the handler then records its own slot. Example:
	 * server, user and password succeed in that order. The first two events each find a waiting
	 * slot and do nothing, and the password event sees slots 0 and 1 successful and closes the
	 * dialog.
	 */
	public void onEventMainThread(NetConfigApnEvent.DeviceNetAPNEvent obj){
		if(obj != null){
			if(obj.getStatus()){
				if(mApnConfigStatus[1] == ControlDataSourceGlobalUtil.command_success && mApnConfigStatus[2] == ControlDataSourceGlobalUtil.command_success){
					HideLoadingDialog();
					// Shows the server as read back from DeviceParManage rather than the value
					// typed in the dialog.
					mApnTextView.setText(DeviceParManage.GetInstance().GetAPN());
					ShowTipsInfo(R.string.ParamSetSuccess);
				}
				
				if(mApnConfigStatus[1] != ControlDataSourceGlobalUtil.command_failed && mApnConfigStatus[2] == ControlDataSourceGlobalUtil.command_failed){
					
				}
			}else{
				if(mApnConfigStatus[1] != ControlDataSourceGlobalUtil.command_failed && mApnConfigStatus[2] == ControlDataSourceGlobalUtil.command_failed){
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			// Recorded after the checks, so this handler never counts its own result.
			mApnConfigStatus[0] = obj.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
		}
	}
	
	/**
	 * Same rule for the user name: it needs slots 0 and 2 and writes slot 1.
	 */
	public void onEventMainThread(NetConfigApnEvent.DeviceNetAPNUserNameEvent obj){
		if(obj != null){
			if(obj.getStatus()){
				if(mApnConfigStatus[0] == ControlDataSourceGlobalUtil.command_success&& mApnConfigStatus[2] == ControlDataSourceGlobalUtil.command_success){
					HideLoadingDialog();
					mApnTextView.setText(DeviceParManage.GetInstance().GetAPN());
					ShowTipsInfo(R.string.ParamSetSuccess);
				}
				if(mApnConfigStatus[0] != ControlDataSourceGlobalUtil.command_failed && mApnConfigStatus[2] == ControlDataSourceGlobalUtil.command_failed){

				}
			}else{
				if(mApnConfigStatus[0] != ControlDataSourceGlobalUtil.command_failed && mApnConfigStatus[2] == ControlDataSourceGlobalUtil.command_failed){
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			mApnConfigStatus[1] = obj.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
		}
	}
	
	/**
	 * Same rule for the password: it needs slots 0 and 1 and writes slot 2.
	 */
	public void onEventMainThread(NetConfigApnEvent.DeviceNetAPNPassWordEvent obj) {
		if(obj != null){
			if(obj.getStatus()){
				if(mApnConfigStatus[1] == ControlDataSourceGlobalUtil.command_success && mApnConfigStatus[0] == ControlDataSourceGlobalUtil.command_success){
					HideLoadingDialog();
					mApnTextView.setText(DeviceParManage.GetInstance().GetAPN());
					ShowTipsInfo(R.string.ParamSetSuccess);
				}
				if(mApnConfigStatus[1] != ControlDataSourceGlobalUtil.command_failed && mApnConfigStatus[0] == ControlDataSourceGlobalUtil.command_failed){
					
				}
			}else{
				if(mApnConfigStatus[1] != ControlDataSourceGlobalUtil.command_failed && mApnConfigStatus[0] == ControlDataSourceGlobalUtil.command_failed){
					ShowTipsInfo(R.string.ParamSetFail);
				}
			}
			mApnConfigStatus[2] = obj.getStatus() ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
		}
	}
	
	/**
	 * Any answer closes the loading dialog. The success tip appears only for a refresh the user
	 * asked for, and the flag is then cleared so the tip shows once.
	 */
	public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPAcceptPointEvent obj) {
		if(obj != null){
			HideLoadingDialog();
			if(obj.getStatus()){
				if(mbRfresh){
					ShowTipsInfo(R.string.AcceptPointListSuccess);
					mbRfresh = false;
				}
			}
			if(!obj.getStatus()){
				ShowTipsInfo(R.string.AcceptPointListFailed);
			}
		}
	}
	
	/**
	 * Closes the dialog opened by Connect and sets the buttons from the reported status, so a
	 * failed connect keeps Connect visible.
	 */
	public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPConnectEvent obj){
		if(obj != null){
			HideLoadingDialog();
			if (obj.getStatus()) {
				ShowTipsInfo(R.string.setting_rtk_net_setting_success);
			    
			}else{
				ShowTipsInfo(R.string.setting_rtk_net_connect_failed);
			}
			UpdateUIConnectStatus(obj.getStatus());
		}
	}
	
	/**
	 * A successful disconnect means not connected, hence the negated status: success shows Connect
	 * again, failure keeps Disconnect.
	 */
	public void onEventMainThread(NetConfigNtripEvent.DeviceNTRIPDisConnectEvent obj){
		if(obj != null){
			HideLoadingDialog();
			if (obj.getStatus()) {
				ShowTipsInfo(R.string.setting_rtk_net_disconnect_success);
			}else{
				ShowTipsInfo(R.string.setting_rtk_net_disconnect_failed);
			}
			UpdateUIConnectStatus(!obj.getStatus());
		}
	}
}

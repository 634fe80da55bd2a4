/*
 * Lets the user choose between this device and an external receiver, choose the link type and
 * device for an external one, and connect or disconnect through the TopDeviceManage singleton.
 * Each choice is saved in ProgramConfigWrapper and pushed to TopDeviceManage through SelectLinker.
 * Changing the link type or the device always disconnects first. Connect starts the mock location
 * provider and shows "connecting". Connection results arrive later as main-thread events, and
 * UpdateUI redraws the page from the status they carry. Pages that pick the equipment type, link
 * type or device return through onActivityResult.
 */
package com.garnovex.southgnssserver;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectTemplateSerialDialog;
import com.garnovex.db.SelfDbManager;
import com.garnovex.glue.MainUIEvent;
import com.garnovex.network.CorsClientManage;
import com.garnovex.setting.SettingPageGnssInfoActivity;
import com.garnovex.setting.SettingPageRtkManager;
import com.garnovex.topdevice.ConnectListener.CommanderStatus;
import com.garnovex.topdevice.TopDeviceManage;

import java.util.Arrays;
import java.util.List;

/**
 * Main page of the receiver link: which receiver (this device or an external one), how an
 * external one is linked (Bluetooth, serial port, Wi-Fi) and which device, connect and disconnect
 * through TopDeviceManage, and the way on to the receiver's position and satellites and to its
 * work modes. The choices are kept in ProgramConfigWrapper (connection type 0 this device,
 * 1 Bluetooth, 2 Wi-Fi, 3 serial port, and the device of each).
 */
public class GarnoVexServerActivity extends CustomActivity implements View.OnClickListener,
		SelectTemplateSerialDialog.onCustomDialogSerialSelectedListener {
	private static final int REQUEST_EQUIPMENT_TYPE = 1;
	private static final int REQUEST_CONNECTION_TYPE = 2;
	private static final int REQUEST_DEVICE = 3;
	private static final int REQUEST_RTK_MANAGER = 4;
	/** The connection type of each row of GpsConnectionTypeSelectActivity: Bluetooth, serial port, Wi-Fi. */
	private static final List<Integer> CONNECTION_TYPES = Arrays.asList(1, 3, 2);

	private TopDeviceManage mTopDevice;
	private ProgramConfigWrapper mConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_garnovex_server_recv);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.server_title_recv);

		// The register function is only changed when the starting intent carries one (0 or more)
		// that differs from the current one.
		int nFunction = getIntent().getIntExtra("SOUTHGNSSREGISTERFUNCTION", -1);
		RegisterManage registerManage = RegisterManage.GetInstance(getApplicationContext());
		if (nFunction >= 0 && registerManage.getFunction() != nFunction) {
			registerManage.setFunction(nFunction);
		}
		mConfig = ProgramConfigWrapper.GetInstance(getApplicationContext());
		// the receiver pages read these with no context of their own
		StringManage.GetInstance(getApplicationContext());
		SelfDbManager.getInstance(getApplicationContext());
		// TopDeviceManage is a shared instance, so an open link is still there when this page is
		// re-created or opened again.
		mTopDevice = TopDeviceManage.GetInstance(getApplicationContext(),
				(LocationManager) getSystemService(Context.LOCATION_SERVICE));
		// A live link stays as it is; otherwise the saved link and device are chosen again.
		if (mTopDevice.GetConnectedStatus() == CommanderStatus.FAIL) {
			SelectLinker();
		}

		int[] ids = { R.id.layoutServerEquipmentType, R.id.layoutServerConnectionType, R.id.layoutServerDevice,
				R.id.buttonServerConnect, R.id.layoutServerGnssInfo, R.id.layoutServerRtkManager };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		UpdateUI(mTopDevice.GetConnectedStatus());

		// A receiver whose data link is BLUETOOTH then logs in to the caster as it connects.
		if (mConfig.IsNTRIPAutoConnect()) {
			// Only the caster parameters are handed over here; this page does not open the caster
			// connection.
			CorsClientManage.GetInstance().setNetworkParameter(mConfig.GetNTRIPParaIP(), mConfig.GetNTRIPParaPort(),
					mConfig.GetNTRIPParaUserName(), mConfig.GetNTRIPParaPassword(), mConfig.GetNTRIPParaMountPoint());
		}
		// Auto-connect only happens on a first creation, so a rotation never reconnects. It also
		// needs Bluetooth as the saved type, no live link, and a device already chosen.
		if (savedInstanceState == null && mConfig.getConnectionType() == 1 && mConfig.IsBluetoothAutoConnect()
				&& mTopDevice.GetConnectedStatus() == CommanderStatus.FAIL && mTopDevice.IsConnectAble()) {
			Connect();
		}
	}

	/** The connection type is also the index of its link in GetAvailableLikner. */
	private int GetConnectionType() {
		int nType = mConfig.getConnectionType();
		// An out-of-range saved type reads as 0, so the page then shows this device as the
		// receiver.
		return nType >= 0 && nType < mTopDevice.GetAvailableLikner().length ? nType : 0;
	}

	private void SelectLinker() {
		mTopDevice.SetSelectedDataLikner(GetConnectionType());
		String strDevice = mConfig.getDevicesName();
		// With no saved device name, TopDeviceManage keeps whatever device its linker already has.
		if (strDevice != null && strDevice.length() > 0) {
			mTopDevice.SetSelectedDevice(strDevice);
		}
	}

	private void UpdateUI(CommanderStatus status) {
		int nType = GetConnectionType();
		// Type 0 hides the connection type and device rows; any other type shows both.
		setControlTxt(R.id.textViewServerEquipmentType, getString(nType == 0
				? R.string.main_page_equipment_type_local : R.string.main_page_equipment_type_remote));
		int[] connectionNames = { 0, R.string.main_page_connection_type_blue, R.string.main_page_connection_type_wifi,
				R.string.main_page_connection_type_serial };
		findViewById(R.id.layoutServerConnectionType).setVisibility(nType == 0 ? View.GONE : View.VISIBLE);
		findViewById(R.id.layoutServerDevice).setVisibility(nType == 0 ? View.GONE : View.VISIBLE);
		if (nType != 0) {
			// connectionNames is indexed by type, so its order must follow the types: 1 Bluetooth,
			// 2 Wi-Fi, 3 serial. Index 0 is never read because this branch needs a nonzero type.
			setControlTxt(R.id.textViewServerConnectionType, getString(connectionNames[nType]));
			setControlTxt(R.id.textViewServerDevice, mTopDevice.IsConnectAble() ? mTopDevice.GetSelectedDevice()
					: getString(R.string.server_no_device_recv));
		}
		int[] statusNames = { R.string.DISCONNECTION, R.string.CONNECTING, R.string.CONNECT_SUCCED };
		// Indexed by ordinal, so the three strings must follow the declaration order of
		// CommanderStatus.
		setControlTxt(R.id.textViewServerConnectStatus, getString(statusNames[status.ordinal()]));
		setControlTxt(R.id.buttonServerConnect, getString(status == CommanderStatus.FAIL
				? R.string.label001_connect : R.string.label001_disconnect));
	}

	private void SetConnectionType(int nType) {
		// Choosing the type already in use only redraws. A new type first drops the old link, then
		// saves the type and reselects the linker and saved device.
		if (nType != GetConnectionType()) {
			Disconnect();
			mConfig.setConnectionType(nType);
			SelectLinker();
		}
		UpdateUI(mTopDevice.GetConnectedStatus());
	}

	private void SetDevice(String strDevice) {
		// Disconnects even when the same device is chosen again. The name is saved only when
		// TopDeviceManage accepts it, so a rejected name leaves the stored device as it was.
		Disconnect();
		if (mTopDevice.SetSelectedDevice(strDevice)) {
			mConfig.setDevicesName(strDevice);
		}
		UpdateUI(mTopDevice.GetConnectedStatus());
	}

	private void Connect() {
		if (!mTopDevice.IsConnectAble()) {
			ShowTipsInfo(R.string.server_choose_device_recv);
			return;
		}
		// A mock location provider that fails to start only shows a tip; the connection still goes
		// ahead.
		if (!mTopDevice.startMockLocation()) {
			ShowTipsInfo(R.string.ErrorNoOpenTestLocationProvider);
		}
		// Shows "connecting" at once; the real outcome arrives later through a
		// DeviceConnectResultStatus event.
		UpdateUI(CommanderStatus.STATE);
		mTopDevice.Connect();
	}

	private void Disconnect() {
		if (mTopDevice.GetConnectedStatus() != CommanderStatus.FAIL) {
			// stopMockLocation mirrors the startMockLocation call in Connect.
			mTopDevice.Disconnect(true);
			mTopDevice.stopMockLocation();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layoutServerEquipmentType) {
			Intent intent = new Intent(this, GpsEquipmentTypeSelectActivity.class);
			// The equipment page uses row 1 for this device and row 0 for an external receiver,
			// the reverse of the type numbers.
			intent.putExtra(ControlDataSourceGlobalUtil.main_sequipment_type_select_index, GetConnectionType() == 0 ? 1 : 0);
			startActivityForResult(intent, REQUEST_EQUIPMENT_TYPE);
		} else if (id == R.id.layoutServerConnectionType) {
			Intent intent = new Intent(this, GpsConnectionTypeSelectActivity.class);
			// Turns the type into its row, e.g. Wi-Fi (type 2) is row 2 of CONNECTION_TYPES.
			intent.putExtra(ControlDataSourceGlobalUtil.main_connection_type_select_index,
					CONNECTION_TYPES.indexOf(GetConnectionType()));
			startActivityForResult(intent, REQUEST_CONNECTION_TYPE);
		} else if (id == R.id.layoutServerDevice) {
			if (GetConnectionType() == 1) {
				startActivityForResult(new Intent(this, BlueSearchConnectActivity.class), REQUEST_DEVICE);
			} else if (GetConnectionType() == 2) {
				startActivityForResult(new Intent(this, WifiSearchConnectActivity.class), REQUEST_DEVICE);
			} else {
				// a saved serial device reads "ttyS1:115200"; none saved gives the first port at 115200
				String[] device = (mConfig.getDevicesName() + ":115200").split(":");
				// The "name:baud" form is the one onCustomDialogSerialSelectedListener saves. For
				// example "ttyS1:115200" becomes "ttyS1:115200:115200", and split gives "ttyS1"
				// and 115200.
				SelectTemplateSerialDialog.newInstance(getString(R.string.label001_serial_name), 0, device[0],
						Integer.parseInt(device[1])).show(getSupportFragmentManager(), "SerialDialog");
			}
		} else if (id == R.id.buttonServerConnect) {
			if (mTopDevice.GetConnectedStatus() == CommanderStatus.FAIL) {
				Connect();
			} else {
				Disconnect();
			}
		} else if (id == R.id.layoutServerGnssInfo) {
			startActivity(new Intent(this, SettingPageGnssInfoActivity.class));
		} else if (id == R.id.layoutServerRtkManager) {
			startActivityForResult(new Intent(this, SettingPageRtkManager.class), REQUEST_RTK_MANAGER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled page or one that returns no intent leaves everything unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_EQUIPMENT_TYPE) {
			// Picking an external receiver keeps the current link type, or takes Bluetooth (1)
			// when the current one is this device. For example, type 0 with row 0 returned becomes
			// type 1, and type 3 with row 1 returned becomes type 0.
			int nRemote = GetConnectionType() == 0 ? 1 : GetConnectionType();
			SetConnectionType(data.getIntExtra(ControlDataSourceGlobalUtil.main_sequipment_type_select_index, 0) == 1 ? 0 : nRemote);
		} else if (requestCode == REQUEST_CONNECTION_TYPE) {
			SetConnectionType(CONNECTION_TYPES.get(data.getIntExtra(ControlDataSourceGlobalUtil.main_connection_type_select_index, 0)));
		} else if (requestCode == REQUEST_DEVICE) {
			// The Bluetooth page returns an address and the Wi-Fi page an item name; either one is
			// stored as the device name.
			SetDevice(GetConnectionType() == 1 ? data.getStringExtra(ControlDataSourceGlobalUtil.main_select_blue_item_address)
					: data.getStringExtra(ControlDataSourceGlobalUtil.main_select_wifi_item));
		} else if (requestCode == REQUEST_RTK_MANAGER && data.getBooleanExtra(ControlDataSourceGlobalUtil.main_language_changed, false)) {
			// Re-created so the page reloads its strings in the new language.
			recreate();
		}
	}

	@Override
	public void onCustomDialogSerialSelectedListener(int uniqueIdentifier, String name, int baund) {
		// Stored as "name:baud", the form the device row splits again on ':'.
		SetDevice(name + ":" + baund);
	}

	public void onEventMainThread(MainUIEvent.DeviceConnectResultStatus event) {
		// Only success or failure is drawn here, never the "connecting" state.
		UpdateUI(event.getIsConnectSuccess() ? CommanderStatus.SUCCESS : CommanderStatus.FAIL);
		if (!event.getIsConnectSuccess()) {
			// Undoes the startMockLocation from Connect, since no data will feed it.
			mTopDevice.stopMockLocation();
			ShowTipsInfo(R.string.CONNECT_FAILD);
		}
	}

	public void onEventMainThread(MainUIEvent.DeviceDisConnectResultStatus event) {
		UpdateUI(CommanderStatus.FAIL);
		// The tip is shown only when the event reports false.
		if (!event.getDeviceDisConnectResultStatus()) {
			ShowTipsInfo(R.string.DISCONNECTION);
		}
	}

	public void onEventMainThread(MainUIEvent.GnssSolutionStateEvent event) {
		// The solution state is appended only while the link is up, so a late event cannot
		// overwrite a disconnected status.
		if (mTopDevice.GetConnectedStatus() == CommanderStatus.SUCCESS) {
			setControlTxt(R.id.textViewServerConnectStatus, getString(R.string.CONNECT_SUCCED) + " - "
					+ StringManage.GetInstance(getApplicationContext()).GetLocalLanguage(event.getState()));
		}
	}

	public void onEventMainThread(MainUIEvent.RegisterPromptEvent event) {
		DialogTipMessage(event.getPrompt());
	}
}

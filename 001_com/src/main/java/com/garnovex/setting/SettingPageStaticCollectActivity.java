/*
 * Settings screen for a receiver's static data collection: it reads the interval, antenna method
 * and height, mask angle, PDOP, auto-record flag and collection state from the DeviceParManage
 * singleton and shows them. Tapping a row opens a selection or input dialog, and that dialog's
 * callback parses the value, shows a loading dialog and sends the value through DeviceParManage.
 * Results come back as StaticCollectEvent objects to the onEventMainThread handlers. These hide
 * the loading dialog, refresh the matching text and show a success or failure tip. Antenna method
 * and height are sent together but answer with separate events, so mAntennaMethodHighStatus tracks
 * both replies.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.StaticCollectEvent;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One activity serves as the click listener and as the callback for all three dialog types,
 * telling dialogs apart by the unique identifier each was created with: 0 interval list, 1 antenna
 * dialog, 2 mask angle input, 3 PDOP input.
 */
public class SettingPageStaticCollectActivity extends CustomActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener, SelectInputTemplateDialog.onCustomDialogInputListener, SettingPagAntennaHighDialog.onAntennaHighListener{

    /**
     * Kept as a field because both the switch's change listener and the auto-record result handler
     * must set its checked state after creation.
     */
    private UISwitch mAutoRecordSwitch;
    // [0]: antenna method command status, [1]: antenna height command status
    private int[] mAntennaMethodHighStatus = new int[2];

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_static_collect);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_static_collect_title);

		// InitUI must follow setContentView because every findViewById lookup depends on the
		// inflated layout.
		InitUI();
        InitData();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the custom slide animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Saving the pending antenna status lets a reply that arrives after recreation still be
        // matched against its partner reply.
        outBundle.putIntArray("AntennaMethodHighStatus", mAntennaMethodHighStatus);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the whole array with the saved copy rather than filling the existing one.
        mAntennaMethodHighStatus = savedInstanceState.getIntArray("AntennaMethodHighStatus");
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
			// The action bar's up arrow closes the screen, and the item is still passed to the
			// base class.
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(menu);
	}

	private void InitData() {
	}

    /**
     * Fills every value from the settings DeviceParManage currently holds, without sending
     * anything to the device; each view is null-checked so a layout lacking one of them is
     * skipped.
     */
    private void UpdateUI() {
        TextView intervalTextView = (TextView)findViewById(R.id.textViewStaticCollectIntervalContent);
        if(intervalTextView != null) {
            intervalTextView.setText(GetStaticCollectIntervalString());
        }
        TextView antennaHighTextView = (TextView)findViewById(R.id.textViewStaticCollectAntennaHighContent);
        if(antennaHighTextView != null) {
            antennaHighTextView.setText(GetStaticCollectAntennaHighInfo());
        }

        TextView closingAngleTextView = (TextView)findViewById(R.id.textViewStaticCollectClosingAngleContent);
        if(closingAngleTextView != null) {
            closingAngleTextView.setText(String.valueOf(DeviceParManage.GetInstance().GetMaskAngle()));
        }
        TextView pdopTextView = (TextView)findViewById(R.id.textViewStaticCollectPdopContent);
        if(pdopTextView != null) {
            pdopTextView.setText(String.valueOf(DeviceParManage.GetInstance().GetStaticCollectPDOP()));
        }

        UISwitch uiSwitch = (UISwitch)findViewById(R.id.uISwitchAutoRecord);
        if(uiSwitch != null) {
            uiSwitch.setChecked(DeviceParManage.GetInstance().GetStaticCollectAutoRec(), false);
        }
    }

    /**
     * Shows exactly one of the two buttons: when collection is running, only disconnect is
     * visible, otherwise only connect. It also re-registers both buttons' click listeners on each
     * call.
     */
    private void UpdateUIDeviceConnectStatus(boolean connectStatus) {
        Button connectButton = (Button)findViewById(R.id.buttonStaticCollectConnect);
        Button disConnectButton = (Button)findViewById(R.id.buttonStaticCollectDisConnect);
        if(connectButton != null){
            connectButton.setOnClickListener(this);
        }
        if(disConnectButton != null){
            disConnectButton.setOnClickListener(this);
        }
        connectButton.setVisibility((connectStatus) ? View.INVISIBLE : View.VISIBLE);
        disConnectButton.setVisibility(!(connectStatus) ? View.INVISIBLE : View.VISIBLE);
    }

	/**
	 * Registers this activity for clicks on the four setting rows and the two buttons, wires the
	 * switch, then fills the values and button state once from DeviceParManage.
	 */
	private void InitUI() {
		View intervalView = findViewById(R.id.layoutStaticCollectInterval);
		if (intervalView != null) {
		    intervalView.setOnClickListener(this);
		}
        View antennaHighView = findViewById(R.id.layoutStaticCollectAntennaHigh);
        if (antennaHighView != null) {
            antennaHighView.setOnClickListener(this);
        }
        View closingAngleView = findViewById(R.id.layoutStaticCollectClosingAngle);
        if (closingAngleView != null) {
            closingAngleView.setOnClickListener(this);
        }
        View pdopView = findViewById(R.id.layoutStaticCollectPdop);
        if (pdopView != null) {
            pdopView.setOnClickListener(this);
        }

        Button connectButton = (Button)findViewById(R.id.buttonStaticCollectConnect);
        Button disConnectButton = (Button)findViewById(R.id.buttonStaticCollectDisConnect);
        if(connectButton != null){
            connectButton.setOnClickListener(this);
        }
        if(disConnectButton != null){
            connectButton.setOnClickListener(this);
        }

        mAutoRecordSwitch = (UISwitch)findViewById(R.id.uISwitchAutoRecord);
        if(mAutoRecordSwitch != null) {
            mAutoRecordSwitch.setOnChangedListener(new UISwitch.OnChangedListener() {
                
                @Override
                public void onChanged(boolean CheckState) {
                    // revert until the device confirms the change
                    mAutoRecordSwitch.setChecked(!CheckState,false);
                    // The loading dialog stays up until DeviceStaticCollectAutoRecEvent arrives,
                    // and that handler then sets the switch to the value the device reports.
                    ShowLoadingDialog(-1,-1L);
                    DeviceParManage.GetInstance().SetStaticCollectAutoRec(CheckState);
                }
            });
        }

        UpdateUI();
        UpdateUIDeviceConnectStatus(DeviceParManage.GetInstance().GetStaticCollectStart());
    }

    private ArrayList<String> GetStaticCollectIntervalSelectData() {
	    return DeviceParManage.GetInstance().GetRecordAviailableInterval();
    }

    private void SetStaticCollectIntervalData(double interval) {
	    DeviceParManage.GetInstance().SetStaticCollectInterval(interval);
    }

    private String GetStaticCollectIntervalString() {
        // Shows the stored value through plain string conversion, which can differ from the
        // fixed-precision text built for the selection list in onClick.
        return "" + DeviceParManage.GetInstance().GetStaticCollectInterval() ;
    }

    private String GetStaticCollectAntennaHighInfo() {
	    // Stays empty when the stored method index falls outside the string array, so an unknown
	    // method shows a blank entry.
	    String antennaHighInfo = new String();
	    int nIndex = DeviceParManage.GetInstance().GetAntennaMethod();
	    
	    String[] items = getResources().getStringArray(R.array.setting_antenna_high);
	    if(nIndex >= 0 && nIndex < items.length) {
	        // For example, index 1 with height 1.5 gives the second array entry followed by ",
	        // 1.500". The default locale decides the decimal separator.
	        antennaHighInfo = String.format("%s, %.3f", items[nIndex], DeviceParManage.GetInstance().GetAntennaHeight());
	    }
	    
        return antennaHighInfo;
    }

    private void SetStaticCollectAntennaHighInfo(int select, Double high) {
        DeviceParManage.GetInstance().SetAntennaMethodAndHeight(select, high);
    }

    private void SetStaticCollectClosingAngle(int angle){
        DeviceParManage.GetInstance().SetMaskAngle(angle);
    }

    private void SetStaticCollectPDOP(double value) {
        DeviceParManage.GetInstance().SetStaticCollectPDOP(value);
    }

    private void StartStaticCollect() {
        DeviceParManage.GetInstance().SetStaticCollectStart(true);
    }

    private void StopStaticCollect() {
        DeviceParManage.GetInstance().SetStaticCollectStart(false);
    }

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.layoutStaticCollectInterval) {
            double dInterval = DeviceParManage.GetInstance().GetStaticCollectInterval();
            // Formats the interval the way the list entries are expected to look so indexOf can
            // preselect one: 5.0 becomes "5", 0.2 becomes "0.2", 0.05 stays "0.05".
            String strInterval = String.format(Locale.ENGLISH, "%.2f", dInterval);
            if(dInterval >= 1) {
                strInterval = String.format(Locale.ENGLISH, "%.0f", dInterval);
            }else if(dInterval >= 0.1) {
                strInterval = String.format(Locale.ENGLISH, "%.1f", dInterval);
            }

            ArrayList<String> listData = GetStaticCollectIntervalSelectData();
            // indexOf returns -1 when no entry matches the formatted value, and that -1 is passed
            // on as the initial selection.
            SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(getString(R.string.setting_rtk_static_collect_interval), listData, listData.indexOf(strInterval), 0);
            singleDialog.show(getSupportFragmentManager(), "SingleDialg");
		} else if(view.getId() == R.id.layoutStaticCollectAntennaHigh) {
		    SettingPagAntennaHighDialog dialog = SettingPagAntennaHighDialog.newInstance(getString(R.string.setting_rtk_static_collect_antenna_high), 1);
            dialog.show(getSupportFragmentManager(),"AntennaHighDialog");
		} else if(view.getId() == R.id.layoutStaticCollectClosingAngle) {
            SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.setting_rtk_static_collect_closing_angle), 2, InputType.TYPE_CLASS_NUMBER);
            inputDialog.show(getFragmentManager(), "InputDialog");
        } else if (view.getId() == R.id.layoutStaticCollectPdop) {
            SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.setting_rtk_static_collect_pdop), 3, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputDialog.show(getFragmentManager(), "InputDialog");
		}else if(view.getId() == R.id.buttonStaticCollectConnect) {
		    // If collection is already running, nothing is sent and only the buttons are brought
		    // in line. Otherwise the start command goes out and DeviceStaticCollectConnectEvent
		    // later closes the loading dialog.
		    if(DeviceParManage.GetInstance().GetStaticCollectStart()) {
                UpdateUIDeviceConnectStatus(true);
            }else {
                ShowLoadingDialog(-1,-1L);
                StartStaticCollect();
            }
		}else if(view.getId() == R.id.buttonStaticCollectDisConnect) {
		    // Mirror of the connect case. The stop command is sent only when DeviceParManage
		    // reports collection as running, and DeviceStaticCollectDisconnectEvent reports the
		    // result.
		    if(!DeviceParManage.GetInstance().GetStaticCollectStart()) {
		        UpdateUIDeviceConnectStatus(false);
		    }else {
                ShowLoadingDialog(-1,-1L);
                StopStaticCollect();
            }
        }
	}

    @Override
    public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> arrDialogData) {
        // Only the interval list uses identifier 0. An entry that does not parse as a number
        // returns before the loading dialog opens, so no command is sent. selectIndex must lie
        // inside arrDialogData.
        if (uniqueIdentifier == 0) {
            double interval;
            try {
                interval = Double.valueOf(arrDialogData.get(selectIndex));
            } catch (NumberFormatException e) {
                return;
            }
            ShowLoadingDialog(-1,-1L);
            SetStaticCollectIntervalData(interval);
        }
    }

	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier, String dialogData) {
        // The mask angle must parse as an integer. A non-numeric entry is dropped silently, and no
        // range is checked here before sending.
        if(uniqueIdentifier == 2) {
            int parVal;
            try {
                parVal = Integer.parseInt(dialogData);
            } catch (NumberFormatException e) {
                return;
            }

            ShowLoadingDialog(-1,-1L);
            SetStaticCollectClosingAngle(parVal);
        }
        if(uniqueIdentifier == 3) {
            double parVal;
            try {
                parVal = Double.parseDouble(dialogData);
            } catch (NumberFormatException e) {
                return;
            }

            // PDOP must lie in (0, 99]: 0 and 99.5 show the out-of-range tip without sending
            // anything, while 99 and 2.5 are sent.
            if(parVal <= 99.0 && parVal > 0) {
                ShowLoadingDialog(-1,-1L);
                SetStaticCollectPDOP(parVal);
            } else {
                ShowTipsInfo(getString(R.string.ValueOverrange));
            }
        }
	}

    @Override
    public void onAntennaHighListener(int uniqueIdentifier, String sOutDouble, int nSelect) {
        // The method label picked below is not passed on; only nSelect and the parsed height reach
        // DeviceParManage.
        String sValue = new String();
        if (uniqueIdentifier == 1) {
            if (nSelect == 0) {
                sValue = getString(R.string.setting_rtk_static_collect_antenna_high_0);
            } else if (nSelect == 1) {
                sValue = getString(R.string.setting_rtk_static_collect_antenna_high_1);
            } else if (nSelect == 2) {
                sValue = getString(R.string.setting_rtk_static_collect_antenna_high_2);
            }
        }

        double high;
        try {
            // A height that does not parse returns before the status slots or loading dialog
            // change, so nothing is left waiting.
            high = Double.parseDouble(sOutDouble);
        } catch (NumberFormatException e) {
            return;
        }

        // Both slots start at command_wait so whichever antenna reply arrives first sees the other
        // still pending and leaves the loading dialog open.
        mAntennaMethodHighStatus[0] = ControlDataSourceGlobalUtil.command_wait;
        mAntennaMethodHighStatus[1] = ControlDataSourceGlobalUtil.command_wait;
        ShowLoadingDialog(-1,-1L);
        SetStaticCollectAntennaHighInfo(nSelect, high);
    }

    public void onEventMainThread(StaticCollectEvent.DeviceCollectIntervalEvent obj) {
        if(obj != null) {
            // The dialog closes and a tip shows on every reply, but the displayed interval is
            // refreshed only on success.
            HideLoadingDialog();
            if(obj.getStatus()) {
                setControlTxt(R.id.textViewStaticCollectIntervalContent,GetStaticCollectIntervalString());
            }
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    public void onEventMainThread(StaticCollectEvent.DeviceAntennaMethodEvent obj) {
        if(obj != null) {
            // Trace: if the method reply succeeds while the height slot is command_wait, nothing
            // is shown yet. When the height reply then succeeds, it sees slot 0 as command_success
            // and shows success. If instead this reply fails first, the later height reply sees
            // command_failed and shows failure.
            if(obj.getStatus()) {
                if(mAntennaMethodHighStatus[1] == ControlDataSourceGlobalUtil.command_success || mAntennaMethodHighStatus[1] == ControlDataSourceGlobalUtil.command_none) {
                    HideLoadingDialog();
                    ShowTipsInfo(R.string.ParamSetSuccess);
                }else if(mAntennaMethodHighStatus[1] == ControlDataSourceGlobalUtil.command_failed){
                    HideLoadingDialog();
                    ShowTipsInfo(R.string.ParamSetFail);
                }
            }else {
                // A failure is reported at once only when the height reply is no longer pending;
                // otherwise the height handler reports it when it arrives.
                if (mAntennaMethodHighStatus[1] != ControlDataSourceGlobalUtil.command_wait) {
                    HideLoadingDialog();
                    ShowTipsInfo(R.string.ParamSetFail);
                }
            }
            // Recorded after the checks above so they compare against the other slot only, never
            // this reply's own outcome.
            mAntennaMethodHighStatus[0] = (obj.getStatus()) ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
            setControlTxt(R.id.textViewStaticCollectAntennaHighContent,GetStaticCollectAntennaHighInfo());
        }
    }

    /**
     * Same pairing logic as the method handler with the slots swapped: this reply reads slot 0 and
     * writes slot 1.
     */
    public void onEventMainThread(StaticCollectEvent.DeviceAntennaHeightEvent obj) {
        if(obj != null) {
            if(obj.getStatus()) {
                if(mAntennaMethodHighStatus[0] == ControlDataSourceGlobalUtil.command_success || mAntennaMethodHighStatus[0] == ControlDataSourceGlobalUtil.command_none) {
                    HideLoadingDialog();
                    ShowTipsInfo(R.string.ParamSetSuccess);
                }else if(mAntennaMethodHighStatus[0] == ControlDataSourceGlobalUtil.command_failed){
                    HideLoadingDialog();
                    ShowTipsInfo(R.string.ParamSetFail);
                }
            }else {
                if (mAntennaMethodHighStatus[0] != ControlDataSourceGlobalUtil.command_wait) {
                    HideLoadingDialog();
                    ShowTipsInfo(R.string.ParamSetFail);
                }
            }
            mAntennaMethodHighStatus[1] = (obj.getStatus()) ? ControlDataSourceGlobalUtil.command_success : ControlDataSourceGlobalUtil.command_failed;
            setControlTxt(R.id.textViewStaticCollectAntennaHighContent,GetStaticCollectAntennaHighInfo());
        }
    }

    public void onEventMainThread(StaticCollectEvent.DeviceMaskAngleEvent obj) {
        if(obj != null) {
            // Like the interval reply: the dialog always closes, and the shown angle is re-read
            // from DeviceParManage only on success.
            HideLoadingDialog();
            if(obj.getStatus()) {
                setControlTxt(R.id.textViewStaticCollectClosingAngleContent,String.valueOf(DeviceParManage.GetInstance().GetMaskAngle()));
            }
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    public void onEventMainThread(StaticCollectEvent.DevicePDOPEvent obj) {
        if(obj != null) {
            // The PDOP text is updated from the stored value only when the device accepted it.
            HideLoadingDialog();
            if(obj.getStatus()) {
                setControlTxt(R.id.textViewStaticCollectPdopContent,String.valueOf(DeviceParManage.GetInstance().GetStaticCollectPDOP()));
            }
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    public void onEventMainThread(StaticCollectEvent.DeviceStaticCollectAutoRecEvent obj) {
        if(obj != null) {
            HideLoadingDialog();
            // On failure the switch keeps the reverted state set in its change listener, so it
            // still matches the device's last confirmed value.
            if(obj.getStatus()) {
                if(mAutoRecordSwitch != null) {
                    mAutoRecordSwitch.setChecked(obj.getAutoRec(), false);
                }
            }
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    public void onEventMainThread(StaticCollectEvent.DeviceStaticCollectConnectEvent obj){
        if(obj != null) {
            HideLoadingDialog();
            ShowTipsInfo(obj.getStatus() ? R.string.setting_rtk_static_station_connect_success : R.string.setting_rtk_static_station_connect_failed);

            // A successful start shows the disconnect button, and a failed one leaves connect
            // visible.
            UpdateUIDeviceConnectStatus(obj.getStatus());
        }
    }

    public void onEventMainThread(StaticCollectEvent.DeviceStaticCollectDisconnectEvent obj){
        if(obj != null) {
            HideLoadingDialog();
            ShowTipsInfo(obj.getStatus() ? R.string.setting_rtk_static_station_disconnect_success : R.string.setting_rtk_static_station_disconnect_failed);

            // Only a confirmed stop switches back to the connect button; after a failed stop the
            // disconnect button stays visible.
            if(obj.getStatus()){
                UpdateUIDeviceConnectStatus(false);
            }
        }
    }
}

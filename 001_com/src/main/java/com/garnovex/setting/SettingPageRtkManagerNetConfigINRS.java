/*
 * Shows and changes four UHF radio settings: channel, power, air baud rate and protocol. Each
 * setting is read from and written to the DeviceParManage singleton. InitUI fills the four text
 * fields with the current values and routes taps on the four rows to onClick. onClick opens a
 * SelectTemplateDialog with the option list, the index of the current value and an identifier from
 * 0 to 3. The dialog callback uses that identifier to show a loading dialog and call the matching
 * setter. The outcome arrives later through an onEventMainThread handler, which hides the loading
 * dialog, updates the field on success and shows a success or failure tip.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.NetConfigINRSEvent;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;
import java.util.List;

public class SettingPageRtkManagerNetConfigINRS extends CustomActivity
		implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener {

	/**
	 * Displayed values of the four settings. findViewById may return null if the layout lacks a
	 * view, so every write below checks for null first.
	 */
	private TextView mGalleryTextView = null;
	private TextView mPowerTextView = null;
	private TextView mAirBaudTextView = null;
	private TextView mDealTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_net_config_in_radiostation);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_net_inrs);

		InitUI();
		InitData();

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so this slide animation replaces the default exit
		// transition.
		this.overridePendingTransition(R.anim.push_left_n100_0,
				R.anim.push_left_0_100);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the action bar shows only the home arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow goes through finish() so the custom exit animation also plays here.
			finish();

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void InitData() {
		
	}
	
	private void InitUI() {
		View v = findViewById(R.id.layoutSettingRtkNetConfigINRSGallery);
		if (v != null) {
			v.setOnClickListener(this);
		}

		v = findViewById(R.id.layoutSettingRtkNetConfigINRSPower);
		if (v != null) {
			v.setOnClickListener(this);
		}
		
		v = findViewById(R.id.layoutSettingRtkNetConfigINRSAirBaud);
		if (v != null) {
			v.setOnClickListener(this);
		}
		
		v = findViewById(R.id.layoutSettingRtkNetConfigINRSDeal);
		if (v != null) {
			v.setOnClickListener(this);
		}

		mGalleryTextView = (TextView) findViewById(R.id.editTextSettingRtkNetConfigINRSGalleryContent);
		mPowerTextView = (TextView) findViewById(R.id.editTextSettingRtkNetConfigINRSPowerContent);
		mAirBaudTextView = (TextView) findViewById(R.id.editTextSettingRtkNetConfigINRSAirBaudContent);
		mDealTextView = (TextView) findViewById(R.id.editTextSettingRtkNetConfigINRSDealContent);
		
		// Initial texts come straight from DeviceParManage; later changes come from the event
		// handlers.
		if (mGalleryTextView != null) {
			mGalleryTextView
					.setText(GetNetConfigINRSGallarySelectString());

		}
		
		if (mPowerTextView != null) {
			mPowerTextView
					.setText(GetNetConfigINRSPowerSelectString());

		}
		
		if (mAirBaudTextView != null) {
			mAirBaudTextView
					.setText(GetNetConfigINRSAirBaudSelectString());

		}
		
		if (mDealTextView != null) {
			mDealTextView
					.setText(GetNetConfigINRSDealSelectString());

		}
	}
	
	@Override
	public void onClick(View v) {
		// The last argument to newInstance (0 to 3) comes back as uniqueIdentifier in
		// onCustomDialogSingleSelectedListener, so these numbers must match the branches there.
		// The third argument preselects an entry: indexOf gives -1 when the current value is not
		// in the list, for example channel "9" when only 8 channels exist.
		if (v.getId() == R.id.layoutSettingRtkNetConfigINRSGallery) {
			ArrayList<String> listdata = GetNetConfigINRSGallaryList();
			SelectTemplateDialog selectDialog = SelectTemplateDialog
					.newInstance(
							getString(R.string.setting_rtk_net_config_inrs_gallery),
							listdata, listdata.indexOf(GetNetConfigINRSGallarySelectString()),
							0);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		} else if (v.getId() == R.id.layoutSettingRtkNetConfigINRSPower) {
			ArrayList<String> listdata = GetNetConfigINRSPowerList();
			SelectTemplateDialog selectDialog = SelectTemplateDialog
					.newInstance(
							getString(R.string.setting_rtk_net_config_inrs_power),
							listdata, listdata.indexOf(GetNetConfigINRSPowerSelectString()),
							1);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		}else if (v.getId() == R.id.layoutSettingRtkNetConfigINRSAirBaud) {
			ArrayList<String> listdata = GetNetConfigAirBaudList();
			SelectTemplateDialog selectDialog = SelectTemplateDialog
					.newInstance(
							getString(R.string.setting_rtk_net_config_inrs_air_baud),
							listdata, listdata.indexOf(GetNetConfigINRSAirBaudSelectString()),
							2);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		}else if (v.getId() == R.id.layoutSettingRtkNetConfigINRSDeal) {
			ArrayList<String> listdata = GetNetConfigDealList();
			SelectTemplateDialog selectDialog = SelectTemplateDialog
					.newInstance(
							getString(R.string.setting_rtk_net_config_inrs_deal),
							listdata, listdata.indexOf(GetNetConfigINRSDealSelectString()),
							3);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
								
		}
	}
	
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		if (uniqueIdentifier == 0) {
			// The loading dialog opened here is closed only by the matching onEventMainThread
			// handler. data.get(selectIndex) assumes the index lies inside the list the dialog was
			// given.
			ShowLoadingDialog(-1, -1);
			SetNetConfigINRSGallarySelectIndex(selectIndex, data.get(selectIndex));
		} else if (uniqueIdentifier == 1) {
			ShowLoadingDialog(-1, -1);
			SetNetConfigINRSPowerSelectIndex(selectIndex,  data.get(selectIndex));
		} else if (uniqueIdentifier == 2) {
			ShowLoadingDialog(-1, -1);
			SetNetConfigINRSAirBaudSelectIndex(selectIndex,  data.get(selectIndex));
		} else if (uniqueIdentifier == 3) {
			ShowLoadingDialog(-1, -1);
			SetNetConfigINRSDealSelectIndex(selectIndex,  data.get(selectIndex));
		}
	}

	/**
	 * Channels are numbered from 1 to GetUhfChannelNum, so list position i holds channel i+1. With
	 * zero channels the list is empty.
	 */
	private  ArrayList<String> GetNetConfigINRSGallaryList(){
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= DeviceParManage.GetInstance().GetUhfChannelNum(); i++)
			list.add(i + "");
		return list;
	}
	
	private String GetNetConfigINRSGallarySelectString() {
		return String.valueOf(DeviceParManage.GetInstance().GetUhfCurChannel());
	}

	private void SetNetConfigINRSGallarySelectIndex(int index,
			String strValue) {
		// Converts the list position back to a channel number, e.g. index 0 becomes channel 1.
		// strValue is not used.
		DeviceParManage.GetInstance().SetUhfCurChannel(index+1);
	}
	
	private ArrayList<String> GetNetConfigINRSPowerList(){
		ArrayList<String> list = new ArrayList<String>();
		// Power choices are fixed strings. GetUhfPower's value is matched by exact text in
		// onClick, so any other spelling preselects nothing.
		list.add("LOW"); 
		list.add("HIGH");
		return list;
	}
	
	private String GetNetConfigINRSPowerSelectString() {
		return DeviceParManage.GetInstance().GetUhfPower();
	}
	
	private void SetNetConfigINRSPowerSelectIndex(int index,
			String strValue) {
		DeviceParManage.GetInstance().SetUhfPower(strValue);
	}
	
	private ArrayList<String> GetNetConfigAirBaudList(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("9600"); 
		list.add("19200");
		return list;
	}
	
	private String GetNetConfigINRSAirBaudSelectString() {
		return String.valueOf(DeviceParManage.GetInstance().GetUhfBaudrateAir());
	}
	
	private void SetNetConfigINRSAirBaudSelectIndex(int index,
			String strValue) {
		// The parsed string is always "9600" or "19200", the only entries GetNetConfigAirBaudList
		// offers.
		DeviceParManage.GetInstance().SetUhfBaudrateAir(Integer.valueOf(strValue));
	}
	
	private ArrayList<String> GetNetConfigDealList(){
		ArrayList<String> list = new ArrayList<String>();
		// Copied entry by entry into an ArrayList because SelectTemplateDialog.newInstance is
		// passed ArrayList instances here.
		List<String> temList = DeviceParManage.GetInstance().GetUhfAviailableProtocol();
		for (int i = 0; i < temList.size(); i++)
			list.add(temList.get(i));
		return list;
	}
	
	private String GetNetConfigINRSDealSelectString() {
		return DeviceParManage.GetInstance().GetUhfCurProtocol();
	}
	
	private void SetNetConfigINRSDealSelectIndex(int index,
			String strValue) {
		DeviceParManage.GetInstance().SetUhfCurProtocol(strValue);
	}
	
    /**
     * Each handler hides the loading dialog whether the change succeeded or not. It updates the
     * field only on success, and then shows the value the event reports rather than the one chosen
     * in the dialog.
     */
    public void onEventMainThread(NetConfigINRSEvent.DeviceCurChannelsEvent event) {
        if(event!=null) {
        	HideLoadingDialog();
        	if(event.getStatus()){
        	    if(mGalleryTextView!=null){                    
                    mGalleryTextView.setText(String.valueOf(event.getCurHannels()));
        	    }
        	}
        	ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }
    
	public void onEventMainThread(NetConfigINRSEvent.DevicePowerEvent event) {
		if (event != null) {
			HideLoadingDialog();
			if (event.getStatus()) {
				if (mPowerTextView != null) {
					mPowerTextView.setText(event.getPower());
				}
			}			
			ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess
					: R.string.ParamSetFail);
		}
	}
	
	public void onEventMainThread(NetConfigINRSEvent.DeviceAirBaudEvent event) {
        if(event!=null) {
        	HideLoadingDialog();
        	if(event.getStatus()){
        	    if(mAirBaudTextView!=null){                    
        	    	mAirBaudTextView.setText(String.valueOf(event.getAirBaud()));
        	    }
        	}
        	ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }
	
	public void onEventMainThread(NetConfigINRSEvent.DeviceCurProtocolEvent event) {
        if(event!=null) {
        	HideLoadingDialog();
        	if(event.getStatus()){
        	    if(mDealTextView!=null){                    
                    mDealTextView.setText(event.getCurProtocol());
        	    }
        	}
        	ShowTipsInfo(event.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

}

/*
 * Lists network devices the user can pick and returns the chosen entry to the caller. The list is
 * filled from TopDeviceManage's available devices at start, after a manual address is added, and
 * when a search times out. Tapping the search row clears the list, calls
 * TCPSocketTopIO.StartFinding, disables the row, animates the loading image and arms a 3000 ms
 * timer. Scan events append each reported device as it arrives, and mIsSearchingWifi blocks a
 * second search until the timeout handler clears it.
 */
package com.garnovex.southgnssserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectIpAndPortDialog;
import com.garnovex.glue.NetConfigWifiEvent;
import com.garnovex.topdevice.TCPSocketTopIO;
import com.garnovex.topdevice.TopDeviceManage;

public class WifiSearchConnectActivity extends CustomActivity implements View.OnClickListener, SelectIpAndPortDialog.onIpAndPortListener, AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	
	private Animation animation;
	private ImageView mLoadingWifiImageView;
	/**
	 * True from a search click until OnLoadingDialogTimeOut runs; it guards onClick against
	 * overlapping searches and is saved across recreation.
	 */
	private boolean mIsSearchingWifi;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsShowParamSetTimeOutTip  =  false;
        
        setContentView(R.layout.layout_wifi_search_connect);  
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wifi_title);
        
        InitData();
        // InitUI creates mAdapter, and until it runs, updateAdapterList and the scan event handler
        // skip their work because mAdapter is null.
        InitUI();
    }
	
	 protected void onSaveInstanceState(Bundle outBundle) {
	        super.onSaveInstanceState(outBundle);
	        outBundle.putBoolean("SearchIngWifi", mIsSearchingWifi);
	 }
	
	 @Override
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 super.onRestoreInstanceState(savedInstanceState);
		 mIsSearchingWifi = savedInstanceState.getBoolean("SearchIngWifi");
		 // The saved flag is replaced by whether the timer is still running, so after recreation
		 // the row and animation match the timer's state rather than the saved value.
		 mIsSearchingWifi = getTimer().timerIsRunning();
		 updateIU(mIsSearchingWifi);
	 }
	 
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	     case android.R.id.home:
	    	 finish();
	 		 break;
	     case R.id.itemWifiAdd : {
	    		onWifiAdd(); 
	    	}
	 		break;
	     case R.id.itemWifiSystemSetting : {
	    		onSystemWifiSetting(); 
	    	}
	 		break;
	     default:
	    	break;
		 }
		 return super.onOptionsItemSelected(item);
	 }
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 getSupportMenuInflater().inflate(R.menu.wifi_menu, menu);
		 return true;
	 }
	 
	 private void InitData() {
	 }
	 
	private void InitUI() {
		mListView = (ListView) findViewById(R.id.listViewWifi);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Filled before being attached, so the first layout already shows devices known to
		// TopDeviceManage.
		updateAdapterList();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		animation = AnimationUtils.loadAnimation (this, R.anim.loading_animation);	
		mLoadingWifiImageView = (ImageView) findViewById(R.id.imageViewLoadingWifi);
		
		View searchWifi = findViewById(R.id.layoutSearchWifi);
		if( searchWifi != null ) {
			searchWifi.setOnClickListener(this);
		}
		
	}
	
	private void updateAdapterList() {
		if( mAdapter != null) {
			mAdapter.clear();
			// The list is rebuilt from the manager on each call, so entries streamed in by scan
			// events are replaced by the manager's current set; an empty array leaves the list
			// empty.
			String[] wifiList = TopDeviceManage.GetInstance(null, null).GetAvailableDevices();
			 for (int i =0; i < wifiList.length; i ++) {
				mAdapter.add(wifiList[i]);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void onWifiAdd() {
		// The entered address comes back through onIpAndPortListener.
		SelectIpAndPortDialog dialog = SelectIpAndPortDialog.newInstance("", 5);
		dialog.show(getSupportFragmentManager(), "IpDialog");
	}
	
	private void onSystemWifiSetting() {
		Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(wifiSettings);
	}
	
	private void updateIU(boolean isSearching) {
		View searchWifi = findViewById(R.id.layoutSearchWifi);
		if( searchWifi != null ) {
			searchWifi.setEnabled(!isSearching);
		}
		
		if(mLoadingWifiImageView != null) {
			// Passing null removes the animation, so the loading image stops when searching ends.
			mLoadingWifiImageView.setAnimation( isSearching ? animation : null);
		}
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.layoutSearchWifi) {
			// A click during a running search is ignored; the timeout handler is what clears the
			// flag again.
			if( !mIsSearchingWifi) {
				startSearchWifi();
				updateIU(true);
				getTimer().setTimerOut(3000);
				mIsSearchingWifi  = true;
			}
		}
	}
	
	private void startSearchWifi() {
		 if(  mAdapter != null ) {
			 // Existing entries are cleared first, so only devices reported by this search appear
			 // until the timeout reloads the full list.
			 mAdapter.clear();
			 mAdapter.notifyDataSetChanged();
			 TCPSocketTopIO.StartFinding();
		 }
	}
	
	@Override
	public void OnLoadingDialogTimeOut() {
		updateIU(false);
		updateAdapterList();
		mIsSearchingWifi = false;
	}

	@Override
	public void onIpAndPortListener(int uniqueIdentifier, String ip, int port) {
		boolean bAdd = TCPSocketTopIO.AddNetworkDevice(String.format("%s:%d", ip, port));
		if( !bAdd) {
			ShowTipsInfo(R.string.IpOrPortFormateIsUnValid);
		} else {
			updateAdapterList();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View item, int position, long arg3) {
		if( mAdapter != null) {
			// The caller receives both the displayed text and its row index, which follows the
			// adapter's order at the moment of the click.
			String clickItemString =  mAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra(ControlDataSourceGlobalUtil.main_select_wifi_item, clickItemString);
			intent.putExtra(ControlDataSourceGlobalUtil.main_select_wifi_item_index, position);
			setResult(Activity.RESULT_OK,intent); 
			finish();
		}
	}
	 /**NetConfigWifiEvent&DeviceScanDeviceEvent响应函数**/
    public void onEventMainThread(NetConfigWifiEvent.DeviceScanDeviceEvent obj) {
    	if( obj != null && obj.getStatus()) {
    		 if(  mAdapter != null ) {
    			 mAdapter.add(obj.getDevice());
    			 mAdapter.notifyDataSetChanged();
    		 }
    	}
    }
}

/*
 * Shows a live table of the satellites that the location provider picked by TopDeviceManage
 * reports. InitData registers a location listener and, for the standard GPS provider before
 * Android 12, a GpsStatus listener. Either callback clears and refills the shared mgpsSatsList,
 * sorts it by PRN with MyComparator, turns each satellite into display strings in
 * mSateItemsDataArray, and then notifies the adapter. SatelliteItemAdapter reads
 * mSateItemsDataArray directly for each ListView row. The listeners are registered without a
 * Looper, so callbacks reach the main thread only after onCreate has returned and InitUI has built
 * the adapter.
 */
package com.garnovex.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.gnssparse.GnssSateInfo;
import com.garnovex.gnssparse.GnssSateStatus;
import com.garnovex.gnssparse.GnssSateSysType;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.TopDeviceManage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SettingPageGnssInfoSatelliteListActivity extends CustomActivity implements View.OnClickListener {

		/**
		 * Set in InitData. Both onDestroy and the GpsStatus callback use it, so it must be
		 * assigned before either runs.
		 */
		LocationManager mLocationManager;
		/**
		 * Display rows for the adapter. Each rebuild clears and refills this same list object, so
		 * the adapter's reference never goes stale.
		 */
		private ArrayList<SatelliteItemData> mSateItemsDataArray = new ArrayList<SatelliteItemData>();
		/**
		 * Working list shared by both callbacks. It is created by whichever callback runs first
		 * and is emptied at the start of every rebuild.
		 */
		private List<GnssSateInfo> mgpsSatsList = null;

		private SatelliteItemAdapter mSatelliteItemAdapter = null;
		
		private boolean mbResolution = false;
		
		/**
		 * The action bar's up arrow, enabled here, is handled in onOptionsItemSelected. InitData
		 * runs before InitUI, but callbacks cannot arrive until this method returns.
		 */
		@TargetApi(13)
		@Override
		protected void onCreate(Bundle savedInstanceState){
				super.onCreate(savedInstanceState);
				
				
				setContentView(R.layout.layout_setting_gnss_info_satellite_list);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setTitle(R.string.setting_rtk_gnss_info_title);
				
				InitData();
				InitUI();
		}
		
		@Override
		protected void onDestroy() {
			mLocationManager.removeUpdates(mLocationListener);
			// Uses the same version check as InitData, so the deprecated GpsStatus API is only
			// called where it could have been registered.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				mLocationManager.removeGpsStatusListener(mStatusChanged);
			}
			super.onDestroy();
		}
		
		@Override
		public void finish() {
			super.finish();
			// Called after super.finish() so that this slide transition replaces the default exit
			// animation.
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			// The up arrow closes the page, which also applies the slide animation from finish().
			case android.R.id.home:
				finish();
				break;
			default:
				break;
			}
			return super.onOptionsItemSelected(item);
		}
		
		private void InitData()
		{
			// 获取位置管理服务
			mLocationManager   = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
			// If the provider name is null or the provider is disabled, no listener is registered
			// and the list stays empty for the life of the page.
			String  strProviderName = TopDeviceManage.GetInstance(null, null).GetLocationProviderName();
	        if(strProviderName != null && mLocationManager.isProviderEnabled(strProviderName)) 
	        {
					// The zero minimum time and distance keep updates coming as often as the
					// provider sends them. The listener's onStatusChanged fills the list, with the
					// status that each fix carries.
					mLocationManager.requestLocationUpdates(strProviderName, 0, 0, mLocationListener);
	        	// Platform satellite status is only requested for the standard GPS provider, and
	        	// only before Android 12, which has none for apps that target it. Other providers
	        	// report satellites through event 111 instead.
	        	if(strProviderName.compareToIgnoreCase(LocationManager.GPS_PROVIDER) == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
	        	{
	        		mLocationManager.addGpsStatusListener(mStatusChanged);
	        	}
	        } 
		} 
		
		/**
		 * The adapter is built from the ListView's own context. If the view is not found, no
		 * adapter is created.
		 */
		private void InitUI()
		{
				ListView satelliteListView = (ListView) findViewById(R.id.listViewSatelliteList);
				if (satelliteListView != null) {
						mSatelliteItemAdapter = new SatelliteItemAdapter(satelliteListView.getContext());
						satelliteListView.setAdapter(mSatelliteItemAdapter);
				}
		}
		
	public void onClick(View v) {
	}
		
	/**
	 * Holds the text for one row. Every field starts as an empty string, so any field a rebuild
	 * does not set shows blank.
	 */
	public class SatelliteItemData
	{
		public  SatelliteItemData()
		{

		};
		public String mSatelliteNum = new String();
		public String mSatelliteSnrl = new String();
		public String mSatelliteElevatingAngle = new String();
		public String mSatelliteAzimuthalAngle = new String();
		public String mSatelliteStatus = new String();
		
	}
		
	/**
	 * Reads the outer mSateItemsDataArray at each call, so the row count follows that list's
	 * current size.
	 */
	private class SatelliteItemAdapter extends BaseAdapter
	{
			public SatelliteItemAdapter(Context context)
			{
					mContext = context;
					mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
					return mSateItemsDataArray.size();
			}

			@Override
			public Object getItem(int position) {
					// Returns the position rather than the row data. getView looks up
					// mSateItemsDataArray itself.
					return position;
			}

			@Override
			public long getItemId(int position) {
					return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
					// Recycled rows are reused. Every TextView found is overwritten, so no text
					// from an earlier position remains.
					if (convertView == null) {
							convertView = mLayoutInflater.inflate(R.layout.layout_setting_gnss_info_satellite_list_item,null);
					}
					
					TextView  satelliteNum = (TextView) convertView.findViewById(R.id.TextViewSateNum);
					if (satelliteNum != null) {
							satelliteNum.setText(mSateItemsDataArray.get(position).mSatelliteNum);
					}
					
					TextView  satelliteSnrl = (TextView) convertView.findViewById(R.id.textViewSnrl);
					if (satelliteSnrl != null) {
						satelliteSnrl.setText(mSateItemsDataArray.get(position).mSatelliteSnrl);
					}
					
					TextView  satelliteElevationAngle = (TextView) convertView.findViewById(R.id.textViewElevatingAngle);
					if (satelliteElevationAngle != null) {
						satelliteElevationAngle.setText(mSateItemsDataArray.get(position).mSatelliteElevatingAngle);
					}

					TextView  satelliteAzimuthalAngle = (TextView) convertView.findViewById(R.id.textViewAzimuthalAngle);
					if (satelliteAzimuthalAngle != null) {
						satelliteAzimuthalAngle.setText(mSateItemsDataArray.get(position).mSatelliteAzimuthalAngle);
					}
					
					TextView  satelliteStatue = (TextView) convertView.findViewById(R.id.textViewStatus);
					if (satelliteStatue != null) {
						satelliteStatue.setText(mSateItemsDataArray.get(position).mSatelliteStatus);
					}
					

					return convertView;
			}
			private Context mContext = null;
			private LayoutInflater mLayoutInflater = null;
	}

	/**
	 * Orders satellites by ascending PRN. For example, PRNs 12, 3, 7 sort to 3, 7, 12.
	 * Collections.sort is stable, so equal PRNs from different systems keep their arrival order.
	 */
	public class MyComparator implements Comparator<GnssSateInfo>
	{   
	           
	     public int compare(GnssSateInfo s1, GnssSateInfo s2)   
	     {  
				if(s1.getPrn() > s2.getPrn())
				{
					return 1;
				}
				else if(s1.getPrn() < s2.getPrn())
				{
					return -1;
				}
				else 
				{
					return 0;
				}
	     }  
	}
	
	/**
	 * Rebuilds the list from the platform GpsStatus on every event and ignores the event type.
	 * Rows built here show only the PRN, with no system letter, and a single SNR.
	 */
	GpsStatus.Listener  mStatusChanged = new GpsStatus.Listener()
	{
		@Override
		public void onGpsStatusChanged(int event)
		{
			GpsStatus statues= mLocationManager.getGpsStatus(null);
			Iterator<GpsSatellite> iterator=statues.getSatellites().iterator();
			if(mgpsSatsList == null)
			{
				mgpsSatsList = new ArrayList<GnssSateInfo>();
			}
			mgpsSatsList.clear();
			while (iterator.hasNext()) {
				GpsSatellite temSatellite = iterator.next();
				// Satellites with an SNR of 0.01 or less are skipped. For example, 0.0 is dropped
				// and 12.5 is kept.
				if(!(temSatellite.getSnr() <= 0.01))
				{
					GnssSateInfo temGnssSatellite = new GnssSateInfo();
					temGnssSatellite.setPrn(temSatellite.getPrn());
					temGnssSatellite.setAzimuth((int)(temSatellite.getAzimuth()));
					temGnssSatellite.setElevation((int)(temSatellite.getElevation()));
					temGnssSatellite.setSnr1(temSatellite.getSnr());
					// This API gives only one SNR per satellite, so the other two are set to zero.
					temGnssSatellite.setSnr2(0.0f);
					temGnssSatellite.setSnr3(0.0f);
					// An SNR of 25 or more is shown as locked and anything lower as enabled. For
					// example, 30.2 becomes RESOLVE and 18.0 becomes VISIBLE.
					if(temSatellite.getSnr() >= 25.0f)
					{
						temGnssSatellite.setStatus(GnssSateStatus.SATSTA_RESOLVE);
					}
					else
					{
						temGnssSatellite.setStatus(GnssSateStatus.SATSTA_VISIBLE);
					}
					// Every satellite from this path is given the SBAS type, whatever its PRN.
					temGnssSatellite.setType(GnssSateSysType.SATSYS_SBAS);
					mgpsSatsList.add(temGnssSatellite);
				}
			}
			
			Comparator comp = new MyComparator();  
	        Collections.sort(mgpsSatsList, comp); 
			
			// Cleared in place because the adapter holds this exact list.
			mSateItemsDataArray.clear();
			for(int i = 0; i < mgpsSatsList.size(); i++)
			{
				GnssSateInfo temGnssSatellite = mgpsSatsList.get(i);
				SatelliteItemData item = new SatelliteItemData();
				
				item.mSatelliteNum = String.valueOf(temGnssSatellite.getPrn());
				item.mSatelliteSnrl = String.valueOf(temGnssSatellite.getSnr1());
				item.mSatelliteElevatingAngle = String.valueOf(temGnssSatellite.getElevation());
				item.mSatelliteAzimuthalAngle = String.valueOf(temGnssSatellite.getAzimuth());
				if(GnssSateStatus.SATSTA_RESOLVE == temGnssSatellite.getStatus())
				{
					item.mSatelliteStatus = getResources().getString(R.string.setting_rtk_gnss_info_lock);
				}
				else
				{
					item.mSatelliteStatus = getResources().getString(R.string.setting_rtk_gnss_info_enable);
				}

				mSateItemsDataArray.add(item);
			}
			// Notified once, after the whole rebuild, so the ListView redraws a single time per
			// event.
			mSatelliteItemAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * onLocationChanged forwards to onStatusChanged with the fix event only when the location's
	 * extras carry the satellite-count key. Fixes without satellite data leave the list as it is.
	 */
	LocationListener mLocationListener = new LocationListener() 
    {  
	            @Override  
	            public void onLocationChanged(Location location) {
	            	if (location.getExtras() != null && location.getExtras().containsKey("GARNOVEXSatInView"))
	            		onStatusChanged(location.getProvider(), GarnoVexManager.GARNOVEX_EVENT_FIX, location.getExtras());
	            }  
	  
	            @Override  
	            public void onProviderDisabled(String arg0) {  }  
	  
	            @Override  
	            public void onProviderEnabled(String arg0) {  }  
	  
	            // Only the provider's fix event is handled. Its extras carry parallel arrays, one
	            // entry per satellite, which are turned into rows with a system letter and three
	            // SNRs.
	            @Override  
	            public void onStatusChanged(String arg0, int event, Bundle extra){
	            	// 111: satellite status event sent by the device's location provider
	            	if(event == GarnoVexManager.GARNOVEX_EVENT_FIX)
	            	{
	            		// The count defaults to 0 when the key is missing. A count of zero leaves
	            		// the list empty, and the adapter shows no rows.
	            		int  iSatInView = extra.getInt("GARNOVEXSatInView", 0);
	            		if(mgpsSatsList == null)
	            		{
	            			mgpsSatsList = new ArrayList<GnssSateInfo>();
	            		}
	            		mgpsSatsList.clear();
	            		if(iSatInView > 0)
	            		{
	            			// All the arrays are indexed 0 to iSatInView-1 in step with one
	            			// another, so each must hold at least iSatInView entries.
	            			int[] PrnList = extra.getIntArray("GARNOVEXPrnList");
		            		float[] AzimuthList = extra.getFloatArray("GARNOVEXAzimuthList");
		            		float[] ElevationList = extra.getFloatArray("GARNOVEXElevationList");
		            		// The three SNR arrays are read under their own key prefix, which
		            		// differs from the prefix of the other arrays.
		            		float[] Snr1List = extra.getFloatArray("SOUTHGNSSSnr1List");
		            		float[] Snr2List = extra.getFloatArray("SOUTHGNSSSnr2List");
		            		float[] Snr3List = extra.getFloatArray("SOUTHGNSSSnr3List");
		            		int[] StatusList = extra.getIntArray("GARNOVEXStatusList");
		            		int[] SateSysList = extra.getIntArray("GARNOVEXSateSysList");
		            		for(int i = 0; i < iSatInView; i++)
		            		{
		            			GnssSateInfo temSatellite = new GnssSateInfo();
		            			temSatellite.setPrn(PrnList[i]);
		            			temSatellite.setAzimuth((int)(AzimuthList[i]));
		            			temSatellite.setElevation((int)(ElevationList[i]));
		            			temSatellite.setSnr1(Snr1List[i]);
		            			temSatellite.setSnr2(Snr2List[i]);
		            			temSatellite.setSnr3(Snr3List[i]);
		            			// Status and system arrive as plain ints and are converted to
		            			// their enums with swigToEnum.
		            			temSatellite.setStatus(GnssSateStatus.swigToEnum(StatusList[i]));
		            			temSatellite.setType(GnssSateSysType.swigToEnum(SateSysList[i]));
		            			mgpsSatsList.add(temSatellite);
		            		}
	            		}
	            		
	            		Comparator comp = new MyComparator();  
	                    Collections.sort(mgpsSatsList, comp); 
	            		
	            		mSateItemsDataArray.clear();
	        			for(int i = 0; i < mgpsSatsList.size(); i++)
	        			{
	        				GnssSateInfo temGnssSatellite = mgpsSatsList.get(i);
	        				SatelliteItemData item = new SatelliteItemData();

	        				// The system decides the prefix letter: G, R, C, S, E or J, or none
	        				// for any other type. For example, a GLONASS satellite with PRN 5
	        				// becomes "R5".
	        				if(temGnssSatellite.getType() == GnssSateSysType.SATSYS_GPS)
	                		{
	        					item.mSatelliteNum = "G";
	                		}
	                		else if(temGnssSatellite.getType() == GnssSateSysType.SATSYS_GLONASS)
	                		{
	                			item.mSatelliteNum = "R";
	                		}
	                		else if(temGnssSatellite.getType() == GnssSateSysType.SATSYS_BD)
	                		{
	                			item.mSatelliteNum = "C";
	                		}
	                		else if(temGnssSatellite.getType() == GnssSateSysType.SATSYS_SBAS)
	                		{
	                			item.mSatelliteNum = "S";
	                		}
	                		else if(temGnssSatellite.getType() == GnssSateSysType.SATSYS_GALILEO)
	                		{
	                			item.mSatelliteNum = "E";
	                		}
	                		else if(temGnssSatellite.getType() == GnssSateSysType.SATSYS_QZSS)
	                		{
	                			item.mSatelliteNum = "J";
	                		} 
	                		else
	                		{
	                			item.mSatelliteNum = "";
	                		}
	        				
	        				item.mSatelliteNum += String.valueOf(temGnssSatellite.getPrn());
	        				item.mSatelliteSnrl = String.valueOf(temGnssSatellite.getSnr1());
	        				// All three SNRs are joined with slashes, for example "45.0/38.5/0.0".
	        				item.mSatelliteSnrl += "/" + String.valueOf(temGnssSatellite.getSnr2());
	        				item.mSatelliteSnrl += "/" + String.valueOf(temGnssSatellite.getSnr3());
	        				item.mSatelliteElevatingAngle = String.valueOf(temGnssSatellite.getElevation());
	        				item.mSatelliteAzimuthalAngle = String.valueOf(temGnssSatellite.getAzimuth());
	        				// Uses the same locked or enabled mapping as the GpsStatus path.
	        				if(GnssSateStatus.SATSTA_RESOLVE == temGnssSatellite.getStatus())
	        				{
	        					item.mSatelliteStatus = getResources().getString(R.string.setting_rtk_gnss_info_lock);
	        				}
	        				else
	        				{
	        					item.mSatelliteStatus = getResources().getString(R.string.setting_rtk_gnss_info_enable);
	        				}

	        				mSateItemsDataArray.add(item);
	        			}
	        			mSatelliteItemAdapter.notifyDataSetChanged();
	            	}
	            }  
	  
    };  
}

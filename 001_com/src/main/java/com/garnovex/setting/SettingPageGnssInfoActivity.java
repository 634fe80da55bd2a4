/*
 * Shows live GNSS receiver status on one screen: two satellite views, a status line summarising
 * locked satellites, and a three-page pager with rover position, reference station and extra
 * receiver text. onResume registers a LocationListener with the provider named by TopDeviceManage.
 * For the GPS provider below Android S it also adds a GpsStatus listener, and onPause removes
 * both. Satellite updates from either source are rebuilt into the shared mgpsSatsList, sorted by
 * PRN and pushed to both GnssSvrInfoView and GnssSatelliteInfoView. Each location update refills
 * the pager texts and then replays its extras through onStatusChanged; checkboxes filter satellite
 * systems on both views, and the menu and a popup open related screens.
 */
package com.garnovex.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.coordtransform.CCoordTransformGauss;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomTitleMenuMorePopWindow;
import com.garnovex.devicepar.CommonFunction;
import com.garnovex.gnssparse.GnssRefStationData;
import com.garnovex.gnssparse.GnssSateInfo;
import com.garnovex.gnssparse.GnssSateStatus;
import com.garnovex.gnssparse.GnssSateSysType;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.southgnssserver.GnssSatelliteInfoView;
import com.garnovex.southgnssserver.GnssSvrInfoView;
import com.garnovex.southgnssserver.R;
import com.garnovex.southgnssserver.StringManage;
import com.garnovex.topdevice.TopDeviceManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Most fields are view references bound once by InitUI and written later from location callbacks,
 * so InitUI must run in onCreate before onResume registers those callbacks.
 */
public class SettingPageGnssInfoActivity extends CustomActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Assigned in onResume and read in onPause and in the GpsStatus listener, so onPause relies on
     * onResume having run first.
     */
    LocationManager mLocationManager;
    TextView     mTextInfoState;
    TextView     mTextViewTime;
    TextView     mTextLoadingTips;
	GnssSatelliteInfoView mGnssSatelliteInfo = null;
    
	private LinkedList<View> mSatelliteMapListViews = null; 
	private ArrayList<SatelliteItemData> mSateItemsDataArray= new ArrayList<SatelliteItemData>();
	/**
	 * Shared by both satellite listeners: created on first use, cleared and refilled on every
	 * update, sorted by PRN, then handed to both satellite views.
	 */
	private List<GnssSateInfo> mgpsSatsList = null;
	/**
	 * A fresh popup is built each time the more item is chosen; OnTitleMoreWindowClickItem
	 * dismisses it after a choice.
	 */
	private CustomTitleMenuMorePopWindow mMorePopWindow = null;

    /**
     * Index of the pager page on screen (0 point, 1 base station, 2 other), kept in step by
     * onPageSelected.
     */
    private int   mnInfoStatePage = 0;
    ImageView  mImageViewPage0;
    ImageView  mImageViewPage1;
    ImageView  mImageViewPage2;
    
    TextView  mTextInfoViewGnssLon;
    TextView  mTextInfoViewGnssLat;
    TextView  mTextInfoViewGnssHigh;

    TextView  mTextInfoView21;
    TextView  mTextInfoView22;
    TextView  mTextInfoView23;

    TextView  mTextBaseInfoView11;
    TextView  mTextBaseInfoView12;
    TextView  mTextBaseInfoView13;
    TextView  mTextBaseInfoView21;
    TextView  mTextBaseInfoView22;
    TextView  mTextBaseInfoView23;

    TextView  mTextInfo31;
    TextView  mTextInfo32;
    TextView  mTextInfo33;
    TextView  mTextInfo34;
    TextView  mTextInfo35;
    TextView  mTextInfo36;
    
    GnssSvrInfoView mGnssSvrInfo = null;
    
    /**
     * Serves a fixed list of already inflated page views; the view itself is the page key, so no
     * page is ever recreated and the adapter saves no state.
     */
    public class SelfPagerAdapter extends PagerAdapter {

        public List<View> mListViews;
        public SelfPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;  
        }  
        
        /**
         * Only detaches the view; it stays in mListViews and instantiateItem re-adds the same
         * object when the user swipes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }
        
        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Inserts the page at child index 0 and returns that same view as the key, which
         * isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);  
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager has no adapter state to restore later.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }  
    
	//定义自己的比较类
	public class MyComparator implements Comparator<GnssSateInfo>{
		//重写这个compare即可
		@Override
		public int compare(GnssSateInfo s1, GnssSateInfo s2) {
                // Orders satellites by ascending PRN, with equal PRNs comparing as 0; PRNs 12, 3
                // and 40 sort to 3, 12, 40.
                if (s1.getPrn() > s2.getPrn()){
                    return 1;
                }else if(s1.getPrn() < s2.getPrn()){
                    return -1;
                }else {
                    return 0;
                }
		}
	}
	
    /**
     * Binds the status texts and both satellite views, wires the four system filters and builds
     * the three-page pager; it must run after setContentView because the lookups search the
     * activity layout.
     */
    private void InitUI() {
        mTextInfoState = (TextView) findViewById(R.id.textInfoState);
        mTextViewTime = (TextView) findViewById(R.id.textViewTime);
        mTextLoadingTips = (TextView) findViewById(R.id.textViewLoadingTips);
        mGnssSvrInfo = (GnssSvrInfoView)findViewById(R.id.GnssSvrInfoView);
        mGnssSatelliteInfo = (GnssSatelliteInfoView)findViewById(R.id.GnssSatelliteInfoView);
        {
            CheckBox temCheckBoxGnss = (CheckBox) findViewById(R.id.checkBoxGps);
            // setChecked runs before the listener is attached, so no callback fires for the
            // initial state; the views keep their own defaults until the user toggles a box.
            temCheckBoxGnss.setChecked(true);
            temCheckBoxGnss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each box sets the same system flag on both views, so the two displays
                        // always share one filter.
                        mGnssSvrInfo.setSateDisplayGps(isChecked);
                        mGnssSatelliteInfo.setSateDisplayGps(isChecked);
                }				
            });
        }

        {
            CheckBox temCheckBoxBd = (CheckBox) findViewById(R.id.checkBoxBd);
            temCheckBoxBd.setChecked(true);
            temCheckBoxBd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mGnssSvrInfo.setSateDisplayBd(isChecked);
                        mGnssSatelliteInfo.setSateDisplayBd(isChecked);
                }               
            });
        }
	    
        {
            CheckBox temCheckBoxGlanass = (CheckBox) findViewById(R.id.checkBoxGlanass);
            temCheckBoxGlanass.setChecked(true);
            temCheckBoxGlanass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mGnssSvrInfo.setSateDisplayGlonass(isChecked);
                        mGnssSatelliteInfo.setSateDisplayGlonass(isChecked);
                }
            });
        }
        
        {
            CheckBox temCheckBoxGalileo = (CheckBox) findViewById(R.id.checkBoxGalileo);
            temCheckBoxGalileo.setChecked(true);
            temCheckBoxGalileo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mGnssSvrInfo.setSateDisplayGalileo(isChecked);
                        mGnssSatelliteInfo.setSateDisplayGalileo(isChecked);
                }
            });
        }
        
        {
            // The pager may be absent from the chosen layout; then none of the page text fields
            // are bound.
            ViewPager page_satellite_map_viewerPager = 
                    (ViewPager)findViewById(R.id.viewPaperPointBaseStationInfo);
            if(page_satellite_map_viewerPager != null){
                mSatelliteMapListViews = new LinkedList<View>();
                LayoutInflater temLayoutInflater = getLayoutInflater();
                View page_point_info = temLayoutInflater.inflate(R.layout.layout_setting_gnss_info_point_detail, null);
                View page_base_station_info = temLayoutInflater.inflate(R.layout.layout_setting_gnss_info_base_station_detail, null);
                View page_other_info = temLayoutInflater.inflate(R.layout.layout_setting_gnss_info_other_detail, null);
                if(page_base_station_info != null && page_point_info != null){
                    // Insertion order fixes page positions: 0 point detail, 1 base station, 2
                    // other, matching the branches in onPageSelected.
                    mSatelliteMapListViews.add(page_point_info);
                    mSatelliteMapListViews.add(page_base_station_info);
                    mSatelliteMapListViews.add(page_other_info);
                }
                SelfPagerAdapter temPagerAdapter = new SelfPagerAdapter(mSatelliteMapListViews);
                page_satellite_map_viewerPager.setAdapter(temPagerAdapter);
                
                // Page fields are looked up inside each inflated page rather than the activity,
                // since the pages are not attached until the pager instantiates them.
                mTextInfoViewGnssLon = (TextView)page_point_info.findViewById(R.id.textInfoViewGnssLon);
                mTextInfoViewGnssLat = (TextView)page_point_info.findViewById(R.id.textInfoViewGnssLat);
                mTextInfoViewGnssHigh = (TextView)page_point_info.findViewById(R.id.textInfoViewGnssHigh);
                mTextInfoView21 = (TextView)page_point_info.findViewById(R.id.textInfoViewGnssHrms);
                mTextInfoView22 = (TextView)page_point_info.findViewById(R.id.textInfoViewGnssSpeed);
                mTextInfoView23 = (TextView)page_point_info.findViewById(R.id.textInfoViewGnssDirection);
                
                mTextBaseInfoView11 = (TextView)page_base_station_info.findViewById(R.id.textBaseInfoView11);
                mTextBaseInfoView12 = (TextView)page_base_station_info.findViewById(R.id.textBaseInfoView12);
                mTextBaseInfoView13 = (TextView)page_base_station_info.findViewById(R.id.textBaseInfoView13);
                mTextBaseInfoView21 = (TextView)page_base_station_info.findViewById(R.id.textBaseInfoView21);
                mTextBaseInfoView22 = (TextView)page_base_station_info.findViewById(R.id.textBaseInfoView22);
                mTextBaseInfoView23 = (TextView)page_base_station_info.findViewById(R.id.textBaseInfoView23);
                
                mTextInfo31 =  (TextView)page_other_info.findViewById(R.id.textInfo1);
                mTextInfo32 =  (TextView)page_other_info.findViewById(R.id.textInfo2);
                mTextInfo33 =  (TextView)page_other_info.findViewById(R.id.textInfo3);
                mTextInfo34 =  (TextView)page_other_info.findViewById(R.id.textInfo4);
                mTextInfo35 =  (TextView)page_other_info.findViewById(R.id.textInfo5);
                mTextInfo36 =  (TextView)page_other_info.findViewById(R.id.textInfo6);
                
                mImageViewPage0 = (ImageView)findViewById(R.id.imageViewPage_0);
                mImageViewPage1 = (ImageView)findViewById(R.id.imageViewPage_1);
                mImageViewPage2 = (ImageView)findViewById(R.id.imageViewPage_2);
                // The page listener is attached only after setCurrentItem(0), so the title and dot
                // states for page 0 are set by hand here, mirroring the position 0 branch.
                mnInfoStatePage = 0;
                mTextInfoState.setText(getResources().getString(R.string.setting_rtk_gnss_info_point_detail));
                page_satellite_map_viewerPager.setCurrentItem(0);
                
                if(mImageViewPage0 != null){
                    mImageViewPage0.setImageResource(R.drawable.shape_oval_selected);
                }
                if(mImageViewPage1 != null){
                    mImageViewPage1.setImageResource(R.drawable.shape_oval);
                }
                if(mImageViewPage2 != null){
                    mImageViewPage2.setImageResource(R.drawable.shape_oval);
                }
                
                page_satellite_map_viewerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    
                    // Each branch records the page, sets its title and marks one dot selected and
                    // the other two plain; a position outside 0 to 2 changes nothing.
                    public void onPageSelected(int position) {
                        if(0 == position){
                            mnInfoStatePage = 0;
                            mTextInfoState.setText(getResources().getString(R.string.setting_rtk_gnss_info_point_detail));
                            if(mImageViewPage0 != null){
                                mImageViewPage0.setImageResource(R.drawable.shape_oval_selected);
                            }
                            if(mImageViewPage1 != null){
                                mImageViewPage1.setImageResource(R.drawable.shape_oval);
                            }
                            if(mImageViewPage2 != null){
                                mImageViewPage2.setImageResource(R.drawable.shape_oval);
                            }
                        }else if(1 == position){
                            mnInfoStatePage = 1;
                            mTextInfoState.setText(getResources().getString(R.string.setting_rtk_gnss_info_base_station_detail));
                            if(mImageViewPage1 != null){
                                mImageViewPage1.setImageResource(R.drawable.shape_oval_selected);
                            }
                            if(mImageViewPage0 != null){
                                mImageViewPage0.setImageResource(R.drawable.shape_oval);
                            }
                            if(mImageViewPage2 != null){
                                mImageViewPage2.setImageResource(R.drawable.shape_oval);
                            }
                        }else if(2 == position){
                            mnInfoStatePage = 2;
                            mTextInfoState.setText(getResources().getString(R.string.setting_rtk_gnss_info_other_detail));
                            if(mImageViewPage2 != null){
                                mImageViewPage2.setImageResource(R.drawable.shape_oval_selected);
                            }
                            if(mImageViewPage0 != null){
                                mImageViewPage0.setImageResource(R.drawable.shape_oval);
                            }
                            if(mImageViewPage1 != null){
                                mImageViewPage1.setImageResource(R.drawable.shape_oval);
                            }
                        }
                    }
                    
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    
                    public void onPageScrollStateChanged(int arg0) {
                    }

                });
            }
        }
    }
    
	@TargetApi(13)
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Layout is picked by exact size: only 480 by 640 and 480 by 800 have their own layouts;
        // any other size, such as 480 by 854, uses the default.
        if(mnWidth==480 && mnHeight == 640) {
            setContentView(R.layout.layout_setting_gnss_info_satellite_map_640);
        }else if(mnWidth==480 && mnHeight == 800) {
                setContentView(R.layout.layout_setting_gnss_info_satellite_map_800);
        }else {            
            setContentView(R.layout.layout_setting_gnss_info_satellite_map);
        }
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_gnss_info_title);

		// When this extra is false or missing, onPause finishes the activity, so leaving the
		// screen closes it.
		mIsUpdateNotificationShow = getIntent().getBooleanExtra("IsNotificationUpdate", false);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// First GetInstance call, made with the context and location service; every later call in
		// this class passes nulls and runs after this one.
		TopDeviceManage.GetInstance(getApplicationContext(), locationManager);

		// InitUI needs the content view set above and must complete before onResume registers
		// listeners that write into its fields.
		InitUI();
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
	}

	@Override
	public void onResume() {
		// Requests every location update with no minimum time or distance, only when the provider
		// name is known and enabled; a provider disabled now stays unregistered until the next
		// resume.
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String strProviderName = TopDeviceManage.GetInstance(null, null).GetLocationProviderName();
		if (strProviderName != null && mLocationManager.isProviderEnabled(strProviderName)) {
			mLocationManager.requestLocationUpdates(strProviderName, 0, 0, mLocationListener);

			// The GpsStatus listener is added only for the GPS provider, compared ignoring case,
			// and below Android S; otherwise satellite lists come only from the status extras
			// handled in mLocationListener.
			if (strProviderName.compareToIgnoreCase(LocationManager.GPS_PROVIDER) == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				mLocationManager.addGpsStatusListener(mStatusChanged);
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Does not require the provider to still be enabled, so listeners added in onResume are
		// removed even if the provider was disabled in the meantime.
		String strProviderName = TopDeviceManage.GetInstance(null, null).GetLocationProviderName();
		// Removal repeats the name and SDK test used in onResume so each removal pairs with the
		// earlier registration.
		if (strProviderName != null) {
			mLocationManager.removeUpdates(mLocationListener);
			if (TopDeviceManage.GetInstance(null, null).GetLocationProviderName().compareToIgnoreCase(LocationManager.GPS_PROVIDER) == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				mLocationManager.removeGpsStatusListener(mStatusChanged);
			}
		}
		super.onPause();

		// Unless opened with IsNotificationUpdate set, the screen closes whenever it pauses, which
		// also plays the exit animation from finish.
		if (!mIsUpdateNotificationShow) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, from the home button or from onPause, plays this slide-out pair; the
		// screen openers below use the mirrored pair.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        // The 480 by 640 layout gets only the more menu, whose entries appear in the popup;
	        // other sizes inflate the full GNSS menu.
	        if(mnWidth == 480 && mnHeight == 640) {
	            getSupportMenuInflater().inflate(R.menu.main_menu_more, menu);
	        }else {               
	            getSupportMenuInflater().inflate(R.menu.gnss_menu, menu);
	        }

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Every case breaks to the superclass call at the end, so its return value is what the
		// framework receives for each item.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.itemGnssList:
			onGnssSatelliteList();
			break;

		case R.id.itemGnssData:
			onGnssData();
			break;
		case R.id.itemGnssDetail:
			intent = new Intent();
			intent.setClass(SettingPageGnssInfoActivity.this, SettingPageGnssInfoDetailActivity.class);
			startActivity(intent);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);			
			break;
        // A new popup replaces any earlier one; this activity is its dismiss listener, and
        // onDismiss does nothing.
        case R.id.menu_more:
            mMorePopWindow = new CustomTitleMenuMorePopWindow(SettingPageGnssInfoActivity.this);
            mMorePopWindow.setOnDismissListener(this);
            OnMenuMore();
            break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Both screen openers start their activity and then apply the slide-in animation pair that
     * finish reverses.
     */
    private void onGnssData(){
        Intent newIntent = new Intent(SettingPageGnssInfoActivity.this, SettingPageDebugActivity.class);
        
        startActivity(newIntent);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    private void onGnssSatelliteList(){
        Intent newIntent = new Intent(SettingPageGnssInfoActivity.this, SettingPageGnssInfoSatelliteListActivity.class);
        
        startActivity(newIntent);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }
	
	/**
	 * Rebuilds the satellite list from the platform GPS status on every status event, whatever the
	 * event type.
	 */
	GpsStatus.Listener mStatusChanged = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			GpsStatus statues = mLocationManager.getGpsStatus(null);
			Iterator<GpsSatellite> iterator = statues.getSatellites().iterator();
			if (mgpsSatsList == null) {
				mgpsSatsList = new ArrayList<GnssSateInfo>();
			}
			mgpsSatsList.clear();

			while (iterator.hasNext()) {
				GpsSatellite temSatellite = iterator.next();
				// Satellites with SNR at or below 0.01 are dropped; 25 or more counts as resolved,
				// anything lower as visible. Example: SNR 30 gives RESOLVE, 12 gives VISIBLE, 0 is
				// skipped.
				if (!(temSatellite.getSnr() <= 0.01))
				{
					GnssSateInfo temGnssSatellite = new GnssSateInfo();
					temGnssSatellite.setPrn(temSatellite.getPrn());
					temGnssSatellite.setAzimuth((int) temSatellite.getAzimuth());
					temGnssSatellite.setElevation((int) temSatellite.getElevation());
					temGnssSatellite.setSnr1(temSatellite.getSnr());
					// The platform reports one SNR per satellite, so the second and third are set
					// to 0.
					temGnssSatellite.setSnr2(0);
					temGnssSatellite.setSnr3(0);
					if(temSatellite.getSnr() >= 25.00f){
                        temGnssSatellite.setStatus(GnssSateStatus.SATSTA_RESOLVE);					    
					}else {
					    temGnssSatellite.setStatus(GnssSateStatus.SATSTA_VISIBLE);
					}

					// Satellite system is derived from the PRN range
					int nSnr = temSatellite.getPrn();
					if(nSnr >= 1 && nSnr <= 32){
					    temGnssSatellite.setType(GnssSateSysType.SATSYS_GPS);
					}else if (nSnr >= 120 && nSnr <= 140){
                        temGnssSatellite.setType(GnssSateSysType.SATSYS_SBAS);
				    }else if (nSnr >= 38 && nSnr <= 69){
                        temGnssSatellite.setType(GnssSateSysType.SATSYS_GLONASS);
                    }else if (nSnr >= 161 && nSnr <= 198){
                        temGnssSatellite.setType(GnssSateSysType.SATSYS_BD);
                    }else {
                        temGnssSatellite.setType(GnssSateSysType.SATSYS_NULL);
                    }
					mgpsSatsList.add(temGnssSatellite);
				}
			}
            // Sorting by PRN gives both views the same order on every update, however the platform
            // ordered the satellites.
            MyComparator comp = new MyComparator();
            Collections.sort(mgpsSatsList,comp);
			mGnssSvrInfo.setGpsSatellitesList(mgpsSatsList);
			mGnssSatelliteInfo.setGpsSatellitesList(mgpsSatsList);
		}
	};

    /**
     * Drives all text on the screen: location updates fill the time and pager pages, and status
     * events carrying GARNOVEX_EVENT_FIX fill the satellite summary and lists.
     */
    LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i("Show", String.valueOf(status));

			// Any exception while reading the extras, such as a missing array or one shorter than
			// iSatInView, is caught and dropped. The list may then be left cleared or part-filled,
			// and the views are not updated for that event.
			try {
				// Status 111 carries the satellite details in the extras
				if (status == GarnoVexManager.GARNOVEX_EVENT_FIX) {
					// Counts default to 0 when absent, and a zero iSatInView skips all array reads
					// below.
					int iSatInView = extras.getInt("GARNOVEXSatInView", 0);
					int iSatLock = extras.getInt("GARNOVEXSatLock", 0);
					int iGpsInLock = extras.getInt("GARNOVEXGpsInLock", 0);
					int iBdInLock = extras.getInt("GARNOVEXBdInLock", 0);
					int iGlonassInLock = extras.getInt("GARNOVEXGlonassInLock", 0);
					int iGaileoInLock = extras.getInt("GARNOVEXGaileoInLock", 0);
					
					if (mgpsSatsList == null) {
						mgpsSatsList = new ArrayList<GnssSateInfo>();
					}
					String strTem = "";
					// Builds a plus-joined summary of locked satellites per system, tagging GPS G,
					// BD C, GLONASS R and Galileo E and leaving out systems with zero count.
					if (iGpsInLock > 0) {
						strTem += "G" + iGpsInLock;
					}
					if (iBdInLock > 0) {
						if (strTem.length() != 0) {
							strTem += "+";
						}
						strTem += "C" + iBdInLock;
					}
					if (iGlonassInLock > 0) {
						if (strTem.length() != 0) {
							strTem += "+";
						}
						strTem += "R" + iGlonassInLock;
					}
					if (iGaileoInLock > 0) {
						if (strTem.length() != 0) {
							strTem += "+";
						}
						strTem += "E" + iGaileoInLock;
					}
					// With no per-system counts the total lock count stands alone: iSatLock 5 with
					// 22 in view yields "(5/22)".
					if (strTem.length() == 0) {
						strTem = iSatLock + "";
					}
					// Result reads "<status label> 一 <solution state>(<summary>/<in view>)", e.g.
					// "...(G8+C6+R4/22)".
					String strInfoState = getResources().getString(R.string.setting_rtk_gnss_info_satellite_status);
					strInfoState += " 一 "
							+ StringManage.GetInstance(getApplicationContext()).GetLocalLanguage(TopDeviceManage.GetInstance(null, null).getCurSolutionState()) 
							+ "(" + strTem + "/"
							+ iSatInView + ")";
					mTextLoadingTips.setText(strInfoState);

					// Cleared even when iSatInView is 0, so a report with no satellites sends an
					// empty list to both views.
					mgpsSatsList.clear();

					if (iSatInView > 0) {
						// Every array is indexed from 0 to iSatInView - 1 and must hold at least
						// that many entries; the three SNR arrays are read under SOUTHGNSS keys,
						// the rest under GARNOVEX keys.
						int[] PrnList = extras.getIntArray("GARNOVEXPrnList");
						float[] AzimuthList = extras.getFloatArray("GARNOVEXAzimuthList");
						float[] ElevationList = extras.getFloatArray("GARNOVEXElevationList");
						float[] Snr1List = extras.getFloatArray("SOUTHGNSSSnr1List");
						float[] Snr2List = extras.getFloatArray("SOUTHGNSSSnr2List");
						float[] Snr3List = extras.getFloatArray("SOUTHGNSSSnr3List");
						int[] StatusList = extras.getIntArray("GARNOVEXStatusList");
						int[] SateSysList = extras.getIntArray("GARNOVEXSateSysList");

						for (int i = 0; i < iSatInView; i++) {
							GnssSateInfo temSatellite = new GnssSateInfo();
							temSatellite.setPrn(PrnList[i]);
							temSatellite.setAzimuth((int) AzimuthList[i]);
							temSatellite.setElevation((int) ElevationList[i]);
							temSatellite.setSnr1(Snr1List[i]);
							temSatellite.setSnr2(Snr2List[i]);
							temSatellite.setSnr3(Snr3List[i]);
                            // Status and system arrive as raw ints and are mapped back to their
                            // enums with swigToEnum.
                            temSatellite.setStatus(GnssSateStatus.swigToEnum(StatusList[i]));
                            temSatellite.setType(GnssSateSysType.swigToEnum(SateSysList[i]));
							mgpsSatsList.add(temSatellite);
						}
					}
                    MyComparator comp = new MyComparator();
                    Collections.sort(mgpsSatsList,comp);
					mGnssSvrInfo.setGpsSatellitesList(mgpsSatsList);
					mGnssSatelliteInfo.setGpsSatellitesList(mgpsSatsList);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location mLocation) {
			// A null location leaves every field unchanged.
			if (mLocation != null) {
				// Location time is shown as HH:mm:ss in the device's default time zone.
				mTextViewTime.setText(""
						+ new SimpleDateFormat("HH:mm:ss").format(new Date(mLocation.getTime())));

				// Coordinates use CommonFunction degree formatting with arguments 1 and 8. Height
				// has 4 decimals; accuracy, speed and bearing have 3. Formatting uses an English
				// locale, so the decimal mark is always a dot.
				mTextInfoViewGnssLon.setText(CommonFunction.getStrDegreeFromDecimalDegree(mLocation.getLongitude(), 1, 8));
				mTextInfoViewGnssLat.setText(CommonFunction.getStrDegreeFromDecimalDegree(mLocation.getLatitude(), 1, 8));
				mTextInfoViewGnssHigh.setText(String.format(Locale.ENGLISH, "%.4f", mLocation.getAltitude()));
				mTextInfoView21.setText(String.format(Locale.ENGLISH, "%.3f", mLocation.getAccuracy()));
				mTextInfoView22.setText(String.format(Locale.ENGLISH, "%.3f", mLocation.getSpeed()));
				mTextInfoView23.setText(String.format(Locale.ENGLISH, "%.3f", mLocation.getBearing()));
				
                // The base-station page is updated only when TopDeviceManage returns reference
                // station data; otherwise it keeps its previous values.
                GnssRefStationData temRefStationData = TopDeviceManage.GetInstance(null,null).getRefStationData();
                if(temRefStationData != null){
                    mTextBaseInfoView11.setText(CommonFunction.getStrDegreeFromDecimalDegree(temRefStationData.getLongitude(), 1, 8));
                    mTextBaseInfoView12.setText(CommonFunction.getStrDegreeFromDecimalDegree(temRefStationData.getLatitude(), 1, 8));
                    mTextBaseInfoView13.setText(String.format(Locale.ENGLISH, "%.4f", temRefStationData.getAltitude()));
                    // Distance uses both full positions including height; the azimuth comes from
                    // getAzimuth, with the rover as the first point and the station as the second.
                    mTextBaseInfoView21.setText(String.format(Locale.ENGLISH, "%.3f", 
                            CommonFunction.GetDistance(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getAltitude(), 
                                    temRefStationData.getLatitude(), temRefStationData.getLongitude(), temRefStationData.getAltitude())));
                    mTextBaseInfoView22.setText(CommonFunction.getStrDegreeFromDecimalDegree(
                            getAzimuth(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getAltitude(), 
                                    temRefStationData.getLatitude(), temRefStationData.getLongitude(), temRefStationData.getAltitude()),1,6));
                    mTextBaseInfoView23.setText(String.format("id:%d", temRefStationData.getId()));
                }
                // The text is split on a literal pipe. Exactly 3 fields fill textInfo1 to 3; with
                // 4 or more, field 0 goes to textInfo4 and fields 1 to 3 go to the first three, so
                // "a|b|c|d" shows b, c, d and a. Fewer than 3 fields change nothing.
                String temStrOtherInfo = TopDeviceManage.GetInstance(null, null).getGnssOtherInfo();
                String[] temG = temStrOtherInfo.split("\\|");
                if(temG.length == 3){
                    mTextInfo31.setText(temG[0]);
                    mTextInfo32.setText(temG[1]);
                    mTextInfo33.setText(temG[2]);
                }

                if(temG.length > 3){
                    mTextInfo31.setText(temG[1]);
                    mTextInfo32.setText(temG[2]);
                    mTextInfo33.setText(temG[3]);
                    mTextInfo34.setText(temG[0]);
                }
				// Extras that carry the satellite count are replayed as a GARNOVEX_EVENT_FIX
				// status, so the satellite summary and lists refresh on every location update, not
				// only on status callbacks.
				if (mLocation.getExtras() != null && mLocation.getExtras().containsKey("GARNOVEXSatInView"))
					onStatusChanged(mLocation.getProvider(), GarnoVexManager.GARNOVEX_EVENT_FIX, mLocation.getExtras());
			}

		}
	};

	/**
	 * Built on the first getAzimuth call and reused afterwards, so its central meridian comes from
	 * the station longitude passed on that first call.
	 */
	private CCoordTransformGauss mCoordTransform = null;
	// Azimuth in degrees from point 1 to point 2 on a Gauss projection centred near point 2
	private double getAzimuth(double dB1, double dL1, double dH1, 
            double dB2, double dL2, double dH2){
        // Projection setup takes the central meridian from dL2 through CommonFunction.getCentMerd,
        // sets DbE to 500000 and the scale to 1.0.
        if(mCoordTransform == null){
            mCoordTransform  = new CCoordTransformGauss();
            DataProjTranMctor temProj = mCoordTransform.GetProjectionPar();
            temProj.setDbCentMerd(CommonFunction.getCentMerd(dL2));
            temProj.setDbE(500*1000);
            temProj.setDbScale(1.0);
            mCoordTransform.SetProjectionPar(temProj);
        }

        double dXpoint1 = 0.000;
        double dYpoint1 = 0.000;
        double dXpoint2 = 0.000;
        double dYpoint2 = 0.000;
        
        // BLHtoxyh returns its results through one-element arrays, so each output needs an array
        // of its own.
        double[] dx1 = new double[1];  
        double[] dy1 = new double[1];
        double[] hp1 = new double[1];
        double[] dx2 = new double[1];  
        double[] dy2 = new double[1];
        double[] hp2 = new double[1];
        mCoordTransform.BLHtoxyh( dB1, dL1, dH1, dx1,dy1,hp1 );  
        mCoordTransform.BLHtoxyh( dB2, dL2, dH2, dx2,dy2,hp2 );
        dXpoint1 = dx1[0];
        dYpoint1 = dy1[0];
        dXpoint2 = dx2[0];
        dYpoint2 = dy2[0];
        
         // atan2 of the second coordinate difference over the first, converted to degrees in the
         // range -180 to 180. Differences of 100 and 100 give 45; a second difference of -50 with
         // a first of 0 gives -90.
         return Math.atan2((dYpoint2 - dYpoint1), dXpoint2 - dXpoint1) * 180.0 / Math.PI;
    }

    /**
     * Anchors the popup below the more button at the top right of the whole layout.
     */
    @TargetApi(13)
    private void OnMenuMore(){
        if(mMorePopWindow != null){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            
            int[] loc = new int[2];
            View viewSelectCoverage = (View) findViewById(R.id.menu_more);
            if(viewSelectCoverage != null){
                viewSelectCoverage.getLocationOnScreen(loc);
            }
            mMorePopWindow.setAnimationStyle(com.actionbarsherlock.R.style.Widget_Sherlock_PopupMenu);
            // With TOP|RIGHT gravity x counts from the right edge: screen width minus the button's
            // left edge minus its width, with y at its bottom. Width 1080 and a 120-wide button at
            // 960, top 50, tall 100, give x 0 and y 150. Without the button, loc stays 0,0 and x
            // is the full width.
            mMorePopWindow.showAtLocation((View) findViewById(R.id.layoutAll), Gravity.TOP|Gravity.RIGHT, 
                    outSize.x - loc[0] - (viewSelectCoverage != null ? viewSelectCoverage.getWidth() : 0),
                    loc[1] + (viewSelectCoverage != null ? viewSelectCoverage.getHeight() : 0));
         }
     }
    
    
    /**
     * Receives the tapped popup row: row 2 opens the satellite list and row 3 the data screen. Any
     * non-null view then closes the popup, while a null view leaves it open.
     */
    public void OnTitleMoreWindowClickItem(View view){
        
        if(view != null){
            if(view.getId() == R.id.layoutOnclick_2) {
                onGnssSatelliteList();
            } else if(view.getId() == R.id.layoutOnclick_3) {
                onGnssData();
            }
            if(mMorePopWindow != null){
                mMorePopWindow.dismiss();
            }
        }
        
    }

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onClick(View v) {

	}
	
    /**
     * Holds one satellite row as five display strings, each starting empty rather than null.
     */
    public class SatelliteItemData {
        public String mSatelliteNum =  new String();
        public String mSatelliteSnrl =  new String();
        public String mSatelliteElevatingAngle =  new String();
        public String mSatelliteAzimuthalAngle =  new String();
        public String mSatelliteStatus =  new String();
    }
}

/*
 * Hosts the settings screen as a ViewPager of two fragments kept in step with action bar tabs.
 * InitUI builds the fragment list, the adapter and one tab per page, and each tab's tag holds its
 * page index. Selecting a tab moves the pager, and swiping selects the matching tab.
 * onActivityResult applies what sub-pages return: unit texts, the coordinate display type, and
 * stakeout options pushed into the stake managers and ProgramConfigWrapper. InitData runs before
 * InitUI and fills the coordinate type names, indexed 0 and 1, that the result handler shows.
 */
package com.garnovex.basic.setting;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectTemplateCameraOrPictureDialog;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.RoadStakeManage;

import java.util.ArrayList;

public class SettingPageManageActivity extends CustomActivity implements ViewPager.OnPageChangeListener, ActionBar.TabListener,SelectTemplateCameraOrPictureDialog.onCustomDialogCameraOrPictureListener
{
	/**
	 * mPager and mfragmentList stay null if the layout has no pager view, and the tab handler
	 * checks the pager before it touches the list.
	 */
	private ViewPager mPager = null;
	private ArrayList<Fragment> mfragmentList = null;
	
	
	@Override	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_manage_genaral_viewpage);
		
		getActionBar().setDisplayShowHomeEnabled(true);
		String strTitle = getResources().getString(R.string.menu_setting);
		getActionBar().setTitle(strTitle);
		
		InitData();
		InitUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outBundle)
	{
		super.onSaveInstanceState(outBundle);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState); 
	}
	
	private void InitUI()
	{
		
		mPager = (ViewPager) findViewById(R.id.viewPaperProjectModifyProperse);
		if (mPager != null)
		{
			mfragmentList = new ArrayList<Fragment>();
			
			Fragment commonSettingFragment = new SettingItemPageCommonFragment();
			mfragmentList.add(commonSettingFragment);
			
			Fragment CoorSystemFragment = new SettingItemPageSystemFragment();
			mfragmentList.add(CoorSystemFragment);
			
			// The adapter holds the same list object, so the page order here is the tab order,
			// with the common page at 0 and the system page at 1.
			mPager.setAdapter(new SelfFragmentPagerAdapter(getSupportFragmentManager(), mfragmentList));
			mPager.setCurrentItem(0);
			mPager.setOnPageChangeListener(this);
			
			
			// Tab mode must be set before tabs are added. The tab names are in the same order as
			// the fragment list.
			getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);  
			final String[] temTabName = {getResources().getString(R.string.Commond_setting_title),
					 					 getResources().getString(R.string.setting_item_show)};
			String[] tabName = temTabName;
	        for (int i = 0; i < tabName.length; i++) 
	        {
	        	//add the tab
		        ActionBar.Tab tab = getActionBar().newTab();
		        
		        tab.setText(tabName[i]);
		
		        // Set the tab listener  
		        tab.setTabListener(this);
			    // The tag holds the page index, which onTabSelected casts back to Integer to
			    // choose the pager page.
			    tab.setTag(i);			    
			    getActionBar().addTab(tab); 	
	        }
	        
	        invalidateOptionsMenu();
		}
	}
	
	
	//pager adapter over the setting fragments
	public class SelfFragmentPagerAdapter extends FragmentPagerAdapter
	{
		ArrayList<Fragment> list;
		public SelfFragmentPagerAdapter(FragmentManager fManager,ArrayList<Fragment> arrayList)
        {
    		super(fManager);
    		list = arrayList;
    	}
		
		@Override
		public int getCount()
		{	
			// A null list yields zero pages instead of an exception.
			return list == null ? 0 : list.size();// 返回PagerAdapter的个数
		}

		@Override
		public Fragment getItem(int position)
		{
			return list.get(position);
		}

		@Override
        public int getItemPosition(Object object) 
		{
		    // POSITION_NONE makes the pager treat every page as changed whenever the data set is
		    // refreshed, so items are requested again.
		    return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object obj)
		{
			// A page view belongs to a fragment only if it is that fragment's root view.
			return view == ((Fragment) obj).getView();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
		
		}
	}	
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		if (tab.getTag() != null)
		{
			// The tag was set as an Integer in InitUI, so the cast matches.
			int index = (Integer) tab.getTag();
		
			// If the pager has no child views yet, for example when the first tab is selected
			// while tabs are still being added, the move is skipped. An index past the end of the
			// list is skipped too.
			if((mPager != null) && (mPager.getChildCount() > 0) && (mfragmentList.size() > index))
			{
				mPager.setCurrentItem(index);
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps the tab bar in step with swipes. select() calls onTabSelected, which sets the
		// pager to the same index.
		getActionBar().getTabAt(position).select();
		invalidateOptionsMenu();
	}
	
	@Override
	public void onClickCameraOrPicture(int unique, int type)
	{
		
	}
	
	private ArrayList<String> mArrayCoordinateSelectType = null;
	private void InitData()
	{
		// The list order defines the stored index, with 0 for longitude/latitude and 1 for
		// projected.
		mArrayCoordinateSelectType = new ArrayList<String>();
		if(mArrayCoordinateSelectType != null)
		{
			mArrayCoordinateSelectType.add(getResources().getString(R.string.global_coordinate_lon_lat_type));
			mArrayCoordinateSelectType.add(getResources().getString(R.string.global_coordinate_projected_type));	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent changes nothing, so none of the branches below need a null
		// check on data.
		if (data == null)
		{
			return;
		}
		
		switch (requestCode) 
		{ 
		// Request codes 100 and 200 put the returned "StringUnit" text into the length or area
		// unit view.
		case  100:
			if (data != null) 
			{ 
				setControlTxt(R.id.textViewSettingShowLength, data.getStringExtra("StringUnit")); 
			}
			break; 
		case  200:
			if (data != null) 
			{ 
				setControlTxt(R.id.textViewSettingShowArea, data.getStringExtra("StringUnit")); 
			}
			break; 
		default:
			break;
		}
		
		if (ControlDataSourceGlobalUtil.code_setting_show_coordinate_type == requestCode) 
		{ 
			// The index is saved even when it is out of range. The label changes only for 0 or 1;
			// for example, 1 shows the projected type name.
			int nSelectIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_template_select_index);
			ProgramConfigWrapper.GetInstance(this).setShowCoordType(nSelectIndex);
			
			if (mArrayCoordinateSelectType != null && nSelectIndex >=0 && nSelectIndex < mArrayCoordinateSelectType.size())
			{
				TextView  textViewCoordType  = (TextView ) findViewById(R.id.textViewSettingShowCoordinateType);
				if(textViewCoordType != null)
				{
					textViewCoordType.setText(mArrayCoordinateSelectType.get(nSelectIndex));
				}
			}
		}
		else if (ControlDataSourceGlobalUtil.code_main_setting_stakeout == requestCode)
		{
			int nStakeoutMode;
			Bundle reBundle = new Bundle();
			// The new Bundle is replaced straight away by the extras. If the extras are null, no
			// stakeout setting changes.
			reBundle = data.getExtras();
			if (reBundle != null)
			{
				nStakeoutMode = reBundle.getInt("StakeoutMode");
				// Each mode sends its own set of extras: 1 point, 2 line, 3 curve, 4 road. An
				// unknown mode returns before the shared settings below are applied. Missing
				// numeric extras read as 0 and missing booleans as false, except the assist line's,
				// which the page returns only when it shows them: missing, they keep their values.
				switch (nStakeoutMode) 
				{
				case 1:
					PointStakeManage.GetInstance().setDisplayAllPoint(reBundle.getBoolean("DisplayAllPoint"));
					
					ProgramConfigWrapper.GetInstance(null).SetStakeLastPoint(reBundle.getBoolean("AutoStakeLastPoint"));
					break;

				case 2:
					LineStakeManage.GetInstance().setDisplayAllLine(reBundle.getBoolean("DisplayAllLine"));
					ProgramConfigWrapper.GetInstance(null).SetStakeLastLine(reBundle.getBoolean("AutoStakeLastLine"));
					// Unlike the other reads in this mode, the interval states its default of 0.0.
					LineStakeManage.GetInstance().SetMileageInterval(reBundle.getDouble("MileageInterval", 0.0));
					break;
					
				case 3:
					CurveStakeManage.GetInstance().setDisplayCurve(reBundle.getBoolean("DisplayCurve"));
					CurveStakeManage.GetInstance().setDisplayAllPoint(reBundle.getBoolean("DisplayAllPoint"));
					break;
					
				case 4:
					RoadStakeManage.GetInstance().setVerticalLineLength(reBundle.getDouble("VerticalLineLength"));
				
					RoadStakeManage.GetInstance().setDisplayRoad(reBundle.getBoolean("DisplayRoad"));
					RoadStakeManage.GetInstance().setDisplayIndentify(reBundle.getBoolean("DisplayIndentify"));
					RoadStakeManage.GetInstance().setDisplayPluspeg(reBundle.getBoolean("DisplayPluspeg"));
					RoadStakeManage.GetInstance().setDisplayCalculate(reBundle.getBoolean("DisplayCalculate"));
					
					// The limit flag and both bounds are passed in one call, so the start and end
					// mileage are stored even when the limit is off.
					RoadStakeManage.GetInstance().SetMileageBound(reBundle.getBoolean("UseMileageLimit"),
							                                          reBundle.getDouble("StartMileage"),
							                                          reBundle.getDouble("EndMileage"));
					RoadStakeManage.GetInstance().setDisplayAssistRoad(reBundle.getBoolean("UseAssistVertical", RoadStakeManage.GetInstance().getDisplayAssistRoad()));
					RoadStakeManage.GetInstance().setAssistRoadOffset(reBundle.getDouble("AssistRoadOffset", RoadStakeManage.GetInstance().getAssistRoadOffset()));
					break;
				default:
					return;
				}
				
				// These two settings are applied only for modes 1 to 4. The prompt bound is
				// narrowed from double to float, so 0.1 is stored as the nearest float value.
				ProgramConfigWrapper.GetInstance(null).SetStakePromptBound((float) reBundle.getDouble("StakePromptBound"));
				ProgramConfigWrapper.GetInstance(null).SetStakeUseAutoZoom(reBundle.getBoolean("StakeUseAutoZoom"));
			}
		}
	}
}

/*
 * Shows one recorded track file as two swipeable pages: a table of each node's latitude, longitude
 * and ellipsoidal height, and a plot of the nodes' projected north/east coordinates. initData must
 * run before initUI, because initUI opens the path that initData resolves, either from a caller's
 * extra or from the intent's data URI, which marks the track as shared. Each node is passed
 * through the project's coordinate transform once, and the same list feeds both pages. ViewPager
 * swipes and action bar tabs keep each other in step by index. When a shared track lies outside
 * the project's track directory, finish shows a dialog whose confirm button copies the file into
 * that directory before closing.
 */
package com.garnovex.basic.user;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.utility.CTrackFile;
import com.garnovex.southcxxlib.utility.TrackNode;
import com.garnovex.surface.SurfaceManagerPageCoordView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class UserItemPageTrajectoryInfoItemActivity extends CustomActivity implements  ViewPager.OnPageChangeListener, ActionBar.TabListener{

	private ViewPager mPager=null;//页卡内容
	/**
	 * The two pages in tab order; a page's index here equals its tab's tag and its pager position.
	 */
	private LinkedList<View> mlistViews=null;
	
	private String mTrajectoryFilePath = new String();
	private String mTrajectoryFileName = new String();
	/**
	 * Stays data_self unless initData takes the path from the data URI; finish reads it to decide
	 * whether to show the copy prompt.
	 */
	private data_type mType = data_type.data_self;
	
	private enum data_type{
		data_self,
		data_share
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.layout_project_manage_genaral_viewpage);
		
		getActionBar().setDisplayShowHomeEnabled( true ); 
		getActionBar().setTitle( R.string.TitleTrajectoryInfoItem );
		
		initData();
		initUI();
	}
	
	/**
	 * The extra wins when present and non-empty; the file name is only filled on the URI path, so
	 * a track opened by extra keeps an empty name.
	 */
	private void initData()
	{
		Intent intent = getIntent();
		Bundle dataBundle = intent.getExtras();
		if(dataBundle != null)
		{
			mTrajectoryFilePath = dataBundle.getString( ControlDataSourceGlobalUtil.main_setting_trajectory_select_file_name );
		}
		if(mTrajectoryFilePath == null || mTrajectoryFilePath.isEmpty())
		{
			// A missing data URI makes getData() return null and the getPath() call throw; the
			// catch then leaves the path empty and mType still data_self, because mType is set
			// only after getName succeeds.
			try
			{
				Uri uriRecorder = getIntent().getData();
				String filePath = uriRecorder.getPath();
				File file = new File(filePath);
				mTrajectoryFileName = file.getName();
				mType = data_type.data_share;
				mTrajectoryFilePath = filePath;
			}catch(Exception e)
			{
				
			}
		}
		
	}
	private void initUI()
	{
		mPager=(ViewPager) findViewById(R.id.viewPaperProjectModifyProperse);
		if( mPager == null )
			return;
		
		View page_coordinate = getLayoutInflater().inflate( R.layout.layout_user_manage_template_trajectory_surface_feature_info_item_coor,null);
		View page_graph = getLayoutInflater().inflate( R.layout.layout_user_manage_template_trajectory_surface_feature_info_item_graph,null);
		
		ArrayList<coordinateItem> coorItems = new ArrayList<coordinateItem>();
		// The track is read node by node up to GetTrackSize and closed once the loop ends; every
		// later page works from coorItems, not from the file.
		CTrackFile temTrackFile = new CTrackFile();
		temTrackFile.OpenTrack( mTrajectoryFilePath );
		TrackNode temTrackNode = new TrackNode();
		// One-element arrays act as output parameters for BLHtoxyh; they are reused for every
		// node, so their values are copied into the item before the next call overwrites them.
		double[] dN = new double[1];
		double[] dE = new double[1];
		double[] dH = new double[1];
		for(int i = 0; i < temTrackFile.GetTrackSize(); i ++)
		{
			temTrackNode = temTrackFile.GetTrackNode( i );
			ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(temTrackNode.getLatitude(),temTrackNode.getLongitude(),temTrackNode.getAltitude(), dN, dE, dH);
			
			coordinateItem item = new coordinateItem();
			item.db_latitude = temTrackNode.getLatitude();//纬度
			item.db_longitude = temTrackNode.getLongitude();//经度
			item.db_altitude = temTrackNode.getAltitude();//椭球高
			item.db_north = dN[0];//北坐标
			item.db_east = dE[0];//东坐标
			item.db_high = dH[0];//高程
			
			coorItems.add(item);
		}
		
		temTrackFile.Close();
		// Both pages are built from the same list, so table row i and plot point i describe the
		// same node.
		initCoordinateUI(page_coordinate,coorItems);
		initCoordinateViewUI(page_graph,coorItems);
		
		//配置ViewPage适配器
		mlistViews=new LinkedList<View>();
		mlistViews.add(page_coordinate); 
		mlistViews.add(page_graph); 	

		mPager.setAdapter(new SelfPagerAdapter(mlistViews));	
		mPager.setCurrentItem(0);  
		mPager.setOnPageChangeListener(this);  
		
		//设置选择项
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		String[] tabName = new String[2];
		tabName[0] = getResources().getString(R.string.SurfaceManagerIteInfoCoordinate);
		tabName[1] = getResources().getString(R.string.SurfaceManagerIteInfoGraph);
	
		
		for(int i = 0; i < tabName.length; i ++)
		{
			ActionBar.Tab tab=getActionBar().newTab();
			
			tab.setText(tabName[i]);
			tab.setTabListener(this);
			tab.setTag(i);
			
			getActionBar().addTab(tab);
		}
	}
	
	/**
	 * Fills the table page: headers from string resources, then one row per node with a 1-based
	 * index, latitude and longitude as degree strings (8 passed as the second argument), and
	 * height formatted with CommonFunction.stringFormat under an English locale. For example, the
	 * third node's row shows index "3". North, east and projected height are not shown in this
	 * table.
	 */
	private void initCoordinateUI( View view,ArrayList<coordinateItem> coorItems )
	{
		if( view == null )
			return;
		
		TextView textViewHead1 = (TextView) view.findViewById( R.id.textViewSurfaceItemCoorHead1 );
		TextView textViewHead2 = (TextView) view.findViewById( R.id.textViewSurfaceItemCoorHead2 );
		TextView textViewHead3 = (TextView) view.findViewById( R.id.textViewSurfaceItemCoorHead3 );
		if( textViewHead1 != null )textViewHead1.setText( getResources().getString( R.string.SurfaceManagerIteInfoCoorType0Head1 ));
		if( textViewHead2 != null )textViewHead2.setText( getResources().getString( R.string.SurfaceManagerIteInfoCoorType0Head0 ));
		if( textViewHead3 != null )textViewHead3.setText( getResources().getString( R.string.SurfaceManagerIteInfoCoorType0Head2 ));
		
		List<HashMap<String , String>> data=new ArrayList<HashMap<String , String>>();
        for(int i = 0;i < coorItems.size();i++){    
            HashMap<String , String> item=new HashMap<String , String>();
            item.put("index", String.valueOf(i+1));
            item.put("Value0", CommonFunction.getStrDegreeFromDecimalDegree( coorItems.get(i).db_latitude,8,false));
            item.put("Value1", CommonFunction.getStrDegreeFromDecimalDegree( coorItems.get(i).db_longitude,8,false));
            item.put("Value2", String.format(Locale.ENGLISH, CommonFunction.stringFormat,coorItems.get(i).db_altitude));
            data.add(item);    
        }    
         
        // Keys and view ids pair by position: "index" goes to Value0's view, "Value0" to Value1's
        // view, and so on.
        SimpleAdapter spaAdapter = new SimpleAdapter(
        		this,data,R.layout.layout_surface_feature_info_item_coor_item, 
        		new String[] {"index","Value0","Value1","Value2"},    
                new int[]  {R.id.textViewSurfaceCoorValue0,R.id.textViewSurfaceCoorValue1,R.id.textViewSurfaceCoorValue2,
        			R.id.textViewSurfaceCoorValue3});  
        
        ListView listview = (ListView) view.findViewById(R.id.listViewSurfaceCoordinate);
        listview.setAdapter( spaAdapter  );
	}
	
	/**
	 * Packs the nodes into one interleaved array [N0, E0, N1, E1, ...]; with 3 nodes it holds 6
	 * values, and node 1 sits at indices 2 and 3.
	 */
	private void initCoordinateViewUI(View view,ArrayList<coordinateItem> array)
	{
		if( view == null)
			return;
		SurfaceManagerPageCoordView coordView = (SurfaceManagerPageCoordView)view.findViewById( R.id.coordView );
		double[] temCoord = new  double[array.size()*2];
		for(int i=0;i < array.size();i++)
		{
				coordinateItem item = array.get( i );
				temCoord[2*i] = item.db_north;
				temCoord[2*i+1] = item.db_east;
		}
		coordView.setSurveyCoordData( temCoord,1 );
	}

	/**
	 * Home goes through the overridden finish, so closing a shared track still shows the copy
	 * prompt.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch( item.getItemId() )
		{
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Copies the shared file into the track directory under its own name, then calls super.finish
	 * directly, because calling the overridden finish would show the dialog again.
	 */
	private void onExitDialogSure()
	{
		ControlDataSourceGlobalUtil.copyFile(mTrajectoryFilePath, ProjectManage.GetInstance().GetTrackDataDirectory() +"/"+mTrajectoryFileName);
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
	}
	
	/**
	 * Same exit as the confirm path, without copying.
	 */
	private void onExitDialogCancel()
	{
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
	}
	
	@Override
	public void finish()
	{
		if( mType == data_type.data_share )
		{
			// Example: path "/sdcard/Track/a.trk" with name "a.trk" gives pos 14 and dirPath
			// "/sdcard/Track"; pos-1 drops the separator. lastIndexOf takes the last occurrence, so a
			// name that also appears earlier in the path still cuts the directory before the file name.
			int pos = mTrajectoryFilePath.lastIndexOf(mTrajectoryFileName);
			// lastIndexOf returns -1 when the name is absent, and pos must exceed 1 to leave a
			// directory before the separator; otherwise the code falls through to the copy prompt.
			if( pos > 1 )
			{
				String dirPath = mTrajectoryFilePath.substring(0, pos-1);
				// A case-insensitive match with the project's track directory means the file is
				// already there, so it closes without asking.
				if (dirPath.compareToIgnoreCase(ProjectManage.GetInstance().GetTrackDataDirectory()) == 0) {
					super.finish();
					overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
					return;
				}
			}
			
			// The activity is not finished here; only the dialog's buttons finish it.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)  
                    .setTitle(getString(R.string.global_tip)) 
                    .setMessage(getString(R.string.setting_item_data_dictionary_copy_file_tip))  
                    .setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int which) {  
                        	onExitDialogSure();
                        }  
                    }) .setNegativeButton(getString(R.string.global_cancel), new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int which) {  
                        	onExitDialogCancel();
                        }  
                    });  
			
            builder.create().show();
		}
		else
		{
			super.finish();
			overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Keeps the tab in step with a swipe; selecting the tab calls onTabSelected, which sets the
	 * pager to the page it is already on.
	 */
	@Override
	public void onPageSelected(int position) {
		getActionBar().getTabAt(position).select();      
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	/**
	 * The mPager null check comes before mlistViews.size() on purpose: initUI returns before
	 * creating mlistViews when the pager is missing, so the order of these checks prevents a null
	 * dereference.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if(tab.getTag() != null )
		{
			int  index = (Integer) tab.getTag();
			if( mPager != null
				&& mPager.getChildCount() > 0 
				&&  mlistViews.size() > index )
			{
				mPager.setCurrentItem( index );
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	
	/**
	 * Serves a fixed list of already-inflated pages: instantiateItem adds the page view to the
	 * container and returns that same view as its key, so isViewFromObject is an identity test,
	 * and destroyItem removes it again. No state is saved or restored.
	 */
	public  class SelfPagerAdapter extends PagerAdapter {      
        public List<View> mListViews;   
        
        public SelfPagerAdapter(List<View> mListViews) {      
            this.mListViews = mListViews;      
        }      
          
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
          
        @Override      
        public Object instantiateItem(View container, int position) {        
        	((ViewPager) container).addView(mListViews.get(position), 0);      
        	return mListViews.get(position);      
        }    
          
        @Override      
        public boolean isViewFromObject(View view, Object object) {                
           return view==object;      
        }      
          
          
        @Override      
        public void restoreState(Parcelable state, ClassLoader loader) {      
                
        }      
          
        @Override      
        public Parcelable saveState() {      
            return null;      
        }      
          
        @Override      
        public void startUpdate(View container) {      
                  
        }      
    }  
	
	/**
	 * One track node in geodetic form (latitude, longitude, ellipsoidal height) and in projected
	 * form (north, east, height).
	 */
	private class coordinateItem{
		public double db_latitude;//纬度
		public double db_longitude;//经度
		public double db_altitude;//椭球高

		public double db_north;//北坐标
		public double db_east;//东坐标
		public double db_high;//高程
	}
}

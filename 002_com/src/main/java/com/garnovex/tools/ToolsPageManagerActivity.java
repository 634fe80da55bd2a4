/*
 * Shows a two-page tool menu: a ViewPager holds two grids of icon-and-label tiles, and a cursor
 * image under two tab labels slides across as the page changes. onCreate loads the tile labels,
 * builds both grid pages, and wires the tab labels, the pager and a pre-draw listener to this
 * activity. The cursor position needs the root view's measured width, so it is computed later in
 * onPreDraw. onPageSelected then animates the cursor by a distance derived from that position.
 * Tapping either tab label jumps the pager to its page.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ToolsPageManagerActivity extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener,ViewTreeObserver.OnPreDrawListener {
	
	private ArrayList<HashMap<String, Object>> mCommonData;
	private ArrayList<HashMap<String, Object>> mOtherData;
	private LinkedList<View> mlistViews;
	private ViewPager mPager;
	ImageView mCursor;
	
	/**
	 * Left inset of the cursor image in pixels. It stays 0 until a pre-draw pass where the root
	 * view has a width, and onPreDraw treats 0 as "not yet set".
	 */
	private int mOffset = 0;
	private int mBmpWidth = 0;
	/**
	 * Icon ids, paired by index with the labels from InitStringArray. Each array needs at least as
	 * many entries as its label list, because the adapter builders index it by label position.
	 */
	private int[] common_page_image_array = {
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey 
	};
	private int[] other_page_image_array = {
			R.drawable.indirect_survey,
			R.drawable.indirect_survey,
			R.drawable.indirect_survey
	};
	
	private LinkedList<String> common_page_string_array;
	private LinkedList<String> other_page_string_array;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tools_manager);
		// Registered here because the root view has no width yet during onCreate. The listener
		// fires before each draw, after sizes are known.
		ViewTreeObserver vto=findViewById(R.id.layourToolsManagerRoot).getViewTreeObserver(); 
		vto.addOnPreDrawListener(this);
		InitStringArray();
		InitViewPage();
	}
	/**
	 * Centers the cursor under the left half of the root view. With a root width of 720 and a
	 * bitmap width of 100, mOffset = (360 - 100) / 2 = 130, so the cursor spans x = 130 to 230 and
	 * is centered on 180.
	 */
	private void InitImageView(){
		mCursor=(ImageView)findViewById(R.id.cursor);
		mBmpWidth=BitmapFactory.decodeResource(getResources(),R.drawable.vwpage_ani).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		int rootVwWd= findViewById(R.id.layourToolsManagerRoot).getWidth();
		
		mOffset = ( rootVwWd / 2 - mBmpWidth) / 2;  
		Matrix matrix = new Matrix();  
	    matrix.postTranslate(mOffset, 0);  
	    mCursor.setImageMatrix(matrix);
	}
	/**
	 * Label order fixes tile order in each grid and must line up with the icon arrays: eight
	 * common tiles and three other tiles.
	 */
	private void InitStringArray(){
		common_page_string_array = new LinkedList<String>();
		other_page_string_array = new LinkedList<String>();
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonNewSurface));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonEditPoint));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonSearchSurface));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonMeasure));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonStartTrajectory));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonsurveypoint));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonNavigation));
		common_page_string_array.add(getResources().getString(R.string.ToolsTileCommonExit));
		
		other_page_string_array.add(getResources().getString(R.string.ToolsTileOtherFullMap));
		other_page_string_array.add(getResources().getString(R.string.ToolsTileOtherOverlying));
		other_page_string_array.add(getResources().getString(R.string.ToolsTileOtherComposition));
	}
	
	/**
	 * The same page layout is inflated twice, and each copy gets its own grid and adapter. Page 0
	 * is the common grid and page 1 the other grid, matching the indexes used in onClick and
	 * onPageSelected.
	 */
	private void InitViewPage(){
		TextView commonTool=(TextView) findViewById(R.id.textCommon);
		TextView otherTool=(TextView) findViewById(R.id.textOther);
		if(commonTool!=null){
			commonTool.setOnClickListener(this);
		}
		if (otherTool!=null) {
			otherTool.setOnClickListener(this);
		}
		mPager=(ViewPager) findViewById(R.id.vPager);
		View page_common = getLayoutInflater().inflate(R.layout.layout_tools_page, null);
		View page_other = getLayoutInflater().inflate(R.layout.layout_tools_page, null);
		GridView page_common_grid_view =  (GridView)page_common.findViewById(R.id.gridViewToolsmenu);
		GridView page_other_grid_view =  (GridView)page_other.findViewById(R.id.gridViewToolsmenu);
		
		page_common_grid_view.setAdapter(
				getCommonMenuAdapter(mPager.getContext(),
						common_page_string_array,
						common_page_image_array)
				);
		page_other_grid_view.setAdapter(
				getOtherMenuAdapter(mPager.getContext(),
						other_page_string_array,
						other_page_image_array)
				);
		mlistViews=new LinkedList<View>();
		
		mlistViews.add(page_common);
		mlistViews.add(page_other);
		mPager.setAdapter(new SelfPagerAdapter(mlistViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Builds one map per label with keys "itemImage" and "itemText", which SimpleAdapter binds to
	 * item_image and item_text in each tile. The list is kept in mCommonData. An image array
	 * shorter than the label list throws ArrayIndexOutOfBoundsException.
	 */
	private SimpleAdapter getCommonMenuAdapter(Context context,LinkedList<String> menuNameArray, int[] imageResourceArray){
		mCommonData = new ArrayList<HashMap<String, Object>>(); 
        for(int i=0;i<menuNameArray.size();i++){ 
            HashMap<String, Object> map = new HashMap<String, Object>(); 
            map.put ("itemImage", imageResourceArray[i]); 
            map.put ("itemText",menuNameArray.get(i)); 
            mCommonData.add(map); 
        }
        return new SimpleAdapter( context
														, mCommonData
														, R.layout.layout_tools_item
														, new String[] {"itemImage","itemText"} 
														, new int[] {R.id.item_image,R.id.item_text});
	}
	private SimpleAdapter getOtherMenuAdapter(Context context,LinkedList<String> menuNameArray, int[] imageResourceArray){
		mOtherData = new ArrayList<HashMap<String, Object>>(); 
        for(int i=0;i<menuNameArray.size();i++){ 
            HashMap<String, Object> map = new HashMap<String, Object>(); 
            map.put ("itemImage", imageResourceArray[i]); 
            map.put ("itemText",menuNameArray.get(i)); 
            mOtherData.add(map); 
        }
        return new SimpleAdapter( context
														, mOtherData
														, R.layout.layout_tools_item
														, new String[] {"itemImage","itemText"} 
														, new int[] {R.id.item_image,R.id.item_text});
	}
	
	/**
	 * Serves a fixed list of prebuilt page views. Each page's key is its own view, so
	 * isViewFromObject is a plain identity test.
	 */
	public class SelfPagerAdapter extends PagerAdapter{

		public List<View> mListViews;	  
		  
		public SelfPagerAdapter(List<View> mListViews) {  
		    this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。  
		}  
		  
		/**
		 * Detaches the view but keeps it in the list, so a later instantiateItem can add the same
		 * object back.
		 */
		@Override  
		public void destroyItem(View container, int position, Object object) {  //删除页卡  
			((ViewPager) container).removeView(mListViews.get(position));//删除页卡  
		}  
		  
		@Override
		public void finishUpdate(View container){  }
		  
		@Override
		public int getCount() {            //获得当前窗口页卡的个数  
		    return mListViews.size();
		}  
		  
		/**
		 * Adds the prebuilt view at child index 0 and returns the view itself as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {  //这个方法用来实例化页卡  
		    ((ViewPager) container).addView(mListViews.get(position), 0);//添加页卡  
		    return  mListViews.get(position);  
		}  
		  
		@Override
		public boolean isViewFromObject(View view, Object object) {   
		    return view == object;  
		}  
		  
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {   
		}  
		  
		@Override
		public Parcelable saveState() {     
		    return null;  
		}  
		  
		@Override
		public void startUpdate(View view) {  }
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.textCommon){
			mPager.setCurrentItem(0);
		}else if (v.getId() == R.id.textOther) {
			mPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int id) {
		// Distance between the two cursor rest positions: two insets plus one bitmap width. With
		// the numbers above, 130 * 2 + 100 = 360, which is half the root width.
		int nOneOffest=mOffset*2 + mBmpWidth ;
		Animation animation = null;
		
		switch (id) {
			case 0:
				// Slides from the second slot back to the cursor's matrix position; case 1 does
				// the reverse.
				animation = new TranslateAnimation(nOneOffest, 0, 0, 0);  
				break;
			case 1:
				animation = new TranslateAnimation(0, nOneOffest, 0, 0);  
			break;
			default:
			break;
		}
		if(animation!=null){
			// Keeps the cursor at the end of the 300 ms slide instead of snapping back to the
			// matrix position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mCursor.startAnimation(animation);
		}
	}

	@Override
	public boolean onPreDraw() {
		// Repeats the setup on each pre-draw pass while the inset is still 0, for example while
		// the root width is unknown. Returning true lets drawing go ahead.
		if(mOffset==0){
			InitImageView();
		}
		return true;
	}
}

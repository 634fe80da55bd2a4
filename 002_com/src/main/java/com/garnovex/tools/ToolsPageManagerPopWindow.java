/*
 * Shows the same two-page tool menu as a popup window that the caller fills in. The constructor
 * inflates the layout, sets popup behaviour and stores an item-click listener. The caller then
 * passes icon ids through setPageImageArray, and labels plus tab titles through
 * setPageStringArray. The second call builds both grid pages, so the icon arrays must already be
 * set when it runs. Tab labels switch pages, and a page change recolors the tab labels and slides
 * the cursor, whose inset is computed on pre-draw. setTrackItemStatus swaps one tile between start
 * and stop labels in a grid's data list.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ToolsPageManagerPopWindow extends PopupWindow implements View.OnClickListener,ViewPager.OnPageChangeListener,ViewTreeObserver.OnPreDrawListener,AdapterView.OnItemClickListener{
	
	/**
	 * Map lists behind the two grid adapters. setTrackItemStatus edits them in place, and they are
	 * replaced whenever the pages are rebuilt.
	 */
	private ArrayList<HashMap<String, Object>> common_data; 
	private ArrayList<HashMap<String, Object>> other_data;
	private LinkedList<View> mlistViews;
	private ViewPager mPager;
	ImageView mCursor;
	
	private int mOffset = 0;
	private int mBmpWidth = 0;
	/**
	 * Stay null until setPageImageArray runs; the adapter builders index them by label position.
	 */
	private int[] common_page_image_array = null;
	private int[] other_page_image_array = null;
	/**
	 * Caller's listener, attached to both grids when the pages are built.
	 */
	AdapterView.OnItemClickListener mlistener = null;
	
	private LinkedList<String> common_page_string_array;
	private LinkedList<String> other_page_string_array;
	private View mRootView; 
	LayoutInflater mInflater; 
	
	@SuppressWarnings("deprecation")
	public ToolsPageManagerPopWindow(Activity context,AdapterView.OnItemClickListener listener) {
		super(context);
	      
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
  
        mRootView = mInflater.inflate(R.layout.layout_tools_manager, null);  
  
        setContentView(mRootView);  
  
        // The root view is measured only once the popup is laid out, so the cursor inset is
        // computed later in onPreDraw.
        ViewTreeObserver vto=mRootView.findViewById(R.id.layourToolsManagerRoot).getViewTreeObserver(); 
		vto.addOnPreDrawListener(this);
        
      // WRAP_CONTENT sizes the popup to its inflated content.
      setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
      //设置弹框体大小  
  
      mlistener = listener;
      setTouchable(true);  
      setOutsideTouchable(true);  
      setFocusable(true);  
	  // The empty BitmapDrawable still gives the popup a non-null background, which PopupWindow
	  // uses to handle outside touches together with the touchable and focusable flags above.
	  setBackgroundDrawable(new BitmapDrawable(context.getResources(),(Bitmap)null));  
      update();  
      setAnimationStyle(R.style.Animations_PopUpMenu_Center);  
      getContentView().setFocusableInTouchMode(true);
      getContentView().setFocusable(true);
      // This replaces the style set a few lines above, so AnimBottom is the one in effect.
      setAnimationStyle(R.style.AnimBottom);
	}
	
	/**
	 * Must run before setPageStringArray. Each array needs at least as many ids as the matching
	 * label array has entries.
	 */
	public void setPageImageArray(int[] commonPageArray,int[] otherPageArray){
		common_page_image_array = commonPageArray;
		other_page_image_array = otherPageArray;
	}
	
	/**
	 * Copies the labels and builds both pages right away, so calling it again rebuilds the pages,
	 * adapters and data lists from scratch.
	 */
	public void setPageStringArray(String []commonPageArray,
			String[] otherPageArray,
			String[] titleArray){
		common_page_string_array = new LinkedList<String>();
		other_page_string_array = new LinkedList<String>();
		
		for(int i=0; i<commonPageArray.length; i++){
			common_page_string_array.add(commonPageArray[i]);
		}
		
		for(int i=0; i<otherPageArray.length; i++){
			other_page_string_array.add(otherPageArray[i]);
		}
		InitViewPage(mlistener,titleArray);
		
	}
	
	/**
	 * Centers the cursor under the left half of the root view. A root width of 600 and a bitmap
	 * width of 80 give mOffset = (300 - 80) / 2 = 110.
	 */
	private void InitImageView(){
		mCursor=(ImageView)mRootView.findViewById(R.id.cursor);
		mBmpWidth=BitmapFactory.decodeResource(mRootView.getResources(),R.drawable.vwpage_ani).getWidth();
		
		int rootVwWd= mRootView.findViewById(R.id.layourToolsManagerRoot).getWidth();
		
		mOffset = ( rootVwWd / 2 - mBmpWidth) / 2;  
		Matrix matrix = new Matrix();  
	    matrix.postTranslate(mOffset, 0);  
	    mCursor.setImageMatrix(matrix);
	}
	
	private void InitViewPage(AdapterView.OnItemClickListener listener,String[] titleArray){
		TextView commonTool = (TextView) mRootView.findViewById(R.id.textCommon);
		TextView otherTool = (TextView) mRootView.findViewById(R.id.textOther);
		// Titles are applied only when at least two are given: index 0 labels the common tab and
		// index 1 the other tab. Otherwise the labels keep their layout text.
		if(titleArray!=null && titleArray.length>=2){
			commonTool.setText(titleArray[0]);
			otherTool.setText(titleArray[1]);
		}
		if(commonTool!=null){
			commonTool.setOnClickListener(this);
		}
		if (otherTool!=null) {
			otherTool.setOnClickListener(this);
		}
		mPager = (ViewPager) mRootView.findViewById(R.id.vPager);
		View page_common = mInflater.inflate(R.layout.layout_tools_page, null);
		View page_other = mInflater.inflate(R.layout.layout_tools_page, null);
		GridView page_common_grid_view =  (GridView)page_common.findViewById(R.id.gridViewToolsmenu);
		GridView page_other_grid_view =  (GridView)page_other.findViewById(R.id.gridViewToolsmenu);
		
		SimpleAdapter common_adapter = getCommonMenuAdapter(mPager.getContext(),
						common_page_string_array,
						common_page_image_array);
		SimpleAdapter other_adapter = getOtherMenuAdapter(mPager.getContext(),
						other_page_string_array,
						other_page_image_array);
		page_common_grid_view.setAdapter(common_adapter);
		page_other_grid_view.setAdapter(other_adapter);
		
		// A shared click listener can tell the grids apart through parent.getTag(): 1 is the
		// common page and 2 the other page. setTrackItemStatus uses page numbers 0 and 1 instead.
		page_common_grid_view.setTag(1);
		page_other_grid_view.setTag(2);
		
		page_common_grid_view.setOnItemClickListener(listener);
		page_other_grid_view.setOnItemClickListener(listener);
		
		mlistViews=new LinkedList<View>();
		
		mlistViews.add(page_common);
		mlistViews.add(page_other);
		mPager.setAdapter(new SelfPagerAdapter(mlistViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
		// The page-change listener is attached after setCurrentItem(0), so onPageSelected does not
		// run for the first page and the tab colors are set here.
		OnTextColorChangeWhenPageSelect(0);
	}
	
	/**
	 * npage 0 picks the common list and 1 the other list. An index past the end, a list not built
	 * yet, or any other page number leaves everything unchanged. Both states set the same icon and
	 * only switch the label between the stop and start strings. The maps are the ones the adapter
	 * reads when it binds a tile, so the change shows when the grid next binds that tile.
	 */
	public void setTrackItemStatus(int npage,int item, boolean bRunning){
		HashMap<String, Object> map  = null;
		
		if(npage==0){
			if(common_data!=null && common_data.size()>(item)){
				map  = common_data.get(item);
			}else {
				return ;
			}
		}else if (npage==1) {
			if(other_data!=null && other_data.size()>(item)){
				map  = other_data.get(item);
			}else {
				return ;
			}
		}
		if(map!=null){
			if (bRunning) {
				map.put ("itemImage", R.drawable.project_title_logo); 
	            map.put ("itemText",  this.mRootView.getContext().getString(R.string.ToolsTileCommonStopTrajectory)); 
			}else {
				map.put ("itemImage", R.drawable.project_title_logo); 
	            map.put ("itemText",  this.mRootView.getContext().getString(R.string.ToolsTileCommonStartTrajectory)); 
			}
		}
	}
	
	/**
	 * One map per label keyed "itemImage" and "itemText", bound by SimpleAdapter to item_image and
	 * item_text. The list is kept in common_data so setTrackItemStatus can reach it;
	 * getOtherMenuAdapter does the same for other_data.
	 */
	private SimpleAdapter getCommonMenuAdapter(Context context,LinkedList<String> menuNameArray, int[] imageResourceArray){
		common_data = new ArrayList<HashMap<String, Object>>(); 
        
        for(int i=0;i<menuNameArray.size();i++){ 
            HashMap<String, Object> map = new HashMap<String, Object>(); 
            map.put ("itemImage", imageResourceArray[i]); 
            map.put ("itemText",menuNameArray.get(i)); 
            common_data.add(map); 
        }
        
        return new SimpleAdapter( context
														, common_data
														, R.layout.layout_tools_item
														, new String[] {"itemImage","itemText"} 
														, new int[] {R.id.item_image,R.id.item_text});
	}
	
	private SimpleAdapter getOtherMenuAdapter(Context context,LinkedList<String> menuNameArray, int[] imageResourceArray){
		other_data = new ArrayList<HashMap<String, Object>>(); 
        for(int i=0;i<menuNameArray.size();i++){ 
            HashMap<String, Object> map = new HashMap<String, Object>(); 
            map.put ("itemImage", imageResourceArray[i]); 
            map.put ("itemText",menuNameArray.get(i)); 
            other_data.add(map); 
        }
        return new SimpleAdapter( context
														, other_data
														, R.layout.layout_tools_item
														, new String[] {"itemImage","itemText"} 
														, new int[] {R.id.item_image,R.id.item_text});
	}
	
	/**
	 * Serves the two prebuilt page views and uses each view as its own key, so isViewFromObject is
	 * an identity test. destroyItem only detaches a view so instantiateItem can add it back, and
	 * no pager state is saved.
	 */
	public class SelfPagerAdapter extends PagerAdapter{

		public List<View> mListViews;	  
		  
		public SelfPagerAdapter(List<View> mListViews) {  
		    this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。  
		}  
		  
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
	
	/**
	 * Marks the selected tab label with ui_special_mark_color and the other with white. A missing
	 * label view is skipped, and indexes other than 0 and 1 change nothing.
	 */
	private void OnTextColorChangeWhenPageSelect(int selectIndex){
		TextView commonTool = (TextView) mRootView.findViewById(R.id.textCommon);
		TextView otherTool = (TextView) mRootView.findViewById(R.id.textOther);
		
		if(selectIndex==0){
			if(commonTool!=null){
				commonTool.setTextColor(this.mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
			}
			if(otherTool!=null){
				otherTool.setTextColor(this.mRootView.getContext().getResources().getColor(R.color.white));
			}
		}else if(selectIndex==1){
			if(commonTool!=null){
				commonTool.setTextColor(this.mRootView.getContext().getResources().getColor(R.color.white));
			}
			if(otherTool!=null){
				otherTool.setTextColor(this.mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
			}
		}
	}

	@Override
	public void onPageSelected(int id) {
		OnTextColorChangeWhenPageSelect(id);
		// Cursor travel between the two slots. With the numbers above, 110 * 2 + 80 = 300, which
		// is half the root width.
		int nOneOffest=mOffset*2 + mBmpWidth ;
		Animation animation = null;
		
		switch (id) {
			case 0:
				animation = new TranslateAnimation(nOneOffest, 0, 0, 0);  
				break;
			case 1:
				animation = new TranslateAnimation(0, nOneOffest, 0, 0);  
			break;
			default:
			break;
		}
		if(animation!=null){
			// Keeps the cursor at its end point after the 300 ms slide instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mCursor.startAnimation(animation);
		}
	}

	@Override
	public boolean onPreDraw() {
		// Repeats the setup on each pre-draw pass while the inset is still 0. Returning true lets
		// drawing go ahead.
		if(mOffset==0){
			InitImageView();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}

/*
 * Drives a drill-down picker in which each page is a list, and tapping a row stores its index in
 * mSelectReturn. GetSpecialPageData is then asked for the next page, built from the choices made
 * so far. A non-empty result is appended as a new page and shown; an empty one sets the result and
 * closes the activity. The back button pops the last page. mData, mlistViews, mlistAdapters and
 * mSelectReturn are parallel per-page lists that grow and shrink together. Swiping is blocked, so
 * pages change only when code raises the scroll flag, which onPageScrolled lowers again.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

public class SelectMultiplePageTemplate2Activity extends Activity implements AdapterView.OnItemClickListener,
																ViewPager.OnPageChangeListener,View.OnClickListener
{

	/**
	 * Serves views straight from the outer mlistViews, so pages come and go as that list is
	 * appended to or trimmed.
	 */
	public class SelfPagerAdapter extends PagerAdapter {

		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Returning POSITION_NONE for a view no longer in mlistViews makes
			// notifyDataSetChanged drop a page that ScrollPrePage removed; a view still listed
			// keeps its index.
			int index = mlistViews.indexOf(object);
			return index == -1 ? POSITION_NONE : index;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount()
		{
			return mlistViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mlistViews.get(position), 0);
			return mlistViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	private CustomViewPager mPager;
	/**
	 * One view per page; its index is the page index, and its length matches mData, mlistAdapters
	 * and mSelectReturn.
	 */
	private LinkedList<View> mlistViews = null;
	private LinkedList<BaseAdapter> mlistAdapters;
	@SuppressWarnings("unused")
	private ArrayList<ArrayList<Boolean>> mExtendData;	
	/**
	 * Item texts of each page, produced by GetSpecialPageData from the choices made on earlier
	 * pages.
	 */
	private ArrayList<ArrayList<String>> mData;
	/**
	 * Chosen row per page; -1 is the placeholder for a page with no choice yet, and it matches no
	 * row.
	 */
	private ArrayList<Integer> mSelectReturn;
	
	/**
	 * -1 before any page exists, which ScrollPrePage takes as the signal to build page 0.
	 */
	private int mCurrentSelectPageIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_items_select_mul_page_template_0);
		
		Intent intent = getIntent();
		String strTitle = null;
		Bundle b = intent.getExtras();
		if (b != null)
		{
			strTitle = b.getBundle("data").getString(ControlDataSourceGlobalUtil.main_template_title);
		}
		if (strTitle != null)
		{
			TextView textViewTitleName = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
			if (textViewTitleName != null)
			{
				textViewTitleName.setText(strTitle);
			}
		}
		
		// Order matters: InitData creates the lists that ScrollPrePage fills, and ScrollPrePage
		// runs while mPager is still null, so its notify step is skipped. InitUI then attaches an
		// adapter that already sees page 0.
		InitData();
		
		ScrollPrePage();
		
		InitUI();
	}

	private void InitData()
	{
		mlistViews = new LinkedList<View>();
		
		mSelectReturn = new ArrayList<Integer>();
		mData = new ArrayList<ArrayList<String>>();
		mlistAdapters = new LinkedList<BaseAdapter>();
	}

	private void InitUI()
	{
		Button orgViewButton = (Button) findViewById(R.id.buttonTemplatePageBack);
		if (orgViewButton != null)
		{
			orgViewButton.setOnClickListener(this);
		}
		
		mPager = (CustomViewPager) findViewById(R.id.vPagerTemplateMulPage);
		if (mPager != null)
		{
			mPager.setAdapter(new SelfPagerAdapter());
			mPager.setCurrentItem(0);
			mPager.setOnPageChangeListener(this);
			mPager.setCanScroll(false);
			// Consumes every touch while GetCanScroll is false, so the user cannot swipe between
			// pages.
			mPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if(!mPager.GetCanScroll())
					{
						return true;
					}
					return false;
				}
			});
			
			// Swaps ViewPager's private mScroller by reflection for a FixSpeedScroller given 280
			// through setSelfDuration; if the field cannot be found or set, the exception is
			// swallowed and the default scroller stays.
			try
			{
				Field mScroller;
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				FixSpeedScroller scroller = new FixSpeedScroller(
						mPager.getContext(), new AccelerateDecelerateInterpolator());
				scroller.setSelfDuration(280);
				mScroller.set(mPager, scroller);
			}
			catch (Exception e)
			{
				
			}
		}
	}

	/**
	 * Default page source, meant to be overridden: five strings built from the choice list, e.g.
	 * [2] gives "[2]--0" to "[2]--4", or five empty strings for null. It is never empty, so here
	 * ScrollAfterPage always adds a page.
	 */
	public ArrayList<String> GetSpecialPageData(ArrayList<Integer> prePagesSelect) 
	{		
		ArrayList<String> temList = new ArrayList<String>();

		for (int nI = 0; nI < 5; nI++)
		{
			String sItemGuid = prePagesSelect==null?"":prePagesSelect.toString()+"--"+nI;						
			temList.add(sItemGuid);
		}
		
		return temList;
	}

	/**
	 * The list view is tagged with its page index so onItemClick knows which page was tapped. The
	 * adapter is appended to mlistAdapters at the same position.
	 */
	private View InitPageView(int nIndex)
	{
		View viewResult = null;
		
		LayoutInflater mLi = getLayoutInflater();
		View view = mLi.inflate(R.layout.layout_items_select_mul_page_item_template_0, null);
		if (view == null)
		{
			return viewResult;
		}	
		ListView listViewItems = (ListView) view.findViewById(R.id.listViewTemplate);
		listViewItems.setOnItemClickListener(this);
		listViewItems.setTag(nIndex);
		
		SelectorItemAdapter adapter = new SelectorItemAdapter(this);
		mlistAdapters.add(adapter);
		adapter.SetPageIndex(nIndex);
		listViewItems.setAdapter(adapter);
				
		return view;
	}
	
	private void ScrollPrePage()
	{	
		// First call: clears the data, asks for the top level with an empty choice list, then adds
		// page 0's -1 placeholder.
		if(mCurrentSelectPageIndex == -1){
			mData.clear();
			mSelectReturn.clear();
			
			mCurrentSelectPageIndex = 0;
			mData.add(GetSpecialPageData(mSelectReturn));
			mSelectReturn.add(-1);
			if(mlistViews.size() == 0)
			{
				mlistViews.add(InitPageView(mCurrentSelectPageIndex));
			}
		}else if(mCurrentSelectPageIndex == 0){			
			return;
		}
		else if(mCurrentSelectPageIndex >= 1){
			// Pops the last entry of every parallel list; the removed mSelectReturn entry belongs
			// to the dropped page, so the previous page keeps its check mark.
			mData.remove(mData.size()-1);
			mlistViews.remove(mlistViews.size() - 1);
			mlistAdapters.remove(mlistAdapters.size() - 1);
			mCurrentSelectPageIndex--;
			mSelectReturn.remove(mSelectReturn.size() - 1);
		}
		if(mPager != null){
			// Lets getItemPosition report the dropped view before the pager moves to the new last
			// page.
			mPager.getAdapter().notifyDataSetChanged();
			mPager.setCurrentItem(mCurrentSelectPageIndex);
		}
	}
	
	/**
	 * Runs after the current page's choice is stored, so GetSpecialPageData receives real indices
	 * only. A non-empty result adds a page with a -1 placeholder and shows it; a null or empty
	 * result returns false and changes nothing.
	 */
	private boolean ScrollAfterPage()
	{
		boolean bResult = false;
		ArrayList<String> temData = GetSpecialPageData(mSelectReturn);
		if(temData != null && temData.size() != 0)
		{
			mCurrentSelectPageIndex++;
			mData.add(temData);
			mSelectReturn.add(-1);
			mlistViews.add(InitPageView(mCurrentSelectPageIndex));
			
			if(mPager != null){
				mPager.getAdapter().notifyDataSetChanged();
				mPager.setCurrentItem(mCurrentSelectPageIndex);
			}
			bResult = true;
		}
		
		return bResult;
	}
	

	
	@Override	
	public void finish() {
	    super.finish();
	    
	    // Called after super.finish so the exit uses these slide animations.
	    overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	private int GetPageItemsCount(int nIndex)
	{
		// A page index past the data gives 0 items instead of throwing.
		return nIndex>=mData.size()?0:mData.get(nIndex).size();
	}	
	
	private String GetSpecialPageItemText(int nIndexPage,int nIndexItem)
	{
		// Gives "" for a page or item index past the data.
		return nIndexPage>=mData.size()?"":nIndexItem>=mData.get(nIndexPage).size()?"":mData.get(nIndexPage).get(nIndexItem);
	}
	
	private boolean GetSpecialPageItemSelect(int nIndexPage,int nIndexItem)
	{
		boolean bResult = false;
		
		if(mSelectReturn != null && mSelectReturn.size() > nIndexPage)
		{
			bResult = mSelectReturn.get(nIndexPage) == nIndexItem;
		}
		return bResult;
	}
	
	private void SetSpecialPageItemSelect(int nIndexPage,int nIndexItem, boolean bSet)
	{

	}		
	
	/**
	 * Here the result carries only the per-page index list under its key; a subclass may return
	 * other data.
	 */
	public void setActivityResultData(ArrayList<ArrayList<String>> data, ArrayList<Integer> selectIndex)
	{
		Intent updata_accept = new Intent();
		
		updata_accept.putExtra(ControlDataSourceGlobalUtil.main_template_select_index_array_each_page, selectIndex);
		setResult(RESULT_OK, updata_accept);	
	}


	/**
	 * Holds no items itself; it reads text and check state from the enclosing activity by
	 * mIndexPage.
	 */
	private class SelectorItemAdapter extends BaseAdapter {
		
		private int mIndexPage = 0;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public void SetPageIndex(int nIndex)
		{
			mIndexPage = nIndex;
		}
		
		@Override
		public int getCount() {
			return GetPageItemsCount(mIndexPage);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_selector_item, null);
			}
			
			TextView titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
			titleTextView.setText(GetSpecialPageItemText(mIndexPage, position));
			
			ImageView showRightImageView = (ImageView) convertView.findViewById(R.id.imageViewIsShowSelect);
			boolean bselect = GetSpecialPageItemSelect(mIndexPage, position);
			if(bselect)
			{
				showRightImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				showRightImageView.setVisibility(View.INVISIBLE);
			}
				
				
			return convertView;
		}			
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The tag set in InitPageView holds the page index as an Integer.
		int nIndex = (Integer) parent.getTag();
		
		if(mSelectReturn != null)
		{
			mSelectReturn.set(nIndex, position);
		}		
		// Redraws this page so the check mark moves to the tapped row.
		mlistAdapters.get(nIndex).notifyDataSetChanged();
		
		// Raised before the pager moves; onPageScrolled lowers it once the new page settles.
		mPager.setCanScroll(true);
		boolean bAfterScroll = ScrollAfterPage();
		// No further page means the chain of choices is complete.
		if (!bAfterScroll) 
		{
			setActivityResultData(mData, mSelectReturn);
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Offset zero at the current index means the pager has come to rest, so swiping is blocked
		// again.
		if ((mCurrentSelectPageIndex == position) && (positionOffset == 0.0f))
		{
			mPager.setCanScroll(false);
		}
	}

	@Override
	public void onPageSelected(int position) 
	{
		mCurrentSelectPageIndex = position;
	}

	@Override
	public void onClick(View v)
	{
		// Back does nothing on page 0; otherwise it pops the last page.
		if(mCurrentSelectPageIndex == 0)
		{
		}
		else{
			mPager.setCanScroll(true);			
			ScrollPrePage();
		}
	}	
}

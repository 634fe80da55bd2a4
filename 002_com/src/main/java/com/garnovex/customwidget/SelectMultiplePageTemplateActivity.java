/*
 * Runs a single-choice picker over a fixed set of pages: the intent carries one string list per
 * page, and every page is built up front. mExtendData keeps a check flag per item, and
 * mSelectReturn keeps the chosen index per page, -1 until a choice is made. Tapping a row marks
 * it, records it and moves to the next page; on the last page the indices are returned and the
 * activity closes. Back moves one page back and keeps the earlier choices. Swiping is blocked, so
 * pages change only through code.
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
import java.util.List;

public class SelectMultiplePageTemplateActivity extends Activity implements AdapterView.OnItemClickListener,
																ViewPager.OnPageChangeListener,View.OnClickListener
{

	public class SelfPagerAdapter extends PagerAdapter {
		/**
		 * The same list object as the activity's mlistViews.
		 */
		public List<View> mListViews;

		public SelfPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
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
	private LinkedList<View> mlistViews = null;
	private LinkedList<BaseAdapter> mlistAdapters;
	/**
	 * Check flags shaped exactly like mData, so GetSpecialPageItemSelect can index them directly.
	 */
	private ArrayList<ArrayList<Boolean>> mExtendData;	
	private ArrayList<ArrayList<String>> mData;
	private ArrayList<Integer> mSelectReturn;
	
	/**
	 * -1 until onPageSelected reports a page.
	 */
	private int mCurrentSelectPageIndex = -1;

	@SuppressWarnings("unchecked")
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
		
		// A missing bundle or a payload of another type ends in the catch and leaves mData null;
		// then no pages are built and only the back button is wired.
		try
		{
			mData = (ArrayList<ArrayList<String>>) b.getBundle("data").getSerializable(ControlDataSourceGlobalUtil.main_template_list_data);
		}catch(Exception e)
		{
			
		}
		
		if(mData != null)
		{
			mExtendData = new ArrayList<ArrayList<Boolean>>();
			mSelectReturn = new ArrayList<Integer>();
			// E.g. mData [["A","B"],["C"]] gives flags [[false,false],[false]] and indices
			// [-1,-1].
			for(int nI = 0;nI<mData.size();nI++)
			{
				mExtendData.add(new ArrayList<Boolean>());
				mSelectReturn.add(-1);
				for(int nJ = 0;nJ<mData.get(nI).size();nJ++)
				{
					mExtendData.get(nI).add(false);
				}
			}
		}
		
		mPager = (CustomViewPager) findViewById(R.id.vPagerTemplateMulPage);
		if (mPager != null && mData != null)
		{
			int nPageCount = mData.size();
			
			mlistViews = new LinkedList<View>();
			mlistAdapters = new LinkedList<BaseAdapter>();
			for (int nI = 0; nI < nPageCount; nI++)
			{
				mlistViews.add(getLayoutInflater().inflate(R.layout.layout_items_select_mul_page_item_template_0, null));
				// If inflation gives null, building stops and the later pages are left out.
				if (mlistViews.get(nI) == null)
				{
					break;
				}	
				ListView listViewItems = (ListView) mlistViews.get(nI).findViewById(R.id.listViewTemplate);
				listViewItems.setOnItemClickListener(this);
				// The tag carries the page index to onItemClick.
				listViewItems.setTag(nI);
				
				SelectorItemAdapter adapter = new SelectorItemAdapter(this);
				mlistAdapters.add(adapter);
				adapter.SetPageIndex(nI);
				listViewItems.setAdapter(adapter);
			}
			mPager.setAdapter(new SelfPagerAdapter(mlistViews));

			mPager.setCurrentItem(0);
			mPager.setOnPageChangeListener(this);
			mPager.setCanScroll(false);
			// Consumes every touch while GetCanScroll is false, so the user cannot swipe.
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
			
			// Swaps ViewPager's private mScroller for a FixSpeedScroller given 280; failures are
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
		
		Button orgViewButton = (Button) findViewById(R.id.buttonTemplatePageBack);
		if (orgViewButton != null)
		{
			orgViewButton.setOnClickListener(this);
		}
	}	

	@Override	
	public void finish() {
	    super.finish();
	    overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	private int GetPageItemsCount(int nIndex)
	{
		return nIndex>=mData.size()?0:mData.get(nIndex).size();
	}	
	
	private String GetSpecialPageItemText(int nIndexPage,int nIndexItem)
	{
		return nIndexPage>=mData.size()?"":nIndexItem>=mData.get(nIndexPage).size()?"":mData.get(nIndexPage).get(nIndexItem);
	}
	
	private boolean GetSpecialPageItemSelect(int nIndexPage,int nIndexItem)
	{
		// Depends on mExtendData having mData's shape, which onCreate builds only when mData is
		// non-null.
		return mExtendData.get(nIndexPage).get(nIndexItem);
	}
	
	private void SetSpecialPageItemSelect(int nIndexPage,int nIndexItem, boolean bSet)
	{

	}	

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
		int nIndex = (Integer) parent.getTag();
		
		if(mExtendData != null)
		{
			// Clears every flag on the page, then sets the tapped one, so each page has one
			// checked row.
			for(int nI = 0;nI<mExtendData.get(nIndex).size();nI++)
			{
				mExtendData.get(nIndex).set(nI,false);
			}
			mExtendData.get(nIndex).set(position, true);
		}
		if(mSelectReturn != null)
		{
			mSelectReturn.set(nIndex, position);
		}		
		mlistAdapters.get(nIndex).notifyDataSetChanged();
		
		// With three pages, a tap on page 2 returns mSelectReturn under the per-page index key and
		// closes; a tap on an earlier page moves one page forward.
		if(nIndex == (mlistViews.size()-1))
		{
			Intent updata_accept = new Intent();
			updata_accept.putExtra(ControlDataSourceGlobalUtil.main_template_select_index_array_each_page, mSelectReturn);
			setResult(RESULT_OK, updata_accept);	
			finish();
		}
		else{
			// Raised so the pager may move; onPageScrolled lowers it once the target page settles.
			mPager.setCanScroll(true);
			mPager.setCurrentItem(nIndex+1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Offset zero at the current index means the pager is at rest, so swiping is blocked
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
		// Page 0, or -1 before any page is reported, does nothing; otherwise back goes one page
		// back and that page keeps its choice.
		if(mCurrentSelectPageIndex <= 0)
		{
		}
		else{
			mPager.setCanScroll(true);			
			mPager.setCurrentItem(mCurrentSelectPageIndex-1);
		}
	}
}

/*
 * Shows records split into pages of at most mMaxShowLinesPage rows, one page at a time, under a
 * header row of column titles that scrolls sideways together with every row. getItemsCount
 * supplies the record count and getIndexDataArray the cell texts. initListviewData turns the count
 * into a page count, ResetEveryPageOffestArray stores where each page starts, and
 * ResetPageItemsIndex fills mPageItemsIndex with the record indices that ListNumsColAdapter draws.
 * Pulling down goes back one page and a long upward swipe goes forward one, each after a 500 ms
 * delay on mHandler, and then refreshUI rebuilds the page state.
 */
package com.garnovex.surface;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomFragment;
import com.garnovex.customwidget.CustomHScrollView;
import com.zallerel.listview.SimpleFooter;
import com.zallerel.listview.SimpleHeader;
import com.zallerel.listview.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class CommonManagerPageFragment extends CustomFragment {
	public ArrayList<String> mListHeadItemsName = new ArrayList<String>();
	/**
	 * Rows per page; initListviewData divides the record count by it, so it must stay above zero.
	 */
	public int mMaxShowLinesPage = 100;
	private boolean mbShowDoublePage = false;
	public String mstrNoDataTip = "";
	
	public int mCurrentSelectPageIndex = 0;
	public int mPagesCount = 0;
	public int mRecordCount = 0;
	/**
	 * Holds the record index where each page starts, one entry per page; for 250 records at 100
	 * per page it holds [0, 100, 200].
	 */
	public ArrayList<Integer> mEveryPageOffestArray = new ArrayList<Integer>();
	/**
	 * Record indices for the page on screen; getView reads the entry at its row position.
	 */
	public ArrayList<Integer> mPageItemsIndex = new ArrayList<Integer>();
	protected ListNumsColAdapter mColAdapter = null;
	protected LinearLayout mListHead =  null;
	
	protected View mRootView;

	private ZrcListView rightListView;
	private Handler mHandler;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initUI must run before initData, because initData uses mListHead and mColAdapter, which
		// initUI sets.
		mRootView = inflater.inflate(R.layout.layout_common_feature_manager_page_list, container, false);
		initUI(mRootView);
		initData();
		return mRootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows the tip layout with mstrNoDataTip only while getItemsCount returns zero, and hides it
	 * otherwise.
	 */
	protected void OnListSizeChangeForUI() {
		View layoutNoDataTips = mRootView.findViewById(R.id.layoutTransformParameterDataTips);
		if(layoutNoDataTips != null)
		{
			TextView txt = (TextView) layoutNoDataTips.findViewById(R.id.textViewNoDataTips);
			if(this.getItemsCount() == 0)
			{
				layoutNoDataTips.setVisibility(View.VISIBLE);
				if(txt != null) txt.setText(mstrNoDataTip);
			}else
				layoutNoDataTips.setVisibility(View.GONE);
		}
	}

	protected void initData() {
		// The column titles are read first, because the header and every row create one cell per
		// entry.
		mListHeadItemsName = readListHeadItemsFromWhere();
		this.recreateHeadControl();
		this.OnListSizeChangeForUI();
		// The page count must be known before ResetListView, which builds the page offsets from
		// it.
		this.initListviewData();
		this.ResetListView(0);
		if(mColAdapter != null) mColAdapter.notifyDataSetChanged();		
	}

	/**
	 * When isCount is true it stays on the current page; otherwise passing mPagesCount is clamped
	 * by ResetListView to the last page.
	 */
	protected void refreshUI(Boolean isCount) {
		this.OnListSizeChangeForUI();
		this.initListviewData();
		if(isCount)
		{
			this.ResetListView(mCurrentSelectPageIndex);	
		}
		else
		{
			this.ResetListView(mPagesCount);
		}
		if(mColAdapter != null) mColAdapter.notifyDataSetChanged();
	}

	protected void initUI(View rootView) {
		if(rootView != null)
		{
			mListHead = (LinearLayout) rootView.findViewById(R.id.surfaceManagerListHead);
			rootView.findViewById(R.id.headListOperate).setVisibility(View.GONE);
			rootView.findViewById(R.id.layoutBottomToolbar).setVisibility(View.GONE);
			
			rightListView = (ZrcListView) rootView.findViewById(R.id.listViewCommonFeatureItems);
			// Touches on the header are also forwarded to its horizontal scroll view, so dragging
			// the header scrolls the columns.
			mListHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
			SimpleHeader header = new SimpleHeader(getActivity());
			header.setTextColor(0xff0066aa);
			header.setCircleColor(0xff33bbee);
			rightListView.setHeadable(header);

			SimpleFooter footer = new SimpleFooter(getActivity());
 			footer.setCircleColor(0xff33bbee);
			rightListView.setFootable(footer);

		   
		    // Pulling down asks refresh to go back one page; with one page or none there is
		    // nothing to go back to, so the pull is reported as failed.
		    rightListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
		    	@Override
		    	public void onStart() {
		    		if(mPagesCount > 1)
		    		{
		    			refresh(true);
		    		}else
		    		{
		    			rightListView.setRefreshFail(getString(R.string.CustomDataLoadFaile));
		    		}
		    		
		    	}

			});
		    
		    // Swiping up by more than 300 px loads the next page
		    rightListView.setOnTouchListener(new View.OnTouchListener(){
		    	// y1 holds the Y where the touch went down and y2 the latest Y, so y1 minus y2 is
		    	// how far the finger moved up.
		    	int y1,y2;

		    	@Override
		    	public boolean onTouch(View view, MotionEvent event) {
		    		CustomHScrollView headhsScrollView = (CustomHScrollView) mListHead.findViewById(R.id.headHorizontalScrollView);
		    		// Row touches are also passed to the header's scroll view so that the header
		    		// and rows scroll sideways together; returning false below lets the list still
		    		// handle the event.
		    		headhsScrollView.onTouchEvent(event);
		    		if(event.getAction() == MotionEvent.ACTION_DOWN){
		    			y2 = (int) event.getY();
		    			y1 = (int) event.getY();		     
		    		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
		    			y2 = (int) event.getY();
		    		}else if(event.getAction() == MotionEvent.ACTION_UP){
		    			// Load more starts only after an upward move of over 300 px and only when
		    			// a next page exists; for example, on page index 1 of 3 pages, 1 + 1 <= 2
		    			// holds.
		    			if((y1-y2)>300 && (mCurrentSelectPageIndex + 1) <= (mPagesCount - 1)){
		    				rightListView.startLoadMore();
		    				rightListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
		    					@Override
		    					public void onStart() {
		    						if(mPagesCount > 1 && (mCurrentSelectPageIndex + 1) <= (mPagesCount - 1))
		    		    			{
		    		    				loadMore(true);
		    		    			}else
		    		    			{
		    		    				rightListView.stopLoadMore();
		    		    			}
		    					}

		    				});
		    			}else{
		    				rightListView.stopLoadMore();
		    			}

		    		}
		    		Log.i("Y", String.valueOf(y2-y1));
		    		return false;
		    	}
		    });
		    
			mHandler = new Handler();
			mColAdapter = new ListNumsColAdapter(getActivity());
			rightListView.setAdapter(mColAdapter);
		}
	}

	/**
	 * After 500 ms, steps back one page; on the first page it reports failure and keeps the page
	 * unchanged.
	 */
	private void refresh(boolean bLoad) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mCurrentSelectPageIndex >= 1)
				{
					mCurrentSelectPageIndex = mCurrentSelectPageIndex -1;
				}else
				{
					rightListView.setRefreshFail(getString(R.string.CustomDataLoadFaile));
					return;
				}

				if(mCurrentSelectPageIndex >= 0 && mCurrentSelectPageIndex < mPagesCount && bLoad)
				{
					refreshUI(true);
					rightListView.setRefreshSuccess(getString(R.string.CustomDataLoadSucceed));
				}else
				{
					rightListView.setRefreshFail(getString(R.string.CustomDataLoadFaile));
				}
			}
		}, 500);
	}
	
	/**
	 * After 500 ms, moves to the next page if one exists, rebuilds it and scrolls the list back to
	 * its first row.
	 */
	private void loadMore(boolean bLoad) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {				
				if (bLoad) {
					if((mCurrentSelectPageIndex + 1) <= (mPagesCount - 1)){
						mCurrentSelectPageIndex++;
						rightListView.setLoadMoreSuccess();
						refreshUI(true);
						if(rightListView != null)
						{
							rightListView.setSelection(0);
						}
					}else
					{
						rightListView.stopLoadMore();
					}
				}
				else{
					rightListView.stopLoadMore();
				}				
			}
		}, 500);
	}

	/**
	 * Returns zero here, so with this class alone there are no pages and the no-data tip is shown.
	 */
	public int getItemsCount() {
		return 0;
	}

	private void initListviewData() {
		mRecordCount = getItemsCount();
		// When the flag is set, the page size is halved once and the flag is cleared, so later
		// calls don't halve it again.
		if(mbShowDoublePage)
		{
			mMaxShowLinesPage = mMaxShowLinesPage / 2;
			mbShowDoublePage = false;
		}
		//分页
		mPagesCount = mRecordCount / mMaxShowLinesPage + (mRecordCount % mMaxShowLinesPage == 0 ? 0 : 1);		
	}

	/**
	 * Clamps the requested page to the range 0 to mPagesCount minus 1; with no pages, the value
	 * first becomes -1 and then 0.
	 */
	protected void ResetListView(int pageIndex) {
		this.ResetEveryPageOffestArray();
		this.mCurrentSelectPageIndex = pageIndex;
		if(this.mCurrentSelectPageIndex >= this.mPagesCount)
			this.mCurrentSelectPageIndex = this.mPagesCount - 1;
		if(this.mCurrentSelectPageIndex < 0)
			this.mCurrentSelectPageIndex = 0;
		ResetPageItemsIndex(this.mCurrentSelectPageIndex);
	}
	
	/**
	 * Walks every page row by row and records the record index of each page's first row (j == 0).
	 * Since each record counts as valid, nValidItemNums ends equal to mRecordCount and the recount
	 * below is skipped; a smaller count would rebuild mPagesCount from it.
	 */
	public void ResetEveryPageOffestArray() {
		int nRecordIndex = 0;
		int nValidItemNums = 0; 
		this.mEveryPageOffestArray.clear();
		for(int i = 0; i < this.mPagesCount;i++)
		{
			for(int j = 0;j < GetCountSpecialPage(i);j++)
			{
				while(nRecordIndex < this.mRecordCount)
				{
					// Every record is currently treated as valid
					boolean isValidData = true;
					if(isValidData)
					{
						if(j == 0)
						{
							mEveryPageOffestArray.add(nRecordIndex);
						}
						nRecordIndex++;
						nValidItemNums++;
						break;
					}
					nRecordIndex++;
				}
					
			}
		}
		if(nValidItemNums != this.mRecordCount)
		{
			this.mRecordCount = nValidItemNums;
			this.mPagesCount = mRecordCount / mMaxShowLinesPage + (mRecordCount % mMaxShowLinesPage == 0 ? 0 : 1);	
		}
	}
	
	/**
	 * Starts at the page's stored offset and adds consecutive record indices up to the page's row
	 * count. The last page stops at mRecordCount, and an earlier page stops at the last page's
	 * offset. Page 2 of 250 records gives 200 to 249.
	 */
	public void ResetPageItemsIndex(int pageIndex) {
		// A page with no stored offset, including any page when there are no records, leaves
		// mPageItemsIndex unchanged.
		if(pageIndex < this.mEveryPageOffestArray.size())
		{
			int pageItemsCount = GetCountSpecialPage(pageIndex);
			int nRecordIndex = this.mEveryPageOffestArray.get(pageIndex);
			this.mPageItemsIndex.clear();
			for(int i = 0;i < pageItemsCount;i++)
			{
				boolean bIsGetData = false;
				while(!bIsGetData)
				{
					bIsGetData = true;
					if(!bIsGetData)
					{
						nRecordIndex++;
					}
					if(pageIndex == this.mPagesCount - 1 && nRecordIndex >= this.mRecordCount)
					{
						return;
					}
					if(pageIndex < this.mPagesCount - 1 && nRecordIndex >= this.mEveryPageOffestArray.get(this.mPagesCount - 1))
					{
						return;
					}
					if(bIsGetData)
					{
						this.mPageItemsIndex.add(nRecordIndex++);
						break;
					}
				}			
			}
		}
	}
	
	/**
	 * Each column's cell is the record index twice, joined by a colon, for example "7:7".
	 */
	public ArrayList<String> getIndexDataArray(int recordIndex) {
		int itemsCount = this.mListHeadItemsName.size();
		ArrayList<String> itemsData = new ArrayList<String>();
		for(int i = 0;i < itemsCount;i++)
		{
			itemsData.add( String.valueOf(recordIndex) + ":" + String.valueOf(recordIndex));
		}
		return itemsData;
	}
	
	/**
	 * Returns five fixed column titles in display order.
	 */
	public ArrayList<String> readListHeadItemsFromWhere() {
		ArrayList<String> headItems = new ArrayList<String>();
		
		headItems.add("点名");
		headItems.add("编码");
		headItems.add("经度");
		headItems.add("纬度");
		headItems.add("高程");
		return headItems;
	}
	
	private class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent event) {
			CustomHScrollView headhsScrollView = (CustomHScrollView) mListHead.findViewById(R.id.headHorizontalScrollView);
			headhsScrollView.onTouchEvent(event);
			return false;
		}
	}
	
	/**
	 * Rebuilds the header row with one title cell per name in mListHeadItemsName, sized by
	 * setTextParams so the header lines up with the row cells.
	 */
	protected void recreateHeadControl() {
		TextView headIndex = (TextView) mListHead.findViewById(R.id.textIndex);
		headIndex.setText(getResources().getString(R.string.SurfaceManagerListViewIndex));
		LinearLayout layout_items = (LinearLayout) mListHead.findViewById(R.id.layoutTextItems);
		layout_items.removeAllViews();
		for (int i = 0; i < mListHeadItemsName.size(); i++) {
			TextView text = new TextView(getActivity());
			text.setTextColor(getResources().getColor(R.color.ui_select_dialog_listview_item_text_color));
			text.setTextSize(16);
			this.setTextParams(text, this.mListHeadItemsName.size());
			text.setText(mListHeadItemsName.get(i));
			layout_items.addView(text);
		}
	}
	
	/**
	 * Each row's scroll view is attached as a listener on the header's scroll view, so the row
	 * follows the header's horizontal offset.
	 */
	class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
		CustomHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(CustomHScrollView scrollView) {
			mScrollViewArg = scrollView;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}
	
	static class ViewHolder {
		CustomHScrollView customHScrollView;
		TextView headIndex;
		LinearLayout  layoutItem;
	}
	
	/**
	 * Full pages return mMaxShowLinesPage, and the last page returns the remainder: 250 records at
	 * 100 per page gives 250 - 100 * 2 = 50. A negative index or one past the last page gives 0.
	 */
	public int GetCountSpecialPage(int nPage) {
		if(nPage >= 0)
		{
			if(nPage < mPagesCount - 1)
			{
				return mMaxShowLinesPage;
			}else if(nPage == mPagesCount - 1)
			{
				return mRecordCount - mMaxShowLinesPage * (mPagesCount - 1);
			}
		}
		
		return 0;
	}

	public class ListNumsColAdapter extends BaseAdapter {
		private int mCurrentItems = -1; 
		
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();;
		
		public ListNumsColAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}
		
		@Override
		public int getCount() {
			// mCurrentItems only caches the count; the value returned is computed again from the
			// current page.
			if(mCurrentItems != GetCountSpecialPage(mCurrentSelectPageIndex))
			{
				mCurrentItems = GetCountSpecialPage(mCurrentSelectPageIndex);
			}
			return  GetCountSpecialPage(mCurrentSelectPageIndex);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			ViewHolder viewHolder;
			int nHeadItemCount = mListHeadItemsName.size();

			// The header listener is added only when a new row view is inflated, so a recycled row
			// keeps the single listener it already has.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.layout_common_feature_manager_page_1_item, null);
				viewHolder.layoutItem = (LinearLayout) view.findViewById(R.id.layoutItem);
				viewHolder.customHScrollView = (CustomHScrollView) view.findViewById(R.id.headHorizontalScrollView);
				viewHolder.headIndex = (TextView) view.findViewById(R.id.textIndex);
				// Keep the row scrolled in step with the header
				CustomHScrollView HheadSrcrollView = (CustomHScrollView) mListHead.findViewById(R.id.headHorizontalScrollView);
				HheadSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(viewHolder.customHScrollView));
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// Odd positions get the status background color and even positions white, giving
			// striped rows.
			if (position % 2 != 0) {
				viewHolder.layoutItem.setBackgroundColor(getResources().getColor(R.color.main_statue_background));
			} else {
				viewHolder.layoutItem.setBackgroundColor(getResources().getColor(R.color.white));
			}

			// Shows the record's number counted across all pages: position 4 on page index 2 at
			// 100 rows per page shows 205.
			viewHolder.headIndex.setText(String.valueOf(mCurrentSelectPageIndex * mMaxShowLinesPage + position + 1));

			TextView[] items = new TextView[nHeadItemCount];
			LinearLayout layout_items;
			layout_items = (LinearLayout) view.findViewById(R.id.layoutTextItems);
			layout_items.setClickable(true);

			// Cells are rebuilt on every bind, so a recycled row always ends up with one cell per
			// current column.
			layout_items.removeAllViews();
			for (int i = 0; i < nHeadItemCount; i++) {
				TextView text = new TextView(mContext);
				text.setGravity(Gravity.CENTER_VERTICAL);
				setTextParams(text, nHeadItemCount);
				text.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
				layout_items.addView(text);
				items[i] = text;
			}
			
			ArrayList<String> itemsData = getIndexDataArray(mPageItemsIndex.get(position));
			for(int i = 0;i < nHeadItemCount;i++)
			{
				String value = itemsData.get(i);
				items[i].setText(value);
			}
			return view;
		}
	}
	/**
	 * Gives header and row cells the same width so that the columns line up. Up to three columns
	 * share the width left after a 60 dp margin, each with 20 px extra. With more columns, the
	 * width is split five ways when the reduced width is larger than the screen height, and three
	 * ways otherwise. A reduced width of 900 px with 5 columns gives 190 px wide, or 320 px tall.
	 */
	private void setTextParams(TextView textView, int col) {
		// A column count of zero leaves the view's settings untouched, which also avoids dividing
		// by zero.
		if (col != 0) {
			textView.setMaxLines(1);
			textView.setTextSize(14);
			textView.setPadding(4, 0, 4, 0);
			textView.setGravity(Gravity.CENTER);
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			int basicScreenWidth = metric.widthPixels;
			int basicScreenHeight = metric.heightPixels;
			int screenWidth = basicScreenWidth - CommonFunction.dip2px(getActivity(), 60);
			if(col <= 3)
			{
				textView.setWidth((screenWidth/col) + 20);
			}else
			{
				if(screenWidth > basicScreenHeight)
				{
					if(col > 5)
					{
						textView.setWidth((screenWidth/5) + 10);
					}else
					{
						textView.setWidth((screenWidth/col) + 10);
					}
				}else
				{
					textView.setWidth((screenWidth/3) + 20);
				}
			}
		}
	}
}

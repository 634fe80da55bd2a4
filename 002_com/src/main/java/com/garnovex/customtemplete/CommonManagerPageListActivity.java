/*
 * Base activity for a paged record list with a column header, where pull gestures switch pages and
 * a multi-select mode supports removal. Records are counted through getItemsCount and split into
 * pages of mMaxShowLinesPage rows. ResetEveryPageOffestArray and ResetPageItemsIndex turn the
 * current page into record indexes in mPageItemsIndex. DoListViewItemsNumsChange then builds one
 * ItemStatus per row, and ListNumsColAdapter draws those rows. Setup must run in order: read the
 * header names, build the header, compute the page count, reset the list, rebuild the row state.
 * Data access, deletion and the toolbar actions go through overridable methods whose base bodies
 * do nothing or return fixed values.
 */
package com.garnovex.customtemplete;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomHScrollView;
import com.zallerel.listview.SimpleFooter;
import com.zallerel.listview.SimpleHeader;
import com.zallerel.listview.ZrcListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as click listener for the edit label and the toolbar buttons, and as
 * checked-change listener for the select-all box.
 */
public class CommonManagerPageListActivity extends CustomActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	//列表头名称
	protected ArrayList<String> mListHeadItemsName = new ArrayList<String>();

	/**
	 * Rows per page, used as the divisor for the page count and the row numbering, so it must not
	 * be zero.
	 */
	protected int mMaxShowLinesPage = 100;
	/**
	 * When true, initListviewData halves mMaxShowLinesPage and then clears this flag, so the
	 * halving happens once.
	 */
	private boolean mbShowDoublePage = false;
	protected String mstrNoDataTip = "";
	protected int mValidDataCount = 0;


	/**
	 * Zero-based index of the page shown; the title bar displays it plus one.
	 */
	protected int mCurrentSelectPageIndex = 0;
	protected int mPagesCount = 0;
	protected int mRecordCount = 0;

	/**
	 * First record index of each page, filled by ResetEveryPageOffestArray; 250 records at 100 per
	 * page give 0, 100, 200.
	 */
	protected ArrayList<Integer> mEveryPageOffestArray = new ArrayList<Integer>();
	/**
	 * Record indexes shown on the current page; adapter position n shows record
	 * mPageItemsIndex.get(n).
	 */
	protected ArrayList<Integer> mPageItemsIndex = new ArrayList<Integer>();

	/**
	 * Starts at -1 so the first SetActionBarStatus(0) is not skipped by its no-change check; 0 is
	 * normal mode, 1 is multi-select.
	 */
	protected int mCurrentListViewStatus = -1;

	protected ListNumsColAdapter mColAdapter = null;
	protected LinearLayout mListHead = null;

	/**
	 * Layout passed to setContentView in onCreate, so a new value must be assigned before onCreate
	 * runs.
	 */
	protected int mRootViewId = R.layout.layout_common_feature_manager_page_list;
	/**
	 * Read once in initUI to decide whether a long press opens multi-select.
	 */
	protected boolean mItemCanLongClick = true;
	private Handler mHandler;
	private ZrcListView rightListView;

	/**
	 * Created lazily by GetItemsExtendData; holds one entry per row of the current page, at the
	 * same position as the row.
	 */
	protected LinkedList<ItemStatus> mItemsExtendData = null;
	/**
	 * Selected row positions, kept up to date by the adapter only while mbMoreSelect is true.
	 */
	protected ArrayList<Integer> mSelectList = new ArrayList<Integer>();
	private boolean mbCheckAll = false;

	protected TextView mTitleCenter = null;
	protected CheckBox mCheckBoxAllBox;
	protected TextView mTextViewCount;
	protected TextView mTextViewEdit;
	/**
	 * Selected-row count last computed by the adapter; the select-all handler compares against it.
	 */
	private int mnSelectCount = 0;

	protected boolean mbMoreSelect = false;
	/**
	 * Passed to getImageInFront for each row; a non-zero result becomes the row's leading image.
	 */
	protected int mndrawableId = -1;

	//扩展项用来判定项状态
	public class ItemStatus {
		public boolean mIsCheckBoxVisible = false;
		public boolean mIsCheckBoxSelected = false;
		/**
		 * Set from mPageItemsIndex when DoListViewItemsNumsChange rebuilds the list.
		 */
		public int mTheItemRecordIndex = -1;//此项对应的真实记录的ID

		protected ItemStatus() {
		}
	}

	protected LinkedList<ItemStatus> GetItemsExtendData()
	{
		if(mItemsExtendData == null)
		{
			mItemsExtendData = new LinkedList<ItemStatus>();
		}
		return mItemsExtendData;
	}

	/**
	 * Supplies the rows of the current page only, and reads page and row state from the enclosing
	 * activity on every call.
	 */
	public class ListNumsColAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
	{
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
		/**
		 * Caches the last page size, but getCount returns the freshly computed size either way.
		 */
		private int mCurrentItems = -1;

		public ListNumsColAdapter(final Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			if(mCurrentItems != GetCountSpecialPage(mCurrentSelectPageIndex))
			{
				mCurrentItems = GetCountSpecialPage(mCurrentSelectPageIndex);
			}
			return GetCountSpecialPage(mCurrentSelectPageIndex);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views through ViewHolder, but rebuilds the column text views on
		 * every call so the column count always follows mListHeadItemsName.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			final int nHeadItemCount = mListHeadItemsName.size();
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.layout_common_feature_manager_page_list_item, null);

				viewHolder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layoutItem);
				viewHolder.isSelectedCheckBox = (CheckBox) convertView.findViewById(R.id.checkBoxIsSelected);
				viewHolder.customHScrollView = (CustomHScrollView)convertView.findViewById(R.id.headHorizontalScrollView);
				viewHolder.imageViewPointStyle = (ImageView)convertView.findViewById(R.id.imageviewPointStyle);
				viewHolder.headIndex = (TextView)convertView.findViewById(R.id.textIndex);

				CustomHScrollView HheadSrcrollView = (CustomHScrollView) mListHead
						.findViewById(R.id.headHorizontalScrollView);

				// Runs only for newly inflated rows, so each row's scroll view is registered with
				// the header once and then follows the header's horizontal scroll.
				HheadSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(viewHolder.customHScrollView));
				convertView.setTag(viewHolder);
			}
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Alternates backgrounds by position: odd rows get the grey drawable, even rows the
			// white one.
			if (position % 2 != 0) {
				viewHolder.layoutItem.setBackgroundResource(R.drawable.listview_pressed_grey_grey);
			} else {
				viewHolder.layoutItem.setBackgroundResource(R.drawable.listview_pressed_white_grey);
			}

			// Shows a 1-based number across all pages; page index 2 at 100 rows per page, position
			// 5, displays 2*100+5+1 = 206.
			viewHolder.headIndex.setText(String.valueOf(mCurrentSelectPageIndex*mMaxShowLinesPage+position+1));

			final TextView[] items = new TextView[nHeadItemCount];
			LinearLayout layout_items = (LinearLayout) convertView
					.findViewById(R.id.layoutTextItems);
			layout_items.setClickable(true);
			layout_items.removeAllViews();
			int i;
			for (i = 0; i < nHeadItemCount; i++) {
				final TextView text = new TextView(mContext);
				text.setGravity(Gravity.CENTER_VERTICAL);
				setTextParams(text, nHeadItemCount);
				text.setTextColor(getResources().getColor(
						R.color.ui_signal_perference_right_tips_text_color));
				layout_items.addView(text);
				items[i] = text;
			}

			// getIndexDataArray must return at least one string per header column, or the next
			// loop goes out of bounds.
			ArrayList<String> itemsData = getIndexDataArray(mPageItemsIndex.get(position));

			for (i = 0; i < nHeadItemCount; i++) {
				final String value = itemsData.get(i);
				items[i].setText(value);
			}

			if(getImageInFront(position, mndrawableId) != 0)
			{
				viewHolder.imageViewPointStyle.setImageResource(getImageInFront(position, mndrawableId));
			}

			// In multi-select the running number is hidden and the checkbox is bound to its row's
			// ItemStatus, guarded by a size check.
			if (mCurrentListViewStatus == 1) {
				viewHolder.headIndex.setVisibility(View.GONE);

				if(position < GetItemsExtendData().size() && viewHolder.isSelectedCheckBox != null)
				{
					// The tag is set before setChecked, so if a recycled box still has this
					// listener attached, the callback writes the state back to the same row.
					viewHolder.isSelectedCheckBox.setTag(position);
					viewHolder.isSelectedCheckBox.setVisibility(GetItemsExtendData().get(position).mIsCheckBoxVisible?View.VISIBLE : View.INVISIBLE);
					viewHolder.isSelectedCheckBox.setChecked(GetItemsExtendData().get(position).mIsCheckBoxSelected);
					viewHolder.isSelectedCheckBox.setOnCheckedChangeListener(this);
				}
			} else {
				viewHolder.headIndex.setVisibility(View.VISIBLE);
				viewHolder.isSelectedCheckBox
				.setVisibility(GetItemsExtendData().get(position).mIsCheckBoxVisible ? View.VISIBLE : View.GONE);
			}
			return convertView;

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Integer nPosition = (Integer) buttonView.getTag();
			GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;

			int nSelectCount = 0;
			for (Object object : GetItemsExtendData()) 
			{
				ItemStatus ItemData = (ItemStatus) object;
				if (ItemData.mIsCheckBoxSelected)
				{
					nSelectCount++;
				}
			}
			selectNumberTitle(nSelectCount);
			// Stored before the select-all box is changed below, because the activity's
			// onCheckedChanged reads this count when deciding whether to clear every row.
			mnSelectCount = nSelectCount;
			// With 5 rows and all checked, the box is checked; unchecking one row gives 4 < 5, so
			// the box is unchecked, and since 4 is neither 5 nor 0 the other four stay selected.
			if (nSelectCount == getCount()) {
				mCheckBoxAllBox.setChecked(true);
			}else if(nSelectCount < getCount()){
				mCheckBoxAllBox.setChecked(false);
			}
			if(mbMoreSelect)
			{
				// When every row is selected, mSelectList is rebuilt with all positions 0 to
				// size-1 in order.
				if(nSelectCount==GetItemsExtendData().size())
				{
					ArrayList<Integer> ItemsIndexArray = new ArrayList<Integer>();

					for (int i=0;i<GetItemsExtendData().size();i++) 
					{
						ItemStatus ItemData = GetItemsExtendData().get(i);
						if (ItemData.mIsCheckBoxSelected)
						{
							ItemsIndexArray.add(new Integer(i));
						}
					}

					mSelectList.clear();
					mSelectList=ItemsIndexArray;
					return;
				}
				else if(isChecked)
				{
					// Skips a position that is already listed, so mSelectList holds no duplicates.
					for(int i=0;i<mSelectList.size();i++)
					{
						if(nPosition.intValue()==mSelectList.get(i).intValue())
							return;
					}
					mSelectList.add(nPosition);
				}
				else
				{
					// On uncheck, removes only the first entry equal to the position.
					mbCheckAll=false;
					for (int j = 0; j < mSelectList.size(); j++) 
					{
						if(mSelectList.get(j).intValue() == nPosition.intValue())
						{
							mSelectList.remove(j);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the layout before initData, which looks up views in it; initUI then attaches the
	 * adapter, after the page data exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mRootViewId);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		mstrNoDataTip = getString(R.string.NowOperationDenyForNoData);

		initData();

		initUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the page index is saved; on restore everything else is rebuilt from getItemsCount.
		outState.putInt("CurrentPageSelectIndex", mCurrentSelectPageIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreUIInstanceState(savedInstanceState);
	}

	/**
	 * Shows the no-data tip panel when there are no records and hides it otherwise; does nothing
	 * if the layout lacks the panel.
	 */
	protected void OnListSizeChangeForUI()
	{
		View layoutNoDataTips = findViewById(
				R.id.layoutTransformParameterDataTips);
		if (layoutNoDataTips != null) {
			if (getItemsCount() == 0) {
				layoutNoDataTips.setVisibility(View.VISIBLE);
				TextView txt = (TextView) layoutNoDataTips
						.findViewById(R.id.textViewNoDataTips);
				txt.setText(mstrNoDataTip);
			} else {
				layoutNoDataTips.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds the header and pages, then moves to the saved page; saved page 0 with two or more
	 * pages goes to page 1 first, then setScrollToPage(0) moves back.
	 */
	protected void restoreUIInstanceState(Bundle savedInstanceState)
	{
		int selectPageIndex = savedInstanceState.getInt("CurrentPageSelectIndex");
		recreateHeadControl();
		OnListSizeChangeForUI();
		initListviewData();
		ResetListView(1);
		DoListViewItemsNumsChange();
		setScrollToPage(selectPageIndex, true);
	}

	/**
	 * Must run after setContentView because it looks up the header, title, select-all box and edit
	 * label.
	 */
	protected void initData() {
		mListHead = (LinearLayout) findViewById(R.id.surfaceManagerListHead);
		mTitleCenter = (TextView) findViewById(R.id.textViewShowPageIndex);
		mCheckBoxAllBox = (CheckBox) findViewById(R.id.checkBoxAll);
		mTextViewCount = (TextView) findViewById(R.id.textViewShowNumsRecord);
		mTextViewEdit= (TextView) findViewById(R.id.textViewEdit);
		mBarSurface = findViewById(R.id.barSurface);
		mTextViewEdit.setOnClickListener(this);
		mCheckBoxAllBox.setOnCheckedChangeListener(this);

		//读取列表头名称
		mListHeadItemsName = readListHeadItemsFromWhere();

		// Created on the main thread; runs the delayed page switches and is cleared in onDestroy.
		mHandler = new Handler();

		recreateHeadControl();

		initListviewData();

		ResetListView(0);
		DoListViewItemsNumsChange();
	}

	/**
	 * Counts pages by rounding up: 250 records at 100 per page gives 2 + 1 = 3, and 0 records
	 * gives 0 pages.
	 */
	private void initListviewData() {
		mRecordCount = getItemsCount();

		if (mbShowDoublePage == true) {
			mMaxShowLinesPage /= 2;
			mbShowDoublePage = false;

		}

		mPagesCount = mRecordCount / mMaxShowLinesPage
				+ (mRecordCount % mMaxShowLinesPage == 0 ? 0 : 1);

	}

	protected View mBarSurface;
	/**
	 * Wires the list, toolbar buttons, pull-down and pull-up indicators, and the adapter, then
	 * enters normal mode.
	 */
	protected void initUI() {
		rightListView=(ZrcListView)this.findViewById(R.id.listViewCommonFeatureItems);
		mListHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		findViewById(R.id.barRemove).setOnClickListener(this);
		findViewById(R.id.btAdd).setOnClickListener(this);
		findViewById(R.id.btExport).setOnClickListener(this);
		findViewById(R.id.btImport).setOnClickListener(this);
		findViewById(R.id.btSetting).setOnClickListener(this);

		// A long press on a row enters multi-select through OnEdit.
		if(mItemCanLongClick)
		{
			rightListView.setOnItemLongClickListener(new OnLongClickListener());
		}
		rightListView.setOnItemClickListener(new OnItemClickListener());

		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		rightListView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		rightListView.setFootable(footer);


		// Forwards every touch to the header scroll view so the header follows horizontal drags,
		// and tracks vertical movement to detect a pull-up.
		rightListView.setOnTouchListener(new View.OnTouchListener() {
			int y1;
			int y2;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				CustomHScrollView headhsScrollView =  (CustomHScrollView) mListHead.findViewById(R.id.headHorizontalScrollView);
				headhsScrollView.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					y1 = (int) event.getY();
					y2 = y1;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					y2 = (int) event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					// An upward drag of more than 300 pixels, with a page after the current one,
					// starts load-more.
					if (y1 - y2 > 300 && mCurrentSelectPageIndex + 1 <= mPagesCount-1) {


						rightListView.startLoadMore();
						rightListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
						{

							@Override
							public void onStart() 
							{
								Log.i("Show", String.valueOf(mCurrentSelectPageIndex)+",,"+String.valueOf(mCurrentSelectPageIndex));
								// Moves to the next page only in normal mode with more than one
								// page; otherwise load-more stops at once.
								if (mCurrentListViewStatus==0 && mPagesCount>1 && mCurrentSelectPageIndex + 1 <= mPagesCount-1) 
								{
									loadMore(true);
								} else {
									rightListView.stopLoadMore();
								}
							}
						});
					}
				}
				Log.i("Y", String.valueOf(y2 - y1));
				// Returning false lets the list handle the touch itself.
				return false;
			}
		});

		// Pulling down moves to the previous page in normal mode with more than one page;
		// otherwise the refresh is reported as failed.
		rightListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {	
				if (mCurrentListViewStatus==0 && mPagesCount>1) {
					refresh(true);
				} else {
					rightListView.setRefreshFail(getString(R.string.CustomDataLoadFaile));
				}
			}
		});


		// Created only after initData, so notify calls made during initData are skipped by their
		// null checks.
		mColAdapter = new ListNumsColAdapter(this);
		// 初始化列表数据
		rightListView.setAdapter(mColAdapter);
		SetActionBarStatus(0);
		ShowUITips(false);
	}


	@Override
	protected void onDestroy() {
		// Drops pending page-switch runnables so none runs after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * After 500 ms, moves back one page: index 2 becomes 1 and the page is rebuilt from a fresh
	 * record count; on the first page it reports failure.
	 */
	private void refresh(final boolean bLoad) {
		mHandler.postDelayed(new Runnable() {

			public void run() {

				// 顶部刷新，切换到上一页
				if (mCurrentSelectPageIndex >= 1) 
				{
					mCurrentSelectPageIndex--;

					if (mCurrentSelectPageIndex >= 0 && mCurrentSelectPageIndex < mPagesCount && bLoad) {					
						refreshUI(true);
						rightListView.setRefreshSuccess(getString(R.string.CustomDataLoadSucceed));
					} else {
						rightListView.setRefreshFail(getString(R.string.CustomDataLoadFaile));
					}

				} else {
					rightListView.setRefreshFail(getString(R.string.CustomDataLoadFaile));
				}
			}
		}, 500);
	}


	/**
	 * After 500 ms, moves forward one page if one exists, rebuilds it with refreshUI and scrolls
	 * to its first row.
	 */
	private void loadMore(final boolean bLoad) {

		mHandler.postDelayed(new Runnable() {

			public void run() {

				// 底部加载更多，切换到下一页
				if (bLoad) {
					if(mCurrentSelectPageIndex + 1 <= mPagesCount-1)
					{
						mCurrentSelectPageIndex++;

						rightListView.setLoadMoreSuccess();
						refreshUI(true);
						if(rightListView!=null)
							rightListView.setSelection(0);
					}else {
						rightListView.stopLoadMore();
					}
				} else {
					rightListView.stopLoadMore();
				}
			}
		}, 500);
	}

	/**
	 * Clamps the requested page to the range 0 to mPagesCount-1; with 0 pages the first clamp
	 * gives -1 and the second fixes it to 0.
	 */
	protected void ResetListView(int pageIndex) {
		ResetEveryPageOffestArray();

		mCurrentSelectPageIndex = pageIndex;
		if (mCurrentSelectPageIndex >= mPagesCount) {
			mCurrentSelectPageIndex = mPagesCount - 1;
		}

		if (mCurrentSelectPageIndex < 0) {
			mCurrentSelectPageIndex = 0;
		}

		// 重新获取当前页的记录索引
		ResetPageItemsIndex(mCurrentSelectPageIndex);
	}

	/**
	 * Walks the records page by page, records each page's first index and counts valid records.
	 * Because every record is taken as valid here, 250 records at 100 per page give offsets 0,
	 * 100, 200 and a count of 250.
	 */
	public void ResetEveryPageOffestArray() {

		int nRecordIndex = 0;
		int nValidItemNums = 0;
		mEveryPageOffestArray.clear();
		for (int i = 0; i < mPagesCount; ++i) {
			for (int j = 0; j < GetCountSpecialPage(i); ++j) {
				if (nRecordIndex >= mRecordCount) {
					break;
				}
				boolean isValidData = true;
				while (!isValidData) {
					nRecordIndex++;
					if (nRecordIndex >= mRecordCount) {
						break;
					}
				}

				if (isValidData && j == 0) {
					mEveryPageOffestArray.add(nRecordIndex);
				}

				nRecordIndex++;
				if(isValidData)
					nValidItemNums++;
			}
		}

		// If the valid count differs from mRecordCount, the record and page counts are recomputed
		// with the same rounding-up rule.
		if (nValidItemNums != mRecordCount) {
			mRecordCount = nValidItemNums;
			mPagesCount = mRecordCount / mMaxShowLinesPage
					+ (mRecordCount % mMaxShowLinesPage == 0 ? 0 : 1);
		}
	}

	/**
	 * Fills mPageItemsIndex with consecutive record indexes starting at the page's offset, up to
	 * the page's row count. Page 1 of 250 records at 100 per page gives 100 to 199. A page index
	 * beyond the offset list leaves the previous contents untouched.
	 */
	public void ResetPageItemsIndex(int pageIndex) {
		if (pageIndex < mEveryPageOffestArray.size()) {
			int pageItemsCount = GetCountSpecialPage(pageIndex);
			int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
			mPageItemsIndex.clear();

			for (int ii = 0; ii < pageItemsCount; ++ii) {
				boolean bIsGetData = false;
				// This inner loop always ends after one pass with bIsGetData true, so each row
				// takes the next index.
				while (true) {
					if (bIsGetData)
						break;
					{
						bIsGetData = true;
					}
					if (!bIsGetData)
						++nRecordIndex;
					// Stops filling early once the index reaches the record count on the last
					// page, or the last page's offset on earlier pages.
					if ((pageIndex == mPagesCount - 1 && nRecordIndex >= mRecordCount)
							|| (pageIndex < mPagesCount - 1 && nRecordIndex >= mEveryPageOffestArray
							.get(mPagesCount - 1))) {
						return;
					}
					if (bIsGetData)
						break;
				}

				if (bIsGetData) 
				{
					mPageItemsIndex.add(nRecordIndex++);
				}
			}
		}
	}

	/**
	 * Builds one "index:index" string per header column, so record 7 shows "7:7" in every column.
	 */
	public ArrayList<String> getIndexDataArray(int recordIndex)
	{
		int itemsCount = mListHeadItemsName.size();
		ArrayList<String> itemsData = new ArrayList<String>();
		for (int i = 0; i < itemsCount; ++i) {
			itemsData.add(String.valueOf(recordIndex)+":"+String.valueOf(recordIndex));
		}

		return itemsData;
	}

	/**
	 * Rebuilds the row state from scratch for the current page, so checkbox state is lost. It
	 * reads mPageItemsIndex for every row the page should have, and ends by switching the toolbar
	 * to normal mode.
	 */
	protected void DoListViewItemsNumsChange() {

		int page_items = GetCountSpecialPage(mCurrentSelectPageIndex);
		GetItemsExtendData().clear();
		for(int i=0;i<page_items;i++)
		{
			ItemStatus itemData = new ItemStatus();
			itemData.mTheItemRecordIndex = mPageItemsIndex.get(i);
			GetItemsExtendData().add(itemData);
		}

		if (mColAdapter != null) {
			mColAdapter.notifyDataSetChanged();
		}
		ShowUITips(false);
	}

	private void onPageChange(boolean isSetProgress)
	{
		ResetPageItemsIndex(mCurrentSelectPageIndex);
		DoListViewItemsNumsChange();
		SetActionBarStatus(0);
	}

	/**
	 * Ignores an out-of-range index or the page already shown; a change re-reads the page's record
	 * indexes and leaves multi-select.
	 */
	protected void setScrollToPage(int index, boolean isSetProgress)
	{
		if (index >= 0 && index < mPagesCount && mCurrentSelectPageIndex != index) 
		{
			mCurrentSelectPageIndex = index;
			onPageChange(isSetProgress);
		}
	}

	/**
	 * The returned names set the number and titles of the columns for both the header and the
	 * rows.
	 */
	public ArrayList<String> readListHeadItemsFromWhere()
	{
		ArrayList<String> headItems = new ArrayList<String>();

		headItems.add("点名");
		headItems.add("编码");
		return headItems;
	}

	/**
	 * Builds one header text view per column, using setTextParams like the rows so header and row
	 * columns line up.
	 */
	protected void recreateHeadControl() 
	{
		if (mListHead != null) 
		{
			LinearLayout layout_items = (LinearLayout) findViewById(R.id.layoutTextItems);
			layout_items.removeAllViews();
			for (int i = 0; i < mListHeadItemsName.size(); ++i) 
			{
				TextView text = new TextView(this);
				setTextParams(text, mListHeadItemsName.size());
				text.setTextColor(getResources().getColor(
						R.color.ui_select_dialog_listview_item_text_color));
				text.setTextSize(16);

				text.setText(mListHeadItemsName.get(i));
				layout_items.addView(text);
			}
		}
	}

	//status 0:普通状态，1：多选编辑状态
	protected void SetActionBarStatus(int nStatus) {
		if (mCurrentListViewStatus == nStatus)
			return;

		if (nStatus == 0) {
			mCurrentListViewStatus = 0;

			invalidateOptionsMenu();

			for (Object object : GetItemsExtendData()) {
				ItemStatus ItemData = (ItemStatus) object;
				ItemData.mIsCheckBoxSelected = false;
				ItemData.mIsCheckBoxVisible = false;
			}
			mTextViewEdit.setText(getString(R.string.SurveyMangerMoreSelect));

		} else if (1 == nStatus) {
			mCurrentListViewStatus = 1;

			invalidateOptionsMenu();

			for (Object object : GetItemsExtendData()) {
				ItemStatus ItemData = (ItemStatus) object;
				ItemData.mIsCheckBoxSelected = false;
				ItemData.mIsCheckBoxVisible = true;
			}
			selectNumberTitle(0);
			mTextViewEdit.setText(getString(R.string.global_cancel));
		}

		if (mColAdapter != null) {
			mColAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if(mCurrentListViewStatus == 0)
		{
			getMenuInflater().inflate(R.menu.surface_feature_title_menu_1, menu);
		}else if(mCurrentListViewStatus == 1){
			getMenuInflater().inflate(R.menu.surface_feature_title_menu_2, menu);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up navigation goes through finish, which in multi-select only leaves that mode.
		if (android.R.id.home == itemId) {
			finish();
		} else if (R.id.itemExport0 == itemId) {
			onExportAll();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		if(mCurrentListViewStatus != 0)
		{
			SetActionBarStatus(0);
			ShowUITips(false);
		}else{
			//向列表派发取消触摸事件
			rightListView.dispatchTouchEvent(MotionEvent.obtain(
					SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_CANCEL, 0, 0, 0));
			super.finish();
		}
	}

	/**
	 * Collects the checked row positions in ascending order; shows a tip if none are checked, or
	 * asks for confirmation otherwise.
	 */
	protected void OnRemove() {
		//传入要删除的项
		final ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();

		for (int i=0;i<GetItemsExtendData().size();i++) {
			ItemStatus ItemData = GetItemsExtendData().get(i);
			if (ItemData.mIsCheckBoxSelected) {
				needRemoveItemsIndexArray.add(new Integer(i));
			}
		}

		if(needRemoveItemsIndexArray.size() == 0)
		{
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationNoSelectData));
		}else{
			String showTxtString = String.format(getResources().
					getString(R.string.SurfaceManagerRemoveTipContent));
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
					this);
			builder.setTitle(getString(R.string.global_tip));
			builder.setMessage(showTxtString);
			builder.setPositiveButton(getString(R.string.global_sure),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onAlertDialogRemoveItemsSure(needRemoveItemsIndexArray);
				}
			}).show();
		}
	}

	protected void onAlertDialogRemoveItemsSure(ArrayList<Integer> needRemoveItemsIndexArray)
	{
		// Goes from the highest position down, so a deletion that shifts later entries cannot move
		// one still waiting to be deleted.
		for (int i = needRemoveItemsIndexArray.size()-1; i >= 0; i--) {
			deleteItem(needRemoveItemsIndexArray.get(i));
		}
		refreshUI(true);
		SetActionBarStatus(0);
	}

	/**
	 * With isCount true the current page is kept, clamped to the new range; with false it asks for
	 * page mPagesCount, which clamps to the last page, so 3 pages gives index 2.
	 */
	protected void refreshUI(Boolean isCount) {
		OnListSizeChangeForUI();
		initListviewData();
		if(isCount)
		{
			ResetListView(mCurrentSelectPageIndex);
		}else{
			ResetListView(mPagesCount);
		}
		DoListViewItemsNumsChange();
	}


	/**
	 * Every page but the last is full; the last takes the remainder. 250 records at 100 per page
	 * gives 100, 100 and 250-200 = 50; any other index gives 0.
	 */
	protected int GetCountSpecialPage(int nPage) {
		int nPageRecordNums = 0;

		if (nPage >= 0) {
			if (nPage < mPagesCount - 1) {
				nPageRecordNums = mMaxShowLinesPage;
			} else if (nPage == mPagesCount - 1) {
				nPageRecordNums = mRecordCount - mMaxShowLinesPage
						* (mPagesCount - 1);
			}
		}
		return nPageRecordNums;
	}

	private void selectNumberTitle(int nSelectCount) {
		String showTxtString = String.format(getResources().getString(
				R.string.LayerManagerMenuTitleFormate), nSelectCount);
		mTitleCenter.setText(showTxtString);
	}

	protected void OnEdit() {
		SetActionBarStatus(1);
		ShowUITips(true);
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 60 dp at density 2.0 gives 120.5,
	 * truncated to 120.
	 */
	protected int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Sets a single-line column width. Three or fewer columns share the width left after 60 dp,
	 * plus 40 px: a 1080 px screen at density 3 leaves 900, so 2 columns get 490 each. More
	 * columns show 5 per screen when the width exceeds the height and 3 otherwise. Zero columns
	 * changes nothing.
	 */
	private void setTextParams(TextView textView, int col) {
		if (col != 0) {
			textView.setMaxLines(1);
			textView.setTextSize(14);
			textView.setPadding(1, 0, 1, 0);
			textView.setGravity(Gravity.CENTER);
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);

			int basicScreenWidth = metric.widthPixels;
			int basicScreenHeight = metric.heightPixels;
			int screenWidth = basicScreenWidth - dip2px(this, 60);
			int textWidth;
			if (col <= 3) {
				textWidth = screenWidth / col + 40;
			} else {
				if (screenWidth > basicScreenHeight) {
					if (col > 5) {
						textWidth = screenWidth / 5 + 20;
					} else {
						textWidth = screenWidth / col + 20;
					}
				} else {
					textWidth = screenWidth / 3 + 40;
				}
			}
			textView.setWidth(textWidth);
		}
	}

	/**
	 * Mirrors the header's scroll position onto one row's scroll view.
	 */
	class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener
	{
		CustomHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(CustomHScrollView scrollViewar)
		{
			mScrollViewArg = scrollViewar;
		}

		public void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			mScrollViewArg.smoothScrollTo(l, t);
		}

	}

	private class ViewHolder {
		LinearLayout layoutItem;
		CheckBox isSelectedCheckBox;
		CustomHScrollView customHScrollView;
		TextView headIndex;
		ImageView imageViewPointStyle;
	}

	/**
	 * Passes header touches to the header scroll view, whose scroll listeners move the rows, and
	 * returns false so the touch is not consumed.
	 */
	private class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CustomHScrollView headhsScrollView =  (CustomHScrollView) mListHead
					.findViewById(R.id.headHorizontalScrollView);
			headhsScrollView.onTouchEvent(event);
			return false;
		}
	}

	/**
	 * In multi-select a tap toggles that row's checkbox and redraws; in normal mode it goes to
	 * onListItemClick.
	 */
	private class OnItemClickListener implements ZrcListView.OnItemClickListener {
		@Override
		public void onItemClick(ZrcListView parent, View view,
				int position, long id) {
			if (mCurrentListViewStatus == 1) {
				for (int i=0;i<GetItemsExtendData().size();i++) 
				{
					if(position==i)
					{
						ItemStatus ItemData = GetItemsExtendData().get(i);
						if (ItemData.mIsCheckBoxSelected) {
							ItemData.mIsCheckBoxSelected = false;
						}else{
							ItemData.mIsCheckBoxSelected = true;
						}
					}
				}
				if (mColAdapter != null) {
					mColAdapter.notifyDataSetChanged();
				}
			} else {
				onListItemClick(view, position);
			}
		}
	}

	private class OnLongClickListener implements ZrcListView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(ZrcListView parent, View view,
				int position, long id) {
			// Returns false, so the long press is not marked as consumed.
			OnEdit();
			return false;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.checkBoxAll)
		{
			if(isChecked)
			{
				for (Object object : GetItemsExtendData()) {
					ItemStatus ItemData = (ItemStatus) object;
					ItemData.mIsCheckBoxSelected = true;
				}
				if (mColAdapter != null) {
					mColAdapter.notifyDataSetChanged();
				}
				return;
			}else if (isChecked == false && mnSelectCount == mColAdapter.getCount()) {
				for (Object object : GetItemsExtendData()) {
					ItemStatus ItemData = (ItemStatus) object;
					ItemData.mIsCheckBoxSelected = false;
				}
				if (mColAdapter != null) {
					mColAdapter.notifyDataSetChanged();
				}
				return;
			} else if (isChecked == false && mnSelectCount == 0) {
				for (Object object : GetItemsExtendData()) {
					ItemStatus ItemData = (ItemStatus) object;
					ItemData.mIsCheckBoxSelected = false;
				}
				if (mColAdapter != null) {
					mColAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.textViewEdit)
		{
			// Before entering multi-select the select-all box is unchecked, so it does not start
			// checked.
			if (mCurrentListViewStatus==0) {
				mCheckBoxAllBox.setChecked(false);
				SetActionBarStatus(1);
				ShowUITips(true);
			} else if(mCurrentListViewStatus==1){
				SetActionBarStatus(0);
				ShowUITips(false);
			}
		}else if (v.getId()==R.id.barRemove) {
			OnRemove();
		}else if(v.getId()==R.id.btAdd){
			onAdd();
		}else if (v.getId()==R.id.btExport){
			onExportAll();
		}else if (v.getId()==R.id.btImport){
			onImport();
		}else if (v.getId()==R.id.btSetting){
			onSetting();
		}
	}

	/**
	 * true shows the edit bar with select-all and remove; false shows the normal toolbar with the
	 * record count and a page title. Index 1 of 3 pages is shown as page 2 of 3, and 0 pages shows
	 * page 0.
	 */
	protected void ShowUITips(boolean isDelete) {
		if (isDelete) {
			View layoutToolbarSurface = findViewById(
					R.id.layoutToolbarSurface);
			layoutToolbarSurface.setVisibility(View.GONE);
			mCheckBoxAllBox.setVisibility(View.VISIBLE);
			mTextViewCount.setVisibility(View.GONE);
			mBarSurface.setVisibility(View.VISIBLE);

			setEditRemoveStatue();
		} else {
			View layoutToolbarSurface = findViewById(
					R.id.layoutToolbarSurface);
			layoutToolbarSurface.setVisibility(View.VISIBLE);
			mBarSurface.setVisibility(View.GONE);

			mTextViewCount.setVisibility(View.VISIBLE);
			mCheckBoxAllBox.setVisibility(View.GONE);

			if (mTextViewCount != null)
				mTextViewCount.setText(String.format(getResources().getString(
						R.string.SurfaceManagerNumsRecordTip), mRecordCount));

			if (mTitleCenter != null) {
				String head = String.format(
						getResources().getString(
								R.string.SurfaceManagerPageIndexTip),
								mPagesCount>0?mCurrentSelectPageIndex+1:0);
				String end = String.format(
						getResources().getString(
								R.string.SurfaceManagerPageCountTip),
								mPagesCount);
				mTitleCenter.setText(head+"/"+end);
			}

			invalidateOptionsMenu();

			// With no records, the list and the edit label are hidden.
			if (this.getItemsCount() == 0) 
			{
				findViewById(R.id.listLayout).setVisibility(View.INVISIBLE);
				mTextViewEdit.setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.listLayout).setVisibility(View.VISIBLE);
				mTextViewEdit.setVisibility(View.VISIBLE);
			}

			setCommonStatue();
		}
	}

	/**
	 * Data source for the record count; the base value of 0 makes the list empty with no pages.
	 */
	protected int getItemsCount(){
		return 0;
	}

	/**
	 * Receives the positions collected by OnRemove, highest first.
	 */
	protected void deleteItem(int recordIndex){
	}

	protected void setCommonStatue() {
	}

	protected void setEditRemoveStatue() {
	}

	protected void onAdd() {
	}

	protected void onImport(){
	}

	protected void onSetting() {
	}

	protected void onExportAll() {
	}

	protected void onExportSome(ArrayList<Integer> recordItemsIndex) {
	}

	protected void onListItemClick(View view, int position){
	}

	/**
	 * The base version returns the given drawable id unchanged for every row.
	 */
	protected int getImageInFront(int indext, int drawableId)
	{
		return drawableId;
	}

	/**
	 * Returns the first free path: if dir/a.txt and dir/a_1.txt exist, it returns dir/a_2.txt.
	 */
	protected String ProcessFileName(String strFilePath, String strFileName, String type)
	{
		String strFilePathString = strFilePath + "/" + strFileName + type;
		File temFile = new File(strFilePathString);
		int nCount = 0;
		while (temFile.exists())
		{
			strFilePathString = strFilePath + "/" + strFileName + "_" + (++nCount) + type;
			temFile = new File(strFilePathString);
		}

		return strFilePathString;
	}

}

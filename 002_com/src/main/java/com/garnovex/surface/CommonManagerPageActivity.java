/*
 * An Android activity base that shows records in pages as a two-part table. A left list shows row
 * numbers or selection checkboxes, and a right list shows one text column per header name under a
 * header row whose horizontal scroll view is linked to the rows' scroll view. Subclasses supply
 * the record count through getItemsCount and the cell text through getIndexDataArray, and fill the
 * hooks deleteItem, OnAdd, OnExportAll, onListItemClick and the two status methods. Paging state
 * is rebuilt in the order initListviewData, ResetListView, DoListViewItemsNumsChange, and both
 * adapters read that shared state on every getCount and getView. A normal/edit mode value drives
 * the options menu, checkbox visibility and the bottom bars, and removal confirms with a dialog
 * before deleting and rebuilding the pages.
 */
package com.garnovex.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.CustomPageSeekBar;
import com.garnovex.customwidget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.LinkedList;

//分页显示的通用数据管理页面
public class CommonManagerPageActivity extends CustomActivity implements  View.OnClickListener, CustomPageSeekBar.OnSeekBarPageChangeListener, CompoundButton.OnCheckedChangeListener

{	
	
	/**
	 * Per-row control data for the rows of the current page only; mTheItemRecordIndex is copied
	 * from mPageItemsIndex and stays -1 until DoListViewItemsNumsChange sets it.
	 */
	protected class ItemStatus{
		public boolean mIsCheckBoxVisible = false;
		public boolean mIsCheckBoxSelected = false;
		public int mTheItemRecordIndex = -1;
	}
	
	protected View mBarSurface;
	private View mBarSurfaceManagerSelectPages;
	protected TextView mTextViewCount;
	protected TextView mTextViewEdit;
	protected ImageView mImageViewAdd;
	protected RelativeLayout.LayoutParams mLayoutParams;

	protected ArrayList<String> mListHeadItemsName = new ArrayList<String>();
	

	protected SyncHorizontalScrollView mlistItemSrcrollView;
	
	/**
	 * Must be positive, since initListviewData divides by it; initListviewData may double it for
	 * one call and halve it back on the next.
	 */
	protected int mMaxShowLinesPage  = ControlDataSourceGlobalUtil.surface_page_once_count;//每页显示条目的最大个数
	/**
	 * True while mMaxShowLinesPage holds the doubled value, so the next initListviewData restores
	 * the base size before counting pages again.
	 */
	private boolean mbShowDoublePage = false;
	
	/**
	 * Filled in onCreate from resources and shown by OnListSizeChangeForUI when there are no
	 * records.
	 */
	protected String mstrNoDataTip = "";
	protected int mValidDataCount = 0;
	
	protected int mCurrentSelectPageIndex = 0; //当前选择页的索引
	
	protected int mPagesCount = 0; //全部页数
	protected int mRecordCount = 0;  //记录的条目总数
	/**
	 * Entry i is the record index of the first row on page i, filled by ResetEveryPageOffestArray;
	 * ResetPageItemsIndex starts reading from it.
	 */
	protected ArrayList<Integer> mEveryPageOffestArray = new ArrayList<Integer>(); //记录每页数据偏移
	
	/**
	 * Position i on the current page shows record mPageItemsIndex.get(i); both adapters and
	 * DoListViewItemsNumsChange index into it by row position.
	 */
	protected ArrayList<Integer> mPageItemsIndex = new ArrayList<Integer>(); //记录每页的数据索引
	
	/**
	 * Starts at -1 so the first SetActionBarStatus(0) from initUI is not skipped by that method's
	 * unchanged-status check.
	 */
	protected int mCurrentListViewStatus = -1; //0表示常规，1表示可编辑
	
	/**
	 * Set by the left adapter's checkbox listener while at least one row is checked;
	 * onCreateOptionsMenu reads it only in edit mode.
	 */
	protected boolean mIsShowAshBin = false;//是否显示垃圾箱
	
	protected LinkedList<ItemStatus> mItemsExtendData; //定义当页每条数据对应的控制数据
	
	protected ListNumsColAdapter mColAdapter	= null;
	protected LeftNumsColAdapter mLeftColAdapter = null;
	
	protected LinearLayout mListHead = null;
	
	protected int mRootViewId = R.layout.layout_common_feature_manager_page;
	
	protected boolean mItemCanLongClick = true;//设置长按item是否能进入多选状态
	
	/**
	 * Page-relative row positions kept in step by the left adapter's checkbox listener.
	 */
	protected ArrayList<Integer> mSelectList = new ArrayList<Integer>();
	private boolean mbCheckAll = false;
	
	protected TextView mTitleCenter = null;
	/**
	 * Selection count from the last row checkbox change; the select-all listener compares it with
	 * the row count.
	 */
	private int mnSelectCount = 0;
	
	protected CheckBox mCheckBoxAllBox;

	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		// Must come before initData, which looks up views in this layout; a subclass can change
		// mRootViewId before calling super.onCreate.
		setContentView(mRootViewId);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		mstrNoDataTip  = getString(R.string.NowOperationDenyForNoData);
		
		// initData builds the paging state before initUI creates the adapters, so the adapter
		// notifications inside initData are skipped by their null checks.
		initData();
		initUI();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);		
		// Only the page index is saved; restoreUIInstanceState rebuilds everything else from
		// getItemsCount.
		outState.putInt("CurrentPageSelectIndex", mCurrentSelectPageIndex);	
	}
	
	/**
	 * Shows the no-data layout with mstrNoDataTip when getItemsCount is zero and hides it
	 * otherwise; does nothing when the layout has no such view.
	 */
	protected void OnListSizeChangeForUI()
	{
		View layoutNoDataTips = findViewById(R.id.layoutTransformParameterDataTips);
		if(layoutNoDataTips != null)
		{
			if( getItemsCount() == 0)
			{
				layoutNoDataTips.setVisibility(View.VISIBLE); 
				TextView txt = (TextView) layoutNoDataTips.findViewById(R.id.textViewNoDataTips);
				txt.setText(mstrNoDataTip);				
						
			}
			else
				layoutNoDataTips.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		restoreUIInstanceState(savedInstanceState);
	}
	
	protected void restoreUIInstanceState(Bundle savedInstanceState)
	{
		// getInt gives 0 when the key is absent, which leaves the list on page 0.
		int selectPageIndex = savedInstanceState.getInt("CurrentPageSelectIndex");
		recreateHeadControl();
		OnListSizeChangeForUI();
		initListviewData();
		// The list is first reset to page 0, then moved to the saved page; setScrollToPage ignores
		// a saved index that is 0 or is no longer within the page count.
		ResetListView(0);
		setScrollToPage(selectPageIndex, true);
	}
	
	protected void initData() 
	{
		mListHead = (LinearLayout) findViewById(R.id.surfaceManagerListHead);
		mTitleCenter = (TextView) findViewById(R.id.textViewShowPageIndex);
		mCheckBoxAllBox = (CheckBox) findViewById(R.id.checkBoxAll);
		mTextViewCount = (TextView) findViewById(R.id.textViewShowNumsRecord);
		mTextViewEdit = (TextView) findViewById(R.id.textViewEdit);
		mBarSurface = findViewById(R.id.barSurface);
		mBarSurfaceManagerSelectPages = findViewById(R.id.barSurfaceManagerSelectPages);
		
		mTextViewEdit.setOnClickListener(this);
		mCheckBoxAllBox.setOnCheckedChangeListener(this);
		
		mImageViewAdd = (ImageView) findViewById(R.id.imageViewAdd);
		mImageViewAdd.setOnClickListener(this);
		
		mListHeadItemsName = readListHeadItemsFromWhere();	
		// Layout for the add button, pinned bottom-right (-1 is RelativeLayout.TRUE); ShowUITips
		// sets its margins from the page count.
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

		recreateHeadControl();
		
		initListviewData();    
		ResetListView(0);
		DoListViewItemsNumsChange();
	}
	
	private void initListviewData() 
	{
		// Counts pages by rounding up; with a page size of 20, 45 records give 2 full pages plus
		// one partial page, so 3 pages.
		mRecordCount = getItemsCount();
		if(mbShowDoublePage == true)
		{
			// Undoes a doubling left by the previous call before counting again.
			mMaxShowLinesPage = mMaxShowLinesPage / 2;
			mbShowDoublePage = false;
		}

        int nFullPageCount = mRecordCount / mMaxShowLinesPage;
        mPagesCount = nFullPageCount + ((mRecordCount % mMaxShowLinesPage) != 0 ? 1 : 0);
        
        // Exactly two pages are merged into one page of double size, which keeps the pager bar
        // hidden since it shows only for more than one page; with a size of 20, 30 records become
        // 1 page of 40 rows.
        if(mPagesCount == 2)
        {
        	mMaxShowLinesPage = mMaxShowLinesPage * 2;
        	mPagesCount = 1;       	
        	mbShowDoublePage = true;
        }
	}

	protected void initUI()
	{
		// 锁定列表头
		ListView rightListView = (ListView) findViewById(R.id.listViewCommonFeatureItems);
		ListView leftListView = (ListView) findViewById(R.id.left_container_listview);
		SyncHorizontalScrollView headSrcrollView = (SyncHorizontalScrollView) findViewById(R.id.headHScrollView);
		mlistItemSrcrollView = (SyncHorizontalScrollView) findViewById(R.id.listItemHScrollView);
		findViewById(R.id.barRemove).setOnClickListener(this);

		// Each horizontal scroll view is given the other, linking the header to the row columns.
		headSrcrollView.setScrollView(mlistItemSrcrollView);
		mlistItemSrcrollView.setScrollView(headSrcrollView);

		// 为ListView设置Adapter
		mColAdapter = new ListNumsColAdapter(this);
		rightListView.setAdapter(mColAdapter);
		
		mLeftColAdapter = new LeftNumsColAdapter(this);
		leftListView.setAdapter(mLeftColAdapter);
		
		
		// Subclasses must set mItemCanLongClick before initUI runs for this to take effect.
		if(mItemCanLongClick)
			rightListView.setOnItemLongClickListener(new OnLongClickListener());
		
		rightListView.setOnItemClickListener(new OnItemClickListener());
		
		findViewById(R.id.buttonTestUp).setOnClickListener(this);
		findViewById(R.id.buttonTestDown).setOnClickListener(this);
		
		CustomPageSeekBar pageSeekBar = (CustomPageSeekBar)findViewById(R.id.seekBarSurfaceManagerPages);
		if( pageSeekBar != null )
		{
			pageSeekBar.SetSeekBarPageChangeListener(this);
		}
		
		// Works on first call because mCurrentListViewStatus starts at -1, so mode 0 is applied
		// and the menu built.
		SetActionBarStatus(0);
		
		ShowUITips(false);
	}	
	
	/**
	 * Creates the row status list on first use, so callers never see null.
	 */
	protected LinkedList<ItemStatus>  GetItemsExtendData()
	{
		if(mItemsExtendData == null)
		{
			mItemsExtendData = new LinkedList<ItemStatus>();	
		}
		
		return mItemsExtendData;
	}
	
	/**
	 * Rebuilds the page offsets, clamps the page index into 0 to mPagesCount - 1 and builds that
	 * page's record indices; with 0 pages the index clamps to -1 and then to 0, and with 3 pages
	 * an index of 3 becomes 2.
	 */
	protected void ResetListView(int pageIndex)
	{

		ResetEveryPageOffestArray();
		
		mCurrentSelectPageIndex = pageIndex;
		if(mCurrentSelectPageIndex >= mPagesCount)
			mCurrentSelectPageIndex = mPagesCount -1;
		if(mCurrentSelectPageIndex < 0)
			mCurrentSelectPageIndex = 0;

		ResetPageItemsIndex(mCurrentSelectPageIndex);
        
        SetSelectPageControlWithWhetherSetPro(true);
	}
	
	/**
	 * Walks records page by page, taking GetCountSpecialPage(i) valid records per page and storing
	 * the first one's index as the page offset. Every record counts as valid here, so with a size
	 * of 20 and 45 records the offsets are 0, 20 and 40 and the last page holds 5.
	 */
	public void ResetEveryPageOffestArray()
	{
        int nRecordIndex = 0;
        int nValidItemNums = 0;
        mEveryPageOffestArray.clear();
        for(int i = 0; i < mPagesCount; ++i)
        {
        	for(int j = 0; j < GetCountSpecialPage(i) && nRecordIndex < mRecordCount; )
        	{
        		boolean isValidData = true; //推扫点的过滤判断
        		// Would step past records marked invalid until a valid one or the end of the
        		// records is found.
        		while (isValidData == false) {
        			nRecordIndex++;
        			if (nRecordIndex < mRecordCount) {
        				isValidData = true;
        			} else {
        				break;
        			}
				}
        		
            	if(isValidData)
            	{
            		if(j == 0)             	
            			mEveryPageOffestArray.add(nRecordIndex);      	
            		j++;//j代表有效数据个数，只有有效数据才能被统计		
            	}
            	nRecordIndex++;

           		if(isValidData)
           			nValidItemNums++;
        	}
        }
        
        // When fewer valid records were found than mRecordCount, the record and page counts are
        // recomputed from the valid count alone.
        if(nValidItemNums != mRecordCount)
        {
        	mRecordCount = nValidItemNums;
        	int nFullPageCount = mRecordCount / mMaxShowLinesPage;
        	mPagesCount = nFullPageCount + ((mRecordCount % mMaxShowLinesPage) == 0 ? 0 : 1);
        }
	}
	
	/**
	 * Needs ResetEveryPageOffestArray to have run; a page beyond the offset array leaves
	 * mPageItemsIndex unchanged. Collects consecutive record indices from the page offset, for
	 * example page 1 with size 20 gives records 20 to 39.
	 */
	public void ResetPageItemsIndex(int pageIndex)
	{
		if(pageIndex < mEveryPageOffestArray.size())
		{
			int pageItemsCount = GetCountSpecialPage(pageIndex);
			int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
			
			mPageItemsIndex.clear();
			for(int i = 0; i < pageItemsCount; ++i)
			{
				boolean bIsGetData = false;
				while (bIsGetData == false)
				{
					bIsGetData = true;
					
					if(bIsGetData == false) //针对扫点，这里暂时预留扫点的时候，过滤无效数据
					{
						nRecordIndex++; // 获取下一位置的数据记录进行判断；					
					}
					
					// 表示要读取的位置超过有效数据的个数
					if (pageIndex == (mPagesCount - 1)) { // 最后一页数据	
						if (nRecordIndex >= mRecordCount) {
							return;
						}
					} else if (pageIndex < (mPagesCount - 1)) {
						if (nRecordIndex >= mEveryPageOffestArray.get(mPagesCount - 1)) {
							return;
						}
					}
					
					if(bIsGetData == true)
					{
						mPageItemsIndex.add(nRecordIndex++);
						break; // 有效数据读取完毕
					}
				}
			}
			
		}
	}
	
	/**
	 * Default cell text, one "recordIndex:recordIndex" string per header column; the right adapter
	 * reads as many entries as there are header names, so overrides must return at least that
	 * many.
	 */
	public ArrayList<String> getIndexDataArray(int recordIndex)
	{
		int itemsCount =  mListHeadItemsName.size();
		ArrayList<String> itemsData = new ArrayList<String>();
		
		for(int i = 0; i < itemsCount; ++i)
		{
			itemsData.add(String.valueOf(recordIndex) + ":" + String.valueOf(recordIndex));
		}
		
		return itemsData;
	}		
	
	/**
	 * Replaces all row status entries with fresh ones, so selections and checkbox visibility reset
	 * on each page change; mPageItemsIndex must hold at least as many entries as the page has
	 * rows.
	 */
	protected void DoListViewItemsNumsChange()
	{
		int page_items = GetCountSpecialPage(mCurrentSelectPageIndex);

		GetItemsExtendData().clear();
        for (int i = 0; i < page_items; i++) {
        	ItemStatus itemData = new ItemStatus();
        	itemData.mTheItemRecordIndex = mPageItemsIndex.get(i);
        	GetItemsExtendData().add(itemData);
        }
		
		if(mColAdapter != null)
		{
			mColAdapter.notifyDataSetChanged();	
		}
		if(mLeftColAdapter != null)
		{
			mLeftColAdapter.notifyDataSetChanged();
		}
		// Restores the normal-mode bars and labels, including the record count and page title.
		ShowUITips(false);
	}
	
	/**
	 * Order matters: record indices first, then row status built from them, then normal mode, then
	 * the seek bar.
	 */
	private void onPageChange(boolean isSetProgress)
	{
		ResetPageItemsIndex(mCurrentSelectPageIndex);
		DoListViewItemsNumsChange();
		
        SetActionBarStatus(0);
        
        SetSelectPageControlWithWhetherSetPro(isSetProgress);
	}		
	
	/**
	 * Out-of-range and unchanged indexes are ignored; isSetProgress is false when the seek bar
	 * itself moved, so its position is not set back.
	 */
	protected void setScrollToPage(int index, boolean isSetProgress)
	{
		if(index >= 0 && index < mPagesCount)
		{
			if(mCurrentSelectPageIndex != index)
			{
				mCurrentSelectPageIndex = index;
				onPageChange(isSetProgress);
			}
		}
	}	
	
	/**
	 * The pager bar shows only with more than one page; the seek bar is positioned only when isSet
	 * is true.
	 */
	protected void SetSelectPageControlWithWhetherSetPro(boolean isSet)
	{
		if( mBarSurfaceManagerSelectPages != null)
		{
			CustomPageSeekBar pageSeekBar = (CustomPageSeekBar)findViewById(R.id.seekBarSurfaceManagerPages);
			
			if(mPagesCount > 1)
			{
				mBarSurfaceManagerSelectPages.setVisibility(View.VISIBLE);
			}
			else
			{
				mBarSurfaceManagerSelectPages.setVisibility(View.GONE);
			}
			
			if( pageSeekBar != null)
			{			
				if(isSet)
					pageSeekBar.SetProgressSpecialPage(mCurrentSelectPageIndex,mPagesCount);		
			}				
		}		
	}
	

	/**
	 * Returns 0 here, so the base page shows no data; subclasses return their total record count,
	 * read by initListviewData, OnListSizeChangeForUI and ShowUITips.
	 */
	public int getItemsCount(){
		return 0;
	};	
	/**
	 * Default headers: point name, code, longitude, latitude, elevation; the table's column count
	 * equals this list's size.
	 */
	public ArrayList<String> readListHeadItemsFromWhere()
	{
		ArrayList<String> headItems = new ArrayList<String>();
		
		headItems.add("点名");
		headItems.add("编码");
		headItems.add("经度");
		headItems.add("纬度");
		headItems.add("高程");
		return headItems;		
	}
	
	/**
	 * Rebuilds the header cells, one TextView per header name, sized by setTextParams with the
	 * same column count the row cells use so header and cells share widths.
	 */
	protected void recreateHeadControl()
	{
		if( mListHead != null)
		{
			mListHead.setFocusable(true);
			mListHead.setClickable(true);
			
			LinearLayout layout_items = (LinearLayout) findViewById(R.id.layoutTextItems);
			layout_items.removeAllViews();
			
			for (int i = 0; i < mListHeadItemsName.size(); i++)
			{
				TextView text = new TextView(this);
				setTextParams(text, mListHeadItemsName.size());
				text.setTextColor(getResources().getColor(R.color.ui_surface_list_head_text_color));
				// Overrides the size 14 set by setTextParams, for header text only.
				text.setTextSize(16);
				text.setText(mListHeadItemsName.get(i));	
				layout_items.addView(text);
			}
		}		
	}
	
	/**
	 * No-op when the mode is unchanged. Mode 0 hides and clears all checkboxes; mode 1 shows them
	 * unchecked and resets the selection title to 0; invalidateOptionsMenu makes
	 * onCreateOptionsMenu rebuild the menu for the new mode.
	 */
	protected void SetActionBarStatus(int nStatus)
	{
		//0表示常规，1表示可编辑
		if(mCurrentListViewStatus != nStatus)
		{
			if(nStatus == 0)
			{
				mCurrentListViewStatus = 0;
				invalidateOptionsMenu();	
				for(ItemStatus ItemData : GetItemsExtendData())
				{	
					ItemData.mIsCheckBoxSelected = false;
					ItemData.mIsCheckBoxVisible = false;
				}			
				mTextViewEdit.setText(getString(R.string.SurveyMangerMoreSelect));
			}
			else if(1 == nStatus)
			{
				mCurrentListViewStatus = 1;
				invalidateOptionsMenu();
				for(ItemStatus ItemData : GetItemsExtendData())
				{
					ItemData.mIsCheckBoxSelected = false;
					ItemData.mIsCheckBoxVisible = true;
				}
				selectNumberTitle(0);
				mTextViewEdit.setText(getString(R.string.global_cancel));
			}
			
			if(mColAdapter != null)
			{
				mColAdapter.notifyDataSetChanged();	
			}
			if(mLeftColAdapter != null)
			{
				mLeftColAdapter.notifyDataSetChanged();	
			}
		}
	}	
	
	/**
	 * Normal mode inflates the first menu; edit mode inflates the second only while some row is
	 * checked, otherwise the menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		if(mCurrentListViewStatus == 0)
		{
			getMenuInflater().inflate(R.menu.surface_feature_title_menu_1, menu);
		}else if(mCurrentListViewStatus == 1)
		{
			if(mIsShowAshBin == true)
				getMenuInflater().inflate(R.menu.surface_feature_title_menu_2, menu);
		}
		return true;
	}
	
	/**
	 * Home goes through finish, which in edit mode leaves edit mode instead of closing; every item
	 * is still passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if(android.R.id.home == itemId)
		{
			this.finish();
		}
		else if(R.id.itemExport0 == itemId)
		{
			OnExportAll();
		}
		
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * In edit mode, closing the activity returns the list to normal mode instead and the activity
	 * stays open.
	 */
	@Override
	public void finish()
	{
		if(mCurrentListViewStatus != 0)
		{
			SetActionBarStatus(0);//返回上页面前进行初始化列表操作
			ShowUITips(false);
		}else
			super.finish();	
	}
	
	public void deleteItem(int recordIndex)
	{
	}
	
	/**
	 * Collects page-relative positions of checked rows, not record indices; with none checked a
	 * tip is shown and nothing is deleted, otherwise deletion waits for the dialog's confirm
	 * button.
	 */
	protected void OnRemove()
	{		
		final ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
		for(int i = 0; i < GetItemsExtendData().size(); ++i)
		{
			ItemStatus ItemData = GetItemsExtendData().get(i);
			if(ItemData.mIsCheckBoxSelected == true)
				needRemoveItemsIndexArray.add(new Integer(i));
				
		}		
		
		if(needRemoveItemsIndexArray.size() == 0)
		{
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationNoSelectData));
			return;
		}
		
		String showTxtString = String.format(
				getResources().getString(R.string.SurfaceManagerRemoveTipContent));
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(getString(R.string.global_tip));
		builder.setMessage(showTxtString);

		builder.setPositiveButton(getString(R.string.global_sure), 
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				 // The list is captured when the dialog opens, so later checkbox changes do not
				 // alter what is deleted.
				 onAlertDialogRemoveItemsSure(needRemoveItemsIndexArray);				
			}

		}).show();		
	}
	
	/**
	 * Deletes from the highest position down, so a deleteItem that removes from an indexed list
	 * does not shift positions still waiting; then rebuilds pages on the current page and leaves
	 * edit mode.
	 */
	protected void onAlertDialogRemoveItemsSure(ArrayList<Integer> needRemoveItemsIndexArray)
	{
		boolean isSave = true;
		int itemsCount = needRemoveItemsIndexArray.size();
		for(int i = itemsCount - 1; i >= 0; --i)
		{
			deleteItem(needRemoveItemsIndexArray.get(i));		
		}
		refreshUI(isSave);		
		SetActionBarStatus(0);		
	}
	
	/**
	 * Re-reads getItemsCount and rebuilds the pages; true stays on the current page, false asks
	 * for page mPagesCount, which ResetListView clamps to the last page.
	 */
	protected void refreshUI(Boolean isCount)
	{
		OnListSizeChangeForUI();
		initListviewData();     
		if(isCount)
			ResetListView(mCurrentSelectPageIndex);
		else
			ResetListView(mPagesCount);
		DoListViewItemsNumsChange();			
	}
	
	/**
	 * Pages before the last hold a full page; the last holds the remainder, so 45 records at 20
	 * per page give 5 on page 2. Negative or out-of-range pages give 0, as does page 0 when there
	 * are no pages.
	 */
	protected int GetCountSpecialPage(int nPage)
	{
		int nRet = 0;
		
		if(nPage >= 0)
		{
			if(nPage < mPagesCount-1)
			{
				nRet = mMaxShowLinesPage;
			}
			else if(nPage == mPagesCount-1)
			{
				nRet = mRecordCount - mMaxShowLinesPage*(mPagesCount-1);
			}
		}
		
		return nRet;
	}	
	
	/**
	 * Shows the number of checked rows in the title through a format resource.
	 */
	private void selectNumberTitle(int nSelectCount)
	{
		String showTxtString = String.format(
				getResources().getString(R.string.LayerManagerMenuTitleFormate), nSelectCount);
		mTitleCenter.setText(showTxtString);
	}
	
	//导出所有数据的方法
	public void OnExportAll(){};  
	
	//选择性导出的方法
	public void OnExportSome(ArrayList<Integer> recordItemsIndex){}
	
	/**
	 * Entered by long-pressing a row: switches to edit mode and shows the removal bar.
	 */
	protected void OnEdit()
	{
		SetActionBarStatus(1);
		ShowUITips(true);
	}
	
	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	protected int dip2px(Context context, float dpValue) 
	{
		// Converts dp to pixels rounding to nearest; 60 dp at density 2.0 gives 120.5, cut to 120.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}	
	
	/**
	 * Sets a column width from the screen width minus 60 dp. Up to 3 columns share it plus 40 px;
	 * with more, a reduced width larger than the screen height fits up to 5 columns plus 20 px,
	 * otherwise each column takes a third plus 40 px. At 1080 px, density 3 and 5 columns: (1080 -
	 * 180) / 3 + 40 = 340 px each. A count of 0 leaves the view unchanged.
	 */
	private void setTextParams(TextView textView, int col)
	{	
		if(col != 0)
		{
			textView.setMaxLines(1);
			textView.setTextSize(14);
			textView.setPadding(1, 0, 1, 0);
			textView.setGravity(Gravity.CENTER);
			
			DisplayMetrics metric = new DisplayMetrics();   
			getWindowManager().getDefaultDisplay().getMetrics(metric);   
			int basicScreenWidth = metric.widthPixels;
			int basicScreenHeight = metric.heightPixels;
			
			int screenWidth = basicScreenWidth - dip2px(this, 60);
			int textWidth = 0;
		
			if(col <= 3)
			{
				textWidth = screenWidth / col + 40;
			}
			else
			{
				if(screenWidth > basicScreenHeight)
				{	
					if(col > 5)
						textWidth = screenWidth / 5 + 20;
					else
					   textWidth = screenWidth / col + 20;
				}
				else
				{
					textWidth = screenWidth / 3 + 40;
				}
			}	
			textView.setWidth(textWidth);
		}
	}

	/**
	 * The seek bar reads the page count from here.
	 */
	@Override
	public int OnSeekBarPageCount() {
		return mPagesCount;
	}

	/**
	 * Only updates the label with the 1-based page and the total while dragging; the page is
	 * switched in OnSeekBarPageChanged.
	 */
	@Override
	public void OnSeekBarScrolling(TextView titles, int page) {
		if(titles != null)
		{
			String tip_0 = String.format(getString(R.string.SurfaceManagerCurrentPageTipsFormate), page+1);
			String tip_1 = "/";
			String tip_2 = String.format(getString(R.string.SurfaceManagerCurrentPageTipsFormate2), mPagesCount);
			
			titles.setText(tip_0 + tip_1 +tip_2);
		}
	}

	@Override
	public void OnSeekBarPageChanged(TextView titles, int page) {
		setScrollToPage(page, false);
	}

	/**
	 * Checking select-all selects every row on the page. Unchecking clears all rows only when
	 * every row or no row was selected; when the row listener unchecks it after a single row was
	 * unticked, the count matches neither case, so the other selections remain.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.checkBoxAll)
		{
			if(isChecked)
			{
				for(ItemStatus ItemData : GetItemsExtendData())
				{
					ItemData.mIsCheckBoxSelected = true;
				}
				if(mLeftColAdapter != null)
				{
					mLeftColAdapter.notifyDataSetChanged();	
				}
			}
			else if(!isChecked&&mnSelectCount == mLeftColAdapter.getCount())
			{
				for(ItemStatus ItemData : GetItemsExtendData())
				{
					ItemData.mIsCheckBoxSelected = false;
				}
				if(mLeftColAdapter != null)
				{
					mLeftColAdapter.notifyDataSetChanged();	
				}
			}
			else if(!isChecked&&mnSelectCount == 0)
			{
				for(ItemStatus ItemData : GetItemsExtendData())
				{
					ItemData.mIsCheckBoxSelected = false;
				}
				if(mLeftColAdapter != null)
				{
					mLeftColAdapter.notifyDataSetChanged();	
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
			
		// Up and down step one page and show a tip at the first or last page instead of moving.
		if(v.getId() == R.id.buttonTestUp)
		{
			if(mCurrentSelectPageIndex == 0)
			{
				ShowTipsInfo(getString(R.string.CurrentIsFirstPage));
			}
			else if(mCurrentSelectPageIndex != 0)
			{
				mCurrentSelectPageIndex --;
				onPageChange(true);
			}
		}
		else if(v.getId() == R.id.buttonTestDown)
		{
			if(mCurrentSelectPageIndex == (mPagesCount-1))
			{
				ShowTipsInfo(getString(R.string.CurrentIsLastPage));
			}
			else if(mCurrentSelectPageIndex != (mPagesCount-1))
			{
				mCurrentSelectPageIndex ++;
				onPageChange(true);
			}
		}
		else if ( v.getId() == R.id.imageViewAdd)
		{
			 OnAdd();
		}
		else if(v.getId() == R.id.textViewEdit)
		{						
			if(mCurrentListViewStatus == 0)
			{
				// Clears select-all before entering edit mode; its listener fires only if the box
				// was checked.
				mCheckBoxAllBox.setChecked(false);
				SetActionBarStatus(1);
				ShowUITips(true);
			}
			else if(mCurrentListViewStatus == 1)
			{
				SetActionBarStatus(0);
				ShowUITips(false);
			}
		}
		else if(v.getId() == R.id.barRemove)
		{
			OnRemove();
		}
	}
	
	/**
	 * true shows the edit layout: select-all box and removal bar, with the count, pager and add
	 * button hidden, then setEditRemoveStatue. false shows the normal layout: record count, page
	 * title, list visibility by item count, pager and add-button margin by page count, then
	 * setCommonStatue.
	 */
	protected void ShowUITips(boolean isDelete)
	{
		if(isDelete)
		{
			mCheckBoxAllBox.setVisibility(View.VISIBLE);
			mTextViewCount.setVisibility(View.GONE);
			mBarSurface.setVisibility(View.VISIBLE);		
			
			mBarSurfaceManagerSelectPages.setVisibility(View.GONE);
			mImageViewAdd.setVisibility(View.INVISIBLE);
			
			setEditRemoveStatue();
		}
		else
		{			
			mBarSurface.setVisibility(View.GONE);
			mTextViewCount.setVisibility(View.VISIBLE);
			mCheckBoxAllBox.setVisibility(View.GONE);
			
			if(mTextViewCount != null)
			{
				mTextViewCount.setText(String.format(getResources().
						getString(R.string.SurfaceManagerNumsRecordTip), mRecordCount));
			}
			
			// 设置顶部中间分页显示				
			if(mTitleCenter != null)
			{
				String head = String.format(getResources().getString(R.string.SurfaceManagerPageIndexTip),
						((mPagesCount > 0 ? (mCurrentSelectPageIndex+1) : 0)));
				String end = String.format(getResources().getString(R.string.SurfaceManagerPageCountTip), 
						mPagesCount);
				
				mTitleCenter.setText(head + "/" + end);
			}
			
			invalidateOptionsMenu();
			
			if(getItemsCount() == 0)
			{
				findViewById(R.id.listLayout).setVisibility(View.INVISIBLE);
				mTextViewEdit.setVisibility(View.INVISIBLE);
			}
			else
			{
				findViewById(R.id.listLayout).setVisibility(View.VISIBLE);
				mTextViewEdit.setVisibility(View.VISIBLE);
			}
			if(mPagesCount <= 1)
			{
				// The add button sits 10 px from the bottom without the pager bar and 60 dp up
				// when the pager bar is visible.
				mLayoutParams.setMargins(0, 0, 10, 10);
				mBarSurfaceManagerSelectPages.setVisibility(View.GONE);
			}
			else
			{
				mLayoutParams.setMargins(0, 0, 10, dip2px(this, 60));
				mBarSurfaceManagerSelectPages.setVisibility(View.VISIBLE);
			}
			
			mImageViewAdd.setLayoutParams(mLayoutParams);
			mImageViewAdd.setVisibility(View.VISIBLE);
			setCommonStatue();
		}
	}
	
	/**
	 * Empty hook run at the end of the normal-mode layout.
	 */
	protected void setCommonStatue()
	{		
	}
	
	/**
	 * Empty hook run at the end of the edit-mode layout.
	 */
	protected void setEditRemoveStatue()
	{		
	}
	
	// 非编辑状态下 item 的单击方法；
	public void onListItemClick(View view, int position)
	{
		
	}
	
	/**
	 * Adapter for the right-hand data cells of the current page.
	 */
	public class ListNumsColAdapter extends BaseAdapter
	{
		/**
		 * Last row count seen; the height utility is called on the list only when the page's row
		 * count changes.
		 */
		private int mCurrentItems = -1;

		private Context mContext =  null;
		private LayoutInflater mLayoutInflater;
		
		public ListNumsColAdapter(Context context)
		{
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}

		@Override
		public int getCount() {
			if(mCurrentItems != GetCountSpecialPage(mCurrentSelectPageIndex))
			{
				mCurrentItems = GetCountSpecialPage(mCurrentSelectPageIndex);
				ListView surfaceItemsListView = (ListView) findViewById(R.id.listViewCommonFeatureItems);
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(surfaceItemsListView);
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
		 * Rebuilds every cell TextView on each call, even for recycled views, with widths from
		 * setTextParams; odd positions get the gap background color.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ArrayList<String> itemsData = null;
			
			int nHeadItemCount = mListHeadItemsName.size();
			
			View view = null;
			
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = mLayoutInflater.inflate( R.layout.layout_surface_list_item, null);
				viewHolder.layoutItem = (LinearLayout) view.findViewById(R.id.layoutItem);
				view.setTag(viewHolder);
			}
			else
			{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			
			if (position % 2 != 0)
				viewHolder.layoutItem.setBackgroundColor(getResources().getColor(R.color.ui_gap_background_color));
			else
				viewHolder.layoutItem.setBackgroundColor(getResources().getColor(R.color.white));
	
			TextView[] items = new TextView[nHeadItemCount];
			
			LinearLayout layout_items = (LinearLayout) view.findViewById(R.id.layoutTextItems);
			layout_items.removeAllViews();

			for (int i = 0; i < nHeadItemCount; i++) 
			{
				
				TextView text = new TextView(mContext);
				text.setGravity(Gravity.CENTER_VERTICAL);
				setTextParams(text, nHeadItemCount);
				text.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
				layout_items.addView(text);	
				items[i] = text;					
			}
			
			// Needs an entry in mPageItemsIndex for this position, then reads the cell texts for
			// that record index.
			itemsData = getIndexDataArray(mPageItemsIndex.get(position));
			
			for (int i = 0; i < nHeadItemCount; i++)
			{
				String value = itemsData.get(i);
				items[i].setText(value);
			}			
			
			return view;
		}
	}
	
	/**
	 * Adapter for the left column: a 1-based row number in normal mode, a selection checkbox in
	 * edit mode.
	 */
	@SuppressLint("UseValueOf")
	public class LeftNumsColAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
	{

		private int mCurrentItems = -1;

		private Context mContext = null;
		private LayoutInflater mLayoutInflater;
		
		public LeftNumsColAdapter(Context context)
		{
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		
		
		@Override
		public int getCount() {
			if(mCurrentItems != GetCountSpecialPage(mCurrentSelectPageIndex))
			{
				mCurrentItems = GetCountSpecialPage(mCurrentSelectPageIndex);
				ListView leftListView = (ListView) findViewById(R.id.left_container_listview);
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(leftListView);
			}
			return GetCountSpecialPage(mCurrentSelectPageIndex);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = mLayoutInflater.inflate( R.layout.layout_surface_list_item_left, null);
				viewHolder.isSelectedCheckBox = (CheckBox) view.findViewById(R.id.checkBoxIsSelected);
				viewHolder.headIndex = (TextView) view.findViewById(R.id.textIndexLeft);
				viewHolder.layoutItem = (LinearLayout) view.findViewById(R.id.layoutItem);
				view.setTag(viewHolder);
			}
			else
			{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			
			if (position % 2 != 0)
				viewHolder.layoutItem.setBackgroundColor(getResources().getColor(R.color.ui_gap_background_color));
			else
				viewHolder.layoutItem.setBackgroundColor(getResources().getColor(R.color.white));
			
			if(mCurrentListViewStatus == 1)
			{
				viewHolder.headIndex.setVisibility(View.GONE);
				if(position < GetItemsExtendData().size() && viewHolder.isSelectedCheckBox != null)
				{
					// The tag carries the row position for onCheckedChanged to find its
					// ItemStatus.
					viewHolder.isSelectedCheckBox.setTag(position);
					viewHolder.isSelectedCheckBox.setVisibility(
							(GetItemsExtendData().get(position).mIsCheckBoxVisible == true)?(View.VISIBLE):(View.INVISIBLE));
					viewHolder.isSelectedCheckBox.setChecked(GetItemsExtendData().get(position).mIsCheckBoxSelected);
					viewHolder.isSelectedCheckBox.setOnCheckedChangeListener(this);
				}
			}
			else
			{
				viewHolder.headIndex.setVisibility(View.VISIBLE);
				// Numbers rows across all pages: with 20 per page, page 2 position 4 shows 45.
				// After two pages are merged only page 0 exists, so the doubled size does not
				// change the numbering.
				viewHolder.headIndex.setText(String.valueOf(ControlDataSourceGlobalUtil.surface_page_once_count*mCurrentSelectPageIndex+position+1));
			}
			
			return view;
		}


		/**
		 * Stores the change in the row's ItemStatus, recounts checked rows, updates the delete
		 * flag, menu, title and mnSelectCount, and syncs select-all, then keeps mSelectList in
		 * step with the change.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

			Integer nPosition = (Integer) buttonView.getTag();
			GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;

			int nSelectCount = 0;
			for(ItemStatus ItemData : GetItemsExtendData())
			{
				if(ItemData.mIsCheckBoxSelected == true)
					++nSelectCount;
			}
		
			// The delete menu is shown only while something is selected, so the menu is rebuilt
			// whenever the selection changes.
			if(nSelectCount > 0)
				mIsShowAshBin = true;
			else
				mIsShowAshBin = false;
			invalidateOptionsMenu();
			
			selectNumberTitle(nSelectCount);
			mnSelectCount = nSelectCount;
			// Checking select-all here fires its listener, which marks every row selected;
			// unticking it with fewer rows checked leaves them as they are because the count
			// matches neither clearing case.
			if(nSelectCount == getCount()){
				mCheckBoxAllBox.setChecked(true);
			}else if(nSelectCount<getCount()){
				mCheckBoxAllBox.setChecked(false);
			}
			// An unchecked row removes its first matching position; a checked row is appended,
			// unless every row is checked and mbCheckAll is set, in which case the list becomes
			// all checked positions.
			if(!isChecked)
			{
				mbCheckAll = false;
				for (int i = 0; i < mSelectList.size(); i++)
				{
					if(mSelectList.get(i).intValue() == nPosition.intValue())
					{
						mSelectList.remove(i);
						break;
					}
				}
			}else if(nSelectCount == GetItemsExtendData().size()&&mbCheckAll)
			{
				ArrayList<Integer> ItemsIndexArray = new ArrayList<Integer>();
				for(int i = 0; i < GetItemsExtendData().size(); ++i)
				{
					ItemStatus ItemData = GetItemsExtendData().get(i);
					if(ItemData.mIsCheckBoxSelected == true)
						ItemsIndexArray.add(new Integer(i));
				}
				mSelectList.clear();
				mSelectList = ItemsIndexArray;
			}
			else
			{
				mSelectList.add(nPosition);
			}
			
		}
	}
	
	/**
	 * Caches row views; the right adapter fills only layoutItem.
	 */
	private class ViewHolder
	{
		TextView headIndex;
		CheckBox isSelectedCheckBox;
		LinearLayout layoutItem;
	}
	
	/**
	 * In edit mode a tap toggles the tapped row's selection and refreshes the left list; in normal
	 * mode it is passed to onListItemClick.
	 */
	private class OnItemClickListener implements AdapterView.OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			if(mCurrentListViewStatus == 1)
			{
				for(int i = 0; i < GetItemsExtendData().size(); ++i)
				{
					if(position == i)
					{			
						ItemStatus ItemData = GetItemsExtendData().get(i);
						if(ItemData.mIsCheckBoxSelected)
							ItemData.mIsCheckBoxSelected = false;
						else
							ItemData.mIsCheckBoxSelected = true;
					}
				}
				if(mLeftColAdapter != null)
				{
					mLeftColAdapter.notifyDataSetChanged();
				}
			}
			else
				onListItemClick(view,position);
		}
	}
	
	/**
	 * A long press enters edit mode and returns false, so the long press is not reported as
	 * consumed.
	 */
	private class OnLongClickListener implements AdapterView.OnItemLongClickListener
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			OnEdit();
			return false;
		}		
	}	
	
	/**
	 * Empty hook for the add button.
	 */
	protected void OnAdd()
	{
	}

}

/*
 * Shows the records of one entity from the project's CSVG_File as a paged table, with a left list
 * for row numbers or checkboxes and a right list for field values under a header that scrolls
 * sideways with the body. The records come either from every record of the entity or from the
 * selected records that ProjectFileManage lists, which are kept in a map from entity to record
 * index list. ResetListViewData counts the rows, fills mEveryPageOffestArray with each page's
 * start, fills mPageItemSvgIndex with the current page's record indices, then
 * DoListViewItemsNumsChange rebuilds the per-row ItemStatus list and refreshes both adapters,
 * which read only that shared state. mCurrentListViewStatus switches between browse mode (0) and
 * multi-select mode (1); multi-select drives export and removal of checked rows, and any page
 * change drops back to browse mode.
 */
package com.garnovex.surface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.CustomPageSeekBar;
import com.garnovex.customwidget.SyncHorizontalScrollView;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class SurfaceManagerPageActivity extends CustomActivity implements View.OnClickListener, CustomPageSeekBar.OnSeekBarPageChangeListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Per-row state for the current page, kept parallel to mPageItemSvgIndex; mTheItemRecordIndex
	 * is the record index in the svg file that export and removal act on.
	 */
	class ItemStatus {
		public boolean mIsCheckBoxVisible = false;
		public boolean mIsCheckBoxSelected = false;
		public int mTheItemRecordIndex = -1;
	}
	
	/**
	 * One column of an entity: its field name and whether it is shown; a false mIsSelect hides the
	 * header cell and skips the value in each row.
	 */
	public class FieldItem {
		private String mFieldName = new String();
		private boolean mIsSelect = true;
		public String GetFieldName() {
			return mFieldName;
		}
		
		public void SetFieldName(String name) {
			mFieldName = name;
		}
		
		public boolean GetIsSelect() {
			return mIsSelect;
		}
		
		public void SetIsSelect(boolean b) {
			mIsSelect = b;
		}
	}
	
	/**
	 * Rows per page; reset to the global page size on every reload and doubled when the data fits
	 * in exactly two pages.
	 */
	private int mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count;
	private int mPagesCount = 0;
	private int mRecordCount = 0;
	private int mCurrentSelectEntityType = -1;
	private int mCurrentSelectPageIndex = 0;
	/**
	 * Visible column count; -1 means not yet computed, which GetValidColNums treats specially.
	 */
	private int mValidColNums = -1;
	/**
	 * Start of each page: an svg record index in all-records mode, or a position within the
	 * entity's selected list in selected mode.
	 */
	private ArrayList<Integer> mEveryPageOffestArray = new ArrayList<Integer>();
	/**
	 * Svg record indices shown on the current page, in row order; both adapters index into it by
	 * row position.
	 */
	private ArrayList<Integer> mPageItemSvgIndex = new ArrayList<Integer>();
	/**
	 * Entity index to selected record indices, filled only when the activity is opened in
	 * selected-data mode.
	 */
	private HashMap<Integer, ArrayList<Integer>> mSelectDataSourceHashMap = null;
	private enum surface_data_type
	{
		data_all,
		data_selected
	}
	
	/**
	 * Returns the record index at position index of the entity's selected list, or -1 when the map
	 * is not built, the entity has no list, or index is past the end.
	 */
	private int GetSelectDataSourceRecordIndexOfEntity(int entity, int index) {
		int nRet = -1;
		if (null != mSelectDataSourceHashMap) {
			ArrayList<Integer> entityReocrdArrayList = mSelectDataSourceHashMap.get(entity);
			if (null != entityReocrdArrayList && index < entityReocrdArrayList.size()) {
				nRet = entityReocrdArrayList.get(index);
			}
		}
		return nRet;
	}
	
	/**
	 * Creates the map and the entity's list on first use, then appends; order of calls is kept and
	 * duplicates are stored again, so adding (2,5) then (2,9) gives {2:[5,9]}.
	 */
	private void AddEntityRecordIndexOfDataSelected(int entityIndex, int recordIndex) {
		if (null == mSelectDataSourceHashMap) {
			mSelectDataSourceHashMap = new HashMap<Integer, ArrayList<Integer>>();
		}
		
		ArrayList<Integer> entityReocrdArrayList = mSelectDataSourceHashMap.get(entityIndex);
		if (entityReocrdArrayList == null) {
			entityReocrdArrayList = new ArrayList<Integer>();
			mSelectDataSourceHashMap.put(entityIndex, entityReocrdArrayList);
		}	
		
		entityReocrdArrayList.add(recordIndex);
	}
	
	/**
	 * Counts an entity's selected records, returning 0 when it has none; as a side effect it
	 * builds an empty map if none exists yet.
	 */
	private int GetEntityRecordCountOfDataSelected(int entityIndex) {
		if (null == mSelectDataSourceHashMap) {
			mSelectDataSourceHashMap = new HashMap<Integer, ArrayList<Integer>>();
		}
	
		ArrayList<Integer> entityReocrdArrayList = mSelectDataSourceHashMap.get(entityIndex);
		return entityReocrdArrayList == null ? 0 : entityReocrdArrayList.size();
	}

	/**
	 * Bar holding the select-all checkbox and selection title, shown only in multi-select mode.
	 */
	protected View mBarSurface;
	private View mBarSurfaceManagerSelectPages;

	private LinearLayout mListHead = null;

	private ArrayList<String> mSurfaceItemsList = new ArrayList<String>();
	
	protected SyncHorizontalScrollView mlistItemSrcrollView;
	protected ListNumsColAdapter mColAdapter = null;
	protected LeftNumsColAdapter mLeftColAdapter = null;
	
	/**
	 * -1 before InitUI, 0 for browse mode, 1 for multi-select; starting at -1 lets the first
	 * SetActionBarStatus(0) pass its change check and run.
	 */
	private int mCurrentListViewStatus = -1;
	private surface_data_type mCurrentSurfaceDataType = surface_data_type.data_all;
	
	/**
	 * Layout passed to setContentView in onCreate; every view lookup in this class expects its
	 * ids.
	 */
	protected int mRootViewId = R.layout.layout_surface_feature_manager_page2;
	protected TextView mTitleCenter = null;
	protected CheckBox mCheckBoxAllBox;
	protected TextView mTextViewCount;
	protected TextView mTextViewEdit;
	
	private SurfaceManagerPageFilterFieldPopWindow mSurfaceFieldPopWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(mRootViewId);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.titleProgramSurfaceFeature);

		InitData();
		InitUI();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outBundle){
		super.onSaveInstanceState(outBundle);
		outBundle.putInt("SurfaceManagerEntityIndex", mCurrentSelectEntityType);
		outBundle.putInt("SurfaceManagerPageIndex", mCurrentSelectPageIndex);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		int nCurrentSelectEntityType = savedInstanceState.getInt("SurfaceManagerEntityIndex");
		int nCurrentSelectPageIndex = savedInstanceState.getInt("SurfaceManagerPageIndex");
		
		this.ResetListViewData(nCurrentSelectEntityType);
		this.ResetListViewHead();
		this.SetActionBarStatus(0);	
		this.setScrollToPage(nCurrentSelectPageIndex, true);
	}
	
	/**
	 * Switches mode only when it differs from the current one; both branches clear every row's
	 * check and invalidate the menu so onCreateOptionsMenu shows or hides the export menu.
	 */
	protected void SetActionBarStatus(int nStatus) {
		if (mCurrentListViewStatus != nStatus) {
			if (nStatus == 0) {
				mCurrentListViewStatus = 0;
				this.invalidateOptionsMenu();
				
				for (ItemStatus ItemData : GetItemsExtendData()) {
					ItemData.mIsCheckBoxSelected = false;
					ItemData.mIsCheckBoxVisible = false;
				}
				mTextViewEdit.setText(getString(R.string.SurveyMangerMoreSelect));
			}
			else if (1 == nStatus) {
				mCurrentListViewStatus = 1;
				this.invalidateOptionsMenu();
				
				for (ItemStatus ItemData : GetItemsExtendData()) {
					ItemData.mIsCheckBoxSelected = false;
					ItemData.mIsCheckBoxVisible = true;
				}
				
				 // Entering multi-select starts the title at a count of zero.
				 selectNumberTitle(0);
				 mTextViewEdit.setText(getString(R.string.global_cancel));
			}
			
			if (null != mColAdapter) {
				mColAdapter.notifyDataSetChanged();
			}
			if (null != mLeftColAdapter) {
				mLeftColAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Puts the selected-row count into the title using the format resource.
	 */
	private void selectNumberTitle(int nSelectCount) {
		String showTxtString = String.format(getResources().getString(R.string.LayerManagerMenuTitleFormate), nSelectCount);
		mTitleCenter.setText(showTxtString);
	}
	
	/**
	 * Shows a tip for message codes 0 to 3; codes 1, 2 and 3 also clear the Surface folder under
	 * the program root directory, and other codes are ignored.
	 */
	Handler mHandlerUI = new Handler()  {  
		@Override
		public void handleMessage(Message msg) {  
			String strFilePath = ProjectManage.GetInstance().GetProgramRootDir() + "/Surface";
			switch(msg.what) {
			case 0:
				ShowTipsInfo(getString(R.string.LoginSuccess));
				break;
			case 1:
				ShowTipsInfo(getString(R.string.LoginFaile));
				IOFileManage.clearFile(strFilePath);
				break;
			case 2:
				ShowTipsInfo(getString(R.string.FileUpLoadSuccess));
				IOFileManage.clearFile(strFilePath);
				break;
			case 3:
				ShowTipsInfo(getString(R.string.FileUpLoadFaile));
				IOFileManage.clearFile(strFilePath);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Binds views and listeners, reads the launch mode and default entity from the intent, loads
	 * entity names, and builds the list only if at least one entity exists.
	 */
	private void InitData() {

		mListHead = (LinearLayout) findViewById(R.id.surfaceManagerListHead);
		mTitleCenter = (TextView)findViewById(R.id.textViewShowPageIndex);
		mCheckBoxAllBox = (CheckBox)findViewById(R.id.checkBoxAll);
		mTextViewCount =  (TextView)findViewById(R.id.textViewShowNumsRecord);
		mTextViewEdit = (TextView)findViewById(R.id.textViewEdit);
		mBarSurface = findViewById(R.id.barSurface);// title栏 包括字 和 选择框
		mBarSurfaceManagerSelectPages = findViewById(R.id.barSurfaceManagerSelectPages);
		
		mTextViewEdit.setOnClickListener(this);
		mCheckBoxAllBox.setOnCheckedChangeListener(this);
		// 导出，删除按钮
		findViewById(R.id.barExport).setVisibility(View.VISIBLE);
		findViewById(R.id.barExport).setOnClickListener(this);
		findViewById(R.id.barRemove).setOnClickListener(this);
	
		Intent intent = getIntent();
		Bundle dataBundle = intent.getExtras();
		// Stays 0, meaning all records, when the intent has no extras; a missing key also reads as
		// 0 from the Bundle.
		int mDataType = 0;
		if(dataBundle!=null) {
			mDataType = dataBundle.getInt(ControlDataSourceGlobalUtil.main_surface_source_data_type);
			mCurrentSelectEntityType = dataBundle.getInt(ControlDataSourceGlobalUtil.main_surface_default_entity_type);	
			Log.e("main_surface_default_entity_type", String.valueOf(mCurrentSelectEntityType));
		}
		// Any data type other than 1 leaves the default all-records mode.
		if(mDataType == 0) {
			mCurrentSurfaceDataType =  surface_data_type.data_all;
		}
		else if(mDataType == 1) {
			mCurrentSurfaceDataType =  surface_data_type.data_selected;
			
			// Copies each selected record ID from ProjectFileManage into the entity map, so later
			// counts and lookups need no further calls to it.
			for (int i = 0; i < ProjectFileManage.GetInstance().getSelectRecordIDSize(); ++i) {
				this.AddEntityRecordIndexOfDataSelected(ProjectFileManage.GetInstance().getSelectRecordID(i).idOfEntity, ProjectFileManage.GetInstance().getSelectRecordID(i).idOfRecord);
			}
		}
		
		this.InitSurfaceBascData();
		
		if(mSurfaceItemsList.size()> 0) {
			this.ResetListViewData(mCurrentSelectEntityType);
		}
	}
	
	/**
	 * Appends entity names in entity order, so a name's position in mSurfaceItemsList equals the
	 * entity index used for titles and the filter popup.
	 */
	private void InitSurfaceBascData() {	
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null != svg_file) {
			int nEntityCount = svg_file.GetCountOfEntity();
			for (int i = 0; i < nEntityCount; i++)
			{
				this.mSurfaceItemsList.add(svg_file.GetEntityName(i));
			}
		}				
	}
	
	/**
	 * Sends the reload to the mode's variant; in selected mode a negative entity index is replaced
	 * by the entity of the first selected record, then the page bar's visibility is updated
	 * without moving its progress.
	 */
	private void ResetListViewData(int nEntityTypeIndex, int nDefaultPageIndex) {	
		if (this.mCurrentSurfaceDataType == surface_data_type.data_all) {
			this.ResetListViewDataOfDataAll(nEntityTypeIndex, nDefaultPageIndex);
		}
		else {
			this.ResetListViewDataOfDataSelected(nEntityTypeIndex < 0 ? (ProjectFileManage.GetInstance().getSelectRecordID(0).idOfEntity) : nEntityTypeIndex, nDefaultPageIndex);
		}
		
		this.SetSelectPageControlWithWhetherSetPro(false);
	}
	
	/**
	 * true shows the multi-select bar with select-all; false shows the record count and a "page /
	 * pages" title, where page shows 0 when there are no pages, and hides the edit toggle when
	 * there are no records.
	 */
	private void ShowUITips(boolean isDelete) {
		if(isDelete) {
			mCheckBoxAllBox.setVisibility(View.VISIBLE);
			mTextViewCount.setVisibility(View.GONE);
			mBarSurface.setVisibility(View.VISIBLE);
			mBarSurfaceManagerSelectPages.setVisibility(View.GONE);
			findViewById(R.id.barExport).setVisibility(View.VISIBLE);
		}
		else {
			mBarSurface.setVisibility(View.GONE);
			mTextViewCount.setVisibility(View.VISIBLE);
			mCheckBoxAllBox.setVisibility(View.GONE);
			if (null != mTextViewCount) {
				mTextViewCount.setText(String.format(getResources().getString(R.string.SurfaceManagerNumsRecordTip), mRecordCount));
			}
	
			if(null != mTitleCenter) {
				String head = String.format(getResources().getString(R.string.SurfaceManagerPageIndexTip), mPagesCount > 0 ? (mCurrentSelectPageIndex + 1) : 0);
				String end = String.format(getResources().getString(R.string.SurfaceManagerPageCountTip), mPagesCount);
				mTitleCenter.setText(head + "/" + end);
			}
			this.invalidateOptionsMenu();
			
			if(mRecordCount == 0) {
				mTextViewEdit.setVisibility(View.INVISIBLE);
			}
			else {
				mTextViewEdit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clamps the entity to 0 when out of range, builds every entity's field list once with all
	 * columns shown so column choices survive entity switches, counts pages, finds page starts,
	 * picks the page and refreshes title and rows.
	 */
	private void ResetListViewDataOfDataAll(int nEntityTypeIndex, int nDefaultPageIndex) {
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null == svg_file) {
			return;
		}
		
		int nEntityCount = svg_file.GetCountOfEntity();
		if (0 == nEntityCount) {
			return;
		}
		
		if (nEntityTypeIndex >= nEntityCount || nEntityTypeIndex < 0)
		{
			nEntityTypeIndex = 0;
		}
		
		svg_file.GetFieldCount(nEntityTypeIndex);
		this.mCurrentSelectEntityType = nEntityTypeIndex;
		
		if(this.mEveryEntityFieldItemsStatusArrayList == null)
		{
			this.mEveryEntityFieldItemsStatusArrayList = new ArrayList<ArrayList<FieldItem>>();
			
			for (int indexEntity = 0; indexEntity < nEntityCount; indexEntity++)
			{
				ArrayList<FieldItem> specialEntityAllFieldItem =  new ArrayList<FieldItem>();
				for (int indexField = 0; indexField < svg_file.GetFieldCount(indexEntity); indexField++)
				{
					FieldItem item = new FieldItem();
					item.SetFieldName(svg_file.GetFieldName(indexEntity, indexField));
					item.SetIsSelect(true);
					specialEntityAllFieldItem.add(item);
				}
				
				this.mEveryEntityFieldItemsStatusArrayList.add(specialEntityAllFieldItem);
			}
		}
		
		// Needs mCurrentSelectEntityType set first, since it counts the visible columns of that
		// entity.
		RefreshValidColNums();
		this.mRecordCount = svg_file.GetCountOfRecord(nEntityTypeIndex);
		this.mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count;
		// Ceiling division: with a page size of 20, 45 records give 45/20 = 2 plus 1 for the
		// remainder 5, so 3 pages; 40 records give exactly 2.
		this.mPagesCount = (this.mRecordCount /  this.mMaxShowLinesPage) + (this.mRecordCount %  this.mMaxShowLinesPage == 0 ? 0 : 1);
		// Runs before the two-page merge below, so offsets use the normal page size; it may lower
		// mRecordCount and mPagesCount to the valid record count.
		this.ResetEveryPageOffestArray(this.mCurrentSelectEntityType);
		
		// Two pages are shown as one double-sized page: with page size 20 and 30 records, page
		// size becomes 40 and the single page holds all 30 rows.
		if (mPagesCount == 2) {
			mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count * 2;
			mPagesCount = 1;
		}
		else {
			mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count;
		}
		this.mCurrentSelectPageIndex = nDefaultPageIndex;
		
		// Clamps to the last page, then to 0; with no pages the first clamp gives -1 and the
		// second restores 0.
		if(mCurrentSelectPageIndex >= mPagesCount)
		{
			mCurrentSelectPageIndex = mPagesCount - 1;
		}
		
		if (mCurrentSelectPageIndex < 0) {
			mCurrentSelectPageIndex = 0;
		}
		
		ResetPageItemsSvgIndex(this.mCurrentSelectPageIndex);
		this.ShowUITips(false);
		
		// Title is the program title, a separator and the current entity's name.
		String newTitle = getString(R.string.titleProgramSurfaceFeature) + getString(R.string.global_spilt_char2) + this.mSurfaceItemsList.get(mCurrentSelectEntityType);
		getActionBar().setTitle(newTitle);	
		
		// Runs after ResetPageItemsSvgIndex because the row states copy mPageItemSvgIndex.
		DoListViewItemsNumsChange();
	}
	
	/**
	 * Same flow as the all-records variant, but counts come from the entity's selected list and
	 * page starts are positions in that list, translated to svg indices when the page is filled.
	 */
	private void ResetListViewDataOfDataSelected(int nEntityTypeIndex, int nDefaultPageIndex) {
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null == svg_file) {
			return;
		}
		
		int nEntityCount = svg_file.GetCountOfEntity();
		if (0 == nEntityCount) {
			return;
		}
		
		if (nEntityTypeIndex >= nEntityCount || nEntityTypeIndex < 0) {
			nEntityTypeIndex = 0;
		}
		
		svg_file.GetFieldCount(nEntityTypeIndex);
		this.mCurrentSelectEntityType = nEntityTypeIndex;
		if (this.mEveryEntityFieldItemsStatusArrayList == null) {
			this.mEveryEntityFieldItemsStatusArrayList = new ArrayList<ArrayList<FieldItem>>();
			for (int indexEntity = 0; indexEntity < nEntityCount; indexEntity++) {
				ArrayList<FieldItem> specialEntityAllFieldItem =  new ArrayList<FieldItem>();
				for (int indexField = 0; indexField < svg_file.GetFieldCount(indexEntity); indexField++) {
						FieldItem item = new FieldItem();
						item.SetFieldName(svg_file.GetFieldName(indexEntity, indexField));
						item.SetIsSelect(true);
						specialEntityAllFieldItem.add(item);
				} 
				this.mEveryEntityFieldItemsStatusArrayList.add(specialEntityAllFieldItem);
			}
		}
		
		RefreshValidColNums();
		this.mRecordCount = this.GetEntityRecordCountOfDataSelected(this.mCurrentSelectEntityType);
		this.mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count;
		this.mPagesCount = (this.mRecordCount /  this.mMaxShowLinesPage) + (this.mRecordCount %  this.mMaxShowLinesPage == 0 ? 0 : 1);
		this.ResetEveryPageOffestArrayOfDataSelected(this.mCurrentSelectEntityType);	
		
		if (mPagesCount == 2)
		{
			mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count * 2;
			mPagesCount = 1;
		}
		else
		{
			mMaxShowLinesPage = ControlDataSourceGlobalUtil.surface_page_once_count;
		}
		
		this.mCurrentSelectPageIndex = nDefaultPageIndex;
		
		if(mCurrentSelectPageIndex >= mPagesCount)
		{
			mCurrentSelectPageIndex = mPagesCount - 1;
		}
		
		if (mCurrentSelectPageIndex < 0) {
			mCurrentSelectPageIndex = 0;
		}
		
		ResetPageItemsSvgIndexOfDataSelected(this.mCurrentSelectPageIndex);
		this.ShowUITips(false);
		
		String newTitle = getString(R.string.titleProgramSurfaceFeature) + getString(R.string.global_spilt_char2) + this.mSurfaceItemsList.get(mCurrentSelectEntityType);
		getActionBar().setTitle(newTitle);	
		
		DoListViewItemsNumsChange();
	}

	
	/**
	 * Reloads an entity starting at its first page.
	 */
	private void ResetListViewData(int nEntityTypeIndex) {
		this.ResetListViewData(nEntityTypeIndex, 0);
	}

	/**
	 * Walks records in order, skipping those IsValidFeature rejects, fills each page with
	 * GetCountSpecialPage(i) valid rows, records each page's first valid record, and corrects the
	 * counts if fewer records were valid.
	 */
	private void ResetEveryPageOffestArray(int nEntityTypeIndex) {
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null == svg_file) {
			return;
		}
		
		int nEntityCount = svg_file.GetCountOfEntity();
		if (0 == nEntityCount) {
			return;
		}
		
		if (nEntityTypeIndex >= nEntityCount || nEntityTypeIndex < 0) {
			nEntityTypeIndex = 0;
		}
		
		// Worked case with page size 2: records 0 to 4, record 1 invalid, 3 pages assumed; page 0
		// takes 0 and 2, page 1 takes 3 and 4, page 2's loop ends at index 5, giving offsets [0,3]
		// and 4 valid records, so mRecordCount becomes 4 and pages become 2.
		int RecordCount = svg_file.GetCountOfRecord(nEntityTypeIndex);
		int recordIndex = 0;
		int nValidItemNums = 0;
		mEveryPageOffestArray.clear();
		for(int i = 0; i < mPagesCount; i++) {

			for (int page_index = 0; page_index < GetCountSpecialPage(i) && recordIndex < RecordCount; page_index++) {
				boolean bIsGetData = svg_file.IsValidFeature(nEntityTypeIndex,recordIndex);
				// When the end is reached without a valid record, bIsGetData stays false, so
				// neither an offset nor a valid row is counted.
				while (!bIsGetData) {	//jump to valid feature;
					recordIndex++;
					if(recordIndex < RecordCount) {
						bIsGetData = svg_file.IsValidFeature(nEntityTypeIndex, recordIndex);
					}
					else {
						break;
					}
				}
				
				if (bIsGetData && page_index == 0) {
					mEveryPageOffestArray.add(recordIndex);
				}
				
				recordIndex++;
				if (bIsGetData) {
					nValidItemNums++;
				}
			}
		}

		// Only recomputes when invalid records were skipped; the page size used here is the one in
		// effect before the two-page merge.
		if (nValidItemNums != this.mRecordCount) {
			mRecordCount = nValidItemNums;
			mPagesCount = (this.mRecordCount /  this.mMaxShowLinesPage) + (this.mRecordCount %  this.mMaxShowLinesPage == 0 ? 0 : 1);
		}
	}
	
	/**
	 * Same walk over positions in the entity's selected list, checking each position's mapped svg
	 * record for validity.
	 */
	private void ResetEveryPageOffestArrayOfDataSelected(int nEntityTypeIndex) {
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null == svg_file) {
			return;
		}
		
		int nEntityCount = svg_file.GetCountOfEntity();
		if (0 == nEntityCount) {
			return;
		}
		
		if (nEntityTypeIndex >= nEntityCount || nEntityTypeIndex < 0) {
			nEntityTypeIndex = 0;
		}
		
		int recordCount = this.GetEntityRecordCountOfDataSelected(this.mCurrentSelectEntityType);
		int recordIndex = 0;
		int nValidItemNums = 0;
		mEveryPageOffestArray.clear();
		for(int i = 0; i < mPagesCount; i++) {

			for (int page_index = 0; page_index < GetCountSpecialPage(i) && recordIndex < recordCount; page_index++) {
				boolean bIsGetData = svg_file.IsValidFeature(nEntityTypeIndex, GetSelectDataSourceRecordIndexOfEntity(mCurrentSelectEntityType, recordIndex));
				while (!bIsGetData) {	//jump to valid feature;
					recordIndex++;
					if(recordIndex < recordCount) {
						bIsGetData = svg_file.IsValidFeature(nEntityTypeIndex, GetSelectDataSourceRecordIndexOfEntity(mCurrentSelectEntityType, recordIndex));
					}
					else {
						break;
					}
				}
			
				// Unlike the all-records walk, each page's first slot records its position whether
				// or not a valid record was found.
				if (page_index == 0) {
					mEveryPageOffestArray.add(recordIndex);
				}
				
				recordIndex++;
				if (bIsGetData) {
					nValidItemNums++;
				}
			}
		}

		if (nValidItemNums != this.mRecordCount) {
			mRecordCount = nValidItemNums;
			mPagesCount = (this.mRecordCount /  this.mMaxShowLinesPage) + (this.mRecordCount %  this.mMaxShowLinesPage == 0 ? 0 : 1);
		}
	}
	
	/**
	 * Starting at the page's offset, collects up to the page's row count of valid svg indices;
	 * returns before clearing, keeping the previous list, when the page has no offset entry.
	 */
	private void ResetPageItemsSvgIndex(int pageIndex) {
		
		if (pageIndex >= this.mEveryPageOffestArray.size())
		{
			return;
		}
		
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null == svg_file) {
			return;
		}
		
		int nCount = GetCountSpecialPage(pageIndex);
		this.mPageItemSvgIndex.clear();
		int nRecordIndex = this.mEveryPageOffestArray.get(pageIndex);
		for (int i = 0; i < nCount; i++) {
			boolean bIsFind = false;
			while (!bIsFind) {
				bIsFind = svg_file.IsValidFeature(mCurrentSelectEntityType, nRecordIndex);
				if (!bIsFind) {
					nRecordIndex++;
				}
				// Stops early on the last page once the record count is reached, and on earlier
				// pages once the last page's start is reached, so a page never reads into the
				// final page's records.
				if (pageIndex == this.mPagesCount - 1 && nRecordIndex >= svg_file.GetCountOfRecord(mCurrentSelectEntityType) ||
					pageIndex < this.mPagesCount - 1 && nRecordIndex >= this.mEveryPageOffestArray.get(this.mPagesCount-1)) {
					return;
				}
			}
			
			if (bIsFind) {
				// The post-increment makes the next search start after the record just added.
				this.mPageItemSvgIndex.add(nRecordIndex++);
			}
		}
	}
	
	/**
	 * Like ResetPageItemsSvgIndex, but nRecordIndex walks positions in the selected list and each
	 * stored value is the mapped svg record index.
	 */
	private void ResetPageItemsSvgIndexOfDataSelected(int pageIndex) {
		if (pageIndex >= this.mEveryPageOffestArray.size())
		{
			return;
		}
		
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if (null == svg_file) {
			return;
		}
		
		int nCount = this.GetCountSpecialPage(pageIndex);
		this.mPageItemSvgIndex.clear();
		int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
		for (int i = 0; i < nCount; i++) {
			boolean bIsFind = false;
			while (!bIsFind) {
				bIsFind = svg_file.IsValidFeature(mCurrentSelectEntityType, GetSelectDataSourceRecordIndexOfEntity(mCurrentSelectEntityType, nRecordIndex));
				if (!bIsFind) {
					nRecordIndex++;
				}
				// On the last page the position is compared with the entity's total record count
				// in the svg file, not with the length of its selected list.
				if (pageIndex == this.mPagesCount - 1 && nRecordIndex >= svg_file.GetCountOfRecord(mCurrentSelectEntityType) ||
					pageIndex < this.mPagesCount - 1 && nRecordIndex >= this.mEveryPageOffestArray.get(this.mPagesCount-1)) {
					return;
				}
			}
			
			if (bIsFind) {
				this.mPageItemSvgIndex.add(this.GetSelectDataSourceRecordIndexOfEntity(mCurrentSelectEntityType, nRecordIndex++));
			}
		}
	}
	
	// 添加表头
	private void ResetListViewHead() {
		mListHead.setFocusable(true);
		mListHead.setClickable(true);
		
		ArrayList<FieldItem> currentEntityFieldItems = GetSpecialEntityFieldItems(mCurrentSelectEntityType);
		
		if(currentEntityFieldItems != null)
		{
			int nHeadItemCount = currentEntityFieldItems.size();	
			//头文件第一列
			TextView headIndex = (TextView) mListHead.findViewById(R.id.textIndex);
			headIndex.setText(getResources().getString(R.string.SurfaceManagerListViewIndex));
			
			//头文件其它
			LinearLayout layout_items = (LinearLayout)mListHead.findViewById(R.id.layoutTextItems);
			layout_items.removeAllViews();
			
			for (int i = 0; i < nHeadItemCount; i++)
			{
				TextView text = new TextView(this);
				text.setTextColor(getResources().getColor(R.color.ui_surface_list_head_text_color));
				// Widths come from the cached visible-column count so header cells line up with
				// the row cells built by ListNumsColAdapter.
				setTextParams(text, GetValidColNums());
				
				text.setText(currentEntityFieldItems.get(i).GetFieldName());
				if (!currentEntityFieldItems.get(i).GetIsSelect())
				{
					text.setVisibility(View.GONE);
				}
				
				layout_items.addView(text);	
			}
		}
	}
	
	/**
	 * Recreates one unchecked, hidden-checkbox state per row from mPageItemSvgIndex, which must
	 * hold at least the page's row count, then refreshes both lists and the browse-mode tips.
	 */
	private void DoListViewItemsNumsChange() {
		final int page_items = GetCountSpecialPage(mCurrentSelectPageIndex);
		GetItemsExtendData().clear();
		for (int i = 0; i < page_items; i++) {
			ItemStatus itemData = new ItemStatus();
			itemData.mTheItemRecordIndex = mPageItemSvgIndex.get(i);
			GetItemsExtendData().add(itemData);
		}
		
		if (null != mColAdapter) {
			mColAdapter.notifyDataSetChanged();
		}
		
		if (null != mLeftColAdapter) {
			mLeftColAdapter.notifyDataSetChanged();
		}
		
		ShowUITips(false);
	}
	
	/**
	 * Adapter for the right-hand value cells of the current page; row count and record indices
	 * come from the activity's paging state.
	 */
	public class ListNumsColAdapter extends BaseAdapter {

	    private int mCurrentItems = -1;
		
		private LayoutInflater mLayoutInflater;
	    private Context mContext;

		public ListNumsColAdapter(Context context) {
			mContext = context;
			mLayoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Caches the last count so the ListView height is recalculated through the shared
			// utility once per change in row count.
			if (mCurrentItems != GetCountSpecialPage(mCurrentSelectPageIndex)) {
				mCurrentItems = GetCountSpecialPage(mCurrentSelectPageIndex);
				
				ListView surfaceItemsListView = (ListView)findViewById(R.id.listViewCommonFeatureItems);			
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(surfaceItemsListView);
			}
			
			return GetCountSpecialPage(mCurrentSelectPageIndex);
			
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns no view when the entity has no field list.
			ArrayList<FieldItem> currentEntityFieldItems = GetSpecialEntityFieldItems(mCurrentSelectEntityType);
			if (currentEntityFieldItems == null)
			{
				return null;
			}
			
			int nHeadItemCount = GetValidColNums();
			final ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.layout_surface_list_item, null);
				holder.layoutItem = (LinearLayout)view.findViewById(R.id.layoutItem);
				holder.position = position;
				view.setTag(holder);
			}
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}

			// Odd rows get the gap color and even rows white, matching the left column's striping.
			if ((position % 2) != 0) {
				holder.layoutItem.setBackgroundColor(getResources().getColor(R.color.ui_gap_background_color));
			}
			else {
				holder.layoutItem.setBackgroundColor(getResources().getColor(R.color.white));
			}
	
			// Cells are rebuilt on every bind, including recycled views, because the visible
			// column count can change between binds.
			TextView[] items = new TextView[nHeadItemCount];
			LinearLayout layout_items = (LinearLayout)view.findViewById(R.id.layoutTextItems);
			layout_items.removeAllViews();
			for (int i = 0; i < nHeadItemCount; i++) {
				TextView text = new TextView(mContext);
				text.setGravity(android.view.Gravity.CENTER_VERTICAL);
				text.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
				setTextParams(text, nHeadItemCount);
				layout_items.addView(text);
				items[i] = text;
			}
			
			int j = 0;
			CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
			boolean isGetData = false;
			if (svg_file != null) {
				// Loads the row's record; GetValueAsString then reads from the feature just
				// loaded, so the two calls must stay together.
				isGetData = svg_file.GetFeature(mCurrentSelectEntityType, mPageItemSvgIndex.get(position));
			}
		
			// j advances only for visible fields: with fields A, B, C and B hidden, the cells get
			// A and C, so the cell count must equal the number of shown fields.
			for (int i = 0; i < currentEntityFieldItems.size() && isGetData; i++) {
				String value = svg_file.GetValueAsString((short)i);
				
				if (GetSpecialEntityFieldItems(mCurrentSelectEntityType).get(i).GetIsSelect()) {
					items[j++].setText(value);
				}
			}
			
			return view;
		}
	}

	/**
	 * Adapter for the left column, showing a row number in browse mode or a checkbox in
	 * multi-select mode, and writing checkbox changes back to the row states.
	 */
	public class LeftNumsColAdapter extends  BaseAdapter implements CompoundButton.OnCheckedChangeListener{
		private LayoutInflater mLayoutInflater;
	    private Context mContext;
		private int mCurrentItems = -1;
	
		public LeftNumsColAdapter(Context context) {
			mContext = context;
			mLayoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (mCurrentItems != GetCountSpecialPage(mCurrentSelectPageIndex)) {
				mCurrentItems = GetCountSpecialPage(mCurrentSelectPageIndex);
				
				ListView leftListView = (ListView)findViewById(R.id.left_container_listview);			
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(leftListView);
			}
			
			return GetCountSpecialPage(mCurrentSelectPageIndex);
			
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		/**
		 * Every row reports the same id, 0.
		 */
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				
				view = mLayoutInflater.inflate(R.layout.layout_surface_list_item_left, null);
				holder.isSelectedCheckBox = (CheckBox)view.findViewById(R.id.checkBoxIsSelected);
				holder.headIndex = (TextView)view.findViewById(R.id.textIndexLeft);
				holder.layoutItem = (LinearLayout)view.findViewById(R.id.layoutItem);
				holder.position = position;
				view.setTag(holder);
			}
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}

			if ((position % 2) != 0) {
				holder.layoutItem.setBackgroundColor(getResources().getColor(R.color.ui_gap_background_color));
			}
			else {
				holder.layoutItem.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			LinearLayout left_container = (LinearLayout)findViewById(R.id.left_container);
			
			// Hides the whole left column when no columns are visible, so row numbers do not stand
			// beside empty rows.
			if (GetValidColNums() == 0) {
				left_container.setVisibility(View.INVISIBLE);
			}
			else {
				left_container.setVisibility(View.VISIBLE);
			}
			
			holder.headIndex.setText(String.valueOf(mPageItemSvgIndex.get(position) + 1));
			if (mCurrentListViewStatus == 1) {//do list item click select mode.
				holder.headIndex.setVisibility(View.GONE);
				if (position < GetItemsExtendData().size() && null != holder.isSelectedCheckBox) {
					// The tag is set before setChecked so any change callback that setChecked
					// fires writes to this row's own state.
					holder.isSelectedCheckBox.setTag(position);
					holder.isSelectedCheckBox.setVisibility(GetItemsExtendData().get(position).mIsCheckBoxVisible ? View.VISIBLE : View.INVISIBLE);
					holder.isSelectedCheckBox.setChecked(GetItemsExtendData().get(position).mIsCheckBoxSelected);
					holder.isSelectedCheckBox.setOnCheckedChangeListener(this);
				}
			}
			else {
				holder.headIndex.setVisibility(View.VISIBLE);
				if (null != holder.isSelectedCheckBox) {
					holder.isSelectedCheckBox.setVisibility(View.GONE);
				}
				// Row numbers count from the page start using the base page size: on the second
				// page (index 1) with page size 20, row 0 shows 21.
				holder.headIndex.setText(String.valueOf(mCurrentSelectPageIndex *  ControlDataSourceGlobalUtil.surface_page_once_count + position + 1));
			}
			
			return view;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Integer nPosition = (Integer)buttonView.getTag();
			GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;
			int nSelectCount = 0;
			for (ItemStatus ItemData : GetItemsExtendData()) {
				if (ItemData.mIsCheckBoxSelected) {
					nSelectCount++;
				}
			}
			SurfaceManagerPageActivity.this.invalidateOptionsMenu();
			selectNumberTitle(nSelectCount);
			// Set before changing the select-all box because that change fires the activity's
			// onCheckedChanged, which reads this count to decide whether to clear every row.
			mnSelectCount = nSelectCount;
			if (nSelectCount == this.getCount()) {
				mCheckBoxAllBox.setChecked(true);
			}
			else if (nSelectCount < this.getCount()) {
				mCheckBoxAllBox.setChecked(false);
			}
		}
	}
	
	/**
	 * Views of one row; the right adapter fills only layoutItem, the left one fills all three.
	 */
	static class ViewHolder  {
		int position = -1;
		TextView headIndex;//second column
		CheckBox isSelectedCheckBox;
		LinearLayout layoutItem;
	}
	/**
	 * Field lists indexed by entity, built once on the first reload and kept for the activity's
	 * life so column choices per entity persist.
	 */
	private ArrayList<ArrayList<FieldItem>> mEveryEntityFieldItemsStatusArrayList;
	private ArrayList<FieldItem> mFieldItemsStatus;
	/**
	 * Returns null for a negative or out-of-range entity, or before the lists are built.
	 */
	private ArrayList<FieldItem> GetSpecialEntityFieldItems(int nEntity) {
		if (null != mEveryEntityFieldItemsStatusArrayList && mEveryEntityFieldItemsStatusArrayList.size() > nEntity && nEntity >= 0) {
			return mEveryEntityFieldItemsStatusArrayList.get(nEntity);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Creates the list on first use, so callers never get null.
	 */
	private ArrayList<FieldItem> GetFieldItems() {
		if(mFieldItemsStatus == null) {
			mFieldItemsStatus = new ArrayList<FieldItem>();
		}
		return mFieldItemsStatus;
	}
	
	private void AddFiledItem(String name, boolean isSelect) {
		FieldItem item = new FieldItem();
		item.SetFieldName(name);//置默认文名属性 名字和可视状态
		item.SetIsSelect(isSelect);
		GetFieldItems().add(item);
	}
	
	/**
	 * Returns the cached count; only while it is -1 does it take the entity's total field count,
	 * and with no field list it returns 0 without caching.
	 */
	private int GetValidColNums() {
		if (mValidColNums == -1) {
			ArrayList<FieldItem> list = GetSpecialEntityFieldItems(mCurrentSelectEntityType);
			if (null == list) {
				return 0;
			}
			mValidColNums = list.size();
		}
		
		return mValidColNums;
	}
	
	/**
	 * Counts only shown fields of the current entity; must run after an entity or visibility
	 * change and before the header and rows are rebuilt, since both size their cells from it.
	 */
	private void RefreshValidColNums() {
		mValidColNums = 0;
		ArrayList<FieldItem> list = GetSpecialEntityFieldItems(mCurrentSelectEntityType);
		if (null != list) {
			int nCount = list.size();
			for (int i = 0; i < nCount; i++) {
				if (GetSpecialEntityFieldItems(mCurrentSelectEntityType).get(i).GetIsSelect()) {
					++mValidColNums;
				}
			}
		}
	}
	
	/**
	 * Full pages before the last, the remainder on the last, 0 for negative or out-of-range pages:
	 * 45 records at 20 per page give 20, 20 and 45 - 40 = 5.
	 */
	private int GetCountSpecialPage(int nPage) {
		int nRet = 0;
		
		if (nPage >= 0) {
			if(nPage < mPagesCount - 1) {
				nRet = mMaxShowLinesPage;
			}
			else if(nPage == mPagesCount - 1) {
				nRet = mRecordCount - mMaxShowLinesPage * (mPagesCount - 1);
			}
		}
		
		return nRet;
	}
	
	/**
	 * Row states for the current page, created on first use and rebuilt on each page change.
	 */
	private LinkedList<ItemStatus> mItemsExtendData;	
	private LinkedList<ItemStatus> GetItemsExtendData() {
		if(mItemsExtendData == null) {
			mItemsExtendData = new LinkedList<ItemStatus>();
		}
		return mItemsExtendData;
	}
	
	/**
	 * Creates the filter popup, builds the header, binds both lists, and links the header and body
	 * scroll views both ways so scrolling either moves the other.
	 */
	private void InitUI() {
		// 选择框
		mSurfaceFieldPopWindow = new SurfaceManagerPageFilterFieldPopWindow(this);
		
		//加载表头数据
		ResetListViewHead();
		
		//得到两个list对象
		ListView rightListView = (ListView) findViewById(R.id.listViewCommonFeatureItems);
		ListView leftListView = (ListView) findViewById(R.id.left_container_listview);
		
		SyncHorizontalScrollView headSrcrollView = (SyncHorizontalScrollView)findViewById(R.id.headHScrollView);
		mlistItemSrcrollView = (SyncHorizontalScrollView)findViewById(R.id.listItemHScrollView);
		//表头与列表同步横向滚动
		headSrcrollView.setScrollView(mlistItemSrcrollView);
		mlistItemSrcrollView.setScrollView(headSrcrollView);
		
		mColAdapter = new ListNumsColAdapter(this);
		//适配器
		rightListView.setAdapter(mColAdapter);
		
		mLeftColAdapter = new LeftNumsColAdapter(this);
		leftListView.setAdapter(mLeftColAdapter);
		
		rightListView.setOnItemLongClickListener(new OnLongClickListener());
		
		rightListView.setOnItemClickListener(new OnItemClickListener());
		findViewById(R.id.buttonTestUp).setOnClickListener(this);
		findViewById(R.id.buttonTestDown).setOnClickListener(this);
		
		CustomPageSeekBar pageSeekBar = (CustomPageSeekBar)findViewById(R.id.seekBarSurfaceManagerPages);
		if (null != pageSeekBar) {
			pageSeekBar.SetSeekBarPageChangeListener(this);
		}
		
		// Because the status starts at -1, this call always runs and sets browse mode with the
		// matching menu.
		SetActionBarStatus(0);
	}

	/**
	 * Long press enters multi-select unless the entity has no records, then returns false so the
	 * event is reported as not consumed.
	 */
	private class OnLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(mRecordCount == 0)
			{
				Toast.makeText(SurfaceManagerPageActivity.this, getString(R.string.SurfaceManagerOperationDenyForNoData), Toast.LENGTH_SHORT).show();
			}
			else
			{
				SetActionBarStatus(1);
				ShowUITips(true);
			}
			return false;
		}
	}
	
	private class OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In multi-select a tap toggles that row's check and redraws the left column;
			// otherwise it opens the record's detail page with request code 502, handled in
			// onActivityResult.
			if(mCurrentListViewStatus == 1) {
				//do list item click select mode.
				for (int i = 0 ; i < GetItemsExtendData().size(); i++) {
					if (position == i) {
						ItemStatus itemData = GetItemsExtendData().get(i);
						if(itemData.mIsCheckBoxSelected) {
							itemData.mIsCheckBoxSelected = false;
						}
						else {
							itemData.mIsCheckBoxSelected = true;
						}
					}
				}

				if (null != mLeftColAdapter) {
					mLeftColAdapter.notifyDataSetChanged();
				}
			}
			else {
				Intent newIntent = new Intent(SurfaceManagerPageActivity.this, SurfaceManagerPageItemInfoActivity.class);
				newIntent.putExtra("SurfaceFeatureCurrentSelectIndex", mPageItemSvgIndex.get(position));//记录下当前选定项
				newIntent.putExtra("SurfaceFeatureCurrentEntityIndex", mCurrentSelectEntityType);
				startActivityForResult(newIntent, 502);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
		}
		
	}
	
	 //dp 转为对应的像素
	 public static int dip2px(Context context, float dpValue) {
	     final float scale = context.getResources().getDisplayMetrics().density;

	     return (int) (dpValue * scale + 0.5f);
	 }
	 
	/**
	 * Does nothing for zero columns; otherwise sets one-line centred text and a width from the
	 * screen width minus 60 dp: up to 3 columns share it, more than 3 show 5 at most in landscape
	 * and 3 in portrait, and extra columns scroll sideways.
	 */
	private void setTextParams(TextView textView, int col) {
		if(col != 0) {
			textView.setMaxLines(1);
			textView.setTextSize(14);
			textView.setPadding(1, 0, 1, 0);
			textView.setGravity(Gravity.CENTER);
			
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric); //获得当前窗口宽度
			int basicScreenWidth = metric.widthPixels;
			int basicScreenHeight = metric.heightPixels;
			int screenWidth = basicScreenWidth - dip2px(this, 60);
			
			int textWidth = 0 ;
			
			if (col <= 3) { //不超过三列
				// Example: 1080 px wide at density 3 leaves 900 px, so 2 columns get 900/2 + 40 =
				// 490 px each.
				textWidth = screenWidth / col + 40 ;
			}
			else {
				// Landscape is judged by the reduced width against the full screen height.
				if (screenWidth > basicScreenHeight) { //横屏 列数大于5时按5列计算
					if (col > 5) { 
						textWidth = screenWidth / 5 + 20 ;					
					}
					else {
						textWidth = screenWidth / col + 20 ;						
					}
				}
				else { //竖屏 列宽能容纳三列
					textWidth = screenWidth / 3 + 40 ;
				}
			}
			textView.setWidth(textWidth);
		}
	}
	
	@Override
	public void finish() {
		// In multi-select, back or home leaves multi-select instead of closing the activity.
		if (this.mCurrentListViewStatus != 0) {
			this.SetActionBarStatus(0);
			this.ShowUITips(false);
		}
		else {
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);	
			super.finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every item as handled, including ones it does not act on.
		int itemId = item.getItemId();
		
		if (android.R.id.home == itemId) {
			this.finish();
		} else if (R.id.menu_export == itemId) {
			this.OnExportAll();
		} else if (R.id.menu_sift == itemId) {
			selectData();
		}
		
		return true;
	}
	
	/**
	 * Sets the popup's callbacks, shows it just below the edit text view, and dims the page with
	 * the alpha overlay until the popup is dismissed.
	 */
	private void selectData() {
		int[] location = new int[2];
		mTextViewEdit.getLocationInWindow(location);
		
		if(mSurfaceFieldPopWindow != null) {
			mSurfaceFieldPopWindow.setOnGetSurfaceData(new SurfaceManagerPageFilterFieldPopWindow.OnGetSurfaceData() {		
				@Override
				public void onFilterEntityAndFieldShow(int entity, ArrayList<Boolean> FieldSelect) {
					if (null != FieldSelect) {
						if (entity != mCurrentSelectEntityType) {
							ResetListViewData(entity);
							ResetListViewHead();
							
							SetActionBarStatus(0);
						}

						// ResetListViewData clamps an out-of-range entity to 0, so the entity
						// check then fails and the flags are ignored.
						if (FieldSelect.size() == GetSpecialEntityFieldItems(mCurrentSelectEntityType).size() && entity == mCurrentSelectEntityType) {
							for (int i = 0; i < FieldSelect.size(); i++) {
								GetSpecialEntityFieldItems(mCurrentSelectEntityType).get(i).SetIsSelect(FieldSelect.get(i));
							}
							RefreshValidColNums();
							ResetListViewHead();
							if (null != mColAdapter) {
								mColAdapter.notifyDataSetChanged();
							}
							if (null != mLeftColAdapter) {
								mLeftColAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				
				@Override
				public int onCurrentEntity() {
					return mCurrentSelectEntityType;
				}
				
				@Override
				public ArrayList<String> onFieldListSpecialEntity(int nEntity) {
					ArrayList<String> nameItems =new ArrayList<String>();
					
					for (FieldItem item : GetSpecialEntityFieldItems(nEntity)) {
						nameItems.add(item.GetFieldName());
					}
					
					return nameItems;
				}
				
				@Override
				public ArrayList<String> onEntityList() {
					return mSurfaceItemsList;
				}
				
				@Override
				public ArrayList<Boolean> GetSpecialEntityFieldStatus(int entityIndex) {
					ArrayList<Boolean> fieldStatus = new ArrayList<Boolean>();
					for (FieldItem item : GetSpecialEntityFieldItems(entityIndex)) {
						fieldStatus.add(item.mIsSelect);
					}
					
					return fieldStatus;
				}
			});
			
			mSurfaceFieldPopWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Reflect);
			
			mSurfaceFieldPopWindow.showAtLocation((View) findViewById(R.id.layoutProgramManagerMainView), Gravity.TOP, 0, location[1] + mTextViewEdit.getHeight());
			
			this.OnShowAlphaLayout();
			
			mSurfaceFieldPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					SurfaceManagerPageActivity.this.OnHideAlphaLayout();
				}
			});
		}
	}
	
	/**
	 * In all-records mode passes the current entity and its column flags to the export page; in
	 * selected mode shows a dialog that export is not supported; with no records shows a toast.
	 */
	private void OnExportAll() {
		if(mRecordCount == 0)
		{
			Toast.makeText(SurfaceManagerPageActivity.this, getString(R.string.SurfaceManagerOperationDenyForNoData), Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(mCurrentSurfaceDataType != surface_data_type.data_selected) {
				Intent newIntent = new Intent(SurfaceManagerPageActivity.this, SurfaceManagerPageExport.class);
				Bundle data = new Bundle();
				ArrayList<Boolean> fieldStatus = new ArrayList<Boolean>();
				for (FieldItem item : GetSpecialEntityFieldItems(mCurrentSelectEntityType)) {
					fieldStatus.add(item.mIsSelect);
				}
				data.putSerializable("SurfaceFeatureExportFieldSelectedArray", fieldStatus);
				data.putSerializable("SurfaceFeatureExportEntity", mCurrentSelectEntityType);
				newIntent.putExtra("data", data);
				startActivity(newIntent);
			}
			else {
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
				  .setTitle(getString(R.string.global_tip))
				  .setMessage(getString(R.string.SurfaceManagerExportNotSupport))
				  .setPositiveButton(getString(R.string.global_sure), null);

				builder.create().show();
			}
		}
	}
	
	/**
	 * Exports only rows that are both checked and visible, which means checked in multi-select,
	 * with the column flags; request code 503 makes onActivityResult leave multi-select and offer
	 * the upload prompt.
	 */
	private void OnExportSome() {
		if(mRecordCount == 0) {
			Toast.makeText(SurfaceManagerPageActivity.this, getString(R.string.SurfaceManagerOperationDenyForNoData), Toast.LENGTH_SHORT).show();
		}
		else {
			ArrayList<Integer> svgIndex = new ArrayList<Integer>();
			for (ItemStatus itemStatus : GetItemsExtendData()) {
				if (itemStatus.mIsCheckBoxSelected && itemStatus.mIsCheckBoxVisible) {
					svgIndex.add(itemStatus.mTheItemRecordIndex);
				}
			}
			ArrayList<Boolean> fieldStatus = new ArrayList<Boolean>();
			for (FieldItem item : GetSpecialEntityFieldItems(mCurrentSelectEntityType)) {
				fieldStatus.add(item.mIsSelect);
			}
			Intent newIntent = new Intent(SurfaceManagerPageActivity.this, SurfaceManagerPageExport.class);
			Bundle data = new Bundle();
			data.putSerializable("SurfaceFeatureExportIndexArray", svgIndex);//传递勾选的索引
			data.putSerializable("SurfaceFeatureExportFieldSelectedArray", fieldStatus);//传递字串成员的选项状态
			data.putInt("SurfaceFeatureExportEntity", mCurrentSelectEntityType);
			newIntent.putExtra("data", data);
			startActivityForResult(newIntent, 503);
		}
	}
	
	/**
	 * Asks for confirmation only when an svg file is loaded.
	 */
	private void OnRemove() {
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();	
		
		if (null != svg_file) {
			String showTxtString = String.format(getResources().getString(R.string.SurfaceManagerRemoveTipContent));
			
			NotifyIsOperateSure(getResources().getString(R.string.global_tip), showTxtString, getResources().getString(R.string.global_sure), getResources().getString(R.string.global_cancel));
		}
	}
	
	/**
	 * The positive button removes the checked rows; the negative button only dismisses the dialog.
	 */
	public void NotifyIsOperateSure(String title, String content, String sureTxt, String cancelTxt) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(sureTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onAlertDialogRemoveItemsSure();
			}
		});

		builder.setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		builder.show();
	}
	
	/**
	 * Removes each checked row's record through ProjectFileManage, then reloads at the same page,
	 * clamped if it no longer exists, and returns to browse mode.
	 */
	private void onAlertDialogRemoveItemsSure() {
		for (ItemStatus ItemData : GetItemsExtendData()) {
			if (ItemData.mIsCheckBoxSelected) {
				if (!ProjectFileManage.GetInstance().RemoveRecordData(mCurrentSelectEntityType, ItemData.mTheItemRecordIndex)) {
					
				}
			}
		}
		
		this.ResetListViewData(mCurrentSelectEntityType, mCurrentSelectPageIndex);
		SetActionBarStatus(0);
		ShowUITips(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        
		if (this.mCurrentListViewStatus == 0) {
			MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.template_title_menu_select_export, menu);
		}

		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if(requestCode==501) {
				boolean bIsChanged = data.getExtras().getBoolean("SurfaceFieldChanged");
				if(bIsChanged) {
					RefreshValidColNums();
					ResetListViewHead();
					
					if (null != mColAdapter) {
						mColAdapter.notifyDataSetChanged();
					}
					if (null != mLeftColAdapter) {
						mLeftColAdapter.notifyDataSetChanged();
					}
				}
			}
			else if(requestCode == 502) {//item data detail page return
				data.getExtras().getBoolean("SurfaceRecordItemAttributeChanged");
				
				if (null != mColAdapter) {
					mColAdapter.notifyDataSetChanged();
				}
				if (null != mLeftColAdapter) {
					mLeftColAdapter.notifyDataSetChanged();
				}
				
				// When the detail page asks to go straight back, its entity and record indices are
				// forwarded to this activity's caller with RESULT_OK.
				boolean isNeedImmeBackHome = data.getExtras().getBoolean(ControlDataSourceGlobalUtil.main_surface_item_info_back_home);
				if(isNeedImmeBackHome) {
					int entityIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_surface_item_info_entity_index);
					int fieldIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_surface_item_info_record_index);
					
					Intent intent = new Intent();
					intent.putExtra(ControlDataSourceGlobalUtil.main_surface_item_info_back_home, true);
					intent.putExtra(ControlDataSourceGlobalUtil.main_surface_item_info_entity_index, entityIndex);
					intent.putExtra(ControlDataSourceGlobalUtil.main_surface_item_info_record_index, fieldIndex);
					setResult(RESULT_OK, intent);
					
					// Setting browse mode first makes finish() close the activity instead of only
					// leaving multi-select.
					mCurrentListViewStatus = 0;
					this.finish();
				}
			}
			else if(requestCode == 503) {//导出
				SetActionBarStatus(0);
				ShowUITips(false);
				
				uploadFileTip();
			}
		}
	}
	
	/**
	 * Confirms an upload after export; only the positive button calls uploadFile.
	 */
	private void uploadFileTip() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.ProgramItemDialogTip));
		builder.setMessage(getResources().getString(R.string.FileUpLoad));
		builder.setPositiveButton(getResources().getString(R.string.ProgramItemDialogTipSure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				uploadFile();
			}

		});

		builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		builder.show();
	}
	
	private void uploadFile(){
		
	}
	
	@Override
	public void OnSeekBarPageChanged(TextView tips, int page) {
		setScrollToPage(page, false);
	}
	
	/**
	 * Rebuilds the page's record indices for the current mode, then its rows, leaves multi-select
	 * and updates the page bar.
	 */
	private void onPageChange(boolean isSetProgress) {		
		if (mCurrentSurfaceDataType == surface_data_type.data_selected) {
			ResetPageItemsSvgIndexOfDataSelected(mCurrentSelectPageIndex);
		}
		else {
			ResetPageItemsSvgIndex(mCurrentSelectPageIndex);
		}
		DoListViewItemsNumsChange();
		SetActionBarStatus(0);
		SetSelectPageControlWithWhetherSetPro(isSetProgress);
	}
	/**
	 * Ignores out-of-range pages and the page already shown.
	 */
	private void setScrollToPage(int index, boolean isSetProgress) {
		if (index >= 0 && index < mPagesCount) {
			if (mCurrentSelectPageIndex != index) {
				mCurrentSelectPageIndex = index;
				onPageChange(isSetProgress);
			}
		}
	}
	
	/**
	 * Hides the page bar when there is at most one page and moves the seek bar only when isSet is
	 * true.
	 */
	protected void SetSelectPageControlWithWhetherSetPro(boolean isSet) {
		if(mBarSurfaceManagerSelectPages != null) {
			CustomPageSeekBar pageSeekBar = (CustomPageSeekBar)findViewById(R.id.seekBarSurfaceManagerPages);
			if (mPagesCount <= 1) {
				mBarSurfaceManagerSelectPages.setVisibility(View.GONE);
			}
			else {
				mBarSurfaceManagerSelectPages.setVisibility(View.VISIBLE);
			}
			
			if (null != pageSeekBar && isSet) {
				pageSeekBar.SetProgressSpecialPage(mCurrentSelectPageIndex, mPagesCount);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonTestUp) {
			if (mCurrentSelectPageIndex == 0) {
				ShowTipsInfo(getString(R.string.CurrentIsFirstPage));
				return;
			}
			if (mCurrentSelectPageIndex == 0) {
				return;
			}

			mCurrentSelectPageIndex--;
			onPageChange(true);
		}
		else if (v.getId() == R.id.buttonTestDown) {
			if (mCurrentSelectPageIndex == mPagesCount - 1) {
				ShowTipsInfo(getString(R.string.CurrentIsLastPage));
				return;
			}
			if (mCurrentSelectPageIndex == mPagesCount - 1) {
				return;
			}

			mCurrentSelectPageIndex++;
			onPageChange(true);
		}
		else if (v.getId() == R.id.textViewEdit) {//切换多选模式
			if (mCurrentListViewStatus == 0) {
				mCheckBoxAllBox.setChecked(false);
				SetActionBarStatus(1);
				
				ShowUITips(true);
			}
			else if (mCurrentListViewStatus == 1) {
				SetActionBarStatus(0);
				
				ShowUITips(false);
			}
		}
		else if (v.getId() == R.id.barRemove) {
			OnRemove();
		}
		
		// Checked outside the else-if chain, so export runs whenever its bar is tapped,
		// independent of the branches above.
		if(v.getId() == R.id.barExport) {
			OnExportSome();
		}
	}
	
	@Override
	public int OnSeekBarPageCount() {
		return mPagesCount;
	}

	@Override
	public void OnSeekBarScrolling(TextView tips, int page) {
		if(tips != null) {
			String tip_0 = String.format(getString(R.string.SurfaceManagerCurrentPageTipsFormate), (page + 1));
			String tip_1 = "/";
			String tip_2 = String.format(getString(R.string.SurfaceManagerCurrentPageTipsFormate2), mPagesCount);
			tips.setText(tip_0 + tip_1 + tip_2);
		}
	}
	
	/**
	 * Dims the page behind the filter popup.
	 */
	private void OnShowAlphaLayout() {
		View alphaView = findViewById(R.id.layoutSurfaceManagerAlpha);
		if (alphaView != null) {
			alphaView.setBackgroundResource(R.color.ui_alpha_color);
			alphaView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Clears the dim overlay once the popup closes.
	 */
	private void OnHideAlphaLayout() {
		View alphaView = findViewById(R.id.layoutSurfaceManagerAlpha);
		if (alphaView != null) {
			alphaView.setBackgroundResource(R.color.ZeroAlpha);
			alphaView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Last checked-row count from LeftNumsColAdapter, read by the select-all handler.
	 */
	private int mnSelectCount = 0;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.checkBoxAll) {
			if (isChecked) {
				for (ItemStatus ItemData : GetItemsExtendData()) {
					ItemData.mIsCheckBoxSelected = true;
				}
				if (null != mLeftColAdapter) {
					mLeftColAdapter.notifyDataSetChanged();
				}
			}
			else if ((!isChecked && mnSelectCount == mLeftColAdapter.getCount()) || (!isChecked && mnSelectCount == 0) ) {
				for (ItemStatus ItemData : GetItemsExtendData()) {
					ItemData.mIsCheckBoxSelected = false;
				}
				
				if (null != mLeftColAdapter) {
					mLeftColAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
}

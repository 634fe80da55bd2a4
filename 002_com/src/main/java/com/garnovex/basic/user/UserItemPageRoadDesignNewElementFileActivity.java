/*
 * Edits a road alignment built from a list of design elements (start point, line, circle, ease
 * curve) held in the shared RoadFileEdit instance, showing one row per element. Toolbar buttons,
 * list taps and the settings menu open dialogs, and their callbacks write back into RoadFileEdit,
 * refresh the list and raise the mbReCalculate and mbDataChange flags. Calculation runs on a
 * worker thread that reports through a ProgressBarEvent on EventBus, which onEventMainThread
 * handles. Saving recalculates first if the flag is set, writes and uploads the file, then closes
 * with RESULT_OK.
 */
package com.garnovex.basic.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.eMakeType;
import com.garnovex.curvelib.eRoadDesignType;
import com.garnovex.curvelib.tagElementItem;
import com.garnovex.curvelib.tagElementItem.eElementType;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.event.ProgressBarEvent;
import com.garnovex.project.ProjectManage;
import com.garnovex.setting.SettingItemPageRoadDesignResultActivity;
import com.garnovex.stakeout.RoadFileEdit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialog callbacks from several sources arrive here and are told apart by their uniqueIdentifier:
 * 1, 2 and 11 from the add and edit dialogs, and 100, 1000 and 2000 from the selection dialogs
 * this class opens.
 */
public class UserItemPageRoadDesignNewElementFileActivity extends CommonManagerPageListActivity
		implements View.OnClickListener, UserItemPageRoadDesignSettingDialog.onRoadDesignSettingListener,
		            UserItemPageRoadDesignAddPointDialog.onRoadDesignAddPointListener,
					UserItemPageRoadDesignAddElementDialog.onRoadDesignAddElementListener,
					CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

/**
 * Comes from the launching intent or from saved state. It is used in the title, in the save path
 * and in the bundle passed to the broken chain and vertical screens.
 */
private String mstrRoadDesignFileName = "";
	
	/**
	 * Raised by any element or settings change, so that saveFile runs DesignCalculate before
	 * writing. The Calculate button clears it, because it calculates right away.
	 */
	private boolean mbReCalculate = false;
	/**
	 * Subsection choice from the settings dialog. It is passed to SaveRoadFile and fed back to the
	 * dialog as its initial value.
	 */
	private boolean mbDispart = false;
	
	/**
	 * List position of the last tapped row. The edit callback (identifier 2) replaces the element
	 * here, and insert (identifier 11) adds after it.
	 */
	private int mnSeclectItem = -1;
	
	// 外部采集点
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	
	/**
	 * While set, finish asks whether to save instead of closing.
	 */
	private boolean mbDataChange = false;		// 数据是否改变
	
	// 操作列表
	private ArrayList<String> mOperateList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that the base class already has the layout id while it
		// runs.
		mRootViewId = R.layout.layout_user_road_design;
		super.onCreate(savedInstanceState);
		
		// Together with ResetEveryPageOffestArray fixing a single page, this limits how many rows
		// the base list may show.
		mMaxShowLinesPage = 150;
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mstrNoDataTip = this.getResources().getString(R.string.ElementOperationDenyForNoData);
		String strRoadDesignTitle = this.getResources().getString(R.string.TitleRoadDesign);
		
		// Must be registered before the Calculate thread can post, so the result event is not
		// lost. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		
		// Must run before the title is built, because the title shows the file name read here.
		InitData();
		
		String strTitle = this.getResources().getString(R.string.TitleSettingRoadDesignTypeElement);
		getActionBar().setTitle(strTitle + " - " + mstrRoadDesignFileName);
		
		InitUI();
		
		super.refreshUI(true);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState); 
	    
	    outState.putString("RoadDesignFileName", mstrRoadDesignFileName);
	}
	
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState ) 
	{
	    super.onRestoreInstanceState(savedInstanceState); 
	    
	    mstrRoadDesignFileName = savedInstanceState.getString("RoadDesignFileName");
	}
	
	/**
	 * The order of mOperateList matters. Index 0 (edit) and index 1 (add after) are the
	 * selectIndex values handled for identifier 1000.
	 */
	private void InitData() {
		if (mOperateList == null) {
			mOperateList = new ArrayList<String>();
		}
		mOperateList.clear();
		mOperateList.add(this.getString(R.string.menu_edit));
		mOperateList.add(this.getString(R.string.LayerManaerAdd));
		
		Intent intent = getIntent();
		Bundle dataBundle = intent.getExtras();
		// With no extras the name stays empty.
		if(dataBundle != null)
			mstrRoadDesignFileName = dataBundle.getString("RoadDesignFileName");
		
	}
	
	private void InitUI()
	{
		findViewById(R.id.btCaculate).setOnClickListener(this);
		findViewById(R.id.btSave).setOnClickListener(this);
		findViewById(R.id.btMore).setOnClickListener(this);
	}
	
	/**
	 * Column order must match the order of values that getIndexDataArray adds for each row.
	 */
	@Override
	public ArrayList<String> readListHeadItemsFromWhere() {
		ArrayList<String> headItems = new ArrayList<String>();
		headItems.clear();
		
		headItems.add(this.getString(R.string.RoadDesignElementItemInfoType));
		headItems.add(this.getString(R.string.RoadDesignItemInfoNorth));
		headItems.add(this.getString(R.string.RoadDesignItemInfoEast));
		headItems.add(this.getString(R.string.RoadDesignItemInfoAzimuth));
		headItems.add(this.getString(R.string.RoadDesignElementItemInfoLength));
		headItems.add(this.getString(R.string.RoadDesignElementItemInfoStartRadius));
		headItems.add(this.getString(R.string.RoadDesignElementItemInfoEndRadius));
		headItems.add(this.getString(R.string.RoadDesignItemInfoMileage));
		headItems.add(this.getString(R.string.RoadDesignElementItemInfoDirection));
		
		return headItems;
	}

	@Override
	public int getItemsCount() {
		return RoadFileEdit.GetInstance().GetElementCount();
	}

	/**
	 * Returns an empty list if the element can't be read or there are no header columns. Otherwise
	 * it returns nine strings in header order. A negative radius means infinite: a start radius of
	 * -1 shows as "∞", while 250 is formatted with stringFormat.
	 */
	@Override
	public ArrayList<String> getIndexDataArray(int recordIndex) {
		int itemsCount = mListHeadItemsName.size();
		ArrayList<String> itemsData = new ArrayList<String>();
		tagElementItem temElementItem = new tagElementItem();
		if (RoadFileEdit.GetInstance().GetElementItem(recordIndex, temElementItem))
		{
			String strR = this.getString(R.string.RoadDesignElementDirectionR);
			String strL = this.getString(R.string.RoadDesignElementDirectionL);
			
			if (itemsCount > 0)
			{
				itemsData.add(getElementTypeString(temElementItem.getType()));
				itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat_4, temElementItem.getNorth()));
				itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat_4, temElementItem.getEast()));
				itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(temElementItem.getAzimuth(),8,false));
				itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat, temElementItem.getLength()));
				
				if (temElementItem.getStartRadius() < 0) {
					itemsData.add("∞");
				}
				else {
					itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat, temElementItem.getStartRadius()));
				}
				
				if (temElementItem.getEndRadius() < 0) {
					itemsData.add("∞");
				}
				else {
					itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat, temElementItem.getEndRadius()));
				}
				
				itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat, temElementItem.getMileage()));
				// Only circles and ease curves have a turning side. Other types get an empty cell.
				if (eElementType.CURVE_ELEMENT_TYPE_CIRCLE == temElementItem.getType()
						|| eElementType.CURVE_ELEMENT_TYPE_EASE == temElementItem.getType()) {
					itemsData.add(temElementItem.getDirectionR() ? strR : strL);
				}
				else {
					itemsData.add("");
				}
			}
		}
		return itemsData;
	}
	
	/**
	 * Maps the element type to its localized label. Any type not listed falls back to its numeric
	 * SWIG value, for example "7".
	 */
	private String getElementTypeString(eElementType type) {
		String strTemString = "";
		switch (type) {
		case CURVE_ELEMENT_TYPE_POINT:
			strTemString = this.getResources().getString(R.string.RoadDesignElementTypePoint);
			break;
		case CURVE_ELEMENT_TYPE_LINE:
			strTemString = this.getResources().getString(R.string.RoadDesignElementTypeLine);
			break;
		case CURVE_ELEMENT_TYPE_CIRCLE:
			strTemString = this.getResources().getString(R.string.RoadDesignElementTypeCircl);
			break;
		case CURVE_ELEMENT_TYPE_EASE:
			strTemString = this.getResources().getString(R.string.RoadDesignElementTypeEase);
			break;
		default:
			strTemString = "" + type.swigValue();
			break;
		}
		return strTemString;
	}

	/**
	 * Every element sits on one page, so paging is not used.
	 */
	@Override
	public void ResetEveryPageOffestArray() {
		mPagesCount = 1;
		
		return;
	}
	
	/**
	 * Maps row i to element i for all elements, so a list position can be used directly as an
	 * element index. pageIndex is ignored because only one page exists.
	 */
	@Override
	public void ResetPageItemsIndex(int pageIndex)
	{
		mPageItemsIndex.clear();
		for(int i=0;i<getItemsCount();i++)
		{
			mPageItemsIndex.add(i);
		}
	}
	
	/**
	 * Normal mode: shows the action buttons and hides the remove bar.
	 */
	@Override
	protected void setCommonStatue() {
		mBarSurface.setVisibility(View.GONE);
		findViewById(R.id.btAdd).setVisibility(View.VISIBLE);
		findViewById(R.id.btCaculate).setVisibility(View.VISIBLE);
		findViewById(R.id.btSave).setVisibility(View.VISIBLE);
		findViewById(R.id.btMore).setVisibility(View.VISIBLE);
		
		findViewById(R.id.barRemove).setVisibility(View.GONE);
	}

	@Override
	protected void setEditRemoveStatue() {
		// Only status 1 (remove mode) swaps the action buttons for the remove bar.
		if (mCurrentListViewStatus == 1) {
			mBarSurface.setVisibility(View.VISIBLE);
			mBarSurface.setBackgroundColor(this.getResources().getColor(R.color.ui_gray_background_color));
			findViewById(R.id.barRemove).setVisibility(View.VISIBLE);
			findViewById(R.id.btAdd).setVisibility(View.GONE);
			findViewById(R.id.btCaculate).setVisibility(View.GONE);
			findViewById(R.id.btSave).setVisibility(View.GONE);
			findViewById(R.id.btMore).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Turns the row position into an element index through mPageItemsIndex before deleting, then
	 * marks the design as needing recalculation and saving.
	 */
	@Override
	public void deleteItem(int nIndex) {
		int recordIndex = mPageItemsIndex.get(nIndex);
		RoadFileEdit.GetInstance().DeleteElementItem(recordIndex);
		
		mbReCalculate = true;
		mbDataChange = true;
	}
	
	/**
	 * Remembers the row, then offers edit or add after it. The choice comes back with identifier
	 * 1000.
	 */
	@Override
	public void onListItemClick(View view, final int position) {
		super.onListItemClick(view, position);
		
		mnSeclectItem = position;
		CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(this.getString(R.string.PleaseSelectItem),
				mOperateList, -1, 1000);
		selectDialog.show(getFragmentManager(), "SelectDialog");
		
	}
	
	@Override
	public void finish() {
		
		// In any non-normal list mode, Back only returns to normal mode.
		if( mCurrentListViewStatus != 0)
		{
			SetActionBarStatus(0);
			ShowUITips(false);
		}
		else {
			if (mbDataChange) 
			{
				saveTip();
				// Cleared right away, so if the user cancels the prompt, the next Back closes
				// without asking again.
				mbDataChange = false;
			}
			else {
				Intent intent = new Intent();
				this.setResult(RESULT_OK,intent);
				super.finish();
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemno = item.getItemId();
		if( R.id.itemSetting == itemno )
		{
			// Both flags are raised as soon as the settings dialog opens, even if it is later
			// dismissed without changes.
			mbReCalculate = true;
			mbDataChange = true;
			OnSetting();
		}else if( android.R.id.home == itemno )
			finish();
		return true;
	}
	
	/**
	 * saveFile ends with super.finish so that it bypasses this class's finish override and its
	 * save prompt.
	 */
	private void saveFile() {
		
		// Builds the target as the project's road data directory, then "/", then the file name.
		String strPathName = ProjectManage.GetInstance().GetRoadDataDirectory()
				+ "/"
				+ mstrRoadDesignFileName;
		
		// Recalculates only when an edit or settings change happened since the last calculation.
		// The result of DesignCalculate is not checked here.
		if (mbReCalculate) {
			RoadFileEdit.GetInstance().DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_ELEMENT);
		}
		
		RoadFileEdit.GetInstance().SaveRoadFile(strPathName, mbDispart);
		
		SynServerFileManager.GetInstance(this).uploadSingleFile(strPathName);
		
		ShowTipsInfo(this.getResources().getString(R.string.global_save_success));
		
		Intent intent = new Intent();
		this.setResult(RESULT_OK, intent);
		
		super.finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The settings menu item exists only in normal mode.
		if(mCurrentListViewStatus == 0)
		{
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.template_title_menu_setting, menu);
		}
		return true;
	}
	
	@Override
	protected void onAdd() {
		
		// An empty file needs a start point first. The external coordinate manager offers its
		// source choices, and the choice returns with identifier 100.
		if (RoadFileEdit.GetInstance().GetElementCount() == 0) {
			mExternalCoordinateManage.onCustomDialogSelected2(-1, 100);
		}
		else {
			// Identifier 1 tells onRoadDesignAddElementListener to append the new element at the
			// end.
			UserItemPageRoadDesignAddElementDialog dialog = UserItemPageRoadDesignAddElementDialog.newInstance( this.getString(R.string.RoadDesignAddElementTitle)
					, 1, 0, 0.0, 0.0, 0.0, false);
			dialog.show(getFragmentManager(), "AddElementDialog");
		}
	}
	
	private void OnSetting() 
	{
		
		// Pre-fills the settings dialog with the current make type, start mileage and mileage
		// interval. The answer returns with identifier 1.
		int nMakeType = RoadFileEdit.GetInstance().GetMakeType().swigValue();
		double dStartMileage = RoadFileEdit.GetInstance().GetStartMileage();
		double dMileageInterval = RoadFileEdit.GetInstance().GetMileageInterval();
		
		UserItemPageRoadDesignSettingDialog dialog = UserItemPageRoadDesignSettingDialog.newInstance(this.getString(R.string.menu_setting), 1
				, nMakeType, dStartMileage, dMileageInterval,
				mbDispart);
		dialog.show(getFragmentManager(), "ElementSetting");
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		if (v.getId() == R.id.btCaculate)
		{
			if (RoadFileEdit.GetInstance().GetElementCount() == 0) {
				ShowTipsInfo(this.getResources().getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
			}
			else {
				// Cleared before the thread starts, because this calculation brings the design up
				// to date.
				mbReCalculate = false;
				ShowLoadingDialog(1,this.getResources().getString(R.string.CustomCaculateUploadData));
				new Thread() {
					@Override
					public void run() {
						// DesignCalculate runs off the main thread. Its outcome is posted as 1 for
						// SCD_SUCCEED and 0 for any other result, and the UI reacts in
						// onEventMainThread.
						if(eFileError.SCD_SUCCEED != RoadFileEdit.GetInstance().DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_ELEMENT))
						{
							EventBus.getDefault().post(new ProgressBarEvent(0));
						}else {
							EventBus.getDefault().post(new ProgressBarEvent(1));
						}
					}
				}.start();
			}
			
		}
		else if (v.getId() == R.id.btSave )
		{
			saveTip();
		}
		else if (v.getId() == R.id.btMore )
		{
			// Option order matters: index 0 opens the broken chain screen and index 1 opens the
			// vertical screen, under identifier 2000.
			ArrayList<String> listData = new ArrayList<String>();
			listData.clear();
			
			listData.add(this.getString(R.string.RoadDesignTitleBrokenChain));
			listData.add(this.getString(R.string.RoadDesignTitleVertical));
			
			CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(this.getString(R.string.buttonMore),
					listData, -1, 2000);
			
			selectDialog.show(getFragmentManager(), "SelectDialog");
		}
	}
	
	/**
	 * Confirming saves and closes through saveFile. Cancelling does nothing and leaves the
	 * activity open.
	 */
	private void saveTip()
	{
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.global_tip));
		builder.setMessage(this.getResources().getString(R.string.RoadDesignEditSave));
		builder.setPositiveButton(this.getResources().getString(R.string.ProgramItemDialogTipSure),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveFile();
					}
				});

		builder.setNegativeButton(this.getResources().getString(R.string.ProgramItemDialogTipCancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();
	}
	
	/**
	 * EventBus delivers to this method on the main thread, so UI work is allowed here. Only
	 * messages 1 and 0 are handled.
	 */
	public void onEventMainThread(ProgressBarEvent obj) {
		if (obj == null) {
			return;
		}
		if (obj.getMessage() == 1) {
			
			// On success it opens the results screen in mode 1 and reloads the list, because the
			// calculation may have updated element values.
			Intent newIntent = new Intent(UserItemPageRoadDesignNewElementFileActivity.this,
					SettingItemPageRoadDesignResultActivity.class);
			newIntent.putExtra("RoadDesignMode", 1);
			startActivity(newIntent);
			this.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			HideLoadingDialog();
			super.refreshUI(true);
		} else if (obj.getMessage() == 0) {
			ShowTipsInfo(getString(R.string.CustomCaculateFaile));
			HideLoadingDialog();
		}
	}

	public void onRoadDesignSettingListener(int uniqueIdentifier,double dStartMileage
			, double dMileageGap, int nSettingTypeSelect, int nCircularTypeSelect
			, boolean bSubsection) 
	{
		
		// Only identifier 1, from OnSetting, is handled. Selection 0 maps to integral mark and 1
		// to integral space, and the values go straight into RoadFileEdit.
		if (uniqueIdentifier == 1) {
			eMakeType eType = null;
			if (nSettingTypeSelect == 0) {
				eType = eMakeType.SCD_MAKE_TYPE_INTEGRAL_MARK;
			}
			else if (nSettingTypeSelect == 1) {
				eType = eMakeType.SCD_MAKE_TYPE_INTEGRAL_SPACE;
			}
			RoadFileEdit.GetInstance().SetMakeType(eType);
			RoadFileEdit.GetInstance().SetStartMileage(dStartMileage);
			RoadFileEdit.GetInstance().SetMileageInterval(dMileageGap);
			mbDispart = bSubsection;
			
			ShowTipsInfo(this.getResources().getString(R.string.global_save_success));
		}
	}

	/**
	 * Identifier 1 appends, 2 replaces the selected element and 11 inserts after it. For example,
	 * with row 3 selected, 11 inserts at index 4.
	 */
	public void onRoadDesignAddElementListener(int uniqueIdentifier, tagElementItem elementItem)
	{
		if (uniqueIdentifier == 1) {
			RoadFileEdit.GetInstance().AddElementItem(elementItem);
		}
		else if (uniqueIdentifier == 2) {
			RoadFileEdit.GetInstance().SetElementItem(mnSeclectItem, elementItem);
		}else if(uniqueIdentifier == 11) {
			// 在选中项之后插入
			RoadFileEdit.GetInstance().AddElementItem(elementItem, mnSeclectItem+1);
		}
		
		mbReCalculate = true;
		mbDataChange = true;
		super.refreshUI(true);
	}

	/**
	 * Point dialog callback: identifier 1 appends (the start point when the list was empty) and 2
	 * replaces the selected element.
	 */
	public void onRoadDesignAddPointListener(int uniqueIdentifier, tagElementItem elementItem) 
	{
		mbReCalculate = true;
		mbDataChange = true;
		if (uniqueIdentifier == 1) {
			RoadFileEdit.GetInstance().AddElementItem(elementItem);
		}
		else if (uniqueIdentifier == 2) {
			RoadFileEdit.GetInstance().SetElementItem(mnSeclectItem, elementItem);
		}
		
		super.refreshUI(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Picks the row icon by matching the row's first column, the localized type label, against
	 * resource strings. If nothing matches, the passed drawableId is kept. The result is also
	 * stored in mndrawableId.
	 */
	@Override
protected int getImageInFront(int indext, int drawableId) {
		
		ArrayList<String> itemsArray = getIndexDataArray(indext);
		String pointTypeString =  itemsArray.get(0);
		
		if (pointTypeString.compareTo(this.getString(R.string.ToolCalculateLengthStart)) == 0)
		{
			drawableId = R.drawable.ic_point_img;
		}
		else if(pointTypeString.compareTo(this.getString(R.string.RoadDesignElementTypeLine)) == 0)
		{
			drawableId = R.drawable.ic_line_img;
		}
		else if(pointTypeString.compareTo(this.getString(R.string.RoadDesignElementTypeCircl)) == 0)
		{
			drawableId = R.drawable.ic_circular_img;
		}else if(pointTypeString.compareTo(this.getString(R.string.RoadDesignElementTypeEase)) == 0)
		{
			drawableId = R.drawable.ic_curve_img;
		}
		
		mndrawableId = drawableId;
		return mndrawableId;
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		// Identifier 100 selects the start point source: 0 opens manual entry, 1 takes the current
		// coordinate, and any other value opens the survey point list with request code 111.
		if (uniqueIdentifier == 100)
		{
			switch(selectIndex) {
			case 0:
			{
				UserItemPageRoadDesignAddPointDialog dialogStartPointAdd = UserItemPageRoadDesignAddPointDialog.newInstance( this.getString(R.string.RoadDesignAddElementTitle), 1
						, 0.0, 0.0, 0.0);
				dialogStartPointAdd.show(this.getFragmentManager(), "AddPoint");
			}
				break;
			case 1:
			{
				mbDataChange = true;
				// Only a three-value result is used, with index 0 as north and index 1 as east.
				// Any other length adds nothing, although mbDataChange is already raised.
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if (srcExtentGet.length == 3) {
					tagElementItem tempElementNode = new tagElementItem();
					tempElementNode.setNorth(srcExtentGet[0]);
					tempElementNode.setEast(srcExtentGet[1]);
					RoadFileEdit.GetInstance().AddElementItem(tempElementNode);
					super.refreshUI(false);
				}
			}
				break;
			default:
				mExternalCoordinateManage.onIntentSurveyPointManager(111);
			}
			return;
		}
		else if (uniqueIdentifier == 1000)
		{
			// Editing a point element opens the point dialog with its north, east and azimuth.
			// Other types open the element dialog with identifier 2 and their type, length, radii
			// and direction.
			if(selectIndex == 0) {
				tagElementItem temElementItem = new tagElementItem();
				if (RoadFileEdit.GetInstance().GetElementItem(mnSeclectItem, temElementItem))
				{
					// Raised when the edit dialog opens, before any change is confirmed.
					mbReCalculate = true;
					if (temElementItem.getType() == eElementType.CURVE_ELEMENT_TYPE_POINT) {
						
						double dNorth = temElementItem.getNorth();
						double dEast = temElementItem.getEast();
						double dAzimuth = temElementItem.getAzimuth();
						
						UserItemPageRoadDesignAddPointDialog dialogStartPointAdd = UserItemPageRoadDesignAddPointDialog.newInstance( this.getString(R.string.RoadDesignAddElementTitle), 2
								, dNorth, dEast, dAzimuth);
						dialogStartPointAdd.show(this.getFragmentManager(), "AddPoint");
						
					}
					else {
						int nType = temElementItem.getType().swigValue();
						double dLength = temElementItem.getLength();
						double dStartRadius = temElementItem.getStartRadius();
						double dEndRadius = temElementItem.getEndRadius();
						boolean bDirection = temElementItem.getDirectionR();
						
						UserItemPageRoadDesignAddElementDialog dialog = UserItemPageRoadDesignAddElementDialog.newInstance(this.getString(R.string.EditElementTitle)
								, 2, nType, dLength, dStartRadius, dEndRadius, bDirection);
						dialog.show(getFragmentManager(), "AddElementDialog");
					}
				}
				
			}else if(selectIndex == 1) {
				// Add after selected uses identifier 11, so the callback inserts at
				// mnSeclectItem+1.
				UserItemPageRoadDesignAddElementDialog dialog = UserItemPageRoadDesignAddElementDialog.newInstance(this.getString(R.string.EditElementTitle)
						, 11, 0, 0.0, 0.0, 0.0, false);
				dialog.show(getFragmentManager(), "AddElementDialog");
			}
		}
		
		else if (uniqueIdentifier == 2000)
		{
			// Both extra screens get entry code 1 and the file name. mbDataChange is raised
			// because those screens may change the design.
			Bundle entral = new Bundle();
			entral.putInt("RoadListEntral", 1);
			entral.putString("FileName", mstrRoadDesignFileName);
			
			if(selectIndex == 0) {
				mbDataChange = true;
				Intent newIntent = new Intent(UserItemPageRoadDesignNewElementFileActivity.this
						, UserItemPageRoadDesignBrokenChainActivity.class);
				newIntent.putExtra("entral", entral);
				startActivity(newIntent);
				this.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}else if(selectIndex == 1) {
				
				mbDataChange = true;
				Intent newIntent = new Intent(UserItemPageRoadDesignNewElementFileActivity.this
						, UserItemPageRoadDesignVtcSectionActivity.class);
				newIntent.putExtra("entral", entral);
				startActivity(newIntent);
				this.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
		// A null result intent skips everything, including the super call.
		if (dataReceive != null) {
			
			Bundle bundleReceive = dataReceive.getExtras();
			switch (requestCode) {
			case 111:
			{
				String strNoth = bundleReceive.getString("ItemNorth");
				String strEath = bundleReceive.getString("ItemEast");
				// North and east strings are split into parallel arrays. Each index i forms one
				// new element appended in order, which needs Eath to be at least as long as Noth.
				String Noth[] = getStringSpilt(strNoth);
				String Eath[] = getStringSpilt(strEath);
				for (int i = 0; i < Noth.length; i++) {
					tagElementItem curveNode = new tagElementItem();
					curveNode.setNorth(Double.valueOf(Noth[i]));
					curveNode.setEast(Double.valueOf(Eath[i]));
					RoadFileEdit.GetInstance().AddElementItem(curveNode);
				}
				mbDataChange = true;
				super.refreshUI(false);
			}
				break;

			default:
				break;
			}
			
			super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}
}

/*
 * Shows the nodes of the open curve stakeout file as a paged table of name, mileage, north, east
 * and azimuth. It lets the user open another curve file, compute a new curve and save it as an
 * .arc file, or pick a node and go to the map to stake it out. The shared state is
 * mIndexListvectorInt, a list of record indices from CurveStakeManage. It is refilled after every
 * open, save or delete, and refreshUI then redraws from it. For paging, ResetEveryPageOffestArray
 * builds page offsets, ResetPageItemsIndex maps each page row to a record index, and
 * getIndexDataArray formats that record. Saving runs onCalculate, then the name dialog, then
 * onEditTextInputReceiveData starting the calculation screen, then onActivityResult.
 */
package com.garnovex.basic.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.garnovex.basic.user.UserItemPageStakeoutManagerCurveCalculateActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.VectorInt;
import com.garnovex.curvelib.eDataType;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomEditTextInputAddDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.StakeoutFileNode;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.util.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectPageStakeoutCurveListActivity extends CommonManagerPageListActivity implements CustomSelectTemplateDialog.onNewCustomDialogSelectedListener, CustomEditTextInputAddDialog.onEditTextInputAddListener {
	/**
	 * Holds the name of the open .arc file or the name to save under. onCalculate strips the
	 * extension from it, and it is kept across recreation under the key "FileName".
	 */
	private String mFileName = "";
	/**
	 * Record indices of the valid curve nodes in CurveStakeManage; getItemsCount and
	 * ResetPageItemsIndex both read from this list.
	 */
	private VectorInt mIndexListvectorInt = new VectorInt();
    /**
     * Row position within the current page of the last clicked item, -1 until a row is clicked.
     */
    private int mnSeclectItem = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, ahead of the base class's own setup, as the index list below
		// also is.
		mstrNoDataTip = getResources().getString(R.string.CurveFileOperationDenyForNoData);
		mRootViewId = R.layout.layout_user_road_design;
		CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true,true);
		super.onCreate(savedInstanceState);
		
		// Requires ".arc" after at least one character: "road.arc" gives 4 and a titled header,
		// while a bare ".arc" gives 0 and the plain title.
		if(SurveyStakeManage.GetInstance().GetStakeoutFile().indexOf(".arc")>0){
			mFileName = SurveyStakeManage.GetInstance().GetStakeoutFile();
			getActionBar().setTitle(getString(R.string.ToolsTileCommonNavigationCurve) + "-" + mFileName);
	    }else{
		    getActionBar().setTitle(getString(R.string.ToolsTileCommonNavigationCurve));
	    }
		// Sound stays off while browsing; listItemClick turns it back on just before leaving for
		// the map.
		SurveyStakeManage.GetInstance().setPlaySound(false);
		super.refreshUI(true);
		
		InitUI();
	}
	
	private void InitUI(){
		Button  btmore = (Button)findViewById(R.id.btMore);
		btmore.setVisibility(View.GONE);
		
		View btSave = findViewById(R.id.btSave);
		btSave.setVisibility(View.GONE);
		
		this.setControlTxt(R.id.btAdd, getResources().getString(R.string.ProgramManagerOpen));	
		this.setControlTxt(R.id.btCaculate, getResources().getString(R.string.RoadDesignResult));	
		
		findViewById(R.id.btAdd).setOnClickListener(this);		
		findViewById(R.id.btCaculate).setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString("FileName", mFileName);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		mFileName = savedInstanceState.getString("FileName");
	}
	
	
	@Override
	protected void setEditRemoveStatue(){
		// Status 1 is the edit/remove mode, where the remove bar takes the place of the calculate
		// button.
		if(this.mCurrentListViewStatus == 1){
			findViewById(R.id.barRemove).setVisibility(View.VISIBLE);
			findViewById(R.id.btCaculate).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.btCaculate).setVisibility(View.VISIBLE);
			findViewById(R.id.barRemove).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setCommonStatue(){
		mBarSurface.setVisibility(View.GONE);
		mTextViewEdit.setVisibility(View.VISIBLE);
		findViewById(R.id.btCaculate).setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		
	    // Every menu item is reported as handled by returning true, but only home acts.
	    if (android.R.id.home == id) {
			finish();
	    }
	    return  true;
	}
	
	@Override
	public void finish() {
		// Back and home both end here and reopen the map in curve stakeout mode with index 0.
		// listItemClick calls super.finish directly so that it sends its own node index instead of
		// this one.
		Intent intent = new Intent(this,ControlDataSourceGlobalUtil.map_activity_class);
    	intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_curve_stakeout);
    	intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 1);
		intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_index, 0);
		startActivity(intent);
		
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.btCaculate){
			onCalculate();
		}else if(v.getId() == R.id.btAdd){
			ArrayList<String>  selectString = new ArrayList<String>();
			// Only stake files of the curve type are offered for opening.
			for(int i = 0;i<SurveyStakeManage.GetInstance().getStakeFileSize();i++){

				StakeoutFileNode node = SurveyStakeManage.GetInstance().getStakeFile(i);
				if(node.nStakeoutType == eDataType.SCD_STAKEOUT_DATA_TYPE_CURVE){
					selectString.add(node.strFileName);
				}
			}
			
			String strStakeFile = SurveyStakeManage.GetInstance().GetStakeoutFile();
			int nSelect = -1;
			// Preselects the currently open stake file by exact string match; nSelect stays -1 if
			// none matches.
			for(int i = 0;i<selectString.size();i++)
			{
				if(strStakeFile.compareTo(selectString.get(i))==0){
					nSelect = i;
					break;
				}
			}
			
			// The identifier 0 routes the choice to case 0 of
			// onNewCustomDialogSingleSelectedListener.
			CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.titlePorgramLineTemplateSelect), 
					selectString,nSelect,0);
			singleDialog.show(getFragmentManager(), "singleDialog");
		}
	}
	
	private void onCalculate(){
		// An empty name becomes the default export name plus "_" and a 14-digit timestamp.
		// Otherwise ".arc" is cut at the first dot, so "road.arc" becomes "road".
		if(mFileName.isEmpty()){
			mFileName = getString(R.string.ExportDefaultName)+"_"+StringUtil.getCurrentDataTime("yyyyMMddHHmmss");
		}else if(mFileName.indexOf(".arc")>0){
			mFileName = mFileName.substring(0, mFileName.indexOf('.'));
		}
		
		// Identifier 1 is the value onEditTextInputReceiveData checks for.
		CustomEditTextInputAddDialog dialog = CustomEditTextInputAddDialog.newInstance(getString(R.string.TitleInputFileName), 1, mFileName);
		dialog.show(getFragmentManager(), "InputAddDialog");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 200 is the request code used when the calculation screen is started in
      // onEditTextInputReceiveData.
      if (requestCode == 200) {
    	Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        
        int nCompeteFlag = bundle.getInt("CompeteFlag");
		// Only CompeteFlag 1 saves anything; any other value leaves the file and the list
		// untouched.
		if (nCompeteFlag == 1) {
			// With mFileName "road", the path becomes the stakeout data directory + "/road.arc".
			final String  strFilePath = String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(),mFileName) + ".arc";
			CurveStakeManage curveStakeManage = CurveStakeManage.GetInstance();
			curveStakeManage.SaveRoadFile(strFilePath);
			SurveyStakeManage.GetInstance().addStakeFile(strFilePath);
			ShowTipsInfo( getString(R.string.global_save_success));
			getActionBar().setTitle(getString(R.string.ToolsTileCommonNavigationCurve) + "-" + mFileName + ".arc");

			// The newly saved file is reopened as the stake file, and the index list is reloaded
			// from it before the redraw.
			SurveyStakeManage.GetInstance().OpenStakeFile(mFileName + ".arc");
	    	CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
			super.refreshUI(true);
		}
       }

      super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public int getItemsCount() {
		return (int)mIndexListvectorInt.size();
	}
	

	@Override
	public ArrayList<String> readListHeadItemsFromWhere() {
		// The header order must match the column order built in getIndexDataArray.
		ArrayList<String> headList = new ArrayList<String>();
		headList.add(getString(R.string.TitleSettingStakeoutPointName));

		headList.add(getString(R.string.StakeoutRoadMileage));
		headList.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
		headList.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
		headList.add(getString(R.string.RoadDesignItemInfoAzimuth));	
		return headList;
	}

	@Override
	public void ResetEveryPageOffestArray() {
		// Offsets are multiples of the page size; with mMaxShowLinesPage 20 and three pages they
		// are 0, 20 and 40.
		mEveryPageOffestArray.clear();
		for (int i = 0; i < mPagesCount; i++) {
			mEveryPageOffestArray.add(mMaxShowLinesPage * i);
		}
		mPagesCount = mEveryPageOffestArray.size();
	}
	
	@Override
	public void ResetPageItemsIndex(int pageIndex) {
		// A page index past the offset list leaves mPageItemsIndex unchanged. Otherwise each row
		// takes the next entry of the index list from the page offset, so page 1 of size 20 reads
		// entries 20 onward.
		if (pageIndex < mEveryPageOffestArray.size()) {
			int pageItemsCount = this.GetCountSpecialPage(pageIndex);
			int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
			mPageItemsIndex.clear();
			for (int i = 0; i < pageItemsCount; i++) {
				mPageItemsIndex.add(mIndexListvectorInt.get(nRecordIndex++));
			}
		}
	}



	@Override
	public ArrayList<String> getIndexDataArray(int recordIndex) {
		// recordIndex is a CurveStakeManage record index rather than a list position, so it is
		// checked against the total node count.
		if(recordIndex >= CurveStakeManage.GetInstance().GetCurveNodeCount())
			throw new IndexOutOfBoundsException(); 
		
		tagCurveNode tempCurveNode = new tagCurveNode();
		CurveStakeManage.GetInstance().GetCurveNodeItem(recordIndex,tempCurveNode);
		
        ArrayList<String> itemsData = new ArrayList<String>();
		itemsData.add(tempCurveNode.getName());
		// Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale.
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, tempCurveNode.getMileage()));

		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, tempCurveNode.getNorth()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, tempCurveNode.getEast()));
		// Converts the azimuth from decimal degrees to a degree string, passing 8 and false as
		// given.
		itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(tempCurveNode.getAzimuth(), 8, false));
		return itemsData;
	}
	
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data){
		switch (uniqueIdentifier) {
		case 0:
		{
			// The chosen name becomes both mFileName and the title suffix; the file is then
			// opened, its indices reloaded and the list redrawn.
			String strFileName = data.get(selectIndex);
			mFileName = strFileName;
			getActionBar().setTitle(getString(R.string.ToolsTileCommonNavigationCurve) + "-" + strFileName);
			SurveyStakeManage.GetInstance().OpenStakeFile(strFileName);
			CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
			super.refreshUI(true);
			
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onListItemClick(View view, int position) {
		mnSeclectItem = position;
		tagCurveNode tempCurveNode = new tagCurveNode();
		// position is a row on the current page; mPageItemsIndex turns it into the record index.
		CurveStakeManage.GetInstance().GetCurveNodeItem(mPageItemsIndex.get(mnSeclectItem),tempCurveNode);
		String strPointName = getString(R.string.SurveyPointFieldName) + "-";
		strPointName += tempCurveNode.getName();
		
		ArrayList<String> mItemArrayList = new ArrayList<String>();
		mItemArrayList.clear();
		// The only action is navigation, at index 0, which listItemClick handles in case 0.
		mItemArrayList.add(getString(R.string.ToolsTileCommonNavigation));
		
		final CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
		.setTitle(strPointName)	
		.setSingleChoiceItems(mItemArrayList.toArray(new CharSequence[mItemArrayList.size()]),-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int select) {
            	listItemClick(select);
                dialog.dismiss();
            }
        });
		
		// Cancel only closes the dialog.
		builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {}
		});

		builder.show();	
	}
	
	private void listItemClick(int selectIndex) 
	{
		switch (selectIndex) {	
		case 0: {
			Intent intent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
	    	intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_curve_stakeout);
	    	intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 1);

			// Passes the record index of the chosen node as the stakeout index. super.finish then
			// skips the overridden finish, so the map opens once with this node rather than with
			// index 0.
			intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_index, mPageItemsIndex.get(mnSeclectItem));
			startActivity(intent);
			SurveyStakeManage.GetInstance().setPlaySound(true);
		    super.finish();
		    overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onEditTextInputReceiveData(int uniqueIdentifier, String strName){
		// Identifier 1 comes from onCalculate. An empty entry keeps the earlier default name,
		// which onActivityResult uses when the calculation returns.
		if(uniqueIdentifier == 1){
			Intent newIntent = new Intent(this, UserItemPageStakeoutManagerCurveCalculateActivity.class);
			startActivityForResult(newIntent, 200);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			
			if(!strName.isEmpty()){
			    mFileName = strName;
			}
		}
	}

	@Override
	public void deleteItem(int nIndex){
		// nIndex is a page row and is turned into a record index. The index list is reloaded
		// afterwards so the later entries no longer point past the removed node.
		int recordIndex = mPageItemsIndex.get(nIndex);
		CurveStakeManage.GetInstance().DeleteCurveNodeItem(recordIndex);	
    	CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
	}
}

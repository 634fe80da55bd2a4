/*
 * Shows the stakeout lines held by the LineStakeManage singleton as a paged table, and lets the
 * user add, edit, import, export, delete and stake out a line. onCreate opens the line file whose
 * path SurveyStakeManage gives, and the paged base class then reads rows through getItemsCount and
 * getIndexDataArray, while every change goes straight into the singleton. Results from the
 * add/edit screen return through onActivityResult and are told apart by request code, and the
 * selection dialogs report through one listener keyed by an identifier. saveFile writes the lines
 * back to the same path when leaving, saving state or opening the map, and mnSeclectItem carries
 * the chosen row's record index from the row dialog to the action picked in it.
 */
package com.garnovex.basic.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garnovex.basic.user.UserItemPageStakeoutManagerActivity;
import com.garnovex.basic.user.UserItemPageStakeoutManagerLineFileAddActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.eDataType;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomEditTextInputAddDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.StakeoutFileNode;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.util.DataInport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectPageStakeoutLineListActivity extends
		CommonManagerPageListActivity implements
		CompoundButton.OnCheckedChangeListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,
		CustomEditTextInputAddDialog.onEditTextInputAddListener {
	public static final int action_item_point = 1;
	private String mFileName = "";
	/**
	 * Record index of the row last chosen in the list, or of the record returned from the edit
	 * screen; it stays -1 until one of these sets it.
	 */
	private int mnSeclectItem = -1;
	/**
	 * Holds the last name suggested for a new line by getPrePointName.
	 */
	private String mStrNextName = "";
	/**
	 * Row-dialog choices, in the order that listItemClick's cases 0, 1 and 2 depend on: edit,
	 * navigate/stake out, remove.
	 */
	private ArrayList<String> mItemArrayList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so the tip is already set for anything the base
		// class does during creation.
		mstrNoDataTip = getResources().getString(
				R.string.LineFileOperationDenyForNoData);
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(getString(R.string.project_stakeout_line_text));

		// The line file must be open before the first refresh, because the row count and row data
		// come from this singleton.
		LineStakeManage.GetInstance().OpenLineFile(
				SurveyStakeManage.GetInstance().getLineFilePath());
		super.refreshUI(true);
		
		mItemArrayList.clear();
		mItemArrayList.add(getString(R.string.menu_edit));
		mItemArrayList.add(getString(R.string.ToolsTileCommonNavigationLine));
		mItemArrayList.add(getString(R.string.menu_remove));
		// Sound stays off while the list is shown; it is switched back on only when a line is sent
		// to the map for staking.
		SurveyStakeManage.GetInstance().setPlaySound(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("FileName", this.mFileName);
		// The line file is written here as well, so edits are kept if the activity is destroyed
		// after saving state.
		saveFile();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.mFileName = savedInstanceState.getString("FileName");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (android.R.id.home == itemId) {
			onComplete();
		}
		return true;
	}
	
	@Override
	public void finish() {
		// A nonzero list status means the list is in another mode, so leaving is first a return to
		// status 0 with the tips hidden; only a second call at status 0 sets the result and
		// closes.
		if (mCurrentListViewStatus != 0) {
			SetActionBarStatus(0);
			ShowUITips(false);
		}
		else {	
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			super.finish();
			overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
		}
	}

	/**
	 * Suggests a name for a new line from the name of the last line in the list. If GetNextName
	 * gives an empty string, the name falls back to "Line1".
	 */
	private String getPrePointName() {
		tagPolylineItem temlineItem = new tagPolylineItem();
		LineStakeManage.GetInstance().GetPolylineItem(LineStakeManage.GetInstance().GetPolylineCount() - 1,
				temlineItem);
		mStrNextName = CommonFunction
				.GetNextName(temlineItem.getName(), 1);
		if (mStrNextName.isEmpty())
			mStrNextName = "Line1";
		return mStrNextName;
	}

	/**
	 * Offers the files with the "sld" extension from the project's input-data directory. The
	 * dialog uses identifier 0, so the chosen file is imported in the listener's first branch;
	 * with no such file, a toast names the directory that was searched.
	 */
	private void OnImport() {
		File temFiles[] = IOFileManage.getChildFiles(
				ProjectManage.GetInstance().GetInputDataDirectory(), "sld");
		if (temFiles != null && temFiles.length > 0) {
			ArrayList<String> selectString = new ArrayList<String>();
			for (int i = 0; i < temFiles.length; i++) {
				selectString.add(temFiles[i].getName());
			}
			CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog
					.newInstance(
							getString(R.string.TitleSettingStakeoutImportData),
							selectString, -1, 0);
			singleDialog.show(getFragmentManager(), "singleDialog");
		} else {
			String strFormatString = getString(R.string.StakeLineFileImportNoData);
			String showTxtString = String.format(strFormatString,
					ProjectManage.GetInstance().GetInputDataDirectory());
			Toast.makeText(ProjectPageStakeoutLineListActivity.this,
					showTxtString, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves before finishing. finish may only leave a non-default list mode rather than close the
	 * screen, and the lines are saved in either case.
	 */
	private void onComplete() {
		saveFile();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
	}

	private void saveFile() {
		// Every line's already-staked mark is cleared before writing, so no line in the saved file
		// carries that mark.
		for (int i = 0; i < LineStakeManage.GetInstance().GetPolylineCount(); i++) {
			LineStakeManage.GetInstance().SetAlreadyStakeMask(i, false);
		}
		LineStakeManage.GetInstance().SaveLineFile(
				SurveyStakeManage.GetInstance().getLineFilePath());
	}

	@Override
	public int getItemsCount() {
		// Returns 0 when no LineStakeManage instance exists, so the base class sees an empty list.
		return LineStakeManage.GetInstance() == null ? 0 : LineStakeManage
				.GetInstance().GetPolylineCount();
	}

	@Override
	protected void onAdd() {
		// Adding starts from a choice dialog; its picks arrive in
		// onNewCustomDialogSingleSelectedListener under identifier 1, where 0 opens an empty add
		// form and 1 imports an sld file.
		CustomExternalCoordinateManageNew.GetInstance(this)
				.onCustomDialogSelected4(-1, 1);
	}

	@Override
	public ArrayList<String> readListHeadItemsFromWhere() {
		ArrayList<String> headList = new ArrayList<String>();
		headList.add(getString(R.string.LineStakeListItemInfoName));
		headList.add(getString(R.string.LineStakeListItemInfoStartNorth));
		headList.add(getString(R.string.LineStakeListItemInfoStartEast));
		headList.add(getString(R.string.LineStakeListItemInfoEndNorth));
		headList.add(getString(R.string.LineStakeListItemInfoEndEast));
		headList.add(getString(R.string.SettingStakeoutCurveCaculateLineLength));
		headList.add(getString(R.string.RoadDesignItemInfoAzimuth));
		return headList;
	}

	@Override
	public void ResetEveryPageOffestArray() {
		int nRecordIndex = 0;
		int nValidItemNums = 0;
		mEveryPageOffestArray.clear();
		for (int i = 0; i < mPagesCount; i++) {
			for (int j = 0; j < GetCountSpecialPage(i)
					&& nRecordIndex < mRecordCount; j++) {
				boolean isValidData = true;

				if (isValidData == true && j == 0) {
					mEveryPageOffestArray.add(nRecordIndex);
				}
				nRecordIndex++;
				if (isValidData) {
					nValidItemNums++;
				}
			}
		}
		if (nValidItemNums != mRecordCount) {
			mRecordCount = nValidItemNums;
			mPagesCount = mRecordCount / mMaxShowLinesPage
					+ (mRecordCount % mMaxShowLinesPage == 0 ? 0 : 1);
		}
	}

	@Override
	public void ResetPageItemsIndex(int pageIndex) {
		// A page with no stored offset leaves mPageItemsIndex as it was. Otherwise the page's rows
		// map to consecutive record indices that start at its offset.
		if (pageIndex < mEveryPageOffestArray.size()) {
			int pageItemsCount = GetCountSpecialPage(pageIndex);
			int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
			this.mPageItemsIndex.clear();
			for (int i = 0; i < pageItemsCount; i++) {
				this.mPageItemsIndex.add(nRecordIndex++);
			}
		}
	}

	@Override
	public ArrayList<String> getIndexDataArray(final int recordIndex)
			throws IndexOutOfBoundsException {
		// Only indices at or beyond the count are rejected here, before the item is read.
		if (recordIndex >= this.getItemsCount()) {
			throw new IndexOutOfBoundsException();
		}
		tagPolylineItem templineItem = new tagPolylineItem();
		LineStakeManage.GetInstance().GetPolylineItem(recordIndex, templineItem);
		ArrayList<String> itemsData = new ArrayList<String>();
		itemsData.add(templineItem.getName());
		// Coordinates are formatted with the English locale, so the decimal separator is always a
		// dot whatever the device language.
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
				templineItem.getStartNorth()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
				templineItem.getStartEast()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
				templineItem.getEndNorth()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
				templineItem.getEndEast()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4,
				templineItem.getLength()));
		// The azimuth is turned from decimal degrees into a degree string, with 8 passed as the
		// precision argument.
		itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(templineItem.getAzimuth(), 8, false));
		return itemsData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataReceive) {
		// A screen that returns with no data, such as one that was cancelled, changes nothing, and
		// the base class is not called either.
		if (dataReceive != null) {
			Bundle bundleReceive = dataReceive.getExtras();
			tagPolylineItem temlineItem = new tagPolylineItem();
			double dStartNoth = StringToDouble(bundleReceive
					.getString("StartNoth"));
			double dStartEath = StringToDouble(bundleReceive
					.getString("StartEath"));
			double dEndNoth = StringToDouble(bundleReceive.getString("EndNoth"));
			double dEndEath = StringToDouble(bundleReceive.getString("EndEath"));
			// Only an edit sends RecordID; for an add the key is absent, so this reads 0, and the
			// add branch never uses it.
			mnSeclectItem = bundleReceive.getInt("RecordID");

			temlineItem.setName(bundleReceive.getString("StakeoutLineName"));
			temlineItem.setStartNorth(dStartNoth);
			temlineItem.setStartEast(dStartEath);
			temlineItem.setEndNorth(dEndNoth);
			temlineItem.setEndEast(dEndEath);
			// Request code 11 comes from the add form and appends the line; 12 comes from the edit
			// form and replaces the record at RecordID. Both codes are set where the screen is
			// started.
			if (requestCode == 11) {
				LineStakeManage.GetInstance().AddPolylineItem(temlineItem);
				super.refreshUI(false);
			}
			if (requestCode == 12) {
				LineStakeManage.GetInstance().SetPolylineItem(mnSeclectItem,
						temlineItem);
				super.refreshUI(true);
			}

			super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}

	@Override
	public void deleteItem(int nIndex) {
		// The tapped row's position is a position on the page, so it is turned into a record index
		// through mPageItemsIndex before the line is deleted.
		int recordIndex = this.mPageItemsIndex.get(nIndex);
		LineStakeManage.GetInstance().DeletePolylineItem(recordIndex);
	}

	@Override
	public void onListItemClick(final View view, final int position) {
		// The row's record index is kept for the edit, navigate and remove actions chosen in the
		// dialog that follows.
		mnSeclectItem = this.mPageItemsIndex.get(position);
		tagPolylineItem temlineItem = new tagPolylineItem();
		LineStakeManage.GetInstance().GetPolylineItem(mnSeclectItem, temlineItem);
		String strPointName = getString(R.string.LineStakeListItemInfoName) + "-"
				+ temlineItem.getName();
		
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
				ProjectPageStakeoutLineListActivity.this)
				.setTitle(strPointName)
				.setSingleChoiceItems(
						mItemArrayList.toArray(new CharSequence[mItemArrayList.size()]),
						-1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int select) {
								listItemClick(select);
								dialog.dismiss();
							}
						});
		builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		builder.show();
	}
	
	/**
	 * Shown when no line stakeout file is registered; confirming opens the stakeout file manager
	 * screen so one can be added.
	 */
	private void setStakeoutTip() {
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
				ProjectPageStakeoutLineListActivity.this);
		builder.setTitle(getResources().getString(
				R.string.SettingItemCoordinateSystemDialogTip));
		builder.setMessage(getString(R.string.ToolsTileCommonStakeoutNoDataTip));
		builder.setPositiveButton(getString(R.string.SettingItemCoordinateSystemDialogTipSure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Intent newIntent = new Intent(ProjectPageStakeoutLineListActivity.this,
								UserItemPageStakeoutManagerActivity.class);
						ProjectPageStakeoutLineListActivity.this.startActivity(newIntent);
						ProjectPageStakeoutLineListActivity.this.overridePendingTransition(R.anim.push_left_100_0,R.anim.push_left_0_n100);
					}
				});
		builder.setNegativeButton(getString(R.string.SettingItemCoordinateSystemDialogTipCancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		builder.show();
	}

	@Override
	protected void onImport() {
		ArrayList<String> selectString = new ArrayList<String>();	
		for (int i = 0; i < SurveyStakeManage.GetInstance().getStakeFileSize(); i++) {
			StakeoutFileNode node = SurveyStakeManage.GetInstance().getStakeFile(i);
			if (node.nStakeoutType == eDataType.SCD_STAKEOUT_DATA_TYPE_LINE
					&& node.strFileName.compareTo("default.skl") != 0) {
				selectString.add(node.strFileName);
			}
		}
		
		if (selectString.size() == 0) {
			setStakeoutTip();
		} else {
			int nSelect = -1;
			CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog
					.newInstance(
							getString(R.string.titlePorgramLineTemplateSelect),
							selectString, nSelect, 10);
			singleDialog.show(getFragmentManager(), "singleDialog");
		}
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// Identifier 0 is the sld import dialog, 1 the add-method dialog, and 10 the skl file
		// dialog; these are the identifiers passed when each dialog is created.
		if(uniqueIdentifier == 0)
		{
			// The list refreshes only if the import reports success.
			if(DataInport.getStakeoutLineInportFile(data.get(selectIndex))) {
				super.refreshUI(false);
			}
		} else if (uniqueIdentifier == 1) {
        	switch (selectIndex) {
            case 0:
                Intent newIntent = new Intent();
                newIntent
                        .setClass(ProjectPageStakeoutLineListActivity.this,
                        	UserItemPageStakeoutManagerLineFileAddActivity.class);
                Bundle sentBundle = new Bundle();
                // The add form is opened with a suggested name and empty coordinates; its result
                // returns under request code 11.
                sentBundle.putString("StakeoutLineName", getPrePointName());
                sentBundle.putString("StartNoth", "");
                sentBundle.putString("StartEath", "");
                sentBundle.putString("EndNoth", "");
                sentBundle.putString("EndEath", "");
                sentBundle.putBoolean("isAddLine", true);
                newIntent.putExtras(sentBundle);
                startActivityForResult(newIntent, 11);
                overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
                break;
            case 1:
            	OnImport();
                break;
        	}
        }
		else if(uniqueIdentifier == 10) {
	    	String strFileName = data.get(selectIndex);
	    	String strTemFileFath = ProjectManage.GetInstance().GetStakeoutDataDirectory() + "/" + strFileName;
	    	// The check needs ".skl" after at least one character, so a file named only ".skl" is
	    	// skipped, though the list still refreshes.
	    	if (strFileName.indexOf(".skl") > 0) {
	    		CStakeLineManage cStakeLineManage = new CStakeLineManage();
	    		cStakeLineManage.OpenLineFile(strTemFileFath);
	    		// The file's lines are appended after the current ones, so choosing the same file
	    		// twice adds its lines twice.
	    		for(int i = 0;i < cStakeLineManage.GetPolylineCount();i++){
	    			tagPolylineItem temlineItem = new tagPolylineItem();	
	    			cStakeLineManage.GetPolylineItem(i, temlineItem);  
	    			LineStakeManage.GetInstance().AddPolylineItem(temlineItem);
	    		}
	    	}
			super.refreshUI(true);
		}
	}
	
	private void listItemClick(int select) {
		switch (select) {
		case 0:
			Intent newIntent = new Intent();
			newIntent.setClass(
					ProjectPageStakeoutLineListActivity.this,
					UserItemPageStakeoutManagerLineFileAddActivity.class);
			Bundle sentBundle = new Bundle();
			tagPolylineItem temlineItem = new tagPolylineItem();
			// The current values are sent with four decimals in English format, along with
			// RecordID, so the edit result can replace the same record under request code 12.
			LineStakeManage.GetInstance().GetPolylineItem(	mnSeclectItem, temlineItem);
			sentBundle.putString("StakeoutLineName",temlineItem.getName());
			sentBundle.putString(
					"StartNoth",
					String.format(Locale.ENGLISH,
							CommonFunction.stringFormat_4,
							temlineItem.getStartNorth()));
			sentBundle.putString("StartEath", 
					String.format(Locale.ENGLISH,
							CommonFunction.stringFormat_4,
							temlineItem.getStartEast()));
			sentBundle.putString("EndNoth", 
					String.format(Locale.ENGLISH,
							CommonFunction.stringFormat_4,
							temlineItem.getEndNorth()));
			sentBundle.putString("EndEath", 
					String.format(Locale.ENGLISH,
							CommonFunction.stringFormat_4,
							temlineItem.getEndEast()));
			sentBundle.putInt("RecordID", mnSeclectItem);
			newIntent.putExtras(sentBundle);
			startActivityForResult(newIntent, 12);
			overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
			break;
		case 1:
			// Saving first lets the map screen read the lines as they are now; the selected record
			// index tells it which line to stake out.
			saveFile();
			Intent intent = new Intent(ProjectPageStakeoutLineListActivity.this,
					ControlDataSourceGlobalUtil.map_activity_class);
			Bundle dataBundle = new Bundle();
			dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_line_stakeout);
			dataBundle.putBoolean("StakePointFlag", true);
			dataBundle.putInt(
					ControlDataSourceGlobalUtil.main_ui_do_something_type,
					ControlDataSourceGlobalUtil.type_do_line_stakeout);
			dataBundle.putInt(
					ControlDataSourceGlobalUtil.main_ui_stakeout_type, 1);
			dataBundle.putInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index,
					mnSeclectItem);
			intent.putExtras(dataBundle);
			startActivity(intent);
			SurveyStakeManage.GetInstance().setPlaySound(true);
			// super.finish skips this class's finish override, so no result is set and the list
			// mode check is not made before closing.
			super.finish();
			overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
			break;
		case 2:
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
					this)
					.setTitle(R.string.global_tip)
					.setMessage(R.string.SurfaceManagerRemoveTipContent)
					.setPositiveButton(R.string.global_sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The line is removed at the stored record index, and the list is
									// then rebuilt from the first page.
									LineStakeManage.GetInstance()
											.DeletePolylineItem(
													mnSeclectItem);
									ProjectPageStakeoutLineListActivity.this
											.refreshUI(true);
									dialog.dismiss();
								}

							})
					.setNegativeButton(R.string.global_cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getImageInFront(int indext,int drawableId) {
		// The same stakeout icon is shown in front of every row; both arguments are ignored.
		mndrawableId = R.drawable.ic_stakeout_off_img;
		return mndrawableId;
	}
	
	@Override
	public void onExportAll() {
		// Asks for a file name; the answer arrives in onEditTextInputReceiveData, which exports
		// under that name.
		CustomEditTextInputAddDialog dialog = CustomEditTextInputAddDialog
				.newInstance(getString(R.string.TitleInputFileName), 1,"");
		dialog.show(getFragmentManager(), "InputAddDialog");
	}

	/**
	 * Copies every line into a new skl file in the stakeout data directory and registers the file
	 * with SurveyStakeManage. It returns -1 for an empty name, before anything is written, and 0
	 * otherwise.
	 */
	private int ExportFile(String strFileName) {
		String strFilePath = ProjectManage.GetInstance().GetStakeoutDataDirectory();
		String fileType = ".skl";
		String strFilePathString = ProcessFileName(strFilePath, strFileName,
				fileType);
		boolean isSelectExport = false;
		List<Integer> mEntityidList = null;
		if (strFileName == "" || strFileName.length() == 0)
		{
			return -1;
		}
		CStakeLineManage temStakePointFile = new CStakeLineManage();
		if (isSelectExport == false) {
			// With isSelectExport false, the export list is every record index from 0 to count-1,
			// so the loop below copies all lines in list order.
			mEntityidList = new ArrayList<Integer>();
			for (int index = 0; index < getItemsCount(); index++) {
				mEntityidList.add(index);
			}
		}
		for (int index = 0; index < getItemsCount(); index++) {
			int id = mEntityidList.get(index);
			tagPolylineItem data = new tagPolylineItem();
			LineStakeManage.GetInstance().GetPolylineItem(id, data);
			// Name, end points and length are copied into a fresh item; the azimuth is not copied.
			tagPolylineItem temPolyline = new tagPolylineItem();
			temPolyline.setName(data.getName());
			temPolyline.setStartEast(data.getStartEast());
			temPolyline.setStartNorth(data.getStartNorth());
			temPolyline.setEndEast(data.getEndEast());
			temPolyline.setEndNorth(data.getEndNorth());
			temPolyline.setLength(data.getLength());
			temStakePointFile.AddPolylineItem(temPolyline);
		}
		temStakePointFile.SaveLineFile(strFilePathString);
		SurveyStakeManage.GetInstance().addStakeFile(strFilePathString);
		return 0;
	}

	@Override
	public void onEditTextInputReceiveData(int uniqueIdentifier,String strName) {
		if (ExportFile(strName) < 0) {
			Toast.makeText(
					ProjectPageStakeoutLineListActivity.this,
					getString(R.string.setting_item_trajectory_manager_export_fail),
					Toast.LENGTH_SHORT).show();
		} else {
			String strFilePath = ProjectManage.GetInstance().GetStakeoutDataDirectory();
			// The path in the toast is built here again from the directory, the typed name and
			// ".skl".
			String strFilePathString = strFilePath + "/" + strName+".skl";
			Toast.makeText(
					ProjectPageStakeoutLineListActivity.this,
					strFilePathString,
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Shows the curve nodes held in CurveStakeManage in a paged list, with mIndexListvectorInt mapping
 * list rows to node indices. That index list is rebuilt after every change to the nodes: at start,
 * after a completed calculation, and after a delete. The base CommonManagerPageListActivity asks
 * for counts, page offsets, row indices and row texts through the overridden methods, and
 * refreshUI(true) redraws the list from them. onComplete writes, registers and uploads the file,
 * then closes.
 */
package com.garnovex.basic.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.VectorInt;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Edits the curve stakeout file named by the StakeoutFileName extra. The caller has loaded it into
 * CurveStakeManage, or cleared that for a new file; nodes are added through the curve calculation
 * screen and removed from the list, and Complete saves the file in the project's stakeout folder.
 * The screen always returns RESULT_OK with an empty intent, so the caller refreshes its list.
 */
public class UserItemPageStakeoutManagerNewCurveFileActivity extends CommonManagerPageListActivity {

	private static final int REQUEST_CALCULATE = 200;

	private String mFileName = "";
	/**
	 * Node indices of CurveStakeManage shown by the list, row by row; rebuilt from
	 * GetValidIndexList after each change to the nodes.
	 */
	private VectorInt mIndexListvectorInt = new VectorInt();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Filled before super.onCreate, so any count the base class takes during its own onCreate
		// already matches the nodes the caller loaded.
		CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
		super.onCreate(savedInstanceState);
		mstrNoDataTip = getString(R.string.CurveFileOperationDenyForNoData);

		String fileName = getIntent().getStringExtra("StakeoutFileName");
		// Without the extra, mFileName keeps its initial empty string.
		if (fileName != null) {
			mFileName = fileName;
		}
		getActionBar().setTitle(getString(R.string.ToolsTileCommonNavigationCurve) + " - " + mFileName);
		// Redraws the list from getItemsCount and the page methods below now that the title and
		// nodes are set.
		super.refreshUI(true);

		// Nodes come only from the calculation screen (btAdd).
		findViewById(R.id.btImport).setVisibility(View.GONE);
		findViewById(R.id.btExport).setVisibility(View.GONE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the file name across recreation; onRestoreInstanceState runs after onCreate, so
		// the saved name replaces the one read from the intent.
		outState.putString("FileName", mFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mFileName = savedInstanceState.getString("FileName");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Complete item is offered only while mCurrentListViewStatus, a state the base class
		// keeps, is 0; returning true shows the menu in every state.
		if (mCurrentListViewStatus == 0) {
			getMenuInflater().inflate(R.menu.template_title_menu_complete, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			// Goes through the finish override, so leaving by the home button still returns
			// RESULT_OK.
			finish();
		} else if (R.id.itemComplete == item.getItemId()) {
			onComplete();
		}
		return true;
	}

	@Override
	public void finish() {
		// Back first leaves the select mode of the list (CommonManagerPageListActivity).
		setResult(RESULT_OK, new Intent());
		super.finish();
	}

	private void onComplete() {
		// A file with no nodes is not written, and the screen stays open with a tip.
		if (CurveStakeManage.GetInstance().GetCurveNodeCount() == 0) {
			ShowTipsInfo(getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
			return;
		}
		// Example: a stakeout folder /p/stake and the name c1.cur give /p/stake/c1.cur.
		String strFilePath = String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(), mFileName);
		// Written first, because registering with SurveyStakeManage and the upload both take the
		// path of the file just saved.
		CurveStakeManage.GetInstance().SaveRoadFile(strFilePath);
		SurveyStakeManage.GetInstance().addStakeFile(strFilePath);
		SynServerFileManager.GetInstance(this).uploadSingleFile(strFilePath);
		ShowTipsInfo(getString(R.string.global_save_success));
		// Closes through the finish override, so the caller receives RESULT_OK and reloads its
		// list.
		finish();
	}

	@Override
	protected void onAdd() {
		// The calculation screen adds its nodes to CurveStakeManage itself; only its flag comes
		// back in onActivityResult under REQUEST_CALCULATE.
		startActivityForResult(new Intent(this, UserItemPageStakeoutManagerCurveCalculateActivity.class), REQUEST_CALCULATE);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CompeteFlag 1: the calculation added its nodes to CurveStakeManage.
		if (requestCode == REQUEST_CALCULATE && data != null && data.getExtras() != null
				&& data.getExtras().getInt("CompeteFlag") == 1) {
			// Rebuilt before refreshUI so that the row count includes the nodes just added; any
			// other result leaves the list as it was.
			CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
			super.refreshUI(true);
		}
		// The base class's handling runs after the refresh, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getItemsCount() {
		// VectorInt.size() is narrowed to int for the list count.
		return (int) mIndexListvectorInt.size();
	}

	@Override
	public ArrayList<String> readListHeadItemsFromWhere() {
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
		// Page i starts at record mMaxShowLinesPage * i; with 20 lines a page and 3 pages, the
		// offsets are 0, 20 and 40.
		mEveryPageOffestArray.clear();
		for (int i = 0; i < mPagesCount; i++) {
			mEveryPageOffestArray.add(mMaxShowLinesPage * i);
		}
	}

	@Override
	public void ResetPageItemsIndex(int pageIndex) {
		// A page number past the offsets list leaves mPageItemsIndex unchanged.
		if (pageIndex < mEveryPageOffestArray.size()) {
			int pageItemsCount = GetCountSpecialPage(pageIndex);
			int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
			mPageItemsIndex.clear();
			// Rows map through the valid-index list to curve node indices.
			for (int i = 0; i < pageItemsCount; i++) {
				// Example: with 20-line pages, page 1 reads valid-index entries 20 onward, each a
				// node index for getIndexDataArray.
				mPageItemsIndex.add(mIndexListvectorInt.get(nRecordIndex++));
			}
		}
	}

	@Override
	public ArrayList<String> getIndexDataArray(int recordIndex) {
		tagCurveNode node = new tagCurveNode();
		// recordIndex is a node index taken from mPageItemsIndex, not a list row; the node's
		// values are read into the new tagCurveNode.
		CurveStakeManage.GetInstance().GetCurveNodeItem(recordIndex, node);
		ArrayList<String> itemsData = new ArrayList<String>();
		itemsData.add(node.getName());
		// Locale.ENGLISH keeps the decimal separator a dot whatever the device language.
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, node.getMileage()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, node.getNorth()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, node.getEast()));
		itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(node.getAzimuth(), 8, false));
		return itemsData;
	}

	@Override
	public void deleteItem(int nIndex) {
		// nIndex is a row on the current page and is mapped to its node index before the delete;
		// the index list is then rebuilt so that the deleted node drops out of it.
		CurveStakeManage.GetInstance().DeleteCurveNodeItem(mPageItemsIndex.get(nIndex));
		CurveStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
	}
}

/*
 * Shows the dictionary files (".gdd") found in the project's dictionary directory as rows of a
 * CustomListviewAdapterActivity list. The shared ControlDataSourceDictionary is refilled from disk
 * on create and after each delete. InitListViewExtendData filters those names by the app's
 * language into mItemInfoLinkedList. That list backs the row count, row views, selection, deletion
 * and sharing, so its positions are the list positions. Tapping a row opens the info activity for
 * that name. In the base class's status 1 with the bin shown and exactly one row checked, the menu
 * offers to share that file.
 */
package com.garnovex.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceDictionary;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomListviewAdapterActivity;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class SettingItemPageDataDictionaryActivity extends
		CustomListviewAdapterActivity {

	/**
	 * Row names in display order; every index-based method here assumes list positions match this
	 * list.
	 */
	private LinkedList<String> mItemInfoLinkedList;

	/**
	 * Created lazily so filtering can fill it even before anything else has touched it.
	 */
	public LinkedList<String> getItemsInfoLinkedList() {
		if (mItemInfoLinkedList == null) {
			mItemInfoLinkedList = new LinkedList<String>();
		}
		return mItemInfoLinkedList;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the shared dictionary already reflects the files on disk
		// before any list setup the base class does.
		InitSyncDataDictionaryData();
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.titleProgramDataDictionary);
		setControlTxt(R.id.textviewPath, getPathShow(ProjectManage
				.GetInstance().GetDicDataDirectory()));
		findViewById(R.id.barSurface).setVisibility(View.GONE);
		onInitOrChange();
	}

	private String getPathShow(String strPath) {
		// Strips the storage root for display, e.g. "/sdcard/App/dic" with root "/sdcard/App"
		// shows "/dic".
		return strPath.replaceAll(ProgramConfigWrapper.GetInstance(this)
				.getSoftwareStorageDirectory(), "");
	}

	private void InitSyncDataDictionaryData()
	{
		ControlDataSourceDictionary cds_cdd = ControlDataSourceManager
				.ShareInstance().GetControlDataSourceDictionary();
		// Cleared first so files deleted since the last sync drop out instead of lingering as
		// duplicates or ghosts.
		cds_cdd.clear();

		File[] fileList = IOFileManage.getChildFiles(ProjectManage
				.GetInstance().GetDicDataDirectory(), ".gdd");

		for (int index = 0; index < fileList.length; index++) {
			cds_cdd.AddDictionaryName(fileList[index].getName());
		}
	}

	protected void InitListViewExtendData() {
		ControlDataSourceDictionary cds_cdd = ControlDataSourceManager
				.ShareInstance().GetControlDataSourceDictionary();
		LinkedList<String> dictionaryNameList = cds_cdd
				.GetDictionaryNameList();
		// Language code "0" lists the non-"_en" dictionaries, any other code the "_en" ones
		String strLanguageCode = getString(R.string.app_language_code);
		getItemsInfoLinkedList().clear();
		// With code "0", "road_en.gdd" (index 4) is skipped and "road.gdd" kept; with any other
		// code only names containing "_en" after the first character are kept.
		for (String oItemName : dictionaryNameList) {
			if (strLanguageCode.compareTo("0") == 0
					&& oItemName.indexOf("_en") > 0) {
				continue;
			}
			if (strLanguageCode.compareTo("0") != 0
					&& oItemName.indexOf("_en") <= 0) {
				continue;
			}
			getItemsInfoLinkedList().addLast(oItemName);
		}
		// Called after filling so the base class sees the final filtered rows.
		super.InitListViewExtendData();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		if (mCurrentListViewStatus == 1 && mIsShowAshBin) {
			if (getRemoveCount().size() == 1) {
				getMenuInflater().inflate(
						R.menu.template_title_menu_share, menu);
				MenuItem item = menu
						.findItem(R.id.menu_item_share_action_provider_action_bar);
				ShareActionProvider mShareActionProvider = (ShareActionProvider) item
						.getActionProvider();
				mShareActionProvider.setShareHistoryFileName("share_history.xml");
				mShareActionProvider.setShareIntent(getShareIntent());
			}
		}
		// Returns true in every case, even when no share item was inflated.
		return true;
	}

	private Intent getShareIntent() {
		ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
		// Check state comes from the base class's per-row data and is mapped back to names by the
		// same index.
		for (int i = 0; i < GetItemsExtendData().size(); i++) {
			ItemStatus itemData = GetItemsExtendData().get(i);
			if (itemData.mIsCheckBoxSelected) {
				needRemoveItemsIndexArray.add(new Integer(i));
			}
		}

		if (needRemoveItemsIndexArray.size() != 0) {

			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (int i = 0; i < needRemoveItemsIndexArray.size(); i++) 
			{
				String strfileName = getItemsInfoLinkedList().get(needRemoveItemsIndexArray.get(i));
				String strFilePath = ProjectManage.GetInstance()
						.GetDicDataDirectory() + "/" + strfileName;
				File oFile = new File(strFilePath);
				// Missing files are skipped; if none exist the intent stays null and no share
				// target is set.
				if(oFile.exists())
				{
					uris.add(Uri.fromFile(oFile));
				}
			}
			
			// Only the first existing file is shared
			Intent intent = null;
			if (uris.size() > 0) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
				// NEW_TASK lets the share target start in its own task.
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.setType("*/*");

			}
			return intent;
		} else {
			return null;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	public int getListViewCount() {
		return mItemInfoLinkedList == null ? 0 : mItemInfoLinkedList.size();
	}

	public void setListviewSeclectItem() {
		Intent oIntent = new Intent(this,
				SettingItemPageDataDictionaryInfoActivity.class);

		oIntent.putExtra(
				ControlDataSourceGlobalUtil.data_diction_item_info_name,
				mItemInfoLinkedList.get(mnSeclectItem));
		startActivityForResult(oIntent,
				ControlDataSourceGlobalUtil.code_data_dictionary_item_info);
		overridePendingTransition(R.anim.push_left_100_0,
				R.anim.push_left_0_n100);

	}

	/**
	 * Deletes the row's dictionary file and refills the shared dictionary source from disk.
	 */
	public void setListviewRemove(int removeItemIndex) {
		IOFileManage.deleteFile(new File(ProjectManage.GetInstance()
				.GetDicDataDirectory() + "/" + mItemInfoLinkedList.get(removeItemIndex)));
		// Resync only refreshes the shared dictionary; the filtered row list is rebuilt when
		// InitListViewExtendData next runs.
		InitSyncDataDictionaryData();
	}

	public View getListviewAdapterView(int position, View convertView,
			ViewGroup parent, LayoutInflater flater) {
		if (convertView == null) {
			// Inflated only when no recycled view is given; a reused view only has its title
			// replaced.
			convertView = flater
					.inflate(R.layout.layout_selector_item4, null);
		}
		TextView mainTitlw = (TextView) convertView
				.findViewById(R.id.textViewMainTitle);
		mainTitlw.setText(mItemInfoLinkedList.get(position));

		return convertView;
	}

	public CheckBox getCheckBoxView(View convertView) {
		// Lets the base class find each row's selection checkbox in this row layout.
		CheckBox itemChecbox = (CheckBox) convertView
				.findViewById(R.id.checkTemplateIsSelected);
		return itemChecbox;
	};
}

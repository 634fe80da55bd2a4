/*
 * An Android screen that lists the stakeout files of the current project and lets the user create
 * point, line or curve files, open one for editing, share one, and delete the checked ones. The
 * base list activity draws the list through getListViewCount, getListviewAdapterView and the
 * selection callbacks, and every row index is an index into SurveyStakeManage.
 * SynServerFileManager is set up in onCreate and reports sync events through a listener, which
 * reloads the list, deletes local files or spins the cloud icon. With sync on, deletion first goes
 * to the server by file id, and local files are removed only when success is reported.
 */
package com.garnovex.basic.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eDataType;
import com.garnovex.customtemplete.CustomListviewAdapterActivity;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.StakeoutFileNode;
import com.garnovex.stakeout.SurveyStakeManage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class UserItemPageStakeoutManagerActivity extends
		CustomListviewAdapterActivity implements
		SelectTemplateDialog.onCustomDialogSelectedListener,
		UserItemPageStakeoutManagerNewSelectDialog.onStakeoutNewSelectedListener {
	/**
	 * Looked up only when sync is on at creation, so it stays null otherwise.
	 */
	private ImageView mImageViewCloudsync;
	/**
	 * Rotation for the cloud icon, loaded only in sync mode; the linear interpolator keeps the
	 * spin speed constant.
	 */
	Animation operatingAnim;
	/**
	 * Server file names from refreshList, compared case-insensitively with row names to pick each
	 * row's sync icon.
	 */
	private ArrayList<String> mServerList;
	/**
	 * Checked indices captured when removal is confirmed; deleteFile may read them later from the
	 * server callback, so they must stay set until then.
	 */
	ArrayList<Integer> mRemoveIndexArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title and the base class's empty-list and removal-confirmation texts are assigned
		// before super.onCreate runs.
		getActionBar().setTitle(R.string.titleProgramStakeoutManager);
		mstrNodataShow = getString(R.string.StakeoutManagerNoListTips);
		mstrSureRemove = getString(R.string.SettingItemStakeoutRemoveTipContent);
		super.onCreate(savedInstanceState);
		// Shows the stakeout directory relative to the software storage directory.
		setControlTxt(R.id.textviewPath, getPathShow(ProjectManage
				.GetInstance().GetStakeoutDataDirectory()));
		// Sync setup comes before the first list build so mServerList is loaded before rows pick
		// their icons.
		initSynServerFile();
		onInitOrChange();
	}

	@Override
	protected void onDestroy() {
		// Detaches the listener so later sync events no longer touch this activity's views.
		SynServerFileManager.GetInstance(null).setSynServerFinishListener(null);
		super.onDestroy();
	}

	/**
	 * 初始化同服务器相关信息
	 */
	private void initSynServerFile(){
		SynServerFileManager.GetInstance(this).setSpecialFlag(1);
		// Points the sync manager at the project's stakeout directory under the "stakeout"
		// category.
		SynServerFileManager
				.GetInstance(null)
				.setFilePath(
						ProjectManage.GetInstance()
								.GetStakeoutDataDirectory(), "",
						"stakeout");
		SynServerFileManager.GetInstance(null)
				.setSynServerFinishListener(
						new SynServerFileManager.onSynServerFinishListener() {

							@Override
							public void onCallBackSynServerFinishInfo(
									boolean isFinishInfo) {
								// The icon stops spinning once the manager reports the sync as
								// finished.
								if (isFinishInfo) {
									mImageViewCloudsync.clearAnimation();
								}
							}

							@Override
							public void onCallBackSynServerStatue(int nId) {
								switch (nId) {
								// On a failed server delete the list leaves removal mode and
								// reloads, and no local file is removed.
								case SynServerFileManager.DELETE_FILE_FAILED:// 云同步
									SetActionBarStatus(0);
									onInitOrChange();
									setShowRemove(false);
									break;
								case SynServerFileManager.REFRESH_LIST_FILE:// 创建
									// Reloads server names so each row's synced or local icon is
									// redrawn.
									mServerList = SynServerFileManager
											.GetInstance(null)
											.refreshList();
									onInitOrChange();
									break;
								case SynServerFileManager.DELETE_FILE_SUCCECC:// 删除云和本地
									// The server delete succeeded, so the same checked indices are
									// now removed locally.
									deleteFile();
									onInitOrChange();
									break;
								case SynServerFileManager.DOWNLOAD_REFRESH_LIST_FILE:// 重命名
									onInitOrChange();
									break;
								case SynServerFileManager.PREPARE_REFRESH_LIST_FILE://开始同步
									if(mImageViewCloudsync!= null){
										// The null check covers the case where sync was off at
										// creation and the icon was never looked up.
										mImageViewCloudsync.startAnimation(operatingAnim);
									}
								}
							}
						});
		// Only in sync mode: requests server info, shows and wires the cloud icon, prepares its
		// spin and loads the first server name list.
		if (SynServerFileManager.GetInstance(this)
				.getIsSyn()) {
			SynServerFileManager.GetInstance(this)
			.getServerFileInfo(true);
			
			mImageViewCloudsync = (ImageView) findViewById(R.id.imageViewCloudsync);
			mImageViewCloudsync.setVisibility(View.VISIBLE);
			mImageViewCloudsync.setOnClickListener(this);
			operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.image_syn_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			mServerList = SynServerFileManager
					.GetInstance(this).refreshList();
		}
	}
	
	@Override
	protected void onAlertDialogRemoveCoordinateSystemItemsSure() {
		// getRemoveCount returns the indices of the checked rows; an empty result makes the
		// confirmation do nothing.
		mRemoveIndexArray = getRemoveCount();
		if (mRemoveIndexArray.size() > 0) {
			if (SynServerFileManager.GetInstance(this)
					.getIsSyn()) {
				ArrayList<SynServerFileManager.FileInfo> removeInfos = SynServerFileManager
						.GetInstance(this).getRemoveFile();

				ArrayList<String> needDeleteFilesId = new ArrayList<String>();
				for (int i = 0; i < mRemoveIndexArray.size(); i++) {
					// A selected file is matched to server entries by file name, ignoring case.
					// Only matching entries have their file_id sent. If nothing matches, the
					// local files are removed directly.
					String itemString=SurveyStakeManage.GetInstance().GetFileName(mRemoveIndexArray.get(i));
					if (removeInfos.size() != 0) {
						for (int j = 0; j < removeInfos.size(); j++) {
							if (itemString
									.equalsIgnoreCase(removeInfos.get(j).file_name)) {
								// Each server entry with a matching name adds its id, so
								// duplicates on the server are all deleted.
								needDeleteFilesId.add(String
										.valueOf(removeInfos.get(j).file_id));
							}
						}
					}
				}
				// With matches, local removal is deferred to the DELETE_FILE_SUCCECC callback;
				// without any, local files go at once.
				if (needDeleteFilesId.size() > 0) {
					SynServerFileManager.GetInstance(this).deleteFile(
							needDeleteFilesId);
				} else {
					deleteFile();
				}

			} else {
				deleteFile();
			}
		}	
	}
	
	private void deleteFile() {
		// Sorting a copy in descending order keeps the remaining indices valid: for checked [1,
		// 3], index 3 is removed and then 1, whereas ascending order would remove 1 and then the
		// item first at index 4.
		ArrayList<Integer> indices = new ArrayList<Integer>(mRemoveIndexArray);
		Collections.sort(indices, Collections.reverseOrder());
		for (int i = 0; i < indices.size(); i++) {
			SurveyStakeManage.GetInstance().removeStakeFile(indices.get(i));
		}
		// Leaves removal mode and redraws the list.
		SetActionBarStatus(0);
		setShowRemove(false);
		onInitOrChange();
	}

	private String getPathShow(String strPath) {
		// replaceAll reads the storage directory as a regular expression and removes every match,
		// so a storage directory of "/sd/App" turns "/sd/App/p1/stakeout" into "/p1/stakeout".
		return strPath.replaceAll(
				ProgramConfigWrapper.GetInstance(this)
						.getSoftwareStorageDirectory(), "");
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The share item is added only in list status 1 with the bin shown and exactly one row
		// checked.
		if (mCurrentListViewStatus == 1 && mIsShowAshBin
				&& getRemoveCount().size() == 1) {
			getMenuInflater().inflate(R.menu.template_title_menu_share, menu);
			MenuItem actionItem = menu
					.findItem(R.id.menu_item_share_action_provider_action_bar);
			ShareActionProvider actionProvider = (ShareActionProvider) actionItem
					.getActionProvider();

			// The share provider keeps its history in "share_history.xml".
			actionProvider.setShareHistoryFileName("share_history.xml");
			actionProvider.setShareIntent(getShareIntent());

		}
		return true;
	}

	/**
	 * Builds an ACTION_SEND intent for a checked file that exists under the stakeout directory; it
	 * returns null when nothing is checked or none of the files exist.
	 */
	private Intent getShareIntent() {
		Intent intent = null;
		int i;
		if (getRemoveCount().size() != 0) {

			ArrayList<Uri> uris = new ArrayList<Uri>();
			String fileName, filePath;
			File file;
			for (i = 0; i < getRemoveCount().size(); i++) {
				fileName = SurveyStakeManage.GetInstance().getStakeFile(getRemoveCount().get(i)).strFileName;
				filePath = ProjectManage.GetInstance().GetStakeoutDataDirectory()
						+ "/" + fileName;
				file = new File(filePath);
				if (file.exists()) {
					uris.add(Uri.fromFile(file));
				}
			}

			// only the first existing file is shared
			for (i = 0; i < uris.size(); i++) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(i));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("*/*");
				break;
			}
		}
		return intent;
	}

	@Override
	public void onNew() {
		// Identifier 1 is what onStakeoutNewSelectedListener checks before acting on the choice.
		UserItemPageStakeoutManagerNewSelectDialog dialog = UserItemPageStakeoutManagerNewSelectDialog
				.newInstance(
						getString(R.string.TitleSettingStakeoutNewFile),
						1);
		dialog.show(getFragmentManager(), "StakeoutNewSelect");
	}

	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {

	}

	@Override
	public void onStakeoutNewSelectedListener(int uniqueIdentifier,
			int selectIndex, String fileName) {
		// A null or empty name is ignored.
		if (fileName != null && !fileName.isEmpty()) {
			String strFileName;
			int nCount;
			// Choice 1 makes a point file (.skp), 2 a line file (.skl) and 3 a curve file (.arc);
			// any other choice does nothing.
			if (uniqueIdentifier == 1) {
				if (selectIndex == 1) {
					strFileName = fileName + ".skp";
					nCount = 0;
					// Adds a numeric suffix until the name is free: for "road" with road.skp and
					// road_1.skp present, the result is road_2.skp.
					while (SurveyStakeManage.GetInstance().FileExistsList(
							strFileName)) {
						strFileName = String.format("%s_%d.skp", fileName,
								++nCount);
					}
					
					Intent newIntent = new Intent(this,
							UserItemPageStakeoutManagerNewPointFileActivity.class);
					newIntent.putExtra("StakeoutFileName", strFileName);
					// Request code 100 makes onActivityResult reload the server names and the
					// list.
					this.startActivityForResult(newIntent, 100);
					overridePendingTransition(R.anim.push_left_100_0,
							R.anim.push_left_0_n100);
				} else if (selectIndex == 2) {
					strFileName = fileName + ".skl";
					nCount = 0;
					while (SurveyStakeManage.GetInstance().FileExistsList(
							strFileName)) {
						strFileName = String.format("%s_%d.skl", fileName,
								++nCount);
					}
					Intent newIntent = new Intent(this,
							UserItemPageStakeoutManagerNewLineFileActivity.class);
					newIntent.putExtra("StakeoutFileName", strFileName);
					this.startActivityForResult(newIntent, 100);
					overridePendingTransition(R.anim.push_left_100_0,
							R.anim.push_left_0_n100);
				} else if (selectIndex == 3) {
					strFileName = fileName + ".arc";
					nCount = 0;
					while (SurveyStakeManage.GetInstance().FileExistsList(
							strFileName)) {
						strFileName = String.format("%s_%d.arc", fileName,
								++nCount);
					}
					// The curve manager is emptied so the new curve editor does not start with a
					// previously opened road.
					CurveStakeManage.GetInstance().ClearFile();
					Intent newIntent = new Intent(this,
							UserItemPageStakeoutManagerNewCurveFileActivity.class);
					newIntent.putExtra("StakeoutFileName", strFileName);
					this.startActivityForResult(newIntent, 100);
					overridePendingTransition(R.anim.push_left_100_0,
							R.anim.push_left_0_n100);
				}
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result carrying data triggers the reload; without data even
		// super.onActivityResult is skipped.
		if (data != null) {
			switch (requestCode) {
			case 100:
				mServerList = SynServerFileManager.GetInstance(this)
						.refreshList();
				super.onInitOrChange();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public int getListViewCount() {
		// The row count is the stake file count, so list positions and SurveyStakeManage indices
		// match.
		return SurveyStakeManage.GetInstance().getStakeFileSize();
	}

	@Override
	public void setListviewSeclectItem() {
		// mnSeclectItem is the tapped row; the editor activity is chosen by the file's stakeout
		// type.
		StakeoutFileNode node = SurveyStakeManage.GetInstance().getStakeFile(mnSeclectItem);
		String filePath=String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(), node.strFileName);
		
		Intent newIntent = null;
		if(node.nStakeoutType==eDataType.SCD_STAKEOUT_DATA_TYPE_CURVE){
			newIntent = new Intent(this,
					UserItemPageStakeoutManagerNewCurveFileActivity.class);
			newIntent.putExtra("StakeoutFileName", node.strFileName);
			// Curve files are loaded into CurveStakeManage before the editor opens; line and point
			// editors get only the file name.
			CurveStakeManage.GetInstance().ClearFile();
			CurveStakeManage.GetInstance().OpenRoadFile(filePath);
		}
		else if(node.nStakeoutType==eDataType.SCD_STAKEOUT_DATA_TYPE_LINE){
			newIntent = new Intent(this,
					UserItemPageStakeoutManagerNewLineFileActivity.class);
			newIntent.putExtra("StakeoutFileName", node.strFileName);
			
		}
		else if(node.nStakeoutType==eDataType.SCD_STAKEOUT_DATA_TYPE_POINT){
			newIntent = new Intent(this,
					UserItemPageStakeoutManagerNewPointFileActivity.class);
			newIntent.putExtra("StakeoutFileName", node.strFileName);
		}
		this.startActivity(newIntent);
		overridePendingTransition(R.anim.push_left_100_0,
				R.anim.push_left_0_n100);
	}

	@Override
	public View getListviewAdapterView(int index, View convertView,
			ViewGroup parent, LayoutInflater LayoutInflater1) {
		View rowView;
		ViewHodler vHolder = null;
		// Rows are inflated once and then reused through the holder stored in the view tag.
		if (convertView == null) {
			rowView = LayoutInflater1.inflate(R.layout.layout_selector_item4,
					null);
			vHolder = new ViewHodler();
			vHolder.titleTextView = (TextView) rowView
					.findViewById(R.id.textViewMainTitle);
			vHolder.imageViewFlag = (ImageView) rowView
					.findViewById(R.id.imageViewFlag);

			rowView.setTag(vHolder);
		} else {
			rowView = convertView;
			vHolder = (ViewHodler) rowView.getTag();
		}

		StakeoutFileNode item = SurveyStakeManage.GetInstance().getStakeFile(index);

		vHolder.titleTextView.setText(item.strFileName);
		
		// In sync mode the flag shows syn_server when the file name matches a server name,
		// ignoring case, and syn_local otherwise; without sync the flag is left as it is.
		if (SynServerFileManager.GetInstance(this)
				.getIsSyn()) {
			vHolder.imageViewFlag.setVisibility(View.VISIBLE);
			if (mServerList != null) {
				for (int i = 0; i < mServerList.size(); i++) {
					if (item.strFileName.compareToIgnoreCase(mServerList.get(i)) == 0) {
						vHolder.imageViewFlag
								.setBackgroundResource(R.drawable.syn_server);
						return rowView;
					}
				}
			}
			vHolder.imageViewFlag.setBackgroundResource(R.drawable.syn_local);
		}
		return rowView;
	}

	private class ViewHodler {
		TextView titleTextView;
		ImageView imageViewFlag;
	}

	@Override
	public CheckBox getCheckBoxView(View rowView) {
		// The row checkbox is looked up anew on each call rather than kept in the holder.
		CheckBox isSelectedCheckBox = (CheckBox) rowView
				.findViewById(R.id.checkTemplateIsSelected);
		return isSelectedCheckBox;
	}

	@Override
	public void setListviewRemove(int nIndex) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageViewCloudsync:// 同步
			// Tapping the cloud icon opens the sync list only in list status 0.
			if (mCurrentListViewStatus == 0) {
				SynServerFileManager.GetInstance(null).setSynListTip(
						this);
			}
			break;
		}
	}
}

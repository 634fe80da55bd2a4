/*
 * Lists the coordinate system files (.sys, then .er) found in the project's coordinate system
 * directory and lets the user open one for editing, pick one for the caller, create, share or
 * remove entries, and optionally sync them with a server. InitSyncCoorSystemData fills a shared
 * name list, and the adapter, selection, share and delete code all index into that same list by
 * position, so it must be rescanned whenever files change. A singleton sync manager reports status
 * codes to a listener, which refreshes the list, deletes local files or drives a spinning icon.
 * Callers choose the mode with the "CoordinateSystemListFlag" extra.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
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

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.customtemplete.CustomListviewAdapterActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class ProjectItemPageCoordinateSystemListActivity extends CustomListviewAdapterActivity implements SelectInputTemplateDialog.onCustomDialogInputListener {

	/**
	 * Mode from the caller: 1 opens a tapped system in the editor, 0 returns it to the caller, and
	 * any other value makes a tap do nothing. Bundle.getInt gives 0 when the extras exist but lack
	 * the key.
	 */
	private int mnCoordinateSystemListFlag = -1;
	/**
	 * Looked up only when server sync is on, so it stays null otherwise.
	 */
	private ImageView mImageViewCloudsync;
	Animation operatingAnim;
	/**
	 * Name of the encrypted system waiting for a password; set before the dialog opens and read
	 * back in the dialog callback.
	 */
	private String mstrCoordinateSystemName = "";
	/**
	 * Kept as a field because the password callback must decrypt the same manager that loaded the
	 * file.
	 */
	private final CCoordinateSystemManage mSystemManage = new CCoordinateSystemManage();
	/**
	 * File names known on the server; null until a sync refresh fills it, and compared ignoring
	 * case to pick each row's icon.
	 */
	private ArrayList<String> mServerList;
	/**
	 * Positions checked for removal, captured when removal is confirmed and reused by deleteFile,
	 * which may run later from the server callback.
	 */
	ArrayList<Integer> mRemoveIndexArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These texts and the name list are set before super.onCreate, so they are ready when the
		// base class setup runs.
		mstrNodataShow = getString(R.string.CoordinateNoListTips);
		mstrSureRemove = getString(R.string.SettingItemCoordinateSystemDialogRemoveTipContent);
		InitSyncCoorSystemData();
		super.onCreate(savedInstanceState);
		
		Bundle dataBundle = this.getIntent().getExtras();
		if (dataBundle != null) {
			mnCoordinateSystemListFlag = dataBundle.getInt("CoordinateSystemListFlag");
		}
		getActionBar().setTitle(R.string.titleProgramCoordinateSystemSelect);
		// Shows the directory relative to the software storage directory.
		setControlTxt(R.id.textviewPath,getPathShow(ProjectManage.GetInstance().GetCoordSysDataDirectory()));
		
		setControlTxt(R.id.textViewButtonNewFile, getString(R.string.AddNewCoorSys));
		initSynServerFile();
		onInitOrChange();
	}

	@Override
	protected void onDestroy() {
		// Detaches the listener so the singleton no longer calls back into this destroyed
		// activity.
		SynServerFileManager.GetInstance(null).setSynServerFinishListener(null);
		super.onDestroy();
	}
	
	/**
	 * 将手簿与云服务器同步的方法
	 */
	private void initSynServerFile() {
		// Limits the sync to .sys files in the coordinate system directory.
		SynServerFileManager.GetInstance(this).setFilePath(ProjectManage.GetInstance().GetCoordSysDataDirectory(),".sys","sys");
		SynServerFileManager.GetInstance(this).setSynServerFinishListener(new SynServerFileManager.onSynServerFinishListener() {
			@Override
			public void onCallBackSynServerStatue(int nStatue) {
				// Failed server delete leaves remove mode unchanged on disk; a successful one
				// deletes the same checked positions locally; a list refresh replaces the server
				// names; a download rescans the directory because new files arrived; prepare
				// starts the spin.
				switch (nStatue) {
				case SynServerFileManager.DELETE_FILE_FAILED:
					SetActionBarStatus(0);
					onInitOrChange();
					setShowRemove(false);
					break;
				case SynServerFileManager.DELETE_FILE_SUCCECC:
					LinkedList<String> coordSysItemsList = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetCoordinateSystemNameList();
					deleteFile(coordSysItemsList);
					onInitOrChange();
					break;
				case SynServerFileManager.REFRESH_LIST_FILE:
					mServerList = SynServerFileManager.GetInstance(null).refreshList();
					onInitOrChange();
					break;
				case SynServerFileManager.DOWNLOAD_REFRESH_LIST_FILE:
					InitSyncCoorSystemData();
					onInitOrChange();
					break;
				case SynServerFileManager.PREPARE_REFRESH_LIST_FILE:
					if (mImageViewCloudsync != null) {
						mImageViewCloudsync.startAnimation(operatingAnim);
					}
					break;
				}
			}

			@Override
			public void onCallBackSynServerFinishInfo(boolean isFinish) {
				if (isFinish){
					mImageViewCloudsync.clearAnimation();
				}
			}
		});
		// With sync on, fetches server file info, shows the clickable icon with a linearly
		// interpolated rotation, and takes the current server name list.
		if (SynServerFileManager.GetInstance(this).getIsSyn()) {//设置自动同步服务器文件
			SynServerFileManager.GetInstance(this).getServerFileInfo(true);
			mImageViewCloudsync = (ImageView) findViewById(R.id.imageViewCloudsync);
			mImageViewCloudsync.setVisibility(View.VISIBLE);
			mImageViewCloudsync.setOnClickListener(this);
			operatingAnim = AnimationUtils.loadAnimation(this,R.anim.image_syn_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);

			mServerList = SynServerFileManager.GetInstance(this).refreshList();
		}
	}
	
	private void InitSyncCoorSystemData(){
		ControlDataSourceCoordinateSystem coordinateSystem=ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
		// Clearing first keeps repeated rescans from duplicating names; .sys names come before .er
		// names, and list positions follow that order.
		coordinateSystem.clear();
		File[] childFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".sys");
		for (int i = 0; i < childFiles.length; i++) {
			coordinateSystem.AddCoordinateSystemName(childFiles[i].getName());
		}
		File[] childFilesER = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".er");
		for (int i = 0; i < childFilesER.length; i++) {
			coordinateSystem.AddCoordinateSystemName(childFilesER[i].getName());
		}
	}
	
	private String getPathShow(String strPath){
		// replaceAll treats the storage directory as a regular expression, e.g. storage
		// "/root/app" and path "/root/app/proj/sys" give "/proj/sys".
		strPath = strPath.replaceAll(ProgramConfigWrapper.GetInstance(this).getSoftwareStorageDirectory(),"");
		return strPath;
	}

	@Override
	public void finish() {
		// In remove mode, Back only returns to normal list mode and keeps the activity open.
		if(mCurrentListViewStatus != 0){
			SetActionBarStatus(0);
			setShowRemove(false);
			return;
		}

		// Clears the current coordinate system item before a normal close.
		ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().SetControlDataSourceCoordinateSystemItem(null);
	
		super.finish();
	}
	
@Override
public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The share action appears only in remove mode with the bin shown and exactly one row
		// checked.
		if (mCurrentListViewStatus == 1 && mIsShowAshBin && getRemoveCount().size()==1) {
			getMenuInflater().inflate(R.menu.template_title_menu_share, menu);
			MenuItem actionItem = menu
					.findItem(R.id.menu_item_share_action_provider_action_bar);
			ShareActionProvider actionProvider = (ShareActionProvider) actionItem
					.getActionProvider();
			actionProvider.setShareHistoryFileName("share_history.xml");
			actionProvider.setShareIntent(getShareIntent());			
		}

		return true;
	}

private Intent getShareIntent() {
	Intent intent;

	// Nothing checked means no share intent.
	if(getRemoveCount().size()==0){
		return null;
	}else{
		ControlDataSourceCoordinateSystem controlDataSourceCoordinateSystem= ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
	ArrayList<Uri> uris = new ArrayList<Uri>();
	// Maps each checked position to a file in the directory, skipping names with no file on disk.
	for (int i = 0; i < getRemoveCount().size(); i++) {
		String removeString = controlDataSourceCoordinateSystem.GetCoordinateSystemNameList().get(getRemoveCount().get(i));
		String filepath=ProjectManage.GetInstance().GetCoordSysDataDirectory()+"/"+removeString;
		File file = new File(filepath);
		if(file.exists()){
		Uri uri = Uri.fromFile(file);
		uris.add(uri);
		}
	}
	
	// Returns on the first pass, so the intent carries only the first existing file; null if none
	// exists.
	for (int i = 0; i < uris.size(); i++) {
		intent = new Intent(Intent.ACTION_SEND); //向外部分享数据流
		intent.putExtra(Intent.EXTRA_STREAM, uris.get(i));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("*/*");
		return intent;
	}
	
	return null;
	}
}


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// A result without data only refreshes the list and skips the rest, including super.
	if(null == data){
		onInitOrChange();
	} else  {
		if (requestCode == ControlDataSourceGlobalUtil.code_main_setting_coorsystem_add_or_edit) {
			// The editor reports whether anything changed; only then are the directory and server
			// list rescanned.
			boolean bNeedUpdate = data.getExtras().getBoolean(ControlDataSourceGlobalUtil.main_setting_coorsystem_add_or_edit_back_status);
			if(bNeedUpdate){
				InitSyncCoorSystemData();
				mServerList = SynServerFileManager.GetInstance(this).refreshList();
				onInitOrChange();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
	
	private void AddDefaultCoordinateSystemData(){
		// A fresh manager supplies default parameters, loaded into the shared UI data with an
		// empty name before the editor opens with CurrentOperation 4.
		CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
		CoordinateSystemParameter temParameter = temCoordSysManage.GetCoordinateSystemPar();
		ControlDataSourceCoordinateSystem.InitCoordSysUIdata("",temParameter);
		Intent newIntent = new Intent(this, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		newIntent.putExtra("CurrentOperation", 4);
		startActivityForResult(newIntent,ControlDataSourceGlobalUtil.code_main_setting_coorsystem_add_or_edit);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}
	
	private void AddSpecialCoordinateSystemNameData(String strSpecialCoordinate){
		if (strSpecialCoordinate == null || strSpecialCoordinate.isEmpty()) {
			return;
		}
		
		CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
		// Edit mode uses a throwaway manager: encrypted files only show a tip, others open in the
		// editor.
		if (mnCoordinateSystemListFlag == 1){
			if(temCoordSysManage.LoadformFile(ProjectManage.GetInstance().GetCoordSysDataDirectory()+"/"+strSpecialCoordinate)){
				
				if(temCoordSysManage.isEncrypt()){
					String strTemString = getString(R.string.EncryptCoordSystemParameterNoDisposal);
					ShowTipsInfo(strTemString);
				} else {
					CoordinateSystemParameter temParameter = temCoordSysManage.GetCoordinateSystemPar();
					ControlDataSourceCoordinateSystem.InitCoordSysUIdata(strSpecialCoordinate,temParameter);
					Intent newIntent = new Intent(this, ProjectItemPageCoordinateSystemAddModifyActivity.class);
					startActivityForResult(newIntent,ControlDataSourceGlobalUtil.code_main_setting_coorsystem_add_or_edit);
					overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
				}
			}
		} else if(mnCoordinateSystemListFlag == 0){

			// Select mode loads into the field manager so an encrypted file can be decrypted later
			// from the password dialog, whose id 100 is matched in onCustomDialogInputListener.
			if(mSystemManage.LoadformFile(ProjectManage.GetInstance().GetCoordSysDataDirectory()+"/"+strSpecialCoordinate)){
				if(mSystemManage.isEncrypt()){
					mstrCoordinateSystemName = strSpecialCoordinate;
					SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.EncryptCoordSystemParameterPassword),100,InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD,getString(R.string.EncryptCoordSystemParameterInputPassword));
					dialog.show(getFragmentManager(), "InputAddDialog");
				} else {
					CoordinateSystemParameter temParameter = mSystemManage.GetCoordinateSystemPar();
					ControlDataSourceCoordinateSystem.InitCoordSysUIdata(strSpecialCoordinate,temParameter);
					setResult(this.RESULT_OK,new Intent());
					// super.finish bypasses this class's finish, so the remove-mode check and the
					// reset of the current item are skipped and the caller gets RESULT_OK.
					super.finish();					}
			} 
		}
	}
	
	@Override
	public int getListViewCount() {
		return ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetCoordinateSystemNameList().size();
	}

	@Override
	public void setListviewSeclectItem() {
		// mnSeclectItem is the tapped position in the shared name list.
		String coordinateSysName = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetCoordinateSystemNameList().get(mnSeclectItem);

		AddSpecialCoordinateSystemNameData(coordinateSysName);
	}

	private class ViewHodler {
		TextView titleTextView;
		ImageView imageViewFlag;
	}
	
	@Override
	public View getListviewAdapterView(final int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater) {
		View view;
		ViewHodler vHolder;
		// Reuses the row and its holder when the list recycles a view, so findViewById runs only
		// for new rows.
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.layout_selector_item4, null);
			vHolder = new ViewHodler();
			vHolder.titleTextView = (TextView) view.findViewById(R.id.textViewMainTitle);
			vHolder.imageViewFlag = (ImageView) view.findViewById(R.id.imageViewFlag);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHodler) view.getTag();
		}
		
		String strName = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetCoordinateSystemNameList().get(position);
		vHolder.titleTextView.setText(strName);
		// With sync in use, a row shows the server icon when its name matches any server name
		// ignoring case, else the local icon; without sync the flag's visibility is left as the
		// layout has it.
		if(ProgramConfigWrapper.GetInstance(this).getUseSyn()) {
			vHolder.imageViewFlag.setVisibility(View.VISIBLE);
			boolean isServer = false;
			if(mServerList != null) {
				for (int i = 0; i < mServerList.size(); i++) {
					if (strName.compareToIgnoreCase(mServerList.get(i)) == 0) {
						vHolder.imageViewFlag.setBackgroundResource(R.drawable.syn_server);
						isServer = true;
						break;
					}
				}
			}
			if(!isServer) {
				vHolder.imageViewFlag.setBackgroundResource(R.drawable.syn_local);
			}
		}
		return view;
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		CheckBox isSelectedCheckBox = (CheckBox) view.findViewById(R.id.checkTemplateIsSelected);
		return isSelectedCheckBox;
	}

	@Override
	public void setListviewRemove(int i){};

	@Override
	protected void onAlertDialogRemoveCoordinateSystemItemsSure() {
		// An empty selection does nothing. Example: checked "A.sys" and a server remove entry
		// "a.SYS" with id 7 sends "7".
		mRemoveIndexArray = getRemoveCount();
		if(mRemoveIndexArray.size() > 0){
			ControlDataSourceCoordinateSystem controlDataSourceCoordinateSystem= ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
			LinkedList<String> coordSysItemsList = controlDataSourceCoordinateSystem.GetCoordinateSystemNameList();
			// While syncing, checked names that match a server remove entry, ignoring case, are
			// sent by file id and deleteFile runs from the status 10 callback. If none matches,
			// the local files are deleted directly.
			if (SynServerFileManager.GetInstance(this).getIsSyn()) {
				ArrayList<SynServerFileManager.FileInfo> removeInfos = SynServerFileManager.GetInstance(this).getRemoveFile();
				ArrayList<String> needDeleteFilesId = new ArrayList<>();
				for (int i = 0; i < mRemoveIndexArray.size(); i++) {
					String itemString = coordSysItemsList.get(mRemoveIndexArray.get(i));
					if(removeInfos.size() != 0){
						for (int j = 0; j < removeInfos.size(); j++) {
							if(itemString.equalsIgnoreCase(removeInfos.get(j).file_name)){
								needDeleteFilesId.add(String.valueOf(removeInfos.get(j).file_id));
							}
						}
					}
				}
				if(needDeleteFilesId.size()>0) {
					SynServerFileManager.GetInstance(this).deleteFile(needDeleteFilesId);
				} else {
					deleteFile(coordSysItemsList);
				}
			}else {
				deleteFile(coordSysItemsList);
			}
		}
	}

	private void deleteFile(LinkedList<String> coordSysItemsList){
		// Files are deleted by position before the list itself is trimmed, because the indices
		// refer to the list as it was when removal was confirmed.
		for (int i = 0; i < mRemoveIndexArray.size(); i++) {

			String itemString = coordSysItemsList.get(mRemoveIndexArray.get(i));
			File file = new File(ProjectManage.GetInstance().GetCoordSysDataDirectory(),itemString);
			IOFileManage.deleteFile(file);
		}

		ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().DeleteSomeCoordinateSystemItems(mRemoveIndexArray);

		// Leaves remove mode and redraws after both files and list entries are gone.
		SetActionBarStatus(0);
		setShowRemove(false);
		onInitOrChange();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageViewCloudsync:
			// The sync list tip opens only outside remove mode.
			if (mCurrentListViewStatus == 0) {
				SynServerFileManager.GetInstance(null).setSynListTip(this);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNew() {
		AddDefaultCoordinateSystemData();
	}
	
	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier, String data) {
		// Acts only for dialog id 100 and a non-empty password; decryption must succeed and the
		// system must be usable for this product id before the password is saved.
		if (uniqueIdentifier == 100){
			if (!data.isEmpty()) {
				if (mSystemManage.isEncrypt()){
					if (mSystemManage.unEncrypt(data)) {
						if(mSystemManage.isUseable(RegisterManage.GetInstance(this).getProductID())) {
							ProgramConfigWrapper.GetInstance(this).setCoordSystemPassword(data);
							// With a name pending, returns it with isEncrypt true and closes
							// through super.finish, skipping this class's finish.
							if (!mstrCoordinateSystemName.isEmpty()) {
								Intent intent = new Intent();
								intent.putExtra("isEncrypt", true);
								intent.putExtra("Encrypt", mstrCoordinateSystemName);
								setResult(this.RESULT_OK, intent);
								super.finish();
							}
						} else {
							// A correct password for a system this product may not use gets a
							// different message than a wrong password.
							String strTemString = getString(R.string.EncryptCoordSystemParameterFaile);
							DialogTipMessage(strTemString);
						}
					} else {
						String strTemString = getString(R.string.EncryptCoordSystemParameterPasswordError);
						DialogTipMessage(strTemString);
					}
				}
			}
		}
	}
}

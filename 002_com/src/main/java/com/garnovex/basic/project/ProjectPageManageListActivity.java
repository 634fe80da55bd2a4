/*
 * Shows the saved projects as a list, loads them in the background and opens the one the user
 * confirms. A retained fragment loads the project data and hands it to OnLoadProjectComplete,
 * which fills the shared list in ControlDataSourceManager that the adapter methods read by
 * position. Tapping a row shows a confirm dialog, and confirming goes to onAlertDialogOpenProject,
 * which loads that project's coordinate system file. If the file is encrypted, a password dialog
 * runs first, and onCustomDialogInputListener calls OpenProject only after the password unlocks
 * the file. Deletion removes each chosen project's directory, then its list entry.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.ControlDataSourceProject.ControlDataSourceProjectItem;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.customtemplete.CustomListviewAdapterActivity;
import com.garnovex.customwidget.SelectImageTemplateDialog;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.project.ProgramCurrentInfoActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.task.LoadProjectListRetainedFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProjectPageManageListActivity extends CustomListviewAdapterActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,
				SelectImageTemplateDialog.onCustomImageDialogSelectedListener, 
				LoadProjectListRetainedFragment.OnAsyncLoadProjectTaskListener,
				SelectInputTemplateDialog.onCustomDialogInputListener
{	
	DisplayImageOptions options;       
	ImageView mProjectThumbImageView;
	/**
	 * Set to true only after a project opens successfully; it is kept across recreation through
	 * the saved instance state.
	 */
	private boolean mCurrentProjectIsChanged = false;
	
	/**
	 * Holds the coordinate system last loaded for the selected project, so the password callback
	 * checks the same file that onAlertDialogOpenProject loaded.
	 */
	private final CCoordinateSystemManage mSystemManage = new CCoordinateSystemManage();
	final int midentifierUnEncrypt = 88;

	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		// The selected index is saved with the flag so that a confirm or password dialog answered
		// after recreation still acts on the same row.
		outBundle.putBoolean("CurrentProjectIsChanged", mCurrentProjectIsChanged);
		outBundle.putInt("CurrentProjectClickIndex", mnSeclectItem);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCurrentProjectIsChanged = savedInstanceState.getBoolean("CurrentProjectIsChanged");
		mnSeclectItem = savedInstanceState.getInt("CurrentProjectClickIndex");
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		nRoomView = R.layout.layout_project_manage_list;

		// InitAsynLoadImage runs before super.onCreate. InitAsyncProjectListData runs after it, so
		// restored fragments are present when it looks one up by tag.
		InitAsynLoadImage();		
		
		super.onCreate(savedInstanceState);
        InitAsyncProjectListData();         					
		mstrSureRemove = getString(R.string.ProgramItemDialogRemoveTipContent);			
		getActionBar().setTitle(R.string.titleProgramPage);		
		mstrNodataShow = getString(R.string.ProjectManagerNoListTips);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}		
	
	private void InitAsynLoadImage()
	{
		// Both image caches are cleared before the options are built, so thumbnails are read again
		// from the project files rather than from cache.
		ImageLoader.getInstance().clearDiskCache(); 
		ImageLoader.getInstance().clearMemoryCache(); 

        // The project logo is shown while loading, for an empty URI and on decode failure, so a
        // project with no thumbnail still shows an image; corners are rounded with radius 20.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.project_title_logo) // 设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.project_title_logo)// 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.project_title_logo) // 设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)// 是否緩存都內存中
        .cacheOnDisk(true)// 是否緩存到sd卡上
        .considerExifParams(true) // 是否考慮JPEG图像EXIF參數（旋转，翻转）
        .displayer(new RoundedBitmapDisplayer(20)).build(); // 设置成圆角图片
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Emptying the shared list on exit means the next visit shows only what a fresh background
		// load supplies.
		LinkedList<ControlDataSourceProjectItem> items = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList();
		items.clear();
		
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void onAlertDialogOpenProject() {        	
		int nProjectCount = ControlDataSourceManager.ShareInstance().GetControlDataSourceProject().GetProjectItemsList().size();
		// The index must fall in [0, count); after a cancel it is -1, so this check fails and a
		// toast is shown instead of a crash.
		if(mnSeclectItem < nProjectCount && mnSeclectItem >=0)
		{
			ControlDataSourceProjectItem item = ControlDataSourceManager.ShareInstance().GetControlDataSourceProject().GetProjectItemsList().get(mnSeclectItem);
						
			// For data directory "/d", project "P" and system "s.cs", this gives "/d/P/s.cs".
			String strCoordSystemName = String.format("%s/%s/%s", ProjectManage.GetInstance().GetProjectDataDirectory(), item.GetProjectName(),
					item.GetProjectCoordinateSystemName());
			if (!mSystemManage.LoadformFile(strCoordSystemName)) {
				DialogTipMessage(getString(R.string.EncryptCoordSystemParameterFaile));						
			} else {
				// The password dialog uses the identifier 88, and onCustomDialogInputListener
				// matches that same literal, so both must change together.
				if (mSystemManage.isEncrypt()) {
					SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.EncryptCoordSystemParameterPassword),
							88, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 
							getString(R.string.EncryptCoordSystemParameterInputPassword));	
					dialog.show(getFragmentManager(), "InputAddDialog");
				} else {
					OpenProject();
				}
			}
    	}else{
    		Toast toast = Toast.makeText(this, R.string.global_error_index_exception, Toast.LENGTH_SHORT);	
    		toast.show();
    	}   	   
    }
	
	private void OpenProject()
	{
		// Reads the list without a range check; it is reached only from onAlertDialogOpenProject
		// after that check, or from the password callback, whose dialog that method opened.
		ControlDataSourceProjectItem item = ControlDataSourceManager.ShareInstance().GetControlDataSourceProject().GetProjectItemsList().get(mnSeclectItem);
		String strProjectName = item.GetProjectName();
		
		// A return of 0 is treated as success; any other value shows the failure toast and leaves
		// the last project name and current item as they were.
		if(ProjectManage.GetInstance().OpenProject(strProjectName) == 0)
		{
			ProgramConfigWrapper.GetInstance(this).setLastProjectName(strProjectName);
			
			mCurrentProjectIsChanged = true;
			
			ControlDataSourceManager.ShareInstance().mControlDataSourceProject.SetCurrentProjectItem(item);
			Toast toast = Toast.makeText(this, getString(R.string.ProjectOpenSuccessTips), Toast.LENGTH_SHORT);	
			toast.show();							
			
			// The main screen is started, with the change-current-project extra, only when a main
			// activity class has been registered; otherwise the user stays on this list.
			if(null != ControlDataSourceGlobalUtil.main_activity_class)
			{
				Intent intent = new Intent(this,ControlDataSourceGlobalUtil.main_activity_class);
				intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_change_current_project);
				startActivity(intent);
					
			}
		}
		else
		{
			Toast toast = Toast.makeText(this, getString(R.string.ProjectOpenFailedTips), Toast.LENGTH_SHORT);	
			toast.show();	
		}
	}

	@Override
	public void onCustomDialogInputListener(int uniqueIdentifier, String strTextString) {
		int uniqueMessageIdentifier = uniqueIdentifier;
		if(88 == uniqueMessageIdentifier) {
			// isEncrypt is checked again because the password arrives later, after mSystemManage
			// was loaded in onAlertDialogOpenProject.
			if (mSystemManage.isEncrypt()) {
        		if (mSystemManage.unEncrypt(strTextString)) {
        			// A correct password alone is not enough: the file must also be usable with
        			// this device's product ID. Only then is the password saved and the project
        			// opened.
        			if(mSystemManage.isUseable(RegisterManage.GetInstance(this).getProductID())){
        				ProgramConfigWrapper.GetInstance(this).setCoordSystemPassword(strTextString);
        				OpenProject();
        			} else {
        				DialogTipMessage(getString(R.string.EncryptCoordSystemParameterFaile));
        			}
        		} else {
        			DialogTipMessage(getString(R.string.EncryptCoordSystemParameterPasswordError));	
        		}
        	}
        }
	}
	
	private void OnAlertDialogCancel()
	{
		// Resetting the index to -1 makes any later open attempt fail the range check in
		// onAlertDialogOpenProject.
		mnSeclectItem = -1;
	}

	public void NotifyIsOperateOpenProject(String title,String content,String sureTxt,String cancelTxt,String imgFilePath) {
    	// The user's choice comes back through onCustomImgDialogSingleSelectedListener.
    	SelectImageTemplateDialog dialog = SelectImageTemplateDialog.newInstance(title, null, imgFilePath, content, -1,0);	
    	dialog.show(getFragmentManager(), "dialog");		
	}
	
    @Override
	public void onClick(View v) {
		// The base class handles its own controls first, and only the current-project header is
		// handled here.
		super.onClick(v);
        if (v.getId() == R.id.layoutCurrentProject) {
        	Intent newIntent = new Intent(this, ProgramCurrentInfoActivity.class);
        	startActivity(newIntent);
        }
	}
	
	private void InitAsyncProjectListData()
	{
		// A fragment found under this tag is reused, so a load begun before a configuration change
		// carries on instead of starting a second one.
		LoadProjectListRetainedFragment asyncLoadProjectList = (LoadProjectListRetainedFragment)getFragmentManager().   
        		findFragmentByTag("LoadProjectListTask");  
        if (asyncLoadProjectList == null) {  
        	asyncLoadProjectList = new LoadProjectListRetainedFragment();  
        	getFragmentManager().beginTransaction().add(asyncLoadProjectList, "LoadProjectListTask").commit();  
        }  

        // RunTask is given this activity on both the new and the reused fragment, so results reach
        // the live instance.
        asyncLoadProjectList.RunTask(this);
        
        View loadingView = findViewById(R.id.layoutProjectManagerLoading);
		View contentView = findViewById(R.id.layoutProjectManagerContent);
		// The loading view stays visible and the content hidden until OnLoadProjectComplete swaps
		// them; either view may be missing from the layout, hence the null checks.
		if(null!=loadingView)
			loadingView.setVisibility(View.VISIBLE);
		if(null!=contentView)
			contentView.setVisibility(View.GONE);
	}

	@Override
	public void onCustomImgDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// With identifier 0, index -1 confirms the open and -2 cancels; other values are ignored.
		if (0 == uniqueIdentifier) {
			if (-1 == selectIndex)
				onAlertDialogOpenProject();
			else if (-2 == selectIndex)
				OnAlertDialogCancel();
		}
	}

	/**
	 * Left empty on purpose: the list is built only from the complete result.
	 */
	@Override
	public void OnLoadProjectAsyncRunning(Boolean isCurrent, String projectName, String operatioName, String createTime,
			String thumbImg, String coverageName, String coorSysName) {
	}

	@Override
	public void OnLoadProjectComplete(ArrayList<LoadProjectListRetainedFragment.TrasnferData> value) {
		// A null result leaves the loading view showing and the list untouched.
		if(null!=value)
		{
			LinkedList<ControlDataSourceProjectItem> projectItemsList = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList();
			// Cleared first so that a repeated load does not add duplicate rows.
			projectItemsList.clear();
			
			for(int i=0;i<value.size();i++)
			{
				ControlDataSourceProjectItem projectItem = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.NewProjectItem();
				projectItem.SetProjectName(value.get(i).projectNameString);		
				projectItem.SetProjectCreatePersionName(value.get(i).operatioName);
				projectItem.SetProjectCreateTime(value.get(i).createTime);	
				projectItem.SetProjectThumbPath(value.get(i).thumbImg);	
				projectItem.SetProjectCoverageName(value.get(i).projectCoverageName);	
				projectItem.SetProjectRemark(value.get(i).remark);	
				projectItem.SetProjectCoordinateSystemName(value.get(i).projectCoordinateSystemName);	
				
				// the first entry is the current project and is not listed
				if(0==i)
					ControlDataSourceManager.ShareInstance().mControlDataSourceProject.SetCurrentProjectItem(projectItem);
				else
					ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().add(projectItem);
			}
			
			// The rows are refreshed only after the whole list is rebuilt, and remove mode is
			// turned off so no stale checkbox state shows.
			onInitOrChange();
			
			setShowRemove(false);
		
			View loadingView = findViewById(R.id.layoutProjectManagerLoading);
			View contentView = findViewById(R.id.layoutProjectManagerContent);
			if(null!=loadingView)
				loadingView.setVisibility(View.GONE);
			if(null!=contentView)
				contentView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public int getListViewCount() {
		// The count excludes the current project, which OnLoadProjectComplete keeps out of the
		// list.
		return ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().size();
	}

	@Override
	public void setListviewRemove(int i) {
	}
	
	@Override
	public void setListviewSeclectItem()
	{		
		// mnSeclectItem is the row the user tapped; the dialog text fills the project name into
		// the format resource.
		ControlDataSourceProjectItem projectItemData = ControlDataSourceManager.ShareInstance().mControlDataSourceProject
		.GetProjectItemsList().get(mnSeclectItem);
		
		String content = String.format(getString(R.string.ProgramItemDialogOpenTipContent),
				projectItemData.GetProjectName());
		
		NotifyIsOperateOpenProject(getResources().getString(R.string.ProgramItemDialogTip),content,
				getResources().getString(R.string.ProgramItemDialogTipSure),
				getResources().getString(R.string.ProgramItemDialogTipCancel),projectItemData.GetProjectThumbPath());
		
    }
	
	@Override
	public CheckBox getCheckBoxView(View view) {
		CheckBox isSelectedCheckBox = (CheckBox) view.findViewById(R.id.checkBoxIsSelected);
		return isSelectedCheckBox;
	}
	
	@Override
	public View getListviewAdapterView(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater){
		ControlDataSourceProjectItem projectItemData = ControlDataSourceManager.ShareInstance().mControlDataSourceProject
				.GetProjectItemsList().get(position);
		
		ViewHolder holder;

		View view;

		// A new row inflates the item layout and caches its views in a ViewHolder tag; a recycled
		// row reuses that holder, so every field below is set again to overwrite the previous
		// project's values.
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.layout_program_list_item2,null);
			holder = new ViewHolder();

			holder.projectNameTextView = (TextView) view.findViewById(R.id.textProgramName);
			holder.programSystemNameTextView = (TextView) view.findViewById(R.id.textProgramSystemName);
			holder.projectThumbnail = (ImageView) view.findViewById(R.id.imageProgram);
			holder.projectCreatePersonTextView = (TextView) view.findViewById(R.id.texProgramCreatePerson);
			holder.projectCreateTimeTextView = (TextView) view
					.findViewById(R.id.textProgramCreateTime);

			view.setTag(holder);
		} else {
			view = convertView;

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each view is null-checked because the item layout may not contain every one of them.
		if (projectItemData != null && holder.projectNameTextView != null) {
			holder.projectNameTextView.setText(projectItemData.GetProjectName());
		}	
		
		if (projectItemData != null && holder.programSystemNameTextView != null) {
			holder.programSystemNameTextView.setText(projectItemData.GetProjectCoordinateSystemName());
		}	
		
		if (projectItemData != null && projectItemData != null) {
			holder.imgPath = projectItemData.GetProjectThumbPath();
			String strProName = "file://"+ holder.imgPath;
			mImageLoader.displayImage(strProName, holder.projectThumbnail, options, animateFirstListener);
		}
		
		if (projectItemData != null && holder.projectCreatePersonTextView != null) {
			holder.projectCreatePersonTextView.setText(projectItemData.GetProjectCreatePersonName());
		}
		
		if (projectItemData != null && holder.projectCreateTimeTextView != null) {
			holder.projectCreateTimeTextView.setText(projectItemData.GetProjectCreateTime());
		}
		
		return view;
	}

	/**
	 * Caches a row's child views so getListviewAdapterView avoids findViewById on recycled rows;
	 * imgPath holds the thumbnail path last bound to the row.
	 */
	private static class ViewHolder {
		TextView programSystemNameTextView;
		String  imgPath = new String();
		TextView projectNameTextView;
		ImageView projectThumbnail;
		TextView projectCreatePersonTextView;
		TextView projectCreateTimeTextView;
	}
	
	@Override
	protected void onAlertDialogRemoveCoordinateSystemItemsSure()
	{		
		// The directories are deleted while the list is unchanged, because the indexes refer to
		// positions before DeleteSomeProjectItems removes anything.
		ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
		
		ProjectManage projManage = ProjectManage.GetInstance();
		File projDirectory = new File(projManage.GetProjectDataDirectory());
		
		LinkedList<ControlDataSourceProjectItem> projectItemsList = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList();
		for(int i = 0; i < needRemoveItemsIndexArray.size(); i++)
		{
			ControlDataSourceProjectItem  item = projectItemsList.get(needRemoveItemsIndexArray.get(i));
			// Each project is a directory named after the project under the data directory, and
			// the whole directory is deleted.
			File file = new File(projDirectory, item.GetProjectName());
			
			IOFileManage.deleteFile(file);
		}

		ControlDataSourceManager.ShareInstance().mControlDataSourceProject.DeleteSomeProjectItems(needRemoveItemsIndexArray);	
		
		// After deletion the action bar and checkboxes leave remove mode and the list is redrawn
		// from the shortened data.
		SetActionBarStatus(0);
		setShowRemove(false);
		onInitOrChange();	
	}
	
	@Override
	public void onNew()
	{
		Intent newIntent = new Intent(this, ProjectPageManageAddModifyActivity.class);
		// The extra value 0 and the request code go to the add screen; onActivityResult here only
		// calls super.
		newIntent.putExtra("addNewProject", 0);
		startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_create_new_project);
		
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);        
	}
	
	
    /**
     * Fades an image in over 500 ms the first time its URI finishes loading; the static
     * synchronized list records shown URIs across instances, so later loads of the same URI appear
     * without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());  
        @Override  
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
            if (loadedImage != null) {  
                ImageView imageView = (ImageView) view;  
                boolean firstDisplay = !displayedImages.contains(imageUri);  
                if (firstDisplay) {  
                    FadeInBitmapDisplayer.animate(imageView, 500);  
                    displayedImages.add(imageUri);  
                }  
            }  
        }  
    }
    // 下载图片  
    protected ImageLoader mImageLoader = ImageLoader.getInstance();  
      
    /**
     * Passed to every displayImage call in getListviewAdapterView.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();  
}

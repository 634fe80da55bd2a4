/*
 * Shows the list of stored projects, with the current project in a header above a list of the
 * others, and lets the user open, create or delete projects. The list is loaded in the background
 * by a retained fragment, and OnLoadProjectComplete rebuilds the shared project list held by the
 * ControlDataSourceManager singleton before refreshing the screen. Tapping a row shows an image
 * dialog; confirming it loads that project's coordinate system file and, if it is encrypted, asks
 * for a password before OpenProject runs. The selected index mnSeclectItem and the loaded
 * coordinate system in mSystemManage carry state across these dialog callbacks.
 */
package com.garnovex.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garnovex.basiccommon.ControlDataSourceProject;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.customwidget.CustomListviewAdapterActivity;
import com.garnovex.customwidget.SelectImageTemplateDialog;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.event.ProgressBarEvent;
import com.garnovex.task.LoadProjectListRetainedFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProgramManagerPageActivity extends CustomListviewAdapterActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, SelectImageTemplateDialog.onCustomImageDialogSelectedListener, LoadProjectListRetainedFragment.OnAsyncLoadProjectTaskListener, SelectInputTemplateDialog.onCustomDialogInputListener {

    /**
     * Set to true only after a project opens successfully, and kept across activity recreation
     * through the saved-state bundle.
     */
    private boolean mCurrentProjectIsChanged = false;
    /**
     * Holds the coordinate system loaded in onAlertDialogOpenProject so the password callback can
     * decrypt and check that same instance later.
     */
    private final CCoordinateSystemManage mSystemManage = new CCoordinateSystemManage();
    ImageView mProjectThumbImageView;
    protected ImageLoader mImageLoader = ImageLoader.getInstance(); // Imageloader
    /**
     * Display settings built once in InitAsynLoadImage and reused for the header thumbnail and
     * every list row.
     */
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Identifier given to the password dialog; onCustomDialogInputListener ignores any input that
     * does not carry it.
     */
    final int midentifierUnEncrypt = 88;

    /**
     * Saves the changed flag and the selected row index, so a selection made before recreation,
     * such as one waiting on the password dialog, still points at the same row.
     */
    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putBoolean("CurrentProjectIsChanged", mCurrentProjectIsChanged);
        outBundle.putInt("CurrentProjectClickIndex", mnSeclectItem);
    }

    /**
     * Reads back both values; a key missing from the bundle yields false or 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentProjectIsChanged = savedInstanceState.getBoolean("CurrentProjectIsChanged");
        mnSeclectItem = savedInstanceState.getInt("CurrentProjectClickIndex");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before calling super.onCreate, so the field is already set while the base class
        // runs.
        nRoomView = R.layout.layout_program_manager_page;
        // Must run before any row or header image is bound, because it builds the options those
        // displayImage calls pass in.
        InitAsynLoadImage();

        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a retained load fragment restored there is found by tag.
        InitAsyncProjectListData();
        mstrSureRemove = getString(R.string.ProgramItemDialogRemoveTipContent);
        getActionBar().setTitle(R.string.titleProgramPage);
        mstrNodataShow = getString(R.string.ProjectManagerNoListTips);
        EventBus.getDefault().register(this);
        LinearLayout layoutCurrentProject = (LinearLayout) findViewById(R.id.layoutCurrentProject);
        if (layoutCurrentProject != null)
            layoutCurrentProject.setOnClickListener(this);
    }

    protected void InitAsynLoadImage() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.project_title_logo)
                .showImageForEmptyUri(R.drawable.project_title_logo)
                .showImageOnFail(R.drawable.project_title_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no ProgressBarEvent reaches this activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Empties the shared project list, so the next time this screen opens it stays empty until
        // the background load fills it again.
        ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().clear();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the selected project's coordinate system file and picks how to proceed: an error tip
     * if loading fails, a password dialog if it is encrypted, otherwise OpenProject directly.
     */
    private void onAlertDialogOpenProject() {
        int nProjectCount = ControlDataSourceManager.ShareInstance().GetControlDataSourceProject().GetProjectItemsList().size();
        // Guards against a stale or reset index, such as -1 after a cancel, before the item is
        // read.
        if (mnSeclectItem < nProjectCount && mnSeclectItem >= 0) {
            ControlDataSourceProject.ControlDataSourceProjectItem item = ControlDataSourceManager.ShareInstance().GetControlDataSourceProject().GetProjectItemsList().get(mnSeclectItem);

            // Builds the coordinate system file path as data directory, project name and file
            // name; for example "/data/proj", "A" and "sys.cs" give "/data/proj/A/sys.cs".
            String strCoordSystemName = String.format("%s/%s/%s", ProjectManage.GetInstance().GetProjectDataDirectory(), item.GetProjectName(), item.GetProjectCoordinateSystemName());

            if (!mSystemManage.LoadformFile(strCoordSystemName)) {
                DialogTipMessage(getString(R.string.EncryptCoordSystemParameterFaile));
            } else if (mSystemManage.isEncrypt()) {
                // encrypted coordinate system: ask for the password first
                SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.EncryptCoordSystemParameterPassword), midentifierUnEncrypt, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.EncryptCoordSystemParameterInputPassword));
                // The answer arrives later in onCustomDialogInputListener with identifier 88.
                dialog.show(getFragmentManager(), "InputAddDialog");
            } else {
                OpenProject();
            }
        } else {
            Toast.makeText(this, R.string.global_error_index_exception, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the item at mnSeclectItem with no bounds check, so callers must already have validated
     * the index, as onAlertDialogOpenProject does.
     */
    private void OpenProject() {
        ControlDataSourceProject.ControlDataSourceProjectItem item = ControlDataSourceManager.ShareInstance().GetControlDataSourceProject().GetProjectItemsList().get(mnSeclectItem);

        String strProjectName = item.GetProjectName();
        // A return value of 0 is treated as success; any other value shows the failure toast and
        // changes nothing.
        if (ProjectManage.GetInstance().OpenProject(strProjectName) == 0) {
            // Remembers this project as the last one opened, in the program configuration.
            ProgramConfigWrapper.GetInstance(this).setLastProjectName(strProjectName);
            mCurrentProjectIsChanged = true;
            Toast.makeText(this, getString(R.string.ProjectOpenSuccessTips), Toast.LENGTH_SHORT).show();

            // The main screen is launched only when a main activity class has been registered
            // globally; the extra tells it the current project changed.
            if (ControlDataSourceGlobalUtil.main_activity_class != null) {
                Intent intent = new Intent(this, ControlDataSourceGlobalUtil.main_activity_class);
                intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_change_current_project);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, getString(R.string.ProjectOpenFailedTips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the password typed into the dialog opened by onAlertDialogOpenProject; it continues
     * only while the loaded system is still marked encrypted.
     */
    public void onCustomDialogInputListener(int uniqueIdentifier, String strTextString) {
        if (uniqueIdentifier == midentifierUnEncrypt && mSystemManage.isEncrypt()) {
            // A wrong password shows the password-error tip; a correct one still has to pass the
            // machine check below.
            if (mSystemManage.unEncrypt(strTextString)) {
                // Checks the decrypted system against this device's machine ID from RegisterManage
                // before the password is stored and the project opened.
                if (mSystemManage.isUseable(RegisterManage.GetInstance(this).getMachineID())) {
                    ProgramConfigWrapper.GetInstance(this).setCoordSystemPassword(strTextString);
                    OpenProject();
                } else {
                    // coordinate system not usable on this machine
                    DialogTipMessage(getString(R.string.EncryptCoordSystemParameterFaile));
                }
            } else {
                DialogTipMessage(getString(R.string.EncryptCoordSystemParameterPasswordError));
            }
        }
    }


    /**
     * Resets the selection to -1 so a later open attempt without a new tap fails the bounds check
     * in onAlertDialogOpenProject.
     */
    private void OnAlertDialogCancel() {
        mnSeclectItem = -1;
    }

    /**
     * Fills the header views from the shared current project item; if no current item is set, the
     * header keeps whatever it showed before.
     */
    public void UpdateCurrentProject() {
        ControlDataSourceProject.ControlDataSourceProjectItem currentProjectItemData = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetCurrentProjectItem();
        if (currentProjectItemData != null) {
            TextView projectNameTextView = (TextView) findViewById(R.id.textCurrentProgramName);
            if (projectNameTextView != null)
                projectNameTextView.setText(currentProjectItemData.GetProjectName());

            TextView projectCreatePersonTextView = (TextView) findViewById(R.id.texCurrentProjectCreatePerson);
            if (projectCreatePersonTextView != null) {
                // The creator name is shown wrapped in a pair of brackets.
                projectCreatePersonTextView.setText("\u3010" + currentProjectItemData.GetProjectCreatePersonName() + "\u3011");
            }

            TextView projectCreateTimeTextView = (TextView) findViewById(R.id.textCurrentProjectCreateTime);
            if (projectCreateTimeTextView != null) {
                projectCreateTimeTextView.setText(currentProjectItemData.GetProjectCreateTime());
            }

            mProjectThumbImageView = (ImageView) findViewById(R.id.imageviewCurrentProject);
            if (mProjectThumbImageView != null) {
                mImageLoader.displayImage("file://" + currentProjectItemData.GetProjectThumbPath(), mProjectThumbImageView, options);
            }
        }
    }

    // asks whether the selected project should be opened
    public void NotifyIsOperateOpenProject(String title, String content, String sureTxt, String cancelTxt, String imgFilePath) {
        // The dialog is created with identifier 0, which is the only identifier
        // onCustomImgDialogSingleSelectedListener reacts to.
        SelectImageTemplateDialog dialog = SelectImageTemplateDialog.newInstance(title, null, imgFilePath, content, -1, 0);
        dialog.show(getFragmentManager(), "dialog");
    }

    public void onClick(View v) {
        // The base class handles its own clicks first; this method adds only the header tap, which
        // opens the current project's detail screen.
        super.onClick(v);
        if (v.getId() == R.id.layoutCurrentProject) {
            Intent newIntent = new Intent(this, ProgramCurrentInfoActivity.class);
            startActivity(newIntent);
        }
    }


    /**
     * Starts or resumes the background project list load and shows the loading view until
     * OnLoadProjectComplete swaps it back.
     */
    protected void InitAsyncProjectListData() {
        // Looks up a retained fragment by tag, so a load begun before recreation is reused instead
        // of starting a second fragment.
        LoadProjectListRetainedFragment asyncLoadProjectList = (LoadProjectListRetainedFragment) getFragmentManager().findFragmentByTag("LoadProjectListTask");
        if (asyncLoadProjectList == null) {
            asyncLoadProjectList = new LoadProjectListRetainedFragment();
            getFragmentManager().beginTransaction().add(asyncLoadProjectList, "LoadProjectListTask").commit();
        }

        // Passes this activity as the listener, so the completion callback reaches the current
        // instance rather than a destroyed one.
        asyncLoadProjectList.RunTask(this);

        View loadingView = findViewById(R.id.layoutProjectManagerLoading);
        View contentView = findViewById(R.id.layoutProjectManagerContent);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the open-project dialog: -1 confirms and starts the open flow, -2 cancels and clears
     * the selection, and any other value is ignored.
     */
    public void onCustomImgDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        if (uniqueIdentifier == 0) {
            if (selectIndex == -1) {
                onAlertDialogOpenProject();
            } else if (selectIndex == -2) {
                OnAlertDialogCancel();
            }
        }
    }

    public void OnLoadProjectAsyncRunning(Boolean isCurrent, String projectName, String operatioName, String createTime, String thumbImg, String coverageName, String coorSysName) {
    }

    /**
     * Rebuilds the shared list from the loaded entries; a null result leaves the loading view
     * showing and the list untouched.
     */
    public void OnLoadProjectComplete(ArrayList<LoadProjectListRetainedFragment.TrasnferData> value) {
        if (value != null) {
            LinkedList<ControlDataSourceProject.ControlDataSourceProjectItem> projectItemsList = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList();
            // Clearing first prevents duplicate rows when the load runs again, such as after
            // recreation.
            projectItemsList.clear();
            for (int i = 0; i < value.size(); ++i) {
                ControlDataSourceProject.ControlDataSourceProjectItem projectItem = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.NewProjectItem();
                projectItem.SetProjectName(value.get(i).projectNameString);
                projectItem.SetProjectCreatePersionName(value.get(i).operatioName);
                projectItem.SetProjectCreateTime(value.get(i).createTime);
                projectItem.SetProjectThumbPath(value.get(i).thumbImg);
                projectItem.SetProjectCoverageName(value.get(i).projectCoverageName);
                projectItem.SetProjectCoordinateSystemName(value.get(i).projectCoordinateSystemName);

                // Only entry 0 becomes the current project and is left out of the list, so three
                // loaded entries give one header item and two list rows.
                if (i == 0)// the first entry is the current project
                {
                    ControlDataSourceManager.ShareInstance().mControlDataSourceProject.SetCurrentProjectItem(projectItem);
                } else {
                    ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().add(projectItem);
                }
            }
            // Refreshes the list, leaves remove mode, and fills the header before the content view
            // is revealed.
            onInitOrChange();
            setShowRemove(false);
            UpdateCurrentProject();

            View loadingView = findViewById(R.id.layoutProjectManagerLoading);
            View contentView = findViewById(R.id.layoutProjectManagerContent);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Called on the main thread by EventBus; only a ProgressBarEvent whose message is 1 refreshes
     * the header.
     */
    public void onEventMainThread(ProgressBarEvent obj) {
        if (obj != null && obj.getMessage() == 1) {
            UpdateCurrentProject();
        }
    }


    @Override
    public int getListViewCount() {
        Log.i("Show", String.valueOf(ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().size()));
        return ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().size();
    }


    @Override
    public void setListviewSeclectItem() {
        ControlDataSourceProject.ControlDataSourceProjectItem projectItemData = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().get(mnSeclectItem);
        String content = String.format(getString(R.string.ProgramItemDialogOpenTipContent), projectItemData.GetProjectName());
        NotifyIsOperateOpenProject(getResources().getString(R.string.ProgramItemDialogTip), content, getResources().getString(R.string.ProgramItemDialogTipSure), getResources().getString(R.string.ProgramItemDialogTipCancel), projectItemData.GetProjectThumbPath());
    }

    @Override
    public void setListviewRemove(int i) {

    }

    @Override
    public View getListviewAdapterView(int position, View convertView, ViewGroup parent,
                                       LayoutInflater layoutInflater) {
        ControlDataSourceProject.ControlDataSourceProjectItem projectItemData =
                ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList().get(position);

        View view = convertView;
        ViewHolder holder;

        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.layout_program_list_item2, null);
            holder = new ViewHolder();
            holder.projectNameTextView = (TextView) view.findViewById(R.id.textProgramName);
            holder.programSystemNameTextView = (TextView) view.findViewById(R.id.textProgramSystemName);
            holder.projectThumbnail = (ImageView) view.findViewById(R.id.imageProgram);
            holder.projectCreatePersonTextView = (TextView) view.findViewById(R.id.texProgramCreatePerson);
            holder.projectCreateTimeTextView = (TextView) view.findViewById(R.id.textProgramCreateTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != projectItemData && null != holder.projectNameTextView) {
            holder.projectNameTextView.setText(projectItemData.GetProjectName());
        }

        if (null != projectItemData && null != holder.programSystemNameTextView) {
            holder.programSystemNameTextView.setText(projectItemData.GetProjectCoordinateSystemName());
        }

        if (null != projectItemData && null != projectItemData) {
            // Stores the thumbnail path on the holder and loads it through the fade-in listener,
            // so only the first display of each image animates.
            holder.imgPath = projectItemData.GetProjectThumbPath();
            mImageLoader.displayImage("file://" + holder.imgPath, holder.projectThumbnail, options, animateFirstListener);
        }

        if (null != projectItemData && null != holder.projectCreatePersonTextView) {
            holder.projectCreatePersonTextView.setText(projectItemData.GetProjectCreatePersonName());
        }

        if (null != projectItemData && null != holder.projectCreateTimeTextView) {
            holder.projectCreateTimeTextView.setText(projectItemData.GetProjectCreateTime());
        }

        return view;
    }


    @Override
    public CheckBox getCheckBoxView(View view) {
        return (CheckBox) view.findViewById(R.id.checkBoxIsSelected);
    }

    @Override
    protected void onAlertDialogRemoveCoordinateSystemItemsSure() {
        ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
        ProjectManage projManage = ProjectManage.GetInstance();
        File projDirectory = new File(projManage.GetProjectDataDirectory());
        LinkedList<ControlDataSourceProject.ControlDataSourceProjectItem> projectItemsList = ControlDataSourceManager.ShareInstance().mControlDataSourceProject.GetProjectItemsList();
        for (int i = 0; i < needRemoveItemsIndexArray.size(); ++i) {
            // Directories are deleted before DeleteSomeProjectItems runs, so each index still
            // refers to the item's position in the unchanged list.
            ControlDataSourceProject.ControlDataSourceProjectItem item = projectItemsList.get(needRemoveItemsIndexArray.get(i));
            // delete the project's directory
            File file = new File(projDirectory, item.GetProjectName());
            IOFileManage.deleteFile(file);
        }
        ControlDataSourceManager.ShareInstance().mControlDataSourceProject.DeleteSomeProjectItems(needRemoveItemsIndexArray);
        SetActionBarStatus(0);
        setShowRemove(false);
        onInitOrChange();
    }

    @Override
    public void onNew() {
        Intent newIntent = new Intent(this, ProgramNewPageActivity.class);
        startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_create_new_project);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    /**
     * Plays a 500 ms fade-in only the first time each image URI finishes loading; later loads of
     * the same URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener shares one record of shown URIs across all
         * image-loading callbacks.
         */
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

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups; imgPath
     * holds the thumbnail path last bound to the row.
     */
    private static class ViewHolder {
        TextView projectNameTextView;
        TextView programSystemNameTextView;
        TextView projectCreatePersonTextView;
        TextView projectCreateTimeTextView;
        ImageView projectThumbnail;
        String imgPath = new String();
    }
}

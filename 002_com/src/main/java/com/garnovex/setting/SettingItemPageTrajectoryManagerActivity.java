/*
 * Lists the tracks held by TrackManage, building on CustomListviewAdapterActivity, which gets the
 * row count, row views, removal and item-open behaviour through the overrides here. Each row shows
 * a track name with a checkbox that toggles whether the track is displayed, plus an export icon
 * that opens an export dialog. The import bar lists the files TrackManage offers in a
 * single-choice dialog, loads the chosen one and refreshes the list. When exactly one track is
 * selected in the base class's removal mode, the action bar offers to share that file. Opening a
 * row starts the info screen for that track.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomListviewAdapterActivity;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.track.TrackManage;

import java.io.File;
import java.util.ArrayList;

public class SettingItemPageTrajectoryManagerActivity extends CustomListviewAdapterActivity
        implements SelectTemplateDialog.onCustomDialogSelectedListener{

    protected LinearLayout.LayoutParams mLayoutParams;

    private class ViewHodler {
        CheckBox isTrackEye;
        View exportView;
    }

    private View mbarInport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so they are already set while the base class's onCreate
        // runs.
        mstrNodataShow = getString(R.string.TrackManagerNoListTips);
        mstrSureRemove = getString(R.string.SettingItemTrackManagerDialogRemoveTipContent);

        super.onCreate(savedInstanceState);

        getActionBar().setTitle(R.string.titleProgramTrajectoryManager);
        // Gives the import bar an 8dp margin on every side, converted to pixels by dip2px.
        mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mLayoutParams.setMargins(dip2px(this, 8), dip2px(this, 8),
                dip2px(this, 8), dip2px(this, 8));

        setControlTxt(R.id.textviewPath, getPathShow(ProjectManage.GetInstance().GetTrackDataDirectory()));

        mbarInport = (View)findViewById(R.id.barInport);
        mbarInport.setOnClickListener(this);
        mbarInport.setVisibility(View.VISIBLE);

        findViewById(R.id.barNewFile).setVisibility(View.GONE);
        mbarInport.setLayoutParams(mLayoutParams);
    }

    /**
     * Strips the storage directory from the path for display; for example, storage "/sd/App" and
     * path "/sd/App/Track" show "/Track". replaceAll reads the directory as a regular expression
     * pattern.
     */
    private String getPathShow(String strPath) {
        return strPath.replaceAll(ProgramConfigWrapper.GetInstance(this).getSoftwareStorageDirectory(), "");
    }

    /**
     * The share item appears only with list status 1, the bin shown, and one selected index;
     * otherwise the menu keeps what the base class added.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Sharing is offered only when exactly one track is selected
        if (mCurrentListViewStatus == 1 && mIsShowAshBin == true
                && getRemoveCount().size() == 1) {
            getMenuInflater().inflate(R.menu.template_title_menu_share, menu);

            MenuItem actionItem = menu
                    .findItem(R.id.menu_item_share_action_provider_action_bar);

            ShareActionProvider actionProvider = (ShareActionProvider) actionItem
                    .getActionProvider();

            actionProvider.setShareHistoryFileName("share_history.xml");

            Intent shareIntent = getShareIntent();

            actionProvider.setShareIntent(shareIntent);
        }

        return true;
    }

    private Intent getShareIntent() {
        Intent shareIntent = null;
        if (getRemoveCount().size() == 0) {
            return shareIntent;
        } else {


            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (int i = 0; i < getRemoveCount().size(); i++) {
                int index = getRemoveCount().get(i);
                String strTrackSurfaceFilePath = TrackManage.GetInstance().getTrack(index).strTrackName;
                String shareFileDirectory = ProjectManage.GetInstance()
                        .GetTrackDataDirectory()+"/"+ strTrackSurfaceFilePath;
                File UserImportSurfaceFile = new File(shareFileDirectory);
                if(UserImportSurfaceFile.exists()){
                    Uri OutputFile = Uri.fromFile(UserImportSurfaceFile);
                    uris.add(OutputFile);
                }
            }

            // Only the first existing file is shared
            if (!uris.isEmpty()) {
                shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));

                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("*/*");
            }
            return shareIntent;
        }
    }

    /**
     * If TrackManage offers no files, it shows a tip naming the track directory. Otherwise it
     * opens the single-choice dialog, whose result arrives in
     * onCustomDialogSingleSelectedListener.
     */
    private void onImport(){

        ArrayList<String>dataList =  (ArrayList<String>) (TrackManage.GetInstance().getImportTrackSelectList());
        if(dataList.size() == 0){
            String strFormatString = getString(R.string.TrackFileImportNoData);
            String showTxtString = String.format(strFormatString,ProjectManage.GetInstance().GetTrackDataDirectory());
            ShowTipsInfo(showTxtString);
        }
        else{
            SelectTemplateDialog dialog = SelectTemplateDialog.newInstance(
                    getString(R.string.titleProgramImportTrajectorySingal),
                    dataList, -1, 0);
            dialog.show(getSupportFragmentManager(), "SignalDialog");
        }
    }

    @Override
    public void onCustomDialogSingleSelectedListener(
            final int uniqueIdentifier, int selectIndex,
            final ArrayList<String> data) {
        // Only results tagged with identifier 0 are handled. The chosen string is passed to
        // LoadTrack, and onInitOrChange then refreshes the list.
        if (uniqueIdentifier != 0) {
            return;
        }
        TrackManage.GetInstance().LoadTrack(data.get(selectIndex));
        super.onInitOrChange();
    }

    @Override
    public int getListViewCount() {
        return TrackManage.GetInstance().getTrackSize();
    }

    /**
     * Passes the full path under the same extras key the info screen reads first, so that screen
     * opens in self mode with no copy prompt.
     */
    public void setListviewSeclectItem() {

        Intent newIntent =  new Intent(this, SettingItemPageTrajectoryInfoItemActivity.class);
        newIntent.putExtra(ControlDataSourceGlobalUtil.main_setting_trajectory_select_file_name,
                ProjectManage.GetInstance().GetTrackDataDirectory() + "/"
                        + TrackManage.GetInstance().getTrack(mnSeclectItem).strTrackName);
        startActivity(newIntent);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    @Override
    public View getListviewAdapterView(int position, View convertView,
                                       ViewGroup parent, LayoutInflater inflater) {
        // Rows are recycled through the holder, so each bind resets the tags and listeners to keep
        // them tied to the current position.
        ViewHodler vHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_selector_item4_with_eye_export, null);
            vHolder = new ViewHodler();
            vHolder.exportView = convertView
                    .findViewById(R.id.imageViewExport);
            vHolder.isTrackEye = (CheckBox) convertView
                    .findViewById(R.id.checkBoxEye);

            convertView.setTag(vHolder);
        }
        else {
            vHolder = (ViewHodler) convertView.getTag();
        }

        vHolder.exportView.setTag(position);
        // The export icon shows only while the row's selection checkbox is hidden.
        vHolder.exportView
                .setVisibility(GetItemsExtendData().get(position).mIsCheckBoxVisible == false ? View.VISIBLE
                        : View.INVISIBLE);
        vHolder.exportView.setOnClickListener(new SetOnItemClick());

        vHolder.isTrackEye.setText(TrackManage.GetInstance().getTrack(position).strTrackName);
        // The tag is set before setChecked. If the listener left over from a recycled row fires,
        // it writes this row's own display value back to this row's position.
        vHolder.isTrackEye.setTag(position);
        vHolder.isTrackEye.setChecked(TrackManage.GetInstance().getTrack(position).bDisplay);
        vHolder.isTrackEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (Integer) buttonView.getTag();
                TrackManage.GetInstance().setTrackDisplay(position, isChecked);
            }
        });

        return convertView;
    }
    /**
     * Acts only in list status 0 and on the export icon, reading the track position from the
     * view's tag.
     */
    public class SetOnItemClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (mCurrentListViewStatus == 0
                    && v.getId() == R.id.imageViewExport) {
                Integer nPosition = (Integer) v.getTag();
                SettingItemPageTrajectoryManagerExport export = SettingItemPageTrajectoryManagerExport.newInstance(
                                TrackManage.GetInstance().getTrack(nPosition).strTrackName);
                export.show(getFragmentManager(), "TrajectoryExportDialog");
            }
        }
    }
    @Override
    public void onNew() {

    }

    @Override
    public CheckBox getCheckBoxView(View convertView) {
        return (CheckBox)convertView.findViewById(R.id.checkTemplateIsSelected);
    }


    @Override
    public void setListviewRemove(int i) {
        TrackManage.GetInstance().removeTrack(i);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if(v.getId() == R.id.barInport){
            onImport();
        }
    }
    /**
     * Hides the import bar while the list is in removal mode; setCommonStatue shows it again and
     * keeps the new-file bar hidden.
     */
    @Override
    protected void setRemoveStatue() {
        mbarInport.setVisibility(View.GONE);
    }

    @Override
    protected void setCommonStatue() {
        findViewById(R.id.barInport).setVisibility(View.VISIBLE);
        findViewById(R.id.barNewFile).setVisibility(View.GONE);
    }
}

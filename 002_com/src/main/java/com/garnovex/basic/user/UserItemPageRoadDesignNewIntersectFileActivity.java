/*
 * Lets the user edit the intersect points of a road design file in a one-page list, then
 * calculate, save and upload it. The points live in the object returned by
 * RoadFileEdit.GetInstance(), which every list callback, dialog result and calculation reads or
 * changes directly. Edits set mbDataChange and mbReCalculate; leaving with unsaved changes goes
 * through saveTip, and saveFile recalculates if needed, writes, uploads and closes. Calculate runs
 * on a worker thread and reports back through an EventBus ProgressBarEvent handled on the main
 * thread. Dialog results arrive through listener callbacks keyed by unique codes: 1000/2000 for
 * selection menus and 1/2/11 for add, edit and insert.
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
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.eMakeType;
import com.garnovex.curvelib.eRoadDesignType;
import com.garnovex.curvelib.tagIntersectItem;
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

public class UserItemPageRoadDesignNewIntersectFileActivity extends CommonManagerPageListActivity implements View.OnClickListener, UserItemPageRoadDesignSettingDialog.onRoadDesignSettingListener, UserItemPageRoadDesignAddIntersectDialog.onRoadDesignAddIntersectListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{
    /**
     * File name under the project's road data directory; comes from the launching intent's
     * "RoadDesignFileName" extra and is saved across recreation.
     */
    private String mstrRoadDesignFileName = "";
    /**
     * True when the points or settings changed since the last explicit calculation, so saveFile
     * must run DesignCalculate before writing.
     */
    private boolean mbReCalculate = false;
    /**
     * Split-save flag chosen in the settings dialog; it is only held here and passed to
     * SaveRoadFile at save time.
     */
    private boolean mbDispart = false;
    /**
     * List position of the last tapped row, used as the record index by the edit (2) and
     * insert-after (11) paths.
     */
    private int mnSeclectItem = -1;
    private String mStrNextName="";
    /**
     * Marks unsaved edits; finish() shows the save prompt instead of closing while it is true.
     */
    private boolean mbDataChange=false;

    private ArrayList<String> mOperateList = null;

    protected void onCreate(Bundle savedInstanceState) {
        mRootViewId = R.layout.layout_user_road_design;
        mMaxShowLinesPage=150;
        mstrNoDataTip=getResources().getString(R.string.IntersectOperationDenyForNoData);
        super.onCreate(savedInstanceState);
        String strTitle = getResources().getString(R.string.TitleRoadDesign);
        // Needed for onEventMainThread to receive the calculation result; paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        InitData();
        strTitle = getResources().getString(R.string.TitleSettingRoadDesignTypeIntersect);
        getActionBar().setTitle(strTitle + " - " + mstrRoadDesignFileName);
        InitUI();
        super.refreshUI(true);
    }

    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putString("RoadDesignFileName", mstrRoadDesignFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mstrRoadDesignFileName = savedInstanceState.getString("RoadDesignFileName");
    }

    /**
     * Builds the per-row action menu (0 = edit, 1 = add after) whose indices
     * onNewCustomDialogSingleSelectedListener matches under code 1000, then reads the file name
     * from the intent.
     */
    private void InitData()
    {
        if(mOperateList == null) {
            mOperateList = new ArrayList<String>();
        }
        mOperateList.clear();
        mOperateList.add(getString(R.string.menu_edit));
        mOperateList.add(getString(R.string.LayerManaerAdd));
        Intent intent = getIntent();
        Bundle strbundle = intent.getExtras();
        if (strbundle != null) {
            mstrRoadDesignFileName =strbundle.getString("RoadDesignFileName");
        }
    }

    private void InitUI()
    {
        findViewById(R.id.btCaculate).setOnClickListener(this);
        findViewById(R.id.btSave).setOnClickListener(this);
        findViewById(R.id.btMore).setOnClickListener(this);
    }

    public ArrayList<String> readListHeadItemsFromWhere(){
        ArrayList<String> sHeadItems = new ArrayList<>();
        sHeadItems.clear();
        sHeadItems.add(getString(R.string.RoadDesignIntersectItemInfoName));
        sHeadItems.add(getString(R.string.RoadDesignItemInfoNorth));
        sHeadItems.add(getString(R.string.RoadDesignItemInfoEast));
        sHeadItems.add(getString(R.string.RoadDesignIntersectItemInfoA1));
        sHeadItems.add(getString(R.string.RoadDesignIntersectItemInfoRadius));
        sHeadItems.add(getString(R.string.RoadDesignIntersectItemInfoA2));

        return sHeadItems;
    }

    public int getItemsCount(){
        return RoadFileEdit.GetInstance().GetIntersectCount();
    }

    /**
     * Builds one row in header order: name, north, east, A1, radius, A2. Returns an empty list if
     * the record cannot be read or there are no header columns.
     */
    public ArrayList<String> getIndexDataArray(int nRecordIndex) {
        int nDataItemCount = mListHeadItemsName.size();
        ArrayList<String> sDataItem = new ArrayList<>();
        tagIntersectItem temIntersectItem = new tagIntersectItem();
        if(RoadFileEdit.GetInstance().GetIntersectItem(nRecordIndex,temIntersectItem))
        {
            if(nDataItemCount>0) {
                sDataItem.add(temIntersectItem.getName());
                sDataItem.add(String.format(
                        Locale.ENGLISH, CommonFunction.stringFormat_4,
                        temIntersectItem.getNorth()));
                sDataItem.add(String.format(
                        Locale.ENGLISH, CommonFunction.stringFormat_4,
                        temIntersectItem.getEast()));
                sDataItem.add(String.format(
                        Locale.ENGLISH, CommonFunction.stringFormat,
                        temIntersectItem.getA1()));
                sDataItem.add(String.format(
                        Locale.ENGLISH, CommonFunction.stringFormat,
                        temIntersectItem.getRadius()));
                sDataItem.add(String.format(
                        Locale.ENGLISH, CommonFunction.stringFormat,
                        temIntersectItem.getA2()));
            }
        }
        return sDataItem;
    }

    /**
     * Everything is shown on a single page, so the page count is fixed at 1.
     */
    public void ResetEveryPageOffestArray()
    {
        mPagesCount=1;
    }

    /**
     * Maps list positions one-to-one onto record indices; with 3 intersects the index list is [0,
     * 1, 2], whatever pageIndex is.
     */
    public void ResetPageItemsIndex(int pageIndex){
        mPageItemsIndex.clear();
        for(int i=0;i<getItemsCount();i++){
            mPageItemsIndex.add(i);
        }
    }
    /**
     * Translates the list position to a record index through mPageItemsIndex, then flags the data
     * as changed and needing recalculation.
     */
    public void deleteItem(int nIndex){
        int nRecordIndex = mPageItemsIndex.get(nIndex);
        RoadFileEdit.GetInstance().DeleteIntersectItem(nRecordIndex);
        mbReCalculate = true;
        mbDataChange=true;
    }

    /**
     * Opens the action menu with code 1000; the chosen action applies to the remembered position.
     */
    public void onListItemClick(View v, int postion) {
        super.onListItemClick(v, postion);
        mnSeclectItem = postion;
        CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.PleaseSelectItem), mOperateList, -1, 1000);
        selectDialog.show(this.getFragmentManager(), "SelectDialog");
    }

    /**
     * Back or close first leaves remove mode. Otherwise it prompts to save if there are edits, and
     * clears the flag so a second back after cancelling closes without a prompt. With no edits it
     * returns RESULT_OK and closes.
     */
    public void finish() {
        if (mCurrentListViewStatus != 0) {
            SetActionBarStatus(0);
            ShowUITips(false);
        }else {
            if(mbDataChange){
                saveTip();
                mbDataChange=false;
            }else{
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                super.finish();
            }
        }
    }


    /**
     * Path is road data directory + "/" + file name. A pending recalculation runs before the write
     * so the saved file holds fresh results. It then uploads the same path and closes through
     * super.finish(), which skips the prompt in the overridden finish().
     */
    private void saveFile(){
        StringBuilder strPathName = new StringBuilder();
        strPathName.append(ProjectManage.GetInstance().GetRoadDataDirectory());
        strPathName.append("/");
        strPathName.append(mstrRoadDesignFileName);
        if(mbReCalculate)
            RoadFileEdit.GetInstance().DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_INTERSECT);
        RoadFileEdit.GetInstance().SaveRoadFile(strPathName.toString(), mbDispart);

        ShowTipsInfo(getResources().getString(R.string.global_save_success));

        SynServerFileManager.GetInstance(this).uploadSingleFile(strPathName.toString());
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // 设置ActionBar的行为
        int nItemId = item.getItemId();
        // Opening settings is treated as a change even if the dialog is cancelled, so a later exit
        // will prompt and recalculate.
        if (nItemId == R.id.itemSetting) {
            mbReCalculate = true;
            mbDataChange=true;
            OnSetting();
        } else if (nItemId == android.R.id.home) {
            finish();
        }
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        if (mCurrentListViewStatus == 0) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.template_title_menu_setting, menu);
        }
        return true;
    }

    /**
     * Suggests a name for a new point from the last record using CommonFunction.GetNextName with
     * step 1. It falls back to "Pt1" when the list is empty or the helper returns an empty string,
     * and caches the result in mStrNextName.
     */
    private String getPrePointName(){
        String strTemName = "";
        tagIntersectItem temIntersectItem = new tagIntersectItem();
        if(RoadFileEdit.GetInstance().GetIntersectItem(RoadFileEdit.GetInstance().GetIntersectCount()-1,temIntersectItem)){
            mStrNextName= CommonFunction.GetNextName(temIntersectItem.getName(),1);
            if(mStrNextName.isEmpty())
                mStrNextName = "Pt1";
            strTemName = mStrNextName;
        }else{
            strTemName = "Pt1";
        }
        return strTemName;
    }

    protected void onAdd() {
        // Code 1 appends at the end; the last argument is true only when no intersect exists yet.
        UserItemPageRoadDesignAddIntersectDialog dialogNodicalAdd = UserItemPageRoadDesignAddIntersectDialog.newInstance(getString(R.string.RoadDesignAddIntersectTitle),1,getPrePointName(),0.0,0.0,0.0,0.0,0.0,RoadFileEdit.GetInstance().GetIntersectCount()==0);
        dialogNodicalAdd.show(this.getFragmentManager(), "AddIntersect");
    }

    /**
     * Normal mode: shows the add, calculate, save and more buttons and hides the remove bar.
     */
    protected void setCommonStatue()
    {
        mBarSurface.setVisibility(View.GONE);
        findViewById(R.id.btAdd).setVisibility(View.VISIBLE);
        findViewById(R.id.btCaculate).setVisibility(View.VISIBLE);
        findViewById(R.id.btSave).setVisibility(View.VISIBLE);
        findViewById(R.id.btMore).setVisibility(View.VISIBLE);
        findViewById(R.id.barRemove).setVisibility(View.GONE);

    }

    /**
     * Only in remove mode (status 1): shows the gray remove bar and hides the normal action
     * buttons.
     */
    protected void setEditRemoveStatue()
    {
        if (mCurrentListViewStatus == 1){
            mBarSurface.setVisibility(View.VISIBLE);
            mBarSurface.setBackgroundColor(getResources().getColor(R.color.ui_gray_background_color));
            findViewById(R.id.barRemove).setVisibility(View.VISIBLE);
            findViewById(R.id.btAdd).setVisibility(View.GONE);
            findViewById(R.id.btCaculate).setVisibility(View.GONE);
            findViewById(R.id.btSave).setVisibility(View.GONE);
            findViewById(R.id.btMore).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the settings dialog (code 1) from the current make type, start mileage and interval
     * plus the local split flag.
     */
    private void OnSetting(){
        /*  弹出对话框输入   */
        int nMakeType = RoadFileEdit.GetInstance().GetMakeType().swigValue();
        double dStartMileage = RoadFileEdit.GetInstance().GetStartMileage();
        double dMileageInterval = RoadFileEdit.GetInstance().GetMileageInterval();
        UserItemPageRoadDesignSettingDialog dialog = UserItemPageRoadDesignSettingDialog.newInstance(getString(R.string.menu_setting), 1, nMakeType, dStartMileage,dMileageInterval,mbDispart);
        dialog.show(this.getFragmentManager(),"ElementSetting");
    }

    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.btCaculate){
            // Refuses to calculate with no intersects.
            if(RoadFileEdit.GetInstance().GetIntersectCount()== 0){
                ShowTipsInfo(getResources().getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
            }else{
                // An explicit calculation clears the pending flag so saving does not compute
                // again; any later edit sets it back.
                mbReCalculate = false;
                ShowLoadingDialog(1, getResources().getString(R.string.CustomCaculateUploadData));
                // DesignCalculate runs off the UI thread; the result is posted as ProgressBarEvent
                // 1 on success or 0 on any other eFileError.
                new Thread() {
                    public void run() {
                        if (eFileError.SCD_SUCCEED != RoadFileEdit.GetInstance().DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_INTERSECT)) {
                            EventBus.getDefault().post(new ProgressBarEvent(0));
                        } else {
                            EventBus.getDefault().post(new ProgressBarEvent(1));
                        }
                    }
                }.start();
            }

        }else if(view.getId()==R.id.btSave) {
            saveTip();
        }else if(view.getId()==R.id.btMore){
            ArrayList<String> listData = new ArrayList<>();
            listData.clear();
            listData.add(getString(R.string.RoadDesignTitleBrokenChain));
            listData.add(getString(R.string.RoadDesignTitleVertical));
            // Code 2000 menu: 0 opens broken chain, 1 opens vertical section.
            CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.buttonMore), listData, -1, 2000);
            selectDialog.show(getFragmentManager(), "SelectDialog");
        }
    }

    /**
     * Confirming saves and closes through saveFile; cancelling does nothing and leaves the
     * activity open.
     */
    private void saveTip(){
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.global_tip));
        builder.setMessage(getResources().getString(R.string.RoadDesignEditSave));
        //设置你的操作事项
        builder.setPositiveButton(getResources().getString(R.string.ProgramItemDialogTipSure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        saveFile();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    /**
     * Delivered on the main thread after the worker posts. 1 opens the result screen in mode 0 and
     * 0 shows a failure tip; both hide the loading dialog, and other values are ignored.
     */
    public void onEventMainThread(ProgressBarEvent obj) {
        if (obj != null) {
            if (obj.getMessage() == 1) {
                Intent newIntent = new Intent(this,SettingItemPageRoadDesignResultActivity.class);
                newIntent.putExtra("RoadDesignMode", 0);
                startActivity(newIntent);
                overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
                HideLoadingDialog();
            } else if (obj.getMessage() == 0) {
                ShowTipsInfo(getString(R.string.CustomCaculateFaile));
                HideLoadingDialog();
            }
        }
    }

    /**
     * Only acts for code 1 from OnSetting. Selection 0 maps to integral mark and 1 to integral
     * space; the mileage values are written straight to RoadFileEdit.
     */
    public void onRoadDesignSettingListener(int uniqueIdentifier, double dStartMileage,double dMileageGap,int nSettingTypeSelect,int nCircularTypeSelect,boolean bSubsection){
        if(uniqueIdentifier == 1){
            eMakeType eType = null;
            if(nSettingTypeSelect == 0)
                eType = eMakeType.SCD_MAKE_TYPE_INTEGRAL_MARK;
            else if(nSettingTypeSelect == 1)
                eType = eMakeType.SCD_MAKE_TYPE_INTEGRAL_SPACE;
            RoadFileEdit.GetInstance().SetMakeType(eType);
            RoadFileEdit.GetInstance().SetStartMileage(dStartMileage);
            RoadFileEdit.GetInstance().SetMileageInterval(dMileageGap);
            mbDispart = bSubsection;
            ShowTipsInfo(getResources().getString(R.string.global_save_success));
        }
    }

    /**
     * Result of the add/edit dialog: 1 appends, 2 overwrites the record at the selected position,
     * 11 inserts at selected position + 1. Every result marks the data changed and redraws the
     * list.
     */
    public void onRoadDesignAddIntersect(int unique, tagIntersectItem temIntersectItem){
        mbReCalculate = true;
        mbDataChange=true;
        if(unique == 1)
            RoadFileEdit.GetInstance().AddIntersectItem(temIntersectItem);
        else if(unique == 2)
            RoadFileEdit.GetInstance().SetIntersectItem(mnSeclectItem,temIntersectItem);
        else if(unique == 11){
            RoadFileEdit.GetInstance().AddIntersectItem(temIntersectItem,mnSeclectItem+1);
        }
        super.refreshUI(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every row uses the same point icon whatever its index.
     */
    protected int getImageInFront(int indext,int drawableId){
        mndrawableId = R.drawable.ic_point_img;

        return mndrawableId;
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int unique, int nSelect, ArrayList<String> dataList) {
        switch (unique)
        {
            // Edit reads the selected record and opens the dialog with code 2 prefilled. The last
            // argument is true when the first record is being edited.
            case 1000:
            {
                if(nSelect ==0){
                    tagIntersectItem temIntersectItem = new tagIntersectItem();
                    if(RoadFileEdit.GetInstance().GetIntersectItem(mnSeclectItem,temIntersectItem)){
                        mbReCalculate = true;
                        String strName = temIntersectItem.getName();
                        double dNoth = temIntersectItem.getNorth();
                        double dEath = temIntersectItem.getEast();
                        double dA1 =temIntersectItem.getA1();
                        double dRadius = temIntersectItem.getRadius();
                        double dA2 = temIntersectItem.getA2();
                        UserItemPageRoadDesignAddIntersectDialog dialogNodicalAdd = UserItemPageRoadDesignAddIntersectDialog.newInstance(getString(R.string.EditIntersectTitle),2,strName,dNoth,dEath,dA1,dRadius,dA2,mnSeclectItem==0);
                        dialogNodicalAdd.show(this.getFragmentManager(), "AddIntersect");
                    }
                } else if(nSelect == 1){
                    // 11: insert after the selected item
                    UserItemPageRoadDesignAddIntersectDialog dialogNodicalAdd = UserItemPageRoadDesignAddIntersectDialog.newInstance(getString(R.string.RoadDesignAddIntersectTitle),11,getPrePointName(),0.0,0.0,0.0,0.0,0.0,RoadFileEdit.GetInstance().GetIntersectCount()==0);
                    dialogNodicalAdd.show(this.getFragmentManager(), "AddIntersect");
                }
            }
            break;
            case 2000:
            {
                // Both target screens receive the same bundle under "entral" with the file name.
                // Opening either one counts as a change, so leaving later will prompt to save.
                Bundle entral = new Bundle();
                entral.putInt("RoadListEntral", 1);
                entral.putString("FileName", mstrRoadDesignFileName);
                if(nSelect == 0){
                    mbDataChange=true;
                    Intent newIntent = new Intent(this,UserItemPageRoadDesignBrokenChainActivity.class);
                    newIntent.putExtra("entral", entral);
                    startActivity(newIntent);
                    overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
                }else if(nSelect == 1){
                    mbDataChange=true;
                    Intent newIntent = new Intent(this, UserItemPageRoadDesignVtcSectionActivity.class);
                    newIntent.putExtra("entral", entral);
                    startActivity(newIntent);
                    overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
                }
            }
            break;
            default:
                return;
        }
    }
}

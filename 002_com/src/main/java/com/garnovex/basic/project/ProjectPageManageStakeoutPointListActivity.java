/*
 * Shows and edits the stakeout points held by the PointStakeManage singleton as a paged list, and
 * loads them from the stakeout point file path of SurveyStakeManage when the screen is created.
 * Points are added through a four-choice menu, through results from other activities keyed by
 * request code, or by importing .spd or .skp files. Edits and removal go through a per-row dialog.
 * mnSeclectItem carries the chosen record from that dialog to the later action or result. saveFile
 * clears every staked flag and writes the list back to the same path, and it runs when state is
 * saved, when leaving through home, and before stakeout starts. Exporting writes all points to a
 * new .skp file and registers it with SurveyStakeManage.
 */
package com.garnovex.basic.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garnovex.basic.user.UserItemPageStakeoutManagerActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.eDataType;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomEditTextInputAddDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.StakeoutFileNode;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.util.DataInport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for both the single-select dialogs, told apart by their uniqueIdentifier,
 * and the file-name input dialog used for export.
 */
public class ProjectPageManageStakeoutPointListActivity extends CommonManagerPageListActivity implements
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener, CustomEditTextInputAddDialog.onEditTextInputAddListener{

    /**
     * Record index of the point the row actions work on. It is -1 until a row is clicked, and
     * onActivityResult also overwrites it from the "RecordID" extra.
     */
    private int mnSeclectItem = -1;
    /**
     * Shared instance fetched in onCreate. onAdd uses it to show the add menu, case 100 reads the
     * current ENH coordinate from it, and it also starts the survey point manager.
     */
    private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
    /**
     * Holds the name most recently produced by getPrePointName.
     */
    private String mStrNextName = "";
    /**
     * Row action labels. Their order of edit, stakeout and remove must match the select values 0,
     * 1 and 2 in listItemClick.
     */
    private ArrayList<String> mItemArrayList = new ArrayList<String>();
    /**
     * Coordinate kind of the last returned result. A value of 0 means Temp0..Temp2 are north, east
     * and height; any other value means they are geodetic and pass through BLHtoxyh.
     */
    public int nRadioSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-data tip is assigned before super.onCreate, so it is already set when the base
        // class's creation code runs.
        mstrNoDataTip = getResources().getString(R.string.PointFileOperationDenyForNoData);
        super.onCreate(savedInstanceState);
        getActionBar().setTitle(getString(R.string.project_stakeout_point_text));

        mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
        mExternalCoordinateManage.setSelectMorePoint(true);

        // Loads the points into the singleton before refreshUI, so getItemsCount already sees
        // them. saveFile writes back to this same path, so edits round-trip to that file.
        PointStakeManage.GetInstance().OpenPointFile(SurveyStakeManage.GetInstance().getPointFilePath());

        super.refreshUI(true);

        mItemArrayList.clear();
        mItemArrayList.add(getString(R.string.menu_edit));
        mItemArrayList.add(getString(R.string.RoadDesignStakeoutItemPoint));
        mItemArrayList.add(getString(R.string.menu_remove));

        // Sound stays off while the list is shown. The stakeout action in listItemClick turns it
        // back on just before leaving for the map screen.
        SurveyStakeManage.GetInstance().setPlaySound(false);
    }

    /**
     * Reads the last record (index count-1) and asks CommonFunction.GetNextName for the name one
     * step after it. The result is stored in mStrNextName and also returned.
     */
    private String getPrePointName()
    {
        tagCurveNode tempCurveNode = new tagCurveNode();
        PointStakeManage.GetInstance().GetStakeNodeItem(PointStakeManage.GetInstance().GetStakeNodeCount()-1,tempCurveNode);
        mStrNextName = CommonFunction.GetNextName(tempCurveNode.getName(), 1);
        // When no next name can be derived, "Pt1" is used instead.
        if (mStrNextName.isEmpty())
        {
            mStrNextName = "Pt1";
        }

        return mStrNextName;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFile();
    }

    /**
     * Clears the already-staked flag of every record before saving, so the written file holds all
     * points unmarked.
     */
    private void saveFile()
    {
        for (int i = 0; i < PointStakeManage.GetInstance().GetStakeNodeCount(); i++)
        {
            PointStakeManage.GetInstance().SetAlreadyStakeMask(i, false);
        }
        PointStakeManage.GetInstance().SavePointFile(SurveyStakeManage.GetInstance().getPointFilePath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public int getItemsCount() {
        // Returns 0 when the singleton is absent, so the base list sees an empty data set.
        return PointStakeManage.GetInstance() == null ? 0: PointStakeManage.GetInstance().GetStakeNodeCount();
    }

    /**
     * Gives seven headers in the same positions as the seven strings from getIndexDataArray: the
     * name, then three plane values, then latitude, longitude and geodetic height.
     */
    public ArrayList<String> readListHeadItemsFromWhere(){
        ArrayList<String> headList = new ArrayList<String>();
        headList.add(getString(R.string.TitleSettingStakeoutPointName));
        headList.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
        headList.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
        headList.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
        headList.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
        headList.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
        headList.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
        return headList;
    }

    /**
     * Records the record index at which each page starts. Every record counts as valid here, so
     * the offsets are running sums of the page sizes. For example, page sizes of 10, 10 and 3 give
     * offsets 0, 10 and 20.
     */
    @Override
    public void ResetEveryPageOffestArray()
    {
        int nRecordIndex = 0;
        int nValidItemNums = 0;

        mEveryPageOffestArray.clear();

        for(int i = 0; i < mPagesCount; ++i)
        {

            // Stops at the page's size from GetCountSpecialPage or at mRecordCount, whichever
            // comes first.
            for (int j = 0; j<GetCountSpecialPage(i) && nRecordIndex < mRecordCount; ++j) {
                boolean isValidData = true;

                if (isValidData && j == 0) {
                    mEveryPageOffestArray.add(nRecordIndex);
                }

                ++nRecordIndex;

                if (isValidData)
                {
                    ++nValidItemNums;
                }
            }
        }

        // When the counted total differs from mRecordCount, both counts are recomputed. The page
        // count is a ceiling division: 23 records at 10 per page give 2 + 1 = 3 pages.
        if (nValidItemNums != mRecordCount)
        {
            mRecordCount = nValidItemNums;
            mPagesCount = mRecordCount / mMaxShowLinesPage + ((mRecordCount % mMaxShowLinesPage == 0) ? 0 : 1);
        }
    }

    /**
     * Fills mPageItemsIndex with consecutive record indices from the page's offset. With offset 20
     * and 3 items it holds 20, 21 and 22. A pageIndex past the offset array leaves the previous
     * mapping unchanged.
     */
    @Override
    public void ResetPageItemsIndex(int pageIndex)
    {
        if (pageIndex < mEveryPageOffestArray.size())
        {
            // mPageItemsIndex maps a row position on the current page to a record index, and both
            // onListItemClick and deleteItem rely on that mapping.
            int pageItemsCount = GetCountSpecialPage(pageIndex);
            int nRecordIndex = mEveryPageOffestArray.get(pageIndex);

            mPageItemsIndex.clear();
            for(int i = 0; i < pageItemsCount; nRecordIndex ++, ++i)
            {

                mPageItemsIndex.add(nRecordIndex);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Only home reacts, by saving and closing. Every menu item is reported as handled because
        // true is always returned.
        if (android.R.id.home == itemId) {
            onComplete();
        }
        return true;
    }

    private void onComplete()
    {
        saveFile();
        finish();
    }


    /**
     * When the list is in a non-zero status, back first returns it to status 0 and hides the tips,
     * without closing. Only in status 0 is RESULT_OK set with an empty intent and the activity
     * closed.
     */
    public void finish(){
        if(mCurrentListViewStatus != 0)
        {
            SetActionBarStatus(0);
            ShowUITips(false);
        }else{
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            super.finish();
            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
        }
    }

    @Override
    protected void onAdd(){
        // Passes 100, the identifier that onNewCustomDialogSingleSelectedListener handles as the
        // add-point menu with choices 0 to 3.
        mExternalCoordinateManage.onCustomDialogSelected3(-1, 100);
    }


    /**
     * Indices at or above the count throw. Negative indices are passed on unchecked. North and
     * east use stringFormat_4 and height uses stringFormat, so the displayed precision can differ
     * from the stored doubles.
     */
    @Override
    public ArrayList<String> getIndexDataArray(int recordIndex){
       if(recordIndex >= PointStakeManage.GetInstance().GetStakeNodeCount()){
           throw new IndexOutOfBoundsException();
       }
        // One-element arrays serve as out parameters that xyhtoBLH_2 fills with latitude,
        // longitude and height.
        double[] dN = new double[1];
        double[] dE = new double[1];
        double[] dH = new double[1];
        tagCurveNode tempCurveNode = new tagCurveNode();
        PointStakeManage.GetInstance().GetStakeNodeItem(recordIndex, tempCurveNode);
        ArrayList<String> itemsData = new ArrayList<>();
        itemsData.add(tempCurveNode.getName());
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, tempCurveNode.getNorth()));
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, tempCurveNode.getEast()));
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, tempCurveNode.getHeight()));
        CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
        coorTransform.xyhtoBLH_2(tempCurveNode.getNorth(), tempCurveNode.getEast(), tempCurveNode.getHeight(), dN, dE,
                dH);

        // Latitude and longitude are shown as degree strings, with 8 passed as the precision
        // argument.
        itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(dN[0], 8, false));
        itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(dE[0], 8, false));
        // The geodetic height is cast to float before formatting.
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, (float)dH[0]));
        return itemsData;
    }

    /**
     * Lists the .spd files in the input data directory and offers them in a dialog with identifier
     * 0, which case 0 imports through DataInport. When there are none, or the listing is null, a
     * toast names the directory instead.
     */
    private void OnImport()
    {
        File[] temFiles = null;
        temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(), "spd");
        if( temFiles != null && temFiles.length > 0)
        {
            ArrayList<String> selectString = new ArrayList<String>();
            for (int i = 0; i < temFiles.length; ++i)
            {
                selectString.add(temFiles[i].getName());
            }
            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 0);
            singleDialog.show(getFragmentManager(), "singleDialog");
        }else{
            String strFormatString = getString(R.string.StakePointFileImportNoData);
            String showTxtString = String.format(strFormatString,ProjectManage.GetInstance().GetInputDataDirectory());
            Toast.makeText(this,showTxtString,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {

        // Nothing happens without returned data, and the base onActivityResult is also skipped in
        // that case.
        if(dataReceive != null) {
            Bundle bundleReceive = dataReceive.getExtras();

            // Every result is first turned into tempCurveNode. Request code 222 appends it and 333
            // replaces an existing record with it, while 111 ignores it and reads the separate
            // list extras instead.
            nRadioSelect = bundleReceive.getInt("RadioSelect");
            tagCurveNode tempCurveNode = new tagCurveNode();
            tempCurveNode.setName(dataReceive.getExtras().getString("PointName"));
            double temp0 = dataReceive.getExtras().getDouble("Temp0");
            double temp1 = dataReceive.getExtras().getDouble("Temp1");
            double temp2 = dataReceive.getExtras().getDouble("Temp2");

            // For an edit, this is the index listItemClick sent out, so case 333 replaces the
            // record the user picked. Bundle.getInt gives 0 when the key is missing.
            mnSeclectItem = dataReceive.getExtras().getInt("RecordID");
            if (nRadioSelect == 0) {
                tempCurveNode.setNorth(temp0);
                tempCurveNode.setEast(temp1);
                tempCurveNode.setHeight(temp2);
            } else {
                double[] dN = new double[1];
                double[] dE = new double[1];
                double[] dH = new double[1];
                CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
                coorTransform.BLHtoxyh(temp0, temp1, temp2, dN, dE, dH);
                tempCurveNode.setNorth(dN[0]);
                tempCurveNode.setEast(dE[0]);
                tempCurveNode.setHeight(dH[0]);
            }

            switch (requestCode) {
                case 111:
                    String strName = bundleReceive.getString("ItemName");
                    String strNoth = bundleReceive.getString("ItemNorth");
                    String strEath = bundleReceive.getString("ItemEast");
                    String strHigh = bundleReceive.getString("ItemHigh");
                    // The four split arrays are read by the same index. The loop is bounded by the
                    // north array, so the name, east and height arrays need at least as many
                    // entries.
                    String[] Name = getStringSpilt(strName);
                    String[] Noth = getStringSpilt(strNoth);
                    String[] Eath = getStringSpilt(strEath);
                    String[] High = getStringSpilt(strHigh);

                    for (int i = 0; i < Noth.length; i++) {
                        tagCurveNode curveNode = new tagCurveNode();
                        curveNode.setName(Name[i]);
                        // Double.valueOf throws NumberFormatException on text that is not a
                        // number.
                        curveNode.setNorth(Double.valueOf(Noth[i]));
                        curveNode.setEast(Double.valueOf(Eath[i]));
                        curveNode.setHeight(Double.valueOf(High[i]));
                        PointStakeManage.GetInstance().AddStakeNodeItem(curveNode);
                    }
                    // Added points go to the end of the list, and no duplicate names are checked.
                    super.refreshUI(false);
                    break;
                case 222:
                    PointStakeManage.GetInstance().AddStakeNodeItem(tempCurveNode);
                    super.refreshUI(false);
                    break;
                case 333:
                    PointStakeManage.GetInstance().SetStakeNodeItem(mnSeclectItem, tempCurveNode);
                    super.refreshUI(true);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, dataReceive);
        }
    }

    protected void setEditRemoveStatue() {
        // Hides the export bar while the edit or remove status is active.
        findViewById(R.id.barExport).setVisibility(View.GONE);
    }


    public void deleteItem(int nIndex){
           // Converts the row position on the current page into the record index before deleting.
           int recordIndex = mPageItemsIndex.get(nIndex);
           PointStakeManage.GetInstance().DeleteStakeNodeItem(recordIndex);
    }

    public void onListItemClick(View view, int position) {

        // The clicked row's record index is kept so the later edit, stakeout or remove action
        // works on the same record.
        mnSeclectItem = mPageItemsIndex.get(position);
        tagCurveNode tempCurveNode = new tagCurveNode();
        PointStakeManage.GetInstance().GetStakeNodeItem(mnSeclectItem, tempCurveNode);

        // The dialog title joins the field label and the point name with a hyphen.
        String strPointName = getString(R.string.SurveyPointFieldName) + "-" + tempCurveNode.getName();
        // No choice is preselected (-1). Picking an action calls listItemClick with its position
        // and closes the dialog.
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
                .setTitle(strPointName)
                .setSingleChoiceItems(mItemArrayList.toArray(new CharSequence[mItemArrayList.size()]), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int select) {
                        listItemClick(select);
                        dialog.dismiss();
                    }
                });

        // Cancel only closes the dialog, and mnSeclectItem keeps the clicked record.
        builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
    }

    @Override
    protected  void onImport()
    {
        // Collects the point-type stakeout files except "default.skp". The entry matching the
        // current stakeout file is preselected, or -1 when none matches, and the dialog uses
        // identifier 10.
        ArrayList<String> selectString = new ArrayList<String>();
        for(int i = 0; i < SurveyStakeManage.GetInstance().getStakeFileSize(); ++i)
        {
            StakeoutFileNode node = SurveyStakeManage.GetInstance().getStakeFile(i);
            if(node.nStakeoutType == eDataType.SCD_STAKEOUT_DATA_TYPE_POINT) {
                if (node.strFileName.compareTo("default.skp") != 0) {
                    selectString.add(node.strFileName);
                }
            }
        }
        if(selectString.size() != 0) {
            String strStakeFile = SurveyStakeManage.GetInstance().GetStakeoutFile();
            int nSelect = -1;
            for (int i = 0; i < selectString.size(); ++i) {
                if (strStakeFile.compareTo(selectString.get(i)) == 0) {
                    nSelect = i;
                    break;
                }
            }

            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.titlePorgramPointTemplateSelect), selectString, nSelect, 10);
            singleDialog.show(getFragmentManager(), "singleDialog");
        }
        else
        {
            // With no candidate files, the user is offered a jump to the stakeout file manager.
            setStakeoutTip();
        }
    }

    /**
     * Confirming opens the stakeout manager activity. Cancel passes a null listener, so it only
     * closes the dialog.
     */
    private void setStakeoutTip() {
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.SettingItemCoordinateSystemDialogTip));
        builder.setMessage(getString(R.string.ToolsTileCommonStakeoutNoDataTip));
        builder.setPositiveButton(getString(R.string.SettingItemCoordinateSystemDialogTipSure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                Intent newIntent = new Intent(ProjectPageManageStakeoutPointListActivity.this, UserItemPageStakeoutManagerActivity.class);
                startActivity(newIntent);
                overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
            }
        });
        builder.setNegativeButton(getString(R.string.SettingItemCoordinateSystemDialogTipCancel), null);
        builder.show();
    }

    /**
     * Dispatches on the dialog identifier: 0 imports a chosen .spd file, 10 merges a chosen .skp
     * file, and 100 runs the add-point choice.
     */
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String>data){
        switch(uniqueIdentifier){
            case 0:{
                if(DataInport.getStakeoutPointInportFile(data.get(selectIndex))){
                    super.refreshUI(false);
                }
                super.refreshUI(false);
            }	break;
            case 10:
            {
                String strFileName = data.get(selectIndex);
                // The chosen name is resolved against the stakeout data directory, not the input
                // data directory used for .spd files.
                String strTemFileFath = ProjectManage.GetInstance().GetStakeoutDataDirectory() + "/" + strFileName;
                // indexOf must be above 0, so the name needs at least one character before ".skp".
                // Other names load nothing, but the list is still refreshed.
                if( strFileName.indexOf(".skp") > 0)
                {
                    // A separate CStakePointManage reads the file, so the current list is extended
                    // rather than replaced. Every node is appended, with no duplicate check.
                    CStakePointManage cStakePointManage = new CStakePointManage();
                    cStakePointManage.OpenPointFile(strTemFileFath);
                    for(int i = 0; i < cStakePointManage.GetStakeNodeCount(); ++i)
                    {
                        tagCurveNode tempCurveNode = new tagCurveNode();
                        cStakePointManage.GetStakeNodeItem(i, tempCurveNode);
                        PointStakeManage.GetInstance().AddStakeNodeItem(tempCurveNode);
                    }
                }
                super.refreshUI(true);
            }
            break;

            case 100:{
                // Choice 0 opens the point library editor in add mode with request 222, whose
                // result is appended in onActivityResult.
                if (selectIndex == 0)
                {
                    Intent intent = new Intent(this, ProjectPageManagePointLibaryManageActivity.class);
                    intent.putExtra("isAdd",true);
                    intent.putExtra("CurrentOperator",1);
                    startActivityForResult(intent, 222);
                    overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
                }else if (selectIndex == 1){
                    // Choice 1 adds the current coordinate only when exactly three values are
                    // returned. The new point is named from the last existing point.
                    double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
                    if (srcExtentGet.length == 3)
                    {
                        tagCurveNode tempCurveNode = new tagCurveNode();
                        tempCurveNode.setName(getPrePointName());
                        tempCurveNode.setNorth(srcExtentGet[0]);
                        tempCurveNode.setEast(srcExtentGet[1]);
                        tempCurveNode.setHeight(srcExtentGet[2]);
                        PointStakeManage.GetInstance().AddStakeNodeItem(tempCurveNode);
                        super.refreshUI(false);
                    }
                }
                else if (selectIndex == 2)
                {
                    // Choice 2 uses request 111, whose result carries the separate name and
                    // coordinate lists handled in onActivityResult.
                    mExternalCoordinateManage.onIntentSurveyPointManager(111);
                }
                else if (selectIndex == 3)
                {
                    OnImport();
                }
            }
            break;
        }
    }

    private void listItemClick(int select){
        if(select == 0){

           // The editor receives values parsed back from the displayed strings, so it gets the
           // shown precision rather than the stored doubles.
           ArrayList<String> itemArrayList = getIndexDataArray(mnSeclectItem);
           Intent intent = new Intent(this, ProjectPageManagePointLibaryManageActivity.class);
           intent.putExtra("CurrentOperator",1);

           Bundle dataEditPoint = new Bundle();
            dataEditPoint.putString("pointName", itemArrayList.get(0));
            dataEditPoint.putBoolean("pointInput", true);
            dataEditPoint.putDouble("pointDTemp0", Double.valueOf(itemArrayList.get(1)));
            dataEditPoint.putDouble("pointDTemp1", Double.valueOf(itemArrayList.get(2)));
            dataEditPoint.putDouble("pointDTemp2", Double.valueOf(itemArrayList.get(3)));
            // The degree strings are converted back to decimal degrees for the editor.
            dataEditPoint.putDouble("pointDTemp3", CommonFunction.getDecimalDegreeFromStrDegree(itemArrayList.get(4)));
            dataEditPoint.putDouble("pointDTemp4", CommonFunction.getDecimalDegreeFromStrDegree(itemArrayList.get(5)));
            dataEditPoint.putDouble("pointDTemp5", Double.valueOf(itemArrayList.get(6)));
            // RecordID comes back in the result, so case 333 overwrites this same record.
            dataEditPoint.putInt("RecordID", mnSeclectItem);
            intent.putExtra("editpoint",dataEditPoint);
            startActivityForResult(intent, 333);
            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);

        }else if(select == 1){
            // Saves first, so the file at the stakeout path holds the current points and all
            // staked flags are cleared.
            saveFile();
            Intent intent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_point_stakeout);
            dataBundle.putBoolean("StakePointFlag",true);
            dataBundle.putInt(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_point_stakeout);
            dataBundle.putInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 1);
            // Passes the selected record index, so the map screen stakes out that point.
            dataBundle.putInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index, mnSeclectItem);
            intent.putExtras(dataBundle);

            startActivity(intent);
            SurveyStakeManage.GetInstance().setPlaySound(true);
            // super.finish skips this class's finish override, so no status reset is done and no
            // result is set.
            super.finish();
            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);

        }else if(select == 2){
            // Removal needs a confirmation. The positive button deletes the record stored in
            // mnSeclectItem and refreshes the list.
            CustomAlertNewDialog.Builder builder =  new CustomAlertNewDialog.Builder(this).setTitle(R.string.global_tip)
                    .setMessage(R.string.SurfaceManagerRemoveTipContent)
                    .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes by mnSeclectItem, the record index stored in onListItemClick.
                            PointStakeManage.GetInstance().DeleteStakeNodeItem(mnSeclectItem);
                            refreshUI(true);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.global_cancel , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    protected int getImageInFront(int indext, int drawableId) {
        // Each row gets the same drawable whatever the arguments, and that id is also kept in
        // mndrawableId.
        mndrawableId =  R.drawable.ic_stakeout_off_img;
        return mndrawableId;
    }

    public void onExportAll() {
        // The entered name comes back through onEditTextInputReceiveData with identifier 1.
        CustomEditTextInputAddDialog dialog = CustomEditTextInputAddDialog.newInstance(getString(R.string.TitleInputFileName), 1, "");
        dialog.show(getFragmentManager(), "InputAddDialog");
    }

    /**
     * Returns -1 for an empty name and 0 otherwise. The target path is built by ProcessFileName
     * from the stakeout data directory, the name and ".skp".
     */
    private int ExportFile(String strFileName)
    {
        String strFilePath = ProjectManage.GetInstance().GetStakeoutDataDirectory();
        String fileType = ".skp";
        String strFilePathString = ProcessFileName(strFilePath, strFileName, fileType);
        int nType = 0;
        int i;
        List<Integer> mEntityidList = null;//获取到的实体id
        //检查文件名是否可以用
        if (strFileName == "" || strFileName.length() == 0)
        {
            return -1;
        }

        //开始导出
        CStakePointManage temStakePointFile = new CStakePointManage();
        // nType is always 0, so the id list is simply 0 to count-1 and matches the loop index one
        // to one.
        if (nType == 0)
        {
            //全部导出
            mEntityidList = new ArrayList<>();
            for (i = 0; i < getItemsCount(); i++)
            {
                mEntityidList.add(i);
            }
        }

        //根据实体id读取点，并导出
        String strName = "";
        int nCount = 0;
        // Each record is read from the singleton in index order and added to the new file's
        // manager.
        for (i = 0; i < getItemsCount(); i++)
        {
            int id = mEntityidList.get(i);
            tagCurveNode tempCurveNode = new tagCurveNode();
            tagCurveNode temListData = new tagCurveNode();
            PointStakeManage.GetInstance().GetStakeNodeItem(id, temListData);

            tempCurveNode.setName(strName + (++nCount));
            tempCurveNode.setNorth(temListData.getNorth());
            tempCurveNode.setEast(temListData.getEast());
            tempCurveNode.setHeight(temListData.getHeight());
            temStakePointFile.AddStakeNodeItem(temListData);
        }
        // The file is saved first, then its path is registered with SurveyStakeManage.
        temStakePointFile.SavePointFile(strFilePathString);
        SurveyStakeManage.GetInstance().addStakeFile(strFilePathString);
        return 0;
    }

    public void onEditTextInputReceiveData(int uniqueIdentifier, String strName) {
        // A negative return value means the export was refused. Otherwise the toast shows a path
        // rebuilt here from the directory, the name and ".skp", not the one ExportFile used.
        if(ExportFile(strName) < 0)
        {
            Toast.makeText(this, getString(R.string.setting_item_trajectory_manager_export_fail), Toast.LENGTH_SHORT).show();
        }else
        {
            String strFilePath = ProjectManage.GetInstance().GetStakeoutDataDirectory();
            String strFilePathString = strFilePath + "/" + strName + ".skp";
            Toast.makeText(this, strFilePathString, Toast.LENGTH_SHORT).show();
        }
    }
}

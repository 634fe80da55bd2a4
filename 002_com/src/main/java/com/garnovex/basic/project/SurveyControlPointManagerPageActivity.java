/*
 * Lists the control points of the project's point file in a paged table and lets the user add,
 * edit, view, delete, import and export them. getItemsCount scans record layer 0 of the shared SVG
 * file held by SurveyPointManage and stores in mIdArrayList the file record index of each record
 * whose first coordinate has save type 4. The other methods turn a list position into a file
 * record through mIdArrayList before touching the file, so that list must be rebuilt before rows
 * are read. Adding and editing both go through ProjectPageManagePointLibaryManageActivity, with
 * request codes 1111 and 1112, and onActivityResult writes the returned values back into the file.
 * Import is a chain of two dialogs that keeps the chosen file name in a field between the steps.
 */
package com.garnovex.basic.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.util.DataInport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SurveyControlPointManagerPageActivity extends CommonManagerPageListActivity
        implements
        com.garnovex.basic.project.SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener,
        com.garnovex.customwidget.CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
    /**
     * Operation labels for the item dialog; their order (edit, check, remove) must match the cases
     * 0, 1 and 2 in listItemClick.
     */
    ArrayList<String> mCurrentOperation = new ArrayList<String>();
    ArrayList<String> mArrayList = new ArrayList<String>();
    /**
     * Maps a list position to a record index in layer 0 of the SVG file; getItemsCount rebuilds
     * it, and deletes shrink it in place.
     */
    private ArrayList<Integer> mIdArrayList = new ArrayList<Integer>();
    /**
     * List position (an index into mIdArrayList) of the last clicked row, or -1 before any click;
     * listItemClick and its delete confirmation read it.
     */
    private int mSelectItem = -1;
    private PointManagerAdd pManagerAdd = null;
    /**
     * File name picked in the first import dialog, kept so the second (format) dialog can import
     * the same file.
     */
    private String mstrInportPathName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is set up first; the no-data tip and list sizing below rely on it.
        super.onCreate(savedInstanceState);
        mstrNoDataTip = getResources().getString(R.string.PointOperationDenyForNoData);
        getActionBar().setTitle(getString(R.string.SurfaceManagerSelectControlPointLibary));
        super.OnListSizeChangeForUI();
        pManagerAdd = new PointManagerAdd();
        // initView registers this activity as the export bar's click listener, which onClick
        // handles.
        initView();
    }

    private void initView() {
        mArrayList.clear();
        mArrayList.add(getString(R.string.SurfaceManagerSelectAll));
        mArrayList.add(getString(R.string.SurfaceManagerSelectMeasurePoint));
        mArrayList.add(getString(R.string.SurfaceManagerSelectInputAll));

        mCurrentOperation.clear();
        mCurrentOperation.add(getString(R.string.menu_edit));
        mCurrentOperation.add(getString(R.string.menu_check));
        mCurrentOperation.add(getString(R.string.menu_remove));

        // The export bar routes to onClick, which exports only the checked rows.
        findViewById(R.id.barExport).setOnClickListener(this);
    }

    @Override
    public int getItemsCount() {
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null) {
            mIdArrayList.clear();

            for (int i = 0; i < svg_file.GetCountOfRecord(0); i++) {
                // Sets record i as the current feature before its coordinates are read.
                svg_file.GetFeature(0, i);
                SVGCoordinate coorData = new SVGCoordinate();
                // A negative id means the record has no coordinate, and coorData then keeps its
                // default values.
                int nret = svg_file.FirstCoordinateId(0, i);
                if (nret >= 0) {
                    svg_file.GetCoordinate(nret, coorData);
                }

                // Only records whose first coordinate has save type 4 are listed. For example, if
                // records 0 and 2 qualify out of 0 to 3, mIdArrayList becomes [0, 2] and the count
                // is 2.
                if (coorData.getTypeOfSave() == 4) {//控制点 4
                    mIdArrayList.add(i);
                }

            }
        }
        return mIdArrayList.size();
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headItems = new ArrayList<String>();
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null && svg_file.GetCountOfEntity() > 0) {
            CGisDicEntity itemEntity = SurveyPointManage.GetInstance().GetDicEntity();
            if (itemEntity != null) {
                long itemFieldCount = itemEntity.GetAttributeCount();
                for (int i = 0; i < itemFieldCount; i++) {
                    headItems.add(itemEntity.GetEntityAttribute(i).getM_strName());
                }
            }
            // These eight fixed headers line up with the first eight coordinate values that
            // getIndexDataArray appends after the attribute fields.
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
            headItems.add(getString(R.string.ToolsPanelLimitStatus));
            headItems.add(getString(R.string.PointToolManagerSrc));
        }

        return headItems;
    }

    @Override
    public void ResetEveryPageOffestArray() {
        mEveryPageOffestArray.clear();

        int nRecordIndex = 0;
        for (int i = 0; i < mPagesCount; i++) {
            int pageItemsCount = GetCountSpecialPage(i);
            int j = 0;
            // Walks nRecordIndex through the page, capped at mRecordCount, so the next page's
            // offset follows straight on from this one.
            while (j < pageItemsCount && nRecordIndex < mRecordCount) {
                if (j == 0) {
                    mEveryPageOffestArray.add(nRecordIndex);
                }
                nRecordIndex++;
                j++;
            }
        }
    }

    @Override
    public void ResetPageItemsIndex(int pageIndex) {
        if (pageIndex < mEveryPageOffestArray.size()) {
            int pageItemsCount = GetCountSpecialPage(pageIndex);
            int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
            mPageItemsIndex.clear();

            int i = 0;
            while (i < pageItemsCount && nRecordIndex < mRecordCount) {
                mPageItemsIndex.add(nRecordIndex++);
                i++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Collects the list positions of rows that are both checked and visible. onExportSome maps
        // them to file records.
        if (v.getId() == R.id.barExport) {
            ArrayList<Integer> itemsIndex = new ArrayList<Integer>();
            for (ItemStatus itemStatus : GetItemsExtendData()) {
                if (itemStatus.mIsCheckBoxSelected && itemStatus.mIsCheckBoxVisible) {
                    itemsIndex.add(itemStatus.mTheItemRecordIndex);
                }
            }
            onExportSome(itemsIndex);
        } else {
            return;
        }
    }

    @Override
    protected void setEditRemoveStatue() {
        // Shows the export bar whenever the base class switches into edit/remove mode.
        findViewById(R.id.barExport).setVisibility(View.VISIBLE);
    }

    private int getSurveyPointSize() {
        // Total records in layer 0, counting all save types; it is used as an upper bound on
        // record indexes, and is 0 when there is no file.
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null) {
            return svg_file.GetCountOfRecord(0);
        }
        return 0;
    }

    @Override
    public ArrayList<String> getIndexDataArray(int recordIndex) {
        int itemsCount = mListHeadItemsName.size();
        ArrayList<String> itemsData = new ArrayList<String>();

        CSVG_File svg_file = null;
        int getIndexID = mIdArrayList.get(recordIndex);
        // A stale record index at or beyond the file's record count yields an empty row instead of
        // reading the file.
        if (getIndexID < getSurveyPointSize()) {
            svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        }

        if (svg_file != null) {
            // Makes this record current so GetValueAsString below reads its fields.
            svg_file.GetFeature(0, getIndexID);

            SVGCoordinate coorData = new SVGCoordinate();
            int nret = svg_file.FirstCoordinateId(0, getIndexID);
            if (nret >= 0) {
                svg_file.GetCoordinate(nret, coorData);
            }

            int i = 0;
            while (i < itemsCount) {
                // Attribute fields are read while i is below the layer's field count. Once it
                // reaches the field count, the whole coordinate block is appended in one go and
                // the loop ends.
                if (i < svg_file.GetFieldCount(0)) {
                    itemsData.add(svg_file.GetValueAsString((short) i));
                    i++;
                } else {
                    itemsData
                            .add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getNorth()));
                    itemsData
                            .add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getEast()));
                    itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHigh()));
                    // Latitude and longitude are written as degree strings; listItemClick turns
                    // them back into decimal degrees.
                    itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLatitude(), 8, false));
                    itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLongitude(), 8, false));
                    itemsData
                            .add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getAltitude()));
                    itemsData
                            .add(SouthLocation.GetInstance().getStatus(coorData.getSolutionType()));
                    // Mode 2 marks a typed-in point and is labelled as input; every other mode is
                    // labelled as measured.
                    itemsData.add((coorData.getModeOfCoor() == 2) ? getString(R.string.SurfaceManagerSelectInputAll) : getString(R.string.SurfaceManagerSelectMeasurePoint));
                    // These two trailing values are read back in listItemClick as itemsData.size()
                    // - 2 and size() - 1.
                    itemsData.add(String.valueOf(coorData.getModeOfCoor()));
                    itemsData.add(String.valueOf(coorData.getTypeOfCoor()));
                    break;
                }
            }
        }

        return itemsData;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home closes the page. Every item returns true, so any other menu item is consumed and
        // does nothing.
        if (android.R.id.home == itemId) {
            finish();
        }
        return true;
    }

    @Override
    protected void onAdd() {
        // Opens the point editor in add mode. The result comes back to onActivityResult under
        // request code 1111.
        Intent intent = new Intent(this, ProjectPageManagePointLibaryManageActivity.class);
        intent.putExtra("isAdd", true);
        startActivityForResult(intent, 1111);
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public void deleteItem(int nIndex) {
        // nIndex is a position on the current page. It is mapped first to a list position and then
        // to a file record.
        int recordIndex = mPageItemsIndex.get(nIndex);
        int getIndexID = mIdArrayList.get(recordIndex);
        if (getIndexID < getSurveyPointSize()) {
            // Removes the record from the file and then the matching entry from mIdArrayList (by
            // position, because recordIndex is an int), so that both stay in step.
            SurveyPointManage.GetInstance().RemoveRecordData(getIndexID);
            mIdArrayList.remove(recordIndex);
        }
    }

    @Override
    public void onListItemClick(View view, int position) {
        // Stores the list position for use by listItemClick after the user picks an operation.
        mSelectItem = mPageItemsIndex.get(position);
        ArrayList<String> itemsData = getIndexDataArray(mSelectItem);
        // The first row value (the first attribute field) is used as the point name in the dialog
        // title.
        String strPointName = getString(R.string.SurveyPointFieldName) + "-" + itemsData.get(0);
        CustomAlertNewDialog.Builder builder =
                new CustomAlertNewDialog.Builder(this).setTitle(strPointName).setSingleChoiceItems(
                        mCurrentOperation.toArray(new CharSequence[mCurrentOperation.size()]), -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int select) {
                                // The chosen index (0 edit, 1 check, 2 remove) follows the order
                                // of mCurrentOperation.
                                listItemClick(select);
                                dialog.dismiss();
                            }
                        });

        builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {}
                });
        builder.show();
    }

    @Override
    public void onExportAll() {
        if (mIdArrayList.size() != 0) {
            ArrayList<Integer> exportIntegers = new ArrayList<Integer>();
            exportIntegers.clear();
            for (int i = 0; i < mIdArrayList.size(); i++) {
                int getIndexID = mIdArrayList.get(i);
                exportIntegers.add(getIndexID);
            }
            SurveyPointManagerPageExportDialog dialog = SurveyPointManagerPageExportDialog.newInstance(
                    getResources().getString(R.string.SurveyPointManagerExportAll),
                    0,
                    1, mIdArrayList);
            dialog.show(getFragmentManager(), "SurveyPointExportAll");
        } else {
            ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
        }
    }

    @Override
    public void onExportSome(ArrayList<Integer> recordItemsIndex) {
        ArrayList<Integer> exportIntegers = new ArrayList<Integer>();
        exportIntegers.clear();
        for (int i = 0; i < recordItemsIndex.size(); i++) {
            int getIndexID = mIdArrayList.get(recordItemsIndex.get(i));
            exportIntegers.add(getIndexID);
        }
        SurveyPointManagerPageExportDialog dialog = SurveyPointManagerPageExportDialog.newInstance(
                getResources().getString(R.string.menu_export),
                0,
                2,
                exportIntegers);
        dialog.show(getFragmentManager(), "SurveyPointExportSome");
    }

    @Override
    public void onCustomDialogSurveyExportResultListener(int uniqueIdentifier,
                                                         boolean success) {
    }

    @Override
    protected void onImport() {
        ArrayList<String> selectString = new ArrayList<>();
        File[] temFiles = IOFileManage.getChildFiles(
                ProjectManage.GetInstance().GetInputDataDirectory(), "dat");
        if (temFiles != null) {
            for (int i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
        }
        temFiles = IOFileManage.getChildFiles(
                ProjectManage.GetInstance().GetInputDataDirectory(), "RTK");
        if (temFiles != null) {
            for (int i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
        }

        // With no files, a toast shows the directory that was searched. Otherwise a picker opens
        // with identifier 0, and its choice returns to onNewCustomDialogSingleSelectedListener.
        if (selectString.size() <= 0) {
            String strFormatString = getString(R.string.SurveyPointImportNoData);
            String showTxtString = String.format(strFormatString,
                    ProjectManage.GetInstance().GetInputDataDirectory());
            Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
        } else {
            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(
                    getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 0);
            singleDialog.show(getFragmentManager(), "singleDialog");
        }
    }

    private void listItemClick(int selectIndex) {
        switch (selectIndex) {
            case 0: {
                // Rebuilds the row for the selected point, because the edit fields come from it by
                // position.
                ArrayList<String> itemsData = getIndexDataArray(mSelectItem);
                int modeOfCoor = Integer.valueOf(itemsData.get(itemsData.size() - 2));
                int typeOfCoor = Integer.valueOf(itemsData.get(itemsData.size() - 1));

                pManagerAdd = new PointManagerAdd();
                // Mode 2 (typed-in point) opens an editable coordinate form. Type 1 maps to radio
                // 0 and type 0 to radio 1. Any other type leaves through break without opening the
                // editor.
                if (modeOfCoor == 2) {
                    pManagerAdd.nRecordID = mSelectItem;
                    pManagerAdd.strPointName = itemsData.get(0);
                    pManagerAdd.strPointCode = itemsData.get(1);
                    if (typeOfCoor == 1) {
                        pManagerAdd.nRadioSelect = 0;
                    } else if (typeOfCoor == 0) {
                        pManagerAdd.nRadioSelect = 1;
                    } else {
                        break;
                    }

                    // Positions 2 to 7 are read as north, east, height, latitude, longitude and
                    // altitude. That layout holds when the record has two attribute fields (name
                    // and code) before the coordinate block.
                    pManagerAdd.dTemp0 = Double.valueOf(itemsData.get(2));
                    pManagerAdd.dTemp1 = Double.valueOf(itemsData.get(3));
                    pManagerAdd.dTemp2 = Double.valueOf(itemsData.get(4));
                    pManagerAdd.dTemp3 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
                    pManagerAdd.dTemp4 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(6));
                    pManagerAdd.dTemp5 = Double.valueOf(itemsData.get(7));
                    onEditPoint(true);
                } else {
                    pManagerAdd.nRecordID = mSelectItem;
                    pManagerAdd.nRadioSelect = 0;
                    pManagerAdd.strPointName = itemsData.get(0);
                    pManagerAdd.strPointCode = itemsData.get(1);
                    pManagerAdd.dTemp0 = Double.valueOf(itemsData.get(2));
                    pManagerAdd.dTemp1 = Double.valueOf(itemsData.get(3));
                    pManagerAdd.dTemp2 = Double.valueOf(itemsData.get(4));
                    pManagerAdd.dTemp3 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
                    pManagerAdd.dTemp4 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(6));
                    pManagerAdd.dTemp5 = Double.valueOf(itemsData.get(7));
                    onEditPoint(false);
                }
            }
            break;

            case 1: {
                Intent intent =
                        new Intent(this, SurveyMearsurePointDetailedActivity.class);
                Bundle dataPoint = new Bundle();
                // The detail page gets the file record index, not the list position, under
                // "selectIndex" inside the "dataPoint" bundle.
                int indext = mIdArrayList.get(mSelectItem);
                dataPoint.putInt("selectIndex", indext);
                intent.putExtra("dataPoint", dataPoint);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
            }
            break;

            case 2: {
                CustomAlertNewDialog.Builder builder =
                        new CustomAlertNewDialog.Builder(this).setTitle(R.string.global_tip)
                                .setMessage(R.string.SurfaceManagerRemoveTipContent)
                                .setPositiveButton(R.string.global_sure,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Runs only after confirmation. It uses mSelectItem
                                                // as it stands at that time, removes the record from
                                                // both the file and mIdArrayList, and then
                                                // refreshes.
                                                int getIndexID = mIdArrayList
                                                        .get(mSelectItem);
                                                if (getIndexID < getSurveyPointSize()) {
                                                    SurveyPointManage.GetInstance().RemoveRecordData(
                                                            getIndexID);
                                                    mIdArrayList.remove(mSelectItem);
                                                }

                                                refreshUI(true);
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton(R.string.global_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                builder.create().show();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
                                                        int selectIndex, ArrayList<String> data) {
        switch (uniqueIdentifier) {
            case 0:
                mstrInportPathName = data.get(selectIndex);
                // A name that contains ".dat" after its first character opens a format choice. Any
                // other name, such as an RTK file, is imported at once with mode 0.
                if (mstrInportPathName.toLowerCase().indexOf(".dat") > 0) {
                    ArrayList<String> selectString = new ArrayList<>();
                    selectString.clear();
                    selectString.add(".dat(Pn,N,E,H,Pc)");
                    selectString.add(".dat(Pn,Pc,E,N,H)");
                    CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(
                            getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 1);
                    singleDialog.show(getFragmentManager(), "singleDialog");
                } else {
                    if (DataInport.getPointInportFile(0,
                            mstrInportPathName, true)) {
                        super.refreshUI(false);
                    }
                }
                break;

            case 1:
                // Format choice 0 (Pn,N,E,H,Pc) imports with mode 1, and choice 1 (Pn,Pc,E,N,H)
                // with mode 2. Both use the file name kept from the first dialog.
                if (selectIndex == 0) {
                    if (DataInport.getPointInportFile(1,
                            mstrInportPathName, true)) {
                        super.refreshUI(false);
                    }
                } else if (selectIndex == 1) {
                    if (DataInport.getPointInportFile(2,
                            mstrInportPathName, true)) {
                        super.refreshUI(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String strPointName = data.getExtras().getString("PointName");
            String strPointCode = data.getExtras().getString("PointCode");
            List<String> attrStrings = new ArrayList<>();
            attrStrings.add(strPointName);
            attrStrings.add(strPointCode);
            int nRadioSelect = data.getExtras().getInt("RadioSelect");
            // For edits this is the list position that onEditPoint sent, so it is mapped through
            // mIdArrayList below.
            int nRecordID = data.getExtras().getInt("RecordID");
            boolean pointInput = data.getExtras().getBoolean("PointInput");
            double dTemp0 = data.getExtras().getDouble("Temp0");
            double dTemp1 = data.getExtras().getDouble("Temp1");
            double dTemp2 = data.getExtras().getDouble("Temp2");

            SVGCoordinate temCoordinate = null;
            switch (requestCode) {
                case 1111:
                    // Radio 0 builds the coordinate from plane values and marks it type 1; radio 1
                    // builds it from latitude/longitude/height and marks it type 0. Mode 2 tags it
                    // as typed-in, and save type 4 makes getItemsCount list it as a control point.
                    // Any other radio value inserts nothing but still refreshes.
                    if (nRadioSelect == 0) {
                        temCoordinate = CommonFunction.getSvgCoordinate(dTemp0, dTemp1, dTemp2);
                        temCoordinate.setModeOfCoor((short) 2);
                        temCoordinate.setTypeOfCoor((short) 1);
                        temCoordinate.setTypeOfSave((short) 4);
                        SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
                    } else if (nRadioSelect == 1) {
                        temCoordinate =
                                CommonFunction.getSvgCoordinateFromBLH(dTemp0, dTemp1, dTemp2);
                        temCoordinate.setModeOfCoor((short) 2);
                        temCoordinate.setTypeOfCoor((short) 0);
                        temCoordinate.setTypeOfSave((short) 4);
                        SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
                    }

                    super.refreshUI(false);
                    break;

                case 1112: {
                    // The list position from the edit request becomes the file record index.
                    int getIndexID = mIdArrayList.get(nRecordID);
                    if (pointInput == true) {
                        SurveyPointManage.GetInstance().UpdateRecordData(getIndexID, attrStrings);
                        // Looks up the record's first coordinate id so the coordinate can be
                        // replaced in place.
                        int idOfCoord =
                                SurveyPointManage.GetInstance().GetSvgFile()
                                        .FirstCoordinateId(0, getIndexID);
                        if (nRadioSelect == 0) {
                            temCoordinate = CommonFunction.getSvgCoordinate(dTemp0, dTemp1, dTemp2);
                            temCoordinate.setModeOfCoor((short) 2);
                            temCoordinate.setTypeOfCoor((short) 1);
                            temCoordinate.setTypeOfSave((short) 4);
                        } else if (nRadioSelect == 1) {
                            temCoordinate =
                                    CommonFunction.getSvgCoordinateFromBLH(dTemp0, dTemp1, dTemp2);
                            temCoordinate.setModeOfCoor((short) 2);
                            temCoordinate.setTypeOfCoor((short) 0);
                            temCoordinate.setTypeOfSave((short) 4);
                        } else {
                            // An unknown radio value leaves the switch here, so the attributes are
                            // updated but no coordinate is written and the list is not refreshed.
                            break;
                        }

                        SurveyPointManage.GetInstance().UpdateCoordinateData(temCoordinate,
                                idOfCoord, getIndexID);
                    } else {
                        // Measured points keep their coordinates; only the name and code are
                        // changed.
                        SurveyPointManage.GetInstance().UpdateRecordData(getIndexID, attrStrings);
                    }

                    super.refreshUI(true);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the fields that listItemClick stored in pManagerAdd to the editor as the "editpoint"
     * bundle, so pManagerAdd must be filled first. The result returns under request code 1112.
     */
    public void onEditPoint(boolean bInput) {
        Intent intent = new Intent();
        Bundle dataEditPoint = new Bundle();
        dataEditPoint.putString("pointName", pManagerAdd.strPointName);
        dataEditPoint.putBoolean("pointInput", bInput);
        dataEditPoint.putInt("RecordID", pManagerAdd.nRecordID);
        dataEditPoint.putString("pointCode", pManagerAdd.strPointCode);
        dataEditPoint.putInt("RadioSelect", pManagerAdd.nRadioSelect);
        dataEditPoint.putDouble("pointDTemp0", pManagerAdd.dTemp0);
        dataEditPoint.putDouble("pointDTemp1", pManagerAdd.dTemp1);
        dataEditPoint.putDouble("pointDTemp2", pManagerAdd.dTemp2);
        dataEditPoint.putDouble("pointDTemp3", pManagerAdd.dTemp3);
        dataEditPoint.putDouble("pointDTemp4", pManagerAdd.dTemp4);
        dataEditPoint.putDouble("pointDTemp5", pManagerAdd.dTemp5);
        intent.putExtra("editpoint", dataEditPoint);
        intent.setClass(this, ProjectPageManagePointLibaryManageActivity.class);
        startActivityForResult(intent, 1112);
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    protected int getImageInFront(int indext, int drawableId) {
        int nHeadItemCount = readListHeadItemsFromWhere().size();
        ArrayList<String> itemsData = getIndexDataArray(indext);
        mndrawableId = (itemsData.get(nHeadItemCount - 1)
                .compareTo(getString(R.string.SurfaceManagerSelectInputAll)) == 0) ? R.drawable.ic_point_input
                : (itemsData.get(nHeadItemCount - 1).compareTo(
                getString(R.string.RoadDesignStakeoutCalPoint)) == 0) ? R.drawable.ic_point_calcuate
                : R.drawable.ic_point_measure;

        return mndrawableId;
    }

    /**
     * Holds the values of the point being edited between listItemClick and onEditPoint. nRecordID
     * is a list position, and nRadioSelect is 0 for plane and 1 for geographic coordinates.
     */
    public class PointManagerAdd {
        public int nRadioSelect = 0;
        public int nRecordID = -1;
        public String strPointName = "";
        public String strPointCode = "";
        /**
         * dTemp0 to dTemp2 hold north, east and height, as filled from the row in listItemClick.
         */
        public double dTemp0 = 0.0;
        public double dTemp1 = 0.0;
        public double dTemp2 = 0.0;

        /**
         * dTemp3 to dTemp5 hold latitude and longitude in decimal degrees, and altitude.
         */
        public double dTemp3 = 0.0;
        public double dTemp4 = 0.0;
        public double dTemp5 = 0.0;
    }
}

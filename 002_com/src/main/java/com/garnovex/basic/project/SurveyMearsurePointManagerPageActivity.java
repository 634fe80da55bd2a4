/*
 * Lists the survey points in layer 0 of the project's point file as a paged, filterable table and
 * lets the user add, edit, view, remove, import and export them. getItemsCount rebuilds
 * mIdArrayList, which maps each visible position to a record index in the file; every other method
 * reaches records through that map. Row text comes from getIndexDataArray, whose column order must
 * match the header built by readListHeadItemsFromWhere. Add and edit open a point editor with
 * request codes 1111 and 1112, and onActivityResult writes its result back through
 * SurveyPointManage. Import and filter choices come back through
 * onNewCustomDialogSingleSelectedListener, keyed by dialog id.
 */
package com.garnovex.basic.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.garnovex.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SurveyMearsurePointManagerPageActivity extends CommonManagerPageListActivity implements
        SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener
        ,AdapterView.OnItemSelectedListener
        ,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{

    private EditText meditFilter;
    private Spinner mfilterSpinner;

    /**
     * Row-action labels; their order (edit, check, remove) must match the selectIndex branches in
     * listItemClick.
     */
    ArrayList<String> mCurrentOperation = new ArrayList<>();
    /**
     * Filter options shown by onSetting; the chosen position is stored directly as mnFilterIndex.
     */
    ArrayList<String> mArrayList =new ArrayList<>();

    /**
     * Search mode set by the spinner: -1 means the text box is matched against a record field, 5
     * means the text is a page number to jump to.
     */
    private int mnSpeNumber = -1;
    /**
     * Filter code passed to IsValidFeature for each record; 3 and 4 are set only by a text search
     * and also trigger IsStringInName.
     */
    private int mnFilterIndex = 0;
    private String mstrFindString = "";
    /**
     * Maps each listed position to its record index in layer 0 of the point file; rebuilt on every
     * getItemsCount call, so positions shift after a filter change or removal.
     */
    private ArrayList<Integer> mIdArrayList = new ArrayList<>();

    /**
     * Position in mIdArrayList of the row last clicked, read later by listItemClick and its remove
     * confirmation.
     */
    private int mSelectItem = -1;
    private PointManagerAdd pManagerAdd = null;
    private int mspinnerPossion = 0;

    /**
     * Import file name kept between the file-choice dialog (id 0) and the .dat format dialog (id
     * 1).
     */
    private String mstrInportPathName = "";
    /**
     * Values handed to the point editor in onEditPoint; dTemp0 to dTemp5 hold the six coordinate
     * columns in row order (three plane values, latitude, longitude, altitude).
     */
    public class PointManagerAdd {
        public int nRadioSelect = 0;	// 0 north  1 Latitude
        /**
         * Position in mIdArrayList, not a record index; onActivityResult maps it through
         * mIdArrayList again.
         */
        public int nRecordID = -1;
        public String strPointName = "";
        public String strPointCode = "";
        public double dTemp0 = 0.0;
        public double dTemp1 = 0.0;
        public double dTemp2 = 0.0;
        public double dTemp3 = 0.0;
        public double dTemp4 = 0.0;
        public double dTemp5 = 0.0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mRootViewId = R.layout.layout_custom_basc_point_manage_page_list;
        super.onCreate(savedInstanceState);

        mstrNoDataTip = getResources().getString(R.string.PointOperationDenyForNoData);
        getActionBar().setTitle(getString(R.string.SurfaceManagerSelectMeasurePointLibary));

        //array relative
        super.OnListSizeChangeForUI();
        // Created before the UI so listItemClick and onEditPoint always have an object to fill.
        pManagerAdd=new PointManagerAdd();
        InitUI();
        initView();
    }
    private void InitUI()
    {
        mfilterSpinner = (Spinner) findViewById(R.id.spinerPortFilter);
        mfilterSpinner.setOnItemSelectedListener(this);
        findViewById(R.id.imgButtonSearch).setOnClickListener(this);
    }
    private void initView() {

        // Three filter labels; position 0 to 2 becomes mnFilterIndex when picked in the settings
        // dialog.
        mArrayList.clear();
        mArrayList.add(getString(R.string.SurfaceManagerSelectAll));
        mArrayList.add(getString(R.string.SurfaceManagerSelectMeasurePoint));
        mArrayList.add(getString(R.string.SurfaceManagerSelectInputAll));

        mCurrentOperation.clear();
        mCurrentOperation.add(getString(R.string.menu_edit));
        mCurrentOperation.add(getString(R.string.menu_check));
        mCurrentOperation.add(getString(R.string.menu_remove));

        findViewById(R.id.barExport).setVisibility(View.VISIBLE);
        findViewById(R.id.barExport).setOnClickListener(this);

        meditFilter = (EditText) findViewById(R.id.editTextFilter);

    }
    /**
     * Walks every record in layer 0 and keeps those that pass the native filter, the name search
     * (filters 3 and 4) and the save-type check. When there is no point file, mIdArrayList is not
     * cleared and its old size is returned.
     */
    @Override
    public int getItemsCount() {
        //ReBuild index integer Array.

        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null)
        {
            mIdArrayList.clear();
            for (int i = 0; i < svg_file.GetCountOfRecord(0); i++) {
                boolean isValidData = svg_file.IsValidFeature(0, i, mnFilterIndex);
                if(isValidData) {
                    if (mnFilterIndex == 3 || mnFilterIndex == 4) {
                        isValidData = IsStringInName(svg_file, i);
                    }
                }
                if (isValidData) {
                   // Loads the record before its first coordinate is read; when the record has no
                   // coordinate, coorData stays at its defaults and the record is judged on those.
                   svg_file.GetFeature(0, i);
                   SVGCoordinate coorData = new SVGCoordinate();
                   int nret = svg_file.FirstCoordinateId(0, i);
                   if (nret >= 0) {
                       svg_file.GetCoordinate(nret, coorData);
                   }
                   // records saved with type 4 are not listed
                   if(coorData.getTypeOfSave() != 4)
                   {
                      mIdArrayList.add(i);
                   }
                }
            }
        }
       return  mIdArrayList.size();
    }

    /**
     * Column headers: one per dictionary attribute, then six coordinate headers, solution status
     * and source, so the count is the attribute count plus 8. Returns an empty list when there is
     * no file or it has no entities.
     */
    public ArrayList<String> readListHeadItemsFromWhere()
    {
        ArrayList<String> headItems = new ArrayList<>();
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if(svg_file != null && svg_file.GetCountOfEntity()>0)
        {
            CGisDicEntity itemEntity = SurveyPointManage.GetInstance().GetDicEntity();
            if(itemEntity != null)
            {
                long itemFieldCount = itemEntity.GetAttributeCount();
                for(int i=0;i<itemFieldCount;i++)
                {
                    headItems.add(itemEntity.GetEntityAttribute(i).getM_strName());
                }
            }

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
    /**
     * Stores the first record index of each page. Example: 25 records and pages of 10 give offsets
     * 0, 10 and 20; a page that would start at or past mRecordCount gets no offset.
     */
    public void ResetEveryPageOffestArray()
    {
        mEveryPageOffestArray.clear();
        int nPageItemsCount = 0;
        int nRecordIndex = 0;
        for(int i=0;i<mPagesCount;i++){
            nPageItemsCount = GetCountSpecialPage(i);
            for(int j=0;j<nPageItemsCount;j++){
                if(nRecordIndex >= mRecordCount){
                    break;
                }
                if(j == 0){
                    mEveryPageOffestArray.add(nRecordIndex);
                }
                nRecordIndex++;
            }
        }
    }
    /**
     * Fills mPageItemsIndex with consecutive record positions from the page's stored offset,
     * stopping at mRecordCount. Example: page 2 with offset 20, page size 10 and 25 records gives
     * 20 to 24. A page index without a stored offset leaves the list unchanged.
     */
    public void ResetPageItemsIndex(int pageIndex)
    {
        if(pageIndex < mEveryPageOffestArray.size())
        {
            int pageItemsCount = GetCountSpecialPage(pageIndex);
            int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
            mPageItemsIndex.clear();
            for(int i=0;i<pageItemsCount;i++){
                if(nRecordIndex >= mRecordCount){
                    break;
                }
                mPageItemsIndex.add(nRecordIndex);
                nRecordIndex++;
            }
        }
    }
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.barExport){
            // Only rows whose checkbox is both visible and ticked are exported; their list
            // positions are mapped to record indices in onExportSome.
            ArrayList<Integer> itemsIndex = new ArrayList<>();
            for (ItemStatus itemStatus: GetItemsExtendData()){
                if(itemStatus.mIsCheckBoxSelected && itemStatus.mIsCheckBoxVisible){
                    itemsIndex.add(itemStatus.mTheItemRecordIndex);
                }
            }
            onExportSome(itemsIndex);

        }else if(v.getId() == R.id.imgButtonSearch) {

            String strFindString = meditFilter.getText().toString();
            if (strFindString.isEmpty()) {
                ShowTipsInfo(getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
            } else {
                //FilterData
                if (mspinnerPossion == 0 && mnSpeNumber == -1) {
                    mstrFindString = strFindString;
                    mnFilterIndex = 3;
                    super.refreshUI(false);
                }

                if (mspinnerPossion == 1 && mnSpeNumber == -1) {
                    mstrFindString = strFindString;
                    mnFilterIndex = 4;
                    super.refreshUI(false);
                }

                if (mnSpeNumber == 5) {

                    // A page jump first clears any name filter so page numbers refer to the full
                    // list.
                    mnFilterIndex = 0;
                    //0->Index
                    super.refreshUI(true);
                    // The user types 1-based page numbers. Example: "3" becomes index 2 and is
                    // applied only if fewer than 3 pages do not exist (2 < mPagesCount); "0" is
                    // left at 0.
                    int number = StringUtil.getStringExtractInt(strFindString);

                    if (number >= 1) {
                        number=number-1;
                    }
                    if (number < mPagesCount) {
                        mCurrentSelectPageIndex = number;
                        super.refreshUI(true);
                    }
                }
            }
        }
    }

    /**
     * Keeps the export bar visible when the list switches into edit or remove mode.
     */
    protected void setEditRemoveStatue()
    {
        findViewById(R.id.barExport).setVisibility(View.VISIBLE);
    }

    /**
     * Case-sensitive substring match of mstrFindString against field 1 (filter 4) or field 0 (any
     * other filter). An empty search string matches every record, and a record that cannot be
     * loaded never matches.
     */
    private boolean IsStringInName(CSVG_File svg_file,int recordIndex)
    {
        boolean bFind = true;
        if(!mstrFindString.isEmpty()) {
            if (svg_file.GetFeature(0, recordIndex)) {

                if (mnFilterIndex == 4) {
                    String strValue = svg_file.GetValueAsString((short) 1);
                    int index = strValue.indexOf(mstrFindString);
                    if (index < 0) {
                        bFind = false;
                    }
                } else {
                    String strValue = svg_file.GetValueAsString((short) 0);
                    int index = strValue.indexOf(mstrFindString);
                    if (index < 0) {
                        bFind = false;
                    }
                }
            } else {
                bFind = false;
            }
        }
        return bFind;
    }
    /**
     * Record count of layer 0, or 0 when there is no file; used to guard record indices before
     * reading or removing.
     */
    private int getSurveyPointSize()
    {
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        return svg_file != null?svg_file.GetCountOfRecord(0):0;
    }
    /**
     * Builds one row: each record field as a string, then, at the first header column past the
     * fields, 11 more values (six coordinates, status, source label, UTC time, mode, type) and the
     * loop stops. Example: 2 fields and 10 headers give 13 values, with mode and type at 11 and
     * 12. If the header has no more entries than the record has fields, no coordinate values are
     * added. An index at or past the record count yields an empty list.
     */
    public ArrayList<String> getIndexDataArray(int recordIndex)
    {
        int itemsCount = mListHeadItemsName.size();
        ArrayList<String> itemsData = new ArrayList<>();
        CSVG_File svg_file = null;
        int getIndexID = mIdArrayList.get(recordIndex);
        if(getIndexID < getSurveyPointSize()){
            svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        }
        if(svg_file != null)
        {
            // Loads the record so GetValueAsString below reads its fields.
            svg_file.GetFeature(0, getIndexID);
            SVGCoordinate coorData = new SVGCoordinate();
            int nret = svg_file.FirstCoordinateId(0,getIndexID);
            if(nret >= 0)
            {
                svg_file.GetCoordinate(nret,coorData);
            }
            for(int i=0;i<itemsCount;i++)
            {
                if(i < svg_file.GetFieldCount(0)) {
                    itemsData.add(svg_file.GetValueAsString((short)i));
                }else
                {
                    itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat,coorData.getNorth()));
                    itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat,coorData.getEast()));
                    itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat,coorData.getHigh()));
                    // Latitude and longitude are written as degree strings with 8 decimals;
                    // listItemClick turns them back into decimal degrees.
                    itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLatitude(),8,false));
                    itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLongitude(),8,false));
                    itemsData.add(String.format(Locale.ENGLISH,CommonFunction.stringFormat,coorData.getAltitude()));

					itemsData.add(SouthLocation.GetInstance().getStatus(coorData.getSolutionType())); 

                    // mode 2: input point, mode 3: calculated point
                    if(coorData.getModeOfCoor() == 2)
                    {
                        itemsData.add(getString(R.string.SurfaceManagerSelectInputAll));
                    }else if(coorData.getModeOfCoor() == 3)
                    {
                        itemsData.add(getString(R.string.RoadDesignStakeoutCalPoint));
                    }else
                    {
                        itemsData.add(getString(R.string.SurfaceManagerSelectMeasurePoint));
                    }
                    itemsData.add(String.format("%02d:%02d:%02d",coorData.getUtcTime().getNHour(),coorData.getUtcTime().getNMinute(),coorData.getUtcTime().getNSecond()));
                    // The last two values are raw mode and type numbers, read by position from the
                    // end in listItemClick.
                    itemsData.add(String.valueOf(coorData.getModeOfCoor()));
                    itemsData.add(String.valueOf(coorData.getTypeOfCoor()));
                    break;
                }
            }
        }
        return itemsData;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.template_title_menu_setting, menu);
        return true;
    }

    /**
     * The home button closes the screen and the settings item opens the filter dialog; every item
     * is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if( android.R.id.home == itemId) {
            finish();
        }else if(itemId == R.id.itemSetting) {
           onSetting();
        }
        return true;
    }

    /**
     * Opens the point editor in add mode; its result arrives in onActivityResult under request
     * code 1111.
     */
    protected void onAdd()
    {
        Intent intent=new Intent(this,ProjectPageManagePointLibaryManageActivity.class);
        intent.putExtra("isAdd",true);
        startActivityForResult(intent,1111);

        overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
    }

    /**
     * nIndex is a position on the current page, translated first to a list position and then to a
     * record index. Removing from mIdArrayList shifts every later position down by one until the
     * next rebuild.
     */
    @Override
    public void deleteItem(int nIndex) {
        int recordIndex = mPageItemsIndex.get(nIndex);
        int getIndexID = mIdArrayList.get(recordIndex);
        if(getIndexID < getSurveyPointSize()){
            SurveyPointManage.GetInstance().RemoveRecordData(getIndexID);
            mIdArrayList.remove(recordIndex);

        }
    }
    @Override
    public void onListItemClick(View view, int position) {

        // Converts the page position to a list position, which listItemClick later uses after the
        // dialog closes.
        mSelectItem = mPageItemsIndex.get(position);
        ArrayList<String> itemsData = getIndexDataArray(mSelectItem);
        // Column 0 is the first record field, shown in the dialog title as the point name.
        String strPointName = getString(R.string.SurveyPointFieldName) +"-"+ itemsData.get(0);

        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
                .setTitle(strPointName)

                .setSingleChoiceItems(mCurrentOperation.toArray(new CharSequence[mCurrentOperation.size()]), -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int select) {
                                // The chosen position indexes mCurrentOperation, so 0 is edit, 1
                                // is check and 2 is remove.
                                listItemClick(select);
                                dialog.dismiss();
                            }
                        });

        builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing.
                    }
                });

        builder.show();
    }

    /**
     * Exports every point that passes the current filter, in list order; with no listed points
     * only a tip is shown.
     */
    @Override
    public void onExportAll(){
        if(mIdArrayList.size() != 0) {
            ArrayList<Integer> exportIntegers = new ArrayList<>();
            exportIntegers.clear();
            for (int i = 0; i < mIdArrayList.size(); i++) {

                int getIndexID = mIdArrayList.get(i);
                exportIntegers.add(getIndexID);
            }
            SurveyPointManagerPageExportDialog dialog = SurveyPointManagerPageExportDialog.newInstance(
                    getResources().getString(R.string.SurveyPointManagerExportAll),
                    0,1,exportIntegers);
            dialog.show(this.getFragmentManager(), "SurveyPointExportAll");
        }else{
            ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
        }
    }

    @Override
    public void onExportSome(ArrayList<Integer> recordItemsIndex){
        ArrayList<Integer> exportIntegers = new ArrayList<>();

        exportIntegers.clear();
        for (int i = 0; i < recordItemsIndex.size(); i++) {

            int getIndexID = mIdArrayList.get(recordItemsIndex.get(i));
            exportIntegers.add(getIndexID);
        }
        SurveyPointManagerPageExportDialog dialog = SurveyPointManagerPageExportDialog.newInstance(
                getResources().getString(R.string.menu_export),
                0, 2,exportIntegers);
        dialog.show(this.getFragmentManager(), "SurveyPointExportSome");
    }

    @Override
    public void onCustomDialogSurveyExportResultListener(int uniqueIdentifier, boolean bSuccess) {

    }

    /**
     * Dialog id 10 routes the chosen filter back to case 10 of
     * onNewCustomDialogSingleSelectedListener.
     */
    @Override
    protected void onSetting()
    {
        CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.SurfaceManagerFilterSure), mArrayList, mnFilterIndex,10);
        selectDialog.show(getFragmentManager(), "SelectDialog");
    }

    /**
     * Collects the names of the .dat and RTK files in the project's input directory, .dat first.
     * With none found, a toast names the directory; otherwise a choice dialog with id 0 opens.
     */
    protected void onImport() {

        int i;
        File[] temFiles;
        //传递的为文件目录，文件过滤条件
        ArrayList<String> selectString = new ArrayList<>();
        temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(),"dat");

        if(temFiles!=null) {
            for (i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
        }

        temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(),"RTK");
        if(temFiles!=null) {
            for (i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
        }
        if(selectString.size()<=0) {
            String strFormatString = getString(R.string.SurveyPointImportNoData);
            String showTxtString = String.format(strFormatString, ProjectManage.GetInstance().GetInputDataDirectory());
            Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
        }else {
            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 0);
            singleDialog.show(getFragmentManager(), "singleDialog");
        }
    }
    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {

        mspinnerPossion=position;
        // The spinner picks the search mode only; mnFilterIndex is left alone until a search runs.
        switch (position) {

            case 0:
                mnSpeNumber = -1 ;
                meditFilter.setInputType(InputType.TYPE_CLASS_TEXT);
            break;
            case 1:
                mnSpeNumber = -1;
                meditFilter.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            // Page-jump mode clears the box and switches to numeric input.
            case 2:
                mnSpeNumber = 5;
                meditFilter.setText("");
                meditFilter.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0){

    }

    /**
     * Edit reads the row back from getIndexDataArray, reads fields 0 and 1 as name and code and
     * columns 2 to 7 as coordinates, so it relies on the record having exactly two fields. Only
     * input points (mode 2) open the editor with coordinate editing on; any other mode opens it
     * with editing off.
     */
    private void listItemClick(int selectIndex)
    {
        if(selectIndex == 0)
        {
            ArrayList<String> itemsData = getIndexDataArray(mSelectItem);
            // Mode and type are the last two row values appended by getIndexDataArray.
            int modeOfCoor = Integer.valueOf(itemsData.get(itemsData.size()-2));
            int typeOfCoor = Integer.valueOf(itemsData.get(itemsData.size()-1));
            pManagerAdd=new PointManagerAdd();
            // mode 2: input point
            if(modeOfCoor == 2) {
                pManagerAdd.nRecordID = mSelectItem;
                pManagerAdd.strPointName = itemsData.get(0);
                pManagerAdd.strPointCode = itemsData.get(1);

                // type 1: plane coordinates, type 0: geodetic coordinates
                if(typeOfCoor == 1) {
                    pManagerAdd.nRadioSelect = 0;
                }else if(typeOfCoor == 0) {
                    pManagerAdd.nRadioSelect = 1;
                }else
                {
                    // An input point whose type is neither plane nor geodetic opens no editor.
                    return;
                }
                pManagerAdd.dTemp0 =  Double.valueOf(itemsData.get(2));
                pManagerAdd.dTemp1 =  Double.valueOf(itemsData.get(3));
                pManagerAdd.dTemp2 =  Double.valueOf(itemsData.get(4));
                pManagerAdd.dTemp3 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
                pManagerAdd.dTemp4 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(6));
                pManagerAdd.dTemp5 =  Double.valueOf(itemsData.get(7));
                onEditPoint(true);
            }
            else{
                pManagerAdd.nRecordID = mSelectItem;

                pManagerAdd.nRadioSelect = 0;

                pManagerAdd.strPointName = itemsData.get(0);
                pManagerAdd.strPointCode = itemsData.get(1);
                pManagerAdd.dTemp0 =  Double.valueOf(itemsData.get(2));
                pManagerAdd.dTemp1 =  Double.valueOf(itemsData.get(3));
                pManagerAdd.dTemp2 =  Double.valueOf(itemsData.get(4));
                pManagerAdd.dTemp3 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
                pManagerAdd.dTemp4 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(6));
                pManagerAdd.dTemp5 =  Double.valueOf(itemsData.get(7));
                onEditPoint(false);
            }
        }else if(selectIndex == 1)
        {
            Intent intent = new Intent(SurveyMearsurePointManagerPageActivity.this, SurveyMearsurePointDetailedActivity.class);
            Bundle dataPoint = new Bundle();
            // The detail screen receives the record index, not the list position.
            int indext=mIdArrayList.get(mSelectItem);
            dataPoint.putInt("selectIndex",indext);
            intent.putExtra("dataPoint", dataPoint);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
        }else if(selectIndex == 2)
        {
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
                    .setTitle(R.string.global_tip)
                    .setMessage(R.string.SurfaceManagerRemoveTipContent)
                    .setPositiveButton(
                            R.string.global_sure,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // The same guard and shift as deleteItem, applied to the
                                    // clicked row; refreshUI then rebuilds the list and pages.
                                    int getIndexID = mIdArrayList.get(mSelectItem);
                                    if(getIndexID < getSurveyPointSize()){

                                        SurveyPointManage.GetInstance().RemoveRecordData(getIndexID);
                                        mIdArrayList.remove(mSelectItem);
                                    }

                                    refreshUI(true);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.global_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
            builder.create().show();
        }
    }
    /**
     * Routes single-choice results by dialog id: 10 is the filter from onSetting, 0 the import
     * file from onImport and 1 the .dat column order.
     */
    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,int selectIndex, ArrayList<String> data) {

        switch (uniqueIdentifier) {
            case 10:
                //SetData
                if(mnFilterIndex!=selectIndex){
                    mnFilterIndex = selectIndex;
                    refreshUI(true);
                }

                break;
            case 0:
                mstrInportPathName = data.get(selectIndex);
                // A name containing ".dat" after its first character needs a column order, so a
                // second dialog (id 1) opens; other files are imported at once with mode 0.
                if (mstrInportPathName.toLowerCase().indexOf(".dat") > 0) {
                    ArrayList<String> selectString = new ArrayList<>();
                    selectString.clear();
                    selectString.add(".dat(Pn,N,E,H,Pc)");
                    selectString.add(".dat(Pn,Pc,E,N,H)");
                    CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 1);
                    singleDialog.show(getFragmentManager(), "singleDialog");
                } else {
                    if (DataInport.getPointInportFile(0, mstrInportPathName, false)) {
                        super.refreshUI(false);
                    }
                }
                break;
            case 1:
                // Option 0 imports with mode 1 (name, N, E, H, code) and option 1 with mode 2
                // (name, code, E, N, H), as the option labels read.
                if (selectIndex == 0) {
                    if (DataInport.getPointInportFile(1, mstrInportPathName, false)) {
                        super.refreshUI(false);
                    }
                } else if(selectIndex==1){
                    if (DataInport.getPointInportFile(2, mstrInportPathName, false)) {
                        super.refreshUI(false);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Nothing happens when the editor returns no intent. Name and code become the record's two
     * attribute strings; Temp0 to Temp2 are the three coordinate values, plane or geodetic
     * according to RadioSelect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String strPointName = data.getExtras().getString("PointName");
            String strPointCode = data.getExtras().getString("PointCode");
            List<String> attrStrings = new ArrayList<>();
            attrStrings.add(strPointName);
            attrStrings.add(strPointCode);
            SVGCoordinate temCoordinate;
            int   nRadioSelect=data.getExtras().getInt("RadioSelect");
            int   nRecordID=data.getExtras().getInt("RecordID");
            boolean pointInput=data.getExtras().getBoolean("PointInput");
            double dTemp0=data.getExtras().getDouble("Temp0");
            double dTemp1=data.getExtras().getDouble("Temp1");
            double dTemp2=data.getExtras().getDouble("Temp2");
            switch(requestCode)
            {
                case 1111:
                    // RadioSelect 0 builds a plane coordinate (type 1), RadioSelect 1 a geodetic
                    // one (type 0); both are marked as input points (mode 2). Any other value
                    // inserts nothing.
                    if (nRadioSelect == 0) {
                        temCoordinate = CommonFunction.getSvgCoordinate(dTemp0, dTemp1, dTemp2);
                        temCoordinate.setModeOfCoor((short) 2);
                        temCoordinate.setTypeOfCoor((short) 1);
                        SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
                    } else if (nRadioSelect == 1) {
                        temCoordinate = CommonFunction.getSvgCoordinateFromBLH(dTemp0, dTemp1, dTemp2);

                        temCoordinate.setModeOfCoor((short) 2);
                        temCoordinate.setTypeOfCoor((short) 0);
                        SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
                    }

                    super.refreshUI(false);
                    break;
                case 1112:
                    // RecordID holds the list position sent by onEditPoint, mapped here to the
                    // record index.
                    int getIndexID = mIdArrayList.get(nRecordID);
                    if(pointInput){
                        SurveyPointManage.GetInstance().UpdateRecordData(getIndexID,attrStrings);
                        // The record's first coordinate is the one replaced below.
                        int idOfCoord = SurveyPointManage.GetInstance().GetSvgFile().FirstCoordinateId(0,getIndexID);

                        if (nRadioSelect == 0) {
                            temCoordinate = CommonFunction.getSvgCoordinate(dTemp0, dTemp1, dTemp2);
                            temCoordinate.setModeOfCoor((short) 2);
                            temCoordinate.setTypeOfCoor((short) 1);
                        } else if (nRadioSelect == 1) {
                            temCoordinate = CommonFunction.getSvgCoordinateFromBLH(dTemp0, dTemp1, dTemp2);
                            temCoordinate.setModeOfCoor((short) 2);
                            temCoordinate.setTypeOfCoor((short) 0);
                        } else {
                            // An unknown RadioSelect skips the coordinate update and the refresh,
                            // though the attributes above are already written.
                            break;
                        }
                        SurveyPointManage.GetInstance().UpdateCoordinateData(temCoordinate, idOfCoord, getIndexID);
                    }
                    else{
                        // Points that are not input points only get their name and code updated;
                        // their coordinates stay as recorded.
                        SurveyPointManage.GetInstance().UpdateRecordData(getIndexID,attrStrings);
                    }

                    super.refreshUI(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Packs pManagerAdd into the "editpoint" bundle and opens the editor with request code 1112,
     * so onActivityResult treats the result as an edit. bInput is sent as pointInput and later
     * decides whether coordinates are rewritten.
     */
    public void onEditPoint(boolean bInput)
    {
        Intent intent = new Intent();
        Bundle dataEditPoint = new Bundle();

        dataEditPoint.putString("pointName",pManagerAdd.strPointName);
        dataEditPoint.putBoolean("pointInput",bInput);
        dataEditPoint.putInt("RecordID",pManagerAdd.nRecordID);
        dataEditPoint.putString("pointCode", pManagerAdd.strPointCode);
        dataEditPoint.putInt("RadioSelect", pManagerAdd.nRadioSelect);
        dataEditPoint.putDouble("pointDTemp0", pManagerAdd.dTemp0);
        dataEditPoint.putDouble("pointDTemp1", pManagerAdd.dTemp1);
        dataEditPoint.putDouble("pointDTemp2", pManagerAdd.dTemp2);
        dataEditPoint.putDouble("pointDTemp3", pManagerAdd.dTemp3);
        dataEditPoint.putDouble("pointDTemp4", pManagerAdd.dTemp4);
        dataEditPoint.putDouble("pointDTemp5", pManagerAdd.dTemp5);
        intent.putExtra("editpoint",dataEditPoint);
        intent.setClass(this, ProjectPageManagePointLibaryManageActivity.class);

        startActivityForResult(intent,1112);
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }
    /**
     * Picks the row icon from the source column, found at header count minus 1. Example: with 2
     * attributes there are 10 headers, and row index 9 is fields (2) plus 7, the source label. The
     * label is compared with the localized input and calculated strings; anything else gets the
     * measured-point icon.
     */
    @Override
    protected int getImageInFront(int indext,int drawableId)
    {
        int nHeadItemCount = readListHeadItemsFromWhere().size();
        ArrayList<String> itemsData = getIndexDataArray(indext);
        mndrawableId = (itemsData.get(nHeadItemCount-1)
                .compareTo(getString(R.string.SurfaceManagerSelectInputAll)) == 0)? R.drawable.ic_point_input :
                (itemsData.get(nHeadItemCount-1)
                 .compareTo(getString(R.string.RoadDesignStakeoutCalPoint)) == 0)? R.drawable.ic_point_calcuate : R.drawable.ic_point_measure;
        return mndrawableId;
    }
}

/*
 * Lets the user pick stored points from a list and returns their name and coordinates to the
 * calling activity through setResult. Valid records of the survey-point SVG file are gathered into
 * one index list. When mbDisplayFilePoint is set, valid records of the project SVG file are added
 * too, each shifted by the survey file's total record count. The paging base class gets rows
 * through getItemsCount and getIndexDataArray, and ResetEveryPageOffestArray and
 * ResetPageItemsIndex map page positions onto list positions. A tap returns one point with its
 * source flag and record ID. In multi-select mode, the import bar returns all selected points as
 * comma-separated strings.
 */
package com.garnovex.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basic.project.SurveyPointManagerPageExportDialog;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;
import java.util.Locale;

public class SurveyPointManagerPageInputActivity extends CommonManagerPageActivity implements SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener
{
    /**
     * Static, so it is shared by every instance and must be set before onCreate, because
     * LoadSvgIndexList reads it only once.
     */
    public static boolean mbDisplayFilePoint = false;
    /**
     * Combined record IDs: survey-file records keep their own index, and project-file records are
     * stored as survey record count plus their own index.
     */
    private ArrayList<Integer> mIdArrayList = new ArrayList<>();
    private boolean mbMoreSelect = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate so mIdArrayList is already filled by the time the base
        // activity's creation code runs.
        LoadSvgIndexList();
        super.onCreate(savedInstanceState);
        mstrNoDataTip = this.getResources().getString(R.string.PointOperationDenyForNoData);
        getActionBar().setTitle(getString(R.string.ToolsTileOtherPointManager));

        super.OnListSizeChangeForUI();

        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mbMoreSelect = mExtras.getBoolean("MoreSelectItem",false);
        }
        findViewById(R.id.barMoreSelectImport).setVisibility(View.VISIBLE);
        findViewById(R.id.barMoreSelectImport).setOnClickListener(this);
        if (mbMoreSelect) {
            mTextViewEdit.setVisibility(View.VISIBLE);
        } else {
            mTextViewEdit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Collects valid feature indices of layer 0. Example: a survey file with 5 records where
     * records 1 and 3 are invalid gives 0, 2, 4. A project file with 3 valid records then adds 5,
     * 6, 7, because the offset is the full count of 5 and not the 3 valid ones.
     */
    private void LoadSvgIndexList() {
        CSVG_File pFMSVGFile = com.garnovex.project.SurveyPointManage.GetInstance().GetSvgFile();
        int nRecordCount = 0;
        if(pFMSVGFile != null) {
            nRecordCount = pFMSVGFile.GetCountOfRecord(0);
            for (int i = 0; i < nRecordCount; i++) {
                boolean isValidData = pFMSVGFile.IsValidFeature(0, i);
                if (isValidData) {
                    mIdArrayList.add(i);
                }
            }
        }

        if(mbDisplayFilePoint) {
            pFMSVGFile = com.garnovex.project.ProjectFileManage.GetInstance().GetSvgFile();
            if (pFMSVGFile != null) {
                int nCount = pFMSVGFile.GetCountOfRecord(0);
                for (int i = 0; i < nCount; i++) {
                    boolean isValidData = pFMSVGFile.IsValidFeature(0, i);
                    if (isValidData) {
                        mIdArrayList.add(nRecordCount + i);
                    }
                }
            }
        }
    }

    protected void setEditRemoveStatue() {
        findViewById(R.id.barRemove).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.barMoreSelectImport)
        {
            onItemsSure();
        }
    }

    protected void setCommonStatue() {
        if(mImageViewAdd != null) {
            mImageViewAdd.setVisibility(View.GONE);
        }
    }

    public int getItemsCount()
    {
        return mIdArrayList.size();
    }

    /**
     * Total survey record count, invalid ones included, which matches the offset LoadSvgIndexList
     * used. A missing file counts as 0.
     */
    private int getSurveyPointSize()
    {
        CSVG_File commonSVGFile = com.garnovex.project.SurveyPointManage.GetInstance().GetSvgFile();
        return (commonSVGFile != null)?commonSVGFile.GetCountOfRecord(0) : 0;
    }

    /**
     * Decodes a combined ID back to its file. With the example above, ID 6 is at least 5, so it
     * becomes record 1 of the project file. Columns are name, north, east, height, latitude,
     * longitude and altitude. An empty list is returned when the file is missing or the record is
     * out of range.
     */
    public ArrayList<String> getIndexDataArray(int recordIndex)
    {
        ArrayList<String> itemsData = new ArrayList<String>();
        int getIndexID = mIdArrayList.get(recordIndex);
        CSVG_File commonSVGFile = null;
        if(getIndexID < getSurveyPointSize()) {
            commonSVGFile = com.garnovex.project.SurveyPointManage.GetInstance().GetSvgFile();
        } else {
            getIndexID -= getSurveyPointSize();
            commonSVGFile = com.garnovex.project.ProjectFileManage.GetInstance().GetSvgFile();
        }

        if (commonSVGFile != null && getIndexID < commonSVGFile.GetCountOfRecord(0))
        {
            // Called first so that GetValueAsString below reads from this record.
            commonSVGFile.GetFeature(0, getIndexID);
            SVGCoordinate coorData = new SVGCoordinate();
            int nret = commonSVGFile.FirstCoordinateId(0, getIndexID);
            // With no coordinate, the numeric columns hold whatever a fresh SVGCoordinate
            // contains.
            if (nret >= 0) {
                commonSVGFile.GetCoordinate(nret, coorData);
            }
            itemsData.add(commonSVGFile.GetValueAsString((short) 0));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getNorth()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getEast()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHigh()));
            itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLatitude(), 8, false));
            itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLongitude(), 8, false));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getAltitude()));
        }
        return itemsData;
    }

    /**
     * Headers follow the column order of getIndexDataArray and are taken only from the survey
     * file. The list stays empty when that file is missing or has no entity.
     */
    public ArrayList<String> readListHeadItemsFromWhere()
    {
        ArrayList<String> headItems = new ArrayList<>();
        CSVG_File commonSVGFile = com.garnovex.project.SurveyPointManage.GetInstance().GetSvgFile();
        if (commonSVGFile != null && commonSVGFile.GetCountOfEntity() > 0)
        {
            headItems.add(commonSVGFile.GetFieldName(0, 0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
        }

        return headItems;
    }

    /**
     * Stores the first record position of each page. Example: pages of 10, 10 and 3 items with 23
     * records give 0, 10, 20. A page with a count of zero, or one that starts at or beyond
     * mRecordCount, adds no entry.
     */
    public void ResetEveryPageOffestArray()
    {
        mEveryPageOffestArray.clear();
        int nRecordIndex = 0;
        for(int i = 0; i < mPagesCount; i++) {
            for(int j = 0; j < GetCountSpecialPage(i) && nRecordIndex < mRecordCount; nRecordIndex++,j++) {
                if(j == 0) {
                    mEveryPageOffestArray.add(nRecordIndex);
                }
            }
        }
    }

    /**
     * Fills mPageItemsIndex with consecutive positions from the page's stored offset, stopping at
     * mRecordCount. A page index without a stored offset leaves the list unchanged.
     */
    public void ResetPageItemsIndex(int pageIndex)
    {
        if(pageIndex < mEveryPageOffestArray.size()) {
            int pageItemsCount = GetCountSpecialPage(pageIndex);
            int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
            this.mPageItemsIndex.clear();
            for(int i = 0; i < pageItemsCount && nRecordIndex < mRecordCount; i++,nRecordIndex++) {
                this.mPageItemsIndex.add(nRecordIndex); // 记录页面对应项在记录中的索引。
            }
        }
    }

    public void onCustomDialogSurveyExportResultListener(int uniqueIdentifier, boolean success)
    {
    }

    /**
     * Entering selection mode only works when the caller asked for multi-select through the
     * MoreSelectItem extra.
     */
    protected void OnEdit() {
        if(mbMoreSelect) {
            SetActionBarStatus(1);
            ShowUITips(true);
        }
    }

    /**
     * Always reports the item as handled, so the base class never sees menu clicks. Only the home
     * button has an effect.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if (android.R.id.home == id)
            finish();

        return true;
    }

    /**
     * Joins name, north, east and height of the selected rows, each followed by a comma. Example:
     * names "A" and empty give "A,null,". mSelectList holds positions on the current page, mapped
     * through mPageItemsIndex.
     */
    protected void onItemsSure()
    {
        String strName = "";
        String strNoth = "";
        String strEath = "";
        String strHigh = "";

        for(int i=0;i<mSelectList.size();i++) {
            ArrayList<String> itemsData = getIndexDataArray(mPageItemsIndex.get(mSelectList.get(i)));
            if(itemsData.get(0).isEmpty()){
                strName += "null" + ",";
            }else {
                strName += itemsData.get(0) + ",";
            }
            strNoth += itemsData.get(1) + ",";
            strEath += itemsData.get(2) + ",";
            strHigh += itemsData.get(3) + ",";
        }

        SetActionBarStatus(0);

        Intent intentSend = new Intent();
        Bundle bundleSend = new Bundle();

        bundleSend.putString("ItemName", strName);
        bundleSend.putString("ItemNorth",strNoth);
        bundleSend.putString("ItemEast", strEath);
        bundleSend.putString("ItemHigh",strHigh);

        intentSend.putExtras(bundleSend);
        setResult(RESULT_OK, intentSend);
        finish();
    }

    /**
     * Returns a single point. A recordIndex at or past the survey record count is flagged as a
     * project-file point and reduced by that count before it is sent.
     */
    public void onListItemClick(View view, int position)
    {
        int recordIndex = mPageItemsIndex.get(position);
        ArrayList<String> itemsData = getIndexDataArray(recordIndex);

        boolean bIsFilePoint = false;
        if(recordIndex >= getSurveyPointSize()) {
            bIsFilePoint = true;
            recordIndex -= getSurveyPointSize();
        }

        Intent intentSend = new Intent();
        Bundle bundleSend = new Bundle();

        bundleSend.putBoolean("ItemIsFilePoint", bIsFilePoint);
        bundleSend.putInt("ItemRecordID", recordIndex);
        bundleSend.putString("ItemName", itemsData.get(0));
        bundleSend.putString("ItemNorth", itemsData.get(1));
        bundleSend.putString("ItemEast", itemsData.get(2));
        bundleSend.putString("ItemHigh", itemsData.get(3));
        // Latitude and longitude are parsed back from the degree strings and sent as decimal
        // degrees with nine decimals.
        double dLatitude = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(4));
        bundleSend.putString("ItemLatitude", String.format(Locale.ENGLISH, "%.9f", dLatitude));
        double dLongitude = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
        bundleSend.putString("ItemLongitude", String.format(Locale.ENGLISH, "%.9f", dLongitude));
        bundleSend.putString("ItemAltitude", itemsData.get(6));
        intentSend.putExtras(bundleSend);
        setResult(RESULT_OK, intentSend);
        finish();

    }
}

/*
 * Lets the user pick one or several survey points and returns their name, plane coordinates and
 * geodetic values to the caller as an activity result. LoadSvgIndexList fills mIdArrayList with
 * combined ids before the base list is set up. Valid layer-0 records of the survey-point SVG file
 * keep their own index. When mbDisplayFilePoint is set, valid records of the project file's SVG
 * follow, shifted by the survey file's total record count. getIndexDataArray and onListItemClick
 * split a combined id back into file and local record by comparing it with getSurveyPointSize.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;
import java.util.Locale;

public class SurveyPointManagerPageInputActivity extends CommonManagerPageListActivity implements  SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener {

    /**
     * Static, so one value is shared by every instance; it is read only while LoadSvgIndexList
     * runs, to decide whether project-file points are appended.
     */
    public static boolean mbDisplayFilePoint = false;
    /**
     * Maps list position to combined id; e.g. survey file with 5 records (0, 2, 4 valid) and
     * project records 0 and 1 valid gives [0, 2, 4, 5, 6].
     */
    private ArrayList<Integer> mIdArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the id list is complete before any base-class setup reads
        // item counts or data.
        LoadSvgIndexList();
        mRootViewId = R.layout.layout_common_feature_road_result_item_list;
        super.onCreate(savedInstanceState);
        mstrNoDataTip = getResources().getString(R.string.PointOperationDenyForNoData);

        getActionBar().setTitle(getString(R.string.ToolsTileOtherPointManager));
        super.OnListSizeChangeForUI();
        // Multi-select mode comes from the "MoreSelectItem" extra and defaults to off when absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mbMoreSelect = bundle.getBoolean("MoreSelectItem", false);
        }

        findViewById(R.id.barMoreSelectImport).setVisibility(View.VISIBLE);
        findViewById(R.id.barMoreSelectImport).setOnClickListener(this);

        ShowUITips(false);
        if (mbMoreSelect)
            mTextViewEdit.setVisibility(View.VISIBLE);
        else
            mTextViewEdit.setVisibility(View.INVISIBLE);
    }

    /**
     * The project-file offset is the survey file's full record count, valid or not, which is
     * exactly what getSurveyPointSize returns, so the later split works; with no survey file both
     * are 0.
     */
    private void LoadSvgIndexList() {
        CSVG_File svgfile = SurveyPointManage.GetInstance().GetSvgFile();
        int nRecordCount = 0;
        if (svgfile != null) {
            nRecordCount = svgfile.GetCountOfRecord(0);
            for (int i = 0; i < nRecordCount; i++) {
                boolean isValidData = svgfile.IsValidFeature(0, i);
                if (isValidData)
                    mIdArrayList.add(i);
            }
        }

        if (mbDisplayFilePoint) {
            svgfile = ProjectFileManage.GetInstance().GetSvgFile();
            // Returning here keeps the survey points already collected.
            if (svgfile == null)
                return;
            int nCount = svgfile.GetCountOfRecord(0);
            for (int i = 0; i < nCount; i++) {
                boolean isValidData = svgfile.IsValidFeature(0, i);
                if (isValidData)
                    mIdArrayList.add(nRecordCount + i);
            }
        }
    }

    @Override
    protected void setEditRemoveStatue() {
        findViewById(R.id.barRemove).setVisibility(View.GONE);
        View view = findViewById(R.id.listLayout);
        LinearLayout.LayoutParams ParamsRight1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ParamsRight1.setMargins(0, 0, 0, CommonFunction.dip2px(SurveyPointManagerPageInputActivity.this, 56));
        if (view != null)
            view.setLayoutParams(ParamsRight1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The import bar confirms the current multi-selection.
        if (v.getId() == R.id.barMoreSelectImport) {
            onItemsSure();
        }
    }

    @Override
    protected void setCommonStatue() {
        View view = findViewById(R.id.listLayout);
        LinearLayout.LayoutParams ParamsRight1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ParamsRight1.setMargins(0, 0, 0, CommonFunction.dip2px(SurveyPointManagerPageInputActivity.this, 0));
        if (view != null)
            view.setLayoutParams(ParamsRight1);
    }

    @Override
    public int getItemsCount() {
        // Counts only valid records, not the raw record totals of the files.
        return mIdArrayList.size();
    }

    private int getSurveyPointSize() {
        CSVG_File svgfile = SurveyPointManage.GetInstance().GetSvgFile();
        if (svgfile != null) {
            return svgfile.GetCountOfRecord(0);
        }

        return 0;
    }

    @Override
    public ArrayList<String> getIndexDataArray(int recordIndex) {
        ArrayList<String> itemsData = new ArrayList<>();
        CSVG_File svgFile;
        int getIndexID = mIdArrayList.get(recordIndex);
        if (getIndexID < getSurveyPointSize()) {
            svgFile = SurveyPointManage.GetInstance().GetSvgFile();
        } else {
            getIndexID -= getSurveyPointSize();
            svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        }

        if (svgFile != null && getIndexID < svgFile.GetCountOfRecord(0)) {
            // Selects the record; GetValueAsString below gets only a field index and depends on
            // this call.
            svgFile.GetFeature(0, getIndexID);
            SVGCoordinate coorData = new SVGCoordinate();
            // A negative id means the record has no coordinate, and the default-constructed
            // coorData values are formatted instead.
            int nret = svgFile.FirstCoordinateId(0, getIndexID);
            if (nret >= 0)
                svgFile.GetCoordinate(nret, coorData);
            itemsData.add(svgFile.GetValueAsString((short) 0));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getNorth()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getEast()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHigh()));
            itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLatitude(), 8, false));
            itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLongitude(), 8, false));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getAltitude()));
        }
        return itemsData;
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headItems = new ArrayList<>();
        CSVG_File svgFile = SurveyPointManage.GetInstance().GetSvgFile();
        if (svgFile != null && svgFile.GetCountOfEntity() > 0) {
            headItems.add(svgFile.GetFieldName(0, 0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
        }
        return headItems;
    }

    @Override
    public void ResetEveryPageOffestArray() {
        mEveryPageOffestArray.clear();
        int nRecordIndex = 0;
        for (int i = 0; i < mPagesCount; i++) {
            int nPageItemsCount = GetCountSpecialPage(i);
            for (int j = 0; j < nPageItemsCount; j++, nRecordIndex++) {
                if (nRecordIndex >= mRecordCount)
                    break;
                if (j == 0)
                    mEveryPageOffestArray.add(nRecordIndex);
            }
        }
    }

    @Override
    public void ResetPageItemsIndex(int pageIndex) {
        if (pageIndex >= mEveryPageOffestArray.size())
            return;
        int nPageItemsCount = GetCountSpecialPage(pageIndex);
        int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
        mPageItemsIndex.clear();
        for (int i = 0; i < nPageItemsCount; i++, nRecordIndex++) {
            if (nRecordIndex >= mRecordCount)
                break;

            mPageItemsIndex.add(nRecordIndex);
        }
    }

    @Override
    public void onListItemClick(View view, int position) {
        final int recordIndex = mPageItemsIndex.get(position);
        ArrayList<String> itemsData = getIndexDataArray(recordIndex);
        boolean bIsFilePoint = false;
        int nSelectRecordIndex = mIdArrayList.get(recordIndex);
        if (nSelectRecordIndex >= getSurveyPointSize()) {
            bIsFilePoint = true;
            nSelectRecordIndex -= getSurveyPointSize();
        }

        Intent intentSend = new Intent();
        Bundle bundleSend = new Bundle();
        bundleSend.putBoolean("ItemIsFilePoint", bIsFilePoint);
        bundleSend.putInt("ItemRecordID", nSelectRecordIndex);
        bundleSend.putString("ItemName", itemsData.get(0));
        bundleSend.putString("ItemNorth", itemsData.get(1));
        bundleSend.putString("ItemEast", itemsData.get(2));
        bundleSend.putString("ItemHigh", itemsData.get(3));
        double dLatitude = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(4));
        bundleSend.putString("ItemLatitude", String.format(Locale.ENGLISH, "%.9f", dLatitude));
        double dLongitude = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
        bundleSend.putString("ItemLongitude", String.format(Locale.ENGLISH, "%.9f", dLongitude));
        bundleSend.putString("ItemAltitude", itemsData.get(6));
        intentSend.putExtras(bundleSend);
        setResult(RESULT_OK, intentSend);
        finish();
    }

    @Override
    public void onCustomDialogSurveyExportResultListener(int uniqueIdentifier, boolean bSuccessed) {

    }

    @Override
    protected void OnEdit() {
        if (mbMoreSelect) {
            SetActionBarStatus(1);
            ShowUITips(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the home item finishes the screen, but the method reports every item as handled.
        if (android.R.id.home == itemId) {
            finish();
        }
        return true;
    }

    //点击完成
    protected void onItemsSure() {
        // Entries of mSelectList are positions on the current page. Each value gets a trailing
        // comma and an empty name becomes the text "null"; e.g. points "A" and "" give ItemName
        // "A,null,".
        String strName = "";
        String strNoth = "";
        String strEath = "";
        String strHigh = "";
        for (int i = 0; i < mSelectList.size(); i++) {
            int recordIndex = mPageItemsIndex.get(mSelectList.get(i));
            ArrayList<String> itemsData = getIndexDataArray(recordIndex);
            if (itemsData.get(0).isEmpty()) {
                strName += "null" + ",";
            } else {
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
        bundleSend.putString("ItemNorth", strNoth);
        bundleSend.putString("ItemEast", strEath);
        bundleSend.putString("ItemHigh", strHigh);
        intentSend.putExtras(bundleSend);
        setResult(RESULT_OK, intentSend);
        finish();
    }

    @Override
    protected void ShowUITips(boolean isDelete) {
        super.ShowUITips(isDelete);

        // Runs after the base class so the surface toolbar stays hidden whatever the base shows.
        findViewById(R.id.layoutToolbarSurface).setVisibility(View.GONE);
    }
}

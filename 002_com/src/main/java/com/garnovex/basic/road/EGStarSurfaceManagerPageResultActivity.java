/*
 * Shows the records of layer 0 of the project's SVG file as a paged list, newest record first.
 * Each row holds some field columns followed by north, east and height of the record's first
 * coordinate. The page-offset pass walks record indices downward, skips those IsValidFeature
 * rejects and stores where each page begins. The per-page pass repeats that skip to collect one
 * page's record indices, and getIndexDataArray formats each such record into row cells.
 * readListHeadItemsFromWhere must run before getIndexDataArray, because it sets the field count
 * that decides which fields fill a row.
 */
package com.garnovex.basic.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basic.project.SurveyPointManagerPageExportDialog;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.setting.SettingItemPageRoadDesignStakeoutExportActivity;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;
import java.util.Locale;

public class EGStarSurfaceManagerPageResultActivity extends CommonManagerPageListActivity implements SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener{

    /**
     * Field count of layer 0, written by readListHeadItemsFromWhere and read by getIndexDataArray;
     * while it is still 0, getIndexDataArray skips every field and a row holds only the three
     * coordinate cells.
     */
    private int mnFieldCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mstrNoDataTip = getResources().getString(R.string.SurfaceResultOperationDenyForNoData);
        getActionBar().setTitle(getString(R.string.titleProgramSurfaceTransectPoint));
        super.OnListSizeChangeForUI();
        findViewById(R.id.btAdd).setVisibility(View.GONE);
        findViewById(R.id.btImport).setVisibility(View.GONE);
    }

    public int getItemsCount() {
        CSVG_File pointsGeoProj = ProjectFileManage.GetInstance().GetSvgFile();
        if (pointsGeoProj != null) {
            return pointsGeoProj.GetCountOfRecord(0);
        }
        return 0;
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {

        ArrayList<String> headItems = new ArrayList<String>();
        CSVG_File pointsGeoProj = ProjectFileManage.GetInstance().GetSvgFile();
        if (pointsGeoProj != null) {
            mnFieldCount = pointsGeoProj.GetFieldCount(0);
            // With three or fewer fields every field gets a column; with more, only fields 0, 2
            // and 3 do, so field 1 and any field past 3 are not shown. getIndexDataArray follows
            // the same mapping.
            if (mnFieldCount <= 3) {
                for (int i = 0; i < mnFieldCount; i++) {
                    headItems.add(pointsGeoProj.GetFieldName(0, i));
                }
            } else {
                headItems.add(pointsGeoProj.GetFieldName(0, 0));
                headItems.add(pointsGeoProj.GetFieldName(0, 2));
                headItems.add(pointsGeoProj.GetFieldName(0, 3));
            }
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
        }
        return headItems;
    }

    @Override
    public void ResetEveryPageOffestArray() {
        CSVG_File pointsGeoProj = ProjectFileManage.GetInstance().GetSvgFile();
        if (pointsGeoProj == null) {
            return;
        }
        // Starts at the last record index so the newest records fill the first page.
        int nRecordIndex = mRecordCount - 1;
        int nValidItemNums = 0;
        mEveryPageOffestArray.clear();
        for (int i = 0; i < mPagesCount; i++) {
            for (int j = 0; j < GetCountSpecialPage(i); j++) {
                if (nRecordIndex < 0) {
                    break;
                }
                // Invalid records are skipped in place, so a page of 10 rows may span more than 10
                // record indices.
                boolean isValidData = pointsGeoProj.IsValidFeature(0, nRecordIndex);
                while (!isValidData) {
                    nRecordIndex--;
                    if (nRecordIndex < 0) {
                        break;
                    }
                    isValidData = pointsGeoProj.IsValidFeature(0, nRecordIndex);
                }
                // The first valid record of each page becomes that page's start offset, which
                // ResetPageItemsIndex scans down from.
                if (isValidData && j == 0) {
                    mEveryPageOffestArray.add(nRecordIndex);
                }
                nRecordIndex--;
                if (isValidData) {
                    nValidItemNums++;
                }
            }
        }
        // When skipped records make the valid count differ, both counts are corrected; e.g. 25
        // valid records at 10 lines per page give 25 / 10 = 2, plus 1 for the remainder, so 3
        // pages.
        if (nValidItemNums != mRecordCount) {
            mRecordCount = nValidItemNums;
            mPagesCount = mRecordCount / mMaxShowLinesPage + (mRecordCount % mMaxShowLinesPage == 0 ? 0 : 1);
        }

    }

    @Override
    public void ResetPageItemsIndex(int pageindex) {
        CSVG_File pointsGeoProj = ProjectFileManage.GetInstance().GetSvgFile();
        if (pointsGeoProj == null) {
            return;
        }
        if (pageindex < mEveryPageOffestArray.size()) {
            int stopCount = GetCountSpecialPage(pageindex);
            int index = mEveryPageOffestArray.get(pageindex);
            mPageItemsIndex.clear();
            for (int i = 0; i < stopCount; i++) {

                boolean bIsGetData = false;
                // Scans down to the next valid record; reaching index -1, or, on any page but the
                // last, dropping below the last page's start offset, ends the method with only the
                // rows gathered so far.
                while (!bIsGetData) {
                    bIsGetData = pointsGeoProj.IsValidFeature(0, index);
                    if (!bIsGetData) {
                        index--;
                    }
                    if (index < 0) {
                        return;
                    } else if (pageindex < mPagesCount - 1 && index < mEveryPageOffestArray.get(mPagesCount - 1)) {
                        return;
                    }
                    if (bIsGetData) {
                        break;
                    }
                }
                if (bIsGetData) {
                    // Stores the record index itself, so deleteItem and getIndexDataArray work
                    // with file positions, not row numbers.
                    mPageItemsIndex.add(index);
                    index--;
                }
            }
        }
    }

    @Override
    public ArrayList<String> getIndexDataArray(int index) {
        int nSize = mListHeadItemsName.size();
        ArrayList<String> arrayItemsData = new ArrayList<String>();
        CSVG_File pointsGeoProj = ProjectFileManage.GetInstance().GetSvgFile();
        if (pointsGeoProj != null) {
            // The GetValueAs calls below name only a field, so they read the record loaded here
            // and must come after it.
            pointsGeoProj.GetFeature(0, index);

            SVGCoordinate coorData = new SVGCoordinate();
            // A negative id means no coordinate; coorData then keeps whatever a new SVGCoordinate
            // holds.
            int nret = pointsGeoProj.FirstCoordinateId(0, index);
            if (nret >= 0) {
                pointsGeoProj.GetCoordinate(nret, coorData);
            }

            for (int i = 0; i < nSize; i++) {
                // Column 0 shows field 0 as text when there are fields. With more than three
                // fields, column i reads field i + 1, so columns 1 and 2 show fields 2 and 3,
                // matching the headers.
                if (i == 0 && mnFieldCount > 0) {
                    arrayItemsData.add(pointsGeoProj.GetValueAsString((short) i));
                } else {
                    if (i < 3 && i < mnFieldCount) {
                        if (mnFieldCount <= 3) {
                            arrayItemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
                                    pointsGeoProj.GetValueAsDouble((short) i)));
                        } else {
                            arrayItemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
                                    pointsGeoProj.GetValueAsDouble((short) (i + 1))));
                        }
                    } else {
                        // All three coordinate columns are added at the first column after the
                        // fields, and then the loop ends.
                        arrayItemsData.add(String.format(CommonFunction.stringFormat, coorData.getNorth()));
                        arrayItemsData.add(String.format(CommonFunction.stringFormat, coorData.getEast()));
                        arrayItemsData.add(String.format(CommonFunction.stringFormat, coorData.getHigh()));
                        break;
                    }
                }
            }
        }
        return arrayItemsData;
    }

    @Override
    public void deleteItem(int nIndex) {
        // Maps the row position on the current page to its record index before removing that
        // record from layer 0.
        int recordIndex = mPageItemsIndex.get(nIndex);
        ProjectFileManage.GetInstance().RemoveRecordData(0, recordIndex);
    }

    @Override
    public void onExportAll() {

        if (getItemsCount() == 0) {
            ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
        } else {

            Intent intent = new Intent(this, SettingItemPageRoadDesignStakeoutExportActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        }

    }

    @Override
    public void onCustomDialogSurveyExportResultListener(int uniqueIdentifier, boolean nStatus) {

    }

}

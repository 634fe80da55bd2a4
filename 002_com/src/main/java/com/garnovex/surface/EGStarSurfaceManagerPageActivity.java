/*
 * Lists the records of layer 0 in the project's SVG file as a paged table, highest record index
 * first, with up to three attribute columns followed by three coordinate columns.
 * readListHeadItemsFromWhere builds the header and caches the field count that getIndexDataArray
 * uses to pick which fields fill each row, so headers must be read before rows.
 * ResetEveryPageOffestArray walks the records downward, skipping invalid features, to find where
 * each page starts and to correct the record and page counts. ResetPageItemsIndex then expands one
 * page's start into the record indexes shown. Deletion maps a row position through that list, and
 * export is handed to a separate settings screen.
 */
package com.garnovex.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.garnovex.basic.project.SurveyPointManagerPageExportDialog;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.setting.SettingItemPageRoadDesignStakeoutExportActivity;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;
import java.util.Locale;

public class EGStarSurfaceManagerPageActivity extends CommonManagerPageActivity implements
        SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener {
    /**
     * Field count of layer 0, cached by readListHeadItemsFromWhere; getIndexDataArray relies on it
     * to choose which fields to read, so it stays 0 until the header has been built.
     */
    private int mnFieldCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mstrNoDataTip = getResources().getString(R.string.SurfaceResultOperationDenyForNoData);
        getActionBar().setTitle(getString(R.string.titleProgramSurfaceTransectPoint));

        super.OnListSizeChangeForUI();
    }

    @Override
    public int getItemsCount() {
        CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        if(svgFile != null) {
            // Counts every record of layer 0, including any that IsValidFeature rejects; the
            // paging code below recounts only the valid ones.
            return svgFile.GetCountOfRecord(0);
        }
        return 0;
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headItems = new ArrayList<String>();
        CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        if(svgFile != null) {
            mnFieldCount = svgFile.GetFieldCount(0);
            // With three or fewer fields every field gets a column; with more, only fields 0, 2
            // and 3 are shown and field 1 is skipped. For example 5 fields give columns for fields
            // 0, 2 and 3 plus the three coordinate headers, six in all.
            if(mnFieldCount <= 3)
            {
                for (int i = 0; i < mnFieldCount; i++) {
                    headItems.add(svgFile.GetFieldName(0, i));
                }
            }
            else{
                headItems.add(svgFile.GetFieldName(0, 0));
                headItems.add(svgFile.GetFieldName(0, 2));
                headItems.add(svgFile.GetFieldName(0, 3));
            }
                // The three coordinate headers come after the field columns, matching the North,
                // East and height cells that getIndexDataArray emits last.
                headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
                headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
                headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
        }
        return headItems;
    }

    @Override
    public void ResetEveryPageOffestArray() {
        CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        if(svgFile != null) {
            // Records are walked from the highest index down, so page 0 starts at the last record.
            int rcIndex = mRecordCount - 1;
            mEveryPageOffestArray.clear();
            int itemStatusCount = 0;
            for (int i = 0; i < mPagesCount; i++) {
                boolean bData = false;
                // Each pass of j consumes one valid record after skipping invalid ones below it;
                // the loop also stops once rcIndex drops below 0, so a page left without records
                // gets no start offset and the array can end up shorter than mPagesCount.
                for (int j = 0; j < GetCountSpecialPage(i) && rcIndex >= 0; j++) {
                    bData = svgFile.IsValidFeature(0, rcIndex);
                    while (!bData) {
                        rcIndex--;
                        if (rcIndex >= 0) {
                            bData = svgFile.IsValidFeature(0, rcIndex);
                        } else {
                            break;
                        }
                    }

                    if (bData) {
                        // Only the first valid record of each page is stored, as the page's start
                        // index from which ResetPageItemsIndex counts downward.
                        if (j == 0) {
                            mEveryPageOffestArray.add(rcIndex);
                        }
                    }
                    rcIndex--;
                    if (bData) {
                        itemStatusCount++;
                    }
                }
            }

            // When invalid features were skipped, the record count shrinks to the valid ones and
            // pages are recomputed by ceiling division: 23 valid records with 10 lines per page
            // give 2 + 1 = 3 pages.
            if (itemStatusCount != mRecordCount) {
                mRecordCount = itemStatusCount;
                mPagesCount = (mRecordCount / mMaxShowLinesPage) + ((mRecordCount % mMaxShowLinesPage != 0) ? 1 : 0);
            }
        }
    }

    @Override
    public void ResetPageItemsIndex(int nCurrentPageIndex) {
        CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        if(svgFile != null) {
            // A page with no stored start offset returns before the clear below, so the previous
            // page's indexes are kept.
            if (nCurrentPageIndex >= mEveryPageOffestArray.size()) {
                return;
            }
            int pageItemsCount = GetCountSpecialPage(nCurrentPageIndex);
            int nRecordIndex = mEveryPageOffestArray.get(nCurrentPageIndex);
            mPageItemsIndex.clear();

            // Collects up to pageItemsCount valid record indexes going downward from the page
            // start: with a start of 9, record 8 invalid and record 7 valid, a two-line page gets
            // 9 and 7.
            for (int i = 0; i < pageItemsCount; i++) {
                boolean bData = false;
                while (!bData) {
                    bData = svgFile.IsValidFeature(0, nRecordIndex);
                    if (!bData) {
                        nRecordIndex--;
                    }
                    // Stops early when indexes run out, and for any page but the last when the
                    // index falls below the start of the final page, leaving the page short.
                    if (nRecordIndex < 0) {
                        return;
                    } else {
                        if (nCurrentPageIndex < (mPagesCount - 1)) {
                            if (nRecordIndex < mEveryPageOffestArray.get(mPagesCount - 1)) {
                                return;
                            }
                        }
                    }

                    if (bData) {
                        // The post-decrement moves past the record just added so the next search
                        // begins one lower.
                        mPageItemsIndex.add(nRecordIndex--);
                    }
                }
            }
        }
    }

    @Override
    public ArrayList<String> getIndexDataArray(int index) {
        int itemsCount = mListHeadItemsName.size();
        ArrayList<String> itemsData = new ArrayList<String>();

        CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        if(svgFile != null) {
            // Selects the record; the value getters below take only a field index, so they read
            // from the record selected here.
            svgFile.GetFeature(0, index);

            SVGCoordinate coorData = new SVGCoordinate();
            // A negative id means the record has no coordinate, and the freshly constructed
            // SVGCoordinate is formatted as is.
            int nret = svgFile.FirstCoordinateId(0, index);
            if (nret >= 0) {
                svgFile.GetCoordinate(nret, coorData);
            }

            // Column i maps to a field as in the header: with more than three fields, i = 1 and 2
            // read fields 2 and 3 (i + 1) and i = 3 emits the coordinates; with two fields, i = 1
            // reads field 1 and i = 2 emits the coordinates.
            for (int i = 0; i < itemsCount; i++) {
                if (i == 0) {
                    itemsData.add(svgFile.GetValueAsString((short) i));
                } else {
                    // The first coordinate column emits all three coordinates at once and returns,
                    // so later header columns get no cells.
                    if (i >= Math.min(mnFieldCount, 3)) {
                        itemsData.add(String.format(
                                CommonFunction.stringFormat,
                                coorData.getNorth()));
                        itemsData.add(String.format(
                                CommonFunction.stringFormat,
                                coorData.getEast()));
                        itemsData.add(String.format(
                                CommonFunction.stringFormat,
                                coorData.getHigh()));
                        return itemsData;
                    }
                    if (mnFieldCount <= 3) {
                        itemsData.add(String.format(Locale.ENGLISH,
                                CommonFunction.stringFormat, svgFile.GetValueAsDouble((short) (i))));
                    }
                    else{
                        itemsData.add(String.format(Locale.ENGLISH,
                                CommonFunction.stringFormat, svgFile.GetValueAsDouble((short) (i + 1))));
                    }
                }
            }
        }
        return itemsData;
    }

    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The factory is installed only when none is set, because a LayoutInflater accepts a
        // factory once and throws if a second one is set.
        if (getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory( new LayoutInflater.Factory() {
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Only menu item views, matched by framework class name, get the app's menu
                    // text colour, pixel text size and default typeface; returning null for other
                    // names or after an error lets the inflater build the view as usual.
                    if (name.equalsIgnoreCase( "com.android.internal.view.menu.IconMenuItemView") ||
                        name.equalsIgnoreCase( "com.android.internal.view.menu.ActionMenuItemView")) {
                        LayoutInflater li = getLayoutInflater();
                        try {
                            View view = li.createView(name, null, attrs);
                            if (view instanceof TextView){
                                ((TextView) view ).setTextColor( getResources().getColor(R.color.action_bar_menu_text_color));
                                ((TextView) view ).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.menu_text_size));
                                ((TextView) view ).setTypeface(Typeface.DEFAULT);
                            }
                            return view;
                        }
                        catch (InflateException e) {e.printStackTrace();}
                        catch (ClassNotFoundException e) {e.printStackTrace();}
                    }
                    return null;
                }
            });
        }
        // Status 0 shows the feature menu; status 1 shows the remove menu only when mIsShowAshBin
        // is set, and otherwise the menu is left empty.
        if(mCurrentListViewStatus == 0) {
            inflater.inflate(R.menu.surface_feature_title_menu_1, menu);
        }
        else if (mCurrentListViewStatus == 1) {
            if (mIsShowAshBin) {
                inflater.inflate(R.menu.template_title_menu_remove, menu);
            }
        }
        return true;
    }

    public void deleteItem(int nIndex) {
        // nIndex is a row position on the current page; mPageItemsIndex turns it into the layer 0
        // record index that is removed.
        final int recordIndex = mPageItemsIndex.get(nIndex);
        ProjectFileManage.GetInstance().RemoveRecordData(0, recordIndex);
    }

    @Override
    public void OnExportAll() {
        // Export is refused with a tip when layer 0 has no records at all, invalid ones included
        // in the count.
        if (getItemsCount() == 0) {
            ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
            return;
        }
        // Export itself runs in a separate settings screen, opened with a slide-left transition.
        Intent activity = new Intent(this, SettingItemPageRoadDesignStakeoutExportActivity.class);
        startActivity(activity);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    @Override
    public void onCustomDialogSurveyExportResultListener(int typeId, boolean isResultSuceessed) {}

    @Override
    protected void setCommonStatue()
    {
        // GONE removes the add button and its space from the layout; the null check covers a
        // layout without the button.
        if(mImageViewAdd != null) {
            mImageViewAdd.setVisibility(View.GONE);
        }
    }
}

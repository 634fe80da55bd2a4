/*
 * Lists the curve nodes of the road design file picked for stakeout, filtered by the three static
 * point-kind flags, and starts stakeout in the map activity for a chosen node. GetValidIndexList
 * fills mIndexListvectorInt with the node indices that pass the filter. Pages are slices of that
 * vector, each row holds a node index, and getIndexDataArray formats that node. The export button
 * picks the road design file and the setting button adds a point by mileage and offset; both
 * rebuild the index vector and refresh the list. mRoadStakeoutType, read from the starting intent,
 * decides the title and which stakeout a row click offers.
 */
package com.garnovex.basic.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.VectorInt;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.stakeout.RoadDesignFileManage;
import com.garnovex.stakeout.RoadStakeManage;

import java.util.ArrayList;
import java.util.Locale;

public class RoadItemPageRoadDesignStakeoutListActivity extends CommonManagerPageListActivity implements
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
    /**
     * Filters passed to every GetValidIndexList call except the one in deleteItem; being static,
     * one setting is shared by all instances, and this class only reads them.
     */
    protected static boolean mShowCalculatePoint = true;
    protected static boolean mShowKeyPoint = true;
    protected static boolean mShowOtherPoint = true;

    /**
     * Row position of the last clicked item, kept so openStakeOutType can look up its node after
     * the dialog choice.
     */
    protected int mClickItemPosition;

    /**
     * Stays -1 when the intent carries no extras; the title is then left as it is and row clicks
     * show nothing.
     */
    private int mRoadStakeoutType = -1;
    private ArrayList<String> mCurrentOperation = new ArrayList<String>();
    /**
     * Curve-node indices that pass the current filter, in the order GetValidIndexList returns
     * them; getItemsCount and the page slices read from it.
     */
    private VectorInt mIndexListvectorInt = new VectorInt();
    String strFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The tip, layout, long-click flag and filtered index list are set up before
        // super.onCreate, so the refreshUI call after it already sees a filled index vector.
        mstrNoDataTip = getResources().getString(R.string.RoadOperationDenyForNoData);
        mRootViewId = R.layout.layout_user_road_design_stakeout_list;
        mItemCanLongClick = false;
        RoadStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, mShowKeyPoint, mShowCalculatePoint,
                mShowOtherPoint);
        super.onCreate(savedInstanceState);
        super.refreshUI(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without the key gives type 0. Types 0, 1 and 3 get a title, with the road
            // file name appended when one is set; any other type keeps the default title.
            mRoadStakeoutType = bundle.getInt("RoadStakeoutType", 0);
            if (RoadStakeManage.GetInstance().getStakeRoadFile().isEmpty() /* RMR为空的时候 */) {
                switch (mRoadStakeoutType) {
                case 0:
                    getActionBar().setTitle(getString(R.string.ToolsTileOtherOverlying));
                    break;
                case 1:
                    getActionBar().setTitle(getString(R.string.RoadDesignStakeoutPile));
                    break;
                case 3:
                    getActionBar().setTitle(getString(R.string.RoadDesignStakeoutItemArea));
                    break;
                default:
                    break;
                }
            } else {
                switch (mRoadStakeoutType) {
                case 0:
                    getActionBar().setTitle(
                            getString(R.string.ToolsTileOtherOverlying) + "-"
                                    + RoadStakeManage.GetInstance().getStakeRoadFile());
                    break;
                case 1:
                    getActionBar().setTitle(
                            getString(R.string.RoadDesignStakeoutPile) + "-"
                                    + RoadStakeManage.GetInstance().getStakeRoadFile());
                    break;
                case 3:

                    getActionBar().setTitle(
                            getString(R.string.RoadDesignStakeoutItemArea) + "-"
                                    + RoadStakeManage.GetInstance().getStakeRoadFile());
                    break;
                default:
                    break;
                }
            }
        }
    }

    public int getItemsCount() {
        return (int) mIndexListvectorInt.size();
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headItems = new ArrayList<String>();
        headItems.clear();
        headItems.add(getString(R.string.RoadDesignCurveNodeItemInfoName));
        headItems.add(getString(R.string.RoadDesignItemInfoMileage));
        headItems.add(getString(R.string.RoadDesignItemInfoNorth));
        headItems.add(getString(R.string.RoadDesignItemInfoEast));
        headItems.add(getString(R.string.RoadDesignItemInfoAzimuth));
        return headItems;
    }

    @Override
    public void ResetEveryPageOffestArray() {
        // Pages start at fixed multiples of the page size because the vector holds only nodes that
        // passed the filter; e.g. 10 lines per page and 3 pages give offsets 0, 10 and 20. The
        // page count is set to the value it already had.
        mEveryPageOffestArray.clear();
        for (int i = 0; i < mPagesCount; i++) {
            mEveryPageOffestArray.add(mMaxShowLinesPage * i);
        }
        mPagesCount = mEveryPageOffestArray.size();
    }

    @Override
    public void ResetPageItemsIndex(int pageindex) {
        if (pageindex < mEveryPageOffestArray.size()) {
            int stopCount = GetCountSpecialPage(pageindex);
            // Copies consecutive vector entries, so page 1 at 10 lines per page holds entries 10
            // to 19; what is stored is each entry's node index, not its position in the vector.
            int firstIndex = mEveryPageOffestArray.get(pageindex);
            int index = firstIndex;

            mPageItemsIndex.clear();
            for (int i = 0; i < stopCount; i++) {
                mPageItemsIndex.add(mIndexListvectorInt.get(index++));
            }
        }
    }

    @Override
    public ArrayList<String> getIndexDataArray(int index) {
        int nSize = mListHeadItemsName.size();
        ArrayList<String> arrayItemsData = new ArrayList<String>();
        tagCurveNode temCurveNode = new tagCurveNode();
        // index is a node index taken from mPageItemsIndex; if the node cannot be read or there
        // are no headers, the row is empty. Cells follow the header order: name, mileage, north,
        // east, then azimuth as a degree string.
        if (RoadStakeManage.GetInstance().GetCurveNodeItem(index, temCurveNode)) {
            if (nSize > 0) {
                arrayItemsData.add(temCurveNode.getName());
                arrayItemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat,
                        temCurveNode.getMileage()));
                arrayItemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4,
                        temCurveNode.getNorth()));
                arrayItemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCurveNode.getEast()));
                arrayItemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(temCurveNode.getAzimuth(), 8, false));
            }
        }

        return arrayItemsData;
    }

    @Override
    public void onListItemClick(View view, int position) {
        mClickItemPosition = position;
        ArrayList<String> tempList = new ArrayList<String>();
        tempList.clear();
        // The node name in the first cell becomes the dialog title.
        tempList = getIndexDataArray(mPageItemsIndex.get(position));
        String skateoutPointName = tempList.get(0);
        // Only pile (1) and area (3) stakeout offer a dialog; its single entry starts that
        // stakeout, and cancel does nothing.
        switch (mRoadStakeoutType) {
        case 1:
            mCurrentOperation.clear();
            mCurrentOperation.add(getString(R.string.RoadDesignStakeoutPile));
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this).setTitle(skateoutPointName)
                    .setSingleChoiceItems(mCurrentOperation.toArray(new CharSequence[mCurrentOperation.size()]), -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int select) {
                                    openStakeOutType(1);
                                }
                            });
            builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            builder.show();
            break;
        case 3:
            mCurrentOperation.clear();
            mCurrentOperation.add(getString(R.string.RoadDesignStakeoutItemArea));
            CustomAlertNewDialog.Builder dialog = new CustomAlertNewDialog.Builder(this).setTitle(skateoutPointName)
                    .setSingleChoiceItems(mCurrentOperation.toArray(new CharSequence[mCurrentOperation.size()]), -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int select) {
                                    openStakeOutType(3);
                                }
                            });
            dialog.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            dialog.show();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the page through finish, which may open the map first; every item is
        // reported as handled.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void finish() {
        // With a road file chosen, the map activity is started in road stakeout mode with stakeout
        // type 0 before this page closes; with none, the page just closes.
        if (!RoadStakeManage.GetInstance().getStakeRoadFile().isEmpty()) {
            Intent intent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_road_stakeout);
            intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 0);
            startActivity(intent);

        }

        super.finish();
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        // Identifier 0 is the file selection dialog shown by onExportAll. The chosen name becomes
        // the stakeout road file, the title always uses the overlay label whatever
        // mRoadStakeoutType is, and the node list is rebuilt and the list refreshed.
        if (uniqueIdentifier == 0) {
            strFileName = data.get(selectIndex);
            RoadStakeManage.GetInstance().StakeRoadFile(strFileName);
            getActionBar().setTitle(
                    getString(R.string.ToolsTileOtherOverlying) + "-"
                            + RoadStakeManage.GetInstance().getStakeRoadFile());
            // 刷新UI
            RoadStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, mShowKeyPoint, mShowCalculatePoint,
                    mShowOtherPoint);
            super.refreshUI(true);
        }
    }

    @Override
    protected void onExportAll() {

        CustomSelectTemplateDialog singleDialog;
        ArrayList<String> selectString = new ArrayList<String>();
        // Collects the names of all road design files; when there are none, only a notice is
        // shown.
        for (int i = 0; i < RoadDesignFileManage.GetInstance().GetSize(); i++) {
            selectString.add(RoadDesignFileManage.GetInstance().GetFileName(i));
        }
        if (selectString.isEmpty() || selectString.size() == 0) {

            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.SettingItemCoordinateSystemDialogTip));
            builder.setMessage(getString(R.string.StakeFileNoDataStop));
            builder.setPositiveButton(getString(R.string.SettingItemCoordinateSystemDialogTipSure),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            builder.show();
        } else {
            String strRoadDesignFile = RoadStakeManage.GetInstance().getStakeRoadFile();
            // Preselects the current road file by exact name match, or nothing (-1) when it is not
            // in the list; identifier 0 routes the choice back to
            // onNewCustomDialogSingleSelectedListener.
            int nSelect = -1;
            for (int i = 0; i < RoadDesignFileManage.GetInstance().GetSize(); i++) {
                if (strRoadDesignFile.compareTo(RoadDesignFileManage.GetInstance().GetFileName(i)) == 0) {
                    nSelect = i;
                    break;
                }
            }
            singleDialog = CustomSelectTemplateDialog.newInstance(
                    getString(R.string.titlePorgramRoadTemplateSelect), selectString, nSelect, 0);
            singleDialog.show(getFragmentManager(), "singleDialog");// 会执行onNewCustomDialogSingleSelectedListener
        }
    }

    @Override
    protected void onSetting() {
        // UniqueIdentifier 1 is passed to the add-point page, whose result comes back through
        // onActivityResult.
        Intent newIntent = new Intent(this, CommonItemPageStatkeoutAddPointActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("UniqueIdentifier", 1);
        newIntent.putExtras(bundle);
        startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_road_stakeout);
    }

    // 打开放样类型toNewIntent
    private void openStakeOutType(int type) {
        // The node index is taken from the row stored by onListItemClick, so mClickItemPosition
        // must still point at the clicked row on the current page.
        Intent intent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
        intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_type, type);
        intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_road_stakeout);
        intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_index, mPageItemsIndex.get(mClickItemPosition));

        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle reBundle = new Bundle();
        // Any returned intent with extras is handled, whatever the request or result code. mileage
        // and offest must be numeric strings, since Double.valueOf parses them.
        reBundle = data != null ? data.getExtras() : null;
        if (reBundle != null) {
            String mileage = reBundle.getString("mileage");
            String offest = reBundle.getString("offest");
            String strName = reBundle.getString("pointName");
            tagCurveNode temCurveNode = new tagCurveNode();
            // The node found at that mileage and offset is added under the returned name with type
            // CURVE_NODE_TYPE_COOR_LIB; the list is rebuilt even when no node is found.
            boolean bSucced = RoadStakeManage.GetInstance().GetNodeformMileage(Double.valueOf(mileage),
                    Double.valueOf(offest), temCurveNode);
            if (bSucced) {
                temCurveNode.setName(strName);
                temCurveNode.setType(tagCurveNode.eCurveNodeType.CURVE_NODE_TYPE_COOR_LIB);
                RoadStakeManage.GetInstance().AddCurveNodeItem(temCurveNode);
            }
            // 刷新UI
            RoadStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, mShowKeyPoint, mShowCalculatePoint,
                    mShowOtherPoint);
            super.refreshUI(true);
        }
    }

    @Override
    public void deleteItem(int nIndex) {
        // Maps the row to its node index before deleting; the index vector is then rebuilt with
        // all three point kinds shown, not with the static filters.
        int recordIndex = mPageItemsIndex.get(nIndex);
        RoadStakeManage.GetInstance().DeleteCurveNodeItem(recordIndex);
        RoadStakeManage.GetInstance().GetValidIndexList(mIndexListvectorInt, true, true, true);
    }

}

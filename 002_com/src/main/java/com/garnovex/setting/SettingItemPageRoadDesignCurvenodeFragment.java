/*
 * Shows the curve nodes held by the RoadFileEdit singleton as a paged table built on
 * CommonManagerPageFragment. readListHeadItemsFromWhere gives five column captions, getItemsCount
 * gives the node count, and getIndexDataArray gives one node's five formatted cells in the same
 * order. ResetEveryPageOffestArray turns per-page item counts into each page's first record index.
 * ResetPageItemsIndex expands one page into its record indices. The root view is kept across view
 * recreation.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.stakeout.RoadFileEdit;
import com.garnovex.surface.CommonManagerPageFragment;

import java.util.ArrayList;
import java.util.Locale;

public class SettingItemPageRoadDesignCurvenodeFragment extends CommonManagerPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mstrNoDataTip = getResources().getString(R.string.CurvenodeOperationDenyForNoData);
        // A view can have only one parent, so the kept root is detached from its old container
        // before being returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        } else {
            mRootView = inflater
                    .inflate(R.layout.layout_common_feature_road_result_item_list, container, false);
        }

        initUI(mRootView);
        initData();

        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance, along with mRootView and the paging state, across activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public ArrayList<String> readListHeadItemsFromWhere(){
        ArrayList<String> headItemsName = new ArrayList<String>();
        headItemsName.clear();

        headItemsName.add(getString(R.string.RoadDesignCurveNodeItemInfoName));
        headItemsName.add(getString(R.string.RoadDesignItemInfoMileage));
        headItemsName.add(getString(R.string.RoadDesignItemInfoNorth));
        headItemsName.add(getString(R.string.RoadDesignItemInfoEast));
        headItemsName.add(getString(R.string.RoadDesignItemInfoAzimuth));

        return headItemsName;
    }


    public int getItemsCount(){
        return RoadFileEdit.GetInstance().GetCurveNodeCount();
    }

    /**
     * Returns an empty list when the node cannot be read or there are no header captions.
     * Otherwise the cells follow the header order: name, mileage, north, east, azimuth.
     * Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale.
     */
    public ArrayList<String> getIndexDataArray(int nRecordIndex){
        int nItemArrayCount = mListHeadItemsName.size();
        ArrayList<String> itemsValueStringarray = new ArrayList<>();

        tagCurveNode temCurveNode = new tagCurveNode();
        if (RoadFileEdit.GetInstance().GetCurveNodeItem(nRecordIndex, temCurveNode)) {
            if (nItemArrayCount > 0) {
                itemsValueStringarray.add(temCurveNode.getName());
                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, temCurveNode.getMileage()));
                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCurveNode.getNorth()));
                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCurveNode.getEast()));
                itemsValueStringarray.add(CommonFunction.getStrDegreeFromDecimalDegree(temCurveNode.getAzimuth(),8,false));
            }
        }
        return itemsValueStringarray;
    }
    /**
     * Records the running record index at the first item of each page. With page counts 3, 3 and 2
     * the offsets are 0, 3 and 6. A page with no items adds no entry.
     */
    public void ResetEveryPageOffestArray(){
        mEveryPageOffestArray.clear();
        int nRecordIndex=0;
        for(int i=0;i<mPagesCount;i++){
            int nPageItemsCount=GetCountSpecialPage(i);
            for(int j=0;j<nPageItemsCount;j++) {
                if(j==0){
                    mEveryPageOffestArray.add(nRecordIndex);
                }
                nRecordIndex++;
            }
        }

    }
    /**
     * Does nothing for a page index past the offsets list. The loop also stops at the current node
     * count, so shrinking data yields a shorter page.
     */
    public void ResetPageItemsIndex(int nPageIndex){
        if(nPageIndex<mEveryPageOffestArray.size()){
            int nPageItemsCount=GetCountSpecialPage(nPageIndex);
            int nRecordIndex=mEveryPageOffestArray.get(nPageIndex);
            mPageItemsIndex.clear();
            for(int j=0;j<nPageItemsCount&&nRecordIndex<getItemsCount();j++) {
                mPageItemsIndex.add(nRecordIndex++);
            }
        }
    }

}

/*
 * Shows the road design elements held by the RoadFileEdit singleton as a paged table built on
 * CommonManagerPageFragment. readListHeadItemsFromWhere gives nine column captions, getItemsCount
 * gives the element count, and getIndexDataArray gives one element's nine cells in that same
 * order. Radii below zero show as infinity, and the direction cell is filled only for circle and
 * ease elements. The paging helpers map pages to record indices exactly as in the curve node list,
 * and the root view is kept across view recreation.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagElementItem;
import com.garnovex.stakeout.RoadFileEdit;
import com.garnovex.surface.CommonManagerPageFragment;

import java.util.ArrayList;
import java.util.Locale;

public class SettingItemPageRoadDesignElementFragment extends CommonManagerPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mstrNoDataTip = getResources().getString(R.string.ElementOperationDenyForNoData);
        // A view can have only one parent, so the retained root is removed from its previous
        // container before onCreateView returns it again.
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
        // Keeps this instance and its cached root view and page arrays when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The caption order here must match the cell order built in getIndexDataArray, because rows
     * are read positionally.
     */
    public ArrayList<String> readListHeadItemsFromWhere(){
        ArrayList<String> headItemsName = new ArrayList<String>();
        headItemsName.clear();

        headItemsName.add(getString(R.string.RoadDesignElementItemInfoType));

        headItemsName.add(getString(R.string.RoadDesignItemInfoNorth));
        headItemsName.add(getString(R.string.RoadDesignItemInfoEast));
        headItemsName.add(getString(R.string.RoadDesignItemInfoAzimuth));
        headItemsName.add(getString(R.string.RoadDesignElementItemInfoLength));
        headItemsName.add(getString(R.string.RoadDesignElementItemInfoStartRadius));
        headItemsName.add(getString(R.string.RoadDesignElementItemInfoEndRadius));
        headItemsName.add(getString(R.string.RoadDesignItemInfoMileage));
        headItemsName.add(getString(R.string.RoadDesignElementItemInfoDirection));

        return headItemsName;
    }


    public int getItemsCount(){
        return RoadFileEdit.GetInstance().GetElementCount();
    }

    /**
     * Returns an empty list when the element cannot be read or the header is empty. Otherwise it
     * returns nine cells: type, north, east, azimuth, length, start radius, end radius, mileage
     * and direction. Locale.ENGLISH fixes '.' as the decimal separator.
     */
    public ArrayList<String> getIndexDataArray(int nRecordIndex){
        int nItemArrayCount = mListHeadItemsName.size();
        ArrayList<String> itemsValueStringarray = new ArrayList<String>();

        tagElementItem temElementItem = new tagElementItem();
        if (RoadFileEdit.GetInstance().GetElementItem(nRecordIndex, temElementItem)) {
            // The true branch of getDirectionR shows the RoadDesignElementDirectionR string, and
            // the false branch shows RoadDesignElementDirectionL.
            String strTagUsuable=getString(R.string.RoadDesignElementDirectionR);
            String strTagUnUsuable=getString(R.string.RoadDesignElementDirectionL);
            if (nItemArrayCount > 0) {
                itemsValueStringarray.add(getElementTypeString(temElementItem.getType()));
                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temElementItem.getNorth()));
                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temElementItem.getEast()));
                itemsValueStringarray.add(CommonFunction.getStrDegreeFromDecimalDegree(temElementItem.getAzimuth(),8,false));
                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, temElementItem.getLength()));
                // a negative radius stands for an infinite one
                if(temElementItem.getStartRadius()<0) {
                    itemsValueStringarray.add("\u221e");
                }else {
                    itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, temElementItem.getStartRadius()));
                }

                if(temElementItem.getEndRadius()<0) {
                    itemsValueStringarray.add("\u221e");
                }else {
                    itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, temElementItem.getEndRadius()));
                }

                itemsValueStringarray.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, temElementItem.getMileage()));
                // Only circle and ease elements get a direction label. Point and line elements get
                // an empty cell, which keeps the row at nine cells.
                if((tagElementItem.eElementType.CURVE_ELEMENT_TYPE_CIRCLE == temElementItem.getType())||(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_EASE == temElementItem.getType())){
                    itemsValueStringarray.add(temElementItem.getDirectionR()?strTagUsuable:strTagUnUsuable);
                }else {
                    itemsValueStringarray.add("");
                }
            }
        }
        return itemsValueStringarray;
    }


    /**
     * Stores the first record index of each page as a running total. For page counts 4, 4 and 1
     * the offsets are 0, 4 and 8. Pages with zero items add no entry.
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
     * Ignores page indices beyond the offsets list. It also stops at the current element count, so
     * a page can hold fewer indices than its nominal count.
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

    /**
     * The four known types map to localized labels. Any other type shows its numeric swigValue, so
     * an unexpected type still gives a visible cell instead of an error.
     */
    private String getElementTypeString(tagElementItem.eElementType nCurveElementType){
        String strTemString;
        switch (nCurveElementType){
            case CURVE_ELEMENT_TYPE_POINT:
                strTemString=getResources().getString(R.string.RoadDesignElementTypePoint);
                break;
            case CURVE_ELEMENT_TYPE_LINE:
                strTemString=getResources().getString(R.string.RoadDesignElementTypeLine);
                break;
            case CURVE_ELEMENT_TYPE_CIRCLE:
                strTemString=getResources().getString(R.string.RoadDesignElementTypeCircl);
                break;
            case CURVE_ELEMENT_TYPE_EASE:
                strTemString=getResources().getString(R.string.RoadDesignElementTypeEase);
                break;
            default:
                strTemString=""+nCurveElementType.swigValue();
                break;
        }
        return strTemString;
    }
}

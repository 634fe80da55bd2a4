/*
 * Holds UI state that several screens share. The single instance, reached through ShareInstance,
 * creates one holder per screen when it is first asked for it: main view, coverage selection,
 * collect selection and surface feature editing. Each holder is plain getters and setters over its
 * fields. Because each accessor returns the same object on every call, a value that one screen
 * sets can be read by another.
 */
package com.garnovex.basiccommon;

import android.graphics.PointF;

import java.util.ArrayList;

public class UIControlDataTransferStation {
    /**
     * Created on the first ShareInstance call and kept for the life of the class; the private
     * constructor leaves this as the only instance.
     */
    private static UIControlDataTransferStation mStation =null;

    private StationMainUI mStationMainUI=null;
    private StationSelectCoverageWindowUI mSelectCoverageWindowUI =null;
    private StationSelectCollectWindowUI mSelectCollectWindowUI =null;
    private StationSurfaceFeatureWindowUI mSurfaceFeatureWindowUI =null;
    private UIControlDataTransferStation(){

    }

    public static UIControlDataTransferStation ShareInstance(){
        if(mStation==null){
            mStation =new UIControlDataTransferStation();
        }
        return  mStation;
    }

    /**
     * Each Get...UI method creates its holder on the first call and returns that same object
     * afterwards; the holders are inner classes, so they can only be built through an outer
     * instance like this one.
     */
    public StationMainUI GetMainUI(){
        if(mStationMainUI==null){
            mStationMainUI = new StationMainUI();
        }
        return  mStationMainUI;
    }

    public StationSelectCoverageWindowUI GetSelectCoverageWindowUI(){
        if(mSelectCoverageWindowUI==null){
            mSelectCoverageWindowUI = new StationSelectCoverageWindowUI();
        }
        return  mSelectCoverageWindowUI;
    }

    public StationSelectCollectWindowUI GetSelectCollectWindowUI(){
        if(mSelectCollectWindowUI==null){
            mSelectCollectWindowUI = new StationSelectCollectWindowUI();
        }
        return  mSelectCollectWindowUI;
    }

    public StationSurfaceFeatureWindowUI GetSurfaceFeatureWindowUI(){
        if(mSurfaceFeatureWindowUI ==null){
            mSurfaceFeatureWindowUI  = new StationSurfaceFeatureWindowUI();
        }
        return  mSurfaceFeatureWindowUI ;
    }

    public class StationMainUI{  //主界面 UI
        /**
         * Both status values start at 0 and both indexes start at -1; the point stays null until
         * it is set.
         */
        private int mActionStatus=0;
        private int mCollectStatus=0;
        private int mCollectRecordIndex=-1;
        private int mSelectEntityIndex=-1;
        private PointF mNewestPointF =null;
        public int GetActionBarStatus(){
            return  mActionStatus;
        }
        public void SetActionBarStatus(int ActionStatus){
            mActionStatus=ActionStatus;
        }

        public int GetCollectStatus(){
            return  mCollectStatus;
        }
        public void SetCollectStatus(int collectStatus){
            mCollectStatus=collectStatus;
        }

        public int GetCollectRecordIndex(){
            return  mCollectRecordIndex;
        }
        public void SetCollectRecordIndex(int collectRecordIndex){
            mCollectRecordIndex = collectRecordIndex;
        }

        public int GetSelectEntityIndex(){
            return  mSelectEntityIndex;
        }
        public void SetSelectEntityIndex(int selectEntityIndex){
            mSelectEntityIndex = selectEntityIndex;
        }

        /**
         * Returns the stored PointF object itself, so changing its coordinates changes the held
         * value.
         */
        public PointF GetNewestPointF(){
            return  mNewestPointF;
        }
        public void SetNewestPointF(PointF newestPointF){
            mNewestPointF = newestPointF;
        }
    }

    public class StationSelectCollectWindowUI{  //采集选择界面 UI
        private int mSelectCollectIndex=0;
        public int GetSelectCollectIndex(){
            return  mSelectCollectIndex;
        }
        public void SetSelectCollectIndex(int SelectCollectIndex){
            mSelectCollectIndex = SelectCollectIndex;
        }
    }

    public class StationSelectCoverageWindowUI{//图层选择界面 UI
        /**
         * Starts at -1, while the collect window's index starts at 0.
         */
        private int mSelectCoverageIndex=-1;
        public int GetSelectCoverageIndex(){
            return  mSelectCoverageIndex;
        }
        public void SetSelectCoverageIndex(int selectCoverageIndex){
            mSelectCoverageIndex = selectCoverageIndex;
        }
    }

    public class StationSurfaceFeatureWindowUI{//编辑面地物属性界面 UI
        private ArrayList<FieldItem> mFieldItems = new ArrayList<>();
        private int mCurrentSelectEntityType=-1;

        /**
         * Returns the live list, so adding or removing through the result changes this holder's
         * items directly.
         */
        public ArrayList<FieldItem> GetFieldItems(){
            return  mFieldItems;
        }

        /**
         * Appends a new FieldItem without checking names, so adding the same name twice gives two
         * entries.
         */
        public void AddFiledItem(String strFieldName,boolean IsSelect){
            FieldItem fieldItem = new FieldItem();
            fieldItem.SetFieldName(strFieldName);
            fieldItem.SetIsSelect(IsSelect);
            GetFieldItems().add(fieldItem);

        }
        public int GetCurrentSelectEntityType(){
            return  mCurrentSelectEntityType;
        }
        public void SetCurrentSelectEntityType(int entityType){
            mCurrentSelectEntityType =entityType;
        }

        public class FieldItem{
            /**
             * A new item has an empty name and is selected until the setters change it.
             */
            private String mFieldName=new String();
            private boolean mIsSelect=true;

            public String GetFieldName(){
                return  mFieldName;
            }
            public void SetFieldName(String fiedName){
                mFieldName = fiedName;
            }

            public boolean GetIsSelect(){
                return  mIsSelect;
            }
            public void SetIsSelect(boolean Isselect){
                mIsSelect = Isselect;
            }
        }
    }
}

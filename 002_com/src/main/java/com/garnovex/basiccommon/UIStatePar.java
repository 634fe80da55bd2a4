/*
 * Keeps app-wide UI state in static mutable fields: the main action-bar mode, the current surface
 * edit command, collect status and type, selected entity and record indexes, and whether the map
 * is centered. Any class reads and writes these fields directly, with no accessor methods.
 */
package com.garnovex.basiccommon;

public class UIStatePar {

    /**
     * Plain int codes for the four surface edit actions, kept apart from edit_surface_command,
     * whose ordinals begin with edit_surface_none at 0.
     */
    public static final int ID_EDIT_SURFACE_MOVE=0;
    public static final int ID_EDIT_SURFACE_PRE_INSERT=1;
    public static final int ID_EDIT_SURFACE_AFT_INSERT=2;
    public static final int ID_EDIT_SURFACE_DEL=3;

    public static main_status mCurrentActionBarStatus=main_status.main_original;

    public static edit_surface_command mCurrentEditSurfaceCommand=edit_surface_command.edit_surface_none;

    public static collect_status mCurrectCollectStatus = collect_status.collect_none;

    public static ControlDataSourceGlobalUtil.collect_type mCurrentCollectType = ControlDataSourceGlobalUtil.collect_type.collect_type_immediately;

    public static int mCurrentEntity = -1;
    public static int mCurrentSvgRecordIndex = -1;

    public static boolean mMapCurrentIsCentral = true;

    public enum collect_status{
        collect_none,
        collect_running
    }

    //主程序当前状态
    public enum main_status{
        main_original,
        main_new_surface,
        main_edit_surface,
        main_search_surface,
        main_measurement,
        main_survey_surface,
        main_PointStakeout,
        main_LineStakeout,
        main_CurveStakeout,
        main_RoadStakeout,
        main_EPLineSurvey,
        main_EPLineStake,
        main_farming  // 田间地头
    }

    /**
     * Starts as collect_type_none, while mCurrentCollectType starts as collect_type_immediately.
     */
    public static ControlDataSourceGlobalUtil.collect_type mPrepareChangeCollectType = ControlDataSourceGlobalUtil.collect_type.collect_type_none;

    public enum edit_surface_command{
        edit_surface_none,
        edit_surface_move,              //移动
        edit_surface_pre_insert,        //前插
        edit_surface_aft_insert,        //后插
        edit_surface_del                //删除
    }
}

/*
 * Coordinates point collection on a map screen by turning screen taps, GNSS fixes and background
 * collection tasks into coordinates, then routing each coordinate to a survey-point listener or
 * into a new or edited surface record of the project's SVG file. A single instance is built by
 * GetInstance, which binds a board-control service and finds or creates retained fragments for
 * control-point, smoothing, auto and timer-loop tasks. The instance registers itself as their
 * listener, so their progress and completion callbacks come back here and end in
 * OnProduceCoordinate. Collection state is shared through static fields of UIStatePar: action-bar
 * mode, collect type, current entity, record index, collect status and edit command. Track
 * recording runs beside this and appends location samples to the track manager when a time or
 * distance rule is met.
 */
package com.garnovex.basiccommon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.util.Log;

import com.garnovex.basiccommon.UIStatePar.main_status;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.server.BoardControlManager;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttribute;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeCheckBox;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDouble;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeInt32;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMenu;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMulCheckBox;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeText;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGTime;
import com.garnovex.southcxxlib.utility.TrackNode;
import com.garnovex.surface.SurfaceManagerPageSaveActivity;
import com.garnovex.task.AutoCollectRetainedFragment;
import com.garnovex.task.ControlPointCollectRetainedFragment;
import com.garnovex.task.ControlSurveyManage;
import com.garnovex.task.SmoothCollectRetainedFragment;
import com.garnovex.task.TimerLoopRunRetainedFragment;
import com.garnovex.toolcalculate.ToolCalculateIndirectSurveyActivity;
import com.garnovex.track.TrackManage;
import com.garnovex.util.CollectGeneralStoreXml;
import com.garnovex.util.SoundManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the listener interfaces of three retained-fragment tasks; their running, error and
 * completion callbacks are the On...Asyn... methods further down, and each successful result is
 * passed to OnProduceCoordinate.
 */
public class MapCollectAsynTaskManane implements SmoothCollectRetainedFragment.OnSmoothCollectAsynTaskListener, AutoCollectRetainedFragment.OnAutoCollectAsynTaskListener, ControlPointCollectRetainedFragment.OnControlPointCollectAsynTaskListener {
	/**
	 * Activity that supplies resources, the fragment manager and activity launches; it is kept for
	 * the life of the singleton, which ends only when Destroy is called.
	 */
	private Activity	mContext				= null;

	// 地图采集界面面板--保持编辑状态时数据
	private ControlPointCollectRetainedFragment			mControlPointCollectRetainedFragment	= null;
	/**
	 * Like the other retained fragments, it is looked up or created in InitData, so it is non-null
	 * once GetInstance has returned.
	 */
	private SmoothCollectRetainedFragment				mSmoothCollectRetainedFragment			= null;
	private AutoCollectRetainedFragment					mAutoCollectRetainedFragment			= null;
	
	/**
	 * Process-wide instance; it is cleared only by Destroy, after which the next GetInstance call
	 * builds a fresh one.
	 */
	private static MapCollectAsynTaskManane mCollectAsynTaskManane = null;
	
	/**
	 * Receives toasts, map refreshes and run-state changes; it is null until setUIEventListener is
	 * called.
	 */
	private UIControlEventListener			mUiControlEventListener					= null;
	/**
	 * Gets every coordinate produced outside the new and edit surface modes, plus the result of
	 * the survey save page.
	 */
	private PointSurveyListener				mSurveyListener							= null;
	/**
	 * Created in GetInstance just before InitData, which binds it to the service; the mask-angle
	 * methods delegate to it.
	 */
	BoardControlManager mBoardControlManager = null;

	/**
	 * Only found or created in InitData; no other method here touches it.
	 */
	private TimerLoopRunRetainedFragment	mTimerLoopRunRetainedFragment			= null;
		
	/**
	 * Stores the activity only; every other setup step is done by GetInstance.
	 */
	private MapCollectAsynTaskManane(Activity context){
		mContext = context;
	}
	
	/**
	 * The first call builds the instance, creates the board manager, runs InitData and loads the
	 * stored control and auto collection settings. Later calls return that same instance and
	 * ignore the context passed in, even when it is a different Activity.
	 */
	public static MapCollectAsynTaskManane GetInstance(Activity context) {
		if (mCollectAsynTaskManane==null) {
			mCollectAsynTaskManane = new MapCollectAsynTaskManane(context);			
			// Must come before InitData, because InitData binds the service only when this field
			// is non-null.
			mCollectAsynTaskManane.mBoardControlManager = new BoardControlManager();
			mCollectAsynTaskManane.InitData();
			//初始化工程管理数据
			CollectGeneralStoreXml.GetInstance().readControlStorage();
			CollectGeneralStoreXml.GetInstance().readAutoStorage();			
		}
		
		return mCollectAsynTaskManane;
	}
	
	/**
	 * Drops the static reference only; fragments already added to the activity stay, and no unbind
	 * happens here.
	 */
	public void Destroy(){
		mCollectAsynTaskManane = null;
	}
	
	public void setUIEventListener(UIControlEventListener listener){
		this.mUiControlEventListener = listener;
	}
	
	public void setSurveyListener(PointSurveyListener listener) {
		mSurveyListener = listener;
	}
	/**
	 * Turns a tap into a coordinate. In attach screen type, while a surface is being created or
	 * edited, the tap first tries to snap to a project node and then to a survey point, and it is
	 * ignored when neither is hit. In every other case the screen point is converted directly.
	 */
	public void OnCollectScreen(float x,float y)
	{		
		//如果存在采集对象entity,优先考虑是否点中采集对象entity上的坐标序列点
		if (ProgramConfigWrapper.GetInstance(mContext).getScreenType() == 1) {
			//屏幕模式 为 attach
			PointF cliPoint = new PointF(x, y);
			// Snapping applies only to the two surface modes; other attach-mode taps fall through
			// to the plain conversion below.
			if (UIStatePar.mCurrentActionBarStatus == main_status.main_new_surface
					|| UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface) {
				// Passes the tap point as both corners, so the search is made at that one spot.
				DrawNode temNode = ProjectFileManage.GetInstance().CatchSelectNode(cliPoint,cliPoint);
				// A non-negative id marks a hit. The node id is forwarded so the record can
				// reference the existing node rather than a fresh coordinate.
				if (temNode != null && temNode.id >= 0) {
					if (UIStatePar.mCurrentActionBarStatus == main_status.main_new_surface) {
						OnProduceCoordinateNewSurface(temNode.id, CommonFunction.getSvgCoordinate(temNode.dCoordN, temNode.dCoordE, 0.0));
					}else if (UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface) {
						OnProduceCoordinateEditSurface(temNode.id, CommonFunction.getSvgCoordinate(temNode.dCoordN, temNode.dCoordE, 0.0));
					}
				}else {
					// Fallback to survey points: the stored coordinate is copied out of the survey
					// SVG file and routed without a node id, so it is inserted as a new
					// coordinate.
					temNode = SurveyPointManage.GetInstance().CatchSelectNode(cliPoint, cliPoint);
					if (temNode != null && temNode.id >= 0) {
						SVGCoordinate item = new SVGCoordinate();
						SurveyPointManage.GetInstance().GetSvgFile().GetCoordinate(temNode.id, item);
						
						OnProduceCoordinate(item);
					}
				}
				
			}
			else {
				// Attach mode outside the surface modes uses the raw screen position.
				PointF p = new PointF(x,y);
				OnProduceCoordinate(CommonFunction.getSvgCoordinate(p));
			}
		}else {
			//屏幕模式 为 screen
			PointF p = new PointF(x,y);
			// Screen type other than 1 always converts the tap position directly.
			OnProduceCoordinate(CommonFunction.getSvgCoordinate(p));
		}
	}
	
	/**
	 * Returns true when a coordinate was produced or the indirect-survey page was opened. It
	 * returns false for any other collect type and whenever the fix or the record filter rejects
	 * the collection.
	 */
	public boolean OnCollectImmediately() {
		boolean bResult = false;
		// 如果工作模式为采集的立即采集
		if (ControlDataSourceGlobalUtil.collect_type.collect_type_immediately == UIStatePar.mCurrentCollectType) {
				//判断GPS搜星数目
				boolean bCanDoTheOperation = IsCanCollectMulpointsOperation();
				
				// An invalid fix stops the collection before any filter check and shows a toast.
				if (!bCanDoTheOperation) {
					String strErrorString = mContext.getResources().getString(R.string.global_collect_env_gps_unvalid);
					if (mUiControlEventListener !=null ) {
						mUiControlEventListener.UIShowToastTipInfo(strErrorString);
					}
				}
				else {
					//可以进行相关操作，需要判断GPS模块状态是否满足采集限制条件
					setCollectFilterType(ControlDataSourceGlobalUtil.collect_type.collect_type_immediately);
					int error = OnCollectFilter();
					if (error != 0) {
						String strErrorString = null;							
						// Codes 5, 7 and 8 share the over-limit message; any other non-zero code
						// is mapped to the location status text, or to an empty string when none
						// exists.
						if (error == 5 || error == 7 || error == 8 	)
							strErrorString = mContext.getResources().getString(R.string.OverLimimtTips);
						else 
							strErrorString = OnCollectErrorInfo(error);
						if (mUiControlEventListener !=null ) {
							mUiControlEventListener.UIShowToastTipInfo(strErrorString);
						}
					}else {
						// The coordinate is built from the current location fix.
						SVGCoordinate Coord = CommonFunction.getSvgCoordinate(SouthLocation.GetInstance());						
						// The template tip dialog appears only when creating a surface with an
						// entity index of at least 1 and the option enabled; the point is still
						// produced right after it.
						if (UIStatePar.mCurrentEntity >= 1
							&& UIStatePar.mCurrentActionBarStatus == main_status.main_new_surface
							&& ProgramConfigWrapper.GetInstance(null).getUseSurfaceCoordTip()) {
							//通用版--模版选择框
							ControlSelectorTemplateUtil.showSurfaceImmediatelyCoordTip(mContext, Coord);
						}
						
						OnProduceCoordinate(Coord);
						bResult = true;
					}
				}
		}else if (ControlDataSourceGlobalUtil.collect_type.collect_type_indirect == UIStatePar.mCurrentCollectType) {			
			//跳转到间接测量页面
			Intent intent = new Intent();
			// Indirect collection produces no coordinate here; it only opens the calculation page
			// for a result under the indirect-survey request code.
			intent.setClass(mContext, ToolCalculateIndirectSurveyActivity.class);
			mContext.startActivityForResult(intent, ControlDataSourceGlobalUtil.code_main_indirect_survey);				
			mContext.overridePendingTransition(R.anim.push_left_100_0,R.anim.push_left_0_n100);
			bResult = true;
		}
		return bResult;
	}

	public void ProcessOnTime()
	{
	}

	/**
	 * Starts the auto-collection task after the record filter, configured with the immediate type,
	 * passes; the fragment then reports each collected point through OnCollectAutoAsynRunning.
	 */
	public void OnCollectAuto()
	{
		// 如果自动采集OnTime定时器已经运行，这个界面返回。
		if (mAutoCollectRetainedFragment.GetTaskStatus()) {			
			return;
		}
		
		setCollectFilterType(ControlDataSourceGlobalUtil.collect_type.collect_type_immediately);

		int error = OnCollectFilter();
		if (error != 0) {
			String strErrorString = null;								
			if (error == 5 || error == 7 || error == 8 	)
				strErrorString = mContext.getResources().getString(R.string.OverLimimtTips);
			else 
				strErrorString = OnCollectErrorInfo(error);
			
			if (mUiControlEventListener !=null ) {
				mUiControlEventListener.UIShowToastTipInfo(strErrorString);
			}

		} else {
			// Passing this makes the fragment call back into the Auto listener methods below.
			mAutoCollectRetainedFragment.RunTask(this);
			
			if (mUiControlEventListener !=null ) {
				mUiControlEventListener.UIAutoCollectRunning();
			}
		}
	}

	/**
	 * Stops the task and resets the UI state at once, without waiting for
	 * OnCollectAutoAsynComplete.
	 */
	public void OnCollectAutoStop() {
		mAutoCollectRetainedFragment.StopTask();
		
		if (mUiControlEventListener !=null ) {
			mUiControlEventListener.UIAotuCollectNormal();
		}
	}

	public boolean IsAutoCollectTask() {
		return mAutoCollectRetainedFragment.GetTaskStatus();
	}

	
	/**
	 * Starts an averaging run over smoothNums fixes. The record filter is checked first and fix
	 * validity second, the reverse of the immediate and control-point paths; a count of zero or
	 * less is ignored.
	 */
	public void OnCollectSmooth(int smoothNums)
	{	
		// Ignored while a smoothing run is active, so only one run exists at a time.
		if (mSmoothCollectRetainedFragment.GetTaskStatus()) {
			return;
		}
		
		if (smoothNums<=0) {
			return;
		}
		
		setCollectFilterType(ControlDataSourceGlobalUtil.collect_type.collect_type_smooth);
		int error = OnCollectFilter();
		if (error != 0) {
			String strErrorString = null;								
			if (error == 5 || error == 7 || error == 8 	)
				strErrorString = mContext.getResources().getString(R.string.OverLimimtTips);
			else 
				strErrorString = OnCollectErrorInfo(error);
			
			if (mUiControlEventListener !=null ) {
				mUiControlEventListener.UIShowToastTipInfo(strErrorString);
			}
		} else {
			boolean bCanDoTheOperation = IsCanCollectMulpointsOperation();
			
			if (!bCanDoTheOperation) {
				String strErrorString = mContext.getResources().getString(R.string.global_collect_env_gps_unvalid);
				if (mUiControlEventListener !=null ) {
					mUiControlEventListener.UIShowToastTipInfo(strErrorString);
				}
			}
			else {
				// Progress arrives in OnCollectSmoothAsynRunning, and the collected list arrives
				// in one of the three Smooth completion callbacks.
				mSmoothCollectRetainedFragment.RunTask(smoothNums,this);
				if (mUiControlEventListener !=null ) {
					// The start toast and the running-state change are both sent, in that order.
					mUiControlEventListener.UIShowToastTipInfo(mContext.getResources().getString(R.string.global_collect_smooth_start));
				}				
				if (mUiControlEventListener !=null ) {
					mUiControlEventListener.UISmoothCollectRunning();
				}
			}
		}
	}

	/**
	 * Unlike OnCollectAutoStop, no UI state change is sent here.
	 */
	public void OnCollectSmoothStop() {
			mSmoothCollectRetainedFragment.StopTask();
	}

	public boolean IsSmoothCollectTask() {
		return mSmoothCollectRetainedFragment.GetTaskStatus();
	}

	/**
	 * Starts a control-point session with three positive counts, which are passed unchanged to the
	 * fragment; any count of zero or less ignores the request.
	 */
	public void OnCollectControlPoint(int nMNums,int nNNums,int nLNums)
	{		
		if (mControlPointCollectRetainedFragment.GetTaskStatus()) {
			return;
		}
		
		if (nMNums<=0 || nNNums<=0 || nLNums<=0) {
			return;
		}
		
		boolean bCanDoTheOperation = IsCanCollectMulpointsOperation();
		if (!bCanDoTheOperation) {
			String strErrorString = mContext.getResources().getString(R.string.global_collect_env_gps_unvalid);
			if (mUiControlEventListener !=null ) {
				mUiControlEventListener.UIShowToastTipInfo(strErrorString);
			}
		}
		else {
	 
			setCollectFilterType(ControlDataSourceGlobalUtil.collect_type.collect_type_control);
			int error = OnCollectFilter();
			if (error != 0) {
				String strErrorString = null;								
				if (error == 5 || error == 7 || error == 8 	)
					strErrorString = mContext.getResources().getString(R.string.OverLimimtTips);
				else 
					strErrorString = OnCollectErrorInfo(error);
				
				if (mUiControlEventListener !=null ) {
					mUiControlEventListener.UIShowToastTipInfo(strErrorString);
				}
			} else {
				// The previous session is cleared before the antenna height and start time are
				// recorded. OnCollectControlPointAsynComplete then adds the end time and points to
				// this same session.
				ControlSurveyManage.GetInstance(mContext).Clear();		
				ControlSurveyManage.GetInstance(mContext).SetAntennaHigh(SouthLocation.GetInstance().getAntennaHigh());
				ControlSurveyManage.GetInstance(mContext).SetStartTime(SouthLocation.GetInstance().getTime());
				mControlPointCollectRetainedFragment.RunTask(nMNums,nNNums,nLNums,this);
				if (mUiControlEventListener !=null ) {
					mUiControlEventListener.UIShowToastTipInfo(mContext.getResources().getString(R.string.global_collect_smooth_start));
				}
				if (mUiControlEventListener !=null ) {
					mUiControlEventListener.UIControlPointCollectRunning();
				}
			}
		}
	}

	public void OnCollectControlPointStop() {
		mControlPointCollectRetainedFragment.StopTask();
	}
	
	public boolean IsControlPointCollectTask()
	{
		return mControlPointCollectRetainedFragment.GetTaskStatus();
	}

	//添加TrackNode 节点
	public void OnTrack(Location currentLocation)
	{
		// Samples are kept only while a track is recording; otherwise each location is ignored.
		if (TrackManage.GetInstance().isRecordTrack()){
			// The last stored node is the reference for the time and distance rules; a null value
			// means the track is empty.
			TrackNode preLoacLocation = TrackManage.GetInstance().getLastTrackNode();
			
			boolean bIsMeetSaveCondition = TrackCoordinateIsMeetCondition(currentLocation, preLoacLocation);//是否符合存储条件
			// Copies position, bearing, speed and time from the fix into a new track node.
			if (bIsMeetSaveCondition){			
				TrackNode temTrackNode = new TrackNode();
				temTrackNode.setLatitude(currentLocation.getLatitude());
				temTrackNode.setLongitude(currentLocation.getLongitude());
				temTrackNode.setAltitude(currentLocation.getAltitude());
				temTrackNode.setAzimuth(currentLocation.getBearing());
				temTrackNode.setVelocity(currentLocation.getSpeed());
				temTrackNode.setITime(currentLocation.getTime());				
				TrackManage.GetInstance().AddTrackNode(temTrackNode);				
			}
		}
	}
	
	/**
	 * Decides whether a fix becomes a track node. The first fix of a track is always kept, and a
	 * fix at the same position is always rejected. Otherwise the configured type picks the rule: 0
	 * is time, 1 is distance, 2 is time or distance, 3 is time and distance, and any other value
	 * rejects. Example for type 0 with a 5 s interval: previous time 1000 ms and current time 6000
	 * ms give a 5000 ms gap, which is at least 5000, so the fix is saved.
	 */
	private boolean TrackCoordinateIsMeetCondition(Location currentLocation,TrackNode preLoacLocation) {
		boolean bIsMeetSaveCondition = false;
		if(preLoacLocation == null){
			bIsMeetSaveCondition = true;
			return bIsMeetSaveCondition;
		}
		// The sum of the absolute latitude and longitude differences in degrees is compared with
		// 1e-09; altitude is left out, so a fix that moved only vertically counts as the same
		// point.
		double dOffset = Math.abs(currentLocation.getLatitude()-preLoacLocation.getLatitude())+Math.abs(currentLocation.getLongitude()-preLoacLocation.getLongitude());
		if (dOffset<1e-09) {
			return bIsMeetSaveCondition;//两次采集精度，纬度相同,采样为同一点
		}
		
		if(ProgramConfigWrapper.GetInstance(null).getTrackCollectionType() == 0){
			//存储条件为按照时间间隔 
			long lTimeGapSecond = currentLocation.getTime() - preLoacLocation.getITime();//单位毫秒	
			// Fix times are in milliseconds and the interval is in seconds, so the interval is
			// multiplied by 1000 in long arithmetic. A gap exactly equal to the interval
			// qualifies.
			if (lTimeGapSecond >= (long) ProgramConfigWrapper.GetInstance(null).getAutoCollectionTimeInterval()*1000L)//参数单位为秒
				bIsMeetSaveCondition = true;
			else {
				bIsMeetSaveCondition = false;
			}
		}else if (ProgramConfigWrapper.GetInstance(null).getTrackCollectionType() == 1) {
			//存储条件为按照距离间隔 的情况
			double dDistance = CommonFunction.GetDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAltitude(), 
					                                             preLoacLocation.getLatitude(), preLoacLocation.getLongitude(), preLoacLocation.getAltitude());
			// A distance exactly equal to the configured interval counts as met.
			if( dDistance < ProgramConfigWrapper.GetInstance(null).getAutoCollectionDistInterval()){
				bIsMeetSaveCondition = false;
			}
			else
				bIsMeetSaveCondition = true;
			
		}else if (ProgramConfigWrapper.GetInstance(null).getTrackCollectionType() == 2) {
			//存储条件为 距离或者时间
			boolean bMeetTimeInterval = false;
			// Either condition is enough. Example with a 5 s interval and a 10 distance interval:
			// a 2 s gap with a distance of 12 is saved, because the distance rule alone holds.
			boolean bMeetDistanceInterval = false;
			long lTimeGapSecond = currentLocation.getTime() - preLoacLocation.getITime();//单位毫秒
			if(lTimeGapSecond >= (long) ProgramConfigWrapper.GetInstance(null).getAutoCollectionTimeInterval()*1000L)
               bMeetTimeInterval = true;
			double dDistance = CommonFunction.GetDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAltitude(), 
		                 preLoacLocation.getLatitude(), preLoacLocation.getLongitude(), preLoacLocation.getAltitude());
	        if( dDistance >= ProgramConfigWrapper.GetInstance(null).getAutoCollectionDistInterval()){
	        	bMeetDistanceInterval = true;
	        }	
			if (bMeetDistanceInterval||bMeetTimeInterval) 
				bIsMeetSaveCondition = true;
			else {
				bIsMeetSaveCondition = false;
			}
		}else if (ProgramConfigWrapper.GetInstance(null).getTrackCollectionType() == 3) {
			//存储条件为 距离和时间
			boolean bMeetTimeInterval = false;
			// Both conditions are required. With the same settings, a 2 s gap with a distance of
			// 12 is rejected.
			boolean bMeetDistanceInterval = false;
			long lTimeGapSecond = currentLocation.getTime() - preLoacLocation.getITime();//单位毫秒
			if(lTimeGapSecond >= (long) ProgramConfigWrapper.GetInstance(null).getAutoCollectionTimeInterval()*1000L)
               bMeetTimeInterval = true;
			double dDistance = CommonFunction.GetDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAltitude(), 
		                 preLoacLocation.getLatitude(), preLoacLocation.getLongitude(), preLoacLocation.getAltitude());
	        if( dDistance >= ProgramConfigWrapper.GetInstance(null).getAutoCollectionDistInterval()){
	        	bMeetDistanceInterval = true;
	        }	
			if (bMeetDistanceInterval&&bMeetTimeInterval) 
				bIsMeetSaveCondition = true;
			else {
				bIsMeetSaveCondition = false;
			}			
		}
		else {
			bIsMeetSaveCondition = false;
		}
		
		return bIsMeetSaveCondition;
	}

	//开始TrackNode记录
	public void OnTrackStart(String trackName)
	{
		// Stopping first ensures only one track records at a time before the new named track is
		// created.
		OnTrackStop();//先停止已经存在的track
		//创建新的轨迹
		TrackManage.GetInstance().CreateTrack(trackName); 
	}

	//停止TrackNode 存储
	public void OnTrackStop()
	{
		if( TrackManage.GetInstance().isRecordTrack())
		     TrackManage.GetInstance().stopTrack();
	}
	
	public boolean IsTrackRunning()
	{ 		
		return TrackManage.GetInstance().isRecordTrack();
	}
	
	/**
	 * 自动采集过滤条件
	 * 
	 * @return boolean 返回是否执行自动采集任务 
	 */
	
	public boolean OnCollectAutoFilter() {
		boolean bResult = false;
		if (!IsAllowCollectAuto()) {
			if (mUiControlEventListener !=null ) {
				mUiControlEventListener.UIShowToastTipInfo(mContext.getString(R.string.global_collect_point_auto_collect_stop));
			}
			
		} else {
			// 判断GPS搜星数目
			boolean bCanDoTheOperation = IsCanCollectMulpointsOperation();
			
			if (!bCanDoTheOperation) {
				String strErrorString = mContext.getResources()
						.getString(R.string.global_collect_env_gps_unvalid);
				if (mUiControlEventListener !=null ) {
					mUiControlEventListener.UIShowToastTipInfo(strErrorString);
				}
			} else {
				bResult = true;
			}
		}
		return bResult;
	}

	private boolean IsSurveyPointMode()
	{
		// The five modes treated as point modes: surface survey and the point, line, curve and
		// road stakeout modes.
		if (	UIStatePar.mCurrentActionBarStatus == main_status.main_survey_surface
			 ||	UIStatePar.mCurrentActionBarStatus == main_status.main_PointStakeout
			 ||	UIStatePar.mCurrentActionBarStatus == main_status.main_LineStakeout 
			 ||	UIStatePar.mCurrentActionBarStatus == main_status.main_CurveStakeout 
			 ||	UIStatePar.mCurrentActionBarStatus == main_status.main_RoadStakeout){
			return true;
		}
		return false;
	}
	// 是否允许自动采集
	private boolean IsAllowCollectAuto() {
		
		// Point modes always allow auto collection. The two EP line modes never do. Every other
		// mode allows it only when the current entity type is non-zero; a type 0 record is closed
		// after its first coordinate in OnProduceCoordinateNewSurface.
		boolean isPointModule = IsSurveyPointMode();
		if (isPointModule == false) {
			if ( UIStatePar.mCurrentActionBarStatus == main_status.main_EPLineSurvey
				|| UIStatePar.mCurrentActionBarStatus == main_status.main_EPLineStake	) {
				
				return false;				
			}
			else {
				int type = ProjectFileManage.GetInstance().GetSvgFile().GetEntityType(UIStatePar.mCurrentEntity);
				if ( 0 == type) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Handles a confirmed save. In edit mode the collect state is reset only when a run is active
	 * on the same entity and record that was saved, and the entity is always ended. In other modes
	 * the state is reset and the entity ended only while a record is open. The map is refreshed in
	 * both cases.
	 */
	public void OnSurfaceCompleteSure(int entityIndex,int recordIndex) {
		
		if (UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface) {
			if (UIStatePar.mCurrectCollectStatus == UIStatePar.collect_status.collect_running
					&& UIStatePar.mCurrentEntity == entityIndex
					&& UIStatePar.mCurrentSvgRecordIndex == recordIndex) {
				// 停止采集
				UIStatePar.mCurrectCollectStatus = UIStatePar.collect_status.collect_none;
				UIStatePar.mCurrentSvgRecordIndex = -1;
			}
			// 关闭entity
			ProjectFileManage.GetInstance().EndEntity();
		} else {
			// 停止采集
			if (UIStatePar.mCurrentSvgRecordIndex != -1) {

				UIStatePar.mCurrectCollectStatus = UIStatePar.collect_status.collect_none;
				UIStatePar.mCurrentSvgRecordIndex = -1;
				// 关闭entity
				ProjectFileManage.GetInstance().EndEntity();
			}
		}
		if (mUiControlEventListener !=null ) {
			mUiControlEventListener.RefurbishMap();
		}		
	}

	/**
	 * Handles a cancelled save. The open record is removed only when the current entity type is 0,
	 * and the collect state is reset together with it; the decision reads the UI state fields.
	 */
	public void OnSurfaceCompleteCancel(int entityIndex,int recordIndex){
		// 退出编辑
		// 删除当前记录

		if (UIStatePar.mCurrentSvgRecordIndex != -1) {
			if (ProjectFileManage.GetInstance().GetSvgFile().GetEntityType(UIStatePar.mCurrentEntity) == 0) {
				// 采集点or s模板
				ProjectFileManage.GetInstance().RemoveRecordData( UIStatePar.mCurrentEntity, UIStatePar.mCurrentSvgRecordIndex);
				// 停止采集
				UIStatePar.mCurrectCollectStatus = UIStatePar.collect_status.collect_none;
				UIStatePar.mCurrentSvgRecordIndex = -1;
			}
		}		
	}

	/**
	 * Every collection path ends here. New surface mode starts or extends a record, edit mode
	 * changes the edited record, and any other mode hands the point to the survey listener. With
	 * no survey listener set, the point is dropped. The id of -1 means no existing node is
	 * referenced.
	 */
	public void OnProduceCoordinate(SVGCoordinate item)
	{
		if (UIStatePar.mCurrentActionBarStatus == main_status.main_new_surface) {
			OnProduceCoordinateNewSurface(-1, item);
		}else if (UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface) {
			OnProduceCoordinateEditSurface(-1, item);
		}else if (mSurveyListener != null) {
			mSurveyListener.OnSavePoint(item);
		}
	}

	/**
	 * Reads the reply of the save page. With null data the result counts as not saved and both
	 * indices stay -1. Surface modes go to the confirm or cancel handlers; other modes notify the
	 * survey listener, mark the layers changed and refresh the map.
	 */
	public void OnSurveyPointComplete(Intent data) {
		boolean isSaveData = false;
		int entityIndex = -1;
		int recordIndex = -1;
		try {
			// 设置内容显示
			if (data != null) {
				// Intent.getExtras returns null when the intent carries no extras; the resulting
				// exception is caught below, and the method then returns without doing anything.
				isSaveData = data.getExtras().getBoolean(ControlDataSourceGlobalUtil.main_surface_save_is_sure);
				entityIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_surface_save_entity_index, entityIndex);
				recordIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_surface_save_record_index, recordIndex);
			}
		} catch (Exception e) {
			return;
		}

		if (UIStatePar.mCurrentActionBarStatus == main_status.main_new_surface 
				|| UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface ) {
			if (isSaveData) {
				// The keys read here are the ones OnNewSurfaceComplete puts on the save-page
				// intent, so the entity and record indices come back unchanged.
				mCollectAsynTaskManane.OnSurfaceCompleteSure(entityIndex, recordIndex);
			}
			else {
				mCollectAsynTaskManane.OnSurfaceCompleteCancel(entityIndex, recordIndex);
			}		
		}else {
			if (mSurveyListener != null) {
				mSurveyListener.OnSurveyComplete(isSaveData, data);
			}
			LayerConfigManage.GetInstance().SetChange();
			if (mUiControlEventListener !=null ) {
				mUiControlEventListener.RefurbishMap();
			}	
		}
	}

	/**
	 * Fix validity gates immediate, smooth, control-point and auto collection.
	 */
	private boolean IsCanCollectMulpointsOperation() {
		return SouthLocation.GetInstance().isVaild();
	}	
	
	/**
	 * Each auto-collected point shows its running index and is then routed like a manual point.
	 */
	@Override
	public void OnCollectAutoAsynRunning(SVGCoordinate curCoordinate,int index) {
		if (mUiControlEventListener !=null ) {
			mUiControlEventListener.UIShowToastTipInfo(mContext.getString(R.string.TipCurrentCollectAutoIndex)+ index);
		}
		
		OnProduceCoordinate(curCoordinate);
	}
	
	@Override
	public void OnCollectAutoAsynRunningError(int error,int index) {
		
		if (mUiControlEventListener !=null ) {
			// The task's error code is translated into the location status text.
			mUiControlEventListener.UIShowToastTipInfo(SouthLocation.GetInstance().getStatusErrorString(error));
		}
	}
	
	@Override
	public void OnCollectAutoAsynComplete() {
		if (mUiControlEventListener !=null ) {
			mUiControlEventListener.UIAotuCollectNormal();
		}
	}
	
	@Override
	public boolean AutoCollectPointIsMeetConditions(SVGCoordinate preCoordinate,SVGCoordinate curCoordinate) {
		if(preCoordinate == null){
			return true;
		}
		
		if (CollectGeneralStoreXml.GetInstance().getAutoCollectionType() == 0) {
			SVGTime pretemTime = preCoordinate.getUtcTime();
			SVGTime temTime = curCoordinate.getUtcTime();
			// 只比较分和秒,跨小时时补上一小时
			int nTimeInterval = (temTime.getNMinute() - pretemTime.getNMinute()) * 60 + (temTime.getNSecond() - pretemTime.getNSecond());
			if (nTimeInterval < 0) {
				nTimeInterval += 3600;
			}
			if (nTimeInterval < CollectGeneralStoreXml.GetInstance().getAutoCollectionTimeInterval()) {
				return false;
			}
		}else if (1 == CollectGeneralStoreXml.GetInstance().getAutoCollectionType()) {
			// Plane distance from the north and east differences. Example: offsets of 3 and 4 give
			// 5, compared with the stored distance interval.
			double dDistInterver = Math.sqrt(Math.pow(curCoordinate.getNorth()- preCoordinate.getNorth(), 2) +
					   					Math.pow(curCoordinate.getEast()-preCoordinate.getEast(), 2));
			// Without a projection, the distance is scaled by the constant before the comparison.
			if (ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
				//无投影--弧度制
				dDistInterver = dDistInterver * 103000.0;
			}
			
			if (dDistInterver < CollectGeneralStoreXml.GetInstance().getAutoCollectionDistInterval()) {
				return false;
			}
		}else {
			// Unknown collection types never accept a point.
			return false;
		}
		return true;
	}
	
	/**
	 * Never returns null; a missing status text becomes an empty string, so the toast calls get a
	 * string.
	 */
	private String OnCollectErrorInfo(int error) {
		String strErrorString = SouthLocation.GetInstance().getStatusErrorString(error);
		if (strErrorString == null) {
			strErrorString = "";
		}
		return strErrorString;
	}
	
	public void setCollectFilterType(ControlDataSourceGlobalUtil.collect_type CollectType) {
		// Stores the collect type that the next JudgeRecordCondition call judges against.
		SouthLocation.GetInstance().setJudgeRecordCondition( CollectType);
	}
	
	@Override
	public  int OnCollectFilter() {
		return SouthLocation.GetInstance().JudgeRecordCondition();
	 }
	
	@Override
	public void OnCollectSmoothAsynRunning(int nIndex,int nCount) {
		String collectInfoTip = null;
		if (nIndex >=0) {
			collectInfoTip =String.format("%d/%d%s",nIndex,nCount,(nIndex != nCount)?mContext.getResources().getString(R.string.global_collect_running):
				mContext.getResources().getString(R.string.global_collect_complete));			
		}else {
			collectInfoTip = SouthLocation.GetInstance().getStatusErrorString(nCount);
		}		
		
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UIShowToastTipInfo(collectInfoTip);
		}
	}
	
	@Override
	public void OnCollectSmoothAsynComplete(ArrayList<SVGCoordinate> data) {
		
		// The collected fixes are averaged into one coordinate; an empty list produces no point
		// and only resets the UI.
		if (data.size() >= 1) {
			OnProduceCoordinate(CommonFunction.AverageCoordinate(data));
		}
		
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UISmoothCollectNormal();
		}
	}
	
	@Override
	public void OnCollectSmoothAsynNotComplete(ArrayList<SVGCoordinate> data) {
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UIShowToastTipInfo(mContext.getResources().getString(R.string.global_collect_env_unvalid));
		}
		
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UISmoothCollectNormal();
		}
	}
	
	@Override
	public void OnCollectSmoothAsynHalfStop(ArrayList<SVGCoordinate> data) {
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UISmoothCollectNormal();
		}
	}

	@Override
	public void OnCollectControlPointAsynRunning(int nMIndex,int nMCount,int nNIndex,int nNCount,int nLIndex,int nLCount,int time) {
		String collectInfoTip = null;
		
		if (nMIndex >=0) {				
					
			String strTem = "";
			if (nMIndex == nMCount && nNIndex == nNCount && nLIndex == nLCount) {
				strTem = mContext.getResources().getString(R.string.global_collect_complete);
			}else {
				strTem = mContext.getResources().getString(R.string.global_collect_running);
			}

			collectInfoTip =String.format("%s%d/%d %s%d/%d %s%d/%d %s",
					mContext.getResources().getString(R.string.setting_item_collect_condition_control_m),nMIndex,nMCount,
					mContext.getResources().getString(R.string.setting_item_collect_condition_control_n),nNIndex,nNCount,
					mContext.getResources().getString(R.string.setting_item_collect_condition_control_l),nLIndex,nLCount,
					strTem);
			if (time >0) {
				collectInfoTip +=  String.format("%d",time);
			}

		}else if (nMIndex == -2) {
			collectInfoTip = mContext.getResources().getString(R.string.setting_item_collect_initialization_gps);
		}else {
			collectInfoTip = mContext.getResources().getString(R.string.StatusErrorMissFixed);
		}
		
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UIShowToastTipInfo(collectInfoTip);
		}
	}
	
    @Override
    public void OnCollectControlPointAsynComplete(ArrayList<SVGCoordinate> data) {
		
		// With an empty list nothing is recorded and only the UI resets.
		if (data.size() >= 1) {
			// Closes the session opened in OnCollectControlPoint with the end time and all
			// collected fixes.
			ControlSurveyManage.GetInstance(mContext).SetEndTime(SouthLocation.GetInstance().getTime());
			for (int i = 0; i < data.size(); i++) {
				ControlSurveyManage.GetInstance(mContext).AddSVGCoordinate(data.get(i));
			}
			
			// Stored limits are divided by 1000 before use; a stored value of 20 becomes 0.02.
			ControlSurveyManage.GetInstance(mContext).SetCollectionHlim(
					CollectGeneralStoreXml.GetInstance().getControlStorageHlim()/(float)1000.0);
			ControlSurveyManage.GetInstance(mContext).SetCollectionVlim(
					CollectGeneralStoreXml.GetInstance().getControlStorageVlim()/(float)1000.0);
            
			// The session turns the fixes into one control-point coordinate, which is then routed
			// like any other point.
			SVGCoordinate Coord = ControlSurveyManage.GetInstance(mContext).ProduceControlPointCoordinate(data);
			OnProduceCoordinate(Coord);			
		}
		
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UIControlPointCollectNormal();
		}		
	}

	@Override
	public void OnCollectControlPointAsynNotComplete(ArrayList<SVGCoordinate> data) {
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UIControlPointCollectNormal();
		}
	}

	@Override
	public void OnCollectControlPointAsynHalfStop(ArrayList<SVGCoordinate> data) {
		if (mUiControlEventListener !=null ){
			mUiControlEventListener.UIControlPointCollectNormal();
		}
	}
	
	@Override
	public int getMaskAngle()
	{
		// The mask-angle accessors belong to a listener interface and delegate to the bound board
		// manager.
		return mBoardControlManager.getMaskAngle();
	}
	
	@Override
	public void setMaskAngle(int nAngle)
	{
		mBoardControlManager.setMaskAngle(nAngle);
	}
	
	/**
	 * Builds the record of a new surface. When no collection is running, the attribute strings are
	 * assembled and inserted as a new record, and the status becomes running, so later coordinates
	 * join that record without the attributes being rebuilt. An entity of type 0 takes one
	 * coordinate and completes at once; entities of type 1 and above get their coordinates through
	 * the edit path.
	 */
	private void OnProduceCoordinateNewSurface(int idOfGps,SVGCoordinate item) {
		// 生成坐标点
		// 如果是第一次采集，首先插入记录
		// 点工程 完成测量采集点图层
		if (UIStatePar.mCurrentEntity >= 0) {
			if (UIStatePar.mCurrectCollectStatus == UIStatePar.collect_status.collect_none) {
				CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
				// Without an open SVG file nothing is recorded and the status stays unchanged.
				if (svgFile == null) return;
				
				int nFieldCount = svgFile.GetFieldCount(UIStatePar.mCurrentEntity);
				List<String> attrStrings = new ArrayList<String>();
				int nLastid = svgFile.GetLastRecordId(UIStatePar.mCurrentEntity);
				// When the entity's last record can be read, each field value starts from that
				// record and is advanced or refreshed; otherwise the dictionary defaults are used
				// in the branch below.
				if (svgFile.GetFeature(UIStatePar.mCurrentEntity, nLastid)) {
					CGisDicEntity temDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(UIStatePar.mCurrentEntity);
					// The field count comes from the file, while the attribute type at each index
					// comes from the dictionary entity.
					for (short i = 0; i < nFieldCount; i++) {
						CGisDicEntityAttribute temAttribute = temDicEntity.GetEntityAttribute(i);
						String strTemString = svgFile.GetValueAsString(i);
						switch (temAttribute.GetAttrType()) {
						case DDENTITY_ATTRIBUTE_STYLE_INT32: {
							CGisDicEntityAttributeInt32 int32Attribute = new CGisDicEntityAttributeInt32();
							temDicEntity.GetEntityAttribute(i, int32Attribute);
							int nStep = int32Attribute.getM_nAutoIncreaseStep();
							// Integer fields advance from the previous value by the configured
							// step.
							strTemString = CommonFunction.GetNextName(strTemString, nStep);
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_DOUBLE: {
							CGisDicEntityAttributeDouble doubleAttribute = new CGisDicEntityAttributeDouble();
							temDicEntity.GetEntityAttribute(i, doubleAttribute);
							// 格式信息
							String strTem = "%." + String.format("%d", doubleAttribute.getM_nDecimalDigits()) + "f";

							// The note letter picks the value source: B, L and H use the
							// transformed latitude, longitude and height, and N, E and h use the
							// plane north, east and height of the coordinate.
							if (0 == doubleAttribute.getM_strNote().compareTo("B")) {
								strTemString = String.format(strTem, getObjLatitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == doubleAttribute.getM_strNote().compareTo("L")) {
								strTemString = String.format(strTem, getObjLongitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == doubleAttribute.getM_strNote().compareTo("H")) {
								strTemString = String.format(strTem, getObjAltitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == doubleAttribute.getM_strNote().compareTo("N")) {
								strTemString = String.format(strTem,item.getNorth());
							}else if (0 == doubleAttribute.getM_strNote().compareTo("E")) {	
								strTemString = String.format(strTem,item.getEast());
							}else if (0 == doubleAttribute.getM_strNote().compareTo("h")) {
								strTemString = String.format(strTem,item.getHigh());
							}else {
								// 数值自增
								if (strTemString.trim().length() > 0) {
									// Other numeric fields increase by the step; "12.5" with a
									// step of 0.5 becomes "13.0". A blank value is left blank.
									strTemString = String.valueOf(Double.valueOf(strTemString) + doubleAttribute.getM_dAutoIncreaseStep());
								}
							}
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_TEXT: {
							CGisDicEntityAttributeText textAttribute = new CGisDicEntityAttributeText();
							temDicEntity.GetEntityAttribute(i, textAttribute);

							if (0 == textAttribute.getM_strNote().compareTo("B")) {
								// Text fields get latitude and longitude as degree strings with 8
								// decimals, and heights and plane values with 3 decimals in
								// English locale.
								strTemString = CommonFunction.getStrDegreeFromDecimalDegree(getObjLatitude(item.getLatitude(),item.getLongitude(),item.getAltitude()), 8, false);
							}else if (0 == textAttribute.getM_strNote().compareTo("L")) {
								strTemString = CommonFunction.getStrDegreeFromDecimalDegree(getObjLongitude(item.getLatitude(),item.getLongitude(),item.getAltitude()), 8, false);
							}else if (0 == textAttribute.getM_strNote().compareTo("H")) {
								strTemString = String.format(Locale.ENGLISH,"%.3f", getObjAltitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == textAttribute.getM_strNote().compareTo("N")) {
								strTemString = String.format(Locale.ENGLISH,"%.3f",item.getNorth());
							}else if (0 == textAttribute.getM_strNote().compareTo("E")) {	
								strTemString = String.format(Locale.ENGLISH,"%.3f",item.getEast());
							}else if (0 == textAttribute.getM_strNote().compareTo("h")) {
								strTemString = String.format(Locale.ENGLISH,"%.3f",item.getHigh());
							}else {
								// 文本自增+-偏移量
								int nStep = textAttribute.getM_nAutoIncreaseStep();
								// Other text fields advance from the previous value by the
								// configured step.
								strTemString = CommonFunction.GetNextName(strTemString, nStep);
							}
						}
							break;
						// Menu and check-box fields keep the previous record's value unchanged.
						case DDENTITY_ATTRIBUTE_STYLE_MENU:
						case DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
						case DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
							break;
						case DDENTITY_ATTRIBUTE_STYLE_DATE:
							// 当日日期
							strTemString = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(SouthLocation.GetInstance().getTime()));
							break;
						case DDENTITY_ATTRIBUTE_STYLE_TIME:
							// 当前时间
							strTemString = (new SimpleDateFormat("HH:mm:ss")).format(new Date(SouthLocation.GetInstance().getTime()));
							break;
						default:
							// Any other attribute type is stored as an empty string so the field
							// count stays aligned.
							strTemString = "";
							break;
						}
						attrStrings.add(strTemString);
					}
				}else {
					// No readable previous record: each field starts from its dictionary default.
					CGisDicEntity temDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(UIStatePar.mCurrentEntity);
					// Here the loop runs over the dictionary's attribute count, not the file's
					// field count.
					for (short i = 0; i < temDicEntity.GetAttributeCount(); i++) {
						CGisDicEntityAttribute temAttribute = temDicEntity.GetEntityAttribute(i);
						String strTemString = "";
						switch (temAttribute.GetAttrType()) {
						case DDENTITY_ATTRIBUTE_STYLE_INT32: {
							CGisDicEntityAttributeInt32 int32Attribute = new CGisDicEntityAttributeInt32();
							temDicEntity.GetEntityAttribute(i, int32Attribute);
							// Without a default, an integer field starts empty.
							if (int32Attribute.getM_bUseDefault()) {
								strTemString = String.valueOf(int32Attribute.getM_nDefault());
							} else {
								strTemString = "";
							}
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_DOUBLE: {
							CGisDicEntityAttributeDouble doubleAttribute = new CGisDicEntityAttributeDouble();
							temDicEntity.GetEntityAttribute(i, doubleAttribute);
							// 格式信息
							String strTem = "%." + String.format("%d", doubleAttribute.getM_nDecimalDigits()) + "f";
							
							if (0 == doubleAttribute.getM_strNote().compareTo("B")) {
								strTemString = String.format(strTem, getObjLatitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == doubleAttribute.getM_strNote().compareTo("L")) {
								strTemString = String.format(strTem, getObjLongitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == doubleAttribute.getM_strNote().compareTo("H")) {
								strTemString = String.format(strTem, getObjAltitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == doubleAttribute.getM_strNote().compareTo("N")) {
								strTemString = String.format(strTem,item.getNorth());
							}else if (0 == doubleAttribute.getM_strNote().compareTo("E")) {	
								strTemString = String.format(strTem,item.getEast());
							}else if (0 == doubleAttribute.getM_strNote().compareTo("h")) {
								strTemString = String.format(strTem,item.getHigh());
							}else {
								// Double fields with no coordinate note use their default value or
								// stay empty.
								if (doubleAttribute.getM_bUseDefault()) {
									strTemString = String.valueOf(doubleAttribute.getM_dDefault());
								} else {
									strTemString = "";
								}
							}
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_TEXT: {
							CGisDicEntityAttributeText textAttribute = new CGisDicEntityAttributeText();
							temDicEntity.GetEntityAttribute(i, textAttribute);

							if (0 == textAttribute.getM_strNote().compareTo("B")) {
								strTemString = CommonFunction.getStrDegreeFromDecimalDegree(getObjLatitude(item.getLatitude(),item.getLongitude(),item.getAltitude()), 8, false);
							}else if (0 == textAttribute.getM_strNote().compareTo("L")) {
								strTemString = CommonFunction.getStrDegreeFromDecimalDegree(getObjLongitude(item.getLatitude(),item.getLongitude(),item.getAltitude()), 8, false);
							}else if (0 == textAttribute.getM_strNote().compareTo("H")) {
								strTemString = String.format(Locale.ENGLISH,"%.3f", getObjAltitude(item.getLatitude(),item.getLongitude(),item.getAltitude()));
							}else if (0 == textAttribute.getM_strNote().compareTo("N")) {
								strTemString = String.format(Locale.ENGLISH,"%.3f",item.getNorth());
							}else if (0 == textAttribute.getM_strNote().compareTo("E")) {	
								strTemString = String.format(Locale.ENGLISH,"%.3f",item.getEast());
							}else if (0 == textAttribute.getM_strNote().compareTo("h")) {
								strTemString = String.format(Locale.ENGLISH,"%.3f",item.getHigh());
							}else {
								if (textAttribute.getM_bUseDefault()) {
									// 默认文本
									strTemString = textAttribute.getM_strDefault();
								} else {
									strTemString = "";
								}
							}
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_MENU: {
							CGisDicEntityAttributeMenu menuAttribute = new CGisDicEntityAttributeMenu();
							temDicEntity.GetEntityAttribute(i, menuAttribute);
							// Menus and multi check boxes take their default string.
							strTemString = menuAttribute.getM_strDefault();
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX: {
							CGisDicEntityAttributeCheckBox checkBoxAttribute = new CGisDicEntityAttributeCheckBox();
							temDicEntity.GetEntityAttribute(i, checkBoxAttribute);
							if (checkBoxAttribute.getM_bCheck()) {
								// A single check box is stored as "1" when checked by default,
								// otherwise as "0".
								strTemString = "1";
							} else {
								strTemString = "0";
							}
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX: {
							CGisDicEntityAttributeMulCheckBox mulCheckBoxAttribute = new CGisDicEntityAttributeMulCheckBox();
							temDicEntity.GetEntityAttribute(i, mulCheckBoxAttribute);
							strTemString = mulCheckBoxAttribute.getM_strDefault();
						}
							break;
						case DDENTITY_ATTRIBUTE_STYLE_DATE:
							// 当日日期
							strTemString = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(SouthLocation.GetInstance().getTime()));
							break;
						case DDENTITY_ATTRIBUTE_STYLE_TIME:
							// 当前时间
							strTemString = (new SimpleDateFormat("HH:mm:ss")).format(new Date(SouthLocation.GetInstance().getTime()));
							break;
						default:
							strTemString = "";
							break;
						}
						attrStrings.add(strTemString);
					}
				}
				// The inserted record's index becomes the current record; the running status keeps
				// this branch from running again for the next coordinate.
				UIStatePar.mCurrentSvgRecordIndex = ProjectFileManage.GetInstance().InsertRecordData(UIStatePar.mCurrentEntity, attrStrings);
				UIStatePar.mCurrectCollectStatus = UIStatePar.collect_status.collect_running;
			}

			if (ProjectFileManage.GetInstance().GetSvgFile().GetEntityType(UIStatePar.mCurrentEntity) == 0) {
				// A node id from snapping is inserted as a reference to that node; otherwise the
				// coordinate values themselves are inserted.
				if (idOfGps >= 0) {
					ProjectFileManage.GetInstance().InsertCoordinateData(idOfGps, UIStatePar.mCurrentEntity,
						UIStatePar.mCurrentSvgRecordIndex);
				}else {
					InsertPointToSvgFile(item, UIStatePar.mCurrentEntity, UIStatePar.mCurrentSvgRecordIndex);
				}
				
				// Type 0 records are finished straight away and sent to the save page.
				OnNewSurfaceComplete();
			} else if (ProjectFileManage.GetInstance().GetSvgFile().GetEntityType(UIStatePar.mCurrentEntity) >= 1) {
				// Entities of type 1 and above hand the point to the edit path, which writes to
				// the entity and record held by the project file manager.
				OnProduceCoordinateEditSurface(idOfGps, item);
			}
		}
	}
	
	/**
	 * Each helper runs the full project transform and returns one component through one-element
	 * output arrays. A record with B, L and H notes therefore transforms the same point three
	 * times.
	 */
	private double getObjLatitude(double dLatitude,double dLongitude,double dAltitude) {
		double dB[] = new double[1]; 
		double dL[] = new double[1]; 
		double dH[] = new double[1];
		
		com.garnovex.coordtransform.CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoBLH(dLatitude, dLongitude, dAltitude, dB, dL, dH);
		return dB[0];
	}
		
	private double getObjLongitude(double dLatitude,double dLongitude,double dAltitude) {
		double dB[] = new double[1]; 
		double dL[] = new double[1]; 
		double dH[] = new double[1];
		
		com.garnovex.coordtransform.CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoBLH(dLatitude, dLongitude, dAltitude, dB, dL, dH);
		return dL[0];		
	}
		
	private double getObjAltitude(double dLatitude,double dLongitude,double dAltitude) {
		double dB[] = new double[1]; 
		double dL[] = new double[1]; 
		double dH[] = new double[1];
			
		com.garnovex.coordtransform.CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoBLH(dLatitude, dLongitude, dAltitude, dB, dL, dH);
		return dH[0];
	}
		
	/**
	 * Applies one coordinate to the edited surface. With no command it is appended to the edited
	 * record; otherwise it moves the selected node or inserts it before or after that node. The
	 * command is then reset, so each command applies to one coordinate only.
	 */
	private void OnProduceCoordinateEditSurface(int idOfGps,SVGCoordinate item) {
		//将点插入至SVG文件当中
		if (UIStatePar.mCurrentEditSurfaceCommand == UIStatePar.edit_surface_command.edit_surface_none)  {
		// A type 0 entity is logged and returns at once, which also skips the command reset and
		// the map refresh below.
		if( ProjectFileManage.GetInstance().GetSvgFile().GetEntityType( UIStatePar.mCurrentEntity) == 0){
				Log.e("EditSurface","Luoji Error");
				return;
			}else {
				if (idOfGps >= 0) {
					ProjectFileManage.GetInstance().InsertCoordinateData(idOfGps, ProjectFileManage.GetInstance().getEditEntity(), ProjectFileManage.GetInstance().getEditRecord());
				}else {
					InsertPointToSvgFile(item, ProjectFileManage.GetInstance().getEditEntity(), ProjectFileManage.GetInstance().getEditRecord());
				}
			}
		}else if (UIStatePar.mCurrentEditSurfaceCommand== UIStatePar.edit_surface_command.edit_surface_move) {
			ProjectFileManage.GetInstance().EntityEditNodeMove(item);
		}else if (UIStatePar.mCurrentEditSurfaceCommand == UIStatePar.edit_surface_command.edit_surface_pre_insert) {
			ProjectFileManage.GetInstance().EntityEditNodeInsertForward(item);
		}else if (UIStatePar.mCurrentEditSurfaceCommand == UIStatePar.edit_surface_command.edit_surface_aft_insert) {
			ProjectFileManage.GetInstance().EntityEditNodeInsertBack(item);
		}
		
		UIStatePar.mCurrentEditSurfaceCommand = UIStatePar.edit_surface_command.edit_surface_none;
		//修改界面状态

		if (mUiControlEventListener !=null ){
			mUiControlEventListener.RefurbishMap();
		}
	}

	private boolean InsertPointToSvgFile(SVGCoordinate coor,int entityIndex,int recordIndex) {
		
		// A null coordinate is not inserted.
		if (coor ==null) return false;
		ProjectFileManage.GetInstance().InsertCoordinateData(coor, entityIndex, recordIndex);
		return true;
	}
	
	/**
	 * Finishes the current record. It does nothing while a smoothing or auto run is active, so
	 * those runs keep adding to the same record. Edit mode closes the entity; other modes open the
	 * save page.
	 */
	public void OnNewSurfaceComplete() {
				
		if (mCollectAsynTaskManane.IsSmoothCollectTask() == true
				|| mCollectAsynTaskManane.IsAutoCollectTask() == true) {
			return;
		}
		
		    // The UI state indices are reloaded from the project file manager before any checks,
		    // and a negative index stops here.
		    UIStatePar.mCurrentEntity = ProjectFileManage.GetInstance().getEditEntity();
		    UIStatePar.mCurrentSvgRecordIndex = ProjectFileManage.GetInstance().getEditRecord();
			
			if( UIStatePar.mCurrentEntity < 0 || UIStatePar.mCurrentSvgRecordIndex < 0 ){
				return ;
			}
			
			// The layer lookup assumes the entity has a layer; an object that is not yet a valid
			// polyline or polygon shows a tip and stays open.
			DrawObject pObject = ProjectFileManage.GetInstance().getEntityLayer(UIStatePar.mCurrentEntity).GetDrawObject(UIStatePar.mCurrentSvgRecordIndex);
			if (pObject != null && !pObject.IsValidObject()) {
				final String strTipInfo = mContext.getString(R.string.Polylin_Polygon_not_end_entity);
				mUiControlEventListener.UIShowToastTipInfo(strTipInfo);
				return;
			}
			
			if (UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface) {
				// 如果是编辑过去状态，完成编辑功能，关闭记录，关闭entity
				ProjectFileManage.GetInstance().EndEntity();
				// 停止采集
				UIStatePar.mCurrectCollectStatus = UIStatePar.collect_status.collect_none;
				UIStatePar.mCurrentSvgRecordIndex = -1;
				
				if (mUiControlEventListener !=null ){
					mUiControlEventListener.RefurbishMap();
				}				
			} else {
				int entityIndex = UIStatePar.mCurrentEntity;
				int recordIndex = UIStatePar.mCurrentSvgRecordIndex;
					// module_new_collect calling. normal: call surface save
				if (-1 != entityIndex
						&& -1 != recordIndex) {
					
					Intent newIntent = new Intent(mContext, SurfaceManagerPageSaveActivity.class);
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, entityIndex);
					newIntent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_record_index, recordIndex);
					// point sure
					newIntent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_or_attribute, 0);
					// The request code lets the activity route the reply; the same index keys are
					// read back in OnSurveyPointComplete.
					mContext.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_surface_save);				
					SoundManager.getInstance().playSaveOne();
				}
			}		
	}
	
	/**
	 * Opens the attribute page for the current new record or the edited record. No result is
	 * requested, and nothing opens when either index is -1.
	 */
	public void OnNewSurfaceAttribute()
	{
		int entityIndex= -1;
		int recordIndex = -1;
		if (UIStatePar.mCurrentActionBarStatus == main_status.main_new_surface) {			
			entityIndex = UIStatePar.mCurrentEntity;
			recordIndex = UIStatePar.mCurrentSvgRecordIndex;
		}else if (UIStatePar.mCurrentActionBarStatus == main_status.main_edit_surface) {
			entityIndex = ProjectFileManage.GetInstance().getEditEntity();
			recordIndex = ProjectFileManage.GetInstance().getEditRecord();
		}
		
		if (-1 != entityIndex
				&& -1 != recordIndex) {
			
			Intent newIntent = new Intent(mContext, SurfaceManagerPageSaveActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_entity_index, entityIndex);
			newIntent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_record_index, recordIndex);
			newIntent.putExtra(ControlDataSourceGlobalUtil.main_surface_save_or_attribute, 1);
			mContext.startActivity(newIntent);
		}
	}
	
	/**
	 * Binds the board service, then for each task tag reuses a fragment kept across a
	 * configuration change or adds a new one. A running task gets this instance as its listener
	 * again, so callbacks reach the rebuilt instance.
	 */
	private void InitData()
	{
		if (mBoardControlManager != null) {
			mBoardControlManager.bindService(mContext);
		}
		
		// 地图界面--采集控制--初始化保持编辑状态时数据
		// 初始化管理类
		mControlPointCollectRetainedFragment = (ControlPointCollectRetainedFragment) mContext.getFragmentManager()
				.findFragmentByTag("ControlPointCollectTask");
		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (mControlPointCollectRetainedFragment == null) {
			mControlPointCollectRetainedFragment = new ControlPointCollectRetainedFragment();
			// Fragment commits run asynchronously, so the new fragment is held directly in the
			// field rather than looked up again by tag.
			mContext.getFragmentManager().beginTransaction().add(mControlPointCollectRetainedFragment, "ControlPointCollectTask")
					.commit();
		}
		// if task is running, must update listener
		if (mControlPointCollectRetainedFragment.GetTaskStatus()) {
			mControlPointCollectRetainedFragment.UpdateListener(this);
		}

		// 平滑采集界面--采集控制--初始化保持界面状态时状态值
		// 初始化管理类
		mSmoothCollectRetainedFragment = (SmoothCollectRetainedFragment) mContext.getFragmentManager().findFragmentByTag("SmoothCollectTask");
		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (mSmoothCollectRetainedFragment == null) {
			mSmoothCollectRetainedFragment = new SmoothCollectRetainedFragment();
			mContext.getFragmentManager().beginTransaction().add(mSmoothCollectRetainedFragment, "SmoothCollectTask").commit();
		}
		// if task is running, must update listener
		if (mSmoothCollectRetainedFragment.GetTaskStatus()) {
			mSmoothCollectRetainedFragment.UpdateListener(this);
		}

		// 自动采集界面--采集控制--初始化保持界面状态时状态值
		// 初始化管理类
		mAutoCollectRetainedFragment = (AutoCollectRetainedFragment) mContext.getFragmentManager().findFragmentByTag("AutoCollectTask");
		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (mAutoCollectRetainedFragment == null) {
			mAutoCollectRetainedFragment = new AutoCollectRetainedFragment();
			mContext.getFragmentManager().beginTransaction().add(mAutoCollectRetainedFragment, "AutoCollectTask").commit();
		}
		// if task is running, must update listener
		if (mAutoCollectRetainedFragment.GetTaskStatus()) {
			mAutoCollectRetainedFragment.UpdateListener(this);
		}

		// 地图界面--循环任务--初始化保持编辑状态时数据
		// 初始化管理类
		mTimerLoopRunRetainedFragment = (TimerLoopRunRetainedFragment) mContext.getFragmentManager().findFragmentByTag("TimerLoopRun");
		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (mTimerLoopRunRetainedFragment == null) {
			mTimerLoopRunRetainedFragment = new TimerLoopRunRetainedFragment();
			// The timer-loop fragment gets no listener here.
			mContext.getFragmentManager().beginTransaction().add(mTimerLoopRunRetainedFragment, "TimerLoopRun").commit();
		}
	}

}

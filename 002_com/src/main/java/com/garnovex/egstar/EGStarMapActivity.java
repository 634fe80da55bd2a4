/*
 * Runs the main map screen for survey and stakeout work. It draws the map, passes each receiver
 * fix into stakeout calculations and the status pages, and sends taps, keys and menu picks to
 * collection, stakeout and tool actions. The current mode lives in the static UIStatePar fields
 * mCurrentActionBarStatus and mCurrentCollectType, which SetActionBarStatus and UICollectType
 * write before re-laying out panels, status pages and the survey listener. Each fix goes through
 * mLocationListener, which stores it, recentres the map when following, computes a stake result
 * for the current mode and shows it through ShowTextViewInfo. Collection runs in
 * MapCollectAsynTaskManane, which reports back through mUiControlEventListener; finish() tears
 * down the shared managers and saves the map centre and scale.
 */
package com.garnovex.egstar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.project.SurveyControlPointManagerPageActivity;
import com.garnovex.basic.project.SurveyMearsurePointManagerPageActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil.collect_type;
import com.garnovex.basiccommon.MapCollectAsynTaskManane;
import com.garnovex.basiccommon.MapEventListener;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basiccommon.PointSurveyListener;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basiccommon.SouthMapViewListener;
import com.garnovex.basiccommon.UIControlEventListener;
import com.garnovex.basiccommon.UIStatePar;
import com.garnovex.basiccommon.UIStatePar.main_status;
import com.garnovex.curvelib.eStakeMode;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.customwidget.ChildViewPaper;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomEditTextInputAddDialog;
import com.garnovex.customwidget.LevelView;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.ScreenSurvey;
import com.garnovex.draw.SouthMapView;
import com.garnovex.event.ShortcutKeyListener;
import com.garnovex.event.ShortcutKeyManage;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.surface.SurfaceManagerPageActivity;
import com.garnovex.surface.SurveyPointSurveyListener;
import com.garnovex.tools.ToolsPageManagerPopWindow;
import com.garnovex.tools.ToolsPageSelectCollectTypeSavePopWindow;
import com.garnovex.transect.TransectSurveyListener;
import com.garnovex.util.CollectGeneralStoreXml;
import com.garnovex.util.ScreenSelectPointode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class EGStarMapActivity extends CustomActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, CustomEditTextInputAddDialog.onEditTextInputAddListener,AdapterView.OnItemSelectedListener{
	//Input dialog unique identifiers
	private final int unique_track = 3;
	public  final int unique_collectAutoInputName = 4;
	/**
	 * Built lazily on the first OnToolsPopWindow call and reused after that; onDestroy dismisses
	 * it and drops the reference.
	 */
	private ToolsPageManagerPopWindow mToolsPopWindow = null;
	private MapMainActivityCommon mMainActivityCommon = null;
	private MapCollectAsynTaskManane mCollectAsynTaskManane = null;
	private Button mButtonCurrentCollectType;
	/**
	 * Swipeable status pager. Its page list holds two pages, or three while road, curve or line
	 * stakeout is active; SetActionBarStatus grows or shrinks it as the mode changes.
	 */
	private ChildViewPaper mstatuePaper = null;
	private LinkedList<View> mStatueViewList = null;
	
	/**
	 * The sensor manager and SensorListener are created together on the first onResume that has
	 * the level view enabled, then kept for later resumes.
	 */
	private SensorManager mSensorManager;
	private Sensor mAcc_sensor;
	private Sensor mMag_sensor;
	/**
	 * Latest accelerometer and magnetometer readings. SensorListener replaces them with copies of
	 * each event's values and combines whichever pair is newest.
	 */
	private float[] mAccValues = new float[3];
	private float[] mMagValues = new float[3];
	/**
	 * 3x3 rotation matrix stored as 9 floats, filled by SensorManager.getRotationMatrix and read
	 * by getOrientation.
	 */
	private float[] mRote = new float[9];
	/**
	 * Azimuth, pitch and roll in radians, in that order, as written by
	 * SensorManager.getOrientation.
	 */
	private float[] mValuesXYZ = new float[3];
	private SensorListener mSensorListener;
	private LevelView mLevelView;
	/**
	 * Degrees added to the pitch before it reaches the level view. With its initial 0 the pitch
	 * passes through unchanged.
	 */
	private int mnLevel = 0;
	/**
	 * Mirrors the last OnMapCentral callback so the centre button knows whether a tap should start
	 * or cancel follow mode.
	 */
	private boolean mbMapCentral = false;
	/**
	 * Read from the launching intent's "IsEntranceToMap" extra and passed to OnMeasureSetting when
	 * the collect settings button is tapped.
	 */
	private boolean mbMeasureEntToMap = false;

	/********** Listen ********************************/
    SouthMapViewListener mMapViewListener = null;
	
	//Private Menber
	private GarnoVexManager mGPSManager;
	/**
	 * Fields of status page one, filled by ShowTextViewInfo and reset to "?" placeholders when the
	 * GPS provider is disabled.
	 */
	private TextView mTextViewInfo1 = null;
	private TextView mTextViewInfo2 = null;
	private TextView mTextViewInfo3 = null;
	private TextView mTextViewInfo4 = null;
	private TextView mTextViewInfo5 = null;
	private TextView mTextViewInfo6 = null;
	/**
	 * Fields of status page two. The "Top" names do not describe their position; they are simply
	 * the second page's six text views.
	 */
	private TextView mTextViewTopInfo1 = null;
	private TextView mTextViewTopInfo2 = null;
	private TextView mTextViewTopInfo3 = null;
	private TextView mTextViewTopInfo4 = null;
	private TextView mTextViewTopInfo5 = null;
	private TextView mTextViewTopInfo6 = null;
	/**
	 * Fields of the optional third status page. They stay null while only two pages exist, and
	 * every writer checks for null first.
	 */
	private TextView mTextViewInfo31 = null;
	private TextView mTextViewInfo32 = null;
	private TextView mTextViewInfo33 = null;
	private TextView mTextViewInfo34 = null;
	private TextView mTextViewInfo35 = null;
	private TextView mTextViewInfo36 = null;
    private SouthMapView mMapView = null;
    /**
     * Screen position of the map view, fetched on the first map tap and cached after that.
     */
    private int[] mMapViewScreenLocation = null; 
    /**
     * Collect-type chooser pop-up, created once in InitUI; SetActionBarStatus and
     * OnSelectCollectTypeWindow reset or toggle its items before showing it.
     */
    private ToolsPageSelectCollectTypeSavePopWindow mToolsPageSelectCollectTypeWindow = null;

    /**
     * The setup order matters. The task manager needs its listener before UICollectType asks it
     * about running tasks. The map view and mMapViewListener must exist before InitUI and
     * SetActionBarStatus use them. initView runs last so that launch extras override the restored
     * mode.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egstar_map);
		//Title information
		getActionBar().setTitle(R.string.app_name);
		// The shared context is claimed only when no other map instance holds it; finish() clears
		// it again.
		if(ControlDataSourceGlobalUtil.map_activity_context == null) {
			ControlDataSourceGlobalUtil.map_activity_context = this;
		}
		mMainActivityCommon = MapMainActivityCommon.GetInstance(this);
		mCollectAsynTaskManane = MapCollectAsynTaskManane.GetInstance(this);
		// The collection task manager reports start and stop of each collection through this
		// listener, which swaps the collect button's background.
		mCollectAsynTaskManane.setUIEventListener(mUiControlEventListener);
		InitMapView();
		InitUI();
		
		// UIStatePar is read through static fields, so a new instance picks up the collect type
		// and action-bar status left by the previous one.
		UICollectType(UIStatePar.mCurrentCollectType);
		SetActionBarStatus(UIStatePar.mCurrentActionBarStatus);
		mGPSManager = GarnoVexManager.getInstence(this);
		// The location manager is a shared singleton. The listener added here is removed in
		// onDestroy so that fixes stop reaching a destroyed activity.
		mGPSManager.initialize();
		mGPSManager.addListener(mLocationListener);

		registerShortcutKey();
		SurveyStakeManage.GetInstance().disableTargetValid();
		initView();
	}
	
	/**
	 * Applies the launching intent's extras to choose a stakeout or measure mode, then wires the
	 * collect and centre buttons and the drawer listeners. When the intent has no extras, only the
	 * wiring runs.
	 */
	private void initView(){
		Bundle reBundle = getIntent().getExtras();
		if(reBundle != null)	{
			// A missing key reads as 0 and matches whichever case, if any, has that value.
			int BarStatusMeasure = reBundle.getInt("BarStatusMeasure");
			mbMeasureEntToMap = reBundle.getBoolean("IsEntranceToMap",false);
			switch(BarStatusMeasure){
			case ControlDataSourceGlobalUtil.type_do_road_stakeout:
				// setShowStakeoutUI has to follow SetActionBarStatus. In stakeout modes
				// SetActionBarStatus calls UICollectType, which shows the measure panel and hides
				// the stakeout panel, and setShowStakeoutUI then reverses that.
				SetActionBarStatus(main_status.main_RoadStakeout); 
				setShowStakeoutUI(main_status.main_RoadStakeout);
				// The road file name is added to the title only when StakeRoadDefaultFile returns
				// true. Otherwise the title set by SetActionBarStatus stays.
				if(RoadStakeManage.GetInstance().StakeRoadDefaultFile()) {
					getActionBar().setTitle(getResources().getString(R.string.ToolsTileOtherOverlying)+ getResources().getString(R.string.global_spilt_char6) +
							RoadStakeManage.GetInstance().getStakeRoadFile());
				}
				break;
			case ControlDataSourceGlobalUtil.type_do_point_stakeout: {
				SetActionBarStatus(main_status.main_PointStakeout); 
				setShowStakeoutUI(main_status.main_PointStakeout);
				// Both branches open the stake point file. When the flag is set, the point chosen
				// by the caller is also selected; its index extra defaults to -1 if absent.
				boolean isShowAct = reBundle.getBoolean("StakePointFlag");
				if(isShowAct){
					SurveyStakeManage.GetInstance().OpenStakePointFile();
					int nType = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 0);
					int nIndex = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index, -1);
					PointStakeManage.GetInstance().SetStakeIndex(nIndex);
					mMapView.invalidate();
				}else{
					SurveyStakeManage.GetInstance().OpenStakePointFile();
				}
				break;
			}
			case ControlDataSourceGlobalUtil.type_do_line_stakeout: {
				SetActionBarStatus(main_status.main_LineStakeout); 
				setShowStakeoutUI(main_status.main_LineStakeout);
				boolean isShowAct1 = reBundle.getBoolean("StakePointFlag");
				if(isShowAct1){
					SurveyStakeManage.GetInstance().OpenStakeLineFile();
					int nType = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 0);
					int nIndex = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index, -1);
					LineStakeManage.GetInstance().SetStakeIndex(nIndex);
					mMapView.invalidate();
				}else{
					SurveyStakeManage.GetInstance().OpenStakeLineFile();
				} 
				break;
			}
			case ControlDataSourceGlobalUtil.type_do_curve_stakeout:
				SetActionBarStatus(main_status.main_CurveStakeout); 
				setShowStakeoutUI(main_status.main_CurveStakeout);
			break ;
			// Each of the four measure modes sets its own title, switches to the survey-surface
			// status and then applies the matching collect type. UICollectType runs after
			// SetActionBarStatus here because the survey-surface status leaves the collect-type
			// selector's visibility alone.
			case ControlDataSourceGlobalUtil.type_do_change_measure_step:
				getActionBar().setTitle(getResources().getString(R.string.Measure_mode_short_stept));
				SetActionBarStatus(main_status.main_survey_surface); 
				UICollectType(collect_type.collect_type_immediately);
				break ;
			case ControlDataSourceGlobalUtil.type_do_change_measure_control:
				getActionBar().setTitle(R.string.Measure_mode_short_control);
				SetActionBarStatus(main_status.main_survey_surface);
				UICollectType(collect_type.collect_type_control);
				break ;
			case ControlDataSourceGlobalUtil.type_do_change_measure_indirect:
				getActionBar().setTitle(R.string.Measure_mode_short_indirect);
				SetActionBarStatus(main_status.main_survey_surface);
				UICollectType(collect_type.collect_type_indirect);
				break ;
			case ControlDataSourceGlobalUtil.type_do_change_measure_auto:
				getActionBar().setTitle(R.string.Measure_mode_short_auto);
				SetActionBarStatus(main_status.main_survey_surface); 
				UICollectType(collect_type.collect_type_auto);
				break ;
			}
		}
		
		View viewCollectImmediately = findViewById(R.id.controlCollectTypeImmediately);
		View viewMapIsCentralYes = findViewById(R.id.buttonMainUIMapCentralYes);
		if(viewCollectImmediately != null) {
			viewCollectImmediately.setOnClickListener(this);
		}
		if(viewMapIsCentralYes != null) {
			viewMapIsCentralYes.setOnClickListener(this);
		}
		
		SlidingDrawer mDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
		// Two 40x40 dp parameter objects, each shared by several buttons. The drawer listeners
		// change their margins in place and re-apply them, so every button holding the same object
		// moves together.
		final LinearLayout.LayoutParams ParamsLeft = new LinearLayout.LayoutParams(CommonFunction.dip2px(this,40), CommonFunction.dip2px(this, 40));
		final LinearLayout.LayoutParams ParamsRight = new LinearLayout.LayoutParams(CommonFunction.dip2px(this,40), CommonFunction.dip2px(this, 40));
        Button controlCollectRoad = (Button) findViewById(R.id.controlCollectRoad);
        // Every stakeout mode forces the immediate collect type and shows the extra collect
        // button, which the click handler routes to onClickImmediately behind the registration
        // check. The type is set directly, without calling UICollectType.
        if(UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_RoadStakeout
            || UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_CurveStakeout
            || UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_LineStakeout 
            || UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_PointStakeout) {
            UIStatePar.mCurrentCollectType = collect_type.collect_type_immediately;
            controlCollectRoad.setVisibility(View.VISIBLE);
            controlCollectRoad.setOnClickListener(this);
        }
		
		if(mDrawer != null){
			// When the drawer opens, the bottom controls are lifted so they stay above it: by 56
			// dp in landscape and by 70 dp in portrait.
			mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

				@Override
				public void onDrawerOpened() {
					// In landscape, leftLayout first gets the right-hand parameters and is then
					// given its own bottom-gravity parameters, so the second call decides its
					// final layout.
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
						View leftLayout = findViewById(R.id.leftLayout);
						LinearLayout.LayoutParams ParamsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ParamsRight.setMargins(0, 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 56));
						if(leftLayout != null){
							leftLayout.setLayoutParams(ParamsRight);
						}
						
						ParamsRight.gravity = Gravity.RIGHT;
						View rightMeasure = findViewById(R.id.rightMeasure);
						View rightStakeout = findViewById(R.id.rightStakeout);
						if(rightMeasure != null){
							rightMeasure.setLayoutParams(ParamsRight);
						}
						if(rightStakeout != null){
							rightStakeout.setLayoutParams(ParamsRight);
						}
						
						LinearLayout.LayoutParams ParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ParamsLeft.setMargins(0, 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 56));
						ParamsLeft.gravity = Gravity.BOTTOM;
						if(leftLayout != null){
							leftLayout.setLayoutParams(ParamsLeft);
						}
						
					}else{
						// In portrait, the shared parameter objects are changed in place, with a
						// 10 dp left inset for the centre button and a 70 dp bottom margin for
						// both sides.
						if(ParamsLeft != null)				
							ParamsLeft.setMargins(CommonFunction.dip2px(EGStarMapActivity.this,10), 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 70));
						if(viewMapIsCentralYes != null){
							viewMapIsCentralYes.setLayoutParams(ParamsLeft);
						}
						if(ParamsRight != null)
							ParamsRight.setMargins(0, 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 70));
						if(mButtonCurrentCollectType != null) {
							mButtonCurrentCollectType.setLayoutParams(ParamsRight);
						}
						if(viewCollectImmediately != null) {
							viewCollectImmediately.setLayoutParams(ParamsRight);
						}
						if(controlCollectRoad != null){
							controlCollectRoad.setLayoutParams(ParamsRight);
						}
					}
				}
			});
		}
		if(mDrawer != null){
			// On close, the same controls drop back to small bottom margins: 6 dp in landscape and
			// 10 dp in portrait.
			mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

				@Override
				public void onDrawerClosed() {
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
						View leftLayout = findViewById(R.id.leftLayout);
						LinearLayout.LayoutParams ParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ParamsLeft.setMargins(0, 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 6));
						if(leftLayout != null){
							leftLayout.setLayoutParams(ParamsLeft);
						}
						
						LinearLayout.LayoutParams ParamsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ParamsRight.setMargins(0, 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 6));
						ParamsRight.gravity = Gravity.RIGHT;
						View rightStakeout = findViewById(R.id.rightStakeout);
						View rightMeasure = findViewById(R.id.rightMeasure);
						if(rightStakeout != null){
							rightStakeout.setLayoutParams(ParamsRight);
						}
						if(rightMeasure != null){
							rightMeasure.setLayoutParams(ParamsRight);
						}
									
					}else{
						if(ParamsRight != null)
							ParamsRight.setMargins(0, 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 10));						
						if(mButtonCurrentCollectType != null) {
							mButtonCurrentCollectType.setLayoutParams(ParamsRight);
						}
						if(viewCollectImmediately != null) {
							viewCollectImmediately.setLayoutParams(ParamsRight);
						}
						if(controlCollectRoad != null){
							controlCollectRoad.setLayoutParams(ParamsRight);
						}
						
						if(ParamsLeft != null)							
							ParamsLeft.setMargins(CommonFunction.dip2px(EGStarMapActivity.this,10), 0, 0, CommonFunction.dip2px(EGStarMapActivity.this, 10));
						if(viewMapIsCentralYes != null){
							viewMapIsCentralYes.setLayoutParams(ParamsLeft);
						}
					}
				}
			});
		}
	}
	/**
	 * Hides the measure panel, shows the stakeout panel and wires the previous and next buttons,
	 * then adjusts the add button and arrow images for the given stakeout type.
	 */
	private void setShowStakeoutUI(main_status main_type){
		View LinearLayoutMeasure = findViewById(R.id.LinearLayoutMeasure);
		if(LinearLayoutMeasure != null) {
			LinearLayoutMeasure.setVisibility(View.GONE);
		}
		
		View LinearLayoutStakeout = findViewById(R.id.LinearLayoutStakeout);
		if(LinearLayoutStakeout != null) {
			LinearLayoutStakeout.setVisibility(View.VISIBLE);
		}
		
		View linearLayoutStakeoutAdd = findViewById(R.id.linearLayoutStakeoutAdd);
		Button imageviewStakeoutPointPre = (Button)findViewById(R.id.imageviewStakeoutPointPre);
		Button imageviewStakeoutPointNext = (Button)findViewById(R.id.imageviewStakeoutPointNext);
		
		if(imageviewStakeoutPointPre != null) {
			imageviewStakeoutPointPre.setOnClickListener(this);
		}
		if(imageviewStakeoutPointNext != null) {
			imageviewStakeoutPointNext.setOnClickListener(this);
		}
		
		// Point and line stakeout hide the add button, and line stakeout also swaps in line-style
		// arrows. Curve stakeout has no statements of its own and falls through to the road case,
		// which makes the add button visible and clickable.
		switch (main_type) {
		case main_PointStakeout:
			if(linearLayoutStakeoutAdd != null) {
				linearLayoutStakeoutAdd.setVisibility(View.GONE);
			}
			break;
		case main_LineStakeout:
			if(linearLayoutStakeoutAdd != null) {
				linearLayoutStakeoutAdd.setVisibility(View.GONE);
			}
			if(imageviewStakeoutPointPre != null) {
				imageviewStakeoutPointPre.setBackgroundResource(R.drawable.main_stakeout_line_pre);
			}
			if(imageviewStakeoutPointNext != null){
				imageviewStakeoutPointNext.setBackgroundResource(R.drawable.main_stakeout_line_next);
			}
			break;
		case main_CurveStakeout:
			
		case main_RoadStakeout:
			if(linearLayoutStakeoutAdd != null) {
				linearLayoutStakeoutAdd.setOnClickListener(this);
			}
			if(linearLayoutStakeoutAdd != null) {
				linearLayoutStakeoutAdd.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Picks the survey listener that the collection task manager hands each collected point to.
	 * Road stakeout in transect mode gets the transect listener, and every other status gets the
	 * surface-point listener. It reads the current status, so callers must update that status
	 * first.
	 */
	private void InitPointSurveyListener(){
		PointSurveyListener temSurveyListener = null; 
		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_RoadStakeout:
			if(eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT == RoadStakeManage.GetInstance().GetStakeMode())
				temSurveyListener = PointSurveyListener.GetInstance(new TransectSurveyListener(this));
			else {
				temSurveyListener = PointSurveyListener.GetInstance(new SurveyPointSurveyListener(this));
			}
			break;
		default:
			temSurveyListener = PointSurveyListener.GetInstance(new SurveyPointSurveyListener(this));
		}
		
		mCollectAsynTaskManane.setSurveyListener(temSurveyListener);
	}
    /**
     * Handles fixes and provider changes from the shared location manager and drives all live
     * display updates.
     */
    LocationListener mLocationListener = new LocationListener() {
    	// False until a fix event carrying extras has arrived, and set back to false when the
    	// provider is re-enabled. While false, each fix has its status forced to 1 before being
    	// shown.
    	boolean bStatusValid = false;
    	@Override
    	public void onLocationChanged(Location mlocal) {
			if(mlocal != null) {
				SouthLocation.GetInstance().setLocation(mlocal);
				mMainActivityCommon.CheckCoordSystemParameter(mlocal);
				SouthLocation temLocation = SouthLocation.GetInstance();
				// In follow mode the map is recentred on every fix: by latitude and longitude
				// through the map listener when getMagGoogleDisplay is on, and by north and east
				// through ScreenCoordConvert otherwise.
				if(UIStatePar.mMapCurrentIsCentral) {
					if(LayerConfigManage.GetInstance().getMagGoogleDisplay()) {
						mMapViewListener.MovetoCentral(mMapView, temLocation.getLatitude(), temLocation.getLongitude(), false);
					}else {
						ScreenCoordConvert.GetInstance().MovetoCenter(temLocation.getNorth(), temLocation.getEast(), false);
					}
				}
				//Force a status value until the receiver reports one
				if(!bStatusValid) {
					temLocation.setStatus(1);
				}
				//Measurement Information Display
				tagStakeResult result;
				// Point, line and curve stakeout share SurveyStakeManage's calculation, and road
				// stakeout uses its own manager. Any other status gets a null result, which
				// ShowTextViewInfo passes through unchanged.
				switch (UIStatePar.mCurrentActionBarStatus) {
				case main_PointStakeout: result = SurveyStakeManage.GetInstance().StakeCalculate(temLocation.getNorth(), temLocation.getEast(),temLocation.getHight());
					break;
				case main_LineStakeout: result = SurveyStakeManage.GetInstance().StakeCalculate(temLocation.getNorth(), temLocation.getEast(),temLocation.getHight());
					break;
				case main_CurveStakeout: result = SurveyStakeManage.GetInstance().StakeCalculate(temLocation.getNorth(), temLocation.getEast(),temLocation.getHight());
					break;
				case main_RoadStakeout: result = RoadStakeManage.GetInstance().StakeoutCalculate(temLocation.getNorth(), temLocation.getEast(),temLocation.getHight());
					break;
				default: result = null;
					break;
				}
				ShowTextViewInfo(result);
				// Each bottom text shows the item chosen in its spinner. onItemSelected stores the
				// index in mSelectBottom1 to 4, and showToolBottomStatue turns it into text.
				if(mtextViewBottom1 != null) {
					mtextViewBottom1.setText(MapMainActivityCommon.showToolBottomStatue(mSelectBottom1));
				}
				if(mtextViewBottom2 != null) {
					mtextViewBottom2.setText(MapMainActivityCommon.showToolBottomStatue(mSelectBottom2));
				}
				if(mtextViewBottom3 != null) {
					mtextViewBottom3.setText(MapMainActivityCommon.showToolBottomStatue(mSelectBottom3));
				}
				if(mtextViewBottom4 != null) {
					mtextViewBottom4.setText(MapMainActivityCommon.showToolBottomStatue(mSelectBottom4));
				}
				mtextViewBottom4 = (TextView)findViewById(R.id.textViewBottom4);
				if(mMapView != null) {
					mMapView.invalidate();
				}
				// The fix is passed to the track recorder before its extras are handed to
				// onStatusChanged as a fix event. Satellite counts and differential age stored
				// from those extras therefore first show up on the next fix's display.
				mCollectAsynTaskManane.OnTrack(mlocal);
				// Other useful information
				onStatusChanged("gps", GarnoVexManager.GARNOVEX_EVENT_FIX, mlocal.getExtras());
			}
    	}
		// Only the GPS provider, matched ignoring case, clears the stored location and puts back
		// the same "?" placeholders that InitUI sets. Every provider name is logged.
		@Override
		public void onProviderDisabled(String provider) {
			//Clear software trace information
			if(provider.compareToIgnoreCase(LocationManager.GPS_PROVIDER) == 0) {
				SouthLocation.reSetLocaltion();
				if(mTextViewInfo1 != null) {
					mTextViewInfo1.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head0)+":?");
				}
				if(mTextViewInfo3 != null) {
					mTextViewInfo3.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head1)+":?");
				}
				if(mTextViewInfo2 != null) {
					mTextViewInfo2.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head2)+":?");
				}
				if(mTextViewInfo4 != null) {
					mTextViewInfo4.setText(getString(R.string.ToolsPanelLimitStatus)+":?");
				}
				if(mTextViewInfo5 != null) {
					mTextViewInfo5.setText(getString(R.string.ToolsPanelLimitStatusHRMS)+":?");
				}
				if(mTextViewInfo6 != null) {
					mTextViewInfo6.setText(getString(R.string.ToolsPanelLimitStatusVRMS)+":?");
				}
				if(mTextViewTopInfo1 != null) {
					mTextViewTopInfo1.setText("B:?");
				}
				if(mTextViewTopInfo2 != null) {
					mTextViewTopInfo2.setText("L:?");
				}
				if(mTextViewTopInfo3 != null) {
					mTextViewTopInfo3.setText("H:?");
				}
				if(mTextViewTopInfo4 != null) {
					mTextViewTopInfo4.setText("Age:?");
				}
				if(mTextViewTopInfo5 != null) {
					mTextViewTopInfo5.setText("PDOP:?");
				}
				if(mTextViewTopInfo6 != null) {
					mTextViewTopInfo6.setText("Time:?");
				}
				if(mTextViewInfo31 != null) {
					mTextViewInfo31.setText(getString(R.string.StakeoutPointDx)+":?");
				}
				if(mTextViewInfo33 != null) {
					mTextViewInfo33.setText("");
				}
				if(mTextViewInfo32 != null) {
					mTextViewInfo32.setText("");
				}
				if(mTextViewInfo34 != null) {
					mTextViewInfo34.setText(getString(R.string.StakeoutPointDy)+":?");
				}
				if(mTextViewInfo35 != null) {
					mTextViewInfo35.setText("");
				}
				if(mTextViewInfo36 != null) {
					mTextViewInfo36.setText("");
				}
				ShowTipsInfo(getResources().getString(R.string.ConnnectIsOff));
			}
			Log.e("ERROR GPS", "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Makes the next fixes force their status again until a fix event with extras arrives.
			bStatusValid = false;
			Log.e("ERROR GPS", "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int event, Bundle extras) {
			// Only fix events that carry extras are used. A missing solution-state extra reads as
			// -1 and skips every update, so the previous counts and status are kept.
			if(extras != null && event == GarnoVexManager.GARNOVEX_EVENT_FIX) {
				bStatusValid = true;
				int currentFix = extras.getInt("GARNOVEXSolutionState", -1);
				if(currentFix >= 0) {
					SouthLocation.GetInstance().setStatus(currentFix);
					int sv_num = extras.getInt("GARNOVEXSatInView", 0);
					int sv_numFix = extras.getInt("GARNOVEXSatLock", 0);
					int lockGps = extras.getInt("GARNOVEXGpsInLock", 0);
					int lockGlonass = extras.getInt("GARNOVEXGlonassInLock", 0);
					int lockBd = extras.getInt("GARNOVEXBdInLock", 0);
					int lockGaileo = extras.getInt("GARNOVEXGaileoInLock", 0);
					int ageOfDiff = extras.getInt("GARNOVEXAgeOfDiff", 0);
					String strOtherInfo = extras.getString("GARNOVEXOtherInfo", "");
					SouthLocation.GetInstance().setOtherInfo(strOtherInfo);
					SouthLocation.GetInstance().setGnssCount(sv_num, sv_numFix);
					SouthLocation.GetInstance().setLockGnssCount(lockGps, lockGlonass, lockBd, lockGaileo);
					SouthLocation.GetInstance().setAgeOfDiff(ageOfDiff);
					String strAntennaInfo =  extras.getString("GARNOVEXAntennaInfo", "");
					SouthLocation.GetInstance().setAntennaInfo(strAntennaInfo);
				}
			}
		}
    };
    
    /**
     * Callbacks from the collection task manager. Each "Running" callback sets the collect button
     * to its active image, and each "Normal" callback restores the new-collection image.
     */
    UIControlEventListener mUiControlEventListener = new UIControlEventListener() { 
		private Toast mToastTipShow = null;
		@Override
		public void UIAutoCollectRunning() {
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setBackgroundResource(R.drawable.collect_type_pause);
			}
		}
		@Override
		public void UIAotuCollectNormal() {
			// Before resetting the image, the auto point name is advanced to the next free name
			// from SurveyPointManage, so the next auto run starts from there.
			CollectGeneralStoreXml.GetInstance().setAutoPointName(SurveyPointManage.GetInstance().GetNextPtName());
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setBackgroundResource(R.drawable.collect_type_new);
			}
		}

		@Override
		public void UISmoothCollectRunning() {
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setBackgroundResource(R.drawable.collect_type_new_pressed);
			}
		}
		@Override
		public void UISmoothCollectNormal() {
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setBackgroundResource(R.drawable.collect_type_new);
			}
		}

		@Override
		public void UIControlPointCollectRunning() {
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setBackgroundResource(R.drawable.collect_type_pause);
			}
		}
		@Override
		public void UIControlPointCollectNormal() {
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setBackgroundResource(R.drawable.collect_type_new);
			}
		}

		// Empty or null messages are ignored. A single Toast is created on first use and its text
		// replaced each time, so rapid messages update one toast instead of stacking new ones.
		@Override
		public void UIShowToastTipInfo(String info) {
			if(info == null || info.isEmpty()) return;;
			if(mToastTipShow == null) {
				mToastTipShow = Toast.makeText(mMainActivityCommon.getContext(),"", Toast.LENGTH_SHORT);
			}
			if(mToastTipShow != null) {
				mToastTipShow.setText(info);
				mToastTipShow.show();
			}
		}

		@Override
		public void RefurbishMap() {
			if(mMapView != null) {
				mMapView.invalidate();
			}
		}
	};
	/**************************  For Shortcut key*****************************************/
	private void registerShortcutKey() {
		// Hands the shortcut key manager callbacks for previous point, next point and save point.
		// dispatchKeyEvent offers every key to that manager first.
		ShortcutKeyManage.getInstance().setKeyListener(new ShortcutKeyListener() {

			@Override
			public void onClickStakePrePoint() {
				mMainActivityCommon.OnStakePre();
			}

			@Override
			public void onClickStakeNextPoint() {
				mMainActivityCommon.OnStakeNext();
			}

			@Override
			public void onClickSavePoint() {
				// The key collects as the Collect button does, behind the same registration check.
				if(!mMainActivityCommon.IsOverRegister(EGStarMapActivity.this)) return;
				if(UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_survey_surface
						||UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_PointStakeout
						||UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_LineStakeout
						||UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_CurveStakeout
						||UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_RoadStakeout) {
					// Immediate and indirect both collect immediately. The screen type has no
					// case, so the save key does nothing there, because screen collection happens
					// by tapping the map.
					switch (UIStatePar.mCurrentCollectType) {
					case collect_type_immediately:
					case collect_type_indirect:	onClickImmediately();break;
					case collect_type_smooth:onClickSmooth();break;
					case collect_type_control:onClickControlPoint();break;
					case collect_type_auto:	onClickAuto();break;
					}
				}
			}

		});
	}

	/**
	 * Back without auto-repeat exits the app from the original status and otherwise leaves through
	 * OnHome. Returning true consumes every key that reaches here, including held-down back
	 * repeats and all other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			if (UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_original) {
				mMainActivityCommon.Exit(mMapView);
			}else {
				OnHome();
			}
		}
		return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
	}
	/**
	 * Open pop-ups are dismissed before the window goes away, and the location listener is removed
	 * from the shared manager.
	 */
	@Override
    protected void onDestroy() {
        if(mToolsPopWindow != null) {
            mToolsPopWindow.dismiss();
        }
        mToolsPopWindow = null;
        if(mToolsPageSelectCollectTypeWindow != null) {
        	mToolsPageSelectCollectTypeWindow.dismiss();
        }
        mToolsPageSelectCollectTypeWindow = null;
        GarnoVexManager.getInstence(this).removeListener(mLocationListener);
        super.onDestroy();
    }
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	/**
	 * Wires the collect, stakeout, spinner and zoom controls, builds the status pager, creates the
	 * collect-type pop-up and sets the level view and follow mode. Must run after InitMapView,
	 * because it uses mMapViewListener.
	 */
	private void InitUI(){
		View viewSelectCollect = findViewById(R.id.controlSelectCollectType);
		View controlCollectTypeSetting = findViewById(R.id.controlCollectTypeSetting);
		if(controlCollectTypeSetting != null) {
			controlCollectTypeSetting.setOnClickListener(this);
		}
		View linearLayoutcheck = findViewById(R.id.linearLayoutcheck);
		if(linearLayoutcheck != null) {
			linearLayoutcheck.setOnClickListener(this);
		}
		 
		mButtonCurrentCollectType = (Button)findViewById(R.id.imageviewCurrentCollectType);
		if(mButtonCurrentCollectType != null) {
			mButtonCurrentCollectType.setOnClickListener(this);
		}
		
		if(viewSelectCollect != null) viewSelectCollect.setOnClickListener(this);
		
		View linearLayoutStakeoutTarget = findViewById(R.id.linearLayoutStakeoutTarget);
		if(linearLayoutStakeoutTarget != null) {
			linearLayoutStakeoutTarget.setOnClickListener(this);
		}
		View linearLayoutStakeoutSetting = findViewById(R.id.linearLayoutStakeoutSetting);
		if(linearLayoutStakeoutSetting != null) {
			linearLayoutStakeoutSetting.setOnClickListener(this);
		}
		
		
		// Each spinner gets its stored index before the text views exist. onItemSelected then
		// keeps mSelectBottom1 to 4 up to date for the next fix.
		Spinner spinnerBottom1 = (Spinner)findViewById(R.id.spinnerBottom1);
		if(spinnerBottom1 != null) {
			spinnerBottom1.setOnItemSelectedListener(this);
			spinnerBottom1.setSelection(mSelectBottom1);
		}
		Spinner spinnerBottom2 = (Spinner)findViewById(R.id.spinnerBottom2);
		if(spinnerBottom2 != null) {
			spinnerBottom2.setOnItemSelectedListener(this);
			spinnerBottom2.setSelection(mSelectBottom2);
		}
		Spinner spinnerBottom3 = (Spinner)findViewById(R.id.spinnerBottom3);
		if(spinnerBottom3 != null) {
			spinnerBottom3.setOnItemSelectedListener(this);
			spinnerBottom3.setSelection(mSelectBottom3);
		}
		Spinner spinnerBottom4 = (Spinner)findViewById(R.id.spinnerBottom4);
		if(spinnerBottom4 != null) {
			spinnerBottom4.setOnItemSelectedListener(this);
			spinnerBottom4.setSelection(mSelectBottom4);
		}
		mtextViewBottom1 = (TextView)findViewById(R.id.textViewBottom1);
		mtextViewBottom2 = (TextView)findViewById(R.id.textViewBottom2);
		mtextViewBottom3 = (TextView)findViewById(R.id.textViewBottom3);
		mtextViewBottom4 = (TextView)findViewById(R.id.textViewBottom4);
		
		View mapZoomIn = findViewById(R.id.controlZoomIn);
		View mapZoomOut = findViewById(R.id.controlZoomOut);
		if(mapZoomIn != null) {
			mapZoomIn.setOnClickListener(this);
		}
		if(mapZoomOut != null) {
			mapZoomOut.setOnClickListener(this);
		}
		// All three pages are inflated from the same layout, so each has textViewInfo1 to 6.
		// Searching each page separately keeps the three sets of fields apart.
		mstatuePaper = (ChildViewPaper)findViewById(R.id.viewPaperMainStatues);
		if(mstatuePaper != null){
			mStatueViewList = new LinkedList<View>();
	        View page1 = getLayoutInflater().inflate(R.layout.activity_egstar_main_statue_1, null); 
	        View page2 = getLayoutInflater().inflate(R.layout.activity_egstar_main_statue_1, null); 
	        View page3 = getLayoutInflater().inflate(R.layout.activity_egstar_main_statue_1, null); 
	        if(page1 != null && page2 != null) {
	        	mStatueViewList.add(page1);
	        	mStatueViewList.add(page2);
	        	// A third page is kept only for road, curve and line stakeout. Otherwise page3 is
	        	// set to null so that its fields are never bound.
	        	if(main_status.main_RoadStakeout == UIStatePar.mCurrentActionBarStatus
	        			|| main_status.main_CurveStakeout == UIStatePar.mCurrentActionBarStatus
	        			|| main_status.main_LineStakeout == UIStatePar.mCurrentActionBarStatus) {
	        		if(page3 != null)mStatueViewList.add(page3);
	        	}else {
	        		page3 = null;
	        	}
	        }
	        // The adapter holds the list object itself, so SetActionBarStatus installs a new
	        // adapter whenever it changes the page set.
	        mstatuePaper.setAdapter(new SelfPagerAdapter(mStatueViewList));
	        mTextViewInfo1 = (TextView)page1.findViewById(R.id.textViewInfo1);
	        mTextViewInfo2 = (TextView)page1.findViewById(R.id.textViewInfo2);
	        mTextViewInfo3 = (TextView)page1.findViewById(R.id.textViewInfo3);
	        mTextViewInfo4 = (TextView)page1.findViewById(R.id.textViewInfo4);
	        mTextViewInfo5 = (TextView)page1.findViewById(R.id.textViewInfo5);
	        mTextViewInfo6 = (TextView)page1.findViewById(R.id.textViewInfo6);
	        if(mTextViewInfo1 != null) {
	        	mTextViewInfo1.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head0)+":?");
	        }
	        if(mTextViewInfo3 != null) {
	        	mTextViewInfo3.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head1)+":?");
	        }
	        if(mTextViewInfo2 != null) {
	        	mTextViewInfo2.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head2)+":?");
	        }
	        if(mTextViewInfo4 != null) {
	        	mTextViewInfo4.setText(getString(R.string.ToolsPanelLimitStatus)+":?");
	        }
	        if(mTextViewInfo5 != null) {
	        	mTextViewInfo5.setText(getString(R.string.ToolsPanelLimitStatusHRMS)+":?");
	        }
	        if(mTextViewInfo6 != null) {
	        	mTextViewInfo6.setText(getString(R.string.ToolsPanelLimitStatusVRMS)+":?");
	        }
	   
	        // Page two starts with placeholders for latitude, longitude, height, differential age,
	        // PDOP and time.
	        mTextViewTopInfo1 = (TextView)page2.findViewById(R.id.textViewInfo1);
	        mTextViewTopInfo2 = (TextView)page2.findViewById(R.id.textViewInfo2);
	        mTextViewTopInfo3 = (TextView)page2.findViewById(R.id.textViewInfo3);
	        mTextViewTopInfo4 = (TextView)page2.findViewById(R.id.textViewInfo4);
	        mTextViewTopInfo5 = (TextView)page2.findViewById(R.id.textViewInfo5);
	        mTextViewTopInfo6 = (TextView)page2.findViewById(R.id.textViewInfo6);
	        if(mTextViewTopInfo1 != null) {
	        	mTextViewTopInfo1.setText("B:?");
	        }
	        if(mTextViewTopInfo2 != null) {
	        	mTextViewTopInfo2.setText("L:?");
	        }
	        if(mTextViewTopInfo3 != null) {
	        	mTextViewTopInfo3.setText("H:?");
	        }
	        if(mTextViewTopInfo4 != null) {
	        	mTextViewTopInfo4.setText("Age:?");
	        }
	        if(mTextViewTopInfo5 != null) {
	        	mTextViewTopInfo5.setText("PDOP:?");
	        }
	        if(mTextViewTopInfo6 != null) {
	        	mTextViewTopInfo6.setText("Time:?");
	        }
			// Page three starts with the Dx and Dy labels; the other four fields stay empty until
			// a stake result fills them.
			if(page3 != null) {
		        mTextViewInfo31 = (TextView)page3.findViewById(R.id.textViewInfo1);
		        mTextViewInfo32 = (TextView)page3.findViewById(R.id.textViewInfo2);
		        mTextViewInfo33 = (TextView)page3.findViewById(R.id.textViewInfo3);
		        mTextViewInfo34 = (TextView)page3.findViewById(R.id.textViewInfo4);
		        mTextViewInfo35 = (TextView)page3.findViewById(R.id.textViewInfo5);
		        mTextViewInfo36 = (TextView)page3.findViewById(R.id.textViewInfo6);
				if(mTextViewInfo31 != null) {
					mTextViewInfo31.setText(getString(R.string.StakeoutPointDx)+":?");
				}
				if(mTextViewInfo33 != null) {
					mTextViewInfo33.setText("");
				}
				if(mTextViewInfo32 != null) {
					mTextViewInfo32.setText("");
				}
				if(mTextViewInfo34 != null) {
					mTextViewInfo34.setText(getString(R.string.StakeoutPointDy)+":?");
				}
				if(mTextViewInfo35 != null) {
					mTextViewInfo35.setText("");
				}
				if(mTextViewInfo36 != null) {
					mTextViewInfo36.setText("");
				}
			}
	        mstatuePaper.setCurrentItem(0);
	        mstatuePaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int arg0) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
	        });
		}
		// Created before SetActionBarStatus runs, because that method resets the pop-up's items
		// when present.
		mToolsPageSelectCollectTypeWindow = new ToolsPageSelectCollectTypeSavePopWindow(this);
		mToolsPageSelectCollectTypeWindow.setOnDismissListener(this);
		mLevelView = (LevelView)findViewById(R.id.LevelView);
		// The level view is shown only when getUserLevel is on. onResume repeats this check when
		// it registers the sensors.
		if(ProgramConfigWrapper.GetInstance(this).getUserLevel()) {
			mLevelView.setVisibility(View.VISIBLE);
		}else {
			mLevelView.setVisibility(View.GONE);
		}
		// Applies the follow state remembered in UIStatePar, so a new instance starts centred or
		// free just as the last one left off.
		if(UIStatePar.mMapCurrentIsCentral) {
			mMapViewListener.OnMapToCentral(mMapView);
		}else {
			mMapViewListener.OnMapCancelCentral();
		}
	}
	/**
	 * Finds the map view, installs its overlays and attaches a touch listener whose events are
	 * turned into zoom, drag, click and centring actions. If the view is missing, mMapViewListener
	 * stays null.
	 */
	private void InitMapView() {
		mMapView = (SouthMapView)findViewById(R.id.SouthMapView);
        if(mMapView != null) {
            mMainActivityCommon.InitMapOverlays(mMapView);
        	mMapViewListener = new SouthMapViewListener();
        	mMapViewListener.setMapEventListener(new MapEventListener() {
				@Override
				public void OnMapViewUp() {
					mMapViewListener.OnMapCancelCentral();
					mMapView.invalidate();
				}
				
				@Override
				public void OnMapViewZoom(float x, float y, float fScale) {
					LayerConfigManage.mbDrawing = false;
					ScreenCoordConvert.GetInstance().Zoom(x, y, fScale);
					mMapViewListener.OnMapCancelCentral();
					mMapView.invalidate();
				  
				}
				@Override
				public void OnMapViewDrag(float x, float y) {
					ScreenCoordConvert.GetInstance().Move(x, y);
					mMapViewListener.OnMapCancelCentral();
					mMapView.invalidate();
				}
				@Override
				public void OnMapViewDoubleClick(float x, float y) {
					// A double tap zooms by a factor of 1.35 around the tapped point, and only in
					// the original status.
					if(UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_original) {
						OnMapViewZoom(x, y, 1.35f);
					}
				}
				@Override
				public void OnMapViewClick(float x, float y) {
					OnMapViewClickEvent(x, y);
				}

				@Override
				public void OnMapCentral(boolean bCentral) {
					mbMapCentral = bCentral;
					View viewMapIsCentralYes = findViewById(R.id.buttonMainUIMapCentralYes);
					if(bCentral) {
						viewMapIsCentralYes.setBackgroundResource(R.drawable.central_no);
					}else {
						viewMapIsCentralYes.setBackgroundResource(R.drawable.central_yes);
					}
				}
        	});
        	mMapView.setOnTouchListener(mMapViewListener);
        }
	}
	/**
	 * Stores the collect type and sets which collect controls show. Screen type shows only the
	 * selector, because points are collected by tapping the map. Immediate and indirect show the
	 * immediate button. Smooth, control and auto show the toggle button, with its image matching
	 * whether that task is running. It always shows the measure panel and hides the stakeout panel
	 * first, so stakeout callers re-apply setShowStakeoutUI afterwards.
	 */
	private void UICollectType(collect_type type){
		UIStatePar.mCurrentCollectType = type;
		View controlSelectCollectTypeView = findViewById(R.id.controlSelectCollectType);
		View viewCollectImmediately = findViewById(R.id.controlCollectTypeImmediately);
		View LinearLayoutMeasure = findViewById(R.id.LinearLayoutMeasure);
		if(LinearLayoutMeasure != null) {
			LinearLayoutMeasure.setVisibility(View.VISIBLE);
		}
		View LinearLayoutStakeout = findViewById(R.id.LinearLayoutStakeout);
		if(LinearLayoutStakeout != null) {
			LinearLayoutStakeout.setVisibility(View.GONE);
		}
		// Only smooth keeps the selector next to the toggle button. Control and auto hide the
		// selector, so they are changed only through the measure-mode extras.
		switch (type) {
		case collect_type_screen:
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.VISIBLE);
			}
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setVisibility(View.GONE);
			}
			if(viewCollectImmediately != null) {
				viewCollectImmediately.setVisibility(View.GONE);
			}
			break;
		case collect_type_immediately:
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.VISIBLE);
			}
			if(viewCollectImmediately != null) {
				viewCollectImmediately.setVisibility(View.VISIBLE);
			}
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setVisibility(View.GONE);
			}
			break;
		case collect_type_smooth:
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.VISIBLE);
			}
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setVisibility(View.VISIBLE);
			}
			if(viewCollectImmediately != null) {
				viewCollectImmediately.setVisibility(View.GONE);
			}
			if(mCollectAsynTaskManane.IsSmoothCollectTask()) {
				mUiControlEventListener.UISmoothCollectRunning();
			}else {
				mUiControlEventListener.UISmoothCollectNormal();
			}
			break;
		case collect_type_control:
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.GONE);
			}
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setVisibility(View.VISIBLE);
			}
			if(viewCollectImmediately != null) {
				viewCollectImmediately.setVisibility(View.GONE);
			}
			if(mCollectAsynTaskManane.IsControlPointCollectTask()) {
				mUiControlEventListener.UIControlPointCollectRunning();;
			}else {
				mUiControlEventListener.UIControlPointCollectNormal();
			}
			break;
		case collect_type_auto:
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.GONE);
			}
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setVisibility(View.VISIBLE);
			}
			if(viewCollectImmediately != null) {
				viewCollectImmediately.setVisibility(View.GONE);
			}
			if(mCollectAsynTaskManane.IsAutoCollectTask()) {
				mUiControlEventListener.UIAutoCollectRunning();;
			}else {
				mUiControlEventListener.UIAotuCollectNormal();
			}
			break;
		case collect_type_indirect:
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.GONE);
			}
			if(viewCollectImmediately != null) {
				viewCollectImmediately.setVisibility(View.VISIBLE);
			}
			if(mButtonCurrentCollectType != null) {
				mButtonCurrentCollectType.setVisibility(View.GONE);
			}
			break;
		}
		// The icon and label are updated only for screen, immediate and smooth. The other types
		// keep whatever icon was shown before.
		ImageView collectTypeImageView = (ImageView)findViewById(R.id.imageViewMainUICollectType);
		TextView collectTypeTextView = (TextView)findViewById(R.id.textViewMainUICollectType);
		if(collectTypeImageView != null) {
			if(UIStatePar.mCurrentCollectType == collect_type.collect_type_screen) {
				collectTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.collect_screen));
				collectTypeTextView.setText(getResources().getString(R.string.ToolsTileSelectCollectTypeScreen));
			}else if(UIStatePar.mCurrentCollectType == collect_type.collect_type_immediately) {
				collectTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.collect_immediately));
				collectTypeTextView.setText(getResources().getString(R.string.ToolsTileSelectCollectTypeImmediately));
			}else if(UIStatePar.mCurrentCollectType == collect_type.collect_type_smooth) {
				collectTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.collect_smooth));
				collectTypeTextView.setText(getResources().getString(R.string.ToolsTileSelectCollectTypeSmooth));
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.template_title_menu_gps, menu);
		// The tools pop-up is the map's own; the main menu inflates the same menu file.
		menu.add(Menu.NONE, R.id.itemTools, Menu.NONE, R.string.ToolsTileCommonTool)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
	
	/**
	 * True for the four stakeout statuses: road, curve, point and line.
	 */
	private boolean IsStakeoutMode(main_status nStatus)  {
		return (main_status.main_RoadStakeout == nStatus || main_status.main_CurveStakeout == nStatus ||
				main_status.main_PointStakeout == nStatus || main_status.main_LineStakeout == nStatus);
	}
	/**
	 * Switches the action-bar status and brings the rest of the screen into line with it. It
	 * clears screen measurements, clears the road target when leaving road mode, applies the
	 * zoom-button setting, sets the title and collect controls, grows or shrinks the status pager,
	 * and re-picks the survey listener.
	 */
	private void SetActionBarStatus(main_status nStatus)
	{
		UIStatePar.mCurrentActionBarStatus = nStatus;
		
		// clear() reports whether anything was removed, and the map is redrawn only in that case.
		if(ScreenSurvey.GetInstance().clear()) {
			mMapView.invalidate();
		}
		if(main_status.main_RoadStakeout != nStatus) {
			RoadStakeManage.GetInstance().clearTargetValid();
			mMapView.invalidate();
		}
		// INVISIBLE rather than GONE, so hidden zoom buttons still take up their place in the
		// layout.
		int isShowZoomStatus = View.VISIBLE;
		if (ProgramConfigWrapper.GetInstance(this).getShowZoom()) {
			
			isShowZoomStatus = View.VISIBLE;
		}else {
			isShowZoomStatus = View.INVISIBLE;
		}
		View controlZoonInView = findViewById(R.id.controlZoomIn);
		View controlZoonOutView = findViewById(R.id.controlZoomOut);
		View controlSelectCollectTypeView = findViewById(R.id.controlSelectCollectType);

		if (controlZoonInView != null) {
			controlZoonInView.setVisibility(isShowZoomStatus);
		}
		if (controlZoonOutView != null) {
			controlZoonOutView.setVisibility(isShowZoomStatus);
		}
		if(mToolsPageSelectCollectTypeWindow != null) {
			mToolsPageSelectCollectTypeWindow.ResetAllItemsEnable();
		}
		if(IsStakeoutMode(nStatus)) {
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.VISIBLE);
			}

			String strStakeMode = new String();
			String strFileName = new String();
			// Curve and road add their file name to the title. Line and point leave the file name
			// empty, so the check below sets the mode name alone.
			switch (nStatus) {
			case main_CurveStakeout:strStakeMode = getResources().getString(R.string.ToolsTileCommonNavigationCurve);strFileName = SurveyStakeManage.GetInstance().GetStakeoutFile();
				getActionBar().setTitle(strStakeMode + getResources().getString(R.string.global_spilt_char6) + strFileName);
				break;
			case main_LineStakeout:	strStakeMode = getResources().getString(R.string.ToolsTileCommonNavigationLine);break;
			case main_PointStakeout:strStakeMode = getResources().getString(R.string.ToolsTileCommonNavigationPoint);;break;
			case main_RoadStakeout:strStakeMode = getResources().getString(R.string.ToolsTileOtherOverlying);strFileName = RoadStakeManage.GetInstance().getStakeRoadFile();
				getActionBar().setTitle(strStakeMode + getResources().getString(R.string.global_spilt_char6) + strFileName);
				break;
			}
			if(strFileName.isEmpty())
			{
				getActionBar().setTitle(strStakeMode);
			}
			// Re-applies the current collect type so its controls match the new mode.
			UICollectType(UIStatePar.mCurrentCollectType);
		}else if(UIStatePar.main_status.main_survey_surface != nStatus){
			if(controlSelectCollectTypeView != null) {
				controlSelectCollectTypeView.setVisibility(View.GONE);
			}
			if(main_status.main_measurement == nStatus) {
				getActionBar().setTitle(getResources().getString(R.string.ToolsTileCommonMeasure));
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(false);
			}
		}
		// Road, curve and line stakeout with two pages gain a freshly inflated third page, whose
		// fields are rebound and given placeholders. Otherwise, any status but road with three
		// pages is cut back to the first two pages, and the page-three fields are nulled so that
		// writers skip them.
		if (mstatuePaper != null && mStatueViewList != null) {
			if((main_status.main_RoadStakeout == nStatus
					|| main_status.main_CurveStakeout == nStatus
					|| main_status.main_LineStakeout == nStatus) && mStatueViewList.size() == 2) {
				View page3 = getLayoutInflater().inflate(R.layout.activity_egstar_main_statue_1, null);
				if(page3 != null) mStatueViewList.add(page3);
		        mstatuePaper.setAdapter(new SelfPagerAdapter(mStatueViewList));
				mTextViewInfo31 = (TextView)page3.findViewById(R.id.textViewInfo1);
				mTextViewInfo32 = (TextView)page3.findViewById(R.id.textViewInfo2);
				mTextViewInfo33 = (TextView)page3.findViewById(R.id.textViewInfo3);
				mTextViewInfo34 = (TextView)page3.findViewById(R.id.textViewInfo4);
				mTextViewInfo35 = (TextView)page3.findViewById(R.id.textViewInfo5);
				mTextViewInfo36 = (TextView)page3.findViewById(R.id.textViewInfo6);
				if(mTextViewInfo31 != null) {
					mTextViewInfo31.setText(getString(R.string.StakeoutPointDx)+":?");
				}
				if(mTextViewInfo33 != null) {
					mTextViewInfo33.setText("");
				}
				if(mTextViewInfo32 != null) {
					mTextViewInfo32.setText("");
				}
				if(mTextViewInfo34 != null) {
					mTextViewInfo34.setText(getString(R.string.StakeoutPointDy)+":?");
				}
				if(mTextViewInfo35 != null) {
					mTextViewInfo35.setText("");
				}
				if(mTextViewInfo36 != null) {
					mTextViewInfo36.setText("");
				}
			}else if(main_status.main_RoadStakeout != nStatus) {
				if (mStatueViewList.size() == 3) {
					LinkedList<View> temViewList = mStatueViewList;
			        mStatueViewList = new LinkedList<View>();
			        mStatueViewList.add(temViewList.get(0));
		        	mStatueViewList.add(temViewList.get(1));
			        mstatuePaper.setAdapter(new SelfPagerAdapter(mStatueViewList));
			        mstatuePaper.setCurrentItem(0);
			        mTextViewInfo31 = null;
					mTextViewInfo32 = null;
					mTextViewInfo33 = null;
					mTextViewInfo34 = null;
					mTextViewInfo35 = null;
					mTextViewInfo36 = null;
				}
			}
		}
		// Runs last, after the status field has its new value.
		InitPointSurveyListener();
	}

	/**
	 * Handles requests delivered to this running instance. setIntent is not called, so getIntent()
	 * keeps returning the launching intent and initView is not re-run. Only the passed intent is
	 * read.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent.getExtras() != null) {
			int doSomethingType = intent.getExtras().getInt(ControlDataSourceGlobalUtil.main_ui_do_something_type);
			if(doSomethingType == ControlDataSourceGlobalUtil.type_do_none) {
				
			}else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_statke_out_file){  //Open stake file
				String strFileName = intent.getExtras().getString(ControlDataSourceGlobalUtil.main_ui_stakeout_filename);
				// An empty or null file name is ignored before the registration check, so no
				// registration prompt is shown in that case.
				if(strFileName == null || strFileName.length() == 0) return;
				if(!mMainActivityCommon.IsOverRegister(this)) return;
				OpenStakeFile(strFileName);
			}else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_point_stakeout) { //Select stake point
				Bundle reBundle = intent.getExtras();
				if(reBundle != null) {
					boolean isShowAct = reBundle.getBoolean("StakePointFlag");
					if(isShowAct){
						int nType = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 0);
						int nIndex = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index, -1);
						PointStakeManage.GetInstance().SetStakeIndex(nIndex);
					}
				}
			}else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_line_stakeout) { //Select stake line
				Bundle reBundle = intent.getExtras();
				if(reBundle != null) {
					int nType = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 0);
					int nIndex = reBundle.getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index, -1);
					LineStakeManage.GetInstance().SetStakeIndex(nIndex);
				}
				
			}else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_road_stakeout) { //Set road stake mode
				// Road mode ids map as follows: 0 to road, 1 to point, and 2 and 3 both to
				// transect. Any other id keeps the road default. The survey listener is re-picked
				// because transect mode uses a different one.
				int actionId = intent.getExtras().getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type,0);
				int nCurveIndex = intent.getExtras().getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index,-1);
				eStakeMode temMode = eStakeMode.SCD_STAKE_OUT_TYPE_ROAD;
				switch (actionId) {
				case 0: temMode = eStakeMode.SCD_STAKE_OUT_TYPE_ROAD;   break;
				case 1: temMode = eStakeMode.SCD_STAKE_OUT_TYPE_POINT;  break;
				case 2: temMode = eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT;  break;
				case 3: temMode = eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT;   break;
				}
				RoadStakeManage.GetInstance().SetStake(temMode,nCurveIndex);
				InitPointSurveyListener();
				getActionBar().setTitle(getResources().getString(R.string.ToolsTileOtherOverlying)+getResources().getString(R.string.global_spilt_char6)+  RoadStakeManage.GetInstance().getStakeRoadFile());
			}else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_curve_stakeout) {
				int actionId = intent.getExtras().getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_type,0);
				int nCurveIndex = intent.getExtras().getInt(ControlDataSourceGlobalUtil.main_ui_stakeout_index,-1);
				// The title changes only when ".arc" appears after the first character of the file
				// name. Curve ids map 0 to road and 1 to point, and anything else stays road.
				if(SurveyStakeManage.GetInstance().GetStakeoutFile().indexOf(".arc")>0){
					
					getActionBar().setTitle(getString(R.string.ToolsTileCommonNavigationCurve) + "-" + SurveyStakeManage.GetInstance().GetStakeoutFile());
				}
				eStakeMode temMode = eStakeMode.SCD_STAKE_OUT_TYPE_ROAD;
				switch (actionId) {
				case 0: temMode = eStakeMode.SCD_STAKE_OUT_TYPE_ROAD;   break;
				case 1: temMode = eStakeMode.SCD_STAKE_OUT_TYPE_POINT;  break;
				}
				CurveStakeManage.GetInstance().SetStake(temMode,nCurveIndex);
			}
		}
	}

	/**
	 * The statuses in which screen-tap collection is allowed: survey surface and road stakeout.
	 */
	private boolean IsSurveySurface(){
		return (UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_survey_surface
				|| UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_RoadStakeout
				);
	}
	/**
	 * Sends a map tap by mode. Screen collection takes the point under the tap, measurement adds a
	 * vertex, and point stakeout with screen type 1 selects the nearest stake point.
	 */
	private void OnMapViewClickEvent(float x, float y) {
		if(mMapViewScreenLocation == null) {
			mMapViewScreenLocation = new int[2];
			mMapView.getLocationOnScreen(mMapViewScreenLocation);
		}
		if(IsSurveySurface()
				&& UIStatePar.mCurrentCollectType == collect_type.collect_type_screen) {
			mCollectAsynTaskManane.OnCollectScreen(x, y);
	    } else if(UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_measurement){
	    	ScreenSurvey.GetInstance().addPoint(x, y);
	    	mMapView.invalidate();
	    }else if(UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_PointStakeout
	    		&& ProgramConfigWrapper.GetInstance(null).getScreenType() == 1){
	    	// The pick box is one pixel square from the tap. A tap at (200, 300) searches (200,
	    	// 300) to (201, 301). A negative index means nothing was caught, and the current stake
	    	// point stays selected.
	    	PointF temPointF1 = new PointF(x,y);
	    	PointF temPointF2 = new PointF(x + 1, y + 1);
	    	int index = ScreenSelectPointode.CatchSelectNode(temPointF1, temPointF2);
    		if(index >= 0) {
    			PointStakeManage.GetInstance().SetStakeIndex(index);
    		}
		}
	}

	/**
	 * Re-initializes the location manager on every resume. When the level view is enabled, it
	 * registers both orientation sensors at game rate.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        mGPSManager.initialize();
        //Level view driven by the orientation sensors
        if(ProgramConfigWrapper.GetInstance(this).getUserLevel()) {
        	if(mSensorManager == null || mSensorListener == null) {
        		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE); 
        		mSensorListener = new SensorListener();
        	}
			mLevelView.setVisibility(View.VISIBLE);
			mAcc_sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mMag_sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			// Both sensors go to one listener, which tells them apart by type on each event.
			mSensorManager.registerListener(mSensorListener, mAcc_sensor, SensorManager.SENSOR_DELAY_GAME);
			mSensorManager.registerListener(mSensorListener, mMag_sensor, SensorManager.SENSOR_DELAY_GAME);
		}else {
			if(mLevelView != null) {
				mLevelView.setVisibility(View.GONE);
			}
		}
    }
	/**
	 * Sensors are released on pause so they do not run in the background. onStop repeats the
	 * release.
	 */
	@Override
	protected void onPause() {
		if(mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}
    @Override 
	protected void onStop() {
    	if(mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
		super.onStop();
	}
	private void onClickImmediately() {
    	mCollectAsynTaskManane.OnCollectImmediately();
    }
    private void onClickSmooth() {
    	mCollectAsynTaskManane.OnCollectSmooth(CollectGeneralStoreXml.GetInstance().getSmoothStorageNumber());
    }
    /**
     * Acts as a toggle. A running auto task is stopped. Otherwise a new one starts only if
     * OnCollectAutoFilter allows it and the status is survey surface, with the stored point name
     * and code used as the run's starting values.
     */
    private void onClickAuto() {
    	if(mCollectAsynTaskManane.IsAutoCollectTask()) {
    		mCollectAsynTaskManane.OnCollectAutoStop();
    	}else {
    		if(mCollectAsynTaskManane.OnCollectAutoFilter()) {
    			if(UIStatePar.mCurrentActionBarStatus == UIStatePar.main_status.main_survey_surface) {
      				SurveyPointManage.GetInstance().SetAutoPtStartName(CollectGeneralStoreXml.GetInstance().getAutoPointName());
        			SurveyPointManage.GetInstance().SetAutoPtStartCode(CollectGeneralStoreXml.GetInstance().getAutoCode());
      				mCollectAsynTaskManane.OnCollectAuto();
    			}
    		}
    	}
    }
    /**
     * Also a toggle. A new control-point run gets the stored M, N and L counts from the collect
     * settings.
     */
    private void onClickControlPoint() {
    	if(mCollectAsynTaskManane.IsControlPointCollectTask()) {
    		mCollectAsynTaskManane.OnCollectControlPointStop();
    	}else {
    		mCollectAsynTaskManane.OnCollectControlPoint(CollectGeneralStoreXml.GetInstance().getControlStorageMCount(),
					CollectGeneralStoreXml.GetInstance().getControlStorageNCount(),
					CollectGeneralStoreXml.GetInstance().getControlStorageLCount());
    	}
    }
	/**
	 * Sends clicks by view id. The collect buttons go through IsOverRegister first, and the toggle
	 * button dispatches only smooth, control and auto, the types for which UICollectType shows it.
	 */
	@Override
	public void onClick(View currentView) {
		switch (currentView.getId())
		{
		case R.id.controlZoomIn:
			if(LayerConfigManage.GetInstance().getMagGoogleDisplay()) {
				mMapView.getController().zoomIn();
			}else {
				// The two zoom buttons scale by 4/3 and 3/4, which are reciprocals: one press in
				// and one press out leaves the scale unchanged, since 4/3 × 3/4 = 1.
				ScreenCoordConvert.GetInstance().Zoom(-1, -1, 4.0/3.0);
			}
			mMapView.invalidate();
        	break;
		case R.id.controlZoomOut:
			if(LayerConfigManage.GetInstance().getMagGoogleDisplay()) {
				mMapView.getController().zoomOut();
			}else {
				
				ScreenCoordConvert.GetInstance().Zoom(-1, -1, 3.0/4.0);
			}
			mMapView.invalidate();
        	break;
		case R.id.buttonMainUIMapCentralYes:
			// Toggles follow mode using the state last reported through OnMapCentral.
			if(mbMapCentral) {
				mMapViewListener.OnMapCancelCentral();
			}else {
				mMapViewListener.OnMapToCentral(mMapView);
			}
			break;
		case R.id.controlSelectCollectType:	OnSelectCollectTypeWindow();break;
		case R.id.linearLayoutcheck:
			// Control-point collection opens the control point manager, and every other collect
			// type opens the measure point manager.
			if(ControlDataSourceGlobalUtil.collect_type.collect_type_control == UIStatePar.mCurrentCollectType) {
				startActivity(new Intent(this, SurveyControlPointManagerPageActivity.class));
		        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}else {
				startActivity(new Intent(this, SurveyMearsurePointManagerPageActivity.class));
		        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
			break;
		case R.id.controlCollectTypeSetting:  mMainActivityCommon.OnMeasureSetting(mbMeasureEntToMap); break; 
		case R.id.controlCollectTypeImmediately: if(mMainActivityCommon.IsOverRegister(this))  onClickImmediately();break;
		case R.id.imageviewCurrentCollectType:
			if(mMainActivityCommon.IsOverRegister(this)) {
				switch (UIStatePar.mCurrentCollectType) {
				case collect_type_smooth:onClickSmooth();break;
				case collect_type_control:onClickControlPoint();break;
				case collect_type_auto:	onClickAuto();break;
				}
			}
			break;
		case R.id.linearLayoutStakeoutTarget:  mMainActivityCommon.OnStakeList(); break;
		case R.id.linearLayoutStakeoutAdd:  mMainActivityCommon.OnStakeAddPoint(); break;
		case R.id.linearLayoutStakeoutSetting:  mMainActivityCommon.OnStakeSetting();break;
		case R.id.imageviewStakeoutPointPre:   mMainActivityCommon.OnStakePre();  break;
		case R.id.imageviewStakeoutPointNext:  mMainActivityCommon.OnStakeNext(); break;
        case R.id.controlCollectRoad:if(mMainActivityCommon.IsOverRegister(this)) onClickImmediately(); break;
		default: break;
		}
	}

	/**
	 * Shows the collect-type pop-up under its button, aligned from the right edge of the screen.
	 * With TOP|RIGHT gravity the x offset is measured from the right: a 1080 px wide screen, a
	 * button at x 900 and 120 px wide, and dip2px(45) returning 90 give 1080 − 900 − 120 + 90 =
	 * 150.
	 */
	private void OnSelectCollectTypeWindow(){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Point outSize= new Point();
		wm.getDefaultDisplay().getSize(outSize);
		int loc[] = new int[2];  
		View viewSelectCollect = findViewById(R.id.controlSelectCollectType);
		if(viewSelectCollect != null)viewSelectCollect.getLocationOnScreen(loc);  
		mToolsPageSelectCollectTypeWindow.SetCheckIndex(UIStatePar.mCurrentCollectType);
		mToolsPageSelectCollectTypeWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		// Item 3 of the pop-up is disabled while an entity node is being edited on the edit
		// surface, and enabled in every other case.
		if(UIStatePar.main_status.main_edit_surface == UIStatePar.mCurrentActionBarStatus&& ProjectFileManage.GetInstance().isEditEntityNode()) {
			mToolsPageSelectCollectTypeWindow.SetItemEnable(3, false);
		}else {
			mToolsPageSelectCollectTypeWindow.SetItemEnable(3, true);
		}
		mToolsPageSelectCollectTypeWindow.showAtLocation((View) findViewById(R.id.mapViewAndControl), Gravity.TOP | Gravity.RIGHT,
				outSize.x - loc[0] - viewSelectCollect.getWidth() + CommonFunction.dip2px(this, 45),
				loc[1]);
	}
	/**
	 * Handles a pick in the collect-type pop-up. The choice goes first into
	 * mPrepareChangeCollectType; a view with another id prepares collect_type_none, which the rest
	 * of the method applies like any other choice.
	 */
	public void OnToolsSelectCollectTypeClieckItem(View view){
		if(view == null) return;
		int nControlId = view.getId();
		UIStatePar.mPrepareChangeCollectType = collect_type.collect_type_none;
		if(nControlId == R.id.layoutCollectTypeScreen){
			UIStatePar.mPrepareChangeCollectType = collect_type.collect_type_screen;
		}else if(nControlId == R.id.layoutCollectTypeImme){
			UIStatePar.mPrepareChangeCollectType = collect_type.collect_type_immediately;
			UICollectType(collect_type.collect_type_immediately);
		}else if(nControlId == R.id.layoutCollectTypeSmooth){
			UIStatePar.mPrepareChangeCollectType = collect_type.collect_type_smooth;
			UICollectType(collect_type.collect_type_smooth);
		}
		if(mToolsPageSelectCollectTypeWindow != null) mToolsPageSelectCollectTypeWindow.dismiss();
		// The immediate and smooth items already made their choice current through UICollectType,
		// so this check returns for them. The confirmation path below is reached only when the
		// current type still differs, as for the screen item.
		if(UIStatePar.mPrepareChangeCollectType == UIStatePar.mCurrentCollectType) return;
		// Leaving smooth collection while its task runs asks for confirmation first. Confirming
		// stops the smooth task and then applies the prepared type; cancelling leaves both
		// unchanged.
		if(UIStatePar.mCurrentCollectType == collect_type.collect_type_smooth
				&& mCollectAsynTaskManane.IsSmoothCollectTask()){
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(EGStarMapActivity.this).setTitle(R.string.global_tip)
					.setMessage(R.string.global_collect_smooth_running_change)
					.setPositiveButton(R.string.global_changed, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mCollectAsynTaskManane.OnCollectSmoothStop();
							UIStatePar.mCurrentCollectType = UIStatePar.mPrepareChangeCollectType;
							UIStatePar.mPrepareChangeCollectType = collect_type.collect_type_none;
							UICollectType(UIStatePar.mCurrentCollectType);
						}
					}).setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
		}else {
			UIStatePar.mCurrentCollectType = UIStatePar.mPrepareChangeCollectType;
			UIStatePar.mPrepareChangeCollectType = collect_type.collect_type_none;
			UICollectType(UIStatePar.mCurrentCollectType);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home: OnHome();break;
			// Starts the receiver with the registered function and serial number taken from
			// RegisterManage.
			case R.id.itemGps: 	mGPSManager.startGnss(RegisterManage.GetInstance(null).getFunction(),RegisterManage.GetInstance(null).getRegisterSN());break;
			case R.id.itemTools: OnToolsPopWindow();break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Creates the tools pop-up once: the tools grid in the order of ToolsPageManagerActivity, the
	 * other grid with the track tile at position 1, whose label follows the running track.
	 */
	private void OnToolsPopWindow(){
		if(mToolsPopWindow == null) {
			mToolsPopWindow = new ToolsPageManagerPopWindow(this, this);
			int nImage = R.drawable.indirect_survey;
			mToolsPopWindow.setPageImageArray(new int[] {nImage, nImage, nImage, nImage, nImage, nImage, nImage, nImage},
					new int[] {nImage, R.drawable.project_title_logo});
			mToolsPopWindow.setPageStringArray(new String[] {getString(R.string.ToolsTileCommonNewSurface),
					getString(R.string.ToolsTileCommonEditPoint), getString(R.string.ToolsTileCommonSearchSurface),
					getString(R.string.ToolsTileCommonMeasure), getString(R.string.ToolsTileCommonStartTrajectory),
					getString(R.string.ToolsTileCommonsurveypoint), getString(R.string.ToolsTileCommonNavigation),
					getString(R.string.ToolsTileCommonExit)},
					new String[] {getString(R.string.ToolsTileOtherFullMap), getString(R.string.ToolsTileCommonStartTrajectory)}, null);
			mToolsPopWindow.setOnDismissListener(this);
		}
		// Refreshes the track tile's running state each time the pop-up opens, since tracking may
		// have started or stopped while it was closed.
		mToolsPopWindow.setTrackItemStatus(1, 1, mCollectAsynTaskManane.IsTrackRunning());
		mToolsPopWindow.showAtLocation((View) findViewById(R.id.mapViewAndControl), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Stops smooth, control-point and auto collection before finish() tears down the shared
	 * managers.
	 */
	private void OnHome(){
		mCollectAsynTaskManane.OnCollectSmoothStop();
		mCollectAsynTaskManane.OnCollectControlPointStop();
		mCollectAsynTaskManane.OnCollectAutoStop();
		finish();
	}
	/**
	 * Tag 1 is the tools menu: position 2 opens the feature manager, 6 zooms to everything and
	 * leaves follow mode, 7 exits. Tag
	 * 2 is the track menu: position 1 toggles recording and asks for a name before starting. The
	 * tag must be an Integer. Other positions only dismiss the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id){
		if (1 == (Integer) parent.getTag()) {
			if (2 == position) {
				startActivityForResult(new Intent(this, SurfaceManagerPageActivity.class), ControlDataSourceGlobalUtil.code_main_surface_manager);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			} else if (6 == position) {
				if (mMapView != null) {
					mMapView.ZoomAll();
				}
				mMapViewListener.OnMapCancelCentral();
			} else if (7 == position) {
				mMainActivityCommon.Exit(mMapView);
			}
			mToolsPopWindow.dismiss();
		} else if (2 == (Integer) parent.getTag()) {
			if (0 == position) {
			} else if (1 == position) {
				// Starting or stopping a track requires registration. Starting opens a name
				// dialog, whose answer arrives in onEditTextInputReceiveData tagged with
				// unique_track.
				if(!mMainActivityCommon.IsOverRegister(this)) return;
				if (!mCollectAsynTaskManane.IsTrackRunning()) {
					CustomEditTextInputAddDialog trackInputDialog =
			        		CustomEditTextInputAddDialog.newInstance(getString(R.string.ToolsTileCommonStartTrajectoryName), unique_track, "");
					trackInputDialog.show(getFragmentManager(), "TrackInputDialog");
				} else {
					mCollectAsynTaskManane.OnTrackStop();
				}
			}
			mToolsPopWindow.dismiss();
		}
	}
	
	 /**
	  * Consumes every touch that reaches the activity itself; map touches are handled by the map
	  * view's own listener.
	  */
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {       
	        return true;       
	    }
	@Override
	public void onDismiss() {
	}
	
	 /**
	  * Only the track-name dialog is handled. An empty name is ignored, and a running track is
	  * stopped before the new one starts.
	  */
	 @Override
	public void onEditTextInputReceiveData(int uniqueIdentifier, String data) {
		if(uniqueIdentifier == unique_track) {
			if(data == null || data.length() == 0) return;
			if(mCollectAsynTaskManane.IsTrackRunning()) mCollectAsynTaskManane.OnTrackStop();
			mCollectAsynTaskManane.OnTrackStart(data);
		}
	}
	/**
	 * Fills the status pages for the current mode. getViewTextValue takes a mode index (1 point, 2
	 * line, 3 curve, 4 road, 0 otherwise), an item index and the stake result. Accuracy, age, PDOP
	 * and time come straight from the location singleton.
	 */
	private void ShowTextViewInfo(tagStakeResult result){
		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_PointStakeout:
			if(mTextViewInfo1 != null) {
				mTextViewInfo1.setText(mMainActivityCommon.getViewTextValue(1, 9, result));
			}
			if(mTextViewInfo2 != null) {
				mTextViewInfo2.setText(mMainActivityCommon.getViewTextValue(1, 11, result));
			}
			if(mTextViewInfo3 != null) {
				mTextViewInfo3.setText(mMainActivityCommon.getViewTextValue(1, 12, result));
			}
			if(mTextViewInfo4 != null) {
				mTextViewInfo4.setText(mMainActivityCommon.getViewTextValue(1, 0, result));
			}
			if(mTextViewInfo5 != null) {
				mTextViewInfo5.setText(mMainActivityCommon.getViewTextValue(1, 14, result));
			}
			if(mTextViewInfo6 != null) {
				mTextViewInfo6.setText(mMainActivityCommon.getViewTextValue(1, 10, result));
			}
			if(mTextViewTopInfo1 != null) {
				mTextViewTopInfo1.setText(mMainActivityCommon.getViewTextValue(1, 13, result));
			}
			if(mTextViewTopInfo2 != null) {
				// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale:
				// an HRMS of 0.01234 shows as "HRMS:0.012".
				mTextViewTopInfo2.setText(String.format(Locale.ENGLISH,"HRMS:%.3f", SouthLocation.GetInstance().getHrms()));
			}
			if(mTextViewTopInfo3 != null) {
				mTextViewTopInfo3.setText(String.format(Locale.ENGLISH,"VRMS:%.3f",SouthLocation.GetInstance().getVrms()));
			}
			if(mTextViewTopInfo4 != null) {
				// This format call uses the default locale, unlike the others, and shows whole
				// seconds.
				mTextViewTopInfo4.setText(String.format("Age:%ds", SouthLocation.GetInstance().getAgeOfDiff()));
			}
			if(mTextViewTopInfo5 != null) {
				mTextViewTopInfo5.setText(String.format(Locale.ENGLISH,"PDOP:%.3f",SouthLocation.GetInstance().getPdop()));
			}
			if(mTextViewTopInfo6 != null) {
				// The fix time in milliseconds is shown as hours, minutes and seconds in the
				// device's default time zone.
				mTextViewTopInfo6.setText("Time:" + new SimpleDateFormat("HH:mm:ss").format(new Date(SouthLocation.GetInstance().getTime())));
			}
			break;
		case main_LineStakeout:
			if(mTextViewInfo1 != null) {
				mTextViewInfo1.setText(mMainActivityCommon.getViewTextValue(2, 9, result));
			}
			if(mTextViewInfo2 != null) {
				mTextViewInfo2.setText(mMainActivityCommon.getViewTextValue(2, 10, result));
			}
			if(mTextViewInfo3 != null) {
				mTextViewInfo3.setText(mMainActivityCommon.getViewTextValue(2, 11, result));
			}
			if(mTextViewInfo4 != null) {
				mTextViewInfo4.setText(mMainActivityCommon.getViewTextValue(2, 0, result));
			}
			if(mTextViewInfo5 != null) {
				mTextViewInfo5.setText(mMainActivityCommon.getViewTextValue(2, 16, result));
			}
			if(mTextViewInfo6 != null) {
				mTextViewInfo6.setText(mMainActivityCommon.getViewTextValue(2, 17, result));
			}
			if(mTextViewTopInfo1 != null) {
				mTextViewTopInfo1.setText(mMainActivityCommon.getViewTextValue(2, 14, result));
			}
			if(mTextViewTopInfo2 != null) {
				mTextViewTopInfo2.setText(String.format(Locale.ENGLISH,"HRMS:%.3f", SouthLocation.GetInstance().getHrms()));
			}
			if(mTextViewTopInfo3 != null) {
				mTextViewTopInfo3.setText(String.format(Locale.ENGLISH,"VRMS:%.3f",SouthLocation.GetInstance().getVrms()));
			}
			if(mTextViewTopInfo4 != null) {
				mTextViewTopInfo4.setText(String.format("Age:%ds", SouthLocation.GetInstance().getAgeOfDiff()));
			}
			if(mTextViewTopInfo5 != null) {
				mTextViewTopInfo5.setText(String.format(Locale.ENGLISH,"PDOP:%.3f",SouthLocation.GetInstance().getPdop()));
			}
			if(mTextViewTopInfo6 != null) {
				mTextViewTopInfo6.setText("Time:" + new SimpleDateFormat("HH:mm:ss").format(new Date(SouthLocation.GetInstance().getTime())));
			}
			if(mTextViewInfo31 != null) {
				mTextViewInfo31.setText(mMainActivityCommon.getViewTextValue(2, 12, result));
			}
			if(mTextViewInfo32 != null) {
				mTextViewInfo32.setText("");
			}
			if(mTextViewInfo33 != null) {
				mTextViewInfo33.setText("");
			}
			if(mTextViewInfo34 != null) {
				mTextViewInfo34.setText(mMainActivityCommon.getViewTextValue(2, 13, result));
			}
			if(mTextViewInfo35 != null) {
				mTextViewInfo35.setText("");
			}
			if(mTextViewInfo36 != null) {
				mTextViewInfo36.setText("");
			}
			break;
		case main_CurveStakeout:
			if(mTextViewInfo1 != null) {
				mTextViewInfo1.setText(mMainActivityCommon.getViewTextValue(3, 9, result));
			}
			if(mTextViewInfo2 != null) {
				mTextViewInfo2.setText(mMainActivityCommon.getViewTextValue(3, 10, result));
			}
			if(mTextViewInfo3 != null) {
				mTextViewInfo3.setText(mMainActivityCommon.getViewTextValue(3, 15, result));
			}
			if(mTextViewInfo4 != null) {
				mTextViewInfo4.setText(mMainActivityCommon.getViewTextValue(3, 0, result));
			}
			if(mTextViewInfo5 != null) {
				mTextViewInfo5.setText(mMainActivityCommon.getViewTextValue(3, 11, result));
			}
			if(mTextViewInfo6 != null) {
				mTextViewInfo6.setText(mMainActivityCommon.getViewTextValue(3, 5, result));
			}
			if(mTextViewTopInfo1 != null) {
				mTextViewTopInfo1.setText(mMainActivityCommon.getViewTextValue(3, 14, result));
			}
			if(mTextViewTopInfo2 != null) {
				mTextViewTopInfo2.setText(String.format(Locale.ENGLISH,"HRMS:%.3f", SouthLocation.GetInstance().getHrms()));
			}
			if(mTextViewTopInfo3 != null) {
				mTextViewTopInfo3.setText(String.format(Locale.ENGLISH,"VRMS:%.3f",SouthLocation.GetInstance().getVrms()));
			}
			if(mTextViewTopInfo4 != null) {
				mTextViewTopInfo4.setText(String.format("Age:%ds", SouthLocation.GetInstance().getAgeOfDiff()));
			}
			if(mTextViewTopInfo5 != null) {
				mTextViewTopInfo5.setText(String.format(Locale.ENGLISH,"PDOP:%.3f",SouthLocation.GetInstance().getPdop()));
			}
			if(mTextViewTopInfo6 != null) {
				mTextViewTopInfo6.setText("Time:" + new SimpleDateFormat("HH:mm:ss").format(new Date(SouthLocation.GetInstance().getTime())));
			}
			if(mTextViewInfo31 != null) {
				mTextViewInfo31.setText(mMainActivityCommon.getViewTextValue(2, 12, result));
			}
			if(mTextViewInfo32 != null) {
				mTextViewInfo32.setText("");
			}
			if(mTextViewInfo33 != null) {
				mTextViewInfo33.setText("");
			}
			if(mTextViewInfo34 != null) {
				mTextViewInfo34.setText(mMainActivityCommon.getViewTextValue(2, 13, result));
			}
			if(mTextViewInfo35 != null) {
				mTextViewInfo35.setText("");
			}
			if(mTextViewInfo36 != null) {
				mTextViewInfo36.setText("");
			}
			break;
		case main_RoadStakeout:
			if(mTextViewInfo1 != null) {
				mTextViewInfo1.setText(mMainActivityCommon.getViewTextValue(4, 9, result));
			}
			if(mTextViewInfo2 != null) {
				mTextViewInfo2.setText(mMainActivityCommon.getViewTextValue(4, 10, result));
			}
			if(mTextViewInfo3 != null) {
				mTextViewInfo3.setText(mMainActivityCommon.getViewTextValue(4, 15, result));
			}
			if(mTextViewInfo4 != null) {
				mTextViewInfo4.setText(mMainActivityCommon.getViewTextValue(4, 0, result));
			}
			if(mTextViewInfo5 != null) {
				mTextViewInfo5.setText(mMainActivityCommon.getViewTextValue(4, 11, result));
			}
			if(mTextViewInfo6 != null) {
				mTextViewInfo6.setText(mMainActivityCommon.getViewTextValue(4, 5, result));
			}
			if(mTextViewTopInfo1 != null) {
				mTextViewTopInfo1.setText(mMainActivityCommon.getViewTextValue(4, 19, result));
			}
			if(mTextViewTopInfo2 != null) {
				mTextViewTopInfo2.setText(String.format(Locale.ENGLISH,"HRMS:%.3f", SouthLocation.GetInstance().getHrms()));
			}
			if(mTextViewTopInfo3 != null) {
				mTextViewTopInfo3.setText(String.format(Locale.ENGLISH,"VRMS:%.3f",SouthLocation.GetInstance().getVrms()));
			}
			if(mTextViewTopInfo4 != null) {
				mTextViewTopInfo4.setText(String.format("Age:%ds", SouthLocation.GetInstance().getAgeOfDiff()));
			}
			if(mTextViewTopInfo5 != null) {
				mTextViewTopInfo5.setText(String.format(Locale.ENGLISH,"PDOP:%.3f",SouthLocation.GetInstance().getPdop()));
			}
			if(mTextViewTopInfo6 != null) {
				mTextViewTopInfo6.setText("Time:" + new SimpleDateFormat("HH:mm:ss").format(new Date(SouthLocation.GetInstance().getTime())));
			}
			if(mTextViewInfo31 != null) {
				mTextViewInfo31.setText(mMainActivityCommon.getViewTextValue(4, 14, result));
			}
			if(mTextViewInfo32 != null) {
				mTextViewInfo32.setText(mMainActivityCommon.getViewTextValue(4, 12, result));
			}
			if(mTextViewInfo33 != null) {
				mTextViewInfo33.setText(mMainActivityCommon.getViewTextValue(4, 13, result));
			}
			if(mTextViewInfo34 != null) {
				mTextViewInfo34.setText(mMainActivityCommon.getViewTextValue(4, 16, result));
			}
			if(mTextViewInfo35 != null) {
				mTextViewInfo35.setText(mMainActivityCommon.getViewTextValue(4, 18, result));
			}
			if(mTextViewInfo36 != null) {
				mTextViewInfo36.setText(mMainActivityCommon.getViewTextValue(4, 17, result));
			}
			break;
		// Outside stakeout, page one shows coordinates plus HRMS and VRMS, and page two shows
		// three further getViewTextValue items with age, PDOP and time.
		default:
			if(mTextViewInfo1 != null) {
				mTextViewInfo1.setText(mMainActivityCommon.getViewTextValue(0, 3, result));
			}
			if(mTextViewInfo2 != null) {
				mTextViewInfo2.setText(mMainActivityCommon.getViewTextValue(0, 4, result));
			}
			if(mTextViewInfo3 != null) {
				mTextViewInfo3.setText(mMainActivityCommon.getViewTextValue(0, 5, result));
			}
			if(mTextViewInfo4 != null) {
				mTextViewInfo4.setText(mMainActivityCommon.getViewTextValue(0, 0, result));
			}
			if(mTextViewInfo5 != null) {
				mTextViewInfo5.setText(String.format(Locale.ENGLISH,"HRMS:%.3f", SouthLocation.GetInstance().getHrms()));
			}
			if(mTextViewInfo6 != null) {
				mTextViewInfo6.setText(String.format(Locale.ENGLISH,"VRMS:%.3f", SouthLocation.GetInstance().getVrms()));
			}
			if(mTextViewTopInfo1 != null) {
				mTextViewTopInfo1.setText(mMainActivityCommon.getViewTextValue(0, 6, result));
			}
			if(mTextViewTopInfo2 != null) {
				mTextViewTopInfo2.setText(mMainActivityCommon.getViewTextValue(0, 7, result));
			}
			if(mTextViewTopInfo3 != null) {
				mTextViewTopInfo3.setText(mMainActivityCommon.getViewTextValue(0, 8, result));
			}
			if(mTextViewTopInfo4 != null) {
				mTextViewTopInfo4.setText(String.format("Age:%ds", SouthLocation.GetInstance().getAgeOfDiff()));
			}
			if(mTextViewTopInfo5 != null) {
				mTextViewTopInfo5.setText(String.format(Locale.ENGLISH,"PDOP:%.3f",SouthLocation.GetInstance().getPdop()));
			}
			if(mTextViewTopInfo6 != null) {
				mTextViewTopInfo6.setText("Time:" + new SimpleDateFormat("HH:mm:ss").format(new Date(SouthLocation.GetInstance().getTime())));
			}
			break;
		}
	}
	
	/**
	 * On failure only a tip is shown and the mode is kept. On success the stake data type picks
	 * curve, line or point stakeout; any other type leaves the status unchanged.
	 */
	private void OpenStakeFile(String strFileName){
		boolean bResult = SurveyStakeManage.GetInstance().OpenStakeFile(strFileName);
		if(!bResult) {
			ShowTipsInfo(getString(R.string.StakeFileOpenFailed));
		}else {
			switch (SurveyStakeManage.GetInstance().GetStakeType()) {
			case SCD_STAKEOUT_DATA_TYPE_CURVE:SetActionBarStatus(main_status.main_CurveStakeout);break;
			case SCD_STAKEOUT_DATA_TYPE_LINE:SetActionBarStatus(main_status.main_LineStakeout);break;
			case SCD_STAKEOUT_DATA_TYPE_POINT:SetActionBarStatus(main_status.main_PointStakeout);break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no project open, the process exits whatever the request was.
		if(!ProjectManage.GetInstance().IsOpen()){
		 System.exit(0);
		}else{
			// After the settings screen, zoom visibility is re-applied only if the settings
			// changed. Orientation and keep-screen-on are re-applied every time.
			if(requestCode == ControlDataSourceGlobalUtil.code_main_setting_back){
				if(ProgramConfigWrapper.GetInstance(null).isChange()) {				
					int isShowZoomStatus = View.VISIBLE;
					if (ProgramConfigWrapper.GetInstance(this).getShowZoom()) {
						
						isShowZoomStatus = View.VISIBLE;
					}else {
						isShowZoomStatus = View.INVISIBLE;
					}
					View controlZoonInView = findViewById(R.id.controlZoomIn);
					View controlZoonOutView = findViewById(R.id.controlZoomOut);
			
					if (controlZoonInView != null) {
						controlZoonInView.setVisibility(isShowZoomStatus);
					}
					if (controlZoonOutView != null) {
						controlZoonOutView.setVisibility(isShowZoomStatus);
					}
					mMapView.invalidate();
				}
				
				ControlDataSourceGlobalUtil.setScreenOrientation(this,
						ProgramConfigWrapper.GetInstance(this).getScreenRotateStatus());
				ControlDataSourceGlobalUtil.setScreenKeepOn(this,ProgramConfigWrapper.GetInstance(this).getScreenKeepOn());
			}
			// No result data: nothing more to handle
			if(data == null)return;
			//Shift of layers
			if(requestCode == ControlDataSourceGlobalUtil.code_main_current_Layer_changed){
				// The getMagGoogleDisplay flag switches together the map view's data connection,
				// multi-touch and tile overlay.
				if(mMapView != null) {
					mMapView.setUseDataConnection(LayerConfigManage.GetInstance().getMagGoogleDisplay());
					mMapView.setMultiTouchControls(LayerConfigManage.GetInstance().getMagGoogleDisplay());;
					mMapView.getOverlayManager().getTilesOverlay().setEnabled(LayerConfigManage.GetInstance().getMagGoogleDisplay());
					mMapView.invalidate();
				}
			}else if(requestCode == ControlDataSourceGlobalUtil.code_main_surface_save){
				// A saved surface point is passed on only when the save screen returned RESULT_OK.
				if(resultCode == Activity.RESULT_OK) {
					mCollectAsynTaskManane.OnSurveyPointComplete(data);
				}
			}else if(requestCode == ControlDataSourceGlobalUtil.code_main_surface_manager){
				// manager back
				boolean isFromSurfaceItemBackMap = data.getExtras().getBoolean(ControlDataSourceGlobalUtil.main_surface_item_info_back_home);
				// Coming back from a feature item, the chosen entity and record are highlighted on
				// the map.
				if (isFromSurfaceItemBackMap) {
					int entityIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_surface_item_info_entity_index);
					int fieldIndex = data.getExtras().getInt(ControlDataSourceGlobalUtil.main_surface_item_info_record_index);
					mMapViewListener.OnMapHighlightRecordOne(mMapView, entityIndex, fieldIndex);
				}
			}else if(requestCode == ControlDataSourceGlobalUtil.code_main_indirect_survey){
				// Indirect survey returns either plane coordinates or, when only the BLH flag is
				// set, geodetic ones under the same three keys. Each set is converted accordingly
				// before being handed over as a coordinate; with neither flag set, nothing
				// happens.
				Bundle tmpBundle=new Bundle();
				Bundle bundle = data.getExtras();
				boolean hasValue = bundle.getBoolean("ResultEffectivity", false);

				if (hasValue){
					double dN = bundle.getDouble("ResultNoth");
					double dE = bundle.getDouble("ResultEath");
					double dH = bundle.getDouble("ResultHight");
					mCollectAsynTaskManane.OnProduceCoordinate(CommonFunction.getSvgCoordinate(
							dN, dE, dH));
				}else{
					boolean hasValueBLH = bundle.getBoolean("ResultEffectivityBLH", false);
					if (hasValueBLH){
						double dN = bundle.getDouble("ResultNoth");
						double dE = bundle.getDouble("ResultEath");
						double dH = bundle.getDouble("ResultHight");
						mCollectAsynTaskManane.OnProduceCoordinate(CommonFunction.getSvgCoordinateFromBLH(
								dN, dE, dH));
					}
				}
			}else if(requestCode == ControlDataSourceGlobalUtil.code_main_setting_stakeout){		
				mMainActivityCommon.OnStakeSettingReturn(data);
			}else if(requestCode == ControlDataSourceGlobalUtil.code_main_setting_road_stakeout 
					|| requestCode == ControlDataSourceGlobalUtil.code_main_setting_curve_stakeout) {
				mMainActivityCommon.OnAddCurveNodeItemReturn(requestCode, resultCode, data);
			}
		}
	}
    /**
     * Shortcut keys are checked before normal dispatch, and a handled key is consumed, so it never
     * reaches onKeyDown or any view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (ShortcutKeyManage.getInstance().OnClickShortcutKey(event.getKeyCode())) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
	/**
	 * Stores which bottom-bar item each spinner shows. The next fix's update applies it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinnerBottom1:mSelectBottom1 = position;break;
		case R.id.spinnerBottom2:mSelectBottom2 = position;break;
		case R.id.spinnerBottom3:mSelectBottom3 = position;break;
		case R.id.spinnerBottom4:mSelectBottom4 = position;break;
		}
		// Assumes the spinner's item views are TextViews, since the cast would fail for any other
		// view type.
		if(view != null)((TextView) view).setTextSize(14.0f);
	}
	/**
	 * Initial item indices of the four bottom spinners, applied in InitUI through setSelection.
	 */
	private int mSelectBottom1 = 2;
	private int mSelectBottom2 = 3;
	private int mSelectBottom3 = 5;
	private int mSelectBottom4 = 6;
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	} 
	private TextView mtextViewBottom1; 
	private TextView mtextViewBottom2; 
	private TextView mtextViewBottom3; 
	private TextView mtextViewBottom4; 
	
	/**
	 * Pager adapter over a fixed list of inflated status pages. Each page object is its own view,
	 * so isViewFromObject compares identity. The list reference is held as given, so callers
	 * install a new adapter whenever they change the list.
	 */
	public class SelfPagerAdapter extends PagerAdapter {  
	    public List<View> mListViews;  
	    public SelfPagerAdapter(List<View> mListViews) {  
	        this.mListViews = mListViews;   
	    }  
	 
	    /**
	     * Removes the page at the given position from the pager, using the same list the adapter
	     * was built with.
	     */
	    @Override  
	    public void destroyItem(View container, int position, Object object) {     
	        ((ViewPager)container).removeView(mListViews.get(position));  
	    }  
	 
	    @Override  
	    public void finishUpdate(View container) {  
	    }
	 
	    @Override  
	    public int getCount() {   
	        return mListViews.size();   
	    }  
	 
	    /**
	     * Inserts the page at child index 0 and returns the view itself as the page key.
	     */
	    @Override  
	    public Object instantiateItem(View container, int position) {               
	        ((ViewPager)container).addView(mListViews.get(position), 0);    
	        return mListViews.get(position);   
	    }  
	    @Override  
	    public boolean isViewFromObject(View view, Object object) {           
	        return view==object;   
	    }  
	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader) {
	    }  
	    @Override
	    public Parcelable saveState() {  
	        return null;   
	    }
	    @Override
	    public void startUpdate(View container) {   
	    }  
	}
	/**
	 * Overrides finish so that every explicit exit releases the shared map and collection
	 * managers, clears the shared context and stores the map centre and scale in the config. This
	 * does not run when the system destroys the activity without a finish() call.
	 */
	@Override
	public void finish() {
		MapMainActivityCommon.GetInstance(this).Destroy();
    	MapCollectAsynTaskManane.GetInstance(this).Destroy();
    	ControlDataSourceGlobalUtil.map_activity_context = null;
        ProgramConfigWrapper.GetInstance(null).setCenterCoordAndScale(ScreenCoordConvert.GetInstance().getCenterCoordN(), ScreenCoordConvert.GetInstance().getCenterCoordE(), ScreenCoordConvert.GetInstance().getScale());
		// The map bitmap is saved on a separate thread so that finishing does not wait for it.
		new Thread(new Runnable() {
            @Override
            public void run() {
         	   mMapView.saveBitmap();
            }
        }).start();
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	/**
	 * Turns accelerometer and magnetometer readings into azimuth, pitch and roll for the level
	 * view, unless the location singleton supplies its own attitude.
	 */
	private class SensorListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		} 

		@Override
		public void onSensorChanged(SensorEvent event) {
			int sensorType = event.sensor.getType();  
		       
		    switch(sensorType){  
		        case Sensor.TYPE_ACCELEROMETER:                   //Acceleration sensor information
		            // Copies are kept because the framework may reuse the event's values array
		            // after this callback returns.
		            mAccValues = event.values.clone();//Get Data  
		            break;   
		        case Sensor.TYPE_MAGNETIC_FIELD:                  //Geomagnetic information
		            mMagValues = event.values.clone();//Get Data  
		            break;   
		     }  
		     
		     // The orientation is recomputed on every event from the latest stored pair, so each
		     // reading is combined with the other sensor's previous one. Degrees are then
		     // truncated toward zero: 0.5 rad is about 28.65° and becomes 28.
		     SensorManager.getRotationMatrix(mRote, null, mAccValues, mMagValues);   
		     SensorManager.getOrientation(mRote, mValuesXYZ);  
		
		     //X: roll
			 int xAngle = (int)Math.toDegrees(mValuesXYZ[2]);    
			
			 //Y: pitch, with level offset
		     int yAngle = (int)Math.toDegrees(mValuesXYZ[1]) + mnLevel;    
		       
		     //Z: azimuth
			 int zAngle = (int)Math.toDegrees(mValuesXYZ[0]); 
		       
			 // With mbUseEqualize set, the level view gets heading, negated roll and pitch from
			 // the location singleton instead of the phone's own sensors.
			 if(SouthLocation.GetInstance().mbUseEqualize) {
				 mLevelView.onChangeXY((int)SouthLocation.GetInstance().mdHeadingAngle, -(int)SouthLocation.GetInstance().mdRollAngle, (int)SouthLocation.GetInstance().mdPitchAngle);
			 }else {
				 mLevelView.onChangeXY(zAngle, yAngle, xAngle);
			 }
		}
	}
}

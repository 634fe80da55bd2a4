/*
 * Acts as the app's main hub. onCreate sets up global app state and the project open/close
 * listener, unpacks the bundled Dic and CoordSys assets, and either reopens the last project or
 * forces the creation of a new one. It then starts the GNSS manager with a location listener,
 * which feeds each fix into SouthLocation, periodically saves the last position and drives the
 * registration checks. Toolbar taps open sub-pages, and onActivityResult handles those started for
 * a result. onNewIntent lets an incoming intent retitle the screen, switch projects, exit or
 * recreate the activity. UpdateManager's context is set here on focus or resume and cleared when
 * instance state is saved.
 */
package com.garnovex.egstar;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.project.MearsuringPageManagerActivity;
import com.garnovex.basic.project.ProjectPageManageActivity;
import com.garnovex.basic.project.ProjectPageManageAddModifyActivity;
import com.garnovex.basic.road.RoadPageManageActivity;
import com.garnovex.basic.setting.SettingPageManageActivity;
import com.garnovex.basic.tool.ToolPageManageActivity;
import com.garnovex.basic.user.UserPageManageActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.config.EGStarSurveyConfig;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectListener;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.task.UpdateManager;

public class EGStarMainActivity extends CustomActivity {
	/**
	 * Obtained in onCreate before mLocationListener is attached, so the listener can use it for
	 * registration and coordinate-system checks from the first fix.
	 */
	private MapMainActivityCommon  mMainActivityCommon = null;
	/**
	 * Initialized in onCreate and again on every onResume. mLocationListener is attached in
	 * onCreate and removed in onDestroy.
	 */
	private GarnoVexManager mGPSManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egstar_main);
		getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(false);			
        getActionBar().setTitle(R.string.app_name);

	    // Runs first so that the software directory name, the project listener and the global
	    // activity classes are all set before MapMainActivityCommon and ProjectManage are used
	    // below.
	    InitializationSoftware();
	 
	    mMainActivityCommon = MapMainActivityCommon.GetInstance(this);	    
	    mMainActivityCommon.InitResources();
	    // 启动的本地Dic和CoordSys库(所有工程通用)   
	    if(!ProjectManage.GetInstance().IsOpen()) {	
	    	// The Dic directory is emptied before copying, so no files from an earlier run remain.
	    	// The CoordSys directory is copied over without being cleared.
	    	IOFileManage.clearFile(ProjectManage.GetInstance().GetDicDataDirectory());
	    	IOFileManage.copyAssetsFiletoDirectory(getAssets(), "Dic",ProjectManage.GetInstance().GetDicDataDirectory());
			IOFileManage.copyAssetsFiletoDirectory(getAssets(), "CoordSys",ProjectManage.GetInstance().GetCoordSysDataDirectory());
		
	    	// When no previous project can be reopened, the user is sent to the project creation
	    	// page. If they come back without an open project, onActivityResult ends the process.
	    	if(mMainActivityCommon.OpenLastProject()){
	    		mMainActivityCommon.initProjectData();
	    		getActionBar().setTitle(getResources().getString(R.string.app_name)+" - "+ProjectManage.GetInstance().GetProjectName());			
	        	//关闭向后或向前差分功能
	        	ProgramConfigWrapper.GetInstance(null).setIsUseBackwardDifference(false);
	    	} else {	    		
	    		Intent newIntent = new Intent(this, ProjectPageManageAddModifyActivity.class);
    			newIntent.putExtra("addNewProject", 0);
	    		startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_create_new_project);
			    overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);			
	    	} 		
	    }   	
	    mGPSManager = GarnoVexManager.getInstence(this);	
		mGPSManager.initialize();	
		mGPSManager.addListener(mLocationListener);
		
		// Online registration starts here only when the configuration allows it. The location
		// listener can also start it later.
		if(ProgramConfigWrapper.GetInstance(this).isAllowOnlineReg())
			 mMainActivityCommon.StartOnlineRegister();
	}

	private void InitializationSoftware(){	
		SurveyStakeManage.mbCurveEnable = true;
		//读取软件配置信息
		ProgramConfigWrapper.GetInstance(this);
		EGStarApplication.initImageLoader(this);
		
		// 指定当前APP 的Logo
		ControlDataSourceGlobalUtil.app_logo_id = R.drawable.app_logo;	

		// 指定当前APP对应工程目录
		ProjectManage.strSoftwareDirectoryName = "com_garnovex_egstar";
		
		// ProjectOpen and ProjectClose mirror each other. Open loads EGStarSurveyConfig and pushes
		// the road file and five display or length settings into RoadStakeManage. Close copies the
		// same six values back and saves the config, so any new road setting must be added to both
		// sides to persist.
		ProjectManage.GetInstance().setProjectListener(new ProjectListener(){
 
			@Override
			public void ProjectOpen() {
		    	EGStarSurveyConfig.GetInstance().LoadConfig();
		    	
		 		RoadStakeManage.GetInstance().StakeRoadFile(EGStarSurveyConfig.GetInstance().getRoadFileName());
		 		RoadStakeManage.GetInstance().setVerticalLineLength(EGStarSurveyConfig.GetInstance().getVerticalLineLength());			 		
		 		RoadStakeManage.GetInstance().setDisplayRoad(EGStarSurveyConfig.GetInstance().getDisplayRoad());
		 		RoadStakeManage.GetInstance().setDisplayIndentify(EGStarSurveyConfig.GetInstance().getDisplayIndentify());
		 		RoadStakeManage.GetInstance().setDisplayCalculate(EGStarSurveyConfig.GetInstance().getDisplayCalculate());
		 		RoadStakeManage.GetInstance().setDisplayPluspeg(EGStarSurveyConfig.GetInstance().getDisplayPluspeg());	
			}

			@Override
			public void ProjectClose() {
				EGStarSurveyConfig.GetInstance().setRoadFileName(RoadStakeManage.GetInstance().getStakeRoadFile());
			  	EGStarSurveyConfig.GetInstance().setVerticalLineLength(RoadStakeManage.GetInstance().getVerticalLineLength());		
		 		EGStarSurveyConfig.GetInstance().setDisplayRoad(RoadStakeManage.GetInstance().getDisplayRoad());
		 		EGStarSurveyConfig.GetInstance().setDisplayIndentify(RoadStakeManage.GetInstance().getDisplayIndentify());
		 		EGStarSurveyConfig.GetInstance().setDisplayCalculate(RoadStakeManage.GetInstance().getDisplayCalculate());
		 		EGStarSurveyConfig.GetInstance().setDisplayPluspeg(RoadStakeManage.GetInstance().getDisplayPluspeg());	
		 		
		 		EGStarSurveyConfig.GetInstance().SaveConfig();
			}
			
		});
				
		ControlDataSourceGlobalUtil.main_activity_class = EGStarMainActivity.class;
		ControlDataSourceGlobalUtil.map_activity_class = EGStarMapActivity.class;
		// 初始化应用程序公共变量
		ControlDataSourceGlobalUtil.InitAppParameter(this, R.style.Theme_apptheme, 23);
		
		//注册信息服务初始化
		if(!RegisterManage.GetInstance(this).IsJudged()){
			RegisterManage.GetInstance(null).SetLimitDate(2016, 9, 15);
			RegisterManage.GetInstance(null).setConfigPath(ProjectManage.GetInstance().GetConfigDataDirectory());
			RegisterManage.GetInstance(null).setFunction(ControlDataSourceGlobalUtil.app_identifier);
		}
	 }
	
	@Override
	protected void onSaveInstanceState(Bundle outBundle) {		
		super.onSaveInstanceState(outBundle);		
		// The context is cleared when state is saved. onWindowFocusChanged and onResume set it
		// back to this activity.
		UpdateManager.GetInstance().SetContext(null);
		UpdateManager.GetInstance().setBackCheckNewestVersionInfo(true);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) { 
		super.onRestoreInstanceState(savedInstanceState);
		getActionBar().setTitle(getResources().getString(R.string.app_name)+" - "+ProjectManage.GetInstance().GetProjectName());			
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {	
		if(hasFocus) {			
			// Only a check count of 0 sets the context and may start a check. Once the count has
			// changed, focus changes do nothing here.
			if( UpdateManager.GetInstance().getCheckNums() == 0 ){
				UpdateManager.GetInstance().SetContext(this);			
				UpdateManager.GetInstance().setBackCheckNewestVersionInfo(true);
				//避免重复检测
				if( UpdateManager.GetInstance().isRunningCheckVersionInfo() == false
				 	&& UpdateManager.GetInstance().isRunningDownUpdateFile() == false 
				 	)				
					UpdateManager.GetInstance().checkUpdateInfo();
			}
		}			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.template_title_menu_gps, menu);
		return true;
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		// Intents without extras are ignored. A missing type key makes getInt return 0, which is
		// then compared like any other value.
		if (intent.getExtras() != null)
        {
			int doSomethingType = intent.getExtras().getInt(ControlDataSourceGlobalUtil.main_ui_do_something_type);
            if(doSomethingType !=ControlDataSourceGlobalUtil.type_do_none){ 
            	if(doSomethingType == ControlDataSourceGlobalUtil.type_do_create_new_project){
        			getActionBar().setTitle(getResources().getString(R.string.app_name)+" - "+ProjectManage.GetInstance().GetProjectName());						 
        			// After a new project is created, the title shows its name and a fresh stake
        			// file is set up.
        			SurveyStakeManage.GetInstance().initCreateStakeFile();
            	} else if( doSomethingType == ControlDataSourceGlobalUtil.type_do_change_current_project){
        			getActionBar().setTitle(getResources().getString(R.string.app_name)+" - "+ProjectManage.GetInstance().GetProjectName());			
            		//关闭向后或向前差分功能
                 	ProgramConfigWrapper.GetInstance(null).setIsUseBackwardDifference(false);
            	} else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_apk_exit){
            		//系统退出
            		ProgramConfigWrapper.GetInstance(null).setCenterCoordAndScale(
            				ScreenCoordConvert.GetInstance().getCenterCoordN(),
            				ScreenCoordConvert.GetInstance().getCenterCoordE(),
            				ScreenCoordConvert.GetInstance().getScale());
            		// The map centre and scale are saved first, then the project is closed and
            		// only this activity is finished. The back-key dialog uses the same order but
            		// ends the whole process.
            		ProjectManage.GetInstance().CloseProject();
            		super.finish();
		      	} else if(doSomethingType == ControlDataSourceGlobalUtil.type_do_change_language){
		      		// recreate() rebuilds the activity, so its layout and strings are loaded
		      		// again.
		      		recreate();
            	} 		
            }           
        }
	 }
	
	@Override
	protected void onResume() {		
		 super.onResume();
		 
		 // onSaveInstanceState may have cleared UpdateManager's context, so it is reattached while
		 // a version check or download is still running.
		 if( UpdateManager.GetInstance().isRunningCheckVersionInfo() 
			 || UpdateManager.GetInstance().isRunningDownUpdateFile()){
			  UpdateManager.GetInstance().SetContext(this);
		 }			
		 
		 // initialize() runs on every resume, in addition to the call in onCreate.
		 mGPSManager.initialize();
	}

	@Override
	protected void onDestroy() {
		GarnoVexManager.getInstence(this).removeListener(mLocationListener);
		super.onDestroy();
	}
	
	/**
	 * Each toolbar layout id opens one page. The project, setting and road pages are started for a
	 * result. code_main_current_Layer_changed has no branch of its own in onActivityResult, so for
	 * the road page only the open-project check there applies.
	 */
	public void OnToolBarClickItem(View view){	
		if(view != null){
			int nControlId = view.getId();
			switch(nControlId){
			case R.id.layoutMainUIToolBarProject:
				Intent projectIntent = new Intent(this, ProjectPageManageActivity.class);		
				startActivityForResult(projectIntent, ControlDataSourceGlobalUtil.code_main_current_project_changed);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
				break;
			case R.id.layoutMainUIToolBarSetting:
				Intent setIntent = new Intent(this, SettingPageManageActivity.class);		
				startActivityForResult(setIntent, ControlDataSourceGlobalUtil.code_main_setting_back);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
				break;
			case R.id.layoutMainUIToolBarMeasure:	
				Intent newIntent = new Intent(this, MearsuringPageManagerActivity.class);
				startActivity(newIntent);
			    overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);			
				break;
			case R.id.layoutMainUIToolBarRoad:		
				Intent newIntentRoad = new Intent(this, RoadPageManageActivity.class);
				startActivityForResult(newIntentRoad,ControlDataSourceGlobalUtil.code_main_current_Layer_changed);
			    overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);			
				break;
			case R.id.layoutMainUIToolBarTool:
				Intent toolIntent = new Intent(this, ToolPageManageActivity.class);		
				startActivity(toolIntent);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
				break;
			case R.id.layoutMainUIToolBarMy:
				Intent myIntent = new Intent(this, UserPageManageActivity.class);		
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
				break;
			default:
				break;
			}
		}
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press event is handled here; held-down repeats go to the default handler.
		// Returning true consumes the key, so the activity does not close without confirmation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.ProgramItemDialogTip));
			builder.setMessage(getResources().getString(R.string.titleExit));
			builder.setPositiveButton(
					getResources().getString(R.string.ProgramItemDialogTipSure),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Confirming saves the map centre and scale, closes the project and
							// then calls System.exit(0), which ends the process rather than just
							// this activity.
							ProgramConfigWrapper.GetInstance(null).setCenterCoordAndScale(
									ScreenCoordConvert.GetInstance().getCenterCoordN(),
									ScreenCoordConvert.GetInstance().getCenterCoordE(),
									ScreenCoordConvert.GetInstance().getScale());
							ProjectManage.GetInstance().CloseProject();
							System.exit(0);
						}
					});
			// Cancel has no listener attached.
			builder.setNegativeButton(
					getResources().getString(R.string.ProgramItemDialogTipCancel),
					null);
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itemGps:
			// GNSS is started with the function identifier and serial number held by
			// RegisterManage.
			mGPSManager.startGnss( RegisterManage.GetInstance(null).getFunction() , RegisterManage.GetInstance(null).getRegisterSN());
			break;
		default:
			break;
		}	
		// Returns true for every item, including ids this switch does not handle.
		return true;
	}
	
	/**
	 * State kept across callbacks: nTimeCount counts fixes up to 60 and gates position saving and
	 * online registration. bStatusValid is set on a FIX status and cleared when a provider is
	 * enabled.
	 */
	LocationListener mLocationListener = new LocationListener(){
		
		int nTimeCount = 0;
		boolean bStatusValid = false;
		
		@Override
		public void onLocationChanged(Location mlocal) {
			if (mlocal != null) {
				SouthLocation.GetInstance().setLocation(mlocal);				
				
				// Once nTimeCount reaches 60, this block stops running unless online registration
				// resets the count. Example: a fix time of 62,000 ms gives 62 seconds, and 62 % 30
				// = 2, so from the fourth fix on, such a fix saves its latitude and longitude.
				if( nTimeCount < 60){	
					nTimeCount++;
					
					if(nTimeCount > 3
							 && mlocal.getTime() / 1000 % 30 == 2){
						//保存当前采集的位置信息
						ProgramConfigWrapper.GetInstance(null).setLastBL(
								mlocal.getLatitude(), 
								mlocal.getLongitude());
						
						if(RegisterManage.GetInstance(null).isOnlineReg()){
							// Resetting to 3 keeps the block active. The next fix raises the count
							// to 4, so saving and online registration repeat at each matching fix
							// while isOnlineReg stays true.
							nTimeCount = 3;
							mMainActivityCommon.StartOnlineRegister();
						}
					}
				}
				 
				// The register and coordinate-system checks run for every non-null fix, whatever
				// the counter holds.
				mMainActivityCommon.CheckRegister(mlocal.getTime());			
				mMainActivityCommon.CheckCoordSystemParameter(mlocal);
				
				// The fix's extras are routed through onStatusChanged as a FIX event, so satellite
				// and solution details reach SouthLocation together with each position.
				onStatusChanged("gps",GarnoVexManager.GARNOVEX_EVENT_FIX, mlocal.getExtras());
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Only the gps provider, compared case-insensitively, resets the stored location.
			if(provider.compareToIgnoreCase("gps") == 0){
				SouthLocation.reSetLocaltion();
			}	
		}

		@Override
		public void onProviderEnabled(String arg0) {
			bStatusValid = false;
			Log.e("ERROR GPS","onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int event, Bundle extras) {
			if (extras != null && event == GarnoVexManager.GARNOVEX_EVENT_FIX) {
				bStatusValid = true;
				// A missing solution state defaults to -1, so the block below is skipped and
				// SouthLocation keeps its previous satellite data. Missing counts default to 0 and
				// missing strings to empty.
				int currentFix = extras.getInt("GARNOVEXSolutionState",-1);
				if (currentFix >= 0) {
					SouthLocation.GetInstance().setStatus(currentFix);
					
					int sv_num = extras.getInt("GARNOVEXSatInView",0);
					int sv_numFix = extras.getInt("GARNOVEXSatLock",0);
					
					int lockGps = extras.getInt("GARNOVEXGpsInLock",0);
					int lockGlonass = extras.getInt("GARNOVEXGlonassInLock",0);
					int lockBd = extras.getInt("GARNOVEXBdInLock",0);
					int lockGaileo = extras.getInt("GARNOVEXGaileoInLock",0);
					int ageOfDiff = extras.getInt("GARNOVEXAgeOfDiff",0);
					String strOtherInfo = extras.getString("GARNOVEXOtherInfo","");
					SouthLocation.GetInstance().setOtherInfo(strOtherInfo);
					
					SouthLocation.GetInstance().setGnssCount(sv_num, sv_numFix);
					SouthLocation.GetInstance().setLockGnssCount(lockGps, lockGlonass, lockBd, lockGaileo);
					
					SouthLocation.GetInstance().setAgeOfDiff(ageOfDiff);
					
					String strAntennaInfo = extras.getString("GARNOVEXAntennaInfo","");
					SouthLocation.GetInstance().setAntennaInfo(strAntennaInfo);
				}						
			}			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Every returned result first checks that a project is open, and without one the process
		// ends. This is what closes the app when project creation is left without a project.
		if(!ProjectManage.GetInstance().IsOpen()){
			System.exit(0);
		} else if(requestCode == ControlDataSourceGlobalUtil.code_main_setting_back) {
			// Screen rotation and keep-on are both reapplied from the stored config after the
			// settings page returns.
			ControlDataSourceGlobalUtil.setScreenOrientation(this,ProgramConfigWrapper.GetInstance(this).getScreenRotateStatus());
			ControlDataSourceGlobalUtil.setScreenKeepOn(this,ProgramConfigWrapper.GetInstance(this).getScreenKeepOn());	
		} else if(requestCode == ControlDataSourceGlobalUtil.code_main_current_project_changed) {
			//工程界面变换时检查投影是否合法	
			double dbCentMerd = ProjectCoordSystemManage.GetInstance().getCentMerd() ;
			// The check runs only for a central meridian within -180 to 180. A longitude of
			// exactly 0.0 skips it.
			if( dbCentMerd >= -180 && dbCentMerd <= 180){			
				if( SouthLocation.GetInstance().getLongitude() != 0.0 ){					
					// Warns when the current longitude lies more than 3 degrees from the central
					// meridian. Example: meridian 117 and longitude 121.5 give 117 + 3 = 120 <
					// 121.5, so the dialog is shown, while longitude 119 passes.
					if( dbCentMerd - 3.0 > SouthLocation.GetInstance().getLongitude()
						|| dbCentMerd + 3.0 < SouthLocation.GetInstance().getLongitude()){
						
						String strMessage = String.format(getString(R.string.titleProgramCoordSystemProj),
								CommonFunction.getStrDegreeFromDecimalDegree(
										dbCentMerd,5,false));
						DialogTipMessage(strMessage);	
					}
				}
			}				
		}
	}	
		 
}

/*
 * Serves the main map screen through one shared instance bound to a CustomActivity. At startup it
 * picks and opens a project, records the open project's details and creates the default stakeout
 * files. It also sets up the map view and hands arrays of localized labels to other singletons.
 * getViewTitle and getViewTextValue build status panel lines from the same page mode and index.
 * Stakeout toolbar actions go by the action bar state in UIStatePar to the point, line, curve or
 * road stakeout managers. Settings screens are started with a Bundle of current values, and the
 * return handlers read the same keys back into the managers and program config.
 */
package com.garnovex.basiccommon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.project.ProjectItemPageCoordinateSystemAddModifyActivity;
import com.garnovex.basic.project.ProjectPageManageStakeoutPointListActivity;
import com.garnovex.basic.project.ProjectPageStakeoutCurveListActivity;
import com.garnovex.basic.project.ProjectPageStakeoutLineListActivity;
import com.garnovex.basic.road.CommonItemPageStatkeoutAddPointActivity;
import com.garnovex.basic.road.RoadItemPageRoadDesignStakeoutListActivity;
import com.garnovex.basic.setting.SettingItemPageCollectAutoStoreActivity;
import com.garnovex.basic.setting.SettingItemPageCollectControStoreActivity;
import com.garnovex.basic.setting.SettingItemPageCollectGeneralStoreActivity;
import com.garnovex.basic.setting.SettingPageManageActivity;
import com.garnovex.setting.SettingItemPageRegisterActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.draw.FixupOverlay;
import com.garnovex.draw.GisOverlay;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.SouthMapView;
import com.garnovex.draw.SymbolManage;
import com.garnovex.export.ExportFormatManage;
import com.garnovex.export.ExportRoadResultManage;
import com.garnovex.export.ExportSurveyPointManage;
import com.garnovex.export.ExportTrackManage;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.setting.SettingItemPageRoadDesignStakeoutSetActivity;
import com.garnovex.southcxxlib.utility.ProjectConfig;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;

public class MapMainActivityCommon {
	/**
	 * Holds the single instance. GetInstance creates it on first use and never clears it
	 * afterwards.
	 */
	private static MapMainActivityCommon mMainActivityCommon=null;
	/**
	 * Activity used for resources, dialogs and starting screens. GetInstance may swap it for a
	 * newer activity, and it is null if the first GetInstance call passed null.
	 */
	private CustomActivity mContext=null;
	
	/**
	 * Private, so GetInstance is the only way to get an instance and no second one can exist.
	 */
	private MapMainActivityCommon(CustomActivity context) {
		mContext=context;
	}
	
	/**
	 * Every call returns the same instance. A non-null context replaces the activity it is bound
	 * to only once that activity is finishing or destroyed, e.g. the main activity recreated on
	 * rotation; while it lives, the instance stays bound to it.
	 */
	public static MapMainActivityCommon GetInstance(CustomActivity context){
		// The first call creates the instance even when context is null. In that case mContext
		// stays null until a later call passes a non-null context, which the mContext == null test
		// below then accepts.
		if (mMainActivityCommon == null)
		{
			mMainActivityCommon = new MapMainActivityCommon(context);
		}
		else if (context != null && (mMainActivityCommon.mContext == null
				|| mMainActivityCommon.mContext.isFinishing() || mMainActivityCommon.mContext.isDestroyed()))
		{
			mMainActivityCommon.mContext = context;
		}
		return mMainActivityCommon;
	}
	
	/**
	 * Returns the activity currently bound, or null when none has been bound yet.
	 */
	public Context getContext(){
		return mContext;
	}
	
	/**
	 * Only disables the stakeout target in SurveyStakeManage. The singleton and its bound activity
	 * are kept, so a later GetInstance returns this same object.
	 */
	public void Destroy(){
		SurveyStakeManage.GetInstance().disableTargetValid();
	}
	
    /**
     * Uses the stored last project name. If that name is empty, it uses the name of the first
     * project folder whose own "<name>.gp" config loads. The saved screen centre and scale are
     * restored before any project is opened, so they apply even when nothing opens. Returns true
     * only when ProjectManage.OpenProject returns 0, and false when no name was found or opening
     * failed.
     */
    public boolean OpenLastProject()
    {
    	// This call passes the bound activity to ProgramConfigWrapper.GetInstance, while the later
    	// calls in this class pass null.
    	String strLastProjectName=ProgramConfigWrapper.GetInstance(mContext).getLastProjectName();
    	if(strLastProjectName.isEmpty())
    	{
    		File projDirectory = new File(ProjectManage.GetInstance().GetProjectDataDirectory());
    		ProjectConfig temProject = new ProjectConfig();
    		// listFiles returns null when the directory is missing or cannot be read. The fallback
    		// search is then skipped and the name stays empty, so the method returns false.
    		File[] childFiles = projDirectory.listFiles();
    		if (childFiles != null) {
    			for (int i = 0; i < childFiles.length; i++) {
    				if (childFiles[i].isDirectory())  {
    					// The project config sits inside its own folder with the folder's name,
    					// e.g. folder ".../Site1" gives ".../Site1/Site1.gp".
    					String strTemProjectName = childFiles[i].getPath() + "/" + childFiles[i].getName() + ".gp";
    					if(temProject.LoadformFile(strTemProjectName))
    					{
    						strLastProjectName=childFiles[i].getName();
    						// Stops at the first folder whose config loads. listFiles gives no
    						// guaranteed order, so with several loadable projects the one picked
    						// is not fixed.
    						break;
    					}
    				}
    			}
    		}
    	}
    	
    	// These three values are applied before the project opens and whatever the outcome, so the
    	// map keeps the centre and scale saved by Exit.
    	ScreenCoordConvert.GetInstance().setCenterCoordN(ProgramConfigWrapper.GetInstance(
    			null).getCenterCoordN());
    	ScreenCoordConvert.GetInstance().setCenterCoordE(ProgramConfigWrapper.GetInstance(
    			null).getCenterCoordE());
    	ScreenCoordConvert.GetInstance().setScale(ProgramConfigWrapper.GetInstance(
    			null).getScale());
    	// Opens the project only when a name is available, either the stored one or one found by
    	// the folder search above.
    	if(!strLastProjectName.isEmpty())
    	{
    		//load project config
    		return ProjectManage.GetInstance().OpenProject(strLastProjectName)==0?true:false;
    	}
    	return false;
    }
    /**
     * Needs a project already open, since each folder is compared with ProjectManage's current
     * project name. The matching folder's config fills a project item, which becomes the current
     * item in ControlDataSourceManager. Then default.skp and default.skl are created in the
     * project config directory if they are missing. Returns true whenever the data directory could
     * be listed, even when no folder matched. Returns false when listing failed, and then no
     * default files are created.
     */
    public boolean initProjectData(){
		ProjectManage projManage = ProjectManage.GetInstance();
		File projDirectory = new File(projManage.GetProjectDataDirectory());
		ProjectConfig temProject = new ProjectConfig();
		File[] childFiles = projDirectory.listFiles();
		if (childFiles != null) {
			for (int i = 0; i < childFiles.length; i++) {
				if (childFiles[i].isDirectory())  {
					String strProjectName = childFiles[i].getPath() + "/" + childFiles[i].getName() + ".gp";
					// Skips every folder except the open project's. The names are compared
					// ignoring case, so project "Road1" matches folder "road1".
					if(!projManage.GetProjectName().equalsIgnoreCase(childFiles[i].getName()))
					{
						continue;
					}
					// If the config file does not load, no item is made for this folder and the
					// current project item is left as it was.
					if(temProject.LoadformFile(strProjectName))
					{
						ControlDataSourceProject.ControlDataSourceProjectItem projectItem=ControlDataSourceManager.ShareInstance().mControlDataSourceProject.NewProjectItem();
						projectItem.SetProjectName(childFiles[i].getName());
						projectItem.SetProjectCreatePersionName(temProject.getOperator());
						projectItem.SetProjectCreateTime(temProject.getCreateTime());
						// The thumbnail path is set without checking that img.png exists in the
						// folder.
						projectItem.SetProjectThumbPath(childFiles[i].getPath()+"/img.png");
						projectItem.SetProjectCoverageName(temProject.getDicName());
						projectItem.SetProjectRemark(temProject.getRemark());
						projectItem.SetProjectCoordinateSystemName(temProject.getProjName());
						// The loop does not break, so if two folders match the name ignoring case,
						// the last one processed becomes the current item.
						ControlDataSourceManager.ShareInstance().mControlDataSourceProject.SetCurrentProjectItem(projectItem);
					}
				}
			}
	        // The default point file has a fixed name in the project config directory. Existing
	        // files are never overwritten; only a missing one is written.
	        String strFilePath =String.format("%s/%s", ProjectManage.GetInstance().GetProjectConfigDirectory(),"default.skp");
	        File checkPointFile =new File(strFilePath);
	        if(!checkPointFile.exists())
	        {
	       	   //如果不存在默认点文件，先新建一个
	        	CStakePointManage mLineManage=new CStakePointManage();
		        // Writes whatever a newly constructed point manager holds, so later calls find the
		        // file and skip this step.
		        mLineManage.SavePointFile(strFilePath);
	        }
	        String strLineFilePath =String.format("%s/%s", ProjectManage.GetInstance().GetProjectConfigDirectory(),"default.skl");
	        File checkLineFile =new File(strLineFilePath);
	        if(!checkLineFile.exists())
	        {
	       	   //如果不存在默认线文件，先新建一个
	        	CStakeLineManage mLineManage=new CStakeLineManage();
		        // Same rule as the point file: written only when missing, from a newly constructed
		        // line manager.
		        mLineManage.SaveLineFile(strLineFilePath);
	        }
			return true;
		}
		return false;
	}
    
	/**
	 * Asks for confirmation before quitting. The positive button saves the screen centre and scale
	 * to program config, saves the map bitmap, closes the project and ends the process. The
	 * negative button only closes the dialog. The dialog is built on the bound activity, so
	 * mContext must not be null.
	 */
	public void Exit(final SouthMapView saveMap) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
		builder.setTitle(mContext.getResources().getString(R.string.ProgramItemDialogTip));
		builder.setMessage(mContext.getResources().getString(R.string.titleExit));
		builder.setPositiveButton(mContext.getResources().getString(R.string.ProgramItemDialogTipSure), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface arg0, int arg1) {  
            	// Saved first, because System.exit below ends the process and nothing after it
            	// runs. OpenLastProject restores these values on the next start.
            	ProgramConfigWrapper.GetInstance(
            			null).setCenterCoordAndScale(
            					ScreenCoordConvert.GetInstance().getCenterCoordN(),
            					ScreenCoordConvert.GetInstance().getCenterCoordE(),
            					ScreenCoordConvert.GetInstance().getScale());
               saveMap.saveBitmap();
               ProjectManage.GetInstance().CloseProject();
               // System.exit(0) stops the whole process at once. No activity lifecycle callbacks
               // run after it, so anything that must persist has to be saved above.
               System.exit(0);
            }  
        });  
        builder.setNegativeButton(mContext.getResources().getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface arg0, int arg1) { 
 
            }  
        });  
        builder.show(); 
	}
	
	/**
	 * iTime is a millisecond timestamp turned into a calendar date, which RegisterManage.JudgeDate
	 * uses to give a day count. One is added to that count, and then the registered or
	 * unregistered threshold list chooses the prompt. Registered: 0 or less means expired, 1 gives
	 * the one-day prompt, 2 to 7 give the day-count prompt, and above 7 shows nothing.
	 * Unregistered: the same steps, but up to 30. For example, JudgeDate returning 4 becomes 5,
	 * which shows the day-count prompt with 5.
	 */
	public void CheckRegister(long iTime)
	{
		//已经判断过则不再提示
		if(RegisterManage.GetInstance(null).IsJudged())return;
		//比较注册时间
		Calendar temCalendar=Calendar.getInstance();
		// Calendar.getInstance uses the device's default time zone, so the year, month and day
		// come from local time.
		temCalendar.setTime(new Date(iTime));
		// Timestamps before the year 2000 end the check with no prompt. For example, an iTime of 0
		// falls in 1970, or the last day of 1969 in western time zones.
		if(temCalendar.get(Calendar.YEAR)<2000)return;
		// Calendar.MONTH counts from 0, hence the +1 so JudgeDate gets month numbers 1 to 12.
		int nRegDay=RegisterManage.GetInstance(null).JudgeDate(temCalendar.get(Calendar.YEAR), temCalendar.get(Calendar.MONTH)+1, temCalendar.get(Calendar.DAY_OF_MONTH));
		// After this shift, a raw count of -1 or below counts as expired, and a raw 0 gets the
		// one-day prompt.
		nRegDay++;
		if(RegisterManage.GetInstance(null).IsRegister())
		{
			// Only the first matching threshold shows a prompt, so at most one dialog appears per
			// call.
			if(nRegDay<=0){
				RegisterPrompt(mContext,mContext.getResources().getString(R.string.RegisterDialogOverTime));
			}
			else if(nRegDay<=1){
				RegisterPrompt(mContext,mContext.getResources().getString(R.string.RegisterDialogPromptDay1));
			}
			else if(nRegDay<=7){
				RegisterPrompt(mContext,String.format(mContext.getResources().getString(R.string.RegisterDialogPromptDay), nRegDay));
			}
		}
		else {
			if (nRegDay <= 0) {
				RegisterPrompt(mContext,mContext.getResources().getString(R.string.RegisterDialogNoRegister));
			} else if (nRegDay <= 1) {
				RegisterPrompt(mContext,mContext.getResources().getString(R.string.RegisterDialogTestPromptDay1));
			} else if (nRegDay <= 30) {
				RegisterPrompt(mContext,String.format(mContext.getResources().getString(R.string.RegisterDialogTestPromptDay), nRegDay));
			}
		}
	}
	
	/**
	 * Reads the app's versionName, keeping the fixed fallback string if the package lookup throws.
	 * It then passes a fixed host string and number, "<version>.<app_name>", the last stored
	 * latitude and longitude, and the project operator to RegisterManage.OnlineRegister. For
	 * example, version "2.1.0" and app name "X" give "2.1.0.X".
	 */
	public void StartOnlineRegister()
	{
        PackageManager manager = mContext.getPackageManager();
        String versionName = "1.00.141001";
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String ipAddress="203.0.113.10";
        RegisterManage.GetInstance(null).OnlineRegister(ipAddress, 2012, versionName+"."+ControlDataSourceGlobalUtil.app_name,ProgramConfigWrapper.GetInstance(null).getLastLatitude(),ProgramConfigWrapper.GetInstance(null).getLastLongitude(),"",0,"",ProjectManage.GetInstance().getOperator());
	}
	
	
    /**
     * Returns false and shows a prompt once the register date has passed. The prompt is the expiry
     * text for a registered device and the not-registered text otherwise. Returns true with no
     * dialog while the date has not passed. Here RegisterManage.GetInstance gets the given context
     * instead of null.
     */
    public boolean IsOverRegister(Context context) {
    	if(RegisterManage.GetInstance(context).IsOverRegisterDate())
    	{
    		if(RegisterManage.GetInstance(context).IsRegister())
    		{
    	    	RegisterPrompt(context,context.getResources().getString(R.string.RegisterDialogOverTime));
    		}
    		else
    		{
    	    	RegisterPrompt(context,context.getResources().getString(R.string.RegisterDialogNoRegister));
    		}
    		return false;
    	}
		return true;
    }
	/**
	 * The dialog is built on the given context, but its title and button texts come from mContext,
	 * so both must be non-null. The positive button opens the register settings screen, and the
	 * negative button does nothing.
	 */
	private void RegisterPrompt(final Context context,String strPrompt)
	{
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(context);  
        builder.setTitle(mContext.getResources().getString(R.string.RegisterDialogTip));  
        builder.setMessage(strPrompt);  
        builder.setPositiveButton(mContext.getResources().getString(R.string.RegisterDialogTipSure), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface arg0, int arg1) { 
           	 // The register screen is started from the captured context, which is why that
           	 // parameter is final.
           	 Intent newIntent=new Intent(context,SettingItemPageRegisterActivity.class);  
           	 context.startActivity(newIntent);
             // The slide transition is applied to the bound activity, not to the context that
             // started the screen.
             mContext.overridePendingTransition(R.anim.push_left_100_0,
 					R.anim.push_left_0_n100);
            }  
        });  
        builder.setNegativeButton(mContext.getResources().getString(R.string.RegisterDialogTipCancel), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface arg0, int arg1) { 
 
            }  
        });  
        builder.show(); 
	}
	
	
	/**
	 * Runs its setup only when the view has no overlays yet, so repeat calls on the same view do
	 * not add the two shared overlays again. It uses the MAPNIK tile source, a zoom range of 6 to
	 * 20, zoom 12 and a fixed starting centre. One LayerConfigManage flag turns network tile
	 * download, multi-touch and the tiles overlay on or off together.
	 */
	public void InitMapOverlays(SouthMapView mapView)
	{
		// A view that already has any overlay skips the whole block, including the tile source and
		// zoom settings.
		if(mapView.getOverlays().size()<=0)
		{
			mapView.setTileSource(TileSourceFactory.MAPNIK);  
	        mapView.setDrawingCacheEnabled(true);
			mapView.setMaxZoomLevel(20);
			mapView.setMinZoomLevel(6);
			mapView.getController().setZoom(12);
			// osmdroid GeoPoint takes latitude first, then longitude.
			mapView.getController().setCenter(new GeoPoint(23.12645,113.365575));
	        mapView.setUseDataConnection(LayerConfigManage.GetInstance().getMagGoogleDisplay());
	        mapView.setMultiTouchControls(LayerConfigManage.GetInstance().getMagGoogleDisplay());
	        mapView.getOverlayManager().getTilesOverlay().setEnabled(LayerConfigManage.GetInstance().getMagGoogleDisplay());
			
			// GisOverlay is added before FixupOverlay, and osmdroid draws overlays in list order,
			// so FixupOverlay is drawn on top.
			mapView.getOverlays().add(GisOverlay.GetInstance(mContext));
	        mapView.getOverlays().add(FixupOverlay.GetInstance(mContext));    
	        // The direction bitmap is loaded into the same FixupOverlay instance that was just
	        // added to the view.
	        FixupOverlay.GetInstance(mContext).LoadMapDirectionBitmap(mContext.getResources(),R.drawable.map_direction);
		}
	}
  	/**
  	 * Pushes localized strings into other singletons, so it needs a non-null mContext and has to
  	 * run before those managers show text. Each array goes over by position, so reordering its
  	 * entries changes which label the receiver gets at each index.
  	 */
  	public void InitResources()
  	{
  		//状态翻译
  		String[] strings=new String[]
  				{
  				mContext.getResources().getString(R.string.StatusErrorMissSingle),
  				mContext.getResources().getString(R.string.StatusErrorMissDiff3D),
  				mContext.getResources().getString(R.string.StatusErrorMissFloat),
  				mContext.getResources().getString(R.string.StatusErrorMissFixed),
  				mContext.getResources().getString(R.string.StatusErrorMissHRMS),
  				mContext.getResources().getString(R.string.global_collect_env_gps_unvalid),
  				mContext.getResources().getString(R.string.StatusErrorMissVRMS),
  				mContext.getResources().getString(R.string.StatusErrorMissPDOP)
  				};
  		// Eight status error texts. Their order is the order the receiver sees.
  		SouthLocation.GetInstance().SetStatusErrorArray(strings);
  		strings=new String[]
  				{
  				mContext.getResources().getString(R.string.setting_item_collect_condition_status_limit_3d),
  				mContext.getResources().getString(R.string.setting_item_collect_condition_status_limit_diff),
  				mContext.getResources().getString(R.string.setting_item_collect_condition_status_limit_fix),
  				mContext.getResources().getString(R.string.setting_item_collect_condition_status_limit_float),
  				mContext.getResources().getString(R.string.setting_item_collect_condition_status_fixedpos)
  				};
  		// Five fix status names, handed over in this order.
  		SouthLocation.GetInstance().SetStatusArray(strings);
  		
  		String[] strFields=new String[]
  				{
  				mContext.getResources().getString(R.string.SurveyPointFieldName),
  				mContext.getResources().getString(R.string.SurveyPointFieldCode)
  				};
  		// Two field labels, name and code, for survey point display.
  		SurveyPointManage.GetInstance().ResetLanguage(strFields);
  		// The same target image resource is loaded into the survey and road stakeout managers.
  		SurveyStakeManage.GetInstance().LoadTargetBitmap(mContext.getResources(), R.drawable.stakeouttarget);
  		RoadStakeManage.GetInstance().LoadTargetBitmap(mContext.getResources(), R.drawable.stakeouttarget);
  		//符号库

  		strings=new String[]{
  				mContext.getResources().getString(R.string.DefaultPointSymbolName),
  				mContext.getResources().getString(R.string.DefaultLineSymbolName),
  				mContext.getResources().getString(R.string.DefaultPolygonSymbolName),
  				mContext.getResources().getString(R.string.DefaultTextSymbolName)};
  		// Four default symbol names: point, line, polygon and text.
  		SymbolManage.GetInstance().InitSymbol(strings);
  	  	
  		//导出格式字符串
  		strings=new String[]{
  				mContext.getResources().getString(R.string.FormatNameStringShapeBLH),
  				mContext.getResources().getString(R.string.FormatNameStringShapexyh),
  				mContext.getResources().getString(R.string.FormatNameStringDxf),
  				mContext.getResources().getString(R.string.FormatNameStringCass1),
  				mContext.getResources().getString(R.string.FormatNameStringCass2),
  				mContext.getResources().getString(R.string.FormatNameStringAttribute),
  				mContext.getResources().getString(R.string.FormatNameStringStakePoint)};
  		// Seven export format names go to ExportFormatManage first.
  		ExportFormatManage.GetInstance().InitFormatManage(strings);
  		// Element 5 is replaced in the same array object just given to ExportFormatManage.
  		// ExportSurveyPointManage then gets the list with only that entry changed.
  		strings[5]=mContext.getResources().getString(R.string.FormatNameStringSurveyPoint);
  		ExportSurveyPointManage.GetInstance().InitFormatManage(strings);
  		
  		//测量点自定义导出格式标题
		strings =new String[]{
				mContext.getString(R.string.TitleSettingStakeoutPointName),
				mContext.getString(R.string.SurveyPointFieldCode),
				mContext.getString(R.string.SurfaceManagerIteInfoCoorType1Head0),
				mContext.getString(R.string.SurfaceManagerIteInfoCoorType1Head1),
				mContext.getString(R.string.SurfaceManagerIteInfoCoorType1Head2),
				mContext.getString(R.string.SurfaceManagerIteInfoCoorType0Head1),
				mContext.getString(R.string.SurfaceManagerIteInfoCoorType0Head0),
				mContext.getString(R.string.SurfaceManagerIteInfoCoorType0Head2),
				mContext.getString(R.string.setting_item_collect_condition_time),
				mContext.getString(R.string.ToolsPanelLimitStatusHRMS),
				mContext.getString(R.string.ToolsPanelLimitStatusVRMS),
				mContext.getString(R.string.ToolsPanelLimitStatusPDOP),
				mContext.getString(R.string.ToolsPanelLimitStatusHDOP),
				mContext.getString(R.string.ToolsPanelLimitStatusVDOP),
				mContext.getString(R.string.setting_item_collect_conditionantenna_high),
				mContext.getString(R.string.ToolsPanelLimitStatus),
				mContext.getString(R.string.ToolsPanelGnssInSolution),
				mContext.getString(R.string.ToolsPanelGnssInView)};
		// Eighteen column titles for the custom survey point export, passed in this fixed order.
		ExportSurveyPointManage.GetInstance().InitCustomTitle(strings);

  		//轨迹点格式名称
  		strings=new String[]{mContext.getResources().getString(R.string.TrackFormatNameStringGpx),
  				mContext.getResources().getString(R.string.TrackFormatNameStringKml),
  				mContext.getResources().getString(R.string.TrackFormatNameStringBLH)};
  		// Three track export format names.
  		ExportTrackManage.GetInstance().InitFormatManage(strings);
  		//道路设计
  		strings=new String[]{mContext.getResources().getString(R.string.RoadExportFormatNameStringWeidi),
  				mContext.getResources().getString(R.string.RoadExportFormatNameStringTian),
  				mContext.getResources().getString(R.string.RoadExportFormatNameStringChongQing),
  				mContext.getResources().getString(R.string.RoadExportFormatNameStringHaidi)};
  		// Four road result export format names.
  		ExportRoadResultManage.GetInstance().InitFormatManage(strings);
  		strings=new String[]{
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_null),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_gauss),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_utm),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_mkt_tang),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_mkt_cut),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_olique_mercator_rso),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_oblique_mercator_two),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_stereo_graphic),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_dual_stereo),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_lambert),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_lambert_dual_lat),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_stereo_graphic_70),
  				mContext.getResources().getString(R.string.setting_coordinate_system_pt_stereo_graphic_30),
  				};
        // Thirteen projection names, passed by position.
        ControlDataSourceCoordinateSystemUtil.SetProjectiveModeArray(strings);
  	}


  	/**
  	 * Returns the label for one status panel field, ending in ":" so getViewTextValue can append
  	 * the value directly. Indices 0 to 8 are the same in every page mode. Indices 9 and up depend
  	 * on nPageMode, selected by nIndex minus 9. An unknown mode or an index past a mode's list
  	 * gives "". For example, mode 2 with index 16 gives 16 - 9 = 7, the line start distance title.
  	 */
  	public String getViewTitle(int nPageMode,int nIndex)
  	{
  		String strTitle="";
  		// The number of fields shared by all modes. It must match the nBaseCount in
  		// getViewTextValue, or titles and values will not line up.
  		int nBaseCount=9;
  		if(nIndex<nBaseCount)
  		{
  			// Field 0 has no label because its value is the status text itself. Fields 1 to 2 are
  			// RMS and time, 3 to 5 the plane N/E/H headers from resources, and 6 to 8 geodetic
  			// B/L/H.
  			switch (nIndex) {
			case 0:
				strTitle="";
				break;
			case 1:
				strTitle="RMS:";
				break;
			case 2:
				strTitle="Time:";
				break;
			case 3:
				strTitle=String.format("%s:", mContext.getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
				break;
			case 4:
				strTitle=String.format("%s:", mContext.getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
				break;
			case 5:
				strTitle=String.format("%s:", mContext.getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
				break;
			case 6:
				strTitle="B:";
				break;
			case 7:
				strTitle="L:";
				break;
			case 8:
				strTitle="H:";
				break;
			default:
				strTitle="";
				break;
			}
  		}
  		else
  		{
  			// Page modes 0 to 6 each list their own fields. Point mode uses 7 extra fields, line
  			// mode 9, curve 8, road 12, mode 5 three and mode 6 six. Mode 0 has three titles.
  			switch (nPageMode) {
				case 0://测量
					switch (nIndex-nBaseCount) {
					case 0:
						strTitle="DOP:";
						break;
					case 1:
						strTitle="Speed:";
						break;
					case 2:
						strTitle="Bearing:";
						break;
					default:
						break;
					}
					break;
				case 1://点放样
					switch (nIndex-nBaseCount) {
					case 0:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelGoalPoint));
						break;
					case 1:
						strTitle=String.format("%s:",  mContext.getString(R.string.StakeoutPointDistance));
						break;
					case 2:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDx));
						break;
					case 3:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDy));
						break;
					case 4:
						strTitle=String.format("%s:", mContext.getString(R.string.RoadDesignItemInfoAzimuth));
						break;
					case 5:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelPointDh));
						break;
					case 6:
						strTitle="DOP:";
						break;
					default:
						break;
					}
					break;
				case 2://中线放样
					switch (nIndex-nBaseCount) {
					case 0:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelGoalPoint));
						break;
					case 1:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelDangle));
						break;
					case 2:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadMileage));
						break;
					case 3:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDx));
						break;
					case 4:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDy));
						break;
					case 5:
						strTitle=String.format("%s:", mContext.getString(R.string.RoadDesignItemInfoAzimuth));
						break;
					case 6:
						strTitle="DOP:";
						break;
					case 7:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutLineStartDistance));
						break;
					case 8:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutLineEndDistance));
						break;
					default:
						break;
					}
					break;
				case 3://曲线放样
					switch (nIndex-nBaseCount) {
					case 0:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelGoalPoint));
						break;
					case 1:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadOffset));
						break;
					case 2:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadMileage));
						break;
					case 3:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDx));
						break;
					case 4:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDy));
						break;
					case 5:
						strTitle=String.format("%s:", mContext.getString(R.string.RoadDesignItemInfoAzimuth));
						break;
					case 6:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelDangle));
						break;
					case 7:
						strTitle="DOP:";
						break;
					default:
						break;
					}
					break;
				case 4://道路放样
					switch (nIndex-nBaseCount) {
					case 0:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelGoalPoint));
						break;
					case 1:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadOffset));
						break;
					case 2:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadMileage));
						break;
					case 3:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDx));
						break;
					case 4:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDy));
						break;
					case 5:
						strTitle=String.format("%s:", mContext.getString(R.string.RoadDesignItemInfoAzimuth));
						break;
					case 6:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelDangle));
						break;
					case 7:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDistance));
						break;
					case 8:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelDesignHigh));
						break;
					case 9:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolCalculateEndCoordinateDispersion));
						break;
					case 10:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelInfoMileageShort));
						break;
					case 11:
						strTitle="DOP:";
						break;
					default:
						break;
					}
					break;
				case 5://施工放样
					switch (nIndex-nBaseCount) {
					case 0:
						strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelGoalPoint));
						break;
					case 1:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadOffset));
						break;
					case 2:
						strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadMileage));
						break;
					default:
						break;
					}
					break;
				case 6://坐标放样
					switch (nIndex-nBaseCount) {
						case 0:
							strTitle=String.format("%s:", mContext.getString(R.string.ToolsPanelGoalPoint));
							break;
						case 1:
							strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadOffset));
							break;
						case 2:
							strTitle=String.format("%s:", mContext.getString(R.string.StakeoutRoadMileage));
							break;
						case 3:
							strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDx));
							break;
						case 4:
							strTitle=String.format("%s:", mContext.getString(R.string.StakeoutPointDy));
							break;
						case 5:
							strTitle=String.format("%s:", mContext.getString(R.string.RoadDesignItemInfoAzimuth));
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
  		}
  		return strTitle;
  	}
  	
  	
  	/**
  	 * Builds "title:value" for one panel field, using the same mode and index as getViewTitle.
  	 * Indices 0 to 8 read the current position from SouthLocation. Higher indices read the
  	 * stakeout result, or SouthLocation for DOP and speed. For example, mode 1, index 10, with a
  	 * distance of 12.3456 gives the distance title followed by "12.346".
  	 */
  	public String getViewTextValue(int nPageMode,int nIndex,tagStakeResult result)
  	{
  		SouthLocation temLocation=SouthLocation.GetInstance();

  		String strValue="";
  		int nBaseCount=9;
  		// The shared fields do not use result, so they work even when no stakeout result exists.
  		if(nIndex<nBaseCount)
  		{
  			switch (nIndex) {
			case 0:
				// Example: status "Fixed", lock string "12" and 15 visible satellites give "Fixed
				// 12/15". With no visible satellites only the status is shown.
				if(temLocation.getVisibleGnssCount()>0)
				{
					strValue=temLocation.getStatus()
							+"  "+temLocation.getLockGnssString()+"/"+temLocation.getVisibleGnssCount();
				}
				else
				{
					strValue=temLocation.getStatus();
				}
				break;
			case 1:
				// Locale.ENGLISH keeps "." as the decimal separator on any device locale. The
				// values are cast to float and shown with three decimals.
				strValue=String.format(Locale.ENGLISH, "H:%.3f V:%.3f",
						(float)temLocation.getHrms(),
						(float)temLocation.getVrms());
				break;
			case 2:
				// The location time goes into Date as epoch milliseconds and is shown in the
				// device's default time zone.
				strValue=new SimpleDateFormat("HH:mm:ss").format(
						new Date(temLocation.getTime()));
				break;
			case 3:
				// CommonFunction.stringFormat is the shared coordinate pattern, so N, E and H
				// follow one precision setting.
				strValue=String.format(Locale.ENGLISH, CommonFunction.stringFormat, temLocation.getNorth());
				break;
			case 4:
				strValue=String.format(Locale.ENGLISH, CommonFunction.stringFormat, temLocation.getEast());
				break;
			case 5:
				strValue=String.format(Locale.ENGLISH, CommonFunction.stringFormat, temLocation.getHight());
				break;
			case 6:
				strValue=CommonFunction.getStrDegreeFromDecimalDegree(temLocation.getLatitude(), 8,false);
				break;
			case 7:
				strValue=CommonFunction.getStrDegreeFromDecimalDegree(temLocation.getLongitude(), 8,false);
				break;
			case 8:
				strValue=String.format(Locale.ENGLISH, CommonFunction.stringFormat, temLocation.getAltitude());
				break;
			default:
				break;
			}
    		return getViewTitle(nPageMode,nIndex)+strValue;
  		}
  		else if((result==null)&&(nPageMode!=0))
  		{
    		return getViewTitle(nPageMode,nIndex)+"?";
  		}
  		else if((nPageMode!=0)&&(nIndex!=nBaseCount)&&(result.getDistance()>1e9))
  		{
    		return getViewTitle(nPageMode,nIndex)+"?";
  		}
  		else
  		{
  			switch (nPageMode) {
				case 0://测量
					switch (nIndex-nBaseCount) {
					case 0:
						// Example: PDOP 1.2, HDOP 0.8, VDOP 0.9 give "P:1.200 H:0.800 V:0.900".
						strValue=String.format(Locale.ENGLISH, "P:%.3f H:%.3f V:%.3f", 
								(float)temLocation.getPdop(),
								(float)temLocation.getHdop(),
								(float)temLocation.getVdop());
						break;
					case 1:
						strValue=String.format(Locale.ENGLISH, "%.3f", (float)temLocation.getSpeed());
						break;
					default:
						break;
					}
					break;
				case 1://点放样
					switch (nIndex-nBaseCount) {
					case 0:
						strValue=String.format(Locale.ENGLISH, "%s", result.getName());
						break;
					case 1:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDistance());
						break;
					case 2:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalN());
						break;
					case 3:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalE());
						break;
					case 4:
						// Azimuth goes through the degree formatter instead of plain decimals, so
						// it shows in degree notation.
						strValue=CommonFunction.getStrDegreeFromDecimalDegree(result.getAzimuth(), 6,false);
						break;
					case 5:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalH());
						break;
					case 6:
						strValue=String.format(Locale.ENGLISH, "P:%.3f H:%.3f V:%.3f",
								(float)temLocation.getPdop(),
								(float)temLocation.getHdop(),
								(float)temLocation.getVdop());
						break;
					default:
						break;
					}
					break;
				case 2://中线放样
					switch (nIndex-nBaseCount) {
					case 0:
						strValue=String.format(Locale.ENGLISH, "%s", result.getName());
						break;
					case 1:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDistance());
						break;
					case 2:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getMileage());
						break;
					case 3:
						strValue=String.format(Locale.ENGLISH, "%.3f",  result.getDetalN());
						break;
					case 4:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalE());
						break;
					case 5:
						strValue=CommonFunction.getStrDegreeFromDecimalDegree(result.getAzimuth(), 6,false);
						break;
					case 6:
						strValue=String.format(Locale.ENGLISH, "P:%.3f H:%.3f V:%.3f",
								(float)temLocation.getPdop(),
								(float)temLocation.getHdop(),
								(float)temLocation.getVdop());
						break;
	 				case 7:
	 					//起点距离
						tagPolylineItem element=new tagPolylineItem();
						if(LineStakeManage.GetInstance().GetPolylineItem(LineStakeManage.GetInstance().getStakeIndex(), element))
						{
		        			double dDistance=Math.sqrt(Math.pow(temLocation.getNorth()-element.getStartNorth(),2)
		            				+Math.pow(temLocation.getEast()-element.getStartEast(),2));
		        			strValue=String.format(Locale.ENGLISH, "%.2f",dDistance);
						}
						break;
	 				case 8:
						//终点距离
	 					tagPolylineItem element1=new tagPolylineItem();
	 					// Same calculation against the end of the current item, also with two
	 					// decimals.
	 					if(LineStakeManage.GetInstance().GetPolylineItem(LineStakeManage.GetInstance().getStakeIndex(), element1))
						{
						    double dDistance=Math.sqrt(Math.pow(temLocation.getNorth()-element1.getEndNorth(),2)
						    		+Math.pow(temLocation.getEast()-element1.getEndEast(),2));
		        			strValue=String.format(Locale.ENGLISH, "%.2f",dDistance);
						}
						break;
					default:
						break;
					}
					break;
				case 3://曲线放样
					switch (nIndex-nBaseCount) {
					case 0:
						// The target name comes from CurveStakeManage, not from result.
						strValue=String.format("%s", CurveStakeManage.GetInstance().GetTarget());
						break;
					case 1:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getOffset());
						break;
					case 2:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getMileage());
						break;
					case 3:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalN());
						break;
					case 4:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalE());
						break;
					case 5:
						strValue=CommonFunction.getStrDegreeFromDecimalDegree(result.getAzimuth(), 6,false);
						break;
					case 6:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDistance());
						break;
					case 7:
						strValue=String.format("P:%.3f H:%.3f V:%.3f",
								(float)temLocation.getPdop(),
								(float)temLocation.getHdop(),
								(float)temLocation.getVdop());
						break;
					default:
						break;
					}
					break;
				case 4://道路放样
					switch (nIndex-nBaseCount) {
					case 0:
						// As in curve mode, the road target name comes from the manager instead of
						// the result.
						strValue=String.format("%s", RoadStakeManage.GetInstance().GetTarget());
						break;
					case 1:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getOffset());
						// With the assist road shown, the offset from the assist line is added in
						// parentheses. For example, offset 5.250 with an assist offset of 2.000
						// gives "5.250(3.250)".
						if(RoadStakeManage.GetInstance().getDisplayAssistRoad())
						{
							strValue+=String.format(Locale.ENGLISH, "(%.3f)",
									result.getOffset()-RoadStakeManage.GetInstance().getAssistRoadOffset());
						}
						break;
					case 2:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getMileage());
						break;
					case 3:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalN());
						break;
					case 4:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalE());
						break;
					case 5:
						strValue=CommonFunction.getStrDegreeFromDecimalDegree(result.getAzimuth(), 6,false);
						break;
					case 6:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getVertical());
						break;
					case 7:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDistance());
						break;
					case 8:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDesignHgt());
						break;
					case 9:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalH());
						break;
					case 10:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getMileageDiff());
						break;
					case 11:
						strValue=String.format(Locale.ENGLISH, "P:%.3f H:%.3f V:%.3f",
								(float)temLocation.getPdop(),
								(float)temLocation.getHdop(),
								(float)temLocation.getVdop());
						break;
					default:
						break;
					}
					break;
				case 5://施工放样
					switch (nIndex-nBaseCount) {
					case 0:
						strValue=String.format("%s", result.getName());
						break;
					case 1:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getOffset());
						break;
					case 2:
						strValue=String.format(Locale.ENGLISH, "%.3f", result.getMileage());
						break;
					default:
						break;
					}
					break;
				case 6://坐标放样
					switch (nIndex-nBaseCount) {
						case 0:
							strValue=String.format("%s", result.getName());
							break;
						case 1:
							strValue=String.format(Locale.ENGLISH, "%.3f", result.getOffset());
							break;
						case 2:
							strValue=String.format(Locale.ENGLISH, "%.3f", result.getMileage());
							break;
						case 3:
							strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalN());
							break;
						case 4:
							strValue=String.format(Locale.ENGLISH, "%.3f", result.getDetalE());
							break;
						case 5:
							strValue=CommonFunction.getStrDegreeFromDecimalDegree(result.getAzimuth(), 6,false);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
    		// An unknown mode or index leaves strValue empty, so only the title, possibly "", is
    		// returned.
    		return getViewTitle(nPageMode,nIndex)+strValue;
  		}
  	}
  	
  	/**
  	 * Only a usable, non-encrypted coordinate system can be edited. Its UI data is set up under
  	 * "<project dir>/<projection name>". The add/modify screen then opens for a result, without
  	 * the apply-to-project option. In every other case a short toast says the parameters cannot be
  	 * handled.
  	 */
  	public void  EditCoordinateSystemData(){
  		if(ProjectCoordSystemManage.GetInstance().isUseable()&&(!ProjectCoordSystemManage.GetInstance().isEncrypt()))
  		{
  			String coorSysName = ProjectManage.GetInstance().GetProjectDirectory()+"/"+ProjectManage.GetInstance().getProjName();
  			CoordinateSystemParameter temParameter=ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();
  			ControlDataSourceCoordinateSystem.InitCoordSysUIdata(coorSysName, temParameter);

  			Intent newIntent = new Intent(mContext ,ProjectItemPageCoordinateSystemAddModifyActivity.class);  
  			Bundle bundle = new Bundle();
  			bundle.putInt("CurrentParameter", 3);
  			bundle.putBoolean("ShowApplyToProjecte", false);
  			newIntent.putExtras(bundle);

  			// The result comes back to the bound activity under
  			// code_main_setting_coorsystem_add_or_edit.
  			mContext.startActivityForResult(newIntent,ControlDataSourceGlobalUtil.code_main_setting_coorsystem_add_or_edit);
            mContext.overridePendingTransition(R.anim.push_left_100_0,
                    R.anim.push_left_0_n100);
  		}
  		else
  		{
  			String strTemString = mContext.getString(R.string.EncryptCoordSystemParameterNoDisposal);
  			Toast temToast=Toast.makeText(mContext,strTemString, Toast.LENGTH_SHORT);
  			temToast.show();
  		}
  	}

  	/**
  	 * Checks the project coordinate system against a location update. It runs only when the check
  	 * flag is set and the longitude is not effectively zero. The chain is: product usability, then
  	 * for encrypted systems the password and the limit date, then whether the longitude lies
  	 * within 3 degrees of the central meridian. Each failure shows a message on the bound
  	 * activity.
  	 */
  	public void  CheckCoordSystemParameter(Location location)
  	{
  		ProjectCoordSystemManage temSystemManage=ProjectCoordSystemManage.GetInstance();
  		// A longitude within 1e-8 of zero skips everything and leaves the check flag set, so the
  		// check waits for a later update.
  		if(Math.abs(location.getLongitude())>1e-8)
  		{
  			if(temSystemManage.getChcekPar())
  			{
  				// The flag is cleared before any test, so each arming of the check gives at most
  				// one set of messages, not one per location update.
  				temSystemManage.setChcekPar(false);
  				if(!temSystemManage.isUseable(RegisterManage.GetInstance(null).getProductID()))
  				{
  					String strMessage = mContext.getString(R.string.EncryptCoordSystemParameterFaile);
  					mContext.DialogTipMessage(strMessage);
  				}
  				else
  				{
  					if(temSystemManage.isEncrypt())
  					{
  						// A password that failed returns at once, so neither the date nor the
  						// meridian is checked.
  						if(!temSystemManage.isUnEncrypt())
  						{
							String strMessage = mContext.getString(R.string.EncryptCoordSystemParameterPasswordError);
							mContext.DialogTipMessage(strMessage);
							return ;
						}
  						// The limit date is split on "-" and rebuilt with zero padding. A month of
  						// 3 and a day of 9 become "03" and "09", so that comparing strings matches
  						// date order for four-digit years.
  						String[] strings=temSystemManage.GetEncryptParameter().getStrLimitDate().split("-");
  						String strLimitDate="";
  						try {
  							strLimitDate=String.format("%d-%02d-%02d", Integer.valueOf(strings[0]),
  									Integer.valueOf(strings[1]),Integer.valueOf(strings[2]));
						} catch (Exception e) {
						}
  						Calendar temCalendar = Calendar.getInstance();
  						// The date compared is the location's time, not the device clock.
  						temCalendar.setTime(new Date(location.getTime()));
  						
  						String strCalendarDate=String.format("%d-%02d-%02d", temCalendar.get(Calendar.YEAR),
  								temCalendar.get(Calendar.MONTH)+1,temCalendar.get(Calendar.DAY_OF_MONTH));
  						String strLimitDateMessage=String.format("%s: %s", 
  								mContext.getString(R.string.EncryptCoordSystemParameterLimitDate),strLimitDate);
  						// Expired only when the limit date comes strictly before the location's
  						// date, so the limit day itself still counts as valid.
  						if(strLimitDate.compareTo(strCalendarDate)<0)
  						{
  							String strMessage = String.format("%s %s", 
  									mContext.getString(R.string.EncryptCoordSystemParameterOverLimitDate),strLimitDateMessage);
  							mContext.DialogTipMessage(strMessage);
  							//加密坐标系统过期
  							temSystemManage.initManage();
  							// After expiry the coordinate system manager is reset and the project
  							// transform rebuilt, and then the method returns without the meridian
  							// test.
  							ProjectManage.GetInstance().reSetCoordTransform();
  							return;
  						}
  						else
  						{
  							// A valid limit date is still shown to the user as information.
  							mContext.DialogTipMessage(strLimitDateMessage);
  						}
  					}
  					// Central meridians outside -180 to 180 skip the range test.
  					double dbCentMerd=temSystemManage.getCentMerd();
  					if((dbCentMerd>=-180)&&(dbCentMerd<=180))
  					{
  						// Example: meridian 117 accepts longitudes from 114 to 120 inclusive, and
  						// 120.5 triggers the warning, which includes the formatted meridian.
  						if((dbCentMerd-3)>location.getLongitude()||(3+dbCentMerd)<location.getLongitude())
  						{
  							String strMessage = String.format(mContext.getResources().getString(R.string.titleProgramCoordSystemProj), 
  									CommonFunction.getStrDegreeFromDecimalDegree(dbCentMerd,5,false));
  							mContext.DialogTipMessage(strMessage);
  						}
  					}
  				}
  			}
  		}
  	}
  	
  	/**
  	 * Does nothing unless the location is valid and the package checked below counts as installed.
  	 * It then builds an intent URI with the current latitude and longitude at ten decimals and
  	 * starts it. A URI that does not parse is printed and otherwise ignored.
  	 */
  	public void startUpBaidu()
  	{
  	if(SouthLocation.GetInstance().isVaild())
		{
			if(havePackageName("com.baidu.BaiduMap"))
			{
				// Locale.CHINESE formats with "." as the decimal separator, which keeps the
				// coordinates in the query string in a form the URI expects.
				String strBaiduAppString=String.format(Locale.CHINESE,
						"intent://map/geocoder?location=%.10f,%.10f&coord_type=wgs84&src=garnovex|gistar#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
						SouthLocation.GetInstance().getLatitude(),SouthLocation.GetInstance().getLongitude());
				 
				Intent temIntent;
				try {
					// Intent.getIntent parses the "intent:" URI into an Intent, and the target
					// package is named inside the string.
					temIntent = Intent.getIntent(strBaiduAppString);
					mContext.startActivity(temIntent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}  
			}
		}
  	}
	
	// 无法获取已安装应用列表时视为已安装
	private boolean havePackageName(String strPackageName)
	{
		// Starts with an empty list so that a call that throws leaves size 0 instead of null.
		List<PackageInfo> pinfo= new ArrayList<PackageInfo>();
		try {
			pinfo = mContext.getPackageManager().getInstalledPackages(0);
		} catch (Exception e) {
		}
		if(pinfo.size()==0)
		{
			try {
				// The query is tried again with another flag when the first attempt returns
				// nothing or throws.
				pinfo = mContext.getPackageManager().getInstalledPackages(1);
			} catch (Exception e) {
			}
		}
		if(pinfo.size()>0)
		{
			for (Iterator iterator = pinfo.iterator(); iterator.hasNext();) {
				PackageInfo packageInfo = (PackageInfo) iterator.next();
				String packageName = packageInfo.packageName;
				// Matches by prefix, so a package whose name starts with the given one also
				// counts, e.g. "com.example.app.beta" matches "com.example.app".
				if(packageName.startsWith(strPackageName))
				{
					return true;
				}
			}
		}
		else
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Handles a choice in the road stakeout dialog of OnStakeList. Choices 0, 1 and 3 open the
	 * road design stakeout list with RoadStakeoutType equal to the choice. Choice 2 starts the map
	 * activity class in road stakeout mode with stakeout type 0. Any other value does nothing.
	 */
	private void listItemClick(int select){	
	    switch (select) {
	    case 0:
	    {
			Intent newIntent2 = new Intent(mContext,RoadItemPageRoadDesignStakeoutListActivity.class);  
			newIntent2.putExtra("RoadStakeoutType", 0);
			mContext.startActivity(newIntent2);
			mContext.overridePendingTransition(R.anim.push_left_100_0,
					R.anim.push_left_0_n100);
	    }
	      break;
	    case 1:
	    {
			Intent newIntent2 = new Intent(mContext,RoadItemPageRoadDesignStakeoutListActivity.class);  
			newIntent2.putExtra("RoadStakeoutType", 1);
			mContext.startActivity(newIntent2);
			mContext.overridePendingTransition(R.anim.push_left_100_0,
					R.anim.push_left_0_n100);
	    }
	      break;
	    case 2:  
	      // Unlike the other branches, no slide transition is applied for this start.
	      Intent intent = new Intent(mContext, ControlDataSourceGlobalUtil.map_activity_class);   
	      intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type,ControlDataSourceGlobalUtil.type_do_road_stakeout);
	      intent.putExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_type, 0);
	      mContext.startActivity(intent);	  
	      break;	
	    case 3:  
			Intent newIntent2 = new Intent(mContext,RoadItemPageRoadDesignStakeoutListActivity.class);  
			newIntent2.putExtra("RoadStakeoutType", 3);
			mContext.startActivity(newIntent2);
			mContext.overridePendingTransition(R.anim.push_left_100_0,
					R.anim.push_left_0_n100);
	      break;	
	    }  
	}

		
	/**
	 * Opens the list that goes with the current action bar state. For point, line and curve
	 * stakeout this is a list screen. For road stakeout it is a four-item choice dialog. Other
	 * states do nothing.
	 */
	public void OnStakeList()
	{
		switch (UIStatePar.mCurrentActionBarStatus) {
			case main_PointStakeout:
      		{
				Intent newIntent2 = new Intent(mContext,ProjectPageManageStakeoutPointListActivity.class);  
				mContext.startActivity(newIntent2);
				mContext.overridePendingTransition(R.anim.push_left_100_0,
						R.anim.push_left_0_n100);
			}
			break;


		case main_LineStakeout:
      		{
				Intent newIntent2 = new Intent(mContext,ProjectPageStakeoutLineListActivity.class);  
				mContext.startActivity(newIntent2);
				mContext.overridePendingTransition(R.anim.push_left_100_0,
						R.anim.push_left_0_n100);
    		}
			break;
    	case main_CurveStakeout:
      		{
				Intent newIntent2 = new Intent(mContext,ProjectPageStakeoutCurveListActivity.class);  
				mContext.startActivity(newIntent2);
				mContext.overridePendingTransition(R.anim.push_left_100_0,
						R.anim.push_left_0_n100);
    		}
			break;
    	case main_RoadStakeout:
      		{
		      	 ArrayList<String> mItemArrayList=new ArrayList<String>();
		      	 mItemArrayList.clear();
		      	 mItemArrayList.add(mContext.getResources().getString(R.string.RoadDesignStakeoutOpenFile));
		      	 mItemArrayList.add(mContext.getResources().getString(R.string.RoadDesignStakeoutPile));		      	 
		      	 mItemArrayList.add(mContext.getResources().getString(R.string.RoadDesignStakeoutLine));
		      	 mItemArrayList.add(mContext.getResources().getString(R.string.RoadDesignStakeoutItemArea));	      	 
		      	 int nselect=-1;		      	 
		      	 // Item 2 is preselected when a road file is already set, and -1 means nothing is
		      	 // preselected.
		      	 if(!RoadStakeManage.GetInstance().getStakeRoadFile().isEmpty())
		      	 {
		      		 nselect=2;
		      	 }
		 		 // The dialog is built on map_activity_context, not on the bound activity, so that
		 		 // context must be set.
		 		 CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(ControlDataSourceGlobalUtil.map_activity_context)
		 		 .setTitle(mContext.getResources().getString(R.string.ToolsPanelGoalPoint))
		 	     .setSingleChoiceItems(mItemArrayList.toArray(new CharSequence[mItemArrayList.size()]),
		 	    		 nselect ,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int select) {
							// The chosen index goes straight to listItemClick, so the item order
							// here must match its cases.
							listItemClick(select);
							dialog.dismiss();
						}
		 	        });	      
		 		 
		 		builder.setNegativeButton(mContext.getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() {  
	 	              @Override  
	 	              public void onClick(DialogInterface arg0, int arg1) { 
	 	              }  
	 	          });  	      
	 	        builder.show(); 	  
	     }
			break;
			default:
				break;
		}
	}

	/**
	 * Clears the sound number flag first, then moves the current mode's manager to its next
	 * target. States other than the four stakeout modes only clear the flag.
	 */
	public void OnStakeNext()
	{
		SurveyStakeManage.GetInstance().setPlaySoundNumber(false);
		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_PointStakeout:
  		{
			PointStakeManage.GetInstance().StakeNextPoint();
		}
		break;
	case main_LineStakeout:
  		{
			LineStakeManage.GetInstance().StakeNextLine();
		}
		break;
	case main_CurveStakeout:
  		{
			CurveStakeManage.GetInstance().StakeNextMessage();
		}
		break;
	case main_RoadStakeout:
  		{
			RoadStakeManage.GetInstance().StakeNextMessage();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Mirrors OnStakeNext but steps back to the previous target.
	 */
	public void OnStakePre()
	{
		SurveyStakeManage.GetInstance().setPlaySoundNumber(false);
		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_PointStakeout:
  		{
			PointStakeManage.GetInstance().StakePrePoint();
		}
		break;
	case main_LineStakeout:
  		{
			LineStakeManage.GetInstance().StakePreLine();
		}
		break;
	case main_CurveStakeout:
  		{
			CurveStakeManage.GetInstance().StakePreMessage();
		}
		break;
	case main_RoadStakeout:
  		{
			RoadStakeManage.GetInstance().StakePreMessage();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * In point and line stakeout this does the same as OnStakeLeast. In curve and road stakeout it
	 * opens the add-point screen with UniqueIdentifier 2 or 1 and its own request code.
	 * OnAddCurveNodeItemReturn tells the two results apart by that code.
	 */
	public void OnStakeAddPoint()
	{
		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_PointStakeout:
  		{
			PointStakeManage.GetInstance().StakeLeastPoint();
		}
		break;
	case main_LineStakeout:
  		{
			LineStakeManage.GetInstance().StakeLeastLine();
		}
		break;
	case main_CurveStakeout:
		{
			Intent newIntent2 = new Intent(ControlDataSourceGlobalUtil.map_activity_context,CommonItemPageStatkeoutAddPointActivity.class );  
			Bundle bundle2 = new Bundle();
			bundle2.putInt("UniqueIdentifier", 2);
			newIntent2.putExtras(bundle2);
			ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent2, ControlDataSourceGlobalUtil.code_main_setting_curve_stakeout);
		}
		break;
	case main_RoadStakeout:
		{
			Intent newIntent2 = new Intent(ControlDataSourceGlobalUtil.map_activity_context,CommonItemPageStatkeoutAddPointActivity.class );  
			Bundle bundle2 = new Bundle();
			bundle2.putInt("UniqueIdentifier", 1);
			newIntent2.putExtras(bundle2);
			ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent2, ControlDataSourceGlobalUtil.code_main_setting_road_stakeout);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Acts only in point and line stakeout. OnStakeSettingReturn also calls it when the returned
	 * bundle sets IsSelectLease.
	 */
	public void OnStakeLeast()
	{
		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_PointStakeout:
  		{
			PointStakeManage.GetInstance().StakeLeastPoint();
		}
		break;
	case main_LineStakeout:
  		{
			LineStakeManage.GetInstance().StakeLeastLine();
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Fills the Bundle with StakeoutMode 1 to 4 and that mode's current settings, adds the shared
	 * keys and opens the stakeout settings screen for a result. Any other state returns before
	 * anything starts. OnStakeSettingReturn reads back these same key names, so they must match on
	 * both sides.
	 */
	public void OnStakeSetting()
	{
  		Intent newIntent = new Intent(ControlDataSourceGlobalUtil.map_activity_context,SettingItemPageRoadDesignStakeoutSetActivity.class);  
  	    Bundle sendBundle= new Bundle();
  		switch (UIStatePar.mCurrentActionBarStatus) {
		case main_PointStakeout:
  		{
  			sendBundle.putInt("StakeoutMode",1);
  			sendBundle.putBoolean("DisplayAllPoint",PointStakeManage.GetInstance().getDisplayAllPoint());
  			sendBundle.putBoolean("AutoStakeLastPoint",ProgramConfigWrapper.GetInstance(null).IsStakeLastPoint());
		}
		break;
		case main_LineStakeout:
  		{
  			sendBundle.putInt("StakeoutMode",2);
  			LineStakeManage.GetInstance().GetMileageInterval();
  			sendBundle.putDouble("MileageInterval",LineStakeManage.GetInstance().GetMileageInterval());
			sendBundle.putBoolean("DisplayAllLine",LineStakeManage.GetInstance().getDisplayAllLine());
			sendBundle.putBoolean("AutoStakeLastLine",ProgramConfigWrapper.GetInstance(null).IsStakeLastLine());
		}
		break;
		case main_CurveStakeout:
  		{
			sendBundle.putInt("StakeoutMode",3);
			sendBundle.putBoolean("DisplayCurve",CurveStakeManage.GetInstance().getDisplayCurve());
			sendBundle.putBoolean("DisplayAllPoint",CurveStakeManage.GetInstance().getDisplayAllPoint());
		}
		break;
		case main_RoadStakeout:
  		{
			double[] dStartMileage=new double[1];
			double[] dEndMileage=new double[1];
			// The two single-element arrays are output parameters filled with the start and end
			// mileage. The returned flag says whether the limit is on.
			boolean bUseMileageLimint=RoadStakeManage.GetInstance().GetMileageBound(dStartMileage, dEndMileage);
  			sendBundle.putInt("StakeoutMode",4);
  			sendBundle.putDouble("VerticalLineLength",RoadStakeManage.GetInstance().getVerticalLineLength());
  			sendBundle.putBoolean("DisplayRoad",RoadStakeManage.GetInstance().getDisplayRoad());
  			sendBundle.putBoolean("DisplayIndentify",RoadStakeManage.GetInstance().getDisplayIndentify());
  			sendBundle.putBoolean("DisplayPluspeg",RoadStakeManage.GetInstance().getDisplayPluspeg());
  			sendBundle.putBoolean("DisplayCalculate",RoadStakeManage.GetInstance().getDisplayCalculate());
  			sendBundle.putBoolean("UseMileageLimit",bUseMileageLimint);
  			sendBundle.putDouble("StartMileage",dStartMileage[0]);
  			sendBundle.putDouble("EndMileage",dEndMileage[0]);
  			sendBundle.putBoolean("UseAssistVertical",RoadStakeManage.GetInstance().getDisplayAssistRoad());
  			sendBundle.putDouble("AssistRoadOffset",RoadStakeManage.GetInstance().getAssistRoadOffset());
		}
		break;
		default:
			return;
		}
		// Always sent as false. The return handler checks the same key to decide whether to stake
		// the nearest target.
		sendBundle.putBoolean("IsSelectLease", false);
		sendBundle.putDouble("StakePromptBound", ProgramConfigWrapper.GetInstance(null).getStakePromptBound());
  		sendBundle.putBoolean("StakeUseAutoZoom", ProgramConfigWrapper.GetInstance(null).getStakeUseAutoZoom());
		newIntent.putExtras(sendBundle);
		ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_stakeout);
	    ControlDataSourceGlobalUtil.map_activity_context.overridePendingTransition(R.anim.push_left_100_0,
	    		R.anim.push_left_0_n100);
	}
	
	/**
	 * Applies the returned settings for StakeoutMode 1 to 4. A mode outside 1 to 4 returns before
	 * the shared keys are applied. data must not be null, because getExtras is called on it
	 * directly. A missing boolean key reads as false and a missing double as 0.0. The exceptions
	 * are the two assist road keys, whose current values serve as defaults, so they stay unchanged
	 * when absent.
	 */
	public void OnStakeSettingReturn(Intent data)
	{
		Bundle reBundle=new Bundle();
	  	reBundle=data.getExtras();
		 if (reBundle!=null)
		 {
			int nStakeoutMode=reBundle.getInt("StakeoutMode");
			switch (nStakeoutMode) {
			case 1:
				PointStakeManage.GetInstance().setDisplayAllPoint(reBundle.getBoolean("DisplayAllPoint"));
				ProgramConfigWrapper.GetInstance(null).SetStakeLastPoint(reBundle.getBoolean("AutoStakeLastPoint"));
				break;
			case 2:
				LineStakeManage.GetInstance().setDisplayAllLine(reBundle.getBoolean("DisplayAllLine"));
				ProgramConfigWrapper.GetInstance(null).SetStakeLastLine(reBundle.getBoolean("AutoStakeLastLine"));
				LineStakeManage.GetInstance().SetMileageInterval(reBundle.getDouble("MileageInterval"));
				break;
			case 3:
				CurveStakeManage.GetInstance().setDisplayCurve(reBundle.getBoolean("DisplayCurve"));
				CurveStakeManage.GetInstance().setDisplayAllPoint(reBundle.getBoolean("DisplayAllPoint"));
				break;
			case 4:
				RoadStakeManage.GetInstance().setVerticalLineLength(reBundle.getDouble("VerticalLineLength"));
				RoadStakeManage.GetInstance().setDisplayRoad(reBundle.getBoolean("DisplayRoad"));
				RoadStakeManage.GetInstance().setDisplayIndentify(reBundle.getBoolean("DisplayIndentify"));
				RoadStakeManage.GetInstance().setDisplayPluspeg(reBundle.getBoolean("DisplayPluspeg"));
				RoadStakeManage.GetInstance().setDisplayCalculate(reBundle.getBoolean("DisplayCalculate"));
				RoadStakeManage.GetInstance().SetMileageBound(reBundle.getBoolean("UseMileageLimit"),
						reBundle.getDouble("StartMileage"),
						reBundle.getDouble("EndMileage"));
				RoadStakeManage.GetInstance().setDisplayAssistRoad(reBundle.getBoolean("UseAssistVertical", RoadStakeManage.GetInstance().getDisplayAssistRoad()));
				RoadStakeManage.GetInstance().setAssistRoadOffset(reBundle.getDouble("AssistRoadOffset", RoadStakeManage.GetInstance().getAssistRoadOffset()));
				break;
			default:
				return;
			}
			// OnStakeLeast acts on the current action bar state, not on the mode in the bundle.
			if(reBundle.getBoolean("IsSelectLease"))
			{
				OnStakeLeast();
			}
			// The prompt bound arrives as a double and is stored as a float, so precision past
			// float range is lost.
			ProgramConfigWrapper.GetInstance(null).SetStakePromptBound((float)reBundle.getDouble("StakePromptBound"));
			ProgramConfigWrapper.GetInstance(null).SetStakeUseAutoZoom(reBundle.getBoolean("StakeUseAutoZoom"));
		 }
	}
	/**
	 * Opens the settings page for the current collect type, always with request code
	 * code_main_setting_back. Screen and indirect collection open the general settings page
	 * without the isMapEntrance flag. Smooth and immediate collection share one store page, and
	 * CollectStorage tells them apart. Control and auto collection each have their own page.
	 */
	public void OnMeasureSetting(boolean isMapEntrance){
		switch (UIStatePar.mCurrentCollectType) {
		case collect_type_screen:
		case collect_type_indirect:
	  		{
	  			Intent newIntent = new Intent(ControlDataSourceGlobalUtil.map_activity_context, SettingPageManageActivity.class);
	  			Bundle dataBundle = new Bundle();
	  			newIntent.putExtras(dataBundle);
	  			ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_back);
	  		    ControlDataSourceGlobalUtil.map_activity_context.overridePendingTransition(R.anim.push_left_n100_0,
	  		    		R.anim.push_left_0_100);
	  		}
		break;
		case collect_type_smooth:
		case collect_type_immediately:
	  		{
	  			Intent newIntent = new Intent(ControlDataSourceGlobalUtil.map_activity_context,SettingItemPageCollectGeneralStoreActivity.class);
	  			Bundle dataBundle = new Bundle();
	  			dataBundle.putBoolean("isMapEntrance", isMapEntrance);
	  			// Compared again because smooth and immediate collection share this branch.
	  			// Immediate collection gets "CommonStorage".
	  			if (UIStatePar.mCurrentCollectType == ControlDataSourceGlobalUtil.collect_type.collect_type_smooth) {
					dataBundle.putString("CollectStorage", "SmoothStorage");
				}else {
					dataBundle.putString("CollectStorage", "CommonStorage");
				}
	  			newIntent.putExtras(dataBundle);
	  			ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_back);
	  		    ControlDataSourceGlobalUtil.map_activity_context.overridePendingTransition(R.anim.push_left_n100_0,
	  		    		R.anim.push_left_0_100);
	  		}
		break;
		case collect_type_control:
			{
	  			Intent newIntent = new Intent(ControlDataSourceGlobalUtil.map_activity_context,SettingItemPageCollectControStoreActivity.class);
	  			Bundle dataBundle = new Bundle();
	  			dataBundle.putBoolean("isMapEntrance", isMapEntrance);
	  			newIntent.putExtras(dataBundle);
	  			ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_back);
	  		    ControlDataSourceGlobalUtil.map_activity_context.overridePendingTransition(R.anim.push_left_n100_0,
	  		    		R.anim.push_left_0_100);
			}
		break;
		case collect_type_auto:
			{
	  			Intent newIntent = new Intent(ControlDataSourceGlobalUtil.map_activity_context,SettingItemPageCollectAutoStoreActivity.class);
	  			Bundle dataBundle = new Bundle();
	  			dataBundle.putBoolean("isMapEntrance", isMapEntrance);
	  			newIntent.putExtras(dataBundle);
	  			ControlDataSourceGlobalUtil.map_activity_context.startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_setting_back);
	  		    ControlDataSourceGlobalUtil.map_activity_context.overridePendingTransition(R.anim.push_left_n100_0,
	  		    		R.anim.push_left_0_100);
			}
		break;
		default:
			break;
		}
	}
	/**
	 * 处理放样添加点页面的返回结果
	 * @param requestCode
	 * @param resultCode
	 * @param data	返回数据
	 */
	public void OnAddCurveNodeItemReturn(int requestCode, int resultCode,Intent data)
	{
        // A null data intent does nothing. resultCode is not checked, so any returned extras are
        // used. The requestCode picks the road or curve manager. The mileage and offset strings
        // are parsed with Double.valueOf, which throws on a missing or non-numeric value. The node
        // is named, typed as a coordinate-library node and added only when the manager can compute
        // it from the mileage and offset.
        if (data!=null)
        {
        	//道路放样添加放样点
			if(requestCode==ControlDataSourceGlobalUtil.code_main_setting_road_stakeout)
            {
        		Bundle reBundle=new Bundle();
			  	reBundle=data.getExtras();
		  		if (reBundle!=null)
		  		{
		  			String mileage=reBundle.getString("mileage");
		  			String offest=reBundle.getString("offest");
		  			String strName=reBundle.getString("pointName");		  			
		  			tagCurveNode temCurveNode=new tagCurveNode() ;
					// Example: mileage "125.5" and offset "-3.0" ask the road manager for the node
					// at mileage 125.5 with offset -3.0. If that fails, nothing is added.
					boolean bSucced=RoadStakeManage.GetInstance().GetNodeformMileage(Double.valueOf(mileage),Double.valueOf(offest), temCurveNode);
					
					if(bSucced)
					{
						temCurveNode.setName(strName);
						temCurveNode.setType(tagCurveNode.eCurveNodeType.CURVE_NODE_TYPE_COOR_LIB);
						RoadStakeManage.GetInstance().AddCurveNodeItem(temCurveNode);
					}
		  		}
            }
			else if(requestCode==ControlDataSourceGlobalUtil.code_main_setting_curve_stakeout)
            {
            	Bundle reBundle=new Bundle();
			  	reBundle=data.getExtras();
		  		if (reBundle!=null)
		  		{
		  			String mileage=reBundle.getString("mileage");
		  			String offest=reBundle.getString("offest");
		  			String strName=reBundle.getString("pointName");		  					  			
		  			tagCurveNode temCurveNode=new tagCurveNode() ;
					// Same steps as the road branch, but done by the curve stakeout manager.
					boolean bSucced=CurveStakeManage.GetInstance().
					GetNodeformMileage(Double.valueOf(mileage),Double.valueOf(offest), temCurveNode);
					
					if(bSucced)
					{
						temCurveNode.setName(strName);
						temCurveNode.setType(tagCurveNode.eCurveNodeType.CURVE_NODE_TYPE_COOR_LIB);
						CurveStakeManage.GetInstance().AddCurveNodeItem(temCurveNode);
					}
		  		}
				 
            }
        }
	}
    
    /**
     * Static, so callers need no instance. It reads only SouthLocation: 0 to 2 give N, E, H; 3 and
     * 4 give latitude and longitude in degree notation; 5 to 8 give altitude, speed, bearing and
     * antenna height. Any other index returns "".
     */
    public static String showToolBottomStatue(int SelectBottom){
    	SouthLocation temLocation=SouthLocation.GetInstance();
		String strResult="";
		switch (SelectBottom) {
		case 0:
			strResult=CommonFunction.GetValueString(temLocation.getNorth());
			break;
		case 1:
			strResult=CommonFunction.GetValueString(temLocation.getEast());
			break;
		case 2:
			strResult=CommonFunction.GetValueString(temLocation.getHight());
			break;
		case 3:
			strResult=CommonFunction.getStrDegreeFromDecimalDegree(temLocation.getLatitude(), 8, false);
			break;
		case 4:
			strResult=CommonFunction.getStrDegreeFromDecimalDegree(temLocation.getLongitude(), 8, false);
			break;
		case 5:
			strResult=CommonFunction.GetValueString(temLocation.getAltitude());
			break;
		case 6:
			strResult=CommonFunction.GetValueString(temLocation.getSpeed());
			break;
		case 7:
			strResult=CommonFunction.GetValueString(temLocation.getBearing());
			break;
		case 8:
			strResult=CommonFunction.GetValueString(temLocation.getAntennaHigh());
			break;
		default:
			break;
		}
		return strResult;
    }
    
    
	
}

/*
 * Runs the active stakeout job by sending each request to one of three singleton engines (point,
 * line or curve), chosen by mStakeoutType. It also keeps a list of the stakeout files found in the
 * project's stakeout data directory. Every open or line push first calls disableTargetValid, which
 * saves the previous job, clears all three engines and resets the shared tagStakeResult.
 * StakeCalculate fills that result from a position and remembers the position. OnDraw then uses
 * both to place the target marker and a dashed guide line, so LoadTargetBitmap must have run first
 * to supply the bitmap and the dashed paint.
 */
package com.garnovex.stakeout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.curvelib.CStakeCurveManage;
import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.eDataType;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.eStakeMode;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;
import com.garnovex.util.SoundManager;

import java.io.File;
import java.util.ArrayList;

public class SurveyStakeManage {
	
	/**
	 * Single shared instance, created on the first GetInstance call.
	 */
	private static SurveyStakeManage mSurveyStakeManage=null;
	
	/**
	 * When false, .arc files are skipped both by addStakeFile and by the directory scan in
	 * InitStakeFileData.
	 */
	public static boolean mbCurveEnable = false;
	
	/**
	 * Becomes true once the prompt sound has played inside the prompt bound, so StakeCalculate
	 * does not replay it on every fix until the distance leaves the bound.
	 */
	boolean playSound = false;
	/**
	 * The sound plays only while this is true; it is set through setPlaySound.
	 */
	private boolean mbStopSound = true;
	
	/**
	 * Name of the open stakeout file, or "" when none is open; its extension decides how
	 * disableTargetValid saves the job.
	 */
	private String	mstrStakeFile = "";
	
	/**
	 * Chooses the engine used by StakeCalculate, OnDraw and GetRange; while it is NULL,
	 * StakeCalculate returns null.
	 */
	private eDataType				mStakeoutType = eDataType.SCD_STAKEOUT_DATA_TYPE_NULL;
	private ArrayList<StakeoutFileNode> mFileNodes = null;
	
	private Paint mtemPaint = new Paint();
	
	private Bitmap mTargetBitmap = null;
	/**
	 * One result object is reused by every call, so callers all hold the same instance and its
	 * values change on the next StakeCalculate.
	 */
	private tagStakeResult mStakeResult = null;
	
	/**
	 * Last position given to StakeCalculate; OnDraw starts the guide line here.
	 */
	private double  mdCurCoorN=0.0;
	private double  mdCurCoorE=0.0;
	
	public static SurveyStakeManage GetInstance()
	{
		if(mSurveyStakeManage == null)
		{
			mSurveyStakeManage = new SurveyStakeManage();	
			// The list and the result are built before InitStakeFileData, which clears and refills
			// mFileNodes and relies on them existing.
			mSurveyStakeManage.mFileNodes = new ArrayList<StakeoutFileNode>();
	
			mSurveyStakeManage.mStakeResult = new tagStakeResult();

			mSurveyStakeManage.InitStakeFileData();
		}
		return mSurveyStakeManage;
	}
	
	public void LoadTargetBitmap(Resources resources, int id)
	{
		// Only the first call decodes a resource; later calls with another id are ignored and the
		// paint setup is not repeated.
		if(mTargetBitmap == null){
			mTargetBitmap = BitmapFactory.decodeResource(resources, id);

			mtemPaint.setStrokeWidth(2);
			mtemPaint.setColor(Color.BLACK);
			mtemPaint.setStyle(Paint.Style.STROKE);
			
			// Dash of 5 px on and 3 px off, with a phase of 1.
			PathEffect effects = new DashPathEffect(new float[] { 5, 3 }, 1);
			mtemPaint.setPathEffect(effects);
		}
	}
	
	public String getPointFilePath(){
		// Default point file in the project config directory, which is separate from the stakeout
		// data directory used by OpenStakeFile.
		return ProjectManage.GetInstance().GetProjectConfigDirectory()+"/"+"default.skp";
	}
	
	public String getLineFilePath(){
		return ProjectManage.GetInstance().GetProjectConfigDirectory()+"/"+"default.skl";
	}
	
	public boolean OpenStakePointFile()
	{
		// The previous job is saved and cleared even if the file below is missing, so a false
		// return leaves no stakeout active.
		disableTargetValid();
		
		File file = new File(getPointFilePath());
		if(file.exists())
		{
			if(eFileError.SCD_SUCCEED == PointStakeManage.GetInstance().OpenPointFile(getPointFilePath())){
				mStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_POINT;
				
				// Config setting: resume at the engine's last staked index or start again at the
				// first point.
				if(ProgramConfigWrapper.GetInstance(null).IsStakeLastPoint()) {
					PointStakeManage.GetInstance().SetStakeIndex(PointStakeManage.GetInstance().GetLastStakeIndex());
				} else {
					PointStakeManage.GetInstance().SetStakeIndex(0);
				}
				mstrStakeFile = "default.skp";
				return true;
			}
		}
		
		return false;
	}
	
	public boolean OpenStakeLineFile()
	{
		disableTargetValid();
		
		File file = new File(getLineFilePath());
		if(file.exists())
		{
			if(eFileError.SCD_SUCCEED == LineStakeManage.GetInstance().OpenLineFile(getLineFilePath())) {
				mStakeoutType = eDataType.SCD_STAKEOUT_DATA_TYPE_LINE;
				
				if(ProgramConfigWrapper.GetInstance(null).IsStakeLastLine()) {
					LineStakeManage.GetInstance().SetStakeIndex(LineStakeManage.GetInstance().GetLastStakeIndex());
				} else {
					LineStakeManage.GetInstance().SetStakeIndex(0);
				}
				mstrStakeFile = "default.skl";
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Writes the current point and line engine contents to the default paths; returns true
	 * whatever the saves report.
	 */
	public boolean initCreateStakeFile() {
		PointStakeManage.GetInstance().SavePointFile(getPointFilePath());
		LineStakeManage.GetInstance().SaveLineFile(getLineFilePath());
		
		return true;
	}
	
	public boolean OpenStakeFile(String strFileName)
	{
		disableTargetValid();
		
		final String strTemFileFath = ProjectManage.GetInstance().GetStakeoutDataDirectory()+"/"+strFileName;
		
		// indexOf > 0 needs the extension after at least one character, so a bare ".skp" matches
		// nothing; "a.skp.skl" is treated as a point file because .skp is tested first.
		if(strFileName.indexOf(".skp")>0)
		{
			if(eFileError.SCD_SUCCEED == PointStakeManage.GetInstance().OpenPointFile(strTemFileFath)){
				mStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_POINT;
				
				if(ProgramConfigWrapper.GetInstance(null).IsStakeLastPoint()) {
					PointStakeManage.GetInstance().SetStakeIndex(PointStakeManage.GetInstance().GetLastStakeIndex());
				} else {
					PointStakeManage.GetInstance().SetStakeIndex(0);
				}
				mstrStakeFile = strFileName;
				return true;
			}
		}else if(strFileName.indexOf(".skl")>0)
		{
			if(eFileError.SCD_SUCCEED == LineStakeManage.GetInstance().OpenLineFile(strTemFileFath)){
				mStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_LINE;

				if(ProgramConfigWrapper.GetInstance(null).IsStakeLastLine()) {
					LineStakeManage.GetInstance().SetStakeIndex(LineStakeManage.GetInstance().GetLastStakeIndex());
				} else {
					LineStakeManage.GetInstance().SetStakeIndex(0);
				}
				mstrStakeFile = strFileName;
				return true;
			}
		}else if(strFileName.indexOf(".arc")>0)
		{
			if(eFileError.SCD_SUCCEED == CurveStakeManage.GetInstance().OpenRoadFile(strTemFileFath))
			{
				mStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_CURVE;

				// Curve files go straight into road stake mode after a successful open.
				CurveStakeManage.GetInstance().SetStake(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD, -1);
				mstrStakeFile = strFileName;
				
				return true;
			}
		}
		return false;
	}
	
	public eDataType GetStakeType(){
		return mStakeoutType;
	}
	
	public void pushStakeoutPoint(String strName,double dCoordN,double dCoordE,double dCoordH)
	{
		tagCurveNode temNode = new tagCurveNode();
		temNode.setName(strName);
		temNode.setNorth(dCoordN);
		temNode.setEast(dCoordE);
		temNode.setHeight(dCoordH);
		
		PointStakeManage.GetInstance().AddStakeNodeItem(temNode);
		
		// Only the first pushed point switches the job to point mode and selects index 0; later
		// pushes only append and leave the selection alone.
		if(PointStakeManage.GetInstance().GetStakeNodeCount()==1){
			mStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_POINT;
			PointStakeManage.GetInstance().SetStakeIndex(0);
		}
	}
	
	public void pushStakeLine(String strName,double[] coordList){	
		// Fewer than four values (under two points) are ignored, and the current job stays
		// untouched.
		if(coordList.length>= 4) {
			disableTargetValid();
			
			mStakeoutType = eDataType.SCD_STAKEOUT_DATA_TYPE_LINE;
			// No segment is selected while the segments are added.
			LineStakeManage.GetInstance().SetStakeIndex(-1);
			
			// coordList holds N,E pairs; each consecutive pair of points forms one segment
			for(int i=2; i<coordList.length; i++) {
				tagPolylineItem temLine = new tagPolylineItem();
				temLine.setMileage(0.0);
				
				// A single segment keeps the plain name. With six values, segments are named
				// name_1 (i=2) and name_2 (i=4).
				if(coordList.length == 4) {
					temLine.setName(strName);
				} else {
					temLine.setName(strName + "_" + i/2);
				}
				
				temLine.setStartNorth(coordList[i-2]);
				temLine.setStartEast(coordList[i-1]);
				temLine.setStartHeight(0.0);

				// The i++ here, together with the loop's own i++, moves two values per segment.
				// With six values, segment 1 runs from [0],[1] to [2],[3] and segment 2 from
				// [2],[3] to [4],[5], so consecutive segments share a point.
				temLine.setEndNorth(coordList[i++]);
				temLine.setEndEast(coordList[i]);
				temLine.setEndHeight(0.0);

				LineStakeManage.GetInstance().AddPolylineItem(temLine);
			}
		}
	}
	
	
	/**
	 * Ends the current job: silences the prompt, saves the open file, clears every engine and
	 * resets the result to the no-target sentinel.
	 */
	public void disableTargetValid(){
		
		playSound = false;
		
		mStakeoutType = eDataType.SCD_STAKEOUT_DATA_TYPE_NULL;

		if(mstrStakeFile.length()>0)
		{
			// Point and line jobs are written to the default files in the config directory
			// whatever file name was opened. Only .arc jobs are written back to their own path in
			// the stakeout data directory.
			if(mstrStakeFile.indexOf(".skp")>0) PointStakeManage.GetInstance().SavePointFile(getPointFilePath());
			else if(mstrStakeFile.indexOf(".skl")>0) LineStakeManage.GetInstance().SaveLineFile(getLineFilePath());
			
			final String strTemFileFath = ProjectManage.GetInstance().GetStakeoutDataDirectory()+"/"+mstrStakeFile;
			if(mstrStakeFile.indexOf(".arc")>0) CurveStakeManage.GetInstance().SaveRoadFile(strTemFileFath);
		}
		
		mstrStakeFile = "";
		// All three engines are cleared, whichever one was active.
		PointStakeManage.GetInstance().ClearFile();
		LineStakeManage.GetInstance().ClearFile();
		CurveStakeManage.GetInstance().ClearFile();
	
		mStakeResult.setTargetIndex(-1);
		// 1E10 marks "no target". OnDraw draws only distances under 1e9, and the sound check
		// treats it as outside any smaller prompt bound.
		mStakeResult.setDistance(1E10);
	}
	
	public tagStakeResult StakeCalculate(double dCoorN,double dCoorE,double dCoorH)
	{
		mdCurCoorN = dCoorN;
		mdCurCoorE = dCoorE;
		
		eFileError eError = null;

		switch(mStakeoutType)
		{
		case SCD_STAKEOUT_DATA_TYPE_POINT:
			eError = PointStakeManage.GetInstance().StakeCalculate(dCoorN, dCoorE, dCoorH, mStakeResult);
			break;
		case SCD_STAKEOUT_DATA_TYPE_LINE:
			eError = LineStakeManage.GetInstance().StakeCalculate(dCoorN, dCoorE, dCoorH, mStakeResult);
			break;
		case SCD_STAKEOUT_DATA_TYPE_CURVE:
			// With no curve nodes, eError stays null and the failure branch below sets the
			// sentinel distance.
			if(CurveStakeManage.GetInstance().GetCurveNodeCount()>0)
				eError = CurveStakeManage.GetInstance().StakeCalculate(dCoorN, dCoorE, dCoorH, mStakeResult);
			break;
		default:
			return null;
		}
		
		if(eFileError.SCD_SUCCEED != eError)
		{
			// A failed calculation keeps the old deltas but sets the distance to the sentinel,
			// which hides the marker in OnDraw.
			mStakeResult.setDistance(1E10);
		}else
		if((ProgramConfigWrapper.GetInstance(null).getStakeUseAutoZoom()) && (mStakeResult.getDistance() > 0.1)){
			double dminN = Math.min(dCoorN, mStakeResult.getDetalN()+dCoorN);
			double dmaxN = Math.max(dCoorN, mStakeResult.getDetalN()+dCoorN);
			double dminE = Math.min(dCoorE, mStakeResult.getDetalE()+dCoorE);
			double dmaxE = Math.max(dCoorE, mStakeResult.getDetalE()+dCoorE);
			
			ScreenCoordConvert.GetInstance().setSurveyRect(dminN, dmaxN, dminE, dmaxE, 0.8, false);
		}
		
		// The sound plays once each time the distance enters the bound. With a bound of 0.5,
		// readings of 0.4 and then 0.3 play it once; a reading of 0.6 re-arms it.
		if(mStakeResult.getDistance()<ProgramConfigWrapper.GetInstance(null).getStakePromptBound()){
			if((playSound==false)&&(mbStopSound)){
				playSound = true; 
				SoundManager.getInstance().playTestSound();
			}
		}else
		{
			playSound = false;
		}
		
		return mStakeResult;
	}	
	
	public void setPlaySoundNumber(boolean bValue){
		playSound = bValue;
	}
	
	public void setPlaySound(boolean bValue){
		mbStopSound = bValue;
	}
	
	public int getStakeFileSize()
	{
		// Number of files found by InitStakeFileData or added through addStakeFile.
		return mFileNodes.size();
	}
	
	public StakeoutFileNode getStakeFile(int nIndex){
		if((nIndex>=0) && (nIndex<mFileNodes.size())){
			return mFileNodes.get(nIndex);
		}
		return null;
	}
	
	public boolean setStakeFileDisplay(int nIndex,boolean bDisplay)
	{
		if((nIndex<0) || (nIndex>=mFileNodes.size())) return false;
		
		final StakeoutFileNode temFileNode = mFileNodes.get(nIndex);
		
		// The flag is written only when it differs; any valid index returns true.
		if(bDisplay!=temFileNode.bDisplay)
		{
			temFileNode.bDisplay= bDisplay;
		}
		
		return true;
	}
	
	public String GetFileName(int nIndex)
	{
		// Unlike getStakeFile, the index is not checked here, so it must be in range.
		return mFileNodes.get(nIndex).strFileName;
	}
	
	public boolean removeStakeFile(int nIndex){
		
		if((nIndex<0) || (nIndex>=mFileNodes.size())) return false;
		
		final String strTemName = mFileNodes.get(nIndex).strFileName;
		// The file is deleted from disk before the entry is removed; entries after nIndex shift
		// down by one.
		final File temFile = new File(ProjectManage.GetInstance().GetStakeoutDataDirectory()+'/'+strTemName);
		IOFileManage.deleteFile(temFile);
		mFileNodes.remove(nIndex);	
		return true;
	}

	public boolean FileExistsList(String strFileName){
		
		for(int i=0;i<mFileNodes.size();i++){
			// The comparison ignores case, so "A.SKP" and "a.skp" count as the same file.
			if(mFileNodes.get(i).strFileName.compareToIgnoreCase(strFileName)==0)
				return true;
		}
		return false;
	}
	
	/**
	 * Stores only the name after the last '/', so the duplicate check is by name and not by
	 * directory. Parsers are tried in the order point, line, curve, and the first one to open the
	 * file decides its type.
	 */
	public boolean addStakeFile(String strFileString)
	{
		boolean bAdded = false;
		final String strTemFile = strFileString.substring(strFileString.lastIndexOf('/')+1);
		
		if(!FileExistsList(strTemFile))
		{
			final CStakePointManage temStakePointFile = new CStakePointManage(); 
			if(eFileError.SCD_SUCCEED == temStakePointFile.OpenPointFile(strFileString))
			{	
				final StakeoutFileNode temFileNode = new StakeoutFileNode();
				temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_POINT;
				temFileNode.strFileName = strTemFile;			
				mFileNodes.add(temFileNode);
				bAdded = true;
			}
			else
			{	
				final CStakeLineManage temStakeLineFile = new CStakeLineManage(); 
				if(eFileError.SCD_SUCCEED == temStakeLineFile.OpenLineFile(strFileString))
				{	
					final StakeoutFileNode temFileNode = new StakeoutFileNode();
					temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_LINE;
					temFileNode.strFileName = strTemFile;			
					mFileNodes.add(temFileNode);
					bAdded = true;
				}else if(mbCurveEnable)
				{					
					final CStakeCurveManage temStakeCurveFile = new CStakeCurveManage(); 
					if(eFileError.SCD_SUCCEED == temStakeCurveFile.OpenRoadFile(strFileString))
					{	
						final StakeoutFileNode temFileNode = new StakeoutFileNode();
						temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_CURVE;
						temFileNode.strFileName = strTemFile;			
						mFileNodes.add(temFileNode);
						bAdded = true;
					}
				}
			}
		}
		
		return bAdded;
	}
	
	public void InitStakeFileData()
	{
		mFileNodes.clear();
		final File checkApkFile = new File(getPointFilePath());
		if(checkApkFile.exists())
		{
			final CStakePointManage temStakeoutPointFile = new CStakePointManage(); 
			if(eFileError.SCD_SUCCEED == temStakeoutPointFile.OpenPointFile(getPointFilePath()))
			{	
				final StakeoutFileNode temFileNode = new StakeoutFileNode();
				temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_POINT;
				temFileNode.strFileName = checkApkFile.getName();
			}
		}
		
		final File checkLine = new File(getLineFilePath());
		if(checkLine.exists())
		{
			final CStakeLineManage temStakeoutLineFile = new CStakeLineManage(); 
			if(eFileError.SCD_SUCCEED == temStakeoutLineFile.OpenLineFile(getLineFilePath()))
			{	
				final StakeoutFileNode temFileNode = new StakeoutFileNode();
				temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_LINE;
				temFileNode.strFileName = checkLine.getName();
			}
		}
		
		// Each extension's files are listed from the stakeout data directory and kept only if the
		// matching parser opens them.
		File[] files = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetStakeoutDataDirectory(),"skp");
		// One parser object is reused for every .skp file in the loop.
		CStakePointManage temStakeoutPointFile = new CStakePointManage(); 
		String strFileString;
		for(int i=0;i<files.length;i++){
			strFileString = ProjectManage.GetInstance().GetStakeoutDataDirectory()+"/"+files[i].getName();
			if(eFileError.SCD_SUCCEED == temStakeoutPointFile.OpenPointFile(strFileString))
			{	
				final StakeoutFileNode temFileNode = new StakeoutFileNode();
				temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_POINT;
				temFileNode.strFileName = files[i].getName();			
				mFileNodes.add(temFileNode);
			}
		}
		
		files = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetStakeoutDataDirectory(),"skl");
		CStakeLineManage temStakeoutLineFile = new CStakeLineManage(); 
		for(int i=0;i<files.length;i++){
			strFileString = ProjectManage.GetInstance().GetStakeoutDataDirectory()+"/"+files[i].getName();
			if(eFileError.SCD_SUCCEED == temStakeoutLineFile.OpenLineFile(strFileString))
			{	
				final StakeoutFileNode temFileNode = new StakeoutFileNode();
				temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_LINE;
				temFileNode.strFileName = files[i].getName();			
				mFileNodes.add(temFileNode);
			}
		}
		
		if(mbCurveEnable)
		{
			files = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetStakeoutDataDirectory(),"arc");
			final CStakeCurveManage temStakeCurveFile = new CStakeCurveManage(); 
			for(int i=0;i<files.length;i++){
				strFileString = ProjectManage.GetInstance().GetStakeoutDataDirectory()+"/"+files[i].getName();
				if(eFileError.SCD_SUCCEED == temStakeCurveFile.OpenRoadFile(strFileString))
				{	
					final StakeoutFileNode temFileNode = new StakeoutFileNode();
					temFileNode.nStakeoutType =  eDataType.SCD_STAKEOUT_DATA_TYPE_CURVE;
					temFileNode.strFileName = files[i].getName();			
					mFileNodes.add(temFileNode);
				}
			}
		}
	}
	
	public boolean SelectNode(PointF StartPt, PointF EndPt)
	{
		return false;
	}
	
	public void OnDraw(Canvas canvas)
	{
		// The active engine draws its own content first, so the marker and guide line are drawn on
		// top of it.
		switch(mStakeoutType)
		{
		case SCD_STAKEOUT_DATA_TYPE_POINT:
			PointStakeManage.GetInstance().OnDraw(canvas);
			break;
		case SCD_STAKEOUT_DATA_TYPE_LINE:
			LineStakeManage.GetInstance().OnDraw(canvas);
			break;
		case SCD_STAKEOUT_DATA_TYPE_CURVE:
			CurveStakeManage.GetInstance().OnDraw(canvas);
			break;
		default:
			break;
		}
		
		if(mStakeResult!=null)
		{
			// The 1e9 limit leaves out the 1E10 no-target sentinel.
			if(mStakeResult.getDistance()<1000000000){
				double dSurvey[] = new double[2];
				dSurvey[0] = mdCurCoorN;
				dSurvey[1] = mdCurCoorE;
				float[] fCurGps = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
				
				dSurvey[0] = mdCurCoorN + mStakeResult.getDetalN();
				dSurvey[1] = mdCurCoorE + mStakeResult.getDetalE();
				float fScreen[] = ScreenCoordConvert.GetInstance().SurveyToScreen(dSurvey);
	
				// The bitmap is centred horizontally, and its point three quarters down sits on
				// the target. A 40x40 bitmap is drawn at (x-20, y-30).
				canvas.drawBitmap(mTargetBitmap, fScreen[0]-mTargetBitmap.getWidth()/2, fScreen[1]-mTargetBitmap.getHeight()*3/4 , new Paint());
				
				
				final Path temPath = new Path();
				temPath.moveTo(fCurGps[0], fCurGps[1]);
				temPath.lineTo(fScreen[0], fScreen[1]);
				
				canvas.drawPath(temPath, mtemPaint);
				
				if(mStakeResult.getDistance()<=ProgramConfigWrapper.GetInstance(null).getStakePromptBound()){
					// The prompt bound in survey units is turned into a screen length, and rings
					// are drawn at r, 2r/3 and r/3.
					float radius = ScreenCoordConvert.GetInstance().getScreenHLength(ProgramConfigWrapper.GetInstance(null).getStakePromptBound());
					mtemPaint.setColor(Color.BLACK);
					mtemPaint.setStrokeWidth(2);
					mtemPaint.setStyle(Paint.Style.STROKE);
					
					// This dash leaves wider gaps (5 on, 6 off) than the guide line's dash.
					PathEffect effects = new DashPathEffect(new float[] { 5, 6 }, 1);
					PathEffect oldeffects = mtemPaint.getPathEffect();
					mtemPaint.setPathEffect(effects);
					
					canvas.drawCircle(fScreen[0], fScreen[1], radius, mtemPaint);

					mtemPaint.setStrokeWidth(1);
					canvas.drawCircle(fScreen[0], fScreen[1], radius*2/3, mtemPaint);
					
					canvas.drawCircle(fScreen[0], fScreen[1], radius/3, mtemPaint);
					
					// The earlier path effect and width are put back so the guide line keeps its own dash
					// pattern.
					mtemPaint.setPathEffect(oldeffects);
					mtemPaint.setStrokeWidth(2);
				}
			}
		}
	}
	
	/**
	 * The arrays are one-element out-parameters. The engines take them in the order minN, minE,
	 * maxN, maxE, unlike this method's parameter order. Returns false when no job is active.
	 */
	public boolean GetRange(double[] dMinN,double[] dMaxN,double[] dMinE,double[] dMaxE)
	{
		boolean bGetRange = false;
		switch(mStakeoutType)
		{
		case SCD_STAKEOUT_DATA_TYPE_POINT:
			bGetRange = PointStakeManage.GetInstance().GetMapRange(dMinN, dMinE, dMaxN, dMaxE,false);
			break;
		case SCD_STAKEOUT_DATA_TYPE_LINE:
			bGetRange = LineStakeManage.GetInstance().GetMapRange(dMinN, dMinE, dMaxN, dMaxE,false);
			break;
		case SCD_STAKEOUT_DATA_TYPE_CURVE:
			bGetRange = CurveStakeManage.GetInstance().GetMapRange(dMinN, dMinE, dMaxN, dMaxE,false);
			break;
		default:
			break;
		}
		
		return bGetRange;
	}
	
	public String GetStakeoutFile(){
		return mstrStakeFile;
	}
	
	public String GetStakeoutCoordinateList(){
		String strStakeoutCoordinateList = "";
		if(mstrStakeFile!=null)
		{
			if((mstrStakeFile.length()>0) || (eDataType.SCD_STAKEOUT_DATA_TYPE_POINT == mStakeoutType) || 
					(eDataType.SCD_STAKEOUT_DATA_TYPE_LINE == mStakeoutType)){
			}
		}
		return strStakeoutCoordinateList;
	}
}

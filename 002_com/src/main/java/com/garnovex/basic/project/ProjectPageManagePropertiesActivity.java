/*
 * Shows a read-only summary of the current project and its coordinate system, and lets the user
 * open the editor for it. initUI reads the project's name, directory, creation time, operator and
 * remark from the ProjectManage singleton. It then loads the coordinate-system file stored beside
 * the project. An encrypted system shows only the WGS84 source ellipsoid and blocks editing.
 * Otherwise the screen lists the target ellipsoid, the projection, the transformation parameters,
 * the correction parameters, the height-fitting parameters and the elevation mode. The edit button
 * starts the editor with request code 100, and its result rebuilds the whole screen by calling
 * initUI again.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystemUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.CorrectParm;
import com.garnovex.coordtransform.DataProjLambert;
import com.garnovex.coordtransform.DataProjMKT;
import com.garnovex.coordtransform.DataProjMKTRSO;
import com.garnovex.coordtransform.DataProjMKTTWO;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.coordtransform.EllipsoidPar;
import com.garnovex.coordtransform.FitParm;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;

import java.util.Locale;

/**
 * Builds every label in initUI and routes the single edit button back to itself. Any path that
 * rebuilds the screen must go through initUI, because that method also re-registers the click
 * listener.
 */
public class ProjectPageManagePropertiesActivity extends CustomActivity implements View.OnClickListener{  

	/**
	 * Set to true by initUI when the project's coordinate-system file loads and reports itself
	 * encrypted. onClick reads it to refuse editing. Nothing in initUI sets it back to false.
	 */
	private boolean mbEncrypt = false;
	/**
	 * Sets the action-bar title and then builds the content. The title is not set again when the
	 * UI is rebuilt after the editor returns.
	 */
	@ Override 
	public void onCreate(Bundle savedInstanceState) 	    
	{
		super.onCreate(savedInstanceState);  
		
		getActionBar().setTitle(getString(R.string.project_properties_text));
		initUI();
	}
	
	/**
	 * Inflates the layout and fills every text view from the current project state.
	 * onActivityResult calls it again, so each call starts from a freshly inflated layout.
	 * Sections that only some coordinate systems have begin hidden until their parameters prove
	 * valid.
	 */
	private void initUI()
	{
		setContentView(R.layout.layout_project_manage_properties);
		// setContentView replaces the view tree, so the listener is attached after it and again on
		// every rebuild; otherwise the button would stop responding after the editor returns.
		findViewById(R.id.BtProjectModifyProperse).setOnClickListener(this);
		
		// Five "label:value" pairs joined with CRLF line breaks, all read from the project
		// singleton, shown in a single text view.
		String strTemp = getString(R.string.ProgramItemProgramName) +":" + ProjectManage.GetInstance().GetProjectName() + "\r\n" +
		                 getString(R.string.project_properties_path) + ":" + ProjectManage.GetInstance().GetProjectDirectory() + "\r\n" +
		                 getString(R.string.ProgramItemCreateTime) + ":" + ProjectManage.GetInstance().getCreateTime() + "\r\n" +
		                 getString(R.string.ProgramItemCollectPerson) + ":" + ProjectManage.GetInstance().getOperator() + "\r\n" +
		                 getString(R.string.project_propese_tips) + ":" + ProjectManage.GetInstance().getRemark();
		setControlTxt(R.id.TextViewProjectName, strTemp);
		
		// Shows the coordinate-system name stored in the project. The same name is used below as
		// the file name of the system.
		setControlTxt(R.id.textviewCoordSys,getString(R.string.setting_item_coordinate_system) +":" + ProjectManage.GetInstance().getProjName());
		
		// The source ellipsoid is always shown as fixed WGS84 values: semi-major axis 6378137.000
		// m and inverse flattening 298.257223563. Target-ellipsoid lines are appended to this text
		// later in the unencrypted branch.
		String strSelectDestEllipsoid = getString(R.string.setting_coordinate_system_add_src_ellipsoid) + ":" + "WGS84\r\n" +
		                                getString(R.string.setting_coordinate_system_add_ellipsoid_major) + "6378137.000" + "\r\n" +
		                                getString(R.string.setting_coordinate_system_add_ellipsoid_oblateness)+ "298.257223563" + "\r\n";
		                                 
		// The coordinate-system file lives in the project directory under the system's name, e.g.
		// "<projectDir>/<systemName>".
		String strSystemName = ProjectManage.GetInstance().GetProjectDirectory() + "/" +ProjectManage.GetInstance().getProjName();
		CCoordinateSystemManage mSystemManage = new CCoordinateSystemManage();
        // isEncrypt is checked only when the file loaded. A failed load falls through to the else
        // branch, which opens the same path through the project's coordinate-system singleton.
        if(mSystemManage.LoadformFile(strSystemName) && mSystemManage.isEncrypt()){
        	mbEncrypt = true;
    		// For an encrypted system, only the WGS84 source block is shown. The projection,
    		// parameter and elevation sections are never filled or made visible.
    		setControlTxt(R.id.textviewDestEllipsoid, strSelectDestEllipsoid);
        }
        else
        {
        	// The shared coordinate-system manager is initialized before the file is opened. The
        	// parameter object read next comes from this singleton.
        	ProjectCoordSystemManage.GetInstance().initManage();
    		ProjectCoordSystemManage.GetInstance().OpenSystemFile(strSystemName);
    		CoordinateSystemParameter coordSysPar = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();
    		EllipsoidPar DestEllipsoid = coordSysPar.getEllipPar();
    		CCoordTransform temTransform = new CCoordTransform();
    		EllipsoidPar ellipsoidPar = new EllipsoidPar();
    		// Walks the ellipsoid catalogue by index until GetEllipsoidByIndex returns false,
    		// reusing one EllipsoidPar as the output buffer for each entry.
    		for(int nIndex = 0; temTransform.GetEllipsoidByIndex(nIndex, ellipsoidPar); nIndex++ )
    		{
    			// Matches by name without regard to case. If no catalogue entry matches, the
    			// target-ellipsoid text view is never set in this branch.
    			if(DestEllipsoid.getStrName().equalsIgnoreCase(ellipsoidPar.getStrName()))
    			{
    				strSelectDestEllipsoid = strSelectDestEllipsoid +
                             getString(R.string.setting_coordinate_system_add_dest_ellipsoid) + ":" + ellipsoidPar.getStrName() + "\r\n" +
                             getString(R.string.setting_coordinate_system_add_ellipsoid_major) + String.valueOf(ellipsoidPar.getDbA()) + "\r\n" +
                             getString(R.string.setting_coordinate_system_add_ellipsoid_oblateness)+ String.valueOf(ellipsoidPar.getDbReFlat());
    				// Each match appends the target's name, semi-major axis and inverse flattening
    				// to the accumulated text and refreshes the view.
    				setControlTxt(R.id.textviewDestEllipsoid, strSelectDestEllipsoid);
    			}
    		}
    		
    		String strProjectiveMode = "";
    		// Builds one multi-line description per projection family. Each family reads its own
    		// parameter block from getProjPar(): getDptm, getDpm, getDpmr, getDpmt or getDpl.
    		// Types that reach default leave the description empty.
    		switch(coordSysPar.getNProjType())
    		{
    		case PT_NULL:
    			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + getString(R.string.setting_coordinate_system_add_use_not_param);
    			break;
    		// These four types share one transverse-Mercator-style block. They show false northing
    		// and easting, central meridian, base latitude, an 8-digit scale and a projection
    		// height rounded to one decimal.
    		case PT_GAUSS:
    		case PT_UTM:
    		case PT_STEREO_GRAPHIC:
    		case PT_DUAL_STEREO:
    			{
    				DataProjTranMctor temProj = coordSysPar.getProjPar().getDptm();
    				// The display name comes from mapping the SWIG enum value to the ProjectType
    				// value at that position in ProjectType.values().
    				strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[coordSysPar.getNProjType().swigValue()]) + "\r\n" +
							getString(R.string.setting_coordinate_system_add_eclipsoid_north) + ":" + CommonFunction.GetValueString(temProj.getDbN()) + "\r\n" +
							getString(R.string.setting_coordinate_system_add_eclipsoid_east) + ":" + CommonFunction.GetValueString(temProj.getDbE()) + "\r\n" +
							getString(R.string.setting_coordinate_system_add_eclipsoid_cent_merd) + ":" +
							CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbCentMerd(),1, 8, true) + "\r\n" +
							getString(R.string.setting_coordinate_system_add_eclipsoid_base_lat)+ ":" +
							CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbBaseLat(),1, 8, true) + "\r\n" +
							getString(R.string.setting_coordinate_system_add_eclipsoid_scale)+ ":" +
							CommonFunction.GetValueString(temProj.getDbScale(),8) +"\r\n"+
							getString(R.string.setting_coordinate_system_add_eclipsoid_prj_alt)+ ":" +
							String.format(Locale.ENGLISH, "%.1f",temProj.getDbPrjAlt());
    			}
    			break;
    		// Both Mercator variants show the same fields, ending with the cut latitude rounded to
    		// one decimal instead of a scale.
    		case PT_MKT_TANG:		
    		case PT_MKT_CUT:
    		{
    			DataProjMKT temProj = coordSysPar.getProjPar().getDpm();
    			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[coordSysPar.getNProjType().swigValue()]) + "\r\n" +
						getString(R.string.setting_coordinate_system_add_eclipsoid_north) + ":" + CommonFunction.GetValueString(temProj.getDbN()) + "\r\n" +
						getString(R.string.setting_coordinate_system_add_eclipsoid_east) + ":" + CommonFunction.GetValueString(temProj.getDbE()) + "\r\n" +
						getString(R.string.setting_coordinate_system_add_eclipsoid_cent_merd) + ":" +
						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbCentMerd(),1, 8, true) + "\r\n" +
						getString(R.string.setting_coordinate_system_add_eclipsoid_base_lat)+ ":" +
						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbBaseLat(),1, 8, true) + "\r\n" +
						getString(R.string.setting_coordinate_system_add_eclipsoid_prj_cut_lat)+ ":" +
						String.format(Locale.ENGLISH, "%.1f",temProj.getDbCutLat());
    		}
    			break;
    		// The RSO oblique Mercator adds an azimuth, formatted as degrees like the other
    		// angles, and ends with the 8-digit scale.
    		case PT_OLIQUE_MERCATOR_RSO: 
    			{
        			DataProjMKTRSO temProj = coordSysPar.getProjPar().getDpmr();
        			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[coordSysPar.getNProjType().swigValue()]) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_north) + ":" + CommonFunction.GetValueString(temProj.getDbN()) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_east) + ":" + CommonFunction.GetValueString(temProj.getDbE()) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_cent_merd) + ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbCentMerd(),1, 8, true) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_base_lat)+ ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbBaseLat(),1, 8, true) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_prj_azimuth)+ ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbAzimuth(),1, 8, true) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_scale)+ ":" +
    						CommonFunction.GetValueString(temProj.getDbScale(),8);
        			}
    			break;
    		// This two-point oblique form has no central meridian. Instead it shows two
    		// longitude/latitude pairs after the base latitude.
    		case PT_OBLIQUE_MERCATOR_TWO: 
    			{
    				DataProjMKTTWO temProj = coordSysPar.getProjPar().getDpmt();
        			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[coordSysPar.getNProjType().swigValue()]) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_north) + ":" + CommonFunction.GetValueString(temProj.getDbN()) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_east) + ":" + CommonFunction.GetValueString(temProj.getDbE()) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_base_lat)+ ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbBaseLat(),1, 8, true) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_prj_lon_1)+ ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbLon1(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_prj_lat_1)+ ":" +
    					    CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbLat1(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_prj_lon_2)+ ":" +
    					    CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbLon2(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_prj_lat_2)+ ":" +
    					    CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbLat2(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_scale)+ ":" +
    					    CommonFunction.GetValueString(temProj.getDbScale(),8);
        			}
    			break;
    		// Both Lambert variants show two standard parallels. Unlike the other families, their
    		// scale is printed with only one decimal through String.format.
    		case PT_LAMBERT:
    		case PT_LAMBERT_DUAL_LAT:
    			{
    				DataProjLambert temProj = coordSysPar.getProjPar().getDpl();
        			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[coordSysPar.getNProjType().swigValue()]) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_north) + ":" + CommonFunction.GetValueString(temProj.getDbN()) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_east) + ":" + CommonFunction.GetValueString(temProj.getDbE()) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_cent_merd) + ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbCentMerd(),1, 8, true) + "\r\n" +
    						getString(R.string.setting_coordinate_system_add_eclipsoid_base_lat)+ ":" +
    						CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbBaseLat(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_prj_std_parallel_1)+ ":" +
    					    CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbStdParallel1(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_prj_std_parallel_2)+ ":" +
    					    CommonFunction.getStrDegreeFromDecimalDegree(temProj.getDbStdParallel2(),1, 8, true) + "\r\n" +
    					    getString(R.string.setting_coordinate_system_add_eclipsoid_scale)+ ":" +
    					    String.format(Locale.ENGLISH, "%.1f",temProj.getDbScale());
    			}
    			break;
    		// The two stereographic variants carry no parameter block here; only their localized
    		// name is shown.
    		case PT_STEREO_GRAPHIC_70: 
    			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + getString(R.string.setting_coordinate_system_pt_stereo_graphic_70);
    			break;
    		case PT_STEREO_GRAPHIC_30: 
    			strProjectiveMode = getString(R.string.setting_coordinate_system_add_projective_mode) + ":" + getString(R.string.setting_coordinate_system_pt_stereo_graphic_30);
    			break;
    		default: 
    			break;
    		}
    		
    		// The projection section is made visible for every type, even when the default case
    		// left its text empty.
    		findViewById(R.id.LayoutProjectiveMode).setVisibility(View.VISIBLE);
    		setControlTxt(R.id.textviewProjectiveMode, strProjectiveMode);
    		
    		TranParm temParm = coordSysPar.getSevenPar();
    		String strTemString;
    		// Each optional parameter group is displayed only when its BValid flag is set. Its
    		// layout otherwise keeps the hidden state it has in the freshly inflated layout.
    		if(temParm.getBValid())
    		{
    			findViewById(R.id.LayoutTranParm).setVisibility(View.VISIBLE);
    			strTemString = String.format("%s\r\n", getResources().getString(R.string.titleProgramUseSevenParam));
				strTemString += String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_X),temParm.getDbX());
				strTemString += String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_Y),temParm.getDbY());
				strTemString += String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_Z),temParm.getDbZ());
				// Each rotation value is multiplied by 3600 before printing, e.g. 0.001 becomes
				// 3.60000000.
				strTemString += String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_A),temParm.getDbRotX() * 3600.0);
				strTemString += String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_B),temParm.getDbRotY() * 3600.0);
				strTemString += String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_R),temParm.getDbRotZ() * 3600.0);
				// The scale is shown as its offset from 1 multiplied by 10^6, e.g. a factor of
				// 1.000002 prints as 2.00000000.
				strTemString += String.format("%s:%.8f", getResources().getString(R.string.setting_coordinate_system_parm7_Scale),(temParm.getDbScl() - 1) * 1e6);
				setControlTxt(R.id.textviewTranParm, strTemString);
    		}
		
    		// The four-parameter set shows northing and easting shifts, a rotation and a scale
    		// factor.
    		TranParm4 temParm4 = coordSysPar.getFourPar();
    		if(temParm4.getBValid())
    		{
    			findViewById(R.id.LayoutTranParm4).setVisibility(View.VISIBLE);
    			strTemString = String.format("%s\r\n", getResources().getString(R.string.titleProgramUseFourParam));
    			strTemString += String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_north),temParm4.getDbN());
    			strTemString += String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_east),temParm4.getDbE());
				// The rotation uses the two-precision-argument overload of the degree formatter,
				// unlike the projection angles.
				strTemString += String.format("%s:%s\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_prj_azimuth),CommonFunction.getStrDegreeFromDecimalDegree(temParm4.getDbRot(),8, false));
				// The scale is the raw factor printed with 18 decimals, not converted to an offset
				// like the seven-parameter scale.
				strTemString += String.format("%s:%.18f", getResources().getString(R.string.setting_coordinate_system_parm4_Scale),temParm4.getDbScl());
				setControlTxt(R.id.textviewTranParm4, strTemString);
    		}
    		
    		CorrectParm temCorrectParm = coordSysPar.getCorrectPar();
    		// Correction shifts for northing, easting and height, each formatted by
    		// GetValueString.
    		if(temCorrectParm.getBValid())
    		{
    			findViewById(R.id.LayoutCorrectParm).setVisibility(View.VISIBLE);
    			strTemString = String.format("%s\r\n", getResources().getString(R.string.titleProgramUseCorrectionParam));
				strTemString += getResources().getString(R.string.TitleCollectConditionCorrectParamResultX) + CommonFunction.GetValueString(temCorrectParm.getDbN()) + "\r\n";
				strTemString += getResources().getString(R.string.TitleCollectConditionCorrectParamResultY) + CommonFunction.GetValueString(temCorrectParm.getDbE()) + "\r\n";
				strTemString += getResources().getString(R.string.TitleCollectConditionCorrectParamResultH) + CommonFunction.GetValueString(temCorrectParm.getDbH());
				setControlTxt(R.id.textviewCorrectParm, strTemString);
    		}

    		// The height-fitting section shows coefficients A0–A5 at increasing precision (6, 10
    		// or 15 decimals), then the northing and easting used as their origin.
    		FitParm temFitParm = coordSysPar.getHFitPar();
    		if(temFitParm.getBValid())
    		{
    			findViewById(R.id.LayoutHFitParm).setVisibility(View.VISIBLE);
    			strTemString = String.format("%s\r\n", getResources().getString(R.string.titleProgramUseHeightFittingParam));
    			strTemString += String.format("A0:%.6f\r\n", temFitParm.getDbA0());
    			strTemString += String.format("A1:%.10f\r\n", temFitParm.getDbA1());
    			strTemString += String.format("A2:%.10f\r\n", temFitParm.getDbA2());
    			strTemString += String.format("A3:%.15f\r\n", temFitParm.getDbA3());
    			strTemString += String.format("A4:%.15f\r\n", temFitParm.getDbA4());
    			strTemString += String.format("A5:%.15f\r\n", temFitParm.getDbA5());
				strTemString += String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_north),temFitParm.getDbN());
				strTemString += String.format("%s:%.6f", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_east),temFitParm.getDbE());
				setControlTxt(R.id.textviewHFitParm, strTemString);
    		}
    		
    		// Elevation anomaly calculation mode and embedded model file name of the coordinate system
    		String[] list = getResources().getStringArray(R.array.elv_cale_type_array);
    		int nElvCalcType = coordSysPar.getElvCalcType().swigValue();
    		findViewById(R.id.LayoutElvCalcType).setVisibility(View.VISIBLE);
    		// The mode index is checked against 0–4 before it indexes the string array, so any
    		// other value leaves the section visible but its text unset.
    		if(nElvCalcType >= 0 && nElvCalcType < 5)
    		{
    			if(nElvCalcType == 0)
    			{
    				strTemString = String.format("%s:%s", getResources().getString(R.string.setting_coordinate_system_add_elv_cale_type),list[nElvCalcType]);
    			}
    			else
    			{
    				// Modes other than 0 also show the model file name. An empty name is replaced
    				// by the "not used" text; for example, mode 2 with no file shows list[2] and
    				// that text.
    				String strElvModeFileName  = coordSysPar.getStrElvModeFileName().isEmpty() ? getResources().getString(R.string.setting_coordinate_system_add_use_not_param): coordSysPar.getStrElvModeFileName();
    				strTemString = String.format("%s:%s\r\n", getResources().getString(R.string.setting_coordinate_system_add_elv_cale_type),list[nElvCalcType]);
    				strTemString += String.format("%s:%s",getResources().getString(R.string.setting_coordinate_system_add_elv_mode_file),strElvModeFileName);
    			}
    			setControlTxt(R.id.textviewElvCalcType, strTemString);
    		}
        }
	}
	/**
	 * Only the modify button is handled. For an encrypted system a tip is shown instead of opening
	 * the editor.
	 */
	@Override

	public void onClick(View v) {
		if(v.getId() == R.id.BtProjectModifyProperse)
		{
			if(mbEncrypt)
			{
				String strTemString = getString(R.string.EncryptCoordSystemParameterNoDisposal);
				ShowTipsInfo(strTemString);
			}
			else
			{
				Intent newIntent = new Intent(ProjectPageManagePropertiesActivity.this, ProjectPageManageAddModifyActivity.class);
				// The "addNewProject" extra is sent as 1 when the editor is opened from this
				// properties screen.
				newIntent.putExtra("addNewProject", 1);
				// Request code 100 is the one onActivityResult uses to rebuild this screen.
				startActivityForResult(newIntent, 100);
				overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
			}
		}

	}
	
    /**
     * Rebuilds on request 100 whatever the result code is, so the screen is rebuilt after the
     * editor returns even when nothing was saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        switch(requestCode)
        {
        case 100:
        	// A full rebuild re-inflates the layout and re-reads the project and coordinate-system
        	// file, so the labels show what the editor left behind.
        	initUI();
        	break;
        default : 
        	break;
        }
    }
	
}

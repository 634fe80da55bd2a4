/*
 * Stakes each measured transect point against the road held by RoadStakeManage, opens the save
 * screen with its values, and writes a record and coordinate to the project's SVG file when that
 * screen returns. OnSavePoint keeps the coordinate in mCoordinate and OnSurveyComplete inserts
 * that same object, so the calls must come in that order.
 */
package com.garnovex.transect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.PointSurveyListener;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.util.SoundManager;

import java.util.ArrayList;

public class TransectSurveyListener extends PointSurveyListener{
	
	public TransectSurveyListener(Activity contextActivity) {
		super(contextActivity);
		mnSurveyType = 1;
	}

	@Override
	public void OnSavePoint(SVGCoordinate coord) {
		mCoordinate = coord;
		boolean bStakeSucceed = false;
		// Nothing further happens, not even the save sound, unless RoadStakeManage reports valid
		// and StakeCalculate succeeds.
		if(RoadStakeManage.GetInstance().IsValid()){
			tagStakeResult temResult = new tagStakeResult();
			eFileError error = RoadStakeManage.GetInstance().StakeCalculate(coord.getNorth(), coord.getEast(), coord.getHigh(), temResult);
			if(eFileError.SCD_SUCCEED == error){
				bStakeSucceed = true;
				// These setters also change the caller's coord object, since mCoordinate refers to
				// it.
				mCoordinate.setMileage(temResult.getMileage());
				mCoordinate.setOffset((float)temResult.getOffset());
			}
		}

		if(bStakeSucceed){
			SoundManager.getInstance().playSaveOne();
			
			String strName = CommonFunction.getDefaultValueString(ProjectFileManage.GetInstance().GetSvgFile(), 0, (short) 0);
			if(strName.isEmpty()){
				// T1 is used when no default name comes back for index 0 of the SVG file.
				strName = "T1";
			}
			
			Intent newIntent = new Intent(mContext, TransectSurveySavePointActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			// These keys must match the ones TransectSurveySavePointActivity reads; the transect
			// mileage comes from RoadStakeManage, while mileage and offset are the point's staked
			// values.
			bundle.putInt("TransectSurveySolutionType", mCoordinate.getSolutionType());
			bundle.putString("TransectSurveyPointName", strName);
			bundle.putDouble("TransectSurveyHrms", mCoordinate.getHrms());
			bundle.putDouble("TransectSurveyVrms", mCoordinate.getVrms());
			bundle.putDouble("TransectSurveyNorth", mCoordinate.getNorth());
			bundle.putDouble("TransectSurveyEast", mCoordinate.getEast());
			bundle.putDouble("TransectSurveyHigh", mCoordinate.getHigh());
			bundle.putDouble("TransectSurveyTransectMileage", RoadStakeManage.GetInstance().getTransectMessage());
			bundle.putDouble("TransectSurveyMileage", mCoordinate.getMileage());
			bundle.putDouble("TransectSurveyOffset", mCoordinate.getOffset());
			newIntent.putExtras(bundle);
			mContext.startActivityForResult(newIntent,
					ControlDataSourceGlobalUtil.code_main_surface_save);
		}
	}
	
	@Override
	public void OnSurveyComplete( boolean bSave ,Intent data) {
		Bundle receviveBundle = data.getExtras();
		String strName;
		double dMileage;
		double dOffset;
		try {
			// If the result has no extras, getExtras returns null and the resulting
			// NullPointerException lands in this catch, so nothing is stored.
			strName = receviveBundle.getString("TransectSurveyPointName", "");
			dMileage = receviveBundle.getDouble("TransectSurveyTransectMileage", 0);
			dOffset = receviveBundle.getDouble("TransectSurveyOffset", 0);
		} catch (Exception e) {
			return;
		}
		
		CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
		if(svg_file != null){

			ArrayList<String> valueStrings = new ArrayList<String>();
			valueStrings.add(strName);

			// A table with exactly three fields gets name, transect mileage and offset; any other
			// count gets an empty second value, for example name, "", 12.5, -3.2.
			if(svg_file.GetFieldCount(0) != 3){
				valueStrings.add("");
			}

			valueStrings.add("" + dMileage);
			valueStrings.add("" + dOffset);

			// The returned record id ties the coordinate to its record, and EndEntity is called
			// only after both inserts.
			int idOfRecord = ProjectFileManage.GetInstance().InsertRecordData( 0,valueStrings);
			ProjectFileManage.GetInstance().InsertCoordinateData(mCoordinate, 0, idOfRecord);
			ProjectFileManage.GetInstance().EndEntity();
		}
	}
}

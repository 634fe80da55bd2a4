/*
 * Keeps one shared helper that offers choice lists for external point sources, opens the
 * point-manager screen, and reads or converts the current position. GetInstance creates the
 * instance and its four static string lists on first use; afterwards it only rebinds the activity
 * and resets the multi-select flag. Destroy drops the instance and the lists so the next
 * GetInstance rebuilds them. Each onCustomDialogSelected method shows a SelectTemplateDialog over
 * one list, and the coordinate methods read SouthLocation and the project's CCoordTransform.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.surface.SurveyPointManagerPageInputActivity;

import java.util.ArrayList;
import java.util.Locale;

public class CustomExternalCoordinateManage {
	private Activity mContext;
	private static CustomExternalCoordinateManage mCustomExternalCoordinateManage = null;
	/**
	 * The lists are static and created in GetInstance before the constructor runs. InitListData
	 * fills only non-null lists, so constructing the class directly before any GetInstance call
	 * leaves them unfilled.
	 */
	private static ArrayList<String> mArrayList1 = null;
	private static ArrayList<String> mArrayList2 = null;
	private static ArrayList<String> mArrayList3 = null;
	private static ArrayList<String> mArrayList4 = null;

	/**
	 * Sent to the point-manager screen by onIntentSurveyPointManager and reset to false by every
	 * later GetInstance call.
	 */
	public boolean mbMoreSelectItem = false;
	
	public CustomExternalCoordinateManage(Activity activity){
		mContext = activity;
		InitListData();
	}
	
	/**
	 * Lists are filled once, from the first activity's resources; later calls keep those strings
	 * and only swap mContext.
	 */
	public static CustomExternalCoordinateManage GetInstance(Activity context){
		if(mCustomExternalCoordinateManage == null){
			mArrayList1 = new ArrayList<String>();
			mArrayList2 = new ArrayList<String>();
			mArrayList3 = new ArrayList<String>();
			mArrayList4 = new ArrayList<String>();
			
			mCustomExternalCoordinateManage = new CustomExternalCoordinateManage(context);
		}else{
			mCustomExternalCoordinateManage.InitExternalData(context);
		}
		
		return mCustomExternalCoordinateManage;
	}
	
	/**
	 * After this the lists are null, so the dialog methods on an already-held instance must not
	 * run until GetInstance is called again.
	 */
	public void Destroy(){
		mCustomExternalCoordinateManage = null;

		mArrayList1 = null;
		mArrayList2 = null;
		mArrayList3 = null;
		mArrayList4 = null;
	}
	
	public void InitExternalData(Activity activity){
		mContext = activity;
		
		mbMoreSelectItem = false;
	}
	
	/**
	 * List 1 holds 2 entries, list 2 holds 3, list 3 holds 4 and list 4 holds 2. Each list is
	 * cleared first, so a repeated call does not add duplicates.
	 */
	private void InitListData(){
		if(mArrayList1 != null){
			mArrayList1.clear();
			mArrayList1.add(mContext.getResources().getString(R.string.ToolLocationPointData));
			mArrayList1.add(mContext.getResources().getString(R.string.ToolOtherPointManagerData));
		}
		
		if(mArrayList2 != null){
			mArrayList2.clear();
			mArrayList2.add(mContext.getResources().getString(R.string.ToolInputPointData));
			mArrayList2.add(mContext.getResources().getString(R.string.ToolLocationPointData));
			mArrayList2.add(mContext.getResources().getString(R.string.ToolOtherPointManagerData));
		}
		
		if(mArrayList3 != null){
			mArrayList3.clear();
			mArrayList3.add(mContext.getResources().getString(R.string.ToolInputPointData));
			mArrayList3.add(mContext.getResources().getString(R.string.ToolLocationPointData));
			mArrayList3.add(mContext.getResources().getString(R.string.ToolOtherPointManagerData));
			mArrayList3.add(mContext.getResources().getString(R.string.SurveyMangerSelectFileImport));
		}
		
		if(mArrayList4 != null){
			mArrayList4.clear();
			mArrayList4.add(mContext.getResources().getString(R.string.ToolInputPointData));
			mArrayList4.add(mContext.getResources().getString(R.string.SurveyMangerSelectFileImport));
		}
	}
	
	/**
	 * The dialog is shown with the tag SelectDialog on the support fragment manager, so mContext
	 * must be a FragmentActivity or the cast throws ClassCastException.
	 */
	public void onCustomDialogSelected1(int nSeclectItem, int uniqueIdentifier){
		 SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList1, nSeclectItem, uniqueIdentifier);
		 selectDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SelectDialog");
	}
	
	public void onCustomDialogSelected2(int nSeclectItem, int uniqueIdentifier){
		 SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList2, nSeclectItem, uniqueIdentifier);
		 selectDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SelectDialog");
	}
	
	public void onCustomDialogSelected3(int nSeclectItem, int uniqueIdentifier){
		 SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList3, nSeclectItem, uniqueIdentifier);
		 selectDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SelectDialog");
	}
	
	public void onCustomDialogSelected4(int nSeclectItem, int uniqueIdentifier){
		 SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(mContext.getString(R.string.ToolExternalPointDataTitle), mArrayList4, nSeclectItem, uniqueIdentifier);
		 selectDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SelectDialog");
	}
	
	/**
	 * nFlag is the request code, so the result arrives in mContext's onActivityResult with that
	 * code. The multi-select flag is read at this moment, so setSelectMorePoint must be called
	 * first.
	 */
	public void onIntentSurveyPointManager(int nFlag){
		Intent newIntent = new Intent();
		newIntent.setClass(mContext, SurveyPointManagerPageInputActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("MoreSelectItem", mbMoreSelectItem);
		newIntent.putExtras(bundle);
		
		mContext.startActivityForResult(newIntent, nFlag);
    	mContext.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}
	
	public void setSelectMorePoint(boolean bSelectItem){
		mbMoreSelectItem = bSelectItem;
	}
	
	/**
	 * Converts the current latitude, longitude and altitude to X, Y, Z through the project
	 * transform, which writes into one-element arrays. Each value is formatted with Locale.ENGLISH
	 * so the decimal separator stays a dot whatever the device locale.
	 */
	public String[] getXYZCoor(){
		double[] src = new double[3];
		src[0] = SouthLocation.GetInstance().getLatitude();
		src[1] = SouthLocation.GetInstance().getLongitude();
		src[2] = SouthLocation.GetInstance().getAltitude();
		
		double[] dtemX = new double[1]; 
		double[] dtemY = new double[1];
		double[] dtemZ = new double[1];
	
		CCoordTransform coorTransform =ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoXYZ(src[0], src[1], src[2],dtemX,dtemY,dtemZ);
		
		String[] Result = {String.format(Locale.ENGLISH, CommonFunction.stringFormat, dtemX[0]),String.format(Locale.ENGLISH, CommonFunction.stringFormat, dtemY[0]),
				String.format(Locale.ENGLISH, CommonFunction.stringFormat, dtemZ[0])};
		
		return Result;
	}
	
	public double[] getBLHCoor(){
		double[] src={0,0,0};
		src[0] = SouthLocation.GetInstance().getLatitude();
		src[1] = SouthLocation.GetInstance().getLongitude();
		src[2] = SouthLocation.GetInstance().getAltitude();
		return src;
	}
	
	/**
	 * Index 0 is north, 1 is east and 2 is height, copied from SouthLocation without conversion.
	 */
	public double[] getENHCoor(){
		double[] src={0,0,0};
		src[0] = SouthLocation.GetInstance().getNorth();
		src[1] = SouthLocation.GetInstance().getEast();
		src[2] = SouthLocation.GetInstance().getHight();
		return src;
	}
	
	/**
	 * Double.valueOf throws NumberFormatException for non-numeric text and NullPointerException
	 * for null. Unlike getXYZCoor, the result is returned as raw doubles rather than formatted
	 * strings.
	 */
	public double[] getBLHToXYZCoor(String strLatitude,String strLongitude,String strAltitude){
		double[] dtemX = new double[1]; 
		double[] dtemY = new double[1];
		double[] dtemZ = new double[1];
		CCoordTransform coorTransform =ProjectManage.GetInstance().getCoordTransform();
		coorTransform.BLHtoXYZ(Double.valueOf(strLatitude), Double.valueOf(strLongitude), Double.valueOf(strAltitude),dtemX,dtemY,dtemZ);
		
		return new double[] {dtemX[0],dtemY[0],dtemZ[0]};
	}	
}

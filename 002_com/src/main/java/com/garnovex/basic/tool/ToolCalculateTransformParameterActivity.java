/*
 * Lets the user keep a list of control points, each pairing source latitude, longitude and height
 * with known north, east and height, and solves transformation parameters from them through one
 * CTransformParameterCalculate object. The point list and conversion settings are loaded from
 * TransformPar.ini when the screen is created, and written back in finish and onSaveInstanceState.
 * Adding or editing a point, or changing settings, goes through child screens started with request
 * codes 100, 101 and 102; onActivityResult applies their results and then hides any earlier
 * result. CalculateParameter writes the solved seven-parameter, four-parameter and height-fitting
 * values as text, and UseCalculateParameter returns them to the caller only after that text
 * exists. Points can also be exported to and imported from comma-separated .cot files.
 */
package com.garnovex.basic.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystemUtil;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CTransformParameterCalculate;
import com.garnovex.coordtransform.ControlCoordPar;
import com.garnovex.coordtransform.ConvertConfigPar;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.FitParm;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.customwidget.CustomEditTextInputAddDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.tools.CustomShowOtherPopWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends a list screen base class that supplies mSelectorItemAdapter, mlistViewList,
 * mnSeclectItem and mCurrentListViewStatus; the overridden list hooks below feed that base the
 * point rows, and its add, calculate, save and remove actions land in onAdd, onCaculate, onSave
 * and setListviewRemove.
 */
public class ToolCalculateTransformParameterActivity extends CustomListviewAdapterCaculateActivity
	implements CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,PopupWindow.OnDismissListener, CustomEditTextInputAddDialog.onEditTextInputAddListener{

	/**
	 * Holds the control point list, the conversion settings and the last solved coordinate system;
	 * the list rows, import, export, calculation and returned result all read or change this one
	 * object.
	 */
	CTransformParameterCalculate mParameterCalculate = new CTransformParameterCalculate();
	/**
	 * Either a coordinate system file name or the localized program-system label; getSystemManage
	 * compares it with that label to decide where the system parameters come from.
	 */
	private String mstrCoordSystemName;
	/**
	 * True while a result is shown; it is written into the instance state so a recreated screen
	 * recalculates and shows the result again.
	 */
	private boolean mbCaculate = false;

	/**
	 * Pop-up menu opened from the "other" action item; its rows call OnCustomOtherWindowClickItem.
	 */
	private CustomShowOtherPopWindow mOtherPopWindow = null;
	/**
	 * Display labels for the conversion type and the height fitting type, rebuilt in InitData from
	 * string resources.
	 */
	private ArrayList<String> mCoordTransform = new ArrayList<String>();
	private ArrayList<String> mHeightFitting = new ArrayList<String>();

	/**
	 * Stay null until UseCalculateParameter finds the matching parameter set valid; a null list is
	 * still put into the returned bundle under its key.
	 */
	private ArrayList<Double> mArraySevenParam;
	private ArrayList<Double> mArrayFourParam;
	private ArrayList<Double> mArrayHeightFittingParam;

	/**
	 * Creates the list on first use, so later calls reuse and clear the same instance instead of
	 * allocating a new one.
	 */
	private ArrayList<Double> GetArraySevenParam(){
		if(mArraySevenParam==null)
		{
			mArraySevenParam = new ArrayList<Double>();
		}
		return mArraySevenParam;
	}

	private ArrayList<Double> GetArrayFourParam(){
		if(mArrayFourParam==null)
		{
			mArrayFourParam = new ArrayList<Double>();
		}
		return mArrayFourParam;
	}

	private ArrayList<Double> GetArrayHeightFittingParam(){
		if(mArrayHeightFittingParam==null)
		{
			mArrayHeightFittingParam = new ArrayList<Double>();
		}
		return mArrayHeightFittingParam;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The empty-list tip and InitData run before super.onCreate, so the points are already
		// loaded from the file and the tip is set when the base creation code runs.
		mstrNodataShow = getString(R.string.TransformParameterNoListTips);
		InitData();
		super.onCreate(savedInstanceState);

		getActionBar().setTitle(R.string.CountToolTransformParameterTitle);
	}
	
	private void InitData()
	{
		// The parameter file lives in the config data directory, or in the project config
		// directory when app_identifier is 23; finish and onSaveInstanceState choose the path the
		// same way, so they write back to the file read here.
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory(); 
		if(23 == ControlDataSourceGlobalUtil.app_identifier)
		{
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory(); 
		}
		mParameterCalculate.LoadformFile(strConfigPath+"/"+"TransformPar.ini");
		// The pop-up gets this activity as its listener for dismissal; onDismiss does nothing.
		mOtherPopWindow = new CustomShowOtherPopWindow(this,0);
		mOtherPopWindow.setOnDismissListener(this);
		//得到坐标系统名称
		Bundle bundleReceive = this.getIntent().getExtras();
		// With no extras the screen falls back to the default system file name.
		if(bundleReceive==null)
		{
			mstrCoordSystemName = "beijing54_114.sys";
		}
		else
		{
			//过滤程序坐标系
			int nFlag = bundleReceive.getInt("CurrentParameter", 0);
			// Flag 3 selects the program coordinate system, which is stored under its localized
			// label instead of a file name.
			if(nFlag==3)
			{
				mstrCoordSystemName = getString(R.string.titleProgramCoordinateSystemModify1);
			}
			else
			{
				mstrCoordSystemName = bundleReceive.getString("CoordSystemName");
			}
			// A missing or empty name from the caller also falls back to the default file name.
			if(mstrCoordSystemName==null || mstrCoordSystemName.isEmpty())
			{
				mstrCoordSystemName = "beijing54_114.sys";
			}
		}
		// The label lists are filled for every coordinate system name. CalculateParameter indexes
		// them with the convert type and fitting type codes, so the entry order must match those
		// codes: 0..2 for conversion, 0..3 for fitting.
		if (mCoordTransform == null) {
			mCoordTransform = new ArrayList<String>();
		}
		mCoordTransform.clear();
		mCoordTransform.add(this.getResources().getString(R.string.CountToolTransformParameterSettingStringOne));
		mCoordTransform.add(this.getResources().getString(R.string.CountToolTransformParameterSettingStringTwo));
		mCoordTransform.add(this.getResources().getString(R.string.CountToolTransformParameterSettingSringSeven));

		if (mHeightFitting == null) {
			mHeightFitting = new ArrayList<String>();
		}
		mHeightFitting.clear();
		mHeightFitting.add(this.getResources().getString(R.string.CountToolTransformParameterSettingStringAddAvg));
		mHeightFitting.add(this.getResources().getString(R.string.CountToolTransformParameterSettingStringLeavel));
		mHeightFitting.add(this.getResources().getString(R.string.CountToolTransformParameterSettingStringSong));
		mHeightFitting.add(this.getResources().getString(R.string.CountToolTransformParameterSettingStringAuto));
	}

	@Override
	public void finish(){
		// Saves the point list and settings before closing; the result path in
		// UseCalculateParameter also ends here, so returning parameters persists the list too.
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		if(23 == ControlDataSourceGlobalUtil.app_identifier)
		{
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		mParameterCalculate.SaveasFile(strConfigPath+"/"+"TransformPar.ini");
		super.finish();
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int nItemId = item.getItemId();
		// Both branches still fall through to the base handler, so other items such as the home
		// button keep its behaviour.
		if (R.id.itemOther==nItemId)
		{
			OnOther();
		}
		else
		if (R.id.itemSetting==nItemId)
		{
			SettingTransformParameter();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
		super.onCreateOptionsMenu(menu);
		// The setting and other items are added only when mCurrentListViewStatus is 0; in status 1
		// the rows also hide their numbers in getListviewAdapterView.
		if(mCurrentListViewStatus==0)
		{
			getMenuInflater().inflate(R.menu.template_title_menu_setting_other, menu);  
		}
	    return true; 
	}

	private CCoordinateSystemManage getSystemManage()
	{
		// For the program system the fresh manager is replaced by the shared
		// ProjectCoordSystemManage instance and no file is read; for any other name the file of
		// that name is loaded from the coordinate system data directory.
		CCoordinateSystemManage temSystemManage = new CCoordinateSystemManage();
		if (mstrCoordSystemName.equals(getString(R.string.titleProgramCoordinateSystemModify1)))// 表示程序
		{
			temSystemManage = ProjectCoordSystemManage.GetInstance();
		}
		else {
            final String strTemNameString = ProjectManage.GetInstance().GetCoordSysDataDirectory() + "/" + mstrCoordSystemName;
            temSystemManage.LoadformFile(strTemNameString);
        }
		return temSystemManage;
	}
	
	private void CalculateParameter()
	{
		// The calculator takes its ellipsoid and projection from the selected system before it
		// solves.
		CCoordinateSystemManage temSystemManage = getSystemManage();
		
		mParameterCalculate.SetCoordinateSystem(temSystemManage.GetCoordinateSystemPar());
		
		// With no points only a tip is shown; the result panel keeps its current state.
		if(mParameterCalculate.GetSize()==0)
		{
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
		}
		else
		{
			// A failed solve also leaves the result panel and mbCaculate as they were.
			if (!mParameterCalculate.CalculateParameter()) {
                ShowTipsInfo(getString(R.string.CustomCaculateFaile));
            } else {
                // Redraws the rows so their horizontal and vertical values and over-limit marks
                // reflect the calculator's current data.
                if (mSelectorItemAdapter != null) {
                    mSelectorItemAdapter.notifyDataSetChanged();
                }

				CoordinateSystemParameter temParameter = mParameterCalculate.GetCalculateCoordinateSystem();
				TranParm temParm = temParameter.getSevenPar();
				TranParm4 temParm4 = temParameter.getFourPar();
				FitParm temFitParm = temParameter.getHFitPar();

				// Showing the result sets mbCaculate, so a later state restore recalculates
				// instead of needing saved text.
				showResultUI(true);

				TextView textViewParamResult = (TextView) findViewById(R.id.textViewTranformParamResult);
				// Cleared first because every line below is appended to the same view.
				textViewParamResult.setText("");
				String strProjectiveMode = ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(temParameter.getNProjType());

				ConvertConfigPar temConvertPar = new ConvertConfigPar();
				temConvertPar = mParameterCalculate.GetConvertConfigPar();
				int nConvertType = temConvertPar.getNConvertType();
				int nNiheType = temConvertPar.getNNiheType();

				// Each line passes through the strTemString field, so after a successful solve the
				// field holds the last formatted line and is non-empty, which
				// UseCalculateParameter checks.
				strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.CountToolTransformParameterSettingTextviewCoordSystem), mstrCoordSystemName);
				textViewParamResult.append(strTemString);
				strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_dest_ellipsoid)
						, temSystemManage.GetCoordinateSystemPar().getEllipPar().getStrName());
				textViewParamResult.append(strTemString);
				strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_projective_mode), strProjectiveMode);
				textViewParamResult.append(strTemString);
				// The central meridian line is written only for Gauss or UTM projections.
				if (ProjectType.PT_GAUSS == temParameter.getNProjType() || ProjectType.PT_UTM == temParameter.getNProjType()) {
					strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_cent_merd),
							CommonFunction.getStrDegreeFromDecimalDegree(temParameter.getProjPar().getDptm().getDbCentMerd(), 8, false));
					textViewParamResult.append(strTemString);
				}

				textViewParamResult.append("\r\n");
				strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.CountToolTransformParameterSettingTextviewCoordTransform), mCoordTransform.get(nConvertType));
				textViewParamResult.append(strTemString);
				strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.CountToolTransformParameterSettingTextviewhHeightFitting), mHeightFitting.get(nNiheType));
				textViewParamResult.append(strTemString);

				textViewParamResult.append("\r\n");

				// Each parameter block is printed only if the solver marked it valid, followed by
				// a blank line.
				if (temParm.getBValid()) {
					strTemString = String.format("%s\r\n", this.getResources().getString(R.string.titleProgramUseSevenParam));
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm_X), temParm.getDbX());
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm_Y), temParm.getDbY());
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm_Z), temParm.getDbZ());
					textViewParamResult.append(strTemString);
					// Rotations are multiplied by 3600 before display; a stored 0.0001 shows as
					// 0.36000000. UseCalculateParameter returns the unscaled value.
					strTemString = String.format("%s:%.8f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm_A), temParm.getDbRotX() * 3600);
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.8f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm_B), temParm.getDbRotY() * 3600);
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.8f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm_R), temParm.getDbRotZ() * 3600);
					textViewParamResult.append(strTemString);
					// Prints the scale as (scale − 1) × 1,000,000, its deviation from one in parts
					// per million; a stored 1.0000025 shows as 2.50000000.
					strTemString = String.format("%s:%.8f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm7_Scale), (temParm.getDbScl() - 1) * 1000000);
					textViewParamResult.append(strTemString);

					textViewParamResult.append("\r\n");
				}

				if (temParm4.getBValid()) {
					strTemString = String.format("%s\r\n", this.getResources().getString(R.string.titleProgramUseFourParam));
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_north), temParm4.getDbN());
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_east), temParm4.getDbE());
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%s\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_prj_azimuth),
							CommonFunction.getStrDegreeFromDecimalDegree(temParm4.getDbRot(), 8, false));
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.18f\r\n", this.getResources().getString(R.string.setting_coordinate_system_parm4_Scale), temParm4.getDbScl());
					textViewParamResult.append(strTemString);
					textViewParamResult.append("\r\n");
				}

				// Height fitting prints coefficients A0 to A5 followed by the north and east
				// values of the fitting origin.
				if (temFitParm.getBValid()) {
					strTemString = String.format("%s\r\n", this.getResources().getString(R.string.titleProgramUseHeightFittingParam));
					textViewParamResult.append(strTemString);
					strTemString = String.format("A0:%.6f\r\n", temFitParm.getDbA0());
					textViewParamResult.append(strTemString);
					strTemString = String.format("A1:%.10f\r\n", temFitParm.getDbA1());
					textViewParamResult.append(strTemString);
					strTemString = String.format("A2:%.10f\r\n", temFitParm.getDbA2());
					textViewParamResult.append(strTemString);
					strTemString = String.format("A3:%.15f\r\n", temFitParm.getDbA3());
					textViewParamResult.append(strTemString);
					strTemString = String.format("A4:%.15f\r\n", temFitParm.getDbA4());
					textViewParamResult.append(strTemString);
					strTemString = String.format("A5:%.15f\r\n", temFitParm.getDbA5());
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_north), temFitParm.getDbN());
					textViewParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", this.getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_east), temFitParm.getDbE());
					textViewParamResult.append(strTemString);
				}

				// The list sits inside a ScrollView, so its height is recomputed to show every
				// row; the scroll is posted so it runs after layout and moves past the list to the
				// result panel.
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);
				final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_tramform_parameter_1);
				if (scrollView != null) {
					scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, mlistViewList.getHeight());
                        }
                    });
				}
			}
		}
	}

	/**
	 * Copies each valid parameter set from the last solve into its list, in a fixed order the
	 * receiver has to know, then returns them only if a result has been shown since the last
	 * change.
	 */
	private void UseCalculateParameter() {
		CoordinateSystemParameter temParameter = mParameterCalculate.GetCalculateCoordinateSystem();

		TranParm temParm = temParameter.getSevenPar();
		TranParm4 temParm4 = temParameter.getFourPar();
		FitParm temFitParm = temParameter.getHFitPar();

		// Seven values in order X, Y, Z, rotation X, Y, Z and scale, all unscaled, unlike the
		// displayed text.
		if (temParm.getBValid()) {
			mArraySevenParam = GetArraySevenParam();
			mArraySevenParam.clear();
			mArraySevenParam.add(Double.valueOf(temParm.getDbX()));
			mArraySevenParam.add(Double.valueOf(temParm.getDbY()));
			mArraySevenParam.add(Double.valueOf((temParm.getDbZ())));
			mArraySevenParam.add(Double.valueOf(temParm.getDbRotX()));
			mArraySevenParam.add(Double.valueOf(temParm.getDbRotY()));
			mArraySevenParam.add(Double.valueOf((temParm.getDbRotZ())));
			mArraySevenParam.add(Double.valueOf((temParm.getDbScl())));
		}

		// Four values in order north, east, rotation and scale.
		if (temParm4.getBValid()) {
			mArrayFourParam = GetArrayFourParam();
			mArrayFourParam.clear();
			mArrayFourParam.add(Double.valueOf(temParm4.getDbN()));
			mArrayFourParam.add(Double.valueOf(temParm4.getDbE()));
			mArrayFourParam.add(Double.valueOf(temParm4.getDbRot()));
			mArrayFourParam.add(Double.valueOf((temParm4.getDbScl())));
		}

		// Eight values in order A0 to A5, then north and east.
		if (temFitParm.getBValid()) {
			mArrayHeightFittingParam = GetArrayHeightFittingParam();
			mArrayHeightFittingParam.clear();
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbA0()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbA1()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbA2()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbA3()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbA4()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbA5()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbN()));
			mArrayHeightFittingParam.add(Double.valueOf(temFitParm.getDbE()));
		}

		// The field strTemString is non-empty only after CalculateParameter has written result
		// text. onAdd and hiding the result reset it to "", so saving is refused until the next
		// calculation.
		if(strTemString.isEmpty()){
			ShowTipsInfo(getString(R.string.PleaseCaculateLaterSave));
		}else{
			Intent intentSend = new Intent();
			Bundle bundleSend = new Bundle();
			// Each validity flag goes with its list, so the receiver can ignore a list that is
			// null or left from an earlier valid solve.
			bundleSend.putBoolean("temParm", temParm.getBValid());
			bundleSend.putBoolean("temParm4", temParm4.getBValid());
			bundleSend.putBoolean("temFitParm",temFitParm.getBValid());
			bundleSend.putSerializable("SevenParam", mArraySevenParam);
			bundleSend.putSerializable("FourParam", mArrayFourParam);
			bundleSend.putSerializable("HeightFittingParam", mArrayHeightFittingParam);
			intentSend.putExtras(bundleSend);
			// The result is set before finish, which also saves the point list to the parameter
			// file.
			setResult(RESULT_OK, intentSend);

			finish();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		if(23 == ControlDataSourceGlobalUtil.app_identifier)
		{
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		mParameterCalculate.SaveasFile(strConfigPath+"/"+"TransformPar.ini");
		outState.putBoolean("bCaculate", mbCaculate);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the flag is restored; the result text is rebuilt by solving again from the reloaded
		// points.
		mbCaculate = savedInstanceState.getBoolean("bCaculate");
		if(mbCaculate)
		{
			CalculateParameter();
		}
	}
	
	private void showResultUI(boolean show)
	{
		// Hiding the result also clears mbCaculate, so a state restore after a data change does
		// not recalculate, and clears the calculated marker.
		mbCaculate = show;
		// Clearing the field here means every path that hides the result also blocks saving until
		// the next successful calculation.
		if(!show)
		{
			strTemString = "";
		}
		View resultShowView = findViewById(R.id.layoutTransformParamResult);
		if(resultShowView!=null)
		{
			resultShowView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen closed without a result only refreshes the list, and this branch does not
		// call the base onActivityResult.
		if(data==null)
		{
			super.onInitOrChange();
		}
		else
		{
			// Request 100 returns a new point and 101 an edited one; both carry the same eight
			// keys that EditSpecialTransformParaneterNameData sends.
			if((requestCode == 100 && resultCode == RESULT_OK)
				|| (requestCode == 101 && resultCode == RESULT_OK))
			{
				ControlCoordPar temCoordPar = new ControlCoordPar();
				
				Bundle bundle = data.getExtras();
				// A result with no extras returns early, skipping the base onActivityResult call.
				if(bundle==null)
				{
					return;
				}
				temCoordPar.setDSourceB(bundle.getDouble("ItemResultSourceB"));
				temCoordPar.setDSourceL(bundle.getDouble("ItemResultSourceL"));
				temCoordPar.setDSourceH(bundle.getDouble("ItemResultSourceH"));
				temCoordPar.setDKnownN(bundle.getDouble("ItemResultKnownN"));
				temCoordPar.setDKnownE(bundle.getDouble("ItemResultKnownE"));
				temCoordPar.setDKnownH(bundle.getDouble("ItemResultKnownH"));
				temCoordPar.setBUseHeight(bundle.getBoolean("ItemResultUseHeight"));
				temCoordPar.setBUsePlane(bundle.getBoolean("ItemResultUsePlane"));
				
				if(requestCode==101)
				{
					// mnSeclectItem is the row chosen in setListviewSeclectItem before the edit
					// screen was opened.
					mParameterCalculate.SetAt(mnSeclectItem, temCoordPar);
				}
				if(requestCode==100)
				{
					mParameterCalculate.Add(temCoordPar);
				}
				// Any change to the points hides the old result, then the list is rebuilt and
				// remove mode is turned off.
				showResultUI(false);
				super.onInitOrChange();
				setShowRemove(false);
			}
			else
			if(requestCode == 102 && resultCode==RESULT_OK)
			{
				// Request 102 returns the settings chosen in
				// ToolCalculateTransformParameterSettingActivity, applied onto the calculator's
				// current settings object.
				ConvertConfigPar temConvertPar = new ConvertConfigPar();
				temConvertPar = mParameterCalculate.GetConvertConfigPar();
				Bundle bundle = data.getExtras();
				if(bundle==null)
				{
					return;
				}
				int nCoordTransform = bundle.getInt("ConvertType");
				// Convert type 0 takes the fitting type, type 1 takes the fitting type and the
				// UseAssign flag; any other type, such as 2, keeps the stored fitting type and
				// assign flag.
				if(nCoordTransform==0)
				{
	                temConvertPar.setNNiheType(bundle.getInt("NiheType"));
				}
				else if(nCoordTransform == 1)
				{
	                temConvertPar.setNNiheType(bundle.getInt("NiheType"));
					temConvertPar.setBUseAssign(bundle.getBoolean("UseAssign"));
				}
				temConvertPar.setNConvertType(nCoordTransform);
				temConvertPar.setDLimitH(bundle.getDouble("LimitH"));
				temConvertPar.setDLimitV(bundle.getDouble("LimitV"));
				// The assign type is reset to 0 on every settings change.
				temConvertPar.setNAssigeType(0);
				// The coordinate system chosen in settings replaces the current one and is used by
				// the next getSystemManage call.
				mstrCoordSystemName = bundle.getString("CoordSystemName");
				mParameterCalculate.SetConvertConfigPar(temConvertPar);
				showResultUI(false);
			}
			// Every non-null result reaches the base handler, including unmatched request codes.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void AddTransformParameter() {
		// IsAddNew marks the add screen as creating a point; its result comes back as request 100.
		Intent intentNewChannel = new Intent(this, ToolCalculateTransformParameterAddActivity.class);
		intentNewChannel.putExtra("IsAddNew", true);
		this.startActivityForResult(intentNewChannel,100);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	private void OnImport()
	{
		// Lists the .cot files in the config data directory; the chosen name comes back through
		// onNewCustomDialogSingleSelectedListener, which reads that file from the same directory.
		File[] temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetConfigDataDirectory(),"cot");
		if(temFiles!=null && temFiles.length>0)
		{
			ArrayList<String> selectString = new ArrayList<String>();
			for(int i = 0;i<temFiles.length;++i)
			{
				selectString.add(temFiles[i].getName());
			}
			String strTite = getString(R.string.TitleSTransformParImportData);
			CustomSelectTemplateDialog singleDialog =
					CustomSelectTemplateDialog.newInstance(strTite, selectString,-1, 0);
			singleDialog.show(this.getFragmentManager(), "singleDialog");
		}else{
			// With no files a toast names the directory that was searched.
			String strFormatString = getString(R.string.TransformParFileImportNoData);
			String showTxtString = String.format(strFormatString,ProjectManage.GetInstance().GetConfigDataDirectory());
			Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
		}
	}

	private void OnExport(){
		// The typed name reaches onEditTextInputReceiveData, which exports only for identifier 1.
		CustomEditTextInputAddDialog dialog = CustomEditTextInputAddDialog.newInstance(getString(R.string.TitleInputFileName),1, "");
		dialog.show(getFragmentManager(), "InputAddDialog");
	}

	private void ExportFile(String strFileName){

		// A name with no dot gets the .cot extension: "survey" becomes "survey.cot", while
		// "survey.txt" is kept as typed.
		if(strFileName.indexOf('.')<0){
			strFileName+=".cot";
		}

		File temWriterData = new File(ProjectManage.GetInstance().GetConfigDataDirectory(),strFileName);
		// An existing file of that name is deleted first, so export always replaces it.
		if (temWriterData.exists()) {
			temWriterData.delete();
		}
		try {
			FileOutputStream outStream = new FileOutputStream(temWriterData);
			ControlCoordPar temCoordPar = new ControlCoordPar();
			for (int i = 0; i < mParameterCalculate.GetSize(); ++i) {
				mParameterCalculate.GetAt(i, temCoordPar);
				// Writes eleven comma-separated fields per point: name, known N, E, H, source B
				// and L as degree strings, source H, horizontal and vertical values, then Y or N
				// for plane and height use; the import handler reads exactly this layout back.
				String strOutput = String.format("%s,%.4f,%.4f,%.4f,%s,%s,%.4f,%.4f,%.4f,%s,%s\r\n",
						temCoordPar.getStrName(),
						temCoordPar.getDKnownN(),
						temCoordPar.getDKnownE(),
						temCoordPar.getDKnownH(),
						CommonFunction.getStrDegreeFromDecimalDegree(temCoordPar.getDSourceB(), 3, 10),
						CommonFunction.getStrDegreeFromDecimalDegree(temCoordPar.getDSourceL(), 3, 10),
						temCoordPar.getDSourceH(),
						temCoordPar.getDHrms(),
						temCoordPar.getDVrms(),
						temCoordPar.getBUsePlane()?"Y":"N",
						temCoordPar.getBUseHeight()?"Y":"N");
				// Encoded as GB2312, the same charset the import reader uses.
				byte[] write_byte_array = strOutput.getBytes("GB2312");
				outStream.write(write_byte_array);
			}
			outStream.close();
			String strFormatString = getResources().getString(R.string.setting_item_trajectory_manager_export_success);
			String showTxtString = String.format("%s:%s",strFormatString, temWriterData.getPath());
			Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
		}catch (Exception e)
		{
			// On any failure the partly written file is deleted and a failure toast is shown.
			temWriterData.delete();
			String showTxtString = getResources().getString(R.string.setting_item_trajectory_manager_export_fail);
			Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void SettingTransformParameter() {
		// Sends the current name and settings to the settings screen; its answer comes back as
		// request 102.
		ConvertConfigPar temConvertPar = new ConvertConfigPar();
		temConvertPar = mParameterCalculate.GetConvertConfigPar();
		
		Intent intentNewChannel = new Intent(this, ToolCalculateTransformParameterSettingActivity.class);
		Bundle sendBundle = new Bundle();
		sendBundle.putString("CoordSystemName", mstrCoordSystemName);	//得到选中模板坐标系统名称
		sendBundle.putInt("NiheType", temConvertPar.getNNiheType());  //获取拟合面
		sendBundle.putBoolean("UseAssign", temConvertPar.getBUseAssign());
		sendBundle.putInt("ConvertType", temConvertPar.getNConvertType());   //获取转换类型 
		sendBundle.putDouble("LimitV", temConvertPar.getDLimitV());	//垂直限差		
		sendBundle.putDouble("LimitH", temConvertPar.getDLimitH());//水平限差		
		intentNewChannel.putExtras(sendBundle);
		this.startActivityForResult(intentNewChannel,102);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	private void EditSpecialTransformParaneterNameData(ControlCoordPar coordPar){
		// A null point opens nothing.
		if(coordPar!=null){
			Intent intentNewChannel = new Intent(this, ToolCalculateTransformParameterAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("ItemResultSourceB",coordPar.getDSourceB());
			bundle.putDouble("ItemResultSourceL",coordPar.getDSourceL());
			bundle.putDouble("ItemResultSourceH",coordPar.getDSourceH());
			bundle.putDouble("ItemResultKnownN",coordPar.getDKnownN());
			bundle.putDouble("ItemResultKnownE",coordPar.getDKnownE());
			bundle.putDouble("ItemResultKnownH",coordPar.getDKnownH());
			bundle.putBoolean("ItemResultUseHeight",coordPar.getBUseHeight());
			bundle.putBoolean("ItemResultUsePlane",coordPar.getBUsePlane());
			intentNewChannel.putExtras(bundle);
			this.startActivityForResult(intentNewChannel,101);
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
	}
	
	private void OnOther()
	{
		// Places the pop-up by its top right corner: the x offset from the right edge is screen
		// width minus the icon's left minus its width, so with width 1080, icon at 960 and 96 wide
		// the offset is 24 and the pop-up lines up with the icon's right edge; y is just below the
		// icon, raised by 14 pixels.
		if(mOtherPopWindow!=null)
		{
			// 显示窗口
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);     
			Point outSize = new Point();    
			wm.getDefaultDisplay().getSize(outSize);
			int[] loc = new int[2];		
			View viewSelectCoverage = findViewById(R.id.itemOther);
			if(viewSelectCoverage!=null)
			{
				viewSelectCoverage.getLocationOnScreen(loc);
			}
			mOtherPopWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
			mOtherPopWindow.showAtLocation((View) findViewById(R.id.layoutAll), 
					Gravity.RIGHT|Gravity.TOP, outSize.x-loc[0]-viewSelectCoverage.getWidth(), loc[1]+viewSelectCoverage.getHeight()-14);
		}
	}
	
	//菜单项点击
	public void OnCustomOtherWindowClickItem(View view)
	{
		if(view!=null)
		{
			// The first row triggers no action, the second imports and the third exports; the
			// pop-up is dismissed for any non-null view.
			if (view.getId() == (R.id.layoutOther_1))
			{
				
			}else if(view.getId() == (R.id.layoutOther_2)){
				OnImport();
			}else if(view.getId()==(R.id.layoutOther_3)){
				OnExport();
			}
			if(mOtherPopWindow!=null)
			{
				mOtherPopWindow.dismiss();
			}
		}
	}
	
	//菜单关闭
	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onEditTextInputReceiveData(int uniqueIdentifier, String strNaame) {
		// Only identifier 1, the export name dialog, writes a file.
		if(uniqueIdentifier==1){
			ExportFile(strNaame);
		}
	}

	/**
	 * Caches the row's text views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		TextView titleTextView;
		TextView textViewTransformParameterGroundB;
		TextView textViewTransformParameterGroundL;
		TextView textViewTransformParameterGroundH;
		TextView textViewTransformParameterPlaneN;
		TextView textViewTransformParameterPlaneE;
		TextView textViewTransformParameterPlaneH;
		TextView textViewTransformParameterHRMS;
		TextView textViewTransformParameterVRMS;
		TextView textViewPrompt;
	}
	
	@Override
	public int getListViewCount() {
		// Reports zero rows if the calculator is null.
		return mParameterCalculate==null ? 0 : mParameterCalculate.GetSize();
	}

	@Override
	public void setListviewSeclectItem() {
		ControlCoordPar temCoordPar = new ControlCoordPar();
		// The edit screen opens only when GetAt fills a point for the selected index.
		if (mParameterCalculate.GetAt(mnSeclectItem, temCoordPar)) {
			EditSpecialTransformParaneterNameData(temCoordPar);
		}
	}

	@Override
	public View getListviewAdapterView(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		ViewHolder vHolder;
		// A recycled row reuses its cached holder; a new row inflates the item layout and stores a
		// holder in its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.layout_tool_calculate_transform_parameter_item, null);

			vHolder = new ViewHolder();
			vHolder.titleTextView = (TextView)convertView.findViewById(R.id.textViewNumber);
			vHolder.textViewTransformParameterGroundB = (TextView)convertView.findViewById(R.id.textViewTransformParameterGroundX);
			vHolder.textViewTransformParameterGroundL = (TextView)convertView.findViewById(R.id.textViewTransformParameterGroundY);
			vHolder.textViewTransformParameterGroundH = (TextView)convertView.findViewById(R.id.textViewTransformParameterGroundH);
			vHolder.textViewTransformParameterPlaneN = (TextView)convertView.findViewById(R.id.textViewTransformParameterPlaneX);
			vHolder.textViewTransformParameterPlaneE = (TextView)convertView.findViewById(R.id.textViewTransformParameterPlaneY);
			vHolder.textViewTransformParameterPlaneH = (TextView)convertView.findViewById(R.id.textViewTransformParameterPlaneH);
			vHolder.textViewTransformParameterHRMS = (TextView)convertView.findViewById(R.id.textViewTransformParameterHRMS);
			vHolder.textViewTransformParameterVRMS = (TextView)convertView.findViewById(R.id.textViewTransformParameterVRMS);
			vHolder.textViewPrompt = (TextView)convertView.findViewById(R.id.textViewPrompt);
			convertView.setTag(vHolder);
		}else {
			vHolder = (ViewHolder) convertView.getTag();
		}


		ControlCoordPar temCoordPar  = new ControlCoordPar();
		if (mParameterCalculate.GetAt(position, temCoordPar)) {
			String strResultSourceB = "B:"+CommonFunction.getStrDegreeFromDecimalDegree(temCoordPar.getDSourceB(), 10,false);
			String strResultSourceL = "L:"+CommonFunction.getStrDegreeFromDecimalDegree(temCoordPar.getDSourceL(), 10,false);
			// Locale.ENGLISH keeps a dot as decimal separator regardless of the device locale.
			String strResultSourceH = "H:"+String.format(Locale.ENGLISH, CommonFunction.stringFormat, temCoordPar.getDSourceH());
			String strResultKnownN = "N:"+String.format(Locale.ENGLISH, CommonFunction.stringFormat, temCoordPar.getDKnownN());
			String strResultKnownE = "E:"+String.format(Locale.ENGLISH, CommonFunction.stringFormat, temCoordPar.getDKnownE());
			String strResultKnownH = "H:"+String.format(Locale.ENGLISH, CommonFunction.stringFormat, temCoordPar.getDKnownH());

			// Status 1 hides the row number but keeps its space, since INVISIBLE still takes part
			// in layout.
			if(mCurrentListViewStatus==1)
			{
				vHolder.titleTextView.setVisibility(View.INVISIBLE);
			}
			else {
				vHolder.titleTextView.setText(String.valueOf(position + 1));
				vHolder.titleTextView.setVisibility(View.VISIBLE);
			}
			vHolder.textViewTransformParameterGroundB.setText(strResultSourceB);
			vHolder.textViewTransformParameterGroundL.setText(strResultSourceL);
			vHolder.textViewTransformParameterGroundH.setText(strResultSourceH);
			vHolder.textViewTransformParameterPlaneN.setText(strResultKnownN);
			vHolder.textViewTransformParameterPlaneE.setText(strResultKnownE);
			vHolder.textViewTransformParameterPlaneH.setText(strResultKnownH);

			final ConvertConfigPar temConfigPar = mParameterCalculate.GetConvertConfigPar();

            if (vHolder.textViewTransformParameterHRMS != null) {
                // The horizontal value turns red only when it is above the horizontal limit from
                // the conversion settings; the vertical value is checked the same way against the
                // vertical limit.
                if (temCoordPar.getDHrms() > temConfigPar.getDLimitH()) {
                    vHolder.textViewTransformParameterHRMS.setTextColor(Color.RED);
                } else {
                    vHolder.textViewTransformParameterHRMS.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
                }
                vHolder.textViewTransformParameterHRMS.setText("H:" + String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCoordPar.getDHrms()));

            }
            if (vHolder.textViewTransformParameterVRMS != null) {
                if (temCoordPar.getDVrms() > temConfigPar.getDLimitV()) {
                    vHolder.textViewTransformParameterVRMS.setTextColor(Color.RED);
                } else {
                    vHolder.textViewTransformParameterVRMS.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
                }
                vHolder.textViewTransformParameterVRMS.setText("V:" + String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temCoordPar.getDVrms()));
            }
            // This local shadows the field of the same name, so drawing rows never changes the
            // saved-result marker.
            String strTemString = "";
            // The over-limit prompt uses absolute values; with a horizontal limit of 0.03, a value
            // of 0.05 shows the prompt. It is reset to empty otherwise, because recycled rows keep
            // their old text.
            if (Math.abs(temCoordPar.getDHrms()) > temConfigPar.getDLimitH() ||
                    Math.abs(temCoordPar.getDVrms()) > temConfigPar.getDLimitV()) {
                strTemString = String.format("<%s>", getResources().getString(R.string.CountToolTransformParameterOverLimit));
            }
            vHolder.textViewPrompt.setText(strTemString);
        }

		return convertView;
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		// Gives the base class the selection checkbox inside each row layout.
		CheckBox isSelectedCheckBox = (CheckBox)view.findViewById(R.id.checkTransformParameterTemplateIsSelected);
		return isSelectedCheckBox;
	}

	@Override
	public void setListviewRemove(int i) {

		// The result is hidden before the point is removed, so a result solved with the old list
		// cannot be saved.
		showResultUI(false);
		mParameterCalculate.RemaveAt(i);
		super.onInitOrChange();
	}

	@Override
	protected void onSave() {
		// Saving returns the solved parameters to the caller, or shows a tip if no result is
		// current.
		UseCalculateParameter();
	}

	@Override
	protected void onCaculate() {
		
		CalculateParameter();
	}

	@Override
	protected void onAdd() {
		// Clearing the marker first means saving is refused even if the user leaves the add screen
		// without adding a point.
		strTemString = "";
		
		AddTransformParameter();
	}

	/**
	 * Serves both as scratch text for each result line and as the marker that a current result
	 * exists.
	 */
	String strTemString = "";
	//数据导入
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		// Identifier 0 is the import file list; the result is hidden and the file is read as
		// GB2312 text.
		if (uniqueIdentifier == 0) { //获取成果文件名
			showResultUI(false);
			File temReadData = new File(ProjectManage.GetInstance().GetConfigDataDirectory(),data.get(selectIndex));
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(temReadData),"GB2312");
				BufferedReader inStreamReader = new BufferedReader(reader);
				String strLine = inStreamReader.readLine();
				// The list is cleared only after the file has opened and its first line was read,
				// so a file that cannot be opened leaves the current points in place.
				mParameterCalculate.RemoveAll();
				while(strLine!=null){
					String[] strings = strLine.split(",");
					// Lines with fewer than eleven fields are skipped; fields 7 and 8, the
					// horizontal and vertical values, are not read back.
					if(strings!=null && strings.length>=11){
						ControlCoordPar temCoordPar = new ControlCoordPar();
						temCoordPar.setStrName(strings[0]);
						try {
							temCoordPar.setDKnownN(Double.valueOf(strings[1]));
							temCoordPar.setDKnownE(Double.valueOf(strings[2]));
							temCoordPar.setDKnownH(Double.valueOf(strings[3]));
							// With exactly eleven fields, or an empty twelfth, B and L are parsed
							// as degree strings as written by ExportFile; a line with a non-empty
							// twelfth field has them parsed directly as numbers.
							if(strings.length==11 || strings[11].length()<=0)
							{
								temCoordPar.setDSourceB(CommonFunction.getDecimalDegreeFromStrDegree(strings[4],3));
								temCoordPar.setDSourceL(CommonFunction.getDecimalDegreeFromStrDegree(strings[5],3));
							}
							else
							{
								temCoordPar.setDSourceB(Double.valueOf(strings[4]));
								temCoordPar.setDSourceL(Double.valueOf(strings[5]));
							}
							temCoordPar.setDSourceH(Double.valueOf(strings[6]));
							// Only an exact "Y" turns a flag on; any other text leaves it off.
							temCoordPar.setBUsePlane(strings[9].compareTo("Y") == 0 ? true : false);
							temCoordPar.setBUseHeight(strings[10].compareTo("Y") == 0 ? true : false);
						}catch (Exception e){
							// A line with a bad number is dropped, and the next line is read
							// before continuing so the loop still advances.
							strLine = inStreamReader.readLine();
							continue;
						}
						mParameterCalculate.Add(temCoordPar);
					}
					strLine = inStreamReader.readLine();
				}
				inStreamReader.close();
				reader.close();
				// After import the list is rebuilt and remove mode is turned off.
				super.onInitOrChange();
				setShowRemove(false);
			}catch (Exception e){
			}
		}
	}
}

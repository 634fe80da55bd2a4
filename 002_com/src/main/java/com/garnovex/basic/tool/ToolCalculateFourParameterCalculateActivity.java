/*
 * Manages a list of source/target control point pairs, computes a four-parameter transform from
 * them and hands the result back to the caller. The pairs live in one
 * CTranParm4ParameterCalculate. They are loaded from Parm4Parameter.ini before super.onCreate and
 * written back in both finish and onSaveInstanceState. The base class drives the screen through
 * onAdd, onCaculate and onSave and through the list callbacks. Adding or editing a pair opens the
 * add activity with code 11 or 12, and onActivityResult appends or replaces the pair. Any change
 * to the pairs hides the result panel, and mbCaculate records whether the panel is showing so a
 * restore can recompute it.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CTranParm4ParameterCalculate;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.coordtransform.TranParm4ControlCoordPar;
import com.garnovex.project.ProjectManage;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateFourParameterCalculateActivity extends CustomListviewAdapterCaculateActivity implements android.view.View.OnClickListener {	

	/**
	 * Holds north shift, east shift, rotation and scale in that order; it is filled only when the
	 * result is returned to the caller.
	 */
	private ArrayList<Double> mArrayFourParam;

	private ArrayList<Double> GetArrayFourParam() {
		if(mArrayFourParam == null){
			mArrayFourParam = new ArrayList<Double>();
		}
		return mArrayFourParam;
	}

	/**
	 * The single store for the control pairs and the last computed result, shared by the list
	 * adapter, the file load and save, and the calculation.
	 */
	CTranParm4ParameterCalculate mParm4ParameterCalculate = new CTranParm4ParameterCalculate();

	/**
	 * Always equals whether the result panel is visible, because showResultUI sets both together.
	 */
	private boolean mbCaculate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// These fields and the loaded pairs are set before super.onCreate, so they are in place
		// when the base class's onCreate runs.
		nRoomView = R.layout.layout_tool_calculate_seven_parameter;
		mstrNodataShow = getString(R.string.FourNoListTips);

		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		// When app_identifier is 23 the file lives in the project configuration directory instead;
		// finish and onSaveInstanceState make the same choice, so all three touch one file.
		if (23 == ControlDataSourceGlobalUtil.app_identifier) {
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		mParm4ParameterCalculate.LoadformFile(strConfigPath + "/" + "Parm4Parameter.ini");

		super.onCreate(savedInstanceState);	
		getActionBar().setTitle(R.string.ToolCalculateFour);

	}
	
	@Override
	public void finish()
	{	
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		if (23 == ControlDataSourceGlobalUtil.app_identifier) {
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		// Saving here keeps the pairs whenever the screen closes through finish, including after
		// Save returns a result.
		mParm4ParameterCalculate.SaveasFile(strConfigPath + "/" + "Parm4Parameter.ini");

		super.finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		if (23 == ControlDataSourceGlobalUtil.app_identifier) {
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		// The file is also written here, because the activity may be destroyed without finish
		// being called.
		mParm4ParameterCalculate.SaveasFile(strConfigPath + "/" + "Parm4Parameter.ini");

		outState.putBoolean("bCaculate", mbCaculate);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the flag is saved, not the result text; the pairs are reloaded from the file in
		// onCreate, so the result is computed again from them.
		mbCaculate = savedInstanceState.getBoolean("bCaculate");
		if(mbCaculate) {
			CalculateParameter();
		}
	}

	private void showResultUI(boolean show) {
		mbCaculate = show;
		View resultShowView = findViewById(R.id.layoutTransformParamResult);
		if(resultShowView != null) {
			resultShowView.setVisibility(show ? View.VISIBLE: View.GONE);
		}
	}

	private void CalculateParameter() {
		// With zero pairs the user only gets a tip, and the panel stays as it was.
		if(mParm4ParameterCalculate.GetSize() == 0) {
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
		}
		else {
			if(!mParm4ParameterCalculate.CalculateParameter()) {
				ShowTipsInfo(getString(R.string.CustomCaculateFaile));
			} else {
				TranParm4 temParm4 = mParm4ParameterCalculate.GetCalculateResult();

				// The panel is shown as soon as the calculation reports success; if the result is
				// then not valid, the panel stays visible and a failure tip is shown.
				showResultUI(true);
				if(temParm4.getBValid())
				{
					TextView textViewFourParamResult = (TextView) findViewById(R.id.textViewTranformParamResult);
					String strTemString;
					textViewFourParamResult.setText("");

					strTemString = String.format("%s\r\n", getResources().getString(R.string.titleProgramUseFourParam));
					textViewFourParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_north), temParm4.getDbN());
					textViewFourParamResult.append(strTemString);
					strTemString = String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_east), temParm4.getDbE());
					textViewFourParamResult.append(strTemString);
					// Rotation is shown as a degree string built with precision 8, and scale is
					// printed with 18 decimals because it sits very close to 1.
					strTemString = String.format("%s:%s\r\n", getResources().getString(R.string.setting_coordinate_system_add_eclipsoid_prj_azimuth),  CommonFunction.getStrDegreeFromDecimalDegree(temParm4.getDbRot(),8,false));
					textViewFourParamResult.append(strTemString);
					strTemString = String.format("%s:%.18f\r\n", getResources().getString(R.string.setting_coordinate_system_parm4_Scale), temParm4.getDbScl());
					textViewFourParamResult.append(strTemString);
				}

				else {
					ShowTipsInfo(getString(R.string.CustomCaculateFaile));
				}
				if (mSelectorItemAdapter != null) {
					mSelectorItemAdapter.notifyDataSetChanged();
				}
				ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);

				final ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView_tramform_parameter_1);
				if(scrollView != null) {
					// Posting defers the scroll until after layout, so getHeight returns the
					// list's new height.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							// Scroll below the list so the result is in view
							scrollView.scrollTo(0, mlistViewList.getHeight());
						}
					});
				}			
			}			
		}
	}

	private void UseFourParameter(){

		TranParm4 temParm4 = mParm4ParameterCalculate.GetCalculateResult();

		// Only a valid result is returned; otherwise the user is asked to calculate first, and the
		// screen stays open.
		if(temParm4.getBValid())
		{
			mArrayFourParam = GetArrayFourParam();
			mArrayFourParam.clear();
			mArrayFourParam.add(temParm4.getDbN());
			mArrayFourParam.add(temParm4.getDbE());
			mArrayFourParam.add(temParm4.getDbRot());
			mArrayFourParam.add(temParm4.getDbScl());

			Intent intentSend = new Intent();
			Bundle bundleSend = new Bundle();
			bundleSend.putBoolean("FourParamValid", temParm4.getBValid());
			// ArrayList is Serializable, so the whole list goes in one extra; receivers index it
			// as 0 north, 1 east, 2 rotation, 3 scale.
			bundleSend.putSerializable("FourParam", mArrayFourParam);
			intentSend.putExtras(bundleSend);
			setResult(RESULT_OK, intentSend);
			// Closing through finish also writes the pairs file.
			finish();
		}
		else {
			ShowTipsInfo(getString(R.string.PleaseCaculateLaterSave));
		}
	}

	@Override
	protected void onSave() {
		UseFourParameter();
	}

	@Override
	protected void onCaculate() {
		CalculateParameter();
	}

	@Override
	protected void onAdd() {
		AddFourParameter();
	}	

	private void AddFourParameter() {
		final Intent newIntent = new Intent();
		newIntent.setClass(ToolCalculateFourParameterCalculateActivity.this, ToolCalculateFourParameterAddActivity.class);

		Bundle sentBundle = new Bundle();
		// Code 11 marks an append; the four empty strings make the add screen start blank with the
		// new-point title.
		sentBundle.putBoolean("IsAddPointFour", true);
		sentBundle.putString("TemplateCoordSrcX", "");
		sentBundle.putString("TemplateCoordSrcY", "");
		sentBundle.putString("TemplateCoordObjX", "");
		sentBundle.putString("TemplateCoordObjY", "");
		newIntent.putExtras(sentBundle);
		startActivityForResult(newIntent, 11);
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}	

	private void EditSpecialTransformParaneterNameData(TranParm4ControlCoordPar controlCoordPar) {

		if(controlCoordPar != null) {
			final Intent newIntent = new Intent();
			newIntent.setClass(ToolCalculateFourParameterCalculateActivity.this, ToolCalculateFourParameterAddActivity.class);

			Bundle sentBundle = new Bundle();

			// No IsAddPointFour key is sent, so the screen shows the edit title; code 12 makes the
			// returned pair replace the one at mnSeclectItem.
			sentBundle.putString("TemplateCoordSrcX", String.format(Locale.ENGLISH, CommonFunction.stringFormat, controlCoordPar.getDSourceN()));
			sentBundle.putString("TemplateCoordSrcY", String.format(Locale.ENGLISH, CommonFunction.stringFormat, controlCoordPar.getDSourceE()));
			sentBundle.putString("TemplateCoordObjX", String.format(Locale.ENGLISH, CommonFunction.stringFormat, controlCoordPar.getDTargetN()));
			sentBundle.putString("TemplateCoordObjY", String.format(Locale.ENGLISH, CommonFunction.stringFormat, controlCoordPar.getDTargetE()));
			
			newIntent.putExtras(sentBundle);
			startActivityForResult(newIntent, 12);
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {	
		// A cancelled add or edit returns null data, so nothing changes and the result panel stays
		// as it is.
		if(dataReceive != null) {
			Bundle bundleReceive=dataReceive.getExtras();

			// Each returned pair is built new from the four strings; HRMS is not set here.
			TranParm4ControlCoordPar temParm4ControlCoordPar = new TranParm4ControlCoordPar();
			temParm4ControlCoordPar.setDSourceN(StringToDouble(bundleReceive.getString("TemplateCoordSrcX")));
			temParm4ControlCoordPar.setDSourceE(StringToDouble(bundleReceive.getString("TemplateCoordSrcY")));
			temParm4ControlCoordPar.setDTargetN(StringToDouble(bundleReceive.getString("TemplateCoordObjX")));
			temParm4ControlCoordPar.setDTargetE(StringToDouble(bundleReceive.getString("TemplateCoordObjY")));

			// Any added or edited pair makes the shown result out of date, so the panel is hidden
			// and mbCaculate is cleared.
			showResultUI(false);
			// add..
			if(requestCode == 11) {
				mParm4ParameterCalculate.Add(temParm4ControlCoordPar);
			}
			// edit..
			if(requestCode == 12) {
				// mnSeclectItem still holds the row chosen in setListviewSeclectItem when the edit
				// began.
				mParm4ParameterCalculate.SetAt(mnSeclectItem, temParm4ControlCoordPar);
			}

			super.onInitOrChange();
			setShowRemove(false);
			super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}

	@Override
	public int getListViewCount() {
		// Returns 0 while the calculator object is null.
		return mParm4ParameterCalculate == null ? 0 : mParm4ParameterCalculate.GetSize();
	}

	@Override
	public void setListviewSeclectItem() {
		TranParm4ControlCoordPar temParm4ControlCoordPar = new TranParm4ControlCoordPar();
		// GetAt fills the passed object and reports success; the edit screen opens only for an
		// index it could read.
		if(mParm4ParameterCalculate.GetAt(mnSeclectItem,temParm4ControlCoordPar)) {
			EditSpecialTransformParaneterNameData(temParm4ControlCoordPar);
		}
	}

	@Override
	public View getListviewAdapterView(int position, View convertView,ViewGroup parent,LayoutInflater layoutInflater) {		
		View view;
		ViewHolder vHolder;
		// A recycled row keeps its ViewHolder in the tag, so the six findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.layout_tool_calculate_four_parameter_item, null);
			vHolder = new ViewHolder();
			vHolder.titleTextView = (TextView) view.findViewById(R.id.textViewNumber);
			vHolder.textViewTransformParameterGroundB = (TextView) view.findViewById(R.id.textViewTransformParameterGroundX);
			vHolder.textViewTransformParameterGroundL = (TextView) view.findViewById(R.id.textViewTransformParameterGroundY);
			vHolder.textViewTransformParameterPlaneN = (TextView) view.findViewById(R.id.textViewTransformParameterPlaneX);
			vHolder.textViewTransformParameterPlaneE = (TextView) view.findViewById(R.id.textViewTransformParameterPlaneY);
			vHolder.textViewTransformParameterHRMS = (TextView) view.findViewById(R.id.textViewTransformParameterHRMS);

			view.setTag(vHolder);
		}
		else {
			view = convertView;
			vHolder = (ViewHolder)view.getTag();
		}

		TranParm4ControlCoordPar temParm4ControlCoordPar = new TranParm4ControlCoordPar();

		if(mParm4ParameterCalculate.GetAt(position,temParm4ControlCoordPar)) {
			String strResultSourceX = "N:" + String.format(Locale.ENGLISH, CommonFunction.stringFormat, temParm4ControlCoordPar.getDSourceN());
			String strResultSourceY = "E:" + String.format(Locale.ENGLISH, CommonFunction.stringFormat, temParm4ControlCoordPar.getDSourceE());
			String strResultObjectX = "N:" + String.format(Locale.ENGLISH, CommonFunction.stringFormat, temParm4ControlCoordPar.getDTargetN());
			String strResultObjectY = "E:" + String.format(Locale.ENGLISH, CommonFunction.stringFormat, temParm4ControlCoordPar.getDTargetE());
			// Each value uses the shared number format with Locale.ENGLISH, so the decimal point
			// is always '.' whatever the device language.
			String strResultHrms = String.format(Locale.ENGLISH, CommonFunction.stringFormat, temParm4ControlCoordPar.getDHrms());

			// In list status 1 the row number is hidden, but it is still set; position 0 shows as
			// "1".
			if(mCurrentListViewStatus == 1)
			{
				vHolder.titleTextView.setVisibility(View.INVISIBLE);
			} else {
				vHolder.titleTextView.setText(String.valueOf(position + 1));
				vHolder.titleTextView.setVisibility(View.VISIBLE);
			}
			vHolder.titleTextView.setText(String.valueOf(position + 1));
			vHolder.textViewTransformParameterGroundB.setText(strResultSourceX);
			vHolder.textViewTransformParameterGroundL.setText(strResultSourceY);
			vHolder.textViewTransformParameterPlaneN.setText(strResultObjectX);
			vHolder.textViewTransformParameterPlaneE.setText(strResultObjectY);
			vHolder.textViewTransformParameterHRMS.setText(strResultHrms);
		}

		return view;
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		CheckBox isSelectedCheckBox = (CheckBox)view.findViewById(R.id.checkTransformParameterTemplateIsSelected);
		return isSelectedCheckBox;
	}

	@Override
	public void setListviewRemove(int whichItem) {
		// Removing a pair makes the result out of date, so the panel is hidden before the list
		// shrinks.
		showResultUI(false);
		mParm4ParameterCalculate.RemaveAt(whichItem);
	}

	/**
	 * Despite the Ground and Plane names, these views show the source and target north/east of a
	 * pair plus its HRMS.
	 */
	private class ViewHolder {
		TextView titleTextView;
		TextView textViewTransformParameterGroundB;
		TextView textViewTransformParameterGroundL;
		TextView textViewTransformParameterPlaneN;
		TextView textViewTransformParameterPlaneE;
		TextView textViewTransformParameterHRMS;
	}
}

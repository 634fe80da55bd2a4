/*
 * Lets the user collect control points, each pairing a source B/L/H with a known N/E/h, compute
 * seven transformation parameters from them and hand those parameters back to the calling
 * activity. The point list and the last result live in mParmParameterCalculate, which is loaded
 * from SevenParameter.ini in onCreate and written back in finish and onSaveInstanceState. The
 * inherited list screen drives the work through the onAdd, onCaculate and onSave hooks and the
 * list-adapter overrides. Adding and editing go through
 * ToolCalculateSevenParameterCalculateAddActivity with request codes 100 and 101, and
 * onActivityResult turns the replies into ControlCoordPar entries.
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
import com.garnovex.coordtransform.CTransformParameterCalculate;
import com.garnovex.coordtransform.ControlCoordPar;
import com.garnovex.coordtransform.ConvertConfigPar;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateSevenParameterCalculateActivity extends CustomListviewAdapterCaculateActivity implements View.OnClickListener {
	
	/**
	 * Changed only through showResultUI, so it is true exactly while the result panel has been
	 * shown; it is saved under "bCaculate" so a recreated activity can redo the calculation.
	 */
	private boolean mbCaculate = false;

	/**
	 * Caches one row's TextViews and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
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
	}
	
	/**
	 * Holds both the control point list and the computed coordinate system; every list override
	 * and calculation step reads this single instance.
	 */
	CTransformParameterCalculate mParmParameterCalculate = new CTransformParameterCalculate();
	
	private ArrayList<Double> mArraySevenParam = null;
	
	/**
	 * Creates the list on first use; later calls return the same list, which UseSevenParameter
	 * clears before refilling.
	 */
	private ArrayList<Double> GetArraySevenParam(){
		if(mArraySevenParam == null){
			mArraySevenParam = new ArrayList<Double>();
		}
		return mArraySevenParam;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// These fields are assigned before super.onCreate, so they already hold these values while
		// the inherited onCreate runs.
		nRoomView = R.layout.layout_tool_calculate_seven_parameter;
		mstrNodataShow = getString(R.string.SevenNoListTips);
		
		getActionBar().setTitle(R.string.ToolCalculateSeven);
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		// Identifier 23 selects the project config directory instead; the same rule is repeated in
		// finish and onSaveInstanceState so the file loaded and the file saved are the same.
		if(23 == ControlDataSourceGlobalUtil.app_identifier){
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		// Loaded before super.onCreate so the point list is filled before the inherited setup asks
		// getListViewCount for rows.
		mParmParameterCalculate.LoadformFile(strConfigPath+"/"+"SevenParameter.ini");
		super.onCreate(savedInstanceState);
	};

	@Override
	public void finish(){
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		if(23 == ControlDataSourceGlobalUtil.app_identifier){
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		// Saving here covers both leaving the screen and the finish call made by
		// UseSevenParameter.
		mParmParameterCalculate.SaveasFile(strConfigPath+"/"+"SevenParameter.ini");
		super.finish();
	};
	
	private void CalculateParameter(){
		// With no control points there is nothing to fit, so a tip is shown and the result panel
		// stays as it was.
		if(mParmParameterCalculate.GetSize() == 0){
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
			return;
		}
		
		//坐标系参数设置
		mParmParameterCalculate.SetCoordinateSystem(ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar());
		
		//投影计算系统参数设置-计算方案
		ConvertConfigPar temConvertPar = new ConvertConfigPar();
		temConvertPar.setNNiheType(3);
		temConvertPar.setNConvertType(2);
		temConvertPar.setNAssigeType(0);
		temConvertPar.setBUseAssign(false);//不使用指定带号
		temConvertPar.setDLimitH(0.1);
		temConvertPar.setDLimitV(0.15);
		mParmParameterCalculate.SetConvertConfigPar(temConvertPar);
		// On failure only a tip appears; the previous result panel and mbCaculate are left
		// untouched.
		if(!mParmParameterCalculate.CalculateParameter()){
			ShowTipsInfo(getString(R.string.CustomCaculateFaile));
			return;
		}
		
		//处理计算的数据
		CoordinateSystemParameter temParameter = mParmParameterCalculate.GetCalculateCoordinateSystem();
		TranParm temParm =  temParameter.getSevenPar();
		// A successful calculation can still yield an invalid seven-parameter set; that case gets
		// the same failure tip and the panel is not shown.
		if(temParm.getBValid()){
        	showResultUI(true);
        	TextView textViewSevenParamResult = (TextView)findViewById(R.id.textViewTranformParamResult);
        	// Cleared first so repeated calculations replace the text instead of appending to it.
        	textViewSevenParamResult.setText("");
        	String strTemString = String.format("%s\r\n", getResources().getString(R.string.titleProgramUseSevenParam));
        	textViewSevenParamResult.append(strTemString);
        	strTemString = String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_X),temParm.getDbX());
        	textViewSevenParamResult.append(strTemString);
        	strTemString = String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_Y),temParm.getDbY());
        	textViewSevenParamResult.append(strTemString);
        	strTemString = String.format("%s:%.6f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_Z),temParm.getDbZ());
        	textViewSevenParamResult.append(strTemString);
        	
        	// Rotations are multiplied by 3600 for display with eight decimals, e.g. 0.0001 shows
        	// as 0.36000000; the values returned to the caller stay unscaled.
        	strTemString = String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_A),temParm.getDbRotX()*3600.0);
        	textViewSevenParamResult.append(strTemString);
        	strTemString = String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_B),temParm.getDbRotY()*3600.0);
        	textViewSevenParamResult.append(strTemString);
        	strTemString = String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm_R),temParm.getDbRotZ()*3600.0);
        	textViewSevenParamResult.append(strTemString);
        	// Shows the scale's deviation from 1 in parts per million, e.g. 1.0000025 shows as
        	// 2.50000000.
        	strTemString = String.format("%s:%.8f\r\n", getResources().getString(R.string.setting_coordinate_system_parm7_Scale),(temParm.getDbScl()-1.0)*1e6);
        	textViewSevenParamResult.append(strTemString);
        
        }
		else{
			ShowTipsInfo(getString(R.string.CustomCaculateFaile));
		}
		
		// The list refresh and height recalculation run whether or not the parameters were valid.
		if(mSelectorItemAdapter != null){
			mSelectorItemAdapter.notifyDataSetChanged();
		}
		ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);
		
		final ScrollView scrollView= (ScrollView)findViewById(R.id.scrollView_tramform_parameter_1);
		if(scrollView != null){
			// Posting defers the scroll until pending layout has run, so getHeight reflects the
			// recalculated list height and the view scrolls past the list toward the result.
			scrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	scrollView.scrollTo(0, mlistViewList.getHeight());
	            }
	       });
		}
	}
	
	/**
	 * Returns the computed parameters to the caller only when a valid result exists; the array
	 * holds seven raw values in the order X, Y, Z, RotX, RotY, RotZ, scale.
	 */
	private void UseSevenParameter(){
		CoordinateSystemParameter temParameter = mParmParameterCalculate.GetCalculateCoordinateSystem();
		TranParm temTranParm= temParameter.getSevenPar();
		if(temTranParm.getBValid()){
			mArraySevenParam = GetArraySevenParam();
			mArraySevenParam.clear();
			mArraySevenParam.add(temTranParm.getDbX());
			mArraySevenParam.add(temTranParm.getDbY());
			mArraySevenParam.add(temTranParm.getDbZ());
			mArraySevenParam.add(temTranParm.getDbRotX());
			mArraySevenParam.add(temTranParm.getDbRotY());
			mArraySevenParam.add(temTranParm.getDbRotZ());
			mArraySevenParam.add(temTranParm.getDbScl());
			
			Intent intentSend = new Intent();
			Bundle bundleSend = new Bundle();
			// The keys "TranParmValid" and "TranParm" are what the calling activity must read; the
			// second carries the seven-value ArrayList.
			bundleSend.putBoolean("TranParmValid", temTranParm.getBValid());
			bundleSend.putSerializable("TranParm", mArraySevenParam);
			intentSend.putExtras(bundleSend);
			// setResult must come before finish for the caller to receive the data; finish also
			// saves the point file.
			setResult(RESULT_OK, intentSend);
			finish();
		}else{
			// Reached when no calculation has run yet or its result was invalid.
			ShowTipsInfo(getString(R.string.PleaseCaculateLaterSave));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String strConfigPath = ProjectManage.GetInstance().GetConfigDataDirectory();
		if(23 == ControlDataSourceGlobalUtil.app_identifier){
			strConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
		}
		mParmParameterCalculate.SaveasFile(strConfigPath+"/"+"SevenParameter.ini");
		// The point file is saved too, because the restored activity reloads it in onCreate before
		// the flag triggers a recalculation.
		outState.putBoolean("bCaculate", mbCaculate);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mbCaculate = savedInstanceState.getBoolean("bCaculate");
		// The result text is not saved; instead the calculation is rerun from the reloaded points
		// to rebuild the panel.
		if (mbCaculate) 
			CalculateParameter();
	} 
	
	private void showResultUI(boolean show){
		mbCaculate = show;
		// mbCaculate is updated even when the layout has no result view.
		View resultShowView = findViewById(R.id.layoutTransformParamResult);
		if (resultShowView != null) {
			resultShowView.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {

		// Without data the method returns before super.onActivityResult, so the base class never
		// sees such replies.
		if (dataReceive == null)
			return;
		
		if( (requestCode == 100 && resultCode == RESULT_OK)
			||(requestCode == 101 && resultCode == RESULT_OK)
				){
			ControlCoordPar temCoordPar = new ControlCoordPar();
			Bundle bundleReceive = dataReceive.getExtras();
			if (bundleReceive == null) {
				return ;
			}
			
			// Keys missing from the bundle read as 0.0.
			temCoordPar.setDSourceB(bundleReceive.getDouble("ItemResultSourceB"));
			temCoordPar.setDSourceL(bundleReceive.getDouble("ItemResultSourceL"));
			temCoordPar.setDSourceH(bundleReceive.getDouble("ItemResultSourceH"));
			
			temCoordPar.setDKnownN(bundleReceive.getDouble("ItemResultKnownN"));
			temCoordPar.setDKnownE(bundleReceive.getDouble("ItemResultKnownE"));
			temCoordPar.setDKnownH(bundleReceive.getDouble("ItemResultKnownH"));
			
			// Points added or edited here always get zero RMS values and are marked to use both
			// height and plane.
			temCoordPar.setDHrms(0.0);
			temCoordPar.setDVrms(0.0);
			
			temCoordPar.setBUseHeight(true);
			temCoordPar.setBUsePlane(true);
			
			// Any change to the point list invalidates the shown result, so the panel is hidden
			// and mbCaculate cleared.
			showResultUI(false);
			// An edit replaces the entry at mnSeclectItem, so that index must still be the row
			// that was opened for editing.
			if(requestCode == 101)
				mParmParameterCalculate.SetAt(mnSeclectItem, temCoordPar);
			
			if (requestCode == 100) 
				mParmParameterCalculate.Add(temCoordPar);
			
			super.onInitOrChange();
			setShowRemove(false);
		}
		super.onActivityResult(requestCode, resultCode, dataReceive);
	}
	
	private void AddSevenParameter(){
		Intent newIntent = new Intent(this, ToolCalculateSevenParameterCalculateAddActivity.class);
		newIntent.putExtra("IsAddPointSever", true);
		startActivityForResult(newIntent, 100);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	/**
	 * Sends the six coordinates under the same keys onActivityResult reads back, so the add screen
	 * starts from the existing values; RMS values are not passed.
	 */
	private void EditSpecialTransformParaneterNameData(ControlCoordPar coordPar){
		if (coordPar == null) {
			return;
		}
		Intent intentSend = new Intent(this, ToolCalculateSevenParameterCalculateAddActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putDouble("ItemResultSourceB", coordPar.getDSourceB());
		bundle.putDouble("ItemResultSourceL", coordPar.getDSourceL());
		bundle.putDouble("ItemResultSourceH", coordPar.getDSourceH());
		
		bundle.putDouble("ItemResultKnownN", coordPar.getDKnownN());
		bundle.putDouble("ItemResultKnownE", coordPar.getDKnownE());
		bundle.putDouble("ItemResultKnownH", coordPar.getDKnownH());

		intentSend.putExtras(bundle);
		startActivityForResult(intentSend, 101);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	//abstract method 
	@Override
	public int getListViewCount() {
		// A null calculator counts as an empty list.
		return (mParmParameterCalculate==null)? 0: mParmParameterCalculate.GetSize();
	}

	@Override
	public void setListviewSeclectItem() {
		ControlCoordPar temCoordPar = new ControlCoordPar();
		// GetAt fills the passed object and reports success; if it fails, no edit screen opens.
		if(mParmParameterCalculate.GetAt(mnSeclectItem,temCoordPar)){
			EditSpecialTransformParaneterNameData(temCoordPar);
		}
	}

	@Override
	public View getListviewAdapterView(int position, View convertView, ViewGroup parent, LayoutInflater LayoutInflater1) {
		View view;
		ViewHolder vHolder;

		// A new row is inflated only when no recycled view is offered; otherwise its cached holder
		// is reused.
		if (convertView == null) {
			view = LayoutInflater1.inflate(R.layout.layout_tool_calculate_transform_parameter_item, null);
			vHolder = new ViewHolder();

			vHolder.titleTextView = (TextView) view.findViewById(R.id.textViewNumber);
			
			vHolder.textViewTransformParameterGroundB = (TextView) view.findViewById( R.id.textViewTransformParameterGroundX);
			vHolder.textViewTransformParameterGroundL = (TextView) view.findViewById( R.id.textViewTransformParameterGroundY);
			vHolder.textViewTransformParameterGroundH = (TextView) view.findViewById( R.id.textViewTransformParameterGroundH);

			vHolder.textViewTransformParameterPlaneN = (TextView) view.findViewById( R.id.textViewTransformParameterPlaneX);
			vHolder.textViewTransformParameterPlaneE = (TextView) view.findViewById( R.id.textViewTransformParameterPlaneY);
			vHolder.textViewTransformParameterPlaneH = (TextView) view.findViewById( R.id.textViewTransformParameterPlaneH);

			vHolder.textViewTransformParameterHRMS = (TextView) view.findViewById( R.id.textViewTransformParameterHRMS);
			
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();
		}

		ControlCoordPar temCoordPar = new ControlCoordPar();
		// If GetAt fails, a recycled row keeps the texts of whatever point it showed before.
		if(mParmParameterCalculate.GetAt(position,temCoordPar)){
	        // Locale.ENGLISH keeps the decimal separator a dot regardless of device language.
	        String strResultSourceB = "B:"+CommonFunction.getStrDegreeFromDecimalDegree(temCoordPar.getDSourceB(),10,false);
	        String strResultSourceL = "L:"+CommonFunction.getStrDegreeFromDecimalDegree(temCoordPar.getDSourceL(),10,false);
	        String strResultSourceH = "H:"+String.format(Locale.ENGLISH,CommonFunction.stringFormat,temCoordPar.getDSourceH());
	        
	        String strResultObjectX = "N:"+String.format(Locale.ENGLISH,CommonFunction.stringFormat,temCoordPar.getDKnownN());
	        String strResultObjectY = "E:"+String.format(Locale.ENGLISH,CommonFunction.stringFormat,temCoordPar.getDKnownE());
	        String strResultObjectZ = "h:"+String.format(Locale.ENGLISH,CommonFunction.stringFormat,temCoordPar.getDKnownH());
	        
	        // In list status 1 the row number is hidden but keeps its space because INVISIBLE,
	        // unlike GONE, preserves layout.
	        if(mCurrentListViewStatus == 1){
	        	vHolder.titleTextView.setVisibility(View.INVISIBLE);
	        }else {
	        	vHolder.titleTextView.setText(String.valueOf(position + 1));
	        	vHolder.titleTextView.setVisibility(View.VISIBLE);
	        }
	        
	        vHolder.textViewTransformParameterGroundB.setText(strResultSourceB);
	        vHolder.textViewTransformParameterGroundL.setText(strResultSourceL);
	        vHolder.textViewTransformParameterGroundH.setText(strResultSourceH);

	        vHolder.textViewTransformParameterPlaneN.setText(strResultObjectX);
	        vHolder.textViewTransformParameterPlaneE.setText(strResultObjectY);
	        vHolder.textViewTransformParameterPlaneH.setText(strResultObjectZ);
	        vHolder.textViewTransformParameterHRMS.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat,temCoordPar.getDHrms()));
		 }

		return view;
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		CheckBox isSelectedCheckBox = (CheckBox)view.findViewById(R.id.checkTransformParameterTemplateIsSelected);
		return isSelectedCheckBox;
	}

	@Override
	public void setListviewRemove(int i) {
		// Removing a point hides the result panel because the shown parameters no longer match the
		// list.
		showResultUI(false);
		mParmParameterCalculate.RemaveAt(i);
	}


	@Override
	protected void onSave() {
		// The inherited save action returns the calculated parameters to the caller.
		UseSevenParameter();
	}



	@Override
	protected void onCaculate() {
		// The inherited calculate action runs the fit on the current points.
		CalculateParameter();
	}


	@Override
	protected void onAdd() {
		// The inherited add action opens the point entry screen with request code 100.
		AddSevenParameter();
	}

}

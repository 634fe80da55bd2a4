/*
 * Converts a length typed in one chosen unit into the six other units and shows each result with
 * four decimals. Several parts follow the same order of seven entries, index 0 through 6: the unit
 * list, the selected index, the input factors in DistanceStartCalculate and the row positions in
 * setShowView. Adding or reordering a unit therefore means changing all of them together. The
 * selection dialog reports back through onNewCustomDialogSingleSelectedListener, which stores the
 * index and hides the row for the chosen unit. The conversion itself runs only when the calculate
 * button is pressed.
 */
package com.garnovex.toolcalculate;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateDistanceMatrixingActivity extends CustomActivity implements View.OnClickListener,
		CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
	
	/**
	 * Index of the input unit in mCalculate_Unit. It starts at 0, which matches the first
	 * setShowView call in InitUI that hides the first row.
	 */
	private int mnSeclectMatrixing = 0;
	private ArrayList<String> mCalculate_Unit = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tool_calculate_distance_matrixing);
		
		//使用代码设置Actionbar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.ToolCalculateDistanceMatrixingTitle);
		
		// InitData must run before InitUI, because InitUI reads the list to show the label for the
		// current index.
		InitData();
		InitUI();
	}
	
	private void InitUI() {
		View latoutSeclectUnit = findViewById(R.id.latoutSeclectUnit);
		if (latoutSeclectUnit != null) {
			latoutSeclectUnit.setOnClickListener(this);;
		}
		
		Button buttonCalculate = (Button)findViewById(R.id.buttonCalculate);
		if (buttonCalculate != null) {
			buttonCalculate.setOnClickListener(this);
		}

		setShowView(false,true,true,true,true,true,true);

		if(mCalculate_Unit.size() > 0 && mnSeclectMatrixing < mCalculate_Unit.size()){
			setControlTxt(R.id.textViewSeclectUnitShow,mCalculate_Unit.get(mnSeclectMatrixing));
		}
	}
	
	/**
	 * The order in which labels are added fixes what each index means everywhere else in this
	 * class.
	 */
	private void InitData() {
		if (mCalculate_Unit != null) {
			mCalculate_Unit.clear();
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrixingKilometer));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrMeter));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrCentimeter));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrMile));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrCode));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrFeet));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateDistanceMatrInch));
		}		
	}

	@Override
	public void onClick(View v) {		
		if (v.getId() == R.id.buttonCalculate) {
			DistanceStartCalculate();
		}else if (v.getId() == R.id.latoutSeclectUnit) {
			// 显示对话框
            CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(
                    getString(R.string.ToolCalculateTriangleCalculateMethod),                            
                    mCalculate_Unit, mnSeclectMatrixing, 1);
            // The dialog gets identifier 1, which onNewCustomDialogSingleSelectedListener checks
            // before acting on a selection.
            selectDialog.show(getFragmentManager(), "SelectDialog");
		}			
	}
	
	private void DistanceStartCalculate() {
    	EditText editTextUnitValue = (EditText)findViewById(R.id.editTextUnitValue);
    	// Every input is first converted to meters, and each output unit is then computed from
    	// meters. A value of zero only shows a tip and leaves the previous outputs untouched.
    	double dMeter = StringToDouble(editTextUnitValue.getText().toString());
    	if(dMeter == 0){
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
    	}else{
    		// Factors to meters by index: 0 multiplies by 1000, 2 by 0.01, 3 by 1609.344, 4 by
    		// 0.9144, 5 by 0.3048 and 6 by 0.0254. Index 1 falls to default because the input is
    		// already in meters. For example, 2 at index 5 gives 0.6096 meters.
    		switch (mnSeclectMatrixing) {
				case 0:
					dMeter = dMeter * 1000;
					break;
				case 2:
					dMeter = dMeter * 0.01;
					break;
				case 3:
					dMeter = dMeter * 1609.344;
					break;
				case 4:
					dMeter = dMeter * 0.9144;
					break;
				case 5:
					dMeter = dMeter *  0.3048;
					break;
				case 6:
					dMeter = dMeter * 0.0254;
					break;
			
				default:
					break;
			}
    		

    		// Every row is filled, including the hidden row of the input unit. Continuing the
    		// example, 0.6096 meters shows as 0.0006, 0.6096 and 60.9600, and as 2.0000 through
    		// the 3.2808399 factor.
    		setControlTxt(R.id.editTextKilometer,getMeterToKilometer(dMeter));
    		// Locale.ENGLISH keeps the decimal separator a period whatever the device language.
    		setControlTxt(R.id.editTextMeter,String.format(Locale.ENGLISH, "%.4f", dMeter));
    		setControlTxt(R.id.editTextCentimeter,getMeterToCentimeter(dMeter));
    		setControlTxt(R.id.editTextMile,getMeterToMile(dMeter));
    		setControlTxt(R.id.editTextMatrCode,getMeterToMatrCode(dMeter));
    		setControlTxt(R.id.editTextMatrFeet,getMeterToMatrFeet(dMeter));
    		setControlTxt(R.id.editTextMatrInch,getMeterToMatrInch(dMeter));
    	}
	}


	/**
	 * Each flag controls one result row, in list order. False uses GONE, so the hidden row takes
	 * no space.
	 */
	private void setShowView(boolean bshow0,boolean bshow1,boolean bshow2,boolean bshow3,boolean bshow4,boolean bshow5,boolean bshow6){
		findViewById(R.id.layoutKilometer).setVisibility(bshow0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutMeter).setVisibility(bshow1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutCentimeter).setVisibility(bshow2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutMatrMile).setVisibility(bshow3 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutMatrCode).setVisibility(bshow4 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutMatrFeet).setVisibility(bshow5 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutMatrInch).setVisibility(bshow6 ? View.VISIBLE : View.GONE);
	}
	
	private String getMeterToKilometer(double dMeter){
		return String.format(Locale.ENGLISH, "%.4f", dMeter * 0.001);
	}
	
	private String getMeterToCentimeter(double dMeter){
		return String.format(Locale.ENGLISH, "%.4f", dMeter * 100);
	}
	
	private String getMeterToMile(double dMeter){
		// Because the factor is rounded, 1609.344 meters gives 1.000046…, which displays as
		// 1.0000.
		return String.format(Locale.ENGLISH, "%.4f", dMeter * 0.0006214);
	}
	
	private String getMeterToMatrCode(double dMeter){
		return String.format(Locale.ENGLISH, "%.4f", dMeter *  1.0936133); 
	}
	
	private String getMeterToMatrFeet(double dMeter){
		return String.format(Locale.ENGLISH, "%.4f", dMeter *  3.2808399); 
	}
	
	private String getMeterToMatrInch(double dMeter){
		return String.format(Locale.ENGLISH, "%.4f", dMeter *  39.3700787); 
	}

	/**
	 * 点击应用程序图标
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (android.R.id.home == id) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every call to finish, including the one from the home button, plays the push-left
	 * transition.
	 */
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);	
	}

	/**
	 * 应用程序配置改变触发该函数
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(
			int uniqueIdentifier, int sel_index, ArrayList<String> sel_data) {
		// Identifier 1 is the one passed when the dialog opened, and sel_index is used directly as
		// an index into the list. Earlier results stay on screen until Calculate is pressed again.
		if (uniqueIdentifier == 1) {			
			mnSeclectMatrixing = sel_index;
			setControlTxt(R.id.textViewSeclectUnit,mCalculate_Unit.get(sel_index));
			setControlTxt(R.id.textViewSeclectUnitShow,mCalculate_Unit.get(sel_index));
			// Exactly one row is hidden, the one for the chosen unit; between cases only the
			// position of the false flag changes.
			switch (mnSeclectMatrixing) {
				case 0:
					setShowView(false,true,true,true,true,true,true);
					break;
				case 1:
					setShowView(true,false,true,true,true,true,true);
					break;
				case 2:
					setShowView(true,true,false,true,true,true,true);
					break;
				case 3:
					setShowView(true,true,true,false,true,true,true);
					break;
				case 4:
					setShowView(true,true,true,true,false,true,true);
					break;
				case 5:
					setShowView(true,true,true,true,true,false,true);
					break;
				case 6:
					setShowView(true,true,true,true,true,true,false);
					break;
		
				default:
					break;
			}			
		}
	}
}

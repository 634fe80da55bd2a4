/*
 * Converts an angle typed in one of three units (radians, decimal degrees, or degree-minute-second
 * text) into the other two and shows all results. onCreate fills the unit list and wires the
 * convert button and the unit row. Tapping the unit row opens a selection dialog; its callback
 * stores the chosen index in mnSeclectMatrixing, clears the outputs and hides the output row that
 * matches the input unit. The convert button runs angleStartMatrixing, which turns the input into
 * decimal degrees and derives both the radian value and the DMS string from that one number.
 */
package com.garnovex.toolcalculate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateAngleMatrixingActivity extends CustomActivity 
implements View.OnClickListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener
{
	private ArrayList<String> mCalculate_Unit = new ArrayList<String>();
	/**
	 * Index into mCalculate_Unit for the input unit: 0 radians, 1 decimal degrees, 2
	 * degree-minute-second; it starts at 0, matching the radian row that InitUI hides.
	 */
	private int mnSeclectMatrixing = 0;
	private CustomEditTextForNumeral meditTextUnitValue;
	private TextView meditTextDegreeOfNimute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tool_calculate_angle_matrixing);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.ToolCalculateAngleMatrixingTitle);
		
		// InitData must run first because InitUI reads mCalculate_Unit to label the unit row.
		InitData();
		InitUI();
	}
	//数据初始化
	private void InitData()
	{		
		// The order of these entries fixes what each index means, both for mnSeclectMatrixing and
		// for the switch in the dialog callback.
		if(mCalculate_Unit!=null)
		{
			mCalculate_Unit.clear();
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateAngleMatrixingRadian));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateAngleMatrixingDegree));
			mCalculate_Unit.add(getResources().getString(R.string.ToolCalculateAngleMatrixingDegreeOfNimute));
		}
	}
	//界面初始化
	private void InitUI()
	{		
		//设置显示的内容
		setShowView(false, true, true);
		//设置按钮事件
		Button buttonAngleStartMatrixing = (Button)findViewById(R.id.buttonAngleStartMatrixing);
		if(buttonAngleStartMatrixing!=null)
		{
			buttonAngleStartMatrixing.setOnClickListener(this);
		}
		//初始化数据
		meditTextUnitValue = (CustomEditTextForNumeral)findViewById(R.id.editTextUnitValue);
    	meditTextUnitValue.SetShowString("");
    	meditTextDegreeOfNimute=(TextView)findViewById(R.id.editTextDegreeOfNimute);
    	//初始化控件
    	View latoutSeclectUnit = findViewById(R.id.latoutSeclectUnit);
    	if(latoutSeclectUnit!=null)
    	{
    		latoutSeclectUnit.setOnClickListener(this);
    	}
    	// Guards the lookup, so an empty list or an out-of-range index leaves the label as laid
    	// out.
    	if(mCalculate_Unit.size()>0&&mnSeclectMatrixing<mCalculate_Unit.size())
    	{
    		setControlTxt(R.id.textViewSeclectUnitShow, mCalculate_Unit.get(mnSeclectMatrixing));
    	}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonAngleStartMatrixing)
		{
			angleStartMatrixing();
		}
		else if (v.getId() == R.id.latoutSeclectUnit)
		{
			 // The identifier 1 passed here is the value onNewCustomDialogSingleSelectedListener
			 // checks, so the two must change together.
			 CustomSelectTemplateDialog SelectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.ToolCalculateTriangleCalculateMethod),
					 mCalculate_Unit, mnSeclectMatrixing,1);
			 SelectDialog.show(getFragmentManager(), "SelectDialog");
		}
	}
	private void angleStartMatrixing(){
		// holds the value in decimal degrees after the input conversion
		double dRadian = 0.0;
		
		if(mnSeclectMatrixing == 0 || mnSeclectMatrixing ==1)
		{			
			String strUnitValue = meditTextUnitValue.getText().toString();
			 dRadian = StringToDouble(strUnitValue);
			 
			 // A zero result, whether typed as zero or coming from text that gave 0, clears the
			 // input box; the conversion still goes on with 0.
			 if(dRadian == 0)
			 {
				 meditTextUnitValue.setText("");
			 }
			 if(mnSeclectMatrixing == 0)
			 {
				 // Radians become degrees here; for example an input of 1 gives 57.2957795131,
				 // which is then shown back as 1.0000000000 rad.
				 dRadian = dRadian * 180.0 / Math.PI;
			 }

		}
		else if(mnSeclectMatrixing ==2)
		{
			String strDegreeOfminut = meditTextUnitValue.getText().toString();
			dRadian = CommonFunction.getDecimalDegreeFromStrDegree(strDegreeOfminut, 1);
		}
		
		//显示		
		setControlTxt(R.id.editTextRadian, String.format(Locale.ENGLISH,"%.10f", (Math.PI*dRadian/180.0)));
		// The radian output is recomputed from the degree value, so a degree input of 90 shows
		// 1.5707963268 rad and 90.00000000 deg.
		setControlTxt(R.id.editTextDegree, String.format(Locale.ENGLISH,"%.8f", dRadian));
		String strDegreeOfMinute = CommonFunction.getStrDegreeFromDecimalDegree(dRadian, 1, 8);
		meditTextDegreeOfNimute.setText(strDegreeOfMinute);
		
	}
	//设置某次隐藏与显示
	private void setShowView(boolean bshowRadian, boolean bShowDegree,boolean shouDegreeOfMinute)
	{
		findViewById(R.id.layoutRadian).setVisibility(bshowRadian?View.VISIBLE:View.GONE);
		findViewById(R.id.layoutDegree).setVisibility(bShowDegree?View.VISIBLE:View.GONE);
		findViewById(R.id.layoutDegreeOfNimute).setVisibility(shouDegreeOfMinute?View.VISIBLE:View.GONE);
	}
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int nSelectIndex, ArrayList<String> arrayList) {
		// Selections from dialogs with any other identifier are ignored.
		if(uniqueIdentifier == 1)
		{
			mnSeclectMatrixing = nSelectIndex;
			setControlTxt(R.id.textViewSeclectUnit,  mCalculate_Unit.get(nSelectIndex));
			setControlTxt(R.id.textViewSeclectUnitShow,  mCalculate_Unit.get(nSelectIndex));
			//设置某次显示//数据清零
			setControlTxt(R.id.editTextRadian, "");
			setControlTxt(R.id.editTextDegree, "");
			// Every unit change clears the outputs, so values from the previous unit never stay on
			// screen.
			meditTextDegreeOfNimute.setText("+000°00′00.0000″");
			
			// Each case hides the output row that would only repeat the input unit; only the DMS
			// case loads a template into the input and leaves its text in place.
			switch(nSelectIndex)
			{
			case 0:
				setShowView(false, true, true);		
				meditTextUnitValue.SetShowString("");
				meditTextUnitValue.setText("");
				break;
				
			case 1:
				setShowView(true, false, true);
				meditTextUnitValue.SetShowString("");
				meditTextUnitValue.setText("");
				break;
			case 2:
				setShowView(true, true, false);
				meditTextUnitValue.SetShowString("+000°00′00.0000″");	
				break;
			}
			
		}
		
	}
}

/*
 * Computes a new point from a known start point, an azimuth, a distance and a height difference,
 * and shows its north, east and height. The inputs go into a CPositionOffset_1Pt1Line1Angle
 * solver, which returns the offset coordinate. The start point can be typed, taken from the
 * current external coordinate, or picked in the survey point manager and returned with request
 * code 100. InitUI has to run after setContentView because it looks up views in that layout. Only
 * the start-point controls are used; the end-point controls are hidden.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.toolposition.CPositionOffset;
import com.garnovex.toolposition.CPositionOffset_1Pt1Line1Angle;
import com.garnovex.toolposition.ToolAngle;
import com.garnovex.toolposition.ToolCoordinate;
import com.garnovex.toolposition.ToolDistance;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateCoordinateDirectCalculateActivity extends
		CustomActivity implements View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	private CustomEditTextForNumeral meditTextAzimuth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tool_calculate_coordinate_calculate);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.ToolCalculateCoordinateDirectTitle);
		InitUI();
	}

	private void InitUI()
	{
		//获取角度格式配置
		int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();

		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);

		meditTextAzimuth = (CustomEditTextForNumeral)findViewById(R.id.textViewCoordinateValue_7);
		// When the angle format setting is 0 the azimuth field gets an empty hint string; any
		// other setting shows the degrees-minutes-seconds template.
		if(angleFormatType == 0)
		{
			meditTextAzimuth.SetShowString("");
		}
		else
		{
			meditTextAzimuth.SetShowString("+000°00′00.0000″");
		}
		
		findViewById(R.id.buttonCaculate).setOnClickListener(this);
		findViewById(R.id.StartExternalobtain).setOnClickListener(this);
		// The end-point button and its layout are hidden, so only the start point and the
		// direct-calculation layout appear.
		View hidenView = findViewById(R.id.EndExternalobtain);
		hidenView.setVisibility(View.GONE);
		hidenView = findViewById(R.id.layoutEndCoordinate1);
		hidenView.setVisibility(View.GONE);
		findViewById(R.id.layoutDirect).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonCaculate)
		{
			CoordinateCaculate();
		}
		else if(v.getId() == R.id.StartExternalobtain)
		{
			// The 100 passed here is the identifier that onNewCustomDialogSingleSelectedListener
			// checks.
			mExternalCoordinateManage.onCustomDialogSelected1(-1,100);
		}
		else if(v.getId() == R.id.EndExternalobtain)
		{
			mExternalCoordinateManage.onCustomDialogSelected1(-1,200);
		}
	}

	private void CoordinateCaculate()
	{
		EditText editTextDistance = (EditText)findViewById(R.id.textViewCoordinateValue_8);
		EditText editTextDispersion = (EditText)findViewById(R.id.textViewCoordinateValue_9);
		
		EditText editTextStart1 = (EditText)findViewById(R.id.textViewCoordinateValue_1);
		EditText editTextStart2 = (EditText)findViewById(R.id.textViewCoordinateValue_2);
		EditText editTextStart3 = (EditText)findViewById(R.id.textViewCoordinateValue_3);
		
		// The azimuth text, entered in the configured angle format, is turned into decimal degrees
		// before it goes to the solver.
		double dAngle = CommonFunction.getDecimalDegreeFromStrDegree(meditTextAzimuth.getText().toString());
		
		CPositionOffset tempPositionOffset = new CPositionOffset();
		// The solver used is the one-point, one-line, one-angle variant; the base instance created
		// on the previous line is discarded.
		tempPositionOffset = new CPositionOffset_1Pt1Line1Angle();
		
		ToolAngle temToolAngle = new ToolAngle();
		ToolDistance temToolDistance = new ToolDistance();
		ToolCoordinate Point = new ToolCoordinate();
		Point.setBValidity(true);
		Point.setDCoorN(StringToDouble(editTextStart1.getText().toString()));
		Point.setDCoorE(StringToDouble(editTextStart2.getText().toString()));
		Point.setDCoorH(StringToDouble(editTextStart3.getText().toString()));
		temToolAngle.setBValidity(true);
		temToolAngle.setDAngle(dAngle);
		// The same height-difference field feeds both the angle input and the distance input.
		temToolAngle.setDDHeight(StringToDouble(editTextDispersion.getText().toString()));
		temToolDistance.setBValidity(true);
		temToolDistance.setDDistance(StringToDouble(editTextDistance.getText().toString()));
		temToolDistance.setDDHeight(StringToDouble(editTextDispersion.getText().toString()));
		
		// 初始化已知信息
		tempPositionOffset.SetKnownAngleAndHeight1(temToolAngle); 
		tempPositionOffset.SetKnownDistanceAndHeight1(temToolDistance); 
		// All known values are set on the solver before GetOffsetCoordinate is called.
		tempPositionOffset.SetKnownPointP1(Point);
		
		//offset point
		ToolCoordinate resultCoordinate = tempPositionOffset.GetOffsetCoordinate();
	
		// A null result means the solver failed. A result at exactly (0, 0, 0) is also reported as
		// a failure.
		if(resultCoordinate == null)  
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaile));
		}
		else if(resultCoordinate.getDCoorN() == 0 &&
				 resultCoordinate.getDCoorE() == 0 &&
				 resultCoordinate.getDCoorH() == 0)
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
		}
		else
		{
			View resultShowView = findViewById(R.id.layoutResult);
			if (null != resultShowView)
			{
				resultShowView.setVisibility(View.VISIBLE);
				TextView textViewCaculateResult = (TextView)findViewById(R.id.textViewCaculateResult);
				textViewCaculateResult.setText("");

				// Values are shown to three decimals in the default locale, so 1234.5 prints as
				// 1234.500 and some locales use a comma instead of a dot.
				String strResult =String.format("%s:%.3f\r\n", getString(
						R.string.SurfaceManagerIteInfoCoorType1Head0), resultCoordinate.getDCoorN());
				textViewCaculateResult.append(strResult);
				strResult =String.format("%s:%.3f\r\n", getString(
						R.string.SurfaceManagerIteInfoCoorType1Head1), resultCoordinate.getDCoorE());
				textViewCaculateResult.append(strResult);
				strResult =String.format("%s:%.3f\r\n", getString(
						R.string.setting_coordinate_system_height), resultCoordinate.getDCoorH());
				textViewCaculateResult.append(strResult);
			}
		}
	}
	
	private void setEditViewStartData(String strStart1, String strStart2, String strStart3)
	{
		//外部获取坐标数据
		EditText editTextStart1 = (EditText)findViewById(R.id.textViewCoordinateValue_1);
		EditText editTextStart2 = (EditText)findViewById(R.id.textViewCoordinateValue_2);
		EditText editTextStart3 = (EditText)findViewById(R.id.textViewCoordinateValue_3);
		editTextStart1.setText(strStart1);
		editTextStart2.setText(strStart2);
		editTextStart3.setText(strStart3);
		// Moves the cursor to the end of the north field after filling it.
		editTextStart1.setSelection(editTextStart1.getText().length());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (android.R.id.home == itemId) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// receive data
		if (null != data) {
			Bundle extras = data.getExtras();
			// Request code 100 matches the survey point manager launch in
			// onNewCustomDialogSingleSelectedListener; the returned strings are put into the start
			// fields without change.
			if (requestCode == 100) {
				setEditViewStartData(extras.getString("ItemNorth"),extras.getString("ItemEast"),extras.getString("ItemHigh"));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        if(uniqueIdentifier == 100)
        {
            // Index 0 takes the current external coordinate; any other index opens the survey
            // point manager.
            if(selectIndex == 0) {
                double[] srcCoorGet;

                srcCoorGet = mExternalCoordinateManage.getENHCoor();


                // Only an array of exactly three values is used. Formatting with Locale.ENGLISH
                // gives a dot decimal separator whatever the device locale.
                if (srcCoorGet.length == 3) {
                    String strNoth = String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcCoorGet[0]);
                    String strEait = String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcCoorGet[1]);
                    String strHigh = String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcCoorGet[2]);

                    setEditViewStartData(strNoth, strEait, strHigh);
                }
            } else {
                mExternalCoordinateManage.onIntentSurveyPointManager(100);
            }
        }
    }
}

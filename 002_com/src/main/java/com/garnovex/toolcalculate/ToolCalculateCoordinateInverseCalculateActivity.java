/*
 * Lets the user enter or fetch a start and an end point as north, east and height, then shows the
 * azimuth, horizontal distance and height difference between them. Each point can be typed in or
 * fetched through the shared external-coordinate manager, using request code 100 for the start
 * point and 200 for the end point. A pick arrives either through the dialog callback or through
 * onActivityResult, and both write into the same six edit fields. CoordinateCaculate reads only
 * those fields, so a result always reflects what is currently shown.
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
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 2D/3D坐标反算
 **/
public class ToolCalculateCoordinateInverseCalculateActivity extends CustomActivity
		implements View.OnClickListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

	/**
	 * Shared manager obtained in InitUI; both fetch buttons and the dialog callback depend on it
	 * being set before any click arrives.
	 */
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tool_calculate_coordinate_calculate);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.ToolCalculateCoordinateInverseTitle);
		InitUI();
	}

	private void InitUI( )
	{
		// Must run before the listeners below are attached, because onClick and the dialog
		// callback dereference this field without a null check.
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);

		findViewById(R.id.buttonCaculate).setOnClickListener(this);

		findViewById(R.id.StartExternalobtain).setOnClickListener(this);
		findViewById(R.id.EndExternalobtain).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonCaculate){
			CoordinateCaculate();
		}
		else if (v.getId() == R.id.StartExternalobtain){
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
		}
		else if (v.getId() == R.id.EndExternalobtain){
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 200);
		}
	}

	/**
	 * Fills fields 4 to 6, which CoordinateCaculate reads as the end point's north, east and
	 * height in that order.
	 */
	private void setEditViewEndData(String strEnd1,String strEnd2,String strEnd3){
		EditText editTextEnd1 = (EditText)findViewById(R.id.textViewCoordinateValue_4);
		EditText editTextEnd2 = (EditText)findViewById(R.id.textViewCoordinateValue_5);
		EditText editTextEnd3 = (EditText)findViewById(R.id.textViewCoordinateValue_6);
		editTextEnd1.setText(strEnd1);
		editTextEnd2.setText(strEnd2);
		editTextEnd3.setText(strEnd3);
	}

	/**
	 * Fills fields 1 to 3 (start north, east, height) and puts the cursor at the end of the first
	 * field's text.
	 */
	private void setEditViewStartData(String strStart1,String strStart2,String strStart3){
		EditText editTextStart1 = (EditText)findViewById(R.id.textViewCoordinateValue_1);
		EditText editTextStart2 = (EditText)findViewById(R.id.textViewCoordinateValue_2);
		EditText editTextStart3 = (EditText)findViewById(R.id.textViewCoordinateValue_3);
		editTextStart1.setText(strStart1);
		editTextStart2.setText(strStart2);
		editTextStart3.setText(strStart3);
		editTextStart1.setSelection(editTextStart1.getText().length());
	}

	/**
	 * Reads the start point from fields 1 to 3 and the end point from fields 4 to 6. For example,
	 * start (0, 0, 10) and end (3, 4, 12) give a distance of sqrt(9 + 16) = 5.000 and a height
	 * difference of 2.000. The azimuth comes from CommonFunction.GetAzimuth.
	 */
	private void CoordinateCaculate()
	{
		EditText editTextEnd1 = (EditText)findViewById(R.id.textViewCoordinateValue_4);
		EditText editTextEnd2 = (EditText)findViewById(R.id.textViewCoordinateValue_5);
		EditText editTextEnd3 = (EditText)findViewById(R.id.textViewCoordinateValue_6);

		EditText editTextStart1 = (EditText)findViewById(R.id.textViewCoordinateValue_1);
		EditText editTextStart2 = (EditText)findViewById(R.id.textViewCoordinateValue_2);
		EditText editTextStart3 = (EditText)findViewById(R.id.textViewCoordinateValue_3);

		double dN1 = StringToDouble(editTextStart1.getText().toString());
		double dE1 = StringToDouble(editTextStart2.getText().toString());
		double dH1 = StringToDouble(editTextStart3.getText().toString());

		double dN2 = StringToDouble(editTextEnd1.getText().toString());
		double dE2 = StringToDouble(editTextEnd2.getText().toString());
		double dH2 = StringToDouble(editTextEnd3.getText().toString());

		double dAzimuth = CommonFunction.GetAzimuth(dN1,dE1,dN2,dE2);
		// Plane distance uses only north and east; height enters the result only through dHigh.
		double dDistance = Math.sqrt(Math.pow(dN2-dN1,2) + Math.pow(dE2-dE1,2));
		// Positive when the end point is higher than the start point.
		double dHigh = dH2 - dH1;

		if (dAzimuth < 0 && dDistance < 0 && dHigh == 0)
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaile));
		}
		else if (dAzimuth == 0 && dDistance == 0 && dHigh == 0)
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
		}
		else
		{
			View resultShowView = findViewById(R.id.layoutResult);
			// The result panel is filled only if the layout contains it; otherwise the computed
			// values are not shown anywhere.
			if (resultShowView != null)
			{
				resultShowView.setVisibility(View.VISIBLE);

				TextView textViewCaculateResult = (TextView)findViewById(R.id.textViewCaculateResult);
				// Cleared first because the three lines below are appended, so results from an
				// earlier tap do not pile up.
				textViewCaculateResult.setText("");

				String strResult = String.format( "%s:%.3f\r\n",getString(R.string.RoadDesignItemInfoAzimuth),dAzimuth);

				textViewCaculateResult.append(strResult);
				strResult = String.format( "%s:%.3f\r\n",getString(R.string.setting_item_collect_condition_distance),dDistance);
				textViewCaculateResult.append(strResult);

				strResult = String.format( "%s:%.3f\r\n",getString(R.string.ToolCalculateEndCoordinateDispersion),dHigh);
				textViewCaculateResult.append(strResult);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The up arrow closes the screen, and the item is still passed to the superclass
		// afterwards.
		if (android.R.id.home == itemId) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the one triggered by the up arrow, so the slide
		// animation always replaces the default transition.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
		//extern coordinate result
		if (dataReceive != null){
			Bundle bundleReceive = dataReceive.getExtras();
			// 100 and 200 are the request codes passed to onIntentSurveyPointManager below,
			// selecting the start or end fields.
			if (requestCode == 100){
				setEditViewStartData(
						bundleReceive.getString("ItemNorth"),
						bundleReceive.getString("ItemEast"),
						bundleReceive.getString("ItemHigh")
				);
			}
			else if (requestCode == 200){
				setEditViewEndData(
						bundleReceive.getString("ItemNorth"),
						bundleReceive.getString("ItemEast"),
						bundleReceive.getString("ItemHigh")
				);
			}
			super.onActivityResult(requestCode,resultCode,dataReceive);
		}
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// Same 100/200 tags as in onClick. Index 0 takes the coordinate the manager already holds;
		// any other index hands over to the survey point manager, whose reply comes back through
		// onActivityResult.
		if (uniqueIdentifier == 100)
		{
			if (selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				// The fields are filled only when exactly three values come back. Index 0, 1 and 2
				// fill the north, east and height fields in that order.
				if(srcExtentGet.length == 3) {
					setEditViewStartData(
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				}
			}else{
				mExternalCoordinateManage.onIntentSurveyPointManager(100);
			}
		}
		else if (uniqueIdentifier == 200)
		{
			if (selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3) {
					setEditViewEndData(
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				}
			}else{
				mExternalCoordinateManage.onIntentSurveyPointManager(200);
			}
		}
	}
}

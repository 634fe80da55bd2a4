/*
 * Lets the user enter a survey point by name, code and either plane north/east/height or
 * latitude/longitude/height, and hands it back to the calling activity as a result. onCreate
 * builds the screen through initData, which picks a default name, switches to plane mode and then,
 * if an "editpoint" bundle is present, loads that point into the fields. The radio group drives
 * onCheckedChanged, which records the mode in mnRadioSelect and swaps the visible input fields;
 * the cached dTem values let a loaded point be shown again after a switch. The Complete button
 * calls onSure, which parses the fields for the current mode, checks the latitude/longitude ranges
 * and finishes with RESULT_OK only when all of that passes.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.stakeout.PointStakeManage;

import java.util.Locale;

public class ProjectPageManagePointLibaryManageActivity extends CustomActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	private EditText mEditTextPointName;//点名
	private EditText mEditTextPointCode;//编码
	private CustomEditTextForNumeral mEditTextNorth;//纬度；
	private CustomEditTextForNumeral mEditTextEast;//经度；
	private EditText mEditTextNorthNEH;
	private EditText mEditTextEastNEH;
	private EditText mEditTextHigh;
	private TextView mTxtNorthTitle;
	private TextView mTxtEastTitle;
	private TextView mTxtHighTitle;
	
	/**
	 * Coordinates of the point being edited, loaded only from an editable "editpoint" bundle: 0
	 * and 1 are plane north and east, 3 and 4 are latitude and longitude in decimal degrees; they
	 * stay 0.0 for a new point, which onCheckedChanged treats as nothing to restore.
	 */
	private double dTemValue0=0.0;//temp data
	private double dTemValue1=0.0;
	private double dTemValue3=0.0;
	private double dTemValue4=0.0;
	
	/**
	 * Heights for plane mode and latitude/longitude mode respectively, kept apart so each mode
	 * restores its own height.
	 */
	private double dTemHigh=0.0;
	private double dTemHighL=0.0;
	/**
	 * Set from the "CurrentOperator" extra; the value 1 hides the code row and names the point
	 * after the last stake node.
	 */
	private int mcurrentOperation=0;
	
	/**
	 * 0 for plane input, 1 for latitude/longitude, set by onCheckedChanged or the edit bundle;
	 * onSure parses by it and returns it as RadioSelect, and any other value leaves both
	 * coordinates at 0.
	 */
	private int mnRadioSelect=-1;
	/**
	 * Record ID from the edit bundle, returned unchanged; stays -1 when adding.
	 */
	private int nRecordID=-1;
	private String mStrNextName="";
	/**
	 * False when the edit bundle marks the point's coordinates as not editable; echoed back as
	 * PointInput.
	 */
	private boolean mbInitSign = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_survey_point_manage_page_add_point);
		initData();
		
		// The "isAdd" flag only changes the title; the fields are filled by initData from the
		// other extras.
		Bundle data=this.getIntent().getExtras();
		if (data!=null) {
			boolean bAddState = data.getBoolean("isAdd",false);
			if (bAddState) {
				getActionBar().setTitle(getString(R.string.AddNewPoint));
			}
			else {
				getActionBar().setTitle(getString(R.string.EditPoint));
			}
		}
	}
	
	private void initData(){
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroupSelect);
		radioGroup.setOnCheckedChangeListener(this);
		mEditTextPointName = (EditText)findViewById(R.id.textViewPointName);
		mEditTextPointCode = (EditText)findViewById(R.id.textViewCode);
		mTxtNorthTitle =  (TextView)findViewById(R.id.textViewTitle_1);
		mTxtEastTitle =  (TextView)findViewById(R.id.textViewTitle_2);
		mTxtHighTitle =  (TextView)findViewById(R.id.textViewTitle_3);
		mEditTextNorth =  (CustomEditTextForNumeral)findViewById(R.id.textViewControlCollectValue_1);
		mEditTextEast =  (CustomEditTextForNumeral)findViewById(R.id.textViewControlCollectValue_2);
		mEditTextHigh =  (EditText)findViewById(R.id.textViewControlCollectValue_3);
		mEditTextNorthNEH = (EditText)findViewById(R.id.textViewNoth);
		mEditTextEastNEH = (EditText)findViewById(R.id.textViewEath);
		View laySpace = findViewById(R.id.layoutSpace);
		
		findViewById(R.id.btComplete).setOnClickListener(this);
		
		// A new point defaults to the next name from the survey point list, with the cursor at the
		// end so typing appends to it.
		String strPtName = SurveyPointManage.GetInstance().GetNextPtName();			
		mEditTextPointName.setText(strPtName);
		mEditTextPointName.setSelection(strPtName.length());
		
		// Starts in plane mode so mnRadioSelect is 0 and the plane fields are visible before any
		// edit bundle changes the mode.
		onCheckedChanged(radioGroup,R.id.radioRourceNEH);
		mcurrentOperation = this.getIntent().getExtras().getInt("CurrentOperator");
		// Operator 1 replaces the default name with the one following the last stake node's name
		// (see getPrePointName).
		if (mcurrentOperation == 1) {
			findViewById(R.id.layoutSurfacePointCode).setVisibility(View.GONE);		
			View layRadio = findViewById(R.id.layoutRadioGroup);
			layRadio.setBackgroundResource(R.drawable.custom_new_item_middle_normal);
			strPtName = getPrePointName();			
			mEditTextPointName.setText(strPtName);
			mEditTextPointName.setSelection(strPtName.length());
		}
		// onSure falls back to the hint when the name is cleared; an edited point keeps its own name.
		mEditTextPointName.setHint(strPtName);

		// An "editpoint" bundle turns the screen into an editor, overriding the name, code, mode
		// and record ID set above.
		Bundle bundle = getIntent().getBundleExtra("editpoint");
		if (bundle!=null) {			
			boolean bTemSign = bundle.getBoolean("pointInput");
			
			mnRadioSelect = bundle.getInt("RadioSelect",0);
			nRecordID = bundle.getInt("RecordID");
			
			String strName = bundle.getString("pointName");
			mEditTextPointName.setText(strName);
			mEditTextPointName.setHint(strName);
			mEditTextPointName.setSelection(strName.length());
			mEditTextPointCode.setText(bundle.getString("pointCode"));
				
			mbInitSign = bTemSign;
			// Editable point: the stored values are cached in the dTem fields and shown in the
			// mode the point was saved in.
			if (bTemSign) {
				dTemValue0=bundle.getDouble("pointDTemp0");
				dTemValue1=bundle.getDouble("pointDTemp1");
				dTemValue3=bundle.getDouble("pointDTemp3");
				dTemValue4=bundle.getDouble("pointDTemp4");				
				dTemHigh = bundle.getDouble("pointDTemp2",0);
				dTemHighL = bundle.getDouble("pointDTemp5",0);
				
				if (mnRadioSelect == 0) {
					onCheckedChanged(radioGroup,R.id.radioRourceNEH);
					// Values within 1.0E-10 of zero count as unset and leave the field empty,
					// which onSure reads back as 0; a stored north of 0.0 shows a blank north
					// field.
					if (Math.abs(dTemValue0) > 1.0E-10) {
						mEditTextNorthNEH.setText(CommonFunction.GetValueString(dTemValue0));
					}
					if (Math.abs(dTemValue1) > 1.0E-10) {
						mEditTextEastNEH.setText(CommonFunction.GetValueString(dTemValue1));
					}

					if (Math.abs(dTemHigh) > 1.0E-10) {
						mEditTextHigh.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dTemHigh));
					}
					
				}
				else if (mnRadioSelect==1) {
					onCheckedChanged(radioGroup,R.id.radioRourceBLH);
					// Latitude and longitude are written as degree strings with 8 decimals
					// regardless of the angle unit setting.
					mEditTextNorth.setText(CommonFunction.getStrDegreeFromDecimalDegree(dTemValue3, 8, true));
					mEditTextEast.setText(CommonFunction.getStrDegreeFromDecimalDegree(dTemValue4, 8, true));
					
					if (Math.abs(dTemHighL) > 1.0E-10) {
						mEditTextHigh.setText(CommonFunction.GetValueString(dTemHighL));
					}
					else {
						// A zero latitude/longitude height is shown as "0.0" rather than left
						// blank.
						mEditTextHigh.setText("0.0");
					}
				}
				
				laySpace.setVisibility(View.GONE);
			}
			else {
				// Non-editable point: the mode choice is hidden and the raw north, east and height
				// go through String.valueOf into disabled fields, so onSure reads back the
				// incoming values when mnRadioSelect is 0.
				findViewById(R.id.layoutRadioGroup).setVisibility(View.GONE);
				mEditTextPointName.setText(bundle.getString("pointName"));
				mEditTextPointCode.setText(bundle.getString("pointCode"));

				mEditTextNorthNEH.setText(String.valueOf(bundle.getDouble("pointDTemp0")));
				mEditTextEastNEH.setText(String.valueOf(bundle.getDouble("pointDTemp1")));
				mEditTextHigh.setText(String.valueOf(bundle.getDouble("pointDTemp2")));
				mEditTextNorthNEH.setEnabled(false);
				mEditTextEastNEH.setEnabled(false);
				mEditTextHigh.setEnabled(false);
				
				View layNorth = findViewById(R.id.layoutSurfacePointNorthCoor);
				laySpace.setVisibility(View.VISIBLE);
				layNorth.setBackgroundResource(R.drawable.custom_new_item_top_normal);
			}
		}
	}
	
	private boolean onSure(){
		// The name is trimmed before the empty check, so a name of only spaces also falls back to
		// the hint.
		String strName = mEditTextPointName.getText().toString().trim();
		String strCode = mEditTextPointCode.getText().toString();
		String strHigh = mEditTextHigh.getText().toString();

		if (strName.isEmpty()) {
			strName = mEditTextPointName.getHint().toString().trim();
		}
		
		String temStrValue0="0",temStrValue1="0";
		double dTemp0=0;
		double dTemp1=0;
		double dTemp2=0;
		boolean bLog = false;
		try {
			if (mnRadioSelect == 0 ) {
				// Empty plane fields count as 0; text Double.valueOf cannot parse, such as "12a",
				// throws and ends in the catch below.
				temStrValue0 = mEditTextNorthNEH.getText().toString();
				temStrValue1 = mEditTextEastNEH.getText().toString();
				dTemp0  = temStrValue0.isEmpty()?0:Double.valueOf(temStrValue0);
				dTemp1  = temStrValue1.isEmpty()?0:Double.valueOf(temStrValue1);
			}
			else if (mnRadioSelect == 1 ) {
				double dCurrentMerd = ProjectCoordSystemManage.GetInstance().getCentMerd();			
				// The north and east widgets hold latitude and longitude here; both are converted
				// to decimal degrees before the range checks.
				dTemp0   = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextNorth.getText().toString());
				dTemp1   = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextEast.getText().toString());
				// Longitude must lie strictly within 6 degrees of the project central meridian;
				// with a meridian of 114, 108.5 and 119.9 pass, while 108.0 and 120.0 are
				// rejected. A system without a central meridian (1E10) puts no bound on it.
				if (Math.abs(dCurrentMerd) <= 180 && Math.abs(dTemp1 - dCurrentMerd) >= 6.0) {
					Toast.makeText(this, this.getResources().getString(R.string.ValueOverrange),Toast.LENGTH_SHORT).show();
					return false;
				}
				
				// Latitude must lie strictly between -90 and 90, so exactly 90 or -90 is refused.
				if (dTemp0 <= -90 || dTemp0 >= 90) {
					Toast.makeText(this, this.getResources().getString(R.string.ValueOverrange),Toast.LENGTH_SHORT).show();
					return false;
				}
					
			}				
			// Height is parsed from the same field in both modes.
			dTemp2 = strHigh.isEmpty()?0:Double.valueOf(strHigh);
		}catch (Exception e) {
			// Any parse or conversion failure shows the out-of-range toast and returns false
			// without finishing, leaving the input open for correction.
			Toast.makeText(this, this.getResources().getString(R.string.ValueOverrange),Toast.LENGTH_SHORT).show();
			return bLog;
		}

		// Temp0 and Temp1 are north/east in plane mode or latitude/longitude in decimal degrees in
		// the other mode; mode, edit flag and record ID travel with them.
		Intent returnIntent = new Intent();	
		Bundle dataReturn = new Bundle();	
		dataReturn.putString("PointName", strName);
		dataReturn.putString("PointCode", strCode);
		dataReturn.putInt("RadioSelect", mnRadioSelect);
		dataReturn.putBoolean("PointInput", mbInitSign);
		dataReturn.putInt("RecordID", nRecordID);
		dataReturn.putDouble("Temp0", dTemp0);
		dataReturn.putDouble("Temp1", dTemp1);
		dataReturn.putDouble("Temp2", dTemp2);
		
		returnIntent.putExtras(dataReturn); 				
		setResult(RESULT_OK, returnIntent);		
	    // finish runs after setResult so the caller receives RESULT_OK together with these extras.
	    super.finish();
		
		return true;
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The angle unit decides how cached latitude/longitude are shown: 0 gives plain decimal
		// values, anything else degree strings.
		int nTypeSelect = ProgramConfigWrapper.GetInstance(null).getUnitAngle();  
		// Checking the id keeps the radio buttons in step when initData calls this method directly
		// instead of through a tap.
		group.check(checkedId);
		
		if (checkedId==R.id.radioRourceNEH) {
			mnRadioSelect = 0;
			
			mTxtNorthTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
			mTxtEastTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
			mTxtHighTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
			
			mEditTextNorthNEH.setVisibility(View.VISIBLE);
			mEditTextEastNEH.setVisibility(View.VISIBLE);
			// Cached plane values are restored only when both north and east are non-zero; north 0
			// with east 500 leaves both fields untouched.
			if (dTemValue0 != 0.0 && dTemValue1 != 0.0)
			{
				if (Math.abs(dTemValue0) > 1.0E-10) {
					mEditTextNorthNEH.setText(CommonFunction.GetValueString(dTemValue0));
				}
				if (Math.abs(dTemValue1) > 1.0E-10) {
					mEditTextEastNEH.setText(CommonFunction.GetValueString(dTemValue1));
				}

				if (Math.abs(dTemHigh) > 1.0E-10) {
					mEditTextHigh.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dTemHigh));
				}
				
			}
			// Latitude/longitude fields are cleared on leaving that mode, so typed but unsaved
			// values there are lost when switching back.
			mEditTextNorth.SetShowString("");			
			mEditTextEast.SetShowString("");

			mEditTextNorth.setText("");
			mEditTextEast.setText("");
			
			mEditTextNorth.setVisibility(View.GONE);
			mEditTextEast.setVisibility(View.GONE);
			
		}else if (checkedId==R.id.radioRourceBLH) {
			mnRadioSelect = 1;
			
			mTxtNorthTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
			mTxtEastTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
			mTxtHighTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
			
			// The plane fields are emptied the same way; only the cached dTem values survive a
			// mode switch.
			mEditTextNorthNEH.setText("");
			mEditTextEastNEH.setText("");
			mEditTextNorthNEH.setVisibility(View.GONE);
			mEditTextEastNEH.setVisibility(View.GONE);
			mEditTextNorth.setVisibility(View.VISIBLE);
			mEditTextEast.setVisibility(View.VISIBLE);
						
			if (nTypeSelect == 0) {
				if (dTemValue3!= 0.0 && dTemValue4!= 0.0)
				{
					mEditTextNorth.SetShowString(CommonFunction.GetValueString(dTemValue3));
					mEditTextEast.SetShowString(CommonFunction.GetValueString(dTemValue4));
					
					if (Math.abs(dTemHighL) > 1.0E-10) {
						mEditTextHigh.setText(CommonFunction.GetValueString(dTemHighL));
					}
					else {
						mEditTextHigh.setText("0.0");
					}
				}
				else {
					mEditTextNorth.SetShowString("");			
					mEditTextEast.SetShowString("");
				}
				
			}
			else {
				if (dTemValue3!= 0.0 && dTemValue4!= 0.0)
				{
					mEditTextNorth.SetShowString(CommonFunction.getStrDegreeFromDecimalDegree(dTemValue3, 8, true));
					mEditTextEast.SetShowString(CommonFunction.getStrDegreeFromDecimalDegree(dTemValue4, 8, true));
					
					if (Math.abs(dTemHighL) > 1.0E-10) {
						mEditTextHigh.setText(CommonFunction.GetValueString(dTemHighL));
					}
					else {
						mEditTextHigh.setText("0.0");
					}
				}
				else {
					// With nothing cached in degree display, both fields start from a zero-degree
					// template instead of blank.
					mEditTextNorth.SetShowString("+000°00′00.0000″");			
					mEditTextEast.SetShowString("+000°00′00.0000″");
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btComplete){			
			// The result of onSure is not used; on failure the activity stays open with the toast
			// shown.
			onSure();
		}		
	}
	

	private String getPrePointName() 
	{
		// Reads the last stake node (index count-1) into a scratch node and derives the following
		// name from it by a step of 1; an empty result falls back to "Pt1".
		tagCurveNode tempCurveNode = new tagCurveNode();
		PointStakeManage.GetInstance().GetStakeNodeItem(PointStakeManage.GetInstance().GetStakeNodeCount()-1, tempCurveNode);
		mStrNextName = CommonFunction.GetNextName(tempCurveNode.getName(), 1);
		if(mStrNextName.isEmpty())
		{
			mStrNextName = "Pt1";
		}
		return mStrNextName;
	}
}

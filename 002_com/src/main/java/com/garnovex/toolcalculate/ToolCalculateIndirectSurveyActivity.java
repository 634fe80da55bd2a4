/*
 * Lets the user pick an indirect survey method, enter known points and distances or angles,
 * compute an unknown point, and return its N, E and H to the calling activity as a result. The
 * chosen menu index goes through onNewCustomDialogSingleSelectedListener, which sets
 * mSurveyOffsetType and shows the matching input groups. CalculateIndirectSurvey then rereads the
 * point fields through getValueCaculate, fills the matching CPositionOffset subclass and displays
 * its output, which getTriangleResultShow caches for CalculateResultSave. Known points are typed,
 * imported through mExternalCoordinateManage, or returned from a point-manager activity to
 * onActivityResult with request codes 10 to 14. Two further menu entries skip the calculation and
 * fetch a coordinate through BoardControlManager, and the selected method index is stored in
 * shared preferences by the finish override and read back when the UI is built.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.location.SouthLocation;
import com.garnovex.server.BoardControlManager;
import com.garnovex.toolposition.CPositionOffset;
import com.garnovex.toolposition.CPositionOffset_1Pt1Line1Angle;
import com.garnovex.toolposition.CPositionOffset_2Pt1Line1Angle;
import com.garnovex.toolposition.CPositionOffset_2Pt2Angle;
import com.garnovex.toolposition.CPositionOffset_2Pt2Line;
import com.garnovex.toolposition.CPositionOffset_3Pt;
import com.garnovex.toolposition.CPositionOffset_4Pt;
import com.garnovex.toolposition.SurveyOffsetType;
import com.garnovex.toolposition.ToolAngle;
import com.garnovex.toolposition.ToolCoordinate;
import com.garnovex.toolposition.ToolDistance;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives its own clicks and the selections from CustomSelectTemplateDialog, including the
 * identifiers 1 and 100 to 104 that the selection listener below branches on.
 */
public class ToolCalculateIndirectSurveyActivity extends CustomActivity 
implements View.OnClickListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{

	/**
	 * Stays null until a selection with index 0 to 5 has run, and CalculateIndirectSurvey refuses
	 * to calculate while it is null.
	 */
	private SurveyOffsetType mSurveyOffsetType;
	
	/**
	 * Menu labels in a fixed order, so an entry's position is the selectIndex that the listener's
	 * switch and its index 6 and 7 checks test against.
	 */
	private ArrayList<String> mIndirect_method = new ArrayList<String>();
	/**
	 * Index into mIndirect_method for the current method; it is saved under "SelectMethod" in
	 * finish and restored in InitUI.
	 */
	private int mnSelectMethod = 0;
	
	private TextView mTextViewPointA;
	private TextView mTextViewPointB;
	private TextView mTextViewPointC;
	private TextView mTextViewPointD;

	private TextView meditTextLine1;
	private TextView meditTextLine2;
	private CustomEditTextForNumeral meditTextAngle1;
	private CustomEditTextForNumeral meditTextAngle2;

	/**
	 * Known point for the polar method: filled from the current position when an azimuth is passed
	 * in, and from import or the point manager under identifier 100 and request code 10.
	 */
	private ToolCoordinate mPoint = new ToolCoordinate();//放样线点
	/**
	 * Points A to D for the two-, three- and four-point methods; getValueCaculate overwrites them
	 * from the edit fields before every calculation, so whatever the fields show is what gets
	 * used.
	 */
	private ToolCoordinate mCoordA = new ToolCoordinate();//已知点点A
	private ToolCoordinate mCoordB = new ToolCoordinate();//已知点点B
	private ToolCoordinate mCoordC = new ToolCoordinate();//已知点点C
	private ToolCoordinate mCoordD = new ToolCoordinate();//已知点点D
	/**
	 * Last computed coordinate, written by getTriangleResultShow and sent back by
	 * CalculateResultSave.
	 */
	private double mdNoth = 0;
	private double mdEath = 0;
	private double mdHight = 0;
	
	/**
	 * True only after a calculation has reached getTriangleResultShow with a valid result; cleared
	 * at the start of each calculation and whenever the method changes, so the result cannot be
	 * saved stale.
	 */
	private boolean mbEffectivity = false;
	
	private SharedPreferences mPreferences = null;
	
	/**
	 * Azimuth passed in through the intent extra "EPAngle" in decimal degrees; when present it
	 * locks the alpha field to this value.
	 */
	private double mdEPAngle = 0;//控制点方位角
	private CustomEditTextForNumeral meditTextPointAngleAlpha;//控制点方位角
	
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	private BoardControlManager mBoardControlManager;
	/**
	 * Command strings handed to BoardControlManager by gettatalStation: INIT is sent first and
	 * COORD only if INIT was accepted.
	 */
	private final String TOTAL_STATION_INIT = "5A 36 34 30 38 38 03";
	private final String TOTAL_STATION_COORD = "Ed";
	//接收推送到里面的已知点数据
	double[] mdTotalStationCoord = new double[3];
	/**
	 * Created on the thread that builds the activity, so mRunnable posted here runs on that
	 * thread's looper once per second.
	 */
	Handler mHandler = new Handler();
	/**
	 * Builds the layout, then fills data before the UI, because InitUI reads mPreferences and
	 * mIndirect_method, which InitData sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tool_calculate_indirect_survey);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		getActionBar().setTitle(R.string.ToolCalculateIndirectSurveyTitle);
		
		InitData();
		InitUI();
	}

	/**
	 * Gets the coordinate import helper, binds the board service used by the total station and RTK
	 * entries, fills the method labels in menu order, and opens the preferences that hold the
	 * saved method.
	 */
	private void InitData(){
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		//初始化全站仪连接
		mBoardControlManager =new BoardControlManager();
		mBoardControlManager.bindService(this);

		
		if(mIndirect_method != null){
			mIndirect_method.clear();
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveyPolar));
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveyDistance));
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveyFront));
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveyBack));
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveySide));
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveyIntersect));
			mIndirect_method.add(getResources().getString(R.string.ToolCalculateIndirectSurveyTotalStationCoord));
			mIndirect_method.add(getResources().getString(R.string.RTKShakeToShake));
		}
		
		// Mode 0 is Context.MODE_PRIVATE; the same file is written in finish.
		mPreferences = getSharedPreferences("CoordinatePerference", 0);

	}
	
	/**
	 * Wires the clicks for the point tabs, the method selector and the point source rows, sets up
	 * the angle fields for the configured angle unit, takes an incoming azimuth and the current
	 * position when extras exist, and finally applies the saved method.
	 */
	private void InitUI(){
		mTextViewPointA = (TextView)findViewById(R.id.TextViewPointA);
		mTextViewPointB = (TextView)findViewById(R.id.TextViewPointB);
		mTextViewPointC = (TextView)findViewById(R.id.TextViewPointC);
		mTextViewPointD = (TextView)findViewById(R.id.TextViewPointD);
		mTextViewPointA.setOnClickListener(this);
		mTextViewPointB.setOnClickListener(this);
		mTextViewPointC.setOnClickListener(this);
		mTextViewPointD.setOnClickListener(this);
		findViewById(R.id.buttonIndirectSurveyCaculate).setOnClickListener(this);
		findViewById(R.id.buttonIndirectSurveySave).setOnClickListener(this);
		
		View layoutIndirectSurveySeclect = findViewById(R.id.layoutIndirectSurveySeclect);
		if(layoutIndirectSurveySeclect != null){
			layoutIndirectSurveySeclect.setOnClickListener(this);
		}
		
		View layoutToolCalculatePointA = findViewById(R.id.layoutToolCalculatePointA);
		if(layoutToolCalculatePointA != null){
			layoutToolCalculatePointA.setOnClickListener(this);
		}

		View layoutToolCalculateCommonA = findViewById(R.id.layoutToolCalculateCommonA);
		if(layoutToolCalculateCommonA != null){
			layoutToolCalculateCommonA.setOnClickListener(this);
		}

		View layoutToolCalculateCommonB = findViewById(R.id.layoutToolCalculateCommonB);
		if(layoutToolCalculateCommonB != null){
			layoutToolCalculateCommonB.setOnClickListener(this);
		}
		
		View layoutToolCalculateCommonC = findViewById(R.id.layoutToolCalculateCommonC);
		if(layoutToolCalculateCommonC != null){
			layoutToolCalculateCommonC.setOnClickListener(this);
		}
		
		View layoutToolCalculateCommonD = findViewById(R.id.layoutToolCalculateCommonD);
		if(layoutToolCalculateCommonD != null){
			layoutToolCalculateCommonD.setOnClickListener(this);
		}
		
		// A unit value of 0 gives the angle fields an empty display pattern; any other value gives
		// a placeholder with degree, minute and second marks.
		int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
		meditTextPointAngleAlpha = (CustomEditTextForNumeral)findViewById(R.id.editTextPointAngleAlpha);
		if(angleFormatType == 0)
		{
			meditTextPointAngleAlpha.SetShowString("");
		}
		else
		{
			meditTextPointAngleAlpha.SetShowString("+000"+"\u00b0"+"00"+"\u2032"+"00.0000"+"\u2033");
		}
		
		// Any extras at all switch on this path; a missing "EPAngle" key still locks the field,
		// with 0 as the azimuth.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){//获得传递过来的方位角A
			findViewById(R.id.editTextPointAngleAlpha).setEnabled(false);
			
			mdEPAngle = bundle.getDouble("EPAngle",0);
			
			meditTextPointAngleAlpha.setText(CommonFunction.getStrDegreeFromDecimalDegree(mdEPAngle,8, true));
			
			// Uses the current position from SouthLocation as the polar method's known point and
			// copies it into the point A fields, which getValueCaculate(0) rereads later.
			mPoint.setBValidity(true);
			mPoint.setDCoorN(SouthLocation.GetInstance().getNorth());
			mPoint.setDCoorE(SouthLocation.GetInstance().getEast());
			mPoint.setDCoorH(SouthLocation.GetInstance().getHight());
			
			setCoordinateShow(R.id.TextViewPointA1,R.id.TextViewPointA2,R.id.TextViewPointA3,mPoint);
		}
		
		
		meditTextAngle1 = (CustomEditTextForNumeral)findViewById(R.id.editTextAngle1);
		meditTextAngle2 = (CustomEditTextForNumeral)findViewById(R.id.editTextAngle2);
		meditTextLine1 = (TextView)findViewById(R.id.editTextLine1);
		meditTextLine2 = (TextView)findViewById(R.id.editTextLine2);
		
		if(angleFormatType == 0)
		{
			meditTextAngle1.SetShowString("");
			meditTextAngle2.SetShowString("");
		}
		else
		{
			meditTextAngle1.SetShowString("+000"+"\u00b0"+"00"+"\u2032"+"00.0000"+"\u2033");
			meditTextAngle2.SetShowString("+000"+"\u00b0"+"00"+"\u2032"+"00.0000"+"\u2033");
		}
		
		//设置计算方法显示及赋值计算方法在控件上
		mnSelectMethod = mPreferences.getInt("SelectMethod", 0);
		// Shows the method label only for an index inside the list; the listener call below still
		// runs with the stored index.
		if((mIndirect_method.size() > 0) && (mnSelectMethod < mIndirect_method.size())){
			setControlTxt(R.id.TextViewIndirectSurveyMethodShow, mIndirect_method.get(mnSelectMethod));
		}
		
		// Replays the saved choice through the dialog listener so the inputs, picture and type
		// match it; a restored index of 6 or 7 starts the total station or RTK acquisition as soon
		// as the screen opens.
		onNewCustomDialogSingleSelectedListener(1, mnSelectMethod, mIndirect_method);

	}
	
	/**
	 * Routes each control: the calculate and save buttons, the method picker, the source rows for
	 * the polar point and A to D, which open the import helper with identifiers 100 to 104, and
	 * the A to D tabs, which highlight a tab and show only that point's inputs.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonIndirectSurveyCaculate){//计算
			CalculateIndirectSurvey();
		}else if(v.getId() == R.id.layoutIndirectSurveySeclect){
			CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(
					getString(R.string.ToolCalculateIndirectSurveyMethod), 
					mIndirect_method,mnSelectMethod, 1);
			selectDialog.show(getFragmentManager(), "SelectDialog");
		}else if(v.getId() == R.id.layoutToolCalculatePointA){//读取控制点数据的选择
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
		}else if(v.getId() == R.id.layoutToolCalculateCommonA){//读取控制点数据的选择
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 101);
		}else if(v.getId() == R.id.layoutToolCalculateCommonB){//读取控制点数据的选择
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 102);
		}else if(v.getId() == R.id.layoutToolCalculateCommonC){//读取控制点数据的选择
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 103);
		}else if(v.getId() == R.id.layoutToolCalculateCommonD){//读取控制点数据的选择
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 104);
		}else if(v.getId() == R.id.TextViewPointA){
			setClickPoint(1);
			setClickPointContentVisibility(true,false,false,false);
		}else if(v.getId() == R.id.TextViewPointB){
			setClickPoint(2);
			setClickPointContentVisibility(false,true,false,false);
		}else if(v.getId() == R.id.TextViewPointC){
			setClickPoint(3);
			setClickPointContentVisibility(false,false,true,false);
		}else if(v.getId() == R.id.TextViewPointD){
			setClickPoint(4);
			setClickPointContentVisibility(false,false,false,true);
		}else if(v.getId() == R.id.buttonIndirectSurveySave){//计算结束保存
			CalculateResultSave();
		}
	}

	/**
	 * Hides the tabs a method doesn't use; the listener sets this per method, for example A and B
	 * only for the two-point methods.
	 */
	private void setClickPointVisibility(boolean isPointA,boolean isPointB,boolean isPointC,boolean isPointD){
		mTextViewPointA.setVisibility(isPointA ? View.VISIBLE : View.GONE);
		mTextViewPointB.setVisibility(isPointB ? View.VISIBLE : View.GONE);
		mTextViewPointC.setVisibility(isPointC ? View.VISIBLE : View.GONE);
		mTextViewPointD.setVisibility(isPointD ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Shows the source row and content block of one point and hides the other three, so only one
	 * point's inputs are visible at a time.
	 */
	private void setClickPointContentVisibility(boolean isPointA,boolean isPointB,boolean isPointC,boolean isPointD){
		findViewById(R.id.layoutToolCalculateCommonA).setVisibility(isPointA ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentA).setVisibility(isPointA ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonB).setVisibility(isPointB ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentB).setVisibility(isPointB ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonC).setVisibility(isPointC ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentC).setVisibility(isPointC ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonD).setVisibility(isPointD ? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentD).setVisibility(isPointD ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Highlights the selected tab (1 to 4 for A to D) in the tab text colour and greys the rest;
	 * other values change nothing.
	 */
	private void setClickPoint(int nselect){
		switch (nselect) {
		case 1:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointD.setTextColor(getResources().getColor(R.color.ui_minor_color));
			break;
		case 2:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointD.setTextColor(getResources().getColor(R.color.ui_minor_color));
			break;
		case 3:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			mTextViewPointD.setTextColor(getResources().getColor(R.color.ui_minor_color));
			break;
		case 4:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointD.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the cached result with the keys "ResultEffectivity", "ResultNoth", "ResultEath" and
	 * "ResultHight" and closes through the finish override, so the method is also saved; without a
	 * successful calculation it only shows a tip.
	 */
	private void CalculateResultSave(){
		if(mbEffectivity){
			Intent intent = new Intent();
			Bundle recriveBundle = new Bundle();
			recriveBundle.putBoolean("ResultEffectivity", mbEffectivity);
			recriveBundle.putDouble("ResultNoth", mdNoth);
			recriveBundle.putDouble("ResultHight", mdHight);
			recriveBundle.putDouble("ResultEath", mdEath);
			intent.putExtras(recriveBundle);
			
			setResult(RESULT_OK,intent);
			finish();
		}else{
			ShowTipsInfo(getResources().getString(R.string.SurfaceManagerOperationDenyForNoData));
		}
	}
	
	/**
	 * Rebuilds the solver on every press from the current type and fields. Each case rereads the
	 * points it needs, stops at the first point not entered and switches to that point's tab, then
	 * passes the angles, distances and points to the solver. The solver's coordinate is then
	 * checked and shown.
	 */
	private void CalculateIndirectSurvey(){
		CPositionOffset tempPositionOffset = new CPositionOffset();
		ToolAngle temToolAngle = new ToolAngle();
		ToolDistance temToolDistance = new ToolDistance();
		setControlTxt(R.id.textViewIndirectSurveyResult, "");
		
		// Cleared before any early return, so a failed or incomplete run also blocks saving the
		// previous result.
		mbEffectivity = false;
		
		double dAngle = 0;
		double dLine = 0;
		double dLine1 = 0;
		double dLine2 = 0;
		double dAngle1 = 0;
		double dAngle2 = 0;
		// Happens only when no method with index 0 to 5 has been applied, for example after a
		// restored index of 6 or 7.
		if(mSurveyOffsetType == null){
			ShowTipsInfo(getString(R.string.CustomCaculateFaile));
			return;
		}
		switch (mSurveyOffsetType) {
		// Polar: one known point plus the azimuth, the height offset from editTextPointLineH and
		// the distance from editTextPointLine; the distance's own height is fixed at 0.
		case SURVEY_OFFSET_TYPE_1PT_1LINE_1ANGLE:
			tempPositionOffset = new CPositionOffset_1Pt1Line1Angle();
			getValueCaculate(0);
			if(!mPoint.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
				
				setClickPoint(1);
				setClickPointContentVisibility(true,false,false,false);
				return;
			}
			
			 // Reads the alpha field as an angle string and converts it to decimal degrees, so the
			 // input must match the angle format set up in InitUI.
			 dAngle = CommonFunction.getDecimalDegreeFromStrDegree(meditTextPointAngleAlpha.getText().toString());
			temToolAngle.setDAngle(dAngle);
			temToolAngle.setDDHeight(getEditViewIDToGetDoubleValue(R.id.editTextPointLineH));
			tempPositionOffset.SetKnownAngleAndHeight1(temToolAngle);
			
			 dLine = getEditViewIDToGetDoubleValue(R.id.editTextPointLine);
			temToolDistance.setDDistance(dLine);
			temToolDistance.setDDHeight(0.0);
			tempPositionOffset.SetKnownDistanceAndHeight1(temToolDistance);
			
			tempPositionOffset.SetKnownPointP1(mPoint);
			break;
		// Side-angle method: A and B plus the angle from meditTextAngle1 and the distance from
		// meditTextLine2, passed as the second angle and distance; the listener shows exactly
		// these two fields for index 4.
		case SURVEY_OFFSET_TYPE_2PT_1LINE_1ANGLE:
			tempPositionOffset = new CPositionOffset_2Pt1Line1Angle();
			// Argument 1 falls through to the reads for C and D as well, but only A and B are
			// checked here.
			getValueCaculate(1);
			if(!mCoordA.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
				
				setClickPoint(1);
				setClickPointContentVisibility(true,false,false,false);
				return;
			}
			if(!mCoordB.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonB));
				
				setClickPoint(2);
				setClickPointContentVisibility(false,true,false,false);
				return;
			}
			
			 dAngle = CommonFunction.getDecimalDegreeFromStrDegree(meditTextAngle1.getText().toString());
			temToolAngle.setDAngle(dAngle);
			temToolAngle.setDDHeight(0.0);
			tempPositionOffset.SetKnownAngleAndHeight2(temToolAngle);
			
			 dLine = StringToDouble(meditTextLine2.getText().toString());
			temToolDistance.setDDistance(dLine);
			temToolDistance.setDDHeight(0.0);
			tempPositionOffset.SetKnownDistanceAndHeight2(temToolDistance);
			
			tempPositionOffset.SetKnownPointP1(mCoordA);
			tempPositionOffset.SetKnownPointP2(mCoordB);
			break;
		// Angle intersection: A and B plus angle 1 and angle 2 from the two angle fields, with
		// both heights at 0.
		case SURVEY_OFFSET_TYPE_2PT_2ANGLE:
			tempPositionOffset = new CPositionOffset_2Pt2Angle();
			getValueCaculate(1);
			if(!mCoordA.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
				
				setClickPoint(1);
				setClickPointContentVisibility(true,false,false,false);
				return;
			}
			if(!mCoordB.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonB));
				
				setClickPoint(2);
				setClickPointContentVisibility(false,true,false,false);
				return;
			}
			
			 dAngle1 = CommonFunction.getDecimalDegreeFromStrDegree(meditTextAngle1.getText().toString());
			temToolAngle.setDAngle(dAngle1);
			temToolAngle.setDDHeight(0.0);
			tempPositionOffset.SetKnownAngleAndHeight1(temToolAngle);
			
			 dAngle2 = CommonFunction.getDecimalDegreeFromStrDegree(meditTextAngle2.getText().toString());
			temToolAngle.setDAngle(dAngle2);
			temToolAngle.setDDHeight(0.0);
			tempPositionOffset.SetKnownAngleAndHeight2(temToolAngle);
			
			tempPositionOffset.SetKnownPointP1(mCoordA);
			tempPositionOffset.SetKnownPointP2(mCoordB);
			break;
		// Distance intersection: A and B plus distances from the two line fields, passed as
		// distance 1 and distance 2.
		case SURVEY_OFFSET_TYPE_2PT_2LINE:
			tempPositionOffset = new CPositionOffset_2Pt2Line();
			getValueCaculate(1);
			if(!mCoordA.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
				
				setClickPoint(1);
				setClickPointContentVisibility(true,false,false,false);
				return;
			}
			if(!mCoordB.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonB));
				
				setClickPoint(2);
				setClickPointContentVisibility(false,true,false,false);
				return;
			}
			
			 dLine1 = StringToDouble(meditTextLine1.getText().toString());
			temToolDistance.setDDistance(dLine1);
			temToolDistance.setDDHeight(0.0);
			tempPositionOffset.SetKnownDistanceAndHeight1(temToolDistance);
			
			 dLine2 = StringToDouble(meditTextLine2.getText().toString());
			temToolDistance.setDDistance(dLine2);
			temToolDistance.setDDHeight(0.0);
			tempPositionOffset.SetKnownDistanceAndHeight2(temToolDistance);
			
			tempPositionOffset.SetKnownPointP1(mCoordA);
			tempPositionOffset.SetKnownPointP2(mCoordB);
			break;
		// Four points only; no angle or distance is passed, and A to D must all be entered.
		case SURVEY_OFFSET_TYPE_4PT:
			tempPositionOffset = new CPositionOffset_4Pt();
			getValueCaculate(3);
			
			if(!mCoordA.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
				
				setClickPoint(1);
				setClickPointContentVisibility(true,false,false,false);
				return;
			}
			if(!mCoordB.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonB));
				
				setClickPoint(2);
				setClickPointContentVisibility(false,true,false,false);
				return;
			}
			if(!mCoordC.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonC));
				
				setClickPoint(3);
				setClickPointContentVisibility(false,false,true,false);
				return;
			}
			
			if(!mCoordD.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonD));
				
				setClickPoint(4);
				setClickPointContentVisibility(false,false,false,true);
				return;
			}
			
			tempPositionOffset.SetKnownPointP1(mCoordA);
			tempPositionOffset.SetKnownPointP2(mCoordB);
			tempPositionOffset.SetKnownPointP3(mCoordC);
			tempPositionOffset.SetKnownPointP4(mCoordD);
			
			break;
			
		// Three points A, B and C, with no measured values passed.
		case SURVEY_OFFSET_TYPE_3PT:
			tempPositionOffset = new CPositionOffset_3Pt();
			getValueCaculate(2);
			if(!mCoordA.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
				
				setClickPoint(1);
				setClickPointContentVisibility(true,false,false,false);
				return;
			}
			if(!mCoordB.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonB));
				
				setClickPoint(2);
				setClickPointContentVisibility(false,true,false,false);
				return;
			}
			if(!mCoordC.getBValidity()){
				ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonC));
				
				setClickPoint(3);
				setClickPointContentVisibility(false,false,true,false);
				return;
			}
			
			tempPositionOffset.SetKnownPointP1(mCoordA);
			tempPositionOffset.SetKnownPointP2(mCoordB);
			tempPositionOffset.SetKnownPointP3(mCoordC);
			break;
		default:
			break;
		}
		
		// Any failure leaves the result panel and text as they were, apart from the text cleared
		// at the start.
		ToolCoordinate resultCoordinate  = tempPositionOffset.GetOffsetCoordinate();
		if(resultCoordinate != null){
			final View layoutIndirectSurveyResult = findViewById(R.id.layoutIndirectSurveyResult);
			if(layoutIndirectSurveyResult != null){
				if (resultCoordinate.getBValidity() == true) {
					// Formatting NaN with "%.2f" yields the text "NaN", so this catches a
					// degenerate geometry that the solver still marks valid; only N is tested.
					String strJudgeN = String.format(Locale.ENGLISH,"%.2f",  resultCoordinate.getDCoorN());
					if( strJudgeN.equals("NaN") ){
						this.ShowTipsInfo(getString(R.string.CustomCaculateFaile));
					}
					else{
						String strResult = getTriangleResultShow(resultCoordinate);
		
						layoutIndirectSurveyResult.setVisibility(View.VISIBLE);//显示
						
						setControlTxt(R.id.textViewIndirectSurveyResult, strResult);

						// Posted so the scroll runs after the panel just made visible has been
						// laid out; scrolling at once could use a stale top.
						final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewIndirectSurvey);
						if(scrollView != null){
							scrollView.post(new Runnable() {
							         @Override
							         public void run() {
							        	 scrollView.scrollTo(0, layoutIndirectSurveyResult.getTop());
							         }
							 });
						}
					}
				}
				else {
					ShowTipsInfo(getString(R.string.CustomCaculateFaile));
					layoutIndirectSurveyResult.setVisibility(View.GONE);//不显示
				}
			}
		}
		
		
	}
	
	/**
	 * Rereads the N, E and H fields into the point objects: 0 reads the polar point, 1 reads A and
	 * B, 2 reads A to C, and 3 reads A to D. Any point whose three values all read as 0 is marked
	 * not entered, so a real point at exactly 0, 0, 0 is refused. Cases 1 and 2 fall through, so 1
	 * reads A and B three times and also reads C and D.
	 */
	private void getValueCaculate(int nSelect){
		switch (nSelect) {
		case 0://放样线点的值
			mPoint.setBValidity(true);
			mPoint.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewPointA1));
			mPoint.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewPointA2));
			mPoint.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewPointA3));
			if( (mPoint.getDCoorE() == 0)&&(mPoint.getDCoorH() == 0)&&(mPoint.getDCoorN() == 0) ){
				mPoint.setBValidity(false);
			}
			else{
				mPoint.setBValidity(true);
			}
			break;
		case 1://2个点的值
			mCoordA.setBValidity(true);
			mCoordA.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA1));
			mCoordA.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA2));
			mCoordA.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA3));
			if( (mCoordA.getDCoorE() == 0)&&(mCoordA.getDCoorH() == 0)&&(mCoordA.getDCoorN() == 0) ){
				mCoordA.setBValidity(false);
			}
			else{
				mCoordA.setBValidity(true);
			}
			
			mCoordB.setBValidity(true);
			mCoordB.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB1));
			mCoordB.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB2));
			mCoordB.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB3));
			if( (mCoordB.getDCoorE() == 0)&&(mCoordB.getDCoorH() == 0)&&(mCoordB.getDCoorN() == 0) ){
				mCoordB.setBValidity(false);
			}
			else{
				mCoordB.setBValidity(true);
			}
			//继续执行后面的分支
		case 2://3个点的值
			mCoordA.setBValidity(true);
			mCoordA.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA1));
			mCoordA.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA2));
			mCoordA.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA3));
			if( (mCoordA.getDCoorE() == 0)&&(mCoordA.getDCoorH() == 0)&&(mCoordA.getDCoorN() == 0) ){
				mCoordA.setBValidity(false);
			}
			else{
				mCoordA.setBValidity(true);
			}
			
			mCoordB.setBValidity(true);
			mCoordB.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB1));
			mCoordB.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB2));
			mCoordB.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB3));
			if( (mCoordB.getDCoorE() == 0)&&(mCoordB.getDCoorH() == 0)&&(mCoordB.getDCoorN() == 0) ){
				mCoordB.setBValidity(false);
			}
			else{
				mCoordB.setBValidity(true);
			}
			

			mCoordC.setBValidity(true);
			mCoordC.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC1));
			mCoordC.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC2));
			mCoordC.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC3));
			if( (mCoordC.getDCoorE() == 0)&&(mCoordC.getDCoorH() == 0)&&(mCoordC.getDCoorN() == 0) ){
				mCoordC.setBValidity(false);
			}
			else{
				mCoordC.setBValidity(true);
			}
			//继续执行后面的分支
		case 3://4个点的值
			mCoordA.setBValidity(true);
			mCoordA.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA1));
			mCoordA.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA2));
			mCoordA.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA3));
			if( (mCoordA.getDCoorE() == 0)&&(mCoordA.getDCoorH() == 0)&&(mCoordA.getDCoorN() == 0) ){
				mCoordA.setBValidity(false);
			}
			else{
				mCoordA.setBValidity(true);
			}
			
			mCoordB.setBValidity(true);
			mCoordB.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB1));
			mCoordB.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB2));
			mCoordB.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB3));
			if( (mCoordB.getDCoorE() == 0)&&(mCoordB.getDCoorH() == 0)&&(mCoordB.getDCoorN() == 0) ){
				mCoordB.setBValidity(false);
			}
			else{
				mCoordB.setBValidity(true);
			}
			

			mCoordC.setBValidity(true);
			mCoordC.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC1));
			mCoordC.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC2));
			mCoordC.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC3));
			if( (mCoordC.getDCoorE() == 0)&&(mCoordC.getDCoorH() == 0)&&(mCoordC.getDCoorN() == 0) ){
				mCoordC.setBValidity(false);
			}
			else{
				mCoordC.setBValidity(true);
			}
			

			mCoordD.setBValidity(true);
			mCoordD.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrD1));
			mCoordD.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrD2));
			mCoordD.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrD3));
			if( (mCoordD.getDCoorE() == 0)&&(mCoordD.getDCoorH() == 0)&&(mCoordD.getDCoorN() == 0) ){
				mCoordD.setBValidity(false);
			}
			else{
				mCoordD.setBValidity(true);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns 0 when the view is missing or is not an EditText, since the cast error is caught;
	 * otherwise the parse is left to StringToDouble.
	 */
	private double getEditViewIDToGetDoubleValue(int Rid){
		double dTemp = 0;
		try { 
			final EditText editText = (EditText) findViewById(Rid);
			if(editText == null){
				dTemp = 0;
			}else{
				dTemp = StringToDouble(editText.getText().toString());
			}
		} catch (ClassCastException exception) {
		} 
		return dTemp;
	}
	
	/**
	 * 获得计算结果显示
	 * @param tempCoordinate
	 * @return
	 */
	private String getTriangleResultShow(ToolCoordinate tempCoordinate){
		// Besides building the text, caches the coordinate and its validity, which is what allows
		// CalculateResultSave to return it.
		mdNoth = tempCoordinate.getDCoorN();
		mdEath = tempCoordinate.getDCoorE();
		mdHight = tempCoordinate.getDCoorH();
		mbEffectivity = tempCoordinate.getBValidity();
		return String.format("N:"+CommonFunction.stringFormat, tempCoordinate.getDCoorN())+"\n"+
				String.format("E:"+CommonFunction.stringFormat, tempCoordinate.getDCoorE())+"\n"+
				String.format("H:"+CommonFunction.stringFormat, tempCoordinate.getDCoorH())+"\n";
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Stores the chosen method so InitUI can restore it next time, then plays the exit animation;
	 * the total station and RTK paths call super.finish() directly and skip both.
	 */
	@Override
	public void finish() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("SelectMethod", mnSelectMethod);
		editor.commit();
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	  /**
	   * Removing mRunnable ends the RTK poll, which otherwise reschedules itself every second even
	   * after the activity has finished.
	   */
	  @Override
	    protected void onDestroy() {
		  super.onDestroy();
		  mHandler.removeCallbacks(mRunnable);
	}

	/**
	 * 根据计算方法设置对应方法的参数设置
	 * @param bSurveyPoint	放样点号参数设置
	 * @param bSurveyOrdinary  普通设置
	 * @param bSurveySeclect1  选择1设置
	 * @param bSurveySeclect2  选择2设置
	 */
	private void setIndirectSurveyInputUI(boolean bSurveyPoint,boolean bSurveyOrdinary,
			boolean bSurveySeclect1,boolean bSurveySeclect2,boolean bResult){
		
		// Each group is shown or hidden by its flag; a missing view here would throw, since these
		// lookups are not null-checked.
		View layoutIndirectSurveyPoint = findViewById(R.id.layoutIndirectSurveyPoint);
		layoutIndirectSurveyPoint.setVisibility(bSurveyPoint ? View.VISIBLE : View.GONE);
		
		View layoutIndirectSurveyOrdinary = findViewById(R.id.layoutIndirectSurveyOrdinary);
		layoutIndirectSurveyOrdinary.setVisibility(bSurveyOrdinary ? View.VISIBLE : View.GONE);
		
		View layoutIndirectSurveySeclect1 = findViewById(R.id.layoutIndirectSurveySeclect1);
		layoutIndirectSurveySeclect1.setVisibility(bSurveySeclect1 ? View.VISIBLE : View.GONE);
		
		View layoutIndirectSurveySeclect2 = findViewById(R.id.layoutIndirectSurveySeclect2);
		layoutIndirectSurveySeclect2.setVisibility(bSurveySeclect2 ? View.VISIBLE : View.GONE);
		
		View layoutIndirectSurveyResult = findViewById(R.id.layoutIndirectSurveyResult);
		layoutIndirectSurveyResult.setVisibility(bResult ? View.VISIBLE : View.GONE);
		
	}
	
	/**
	 * Writes N, E and H with CommonFunction.stringFormat into three edit fields; a null coordinate
	 * leaves the fields untouched.
	 */
	private void setCoordinateShow(int Ridx,int Ridy,int Ridh,ToolCoordinate tempCoordinate){
		if(tempCoordinate != null){
			setControlEditText(Ridx,String.format(CommonFunction.stringFormat, tempCoordinate.getDCoorN()));
			setControlEditText(Ridy,String.format(CommonFunction.stringFormat, tempCoordinate.getDCoorE()));
			setControlEditText(Ridh,String.format(CommonFunction.stringFormat, tempCoordinate.getDCoorH()));
		}
	}
	
	/**
	 * A null text becomes empty, and a view that is missing or not an EditText is ignored.
	 */
	public void  setControlEditText(int Rid,String txt){
		try { 
			final EditText txtTextView = (EditText) findViewById(Rid);
			if(txtTextView != null){
				txtTextView.setText(txt == null ? "" : txt);
			}
		} catch (ClassCastException exception) {
		} 
	}
	
	/**
	 * Request codes 10 to 14 are the ones passed to onIntentSurveyPointManager for the polar point
	 * and A to D. The returned "ItemNorth", "ItemEast" and "ItemHigh" strings are parsed and
	 * copied into that point's fields, and super is called only when data came back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataReceive) {
		if(dataReceive != null){
			Bundle bundleReceive = dataReceive.getExtras();
			if(requestCode == 10){
				mPoint.setBValidity(true);
				mPoint.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mPoint.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mPoint.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
		
				setCoordinateShow(R.id.TextViewPointA1,R.id.TextViewPointA2,R.id.TextViewPointA3,mPoint);
			}else if(requestCode == 11){
				mCoordA.setBValidity(true);
				mCoordA.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mCoordA.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mCoordA.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
		
				setCoordinateShow(R.id.TextViewCoordrA1,R.id.TextViewCoordrA2,R.id.TextViewCoordrA3,mCoordA);
			}else if(requestCode == 12){
				mCoordB.setBValidity(true);
				mCoordB.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mCoordB.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mCoordB.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
				
				setCoordinateShow(R.id.TextViewCoordrB1,R.id.TextViewCoordrB2,R.id.TextViewCoordrB3,mCoordB);
			}else if(requestCode == 13){
				mCoordC.setBValidity(true);
				mCoordC.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mCoordC.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mCoordC.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
		
				setCoordinateShow(R.id.TextViewCoordrC1,R.id.TextViewCoordrC2,R.id.TextViewCoordrC3,mCoordC);
			}else if(requestCode == 14){
				mCoordD.setBValidity(true);
				mCoordD.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mCoordD.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mCoordD.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
		
				setCoordinateShow(R.id.TextViewCoordrD1,R.id.TextViewCoordrD2,R.id.TextViewCoordrD3,mCoordD);
			}
			super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}
	
	/**
	 * Handles two sources: identifier 1 is the method picker, and 100 to 104 are the import
	 * choices for the polar point and A to D, where index 0 imports a coordinate and index 1 opens
	 * the point manager.
	 */
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		
		ImageView imageviewMethodShow = (ImageView)findViewById(R.id.imageviewMethodShow);//设置计算方法显示
		View layoutToolCalculateCommonD = findViewById(R.id.layoutToolCalculateCommonD);//计算方式为3点及4点进行显示D点
		
		if(uniqueIdentifier == 1){
			switch (selectIndex) {
			// Each case shows the input groups and tabs for its method, sets the labels and which
			// angle or line fields are visible, and sets the solver type and picture. Indices 6
			// and 7 have no case and keep the previous type and inputs.
			case 0://Polar
				setIndirectSurveyInputUI(true,false,false,false,false);
				setClickPointVisibility(true,false,false,false);
				mSurveyOffsetType = SurveyOffsetType.SURVEY_OFFSET_TYPE_1PT_1LINE_1ANGLE;
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_polar));
				break;
			case 1://距离交会
				//控件设置
				setControlTxt(R.id.TextViewCoordR1, getResources().getString(R.string.ToolCalculateIndirectSurveyLineR1));
				setControlTxt(R.id.TextViewCoordR2, getResources().getString(R.string.ToolCalculateIndirectSurveyLineR2));
				setIndirectSurveyInputUI(false,true,true,false,false);
				setClickPointVisibility(true,true,false,false);
				
				meditTextLine1.setVisibility(View.VISIBLE);
				meditTextLine2.setVisibility(View.VISIBLE);
				meditTextAngle1.setVisibility(View.GONE);
				meditTextAngle2.setVisibility(View.GONE);
				
				mSurveyOffsetType = SurveyOffsetType.SURVEY_OFFSET_TYPE_2PT_2LINE;
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_distance));
				break;
				
			case 2://前方交会
				setControlTxt(R.id.TextViewCoordR1, getResources().getString(R.string.ToolCalculateIndirectSurveyAlpha));
				setControlTxt(R.id.TextViewCoordR2, getResources().getString(R.string.ToolCalculateIndirectSurveyBeta));
				setIndirectSurveyInputUI(false,true,true,false,false);
				setClickPointVisibility(true,true,false,false);
				
				meditTextAngle1.setVisibility(View.VISIBLE);
				meditTextAngle2.setVisibility(View.VISIBLE);
				meditTextLine1.setVisibility(View.GONE);
				meditTextLine2.setVisibility(View.GONE);
				
				mSurveyOffsetType = SurveyOffsetType.SURVEY_OFFSET_TYPE_2PT_2ANGLE;
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_front));
				break;
				
			case 3://3点交会
				layoutToolCalculateCommonD.setVisibility(View.INVISIBLE);
				setIndirectSurveyInputUI(false,true,false,true,false);
				setClickPointVisibility(true,true,true,false);
				mSurveyOffsetType = SurveyOffsetType.SURVEY_OFFSET_TYPE_3PT;
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_3point));
				break;
				
			case 4://边角交会
				//控件设置
				setControlTxt(R.id.TextViewCoordR1, getResources().getString(R.string.ToolCalculateIndirectSurveyAlpha));
				setControlTxt(R.id.TextViewCoordR2, getResources().getString(R.string.ToolCalculateIndirectSurveyLineR));
				setIndirectSurveyInputUI(false,true,true,false,false);
				setClickPointVisibility(true,true,false,false);
				
				meditTextAngle1.setVisibility(View.VISIBLE);
				meditTextLine2.setVisibility(View.VISIBLE);
				meditTextAngle2.setVisibility(View.GONE);
				meditTextLine1.setVisibility(View.GONE);
				
				mSurveyOffsetType = SurveyOffsetType.SURVEY_OFFSET_TYPE_2PT_1LINE_1ANGLE;
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_2point_line_angle));
				break;
				
			case 5://双点交会X
				layoutToolCalculateCommonD.setVisibility(View.VISIBLE);
				setIndirectSurveyInputUI(false,true,false,true,false);
				setClickPointVisibility(true,true,true,true);
				mSurveyOffsetType = SurveyOffsetType.SURVEY_OFFSET_TYPE_4PT;
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_intersect));
				break;

			default:
				break;
			}
			// Set after the switch so that the checks for 6 and 7 and the label lookup use the new
			// index.
			mnSelectMethod = selectIndex;
			
			// Index 6 starts the total station reading and index 7 starts the RTK poll; both end
			// the activity themselves once a coordinate arrives.
			if(mnSelectMethod==6){
				//通过全站仪获取数据
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_total));
				gettatalStation();
			}
			if(mnSelectMethod==7){
				//通过RTK摇一摇获取数据
				imageviewMethodShow.setImageDrawable(getResources().getDrawable(R.drawable.tool_calculate_rtk_shark));
				getRTKShakeToShake();
			}

			// Every method change returns to tab A and hides the other point inputs, and it
			// invalidates any earlier result.
			setClickPoint(1);
			setClickPointContentVisibility(true,false,false,false);
			
			setControlTxt(R.id.TextViewIndirectSurveyMethodShow, mIndirect_method.get(selectIndex));
			mbEffectivity = false;
			invalidateOptionsMenu();
		}
		
		if(uniqueIdentifier == 100){//点A
			if(selectIndex == 0){//导入控制点坐标
				// Index 0 of the returned array is stored as north, 1 as east and 2 as height; an
				// array of any other length changes nothing.
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3){
					mPoint.setBValidity(true);
					mPoint.setDCoorN(srcExtentGet[0]);
					mPoint.setDCoorE(srcExtentGet[1]);
					mPoint.setDCoorH(Double.valueOf(srcExtentGet[2]));
					
					setCoordinateShow(R.id.TextViewPointA1,R.id.TextViewPointA2,R.id.TextViewPointA3,mPoint);
				}
						
			}
			else if(selectIndex == 1){//点管理
				mExternalCoordinateManage.onIntentSurveyPointManager(10);
			}
		}else if(uniqueIdentifier == 101){//点A
			if(selectIndex == 0){//导入控制点坐标
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3){
					mCoordA.setBValidity(true);
					mCoordA.setDCoorN(srcExtentGet[0]);
					mCoordA.setDCoorE(srcExtentGet[1]);
					mCoordA.setDCoorH(srcExtentGet[2]);
					
					setCoordinateShow(R.id.TextViewCoordrA1,R.id.TextViewCoordrA2,R.id.TextViewCoordrA3,mCoordA);
				}
						
			}
			else if(selectIndex == 1){//点管理
				mExternalCoordinateManage.onIntentSurveyPointManager(11);
			}
			
		}else if(uniqueIdentifier == 102){//点B
			if(selectIndex == 0){//导入控制点坐标
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3){
					mCoordB.setBValidity(true);
					mCoordB.setDCoorN(srcExtentGet[0]);
					mCoordB.setDCoorE(srcExtentGet[1]);
					mCoordB.setDCoorH(srcExtentGet[2]);
					
					setCoordinateShow(R.id.TextViewCoordrB1,R.id.TextViewCoordrB2,R.id.TextViewCoordrB3,mCoordB);
				}
			}
			else if(selectIndex == 1){//点管理
				mExternalCoordinateManage.onIntentSurveyPointManager(12);
			}
			
		}else if(uniqueIdentifier == 103){//点C
			if(selectIndex == 0){//导入控制点坐标
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3){
					mCoordC.setBValidity(true);
					mCoordC.setDCoorN(srcExtentGet[0]);
					mCoordC.setDCoorE(srcExtentGet[1]);
					mCoordC.setDCoorH(srcExtentGet[2]);
					
					setCoordinateShow(R.id.TextViewCoordrC1,R.id.TextViewCoordrC2,R.id.TextViewCoordrC3,mCoordC);
				}
			}
			else if(selectIndex == 1){//点管理
				mExternalCoordinateManage.onIntentSurveyPointManager(13);
			}
			
		}else if(uniqueIdentifier == 104){//点D
			if(selectIndex == 0){//导入控制点坐标
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3){
					mCoordD.setBValidity(true);
					mCoordD.setDCoorN(srcExtentGet[0]);
					mCoordD.setDCoorE(srcExtentGet[1]);
					mCoordD.setDCoorH(srcExtentGet[2]);
					
					setCoordinateShow(R.id.TextViewCoordrD1,R.id.TextViewCoordrD2,R.id.TextViewCoordrD3,mCoordD);
				}
			}
			else if(selectIndex == 1){//点管理
				mExternalCoordinateManage.onIntentSurveyPointManager(14);
			}
			
		}
	}



	/**
	 * Sends INIT, then COORD, each only if the one before was accepted. A background thread then
	 * waits 5 s and reads the coordinate once. An all-zero reading resends COORD without reading
	 * again. Any other reading is returned under the same keys as CalculateResultSave and closes
	 * the activity.
	 */
	private void gettatalStation() {
		if(mBoardControlManager.sendCommandToGarnoVexServer(TOTAL_STATION_INIT)){
			if (mBoardControlManager.sendCommandToGarnoVexServer(TOTAL_STATION_COORD)){
				new Thread(new  Runnable() {
					@Override
					public void run() {
							try {
								Thread.sleep(5000);
								double[] mdTotalStationCoord = mBoardControlManager.getGarnoVexServerCoord();
								if((mdTotalStationCoord != null) && (mdTotalStationCoord.length >= 2)){
									// Needs at least three elements, because index 2 is read here
									// while the guard above only requires two.
									if((mdTotalStationCoord[0] == 0) && (mdTotalStationCoord[1] == 0)&& (mdTotalStationCoord[2] == 0)){
										mBoardControlManager.sendCommandToGarnoVexServer(TOTAL_STATION_COORD);
									}else {
										Intent intent = new Intent();
										Bundle recriveBundle = new Bundle();
										recriveBundle.putBoolean("ResultEffectivity", true);
										recriveBundle.putDouble("ResultNoth",mdTotalStationCoord[0]);
										recriveBundle.putDouble("ResultEath",mdTotalStationCoord[1]);
										recriveBundle.putDouble("ResultHight",mdTotalStationCoord[2]);
										intent.putExtras(recriveBundle);
										setResult(RESULT_OK,intent);
										// Calls the superclass finish, so the override's
										// preference save and exit animation are skipped on this
										// path.
										ToolCalculateIndirectSurveyActivity.super.finish();
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				}).start();
			}
		}
	}
	
	/**
	 * Sends one sensor command and, if it is accepted, starts mRunnable on the main-thread
	 * handler, which polls for a finished reading.
	 */
	private void getRTKShakeToShake()
	{
		
		if(mBoardControlManager.sendCommandToGarnoVexServer("#sic,,set,sensor.smc,on")){
			mHandler.post(mRunnable);
		}
	}
	

	  /**
	   * Runs once a second: reads the latest data string, shows progress from "$PSIC,SMC" lines,
	   * and at 100 returns latitude, longitude and height and finishes.
	   */
	  Runnable mRunnable = new Runnable() {
		    @Override
		    public void run() {
		    	// Reposted before any parsing, so polling continues whatever this pass finds,
		    	// until onDestroy removes it.
		    	mHandler.postDelayed(mRunnable, 1000);
		    	String strResult = mBoardControlManager.getGarnoVexServerDataString();
		    	Log.i("Show", strResult);
		    	// Only a line of exactly 15 comma fields is parsed, and its last field must split
		    	// on '*' into exactly two parts, the first being the progress number.
		    	if( !strResult.isEmpty() ){
		    		if(strResult.contains("$PSIC,SMC")){
		    			String[] srcData = strResult.split(",");
				    	if(srcData != null && srcData.length == 15){
				    		String[] strStatue = srcData[14].split("\\*");
				    		if(strStatue != null && strStatue.length == 2){
					    		String strTip = getString(R.string.menu_complete)+"%"+strStatue[0];
					    		ShowTipsInfo(strTip);
					    		// The progress part must parse as an integer; only exactly 100
					    		// moves on to reading the coordinate.
					    		if(Integer.parseInt(strStatue[0]) == 100)
					    		{
					    			double la = 0.0;
					    			double lo = 0.0;
					    			try{
					        			// Latitude is two degree digits followed by minutes:
					        			// "3015.5000" gives 30 + 15.5/60 = 30.2583, negated unless
					        			// field 4 is "N". An empty field gives 0.
					        			la = srcData[3].equals("") ? 0 : (Integer.parseInt( srcData[3].substring( 0, 2 ) ) + Double.parseDouble( srcData[3].substring( 2 ) )/60.0)
					        					*( (srcData[4].equals("N") ? 1 : -1) );	//CaclLatitude
					        					
					        			// Longitude is three degree digits followed by minutes:
					        			// "12030.0000" gives 120 + 30/60 = 120.5, negated unless
					        			// field 6 is "E". If a parse throws, the later value stays
					        			// 0.
					        			lo = srcData[5].equals("") ? 0 : (Integer.parseInt( srcData[5].substring( 0, 3 ) ) + Double.parseDouble( srcData[5].substring( 3 ) )/60.0)
					        					*( (srcData[6].equals("E") ? 1 : -1) );//CaclLongitude
					        			
					        		}
					        		catch(Exception e){}
					    			
					    			mdTotalStationCoord[0] = la;
					    			mdTotalStationCoord[1] = lo;
					    			// Height is taken from field 9. An empty or non-numeric
					    			// field 9 gives 0.
					    			try{
					    				mdTotalStationCoord[2] = (double)Double.valueOf(srcData[9]);
					    			}catch(NumberFormatException e){
					    				mdTotalStationCoord[2] = 0;
					    			}
					    			
					    			Intent intent = new Intent();
									Bundle recriveBundle = new Bundle();
									// Uses the key "ResultEffectivityBLH" instead of
									// "ResultEffectivity", and puts latitude and longitude in
									// degrees into the North and East slots.
									recriveBundle.putBoolean("ResultEffectivityBLH", true);
									recriveBundle.putDouble("ResultNoth",mdTotalStationCoord[0]);
									recriveBundle.putDouble("ResultEath",mdTotalStationCoord[1]);
									recriveBundle.putDouble("ResultHight",mdTotalStationCoord[2]);
									intent.putExtras(recriveBundle);
									setResult(RESULT_OK,intent);
									// Closes through the superclass, as the total station path
									// does, so the method choice is not saved; polling still runs
									// until onDestroy.
									ToolCalculateIndirectSurveyActivity.super.finish();
					    		}
				    		}
				    	}
		    		}
		    	}
		    	
		    	
		    }
		};


	
}

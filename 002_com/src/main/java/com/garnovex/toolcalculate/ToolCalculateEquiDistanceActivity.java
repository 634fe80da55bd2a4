/*
 * Computes points that split the plan segment from point A to point B into a number of equal
 * intervals, and stores them as survey points. A and B are typed into edit fields, or filled in
 * from an external coordinate source or the survey point manager through selection dialogs. The
 * Calculate button reads the fields back, validates them and builds one result point per interval,
 * each with a proportional height offset. Results are listed on screen, and mbEffectivity records
 * whether they may be saved. The Save button asks for a start name and code, inserts every result
 * point and closes the screen.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextInputTwoDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.toolposition.CPositionOffset_1Pt1Line1Angle;
import com.garnovex.toolposition.ToolAngle;
import com.garnovex.toolposition.ToolCoordinate;
import com.garnovex.toolposition.ToolDistance;

import java.util.ArrayList;
import java.util.List;

//等距点计算
public class ToolCalculateEquiDistanceActivity extends CustomActivity implements View.OnClickListener,CustomEditTextInputTwoDialog.onEditTextInputTwoListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{
	
	private TextView mTextViewPointA,mTextViewPointB;
	/**
	 * End points of the segment; getValueCaculate overwrites both from the edit fields on every
	 * calculation, so dialog-supplied values only count through the fields they are shown in.
	 */
	private ToolCoordinate mCoordA = new ToolCoordinate();
	private ToolCoordinate mCoordB = new ToolCoordinate();
	
	/**
	 * Replaced only when a calculation passes all input checks; read by both the result text and
	 * the save step.
	 */
	private List<ToolCoordinate> mResultCoordinates = new ArrayList<ToolCoordinate>();	//计算结果集合
	
	/**
	 * Name and code for saved points; they start as the next point name and last code, and the
	 * save dialog's input replaces them before inserting.
	 */
	private String mstrName="";
	private String mstrCode="";
	/**
	 * Cleared at the start of each calculation and set from the validity of the last listed result
	 * point; CalculateResultSave refuses to save while it is false.
	 */
	private boolean mbEffectivity = false;			//计算结果是否 有效
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_tool_calculate_equi_distance);
		
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		getActionBar().setTitle(R.string.ToolCalculateEquiDistanceTitle);	
		
		mstrName = SurveyPointManage.GetInstance().GetNextPtName();
		mstrCode = SurveyPointManage.GetInstance().GetLastPtCode();
		
		InitUI();
	}
	
	private void InitUI(){
		
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(ToolCalculateEquiDistanceActivity.this);
		
		mTextViewPointA = (TextView)findViewById(R.id.TextViewPointA);
		mTextViewPointB = (TextView)findViewById(R.id.TextViewPointB);
		mTextViewPointA.setOnClickListener(this);
		mTextViewPointB.setOnClickListener(this);
		
		findViewById(R.id.buttonIndirectSurveyCaculate).setOnClickListener(this);
		findViewById(R.id.buttonIndirectSurveySave).setOnClickListener(this);
		
		View temViewCommon = findViewById(R.id.layoutToolCalculateCommonA);
		if (temViewCommon!=null){
			temViewCommon.setOnClickListener(this);
		}
		temViewCommon = findViewById(R.id.layoutToolCalculateCommonB);
		if (temViewCommon!=null){
			temViewCommon.setOnClickListener(this);
		}
		// The screen opens on the point A tab with only A's input panels shown.
		setClickPoint(1);
		setClickPointContentVisibility(true,false);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonIndirectSurveyCaculate){
			CalculateIndirectSurvey();
		}
		else if (v.getId() == R.id.layoutToolCalculateCommonA){
			// 101 is the identifier that onNewCustomDialogSingleSelectedListener treats as point
			// A, and 102 as point B.
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 101);
		}
		else if (v.getId() == R.id.layoutToolCalculateCommonB){
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 102);
		}
		else if (v.getId() == R.id.buttonIndirectSurveySave){
			// Identifier 100 is matched in onEditTextInputReceiveTwoData, which starts the actual
			// save; the two inputs are pre-filled with the next point name and the last code.
			CustomEditTextInputTwoDialog InputDialog = CustomEditTextInputTwoDialog.newInstance(getString(R.string.CollectAutoStartName), 100, SurveyPointManage.GetInstance().GetNextPtName(),SurveyPointManage.GetInstance().GetLastPtCode());
			InputDialog.show(getFragmentManager(), "CollectAutoNameInputDialog");
		}
		else if (v.getId() == R.id.TextViewPointA){
			setClickPoint(1);
			setClickPointContentVisibility(true,false);
		}
		else if (v.getId() == R.id.TextViewPointB){
			setClickPoint(2);
			setClickPointContentVisibility(false,true);
		}
	}
	
	/**
	 * Shows the selector and content panels of exactly one point and hides the other point's
	 * panels.
	 */
	private void setClickPointContentVisibility(boolean isPointA,boolean isPointB){
		findViewById(R.id.layoutToolCalculateCommonA).setVisibility(isPointA?View.VISIBLE:View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentA).setVisibility(isPointA?View.VISIBLE:View.GONE);
		findViewById(R.id.layoutToolCalculateCommonB).setVisibility(isPointB?View.VISIBLE:View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentB).setVisibility(isPointB?View.VISIBLE:View.GONE);
	}
	
	/**
	 * 1 highlights the A tab and 2 the B tab; any other value leaves both colours unchanged.
	 */
	private void setClickPoint(int nselect){
		switch (nselect) {
		case 1:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.ui_minor_color));
			break;
		case 2:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each result point is saved with CommonFunction.GetNextName(mstrName, i) as its name (i
	 * counting from 0) and the shared code, then the activity closes.
	 */
	private void CalculateResultSave(){		//保存最后结果
		if(mbEffectivity){
			List<String> attrStrings = new ArrayList<String>();
			for (int i=0;i<mResultCoordinates.size();i++) {
				ToolCoordinate temCoordinate = null;
				// The one attribute list is cleared and refilled for each point, so it always
				// holds the name followed by the code.
				attrStrings.clear();
				attrStrings.add(CommonFunction.GetNextName(mstrName, i));
				attrStrings.add(mstrCode);
				temCoordinate = mResultCoordinates.get(i);
				SVGCoordinate svgCoordinate = CommonFunction.getSvgCoordinate(temCoordinate.getDCoorN(), temCoordinate.getDCoorE(), temCoordinate.getDCoorH());
				SurveyPointManage.GetInstance().InsertRecordData(svgCoordinate, attrStrings);
			}
			finish();
		}
		else {
			ShowTipsInfo(getResources().getString(R.string.SurfaceManagerOperationDenyForNoData));
		}
	}
	
	/**
	 * Gives 0 when the view is missing or is not an EditText; otherwise the text is converted by
	 * StringToDouble.
	 */
	private double getEditViewIDToGetDoubleValue(int Rid){
		double dTemp = 0;	
		try {
			EditText editText = (EditText)findViewById(Rid);
			if (editText==null) {
				return dTemp;
			}
			dTemp = StringToDouble(editText.getText().toString()); 		
		} catch (ClassCastException ex) {
			return dTemp;
		}		
		return dTemp;
	}
	
	/**
	 * Both points are rebuilt from their three edit fields, so typed edits always win over earlier
	 * dialog values.
	 */
	private void getValueCaculate(){
		mCoordA.setBValidity(true);
		mCoordA.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA1));
		mCoordA.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA2));
		mCoordA.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA3));
		
		mCoordB.setBValidity(true);
		mCoordB.setDCoorN(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB1));
		mCoordB.setDCoorE(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB2));
		mCoordB.setDCoorH(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB3));
		
		// A point whose N, E and H are all 0 is treated as not entered, so a point exactly at the
		// origin with zero height cannot be used.
		if (mCoordA.getDCoorE()==0 && mCoordA.getDCoorH()==0 && mCoordA.getDCoorN()==0) {
			mCoordA.setBValidity(false);
		}
		else {
			mCoordA.setBValidity(true);
		}
		if (mCoordB.getDCoorE()==0 && mCoordB.getDCoorH()==0 && mCoordB.getDCoorN()==0) {
			mCoordB.setBValidity(false);
		}
		else {
			mCoordB.setBValidity(true);
		}
	}
	
	private void CalculateIndirectSurvey(){
		// The old result text is cleared and saving is blocked before any checks, so a failed
		// calculation never leaves stale results savable.
		setControlTxt(R.id.textViewIndirectSurveyResult, "");
		mbEffectivity = false;
		getValueCaculate();
		
		// Stops at the first point that is missing and switches to that point's tab so the user
		// can fill it in.
		if (!mCoordA.getBValidity()) {
			ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonA));
			setClickPoint(1);
			setClickPointContentVisibility(true,false);
			return;
		}
		if (!mCoordB.getBValidity()) {
			ShowTipsInfo(getString(R.string.ToolCalculatePointInputCommonB));
			setClickPoint(2);
			setClickPointContentVisibility(false,true);
			return;
		}
		
		final View layoutIndirectSurveyResult = findViewById(R.id.layoutIndirectSurveyResult);
		if (layoutIndirectSurveyResult==null) {
			return;
		}
		// The interval count must be a whole number; an empty field becomes "0", and text such as
		// "2.5" or "abc" throws NumberFormatException and also gives 0.
		int nCount = 0;
		try {
			String strText = "";
			EditText editText = (EditText)findViewById(R.id.editTextInterval);
			if (editText!=null) {
				strText = editText.getText().toString().trim();
			}
			strText = strText.isEmpty()?("0"):(strText);
			nCount = Integer.valueOf(strText);
			
		} catch (ClassCastException ex) {
			nCount = 0;
		} catch (NumberFormatException ex) {
			nCount = 0;
		}
		// A count of 0 or less ends the calculation here with no message and no new results.
		if (mCoordA.getBValidity() && mCoordB.getBValidity() && nCount>0) {
			mResultCoordinates.clear();
			// Example: A at N=100, E=200, H=10 and B at N=100, E=300, H=20 with a count of 4 give
			// a plan distance of 100, so a step of 25, and a height step of (20-10)/4 = 2.5.
			double dDistance = CommonFunction.GetDistance(mCoordA.getDCoorN(), mCoordA.getDCoorE(), mCoordB.getDCoorN(), mCoordB.getDCoorE())/nCount;
			double dAngle = CommonFunction.GetAzimuth(mCoordA.getDCoorN(), mCoordA.getDCoorE(), mCoordB.getDCoorN(), mCoordB.getDCoorE());
			double dH = (mCoordB.getDCoorH()-mCoordA.getDCoorH())/nCount;
			
			CPositionOffset_1Pt1Line1Angle tempPositionOffset = new CPositionOffset_1Pt1Line1Angle();
			ToolAngle temToolAngle = new ToolAngle();	//相对起始方向值
			ToolDistance temToolDistance = new ToolDistance();
			// Every result point is offset from A, not from the previous point, so rounding errors
			// do not build up along the line.
			tempPositionOffset.SetKnownPointP1(mCoordA);
			// Point i+1 gets distance step*(i+1) along the A-to-B azimuth and height offset
			// dH*(i+1); in the example these are 25, 50, 75, 100 and 2.5, 5, 7.5, 10. The last
			// point therefore lies at the full A-B distance, and A itself is not included.
			for (int i = 0; i < nCount; i++) {
				temToolAngle.setDAngle(dAngle);
				temToolAngle.setDDHeight(dH*(i+1));
				tempPositionOffset.SetKnownAngleAndHeight1(temToolAngle);
				
				temToolDistance.setDDistance(dDistance*(i+1));
				temToolDistance.setDDHeight(0);
				tempPositionOffset.SetKnownDistanceAndHeight1(temToolDistance);
				
				mResultCoordinates.add(tempPositionOffset.GetOffsetCoordinate());
			}
			// Building the text also sets mbEffectivity, so saving is only enabled after the
			// results are displayed.
			String strResult = getTriangleResultShow();
			layoutIndirectSurveyResult.setVisibility(View.VISIBLE);
			setControlTxt(R.id.textViewIndirectSurveyResult, strResult);
			//滚动到计算结果出现的位置
			final ScrollView scrollView = (ScrollView)findViewById(R.id.scrollViewIndirectSurvey);
			if (scrollView==null) {
				return;
			}
			// The scroll is posted so it runs after the newly visible result layout has been laid
			// out and getTop gives its real position.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, layoutIndirectSurveyResult.getTop());
				}
			});
		}
	}
	
	
	
	/**
	 * Lists each point as "P1", "P2", … followed by N, E and H lines in
	 * CommonFunction.stringFormat, with a blank line between points.
	 */
	private String getTriangleResultShow(){
		String strResult = "";
		for (int i=0;i<mResultCoordinates.size();i++) {
			ToolCoordinate tempCoordinate = mResultCoordinates.get(i);
			if (tempCoordinate!=null) {
				// Each non-null point overwrites the flag, so the last point's validity decides;
				// an empty list leaves it false.
				mbEffectivity = tempCoordinate.getBValidity();
				strResult += "P"+String.valueOf(i+1)+"\n";
				strResult += String.format("N:"+CommonFunction.stringFormat, tempCoordinate.getDCoorN())+"\n";
				strResult += String.format("E:"+CommonFunction.stringFormat, tempCoordinate.getDCoorE())+"\n";
				strResult += String.format("H:"+CommonFunction.stringFormat, tempCoordinate.getDCoorH())+"\n\n";
			}
		}
		return strResult;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Fills the three edit fields of a point in N, E, H order; a null coordinate leaves them
	 * unchanged.
	 */
	private void setCoordinateShow(int Ridx,int Ridy,int Ridh,ToolCoordinate tempCoordinate){
		if (tempCoordinate!=null) {
			setControlEditText(Ridx, String.format(CommonFunction.stringFormat, tempCoordinate.getDCoorN()));
			setControlEditText(Ridy, String.format(CommonFunction.stringFormat, tempCoordinate.getDCoorE()));
			setControlEditText(Ridh, String.format(CommonFunction.stringFormat, tempCoordinate.getDCoorH()));
		}
	}
	
	/**
	 * A missing view is skipped, a view that is not an EditText is ignored through the caught
	 * ClassCastException, and null text is written as empty.
	 */
	public void setControlEditText(int Rid,String txt){
		try {
			EditText txtTextView = (EditText)findViewById(Rid);
			if (txtTextView!=null) {
				txtTextView.setText(txt == null ? "" : txt);
			}
		} catch (ClassCastException ex) {	
		}
	}
	
	/**
	 * Request codes 11 and 12 are the ones passed to onIntentSurveyPointManager for A and B. The
	 * extras "ItemNorth", "ItemEast" and "ItemHigh" are parsed with Double.valueOf, so each must
	 * hold a numeric string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
		if (dataReceive!=null) {
			Bundle bundleReceive = dataReceive.getExtras();
			if (requestCode == 11) {
				mCoordA.setBValidity(true);
				mCoordA.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mCoordA.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mCoordA.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
				setCoordinateShow(R.id.TextViewCoordrA1, R.id.TextViewCoordrA2, R.id.TextViewCoordrA3,mCoordA);
			}
			else if (requestCode == 12) {
				mCoordB.setBValidity(true);
				mCoordB.setDCoorN(Double.valueOf(bundleReceive.getString("ItemNorth")));
				mCoordB.setDCoorE(Double.valueOf(bundleReceive.getString("ItemEast")));
				mCoordB.setDCoorH(Double.valueOf(bundleReceive.getString("ItemHigh")));
				setCoordinateShow(R.id.TextViewCoordrB1, R.id.TextViewCoordrB2, R.id.TextViewCoordrB3,mCoordB);
			}
			super.onActivityResult(requestCode, resultCode, dataReceive);
		}		
	}

	@Override
	public void onEditTextInputReceiveTwoData(int uniqueIdentifier, String data1,String data2) {
		// Only the save dialog's identifier triggers saving; the entered name and code replace the
		// defaults first.
		if (uniqueIdentifier == 100) {
			mstrName = data1;
			mstrCode = data2;
			CalculateResultSave();
		}
	}
	
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,	int selectIndex, ArrayList<String> data) {
			// For either point, selection 0 copies the external coordinate and selection 1 opens
			// the survey point manager, whose answer arrives in onActivityResult; other selections
			// do nothing.
			if (uniqueIdentifier == 101) {
				if (selectIndex == 0) {
					double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
					// Only a three-element array is accepted, and its elements 0, 1 and 2 are
					// stored as N, E and H.
					if (srcExtentGet.length==3) {
						mCoordA.setBValidity(true);
						mCoordA.setDCoorN(srcExtentGet[0]);
						mCoordA.setDCoorE(srcExtentGet[1]);
						mCoordA.setDCoorH(srcExtentGet[2]);
						setCoordinateShow(R.id.TextViewCoordrA1, R.id.TextViewCoordrA2, R.id.TextViewCoordrA3,mCoordA);
					}
				}
				else if (selectIndex == 1) {
					mExternalCoordinateManage.onIntentSurveyPointManager(11);
				}
			}
			else if (uniqueIdentifier == 102) {
				if (selectIndex == 0) {
					double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
					if (srcExtentGet.length==3) {
						mCoordB.setBValidity(true);
						mCoordB.setDCoorN(srcExtentGet[0]);
						mCoordB.setDCoorE(srcExtentGet[1]);
						mCoordB.setDCoorH(srcExtentGet[2]);
						setCoordinateShow(R.id.TextViewCoordrB1, R.id.TextViewCoordrB2, R.id.TextViewCoordrB3,mCoordB);
					}
				}
				else if (selectIndex == 1) {
					mExternalCoordinateManage.onIntentSurveyPointManager(12);
				}
			}
	}
}

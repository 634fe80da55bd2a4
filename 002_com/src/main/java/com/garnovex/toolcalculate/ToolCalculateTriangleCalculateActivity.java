/*
 * Computes a triangle from one of five input sets (three sides; side-angle-side; side-angle-angle;
 * angle-side-angle; three north/east points) and shows its three sides, three angles and area. The
 * chosen method index controls three things: which input panel is visible, which labels the three
 * number fields carry, and how TriangleStartMatrixing maps the calculator's result array onto the
 * display. Points A, B and C live in shared fields that are filled in three ways: a keyboard
 * dialog (ids 201-203), the current point from the external coordinate manager, or a library pick
 * returned as an activity result (request codes 10-12). These numeric identifiers tie each dialog
 * or request back to the callback branch for the same point.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ToolCalculateAngleCalculateManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener, single-selection receiver and coordinate-entry receiver, so
 * every dialog answer comes back into this class and is told apart only by its unique identifier.
 */
public class ToolCalculateTriangleCalculateActivity extends CustomActivity implements View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,ToolCalculateCoordinatePointXYAddDialog.onCoordinatePointXYAddListener{
    /**
     * Created on the first calculation in TriangleStartMatrixing and reused for later runs.
     */
    private ToolCalculateAngleCalculateManage mAngleCalculateManage;

	/**
	 * Method names shown in the selection dialog. Their order fixes the meaning of every index
	 * used in this class: 0 three sides, 1 side-angle-side, 2 side-angle-angle, 3
	 * angle-side-angle, 4 three points.
	 */
	private ArrayList<String> mCalculate_method = new ArrayList<String>();
    /**
     * Index into mCalculate_method; starting at 0 makes the three-sides method active until the
     * user picks another.
     */
    private int mnSelectMethod = 0;
    /**
     * Bound to this activity in InitData; it supplies the current point, opens the point library
     * and receives the external-source hand-off for a point.
     */
    private CustomExternalCoordinateManageNew	mExternalCoordinateManage = null;
    /**
     * North (x) and east (y) of point A. Only the three-point method reads them, and the keyboard
     * dialog for A opens prefilled with them.
     */
    private double mdPointAx=0, mdPointAy=0;
    private double mdPointBx=0, mdPointBy=0;
    private double mdPointCx=0, mdPointCy=0;
    /**
     * Per point: when true, a click opens the keyboard dialog; when false, the click is passed to
     * the external coordinate manager with that point's source id.
     */
    private boolean mbValueA = true, mbValueB = true, mbValueC = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_calculate_triangle_calculate);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.ToolCalculateTriangleCalculateTitle);

        // InitData must run first because InitUI reads mCalculate_method to show the current
        // method name.
        InitData();
        InitUI();
	}
	
	private void InitData(){
        mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		// Clearing first keeps the list at exactly five entries even if this runs again.
		if(mCalculate_method!=null){
			mCalculate_method.clear();
			mCalculate_method.add(getResources().getString(R.string.ToolCalculateTriangleSide3));
			mCalculate_method.add(getResources().getString(R.string.ToolCalculateTriangleSideAngleSide));
			mCalculate_method.add(getResources().getString(R.string.ToolCalculateTriangleSideAngleAngle));
			mCalculate_method.add(getResources().getString(R.string.ToolCalculateTriangleAngleSideAngle));
			mCalculate_method.add(getResources().getString(R.string.ToolCalculateTrianglePointThree));
		}
	}
	
	private void InitUI(){
		findViewById(R.id.buttonAverageCaculate).setOnClickListener(this);
			
		View layoutSeclectCalculateMethod = findViewById(R.id.layoutSeclectCalculateMethod);
		if(layoutSeclectCalculateMethod != null){
			layoutSeclectCalculateMethod.setOnClickListener(this);
		}
		
		// The bounds check keeps get from throwing if the list is empty or the index is past its
		// end.
		if(mCalculate_method.size()>0 && mnSelectMethod < mCalculate_method.size()){
			setControlTxt(R.id.TextViewSeclectCalculateMethodShow, mCalculate_method.get(mnSelectMethod));
		}
		
		// These placeholders match the zero values the point fields start with.
		setControlTxt(R.id.textviewShowAx, "N:0.0");
        setControlTxt(R.id.textviewShowAy, "E:0.0");

        setControlTxt(R.id.textviewShowBx, "N:0.0");
        setControlTxt(R.id.textviewShowBy, "E:0.0");

        setControlTxt(R.id.textviewShowCx, "N:0.0");
        setControlTxt(R.id.textviewShowCy, "E:0.0");

		View layoutPointCalculateA = findViewById(R.id.layoutPointCalculateA);
		if(layoutPointCalculateA != null){
			layoutPointCalculateA.setOnClickListener(this);
		}
		View layoutPointCalculateB = findViewById(R.id.layoutPointCalculateB);
		if(layoutPointCalculateB != null){
			layoutPointCalculateB.setOnClickListener(this);
		}
		View layoutPointCalculateC = findViewById(R.id.layoutPointCalculateC);
		if(layoutPointCalculateC != null){
			layoutPointCalculateC.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: run the calculation, choose the method, or edit point A, B or C.
		if(v.getId() == R.id.buttonAverageCaculate){
			TriangleStartMatrixing();
		}else if(v.getId() == R.id.layoutSeclectCalculateMethod){
			// Identifier 1 routes the chosen index to the method branch of
			// onNewCustomDialogSingleSelectedListener; the current index is passed so it appears
			// preselected.
			CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.ToolCalculateTriangleCalculateMethod), mCalculate_method,
                    mnSelectMethod, 1);
			selectDialog.show(getFragmentManager(), "SelectDialog");
		}else if(v.getId() == R.id.layoutPointCalculateA){
			if(mbValueA){
                // Id 201 marks point A when the dialog reports back through
                // onCoordinatePointXYAddListener or onExternalCoordinatePointXYListener.
                ToolCalculateCoordinatePointXYAddDialog selectDialog = ToolCalculateCoordinatePointXYAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),
                        201, mdPointAx, mdPointAy);
				selectDialog.show(getFragmentManager(), "CoordinatePointXYAdd");
			}else{
                // 100 is the identifier onNewCustomDialogSingleSelectedListener treats as point
                // A's source choice; 200 and 300 below do the same for B and C.
                mExternalCoordinateManage.onCustomDialogSelected2(-1, 100);
			}
		}else if(v.getId() == R.id.layoutPointCalculateB){
            if(mbValueB){
                ToolCalculateCoordinatePointXYAddDialog selectDialog = ToolCalculateCoordinatePointXYAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),
                        202, mdPointBx, mdPointBy);
				selectDialog.show(getFragmentManager(), "CoordinatePointXYAdd");
			}else{
                mExternalCoordinateManage.onCustomDialogSelected2(-1, 200);
			}
		}else if(v.getId() == R.id.layoutPointCalculateC){
            if(mbValueC){
                ToolCalculateCoordinatePointXYAddDialog selectDialog = ToolCalculateCoordinatePointXYAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),
                        203, mdPointCx, mdPointCy);
				selectDialog.show(getFragmentManager(), "CoordinatePointXYAdd");
			}else{
                mExternalCoordinateManage.onCustomDialogSelected2(-1, 300);
			}
		}
	}
	
	/**
	 * Reads the three number fields, runs the chosen calculator method, then formats sides a, b,
	 * c, angles alpha, beta, gamma and the area into the result panel.
	 */
	private void TriangleStartMatrixing(){
		EditText textViewTriangleCalculateValue1 = (EditText)findViewById(R.id.textViewTriangleCalculateValue_1);
		EditText textViewTriangleCalculateValue2 = (EditText)findViewById(R.id.textViewTriangleCalculateValue_2);
		EditText textViewTriangleCalculateValue3 = (EditText)findViewById(R.id.textViewTriangleCalculateValue_3);
		// All three fields are parsed for every method, including the three-point one, which
		// ignores them.
		double dTriangleValue1 = StringToDouble(textViewTriangleCalculateValue1.getText().toString());
		double dTriangleValue2 = StringToDouble(textViewTriangleCalculateValue2.getText().toString());
        double dTriangleValue3 = StringToDouble(textViewTriangleCalculateValue3.getText().toString());

        double dNoth[] = new double[3];
        double dEath[] =  new double[3];

        // Only the three-point method fills these arrays in point order A, B, C; for the other
        // methods they stay zero and are never passed on.
        if(mnSelectMethod==4){
            dNoth[0] = mdPointAx;
            dNoth[1] = mdPointBx;
            dNoth[2] = mdPointCx;

            dEath[0] = mdPointAy;
            dEath[1] = mdPointBy;
            dEath[2] = mdPointCy;

        }

		// Clears the previous result text so that a failed run leaves nothing stale on screen.
		setControlTxt(R.id.textViewCaculateResult, "");
		String strResult = "";
		
		if(mAngleCalculateManage == null){
			mAngleCalculateManage = new ToolCalculateAngleCalculateManage();
		}
		switch (mnSelectMethod) {
		// Inputs are sides a, b, c. The first three result elements are read in reverse for the
		// angles: element 2 is shown as alpha, 1 as beta and 0 as gamma, with element 3 as the
		// area.
		case 0:{				
				double[] dRrsult = mAngleCalculateManage.getThreeSideToThreeAngleAndArea(dTriangleValue1, dTriangleValue2, dTriangleValue3);
				if(dRrsult!=null)	strResult = getTriangleResultShow(dTriangleValue1, dTriangleValue2, dTriangleValue3, dRrsult[2], dRrsult[1], dRrsult[0], dRrsult[3]);
			}break;
		// Inputs are a, gamma, b (the labels set for index 1). So b comes from the third field and
		// gamma is echoed from the second; c is element 0, alpha element 2 and beta element 1.
		case 1:{
				double[] dRrsult = mAngleCalculateManage.getSideAngleSideToOtherAndArea(dTriangleValue1, dTriangleValue2, dTriangleValue3);
				if(dRrsult!=null)	strResult = getTriangleResultShow(dTriangleValue1, dTriangleValue3, dRrsult[0], dRrsult[2], dRrsult[1], dTriangleValue2, dRrsult[3]);
			}break;
		// Inputs are a, alpha, gamma. Sides b and c come from elements 0 and 1, beta from element
		// 2, and alpha and gamma are echoed from the second and third fields.
		case 2:{
				double[] dRrsult = mAngleCalculateManage.getSideAngleAngleToOtherAndArea(dTriangleValue1, dTriangleValue2, dTriangleValue3);
				if(dRrsult!=null)	strResult = getTriangleResultShow(dTriangleValue1, dRrsult[0], dRrsult[1], dTriangleValue2, dRrsult[2], dTriangleValue3, dRrsult[3]);
			}break;
		// Inputs are alpha, b, gamma. Sides a and c come from elements 0 and 1, beta from element
		// 2, and alpha and gamma are echoed from the first and third fields.
		case 3:{
				double[] dRrsult = mAngleCalculateManage.getAngleSideAngleToOtherAndArea(dTriangleValue1, dTriangleValue2, dTriangleValue3);
				if(dRrsult!=null)	strResult = getTriangleResultShow(dRrsult[0], dTriangleValue2, dRrsult[1], dTriangleValue1, dRrsult[2], dTriangleValue3, dRrsult[3]);
			}break;
        // The point method's seven elements are passed in display order: three sides, three
        // angles, then area.
        case 4:{
            double[] dRrsultPoint = mAngleCalculateManage.getPointThreeToOtherAndArea(dNoth, dEath);
            if(dRrsultPoint!=null)	strResult = getTriangleResultShow(dRrsultPoint[0], dRrsultPoint[1], dRrsultPoint[2], dRrsultPoint[3], dRrsultPoint[4],dRrsultPoint[5],dRrsultPoint[6]);
        }break;
		}

		// getTriangleResultShow always writes seven labeled lines, so an empty string means the
		// calculator returned null or no case matched; the failure tip is shown and the result
		// panel hidden.
		if(strResult != null && ! strResult.isEmpty()){
			setTextViewShowResult(true);
			setControlTxt(R.id.textViewCaculateResult, strResult);
			// Scrolls to the bottom so the newly written result is in view.
			ScrollView scrollViewLenthCaculate = (ScrollView)findViewById(R.id.scrollView_length_calculate);
			if(scrollViewLenthCaculate!=null){
				scrollViewLenthCaculate.fullScroll(ScrollView.FOCUS_DOWN); 
			}
		}else{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			setTextViewShowResult(false);
		}
	}
	
	/**
	 * Shows or hides the result panel; if the view is absent, nothing happens.
	 */
	private void setTextViewShowResult(boolean bResult){
		
		View resultShowView = findViewById(R.id.layoutFourParamResult);
		if(resultShowView!=null)
			resultShowView.setVisibility(bResult?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Builds seven "label:value" lines in fixed order, each ending in a newline. Locale.ENGLISH
	 * keeps a dot as the decimal separator whatever the device locale, and the shared
	 * CommonFunction.stringFormat sets the precision.
	 */
	private String getTriangleResultShow(double dSide1, double dSide2, double dSide3, 
			double dTriangle1, double dTriangle2, double dTriangle3, double dArea){
		StringBuilder strShow = new StringBuilder();
		
		strShow.append(getResources().getString(R.string.ToolCalculateTriangleSidea)).
				append(":").
				append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dSide1)).
				append("\n");
		strShow.append(getResources().getString(R.string.ToolCalculateTriangleSideb)).
				append(":").
				append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dSide2)).
				append("\n");
		strShow.append(getResources().getString(R.string.ToolCalculateTriangleSidec)).
				append(":").
				append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dSide3)).
				append("\n");
		strShow.append(getResources().getString(R.string.ToolCalculateTriangleAngleAlpha)).
				append(":").
				append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dTriangle1)).
				append("\n");
		strShow.append(getResources().getString(R.string.ToolCalculateTriangleAngleBeta)).
			append(":").
			append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dTriangle2)).
			append("\n");
		strShow.append(getResources().getString(R.string.ToolCalculateTriangleAngleGamma)).
			append(":").
			append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dTriangle3)).
			append("\n");
		strShow.append(getResources().getString(R.string.ToolCalculateResultArea)).
			append(":").
			append(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dArea)).
			append("\n");

		return strShow.toString();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's up arrow closes the screen, and the event is still passed on to the
		// superclass.
		if (android.R.id.home == id ) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so every exit, including the up arrow, plays this slide
		// animation.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	/**
	 * Keyboard dialog result: ids 201, 202 and 203 select point A, B or C. The shown text is
	 * reformatted with the shared pattern in the device's default locale, unlike the result text.
	 */
	@Override
    public void onCoordinatePointXYAddListener(int uniqueIdentifier, double dNoth, double dEast){
        if(uniqueIdentifier == 201){
            mbValueA = true;
            mdPointAx = dNoth;
            mdPointAy = dEast;
            setControlTxt(R.id.textviewShowAx, String.format("N:"+CommonFunction.stringFormat, dNoth));
            setControlTxt(R.id.textviewShowAy, String.format("E:"+CommonFunction.stringFormat, dEast));
        }else if(uniqueIdentifier == 202){
            mbValueB = true;
            mdPointBx = dNoth;
            mdPointBy = dEast;
            setControlTxt(R.id.textviewShowBx, String .format("N:"+CommonFunction.stringFormat, dNoth));
            setControlTxt(R.id.textviewShowBy, String .format("E:"+CommonFunction.stringFormat, dEast));
        }else if(uniqueIdentifier == 203){
            mbValueC = true;
            mdPointCx = dNoth;
            mdPointCy = dEast;
            setControlTxt(R.id.textviewShowCx, String .format("N:"+CommonFunction.stringFormat, dNoth));
            setControlTxt(R.id.textviewShowCy, String .format("E:"+CommonFunction.stringFormat, dEast));
        }
    }

    /**
     * Stores a point that arrives as text from the current-point or library routes. Flag 1, 2 or 3
     * selects A, B or C; the strings are parsed into the fields but shown as received after the N:
     * and E: prefixes.
     */
    private void setTextViewAndsetValue(int nFlag, String strNoth, String strEath){
        if(nFlag == 1){
            mbValueA = true;
            mdPointAx = StringToDouble(strNoth);
            mdPointAy = StringToDouble(strEath);
            setControlTxt(R.id.textviewShowAx, "N:"+strNoth);
            setControlTxt(R.id.textviewShowAy, "E:"+strEath);
        }else if(nFlag == 2){
            mbValueB = true;
            mdPointBx = StringToDouble(strNoth);
            mdPointBy = StringToDouble(strEath);
            setControlTxt(R.id.textviewShowBx, "N:"+strNoth);
            setControlTxt(R.id.textviewShowBy, "E:"+strEath);
        }else if(nFlag == 3){
            mbValueC = true;
            mdPointCx = StringToDouble(strNoth);
            mdPointCy = StringToDouble(strEath);
            setControlTxt(R.id.textviewShowCx, "N:"+strNoth);
            setControlTxt(R.id.textviewShowCy, "E:"+strEath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
        // Results are handled only when data is present, and the superclass is called only in that
        // case. Request codes 10, 11 and 12 are the ones onIntentSurveyPointManager is started
        // with for A, B and C, and the picked point is read as the ItemNorth and ItemEast strings.
        if(dataReceive != null){
            Bundle bundleReceive = dataReceive.getExtras();
            if(requestCode == 10) {//坐标选点A
                setTextViewAndsetValue(1, bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"));
            }else if(requestCode == 11){//坐标选点B
                setTextViewAndsetValue(2, bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"));
            }else if(requestCode == 12 ) {//坐标选点C
                setTextViewAndsetValue(3, bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"));
            }
            super.onActivityResult(requestCode, resultCode, dataReceive);
        }
    }

    @Override
    public void onExternalCoordinatePointXYListener(int uniqueIdentifier, Boolean bExternal){
        // When bExternal is true, point id 201-203 is mapped to that point's source id 100-300,
        // the same hand-off a click makes when the point's flag is false. Other ids, or false, do
        // nothing.
        if(bExternal){
            switch(uniqueIdentifier){
                case 201:
                    mExternalCoordinateManage.onCustomDialogSelected2(-1, 100);
                    break;
                case 202:
                    mExternalCoordinateManage.onCustomDialogSelected2(-1, 200);
                    break;
                case 203:
                    mExternalCoordinateManage.onCustomDialogSelected2(-1, 300);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
                                                        int selectIndex, ArrayList<String> data) {
        // Method choice (identifier 1). The source choices for points A, B and C are handled
        // further down under 100, 200 and 300.
        if(uniqueIdentifier == 1){
            // Indices 0-3 share the three-field panel. The old result is hidden because it belongs
            // to the previous method.
            if(selectIndex == 0 || selectIndex ==1  || selectIndex ==2 ||selectIndex ==3){
                setTextViewShowResult(false);

                View layoutTriangleCalculate = findViewById(R.id.layoutTriangleCalculate);
                layoutTriangleCalculate.setVisibility(layoutTriangleCalculate==null ? View.GONE : View.VISIBLE);
                View layoutPointCalculate = findViewById(R.id.layoutPointCalculate);
                layoutPointCalculate.setVisibility(layoutPointCalculate==null ? View.VISIBLE : View.GONE);
            }
            // Field labels follow the argument order each calculator call expects, matching the
            // mapping in TriangleStartMatrixing; for example, index 3 labels the fields alpha, b,
            // gamma.
            if(selectIndex == 0){
                setControlTxt(R.id.textViewSeclectShow1, getResources().getString(R.string.ToolCalculateTriangleSidea));
                setControlTxt(R.id.textViewSeclectShow2, getResources().getString(R.string.ToolCalculateTriangleSideb));
                setControlTxt(R.id.textViewSeclectShow3, getResources().getString(R.string.ToolCalculateTriangleSidec));
            }else if(selectIndex == 1){
                setControlTxt(R.id.textViewSeclectShow1, getResources().getString(R.string.ToolCalculateTriangleSidea));
                setControlTxt(R.id.textViewSeclectShow2, getResources().getString(R.string.ToolCalculateTriangleAngleGamma));
                setControlTxt(R.id.textViewSeclectShow3, getResources().getString(R.string.ToolCalculateTriangleSideb));
            }else if(selectIndex == 2){
                setControlTxt(R.id.textViewSeclectShow1, getResources().getString(R.string.ToolCalculateTriangleSidea));
                setControlTxt(R.id.textViewSeclectShow2, getResources().getString(R.string.ToolCalculateTriangleAngleAlpha));
                setControlTxt(R.id.textViewSeclectShow3, getResources().getString(R.string.ToolCalculateTriangleAngleGamma));
            }else if(selectIndex == 3){
                setControlTxt(R.id.textViewSeclectShow1, getResources().getString(R.string.ToolCalculateTriangleAngleAlpha));
                setControlTxt(R.id.textViewSeclectShow2, getResources().getString(R.string.ToolCalculateTriangleSideb));
                setControlTxt(R.id.textViewSeclectShow3, getResources().getString(R.string.ToolCalculateTriangleAngleGamma));
            }else if(selectIndex == 4){
                // Index 4 swaps the panels so the A, B and C coordinate rows replace the three
                // number fields.
                setTextViewShowResult(false);

                View layoutTriangleCalculate = findViewById(R.id.layoutTriangleCalculate);
                layoutTriangleCalculate.setVisibility(layoutTriangleCalculate==null ? View.VISIBLE: View.GONE);
                View layoutPointCalculate = findViewById(R.id.layoutPointCalculate);
                layoutPointCalculate.setVisibility(layoutPointCalculate==null ? View.GONE: View.VISIBLE);
            }
            // Remembered for the next calculation, and the chosen method's name replaces the
            // header text.
            mnSelectMethod = selectIndex;
            setControlTxt(R.id.TextViewSeclectCalculateMethodShow, mCalculate_method.get(selectIndex));
        }
        if(uniqueIdentifier == 100){//A
            if(selectIndex == 0){//键盘输入
                // Id 201 reopens the coordinate dialog for A, prefilled with A's stored values.
                ToolCalculateCoordinatePointXYAddDialog selectDialog = ToolCalculateCoordinatePointXYAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),
                        201, mdPointAx, mdPointAy);
                selectDialog.show(getFragmentManager(), "CoordinatePointXYAdd");
            }else if(selectIndex == 1){//当前点
                // The current point is used only when exactly three values come back. Element 0
                // becomes the north text and element 1 the east text, both formatted with
                // Locale.ENGLISH.
                double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
                if (srcExtentGet.length == 3)
                    setTextViewAndsetValue(1, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
                            String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
            }else if(selectIndex ==2){//坐标库选点
                // Request code 10 brings the picked point back through onActivityResult as point
                // A.
                mExternalCoordinateManage.onIntentSurveyPointManager(10);
            }
        }else if(uniqueIdentifier == 200){//B
            if(selectIndex == 0){//键盘输入
                // Id 202 reopens the coordinate dialog for B, prefilled with B's stored values.
                ToolCalculateCoordinatePointXYAddDialog selectDialog = ToolCalculateCoordinatePointXYAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),
                        202, mdPointBx, mdPointBy);
                selectDialog.show(getFragmentManager(), "CoordinatePointXYAdd");
            }else if(selectIndex == 1){//当前点
                double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
                if (srcExtentGet.length == 3)
                    setTextViewAndsetValue(2, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
                            String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
            }else if(selectIndex == 2){//坐标库选点
                // Request code 11 returns the picked point as point B in onActivityResult.
                mExternalCoordinateManage.onIntentSurveyPointManager(11);
            }
        }else if(uniqueIdentifier == 300){//C
            if(selectIndex == 0){//键盘输入
                // Id 203 reopens the coordinate dialog for C, prefilled with C's stored values.
                ToolCalculateCoordinatePointXYAddDialog selectDialog = ToolCalculateCoordinatePointXYAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),
                        203, mdPointCx, mdPointCy);
                selectDialog.show(getFragmentManager(), "CoordinatePointXYAdd");
            }else if(selectIndex == 1){//当前点
                double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
                if (srcExtentGet.length == 3)
                    setTextViewAndsetValue(3, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
                            String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
            }else if(selectIndex == 2){//坐标库选点
                // Request code 12 returns the picked point as point C in onActivityResult.
                mExternalCoordinateManage.onIntentSurveyPointManager(12);
            }
        }
    }
}

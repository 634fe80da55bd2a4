/*
 * Computes the angle at point A between the directions to points B and C, using north and east
 * coordinates that the user keys in or fills from outside sources. Three tab labels switch which
 * point's input panel is shown. Each panel's selector opens a dialog through the shared coordinate
 * manager. The dialog either copies a three-value coordinate into the fields or opens a point list
 * whose pick comes back through onActivityResult, and both routes end in setTextViewAndCoodr. The
 * calculate button rereads every field, rejects points whose north and east are blank, folds the
 * azimuth difference and shows the angle to two decimals.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own click, check-change and template-dialog listener, so each handler
 * branches on a view id or a dialog identifier.
 */
public class ToolCalculateIntersectionAngleCalculateActivity extends CustomActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

	/**
	 * Tab labels for the three points; the selected one is coloured title_bar_tab_text and the
	 * others ui_minor_color.
	 */
	private TextView mTextViewPointA, mTextViewPointB, mTextViewPointC;

	/**
	 * Set in InitUI, so it is null until onCreate has run; all dialog and point-list requests go
	 * through it.
	 */
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;

	/**
	 * Each Coordinate is overwritten from its fields at every calculation, so the EditTexts, not
	 * these objects, hold the values that count.
	 */
	private Coordinate mCoordA = new Coordinate();
	private Coordinate mCoordB = new Coordinate();
	private Coordinate mCoordC = new Coordinate();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tool_calculate_intersection_angle_calculate);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.ToolCalculateIntersectionAngleTitle);

		InitUI();
	}

	private void InitUI() {

		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);

		findViewById(R.id.buttonAverageCaculate).setOnClickListener(this);

		mTextViewPointA = (TextView) findViewById(R.id.TextViewPointA);
		mTextViewPointB = (TextView) findViewById(R.id.TextViewPointB);
		mTextViewPointC = (TextView) findViewById(R.id.TextViewPointC);

		mTextViewPointA.setOnClickListener(this);
		mTextViewPointB.setOnClickListener(this);
		mTextViewPointC.setOnClickListener(this);

		// The screen opens with point A selected and only A's panels visible.
		setClickPoint(1);
		setClickPointContentVisibility(true, false, false);

		View viewGet = findViewById(R.id.layoutToolCalculateCommonA);
		if (viewGet != null) {
			viewGet.setOnClickListener(this);
		}

		viewGet = findViewById(R.id.layoutToolCalculateCommonB);
		if (viewGet != null) {
			viewGet.setOnClickListener(this);
		}

		viewGet = findViewById(R.id.layoutToolCalculateCommonC);
		if (viewGet != null) {
			viewGet.setOnClickListener(this);
		}

		CheckBox checkBoxDistanceGet = (CheckBox) findViewById(R.id.checkBoxVertailAngle);
		if (checkBoxDistanceGet != null) {
			checkBoxDistanceGet.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonAverageCaculate) {
			LengthStartMatrixing();
		} else if (v.getId() == R.id.layoutToolCalculateCommonA) {
			// 100, 200 and 300 tag the dialog for A, B and C;
			// onNewCustomDialogSingleSelectedListener branches on these same values to know which
			// point to fill.
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
		}else if (v.getId() == R.id.layoutToolCalculateCommonB) {
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 200);
		}else if (v.getId() == R.id.layoutToolCalculateCommonC) {
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 300);
		} else if (v.getId() == R.id.TextViewPointA) {
			setClickPoint(1);
			setClickPointContentVisibility(true, false, false);
		} else if (v.getId() == R.id.TextViewPointB) {
			setClickPoint(2);
			setClickPointContentVisibility(false, true, false);
		} else if (v.getId() == R.id.TextViewPointC) {
			setClickPoint(3);
			setClickPointContentVisibility(false, false, true);
		} 
	}

	/**
	 * Each point has a selector layout and a content layout that are toggled together; GONE rather
	 * than INVISIBLE lets the shown panel take the freed space. Every caller passes exactly one
	 * true.
	 */
	private void setClickPointContentVisibility(boolean isPointA, boolean isPointB, boolean isPointC) {
		findViewById(R.id.layoutToolCalculateCommonA).setVisibility(isPointA? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentA).setVisibility(isPointA? View.VISIBLE : View.GONE);
		
		findViewById(R.id.layoutToolCalculateCommonB).setVisibility(isPointB? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentB).setVisibility(isPointB? View.VISIBLE : View.GONE);
		
		findViewById(R.id.layoutToolCalculateCommonC).setVisibility(isPointC? View.VISIBLE : View.GONE);
		findViewById(R.id.layoutToolCalculateCommonContentC).setVisibility(isPointC? View.VISIBLE : View.GONE);		
	}

	/**
	 * Any value outside 1 to 3 leaves all three colours unchanged.
	 */
	private void setClickPoint(int nselect) {
		switch (nselect) {
		case 1:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.ui_minor_color));
			break;
		case 2:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.ui_minor_color));
			break;
		case 3:
			mTextViewPointA.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointB.setTextColor(getResources().getColor(R.color.ui_minor_color));
			mTextViewPointC.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
			break;
		}
		 

	}

	/**
	 * Fields must be read first so the set flags reflect the current text, then the angle is
	 * derived from north and east values only.
	 */
	private void LengthStartMatrixing() {
		getValueCaculate();
		// One blank point is enough to stop; the old result panel is hidden so it is not read as
		// the answer to the new input.
		if (!mCoordA.isbValue() || !mCoordB.isbValue() || !mCoordC.isbValue()) {
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			showResultUI(false);
			return;
		}

		// Both azimuths are taken from A, so their difference is the turn between the line to B
		// and the line to C.
		double dResultAB = CommonFunction.GetAzimuth(mCoordA.getdNoth(), mCoordA.getdEath(), mCoordB.getdNoth(), mCoordB.getdEath());
		double dResultAC = CommonFunction.GetAzimuth(mCoordA.getdNoth(), mCoordA.getdEath(), mCoordC.getdNoth(), mCoordC.getdEath());
		// fold the azimuth difference into the range 0..180 degrees
		double dResultA = dResultAB - dResultAC;
		// Example: AB 30 and AC 300 give -270, plus 360 is 90; AB 300 and AC 30 give 270.
		if (dResultA < 0) {
			dResultA += 360.0;
		}
		// 270 becomes 360 - 270 = 90, so both orders of B and C yield the same interior angle.
		if (dResultA > 180.0) {
			dResultA = 360 - dResultA;
		}
		// Zero arises when B and C have exactly the same azimuth from A; the exact comparison only
		// catches identical values.
		if (dResultA == 0.0) {
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			showResultUI(false);
		} else {
			showResultUI(true);
			// An angle of 90 produces the label followed by ":90.00" and a newline; the format
			// uses the default locale.
			String strResult = getResources().getString(R.string.ToolCalculateTriangleAngleAlpha) + String.format(":%.2f", dResultA) + "\n";

			setControlTxt(R.id.textViewCaculateResult, strResult);

			// After the result is set, the view is scrolled to its end; a missing scroll view is
			// skipped.
			ScrollView scrollViewLenthCaculate = (ScrollView) findViewById(R.id.scrollView_length_calculate);
			if (scrollViewLenthCaculate != null) {
				scrollViewLenthCaculate.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}
	}

	private void showResultUI(boolean show) {
		// Shared by the failure and success paths so the result panel's visibility always matches
		// the latest attempt.
		View resultShowView = findViewById(R.id.layoutFourParamResult);
		if (resultShowView != null) {
			resultShowView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int nID = item.getItemId();
		// Finishes on the up arrow but still passes the item to the superclass.
		if (android.R.id.home == nID) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads north, east and height for all three points; a blank or unparsable field gives
	 * whatever StringToDouble returns, while a missing view gives 0.0.
	 */
	private void getValueCaculate() {
		mCoordA.setbValue(true);
		mCoordA.setdNoth(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA1));
		mCoordA.setdEath(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA2));
		mCoordA.setdHigh(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrA3));

		mCoordB.setbValue(true);
		mCoordB.setdNoth(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB1));
		mCoordB.setdEath(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB2));
		mCoordB.setdHigh(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrB3));

		mCoordC.setbValue(true);
		mCoordC.setdNoth(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC1));
		mCoordC.setdEath(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC2));
		mCoordC.setdHigh(getEditViewIDToGetDoubleValue(R.id.TextViewCoordrC3));

		// A point whose north and east fields are both empty is flagged as unset. A point keyed in
		// at the origin is still a point.
		mCoordA.setbValue(!isEditViewEmpty(R.id.TextViewCoordrA1) || !isEditViewEmpty(R.id.TextViewCoordrA2));
		mCoordB.setbValue(!isEditViewEmpty(R.id.TextViewCoordrB1) || !isEditViewEmpty(R.id.TextViewCoordrB2));
		mCoordC.setbValue(!isEditViewEmpty(R.id.TextViewCoordrC1) || !isEditViewEmpty(R.id.TextViewCoordrC2));

	}

	/**
	 * A missing view or one that is not an EditText counts as empty, as does text that is only
	 * whitespace.
	 */
	private boolean isEditViewEmpty(int Rid) {
		View view = findViewById(Rid);
		return !(view instanceof EditText) || ((EditText) view).getText().toString().trim().isEmpty();
	}

	/**
	 * Returns 0.0 when the view is absent or is not an EditText, because the cast failure is
	 * caught and dTemp keeps its start value.
	 */
	private double getEditViewIDToGetDoubleValue(int Rid) {
		double dTemp = 0.0;
		try {
			EditText txtIdContentEdit = (EditText) findViewById(Rid);
			if (txtIdContentEdit == null) {
				dTemp = 0.0;
			} else {
				dTemp = StringToDouble(txtIdContentEdit.getText().toString());
			}
		} catch (ClassCastException cce) {
		}

		return dTemp;
	}

	/**
	 * Holds one point's north, east and height. bValue tells whether the point was set, either
	 * filled in or with a north or east field keyed in.
	 */
	public class Coordinate {
		/**
		 * Stays false until a calculation or setTextViewAndCoodr sets it; a calculation replaces
		 * it from the north and east fields.
		 */
		private boolean bValue = false;
		private double dNoth = 0.0;
		private double dEath = 0.0;
		private double dHigh = 0.0;

		public double getdNoth() {
			return dNoth;
		}

		public void setdNoth(double dNoth) {
			this.dNoth = dNoth;
		}

		public double getdEath() {
			return dEath;
		}

		public void setdEath(double dEath) {
			this.dEath = dEath;
		}

		public double getdHigh() {
			return dHigh;
		}

		public void setdHigh(double dHigh) {
			this.dHigh = dHigh;
		}

		public boolean isbValue() {
			return bValue;
		}

		public void setbValue(boolean bValue) {
			this.bValue = bValue;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.checkBoxVertailAngle) {
			View viewGet = findViewById(R.id.layoutDistanceShow);
			// Shows or hides the distance layout as the vertical-angle box is ticked.
			viewGet.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A null txt is written as an empty string, so a point returned with null north and east will
	 * count as unset at the next calculation.
	 */
	public void setControlEditText(int Rid, String txt) {
		try {
			EditText txtTextView = (EditText) findViewById(Rid);
			if (txtTextView != null) {
				txtTextView.setText(txt == null ? "" : txt);
			}
		} catch (ClassCastException cce) {

		}
	}

	/**
	 * nflag 1, 2 and 3 select A, B and C; other values change nothing. The stored Coordinate is
	 * set here but replaced from the fields at the next calculation.
	 */
	private void setTextViewAndCoodr(int nflag, String strNoth, String strEath, String strHigh) {

		if (nflag == 1) {
			setControlEditText(R.id.TextViewCoordrA1, strNoth);
			setControlEditText(R.id.TextViewCoordrA2, strEath);
			setControlEditText(R.id.TextViewCoordrA3, strHigh);

			mCoordA.setbValue(true);
			mCoordA.setdNoth(StringToDouble(strNoth));
			mCoordA.setdEath(StringToDouble(strEath));
			mCoordA.setdHigh(StringToDouble(strHigh));
		} else if (nflag == 2) {
			setControlEditText(R.id.TextViewCoordrB1, strNoth);
			setControlEditText(R.id.TextViewCoordrB2, strEath);
			setControlEditText(R.id.TextViewCoordrB3, strHigh);

			mCoordB.setbValue(true);
			mCoordB.setdNoth(StringToDouble(strNoth));
			mCoordB.setdEath(StringToDouble(strEath));
			mCoordB.setdHigh(StringToDouble(strHigh));
		} else if (nflag == 3) {
			setControlEditText(R.id.TextViewCoordrC1, strNoth);
			setControlEditText(R.id.TextViewCoordrC2, strEath);
			setControlEditText(R.id.TextViewCoordrC3, strHigh);

			mCoordC.setbValue(true);
			mCoordC.setdNoth(StringToDouble(strNoth));
			mCoordC.setdEath(StringToDouble(strEath));
			mCoordC.setdHigh(StringToDouble(strHigh));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
		// A null intent skips both filling and the superclass call.
		if (dataReceive != null) {
			Bundle bundleReceive = dataReceive.getExtras();

			// Request codes 10, 11 and 12 match the codes passed to onIntentSurveyPointManager for
			// A, B and C.
			if (requestCode == 10) {
				setTextViewAndCoodr(1, bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"),
						bundleReceive.getString("ItemHigh"));
			} else if (requestCode == 11) {
				setTextViewAndCoodr(2, bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"),
						bundleReceive.getString("ItemHigh"));
			} else if (requestCode == 12) {
				setTextViewAndCoodr(3, bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"),
						bundleReceive.getString("ItemHigh"));
			}

			super.onActivityResult(requestCode, resultCode, dataReceive);
		}

	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// selectIndex 0 fills the point straight from the manager's coordinate, and 1 opens the
		// point list whose result arrives in onActivityResult.
		if (uniqueIdentifier == 100) {
			if (selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				// Only an array of exactly three values is used: element 0 goes to north, 1 to
				// east and 2 to height. Locale.ENGLISH keeps a period as the decimal separator
				// whatever the device locale.
				if (srcExtentGet.length == 3) {
					setTextViewAndCoodr(1, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				}
			} else if (selectIndex == 1) {
				mExternalCoordinateManage.onIntentSurveyPointManager(10);
			}
		} else if (uniqueIdentifier == 200) {
			if (selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if (srcExtentGet.length == 3) {
					setTextViewAndCoodr(2, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				}
			} else if (selectIndex == 1) {
				mExternalCoordinateManage.onIntentSurveyPointManager(11);
			}
		}else if (uniqueIdentifier == 300) {
			if (selectIndex == 0) {
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if (srcExtentGet.length == 3) {
					setTextViewAndCoodr(3, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]),
							String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				}
			} else if (selectIndex == 1) {
				mExternalCoordinateManage.onIntentSurveyPointManager(12);
			}
		}
	}
}

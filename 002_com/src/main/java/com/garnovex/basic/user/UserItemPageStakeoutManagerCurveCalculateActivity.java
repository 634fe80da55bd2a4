/*
 * Collects inputs for one of five curve-stakeout calculations and hands them to the
 * CurveStakeManage singleton: a straight line, a curve from one known point, a circle through two
 * points, a circle through three points, or a transition curve. Choosing a type or method in a
 * selection dialog changes which input rows are visible and how they are labelled. Point
 * coordinates can be filled from the current position or from a survey point list. Pressing the
 * calculate bar reads the fields on a worker thread and stores the result code, then posts a
 * ProgressBarEvent that EventBus delivers back on the main thread. There onSave either returns
 * CompeteFlag 1 to the caller or shows the failure code; back and home return CompeteFlag 0.
 */
package com.garnovex.basic.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.event.ProgressBarEvent;
import com.garnovex.stakeout.CurveStakeManage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public class UserItemPageStakeoutManagerCurveCalculateActivity extends CustomActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		UserItemPageStakeoutCurveCaculateSettingDialog.onCurveCaculateSettingListener,
		CompoundButton.OnCheckedChangeListener,
		CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

	/**
	 * Index into mlistCaculateType, following the add order in InitData and the case labels in
	 * FinishCaculateResult (0 line, 1 one known point, 2 two points, 3 three points, 4 transition
	 * curve). It picks the calculation branch, and the value 4 makes setSeclectShowUIFrist show
	 * the start/end checkbox rows.
	 */
	private int mnSeclectType = 0;
	/**
	 * Index into mlistCaculateCurve, passed unchanged as the first argument of CalcBy2Point; the
	 * value 4 switches the two-point inputs to a pair of centre coordinates.
	 */
	private int mnSeclectCurve = 0;

	/**
	 * Line input mode for type 0: 0 uses start and end coordinates, 1 uses a start point, an
	 * azimuth and a distance.
	 */
	private int mnLineInputType = 0;
	/**
	 * Side flag from radioGroupPrejudiced: false for the left radio button, true for the right. It
	 * is forwarded to the one-point, two-point and transition-curve calculations.
	 */
	private boolean mbPrejudiced = false;
	/**
	 * Holds the last bSubsection value from the settings dialog; onSetting hands it back so the
	 * dialog reopens with the same choice.
	 */
	private boolean mbIncrease = false;

	/**
	 * Result code of the last calculation. It is -1 until a calculation runs or when an exception
	 * is caught, otherwise whatever CurveStakeManage returned, and onSave treats only 0 as
	 * success. It is written on the worker thread and read on the main thread after the
	 * ProgressBarEvent arrives.
	 */
	private int mnResultFlag = -1;

	/**
	 * Display strings for the two selection dialogs; the add order in InitData fixes what each
	 * index means.
	 */
	private ArrayList<String> mlistCaculateType;
	private ArrayList<String> mlistCaculateCurve;
	/**
	 * Last option picked for the start, end and third point pickers, passed back to
	 * onCustomDialogSelected1 when that picker is opened again.
	 */
	private int mnExternal1 = -1;
	private int mnExternal2 = -1;
	private int mnExternal3 = -1;
	private CustomExternalCoordinateManageNew mCustomExternalCoordinateManageNew = null;
	/**
	 * Azimuth input, looked up in setSeclectEaseUI. It stays null until that method first runs,
	 * and the azimuth-based calculations read it.
	 */
	private CustomEditTextForNumeral mEditTextAzimuth = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_manage_template_stakeout_curve_calculate);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle(R.string.SettingStakeoutCurveCaculateTitle);

		// Registered here and unregistered in onDestroy, so onEventMainThread receives the
		// ProgressBarEvent posted by the calculation thread.
		EventBus.getDefault().register(this);

		// InitData must run first because InitUI reads both option lists to fill the initial
		// labels.
		InitData();
		InitUI();
	}

	/**
	 * Wires the click and check listeners and writes the initial selection labels. Only two of the
	 * views are null-checked, so the layout must contain the others.
	 */
	private void InitUI() {
		findViewById(R.id.barCaculate).setOnClickListener(this);
		View layoutCaculateType = findViewById(R.id.layoutCaculateType);
		if (layoutCaculateType != null) {
			layoutCaculateType.setOnClickListener(this);
		}
		RadioGroup radioGroupSelect = (RadioGroup) findViewById(R.id.radioGroupSelect);
		radioGroupSelect.setOnCheckedChangeListener(this);
		RadioGroup radioGroupPrejudiced = (RadioGroup) findViewById(R.id.radioGroupPrejudiced);
		radioGroupPrejudiced.setOnCheckedChangeListener(this);
		findViewById(R.id.ViewStartPoint).setOnClickListener(this);
		findViewById(R.id.ViewEndPoint).setOnClickListener(this);
		findViewById(R.id.layoutThreePoint).setOnClickListener(this);
		View latoutSeclectCaculateWay = findViewById(R.id.latoutSeclectCaculateWay);
		if (latoutSeclectCaculateWay != null) {
			latoutSeclectCaculateWay.setOnClickListener(this);
		}

		// Guards against an empty list or an out-of-range index before reading a label; with
		// mnSeclectType at 0 the first entry is shown.
		if ((mlistCaculateType.size() > 0) && (mnSeclectType < mlistCaculateType.size())) {
			setControlTxt(R.id.textViewCaculateType, mlistCaculateType.get(mnSeclectType));
		}
		if ((mlistCaculateCurve.size() > 0) && (mnSeclectCurve < mlistCaculateCurve.size())) {
			setControlTxt(R.id.textViewSeclectCaculateValue, mlistCaculateCurve.get(mnSeclectType));
			setControlTxt(R.id.textViewSeclectUnitShow, mlistCaculateCurve.get(mnSeclectType));
		}
	}

	/**
	 * Gets the shared external-coordinate helper and builds each option list once; a list that
	 * already exists is kept.
	 */
	private void InitData() {
		mCustomExternalCoordinateManageNew = CustomExternalCoordinateManageNew.GetInstance(this);
		if (mlistCaculateType == null) {
			mlistCaculateType = new ArrayList<String>();
			mlistCaculateType.clear();
			mlistCaculateType.add(getResources().getString(R.string.SettingStakeoutCurveCaculateLine));
			mlistCaculateType.add(getResources().getString(R.string.SettingStakeoutCurveCaculateCircularCurveOne));
			mlistCaculateType.add(getResources().getString(R.string.SettingStakeoutCurveCaculateCircularCurveTwo));
			mlistCaculateType.add(getResources().getString(R.string.SettingStakeoutCurveCaculateCircularCurveThree));
			mlistCaculateType.add(getResources().getString(R.string.SettingStakeoutCurveCaculateEase));
		}
		if (mlistCaculateCurve == null) {
			mlistCaculateCurve = new ArrayList<String>();
			mlistCaculateCurve.clear();
			mlistCaculateCurve.add(getResources().getString(R.string.SettingStakeoutCurveCaculateArcLength));
			mlistCaculateCurve.add(getResources().getString(R.string.SettingStakeoutCurveCaculateCentralAngle));
			mlistCaculateCurve.add(getResources().getString(R.string.SettingStakeoutCurveCaculateCentralAngle_2));
			mlistCaculateCurve.add(getResources().getString(R.string.RoadDesignIntersectItemInfoRadius));
			mlistCaculateCurve.add(getResources().getString(R.string.SettingStakeoutCurveCaculateCircleCentral));
		}
	}

	/**
	 * Back builds the same CompeteFlag 0 result as the home button. The method returns true for
	 * every key, so no key event reaches the default handling, including keys other than back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("CompeteFlag", 0);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}

		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so this animation replaces the default closing transition.
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	/**
	 * Writes a northing and an easting into a pair of text fields and puts the caret at the end of
	 * the northing text; a ClassCastException from a view of another type is ignored.
	 */
	private void setEditViewExtendCoordiData(int RNothid, int REathid, String strNoth, String strEath) {
		try {

			EditText editTextNoth = (EditText) findViewById(RNothid);
			EditText editTextEath = (EditText) findViewById(REathid);
			if (editTextNoth != null || editTextEath != null) {
				editTextNoth.setText(strNoth);
				editTextEath.setText(strEath);
				editTextNoth.setSelection(editTextNoth.getText().length());
			}
		} catch (ClassCastException e) {
		}
	}

	/**
	 * Dispatches by view id. The two option rows open selection dialogs with identifiers 1 and 2,
	 * and the three point rows open the coordinate picker with identifiers 10, 11 and 12; these
	 * are the cases handled in onNewCustomDialogSingleSelectedListener. The calculate bar starts
	 * the computation.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutCaculateType) {
			CustomSelectTemplateDialog customSelectTemplateDialog = CustomSelectTemplateDialog.newInstance(
					getString(R.string.ToolCalculateTriangleCalculateMethod), mlistCaculateType, mnSeclectType, 1);
			customSelectTemplateDialog.show(getFragmentManager(), "customSelectDialog");
		} else if (v.getId() == R.id.ViewStartPoint) {
			mCustomExternalCoordinateManageNew.onCustomDialogSelected1(mnExternal1, 10);
		} else if (v.getId() == R.id.ViewEndPoint) {
			mCustomExternalCoordinateManageNew.onCustomDialogSelected1(mnExternal2, 11);
		} else if (v.getId() == R.id.layoutThreePoint) {
			mCustomExternalCoordinateManageNew.onCustomDialogSelected1(mnExternal3, 12);
		} else if (v.getId() == R.id.latoutSeclectCaculateWay) {
			CustomSelectTemplateDialog customSelectTemplateDialog = CustomSelectTemplateDialog.newInstance(
					getString(R.string.SettingStakeoutCurveCaculateCaculateWay), mlistCaculateCurve, mnSeclectCurve, 2);
			customSelectTemplateDialog.show(getFragmentManager(), "customSelectDialog");
		} else if (v.getId() == R.id.barCaculate) {
			ShowLoadingDialog(1, getResources()
					.getString(R.string.SettingStakeoutCurveCaculateUploadData));
			new Thread() {
				public void run() {
					// Runs before the post, so mnResultFlag is already set when onEventMainThread
					// calls onSave; the message value 1 is the one onEventMainThread checks for.
					FinishCaculateResult();
					EventBus.getDefault().post(new ProgressBarEvent(1));
				}
			}.start();
		}
	}

	/**
	 * Returns 0 when the view is absent; otherwise Double.valueOf parses the text. For example
	 * "12.5" gives 12.5, while an empty or non-numeric field throws NumberFormatException, which
	 * FinishCaculateResult turns into result code -1.
	 */
	private double getEditViewIDToGetDoubleValue(int Rid) {
		EditText editText = (EditText) findViewById(Rid);
		double dTemp;
		if (editText == null) {
			dTemp = 0;
		} else {
			dTemp = Double.valueOf(editText.getText().toString());
		}
		return dTemp;
	}

	/**
	 * Clears a field and re-enables it, undoing the "-1" lock set by the start/end checkboxes.
	 */
	private void setEditViewEntry(int Rid) {
		try {
			EditText editText = (EditText) findViewById(Rid);
			if (editText != null) {
				editText.setText("");
				editText.setEnabled(true);
			}
		} catch (ClassCastException e) {
		}
	}

	/**
	 * radioGroupSelect switches the line input mode and its rows; radioGroupPrejudiced only sets
	 * the side flag read at calculation time.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.radioGroupSelect) {
			if (checkedId == R.id.radioTwoPoint) {
				mnLineInputType = 0;
				setSeclectEaseUI(false);
				setSeclectShowUIFrist(true, true, false, false, false);
			} else if (checkedId == R.id.radioStartPoint) {
				mnLineInputType = 1;
				setSeclectEaseUI(true);
				setSeclectShowUIFrist(false, false, false, true, false);
				setControlTxt(R.id.textViewReuseValue_4,
						getResources().getString(R.string.RoadDesignItemInfoAzimuth));
				setControlTxt(R.id.textViewReuseValue_1,
						getResources().getString(R.string.RoadDesignItemInfoAzimuth));
				setControlTxt(R.id.textViewReuseValue_2,
						getResources().getString(R.string.setting_item_collect_condition_distance));
			}
		} else if (group.getId() == R.id.radioGroupPrejudiced) {
			if (checkedId == R.id.radioPrejudicedLeft) {
				mbPrejudiced = false;
			} else if (checkedId == R.id.radioPrejudicedRight) {
				mbPrejudiced = true;
			}
		}
	}

	/**
	 * Toggles the end-point and reusable-input rows between VISIBLE and GONE. It reads
	 * mnSeclectType, so callers must set the type first; for type 4 it also shows the start/end
	 * rows and attaches this activity as their checkbox listener.
	 */
	private void setSeclectShowUIFrist(boolean bEndPoint, boolean bEndPointNE, boolean bInputItem1, boolean bInputItem2,
			boolean bInputItem3) {
		View layoutEndPoint = findViewById(R.id.ViewEndPoint);
		View layoutEndPointNE = findViewById(R.id.layoutEndPointNE);
		View layoutInputItem1 = findViewById(R.id.layouteditTextReuseValue_1);
		View layoutInputItem2 = findViewById(R.id.layouteditTextReuseValue_2);
		View layoutInputItem3 = findViewById(R.id.layouteditTextReuseValue_3);

		layoutEndPoint.setVisibility(bEndPoint ? View.VISIBLE : View.GONE);
		layoutEndPointNE.setVisibility(bEndPointNE ? View.VISIBLE : View.GONE);
		layoutInputItem1.setVisibility(bInputItem1 ? View.VISIBLE : View.GONE);
		layoutInputItem2.setVisibility(bInputItem2 ? View.VISIBLE : View.GONE);
		layoutInputItem3.setVisibility(bInputItem3 ? View.VISIBLE : View.GONE);

		View layoutStart = findViewById(R.id.layoutStart);
		View layoutEnd = findViewById(R.id.layoutEnd);
		if (mnSeclectType == 4) {
			layoutStart.setVisibility(View.VISIBLE);
			layoutEnd.setVisibility(View.VISIBLE);
			CheckBox checkBoxStart = (CheckBox) findViewById(R.id.checkBoxStart);
			CheckBox checkBoxEnd = (CheckBox) findViewById(R.id.checkBoxEnd);
			if (checkBoxStart != null) {
				checkBoxStart.setOnCheckedChangeListener(this);
			}
			if (checkBoxEnd != null) {
				checkBoxEnd.setOnCheckedChangeListener(this);
			}
		} else {
			layoutStart.setVisibility(View.GONE);
			layoutEnd.setVisibility(View.GONE);
		}

	}

	/**
	 * Each flag maps to one view: the line input-mode group, the side selector, the third-point
	 * rows and the calculation-method row, VISIBLE when true and GONE when false.
	 */
	private void setSeclectShowUITwo(boolean bInputType, boolean bPrejudiced, boolean bThreePoint,
			boolean bThreePointNE, boolean bCaculate) {
		View layoutInputType = findViewById(R.id.layoutInputType);
		View layoutPrejudiced = findViewById(R.id.layoutPrejudiced);
		View layoutThreePoint = findViewById(R.id.layoutThreePoint);
		View layoutThreePointNE = findViewById(R.id.layoutThreePointNE);
		View latoutSeclectCaculateWayMian = findViewById(R.id.latoutSeclectCaculateWayMian);

		layoutInputType.setVisibility(bInputType ? View.VISIBLE : View.GONE);
		layoutPrejudiced.setVisibility(bPrejudiced ? View.VISIBLE : View.GONE);
		layoutThreePoint.setVisibility(bThreePoint ? View.VISIBLE : View.GONE);
		layoutThreePointNE.setVisibility(bThreePointNE ? View.VISIBLE : View.GONE);
		latoutSeclectCaculateWayMian.setVisibility(bCaculate ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the azimuth row and sets mEditTextAzimuth whichever way the flag goes. The
	 * display pattern depends on the configured angle unit: unit 0 gets an empty pattern, any
	 * other unit gets the fixed angle pattern below.
	 */
	private void setSeclectEaseUI(boolean bRadiusNE) {
		View layoutReuseValue_4 = findViewById(R.id.layoutReuseValue_4);
		layoutReuseValue_4.setVisibility(bRadiusNE ? View.VISIBLE : View.GONE);
		ProgramConfigWrapper configWrapper = ProgramConfigWrapper.GetInstance(null);
		int angleFormatType = configWrapper.getUnitAngle();
		mEditTextAzimuth = (CustomEditTextForNumeral) findViewById(R.id.editTextReuseValue_4);
		if (angleFormatType == 0) {
			mEditTextAzimuth.SetShowString("");
		} else {
			mEditTextAzimuth.SetShowString("+000\u00b000\u203200.0000\u2033");
		}
	}

	/**
	 * Shows or hides the extra input row used when the calculation method works from centre
	 * coordinates.
	 */
	private void setSeclectRadiusNE(boolean bRadiusNE) {
		View layoutRadiusSeclect = findViewById(R.id.layoutRadiusSeclect);
		layoutRadiusSeclect.setVisibility(bRadiusNE ? View.VISIBLE : View.GONE);
		int watValue = layoutRadiusSeclect.getVisibility();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		// A LayoutInflater accepts a factory only once, so one is installed only when none is set
		// yet.
		if (this.getLayoutInflater().getFactory() == null) {
			// Restyles the menu item views as they are inflated
			this.getLayoutInflater().setFactory(new LayoutInflater.Factory() {
				public View onCreateView(String name, Context context, AttributeSet attrs) {
					// Only menu item views are recreated here. Returning null for every other
					// name, or after an inflation error, leaves inflation to the default path.
					if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
							|| name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
						LayoutInflater li = UserItemPageStakeoutManagerCurveCalculateActivity.this
								.getLayoutInflater();

						try {
							View tempView = li.createView(name, null, attrs);
							if (tempView instanceof TextView) {
								((TextView) tempView).setTextColor(UserItemPageStakeoutManagerCurveCalculateActivity.this
										.getResources().getColor(R.color.action_bar_menu_text_color));
								((TextView) tempView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
										UserItemPageStakeoutManagerCurveCalculateActivity.this.getResources()
												.getDimensionPixelSize(R.dimen.menu_text_size));
								((TextView) tempView).setTypeface(Typeface.DEFAULT);
							}
							return tempView;
						} catch (InflateException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}

					return null;
				}
			});
		}
		inflater.inflate(R.menu.template_title_menu_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home returns CompeteFlag 0 to the caller, the same as the back key.
		if (android.R.id.home == itemId) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("CompeteFlag", 0);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} else if (R.id.itemSetting == itemId) {
			onSetting();
		}

		return true;
	}

	/**
	 * Opens the settings dialog with the current start mileage and interval from CurveStakeManage;
	 * the dialog reports back through onCurveCaculateSettingListener.
	 */
	private void onSetting() {
		double dStartMileage = CurveStakeManage.GetInstance().GetStartMileage();
		double dMileageInterval = CurveStakeManage.GetInstance().GetMileageInterval();

		UserItemPageStakeoutCurveCaculateSettingDialog dialog = UserItemPageStakeoutCurveCaculateSettingDialog
				.newInstance(getResources().getString(R.string.DownItemBarSetting), 1, dStartMileage, dMileageInterval,
						mbIncrease);
		dialog.show(getFragmentManager(), "CurveCaculateSetting");
	}

	/**
	 * Runs on the worker thread and calls the CurveStakeManage method that matches mnSeclectType,
	 * reading each field through getEditViewIDToGetDoubleValue. Any exception, such as a parse
	 * error or a null azimuth field, is caught and leaves mnResultFlag at -1 for onSave to report.
	 */
	private void FinishCaculateResult() {
		try {
			switch (mnSeclectType) {
			case 0:// 直线
				// Mode 0 passes the start and end coordinates. Mode 1 passes the start point, the
				// azimuth and the distance from the second reusable field.
				if (mnLineInputType == 0) {
					mnResultFlag = CurveStakeManage.GetInstance().CalcLineBy2Points(
							getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcX),
							getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcY),
							getEditViewIDToGetDoubleValue(R.id.editTextCoordinateObjX),
							getEditViewIDToGetDoubleValue(R.id.editTextCoordinateObjY));
				} else if (mnLineInputType == 1) {
					// CommonFunction converts the azimuth text to decimal degrees before it is
					// passed on.
					double szimuthText = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextAzimuth.getText()
							.toString());
					mnResultFlag = CurveStakeManage.GetInstance().CalcLineByAziDist(
							getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcX),
							getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcY), szimuthText,
							getEditViewIDToGetDoubleValue(R.id.editTextReuseValue_2));
				}
				break;
			case 1:// 已知一点
				double szimuthText = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextAzimuth.getText()
						.toString());
				// The arguments are the start northing and easting, the azimuth, the length from
				// the second reusable field, the radius from the third, and the side flag.
				mnResultFlag = CurveStakeManage.GetInstance().CalcBy1Point(
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcY), szimuthText,
						getEditViewIDToGetDoubleValue(R.id.editTextReuseValue_2),
						getEditViewIDToGetDoubleValue(R.id.editTextReuseValue_3), mbPrejudiced);
				break;
			case 2:// 已知圆上两点
				// For methods 0 to 3 only dvalue1 is used and dvalue2 stays 0.0. For method 4 the
				// radius row holds the centre northing (dvalue1) and the value row holds the
				// centre easting (dvalue2), matching the labels set in
				// onNewCustomDialogSingleSelectedListener.
				double dvalue1 = getEditViewIDToGetDoubleValue(R.id.editTextSeclectCaculateValue);
				double dvalue2 = 0.0;
				if (mnSeclectCurve == 4) {
					dvalue1 = getEditViewIDToGetDoubleValue(R.id.editTextRadiusSeclect);
					dvalue2 = getEditViewIDToGetDoubleValue(R.id.editTextSeclectCaculateValue);
				}
				mnResultFlag = CurveStakeManage.GetInstance().CalcBy2Point(mnSeclectCurve,
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcY),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateObjX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateObjY), dvalue1, dvalue2, mbPrejudiced);
				break;
			case 3:// 已知三点
				// Takes the three points in order: the start fields, the end fields, then the
				// third-point fields.
				mnResultFlag = CurveStakeManage.GetInstance().CalcBy3Point(
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcY),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateObjX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateObjY),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateThreeX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateThreeY));
				break;
			case 4:// 缓和曲线
				double szimuthText4 = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextAzimuth.getText()
						.toString());
				// The arguments are the start point, the start azimuth, the start radius (second
				// field), the end radius (third field), the length from the first field, and the
				// side flag. A radius locked by its checkbox arrives as -1.
				mnResultFlag = CurveStakeManage.GetInstance().CalcTransitionCurve(
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcX),
						getEditViewIDToGetDoubleValue(R.id.editTextCoordinateSrcY), szimuthText4,
						getEditViewIDToGetDoubleValue(R.id.editTextReuseValue_2),
						getEditViewIDToGetDoubleValue(R.id.editTextReuseValue_3),
						getEditViewIDToGetDoubleValue(R.id.editTextReuseValue_1),
						mbPrejudiced);
				break;
			// A type index outside 0 to 4 reports failure.
			default:
				mnResultFlag = -1;
				break;
			}
		} catch (Exception e) {
			mnResultFlag = -1;
		}
	}

	/**
	 * EventBus calls this on the main thread, so onSave can hide the dialog and finish the
	 * activity; events with other message values are ignored.
	 */
	public void onEventMainThread(ProgressBarEvent obj) {
		if (obj != null) {
			if (obj.getMessage() == 1) {
				onSave();
			}
		}
	}

	/**
	 * Success returns CompeteFlag 1 with RESULT_OK. Any other code keeps the activity open and
	 * shows the failure text with the code appended, for example " code:-1" after a parse error.
	 */
	private void onSave() {
		HideLoadingDialog();
		if (mnResultFlag == 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("CompeteFlag", 1);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ShowTipsInfo(getResources().getString(R.string.CurveFileCaculatefaile)
					+ String.format(" code:%d", mnResultFlag));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Writes the start mileage and interval straight into the CurveStakeManage singleton; only the
	 * subsection flag is kept locally.
	 */
	@Override
	public void onCurveCaculateSettingListener(int uniqueIdentifier, double dStartMileage, double dMileageGap,
			boolean bSubsection) {
		CurveStakeManage.GetInstance().SetStartMileage(dStartMileage);
		CurveStakeManage.GetInstance().SetMileageInterval(dMileageGap);
		mbIncrease = bSubsection;
	}

	/**
	 * Request codes 100, 200 and 300 are the ones passed to onIntentSurveyPointManager for the
	 * start, end and third point. Each fills its field pair from the ItemNorth and ItemEast
	 * extras. A null Intent is ignored, and the super call is then skipped too.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
		if (dataReceive != null) {
			Bundle bundleReceive = dataReceive.getExtras();
			if (requestCode == 100) {
				setEditViewExtendCoordiData(R.id.editTextCoordinateSrcX, R.id.editTextCoordinateSrcY,
						bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"));
			} else if (requestCode == 200) {
				setEditViewExtendCoordiData(R.id.editTextCoordinateObjX, R.id.editTextCoordinateObjY,
						bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"));
			} else if (requestCode == 300) {
				setEditViewExtendCoordiData(R.id.editTextCoordinateThreeX, R.id.editTextCoordinateThreeY,
						bundleReceive.getString("ItemNorth"), bundleReceive.getString("ItemEast"));
			}
			super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}

	/**
	 * The start checkbox locks the second reusable field and the end checkbox locks the third by
	 * writing "-1" and disabling it; unchecking clears and re-enables the field. In the
	 * transition-curve layout these are the start and end radius fields.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		EditText editTextReuseValue_2 = (EditText) findViewById(R.id.editTextReuseValue_2);
		EditText editTextReuseValue_3 = (EditText) findViewById(R.id.editTextReuseValue_3);

		if (buttonView.getId() == R.id.checkBoxStart) {
			if (isChecked) {
				editTextReuseValue_2.setText("-1");
				editTextReuseValue_2.setEnabled(false);
			} else {
				editTextReuseValue_2.setText("");
				editTextReuseValue_2.setEnabled(true);
			}
		} else if (buttonView.getId() == R.id.checkBoxEnd) {
			if (isChecked) {
				editTextReuseValue_3.setText("-1");
				editTextReuseValue_3.setEnabled(false);
			} else {
				editTextReuseValue_3.setText("");
				editTextReuseValue_3.setEnabled(true);
			}
		}
	}

	/**
	 * Handles results from both option dialogs (identifiers 1 and 2) and from the three coordinate
	 * pickers (10, 11 and 12); a null data list is ignored.
	 */
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		if (data != null) {
			switch (uniqueIdentifier) {
			case 2:
				mnSeclectCurve = selectIndex;

				// Method 4 needs two values. It shows the radius row and relabels it and the value
				// row as centre northing and easting, with backgrounds that make them a middle and
				// a bottom item.
				if (selectIndex == 4) {
					setSeclectRadiusNE(true);
					setControlTxt(R.id.textViewSeclectUnitShow, data.get(mnSeclectCurve));
					setControlTxt(R.id.textViewRadiusSeclect,
							getResources().getString(R.string.SettingStakeoutCurveCaculateCircleCentralNoth));
					findViewById(R.id.layoutRadiusSeclect).setBackgroundResource(
							R.drawable.custom_new_item_middle_normal);
					setControlTxt(R.id.textViewSeclectCaculateValue,
							getResources().getString(R.string.SettingStakeoutCurveCaculateCircleCentralEath));
					findViewById(R.id.layoutCollectConditionTime).setBackgroundResource(
							R.drawable.custom_new_item_bottom_normal);

				} else {
					// Every other method uses only the single value row, labelled with the chosen
					// method name.
					setSeclectRadiusNE(false);
					setControlTxt(R.id.textViewSeclectUnitShow, data.get(mnSeclectCurve));
					setControlTxt(R.id.textViewSeclectCaculateValue, data.get(mnSeclectCurve));
				}

				break;
			case 1:
				// The azimuth row is shown only for the one-point and transition-curve types.
				if (selectIndex == 4 || selectIndex == 1) {
					setSeclectEaseUI(true);
				} else {
					setSeclectEaseUI(false);
				}
				// Must be set before the inner switch, because setSeclectShowUIFrist reads it to
				// decide on the start/end checkbox rows.
				mnSeclectType = selectIndex;
				switch (selectIndex) {
				case 0:// 直线
					// Picking the line type resets the input mode to two points and checks that
					// radio button, so the radio group and mnLineInputType agree.
					RadioButton radioTwoPoint = (RadioButton) findViewById(R.id.radioTwoPoint);
					radioTwoPoint.setChecked(true);
					mnLineInputType = 0;
					setSeclectShowUIFrist(true, true, false, false, false);
					setSeclectShowUITwo(true, false, false, false, false);

					setControlTxt(R.id.textViewCoordiTitle1,
							getResources().getString(R.string.ToolCalculateLengthStart));
					setControlTxt(R.id.textViewCoordiTitle2, getResources().getString(R.string.ToolCalculateLengthEnd));

					break;
				case 1:// 已知一点
					setSeclectShowUIFrist(false, false, false, true, true);
					setSeclectShowUITwo(false, true, false, false, false);
					setControlTxt(R.id.textViewCoordiTitle1,
							getResources().getString(R.string.ToolCalculateLengthStart));
					setControlTxt(R.id.textViewReuseValue_4,
							getResources().getString(R.string.RoadDesignItemInfoAzimuth));
					setControlTxt(R.id.textViewReuseValue_2,
							getResources().getString(R.string.SettingStakeoutCurveCaculateLineLength));
					setControlTxt(R.id.textViewReuseValue_3,
							getResources().getString(R.string.RoadDesignIntersectItemInfoRadius));
					// Clears and re-enables the reusable fields, dropping values or "-1" locks
					// left over from another type.
					setEditViewEntry(R.id.editTextReuseValue_2);
					setEditViewEntry(R.id.editTextReuseValue_3);

					break;
				case 2:// 已知圆上两点
					setSeclectShowUIFrist(true, true, false, false, false);
					setSeclectShowUITwo(false, true, false, false, true);

					setControlTxt(R.id.textViewCoordiTitle1,
							getResources().getString(R.string.ToolCalculateLengthStart));
					setControlTxt(R.id.textViewCoordiTitle2, getResources().getString(R.string.ToolCalculateLengthEnd));
					setSeclectRadiusNE(false);
					break;
				case 3:// 已知三点
					setSeclectShowUIFrist(true, true, false, false, false);
					setSeclectShowUITwo(false, false, true, true, false);
					setControlTxt(R.id.textViewCoordiTitle1,
							getResources().getString(R.string.ToolCalculateLengthStart));
					setControlTxt(R.id.textViewCoordiTitle2, getResources().getString(R.string.ToolCalculateLengthEnd));

					setControlTxt(R.id.textViewCoordiTitle1,
							getResources().getString(R.string.SettingStakeoutCurveCaculateFristPoint));
					setControlTxt(R.id.textViewCoordiTitle2,
							getResources().getString(R.string.SettingStakeoutCurveCaculateTwoPoint));
					setControlTxt(R.id.textViewCoordiTitle3,
							getResources().getString(R.string.SettingStakeoutCurveCaculateThreePoint));
					break;
				case 4:// 缓和曲线
					setSeclectShowUIFrist(false, false, true, true, true);
					setSeclectShowUITwo(false, true, false, false, false);
					setControlTxt(R.id.textViewCoordiTitle1,
							getResources().getString(R.string.ToolCalculateLengthStart));
					setControlTxt(R.id.textViewReuseValue_1,
							getResources().getString(R.string.SettingStakeoutCurveCaculateLineLength));
					setControlTxt(R.id.textViewReuseValue_2,
							getResources().getString(R.string.RoadDesignElementItemInfoStartRadius));
					setControlTxt(R.id.textViewReuseValue_3,
							getResources().getString(R.string.RoadDesignElementItemInfoEndRadius));
					setControlTxt(R.id.textViewReuseValue_4,
							getResources().getString(R.string.SettingStakeoutCurveCaculateStartAzimuth));
					setEditViewEntry(R.id.editTextReuseValue_2);
					setEditViewEntry(R.id.editTextReuseValue_3);
					break;
				default:
					break;
				}
				// data is the list given to the dialog, so this index shows the chosen type name.
				setControlTxt(R.id.textViewCaculateType, data.get(mnSeclectType));
				break;
			case 10:
				mnExternal1 = selectIndex;
				// Option 0 fills the fields from the current coordinates returned by getENHCoor,
				// but only when three values come back. They are formatted with Locale.ENGLISH, so
				// the decimal separator is one Double.valueOf can parse later. Any other option
				// opens the survey point manager, whose result arrives in onActivityResult under
				// request code 100.
				if (selectIndex == 0) {
					double[] srcExtentGet = mCustomExternalCoordinateManageNew.getENHCoor();
					if (srcExtentGet.length == 3) {
						setEditViewExtendCoordiData(R.id.editTextCoordinateSrcX, R.id.editTextCoordinateSrcY, String
								.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]), String.format(
								Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
					}
				} else {
					mCustomExternalCoordinateManageNew.onIntentSurveyPointManager(100);
				}
				break;
			case 11:
				mnExternal2 = selectIndex;
				if (selectIndex == 0) {
					double[] srcExtentGet = mCustomExternalCoordinateManageNew.getENHCoor();
					if (srcExtentGet.length == 3) {
						setEditViewExtendCoordiData(R.id.editTextCoordinateObjX, R.id.editTextCoordinateObjY, String
								.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]), String.format(
								Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
					}
				} else {
					// Same as the start point, with the end fields and request code 200.
					mCustomExternalCoordinateManageNew.onIntentSurveyPointManager(200);
				}
				break;
			case 12:
				mnExternal3 = selectIndex;
				if (selectIndex == 0) {
					double[] srcExtentGet = mCustomExternalCoordinateManageNew.getENHCoor();
					if (srcExtentGet.length == 3) {
						setEditViewExtendCoordiData(R.id.editTextCoordinateThreeX, R.id.editTextCoordinateThreeY,
								String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]), String
										.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
					}
				} else {
					// Same as the start point, with the third-point fields and request code 300.
					mCustomExternalCoordinateManageNew.onIntentSurveyPointManager(300);
				}
				break;
			}
		}
	}
}

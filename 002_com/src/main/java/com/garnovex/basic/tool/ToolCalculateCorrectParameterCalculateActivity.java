/*
 * Android screen that works out a correction offset between a source geodetic point (B, L, H) and
 * a known plane point (north, east, height). The six input fields are filled from shared
 * preferences when the screen opens and written back whenever it finishes. They can also be filled
 * by hand, from a freshly collected point, or from a point picked in another activity. Calculate
 * projects the source point with the project's shared transform while its correction is turned
 * off, then shows known minus projected. Apply hands the shown results back to the caller as the
 * activity result and closes the screen.
 */
package com.garnovex.basic.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CorrectParm;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectManage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener and as the listener for the selection dialogs that the external
 * coordinate manager shows. Identifier 100 marks the source point and 200 marks the known point.
 */
public class ToolCalculateCorrectParameterCalculateActivity extends CustomActivity implements View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

	private CustomEditTextForNumeral mEditTextSrcCoorB;
	private CustomEditTextForNumeral mEditTextSrcCoorL;
	private EditText mEditTextSrcCoorH;

	private EditText mEditTextDestCoorX;
	private EditText mEditTextDestCoorY;
	private EditText mEditTextDestCoorH;

	private TextView mTextViewCorrectParamResultX;
	private TextView mTextViewCorrectParamResultY;
	private TextView mTextViewCorrectParamResultH;

	/**
	 * Shared helper for this activity. It shows the point-source dialogs, reads the current BLH or
	 * ENH position and opens the survey point manager.
	 */
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	/**
	 * Set to true after a calculation has filled the result views. It is saved in the instance
	 * state so that onRestoreInstanceState knows whether to show the result panel again.
	 */
	private boolean mIsCalculateOnce = false;

	/**
	 * Store "CoordinatePerference", which keeps the last source and known point values between
	 * visits as strings.
	 */
	private SharedPreferences mPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tool_calculate_correction_param_add);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		getActionBar().setTitle(R.string.titleProgramAboutSystem);

		// This second setTitle replaces the one above, so the correction-parameter title is the
		// one that shows.
		getActionBar().setTitle(R.string.TitleCollectConditionCorrectParamCalculate);

		initUI();
	}

	/**
	 * The transform comes from the ProjectManage singleton and is shared. Its correction is
	 * swapped for one marked not valid, so BLHtoxyh returns uncorrected coordinates, and the saved
	 * correction is put back straight after. Each result element is known minus projected. For
	 * example, projected N 3000000.000 against known N 3000000.250 gives result[0] = 0.250. The
	 * array always has three elements.
	 */
	public double[] calculate(double srcB, double srcL, double srcH, double destN, double destE, double destH) {
		double[] result = new double[3];

		CCoordTransform coorTransform = ProjectManage.GetInstance()
				.getCoordTransform();

		CorrectParm OldCorrectPar = coorTransform.GetCorrectPar();
		CorrectParm temCorrectPar = new CorrectParm();
		temCorrectPar.setBValid(false);
		coorTransform.SetCorrectPar(temCorrectPar);

		// One-element arrays act as out-parameters that BLHtoxyh fills.
		double[] dtemN = new double[1];
		double[] dtemE = new double[1];
		double[] dtemH = new double[1];
		coorTransform.BLHtoxyh(srcB, srcL, srcH, dtemN, dtemE, dtemH);
		coorTransform.SetCorrectPar(OldCorrectPar);

		result[0] = destN - dtemN[0];
		result[1] = destE - dtemE[0];
		result[2] = destH - dtemH[0];

		return result;
	}


	public void initUI() {
		mPreferences = getSharedPreferences("CoordinatePerference", Activity.MODE_PRIVATE);

		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);

		mEditTextSrcCoorB = (CustomEditTextForNumeral) findViewById(R.id.editTextSrcCoorB);
		mEditTextSrcCoorL = (CustomEditTextForNumeral) findViewById(R.id.editTextSrcCoorL);
		mEditTextSrcCoorH = (EditText) findViewById(R.id.editTextSrcCoorH);
		// Angle unit 0 uses no input mask. Any other value gives the B and L fields a
		// degree-minute-second template.
		int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
		if(angleFormatType == 0) {
			mEditTextSrcCoorB.SetShowString("");
			mEditTextSrcCoorL.SetShowString("");
		}else {
			String strShow = "+000°00′00.0000″";
			mEditTextSrcCoorB.SetShowString(strShow);
			mEditTextSrcCoorL.SetShowString(strShow);
		}

		// Keys are missing on the first visit, so the default "0" makes every field start at zero.
		// B and L are stored as decimal degrees and are shown here as degree strings with 8
		// decimals.
		double dSourceX = StringToDouble(mPreferences.getString("CorrectParamSourceX", "0"));
		double dSourceY = StringToDouble(mPreferences.getString("CorrectParamSourceY", "0"));
		double dSourceH = StringToDouble(mPreferences.getString("CorrectParamSourceH", "0"));

		mEditTextSrcCoorB.setText(CommonFunction.getStrDegreeFromDecimalDegree(dSourceX, 8, true));
		mEditTextSrcCoorL.setText(CommonFunction.getStrDegreeFromDecimalDegree(dSourceY, 8, true));
		mEditTextSrcCoorH.setText(String.format(Locale.ENGLISH,
				CommonFunction.stringFormat, dSourceH));

		mEditTextDestCoorX = (EditText) findViewById(R.id.editTextDestCoorX);
		mEditTextDestCoorY = (EditText) findViewById(R.id.editTextDestCoorY);
		mEditTextDestCoorH = (EditText) findViewById(R.id.editTextDestCoorH);

		double dKnowX = StringToDouble(mPreferences.getString("CorrectParamKnowX", "0"));
		double dKnowY = StringToDouble(mPreferences.getString("CorrectParamKnowY", "0"));
		double dKnowH = StringToDouble(mPreferences.getString("CorrectParamKnowH", "0"));

		mEditTextDestCoorX.setText(String.format(Locale.ENGLISH,
				CommonFunction.stringFormat, dKnowX));
		mEditTextDestCoorY.setText(String.format(Locale.ENGLISH,
				CommonFunction.stringFormat, dKnowY));
		mEditTextDestCoorH.setText(String.format(Locale.ENGLISH,
				CommonFunction.stringFormat, dKnowH));

		mTextViewCorrectParamResultX = (TextView) findViewById(R.id.textViewCorrectParamResultX);
		mTextViewCorrectParamResultY = (TextView) findViewById(R.id.textViewCorrectParamResultY);
		mTextViewCorrectParamResultH = (TextView) findViewById(R.id.textViewCorrectParamResultH);

		findViewById(R.id.btApply).setOnClickListener(this);
		findViewById(R.id.btCaculate).setOnClickListener(this);
		findViewById(R.id.layoutSourse).setOnClickListener(this);
		findViewById(R.id.layoutObject).setOnClickListener(this);

		// The result panel stays hidden until a calculation succeeds or a restored state says one
		// happened.
		showResultUI(false);

	}

	@Override
	protected void onSaveInstanceState(Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		// Saves the raw field text rather than parsed numbers, so partial or unparsed input
		// survives a configuration change unchanged.
		outBundle.putString("editTextSrcCoorB", mEditTextSrcCoorB.getText().toString());
		outBundle.putString("editTextSrcCoorL", mEditTextSrcCoorL.getText().toString());
		outBundle.putString("editTextSrcCoorH", mEditTextSrcCoorH.getText().toString());

		outBundle.putString("editTextDestCoorX", mEditTextDestCoorX.getText().toString());
		outBundle.putString("editTextDestCoorY", mEditTextDestCoorY.getText().toString());
		outBundle.putString("editTextDestCoorH", mEditTextDestCoorH.getText().toString());

		outBundle.putString("textViewCorrectParamResultX", mTextViewCorrectParamResultX.getText().toString());
		outBundle.putString("textViewCorrectParamResultY", mTextViewCorrectParamResultY.getText().toString());
		outBundle.putString("textViewCorrectParamResultH", mTextViewCorrectParamResultH.getText().toString());
		outBundle.putBoolean("CorrectParamCalculateOnce", mIsCalculateOnce);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setControlTxt(R.id.editTextSrcCoorB, savedInstanceState.getString("editTextSrcCoorB"));
		setControlTxt(R.id.editTextSrcCoorL, savedInstanceState.getString("editTextSrcCoorL"));
		setControlTxt(R.id.editTextSrcCoorH, savedInstanceState.getString("editTextSrcCoorH"));

		setControlTxt(R.id.editTextDestCoorX, savedInstanceState.getString("editTextDestCoorX"));
		setControlTxt(R.id.editTextDestCoorY, savedInstanceState.getString("editTextDestCoorY"));
		setControlTxt(R.id.editTextDestCoorH, savedInstanceState.getString("editTextDestCoorH"));

		mIsCalculateOnce = savedInstanceState.getBoolean("CorrectParamCalculateOnce");
		// The result texts are restored only when a calculation had been made. Otherwise the panel
		// is hidden and any saved result text is ignored.
		if (mIsCalculateOnce == false)
			showResultUI(false);
		else {
			showResultUI(true);
			setControlTxt(R.id.textViewCorrectParamResultX, savedInstanceState.getString("textViewCorrectParamResultX"));
			setControlTxt(R.id.textViewCorrectParamResultY, savedInstanceState.getString("textViewCorrectParamResultY"));
			setControlTxt(R.id.textViewCorrectParamResultH, savedInstanceState.getString("textViewCorrectParamResultH"));
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		// B and L are turned back into decimal degrees and written with 10 decimals, which matches
		// what initUI expects to read and reformat. Heights and the known X/Y are stored as the
		// raw text the user typed.
		double srcCoorB = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextSrcCoorB.getText().toString());
		double srcCoorL = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextSrcCoorL.getText().toString());

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("CorrectParamSourceX", String.format(Locale.ENGLISH, "%.10f", srcCoorB));
		editor.putString("CorrectParamSourceY", String.format(Locale.ENGLISH, "%.10f", srcCoorL));
		editor.putString("CorrectParamSourceH", mEditTextSrcCoorH.getText().toString());
		editor.putString("CorrectParamKnowX", mEditTextDestCoorX.getText().toString());
		editor.putString("CorrectParamKnowY", mEditTextDestCoorY.getText().toString());
		editor.putString("CorrectParamKnowH", mEditTextDestCoorH.getText().toString());
		// This runs on every finish call, including the home button and Apply, so the fields are
		// saved whichever way the screen is left.
		editor.commit();

		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}

	private void showResultUI(boolean show) {
		// A null check lets this run safely if the layout has no result panel.
		View resultShowView = findViewById(R.id.layoutCoorectParamResult);
		if (resultShowView != null)
			resultShowView.setVisibility(show ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btCaculate) {
			// If any of the six fields is empty, a tip is shown and nothing is calculated or
			// changed.
			if (mEditTextSrcCoorB.getText().toString().isEmpty() ||
					mEditTextSrcCoorL.getText().toString().isEmpty() ||
					mEditTextSrcCoorH.getText().toString().isEmpty() ||
					mEditTextDestCoorX.getText().toString().isEmpty() ||
					mEditTextDestCoorY.getText().toString().isEmpty() ||
					mEditTextDestCoorH.getText().toString().isEmpty()) {
				ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
				return;
			}

			double srcCoorB = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextSrcCoorB.getText().toString());
			double srcCoorL = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextSrcCoorL.getText().toString());
			double srcCoorH = StringToDouble(mEditTextSrcCoorH.getText().toString());

			double destCoorX = StringToDouble(mEditTextDestCoorX.getText().toString());
			double destCoorY = StringToDouble(mEditTextDestCoorY.getText().toString());
			double destCoorH = StringToDouble(mEditTextDestCoorH.getText().toString());

			double[] result = calculate(srcCoorB, srcCoorL, srcCoorH, destCoorX, destCoorY, destCoorH);
			// calculate always returns three values, so this branch always runs. The check only
			// guards the indexing below.
			if (result.length == 3) {
				String strFormat = CommonFunction.stringFormat;
					// With no projection (PT_NULL), X and Y are shown with 10 decimals. Height
					// always uses the common format.
					if(ProjectManage.GetInstance()
							.getCoordTransform().GetProjectType() == ProjectType.PT_NULL){
						strFormat = "%.10f";
					}

				setControlTxt(R.id.textViewCorrectParamResultX, String.format(Locale.ENGLISH, strFormat, result[0]));
				setControlTxt(R.id.textViewCorrectParamResultY, String.format(Locale.ENGLISH, strFormat, result[1]));

				setControlTxt(R.id.textViewCorrectParamResultH, String.format(Locale.ENGLISH,
						CommonFunction.stringFormat, result[2]));
				showResultUI(true);
				mIsCalculateOnce = true;

				final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
				if (scrollView != null) {
					// Posting the scroll lets it run after layout, once the newly visible panel
					// counts toward the height. The view then scrolls down to show the results.
					scrollView.post(new Runnable(){
						public void run() {
							scrollView.scrollTo(0, scrollView.getHeight());
						}
					});
				}
			}

		} else if (v.getId() == R.id.btApply) {
			String resultX = mTextViewCorrectParamResultX.getText().toString();
			String resultY = mTextViewCorrectParamResultY.getText().toString();
			String resultH = mTextViewCorrectParamResultH.getText().toString();
			// Apply is refused only when both the X and Y result texts are empty. The texts are
			// sent back unchanged, as formatted strings under the CorrectParamCalculateResult
			// keys.
			if (resultX.isEmpty() && resultY.isEmpty()) {
				ShowTipsInfo(getString(R.string.PleaseCaculateLaterSave));
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("CorrectParamCalculateResultX", resultX);
			intent.putExtra("CorrectParamCalculateResultY", resultY);
			intent.putExtra("CorrectParamCalculateResultH", resultH);

			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		} else if (v.getId() == R.id.layoutSourse) {
			// This opens the source-point choice dialog. The user's pick comes back through
			// onNewCustomDialogSingleSelectedListener with identifier 100.
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
		} else if (v.getId() == R.id.layoutObject) {
			// Same flow for the known plane point, using identifier 200.
			mExternalCoordinateManage.onCustomDialogSelected1(-1, 200);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When data is null nothing is done and super is not called. Request codes 1000 and 1001
		// are the ones passed to onIntentSurveyPointManager for the source and known points.
		if (data != null) {

			Bundle bundleReceive = data.getExtras();
			if (requestCode == 1000) {
				// The picked latitude and longitude come back as decimal-degree strings.
				// Double.valueOf throws if either string is missing or not a number.
				setControlTxt(R.id.editTextSrcCoorB, CommonFunction.getStrDegreeFromDecimalDegree(Double.valueOf(bundleReceive.getString("ItemLatitude")), 8, true));
				setControlTxt(R.id.editTextSrcCoorL, CommonFunction.getStrDegreeFromDecimalDegree(Double.valueOf(bundleReceive.getString("ItemLongitude")), 8, true));
				setControlTxt(R.id.editTextSrcCoorH, bundleReceive.getString("ItemAltitude"));
			} else if (requestCode == 1001) {
				setControlTxt(R.id.editTextDestCoorX, bundleReceive.getString("ItemNorth"));
				setControlTxt(R.id.editTextDestCoorY, bundleReceive.getString("ItemEast"));
				setControlTxt(R.id.editTextDestCoorH, bundleReceive.getString("ItemHigh"));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		if (uniqueIdentifier == 100) {
			if (selectIndex == 0) {  //采集新点
				// The current BLH position fills the source fields only when the manager returns
				// exactly three values.
				double[] srcExtentGet = mExternalCoordinateManage.getBLHCoor();
				if (srcExtentGet.length == 3) {
					setControlTxt(R.id.editTextSrcCoorB, CommonFunction.getStrDegreeFromDecimalDegree(srcExtentGet[0], 8, true));
					setControlTxt(R.id.editTextSrcCoorL, CommonFunction.getStrDegreeFromDecimalDegree(srcExtentGet[1], 8, true));
					setControlTxt(R.id.editTextSrcCoorH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				}
			} else if (selectIndex == 1) {    //已有点选择
				mExternalCoordinateManage.onIntentSurveyPointManager(1000);
			}
		} else if (uniqueIdentifier == 200) {
			// The ENH array is read before the selection index is checked. So both collecting a
			// new point and opening the point manager with 1001 need it to have exactly three
			// values.
			double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
			if (srcExtentGet.length == 3) {
				if (selectIndex == 0) {
					setControlTxt(R.id.editTextDestCoorX, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[0]));
					setControlTxt(R.id.editTextDestCoorY, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[1]));
					setControlTxt(R.id.editTextDestCoorH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, srcExtentGet[2]));
				} else if (selectIndex == 1) {
					mExternalCoordinateManage.onIntentSurveyPointManager(1001);
				}
			}
		}
	}

}

/*
 * Collects a north, east and azimuth for a road design point and hands them to the host activity
 * as a tagElementItem. newInstance packs the title, identifier and template coordinates into the
 * arguments. onCreateDialog reads them, builds a CustomAlertDialog and lets setupUI find the three
 * fields, prefill them when the identifier is 2 and attach the watcher. The positive button is
 * captured only once the dialog reports creation complete, and from then on it is enabled only
 * while north and east both hold text. Typed text is saved across recreation, and pressing the
 * positive button parses the fields and calls the listener taken from the activity in onAttach.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagElementItem;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.CustomEditTextForNumeral;

public class SettingItemPageRoadDesignAddPointDialog extends DialogFragment {

	public interface onRoadDesignAddPointListener {

		public void onRoadDesignAddPointListener(int nUniqueIdentifier, tagElementItem eElementItem);
	}

	/**
	 * Set from the host activity in onAttach. It stays null when the activity does not implement
	 * the interface, and then the positive click builds the item but sends it nowhere.
	 */
	private onRoadDesignAddPointListener mOnListener;
	/**
	 * Stays -1 until onCreateDialog reads it from the arguments. The value 2 makes setupUI prefill
	 * all three fields from the template values.
	 */
	private int mUniqueIdentifier = -1;

	private CustomEditTextForNumeral mEditTextAzimuth;
	private EditText mEditTextNorth;
	private EditText mEditTextEast;
	/**
	 * Null until onCreateComplete runs, which is why the watcher checks it before each use.
	 */
	protected Button mButtonPositive;

	/**
	 * Angle unit read from the program config in onCreateDialog. 0 gives the azimuth field an
	 * empty display pattern; any other value gives a degree, minute and second pattern.
	 */
	private int angleFormatType=0;

	protected TextWatcher editWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only north and east decide the button state, so an empty azimuth still allows
			// confirming.
			if (mEditTextNorth.getText().toString().length() > 0 && mEditTextEast.getText().toString().length() > 0) {
				if(mButtonPositive != null){
					mButtonPositive.setEnabled(true);
				}

			}else{
				if(mButtonPositive != null){
					mButtonPositive.setEnabled(false);
				}
			}
		}
	};

	/**
	 * The argument keys must match those read in onCreateDialog and setupUI. dAzimuth is in
	 * decimal degrees and is converted to a degree string for display, but only when
	 * nUniqueIdentifier is 2.
	 */
	public static SettingItemPageRoadDesignAddPointDialog newInstance(String strName,
																	  int nUniqueIdentifier, double dNorth, double dEast,double dAzimuth) {
		SettingItemPageRoadDesignAddPointDialog instance = new SettingItemPageRoadDesignAddPointDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", strName);

		args.putInt("MultipleTemplateIdentifier", nUniqueIdentifier);

		args.putDouble("TemplateNorth", dNorth);
		args.putDouble("TemplateEast", dEast);
		args.putDouble("TemplateAzimuth", dAzimuth);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);



		// Raw text is saved rather than parsed numbers, so partial or invalid input is restored
		// exactly as typed.
		outState.putString("InputNorth", mEditTextNorth.getText().toString());
		outState.putString("InputEast", mEditTextEast.getText().toString());
		outState.putString("InputAzimuth", mEditTextAzimuth.getText().toString());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("SelectTemplateTitle");

		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

		angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getActivity())
				.setTitle(title)
				.setPositiveButton(R.string.global_sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								tagElementItem eElementItem=new tagElementItem();
								String northValue = mEditTextNorth.getText().toString();
								String eastValue = mEditTextEast.getText().toString();
								String azimuthValue = mEditTextAzimuth.getText().toString();
								// Text that does not parse as a number becomes 0.0 through
								// StringToDouble. For example, "12a" gives a north of 0.0.
								eElementItem.setNorth(StringToDouble(northValue));
								eElementItem.setEast(StringToDouble(eastValue));
								eElementItem.setAzimuth(CommonFunction.getDecimalDegreeFromStrDegree(azimuthValue));

								if (mOnListener != null) {
									mOnListener.onRoadDesignAddPointListener(mUniqueIdentifier,eElementItem);
								}
							}
						})
				.setNegativeButton(R.string.global_cancel, null);
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.layout_setting_road_design_start_point_add, null);
		setupUI(v);

		// This restore runs after setupUI, so the saved text overwrites any template prefill from
		// the arguments.
		if (null != savedInstanceState) {
			String strValue = null;
			strValue = savedInstanceState.getString("InputNorth");
			if (null != strValue) {
				mEditTextNorth.setText(strValue);
			}
			strValue = savedInstanceState.getString("InputEast");
			if (null != strValue) {
				mEditTextEast.setText(strValue);
			}
			strValue = savedInstanceState.getString("InputAzimuth");
			if (null != strValue) {
				mEditTextAzimuth.setText(strValue);
			}
		}
		builder.setView(v);

		CustomAlertDialog alertDialog=(CustomAlertDialog) builder.create();

		// Buttons only exist after the dialog is created, so the initial enabled state is set in
		// this callback. The watcher keeps it current after that.
		alertDialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog dialog) {
				mButtonPositive=((CustomAlertDialog)dialog).GetAlertControl().getButton(CustomAlertDialog.BUTTON_POSITIVE);
				if (mEditTextNorth.getText().toString().length() > 0 && mEditTextEast.getText().toString().length() > 0) {
					mButtonPositive.setEnabled(true);
				}else{
					mButtonPositive.setEnabled(false);
				}
			}
		});
		return alertDialog;
	}

	private void setupUI(View v) {
		if (v != null) {
			mEditTextNorth = (EditText) v
					.findViewById(R.id.textViewControlCollectValue_1);
			mEditTextEast = (EditText) v
					.findViewById(R.id.textViewControlCollectValue_2);
			mEditTextAzimuth = (CustomEditTextForNumeral) v
					.findViewById(R.id.textViewControlCollectValue_3);

			if(angleFormatType==0){
				mEditTextAzimuth.SetShowString("");
			}else {
				mEditTextAzimuth.SetShowString("+000\u00b000\u203200.0000\u2033");
			}

			// These setText calls run before the watchers are added, so they do not change the
			// button. Its first state comes from onCreateComplete instead.
			if(mUniqueIdentifier==2){
				mEditTextNorth.setText(String
						.valueOf(getArguments().getDouble("TemplateNorth")));
				mEditTextEast.setText(String
						.valueOf(getArguments().getDouble("TemplateEast")));
				mEditTextAzimuth.setText(CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("TemplateAzimuth"),8, true));
				// Puts the cursor after the prefilled north value so typing continues at its end.
				mEditTextNorth.setSelection(mEditTextNorth.getText().length());
			}

			mEditTextNorth.addTextChangedListener(editWatcher);
			mEditTextEast.addTextChangedListener(editWatcher);
		}
	}

	/**
	 * Empty, null or non-numeric text yields 0.0 instead of throwing. Double.valueOf tolerates
	 * surrounding whitespace, so " 5 " gives 5.0.
	 */
	private double StringToDouble(String text){

		Double value =0.0;
		try {
			value = Double.valueOf(text);
		}catch (Exception e){
			value =0.0;
		}
		return value;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the cast fails, the dialog dismisses itself and mOnListener stays null.
			mOnListener = (onRoadDesignAddPointListener) activity;
		} catch (ClassCastException e) {
			dismiss();
		}
	}

}

/*
 * Collects a base-station start coordinate (north, east, height) and a repeat flag, prefilled from
 * the arguments passed to newInstance. North and east are shown in a degree-minute-second mask and
 * converted to and from decimal degrees with CommonFunction; height is plain text formatted
 * "%.4f". While the dialog exists it is registered on the EventBus, and ExternalObtainEvent posts
 * overwrite all three fields. The GPS icon in the custom title calls the host's
 * onExternalCoordinatePointListener. Confirming parses the fields and sends them to the host
 * through onCoordinateStartListener.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.devicepar.CommonFunction;
import com.garnovex.glue.ExternalObtainEvent;
import com.garnovex.southgnssserver.R;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class SettingPagCoordinateStartDialog extends DialogFragment {

	/**
	 * onCoordinateStartListener receives the parsed values on confirm. Within this class, only the
	 * title's GPS icon calls onExternalCoordinatePointListener, always with fromGps true.
	 */
	public interface onCoordinateStartListener {
		void onCoordinateStartListener(int uniqueIdentifier,
				boolean isRepeat, double north, double east, double high);

		void onExternalCoordinatePointListener(int uniqueIdentifier,
				boolean fromGps);
	}

	/**
	 * The initial coordinates go into the arguments bundle, which the fragment framework keeps
	 * across re-creation; setupUI reads them back under the same keys.
	 */
	public static SettingPagCoordinateStartDialog newInstance(String title,
			int uniqueIdentifier, double dNoth, double dEath, double dHeight) {
		SettingPagCoordinateStartDialog frag = new SettingPagCoordinateStartDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		args.putDouble("tempNoth", dNoth);
		args.putDouble("tempEath", dEath);
		args.putDouble("tempHeight", dHeight);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Paired with the unregister in onDismiss(). From here on, onEventMainThread receives
		// events.
		EventBus.getDefault().register(this);

		String title = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getActivity()).setTitle(title).setNegativeButton(
				getString(R.string.global_cancel), null).setPositiveButton(
				getString(R.string.global_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (onSure()) {
							dismiss();
						}
					}
				});

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.layout_setting_base_station_coordinate_start, null);
		setupUI(view);

		// title
		View titleView = getActivity().getLayoutInflater().inflate(
				R.layout.custom_alert_title_with_gps, null);
		if (titleView != null) {
			TextView textViewTitle = (TextView) titleView
					.findViewById(R.id.alertTitle);
			textViewTitle.setText(title);

			View currentGps = titleView.findViewById(R.id.gps);
			currentGps
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnListener != null) {
								mOnListener
										.onExternalCoordinatePointListener(
												mUniqueIdentifier, true);
							}
						}
					});

			builder.setCustomTitle(titleView);

		}

		builder.setView(view);
		return builder.create();
	}

	private void setupUI(View view) {
		if (view == null) {
			return;
		}
		mNorthInputEditView = (CustomEditTextForNumeral) view
				.findViewById(R.id.editTextCoordinateStartNorth);
		mEastInputEditView = (CustomEditTextForNumeral) view
				.findViewById(R.id.editTextCoordinateStartEast);
		mHighInputEditView = (EditText) view
				.findViewById(R.id.editTextCoordinateStartHigh);
		mRepearSwitch = (UISwitch) view.findViewById(R.id.uISwitchCoordinateStartRepeat);

		// Both angle fields get the same sign-degree-minute-second mask. Values are written with
		// getStrDegreeFromDecimalDegree using the same arguments as onEventMainThread, so
		// prefilled and event-filled text look alike.
		mNorthInputEditView.SetShowString("+000°00′00.0000″");
		mEastInputEditView.SetShowString("+000°00′00.0000″");
		if (mNorthInputEditView == null || mEastInputEditView == null
				|| mHighInputEditView == null || mRepearSwitch == null) {
			return;
		}
		double dNoth = getArguments().getDouble("tempNoth");
		double dEath = getArguments().getDouble("tempEath");
		mNorthInputEditView.setText(CommonFunction
				.getStrDegreeFromDecimalDegree(dNoth,
						1, 8, true));
		mEastInputEditView.setText(CommonFunction
				.getStrDegreeFromDecimalDegree(dEath,
						1, 8, true));
		// Locale.ENGLISH keeps '.' as the decimal separator so StringToDouble can parse the text
		// back, e.g. 12.3 becomes "12.3000". Under a comma locale, "12,3000" would fail
		// Double.valueOf and fall back to 0.
		mHighInputEditView
				.setText(String.format(Locale.ENGLISH, "%.4f", getArguments().getDouble("tempHeight")));

		TextWatcher watcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			// Enables the positive button once all three fields are non-empty. Nothing here
			// disables it again, and the button is only touched when mButtonPositive is non-null.
			public void afterTextChanged(Editable s) {
				if (mHighInputEditView.getText().toString().length() != 0
						&& mEastInputEditView.getText().toString().length() != 0
						&& mNorthInputEditView.getText().toString().length() != 0) {
					if (mButtonPositive != null) {
						mButtonPositive.setEnabled(true);
					}
				}

			}
		};

		mNorthInputEditView.addTextChangedListener(watcher);
		mEastInputEditView.addTextChangedListener(watcher);
		mHighInputEditView.addTextChangedListener(watcher);

	}

	/**
	 * EventBus delivers this on the main thread, so the views can be set directly. Events whose
	 * getRefreshMessage() is false are ignored; otherwise the typed values are overwritten without
	 * asking.
	 */
	public void onEventMainThread(ExternalObtainEvent event) {
		if (event != null && event.getRefreshMessage()) {
			mNorthInputEditView.setText(CommonFunction
					.getStrDegreeFromDecimalDegree(event
							.getRefreshMessageNoth(),
							1, 8, true));
			mEastInputEditView
					.setText(CommonFunction.getStrDegreeFromDecimalDegree(
							event.getRefreshMessageEat(),
							1, 8, true));
			mHighInputEditView.setText(String.format(Locale.ENGLISH, "%.4f",
					event.getRefreshMessageHigh()));
		}
	}

	/**
	 * Parses the height text: "35.25" gives 35.25, while "" or "1,5" throws inside valueOf and
	 * yields 0.0.
	 */
	private double StringToDouble(String value) {
		Double dReturnValue = 0.0;
		try {
			dReturnValue = Double.valueOf(value);
		} catch (Exception ex) {
			// invalid input falls back to 0
		}

		return dReturnValue;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mOnListener = (onCoordinateStartListener) activity;
		} catch (ClassCastException e) {
			dismiss();
		}
	}

	/**
	 * Unregistering both here and in onDismiss stops event delivery on the confirm path and on
	 * every other close path, such as cancel or the back key.
	 */
	public void dismiss() {
		EventBus.getDefault().unregister(this);
		super.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		EventBus.getDefault().unregister(this);
		super.onDismiss(dialog);
	}

	/**
	 * Returns false only when a view is missing, which leaves the dialog open. An unparsable
	 * height becomes 0.0, and north and east parsing is left to CommonFunction with argument 1,
	 * the same value the display conversion uses.
	 */
	private boolean onSure() {
		if (mNorthInputEditView == null || mEastInputEditView == null
				|| mHighInputEditView == null || mRepearSwitch == null) {
			return false;
		}

		Double dNoth = CommonFunction.getDecimalDegreeFromStrDegree(
				mNorthInputEditView.getText().toString(),
				1);
		Double dEath = CommonFunction.getDecimalDegreeFromStrDegree(
				mEastInputEditView.getText().toString(),
				1);
		Boolean isRepeat = mRepearSwitch.isChecked();
		Double dHigh = StringToDouble(mHighInputEditView.getText().toString());
		if (mOnListener != null) {
			mOnListener.onCoordinateStartListener(mUniqueIdentifier, isRepeat,
					dNoth, dEath, dHigh);
		}
		return true;
	}

	private CustomEditTextForNumeral mNorthInputEditView;
	private CustomEditTextForNumeral mEastInputEditView;
	private EditText mHighInputEditView;
	/**
	 * Holds the repeat flag that onSure passes to the listener as isRepeat.
	 */
	private UISwitch mRepearSwitch;
	private Button mButtonPositive;

	private int mUniqueIdentifier = -1;

	private onCoordinateStartListener mOnListener;
}

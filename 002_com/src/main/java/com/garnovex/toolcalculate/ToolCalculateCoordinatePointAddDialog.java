/*
 * Asks for a point's north, east and height in a dialog and sends the parsed numbers to the
 * hosting activity through the listener interface. The activity must implement that interface,
 * which onAttach checks. newInstance puts the title, identifier and optional starting values into
 * the arguments, and onCreateDialog builds the dialog from them. Identifier 2 pre-fills the
 * fields, and identifiers 201 to 299 add a title with a GPS button that closes the dialog and asks
 * the host for an external coordinate. A text watcher and a post-creation hook together keep the
 * OK button enabled only while north and east are non-empty.
 */
package com.garnovex.toolcalculate;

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
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;

public class ToolCalculateCoordinatePointAddDialog extends DialogFragment {

	/**
	 * Implemented by the host activity. The identifier passed to newInstance is echoed back so one
	 * host can tell several dialogs apart.
	 */
	public interface onCoordinatePointAddListener{
		void onCoordinatePointAddListener(int uniqueIdentifier, double north, double east, double high);
		void onExternalCoordinatePointListener(int uniqueIdentifier, Boolean fromGps);
	}

	/**
	 * Read from the arguments at the start of onCreateDialog, before setupUI checks it, so the
	 * dialog-creation order matters.
	 */
	protected int mUniqueIdentifier = -1;
	protected EditText mEditTextNorth;
	protected EditText mEditTextEast;
	protected EditText mEditTextHigh;
	protected Button mButtonPositive;
	protected int mDataIndex = -1;

	protected onCoordinatePointAddListener mOnListener;

	/**
	 * The three coordinates are only used when uniqueIdentifier is 2; other callers can pass any
	 * values.
	 */
	public static ToolCalculateCoordinatePointAddDialog newInstance(String title, int uniqueIdentifier,
															 double north, double east, double high) {
		ToolCalculateCoordinatePointAddDialog selectTemplateDialog = new ToolCalculateCoordinatePointAddDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		args.putDouble("EditItemNorth", north);
		args.putDouble("EditItemEast", east);
		args.putDouble("EditItemHigh", high);
		selectTemplateDialog.setArguments(args);
		return selectTemplateDialog;
	}

	/**
	 * Keeps unconfirmed typing across recreation; onCreateDialog puts it back after the defaults
	 * are applied, so the user's text wins.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("InputNorth", mEditTextNorth.getText().toString());
		outState.putString("InputEast", mEditTextEast.getText().toString());
		outState.putString("InputHigh", mEditTextHigh.getText().toString());
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		String title = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
				.setTitle(title)
				.setPositiveButton(R.string.global_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String northText = mEditTextNorth.getText().toString();
								String eastText = mEditTextEast.getText().toString();
								String highText = mEditTextHigh.getText().toString();
								double dNoth, dEath, dHigh;
								try {
									// Empty fields count as 0.0, so leaving height blank sends a
									// height of zero.
									dNoth = northText.isEmpty() ? 0.0 : Double.valueOf(northText);
									dEath = eastText.isEmpty() ? 0.0 : Double.valueOf(eastText);
									dHigh = highText.isEmpty() ? 0.0 : Double.valueOf(highText);
								} catch (NumberFormatException e) {
									return;
								}
								if (mOnListener != null){
									mOnListener.onCoordinatePointAddListener(
											mUniqueIdentifier,
											dNoth,
											dEath,
											dHigh
									);
								}
							}
						})
				.setNegativeButton(R.string.global_cancel, null);

		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_tool_calculate_coordinate_point_add, null);
		setupUI(view);

		//extern coordinate
		if (mUniqueIdentifier > 200 && mUniqueIdentifier < 300){
			View titleView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_title_with_gps, null);
			if (titleView != null) {
				final TextView textViewTitle = (TextView) titleView.findViewById(R.id.alertTitle);
				textViewTitle.setText(title);

				final View currentGps = titleView.findViewById(R.id.gps);
				currentGps.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						// Dismisses before calling the host, so the host receives the request with
						// this dialog already closing. The flag is always true from this button.
						ToolCalculateCoordinatePointAddDialog.this.dismiss();
						if (mOnListener != null){
							mOnListener.onExternalCoordinatePointListener(
									mUniqueIdentifier,
									true
							);
						}
					}
				});
			}
			builder.setCustomTitle(titleView);
		}

		// Runs after setupUI, so saved text replaces any values pre-filled from the arguments.
		if (saveInstanceState != null){
			String north = saveInstanceState.getString("InputNorth");
			if (north != null){
				mEditTextNorth.setText(north);
			}
			String east = saveInstanceState.getString("InputEast");
			if (east != null){
				mEditTextEast.setText(east);
			}
			String high = saveInstanceState.getString("InputHigh");
			if (high != null){
				mEditTextHigh.setText(high);
			}
		}

		builder.setView(view);
		CustomAlertNewDialog customAlertDialog = (CustomAlertNewDialog)builder.create();
		// The positive button exists only after the dialog is created, so it is fetched here and
		// given its initial state from the current text. The watcher cannot do this earlier
		// because mButtonPositive is still null then.
		customAlertDialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog dialog) {
				mButtonPositive = ((CustomAlertNewDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				if (mEditTextNorth.getText().toString().length() > 0 && mEditTextEast.getText().toString().length() > 0){
					mButtonPositive.setEnabled(true);
				}
				else{
					mButtonPositive.setEnabled(false);
				}
			}
		});
		return customAlertDialog;
	}

	/**
	 * Attached only to north and east, so height never affects whether OK is enabled.
	 */
	protected TextWatcher editWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mEditTextNorth.getText().toString().length() > 0 &&
					mEditTextEast.getText().toString().length() > 0){
				// Restoring saved text in onCreateDialog fires this watcher before
				// onCreateComplete has set the button, hence the null checks.
				if (mButtonPositive != null){
					mButtonPositive.setEnabled(true);
				}
			}
			else{
				if (mButtonPositive != null){
					mButtonPositive.setEnabled(false);
				}
			}
		}
	};

	private void setupUI(View view) {
		if (view != null){
			mEditTextNorth = (EditText)view.findViewById(R.id.textViewControlCollectValue_1);
			mEditTextEast = (EditText)view.findViewById(R.id.textViewControlCollectValue_2);
			mEditTextHigh = (EditText)view.findViewById(R.id.textViewControlCollectValue_3);
			// Identifier 2 pre-fills the fields from the arguments. A value within 1e-10 of zero
			// shows as "0"; for example 1e-12 becomes "0" and 123.4 stays "123.4".
			if (mUniqueIdentifier == 2){
				double editItemNorth = getArguments().getDouble("EditItemNorth");
				double editItemEast = getArguments().getDouble("EditItemEast");
				double editItemHigh = getArguments().getDouble("EditItemHigh");

				mEditTextNorth.setText(Math.abs(editItemNorth) <= 1e-10 ? "0" : String.valueOf(editItemNorth));
				mEditTextEast.setText(Math.abs(editItemEast) <= 1e-10 ? "0" : String.valueOf(editItemEast));
				mEditTextHigh.setText(Math.abs(editItemHigh) <= 1e-10 ? "0" : String.valueOf(editItemHigh));
			}

			mEditTextNorth.setSelection(mEditTextNorth.getText().length());

			// Added after the pre-fill above, so those setText calls do not trigger the watcher.
			mEditTextNorth.addTextChangedListener(editWatcher);
			mEditTextEast.addTextChangedListener(editWatcher);
		}
	}

	/**
	 * A host that does not implement the listener causes the dialog to dismiss itself, so no
	 * callback can ever reach a wrong type.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mOnListener = (onCoordinatePointAddListener)activity;
		} catch (ClassCastException e) {
			dismiss();
		}
	}
}

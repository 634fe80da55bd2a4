/*
 * A dialog that edits an antenna height together with the way it was measured. The arguments set
 * by newInstance fill the fields on first creation. On OK, the host activity, if onAttach found
 * that it implements the listener, gets the identifier back, the index of the checked button and
 * the text as typed. Cancel reports nothing.
 */
package com.garnovex.basic.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;

/**
 * Asks for an antenna height and how it was measured (the position of the checked button in
 * radioGroupHigh: straight, oblique, pole, side). The host activity implements
 * OnControlAntennaHighListener and gets the mode and the typed height, unparsed.
 */
public class SettingItemPageCollectConditionAntennaHighDialog extends DialogFragment {

	/**
	 * uniqueIdentifier is the value given to newInstance, passed back unchanged so the host can
	 * tell which field it opened the dialog for.
	 */
	public interface OnControlAntennaHighListener {
		void OnControlAntennaHigh(int uniqueIdentifier, int nSelectGroup, String data);
	}

	/**
	 * This stays null when the host does not implement the interface; OK then only closes the
	 * dialog.
	 */
	private OnControlAntennaHighListener mOnListener;

	/**
	 * The arguments go into a Bundle so they are still there when the fragment is recreated.
	 */
	public static SettingItemPageCollectConditionAntennaHighDialog newInstance(String title, int uniqueIdentifier, int nSelectGroup, String data) {
		SettingItemPageCollectConditionAntennaHighDialog frag = new SettingItemPageCollectConditionAntennaHighDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		args.putInt("AntennaHighMode", nSelectGroup);
		args.putString("AntennaHighValue", data);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int uniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_setting_collect_condition2_antenna_high, null);
		final EditText editTextInput = (EditText) view.findViewById(R.id.editTextInput);
		final RadioGroup radioGroupHigh = (RadioGroup) view.findViewById(R.id.radioGroupHigh);
		// The views are filled from the arguments only on first creation, not when the dialog is
		// recreated.
		if (savedInstanceState == null) {
			editTextInput.setText(getArguments().getString("AntennaHighValue"));
			int mode = getArguments().getInt("AntennaHighMode");
			// For example, mode 2 with four buttons checks the third one; -1 or 4 leaves no button
			// checked.
			if (mode >= 0 && mode < radioGroupHigh.getChildCount()) {
				radioGroupHigh.check(radioGroupHigh.getChildAt(mode).getId());
			}
		}

		return new CustomAlertNewDialog.Builder(getActivity())
				.setTitle(getArguments().getString("SelectTemplateTitle"))
				.setView(view)
				.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the checked button back to its position. With nothing checked the
						// id is -1, no view is found, and the index becomes -1, so nothing is
						// reported.
						int mode = radioGroupHigh.indexOfChild(radioGroupHigh.findViewById(radioGroupHigh.getCheckedRadioButtonId()));
						if (mOnListener != null && mode >= 0) {
							// The height goes out unparsed; checking it is left to the host.
							mOnListener.OnControlAntennaHigh(uniqueIdentifier, mode, editTextInput.getText().toString());
						}
					}
				})
				.setNegativeButton(R.string.global_cancel, null)
				.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnControlAntennaHighListener) {
			mOnListener = (OnControlAntennaHighListener) activity;
		}
	}
}

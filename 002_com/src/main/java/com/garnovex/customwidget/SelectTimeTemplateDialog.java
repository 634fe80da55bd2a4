/*
 * Dialog form of the time picker. newInstance stores an identifier with an hour, minute and
 * second; onCreateDialog loads them into mHMS and a 24-hour TimePicker, and onTimeChanged keeps
 * mHMS in step with the picker. The positive button dismisses the dialog and reports the
 * identifier with the three values to the host activity, which onAttach casts to
 * onCustomDialogTimeListener. The negative button closes the dialog without a callback.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.Calendar;

public class SelectTimeTemplateDialog extends DialogFragment implements TimePicker.OnTimeChangedListener
{
	private onCustomDialogTimeListener mOnListener;
	private int mUniqueIdentifier = -1;
	/**
	 * Holds hour, minute and second in that order; the picker only changes the first two, so the
	 * second comes from the arguments or is 0.
	 */
	private int[] mHMS = new int [3];
	
	public static SelectTimeTemplateDialog newInstance(int identifier, int nHour, int nMinute, int nSecond)
	{
		SelectTimeTemplateDialog fragment = new SelectTimeTemplateDialog();
		Bundle args = new Bundle();
		args.putInt("SelectTemplateIdentifier", identifier);
		args.putInt("SelectTemplateHou", nHour);
		args.putInt("SelectTemplateMin", nMinute);
		args.putInt("SelectTemplateSec", nSecond);

		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState)
	{
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_items_select_time_template_0, null);
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity()).setView(view);
		builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The listener reads mHMS at the time of the click, so it gets the last values the
				// picker reported.
				dialog.dismiss();
				if(mOnListener != null) {
					mOnListener.onCustomDialogTimeListener(mUniqueIdentifier, mHMS[0], mHMS[1], mHMS[2]);
				}
			}
		});
		builder.setNegativeButton(R.string.global_cancel, null);
		mHMS[0] = getArguments().getInt("SelectTemplateHou");
		mHMS[1] = getArguments().getInt("SelectTemplateMin");
		mHMS[2] = getArguments().getInt("SelectTemplateSec");
		// When all three arguments are zero, the current hour and minute are used with seconds 0;
		// for example, 0, 0, 0 passed in at 15:42 opens the picker on 15:42.
		if(mHMS[0] == 0 && mHMS[1] == 0 && mHMS[2] == 0) {
			Calendar mDate = Calendar.getInstance();
			mHMS[0] = mDate.get(Calendar.HOUR_OF_DAY);
			mHMS[1] = mDate.get(Calendar.MINUTE);
			mHMS[2] = 0;
		}
		TimePicker timePicker = (TimePicker)view.findViewById(R.id.timePickerTemplateSelect);
		// The dialog always uses 24-hour display, so mHMS[0] runs from 0 to 23.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(mHMS[0]);
		timePicker.setCurrentMinute(mHMS[1]);
		
		timePicker.setOnTimeChangedListener(this);
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the host does not implement the interface, the cast failure is caught, the
			// fragment is dismissed and mOnListener stays null, so the positive button reports
			// nothing.
			mOnListener = (onCustomDialogTimeListener)activity;
		} catch(ClassCastException e) {
			dismiss();
		}
	}


	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The seconds in mHMS[2] keep the value set in onCreateDialog.
		mHMS[0] = hourOfDay; mHMS[1] = minute;
	}

	/**
	 * Implemented by the host activity to receive the identifier from newInstance together with
	 * the chosen hour, minute and seconds.
	 */
	public interface onCustomDialogTimeListener
	{
		public void onCustomDialogTimeListener(int uniqueIdentifier, int nHour, int nMinute, int nSeconds);
	}
}

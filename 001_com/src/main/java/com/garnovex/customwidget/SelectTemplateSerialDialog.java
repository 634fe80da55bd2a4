/*
 * Shows a dialog with two pickers, one for a serial device name and one for a rate taken from a
 * fixed list, and reports the picked pair to the host activity. newInstance stores the title, an
 * identifier and the current name and rate as fragment arguments. onCreateDialog reads them back,
 * lists the device paths from SerialPortFinder reduced to their last path segment, and preselects
 * the entries that match the current values. The positive button passes the identifier, the chosen
 * short name and the chosen rate as an int to the listener that onAttach takes from the activity.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.garnovex.southgnssserver.R;
import com.garnovex.southgnssserver.SerialPortFinder;
import com.zallerel.numberpicker.NumberPicker;

public class SelectTemplateSerialDialog extends DialogFragment {
	
	/**
	 * Both pickers are only assigned when the device list is non-null, and the positive button
	 * reads them both.
	 */
	private NumberPicker mSerialNamePicker,mSerialPortPicker;
	
	public interface onCustomDialogSerialSelectedListener {
		void onCustomDialogSerialSelectedListener(int uniqueIdentifier, String name,int baund);
	}
	
	private onCustomDialogSerialSelectedListener mOnListener;

	private int mUniqueIdentifier = -1;
	
	/**
	 * Full device paths; the name picker and the callback only ever see the last path segment, not
	 * the whole path.
	 */
	private String[] mOriginalDriverStrings;
	
	/**
	 * The positive button parses the selected entry with Integer.valueOf, so every entry here must
	 * be a plain decimal number.
	 */
	String[] portStrings = {"9600", "19200", "38400", "57600", "115200"};
	
	/**
	 * The argument keys written here must match the ones read back in onCreateDialog.
	 */
	public static SelectTemplateSerialDialog newInstance(String title,int uniqueIdentifier,String serialName,int serialBuand) {
		SelectTemplateSerialDialog frag = new SelectTemplateSerialDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		args.putString("SerialName", serialName);
		args.putInt("SerialBuand", serialBuand);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		String title = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		String SerialNumber = getArguments().getString("SerialName");
		int baund = getArguments().getInt("SerialBuand");
		CustomAlertDialog.Builder builder;
		builder = new CustomAlertDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener stays null when the host activity does not implement the interface,
				// because onAttach swallows the ClassCastException; the button then only closes
				// the dialog.
				if (mOnListener != null)
					mOnListener.onCustomDialogSerialSelectedListener(mUniqueIdentifier,mSerialNamePicker.getDisplayedValues()[mSerialNamePicker.getValue()],Integer.valueOf(mSerialPortPicker.getDisplayedValues()[mSerialPortPicker.getValue()]).intValue());
			}
		}).setNegativeButton(R.string.global_cancel, null);

		View contentView = null;
		SerialPortFinder serialPortFinder = new SerialPortFinder();
		mOriginalDriverStrings = serialPortFinder.getAllDevicesPath();
		if (mOriginalDriverStrings != null) {
			String[] drivers = new String[mOriginalDriverStrings.length];
			
			int serialSelectIndex = 0;
			
			// Show only the device name, without its path
			for (int i=0;i<mOriginalDriverStrings.length;i++)
			{		
				// For example, "/dev/ttyS1" splits into "", "dev" and "ttyS1", so the picker shows
				// "ttyS1".
				String[] str = mOriginalDriverStrings[i].split("\\/");
				drivers[i]=str[str.length - 1];
				// Matching ignores case and has no break, so if several names match, the last one
				// wins; if none matches, index 0 stays selected.
				if (drivers[i].compareToIgnoreCase(SerialNumber) == 0){
						serialSelectIndex = i;
				}
			}
			
			contentView = getActivity().getLayoutInflater().inflate(R.layout.custom_select_dialog_serial, null);
			mSerialNamePicker = (NumberPicker) contentView.findViewById(R.id.serialNamePicker);
			mSerialNamePicker.setFocusable(true);
			mSerialNamePicker.setFocusableInTouchMode(true);
			mSerialNamePicker.setDisplayedValues(drivers);
			mSerialNamePicker.setMinValue(0);
			mSerialNamePicker.setMaxValue(drivers.length - 1);
			mSerialNamePicker.setValue(serialSelectIndex);
			
			mSerialPortPicker = (NumberPicker) contentView.findViewById(R.id.serialPortPicker);
			
			serialSelectIndex = 0;
			// The int argument is turned back into text before comparing, e.g. 38400 matches index
			// 2; an unlisted value falls back to index 0.
			for (int i = 0; i < portStrings.length; i++) {
				if (portStrings[i].compareToIgnoreCase(String.valueOf(baund)) == 0)
				{
					serialSelectIndex = i;
					break;
				}
			}
			mSerialPortPicker.setFocusable(true);
			mSerialPortPicker.setFocusableInTouchMode(true);
			mSerialPortPicker.setDisplayedValues(portStrings);
			mSerialPortPicker.setMinValue(0);
			mSerialPortPicker.setMaxValue(portStrings.length - 1);
			mSerialPortPicker.setValue(serialSelectIndex);

			builder.setView(contentView);
		}else
		{
			// With no device list, no content view is set and dismissal is requested, but a dialog
			// is still built and returned below.
			this.dismiss();
		}
		return builder.create();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the cast fails, mOnListener stays null and no selection is ever reported.
			mOnListener = (onCustomDialogSerialSelectedListener) activity;
		} catch (ClassCastException e) {
			return;
		}
	}

}

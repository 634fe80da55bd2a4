/*
 * Wraps a horizontal ProgressDialog that runs from 0 to 100 and has a cancel button. A
 * caller-supplied OnProgressListener is told about the cancel press before the dialog dismisses
 * itself.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garnovex.basicsouthgnssactivity.R;

public class SelectLoadingProgressTemplateDialog extends DialogFragment
{
	private		OnProgressListener		mListener;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment.
	 */
	public SelectLoadingProgressTemplateDialog()
	{

	}

	/**
	 * The listener lives only in a field, not in the arguments, so recreating the fragment does
	 * not restore it.
	 */
	public void SetListener(OnProgressListener	listener)
	{
		mListener	=	listener;
	}

	public static SelectLoadingProgressTemplateDialog newInstance(String	msg)
	{
		SelectLoadingProgressTemplateDialog pcid = new SelectLoadingProgressTemplateDialog();
		Bundle args = new Bundle();
		args.putString("SelectLoadingTemplateMessage",msg);
		pcid.setArguments(args);
		return pcid;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {

		//获取dialog参数
		String msg  = getArguments().getString("SelectLoadingTemplateMessage");

		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(msg);

		dialog.setButton(getString(R.string.global_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(mListener	!=	null)
				{
					// The listener runs first, so it sees the press while the dialog is still
					// showing.
					mListener.OnClickProgressCancel();
				}
				dialog.dismiss();
			}
		});

		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		// A maximum of 100 lets callers pass progress as a percentage.
		dialog.setMax(100);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);

		return dialog;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}

	public	interface	OnProgressListener
	{
		void	OnClickProgressCancel();
	}
}

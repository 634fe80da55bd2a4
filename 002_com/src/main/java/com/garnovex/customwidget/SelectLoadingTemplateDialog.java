/*
 * Wraps a default-style ProgressDialog that shows a message taken from the arguments. It has no
 * buttons or listener, and touches outside it do not close it.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class SelectLoadingTemplateDialog	extends DialogFragment {

	public static SelectLoadingTemplateDialog newInstance(String	msg) {
		SelectLoadingTemplateDialog pcid = new SelectLoadingTemplateDialog();
        Bundle args = new Bundle();
        args.putString("SelectLoadingTemplateMessage",msg);
        pcid.setArguments(args);
        return pcid;
    }
	
	@Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		//获取dialog参数
		String msg  = getArguments().getString("SelectLoadingTemplateMessage");

		// No progress style is set, so the dialog keeps ProgressDialog's default look.
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msg);

		return	dialog;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
}

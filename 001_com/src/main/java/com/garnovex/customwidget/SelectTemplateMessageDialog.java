/*
 * Asks for confirmation with a title, a message, OK and Cancel. newInstance stores these with an
 * identifier and an extra string, and onCreateDialog reads them back into fields. Only OK notifies
 * the hosting activity, passing the identifier and the extra string unchanged.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.garnovex.southgnssserver.R;

public class SelectTemplateMessageDialog extends DialogFragment {
	
	private int mUnique = -1;
	/**
	 * Caller data handed back untouched with the OK callback; null when none was given.
	 */
	private String mOtherData;
	private onCustomDialogMessageListener mOnListener;
	
	public interface onCustomDialogMessageListener {
		void onClickMessageSure(int uniqueID, String otherData);
	}
	
	public static SelectTemplateMessageDialog newInstance(String Title, String Meg, int UniqueIdentifier, String otherData) {				
		SelectTemplateMessageDialog frag = new SelectTemplateMessageDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", Title);
        args.putString("SelectTemplateMsg", Meg);
        args.putInt("Unique", UniqueIdentifier);
        args.putString("OtherData", otherData);
        frag.setArguments(args);
        return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		String Title = getArguments().getString("SelectTemplateTitle");
		String Msg = getArguments().getString("SelectTemplateMsg");
		mUnique = getArguments().getInt("Unique");
		mOtherData = getArguments().getString("OtherData");

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())

        .setTitle(Title)
        .setMessage(Msg)
        .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if (mOnListener != null) {
                    	  mOnListener.onClickMessageSure(mUnique, mOtherData);
                      }
                  }})
         .setNegativeButton(R.string.global_cancel, null);
    	
    	return builder.create();
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// If the activity lacks the interface, the listener stays null and OK reports nothing.
        	mOnListener = (onCustomDialogMessageListener) activity;

        } catch (final ClassCastException e) {
            dismiss();
        }
    }
}

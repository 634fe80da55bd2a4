/*
 * Collects host text and a port number and reports both, with the identifier from newInstance, to
 * the hosting activity. onCreateDialog inflates the two-field layout, setupUI keeps references to
 * both fields, and onAttach takes the activity as the listener. The OK button runs onSure and
 * dismisses only when it returns true.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garnovex.southgnssserver.R;

public class SelectIpAndPortDialog extends DialogFragment {
	
	public interface onIpAndPortListener {
		/**
		 * Called with the newInstance identifier, the host text as typed and the parsed port.
		 */
		void onIpAndPortListener(int UniqueIdentifier, String ipString, int port);
	}

	private int mUniqueIdentifier = -1;
	
	private EditText mIpEditView;
	private EditText mPortEditText;

	private onIpAndPortListener mOnListener;
	
	public static SelectIpAndPortDialog newInstance(String title, int UniqueIdentifier) {				
		SelectIpAndPortDialog frag = new SelectIpAndPortDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", UniqueIdentifier);
        frag.setArguments(args);
        return frag;
	}


	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		String title = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())

        .setTitle(title)
        .setNegativeButton(getString(R.string.global_cancel), null)
        .setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	// The dismiss is skipped when a field is empty or the port text is not an int.
            	if(onSure())
            		dismiss();
            }
        });

    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View view;
    
    	view = inflater.inflate(R.layout.custom_select_dialog_ip_port, null);
    	setupUI(view);
    	
    	builder.setView(view);
    	
    	return builder.create();
	}

	private void setupUI(View view) {
		if (view != null) {
			mIpEditView = (EditText) view.findViewById(R.id.editTextIp);
			
			mPortEditText = (EditText) view.findViewById(R.id.editTextPort);
			
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// With no interface on the activity mOnListener stays null; onSure then still accepts
        	// input but reports it nowhere.
        	mOnListener = (onIpAndPortListener) activity;
        } catch (final ClassCastException e) {
            dismiss();
        }
    }
	
	/**
	 * True once both fields are non-empty and the port parses, even with no listener attached.
	 * Port "8080" gives 8080 and true; an empty host field gives false.
	 */
	private boolean onSure() {
		boolean bAccepted = false;
		
		if (mIpEditView != null && mPortEditText != null) {
			String ipDataString = mIpEditView.getText().toString();
			String portDataString = mPortEditText.getText().toString();
			

			if (!ipDataString.isEmpty() && !portDataString.isEmpty()) {
				int port;
				try {
					port = Integer.parseInt(portDataString);
				} catch (NumberFormatException e) {
					return false;
				}
				if (mOnListener != null) {
					// The IP text is passed on as typed. Port text that is not an int, such as
					// "80a" or "99999999999", is refused; the host checks the port's range.
					mOnListener.onIpAndPortListener(mUniqueIdentifier, ipDataString, port);
				}
				bAccepted = true;
			}
			
		}
		
		return bAccepted;

	}	
}

/*
 * Shows a one-field text dialog and hands the entered text to the hosting activity. A newInstance
 * overload packs the title, a caller-chosen identifier, an input type and optional starting text
 * into the arguments. onCreateDialog reads them back, inflates the edit layout and wires the
 * buttons, and onAttach takes the activity as the listener. On OK the identifier goes back with
 * the text, so one activity can tell several of these dialogs apart.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovex.southgnssserver.R;

public class SelectInputTemplateDialog extends DialogFragment {

	/**
	 * Implemented by the hosting activity; gets the identifier given to newInstance and the text
	 * as typed.
	 */
	public interface onCustomDialogInputListener {
		void onCustomDialogInputListener(int UniqueIdentifier, String data);
	}
	
	/**
	 * Read from the arguments in onCreateDialog and passed back to the listener unchanged.
	 */
	private int mUniqueIdentifier = -1;
	
	private TextView mInputTextView;	
	
	private Button    mButtonPositive;

	private onCustomDialogInputListener mOnListener;
	
	public static SelectInputTemplateDialog newInstance(String title, int UniqueIdentifier, int txtInputType) {				
		SelectInputTemplateDialog frag = new SelectInputTemplateDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", UniqueIdentifier);
        args.putInt("SelectTemplateInputType", txtInputType);
        frag.setArguments(args);
        return frag;
	}
	
	/**
	 * Same as the shorter overload, plus DefaultContent, which becomes the field's starting text.
	 */
	public static SelectInputTemplateDialog newInstance(String title, String DefaultContent, int UniqueIdentifier, int txtInputType) {				
		SelectInputTemplateDialog frag = new SelectInputTemplateDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", UniqueIdentifier);
        args.putInt("SelectTemplateInputType", txtInputType);
        args.putString("DefaultContent", DefaultContent);
        frag.setArguments(args);
        return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		String title = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		int txtInputType = getArguments().getInt("SelectTemplateInputType");
		// Null when the shorter overload built the arguments; setupUI then leaves the field empty.
		String defaultContet = getArguments().getString("DefaultContent");

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())

        .setTitle(title)
        .setNegativeButton(getString(R.string.global_cancel), null)
        .setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	// With an empty field nothing is delivered to the listener, so an empty string is
            	// never reported.
            	if(mInputTextView.getText().toString().length() != 0){
            		dismiss();
            		onSure();
            	}
            }
        });

    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View view;
    
    	view = inflater.inflate(R.layout.custom_select_dialog_edit, null);
    	setupUI(view, txtInputType, defaultContet);
    	
    	builder.setView(view);
    	
    	Dialog dialog = builder.create();

        return dialog;
	}

	private void setupUI(View view, int inputType, String defaultContent) {
		if (view != null) {
			mInputTextView = (TextView)view.findViewById(R.id.editTextSelectTemplate);
			if (defaultContent != null && defaultContent.length() != 0) {
				mInputTextView.setText(defaultContent);
			}
			// -1 keeps the layout's own input type; any other value replaces it through
			// setInputType.
			if (mInputTextView != null && inputType != -1) {
				mInputTextView.setInputType(inputType);
			}
			
		}
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity lacks the interface, the dialog dismisses itself and mOnListener stays
        // null.
        try {
        	mOnListener = (onCustomDialogInputListener) activity;
        } catch (final ClassCastException e) {
            dismiss();
        }
    }
	
	/**
	 * Reads the field when OK is pressed; does nothing without the field or a listener.
	 */
	private void onSure() {
		if (mInputTextView != null) {
			String inputDataString = mInputTextView.getText().toString();
			if (mOnListener != null) {
				mOnListener.onCustomDialogInputListener(mUniqueIdentifier, inputDataString);
			}
		}
	}
}

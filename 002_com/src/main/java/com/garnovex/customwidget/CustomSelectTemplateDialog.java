/*
 * Shows a single-choice list dialog and reports the picked item to the host activity. newInstance
 * stores the title, items, default index and identifier in the arguments bundle so they survive
 * recreation. onCreateDialog rebuilds the dialog from them, and onAttach binds the activity as the
 * listener.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

public class CustomSelectTemplateDialog extends DialogFragment {

	public static CustomSelectTemplateDialog newInstance(String title, ArrayList<String> list, 
			int defaultValue, int identifier) {
		CustomSelectTemplateDialog frag = new CustomSelectTemplateDialog();
		
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putSerializable("MultipleTemplateListData", list);
		args.putInt("SelectTemplateDefault", defaultValue);
		args.putInt("MultipleTemplateIdentifier", identifier);
		
		frag.setArguments(args);
		return frag;
	}	

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		super.onCreateDialog(saveInstanceState);
	
		String title = getArguments().getString("SelectTemplateTitle");
		// The list is kept in a field because the click handler passes the whole list back along
		// with the chosen index.
		mItemInfoLinkedList = (ArrayList<String>)getArguments().getSerializable("MultipleTemplateListData");
		int defaultValue = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity());
		builder.setTitle(title)
		.setSingleChoiceItems(mItemInfoLinkedList.toArray(new CharSequence[mItemInfoLinkedList.size()]), defaultValue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int selected) {
						CustomSelectTemplateDialog.this.dismiss();
						if(mOnListener != null){
							// The identifier lets one activity tell apart several of these dialogs
							// that share the same callback.
							mOnListener.onNewCustomDialogSingleSelectedListener(mUniqueIdentifier, selected, mItemInfoLinkedList);
						}
					}
				});
		CustomAlertNewDialog d = (CustomAlertNewDialog) builder.create();
		return d;
	}	
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// If the activity does not implement the interface, the cast failure is caught and the
        	// dialog is dismissed, so no selection is ever reported.
        	mOnListener = (onNewCustomDialogSelectedListener)activity;
        } catch (ClassCastException e) {
        	this.dismiss();
        }
    }	
	
	public interface onNewCustomDialogSelectedListener {
	    public void onNewCustomDialogSingleSelectedListener(int identifier, int select, ArrayList<String> arrayID);
	}
	
	private onNewCustomDialogSelectedListener mOnListener;
	private ArrayList<String> mItemInfoLinkedList;
	private int mUniqueIdentifier = -1;
}

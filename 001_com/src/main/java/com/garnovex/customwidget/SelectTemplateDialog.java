/*
 * Shows a single-choice list and reports the picked index to the hosting activity. newInstance
 * stores the title, labels, preselected index and identifier in the arguments. onCreateDialog
 * turns the labels into a CharSequence array for setSingleChoiceItems. A tap on a row dismisses
 * the dialog at once and passes the identifier, the tapped index and the same label list to the
 * listener.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

public class SelectTemplateDialog extends DialogFragment {

	public interface onCustomDialogSelectedListener {
		// 单选时必须存在的响应函数.
		void onCustomDialogSingleSelectedListener(int UniqueIdentifier,
				int selectedIndex, ArrayList<String> itemList);
	}

	private int mUniqueIdentifier = -1;
	private ArrayList<String> mItemInfoLinkedList;
	private onCustomDialogSelectedListener mOnListener;

	public static SelectTemplateDialog newInstance(String mTitle,
			ArrayList<String> itemsList, int selectedItems, int UniqueIdentifier) {

		SelectTemplateDialog frag = new SelectTemplateDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", mTitle);
		args.putSerializable("MultipleTemplateListData", itemsList);
		args.putInt("SelectTemplateDefault", selectedItems);
		args.putInt("MultipleTemplateIdentifier", UniqueIdentifier);
		frag.setArguments(args);
		return frag;

	}

	@SuppressWarnings("unchecked")
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {

		String title = getArguments().getString("SelectTemplateTitle");
		mItemInfoLinkedList = (ArrayList<String>) getArguments().getSerializable(
				"MultipleTemplateListData");
		// Index marked when the dialog opens; 2 marks the third label.
		int defaultIndex = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getActivity()).setTitle(title)
				.setSingleChoiceItems(
						mItemInfoLinkedList.toArray(new CharSequence[mItemInfoLinkedList
								.size()]), defaultIndex,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int select) {
								SelectTemplateDialog.this.dismiss();
								if (mOnListener != null) {
									mOnListener
											.onCustomDialogSingleSelectedListener(
													mUniqueIdentifier, select,
													mItemInfoLinkedList);

								}
							}

						});

		return builder.create();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Without the interface mOnListener stays null, and a tap only closes the dialog.
			mOnListener = (onCustomDialogSelectedListener) activity;

		} catch (final ClassCastException e) {
			dismiss();
		}
	}

}

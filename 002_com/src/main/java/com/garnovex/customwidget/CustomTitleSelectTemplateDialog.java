/*
 * Dialog that offers a single-choice list plus a text input that stays hidden until the pen icon
 * in the title is tapped. newInstance packs the title, list, default index, identifier and input
 * type into arguments, and onCreateDialog rebuilds the dialog from them. Picking an item dismisses
 * the dialog and reports the index with the list. The positive button reports typed text only when
 * it is non-empty. After creation the custom panel and the first button-panel child are hidden;
 * the pen click swaps the list for the input and shows that button again. The host activity must
 * implement the listener, or onAttach dismisses the dialog.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class CustomTitleSelectTemplateDialog extends DialogFragment 
{
	public interface onCustomDialogWithInputSelectedListener
	{
		public void onCustomDialogWithEditInputListener(int iUniqueIdentifier,String strInputString);
		public void onCustomDialogWithEditSingleSelectedListener(int iUniqueIdentifier,int iSelectIndex,ArrayList<String> sitemList);
	}
	
	private onCustomDialogWithInputSelectedListener mOnListener = null;
	
	private ArrayList<String> mItemInfoLinkedList = null;
	private int mUniqueIdentifier = -1;

	private EditText mInputTextView = null;
	
	private View mPenView = null;
	private Button mButtonPositive = null;
	private Button mButtonNegative = null;
	
	/**
	 * An input type of -1 keeps the layout's own input type; identifier 200 also gets an
	 * extensions hint, but only when an input type is given.
	 */
	public static CustomTitleSelectTemplateDialog newInstance(String strTitle, ArrayList<String> pItemList,
			int iIndex,int uniqueIdentifier,int iInputType)
	{
		CustomTitleSelectTemplateDialog pcid = new CustomTitleSelectTemplateDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", strTitle);		
		args.putSerializable("SelectTemplateListData", pItemList);
		args.putInt("SelectTemplateDefault",iIndex);
		args.putInt("SelectTemplateIdentifier",uniqueIdentifier);
		args.putInt("SelectTemplateInputType", iInputType);
		pcid.setArguments(args);
		return pcid;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState)
	{
		String strTitle = getArguments().getString("SelectTemplateTitle");		
		// The list must be non-null, since it is converted to an array for the choice items.
		mItemInfoLinkedList = (ArrayList<String>) getArguments().getSerializable("SelectTemplateListData");
		int iIndex = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
		int iInputType = getArguments().getInt("SelectTemplateInputType");
		
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
                getActivity()).setTitle(strTitle).setSingleChoiceItems(mItemInfoLinkedList
    					.toArray(new CharSequence[mItemInfoLinkedList.size()]),
    					iIndex,new Dialog.OnClickListener() 
				{
    						@Override
    						public void onClick(DialogInterface arg0, int which)
    						{
    							// The dialog is dismissed before the listener is told of the
    							// choice.
    							CustomTitleSelectTemplateDialog.this.dismiss();
    							if(mOnListener != null)
    							{
    								mOnListener.onCustomDialogWithEditSingleSelectedListener(mUniqueIdentifier,which,mItemInfoLinkedList);
    							}
    						}
				}).setNegativeButton(getString(R.string.global_cancel), null)
				.setPositiveButton(getString(R.string.global_sure), new Dialog.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// Empty input produces no callback, so only non-empty text is reported.
						String inputDataString = "";
						if(mInputTextView != null)
						{
							inputDataString = mInputTextView.getText().toString();
						}
						
						if(!inputDataString.isEmpty())
						{
							if(mOnListener != null)
							{
								mOnListener.onCustomDialogWithEditInputListener(
										mUniqueIdentifier, inputDataString);
							}							
						}						
					}					
				});
		
		View titleView = getActivity().getLayoutInflater()
                .inflate(R.layout.custom_alert_title_with_edit, null);
		if (titleView != null)
		{
			// The pen icon switches the dialog from list mode to input mode.
			mPenView = titleView.findViewById(R.id.pen);
		    if (mPenView != null)
		    {
		    	mPenView.setOnClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View arg0) 
                    {
                        ((CustomAlertNewDialog)CustomTitleSelectTemplateDialog.this.getDialog())
                                .GetAlertControl().GetContentPanel()
                                .setVisibility(View.GONE);
                        ((CustomAlertNewDialog)CustomTitleSelectTemplateDialog.this.getDialog())
                                .GetAlertControl().GetCustomPanle()
                                .setVisibility(View.VISIBLE);
                        // Once input mode is shown the pen is hidden but keeps its space, and the
                        // first button-panel child hidden in onCreateComplete is shown again.
                        mPenView.setVisibility(View.INVISIBLE);
                        ((CustomAlertNewDialog)CustomTitleSelectTemplateDialog.this
                                .getDialog()).GetAlertControl().GetButtonPanel()
                                .getChildAt(0).setVisibility(View.VISIBLE);
                        // Re-looks up the edit text inside the custom panel, replacing
                        // mInputTextView before a watcher is attached.
                        setupUIForInput(((CustomAlertNewDialog)CustomTitleSelectTemplateDialog.this
                                .getDialog()).GetAlertControl()
                                .GetCustomPanle());
                    }
                });
		    }
		    TextView txtTextView;
		    txtTextView = (TextView) titleView.findViewById(R.id.alertTitle);
		    if(txtTextView != null)
		    {
		    	txtTextView.setText(strTitle);
		    }
		}
		builder.setCustomTitle(titleView);
		
		View edit = getActivity().getLayoutInflater()
                .inflate(R.layout.custom_select_dialog_edit, null);
		if(edit != null)
		{
			mInputTextView = (EditText)edit.findViewById(R.id.editTextSelectTemplate);
			if(mInputTextView != null && iInputType != -1)
			{
				mInputTextView.setInputType(iInputType);
				if(mUniqueIdentifier == 200)
				{
					mInputTextView.setHint(getResources().getString(R.string.SurfacePageInputExtensions));
				}
			}
		}
		builder.setView(edit);
		CustomAlertNewDialog dialog = (CustomAlertNewDialog)builder.create();
		// Runs after the dialog is created, so the panels exist; the starting state shows only the
		// list, with the input panel and first button-panel child hidden.
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated()
		{
			
			@Override
			public void onCreateComplete(Dialog pDialog)
			{
				 mButtonPositive = ((CustomAlertNewDialog)pDialog).GetAlertControl().getButton(
						 DialogInterface.BUTTON_POSITIVE);
				 mButtonNegative = ((CustomAlertNewDialog)pDialog).GetAlertControl().getButton(
						 DialogInterface.BUTTON_NEGATIVE);
				 
				 ((CustomAlertNewDialog)getDialog()).GetAlertControl().GetCustomPanle().setVisibility(View.GONE);
					((CustomAlertNewDialog)pDialog).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.GONE);
			}
		});
		return dialog;
	}
	
	private void setupUIForInput(View mCustomPanle) 
	{
		if(mCustomPanle != null)
		{
        	mInputTextView = (EditText)mCustomPanle.findViewById(R.id.editTextSelectTemplate);
        	if(mInputTextView != null)
        	{
        		mInputTextView.addTextChangedListener(new TextWatcher()
				{
        			// Holds the latest text seen by the watcher.
        			private String mText = new String();
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						mText = s.toString();
					}
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
					{
						
					}
					@Override
					public void afterTextChanged(Editable arg0)
					{
						if(mButtonPositive != null)
						{
						}
					}					
				});
        	}
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		try
		{
			// A host that does not implement the listener makes the cast fail, and the dialog is
			// dismissed.
			mOnListener = (onCustomDialogWithInputSelectedListener)activity;
		}
		catch (ClassCastException e) 
		{
			dismiss();
		}			
	}
}

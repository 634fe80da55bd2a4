/*
 * Asks for one line of text and passes it to the host activity when confirmed. The newInstance
 * variants put title, identifier, input type, hint and optional starting text into the arguments.
 * onCreateDialog builds the dialog and lets setupUI configure the field. Once the dialog has
 * finished creating, its positive button is captured so that a TextWatcher can enable the button
 * only while the field holds text. Confirm dismisses the dialog, and onSure then reads the field
 * and calls the listener captured in onAttach.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

public class SelectInputTemplateDialog extends DialogFragment {
	 
	/**
	 * Host activity callback; the identifier tells several input dialogs apart.
	 */
	public interface	onCustomDialogInputListener {
		void	onCustomDialogInputListener(int uniqueIdentifier,String	inputData);
	}
	
	private onCustomDialogInputListener		mOnListener;
	private int			          				mUniqueIdentifier			=	-1;
	private Button								mButtonPositive;
	private TextView							mInputTextView;
	
	/**
	 * txtInputType is an InputType flag set, or -1 to keep the layout's type; txtTip becomes the
	 * hint when it is not null.
	 */
	public static SelectInputTemplateDialog newInstance(String	title,int uniqueIdentifier,int	txtInputType,String txtTip) {
		SelectInputTemplateDialog pcid = new SelectInputTemplateDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle",title);
        args.putInt("MultipleTemplateIdentifier",uniqueIdentifier);
        args.putInt("SelectTemplateInputType",txtInputType);
        args.putString("SelectTemplateInputTip",txtTip);
        pcid.setArguments(args);
        return pcid;
    }

	/**
	 * An input type of -1 keeps the input type from the layout; the field starts empty.
	 */
	public static SelectInputTemplateDialog newInstance(String title, int uniqueIdentifier, int txtInputType) {
		return newInstance(title, uniqueIdentifier, txtInputType, null);
	}

	/**
	 * The field starts with defaultContent; an empty default leaves whatever text the layout has.
	 */
	public static SelectInputTemplateDialog newInstance(String title, String defaultContent, int uniqueIdentifier, int txtInputType) {
		// Reuses the main factory and then adds the extra argument, which setupUI reads back under
		// "DefaultContent".
		SelectInputTemplateDialog frag = newInstance(title, uniqueIdentifier, txtInputType, null);
		frag.getArguments().putString("DefaultContent", defaultContent);
		return frag;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		//获取dialog参数
		String title  = getArguments().getString("SelectTemplateTitle");
		mUniqueIdentifier        = getArguments().getInt("MultipleTemplateIdentifier");
		int	txtInputType=	getArguments().getInt("SelectTemplateInputType");
		 
		CustomAlertNewDialog.Builder	builder = new CustomAlertNewDialog.Builder(getActivity()) 
		
			.setTitle(title)
			.setNegativeButton(getString(R.string.global_cancel),	null)
			.setPositiveButton(
				getString(R.string.global_sure),
				new    DialogInterface.OnClickListener()  {
	  
						@Override
						public void onClick(DialogInterface dialog, int which) { 
		
							// onSure reads the text after dismiss; the view still holds its
							// content at that point. Empty input is not reported.
							SelectInputTemplateDialog.this.dismiss();
							if(mInputTextView != null && mInputTextView.getText().length() != 0)
								onSure();
						}
				});
		
		LayoutInflater inflater = getActivity().getLayoutInflater(); 
		View    view = inflater.inflate(R.layout.custom_select_dialog_edit,null);		
		setupUI(view,txtInputType);	
		builder.setView(view);
		
		CustomAlertNewDialog dialog = (CustomAlertNewDialog)builder.create();
		// The positive button exists only once the dialog has finished creating itself, so it is
		// fetched in this callback; until then mButtonPositive is null and the watcher skips it.
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			
			@Override
			public void onCreateComplete(Dialog dialog) {
				mButtonPositive = ((CustomAlertNewDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
			}
		});
		
		return	dialog;
	}
	
	private void	setupUI(View	view,int inputType)
	{
		if(view	!=	null)
		{
			mInputTextView = (TextView)view.findViewById(R.id.editTextSelectTemplate);
			 
			if(mInputTextView	!=	null)
			{
				String defaultContent = getArguments().getString("DefaultContent");
				// A null or empty default leaves the text the layout already holds.
				if(defaultContent != null && defaultContent.length() != 0)
				{
					mInputTextView.setText(defaultContent);
				}

				String txtTipString = getArguments().getString("SelectTemplateInputTip");
				if(txtTipString != null)
				{
					mInputTextView.setHint(txtTipString);
				}
						
				// 布置输入文字类型
				if(inputType!=-1)
				{
					// Replaces the layout's input type, for example with a numeric keyboard type.
					mInputTextView.setInputType(inputType);
				}
				
				mInputTextView.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
						// Typing "a" enables confirm and deleting it disables confirm again; the
						// button state changes only after the first edit.
						if (mInputTextView.getText().toString().length() > 0) 
						{ 	
							//实时监听，如果为0就禁止 save按钮
							if(mButtonPositive != null)
							{
								mButtonPositive.setEnabled(true); 
							}
						} else 
						{ 
							if(mButtonPositive != null)
							{
								mButtonPositive.setEnabled(false); 
							}
						} 
					}
				});
			}
		}
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		try{
			// If the host does not implement the callback, the dialog dismisses itself.
			mOnListener	=  (onCustomDialogInputListener)activity;
		}catch(ClassCastException	e){
			dismiss();
		}
	}
	
	/**
	 * Reads the text at call time; the only caller is the positive button, after its non-empty
	 * check.
	 */
	private	void	onSure()
	{
		if(mInputTextView != null)
		{
			String inputDataString = mInputTextView.getText().toString();
			
			if(mOnListener	!=	null)
			{	
				mOnListener.onCustomDialogInputListener(mUniqueIdentifier, inputDataString);
			}
		}
	}
}

/*
 * Shows a date picker inside a CustomAlertDialog and reports the confirmed date to the host
 * activity. newInstance stores an identifier and a date with a one-based month in the arguments.
 * onCreateDialog converts that date to the picker's zero-based month and seeds mYMD, onDateChanged
 * keeps mYMD current as the user scrolls, and the positive button passes mYMD to the listener
 * captured in onAttach. The reported month is therefore zero-based.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.Calendar;

public class SelectDateTemplateDialog  extends  DialogFragment
	implements DatePicker.OnDateChangedListener
{	
	/**
	 * Callback the host activity implements; uniqueIdentifier lets one activity tell several date
	 * dialogs apart.
	 */
	public interface	onCustomDialogDateListener {
		void	onCustomDialogDateListener(int	uniqueIdentifier,int year,int month,int day);
	}
	private int	mUniqueIdentifier			=	-1;
	/**
	 * Year, zero-based month and day, shared by the picker callback and the positive button.
	 */
	private	int[]	mYMD = new int[3];
	private onCustomDialogDateListener		mOnListener;

	/**
	 * nMonth is one-based; passing 0, 0, 0 makes the dialog open on today's date.
	 */
	public 	static SelectDateTemplateDialog newInstance(int uniqueIdentifier, int	nYear,	int	nMonth,	int	nDay) 
	{
		SelectDateTemplateDialog pcid = new SelectDateTemplateDialog();
        Bundle args = new Bundle();
        args.putInt("SelectTemplateIdentifier",uniqueIdentifier);
        args.putInt("SelectTemplateYear",nYear);
        args.putInt("SelectTemplateMonth",nMonth);
        args.putInt("SelectTemplateDay",nDay);
        pcid.setArguments(args);
        return pcid;
    }
	
	@Override
    public Dialog onCreateDialog(Bundle saveInstanceState) 
	{
		//获取dialog参数
		mUniqueIdentifier        = getArguments().getInt("SelectTemplateIdentifier");
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		View view = inflater.inflate(R.layout.layout_items_select_date_template_0,null);
		
		CustomAlertDialog.Builder	builder = new    CustomAlertDialog.Builder(getActivity()).setView(view);
		
		builder.setPositiveButton(
			R.string.global_sure,
			new	DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					
					if(mOnListener	!=	null)
					{	
						mOnListener.onCustomDialogDateListener(mUniqueIdentifier,mYMD[0],mYMD[1],mYMD[2]);
					}
				}
			}); 
		builder.setNegativeButton(R.string.global_cancel,	null);
		
		mYMD[0]	=	getArguments().getInt("SelectTemplateYear");
		// The arguments hold a one-based month, while DatePicker wants zero-based: 3 becomes 2,
		// which is March.
		mYMD[1]	=	getArguments().getInt("SelectTemplateMonth")-1;
		mYMD[2]	=	getArguments().getInt("SelectTemplateDay");

		// All-zero arguments (month 0 minus 1 gives -1) mean that no date was given, so the
		// current date is used.
		if(mYMD[0]==0&&mYMD[1]==-1&&mYMD[2]==0){
			Calendar mDate = Calendar.getInstance();
			mYMD[0]	=	mDate.get(Calendar.YEAR);
			mYMD[1]	=	mDate.get(Calendar.MONTH);
			mYMD[2]	=	mDate.get(Calendar.DAY_OF_MONTH);
			mDate.setTimeInMillis(System.currentTimeMillis());
		}

		DatePicker datePicker	=	(DatePicker)view.findViewById(R.id.datePickerTemplateSelect);
		// Registering this fragment as the listener keeps mYMD in step with the picker; otherwise
		// confirming would report the initial date.
		datePicker.init(mYMD[0], mYMD[1], mYMD[2],this);
		datePicker.setCalendarViewShown(false);

        return builder.create();
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		try{
			// If the host does not implement the callback, the dialog dismisses itself.
			mOnListener	=  (onCustomDialogDateListener)activity;
		}catch(ClassCastException	e){
			dismiss();
		}
	}
 
	@Override
	public void onDateChanged(DatePicker view,int	year,int month,int	day) {
		mYMD[0]	=	year;
		mYMD[1]	=	month;
		mYMD[2]	=	day;
	}
}

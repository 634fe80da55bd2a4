/*
 * Shows a dialog that exports one named trajectory to a file, letting the user pick an export
 * format from ExportTrackManage and enter a file name. newInstance passes the trajectory name
 * through the fragment arguments, and onCreateDialog reads it back. onCreateDialog then builds a
 * CustomAlertDialog whose confirm button calls OnSure, and setupUI fills the format list and the
 * name field. mSelectIndex is the selection shared by the adapter's rows, its checkboxes and
 * OnSure, which saves it to ProgramConfigWrapper so the next dialog opens on the same format.
 */
package com.garnovex.basic.user;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.export.ExportFormatItem;
import com.garnovex.export.ExportTrackManage;
import com.garnovex.project.ProjectManage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class UserItemPageTrajectoryManagerExport extends DialogFragment
{
	/**
	 * -1 means no format is chosen; it stays -1 when ExportTrackManage reports no formats, and
	 * OnSure then returns without exporting.
	 */
	private int mSelectIndex = -1;
	private SelectorItemAdapter mSelectorItemAdapter;
	private TextView mExportFileName;
	private Button mButtonPositive;
	private String mNeedExportTrajectoryName;

	/**
	 * The name travels in the arguments under the key "TrajectortName", and onCreateDialog reads
	 * the same key back, so both spellings must match.
	 */
	public static UserItemPageTrajectoryManagerExport newInstance(String trajectoryName)
	{
		final UserItemPageTrajectoryManagerExport frag = new UserItemPageTrajectoryManagerExport();
		Bundle args = new Bundle();
		args.putString("TrajectortName", trajectoryName);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// getArguments() only holds this key when the fragment was made through newInstance.
		mNeedExportTrajectoryName = getArguments().getString("TrajectortName");
		final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity()).setTitle(
				getActivity().getString(R.string.setting_item_trajectory_manager_export));
		
		builder.setPositiveButton(this.getString(R.string.global_sure),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						OnSure();
					}
				});

		// A null listener means cancel only dismisses the dialog.
		builder.setNegativeButton(this.getString(R.string.global_cancel), null);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View layout = inflater.inflate(R.layout.layout_user_manage_template_trajectory_export, null);
		builder.setView(layout);

		setupUI(layout);

		CustomAlertDialog dlg = (CustomAlertDialog) builder.create();

		// The positive button can only be fetched once the dialog has been created, so it is
		// caught in this callback; until then mButtonPositive stays null.
		dlg.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated()
		{
			@Override
			public void onCreateComplete(Dialog dlg)
			{
				mButtonPositive = ((CustomAlertDialog) dlg).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
			}
		});
		return dlg;
	}

	/**
	 * Enables confirm only for a non-empty name and an index of 0 or more; before the button is
	 * captured it does nothing.
	 */
	private void OnButtonPositiveStatus(String exportName, int SelectIndex)
	{
		if(mButtonPositive == null)
			return;

		if(!exportName.isEmpty() && SelectIndex>=0)
			mButtonPositive.setEnabled(true);
		else
			mButtonPositive.setEnabled(false);
	}
	
	private void setupUI(View v)
	{
		if(v == null)
			return;
		
		// Rows are added straight into the adapter's list below, and the list view reads the count
		// from it.
		mSelectorItemAdapter = new SelectorItemAdapter(this.getActivity());
		ListView trajectoryExportTypeListView = (ListView)v.findViewById(R.id.listViewTrajectoryExportType);
		if(trajectoryExportTypeListView == null)
			return;
		
  		trajectoryExportTypeListView.setAdapter(mSelectorItemAdapter);
  		
  		int trajectoryExportTypeCount = ExportTrackManage.GetInstance().getFormatSize();
		for(int i=0; i<trajectoryExportTypeCount; i++)
		{
			ExportFormatItem item = ExportTrackManage.GetInstance().getExportFormat(i);
			// Each row reads "name(*.suffix)", for example a format named GPX with suffix gpx
			// shows as "GPX(*.gpx)".
			mSelectorItemAdapter.getItemsInfoLinkedList().add(String.format("%s(*.%s)", item.strFormatNameString, item.strSuffixNameString));
		}
		if(trajectoryExportTypeCount>0)
		{
			// A stored index is reused only while it is below the format count; with 3 formats a
			// stored 5 falls back to 0, and 0 is saved over it.
			if(ProgramConfigWrapper.GetInstance(this.getActivity()).getTraceExportSelectIndex()<trajectoryExportTypeCount)
			{
				mSelectIndex = ProgramConfigWrapper.GetInstance(this.getActivity()).getTraceExportSelectIndex();
			}
			else
			{
				mSelectIndex = 0;
				ProgramConfigWrapper.GetInstance(this.getActivity()).setTraceExportSelectIndex(0);
			}
		}
  		
  		// Runs after every row has been added, so the height it sets takes all of them into
  		// account.
  		ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(trajectoryExportTypeListView);
  		mExportFileName = (TextView)v.findViewById(R.id.editTextTrajectoryExportFileName);
  		if(mExportFileName!=null)
  		{
  			// The hint is the default-name string, "_" and a 14-digit stamp from year down to
  			// second; OnSure uses it when the field is left empty.
  			Date date  = new  Date(System.currentTimeMillis());
  			SimpleDateFormat formatter = new  SimpleDateFormat("yyyyMMddHHmmss");
  			String strTemString = formatter.format(date);
  			
  			String defaultName = new StringBuilder().append(getString(R.string.ExportDefaultName)).append("_").append(strTemString).toString();
  			mExportFileName.setHint(defaultName);
  			mExportFileName.addTextChangedListener(new TextWatcher() 
 			{
  				@Override 
  				public void onTextChanged(CharSequence s, int start, int before, int count)  
  				{
  					// The typed text goes through stringFilter with a limit of 50, and the field
  					// is only rewritten when the result differs from what was typed.
  					String string = ControlDataSourceGlobalUtil.stringFilter(s.toString(), 50);
  					if (string.compareTo(s.toString()) != 0) 
  					{
  						// The cursor would sit at start+count in the unfiltered text and is moved
  						// back by the number of removed characters: length 12, start 10, count 2
  						// and a 11-character result give 11, then clamped to 0..length.
  						int cursor = start + count - (s.length() - string.length());
  						mExportFileName.setText(string);
  						if (mExportFileName instanceof EditText)
  						{
  							((EditText) mExportFileName).setSelection(Math.max(0, Math.min(cursor, string.length())));
  						}
  					}
  				} 

  				@Override 
  				public void beforeTextChanged(CharSequence s, int start, int count, int after) { } 

  				@Override 
  				public void afterTextChanged(Editable s) { } 
 			});
  		}
	}
	
	private void OnSure()
	{
		// The checks run in order: no field, then no format, then an empty name, which falls back
		// to the hint, and an empty hint aborts.
		if(mExportFileName==null)
			return;
		
		String exportName = mExportFileName.getText().toString();
		if(mSelectIndex<0)
			return;
		
		if(exportName.isEmpty())
		{
			exportName = mExportFileName.getHint().toString();
			if(exportName.isEmpty())
				return;
		}
		// The index is saved before exporting, so it is kept even when the export fails.
		ProgramConfigWrapper.GetInstance(this.getActivity()).setTraceExportSelectIndex(mSelectIndex);
		// A result of 0 counts as success, and the toast then shows the export directory, "/", the
		// name, "." and the format's suffix; any other value shows the failure text.
		int result = ExportTrackManage.GetInstance().ExportFile(mSelectIndex,exportName,mNeedExportTrajectoryName);
        Toast tips = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        if(result==0)
        {
            String strFilePathString = new StringBuilder().append(ProjectManage.GetInstance().GetExportDataDirectory()).append("/").append(exportName).append(".").append(ExportTrackManage.GetInstance().getExportFormat(mSelectIndex).strSuffixNameString).toString();
        	tips.setText(getString(R.string.setting_item_trajectory_manager_export_success)+ strFilePathString);
        }
        else
        {
        	tips.setText(getString(R.string.setting_item_trajectory_manager_export_fail));
        }
        
        tips.show();
	}
	
	/**
	 * Single-choice list: row clicks and checkbox changes both write mSelectIndex, and every
	 * getView re-derives each checkbox from it.
	 */
	private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener 
	{
        private Context mContext;
        private LinkedList<String> mItemInfoLinkedList;
        private LayoutInflater mLayoutInflater;

		/**
		 * Created on first use; getCount reports 0 until then.
		 */
		public LinkedList<String> getItemsInfoLinkedList() 
		{
			if(mItemInfoLinkedList==null)
			{
				mItemInfoLinkedList = new LinkedList<String>();
			}
            return mItemInfoLinkedList;
		}

        public SelectorItemAdapter(Context context)
        {
            this.mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() 
		{
			return mItemInfoLinkedList==null?0:mItemInfoLinkedList.size();
		}

        /**
         * Returns the position, not the row's text.
         */
        public Object getItem(int position) 
		{
            return position;
        }

        public long getItemId(int position) 
		{
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	if(convertView==null)
        	{
        		convertView = mLayoutInflater.inflate(R.layout.layout_selector_item3, null);
        	}
        	
           	// The position is kept in the tag so the shared click handler knows the row; a
           	// recycled view gets its new position here.
           	convertView.setTag(position);
        	convertView.setOnClickListener(this);
        	
        	//标题
        	TextView titleTextView = (TextView)convertView.findViewById(R.id.textViewMainTitle);
        	titleTextView.setText(mItemInfoLinkedList.get(position));

        	CheckBox isSelected = (CheckBox)convertView.findViewById(R.id.checkTemplateIsSelected);
            if(isSelected != null)
            {
            	// The tag is set before setChecked because a recycled box still has this listener,
            	// and the callback reads the tag.
            	isSelected.setTag(position);
            	isSelected.setChecked(mSelectIndex == position);
            	isSelected.setOnCheckedChangeListener(this);
            }
            
            return convertView;
        }

		@Override
		public void onClick(View v) 
		{
			// Selects the clicked row and redraws so every other row's box is unchecked.
			int position = (Integer)v.getTag();
			CheckBox isSelected = (CheckBox)v.findViewById(R.id.checkTemplateIsSelected);
			if(isSelected!=null)
			{
				isSelected.setChecked(true);
			}
			mSelectIndex = position;
			
			mSelectorItemAdapter.notifyDataSetChanged();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			CheckBox isSelect = (CheckBox)buttonView;
			if(isSelect != null)
			{
				int position = (Integer)isSelect.getTag();
				
				// Checking another row moves the selection; unchecking the selected row is undone
				// below because mSelectIndex still equals its position, so a selection cannot be
				// cleared.
				if(isChecked && position!=mSelectIndex)
				{
					mSelectIndex = position;
				}
				
				if(isSelect!=null)
				{
					isSelect.setChecked(mSelectIndex == position);
				}
				this.notifyDataSetChanged();
			}
		}
	}
}

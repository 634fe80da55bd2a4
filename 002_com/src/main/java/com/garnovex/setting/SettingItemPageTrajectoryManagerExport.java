/*
 * Shows a dialog where the user picks one track export format and a file name, then exports the
 * track whose name was passed in the fragment arguments. onCreateDialog reads that name, builds
 * the dialog and fills a list with one "name(*.suffix)" row per format that ExportTrackManage
 * reports. The chosen row index lives in mSelectIndex, which is restored from ProgramConfigWrapper
 * and saved back to it. The file name field filters typed text and offers a timestamped hint as
 * the default name. The positive button runs OnSure, which exports the track and shows the outcome
 * in a toast.
 */
package com.garnovex.setting;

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

public class SettingItemPageTrajectoryManagerExport extends DialogFragment 
{
	private String mNeedExportTrajectoryName;//需要导出的轨迹名
	
	private SelectorItemAdapter mSelectorItemAdapter;
	private TextView mExportFileName;
	/**
	 * Index of the chosen export format, or -1 for none; it stays -1 when no formats exist, and
	 * OnSure then does nothing.
	 */
	private int mSelectIndex = -1;
	/**
	 * Filled in only once the dialog has finished creating itself, so it is null before that
	 * point.
	 */
	private Button mButtonPositive;
	
	/**
	 * The name is stored under the "TrajectortName" key, which onCreateDialog reads back, so both
	 * spellings must match.
	 */
	public static SettingItemPageTrajectoryManagerExport newInstance(String mTrajectortName) 
	{        
		SettingItemPageTrajectoryManagerExport frag = new SettingItemPageTrajectoryManagerExport();   
		Bundle args = new Bundle();
		args.putString("TrajectortName", mTrajectortName);
		frag.setArguments(args);
		return frag;  
	} 
	  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState)
	{	
		// Expects the Bundle set by newInstance; a fragment created another way has no arguments
		// here.
		mNeedExportTrajectoryName = getArguments().getString("TrajectortName");
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
				.setTitle(getActivity().getString(R.string.setting_item_trajectory_manager_export));

		builder.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{				
				OnSure();
			}
		});

		builder.setNegativeButton(getString(R.string.global_cancel), null);

		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_setting_trajectory_export, null);			
		builder.setView(view);
		setupUI(view);
		
		CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
		
		// The positive button only exists after the dialog has been built internally, so it is
		// captured in this callback rather than after create().
		dialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated()
		{
			@Override
			public void onCreateComplete(Dialog dialog) 
			{
				SettingItemPageTrajectoryManagerExport.this.mButtonPositive = ((CustomAlertDialog)dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
			}
		});
		return dialog;
	}
	
	/**
	 * Enables the positive button only for a non-empty name and a selected format; it does nothing
	 * before the button has been captured.
	 */
	private void OnButtonPositiveStatus(String exportName, int selectIndex)
	{
		if(mButtonPositive != null)
		{
			if(exportName.isEmpty()  || selectIndex < 0)
			{
				this.mButtonPositive.setEnabled(false);
			}
			else
			{
				this.mButtonPositive.setEnabled(true);
			}
		}
	}
	
	private void setupUI(View v)
	{
		if(v == null) return;
		
		mSelectorItemAdapter = new SelectorItemAdapter(getActivity());
		ListView trajectoryExportTypeListView = (ListView)v.findViewById(R.id.listViewTrajectoryExportType);
		if(trajectoryExportTypeListView != null)
		{
			trajectoryExportTypeListView.setAdapter(mSelectorItemAdapter);
			// Each format gives one row label, e.g. name "Text" with suffix "txt" becomes
			// "Text(*.txt)", and row positions match the format indices used by ExportFile.
			int trajectoryExportTypeCount = ExportTrackManage.GetInstance().getFormatSize();
	        for (int i = 0; i < trajectoryExportTypeCount; i++)
	        {
	        	ExportFormatItem item = ExportTrackManage.GetInstance().getExportFormat(i);
	        	mSelectorItemAdapter.getItemsInfoLinkedList().add(String.format("%s(*.%s)", item.strFormatNameString,item.strSuffixNameString));
	        }	        		        	       
	        
	        // A stored index is reused only while it is below the format count; e.g. a stored 5
	        // with 3 formats falls back to 0 and overwrites the stored value.
	        if(trajectoryExportTypeCount > 0)
	        {
	        	if(ProgramConfigWrapper.GetInstance(getActivity()).getTraceExportSelectIndex() < trajectoryExportTypeCount)
	        	{
	        		mSelectIndex = ProgramConfigWrapper.GetInstance(getActivity()).getTraceExportSelectIndex();
	        	}
	        	else
	        	{
	        		mSelectIndex = 0;
	        		ProgramConfigWrapper.GetInstance(getActivity()).setTraceExportSelectIndex(0);
	        	}
	        }
	        
	        ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(trajectoryExportTypeListView);  
			
	        mExportFileName = (TextView)v.findViewById(R.id.editTextTrajectoryExportFileName);
	        if(mExportFileName != null)
	        {
	        	// The hint is the default name plus "_" and a 14-digit timestamp from year to
	        	// second, and OnSure uses it when the field is left empty.
	        	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");       
	        	Date curDate =  new Date(System.currentTimeMillis());//获取当前时间       
	        	String strTemString = formatter.format(curDate);
	        	String defaultName = getString(R.string.ExportDefaultName) + "_" + strTemString;
	            mExportFileName.setHint(defaultName);
	            mExportFileName.addTextChangedListener(new TextWatcher()
	            {
	            	@Override
	            	public void onTextChanged(CharSequence s, int start,
	            			int before, int count)
	            	{
	            		// Filters the text with a limit of 50; the field is rewritten only when
	            		// the filter changed something.
	            		String string = ControlDataSourceGlobalUtil.stringFilter(s.toString(), 50);
	            		if(string.compareTo(s.toString()) != 0)
	            		{
	            			// Puts the cursor at the end of the edit, minus the characters the
	            			// filter removed; e.g. start 10, count 3, 2 removed gives 11, then it
	            			// is clamped to the text length.
	            			int cursor = start + count - (s.length() - string.length());
	            			mExportFileName.setText(string);
	            			if (mExportFileName instanceof EditText)
	            			{
	            				((EditText) mExportFileName).setSelection(Math.max(0, Math.min(cursor, string.length())));
	            			}
	            		}
	            	}

	            	@Override
	            	public void beforeTextChanged(CharSequence s, int start,
	            			int count, int after)
	            	{
	            	}

	            	@Override
	            	public void afterTextChanged(Editable s)
	            	{
	            	}
	            });
	        }
		}	
	}
	
	/**
	 * Exports using the selected format and the typed name, or the hint when the field is empty;
	 * it returns early with no format selected or with no name at all.
	 */
	private void OnSure()
	{	
		if(mExportFileName != null)
        {
        	String exportName = mExportFileName.getText().toString();
            if(mSelectIndex < 0)
            {
            	return;
            }
            
            if(exportName.isEmpty())
            {
            	exportName = mExportFileName.getHint().toString();
            	if(exportName.isEmpty()) return;
            }
            
            // The index is saved before exporting, so the choice is remembered even if the export
            // fails.
            ProgramConfigWrapper.GetInstance(getActivity()).setTraceExportSelectIndex(mSelectIndex);            
            int result = ExportTrackManage.GetInstance().ExportFile(mSelectIndex, exportName, mNeedExportTrajectoryName);
            Toast tips = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
            // A result of 0 counts as success; the toast then shows the export directory, name and
            // format suffix joined into the file path.
            if(result == 0)
            {       
            	String strFilePathString = ProjectManage.GetInstance().GetExportDataDirectory()+ "/" + exportName + "." + ExportTrackManage.GetInstance().getExportFormat(mSelectIndex).strSuffixNameString;
            	tips.setText(getString(R.string.setting_item_trajectory_manager_export_success)+ strFilePathString);
            }
            else
            {
            	tips.setText(getString(R.string.setting_item_trajectory_manager_export_fail));
            }
            tips.show();      	
        }
	}
	
	/**
	 * Single-choice list adapter: row and checkbox tags hold the position, and both the click and
	 * the check handlers write the fragment's mSelectIndex and then rebind the rows so only that
	 * row shows as checked.
	 */
	private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
	{			
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private LinkedList<String> mItemInfoLinkedList;
		/**
		 * Creates the list lazily; setupUI fills it through this getter, and getCount reports 0
		 * until it exists.
		 */
		public LinkedList<String> getItemsInfoLinkedList() 
		{
			if(mItemInfoLinkedList == null)
			{
				mItemInfoLinkedList = new LinkedList<String>();
			}

			return mItemInfoLinkedList;
		}
		
		public SelectorItemAdapter(Context context)
		{
			super();
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			return mItemInfoLinkedList == null ? 0 : mItemInfoLinkedList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return position;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null){				
				convertView = mLayoutInflater.inflate(R.layout.layout_selector_item3, null);			
			}			
			// Recycled rows get their tag and listener reset on every bind, so a click always
			// reads the current position.
			convertView.setTag(position);
			convertView.setOnClickListener(this);
	
			TextView tvItemMainTitle = (TextView) convertView.findViewById(R.id.textViewMainTitle);
			tvItemMainTitle.setText(mItemInfoLinkedList.get(position));
			
			CheckBox checkTemplateIsSelected = (CheckBox) convertView.findViewById(R.id.checkTemplateIsSelected);			
			if(checkTemplateIsSelected != null) 
			{				
				// The tag is set before setChecked, so if a recycled checkbox still carries this
				// adapter's listener, that callback already sees the new position.
				checkTemplateIsSelected.setTag(position);
				checkTemplateIsSelected.setChecked(mSelectIndex == position);
				checkTemplateIsSelected.setOnCheckedChangeListener(this);
			}
			
			return convertView;
		}
			
		@Override
		public void onClick(View v)
		{							
			int selectIndex = (Integer)v.getTag();			
			
			CheckBox checkTemplateIsSelected = (CheckBox)v.findViewById(R.id.checkTemplateIsSelected);
			if(checkTemplateIsSelected != null)
			{
				checkTemplateIsSelected.setChecked(true);
			}

			mSelectIndex = selectIndex;
			SettingItemPageTrajectoryManagerExport.this.mSelectorItemAdapter.notifyDataSetChanged();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			CheckBox isSelect = (CheckBox)buttonView;
			if(isSelect != null)
			{
				int selectIndex = (Integer)isSelect.getTag();
				
				// Checking a row selects it; unchecking the selected row leaves mSelectIndex
				// unchanged, so the next line checks it again and one row always stays selected.
				if(isChecked && (selectIndex != mSelectIndex))
				{
					mSelectIndex = selectIndex;
				}
				if(isSelect != null)
				{
					isSelect.setChecked(mSelectIndex == selectIndex);
				}
				// Rebinds every row so the previously selected checkbox is cleared.
				SelectorItemAdapter.this.notifyDataSetChanged(); 
			}		
		}
	}	
	
}

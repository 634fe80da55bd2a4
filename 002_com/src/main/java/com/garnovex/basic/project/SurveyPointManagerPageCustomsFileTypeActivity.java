/*
 * Edits a custom point-export format: which candidate fields are exported and in what order, the
 * field separator, the file extension and the angle format. Intent extras are read in InitData,
 * and InitUI then fills the controls from the fields InitData set. The chosen fields are kept in
 * mSelectIndexList as indexes into mCandidateFieldList; the grid adapter, the select-all and clear
 * controls, and the preview text all share that list. On finish the indexes are joined with commas
 * and the separator is mapped back to 0 or 1. The screen closes only when setExportFormat(0, item)
 * returns true.
 */
package com.garnovex.basic.project;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomGridView;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.customwidget.CustomSelectTemplateWithInputDialog;
import com.garnovex.event.ProgressBarEvent;
import com.garnovex.export.ExportFormatItem;
import com.garnovex.export.ExportSurveyPointManage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SurveyPointManagerPageCustomsFileTypeActivity extends CustomActivity
		implements View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,
		CustomSelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener
{

	CandidateFieldAdapter mCandidateFieldAdapter;
	ArrayList<String> mCandidateFieldList = new ArrayList<String>();
	/**
	 * Indexes into mCandidateFieldList, kept in the order the fields were checked; this order
	 * drives both the preview and the saved description.
	 */
	ArrayList<Integer> mSelectIndexList = new ArrayList<Integer>();
	ArrayList<String> mExtensionsList = new ArrayList<String>();
	ArrayList<String> mAngleFormatList = new ArrayList<String>();
	private String mstrFormatName = "";
	/**
	 * Index into mAngleFormatList, or -1 for none; it is passed to the dialog as the preselection
	 * and saved as nAngleFormat.
	 */
	private int mnAngleFormatSelect = -1;
	/**
	 * Holds only "," or " ": it joins the preview text, and finish maps it to separator code 0 or
	 * 1.
	 */
	private String mstrDivide = ",";
	/**
	 * Comma-separated index string from the "Description" extra, such as "2,0,5"; InitUI parses it
	 * into mSelectIndexList.
	 */
	private String mstrSelectResult = "";

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_survey_export_customs_file_type);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.SurfacePageCustomsFileTypeTitle);

		// InitData must run first because InitUI reads mstrFormatName, mnAngleFormatSelect,
		// mstrSelectResult and mstrDivide.
		InitData();

		InitUI();
    }

	private void InitUI()
	{
		findViewById(R.id.btComplete).setOnClickListener(this);

		CustomGridView gridViewCandidateField = (CustomGridView)findViewById(R.id.gridViewCandidateField);
    	mCandidateFieldAdapter = new CandidateFieldAdapter(this);
    	gridViewCandidateField.setAdapter(mCandidateFieldAdapter);

		View layoutExtensions = findViewById(R.id.layoutExtensions);
		layoutExtensions.setOnClickListener(this);

		View layoutAngleFormat = findViewById(R.id.layoutAngleFormat);
		layoutAngleFormat.setOnClickListener(this);

		Button buttonSelectClear = (Button)findViewById(R.id.buttonSelectClear);
		buttonSelectClear.setOnClickListener(this);

		CheckBox checkBoxSelectAll = (CheckBox)findViewById(R.id.checkBoxSelectAll);
		checkBoxSelectAll.setOnCheckedChangeListener(this);

		EditText editTextFileName = (EditText)findViewById(R.id.editTextFileName);
		editTextFileName.setText(mstrFormatName);

		editTextFileName.setSelection(editTextFileName.getText().length());
		// A missing or out-of-range angle format index leaves the angle text view as it was.
		if (mnAngleFormatSelect < mAngleFormatList.size()&& mnAngleFormatSelect>=0)
		{
			setControlTxt(R.id.textViewAngleFormat, mAngleFormatList.get(mnAngleFormatSelect));
		}

		// The saved selection is a comma-separated list of field indexes
		String[] strResult=mstrSelectResult.split(",");
		for (int i = 0; i < strResult.length; i++)
		{
			// Empty pieces are skipped: an empty description splits to a single "", which gives no
			// selection, and "3,,1" gives [3, 1].
			if (!strResult[i].isEmpty())
			{
				int nSelect = Integer.parseInt(strResult[i]);
				mSelectIndexList.add(nSelect);
			}
		}

		RadioGroup radioGroupFieldSeparator = (RadioGroup)findViewById(R.id.radioGroupFieldSeparator);
		radioGroupFieldSeparator.setOnCheckedChangeListener(this);
		if (mstrDivide.equals(","))
		{
			// The listener is called directly, and it calls group.check itself, so this both
			// selects the radio button and updates the preview.
			this.onCheckedChanged(radioGroupFieldSeparator, R.id.radioComma);
		}
		else if (mstrDivide.equals(" "))
		{
			this.onCheckedChanged(radioGroupFieldSeparator, R.id.radioBlank);
		}

		this.onShowSelectIndex();
	}

	private void InitData()
	{

		Bundle dataBundle = this.getIntent().getExtras();
		mstrFormatName = dataBundle.getString("FormatName");
		String strSuffixName = dataBundle.getString("SuffixName");
		mstrSelectResult= dataBundle.getString("Description");
		// Bundle.getInt returns 0 when the key is absent, so a missing separator means comma.
		mnAngleFormatSelect = dataBundle.getInt("AngleFormat");
		int nDivide = dataBundle.getInt("Separator");
		// Any other value keeps the "," default.
		if (nDivide == 0)
		{
			mstrDivide = ",";
		}
		else if (nDivide == 1)
		{
			mstrDivide = " ";
		}
		// The extension is held only in this TextView; the dialogs overwrite it and finish reads
		// it back.
		setControlTxt(R.id.textViewExtensions, strSuffixName);

		// A null title array leaves the candidate list empty, so the grid shows nothing.
		String[] titleStrings = ExportSurveyPointManage.GetInstance().GetCustomTitle();
		mCandidateFieldList.clear();
		if (titleStrings != null)
		{
			for (int i = 0; i < titleStrings.length; i++)
			{
				mCandidateFieldList.add(titleStrings[i]);
			}
		}
		mExtensionsList.clear();
		mExtensionsList.add("dat");
		mExtensionsList.add("txt");
		mExtensionsList.add("csv");

		mAngleFormatList.clear();
		mAngleFormatList.add("ddd.dddddddd");
		mAngleFormatList.add("ddd°mm′ss.ssss");
		mAngleFormatList.add("ddd:mm:ss.ssss");
		mAngleFormatList.add("ddd.mmssssss");

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.layoutExtensions)
		{
			// Finds the current extension in the preset list so the dialog can preselect it; a
			// typed extension that is not in the list gives -1.
			String strExtensions = ((TextView)findViewById(R.id.textViewExtensions)).getText().toString();
			int nExtensionsSelect = -1;
			for (int i = 0; i < mExtensionsList.size(); i++)
			{
				if (strExtensions.compareTo(mExtensionsList.get(i)) == 0)
				{
					nExtensionsSelect = i;
					break;
				}
			}
			// Identifier 200 is the value both input-dialog callbacks check for.
			CustomSelectTemplateWithInputDialog inputDialog = CustomSelectTemplateWithInputDialog.newInstance(getString(R.string.SurfacePageExtensions), mExtensionsList, nExtensionsSelect, 200, 1);
			inputDialog.show(getFragmentManager(), "InputDialog");
		}
		else if(v.getId() == R.id.layoutAngleFormat)
		{
			// Identifier 1 is checked in onNewCustomDialogSingleSelectedListener.
			CustomSelectTemplateDialog selectDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.SurfacePageAngleFormat), mAngleFormatList, mnAngleFormatSelect, 1);
			selectDialog.show(getFragmentManager(), "SelectDialog");
		}
		else if(v.getId() == R.id.buttonSelectClear)
		{
			mSelectIndexList.clear();
			mCandidateFieldAdapter.notifyDataSetChanged();

			CheckBox checkBoxSelectAll = (CheckBox)findViewById(R.id.checkBoxSelectAll);
			// Unchecking select-all changes nothing in the list, because the listener acts only
			// when it becomes checked.
			checkBoxSelectAll.setChecked(false);
		}
		else if(v.getId() == R.id.btComplete)
		{
			// finish is overridden below, so this saves the format before closing.
			this.finish();
		}
	}


	/**
	 * Builds the preview by joining field names in selection order with mstrDivide; for example,
	 * fields [N, E, Z] with indexes [2, 0] and "," give "Z,N".
	 */
	private void onShowSelectIndex()
	{
		String strStringList = "";
		for (int i = 0; i < mSelectIndexList.size(); i++)
		{

			if (i == 0)
			{

				strStringList = mCandidateFieldList.get(mSelectIndexList.get(i));
			}
			else
			{
				strStringList += mstrDivide+mCandidateFieldList.get(mSelectIndexList.get(i));
			}		
		}
		setControlTxt(R.id.textViewCandidateShow, strStringList);

	}

	private class ViewHolder
	{
		CheckBox entityCheckBox;
	}
	private class CandidateFieldAdapter extends BaseAdapter
	{
	    private Context mContext;
	    private LayoutInflater mLayoutInflater;
	  
	    public CandidateFieldAdapter(Context context)
	    {
	        mContext = context;
		    mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    }

	    @Override
		public int getCount() {
			return mCandidateFieldList == null ? 0 : mCandidateFieldList.size();
		}
		
		@Override
		public Object getItem(int position) {
			// The item is the position itself; callers use the position to look up both the name
			// and the selection.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        ViewHolder vHolder;
	        if (convertView == null) 
	        {
		        convertView = mLayoutInflater.inflate(
		        		  R.layout.layout_project_manage_point_export_tools_panel_checkbox_item, null);

	            vHolder = new  ViewHolder();
	            vHolder.entityCheckBox = (CheckBox) convertView.findViewById(R.id.checkBoxEntityName);

	            convertView.setTag(vHolder);
	        } else 
	        {
	            vHolder = (ViewHolder) convertView.getTag();
	        }

	        vHolder.entityCheckBox.setText(mCandidateFieldList.get(position));

	        // The position stored in the tag is what the shared listener reads back to know which
	        // field changed.
	        vHolder.entityCheckBox.setTag(position);
        	boolean bFind = false;
        	for(int i=0;i<mSelectIndexList.size();i++)
        	{
				if (position == mSelectIndexList.get(i))
				{
					bFind = true;
					break;
				}
        	}
        	// The tag is updated before this call, so a listener left over on a recycled view
        	// reads the new position. Because bFind already matches the list, that listener adds
        	// or removes nothing.
        	vHolder.entityCheckBox.setChecked(bFind);

        	// Each bind attaches a new listener, which replaces the one from the previous binding.
        	vHolder.entityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
	
					CheckBox cb = (CheckBox)buttonView;
					int position = (Integer)cb.getTag();
					if (isChecked)
					{
						boolean bFind = false;
			        	for(int i=0;i<mSelectIndexList.size();i++)
			        	{
							if (position == mSelectIndexList.get(i))
							{
								bFind = true;
								break;
							}
			        	}
						if (!bFind)
						{
							// Appending puts the field last, so the export order follows click
							// order.
							mSelectIndexList.add(position);
						}
					}
					else
					{
			        	for(int i=0;i<mSelectIndexList.size();i++)
			        	{
							if (position == mSelectIndexList.get(i))
							{
								// With an int argument, remove deletes by index i, not by the
								// Integer value.
								mSelectIndexList.remove(i);
								break;
							}
			        	}
					}
					onShowSelectIndex();
				}
        		
        	});

	        return convertView;
	    }

	}



	@Override
	public void onCustomDialogWithEditSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		// Only the extension dialog with identifier 200 is handled; the chosen preset becomes the
		// extension text.
		if (uniqueIdentifier == 200 )
		{
			setControlTxt(R.id.textViewExtensions, data.get(selectIndex));
		}

	}



	@Override
	public void onCustomDialogWithEditInputListener(int uniqueIdentifier,
			String data) {
		if (uniqueIdentifier == 200 )
		{
			// Free text typed in the dialog becomes the extension without checking it against the
			// presets.
			setControlTxt(R.id.textViewExtensions, data);
		}
		
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group is checked explicitly so the direct calls from InitUI also select the button.
		group.check(checkedId);

		if (group.getId() == R.id.radioGroupFieldSeparator)
		{
			if (checkedId == R.id.radioComma)
			{
				mstrDivide = ",";
			}
			else if (checkedId == R.id.radioBlank)
			{
				mstrDivide = " ";
			}

			this.onShowSelectIndex();

		}
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.checkBoxSelectAll)
		{
			if (isChecked)
			{
				// Select-all replaces any custom order with the natural order 0..n-1.
				mSelectIndexList.clear();
				for (int i = 0; i < mCandidateFieldList.size(); i++)
				{
					mSelectIndexList.add(i);
				}
				mCandidateFieldAdapter.notifyDataSetChanged();		
				this.onShowSelectIndex();
			}
		}
		
		
	}



	@Override
	public void finish() {
		
		EditText editTextFileName = (EditText)findViewById(R.id.editTextFileName);
		String strName = editTextFileName.getText().toString();
		TextView textViewExtensions = (TextView)findViewById(R.id.textViewExtensions);


		String strIndexList = "";

		// The indexes are joined in selection order, as [2, 0, 5] becomes "2,0,5", the format
		// InitUI parses.
		for (int i = 0; i < mSelectIndexList.size(); i++)
		{

			if (i == 0)
			{
				strIndexList = String.valueOf(mSelectIndexList.get(i));
			}
			else
			{
				strIndexList += ","+String.valueOf(mSelectIndexList.get(i));
			}
		}

		ExportFormatItem item = new ExportFormatItem();
		item.strFormatNameString = strName;
		item.strDescription = strIndexList;
		item.strSuffixNameString = textViewExtensions.getText().toString();
		item.nAngleFormat = mnAngleFormatSelect;
		
		// This reverses the mapping in InitData: comma is 0 and blank is 1.
		if (mstrDivide.equals(","))
		{
			item.nSeparator = 0;
		}
		else if (mstrDivide.equals(" "))
		{
			item.nSeparator = 1;
		}
		// The format is written to slot 0; if the write fails, super.finish is skipped and the
		// screen stays open, and the event is posted only on success.
		if (ExportSurveyPointManage.GetInstance().setExportFormat(0, item))
		{
			EventBus.getDefault().post(new ProgressBarEvent(1));
			super.finish();
		}
	}



	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		if (uniqueIdentifier == 1)
		{
			// The index is stored so finish saves it as nAngleFormat, and the chosen text is
			// shown.
			mnAngleFormatSelect = selectIndex;
			setControlTxt(R.id.textViewAngleFormat, data.get(selectIndex));	
		}
		
	}
}

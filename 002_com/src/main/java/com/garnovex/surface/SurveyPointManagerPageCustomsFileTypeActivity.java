/*
 * Builds a screen for defining a custom export format for survey points: a file name, an
 * extension, an angle format, a field separator and an ordered set of fields. InitData reads the
 * current settings from the launching intent and the field titles from ExportSurveyPointManage,
 * and InitUI then wires the views and restores the selection. All the listeners and the grid
 * adapter edit the shared index list and separator, and each change refreshes the preview text.
 * Choosing the complete menu item runs finish(), which saves the format into slot 0 and closes the
 * screen only when that save succeeds.
 */
package com.garnovex.surface;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.SelectTemplateWithInputDialog;
import com.garnovex.event.ProgressBarEvent;
import com.garnovex.export.ExportFormatItem;
import com.garnovex.export.ExportSurveyPointManage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SurveyPointManagerPageCustomsFileTypeActivity extends CustomActivity
		implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener, SelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Field titles shown in the grid; the entries of mSelectIndexList are positions in this list.
	 */
	ArrayList<String> mCandidateFieldList = new ArrayList<String>();
	/**
	 * Selected field positions in the order the user picked them, with no duplicates, so the
	 * export field order follows click order rather than grid order.
	 */
	ArrayList<Integer> mSelectIndexList = new ArrayList<Integer>();
	ArrayList<String> mExtensionsList = new ArrayList<String>();
	ArrayList<String> mAngleFormatList = new ArrayList<String>();

	private String mstrFormatName = "";
	/**
	 * Index into mAngleFormatList, or -1 while none is known; values outside the list are not
	 * displayed.
	 */
	private int mnAngleFormatSelect = -1;
	/**
	 * Holds only "," or " ", because both the radio handler and InitData assign no other value.
	 */
	private String mstrDivide=",";
	/**
	 * Comma-separated field indices loaded from the intent's "Description" extra, parsed once in
	 * InitUI.
	 */
	private String mstrSelectResult = "";

	CandidateFieldAdapter mCandidateFieldAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_survey_export_customs_file_type);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.SurfacePageCustomsFileTypeTitle);

		// InitData must run first because InitUI reads the name, angle format, separator and
		// selection string that InitData loads.
		InitData();
		InitUI();
	}

	private void InitUI() {
		CustomGridView gridViewCandidateField = (CustomGridView) this.findViewById(R.id.gridViewCandidateField);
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
		editTextFileName.setText(this.mstrFormatName);
		editTextFileName.setSelection(editTextFileName.getText().length());
		
		if(mnAngleFormatSelect<mAngleFormatList.size()&&mnAngleFormatSelect>=0)
			setControlTxt(R.id.textViewAngleFormat, mAngleFormatList.get(mnAngleFormatSelect));

		// Empty pieces are skipped, so an empty or null-free blank description leaves no
		// selection; for example "3,,1" restores [3, 1].
		String[] strResult = this.mstrSelectResult.split(",");
		for(int i=0;i<strResult.length;i++)
		{
			if(!strResult[i].isEmpty()){
			int nSelect = Integer.parseInt(strResult[i]);
			this.mSelectIndexList.add(nSelect);
			}
		}

		RadioGroup radioGroupFieldSeparator = (RadioGroup)findViewById(R.id.radioGroupFieldSeparator);
		radioGroupFieldSeparator.setOnCheckedChangeListener(this);

		// The listener is already attached, so calling the handler here checks the saved radio
		// button; group.check fires the listener once more, but that second call finds the button
		// already checked and stops.
		if (mstrDivide.equals(","))
		{
			onCheckedChanged(radioGroupFieldSeparator,R.id.radioComma);
		}
		else if (mstrDivide.equals(" "))
		{
			onCheckedChanged(radioGroupFieldSeparator,R.id.radioBlank);
		}

		// Shows the restored selection even when the separator matched neither radio button.
		onShowSelectIndex();
	}

	private void InitData() {
		Bundle dataBundle = getIntent().getExtras();
		this.mstrFormatName = dataBundle.getString("FormatName");
		String strSuffixName = dataBundle.getString("SuffixName");
		this.mstrSelectResult = dataBundle.getString("Description");
		this.mnAngleFormatSelect = dataBundle.getInt("AngleFormat");
		// A separator code other than 0 or 1 leaves the default comma.
		int nDivide = dataBundle.getInt("Separator");
		if (nDivide==0)
			this.mstrDivide = ",";
		else
			if(nDivide==1)
				this.mstrDivide =" ";		
		
		setControlTxt(R.id.textViewExtensions, strSuffixName);

		String[] titleStrings = ExportSurveyPointManage.GetInstance().GetCustomTitle();
		this.mCandidateFieldList.clear();
		if(titleStrings!=null){
			for(int i=0;i<titleStrings.length;i++)
				this.mCandidateFieldList.add(titleStrings[i]);
		}

		this.mExtensionsList.clear();
		this.mExtensionsList.add("dat");
		this.mExtensionsList.add("txt");
		this.mExtensionsList.add("csv");

		this.mAngleFormatList.clear();
		this.mAngleFormatList.add("ddd.dddddddd");
		this.mAngleFormatList.add("ddd°mm′ss.ssss");
		this.mAngleFormatList.add("ddd:mm:ss.ssss");
		this.mAngleFormatList.add("ddd.mmssssss");

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutExtensions) {
			String strExtensions = ((TextView) findViewById(R.id.textViewExtensions))
					.getText().toString();
			// Stays -1 when the shown extension was typed by hand and is not one of the three
			// presets, so the dialog opens with no preset highlighted.
			int nExtensionsSelect = -1;
			for (int i = 0; i < this.mExtensionsList.size(); i++)
				if (strExtensions.compareTo(mExtensionsList.get(i)) == 0) {
					nExtensionsSelect = i;
					break;
				}

			// The identifier 200 passed here is what the two input-dialog callbacks test to tell
			// this dialog's results apart.
			SelectTemplateWithInputDialog inputDialog = SelectTemplateWithInputDialog.newInstance(getString(R.string.SurfacePageExtensions), mExtensionsList, nExtensionsSelect,200,1);
			inputDialog.show(getFragmentManager(), "InputDialog");
		}
		else if (v.getId() == R.id.layoutAngleFormat)
		{
			// Identifier 1 routes the result to onCustomDialogSingleSelectedListener.
			SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(getString(R.string.SurfacePageAngleFormat), mAngleFormatList, mnAngleFormatSelect,1);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		}
		else if (v.getId() == R.id.buttonSelectClear)
		{
			this.mSelectIndexList.clear();
			this.mCandidateFieldAdapter.notifyDataSetChanged();
			((CheckBox)findViewById(R.id.checkBoxSelectAll)).setChecked(false);
		}
	}

	/**
	 * Joins the selected titles in selection order with the current separator; for fields
	 * ["N","E","Z"], selection [2, 0] and "," it shows "Z,N".
	 */
	private void onShowSelectIndex() {
		String strStringList = "";
		for (int i = 0; i < mSelectIndexList.size(); i++) {
			if (i == 0) {
				strStringList = mCandidateFieldList.get(mSelectIndexList.get(i));
			} else {
				strStringList += mstrDivide + mCandidateFieldList.get(mSelectIndexList.get(i));
			}
		}

		setControlTxt(R.id.textViewCandidateShow, strStringList);
	}

	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		if (uniqueIdentifier == 1) {
			this.mnAngleFormatSelect = selectIndex;
			setControlTxt(R.id.textViewAngleFormat, data.get(selectIndex));
		}
	}

	@Override
	public void onCustomDialogWithEditSingleSelectedListener(
			int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
		if (uniqueIdentifier == 200) {
			setControlTxt(R.id.textViewExtensions, data.get(selectIndex));
		}
	}
	
	@Override
	public void onCustomDialogWithEditInputListener(int uniqueIdentifier,String data) {
		if (uniqueIdentifier == 200) {
			// A typed extension replaces the shown text as is, without being added to
			// mExtensionsList.
			setControlTxt(R.id.textViewExtensions, data);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		group.check(checkedId);

		if (group.getId() == R.id.radioGroupFieldSeparator) {
			if (checkedId == R.id.radioComma) {
				mstrDivide = ",";
			} else if (checkedId == R.id.radioBlank) {
				mstrDivide = " ";
			}
			onShowSelectIndex();
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Only checking the box changes the selection: it replaces any picked order with 0..n-1,
		// whereas unchecking keeps the current picks.
		if (buttonView.getId() == R.id.checkBoxSelectAll){
			if(isChecked)
			{
				this.mSelectIndexList.clear();
				for(int i=0;i<this.mCandidateFieldList.size();i++) {
					this.mSelectIndexList.add(i);
				}
				this.mCandidateFieldAdapter.notifyDataSetChanged();
				onShowSelectIndex();
			}
		}           
	}
	
	@Override
	public void finish() {
		EditText editTextFileName = (EditText)findViewById(R.id.editTextFileName);
		String strName = editTextFileName.getText().toString();
		TextView textViewExtensions = (TextView)findViewById(R.id.textViewExtensions);

		String strIndexList = "";
		// Stores indices, not titles; selection [2, 0] becomes "2,0", the same form InitUI parses
		// back.
		for (int i = 0; i < mSelectIndexList.size(); i++) {
			if (i == 0) {
				strIndexList = String.valueOf(mSelectIndexList.get(i));
			} else {
				strIndexList += "," + String.valueOf(mSelectIndexList.get(i));
			}
		}

		ExportFormatItem item = new ExportFormatItem();
		item.strFormatNameString = strName;
		item.strDescription = strIndexList;
		item.strSuffixNameString = textViewExtensions.getText().toString();
		item.nAngleFormat = mnAngleFormatSelect;
		if (mstrDivide.equals(","))
			item.nSeparator = 0;
		else if (mstrDivide.equals(" "))
			item.nSeparator = 1;
		
		// Writes to format slot 0; when the save fails the screen stays open and no event is
		// posted.
		if(ExportSurveyPointManage.GetInstance().setExportFormat(0, item)){
			ProgressBarEvent progressBarEvent = new ProgressBarEvent(1);
			EventBus.getDefault().post(progressBarEvent);

			super.finish();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		MenuInflater inflater = getMenuInflater();

		LayoutInflater li=getLayoutInflater();
		// A LayoutInflater accepts only one factory, so one is installed only when none is set
		// yet.
		if (li.getFactory()==null){
			li.setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context,
										 AttributeSet attrs) {
					// Style the menu item views with the action bar text color and size
					if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
							|| name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView"))
					{
						LayoutInflater factory=getLayoutInflater();
						try {
							View view=factory.createView(name, null, attrs);
							if (view instanceof TextView)
							{
								((TextView) view).setTextColor(getResources().getColor(R.color.action_bar_menu_text_color));
								((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.menu_text_size));
								((TextView) view).setTypeface(Typeface.DEFAULT);
							}
							return view;
						} catch (InflateException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						return null;
					}
					else
					{
						return null;
					}
				}
			});
		}

		inflater.inflate(R.menu.template_title_menu_complete, menu1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (android.R.id.home==itemId)
		{
			// Calls the base finish directly, so the Up button leaves without saving, unlike the
			// complete item.
			super.finish();
		}
		else if(R.id.itemComplete == itemId)
		{
			finish();
		}

		return (true);
	}

	private class CandidateFieldAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public CandidateFieldAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (mCandidateFieldList==null)?0:mCandidateFieldList.size();
		}

		/**
		 * Returns the position itself, since the adapter's data is addressed by index into
		 * mCandidateFieldList.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			CheckBox entityCheckBox;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_tools_panel_checkbox_item,
						null);
				vHolder = new ViewHolder();
				 vHolder.entityCheckBox = (CheckBox) convertView.findViewById(R.id.checkBoxEntityName);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			vHolder.entityCheckBox.setText(SurveyPointManagerPageCustomsFileTypeActivity.this.mCandidateFieldList.get(position));
			// The tag is set before setChecked, so any listener still attached to a reused view
			// acts on this row's position; because the checked state matches the list, that
			// listener neither adds nor removes anything.
			vHolder.entityCheckBox.setTag(position);
			boolean bFind = false;
			for(int i=0;i<SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.size();i++){
				if(position==SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.get(i))
				{
					bFind = true;
					break;
				}
			}

			vHolder.entityCheckBox.setChecked(bFind);
			// A new listener is attached on every bind, and it reads the position from the tag
			// rather than capturing it, so it always follows the row the view currently shows.
			vHolder.entityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBox cb = (CheckBox)buttonView;
					int position = (Integer)cb.getTag();
					if(isChecked)
					{
						boolean bFind = false;
						for(int i=0;i<SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.size();i++){
							if(position==SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.get(i))
							{
								bFind = true;
								break;
							}
						}
						
						// The duplicate check keeps each position in the list at most once, even
						// if the box reports checked more than once.
						if(!bFind)
							SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.add(position);
					}
					else
					{
						for(int i=0;i<SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.size();i++){
							if(position==SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.get(i))
							{
								// Removes by list slot i, not by value, so only this position
								// leaves and the rest keep their order.
								SurveyPointManagerPageCustomsFileTypeActivity.this.mSelectIndexList.remove(i);
								break;
							}
						}
					}
					SurveyPointManagerPageCustomsFileTypeActivity.this.onShowSelectIndex();
				}
			});

			return convertView;
		}
	}

}

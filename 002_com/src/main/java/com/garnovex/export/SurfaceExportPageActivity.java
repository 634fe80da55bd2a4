/*
 * Screen where the user picks one export format from the registered SurfaceExportListener and a
 * file name, then runs the export and reports the result in a toast. onCreate fills the list
 * adapter with one entry per format, and the adapter's row and checkbox handlers keep mSelectIndex
 * on the chosen row. OnExport passes that index to ExportFile with the typed name, or with the
 * timestamped hint when nothing was typed.
 */
package com.garnovex.export;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.project.ProjectManage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class SurfaceExportPageActivity extends FragmentActivity implements View.OnClickListener{
	
    /**
     * Index into the listener's format list. It starts at the first format and is shared by the
     * adapter and OnExport.
     */
    private	int								mSelectIndex = 0;
    private	SelectorItemAdapter				mAdapterSelectorItemAdapter;
    private	SurfaceExportListener			mExportListener = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_surface_export);	
		
		TextView titleTextView = (TextView)findViewById(R.id.textViewSurfaceExportTitle);
		titleTextView.setText(R.string.SurfaceManagerExportAll);
		
		EditText namEditText = (EditText)findViewById(R.id.editTextSurfaceExportFileName);
		if (namEditText != null)
		{
			// The hint is the default name plus the current time as yyyyMMddHHmmss; it is used
			// when the field is left empty.
			Date date = new Date(System.currentTimeMillis());	    	
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");		    
			String strTemString = formatter.format(date);
			String defaultName = String.format("%s_%s",
										getString(R.string.ExportDefaultName),
										strTemString);
			namEditText.setHint(defaultName);
		}
		
		// Passing null only reads the handler registered elsewhere. With none registered, the list
		// stays empty and export returns without doing anything.
		mExportListener = SurfaceExportListener.GetInstance(null);
		mAdapterSelectorItemAdapter = new SelectorItemAdapter(this);
		if (mExportListener != null)
		{
			for (int i = 0; i < mExportListener.getFormatSize(); i++)
			{
				// Each entry shows the format name and suffix, so name DXF with suffix dxf appears
				// as DXF(*.dxf).
				mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(String.format("%s(*.%s)",
						mExportListener.getFormatName(i),
						mExportListener.getSuffixNameString(i)));
			}
		}

		ListView exportTypeListView = (ListView)findViewById(R.id.listViewExportType);
		if (exportTypeListView != null)
		{
			exportTypeListView.setAdapter(mAdapterSelectorItemAdapter);			
		}
		
    	Button btnSure = (Button)findViewById(R.id.btnSurfaceExportSure);
    	Button btnCancel = (Button)findViewById(R.id.btnSurfaceExportCancel);
    	if (btnSure != null)
    	{
    		btnSure.setOnClickListener(this);
    	}
    	if (btnCancel != null)
    	{
    		btnCancel.setOnClickListener(this);
    	}		
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
	
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	} 
	
	@Override
	public void onClick(View v)
	{
		// Stays on the screen when both the typed name and the hint are empty. Otherwise it
		// exports and closes the screen, whether or not the export succeeded.
		if (v.getId() == R.id.btnSurfaceExportSure)
		{
			TextView fileName = (TextView)findViewById(R.id.editTextSurfaceExportFileName);
			if (fileName != null)
			{
				if (fileName.getText().toString().isEmpty() &&
					fileName.getHint().toString().isEmpty() )
				{
					return;
				}
			}			
			OnExport();			
			finish();
		}
		else if (v.getId() == R.id.btnSurfaceExportCancel)
		{
			finish();			
		}
	}
	
	private void OnExport()
	{
		String strExportFileName = new String();
		EditText fileName = (EditText)findViewById(R.id.editTextSurfaceExportFileName);
		if (fileName != null)
		{
			strExportFileName = fileName.getText().toString();
		}
		
		if (strExportFileName.isEmpty())
		{
			strExportFileName = fileName.getHint().toString();
			if (strExportFileName.isEmpty())
			{
				return;
			}
		}
		
		int     nResult;	
    	if (mExportListener == null)
    	{
    		return;
    	}
    	// A result of 0 counts as success; any other value shows the failure message.
    	nResult = mExportListener.ExportFile(this.mSelectIndex, strExportFileName);

	    Toast tips = Toast.makeText(SurfaceExportPageActivity.this, "", Toast.LENGTH_LONG);
	    if (nResult == 0)
	    {
	    	// The path shown is the export directory, then the chosen name, then the selected
	    	// format's suffix.
	    	String strFilePath = ProjectManage.GetInstance().GetExportDataDirectory();
	    	strFilePath += "/" + strExportFileName;
	    	strFilePath += "." + mExportListener.getSuffixNameString(mSelectIndex);
	        tips.setText(getString(R.string.setting_item_trajectory_manager_export_success) +
	        			":" + strFilePath);
	    }
	    else
	    {
	        tips.setText(getString(R.string.setting_item_trajectory_manager_export_fail));
	    } 
	    tips.show();
	}

    /**
     * Adapter over the display strings. A row click and a checkbox change both set mSelectIndex
     * and then redraw, and the redraw sets every visible checkbox from that one index.
     */
    private class SelectorItemAdapter extends BaseAdapter implements
												View.OnClickListener,  
												CompoundButton.OnCheckedChangeListener {

		private LayoutInflater mLayoutInflater;
		private LinkedList<String> mItemInfoLinkedList;
		private Context mContext;
		
		public LinkedList<String> getItemsInfoLinkedList() {
			if (mItemInfoLinkedList == null)
				mItemInfoLinkedList = new LinkedList<String>();
			return mItemInfoLinkedList;
		}
		
		public SelectorItemAdapter(Context context) {
			this.mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// Zero until getItemsInfoLinkedList creates the list.
			return mItemInfoLinkedList == null ? 0 : mItemInfoLinkedList.size();
		}
	
		@Override
		public Object getItem(int position) {
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			
			if (convertView == null) { 
				 convertView = mLayoutInflater.inflate(R.layout.layout_selector_item3, null);	
				}
	
			// The position is stored as a tag on the row and on its checkbox, so the click
			// handlers can tell which format was hit, including when a recycled view is reused.
			convertView.setTag(position);
			convertView.setOnClickListener(this);
	
			TextView titleTextView = (TextView)convertView.findViewById(R.id.textViewMainTitle);       
	        titleTextView.setText(mItemInfoLinkedList.get(position));
				
	        CheckBox isSelected = (CheckBox)convertView.findViewById(R.id.checkTemplateIsSelected);
	        if (isSelected != null) {
				isSelected.setTag(position);
				isSelected.setChecked(mSelectIndex == position);
				isSelected.setOnCheckedChangeListener(this);
			}

			return convertView;
		}
	
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			CheckBox isSelected = (CheckBox)v.findViewById(R.id.checkTemplateIsSelected);
			if (isSelected != null) {
				isSelected.setChecked(true);
			}

			mSelectIndex = position;
			mAdapterSelectorItemAdapter.notifyDataSetChanged();
	
		}
	
		/**
		 * Unchecking never clears the selection. If the user unchecks the selected row,
		 * mSelectIndex stays the same and the box is checked again. Checking another row moves
		 * mSelectIndex to it, and the redraw unchecks the former row.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			CheckBox isSelect = (CheckBox)buttonView;
			if (isSelect != null) {
				int position = (Integer)isSelect.getTag();
				if (isChecked) {
					if (position != mSelectIndex) {
						mSelectIndex = position;
			   	   }
				}
			   
				if (isSelect != null) {
					isSelect.setChecked(mSelectIndex == position);
				}
				notifyDataSetChanged();	
			}
		}
    } 
}

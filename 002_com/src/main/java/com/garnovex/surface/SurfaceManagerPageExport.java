/*
 * Lets the user pick an export format and file name, then exports surface features and reports the
 * result in a toast. The caller passes, inside a "data" bundle, an optional list of feature
 * indices, per-field selection flags and an entity value. With no index list the screen switches
 * to export-all mode. The format list comes from ExportFormatManage and acts as a single choice
 * held in mSelectIndex, which is restored from and saved to ProgramConfigWrapper. Confirming runs
 * OnExport and closes, and every close returns RESULT_OK.
 */
package com.garnovex.surface;

import android.content.Context;
import android.content.Intent;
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

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.export.ExportFormatItem;
import com.garnovex.export.ExportFormatManage;
import com.garnovex.project.ProjectManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class SurfaceManagerPageExport extends FragmentActivity implements View.OnClickListener {
    /**
     * Null means export all; it is then handed to both export calls as null.
     */
    private ArrayList<Integer> mSurfaceSvgExportIndexArray = null;
    /**
     * One flag per field, copied into a boolean array in OnExport.
     */
    private ArrayList<Boolean> mSurfaceFieldSelectArray = null;
    private int mCurrentExportEntity = -1;
    private SelectorItemAdapter mAdapterSelectorItemAdapter;
    private boolean mIsExportAll = false;
    /**
     * Row position of the chosen format; it stays -1 only when no formats are registered.
     */
    private int mSelectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_surface_export);
        Intent intent = getIntent();
        Bundle dataBundle = intent.getExtras();
        // A missing "data" bundle throws and is caught, leaving the defaults; a missing key yields
        // null from getSerializable or 0 from getInt.
        try {
            mSurfaceSvgExportIndexArray = (ArrayList) dataBundle.getBundle("data").getSerializable("SurfaceFeatureExportIndexArray");
        } catch (Exception e) {
        }
        try {
            mSurfaceFieldSelectArray = (ArrayList) dataBundle.getBundle("data").getSerializable("SurfaceFeatureExportFieldSelectedArray");
        } catch (Exception e) {
        }
        try {
            mCurrentExportEntity = dataBundle.getBundle("data").getInt("SurfaceFeatureExportEntity");
        } catch (Exception e) {
        }
        if (mSurfaceSvgExportIndexArray == null) {

            mIsExportAll = true;
        }

        final TextView title = (TextView) findViewById(R.id.textViewSurfaceExportTitle);
        if (mIsExportAll == true) {
            title.setText(R.string.SurfaceManagerExportAll);
        } else {
            title.setText((R.string.menu_export));
        }

        final EditText namEditText = (EditText) findViewById(R.id.editTextSurfaceExportFileName);
        if (namEditText != null) {
            // The hint is the default name plus "_" and a yyyyMMddHHmmss stamp, and it becomes the
            // file name when the field is left blank.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String strTemString = dateFormat.format(date);
            String defaultName = getString(R.string.ExportDefaultName) + "_" + strTemString;
            namEditText.setHint(defaultName);
        }

        mAdapterSelectorItemAdapter = new SelectorItemAdapter(this);
        ExportFormatManage exportManager = ExportFormatManage.GetInstance();
        for (int i = 0; i < exportManager.getFormatSize(); i++) {
            ExportFormatItem item = ExportFormatManage.GetInstance().getExportFormat(i);
            // Rows are added in registry order, so a row position equals the format index later
            // passed to ExportFile.
            mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(String.format("%s(*.%s)", item.strFormatNameString, item.strSuffixNameString));

        }
        if (mAdapterSelectorItemAdapter.getItemsInfoLinkedList().size() > 0) {
            // The saved choice is reused while it is still inside the list; otherwise the first
            // format is chosen and 0 is saved.
            if (ProgramConfigWrapper.GetInstance(this).getSurfaceExportSelectIndex() < mAdapterSelectorItemAdapter.getItemsInfoLinkedList().size()) {
                mSelectIndex = ProgramConfigWrapper.GetInstance(this).getSurfaceExportSelectIndex();
            } else {
                mSelectIndex = 0;
                ProgramConfigWrapper.GetInstance(this).setSurfaceExportSelectIndex(0);
            }
        }
        ListView exportTypeListView = (ListView) findViewById(R.id.listViewExportType);
        if (exportTypeListView != null) {
            exportTypeListView.setAdapter(mAdapterSelectorItemAdapter);
        }
        Button btnSure = (Button) findViewById(R.id.btnSurfaceExportSure);
        Button btnCancel = (Button) findViewById(R.id.btnSurfaceExportCancel);
        if (btnSure != null) {
            btnSure.setOnClickListener(this);
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
    }

    private ArrayList<Integer> GetSurfaceSvgExportIndexArray() {
        if (mSurfaceSvgExportIndexArray == null) {
            mSurfaceSvgExportIndexArray = new ArrayList<Integer>();
        }
        return mSurfaceSvgExportIndexArray;
    }

    /**
     * Confirm, cancel and home all pass through here, so the caller always gets RESULT_OK with an
     * empty intent.
     */
    public void finish() {
        Intent intent = new Intent();
        this.setResult(RESULT_OK, intent);
        super.finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home: {
                this.finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Returning true without adding items leaves the options menu empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSurfaceExportSure) {
            TextView exportFileName = (TextView) findViewById(R.id.editTextSurfaceExportFileName);
            // Export proceeds when the name field is absent or either its text or its hint is
            // non-empty; otherwise the click does nothing and the screen stays open.
            if ((exportFileName == null) || (exportFileName.getText().toString().isEmpty() == false || exportFileName.getHint().toString().isEmpty() == false)) {
            } else {
                return;
            }
            OnExport(mIsExportAll);
            this.finish();
        } else if (v.getId() == R.id.btnSurfaceExportCancel) {
            this.finish();
        }
    }

    /**
     * The outer mSelectIndex is the only selection state; each row's check state is redrawn from
     * it on every bind.
     */
    private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private Context mContext;
        private LinkedList<String> mItemInfoLinkedList;
        private LayoutInflater mLayoutInflater;

        public LinkedList<String> getItemsInfoLinkedList() {
            if (mItemInfoLinkedList == null) {
                mItemInfoLinkedList = new LinkedList<String>();
            }
            return mItemInfoLinkedList;
        }

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // Counts zero until the first item is added, because the list is created lazily.
            return (mItemInfoLinkedList == null) ? 0 : mItemInfoLinkedList.size();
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
            // The position tag is reset on every bind because recycled rows still carry their
            // previous position.
            convertView.setTag(Integer.valueOf(position));
            convertView.setOnClickListener(this);

            TextView titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
            titleTextView.setText(mItemInfoLinkedList.get(position));
            CheckBox isSelected = (CheckBox) convertView.findViewById(R.id.checkTemplateIsSelected);
            if (isSelected != null) {
                isSelected.setTag(Integer.valueOf(position));
                // A recycled checkbox still has this listener attached, so this setChecked can
                // call onCheckedChanged; the tag is already current, so it reads the right
                // position.
                isSelected.setChecked(mSelectIndex == position);
                isSelected.setOnCheckedChangeListener(this);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Clicking anywhere on a row selects it, the same as checking its box.
            int position = (Integer) v.getTag();
            CheckBox isSelected = (CheckBox) v.findViewById(R.id.checkTemplateIsSelected);
            if (isSelected != null) {
                isSelected.setChecked(true);
            }
            mSelectIndex = position;
            mAdapterSelectorItemAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox isSelect = (CheckBox) buttonView;
            if (isSelect != null) {
                int position = (Integer) isSelect.getTag();
                // Unchecking the selected row is undone by the setChecked below, so one row stays
                // checked; checking another row moves the selection, and notifyDataSetChanged then
                // unchecks the old row.
                if (isChecked == true) {
                    if (position != mSelectIndex) {
                        mSelectIndex = position;
                    }
                }
                if (isSelect != null) {
                    isSelect.setChecked(mSelectIndex == position);
                }
                this.notifyDataSetChanged();
            }
        }

    }

    private void OnExport(boolean isExportAll) {
        ExportFormatManage exportManage = ExportFormatManage.GetInstance();
        boolean[] field = new boolean[mSurfaceFieldSelectArray.size()];
        for (int i = 0; i < mSurfaceFieldSelectArray.size(); i++) {
            field[i] = mSurfaceFieldSelectArray.get(i).booleanValue();
        }
        exportManage.setFieldEnable(field);


        String strExportFileName = new String();
        TextView exportFileName = (TextView) findViewById(R.id.editTextSurfaceExportFileName);
        if (exportFileName != null) {
            strExportFileName = exportFileName.getText().toString();
        }
        // Empty text falls back to the hint; if both are empty the method returns without
        // exporting or saving the selection.
        if (strExportFileName.isEmpty() == true) {
            strExportFileName = exportFileName.getHint().toString();
            if (strExportFileName.isEmpty() == true) {
                return;
            }
        }
        // The choice is saved before exporting, so it is preselected next time whatever the
        // result.
        ProgramConfigWrapper.GetInstance(SurfaceManagerPageExport.this).setSurfaceExportSelectIndex(mSelectIndex);

        // Only this call's result picks the message; ExportFile2 gets the same arguments and its
        // return value is not used.
        int result = exportManage.ExportFile(mSelectIndex, strExportFileName, mCurrentExportEntity, mSurfaceSvgExportIndexArray);

        exportManage.ExportFile2(mSelectIndex, strExportFileName, mCurrentExportEntity, mSurfaceSvgExportIndexArray);
        Toast tips = Toast.makeText(this, "", Toast.LENGTH_LONG);
        if (result == 0) {
            String exportFilePath = new String(ProjectManage.GetInstance().GetExportDataDirectory() + "/" + strExportFileName);
            // Folder formats are shown as a bare path; other formats get "." plus their suffix,
            // e.g. name "A" with suffix "csv" ends in "/A.csv".
            if (ExportFormatManage.GetInstance().getExportFormat(mSelectIndex).bFolder == false)
                exportFilePath += ("." + ExportFormatManage.GetInstance().getExportFormat(mSelectIndex).strSuffixNameString);
            tips.setText(getString(R.string.SurfaceManagerExportSuccess) + " " + exportFilePath);
        } else {
            tips.setText(getString(R.string.SurfaceManagerExportFail));
        }
        tips.show();
    }
}

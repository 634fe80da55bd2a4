/*
 * Shows the coordinate system names from the shared data source as a single-choice list, then
 * returns the chosen name and its index to the caller as an OK result and closes. The caller must
 * pass the index of the row to check in the CoordinateSystemIndex extra. The add button opens the
 * coordinate system editor with fresh default data. Because this activity observes the data source
 * between onCreate and onDestroy, a change in the number of systems rebuilds the list and, if any
 * exist, returns the last one at once. The inner adapter owns the name list and handles row
 * clicks.
 */
package com.garnovex.basic.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.garnovex.basic.project.ProjectItemPageCoordinateSystemAddModifyActivity;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.OnControlDataSourceCoordinateSystemObservable;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.layer.InterfaceProgramNewCoordinateAndCoverageSelect;

import java.util.LinkedList;

public class UserItemPageCoordinateSystemSelectActivity extends Activity implements View.OnClickListener, OnControlDataSourceCoordinateSystemObservable {
    private InterfaceProgramNewCoordinateAndCoverageSelect mInterfaceCallBack;

    private ListView mListViewSelectItems = null;
    /**
     * Index of the checked row; it starts from the caller's extra and is changed by row clicks and
     * by the count-changed callback, with no range check against the list.
     */
    private int mSelectIndex;

    private SelectorItemAdapter mAdapterSelectorItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get screen information
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = (int) (dm.widthPixels * 0.8);

        setContentView(R.layout.layout_program_coordinate_system_select);

        mListViewSelectItems = (ListView) findViewById(R.id.listViewSelectItems);
        mAdapterSelectorItemAdapter = new SelectorItemAdapter(mListViewSelectItems.getContext());

        Intent intent = getIntent();
        // getExtras returns null when the caller sent no extras, and this line would then throw,
        // so the index extra is required.
        mSelectIndex = intent.getExtras().getInt("CoordinateSystemIndex");
        ControlDataSourceCoordinateSystem coordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
        for (String coordinateSystemItem : coordinateSystem.GetCoordinateSystemNameList()) {
            // Names are copied in data source order, so a row position equals the index in the
            // data source's name list.
            mAdapterSelectorItemAdapter.getItemsInfoLinkedList().addLast(coordinateSystemItem);
        }
        mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);

        View addCoordinateSystemView = findViewById(R.id.buttonAdd);
        if (addCoordinateSystemView != null) {
            addCoordinateSystemView.setOnClickListener(this);
        }

        // Registration here is paired with RemoveObservable in onDestroy, so callbacks are only
        // requested while this activity exists.
        ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().AddObservable(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().RemoveObservable(this);
    }

    @Override
    public void onClick(View arg0) {
        CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
        CoordinateSystemParameter temParameter = temCoordSysManage.GetCoordinateSystemPar();
        // Resets the shared editing state to a new default parameter set with an empty name before
        // the editor opens; the editor is told not to show its apply-to-project option.
        ControlDataSourceCoordinateSystem.InitCoordSysUIdata("", temParameter);

        Intent newIntent = new Intent(this, ProjectItemPageCoordinateSystemAddModifyActivity.class);
        Bundle sendBundle = new Bundle();
        sendBundle.putBoolean("ShowApplyToProjecte", false);
        newIntent.putExtras(sendBundle);
        startActivity(newIntent);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    @Override
    public void OnCoordinateSystemItemsCountChanged() {
        // Rebuilds the names from scratch, so both additions and deletions appear.
        mAdapterSelectorItemAdapter.getItemsInfoLinkedList().clear();

        ControlDataSourceCoordinateSystem coordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
        for (String coordinateSystemItem : coordinateSystem.GetCoordinateSystemNameList()) {
            mAdapterSelectorItemAdapter.getItemsInfoLinkedList().addLast(coordinateSystemItem);
        }
        if (coordinateSystem.GetCoordinateSystemNameList().size() > 0) {
            // With a non-empty list the last entry is chosen and returned immediately; for example
            // three names give index 2. An empty list only refreshes the view.
            mSelectIndex = coordinateSystem.GetCoordinateSystemNameList().size() - 1;

            Intent intent = new Intent();
            intent.putExtra("CoordinateSystemSelected", mAdapterSelectorItemAdapter.getItemsInfoLinkedList().get(mSelectIndex));
            intent.putExtra("CoordinateSystemIndex", mSelectIndex);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        mAdapterSelectorItemAdapter.notifyDataSetChanged();
    }

    private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private LinkedList<String> mItemInfoLinkedList;

        public LinkedList<String> getItemsInfoLinkedList()
        {
            // The list is created lazily on first access; getCount reports 0 until then.
            if (mItemInfoLinkedList == null)
            {
                mItemInfoLinkedList = new LinkedList<>();
            }
            return mItemInfoLinkedList;
        }

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getCount() {
            return mItemInfoLinkedList != null ? mItemInfoLinkedList.size() : 0;
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the name; code that needs the name reads the
            // linked list.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.custom_select_dialog_singlechoice, null);
            }

            // onClick reads this position tag back, so it is reset each time a recycled view is
            // bound to a new row.
            convertView.setTag(position);
            convertView.setOnClickListener(this);
            // The row layout's root must be a CheckedTextView, otherwise this cast throws
            // ClassCastException.
            CheckedTextView isSelected = (CheckedTextView) convertView;
            if (isSelected != null) {
                isSelected.setText(mItemInfoLinkedList.get(position));
                isSelected.setTag(position);
                // Only the row whose position equals mSelectIndex is shown checked.
                isSelected.setChecked(mSelectIndex == position);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            // The checkbox is looked up inside the clicked row and updated only if present; the
            // name and index are returned either way.
            CheckBox isSelected = (CheckBox) v.findViewById(R.id.checkTemplateIsSelected);
            if (isSelected != null) {
                isSelected.setChecked(true);
            }
            mSelectIndex = position;
            mAdapterSelectorItemAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("CoordinateSystemSelected", mAdapterSelectorItemAdapter.getItemsInfoLinkedList().get(position));
            intent.putExtra("CoordinateSystemIndex", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox isSelect = (CheckBox) buttonView;
            if (isSelect != null) {
                int position = (Integer)isSelect.getTag();
                if (isChecked) {
                    // Checking the row that is already selected returns nothing; in every case the
                    // box is then re-synced to mSelectIndex and the list redrawn.
                    if (position != mSelectIndex) {
                        mSelectIndex = position;

                        Intent intent = new Intent();
                        intent.putExtra("CoordinateSystemSelected", mAdapterSelectorItemAdapter.getItemsInfoLinkedList().get(position));
                        intent.putExtra("CoordinateSystemIndex", position);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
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

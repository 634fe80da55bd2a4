/*
 * Shows a checkable list whose items, title and preselected indices come from the "data" bundle in
 * the launching intent's extras, and returns the checked indices. mSelectIndexArray holds one flag
 * per list item, in the same order as the adapter's strings, and both the checkboxes and row taps
 * write into it. Pressing Save collects the indices whose flag is true, puts them in the result
 * intent under the select-index key with RESULT_OK, and finishes.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelectMultipleTemplateActivity extends Activity implements View.OnClickListener {

    private ListView mListViewSelectItems;
    private ArrayList<Boolean> mSelectIndexArray = new ArrayList<Boolean>();
    private SelectorItemAdapter mAdapterSelectorItemAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_items_select_mul_template_0);
        mListViewSelectItems = (ListView)findViewById(R.id.listViewTemplateSelectItems);
        mAdapterSelectorItemAdapter = new SelectorItemAdapter(mListViewSelectItems.getContext());
        Intent intent = this.getIntent();
        ArrayList<String> data = null;
        ArrayList<Integer> selectIndexArray = null;
        String title = null;
        Bundle dataBundle = intent.getExtras();
        if (dataBundle != null) {
            // The title is read only when extras exist, and the extras must then contain the
            // "data" bundle.
            title = dataBundle.getBundle("data").getString(ControlDataSourceGlobalUtil.main_template_title);
        }
        if (title != null) {
            TextView textViewTitle = (TextView)findViewById(R.id.textViewSelectTemplateTitle);
            textViewTitle.setText(title);
        }
        // If reading or casting fails, the exception is swallowed and data stays null, so the list
        // is left empty.
        try {
            data = (ArrayList<String>)dataBundle.getBundle("data").getSerializable(ControlDataSourceGlobalUtil.main_template_list_data);
        } catch (Exception ex) {

        }
        // A failure here leaves selectIndexArray null, which makes every item start unchecked.
        try {
            selectIndexArray = (ArrayList<Integer>)dataBundle.getBundle("data").getSerializable(ControlDataSourceGlobalUtil.main_template_select_index_array);
        } catch (Exception ex) {

        }
        if (data != null) {
            mSelectIndexArray = new ArrayList<Boolean>();

            for (int i=0;data != null && i < data.size();i++) {
                mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(data.get(i));
                // An item starts checked when its index appears in selectIndexArray, e.g. [0, 2]
                // over three items gives [true, false, true].
                mSelectIndexArray.add(selectIndexArray  == null ? false : (selectIndexArray.indexOf(i) != -1 ? true : false));
            }
        }
        Button btnSave = (Button)findViewById(R.id.buttonTemplateSave);
        if (btnSave != null) {
            btnSave.setOnClickListener(this);
        }
        mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonTemplateSave) {
            ArrayList<Integer> selectArray = new ArrayList<Integer>();
            // Collects the indices whose flag is set, e.g. [true, false, true] gives [0, 2].
            for (int i = 0;i < mSelectIndexArray.size();i++) {
                if (mSelectIndexArray.get(i)) {
                    selectArray.add(i);
                }
            }
            Intent intent = new Intent();
            intent.putExtra(ControlDataSourceGlobalUtil.main_template_select_index_array,selectArray);
            setResult(RESULT_OK, intent);

            this.finish();
        }
    }
    
    private class SelectorItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private LinkedList<String> mItemInfoLinkedList;
        /**
         * Creates the list on first access, so onCreate can fill it before the adapter is
         * attached.
         */
        public LinkedList<String> getItemsInfoLinkedList() {
            if (mItemInfoLinkedList == null) {
                mItemInfoLinkedList = new LinkedList<String>();
            }
            return mItemInfoLinkedList;
        }
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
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
                convertView = mLayoutInflater.inflate(R.layout.layout_selector_item4, null);//构造一个View
            }
            // The row and its checkbox carry the row position as a tag, because recycled views are
            // reused for other positions.
            convertView.setTag(position);
            convertView.setOnClickListener(this);
            getItemsInfoLinkedList().size();
            TextView  titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
            titleTextView.setText(mItemInfoLinkedList.get(position));
            CheckBox isSelected = (CheckBox) convertView.findViewById(R.id.checkTemplateIsSelected);
            if (isSelected != null) {
                // The tag is set before setChecked, so a listener fired by setChecked on a
                // recycled view writes the current flag back to the correct position.
                isSelected.setTag(position);
                isSelected.setChecked(mSelectIndexArray.get(position));
                isSelected.setOnCheckedChangeListener(this);
            }
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox isSelect = (CheckBox)buttonView;
            if (isSelect != null) {
                int position = (int)isSelect.getTag();
                mSelectIndexArray.set(position,isChecked);
            }
        }

        @Override
        public void onClick(View view) {
            int position = (int)view.getTag();
            // A tap on the row flips that item's flag and redraws the list so the checkbox shows
            // the new state.
            mSelectIndexArray.set(position,!mSelectIndexArray.get(position));
            mAdapterSelectorItemAdapter.notifyDataSetChanged();
        }
    }
}

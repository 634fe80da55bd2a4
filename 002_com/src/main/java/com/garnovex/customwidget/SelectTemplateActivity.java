/*
 * A single-choice list screen. onCreate reads the index, title and list from the intent, and an
 * ArrayAdapter subclass marks the row at mCurrentSelectIndex. onItemClick sends the tapped
 * position back through setResult, and finish then plays the exit animation.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

/**
 * Shows a list of strings with the current choice checked, and returns the tapped position under
 * main_template_select_index with RESULT_OK. Title, items and current index come in the Bundle
 * "data", as ControlSelectorTemplateUtil.ShowSelectorTemplate sends them.
 */
public class SelectTemplateActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * -1 checks no row. It is also the value when the Bundle lacks the index key.
     */
    private int mCurrentSelectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_items_select_one_template_0);

        // Starts empty, so the adapter has a list even when no Bundle or no list arrives.
        ArrayList<String> data = new ArrayList<String>();
        Bundle dataBundle = getIntent().getBundleExtra("data");
        if (dataBundle != null) {
            mCurrentSelectIndex = dataBundle.getInt(ControlDataSourceGlobalUtil.main_template_select_index, -1);
            setTitleText(dataBundle.getString(ControlDataSourceGlobalUtil.main_template_title));
            // An unchecked cast: a value that is not an ArrayList throws ClassCastException here.
            ArrayList<String> list = (ArrayList<String>) dataBundle.getSerializable(ControlDataSourceGlobalUtil.main_template_list_data);
            if (list != null) {
                data = list;
            }
        }

        ListView listView = (ListView) findViewById(R.id.listViewTemplateSelectItems);
        // ArrayAdapter writes each string into textViewMainTitle of a layout_selector_item4 row.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_selector_item4, R.id.textViewMainTitle, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or recycles the row and sets its text. The checkbox is
                // set on every call because a recycled row keeps its old check.
                View view = super.getView(position, convertView, parent);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkTemplateIsSelected);
                if (checkBox != null) {
                    // The row takes the tap; the box only shows the current choice.
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                    checkBox.setChecked(position == mCurrentSelectIndex);
                }
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    private void setTitleText(String title) {
        TextView textViewTitle = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
        if (title != null && textViewTitle != null) {
            textViewTitle.setText(title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentSelectIndex = position;
        Intent intent = new Intent();
        intent.putExtra(ControlDataSourceGlobalUtil.main_template_select_index, position);
        // Backing out instead leaves the Activity default RESULT_CANCELED with no index.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so every exit through finish, including the result path, uses
        // this slide animation.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }
}

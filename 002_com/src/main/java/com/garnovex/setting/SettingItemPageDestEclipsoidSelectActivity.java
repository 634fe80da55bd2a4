/*
 * Offers a single-choice list of reference ellipsoids taken from the current coordinate system and
 * returns the chosen one to the caller. If no coordinate system exists yet, onCreate creates one,
 * fills it with every ellipsoid that CCoordTransform returns by index, and stores it back in the
 * shared manager before the list is shown. The caller passes the currently selected index and an
 * optional title as extras. The adapter marks the row at mSelectIndex, and tapping a row returns
 * that ellipsoid's name and position with RESULT_OK and then closes.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.EllipsoidPar;

import java.util.ArrayList;

public class SettingItemPageDestEclipsoidSelectActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mListViewSelectItems;
    private SelectorItemAdapter mAdapterSelectorItemAdapter;
    /**
     * Points at the coordinate-system item's own ellipsoid list rather than a copy, so the adapter
     * reads exactly what that item holds.
     */
    private ArrayList<com.garnovex.basiccommon.ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemEllipsoidItem> mArrayDestEllipsoid = null;
    /**
     * The row whose index equals this value gets the "selected" image; -1 marks no row.
     */
    private int mSelectIndex = -1;

    private Button mButtomDestEclipsoidCancel, mButtomDestEclipsoidSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_items_select_one_template_0);

        mListViewSelectItems = (ListView) findViewById(R.id.listViewTemplateSelectItems);
        mAdapterSelectorItemAdapter = new SelectorItemAdapter(
                mListViewSelectItems.getContext());

        ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemItem item = ControlDataSourceManager
                .ShareInstance().GetControlDataSourceCoordinateSystem()
                .GetControlDataSourceCoordinateSystemItem();
        if (item == null) {
            // No coordinate system yet: fill one with the built-in ellipsoids
            item = ControlDataSourceManager.ShareInstance()
                    .GetControlDataSourceCoordinateSystem()
                    .NewControlDataSourceCoordinateSystemItem();

            CCoordTransform temTransform = new CCoordTransform();

            // Indices are probed from 0 upward until GetEllipsoidByIndex returns false, so every
            // ellipsoid at consecutive indices from 0 is added in index order.
            int nIndex = 0;
            // One EllipsoidPar is reused across the loop; each pass copies its values into a new
            // item through setters, so later fills do not alter earlier items.
            EllipsoidPar ellipsoidPar = new EllipsoidPar();
            while (temTransform.GetEllipsoidByIndex(nIndex, ellipsoidPar)) {
                ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemEllipsoidItem ellipsoidItem = ControlDataSourceManager
                        .ShareInstance().GetControlDataSourceCoordinateSystem()
                        .NewEllipsoidItem();

                ellipsoidItem.SetEllipsoidName(ellipsoidPar.getStrName());
                ellipsoidItem.SetMajorSemiAxis(ellipsoidPar.getDbA());
                ellipsoidItem.SetOblateness(ellipsoidPar.getDbReFlat());

                item.GetEllipsoidItemsList().add(ellipsoidItem);
                nIndex++;
            }

            // Storing the new item means later visits find it and skip this fill.
            ControlDataSourceManager
                    .ShareInstance()
                    .GetControlDataSourceCoordinateSystem()
                    .SetControlDataSourceCoordinateSystemItem(item);
        }

        mArrayDestEllipsoid = item.GetEllipsoidItemsList();

        Intent intent = this.getIntent();
        Bundle dataBundle = intent.getExtras();
        // getInt returns 0 when the key is absent, so the first ellipsoid is then marked.
        mSelectIndex = dataBundle
                .getInt("CoordinateSystemDestEllipsoidIndex");
        // The resource string is used as the title when the caller sends none.
        String strTitle = dataBundle
                .getString(
                        "CoordinateSystemDestEllipsoidTitle",
                        getResources().getString(
                                R.string.titleProgramDestEclipsoid));
        TextView textViewTitle = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
        if (textViewTitle != null) {
            textViewTitle.setText(strTitle);
        }

        mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);

        mListViewSelectItems.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * This only changes the field; rows change only when the list next calls getView.
     */
    public void SetSelectIndex(int nSelectIndex) {
        mSelectIndex = nSelectIndex;
    }

    /**
     * Serves rows straight from mArrayDestEllipsoid, by position.
     */
    private class SelectorItemAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of throwing.
            return (mArrayDestEllipsoid != null) ? mArrayDestEllipsoid.size()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call without reusing convertView, so each row reflects
         * mSelectIndex at the moment it is drawn.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(
                    R.layout.layout_selector_eclipsoid_item, null);

            TextView titleTextView = (TextView) linearLayout
                    .findViewById(R.id.textViewMainTitle);
            if (titleTextView != null) {
                titleTextView.setText(mArrayDestEllipsoid
                        .get(position).GetEllipsoidName());
            }

            // Axis and oblateness are shown through Double.toString, e.g. 6378137.0 is displayed
            // as "6378137.0".
            String strMajorSemiAxis = Double
                    .toString(mArrayDestEllipsoid.get(position)
                            .GetMajorSemiAxis());
            TextView textViewMajorSemiAxis = (TextView) linearLayout
                    .findViewById(R.id.textViewMajorSemiAxis);
            if (textViewMajorSemiAxis != null) {
                textViewMajorSemiAxis.setText(strMajorSemiAxis);
            }

            String strOblateness = Double.toString(mArrayDestEllipsoid.get(
                    position).GetOblateness());
            TextView textViewOblateness = (TextView) linearLayout
                    .findViewById(R.id.textViewOblateness);
            if (textViewOblateness != null) {
                textViewOblateness.setText(strOblateness);
            }

            ImageView showRightImageView = (ImageView) linearLayout
                    .findViewById(R.id.imageViewIsShowSelect);
            if (position == mSelectIndex) {
                showRightImageView
                        .setImageResource(R.drawable.custom_1_select_yes);
            } else {
                showRightImageView
                        .setImageResource(R.drawable.custom_1_select_no);
            }

            return linearLayout;
        }
    }

    /**
     * The row is marked first, then the result is set and the activity closes. The caller reads
     * the name and position under the two keys used here.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        mSelectIndex = position;
        mAdapterSelectorItemAdapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra(
                "CoordinateSystemDestEclipsoidSelected",
                mArrayDestEllipsoid.get(position).GetEllipsoidName());
        intent.putExtra(
                "CoordinateSystemDestEclipsoidIndex",
                position);
        this.setResult(RESULT_OK, intent);
        finish();
    }

}

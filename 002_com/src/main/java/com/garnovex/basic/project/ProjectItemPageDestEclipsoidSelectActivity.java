/*
 * Shows a single-choice list of ellipsoids taken from the shared coordinate system data source.
 * The first time, when that source holds no coordinate system item, it builds one from the
 * ellipsoids the coordinate transform library enumerates. The caller passes the current index, and
 * optionally a title, as intent extras, and the list marks that index with the selected radio
 * icon. Tapping a row returns that ellipsoid's name and position as a RESULT_OK result and closes
 * the screen.
 */
package com.garnovex.basic.project;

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

public class ProjectItemPageDestEclipsoidSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The adapter reads mArrayDestEllipsoid and mSelectIndex straight from this activity, so after
     * either changes a notifyDataSetChanged call is enough to redraw.
     */
    private SelectorItemAdapter mAdapterSelectorItemAdapter;

    private ListView mListViewSelectItems;

    private Button mButtomDestEclipsoidSure;

    private Button mButtomDestEclipsoidCancel;

    /**
     * Row position drawn with the selected icon; -1 matches no row, but onCreate overwrites it
     * from the intent extras.
     */
    private int mSelectIndex = -1;

    /**
     * Backing list for the rows; a row's position is its index here, and that index is what goes
     * back to the caller.
     */
    private ArrayList<ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemEllipsoidItem> mArrayDestEllipsoid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_items_select_one_template_0);
        mListViewSelectItems = (ListView) findViewById(R.id.listViewTemplateSelectItems);
        // Creating the adapter before the list is loaded is harmless because getCount reads
        // mArrayDestEllipsoid each time it is called.
        mAdapterSelectorItemAdapter = new SelectorItemAdapter(mListViewSelectItems.getContext());

        ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemItem item = ControlDataSourceManager.ShareInstance()
                .GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem();
        // With no stored item yet, a new one is filled and stored in the shared source, so later
        // openings skip this block and reuse the same list.
        if (item == null) {
            item = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem()
                    .NewControlDataSourceCoordinateSystemItem();

            CCoordTransform temTransform = new CCoordTransform();
            EllipsoidPar ellipsoidPar = new EllipsoidPar();
            // GetEllipsoidByIndex fills the one reused EllipsoidPar, and the loop ends on the
            // first index for which it returns false; each pass moves its three values into a
            // fresh ellipsoid item.
            for (int nIndex = 0; temTransform.GetEllipsoidByIndex(nIndex, ellipsoidPar); nIndex++) {
                ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemEllipsoidItem ellipsoidItem = ControlDataSourceManager
                        .ShareInstance().GetControlDataSourceCoordinateSystem().NewEllipsoidItem();

                ellipsoidItem.SetEllipsoidName(ellipsoidPar.getStrName());
                ellipsoidItem.SetMajorSemiAxis(ellipsoidPar.getDbA());
                ellipsoidItem.SetOblateness(ellipsoidPar.getDbReFlat());

                item.GetEllipsoidItemsList().add(ellipsoidItem);
            }

            ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem()
                    .SetControlDataSourceCoordinateSystemItem(item);
        }

        // Both branches reach here with a non-null item, so the list comes from either the stored
        // item or the one just built.
        this.mArrayDestEllipsoid = item.GetEllipsoidItemsList();

        Intent intent = getIntent();
        Bundle dataBundle = intent.getExtras();
        // If this extra is absent, Bundle.getInt yields 0, so the first row shows as selected.
        mSelectIndex = dataBundle.getInt("CoordinateSystemDestEllipsoidIndex");

        // The two-argument getString falls back to the resource title when the caller sends no
        // title extra.
        String strTitle = dataBundle.getString("CoordinateSystemDestEllipsoidTitle", getResources().getString(R.string.titleProgramDestEclipsoid));
        TextView textViewTitle = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
        if (textViewTitle != null) {
            textViewTitle.setText(strTitle);
        }

        // The adapter is attached only after the list and selected index are set, so the first
        // layout already shows both.
        mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);
        mListViewSelectItems.setOnItemClickListener(this);
    }

    public void SetSelectIndex(int nSelectIndex) {
        mSelectIndex = nSelectIndex;
    }

    private class SelectorItemAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list gives an empty view instead of a crash.
            return (mArrayDestEllipsoid != null) ? mArrayDestEllipsoid.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the ellipsoid; code that needs the data must
            // index mArrayDestEllipsoid.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // A new row is inflated on every call without reusing the recycled view, so each row
            // is built from the current mSelectIndex.
            LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_selector_eclipsoid_item, null);

            TextView titleTextView = (TextView) linearLayout.findViewById(R.id.textViewMainTitle);
            if (titleTextView != null) {
                titleTextView.setText(mArrayDestEllipsoid.get(i).GetEllipsoidName());
            }

            // Double.toString prints the raw double, so a value of 6378137 shows as 6378137.0.
            String strMajorSemiAxis = Double.toString(mArrayDestEllipsoid.get(i).GetMajorSemiAxis());

            TextView textViewMajorSemiAxis = (TextView) linearLayout.findViewById(R.id.textViewMajorSemiAxis);
            if (textViewMajorSemiAxis != null) {
                textViewMajorSemiAxis.setText(strMajorSemiAxis);
            }

            String strOblateness = Double.toString(mArrayDestEllipsoid.get(i).GetOblateness());

            TextView textViewOblateness = (TextView) linearLayout.findViewById(R.id.textViewOblateness);
            if (textViewOblateness != null) {
                textViewOblateness.setText(strOblateness);
            }

            ImageView showRightImageView = (ImageView) linearLayout.findViewById(R.id.imageViewIsShowSelect);
            if (i == mSelectIndex) {
                showRightImageView.setImageResource(R.drawable.single_select_radio_selected);
            } else {
                showRightImageView.setImageResource(R.drawable.single_select_radio_nomal);
            }
            return linearLayout;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index and redraw are updated before finish so the tapped row briefly shows as
        // selected.
        mSelectIndex = position;

        mAdapterSelectorItemAdapter.notifyDataSetChanged();
        Intent intent = new Intent();

        // The result keys are spelled with "Eclipsoid", unlike the "Ellipsoid" keys read in
        // onCreate; the caller must read these exact names.
        intent.putExtra("CoordinateSystemDestEclipsoidSelected", mArrayDestEllipsoid.get(position).GetEllipsoidName());
        intent.putExtra("CoordinateSystemDestEclipsoidIndex", position);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onClick(View view) {
    }
}

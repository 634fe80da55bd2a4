/*
 * Shows every stored attribute of one survey point as a two-column list, with a label on the left
 * and a value on the right. onCreate sets the title and layout. InitUI reads the record index from
 * the "dataPoint" bundle extra, loads that record and its first coordinate from the shared
 * SurveyPointManage store, and fills itemsData with 22 formatted strings. initView then attaches
 * the adapter. The adapter pairs value i with label i from getIndexLeftDataArray, so both builders
 * must keep the same order and count.
 */
package com.garnovex.basic.project;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;
import java.util.Locale;

public class SurveyMearsurePointDetailedActivity extends CustomActivity {
    private ListView mListViewShowDetailed = null;
    private ListItemPointDetaileAdpate mListItemPointDetaileadapter = null;
    /**
     * Right-column values in display order, filled only by InitUI and read by the adapter on each
     * row draw. An empty list means no rows are shown.
     */
    private ArrayList<String> itemsData = new ArrayList<String>();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.SurveyMearsurePointDetailed));

        setContentView(R.layout.layout_project_manage_measuring_point_check_detail);

        // InitUI has to run first because it looks up the ListView that initView attaches the
        // adapter to; in the reverse order the list view would still be null.
        InitUI();
        initView();
    }

    private void InitUI() {
        mListViewShowDetailed = (ListView) findViewById(R.id.listViewCommonFeatureItems);

        // Clearing first means a repeated call rebuilds the list instead of appending a second set
        // of 22 values.
        itemsData.clear();

        Bundle data = getIntent().getBundleExtra("dataPoint");

        CSVG_File svg_file = null;

        // Index of the chosen record in layer 0 of the shared file, as passed by the screen that
        // started this activity.
        int getIndexID = data.getInt("selectIndex");

        // Only an index below the record count of layer 0 loads the file; otherwise svg_file stays
        // null, itemsData stays empty and the list shows no rows.
        if (getIndexID < SurveyPointManage.GetInstance().GetSvgFile().GetCountOfRecord(0))
            svg_file = SurveyPointManage.GetInstance().GetSvgFile();

        if (svg_file != null) {
            // Selects the record before the field reads below, since GetValueAsString takes only a
            // field number and not the record index.
            svg_file.GetFeature(0, getIndexID);
            SVGCoordinate coorData = new SVGCoordinate();
            // A negative result means the record has no coordinate; coorData then keeps the values
            // it had when constructed and those are what get displayed.
            int nret = svg_file.FirstCoordinateId(0, getIndexID);
            if (nret >= 0)
                svg_file.GetCoordinate(nret, coorData);

            itemsData.add(svg_file.GetValueAsString((short) 0));
            itemsData.add(svg_file.GetValueAsString((short) 1));
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language is,
            // so the numbers look the same on every device.
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getNorth()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getEast()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHigh()));
            itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLatitude(), 8, false));
            itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLongitude(), 8, false));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getAltitude()));
            itemsData.add(SouthLocation.GetInstance().getStatus(coorData.getSolutionType()));
            // Mode is looked up in table 0 and coordinate type in table 1 of toTransferType; a
            // value outside a table shows as an empty string.
            itemsData.add(toTransferType(0, coorData.getModeOfCoor()));
            itemsData.add(toTransferType(1, coorData.getTypeOfCoor()));
            // The date comes from the UTC date fields but the clock time from the local time
            // fields, zero-padded to four digits for the year and two digits for each other part,
            // for example year 7 and month 3 give "0007-03".
            itemsData.add(String.format("%04d-%02d-%02d  %02d:%02d:%02d",
                    coorData.getUtcDate().getNYear(), coorData.getUtcDate().getNMonth(), coorData.getUtcDate().getNDay(), coorData.getLocalTime().getNHour(),
                    coorData.getLocalTime().getNMinute(), coorData.getLocalTime().getNSecond()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getPdop()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHdop()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getVdop()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHrms()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getVrms()));
            itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHeightOfAntenna()));
            itemsData.add(String.valueOf(coorData.getTypeOfSave()));
            itemsData.add(String.valueOf(coorData.getSatInView()));
            itemsData.add(String.valueOf(coorData.getGpsInLock()));
            itemsData.add(String.valueOf(coorData.getGpsInSolution()));
        }
    }

    /**
     * Builds a fresh list of the 22 left-column labels on each call, in the same order as the
     * values that InitUI adds; inserting a row means editing both methods at the same position.
     */
    public ArrayList<String> getIndexLeftDataArray() {
        ArrayList<String> itemsData = new ArrayList<String>();
        itemsData.add(getString(R.string.SurveyPointFieldName));
        itemsData.add(getString(R.string.SurveyPointFieldCode));
        itemsData.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
        itemsData.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
        itemsData.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
        itemsData.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
        itemsData.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
        itemsData.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));
        itemsData.add(getString(R.string.ToolsPanelLimitStatus));
        itemsData.add(getString(R.string.SpecifyPointTypeGet));
        itemsData.add(getString(R.string.SpecifyPointTypeCoor));
        itemsData.add(getString(R.string.SpecifyPointGetTime));
        itemsData.add(getString(R.string.ToolsPanelLimitStatusPDOP));
        itemsData.add(getString(R.string.ToolsPanelLimitStatusHDOP));
        itemsData.add(getString(R.string.ToolsPanelLimitStatusVDOP));
        itemsData.add(getString(R.string.Project_modify_HRMS));
        itemsData.add(getString(R.string.Project_modify_VRMS));
        itemsData.add(getString(R.string.setting_item_collect_conditionantenna_high));
        itemsData.add(getString(R.string.SpecifyPointTypeOfSave));
        itemsData.add(getString(R.string.ToolsPanelGnssInView));
        itemsData.add(getString(R.string.SpecifyPointSatelitesInLock));
        itemsData.add(getString(R.string.ToolsPanelGnssInSolution));

        return itemsData;
    }

    private void initView() {
        mListItemPointDetaileadapter = new ListItemPointDetaileAdpate(this);
        mListViewShowDetailed.setAdapter(mListItemPointDetaileadapter);
    }

    /**
     * Maps a stored code to a display string, where type picks one of three tables (0, 1 or 2) and
     * value picks an entry in it. For example, toTransferType(1, 1) returns the
     * CountToolTransformParameterTextviewPlane string. An unknown type or value falls through and
     * returns "".
     */
    public String toTransferType(int type, int value) {
        String strTransfername = "";
        switch (type) {
            case 0:
                switch (value) {
                    case 0:
                        strTransfername = getString(R.string.SurfaceManagerSelectMeasurePoint);
                        break;
                    case 1:
                        strTransfername = getString(R.string.setting_item_collect_screen_map);
                        break;
                    case 2:
                        strTransfername = getString(R.string.SurfaceManagerSelectInputAll);
                        break;
                    case 3:
                        strTransfername = getString(R.string.RoadDesignStakeoutCalPoint);
                        break;
                }
                break;
            case 1:
                switch (value) {
                    case 0:
                        strTransfername = getString(R.string.global_coordinate_lon_lat_type);
                        break;
                    case 1:
                        strTransfername = getString(R.string.CountToolTransformParameterTextviewPlane);
                        break;
                }
                break;
            case 2:
                switch (value) {
                    case 0:
                        strTransfername = getString(R.string.setting_item_collect_condition_straight_high);
                        break;
                    case 1:
                        strTransfername = getString(R.string.setting_item_collect_condition_oblique_high);
                        break;
                    case 2:
                        strTransfername = getString(R.string.setting_item_collect_condition_pole_high);
                        break;
                    case 3:
                        strTransfername = getString(R.string.setting_item_collect_condition_pole_side);
                        break;
                }
                break;
            default:
                break;
        }
        return strTransfername;
    }

    private class ListItemPointDetaileAdpate extends BaseAdapter {
        private Context mContext;
        /**
         * Reused scratch reference, reassigned on every getView call either to a new holder or to
         * the one stored in the recycled view's tag.
         */
        private ViewHolder holder = null;
        private LayoutInflater mInflater;

        public ListItemPointDetaileAdpate(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Row count follows itemsData only, so when InitUI loaded nothing the label list is never
         * indexed.
         */
        public int getCount() {
            return itemsData.size();
        }

        /**
         * Rows are never fetched through getItem; getView reads both lists directly by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // With no recycled row, a new one is inflated and its two text views are cached in a
            // holder stored as the view's tag, so recycled rows skip findViewById.
            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.layout_item_page_point_select_in_detaile, null);
                holder.headTextProrces = (TextView) (v).findViewById(R.id.headTextProrces);
                holder.headTextValues = (TextView) (v).findViewById(R.id.headTextValues);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The full label list is rebuilt for each row drawn, and position indexes both lists,
            // which stay aligned because each has 22 entries.
            ArrayList<String> itemsLeftData = getIndexLeftDataArray();
            String LeftDataString = itemsLeftData.get(position);
            String rightDataString = itemsData.get(position);
            holder.headTextProrces.setText(LeftDataString);
            holder.headTextValues.setText(rightDataString);
            return v;
        }
    }

    private class ViewHolder {
        TextView headTextProrces;
        TextView headTextValues;
    }
}

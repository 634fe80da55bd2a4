/*
 * Shows stakeout coordinates in an activity with two pages, a coordinate table and a graph, kept
 * in step with the action bar tabs. onCreate reads the coordinates from the intent. If
 * StakeoutFilePath names a file, that file is opened as a point file and then as a line file;
 * otherwise the comma-separated StakeoutCoordinateList is parsed. Both paths set mnEntityType.
 * InitUI then fills both pages from the same list, attaches them to the ViewPager and adds one tab
 * per page. Choosing a tab moves the pager, and swiping the pager selects the matching tab.
 */
package com.garnovex.tools;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.surface.SurfaceManagerPageCoordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ToolsPageStakeoutInfoActivity extends CustomActivity implements
        ActionBar.TabListener, ViewPager.OnPageChangeListener {
    /**
     * The coordinate page sits at index 0 and the graph page at index 1; these indices equal the
     * tab tags set in InitUI.
     */
    private LinkedList<View> mPapgeListView = new LinkedList<View>();

    /**
     * Entity kind passed to the graph view. It is set to 0 for a point file and 1 for a line file,
     * or read from the first field of the coordinate string.
     */
    private int mnEntityType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_tools_stakeout_info);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.TitleStakeoutCheckList);
        // Must run before InitUI, because reading the data sets mnEntityType, which
        // InitCoordinateViewUI passes to the graph.
        ArrayList<coordinateItem> itemsList = restoreParamFromOtherUI();

        InitUI(itemsList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up button closes the activity; finish below adds the exit animation.
        if (android.R.id.home == itemId) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide transition on every finish, whether it comes from the up button or
        // elsewhere.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    /**
     * A non-empty file path takes precedence, and only without one is the coordinate string read.
     * Both readers return an empty list rather than null when their input is null or empty.
     */
    private ArrayList<coordinateItem> restoreParamFromOtherUI() {
        Intent intent = getIntent();
        String strFileNamePath = intent.getStringExtra("StakeoutFilePath");
        ArrayList<coordinateItem> list = null;
        if (strFileNamePath != null && strFileNamePath.length() > 0) {
            list = ReadDataFromFile(strFileNamePath);
        } else {
            String strDataString = intent.getStringExtra("StakeoutCoordinateList");
            list = ReadDataFromString(strDataString);
        }

        return list;
    }

    /**
     * Tries the file as a stake point file first and, only if that fails, as a stake line file. A
     * point file yields one item per node. A line file yields two items per polyline, start then
     * end, so 3 polylines give 6 items. If neither opens, the list is empty and mnEntityType keeps
     * its previous value.
     */
    private ArrayList<coordinateItem> ReadDataFromFile(String strFileNamePath) {
        ArrayList<coordinateItem> coorItems = new ArrayList<coordinateItem>();
        if (strFileNamePath != null && !strFileNamePath.isEmpty()) {
            eFileError result;
            CStakePointManage stakeoutPointManage = new CStakePointManage();
            CStakeLineManage stakeoutLineManage = new CStakeLineManage();
            result = stakeoutPointManage.OpenPointFile(strFileNamePath);
            if (eFileError.SCD_SUCCEED != result) {
                result = stakeoutLineManage.OpenLineFile(strFileNamePath);
                if (eFileError.SCD_SUCCEED == result) {
                    mnEntityType = 1;
                    // Each line gives its start and its end, in file order.
                    tagPolylineItem line = new tagPolylineItem();
                    for (int i = 0; i < stakeoutLineManage.GetPolylineCount(); i++) {
                        stakeoutLineManage.GetPolylineItem(i, line);
                        coordinateItem start = new coordinateItem();
                        start.db_north = line.getStartNorth();
                        start.db_east = line.getStartEast();
                        start.db_high = line.getStartHeight();
                        coorItems.add(start);
                        coordinateItem end = new coordinateItem();
                        end.db_north = line.getEndNorth();
                        end.db_east = line.getEndEast();
                        end.db_high = line.getEndHeight();
                        coorItems.add(end);
                    }
                }
            } else {
                mnEntityType = 0;
                // One node object is refilled for every index; each list entry gets its own copy
                // of the values.
                tagCurveNode node = new tagCurveNode();
                for (int i = 0; i < stakeoutPointManage.GetStakeNodeCount();
                     i++) {
                    stakeoutPointManage.GetStakeNodeItem(i, node);
                    coordinateItem item = new coordinateItem();
                    item.db_north = node.getNorth();
                    item.db_east = node.getEast();
                    item.db_high = node.getHeight();
                    coorItems.add(item);
                }
            }
        }

        return coorItems;
    }

    /**
     * Expects the entity type first, followed by north, east, height triples. For example,
     * "1,10,20,3,11,21,4" gives type 1 and two items. The loop stops when fewer than three fields
     * remain, so trailing fields are dropped. Any field that is not a number throws
     * NumberFormatException.
     */
    private ArrayList<coordinateItem> ReadDataFromString(String strDataString) {
        ArrayList<coordinateItem> coorItems = new ArrayList<coordinateItem>();
        if (strDataString != null && !strDataString.isEmpty()) {
            String[] coordList = strDataString.split(",");
            // split drops trailing empty strings, so an input made only of commas yields an empty
            // array, which this check skips.
            if (coordList.length >= 1) {
                mnEntityType = Integer.valueOf(coordList[0]);
                for (int nCount = 1; nCount + 2 < coordList.length; nCount = nCount + 3) {
                    coordinateItem item = new coordinateItem();
                    item.db_north = Double.valueOf(coordList[nCount]);
                    item.db_east = Double.valueOf(coordList[nCount + 1]);
                    item.db_high = Double.valueOf(coordList[nCount + 2]);
                    coorItems.add(item);
                }
            }
        }

        return coorItems;
    }

    /**
     * Both pages are filled before they are handed to the adapter. Tab tags 0 and 1 match their
     * list positions, and onTabSelected uses them as pager indices. If either layout or the pager
     * is missing, no pages or tabs are added.
     */
    private void InitUI(ArrayList<coordinateItem> items) {
        View page_coordinate = getLayoutInflater().inflate(
                R.layout.layout_surface_feature_info_item_coor, null);
        View page_graph = getLayoutInflater().inflate(
                R.layout.layout_surface_feature_info_item_graph, null);
        if (page_coordinate != null && page_graph != null) {
            ViewPager tempPager = (ViewPager) this
                    .findViewById(R.id.viewPaperStakeoutInfo);
            if (tempPager != null) {
                InitCoordinateUI(page_coordinate, items);
                InitCoordinateViewUI(page_graph, items);

                mPapgeListView.add(page_coordinate);
                mPapgeListView.add(page_graph);

                tempPager.setOnPageChangeListener(this);
                tempPager.setAdapter(new SelfPagerAdapter(mPapgeListView));

                getActionBar()
                        .setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                String[] tabName = {
                        getResources().getString(
                                R.string.SurfaceManagerIteInfoCoordinate),
                        getResources().getString(
                                R.string.SurfaceManagerIteInfoGraph)};
                for (int i = 0; i < tabName.length; i++) {
                    ActionBar.Tab tab = getActionBar().newTab();
                    tab.setText(tabName[i]);
                    tab.setTabListener(this);
                    tab.setTag(i);
                    getActionBar().addTab(tab);
                }
            }
        }
    }

    /**
     * Fills the header row and binds one list row per coordinate: a 1-based index, north and east
     * formatted with CommonFunction.stringFormat_4, and height with CommonFunction.stringFormat.
     * Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
     */
    private void InitCoordinateUI(View view, ArrayList<coordinateItem> array) {
        if (view != null) {
            // head
            TextView textViewHead1 = (TextView) view
                    .findViewById(R.id.textViewSurfaceItemCoorHead1);
            TextView textViewHead2 = (TextView) view
                    .findViewById(R.id.textViewSurfaceItemCoorHead2);
            TextView textViewHead3 = (TextView) view
                    .findViewById(R.id.textViewSurfaceItemCoorHead3);
            if (textViewHead1 != null) {
                textViewHead1.setText(getResources().getString(
                        R.string.SurfaceManagerIteInfoCoorType1Head0));
            }

            if (textViewHead2 != null) {
                textViewHead2.setText(getResources().getString(
                        R.string.SurfaceManagerIteInfoCoorType1Head1));
            }

            if (textViewHead3 != null) {
                textViewHead3.setText(getResources().getString(
                        R.string.SurfaceManagerIteInfoCoorType1Head2));
            }

            // list view
            List<Map<String, String>> data = new ArrayList<Map<String, String>>();
            for (int i = 0; i < array.size(); i++) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("index", String.valueOf(i + 1));

                item.put("Value0",
                        String.format(Locale.ENGLISH,
                                CommonFunction.stringFormat_4,
                                array.get(i).db_north));
                item.put("Value1",
                        String.format(Locale.ENGLISH,
                                CommonFunction.stringFormat_4,
                                array.get(i).db_east));
                item.put("Value2",
                        String.format(Locale.ENGLISH,
                                CommonFunction.stringFormat,
                                array.get(i).db_high));

                data.add(item);
            }
            // Keys and view ids pair by position: "index" goes to the Value0 view, and Value0 to
            // Value2 each land one view further along.
            SimpleAdapter spaAdapter = new SimpleAdapter(this, data,
                    R.layout.layout_surface_feature_info_item_coor_item,
                    new String[]{"index", "Value0", "Value1", "Value2"},
                    new int[]{R.id.textViewSurfaceCoorValue0,
                            R.id.textViewSurfaceCoorValue1,
                            R.id.textViewSurfaceCoorValue2,
                            R.id.textViewSurfaceCoorValue3});

            ListView showSurfaceListView = (ListView) view
                    .findViewById(R.id.listViewSurfaceCoordinate);
            showSurfaceListView.setAdapter(spaAdapter);
        }
    }

    /**
     * Flattens the list into north, east pairs, so item i sits at 2i and 2i+1. The pairs go to the
     * graph view along with mnEntityType; heights are not passed.
     */
    private void InitCoordinateViewUI(View view, ArrayList<coordinateItem> array) {
        if (view != null) {
            SurfaceManagerPageCoordView coordView = (SurfaceManagerPageCoordView) view.findViewById(R.id.coordView);
            double[] temCoord = new double[array.size() * 2];
            for (int i = 0; i < array.size(); i++) {
                coordinateItem item = array.get(i);
                temCoord[i * 2] = item.db_north;
                temCoord[i * 2 + 1] = item.db_east;
            }

            coordView.setSurveyCoordData(temCoord, mnEntityType);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the tab bar in step when the user swipes between pages.
     */
    @Override
    public void onPageSelected(int position) {
        getActionBar().getTabAt(position).select();
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    /**
     * Moves the pager to the page named by the tab's tag, but only once the pager has child views
     * and the tag is within the page list.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (tab.getTag() != null) {
            ViewPager viewPaper = (ViewPager) this
                    .findViewById(R.id.viewPaperStakeoutInfo);

            if (viewPaper != null) {
                int index = (Integer) tab.getTag();
                if (viewPaper != null && viewPaper.getChildCount() > 0
                        && mPapgeListView.size() > index) {
                    viewPaper.setCurrentItem(index);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    /**
     * Serves the two inflated pages from a list held by reference. instantiateItem returns each
     * view as its own key, so isViewFromObject compares by identity.
     */
    public class SelfPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public SelfPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    /**
     * One row of coordinates. The readers fill north, east and height, and the table and graph
     * read only those three fields.
     */
    private class coordinateItem {
        public double db_north = 0.0;
        public double db_east = 0.0;
        public double db_high = 0.0;
        public String strName = "";
    }
}

/*
 * Shows one trajectory file as two swipeable pages: a table of each recorded point's latitude,
 * longitude and altitude, and a plot of the points' projected north/east coordinates. The file
 * path comes from the launching intent's extras, or from the intent's data URI when the file is
 * opened from outside the app (share mode). Every track node is read once and converted through
 * the project's coordinate transform, and both pages are fed that same list. The ViewPager and the
 * action-bar tabs follow each other: swiping selects the matching tab, and selecting a tab moves
 * the pager. In share mode, leaving the screen asks whether to copy the file into the project's
 * track directory, unless it is already there.
 */
package com.garnovex.setting;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.utility.CTrackFile;
import com.garnovex.southcxxlib.utility.TrackNode;
import com.garnovex.surface.SurfaceManagerPageCoordView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SettingItemPageTrajectoryInfoItemActivity extends CustomActivity
        implements ViewPager.OnPageChangeListener, ActionBar.TabListener {

    private ViewPager mPager = null;// 页卡内容
    /**
     * Pages in tab order: index 0 is the coordinate table and index 1 is the graph. Tab tags and
     * pager positions use these same indices.
     */
    private LinkedList<View> mlistViews = null; // Tab页面列表

    private String mTrajectoryFilePath = new String();
    /**
     * Set only in share mode. finish() uses it to split the directory from the path and as the
     * file name for the copy.
     */
    private String mTrajectoryFileName = new String();

    /**
     * data_self means the caller passed an explicit path in the extras. data_share means the path
     * was taken from the intent's data URI, which turns on the copy prompt in finish().
     */
    private enum  data_type {data_self, data_share}
    private data_type mType = data_type.data_self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_trajectory_info_item);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.TitleTrajectoryInfoItem);

        // initData must run first, because initUI opens whatever file mTrajectoryFilePath names.
        initData();
        initUI();

    }

    /**
     * The extras key takes priority. The URI is consulted only when the extras are missing, lack
     * the key (getString gives null) or hold an empty string.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle dataBundle = intent.getExtras();
        if (dataBundle != null) {
            mTrajectoryFilePath = dataBundle.getString(ControlDataSourceGlobalUtil.main_setting_trajectory_select_file_name);
        }

        // Opened from a shared file: take the path from the intent data
        if (mTrajectoryFilePath == null || mTrajectoryFilePath.isEmpty()) {
            // If the intent has no data URI, getPath throws before mType changes. The exception is
            // swallowed, so the screen stays in self mode with no usable path.
            try {
                Uri uriRecorder = getIntent().getData();
                String filePath = uriRecorder.getPath();
                File file = new File(filePath);
                mTrajectoryFileName = file.getName();
                mType = data_type.data_share;
                mTrajectoryFilePath = filePath;
            } catch (Exception e) {}
        }
    }

    /**
     * Returns before building pages or tabs if the layout has no pager.
     */
    private void initUI() {

        mPager = (ViewPager) findViewById(R.id.viewPaperTrajectoryItemInfo);
        if (mPager == null) {
            return;
        }

        View page_coordinate = getLayoutInflater().inflate(R.layout.layout_surface_feature_info_item_coor, null);
        View page_graph = getLayoutInflater().inflate(R.layout.layout_surface_feature_info_item_graph, null);

        ArrayList<coordinateItem> coorItems = new ArrayList<coordinateItem>();
        // BLHtoxyh writes its results through the one-element arrays dN, dE and dH, which are
        // reused for every node. Each value is copied into its own item before the next iteration
        // overwrites it.
        CTrackFile temTrackFile = new CTrackFile();
        temTrackFile.OpenTrack(mTrajectoryFilePath);
        TrackNode temTrackNode = new TrackNode();
        double[] dN = new double[1];
        double[] dE = new double[1];
        double[] dH = new double[1];
        for (int i = 0; i < temTrackFile.GetTrackSize(); ++i) {
            temTrackNode = temTrackFile.GetTrackNode(i);
            ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(
                    temTrackNode.getLatitude(), temTrackNode.getLongitude(), temTrackNode.getAltitude(), dN, dE, dH);

            coordinateItem item = new coordinateItem();
            item.db_latitude = temTrackNode.getLatitude();
            item.db_longitude = temTrackNode.getLongitude();
            item.db_altitude = temTrackNode.getAltitude();
            item.db_north = dN[0];
            item.db_east = dE[0];
            item.db_high = dH[0];
            coorItems.add(item);
        }

        // The file is closed once every node has been copied, and both pages work only from
        // coorItems after this point.
        temTrackFile.Close();


        initCoordinateUI(page_coordinate,coorItems);
        initCoordinateViewUI(page_graph, coorItems);
        mlistViews = new LinkedList<View>();

        mlistViews.add(page_coordinate);
        mlistViews.add(page_graph);

        mPager.setAdapter(new SelfPagerAdapter(mlistViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(this);

        // Tabs are created after the adapter is set. Tab i carries i as its tag, which
        // onTabSelected turns back into pager page i.
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        String[] tabName = new String[2];
        tabName[0] = this.getResources().getString(R.string.SurfaceManagerIteInfoCoordinate);
        tabName[1] = this.getResources().getString(R.string.SurfaceManagerIteInfoGraph);

        ActionBar.Tab tab;
        for (int i = 0;i < tabName.length;++ i) {
            tab = getActionBar().newTab();
            tab.setText(tabName[i]);
            tab.setTabListener(this);
            tab.setTag(i);
            getActionBar().addTab(tab);
        }
    }

    /**
     * Sets the three column headers, then builds one list row per point from coorItems.
     */
    private void initCoordinateUI(View view , ArrayList<coordinateItem> coorItems) {

        if (view == null) {
            return;
        }

        TextView textViewHead1 = (TextView) view
                .findViewById(R.id.textViewSurfaceItemCoorHead1);

        TextView textViewHead2 = (TextView) view
                .findViewById(R.id.textViewSurfaceItemCoorHead2);

        TextView textViewHead3 = (TextView) view
                .findViewById(R.id.textViewSurfaceItemCoorHead3);

        if (textViewHead1 != null) {
            textViewHead1
                    .setText(this
                            .getResources()
                            .getString(
                                    R.string.SurfaceManagerIteInfoCoorType0Head1));

        }
        if (textViewHead2 != null) {
            textViewHead2
                    .setText(this
                            .getResources()
                            .getString(
                                    R.string.SurfaceManagerIteInfoCoorType0Head0));
        }
        if (textViewHead3 != null) {
            textViewHead3
                    .setText(this
                            .getResources()
                            .getString(
                                    R.string.SurfaceManagerIteInfoCoorType0Head2));
        }

        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        for(int i = 0; i < coorItems.size(); ++ i)
        {
            HashMap<String, String> item = new HashMap<String, String>();
            // Row numbers are 1-based, so the first point shows "1".
            item.put("index", String.valueOf(i + 1));
            item.put("Value0", CommonFunction.getStrDegreeFromDecimalDegree(coorItems.get(i).db_latitude, 8 , false));
            item.put("Value1", CommonFunction.getStrDegreeFromDecimalDegree(coorItems.get(i).db_longitude, 8 , false));
            // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale is.
            item.put("Value2", String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorItems.get(i).db_altitude));
            data.add(item);
        }

        // Keys and view ids pair up by position: "index" goes to textViewSurfaceCoorValue0,
        // latitude to Value1, longitude to Value2 and altitude to Value3.
        SimpleAdapter spaAdapter = new SimpleAdapter(this, data,
                R.layout.layout_surface_feature_info_item_coor_item, new String[] { "index",
                "Value0", "Value1", "Value2" }, new int[] {
                R.id.textViewSurfaceCoorValue0,
                R.id.textViewSurfaceCoorValue1,
                R.id.textViewSurfaceCoorValue2,
                R.id.textViewSurfaceCoorValue3 });

        ListView listView = (ListView) view.findViewById(R.id.listViewSurfaceCoordinate);
        listView.setAdapter(spaAdapter);
    }

    /**
     * Flattens the projected points into an interleaved array [N0, E0, N1, E1, ...] for the plot.
     * For example, three points give a 6-element array. Height is not passed.
     */
    private void initCoordinateViewUI(View view , ArrayList<coordinateItem> array) {

        if (view == null) {
            return;
        }

        SurfaceManagerPageCoordView coordView = (SurfaceManagerPageCoordView) view.findViewById(R.id.coordView);

        double[] temCoord = new double[array.size() * 2];
        for(int i = 0; i < array.size(); ++ i)
        {
            coordinateItem item = array.get(i);
            temCoord[i * 2] = item.db_north;
            temCoord[i * 2 + 1] = item.db_east;
        }

        coordView.setSurveyCoordData(temCoord,1);
    }

    /**
     * The up arrow calls the overridden finish(), so the share-mode copy prompt appears here too.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private class coordinateItem {
        public double db_latitude = 0.0;
        public double db_longitude = 0.0;
        public double db_altitude = 0.0;
        public double db_north = 0.0;
        public double db_east = 0.0;
        public double db_high = 0.0;
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem adds the view at that position into
     * the pager and returns the view itself as the page key, which is why isViewFromObject
     * compares by identity. destroyItem only detaches the view; the list keeps it so it can be
     * added again.
     */
    public class SelfPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public SelfPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        public void finishUpdate(View arg0)
        {
        }

        public int getCount()
        {
            return mListViews.size();
        }
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }
        public Parcelable saveState()
        {
            // Returning null means the adapter saves no page state across configuration changes.
            return null;
        }
        public void startUpdate(View arg0)
        {
        }
    }

    /**
     * Copies the file into the track directory under its own name, then closes. It calls
     * super.finish() directly, because the overridden finish() would show the dialog again.
     */
    private void onExitDialogSure() {
        ControlDataSourceGlobalUtil.copyFile(mTrajectoryFilePath,
                ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + mTrajectoryFileName);
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    private void onExitDialogCancel() {
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public void finish() {
        // Worked example: path "/d/Track/a.trk" with name "a.trk" gives pos 8 and dirPath
        // "/d/Track" (the slash before the name is dropped). If that matches the track directory,
        // ignoring case, the screen closes without asking. pos must exceed 1, so at least two
        // characters must precede the name.
        if (mType == data_type.data_share) {
            // A shared file already inside the track directory needs no copy prompt
            int pos = mTrajectoryFilePath.indexOf(mTrajectoryFileName);
            if (pos > 1) {
                String dirPath = mTrajectoryFilePath.substring(0, pos - 1);
                if (dirPath.compareToIgnoreCase(ProjectManage.GetInstance().GetTrackDataDirectory()) == 0) {
                    super.finish();
                    overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
                    return;
                }
            }
            // Sure copies the file and then closes; Cancel closes without copying. The activity
            // stays open while the dialog is showing.
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.global_tip))
                    .setMessage(this.getString(R.string.setting_item_data_dictionary_copy_file_tip))
                    .setPositiveButton(this.getString(R.string.global_sure),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onExitDialogSure();
                                }
                            })
                    .setNegativeButton(this.getString(R.string.global_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    onExitDialogCancel();
                                }
                            });

            builder.create().show();
        } else {
            super.finish();
            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step with swipes. Selecting the tab calls onTabSelected, which asks
        // the pager for the page it is already on.
        this.getActionBar().getTabAt(position).select();
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
        // Ignores tabs without an index tag, a pager that has no child views yet, and indices
        // beyond the page list.
        if (tab.getTag() == null)
            return;
        int index = (Integer)tab.getTag();
        if (mPager == null || mPager.getChildCount() <= 0 || mlistViews.size() <= index) {
            return;
        }

        mPager.setCurrentItem(index);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }
}

/*
 * Hosts a tabbed pager with details of one road design: a graph page, an element page only in mode
 * 0, and a curve-node page. onCreate reads the mode from the launching intent first, because
 * InitUI uses it to choose both the fragment list and the tab labels, which must line up
 * one-to-one by index. A swipe selects the matching action-bar tab through onPageSelected. A tab
 * tap moves the pager through onTabSelected, using the tab's tag as the page index.
 */
package com.garnovex.setting;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectTemplateCameraOrPictureDialog;

import java.util.ArrayList;

public class SettingItemPageRoadDesignResultActivity extends CustomActivity implements ViewPager.OnPageChangeListener, ActionBar.TabListener, SelectTemplateCameraOrPictureDialog.onCustomDialogCameraOrPictureListener{

    /**
     * Taken from the "RoadDesignMode" extra, with a default of 0. A value of 0 gives three pages,
     * and any other value gives two.
     */
    private int mnRoadDesignMode = 0;

    private ViewPager mPager = null;//页卡内容

    private ArrayList<Fragment> mfragmentList = null;


    public boolean mIsShowAshBin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_road_design_result);

        String strTitle = getResources().getString(R.string.TitleRoadDesignResult);
        getActionBar().setDisplayShowHomeEnabled(true);
        // InitData must run before InitUI, which branches on mnRoadDesignMode.
        InitData();
        getActionBar().setTitle(strTitle);
        InitUI();
    }

    private void InitData(){
        Intent intent = getIntent();
        Bundle dataBundle = intent.getExtras();
        if (dataBundle != null)
            mnRoadDesignMode = dataBundle.getInt("RoadDesignMode", 0);
   }

    @Override
    public void onClickCameraOrPicture(int unique, int type) {

    }

    /**
     * Serves fragments straight from the given list; a null list counts as zero pages.
     */
    public class SelfFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public SelfFragmentPagerAdapter(FragmentManager fManager, ArrayList<Fragment> arrayList ) {
            super(fManager);
            list = arrayList;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed whenever
            // notifyDataSetChanged runs, so pages are rebuilt from the list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((Fragment)object).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    private void InitUI(){
        mPager=(ViewPager) findViewById(R.id.viewPaperRoadDesignInfo);
        if (mPager != null) {
            mfragmentList = new ArrayList<Fragment>();

            Fragment fragmentGraph = new SettingItemPageRoadDesignGraphFragment();
            mfragmentList.add(fragmentGraph);

            String[] temTabName = null;

            if (mnRoadDesignMode == 0) {
                Fragment fragmentElement = new SettingItemPageRoadDesignElementFragment();
                mfragmentList.add(fragmentElement);

                Bundle data = new Bundle();
                // This argument opens the element page read-only.
                data.putBoolean("EditAllowable", false);
                fragmentElement.setArguments(data);
            }

            Fragment fragmentCurveNode = new SettingItemPageRoadDesignCurvenodeFragment();
            mfragmentList.add(fragmentCurveNode);

            mPager.setAdapter(new SelfFragmentPagerAdapter(getSupportFragmentManager(), mfragmentList));
            mPager.setCurrentItem(0);
            mPager.setOnPageChangeListener(this);

            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            if (mnRoadDesignMode == 0) {
                // Label order must match the fragment order above: graph, element and curve node
                // in mode 0, or graph and curve node otherwise. The tag i set on each tab below is
                // the page index that onTabSelected uses.
                String[] tempName = {getResources().getString(R.string.SurfaceManagerIteInfoGraph), getResources().getString(R.string.RoadDesignItemInfoElement), getResources().getString(R.string.RoadDesignItemCurveNodeInfo)};
                temTabName = tempName;
            }
            else {
                String[] tempName = {getResources().getString(R.string.SurfaceManagerIteInfoGraph), getResources().getString(R.string.RoadDesignItemCurveNodeInfo)};
                temTabName = tempName;
            }

            for (int i = 0; i < temTabName.length; i++) {
                ActionBar.Tab editTab = getActionBar().newTab();
                editTab.setText(temTabName[i]);

                editTab.setTabListener(this);
                editTab.setTag(i);
                getActionBar().addTab(editTab);
            }

            invalidateOptionsMenu();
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
        // Keeps the tab bar in step with a swipe. The options menu is then refreshed for the new
        // page.
        getActionBar().getTabAt(position).select(); //UI：更改选中的选项
        invalidateOptionsMenu();

    }

    @Override
    public void onTabReselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
        if (tab.getTag() != null) {
            int index = (Integer) tab.getTag();

            // Skips tab events that arrive while the pager has no child views yet, and any index
            // beyond the fragment list.
            if (mPager != null && mPager.getChildCount() > 0 && mfragmentList.size() > index) {
                mPager.setCurrentItem(index); //UI：更改页卡
            }
        }


    }

    @Override
    public void onTabUnselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }
}

/*
 * Shows road design results as swipeable pages, each tied to an action-bar tab. Mode 0 (the
 * intent's "RoadDesignMode" extra) shows graph, element and curve node pages, and any other mode
 * shows graph and curve node only. The tab and page lists are built with the same condition, so
 * tab index i matches fragment i. Swiping selects the matching tab, and selecting a tab moves the
 * pager, which keeps the two in step.
 */
package com.garnovex.basic.user;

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
import com.garnovex.setting.SettingItemPageRoadDesignCurvenodeFragment;
import com.garnovex.setting.SettingItemPageRoadDesignElementFragment;
import com.garnovex.setting.SettingItemPageRoadDesignGraphFragment;

import java.util.ArrayList;

public class UserItemPageRoadDesignResultActivity extends CustomActivity implements ViewPager.OnPageChangeListener, ActionBar.TabListener, SelectTemplateCameraOrPictureDialog.onCustomDialogCameraOrPictureListener {
    /**
     * Defaults to 0, which includes the element page, when the intent carries no extras.
     */
    private int mnRoadDesignMode = 0;

    private ViewPager mPager = null;//页卡内容

    private ArrayList<Fragment> mfragmentList = null;//Fragment集合
    public boolean mIsShowAshBin = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_project_manage_genaral_viewpage);
        String strTitle = getResources().getString(R.string.TitleRoadDesignResult);
        getActionBar().setDisplayShowHomeEnabled(true);

        InitData();
        getActionBar().setTitle(strTitle);
        InitUI();
    }

    private void InitData() {
        Intent intent = getIntent();
        Bundle strbundle = intent.getExtras();
        if (strbundle != null) {
            mnRoadDesignMode = strbundle.getInt("RoadDesignMode", 0);
        }
    }


    /**
     * Required by the implemented camera-or-picture listener; no selection is handled here.
     */
    public void onClickCameraOrPicture(int unique, int nSelect) {

    }

    private void InitUI() {
        mPager = (ViewPager) findViewById(R.id.viewPaperProjectModifyProperse);

        // Without the pager view in the layout, no pages or tabs are created at all.
        if (mPager != null) {
            mfragmentList = new ArrayList<Fragment>();//将要分页显示的View装入数组中
            Fragment graphFragment = new SettingItemPageRoadDesignGraphFragment();
            mfragmentList.add(graphFragment);
            if (mnRoadDesignMode == 0) {
                Fragment elementFragment = new SettingItemPageRoadDesignElementFragment();
                mfragmentList.add(elementFragment);
                Bundle dataElement = new Bundle();
                // The element page is shown read-only here.
                dataElement.putBoolean("EditAllowable", false);
                elementFragment.setArguments(dataElement);
            }
            Fragment curvenodeFragment = new SettingItemPageRoadDesignCurvenodeFragment();
            mfragmentList.add(curvenodeFragment);

            mPager.setAdapter(new SelfFragmentPagerAdapter(getSupportFragmentManager(), mfragmentList));
            mPager.setCurrentItem(0);
            mPager.setOnPageChangeListener(this);

            // 为该ViewPager添加ActionBar.Tab
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            String tabName[] = null;
            if (mnRoadDesignMode == 0) {
                String[] temTabName = {getResources().getString(R.string.SurfaceManagerIteInfoGraph), getResources().getString(R.string.RoadDesignItemInfoElement), getResources().getString(R.string.RoadDesignItemCurveNodeInfo)};
                tabName = temTabName;
            } else {
                String[] temTabName = {getResources().getString(R.string.SurfaceManagerIteInfoGraph), getResources().getString(R.string.RoadDesignItemCurveNodeInfo)};
                tabName = temTabName;
            }
            for (int i = 0; i < tabName.length; i++) {
                ActionBar.Tab tab = getActionBar().newTab();
                tab.setText(tabName[i]);
                tab.setTabListener(this);
                // The tab tag holds its page index, which onTabSelected reads back.
                tab.setTag(i);
                getActionBar().addTab(tab);
            }
            invalidateOptionsMenu();
        }
    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Selecting the tab re-enters onTabSelected, which sets the pager to the page it is already
     * on.
     */
    public void onPageSelected(int position) {
        getActionBar().getTabAt(position)
                .select();
        invalidateOptionsMenu();
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }


    /**
     * Moves the pager only once it has child views and the tag is a valid fragment index;
     * otherwise the tab selection does not affect the pager.
     */
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (tab.getTag() != null) {
            int index = (Integer) tab.getTag();
            if (mPager != null) {
                if (mPager.getChildCount() > 0 && mfragmentList.size() > index) {
                    mPager.setCurrentItem(index);
                }
            }
        }
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Serves fragments straight from the list it is given, so the page order equals the list order
     * built in InitUI.
     */
    public class SelfFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public SelfFragmentPagerAdapter(FragmentManager fManager, ArrayList<Fragment> arrayList) {
            super(fManager);
            list = arrayList;
        }

        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public Fragment getItem(int position) {
            return list.get(position);
        }

        //确保notify有用---防止重写 Adapter 的 notifyDataSetChanged() 方法 后失去效果
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged rather than
            // reuse them.
            return FragmentPagerAdapter.POSITION_NONE;//这里必须这样写
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == ((Fragment) object).getView();
        }

        /**
         * Left empty so pages that scroll out of range are not torn down.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}

/*
 * Runs a dialog that walks the user through a chain of single-choice lists, one ViewPager page per
 * level, where each next list comes from the listener given the choices made so far. mData,
 * mSelectReturn, mlistViews and mlistAdapters are parallel lists indexed by page and always grow
 * or shrink together at the end. Tapping an item records it, refreshes the title and asks for the
 * next level; when the listener returns null or an empty list, the selections and their texts are
 * reported through OnResultSelectPageInfo and the dialog closes. The back button pops the last
 * level, and the listener must be set before the dialog is created or it dismisses itself.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

public class SelectMultiplePageTemplateDialog extends DialogFragment implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * Callback contract: OnGetSpecialPageData receives the indices chosen on all earlier pages and
     * returns the next page's texts (null or empty ends the chain); OnResultSelectPageInfo
     * receives the final indices and matching texts.
     */
    public interface OnMultiplePageListener {
        ArrayList<String> OnGetSpecialPageData(ArrayList<Integer> selectData);
        void OnResultSelectPageInfo(ArrayList<Integer> selectData,ArrayList<String> selectDataString);
    }
    
    private TextView mTitle;
    /**
     * Chosen item index per page; the newest page holds -1 until an item on it is tapped.
     */
    private ArrayList<Integer> mSelectReturn;
    private ArrayList<ArrayList<String>> mData;
    private LinkedList<BaseAdapter> mlistAdapters;
    private ArrayList<ArrayList<Boolean>> mExtendData;
    private LinkedList<View> mlistViews = null;
    private CustomViewPager mPager;
    private OnMultiplePageListener mMultiplePageListener;
    /**
     * Index of the page currently shown; -1 means no page has been built yet, which makes the
     * first ScrollPrePage call build page 0.
     */
    private int mCurrentSelectPageIndex = -1;
    public static SelectMultiplePageTemplateDialog newInstance() {
        SelectMultiplePageTemplateDialog pcid = new SelectMultiplePageTemplateDialog();
        Bundle args = new Bundle();
        pcid.setArguments(args);
        return pcid;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(new ContextThemeWrapper(getActivity(), ControlDataSourceGlobalUtil.THEME));
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_items_select_mul_page_template_1, null);
        builder.setView(view);
        setupUI(view);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            OnMultiplePageListener listener = (OnMultiplePageListener) activity;
        } catch (Exception e) {
            Log.e("onAttach", "Can not cast");
        }
    }
    
    public void SetOnMultiplePageListener(OnMultiplePageListener ompl) {
        this.mMultiplePageListener = ompl;
    }

    /**
     * Joins the chosen text of every page with the separator string, e.g. selections [1, 2] over
     * pages [A, B] and [x, y, z] give "B" + separator + "z"; it reads every entry, so it is only
     * called when no page still holds -1.
     */
    private void FormatTitle() {
        if (mTitle != null) {
            ArrayList<String> selectString = new ArrayList<String>();
            for (int i = 0;i < mSelectReturn.size();i++) {
                selectString.add(mData.get(i).get(mSelectReturn.get(i)));
            }
            String titleText = new String();
            String spiltChar =  getResources().getString(R.string.global_spilt_char5);
            for (int i = 0;i < selectString.size();i++) {
                titleText += (i != 0 ? spiltChar  : "") + selectString.get(i);
            }
            mTitle.setText(titleText);
        }
    }

    /**
     * Order matters: the lists must exist before ScrollPrePage builds page 0, and page 0's view
     * must exist before InitUI gives the pager its adapter; mPager is still null during that first
     * call, so the page switch is skipped there.
     */
    private void setupUI(View v) {
        InitData();
        ScrollPrePage();
        InitUI(v);
    }

    private void InitData() {
        mlistViews = new LinkedList<View>();
        mSelectReturn = new ArrayList<Integer>();
        mData = new ArrayList<ArrayList<String>>();
        mlistAdapters = new LinkedList<BaseAdapter>();
    }

    private void InitUI(View rootView) {
        Button buttonBack = (Button)rootView.findViewById(R.id.buttonTemplatePageBack);
        if (buttonBack != null) {
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only when a page beyond the first is shown is scrolling enabled and the last
                    // page popped.
                    if (mCurrentSelectPageIndex != 0) {
                        mPager.setCanScroll(true);
                        ScrollPrePage();
                    }
                }
            });
        }
        mPager = (CustomViewPager)rootView.findViewById(R.id.vPagerTemplateMulPage);
        if (mPager != null) {
            mPager.setAdapter(new SelfPagerAdapter());
            mPager.setCurrentItem(0);
            mPager.setOnPageChangeListener(this);
            mPager.setCanScroll(false);
            // Returning true consumes the touch, so swiping is blocked while scrolling is disabled
            // and page changes come only from taps and the back button.
            mPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return !mPager.GetCanScroll();
                }

            });

            mTitle = (TextView) rootView.findViewById(R.id.textViewSelectTemplateTitle);

            // Replace the pager's scroller to control the page switch duration
            try {
                // Swaps ViewPager's private scroller for one with a 160 ms duration; if the field
                // cannot be found or set, the exception is ignored and the default scroller stays.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                FixSpeedScroller scroller = new FixSpeedScroller(mPager.getContext(),
                        new AccelerateDecelerateInterpolator());
                scroller.setSelfDuration(160);
                field.set(mPager, scroller);
            } catch (Exception e) {}
        }
    }

    private View InitPageView(int indexPage) {
        View pageView = getActivity().getLayoutInflater().inflate(R.layout.layout_items_select_mul_page_item_template_0, null);
        if (pageView == null) {
            pageView = null;
        } else {
            ListView listItems = (ListView)pageView.findViewById(R.id.listViewTemplate);
            listItems.setOnItemClickListener(this);
            // The page index is stored as the list's tag so onItemClick can tell which page was
            // tapped.
            listItems.setTag(indexPage);
            SelectorItemAdapter adapter = new SelectorItemAdapter(getActivity());
            // Appended so that the adapter at position i in mlistAdapters belongs to page i.
            mlistAdapters.add(adapter);
            adapter.SetPageIndex(indexPage);
            listItems.setAdapter(adapter);
        }
        return pageView;
    }

    private void ScrollPrePage() {
        if (mMultiplePageListener == null) {
            this.dismiss();
        } else {
            // First call: resets the data, fetches page 0 with an empty selection list and marks
            // it unchosen; the view is built only if none exists yet.
            if (mCurrentSelectPageIndex == -1) {
                mData.clear();
                mSelectReturn.clear();
                mCurrentSelectPageIndex = 0;
                mData.add(mMultiplePageListener.OnGetSpecialPageData(mSelectReturn));
                mSelectReturn.add(-1);
                if (mlistViews.size() == 0) {
                    mlistViews.add(InitPageView(0));
                }
            } else if (mCurrentSelectPageIndex == 0) {
                return;
            } else if (mCurrentSelectPageIndex >= 1) {
                mData.remove(mData.size() - 1);
                mlistViews.remove(mlistViews.size() - 1);
                mlistAdapters.remove(mlistAdapters.size() - 1);
                mCurrentSelectPageIndex--;
                mSelectReturn.remove(mSelectReturn.size() -1);
                if (mPager != null) {
                    mPager.getAdapter().notifyDataSetChanged();
                }
            }
            if (mPager != null) {
                mPager.setCurrentItem(mCurrentSelectPageIndex);
            }
        }
    }
    
    private boolean ScrollAfterPage() {
        // The listener sees the selections of every page so far, including the one just tapped.
        ArrayList<String> nextPageData = mMultiplePageListener.OnGetSpecialPageData(mSelectReturn);
        boolean bAfterScroll = !(nextPageData == null || nextPageData.size() == 0);
        // A new page gets its data, a -1 selection, and a view whose adapter index matches the new
        // page index, then the pager moves to it.
        if (bAfterScroll) {
            mCurrentSelectPageIndex ++;
            mData.add(nextPageData);
            mSelectReturn.add(-1);
            mlistViews.add(InitPageView(mCurrentSelectPageIndex));
            mPager.getAdapter().notifyDataSetChanged();
            if (mPager != null) {
                mPager.setCurrentItem(mCurrentSelectPageIndex);
            }
        }
        return bAfterScroll;
    }
    
    /**
     * Pages not yet in mData report zero items rather than failing.
     */
    private int GetPageItemsCount(int index) {
        if (index >= mData.size()) {
            return 0;
        }
        return mData.get(index).size();
    }
    
    private String GetSpecialPageItemText(int indexPage, int indexItem) {
        if (indexPage >= mData.size()) {
            return "";
        }
        if (indexItem >= mData.get(indexPage).size()) {
            return "";
        }
        return mData.get(indexPage).get(indexItem);
    }
    
    private boolean GetSpecialPageItemSelect(int indexPage, int indexItem) {
        if (mSelectReturn != null && mSelectReturn.size() > indexItem) {
            // True when the stored choice of that page equals the given item index.
            return mSelectReturn.get(indexPage) == indexItem;
        }
        return false;
    }
    
    private void SetSpecialPageItemSelect(int indexPage, int indexItem, boolean isSelected){
    }
    
    /**
     * Maps each page's chosen index to its text, e.g. select [1, 2] gives [data[0][1],
     * data[1][2]]; without a listener nothing is reported.
     */
    public void setResultData(ArrayList<ArrayList<String>> data, ArrayList<Integer> select) {
        ArrayList<String> selectString = new ArrayList<String>();
        for (int i = 0;i < select.size();i++) {
            selectString.add(data.get(i).get(select.get(i)));
        }
        if (mMultiplePageListener != null) {
            mMultiplePageListener.OnResultSelectPageInfo(select,selectString);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int indexPage = (int)parent.getTag();
        if (mSelectReturn != null) {
            // Trace for two levels: page 0 [A, B], tap B gives [1]; the listener returns [x, y,
            // z], giving [1, -1]; tap z gives [1, 2]; an empty reply then reports [1, 2] with
            // texts [B, z].
            mSelectReturn.set(indexPage,position);
        }
        mlistAdapters.get(indexPage).notifyDataSetChanged();
        FormatTitle();
        // Scrolling is enabled before ScrollAfterPage moves the pager, and onPageScrolled disables
        // it again once the pager settles.
        mPager.setCanScroll(true);
        boolean bAfterScroll = ScrollAfterPage();
        if (!bAfterScroll) {
            setResultData(mData, mSelectReturn);
            this.dismiss();    
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Once the pager rests exactly on the current page (zero offset), scrolling is disabled
        // again so the user cannot swipe.
        if (mCurrentSelectPageIndex == position && positionOffset == 0) {
            mPager.setCanScroll(false);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the stored page index in step with the page the pager actually shows.
        mCurrentSelectPageIndex = position;
    }
    
    //自定义PagerAdapter
    public class SelfPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views still in mlistViews keep their position; views popped by the back button
            // return POSITION_NONE so the pager destroys them.
            int index = mlistViews.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public void finishUpdate(View arg0) { }

        @Override
        public int getCount() {
            return mlistViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mlistViews.get(position), 0);
            return mlistViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) { }
        /**
         * No pager state is saved or restored; the pages are rebuilt from mlistViews.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Per-page list adapter: the count and texts come from the dialog's mData through the page
     * index set with SetPageIndex.
     */
    private class SelectorItemAdapter extends BaseAdapter {
        private int mIndexPage = 0;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public void SetPageIndex(int pageIndex) {
            mIndexPage = pageIndex;
        }
        
        @Override
        public int getCount() {
            return GetPageItemsCount(mIndexPage);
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
                convertView = mLayoutInflater.inflate(R.layout.layout_selector_item, null);//构造一个View 
            }

            TextView  titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
            titleTextView.setText(GetSpecialPageItemText(mIndexPage, position));
            View isSelected = convertView.findViewById(R.id.checkTemplateIsSelected);
            // The selection mark in the row layout is always hidden; a tap moves straight to the
            // next page instead.
            if (isSelected != null) {
                isSelected.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}

/*
 * Shows a popup menu of six collect-type rows and keeps at most one of them highlighted by
 * swapping each row's icon and text color. InitData collects the rows, icons and labels into three
 * parallel lists in a fixed order, so one index from 0 to 5 names the same choice everywhere.
 * SetCheckIndex and row taps both lead into OnClickItem, which restores the row at
 * mPreSelectIndex, highlights the new one, records it and dismisses the popup. SetItemEnable and
 * ResetAllItemsEnable only hide or show rows and leave the highlight alone.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil.collect_type;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class ToolsPageSelectCollectTypePopWindow extends PopupWindow implements OnClickListener {
    /**
     * The content view must be inflated and set before InitData and InitUI run, because both of
     * them look up views through mRootView.
     */
    public ToolsPageSelectCollectTypePopWindow(Activity activity) {
        super(activity);

        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.layout_tools_surface_select_collect, null);
        setContentView(mRootView);

        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);

        InitData();
        InitUI();
    }

    private void InitData()
    {
        // The order of the add calls below sets the index of each choice: 0 Screen, 1 Imme, 2
        // Smooth, 3 Auto, 4 Control, 5 Indirect. SetCheckIndex, onClick, SetItemEnable and the two
        // status methods all rely on this same numbering.
        mArrayCollectTypeView = new ArrayList<View>();
        mArrayCollectTypeImageViews = new ArrayList<ImageView>();
        mArrayCollectTypeTextViews = new ArrayList<TextView>();

        if(mArrayCollectTypeView == null ||mArrayCollectTypeImageViews == null || mArrayCollectTypeTextViews == null)
        {
            return;
        }
        mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeScreen));
        mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeImme));
        mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeSmooth));
        mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeAuto));
        mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeControl));
        mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeIndirect));
        // A row missing from the layout is still stored as null, so later indices do not shift,
        // but it gets no click listener.
        for (View row : mArrayCollectTypeView) {
            if (row != null)
                row.setOnClickListener(this);
        }

        // Icons and labels are stored at the same positions as their rows, so ResetItemStatus and
        // SetItemStatus can use one index for both lists.
        mArrayCollectTypeImageViews.add((ImageView) mRootView.findViewById(R.id.ImageViewCollectTypeScreen));
        mArrayCollectTypeImageViews.add((ImageView) mRootView.findViewById(R.id.ImageViewCollectTypeImme));
        mArrayCollectTypeImageViews.add((ImageView) mRootView.findViewById(R.id.ImageViewCollectTypeSmooth));
        mArrayCollectTypeImageViews.add((ImageView) mRootView.findViewById(R.id.ImageViewCollectTypeAuto));
        mArrayCollectTypeImageViews.add((ImageView) mRootView.findViewById(R.id.ImageViewCollectTypeControl));
        mArrayCollectTypeImageViews.add((ImageView) mRootView.findViewById(R.id.ImageViewCollectTypeIndirect));

        mArrayCollectTypeTextViews.add((TextView) mRootView.findViewById(R.id.TextViewCollectTypeScreen));
        mArrayCollectTypeTextViews.add((TextView) mRootView.findViewById(R.id.TextViewCollectTypeImme));
        mArrayCollectTypeTextViews.add((TextView) mRootView.findViewById(R.id.TextViewCollectTypeSmooth));
        mArrayCollectTypeTextViews.add((TextView) mRootView.findViewById(R.id.TextViewCollectTypeAuto));
        mArrayCollectTypeTextViews.add((TextView) mRootView.findViewById(R.id.TextViewCollectTypeControl));
        mArrayCollectTypeTextViews.add((TextView) mRootView.findViewById(R.id.TextViewCollectTypeIndirect));
    }

    private void InitUI() {
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background with no bitmap is set so that, together with setOutsideTouchable,
        // a touch outside the popup can dismiss it, while nothing visible is drawn.
        setBackgroundDrawable(new BitmapDrawable(mRootView.getContext().getResources(), (Bitmap) null));
        update();
        setAnimationStyle(R.style.Animations_PopUpMenu_Right);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // This later call replaces the style set a few lines above, so AnimFade is the animation
        // in effect.
        setAnimationStyle(R.style.AnimFade);
    }

    /**
     * Maps a collect type to its row index and highlights that row through OnClickItem, which also
     * dismisses the popup. A type that matches none of the six branches, such as
     * collect_type_none, only updates mCurrentCollectType and leaves the highlight as it was.
     * Example: a first call with collect_type_smooth runs OnClickItem(2) while mPreSelectIndex is
     * -1, so nothing is reset, row 2 gets its highlighted icon and the index becomes 2.
     */
    public void SetCheckIndex(collect_type eType) {
        mCurrentCollectType = eType;
        if (eType == collect_type.collect_type_screen) {
            OnClickItem(0);
            mPreSelectIndex = 0;
        } else if (eType == collect_type.collect_type_immediately) {
            OnClickItem(1);
            mPreSelectIndex = 1;
        } else if (eType == collect_type.collect_type_smooth) {
            OnClickItem(2);
            mPreSelectIndex = 2;
        } else if (eType == collect_type.collect_type_auto) {
            OnClickItem(3);
            mPreSelectIndex = 3;
        } else if (eType == collect_type.collect_type_control) {
            OnClickItem(4);
            mPreSelectIndex = 4;
        } else if (eType == collect_type.collect_type_indirect) {
            OnClickItem(5);
            mPreSelectIndex = 5;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutCollectTypeScreen) {
            OnClickItem(0);
        } else if (v.getId() == R.id.layoutCollectTypeImme) {
            OnClickItem(1);
        } else if (v.getId() == R.id.layoutCollectTypeSmooth) {
            OnClickItem(2);
        } else if (v.getId() == R.id.layoutCollectTypeAuto) {
            OnClickItem(3);
        } else if (v.getId() == R.id.layoutCollectTypeControl) {
            OnClickItem(4);
        } else if (v.getId() == R.id.layoutCollectTypeIndirect) {
            OnClickItem(5);
        }
    }

    /**
     * Hides a row with GONE, so it takes no space, or shows it again; an index outside 0 to 5 is
     * ignored. The row stays in the lists, so indices and the current highlight are not affected.
     */
    public void SetItemEnable(int nIndex, boolean bEnable) {
        View viewItem = null;
        switch (nIndex) {
            case 0:
                viewItem = mRootView.findViewById(R.id.layoutCollectTypeScreen);
                break;
            case 1:
                viewItem = mRootView.findViewById(R.id.layoutCollectTypeImme);
                break;
            case 2:
                viewItem = mRootView.findViewById(R.id.layoutCollectTypeSmooth);
                break;
            case 3:
                viewItem = mRootView.findViewById(R.id.layoutCollectTypeAuto);
                break;
            case 4:
                viewItem = mRootView.findViewById(R.id.layoutCollectTypeControl);
                break;
            case 5:
                viewItem = mRootView.findViewById(R.id.layoutCollectTypeIndirect);
                break;
        }

        if (viewItem != null) {
            viewItem.setVisibility(bEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes all six rows visible again, undoing any earlier SetItemEnable with false; rows absent
     * from the layout are skipped.
     */
    public void ResetAllItemsEnable() {
        View[] views = new View[6];

        views[0] = mRootView.findViewById(R.id.layoutCollectTypeScreen);
        views[1] = mRootView.findViewById(R.id.layoutCollectTypeImme);
        views[2] = mRootView.findViewById(R.id.layoutCollectTypeSmooth);
        views[3] = mRootView.findViewById(R.id.layoutCollectTypeAuto);
        views[4] = mRootView.findViewById(R.id.layoutCollectTypeControl);
        views[5] = mRootView.findViewById(R.id.layoutCollectTypeIndirect);

        for (int i = 0; i < views.length; ++i) {
            if (views[i] != null)
                views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the unselected icon and the normal text color of one row. An index of -1, the value
     * before any selection, fails the bounds check, so the first selection has nothing to restore.
     */
    private void ResetItemStatus(int i) {
        if (i < 0 || i >= mArrayCollectTypeView.size()) {
            return;
        }
        if (i < mArrayCollectTypeTextViews.size()) {
            switch (i) {
                case 0:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_screen_no_select));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_collect_type_select_normal_text_color));
                    break;
                case 1:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_immediately_no_select));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_collect_type_select_normal_text_color));
                    break;
                case 2:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_smooth_no_select));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_collect_type_select_normal_text_color));
                    break;
                case 3:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_auto_no_select));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_collect_type_select_normal_text_color));
                    break;
                case 4:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_control_no_select));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_collect_type_select_normal_text_color));
                    break;
                case 5:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.indirect_survey_no_select));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_collect_type_select_normal_text_color));
                    break;
            }
        }
    }

    /**
     * Gives one row its selected icon and the mark color. Each case pairs an index with its own
     * drawable, so the index must follow the InitData order.
     */
    private void SetItemStatus(int i) {
        if (i < 0 || i >= mArrayCollectTypeView.size()) {
            return;
        }
        if (i < mArrayCollectTypeTextViews.size()) {
            switch (i) {
                case 0:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_screen));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
                    break;
                case 1:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_immediately));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
                    break;
                case 2:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_smooth));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
                    break;
                case 3:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_auto));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
                    break;
                case 4:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.collect_control));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
                    break;
                case 5:
                    mArrayCollectTypeImageViews.get(i).setImageDrawable(mRootView.getContext().getResources().getDrawable(R.drawable.indirect_survey));
                    mArrayCollectTypeTextViews.get(i).setTextColor(mRootView.getContext().getResources().getColor(R.color.ui_special_mark_color));
                    break;
            }
        }
    }

    /**
     * Shared selection step for SetCheckIndex and onClick. Choosing the row that is already
     * highlighted returns before dismiss, so the popup stays open. Example: with row 2
     * highlighted, tapping the Auto row calls OnClickItem(3), which restores row 2, highlights row
     * 3, stores 3 and closes the popup.
     */
    private void OnClickItem(int i) {
        if (i < 0 || i >= mArrayCollectTypeView.size()) {
            return;
        }
        if (mPreSelectIndex == i) {
            return;
        }

        // The old index must be restored before mPreSelectIndex is overwritten, or the previous
        // row would keep its highlighted look.
        ResetItemStatus(mPreSelectIndex);
        SetItemStatus(i);

        mPreSelectIndex = i;
        dismiss();
    }

    LayoutInflater mInflater;
    private View mRootView;
    /**
     * Holds the last type passed to SetCheckIndex, including a type that matches no row; it starts
     * as collect_type_none.
     */
    private collect_type mCurrentCollectType = collect_type.collect_type_none;

    private ArrayList<View> mArrayCollectTypeView;
    private ArrayList<ImageView> mArrayCollectTypeImageViews;
    private ArrayList<TextView> mArrayCollectTypeTextViews;
    /**
     * Index of the highlighted row, or -1 while no row has been chosen.
     */
    private int mPreSelectIndex = -1;
}

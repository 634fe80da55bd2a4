/*
 * Shows the road design graph layout, inflated fresh each time the view is created, with no state
 * of its own.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomFragment;

public class SettingItemPageRoadDesignGraphFragment extends CustomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_setting_road_design_item_graph, container,
                false);

        return v;
    }

    /**
     * Nothing beyond the superclass state is saved, because this fragment holds no input.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}

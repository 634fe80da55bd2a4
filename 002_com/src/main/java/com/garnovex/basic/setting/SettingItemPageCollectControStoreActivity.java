/*
 * Reuses the general record-condition screen for control point collection, with eight rows instead
 * of four or five. The constructor swaps in the layout, the row arrays and the status setting
 * before the base onCreate uses them. The values are then loaded from, and saved to, the control
 * store rather than the general or smooth one.
 */
package com.garnovex.basic.setting;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.util.CollectGeneralStoreXml;

/**
 * Record conditions of control point collection, kept by CollectGeneralStoreXml in this order:
 * observation rounds (M), points per round (N), epochs per point (L), plane and height tolerances,
 * HRMS, VRMS and PDOP limits.
 */
public class SettingItemPageCollectControStoreActivity extends SettingItemPageCollectGeneralStoreActivity {

    /**
     * The base class's field initializers run before this body, so these arrays replace its
     * defaults. All of them must stay aligned index by index with the eight stored values.
     */
    public SettingItemPageCollectControStoreActivity() {
        mLayoutId = R.layout.layout_setting_control_storage;
        mRowViews = new int[] {R.id.layoutControlStoreM, R.id.layoutControlStoreN, R.id.layoutControlStoreL,
                R.id.layoutControlStoreHlim, R.id.layoutControlStoreVlim, R.id.layoutControlStoreHrms,
                R.id.layoutControlStoreVrms, R.id.layoutControlStorePdop};
        mValueViews = new int[] {R.id.textViewControlStoreM, R.id.textViewControlStoreN, R.id.textViewControlStoreL,
                R.id.textViewControlStoreHlim, R.id.textViewControlStoreVlim, R.id.textViewSettingHRMS,
                R.id.textViewSettingVRMS, R.id.textViewSettingPDOP};
        mTitles = new int[] {R.string.control_store_m, R.string.control_store_n, R.string.control_store_l,
                R.string.setting_item_collect_condition_control_hlim, R.string.setting_item_collect_condition_control_vlim,
                R.string.setting_item_collect_condition_HRMS_limit, R.string.setting_item_collect_condition_VRMS_limit,
                R.string.setting_item_collect_condition_PDOP_limit};
        // -1 means no row uses the status list; every row opens the preset list with free input.
        mStatusIndex = -1;
    }

    @Override
    protected void InitData() {
        getActionBar().setTitle(R.string.setting_item_collect_condition_control);
        // The count 8 matches the arrays. Entries the reader does not supply become 0.
        SetValues(CollectGeneralStoreXml.GetInstance().readControlStorageXML(), 8);
    }

    @Override
    protected boolean IsCount(int index) {
        // Indexes 0 to 2 (M, N, L) are whole counts, so a stored 3.0 shows as "3"; the remaining
        // limits keep their decimals.
        return index < 3;
    }

    @Override
    protected void Save() {
        // This replaces the base Save, so neither the general nor the smooth store is written from
        // this screen.
        CollectGeneralStoreXml.GetInstance().writeControlStorageXML(mValues);
    }
}

/*
 * Shows the attribute values of the records selected in LayerConfigManage. With more than one
 * selection each row is one record with a column per field; otherwise a two-column field/value
 * list describes the first selected record. readListHeadItemsFromWhere picks the data source once
 * from the first selection's entity (a shapefile DBF reader, else an SVG file from an E-shape
 * layer or the layer config) and reads its field names, and LoadRecordData reads one record's
 * values from that same source. Rows are numbered from 1 in ResetPageItemsIndex and turned back
 * into 0-based positions in getIndexDataArray. Everything sits on one page.
 */
package com.garnovex.surface;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.RecordDataID;
import com.garnovex.draw.ShapeLayer;
import com.garnovex.gcvlayer.EShapeLayer;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southshapelib.CDbfReader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ShapeInfoManagerPageActivity extends CommonManagerPageActivity {
    /**
     * True when several records are selected and each row shows one record; false for the
     * single-record field/value list. Set once in onCreate.
     */
    private boolean mbListModeLand = true;
    ArrayList<String> mListField = null;
    ArrayList<String> mListValue = null;
    /**
     * Data sources for fields and values; the code sets at most one of them, and once set it is
     * reused on later header reads.
     */
    CDbfReader mShapeDbfReader = null;
    CSVG_File msvgFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields and the list mode are assigned ahead of super.onCreate, so they are already
        // in place for anything that call does with them.
        mItemCanLongClick = false;

        mRootViewId = R.layout.layout_feature_manager_page;

        if(LayerConfigManage.GetInstance().getSelectRecordIDSize() <= 1)
        {
            mbListModeLand = false;
        }
        else
        {
            mbListModeLand = true;
        }
        super.onCreate(savedInstanceState);
        getActionBar().setTitle(getString(R.string.SurfaceManagerIteInfoAttribte));

        refreshUI(true);

        // INVISIBLE hides the add button while keeping its place in the layout.
        findViewById(R.id.imageViewAdd).setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemsCount() {
        // Land mode counts selected records; list mode counts fields, which is 0 until the header
        // has been read.
        return (mbListModeLand ? LayerConfigManage.GetInstance().getSelectRecordIDSize() : mListField != null ? mListField.size() : 0);
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headItems = new ArrayList<String>();
        // Resolved only on the first call: idOfEntity indexes the shape list to get a layer name,
        // looked up first as a shape layer, then as an E-shape layer, then as an SVG file in the
        // layer config. With no selection both sources stay null and no fields are listed.
        if(mShapeDbfReader == null && msvgFile == null)
        {
            List<String> temList = LayerConfigManage.GetInstance().getShapeList();

            if(LayerConfigManage.GetInstance().getSelectRecordIDSize() > 0) {
                RecordDataID item = LayerConfigManage.GetInstance().getSelectRecordID(0);
                ShapeLayer temShapeLayer = LayerConfigManage.GetInstance().getShapeLayer(temList.get(item.idOfEntity));
                if (temShapeLayer != null) {
                    mShapeDbfReader = temShapeLayer.getDbfReader();
                } else {
                    EShapeLayer temEShapeLayer = LayerConfigManage.GetInstance().getEShapeLayer(temList.get(item.idOfEntity));
                    if (temEShapeLayer != null) {
                        msvgFile = temEShapeLayer.getSvgFile();
                    } else {
                        msvgFile = LayerConfigManage.GetInstance().getSCVSvgFile(temList.get(item.idOfEntity));
                    }
                }
            }
        }

        mListField = new ArrayList<String>();
        if(mShapeDbfReader != null) {
            for (int i = 0; i < mShapeDbfReader.GetFieldCount(); i++) {
                try {
                    // DBF field names are read as GB2312 bytes; if that charset is unavailable the
                    // field's index stands in as its name.
                    mListField.add(new String(mShapeDbfReader.GetFieldName(i), "gb2312"));
                } catch (UnsupportedEncodingException e) {
                    mListField.add("" + i);
                }
            }
        }
        else if(msvgFile != null && msvgFile.GetCountOfEntity() > 0) {
            int nLayer = 0;
            // Layer 1 is used when the file has exactly four entities, else layer 0;
            // LoadRecordData makes the same choice so names and values line up.
            if (msvgFile.GetCountOfEntity() == 4)
            {
                nLayer = 1;
            }
            for (int i = 0; i < msvgFile.GetFieldCount(nLayer); i++) {
                mListField.add(msvgFile.GetFieldName(nLayer, i));
            }
        }
        if(!mbListModeLand)
        {
            headItems.add("Filed");
            headItems.add("Value");

            // List mode loads the first selected record's values here in field order, so each row
            // pairs the mListField and mListValue entries at the same position.
            mListValue = new ArrayList<String>();
            if(LayerConfigManage.GetInstance().getSelectRecordIDSize() > 0) {
                RecordDataID item = LayerConfigManage.GetInstance().getSelectRecordID(0);
                LoadRecordData(item, mListValue);
            }
        }
        else
        {
            for (int i = 0; i < mListField.size(); i++) {
                headItems.add(mListField.get(i));
            }
        }
        return headItems;
    }

    @Override
    public void ResetEveryPageOffestArray() {
        // Everything is shown on a single page, so no page offsets are kept.
        mPagesCount = 1;
    }

    @Override
    public void ResetPageItemsIndex(int nCurrentPageIndex) {
        mPageItemsIndex.clear();

        if(mbListModeLand)
        {
            for (int i = 0; i < LayerConfigManage.GetInstance().getSelectRecordIDSize(); i++) {
                // Row numbers are 1-based; getIndexDataArray subtracts 1 to reach the selected
                // record or the field position.
                mPageItemsIndex.add(i + 1);
            }
        }
        else
        {
            for (int i = 0; i < mListField.size(); i++) {
                mPageItemsIndex.add(i + 1);
            }
        }
    }

    @Override
    public ArrayList<String> getIndexDataArray(int index) {
        int itemsCount = mListHeadItemsName.size();
        ArrayList<String> itemsData = new ArrayList<String>();

        if(!mbListModeLand) {
            // A missing name or value is skipped and the row is padded with empty strings to the
            // header width: with two headers and no value, the row becomes the field name and one
            // empty string.
            if((index - 1) < mListField.size()) {
                itemsData.add(mListField.get(index - 1));
            }
            if((index - 1) < mListValue.size()) {
                itemsData.add(mListValue.get(index - 1));
            }
            while (itemsData.size() < itemsCount) {
                itemsData.add("");
            }
        }
        else {
            RecordDataID item = LayerConfigManage.GetInstance().getSelectRecordID(index - 1);
            LoadRecordData(item, itemsData);

            // A record whose feature cannot be selected yields no values and becomes a row of
            // empty cells.
            while (itemsData.size() < itemsCount) {
                itemsData.add("");
            }
        }

        return itemsData;
    }

    private void LoadRecordData(RecordDataID item, ArrayList<String > listValue)
    {
        if(mShapeDbfReader != null) {
            for (int i = 0; i < mShapeDbfReader.GetFieldCount(); i++) {
                try {
                    // Values are decoded from GB2312 like the field names; a decoding failure adds
                    // an empty cell so later columns keep their positions.
                    listValue.add(new String(mShapeDbfReader.GetAttributeString(item.idOfRecord, i), "gb2312"));
                } catch (UnsupportedEncodingException e) {
                    listValue.add("");
                }
            }
        }
        else if(msvgFile != null && msvgFile.GetCountOfEntity() > 0) {
            int nLayer = 0;
            if (msvgFile.GetCountOfEntity() == 4)
            {
                nLayer = 1;
            }
            // Values are appended only when the feature is selected, since the getter reads from
            // the current feature.
            if(msvgFile.GetFeature(nLayer, item.idOfRecord)) {
                for (int i = 0; i < msvgFile.GetFieldCount(nLayer); i++) {
                    listValue.add(msvgFile.GetValueAsString((short) i));
                }
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added for this page.
        return true;
    }
    /**
     * Deletion and both export actions are left as no-ops here.
     */
    public void deleteItem(int nIndex) {}

    public void OnExportAll(){ }

    public void OnExportSome(ArrayList<Integer> withSelectedID){}
}

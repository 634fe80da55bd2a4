/*
 * Lists saved network items of one kind and lets the user pick or delete one. The kind comes from
 * the "DataType" intent extra, defaulting to 1; types 1, 2 and 3 select mobile, Wi-Fi and
 * Bluetooth items in SelfDbManager. A long press asks for confirmation through
 * SelectTemplateMessageDialog; confirming deletes the row by key, and UpdateUI reloads a fresh
 * cursor into the same adapter. A plain tap returns the item's id as "SelectItemId" with RESULT_OK
 * and closes the page.
 */
package com.garnovex.setting;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.adapter.NetItemsBasicAdapter;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectTemplateMessageDialog;
import com.garnovex.db.SelfDbManager;
import com.garnovex.southgnssserver.R;

public class SettingPageRtkManagerNetDataManager extends CustomActivity
        implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        SelectTemplateMessageDialog.onCustomDialogMessageListener {

    private ListView mBasicDataListView = null;
    private NetItemsBasicAdapter adapter;
    /**
     * 1 is mobile, 2 is Wi-Fi, 3 is Bluetooth. Any other value leaves the cursor null, so no
     * adapter is set.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_net_data_manager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_item_net_data_manager);

        mType = getIntent().getIntExtra("DataType", 1);

        initUI(mType);
    }

    private void initUI(int type) {
        mBasicDataListView = (ListView) findViewById(R.id.listViewBasicNetData);

        if (mBasicDataListView != null) {
            Cursor c = null;
            if (type == 1) {

                // Each fetched cursor is passed to the matching save...ItemsCursor call. UpdateUI
                // repeats the same pairing.
                c = SelfDbManager.getInstance().getMobileItemsCursor(true);
                SelfDbManager.getInstance().saveMobileItemsCursor(c);

            } else if (type == 2) {

                c = SelfDbManager.getInstance().getWifiItemsCursor(true);
                SelfDbManager.getInstance().saveWifiItemsCursor(c);

            } else if (type == 3) {
                c = SelfDbManager.getInstance().getBlueItemsCursor(true);
                SelfDbManager.getInstance().saveBlueItemsCursor(c);

            }

            if (c != null) {

                // This adapter is the one UpdateUI later swaps cursors into, so UpdateUI relies on
                // initUI having created it.
                adapter = NetItemsBasicAdapter.getInstance(this, c);
                mBasicDataListView.setAdapter(adapter);

                mBasicDataListView.setOnItemLongClickListener(this);
                mBasicDataListView.setOnItemClickListener(this);

                ImageView noDataTipsImageView = (ImageView) findViewById(R.id.imageViewBasicNetData);
                TextView noDataTipsTextView = (TextView) findViewById(R.id.textViewBasicNetData);
                // The empty-state image and text show only when the cursor has no rows. A count of
                // 0 gives VISIBLE; a count of 3 gives GONE.
                int showState = c.getCount() == 0 ? View.VISIBLE : View.GONE;
                if (noDataTipsImageView != null) {
                    noDataTipsImageView.setVisibility(showState);
                }
                if (noDataTipsTextView != null) {
                    noDataTipsTextView.setVisibility(showState);
                }

            }

        }

    }

    private void UpdateUI(int type) {
        Cursor c = null;
        if (type == 1) {

            c = SelfDbManager.getInstance().getMobileItemsCursor(true);
            SelfDbManager.getInstance().saveMobileItemsCursor(c);

        } else if (type == 2) {

            c = SelfDbManager.getInstance().getWifiItemsCursor(true);
            SelfDbManager.getInstance().saveWifiItemsCursor(c);

        } else if (type == 3) {
            c = SelfDbManager.getInstance().getBlueItemsCursor(true);
            SelfDbManager.getInstance().saveBlueItemsCursor(c);

        }

        if (c != null) {
            // Replaces the rows in the existing adapter instead of building a new one. For an
            // unknown type c stays null and the list is left as it was.
            adapter.swapCursor(c);

            ImageView noDataTipsImageView = (ImageView) findViewById(R.id.imageViewBasicNetData);
            TextView noDataTipsTextView = (TextView) findViewById(R.id.textViewBasicNetData);
            
            int showState = c.getCount() == 0 ? View.VISIBLE : View.GONE;
            if (noDataTipsImageView != null) {
                noDataTipsImageView.setVisibility(showState);
            }
            if (noDataTipsTextView != null) {
                noDataTipsTextView.setVisibility(showState);
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // The row's database id is read from the ViewHolder tag, not from the position or id
        // arguments.
        NetItemsBasicAdapter.ViewHolder vh = (NetItemsBasicAdapter.ViewHolder) view
                .getTag();

        boolean result = false;
        if (vh != null) {
            result = true;
            SelectTemplateMessageDialog selectDialog = SelectTemplateMessageDialog
                    .newInstance(getString(R.string.global_tip),
                            getString(R.string.AreYouDeleteThe), 2, String.valueOf(vh.id));
            selectDialog.show(getSupportFragmentManager(), "DeleteItemDialog");
        }

        return result;
    }

    @Override
    public void onClickMessageSure(int unique, String otherData) {
        if (unique == 2) {
            // The string is parsed as an int and widened to long for deleteByKey.
            long id = Integer.valueOf(otherData);
            if (mType == 1) {
                SelfDbManager.getInstance().getMobileDao().deleteByKey(id);
            } else if (mType == 2) {
                SelfDbManager.getInstance().getWifiDao().deleteByKey(id);
            } else if (mType == 3) {
                SelfDbManager.getInstance().getBlueDao().deleteByKey(id);
            }
            // Reloads the list after the delete so both the rows and the empty-state views reflect
            // the removal.
            UpdateUI(mType);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        NetItemsBasicAdapter.ViewHolder vh = (NetItemsBasicAdapter.ViewHolder) v
                .getTag();
        Intent intent = new Intent();
        
        // The calling activity reads the chosen row's id from the "SelectItemId" extra of the
        // result intent.
        intent.putExtra("SelectItemId", vh.id);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Lists the symbols of one symbol type and returns the tapped row's index to the caller. The
 * launching intent supplies that type, which fixes both the row count and the symbols read from
 * ControlDataSourceGlobalUtil. It also supplies the current index, whose row shows a marker image.
 * A row tap stores the position and returns it under the same select-index key with RESULT_OK,
 * then finishes. Both values stay -1 when there is no intent or no extras.
 */
package com.garnovex.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomSymbolViewDelegate;

public class LayerConfigurationSymbolSelectActivity extends Activity implements  AdapterView.OnItemClickListener, android.view.View.OnClickListener {

    private ListView mListViewSelectItems;

    /**
     * The symbol type is passed to every ControlDataSourceGlobalUtil lookup, so it must be set
     * before the list first asks for its count.
     */
    private int mCurrentType = -1;
    private int mCurrentSelectIndex = -1;

    private SelectorItemAdapter mAdapterSelectorItemAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_items_select_one_template_0);

        mListViewSelectItems = (ListView)findViewById(R.id.listViewTemplateSelectItems);

        // Rows are bound only at layout time, after onCreate returns, so the adapter sees the type
        // and index that InitData reads below.
        mAdapterSelectorItemAdapter = new SelectorItemAdapter(this.mListViewSelectItems.getContext());
        this.mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);
        this.mListViewSelectItems.setOnItemClickListener(this);

        InitData();
    }

    /**
     * Bundle.getInt yields 0 for a missing key, so extras lacking either key give type 0 or index
     * 0 rather than -1.
     */
    private void InitData(){
        Intent iin= getIntent();
        if ( iin == null){
            return;
        }
        Bundle b = iin.getExtras();
        if(b!=null) {
            mCurrentType = b.getInt(ControlDataSourceGlobalUtil.layer_configuration_symbol_type);
            mCurrentSelectIndex = b.getInt(ControlDataSourceGlobalUtil.layer_configuration_select_index);
        }
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Only the index within the chosen type's list is returned; the type is not echoed back.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        mCurrentSelectIndex = position;
        mAdapterSelectorItemAdapter.notifyDataSetChanged();

        Intent intent=new Intent();

        intent.putExtra(ControlDataSourceGlobalUtil.layer_configuration_select_index,mCurrentSelectIndex);
        // setResult must come before finish so the caller receives the index.
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Count and row contents are looked up on each call for mCurrentType, so they follow the type
     * read in InitData.
     */
    private class SelectorItemAdapter extends  BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SelectorItemAdapter(Context context) {
            super();
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // The row count is the symbol count for the current type; with zero symbols the list
            // is empty.
            return ControlDataSourceGlobalUtil.GetSymbolCount(mCurrentType);
        }

        public Object getItem(int position) {
            // Items hold no data; the position itself serves as both item and id.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View thisView = convertView;
            // A recycled view is reused and only a missing one is inflated, so the marker, text
            // and preview below are all reset for this position.
            if(thisView == null){
                thisView = mLayoutInflater.inflate(R.layout.layout_setting_symbol_library_item, null);
            }

            ControlDataSourceGlobalUtil.GetSymbolCount(mCurrentType);

            if(thisView != null){
                ImageView imageIsShowSelect = (ImageView)thisView.findViewById(R.id.imageViewIsShowSelect);
                if(imageIsShowSelect != null){
                    // INVISIBLE rather than GONE keeps the marker's space, so text does not shift
                    // between selected and unselected rows.
                    if ( position == mCurrentSelectIndex){
                        imageIsShowSelect.setVisibility(View.VISIBLE);
                    }else{
                        imageIsShowSelect.setVisibility(View.INVISIBLE);
                    }

                }

                TextView textView = (TextView)thisView.findViewById(R.id.textViewInfo);
                if(textView != null){
                    textView.setTag(position);
                    // The name and the preview both come from GetSymbolBase for the same type and
                    // position.
                    textView.setText(ControlDataSourceGlobalUtil.GetSymbolBase(mCurrentType, position).mstrName);
                }

                CustomSymbolViewDelegate customSymbolDelgate = (CustomSymbolViewDelegate)thisView.findViewById(R.id.customSymbolViewDelegate);

                if(customSymbolDelgate != null){
                    // The delegate view receives the type along with the symbol.
                    customSymbolDelgate.SetSymbolBase(ControlDataSourceGlobalUtil.GetSymbolBase(mCurrentType, position),mCurrentType);
                }
            }

            return thisView;
        }
    }
}

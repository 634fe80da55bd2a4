/*
 * Shows a one-choice list of two equipment types, remote and local, and hands the tapped index
 * back to the caller. onCreate takes the caller's current index from the intent extras, fills the
 * adapter and attaches it. The adapter reads the activity's mSelectIndex to place the check image.
 * onItemClick records the position, returns it under the same extra key with RESULT_OK, and closes
 * the screen with a slide animation.
 */
package com.garnovex.southgnssserver;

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

import java.util.LinkedList;

public class GpsEquipmentTypeSelectActivity extends Activity implements AdapterView.OnItemClickListener {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.layout_items_select_one_template_0);

      TextView textViewTitle = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
      if (textViewTitle != null) {
         textViewTitle.setText(getResources().getString(R.string.main_page_equipment_type_tip));
      }

      mListViewSelectItems = (ListView) findViewById(R.id.listViewTemplateSelectItems);
      // The inflater comes from the list view's context.
      mAdapterSelectorItemAdapter = new SelectorItemAdapter(mListViewSelectItems.getContext());

      Intent intent = getIntent();
      Bundle dataBundle = intent.getExtras();
      // Bundle.getInt yields 0 when the key is missing. Extras that lack this key therefore
      // preselect row 0, while an intent with no extras leaves -1 and no check.
      if (null != dataBundle) {
         mSelectIndex = dataBundle.getInt(ControlDataSourceGlobalUtil.main_sequipment_type_select_index);
      }

      // The add order sets the returned positions: 0 is remote and 1 is local.
      mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(getResources().getString(R.string.main_page_equipment_type_remote));
      mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(getResources().getString(R.string.main_page_equipment_type_local));

      // Must follow the adds, because the adapter's getCount uses the list field without creating
      // it.
      mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);

      mListViewSelectItems.setOnItemClickListener(this);
   }

   /**
    * Applies the slide-out animation on every finish, whether it comes from a selection or from
    * another path.
    */
   @Override
   public void finish() {
      super.finish();
      overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
   }

   /**
    * Marks the tapped row, redraws, returns the position as the result and closes immediately.
    */
   public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
      mSelectIndex = position;
      mAdapterSelectorItemAdapter.notifyDataSetChanged();

      Intent resultIntent = new Intent();
      resultIntent.putExtra(ControlDataSourceGlobalUtil.main_sequipment_type_select_index, position);
      setResult(RESULT_OK, resultIntent);
      finish();
   }

   private SelectorItemAdapter mAdapterSelectorItemAdapter;
   private ListView mListViewSelectItems;
   /**
    * -1 means no row is marked until the intent supplies a value.
    */
   private int mSelectIndex = -1;


   /**
    * Adapter over a list of labels. The right-hand check image is shown only on the row equal to
    * the outer activity's mSelectIndex.
    */
   private class SelectorItemAdapter extends BaseAdapter {

      private Context mContext;
      private LinkedList<String> mItemInfoLinkedList;

      private LayoutInflater mLayoutInflater;

      /**
       * Builds the list on first use. Both onCreate's adds and getView go through here, but
       * getCount does not.
       */
      public LinkedList<String> getItemsInfoLinkedList() {
         if (null == mItemInfoLinkedList) {
            mItemInfoLinkedList = new LinkedList<String>();
         }
         return mItemInfoLinkedList;
      }

      public SelectorItemAdapter(Context context) {
         mContext = context;
         mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }

      public int getCount() {
         return mItemInfoLinkedList.size();
      }

      /**
       * Hands back the position itself rather than the label. Item ids are all 0.
       */
      public Object getItem(int position) {
         return position;
      }

      public long getItemId(int position) {
         return 0;
      }

      /**
       * Recycled rows are reused, so background and image visibility are reassigned on every path
       * to clear earlier state.
       */
      public View getView(int position, View convertView, ViewGroup parent) {
         if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.layout_selector_item, null);
         }

         // With the two items here, row 0 gets the first-item background and row 1 the last-item
         // one. A list of one item would give row 0 the single-item shape.
         int nCount = getItemsInfoLinkedList().size();
         if (position == 0) {
            if (nCount != 1) {
               convertView.setBackgroundResource(R.drawable.preference_first_item);
            } else {
               convertView.setBackgroundResource(R.drawable.preference_single_item);
            }

         } else if (position != nCount - 1) {
            convertView.setBackgroundResource(R.drawable.preference_item);
         } else if (position == nCount - 1) {
            convertView.setBackgroundResource(R.drawable.preference_last_item);
         }
         TextView titleTextView;
         titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
         titleTextView.setText(mItemInfoLinkedList.get(position));

         ImageView showRightImageView;
         showRightImageView = (ImageView) convertView.findViewById(R.id.imageViewIsShowSelect);
         if (position == mSelectIndex) {
            showRightImageView.setVisibility(View.VISIBLE);
         } else {
            showRightImageView.setVisibility(View.INVISIBLE);
         }

         return convertView;
      }
   }

}

/*
 * Binds the rows of a cursor to list items that show the SAVE_NAME column. newView inflates the
 * item layout and stores a ViewHolder in the view's tag. bindView runs for each row, recycled
 * views included, and reads that holder to fill in the row id and name. getInstance builds the
 * adapter with the static from/to mapping and no flags.
 */
package com.garnovex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovex.southgnssserver.R;

public class NetItemsBasicAdapter extends SimpleCursorAdapter{

	/**
	 * Caches the name TextView lookup and the row id, so a recycled view need not search its
	 * hierarchy again.
	 */
	public class ViewHolder {
		public TextView saveNameTextView; 
                public long id;
		public ViewHolder(View v) {
			if (v != null) {
				saveNameTextView = (TextView) v.findViewById(R.id.textViewSaveName);
			}
		}
	}
	
	private static  String[] from = { "SAVE_NAME" };
	private static  int[] to = { R.id.textViewSaveName };

	private LayoutInflater miInflater;

	public NetItemsBasicAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) 
	{
		super(context, layout, c, from, to, flags);
		miInflater = LayoutInflater.from(context);
		
	}

	public static NetItemsBasicAdapter getInstance(Context context,
			Cursor cursor) {
		return new NetItemsBasicAdapter(context,
				R.layout.layout_setting_net_data_item, cursor, from, to, 0);
	}

	/**
	 * Uses swapCursor, which, unlike the base changeCursor, does not close the old cursor.
	 */
	public void changeCursor(Cursor c) {
		swapCursor(c);
	}
	
	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		View vView = miInflater.inflate(
				R.layout.layout_setting_net_data_item, parent, false);
		vView.setTag(new ViewHolder(vView));
		return vView;
	
	}

	@Override
	public void bindView(View v, Context ctx, Cursor c) {
		ViewHolder vh = (ViewHolder) v.getTag();
		// The cursor must hold an _id column, since getColumnIndex gives -1 when a column is
		// missing.
		vh.id = c.getLong(c.getColumnIndex("_id"));
		Log.i("Show", String.valueOf(vh.id));
		vh.saveNameTextView.setText(c.getString(c.getColumnIndex("SAVE_NAME")));
		
	}
	

}

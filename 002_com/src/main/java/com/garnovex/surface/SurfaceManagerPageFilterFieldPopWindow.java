/*
 * Popup from which the feature manager picks one entity and the fields of that entity to show.
 * setOnGetSurfaceData pulls the entity names and the current entity from the manager, ticks that
 * entity and fills the field list from its stored status. Tapping another entity refills the field
 * list the same way. Sure reads the ticks back in row order and hands them, with the chosen
 * entity, to onFilterEntityAndFieldShow; Sure and Cancel both dismiss the popup.
 */
package com.garnovex.surface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

/**
 * Filter of the feature manager: which entity to list and which of its fields to show. The
 * manager hands in its data through OnGetSurfaceData before each showing and gets the choice back
 * when Sure is tapped.
 */
public class SurfaceManagerPageFilterFieldPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Implemented by the manager. Field names and field status for one entity are read by the same
	 * row index, so both lists are expected in the same order.
	 */
	public interface OnGetSurfaceData {
		ArrayList<String> onEntityList();
		int onCurrentEntity();
		ArrayList<String> onFieldListSpecialEntity(int nEntity);
		ArrayList<Boolean> GetSpecialEntityFieldStatus(int entityIndex);
		void onFilterEntityAndFieldShow(int entity, ArrayList<Boolean> FieldSelect);
	}

	private OnGetSurfaceData mOnGetSurfaceData;
	private ListView mEntityListView;
	private ListView mFieldListView;
	/**
	 * Entity whose fields are listed and which Sure reports; -1 until the manager gives a current
	 * one or a row is tapped.
	 */
	private int mEntity = -1;

	public SurfaceManagerPageFilterFieldPopWindow(Activity context) {
		super(context);
		View rootView = context.getLayoutInflater().inflate(R.layout.layout_surface_filter2, null);
		mEntityListView = (ListView) rootView.findViewById(R.id.listViewSurfaceFilterEntity);
		mEntityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mEntityListView.setOnItemClickListener(this);
		mFieldListView = (ListView) rootView.findViewById(R.id.listViewSurfaceFilterField);
		mFieldListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		rootView.findViewById(R.id.textView3SurfaceFilterSure).setOnClickListener(this);
		rootView.findViewById(R.id.textViewSurfaceFilterCancel).setOnClickListener(this);

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
	}

	/**
	 * Must run before the popup is shown, since it gives the entity list its only adapter. A
	 * current entity of -1 leaves no entity row ticked and the field list empty.
	 */
	public void setOnGetSurfaceData(OnGetSurfaceData onGetSurfaceData) {
		mOnGetSurfaceData = onGetSurfaceData;
		mEntity = onGetSurfaceData.onCurrentEntity();
		mEntityListView.setAdapter(new ArrayAdapter<String>(mEntityListView.getContext(),
				android.R.layout.simple_list_item_single_choice, onGetSurfaceData.onEntityList()));
		if (mEntity >= 0) {
			mEntityListView.setItemChecked(mEntity, true);
		}
		ShowFields(mEntity);
	}

	private void ShowFields(int entity) {
		if (entity < 0) {
			mFieldListView.setAdapter(null);
			return;
		}
		mFieldListView.setAdapter(new ArrayAdapter<String>(mFieldListView.getContext(),
				android.R.layout.simple_list_item_multiple_choice, mOnGetSurfaceData.onFieldListSpecialEntity(entity)));
		ArrayList<Boolean> status = mOnGetSurfaceData.GetSpecialEntityFieldStatus(entity);
		// Row i is ticked from status i, so a status list of [true, false, true] ticks the first
		// and third fields.
		for (int i = 0; i < status.size(); i++) {
			mFieldListView.setItemChecked(i, status.get(i));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Nothing reaches the manager here; the tapped entity is only reported if Sure is tapped
		// later.
		mEntity = position;
		ShowFields(position);
	}

	@Override
	public void onClick(View v) {
		// Builds one Boolean per field row in list order. With no entity chosen the field list has
		// no adapter, its count is 0, and the list sent is empty.
		if (v.getId() == R.id.textView3SurfaceFilterSure && mOnGetSurfaceData != null) {
			ArrayList<Boolean> fieldSelect = new ArrayList<Boolean>();
			for (int i = 0; i < mFieldListView.getCount(); i++) {
				fieldSelect.add(mFieldListView.isItemChecked(i));
			}
			mOnGetSurfaceData.onFilterEntityAndFieldShow(mEntity, fieldSelect);
		}
		// Cancel also reaches this line, so it closes the popup without calling the manager back.
		dismiss();
	}
}

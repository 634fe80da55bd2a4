/*
 * Registers with the default EventBus and asks NetServiceClient for this machine's feedback
 * history. The JSON reply arrives as an event on the main thread and fills mItems. The inline
 * adapter draws each JSONObject as the question, its time, the answer and the answer's time. A
 * failed request or a reply whose status is not 1 only shows a toast.
 */
package com.garnovex.basic.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.event.FeedbackListEvent;
import com.garnovex.task.NetServiceClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feedback history: the questions this machine has sent, each with its time and the answer once
 * there is one, as the update service lists them (NetServiceClient).
 */
public class UserPageManageAboutSystemFeedBackListActivity extends Activity
{
	/**
	 * One JSONObject per question as the server sent it; the adapter reads its ask, ask_time,
	 * answer and answer_time keys.
	 */
	private final ArrayList<JSONObject> mItems = new ArrayList<JSONObject>();
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_manage_about_system_feed_back_list);
		setTitle(R.string.setting_item_feedback_history_list);

		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when the ListView passes one; inflating with the parent
				// and false gives the row the list's layout parameters without attaching it.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.layout_user_manage_about_system_feed_back_list_item, parent, false);
				JSONObject item = mItems.get(position);
				// optString gives an empty string for a missing answer, which leaves the answer
				// line, prefix included, blank until there is an answer.
				String answer = item.optString("answer");
				((TextView) view.findViewById(R.id.textViewFeedBackAsk)).setText(getString(R.string.setting_item_feedback_ask) + item.optString("ask"));
				((TextView) view.findViewById(R.id.textViewFeedBackAskTime)).setText(item.optString("ask_time"));
				((TextView) view.findViewById(R.id.textViewFeedBackAnswer)).setText(answer.isEmpty() ? "" : getString(R.string.setting_item_feedback_answer) + answer);
				((TextView) view.findViewById(R.id.textViewFeedBackAnswerTime)).setText(item.optString("answer_time"));
				return view;
			}
		};
		((ListView) findViewById(R.id.listViewFeedBackHistory)).setAdapter(mAdapter);

		// Registered before the request is sent, so no reply can arrive without a subscriber;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		NetServiceClient.getNewestFeedbackInteractionList(RegisterManage.GetInstance(this).getMachineID());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so the adapter and the
	 * toasts can be used here directly.
	 */
	public void onEventMainThread(FeedbackListEvent.FeedbackNewestListDataEvent event)
	{
		try {
			JSONObject response = new JSONObject(event.getResponse());
			// A status other than 1 is routed to the catch block, which shows the failure toast.
			if (response.getInt("status") != 1) {
				throw new IllegalStateException(response.optString("info"));
			}
			JSONArray list = response.getJSONArray("info");
			// The list is replaced, not appended to; an exception before this line keeps the
			// entries shown earlier.
			mItems.clear();
			for (int i = 0; i < list.length(); i++) {
				mItems.add(list.getJSONObject(i));
			}
			mAdapter.notifyDataSetChanged();
			Toast.makeText(this, R.string.setting_item_feedback_history_list_refresh_success, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(this, R.string.setting_item_feedback_history_list_refresh_failed, Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(FeedbackListEvent.FeedbackNewestListErrorEvent event)
	{
		// A request error only shows the toast; the list keeps its entries.
		Toast.makeText(this, R.string.setting_item_feedback_history_list_refresh_failed, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Shows the app version and opens the feedback screen when the suggestion row is tapped. It also
 * lists support contacts fetched over the network. onCreate only starts the contact request and
 * returns. The answer arrives later through one of the two onEventMainThread overloads, which hide
 * the loading spinner and then either build one row per contact or show a failure tip. A response
 * that fails to parse is sent down the same failure path.
 */
package com.garnovex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovex.basic.user.UserPageManageAboutSystemFeedBackActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.event.ContactListEvent;
import com.garnovex.task.NetServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * About the software: its version, the way to send feedback, and the contacts that the contact
 * service lists (a JSON object whose "info" array holds name and phone entries).
 */
public class SettingItemPageAboutSystemActivity extends CustomActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_manage_about_system);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.setting_item_about);

		setControlTxt(R.id.textVersionName, getString(R.string.about_system_version, ControlDataSourceGlobalUtil.getAppVersion(this)));
		findViewById(R.id.layoutAboutSuggestion).setOnClickListener(this);

		// The request runs asynchronously, so nothing is listed and the spinner stays visible
		// until a data event or an error event arrives.
		NetServiceClient.getContactList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutAboutSuggestion) {
			startActivity(new Intent(this, UserPageManageAboutSystemFeedBackActivity.class));
			overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
	}

	public void onEventMainThread(ContactListEvent.ContactListDataEvent event) {
		findViewById(R.id.progressBarContactLoading).setVisibility(View.GONE);
		ViewGroup contacts = (ViewGroup) findViewById(R.id.layoutContactList);
		// Cleared first, so a repeated data event replaces the list instead of appending a second
		// copy of every contact.
		contacts.removeAllViews();
		try {
			JSONArray list = new JSONObject(event.getResponse()).getJSONArray("info");
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				// Passing the container with attachToRoot false gives the row the container's
				// layout params without adding it; addView below attaches it.
				View item = getLayoutInflater().inflate(R.layout.layout_user_manage_about_system_contract_item, contacts, false);
				((TextView) item.findViewById(R.id.textViewContactName)).setText(entry.optString("name"));
				((TextView) item.findViewById(R.id.textViewContactPhone)).setText(entry.optString("phone"));
				contacts.addView(item);
			}
		} catch (JSONException e) {
			// A bad response (not an object, no "info" array, or a non-object entry) goes to the
			// error handler; rows added before the bad entry stay on screen next to the failure
			// tip.
			onEventMainThread(new ContactListEvent.ContractListErrorEvent(e.getMessage()));
		}
	}

	public void onEventMainThread(ContactListEvent.ContractListErrorEvent event) {
		findViewById(R.id.progressBarContactLoading).setVisibility(View.GONE);
		// The spinner is hidden here too, because either event ends the loading.
		setControlTxt(R.id.textViewContactTip, getString(R.string.about_system_contact_failed));
	}
}

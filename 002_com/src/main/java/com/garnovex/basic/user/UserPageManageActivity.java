/*
 * Wires four tappable rows to the sign-in screen, the template manager, the about page and an
 * update check. Shows the stored login user, and shows it again when sign-in returns RESULT_OK.
 */
package com.garnovex.basic.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.setting.SettingItemPageAboutSystemActivity;
import com.garnovex.task.UpdateManager;

/**
 * The main menu's "My" page: the signed-in user (a tap signs in), the template managers, the
 * about page (feedback and contacts) and the update check.
 */
public class UserPageManageActivity extends CustomActivity implements View.OnClickListener {

	/**
	 * Request code for the sign-in screen; only its RESULT_OK result refreshes the user line.
	 */
	private static final int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_manage);
		getActionBar().setTitle(R.string.user_manage_title);

		findViewById(R.id.layoutUserLogin).setOnClickListener(this);
		findViewById(R.id.layoutUserTemplate).setOnClickListener(this);
		findViewById(R.id.LayoutAboutSystem).setOnClickListener(this);
		findViewById(R.id.layoutUserCheckUpdate).setOnClickListener(this);
		ShowUser();
	}

	private void ShowUser() {
		String user = ProgramConfigWrapper.GetInstance(this).getLoginUser();
		// An empty login user shows the sign-in prompt instead of a name.
		setControlTxt(R.id.textviewUser, user.isEmpty() ? getString(R.string.user_manage_login) : user);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutUserLogin) {
			startActivityForResult(new Intent(this, UserLoginActivity.class), REQUEST_LOGIN);
		} else if (v.getId() == R.id.layoutUserTemplate) {
			startActivity(new Intent(this, UserPageManageTemplateActivity.class));
		} else if (v.getId() == R.id.LayoutAboutSystem) {
			startActivity(new Intent(this, SettingItemPageAboutSystemActivity.class));
		} else if (v.getId() == R.id.layoutUserCheckUpdate) {
			// A check asked for here reports "no newer version" too, unlike the one at start.
			UpdateManager.GetInstance().SetContext(this);
			UpdateManager.GetInstance().setBackCheckNewestVersionInfo(false);
			// A check or download already running is left alone rather than started a second time.
			if (!UpdateManager.GetInstance().isRunningCheckVersionInfo() && !UpdateManager.GetInstance().isRunningDownUpdateFile()) {
				UpdateManager.GetInstance().checkUpdateInfo();
			}
			// Returns before the slide animation, which belongs only to the screens started above.
			return;
		}
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			ShowUser();
		}
	}
}

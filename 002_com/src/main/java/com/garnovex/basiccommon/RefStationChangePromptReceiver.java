/*
 * Listens for the "com.garnovex.refstation" broadcast and shows a tip dialog with the
 * RefStationChangePrompt text.
 */
package com.garnovex.basiccommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;

public class RefStationChangePromptReceiver extends BroadcastReceiver{

	private static final String ACTION="com.garnovex.refstation";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if(intent.getAction().equals(ACTION)){
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.global_tip))
			.setMessage(context.getString(R.string.RefStationChangePrompt));
			
			CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
			// A receiver has no Activity window, so the dialog uses the system alert window type;
			// Android requires the overlay permission for that.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}

}

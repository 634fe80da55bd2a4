/*
 * Stands in for the Umeng analytics SDK (com.umeng.analytics), an analytics service that is not
 * rebuilt: a plain stand-in with the members the screens call, which records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}

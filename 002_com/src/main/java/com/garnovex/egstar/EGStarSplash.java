/*
 * Shows a splash layout and applies the stored screen orientation and language from
 * ProgramConfigWrapper. After SPLASH_DISPLAY_LENGTH milliseconds it starts EGStarMainActivity and
 * finishes itself, so back does not return here.
 */
package com.garnovex.egstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;

public class EGStarSplash extends Activity {
	private final int SPLASH_DISPLAY_LENGTH = 1800;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egstar_splash);	
		initData();
	}

	private void initData(){
		// Orientation and language are set before the delayed launch, so they are already in
		// effect when the main activity opens.
		ControlDataSourceGlobalUtil.setScreenOrientation(this,ProgramConfigWrapper.GetInstance(this).getScreenRotateStatus());
		int currentLanguageSelect = ProgramConfigWrapper.GetInstance(this).getLanguageMode();
		ControlDataSourceGlobalUtil.setApplicationLauguageType(this, currentLanguageSelect);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(EGStarSplash.this, EGStarMainActivity.class);
				EGStarSplash.this.startActivity(mainIntent);
				EGStarSplash.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}
}

package com.garnovex.egstar;

import android.app.Application;
import android.content.Context;

import com.garnovex.crash.CrashReportSender;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: sets up the image loader that the image screens and attributes use, and ACRA,
 * which hands each crash report to CrashReportSender.
 */
@ReportsCrashes(formKey = "")
public class EGStarApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
		ACRA.getErrorReporter().setReportSender(new CrashReportSender(this));
	}

	/**
	 * Sets up Universal Image Loader once; later calls keep the first configuration.
	 */
	public static void initImageLoader(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPoolSize(3)
				.diskCacheSize(50 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);
	}
}

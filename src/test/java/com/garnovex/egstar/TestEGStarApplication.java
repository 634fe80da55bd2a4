package com.garnovex.egstar;

/**
 * The application as the test host starts it (Robolectric takes Test + the manifest's application
 * class). On a phone an uncaught exception always ends in the runtime's default handler, which ACRA
 * hands each one on to after its report; the JVM has none, so one that prints the exception stands
 * in for it.
 */
public class TestEGStarApplication extends EGStarApplication {

	@Override
	public void onCreate() {
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		}
		super.onCreate();
	}
}

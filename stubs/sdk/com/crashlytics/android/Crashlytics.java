package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Crashlytics 1.x (its crash-report service is not available here). start writes
 * each uncaught exception to the log under the app's package, then passes it on to the handler
 * that was there before.
 */
public class Crashlytics {

	private static final String TAG = "Crashlytics";
	private static boolean started = false;

	public static synchronized void start(Context context) {
		if (started) {
			return;
		}
		started = true;
		final String packageName = context.getPackageName();
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(TAG, "Crash in " + packageName + " on thread " + thread.getName(), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}

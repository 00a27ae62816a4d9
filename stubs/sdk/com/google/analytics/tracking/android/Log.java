package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v2 Log (the analytics library is not available here): debug
 * lines go to the Android log under one tag.
 */
public class Log {

	private static final String TAG = "GoogleAnalytics";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}

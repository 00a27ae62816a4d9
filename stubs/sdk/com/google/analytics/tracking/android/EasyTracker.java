package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 EasyTracker (the analytics service is not available
 * here). One tracker records the screen views the app sends; dispatch, and each activity's
 * stop, write the views not yet dispatched to the log, where the real one would send them.
 */
public class EasyTracker {

	private static EasyTracker instance;
	private static final Tracker tracker = new Tracker();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	/**
	 * The stand-in reads no settings and sends nothing over the network, so it keeps no context.
	 */
	public void setContext(Context ctx) {
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
		dispatch();
	}

	public void dispatch() {
		for (String view : tracker.takeUndispatched()) {
			Log.d("dispatch view " + view);
		}
	}
}

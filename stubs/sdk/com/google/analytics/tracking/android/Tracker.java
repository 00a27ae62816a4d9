package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Analytics v2 Tracker (the analytics service is not available here).
 * It keeps every screen view sent, in order, so a run can read them; EasyTracker.dispatch
 * hands the ones not yet dispatched on.
 */
public class Tracker {

	private final List<String> views = new ArrayList<String>();
	private int dispatched = 0;

	Tracker() {
	}

	public synchronized void sendView(String screenPath) {
		views.add(screenPath);
	}

	/**
	 * The screen views sent so far, in order.
	 */
	public synchronized List<String> getSentViews() {
		return Collections.unmodifiableList(new ArrayList<String>(views));
	}

	synchronized List<String> takeUndispatched() {
		List<String> pending = new ArrayList<String>(views.subList(dispatched, views.size()));
		dispatched = views.size();
		return pending;
	}
}

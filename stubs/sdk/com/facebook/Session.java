package com.facebook;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK 3.x Session (the real SDK and its login service are not
 * available here). A session starts as CREATED; asking it to open opens it at once, with no
 * login screen, and calls the request's callback with OPENED.
 */
public class Session {

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	/**
	 * Returns the active session, making a new unopened one when there is none yet.
	 */
	public static synchronized Session getActiveSession() {
		// The real SDK returns null here when no session is active.
		if (activeSession == null) {
			activeSession = new Session();
		}
		return activeSession;
	}

	/**
	 * Makes a new session the active one and opens it.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		synchronized (Session.class) {
			activeSession = session;
		}
		session.open(callback);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public void openForRead(OpenRequest openRequest) {
		open(openRequest.callback);
	}

	private void open(StatusCallback callback) {
		state = SessionState.OPENED;
		if (callback != null) {
			callback.call(this, state, null);
		}
	}

	@Override
	public String toString() {
		return "{Session state:" + state + "}";
	}

	/**
	 * Told of a session's state once it changes.
	 */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * A request to open a session, carrying the callback to tell.
	 */
	public static class OpenRequest {

		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}

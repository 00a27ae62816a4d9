package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x SessionState (the real SDK is not available here): the
 * states a stand-in Session passes through.
 */
public enum SessionState {
	/**
	 * These are three of the real SDK's seven states.
	 */
	CREATED,
	OPENED,
	CLOSED
}

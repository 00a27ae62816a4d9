package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x FacebookException (the real SDK is not available here):
 * the error a stand-in dialog reports.
 */
public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}

package com.facebook.widget;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK 3.x FacebookDialog (the real SDK is not available here): only
 * the callback type that UiLifecycleHelper.onActivityResult takes and its pending-call type.
 */
public class FacebookDialog {

	/**
	 * Told how a dialog started for a result ended.
	 */
	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	/**
	 * A dialog call waiting for its result.
	 */
	public static class PendingCall {
	}
}

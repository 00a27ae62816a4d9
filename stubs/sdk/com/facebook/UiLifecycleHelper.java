package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK 3.x UiLifecycleHelper (the real SDK is not available here). The
 * stand-in session opens without a login screen and the stand-in dialogs run inside the window,
 * so no activity is started for a result and the lifecycle calls have no login or pending
 * dialog to follow; onCreate makes sure there is an active session for the screen to use.
 */
public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		Session.getActiveSession();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * No stand-in dialog is started for a result, so no result here belongs to a pending call
	 * and the dialog callback is not told of any.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookDialogCallback) {
	}
}

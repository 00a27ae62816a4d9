package com.zaltefen.mimo.AISSport.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

public class GCMUtils {
	private static final String TAG = GCMUtils.class.getSimpleName();
	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	private static AsyncTask registerDeviceTask;

	/**
	 * Register this account/device pair within the server.
	 * 
	 * @param context Application context.
	 * @param deviceRegId The device regId
	 */
	public static boolean register(final Context context, String deviceRegId) {
		Log.d(TAG, "GCM Registering device: " + deviceRegId);

		// Starting delay of 2 to 3 seconds with random jitter, doubled after each failed attempt.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d(TAG, "GCM Attempt #" + i + " to register");
			try {
				// Callers run this off the UI thread, so the request is sent here and its reply read:
				// no reply or a "Fail" one counts as a failed attempt.
				String response = HTTPRequestHelper.postServiceRegisterDevice(context, deviceRegId, "Y");
				if (response == null || response.contains("Fail")) {
					throw new IllegalStateException("GCM registration refused: " + response);
				}
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			} catch (Exception e) {
				Log.e(TAG, "GCM Failed to register on attempt " + i, e);
				// No sleep after the last attempt, so the method returns false right away.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag for callers and gives up instead of retrying.
					Thread.currentThread().interrupt();
					return false;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 * 
	 * @param context Application context.
	 * @param deviceRegId The device regId
	 */
	public static void unregister(final Context context, String deviceRegId) {
		Log.d(TAG, "GCM Unregistering device: " + deviceRegId);
		try {
			postRegisterDevice(context, deviceRegId, "N");
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	/**
	 * Issue a POST request to the server.
	 *
	 * @param context Application context.
	 * @param pushNotificationOn Y or N
	 */
	private static void postRegisterDevice(final Context context, final String notificationId, final String pushNotificationOn) {
		if (registerDeviceTask != null && !registerDeviceTask.isCancelled()) {
			registerDeviceTask.cancel(true);
			registerDeviceTask = null;
		}
	    registerDeviceTask = new AsyncTask<Void, Void, String>() {
	        @Override
	        protected String doInBackground(Void... params) {
	            String response = HTTPRequestHelper.postServiceRegisterDevice(context, notificationId, pushNotificationOn);
	            return response;
	        }
	    }.execute(null, null, null);
	}
}

/*
 * Handles GCM callbacks for the app. Registration and unregistration go to GCMUtils, and both
 * pushed messages and deleted-message counts become status-bar notifications that open
 * MainLoading. Before a pushed message is shown, any empty static Constants field is refilled from
 * the "AISFootBallPref" preferences. This means those values are present even when no screen has
 * set them in the running process.
 */
package com.zaltefen.mimo.AISSport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.GCMUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * Log tag taken from the class name, so it follows a rename.
	 */
	private final String TAG = GCMIntentService.class.getSimpleName();
	SharedPreferences sharedPrefs;
	public GCMIntentService() {
		// The sender id is handed to the GCM base class, which uses it when registering the
		// device.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "GCM onRegistered(): " + registrationId);
		
		GCMUtils.register(context, registrationId);
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d(TAG, "GCM onUnregistered()");
		// The server-side unregister runs only when the GCM library records this device as
		// registered on the server; otherwise the callback is just logged.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			GCMUtils.unregister(context, registrationId);
        } else {
            Log.d(TAG, "GCM Ignoring unregister callback");
        }
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d(TAG, "GCM onMessage() - " + context.getClass().getSimpleName());
		sharedPrefs = context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		
		// Each field is read from preferences only when it is null or empty, so a value already
		// held in memory wins; a missing key yields an empty string.
		if (Constants.DEVICE_ID == null || "".equals(Constants.DEVICE_ID)) {
			Constants.DEVICE_ID = sharedPrefs.getString("DEVICE_ID", "");			
		}
		
		if (Constants.DEVICE_MODEL == null || "".equals(Constants.DEVICE_MODEL)) {
			Constants.DEVICE_MODEL = sharedPrefs.getString("DEVICE_MODEL", "");
		}
		if (Constants.DEVICE_TYPE == null || "".equals(Constants.DEVICE_TYPE)) {
			Constants.DEVICE_TYPE = sharedPrefs.getString("DEVICE_TYPE", "");			
		}
		if (Constants.DEVICE_MODEL == null || "".equals(Constants.DEVICE_MODEL)) {
			Constants.DEVICE_MODEL = sharedPrefs.getString("DEVICE_MODEL", "");		
		}
		if (Constants.SESSION_ID == null || "".equals(Constants.SESSION_ID)) {
			Constants.SESSION_ID = sharedPrefs.getString("SESSION_ID", "");		
		}
		if (Constants.TOKEN == null || "".equals(Constants.TOKEN)) {
			Constants.TOKEN = sharedPrefs.getString("TOKEN", "");		
		}
		
		// The notification text is the extra keyed "default"; if that key is absent the text is
		// null.
		String message = intent.getExtras().getString("default");
        generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.d(TAG, "GCM onDeletedMessages()");
		// The count of messages the server dropped is formatted into the msg_gcm_00 string
		// resource.
		String message = getString(R.string.msg_gcm_00, total);
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.d(TAG, "GCM onError(): " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d(TAG, "GCM onRecoverable(): " + errorId);
		return super.onRecoverableError(context, errorId);
	}
	
	private void generateNotification(Context context, String message) {
		Intent notificationIntent = new Intent(context, MainLoading.class);
		// A random id from 0 to 999999 serves as both the PendingIntent request code and the
		// notification id, so notifications stay separate and do not share a one-shot intent; e.g.
		// 0.4271 gives 427100.
		int id = (int)(Math.random() * 1000000);
		PendingIntent intent = PendingIntent.getActivity(context, id,
				notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		
		Log.d("GCM", "message = " + message);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context).setContentTitle(context.getString(R.string.app_name))
						.setContentText(message).setSmallIcon(R.drawable.icon_small)
						.setContentIntent(intent).setAutoCancel(true);
		// BigTextStyle lets a long message expand past the single collapsed line.
		Notification notification = new NotificationCompat.BigTextStyle(builder)
						.bigText(message).build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}
	

}

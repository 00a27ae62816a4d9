package com.google.android.gcm;

import java.util.UUID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stand-in for the GCM client library's GCMRegistrar (Google Cloud Messaging is shut down and
 * not available here). It makes registration ids itself, keeps its state in the app's shared
 * preferences and delivers registration and unregistration intents straight to the app's
 * <package>.GCMIntentService.
 */
public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "gcm_registrar";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * The stand-in needs no Google services on the device, so every device can register.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Throws IllegalStateException when the manifest does not declare the service the
	 * registration intents are delivered to.
	 */
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(getServiceName(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + getServiceName(context).getClassName() + " in the manifest");
		}
	}

	/**
	 * Returns the stored registration id, or "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		// The id is kept across app updates. The real library returns "" once the app's version
		// code changes.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Makes a new registration id, stores it and hands it to the app's GCMIntentService.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = context.getPackageName() + ":" + UUID.randomUUID();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		deliver(context, intent);
	}

	/**
	 * Drops the stored registration id and hands the dropped id to the app's GCMIntentService.
	 */
	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		getPreferences(context).edit().putString(PROPERTY_REG_ID, "").commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_UNREGISTERED, regId);
		deliver(context, intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		// This flag never lapses here. The real one expires after a set lifespan, a week by
		// default.
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static void deliver(Context context, Intent intent) {
		intent.setComponent(getServiceName(context));
		context.startService(intent);
	}

	private static ComponentName getServiceName(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

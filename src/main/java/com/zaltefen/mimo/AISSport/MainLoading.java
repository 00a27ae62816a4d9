/*
 * Acts as the entry activity. It fills process-wide Constants and then hands off to a
 * device-specific loading screen. onCreate starts crash reporting, configures the shared
 * ImageLoader, logs signing-key hashes, applies the language, and records screen size and
 * diagonal. It then picks tablet or phone layout with a fixed orientation and stores the version
 * and device model. The init() call comes last because it reads isTablet, which must already be
 * decided, and then finishes this activity.
 */
package com.zaltefen.mimo.AISSport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.zaltefen.mimo.AISSport.phone.LoadingPhone;
import com.zaltefen.mimo.AISSport.tablet.Loading;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainLoading extends Activity {

	private static final String TAG = MainLoading.class.getSimpleName();
	/**
	 * Static so other classes can read the layout choice; it stays true until onCreate decides it.
	 */
	public static boolean isTablet = true;
	public static boolean isActive = false;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//load image
		initImageLoader(this);
		
		// Each signing certificate is SHA-digested and logged in Base64; if the lookup or digest
		// fails, logging is skipped and startup continues.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.zaltefen.mimo.AISSport", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						"KeyHash>>>>" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		//set language
		CommonUtils.setLanguage(this.getBaseContext());

		// Real metrics of the default display give pixel sizes plus the horizontal and vertical
		// dpi.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Constants.DEVICE_WIDTH = dm.widthPixels;
		Constants.DEVICE_HEIGHT = dm.heightPixels;

		// The diagonal in inches is sqrt((w/xdpi)^2 + (h/ydpi)^2); e.g. 1080 px at 480 dpi gives
		// 2.25, 1920 px at 480 dpi gives 4, and sqrt(5.0625 + 16) is about 4.59.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		Constants.screenInches = screenInches;
		Log.d("debug", "Screen inches : " + screenInches);

		// The chosen type is stored as "TAB" or "MOB" for later use, and orientation is locked to
		// landscape or portrait to match.
		if (isTabletDevice()) {
			isTablet = true;
			Constants.DEVICE_TYPE = "TAB";
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			isTablet = false;
			Constants.DEVICE_TYPE = "MOB";
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		try {
			// The name gets a "v" prefix, e.g. "1.2" becomes "v1.2"; on failure the code becomes
			// 0, the display name empty, and APP_VERSION_NAME_REAL is left as it was.
			Constants.APP_VERSION_CODE = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
			Constants.APP_VERSION_NAME_REAL = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
			Constants.APP_VERSION_NAME = "v"+Constants.APP_VERSION_NAME_REAL;
		} catch (NameNotFoundException e) {
			Constants.APP_VERSION_CODE = 0;
			Constants.APP_VERSION_NAME = "";
		}		
		Constants.DEVICE_MODEL = Build.MODEL;
		Constants.ANDROID_VERSION = Build.VERSION.SDK_INT;
		
		Constants.IS_RUNNING = true;
		//hanlde init
		init();

	}

	/**
	 * Decides whether the tablet layout is used, correcting the resource
	 * flag for a few known device models.
	 */
	private boolean isTabletDevice() {
		// The flag comes from the isTablet boolean resource, whose value depends on the resource
		// qualifiers. The listed models are forced to phone even when the flag is set, and
		// "GT-N8000" is forced to tablet when it is not. Model matching ignores case.
		boolean device_large = getResources().getBoolean(R.bool.isTablet);

		boolean isTablet = false;
		if (device_large) {
			if ("C6802".equalsIgnoreCase(Build.MODEL)
					|| "C6806".equalsIgnoreCase(Build.MODEL)
					|| "C6833".equalsIgnoreCase(Build.MODEL)
					|| "D5303".equalsIgnoreCase(Build.MODEL)
					|| "D5306".equalsIgnoreCase(Build.MODEL)
					|| "D2533".equalsIgnoreCase(Build.MODEL)
					|| "GT-I9205".equalsIgnoreCase(Build.MODEL)) {
				isTablet = false;
			} else {
				isTablet = true;
			}

		} else { // MODEL TABLET
			if ("GT-N8000".equalsIgnoreCase(Build.MODEL)) {
				isTablet = true;
			}
		}
		return isTablet;
	}

	/**
	 * The target is Loading for tablets and LoadingPhone otherwise; finish() removes this activity
	 * so Back does not return to it.
	 */
	private void init() {
		//start main activity
		Intent intent = new Intent();
		intent.setClass(this, isTablet ? Loading.class : LoadingPhone.class);

		startActivity(intent);

		finish();
	}
	/**
	 * Configures the process-wide ImageLoader singleton. It uses worker threads two steps below
	 * normal priority, one cached size per image in memory, a 50 MB disk cache with MD5-hashed
	 * file names, and LIFO order so the newest requests load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024) // 50 Mb
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}//end Image load config
}//end MainLoading

package com.zaltefen.mimo.AISSport.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.util.Log;

import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * this BroadcastReceiver listen all the connectivity events of network
 *
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkStateReceiver";
	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	State wifiState = null;
	State mobileState = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d(TAG, "Network connectivity change");

		try {
			// The extras and their "networkInfo" entry are read without null checks; a missing
			// entry ends in the catch below, not a crash.
			if (ACTION.equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				// get current network info
				NetworkInfo networkInfo = (NetworkInfo) extras.get("networkInfo");
				State state = networkInfo.getState();
				
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// get the active network info
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				
				// Either getNetworkInfo call can return null on a device without that radio; the
				// matching state is then left null.
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				wifiState = wifiInfo != null ? wifiInfo.getState() : null;
				mobileState = mobileInfo != null ? mobileInfo.getState() : null;
				
				// only act when a session exists
				if (Constants.SESSION_ID != null && !"".equals(Constants.SESSION_ID)) {
					String usedNetwork = null;
					//only take action when current network info is the same with active network info
					if (state == State.CONNECTED
							&& activeNetInfo != null &&
							activeNetInfo.getType() == networkInfo.getType()) {
						// whether mobile network connect
						if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							usedNetwork = "G";
							if (null != Constants.DEVICE_TYPE) {
								// "TAB" routes to the tablet activity; any other non-null type
								// goes to the phone activity. Each static instance may be null
								// when that screen is not running.
								if (Constants.DEVICE_TYPE.equals("TAB")) {
									if (null != AIS.ais) {
										AIS.ais.isNeedReLogin(usedNetwork);
									}
								} else {
									if (null != AISPhone.aisPhone) {
										AISPhone.aisPhone.isNeedReLogin(usedNetwork);
									}
								}
								Log.d(TAG, "mobile network connected!");
							}
						} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							//whether wifi network connected
							usedNetwork = "W";
							if (null != Constants.DEVICE_TYPE) {
								if (Constants.DEVICE_TYPE.equals("TAB")) {
									if (null != AIS.ais) {
										AIS.ais.isNeedReLogin(usedNetwork);
									}
								} else {
									if (null != AISPhone.aisPhone) {
										AISPhone.aisPhone.isNeedReLogin(usedNetwork);
									}
								}
								Log.d(TAG, "wifi network connected!");
							}
						}
					} else if (wifiState != null && mobileState != null
							&& State.CONNECTED != wifiState
							&& State.CONNECTED != mobileState) {
						Log.d(TAG, "there is no network.");
					}
				}
			}
		} catch (Exception e) {
			// Every failure in the handler is swallowed, so a bad broadcast never crashes the
			// receiver.
			e.printStackTrace();
		} 
	}

}

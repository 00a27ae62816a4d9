/*
 * Checks two groups of CommonUtils helpers against Robolectric's Context. getClientMsg reads a
 * message from the AISFootBallPref preferences under its key plus a language suffix.
 * getConnectionType, isWIFI and is3G read the active network set on the shadow
 * ConnectivityManager.
 */
package com.zaltefen.mimo.AISSport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Client messages by language, and the connection type the loading screens branch on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void clientMsgFollowsLanguage() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		prefs.edit().putString("NoInternet_EN", "No internet").putString("NoInternet_TH", "ไม่มีอินเทอร์เน็ต").commit();

		// With no stored "lang", the _EN value is used; storing "th" switches to the _TH value.
		assertEquals("No internet", CommonUtils.getClientMsg(context, "NoInternet"));
		prefs.edit().putString("lang", "th").commit();
		assertEquals("ไม่มีอินเทอร์เน็ต", CommonUtils.getClientMsg(context, "NoInternet"));
		// A key with no stored text gives null.
		assertNull(CommonUtils.getClientMsg(context, "MaxFavTeam"));
	}

	@Test
	public void connectionType() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The codes are 1 for Wi-Fi, 0 for mobile, and -1 for a disconnected network or for no
		// network at all.
		assertEquals(1, CommonUtils.getConnectionType(context));
		assertTrue(CommonUtils.isWIFI(context));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, CommonUtils.getConnectionType(context));
		assertTrue(CommonUtils.is3G(context));

		// A mobile network that is not connected counts as no connection, not as mobile.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(-1, CommonUtils.getConnectionType(context));
		// With no active network the code is also -1, and isWIFI is false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, CommonUtils.getConnectionType(context));
		assertFalse(CommonUtils.isWIFI(context));
	}
}

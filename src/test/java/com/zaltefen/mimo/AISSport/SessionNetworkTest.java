package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;

/**
 * The main screen's one-minute session check, and the network-change check NetworkStateReceiver makes
 * with the server; each refusal shows its popup, which restarts the app to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionNetworkTest {

	@Test
	@Config(qualifiers = "xlarge-land")
	public void expiredSessionShowsThePopupAndRestartsToSignIn() {
		AppDriver driver = new AppDriver();
		// A zero-minute session has already expired when the first check runs.
		driver.get("stub/session?minutes=0");
		Activity main = driver.signIn(AIS.class, null, null);
		// No popup right after sign-in, because the check hasn't run yet.
		assertFalse(driver.dialog() != null && driver.dialog().isShowing());
		// the check runs a minute after the main screen opened; the session ended at sign-in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Dialog popup = driver.dialog();
		assertTrue(popup.isShowing());
		assertEquals("Your session has expired. Please sign in again.", message(popup));
		restart(driver, main, popup);
	}

	@Test
	public void networkChangeIsCheckedWithTheServer() {
		AppDriver driver = new AppDriver();
		// A 720-minute session stays live through the whole test, so only the network check can
		// refuse.
		driver.get("stub/session?minutes=720");
		// The server reports the signed-in number for mobile data.
		driver.get("stub/network?msisdn=66812345678");
		Activity main = driver.signIn(AISPhone.class, null, null);

		// Wi-Fi with a live session: accepted, the app goes on
		change(driver, ConnectivityManager.TYPE_WIFI);
		// The result is ignored; this gives a refusal 3 s to appear.
		driver.waitFor(() -> false, 3000);
		assertFalse(driver.dialog() != null && driver.dialog().isShowing());
		assertFalse(main.isFinishing());

		// mobile data whose number is not the signed-in one: refused
		driver.get("stub/network?msisdn=66899999999");
		change(driver, ConnectivityManager.TYPE_MOBILE);
		assertTrue(driver.waitFor(() -> driver.dialog() != null && driver.dialog().isShowing(), 10000));
		Dialog popup = driver.dialog();
		assertEquals("This connection is not allowed for your number. The app will restart.", message(popup));
		restart(driver, main, popup);
	}

	private static String message(Dialog popup) {
		return ((TextView) popup.findViewById(R.id.msg)).getText().toString();
	}

	/** The connectivity broadcast the system sends when the connection changes to the given type. */
	private static void change(AppDriver driver, int type) {
		// The connection type is set before the broadcast, so the receiver reads the new one.
		driver.network(type);
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		driver.app.sendBroadcast(intent);
	}

	/**
	 * The popup can't be cancelled; its button restarts the app, which asks for sign-in again (on
	 * Wi-Fi, so the restarted app waits at the OTP dialog).
	 */
	private static void restart(AppDriver driver, Activity main, Dialog popup) {
		// Back must not dismiss the popup.
		popup.onBackPressed();
		assertTrue(popup.isShowing());
		// Wi-Fi before the restart, so the restarted app stops at the OTP dialog.
		driver.network(ConnectivityManager.TYPE_WIFI);
		popup.findViewById(R.id.btn_details).performClick();
		assertTrue(main.isFinishing());
		// A new screen and a new dialog, with the OTP field shown.
		assertTrue(driver.waitFor(() -> driver.current != main && driver.dialog() != popup
				&& driver.shown(driver.dialog().findViewById(R.id.otp1)), 20000));
	}
}

package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.phone.LoadingPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.view.ActionDialog;
import com.zaltefen.mimo.AISSport.tablet.view.Dialog3G;
import com.zaltefen.mimo.AISSport.tablet.view.DialogOTP;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The sign-in from MainLoading against the server stand-in: the version check, the Wi-Fi sign-in by
 * OTP (DialogOTP), the mobile-data sign-in by the network's number (Dialog3G) and the choice between
 * them. The stand-in's network number is 66812345678.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private static final String NETWORK_NUMBER = "66812345678";
	private final AppDriver driver = new AppDriver();

	/** Each test starts as a new process would: no session yet. */
	@Before
	public void newProcess() {
		// Constants.SESSION_ID is static. Without this reset, a session from an earlier test in
		// the same JVM would carry over and skip the sign-in.
		Constants.SESSION_ID = "";
	}

	/**
	 * Server settings changed by a test would otherwise reach the next one. This restores version
	 * 1 unforced, the network's number and the free role, which the tests start from.
	 */
	@After
	public void resetServer() {
		driver.get("stub/version?code=1&force=N");
		driver.get("stub/network?msisdn=" + NETWORK_NUMBER);
		driver.get("stub/role?msisdn=" + NETWORK_NUMBER + "&role=" + Constants.FREE_USER_ROAL);
	}

	@Test
	public void versionCheck() {
		// A newer version that is not forced: Skip goes on to the number step.
		driver.get("stub/version?code=2&force=N");
		ActionDialog upgrade = upgradeDialog(ConnectivityManager.TYPE_WIFI);
		// Taken while the upgrade dialog is up. The OTP dialog already exists as popupDialog, and
		// Skip only brings it forward.
		Dialog otp = ((LoadingPhone) driver.current).popupDialog;
		assertEquals(text(R.string.msg_update_available), upgrade.text.getText().toString());
		assertEquals("Skip", upgrade.noBtn.getText().toString());
		assertEquals("Continue", upgrade.yesBtn.getText().toString());
		upgrade.noBtn.performClick();
		assertFalse(upgrade.isShowing());
		assertTrue(driver.waitFor(() -> shown(otp, R.id.otp1), 20000));

		// The same on mobile data: Skip goes on to the sign-in.
		upgradeDialog(ConnectivityManager.TYPE_MOBILE).noBtn.performClick();
		assertTrue(driver.waitFor(() -> driver.tour() != null, 30000));

		// Forced: Exit instead of Skip (both buttons end the process, so neither is pressed).
		driver.get("stub/version?code=2&force=Y");
		upgrade = upgradeDialog(ConnectivityManager.TYPE_WIFI);
		assertEquals(text(R.string.msg_update_available), upgrade.text.getText().toString());
		assertEquals("Exit", upgrade.noBtn.getText().toString());
		assertEquals("Continue", upgrade.yesBtn.getText().toString());
	}

	@Test
	public void wifiSignIn() {
		String number = "0811111111";
		Dialog otp = launch(ConnectivityManager.TYPE_WIFI, DialogOTP.class);
		assertTrue(driver.waitFor(() -> shown(otp, R.id.otp1), 20000));

		// No number, then one the server refuses with its own text.
		requestOtp(otp, "");
		assertEquals(text(R.string.otp_msg1), text(otp, R.id.message1));
		requestOtp(otp, "12");
		// The server's own text is shown as sent, so the wait compares the literal and not a
		// resource.
		assertTrue(driver.waitFor(() -> "Please enter a valid mobile number.".equals(text(otp, R.id.message1)), 20000));

		// The language switch turns the dialog to Thai and back.
		((CompoundButton) otp.findViewById(R.id.settings_language)).setChecked(false);
		assertEquals("กรอกหมายเลขโทรศัพท์มือถือเพื่อรับรหัส OTP ทาง SMS", text(otp, R.id.label1));
		// The language switch clears the error line, not just translating it.
		assertEquals("", text(otp, R.id.message1));
		((CompoundButton) otp.findViewById(R.id.settings_language)).setChecked(true);
		assertEquals(text(R.string.get_otp_msg), text(otp, R.id.label1));

		// An OTP is sent; asking again within a minute is refused until the minute has passed.
		requestOtp(otp, number);
		assertTrue(driver.waitFor(() -> shown(otp, R.id.otp2), 20000));
		// Back returns to the number step and keeps the typed number.
		otp.findViewById(R.id.otp_back).performClick();
		assertEquals(number, ((EditText) otp.findViewById(R.id.edit_text)).getText().toString());
		requestOtp(otp, number);
		// Checked right after the click with no wait, so the one-minute refusal is shown on the
		// click itself.
		assertEquals(text(R.string.otp_msg_min), text(otp, R.id.message1));
		passMinute();
		requestOtp(otp, number);
		assertTrue(driver.waitFor(() -> shown(otp, R.id.otp2), 20000));

		// No OTP, then a wrong one five times; the sixth try goes back to the number.
		enterOtp(otp, "");
		assertEquals(text(R.string.otp_msg3), text(otp, R.id.message2));
		for (int i = 0; i < 5; i++) {
			enterOtp(otp, "wrong");
			assertTrue(driver.waitFor(() -> "The OTP is not correct.".equals(text(otp, R.id.message2)), 20000));
		}
		// The sixth wrong OTP drops back to the number step at once, so no wait is needed.
		enterOtp(otp, "wrong");
		assertTrue(shown(otp, R.id.otp1));
		assertFalse(shown(otp, R.id.otp2));

		// A new OTP signs in.
		passMinute();
		requestOtp(otp, number);
		assertTrue(driver.waitFor(() -> shown(otp, R.id.otp2), 20000));
		// The server returns the code it sent to this number, which is the right OTP.
		enterOtp(otp, driver.get("stub/sms?msisdn=" + number));
		assertTrue(driver.waitFor(() -> driver.tour() != null, 30000));
		assertFalse(otp.isShowing());
	}

	@Test
	public void mobileDataSignIn() {
		// The network reports no number: refused with the server's text and Retry.
		driver.get("stub/network?msisdn=");
		Dialog mobile = launch(ConnectivityManager.TYPE_MOBILE, Dialog3G.class);
		assertTrue(driver.waitFor(() -> shown(mobile, R.id.next_otp_dialog), 20000));
		assertEquals("Incorrect Mobile No. Please try again", text(mobile, R.id.message1));
		((CompoundButton) mobile.findViewById(R.id.settings_language)).setChecked(false);
		assertEquals("หมายเลขนี้ไม่สามารถเข้าสู่ระบบได้", text(mobile, R.id.message1));
		assertEquals("ลองอีกครั้ง", text(mobile, R.id.next_otp_dialog));
		((CompoundButton) mobile.findViewById(R.id.settings_language)).setChecked(true);
		// After Thai and back, the line shows the app's own string, not the server's English text.
		assertEquals(text(R.string.login_denied), text(mobile, R.id.message1));

		// A role the app does not know is refused with the server's message.
		driver.get("stub/network?msisdn=" + NETWORK_NUMBER);
		driver.get("stub/role?msisdn=" + NETWORK_NUMBER + "&role=BARRED");
		retry(mobile);
		assertTrue(driver.waitFor(() -> shown(mobile, R.id.next_otp_dialog), 20000));
		assertEquals("This service is not available for your number.", text(mobile, R.id.message1));
		((CompoundButton) mobile.findViewById(R.id.settings_language)).setChecked(false);
		((CompoundButton) mobile.findViewById(R.id.settings_language)).setChecked(true);
		// As with the number refusal, switching back replaces the server's text with the app's
		// string.
		assertEquals(text(R.string.exclusive_customer1), text(mobile, R.id.message1));

		// The unpaid role signs in.
		driver.get("stub/role?msisdn=" + NETWORK_NUMBER + "&role=" + Constants.FREE_USER_ROAL);
		retry(mobile);
		assertTrue(driver.waitFor(() -> driver.tour() != null, 30000));
		// A mobile-data sign-in stores the network's number as OPT_NUM.
		assertEquals(NETWORK_NUMBER, Constants.OPT_NUM);
	}

	@Test
	public void connectionChoosesTheDialog() {
		// On mobile data Dialog3G asks; Retry on Wi-Fi moves to DialogOTP.
		driver.get("stub/network?msisdn=");
		Dialog mobile = launch(ConnectivityManager.TYPE_MOBILE, Dialog3G.class);
		assertTrue(driver.waitFor(() -> shown(mobile, R.id.next_otp_dialog), 20000));
		driver.network(ConnectivityManager.TYPE_WIFI);
		retry(mobile);
		// Retry checks the connection again. On Wi-Fi it swaps in DialogOTP, and the loading
		// screen stays open.
		assertTrue(driver.waitFor(() -> driver.dialog() instanceof DialogOTP && driver.dialog().isShowing(), 5000));
		Dialog otp = driver.dialog();
		assertFalse(mobile.isShowing());
		assertFalse(driver.current.isFinishing());

		// On Wi-Fi DialogOTP asks; its next step on mobile data moves to Dialog3G.
		assertTrue(driver.waitFor(() -> shown(otp, R.id.otp1), 20000));
		driver.network(ConnectivityManager.TYPE_MOBILE);
		otp.findViewById(R.id.next_otp_dialog).performClick();
		assertTrue(driver.waitFor(() -> driver.dialog() instanceof Dialog3G && driver.dialog().isShowing(), 5000));
		assertFalse(otp.isShowing());
		assertFalse(driver.current.isFinishing());

		// Back (the cancel it starts with) leaves the loading screen.
		Activity loading = driver.current;
		// cancel() stands for Back. It ends the loading screen, not just the dialog.
		driver.dialog().cancel();
		assertTrue(driver.waitFor(loading::isFinishing, 5000));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void connectionChoosesTheDialogOnTablet() {
		// Same steps under the tablet qualifiers that this method's @Config sets.
		connectionChoosesTheDialog();
	}

	/** Launches the app on the given connection and returns the sign-in dialog it shows. */
	private Dialog launch(int network, Class<? extends Dialog> type) {
		driver.network(network);
		driver.launch();
		// Passes only once a dialog of the wanted type is current and showing. An earlier dialog,
		// such as the upgrade one, does not count.
		assertTrue(driver.waitFor(() -> type.isInstance(driver.dialog()) && driver.dialog().isShowing(), 20000));
		return driver.dialog();
	}

	/** Launches the app on the given connection and returns the upgrade dialog its sign-in shows. */
	private ActionDialog upgradeDialog(int network) {
		driver.network(network);
		driver.launch();
		assertTrue(driver.waitFor(() -> driver.dialog() instanceof ActionDialog && driver.dialog().isShowing(), 20000));
		return (ActionDialog) driver.dialog();
	}

	private static void requestOtp(Dialog otp, String number) {
		((EditText) otp.findViewById(R.id.edit_text)).setText(number);
		otp.findViewById(R.id.next_otp_dialog).performClick();
	}

	private static void enterOtp(Dialog otp, String code) {
		((EditText) otp.findViewById(R.id.edit_text2)).setText(code);
		otp.findViewById(R.id.otp_done).performClick();
	}

	private static void retry(Dialog mobile) {
		mobile.findViewById(R.id.next_otp_dialog).performClick();
	}

	/** The OTP cooldown ends by a message posted a minute later. */
	private static void passMinute() {
		// Sixty-one seconds, one past the minute, so the message posted to end the cooldown is
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
	}

	private static boolean shown(Dialog dialog, int id) {
		View view = dialog.findViewById(id);
		// findViewById gives null when the id is not in the dialog's layout. That counts as not
		// shown.
		return view != null && view.isShown();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return driver.app.getString(id);
	}
}

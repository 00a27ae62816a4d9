package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The settings popup of the main screen (AIS.showPopup, AISPhone.showPopup): the language switch,
 * the About and FAQ pages from the server, the tour; the language chosen is kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AppDriver driver;

	@After
	public void closeScreens() {
		closeAll();
	}

	private void closeAll() {
		driver.close();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void settingsOnTablet() {
		settings(AIS.class, R.id.linearLayout1);
	}

	@Test
	public void settingsOnPhone() {
		settings(AISPhone.class, R.id.setting_layout);
	}

	private void settings(Class<? extends Activity> main, int settingsButton) {
		driver = new AppDriver();
		Activity screen = driver.signIn(main, null, null);
		FixturesTest.saveFavourites(driver);
		// Wait for the English screen to load before switching language.
		assertTrue(driver.waitFor(() -> texts(screen).contains("Share"), 20000));

		// Thai: the screen's texts and the current tab follow.
		((Switch) item(screen, settingsButton, R.id.settings_language)).setChecked(false);
		assertTrue(driver.waitFor(() -> texts(screen).contains("ตั้งค่า") && texts(screen).contains("โปรแกรมแข่ง")
				&& texts(screen).contains("แชร์") && !texts(screen).contains("Share"), 20000));

		// About and FAQ: the server's pages in the chosen language.
		item(screen, settingsButton, R.id.settings_about).performClick();
		// Only About carries the device id.
		page("About.aspx?lang=th&deviceid=" + Constants.DEVICE_ID, "เวอร์ชัน");
		item(screen, settingsButton, R.id.settings_faq).performClick();
		page("FAQ.aspx?lang=th", "คำถามที่พบบ่อย");

		item(screen, settingsButton, R.id.settings_tour).performClick();
		assertTrue(driver.tour() != null);

		// A restart, in a process that starts in the device's English, keeps Thai.
		closeAll();
		// The device starts in English, so Thai after the restart can only come from the kept
		// choice.
		RuntimeEnvironment.setQualifiers("+en");
		Activity again = driver.signIn(main, null, null);
		assertTrue(driver.waitFor(() -> texts(again).contains("โปรแกรมแข่ง") && texts(again).contains("แชร์"), 20000));
	}

	/** Opens the settings popup and returns one of its rows. */
	private View item(Activity screen, int settingsButton, int id) {
		// Each call taps the button again, so the popup is reopened for every row.
		screen.findViewById(settingsButton).performClick();
		PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	/** The page the popup dialog's web view loads: its address and the server's answer. */
	private void page(String address, String text) {
		WebView web = (WebView) driver.dialog().findViewById(R.id.faq_web);
		String url = shadowOf(web).getLastLoadedUrl();
		// Checked as a prefix, so parameters after the address don't matter.
		assertTrue(url, url.startsWith(driver.server + "AISVerifyServer/" + address));
		// Fetches the same address from the server and checks its answer holds the text.
		assertTrue(driver.get(url.substring(driver.server.length())).contains(text));
	}

	private static List<String> texts(Activity screen) {
		return AppDriver.texts(screen.getWindow().getDecorView());
	}
}

package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * Push messages through the GCM stand-in (registration sent to the server at the main screen's
 * start, a message shown as a notification that opens MainLoading, unregistering) and sharing a
 * fixture through the Facebook stand-in's feed dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushShareTest {
	private AppDriver driver;

	@After
	public void closeScreens() {
		driver.close();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void pushMessages() throws Exception {
		driver = new AppDriver();
		driver.signIn(AIS.class, null, null);
		FixturesTest.saveFavourites(driver);
		String regId = GCMRegistrar.getRegistrationId(driver.app);
		assertTrue(driver.waitFor(() -> device() != null && regId.equals(device().optString("NotificationID")), 10000));
		assertEquals("Y", device().getString("PushNotification"));
		assertEquals("66812345678", device().getString("MSISDN"));

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setClassName(driver.app,
				GCMIntentService.class.getName()).putExtra("default", "Kick-off in 15 minutes");
		driver.app.startService(push);
		NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(driver.waitFor(() -> shadowOf(manager).size() > 0, 10000));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Kick-off in 15 minutes", shadowOf(notification).getContentText());
		assertEquals(MainLoading.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// A tap while the main screen runs goes through MainLoading and sign-in to a new one showing the fixtures.
		Activity running = driver.current;
		notification.contentIntent.send();
		assertTrue(driver.waitFor(() -> driver.current instanceof AIS && driver.current != running
				&& FixturesTest.fixturesShown(driver), 60000));

		GCMRegistrar.unregister(driver.app);
		assertTrue(driver.waitFor(() -> "N".equals(device().optString("PushNotification")), 10000));

		// A refused registration (the stand-in refuses one without a device id) is sent again after a pause.
		String deviceId = Constants.DEVICE_ID;
		Constants.DEVICE_ID = "";
		GCMRegistrar.register(driver.app);
		driver.waitFor(() -> false, 1000);
		Constants.DEVICE_ID = deviceId;
		String newId = GCMRegistrar.getRegistrationId(driver.app);
		assertTrue(driver.waitFor(() -> newId.equals(device().optString("NotificationID"))
				&& GCMRegistrar.isRegisteredOnServer(driver.app), 10000));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void shareOnTablet() {
		share(AIS.class, R.id.btn_share_1, "https://media.example/Football/MatchImages/9002.png");
	}

	@Test
	public void shareOnPhone() {
		share(AISPhone.class, R.id.btn_share, "https://media-store.example/Football/MatchImages/9002.png");
	}

	/** The first fixture (9002, in play) is shared, then shared again and cancelled. */
	private void share(Class<? extends Activity> main, int button, String picture) {
		driver = new AppDriver();
		driver.signIn(main, null, null);
		FixturesTest.saveFavourites(driver);
		assertTrue(driver.waitFor(() -> driver.shown(driver.current.findViewById(button)), 20000));
		Dialog feed = feed(button);
		List<String> post = AppDriver.texts(feed.getWindow().getDecorView());
		assertTrue(post.toString(), post.get(1).matches("Harbour City \\d+ : \\d+ Eastfield Rovers"));
		assertEquals("In game", post.get(2));
		assertTrue(post.contains(picture));
		click(feed, "Share");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Posted story, id: "));

		click(feed(button), "Cancel");
		driver.waitFor(() -> "Publish cancelled".equals(ShadowToast.getTextOfLatestToast()), 2000);
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the share button; the first tap only opens the Facebook session, so it taps again then. */
	private Dialog feed(int button) {
		Dialog before = driver.dialog();
		driver.current.findViewById(button).performClick();
		if (driver.dialog() == before) {
			driver.current.findViewById(button).performClick();
		}
		assertTrue(driver.dialog() != before && driver.dialog().isShowing());
		return driver.dialog();
	}

	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The stand-in's record of this device's registration, or null before there is one. */
	private JSONObject device() {
		try {
			return new JSONObject(driver.get("stub/device?id=" + Constants.DEVICE_ID));
		} catch (Exception e) {
			return null;
		}
	}
}

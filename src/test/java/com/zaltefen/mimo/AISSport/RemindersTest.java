/*
 * Builds a fixture adapter on a signed-in main screen with two made-up matches, one kicking off in
 * 930 seconds and one in two days, then sets reminders on them through the wheel popup. It then
 * advances Robolectric's main looper by one minute so the main screen's check runs, and reads the
 * result from the notification manager, the reminder database and the static
 * Constants.REMINDERBPLMAP. The tablet and phone tests share these helpers and differ only in
 * adapter class, button ids, label format and how the in-app alert is read. The order matters: the
 * reminders must exist before the clock moves, and the notification is tapped last.
 */
package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.adapter.FixtureViewPagerItemPhoneAdapter;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.adapter.FixtureViewPagerItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.view.WheelView;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Reminders set from fixture rows: a 15-minute reminder on a match kicking off in 15.5 minutes
 * fires at the main screen's next one-minute check (the notification opening the app and the
 * in-app dialog) and is dropped; a reminder not yet due stays, and rows show its period.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tablet() throws Exception {
		AppDriver driver = new AppDriver();
		Activity ais = driver.signIn(AIS.class, null, null);
		// Favourites are saved first so the first-launch step is out of the way before the adapter
		// is built on this screen.
		FixturesTest.saveFavourites(driver);
		FixtureViewPagerItemAdapter adapter = new FixtureViewPagerItemAdapter(ais,
				new ArrayList<FixtureVO>(Arrays.asList(fixture("9101", 15 * 60 + 30), fixture("9102", 2 * 24 * 3600))), null);
		// A null convertView makes the adapter build a fresh row with its own buttons.
		View row = adapter.getView(0, null, null);
		Button soon = (Button) row.findViewById(R.id.btn_remind);
		// Wheel index 1 gives the 15-minute period, as the label check below shows; index 4 gives
		// 60 minutes.
		remind(driver, soon, 1);
		// The row's second button; the later checks tie it to match 9102, which keeps its
		// 60-minute reminder.
		remind(driver, (Button) row.findViewById(R.id.btn_remind2), 4);
		assertEquals("15 mins", soon.getText().toString());

		String text = fired(driver, AIS.class);
		assertEquals(text, ((TextView) driver.dialog().findViewById(R.id.msg)).getText().toString());
		// The row is built again so its labels are read after the check has dropped 9101's
		// reminder.
		row = adapter.getView(0, null, null);
		// An empty label means the row has no reminder left for 9101.
		assertEquals("", ((Button) row.findViewById(R.id.btn_remind)).getText().toString());
		assertEquals("60 mins", ((Button) row.findViewById(R.id.btn_remind2)).getText().toString());
		tapNotification(driver, ais);
	}

	@Test
	public void phone() throws Exception {
		AppDriver driver = new AppDriver();
		Activity aisPhone = driver.signIn(AISPhone.class, null, null);
		FixturesTest.saveFavourites(driver);
		FixtureViewPagerItemPhoneAdapter adapter = new FixtureViewPagerItemPhoneAdapter(aisPhone,
				new ArrayList<FixtureVO>(Arrays.asList(fixture("9101", 15 * 60 + 30), fixture("9102", 2 * 24 * 3600))), null);
		Button soon = (Button) adapter.getView(0, null, null).findViewById(R.id.btn_remind_phone);
		remind(driver, soon, 1);
		remind(driver, (Button) adapter.getView(1, null, null).findViewById(R.id.btn_remind_phone), 4);
		// The phone label splits number and unit with a newline.
		assertEquals("15 \nmins", soon.getText().toString());

		String text = fired(driver, AISPhone.class);
		// On the phone, the in-app alert is read from Robolectric's latest AlertDialog rather than
		// a view id.
		assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", ((Button) adapter.getView(0, null, null).findViewById(R.id.btn_remind_phone)).getText().toString());
		assertEquals("60 \nmins", ((Button) adapter.getView(1, null, null).findViewById(R.id.btn_remind_phone)).getText().toString());
		tapNotification(driver, aisPhone);
	}

	/** A tap on the notification (CLEAR_TOP) replaces the running main screen by a new one showing the fixtures. */
	private static void tapNotification(AppDriver driver, Activity main) throws Exception {
		NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification was asserted in fired, so index 0 is the reminder's.
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		assertTrue(driver.waitFor(() -> main.isDestroyed() && main.getClass().isInstance(driver.current)
				&& FixturesTest.fixturesShown(driver), 30000));
	}

	/** Riverside FC v Harbour City, kicking off the given seconds from now. */
	private static FixtureVO fixture(String id, long seconds) {
		SimpleDateFormat london = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// The match date is written as London wall-clock time, so the kick-off falls the given
		// seconds after now; for 15 * 60 + 30 that is 930,000 ms ahead.
		london.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		FixtureVO fixture = new FixtureVO();
		fixture.setMatchID(id);
		fixture.setMatchDate(london.format(new Date(System.currentTimeMillis() + seconds * 1000)));
		fixture.getHomeTeam().setTeamId("1");
		fixture.getAwayTeam().setTeamId("3");
		return fixture;
	}

	/** Opens the button's reminder popup and keeps the period at the wheel's index. */
	private static void remind(AppDriver driver, Button button, int index) {
		button.performClick();
		// The reminder popup is taken as the app's most recent PopupWindow.
		View popup = shadowOf(driver.app).getLatestPopupWindow().getContentView();
		((WheelView) popup.findViewById(R.id.wheel_view)).setCurrentItem(index);
		popup.findViewById(R.id.btn_done).performClick();
	}

	/**
	 * Runs the main screen's one-minute check on Robolectric's clock: the due reminder (9101) fires
	 * a notification that opens the main screen and is dropped, the other (9102) stays. Returns the
	 * notification's text.
	 */
	private static String fired(AppDriver driver, Class<? extends Activity> main) {
		NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The list must be empty before the clock moves, so the single notification counted below
		// comes from the check and not from setting reminders.
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		// 9101 kicks off 15.5 minutes ahead, so a 15-minute reminder is due after 0.5 minutes and
		// fires within this minute; 9102, two days out with 60 minutes, is not due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals(R.drawable.app_icon, notification.icon);
		assertEquals(main.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		String text = shadowOf(notification).getContentText().toString();
		assertTrue(text, text.contains("Riverside FC") && text.contains("Harbour City"));

		// The stored rows must agree with the static map below: only 9102 remains in both.
		List<BPLReminderVO> rows = DatabaseHelper.getBPLRemind(DatabaseHelper.open(driver.app));
		assertEquals(1, rows.size());
		assertEquals("9102", rows.get(0).getMatchId());
		assertFalse(Constants.REMINDERBPLMAP.containsKey("9101"));
		assertTrue(Constants.REMINDERBPLMAP.containsKey("9102"));
		return text;
	}
}

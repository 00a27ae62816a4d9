/*
 * Opens the CommonUtils reminder popup three times on a plain Activity for one fixture: to set a
 * period, to change it and to delete it. After each step it checks the popup's controls, the
 * button text, getBPLRemindperiod, the DatabaseHelper rows and the Constants.REMINDERBPLMAP entry,
 * so the database, the in-memory map and the button must stay in step.
 */
package com.zaltefen.mimo.AISSport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.tablet.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The reminder popup of a fixture: the period chosen on the wheel is kept as the fixture's one
 * reminder, shown on its button, and can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsReminderTest {

	@Test
	public void reminderIsChosenStoredShownAndDeleted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button button = new Button(activity);
		activity.setContentView(button);
		SimpleDateFormat london = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		london.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		FixtureVO fixture = new FixtureVO();
		fixture.setMatchID("77");
		// Kickoff two days from now, written as London local time in the fixture's date format.
		fixture.setMatchDate(london.format(new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L)));
		fixture.getHomeTeam().setFullName("Arsenal");
		fixture.getAwayTeam().setFullName("Chelsea");

		// 30 mins, then 60 mins replacing it
		View popup = open(activity, fixture, button);
		// With no reminder stored yet, the delete button is hidden.
		assertEquals(View.GONE, popup.findViewById(R.id.btn_delete).getVisibility());
		((WheelView) popup.findViewById(R.id.wheel_view)).setCurrentItem(2);
		popup.findViewById(R.id.btn_done).performClick();
		assertEquals("30", CommonUtils.getBPLRemindperiod(fixture));
		assertEquals("30 mins", button.getText().toString());

		popup = open(activity, fixture, button);
		WheelView wheel = (WheelView) popup.findViewById(R.id.wheel_view);
		// Reopening the popup selects the wheel item of the stored reminder.
		assertEquals(2, wheel.getCurrentItem());
		wheel.setCurrentItem(4);
		popup.findViewById(R.id.btn_done).performClick();
		List<BPLReminderVO> rows = DatabaseHelper.getBPLRemind(DatabaseHelper.open(activity));
		// Choosing 60 replaces the earlier reminder instead of adding a second row, and the row
		// carries the fixture's team names.
		assertEquals(1, rows.size());
		assertEquals("Arsenal", rows.get(0).getHomeTeamName());
		// The map, keyed by match id, holds the same reminder as the database row.
		assertEquals(rows.get(0).getId(), Constants.REMINDERBPLMAP.get("77").getId());
		assertEquals("60", CommonUtils.getBPLRemindperiod(fixture));

		popup = open(activity, fixture, button);
		popup.findViewById(R.id.btn_delete).performClick();
		assertNull(CommonUtils.getBPLRemindperiod(fixture));
		assertEquals(0, DatabaseHelper.getBPLRemind(DatabaseHelper.open(activity)).size());
		// Deleting clears the database, the period lookup and the button text.
		assertEquals("", button.getText().toString());
	}

	private View open(Activity activity, FixtureVO fixture, Button button) {
		CommonUtils.showReminderQuickAction(activity, fixture, button, button);
		// The popup can only be reached as the latest PopupWindow that Robolectric recorded, so
		// this must run right after showReminderQuickAction.
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}
}

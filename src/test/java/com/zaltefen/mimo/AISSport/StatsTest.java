/*
 * Checks the statistics tab on tablet and phone against the server's seeded season. Each test
 * gives the network's number the subscriber role, signs in, then openTab saves the first launch's
 * favourites and taps the tab. Rankings are read with rows, which joins each visible row's texts
 * so that order and counts compare as strings. A tap on a ranked player must show that player's
 * name and one goal highlight, and a tap on the highlight must open the MP4 player with that
 * goal's event id.
 */
package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;

/**
 * Statistics (fourth tab): rankings from the stored stats, a player's profile, and the player's goal
 * highlights from the server, whose clip plays. The stand-in's season so far: one goal each for
 * 109, 110, 210 and 309; yellow cards for 103, 205 and 404, a red card for 206.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletRankingsProfileAndGoalClip() {
		// The role is set before signIn, so the session starts as a subscriber.
		AppDriver driver = subscriber();
		Activity main = driver.signIn(AIS.class, null, null);
		openTab(driver, main);
		ListView stats = (ListView) main.findViewById(R.id.stats_list);
		ListView goals = (ListView) main.findViewById(R.id.goal_highlights);
		TextView name = (TextView) main.findViewById(R.id.lbl_name);
		// Both the highlights list and the name label fill only after the tab opens, so the test
		// waits for both before reading them.
		assertTrue(driver.waitFor(() -> goals.getCount() > 0 && name.length() > 0, 20000));
		assertEquals(Arrays.asList("E. Kowalski 1", "N. Okoro 1", "Z. Haddad 1", "S. Ibrahim 1"), rows(driver, stats));
		// With no tap yet, the profile shown is that of the first ranked row.
		assertEquals("E. Kowalski", name.getText().toString());

		// another scorer: his profile and his goal (a penalty of match 9001), whose clip plays
		stats.performItemClick(stats.getChildAt(1), 1, 0);
		// The profile loads after the tap, so the wait checks the name and the highlight count
		// together.
		assertTrue(driver.waitFor(() -> "N. Okoro".equals(name.getText().toString()) && goals.isShown()
				&& goals.getCount() == 1, 20000));
		goals.performItemClick(goals.getChildAt(0), 0, 0);
		assertTrue(driver.waitForActivity(MP4PlayerPhone.class, 10000));
		assertEquals("900107", driver.current.getIntent().getStringExtra("eventId"));
		driver.current.finish();

		// shots: highest first; cards: yellow cards, then red cards, as separate rows
		main.findViewById(R.id.btn_shots).performClick();
		assertEquals(Arrays.asList("E. Kowalski 2", "N. Okoro 2", "Z. Haddad 2", "S. Ibrahim 2", "Y. Mensah 1",
				"W. Achterberg 1", "D. Asante 1"), rows(driver, stats));
		main.findViewById(R.id.btn_cards).performClick();
		assertEquals(Arrays.asList("M. Serrano 1", "C. Ferreira 1", "M. Tanaka 1", "I. Johansson 1"), rows(driver, stats));
	}

	@Test
	public void phoneRankingThenPlayerDetailAndGoalClip() {
		AppDriver driver = subscriber();
		Activity main = driver.signIn(AISPhone.class, null, null);
		openTab(driver, main);
		ListView stats = (ListView) main.findViewById(R.id.stats_list_phone);
		assertTrue(driver.waitFor(() -> stats.getCount() > 0, 20000));
		assertEquals(Arrays.asList("E. Kowalski 1", "N. Okoro 1", "Z. Haddad 1", "S. Ibrahim 1"), rows(driver, stats));

		// Position 3 is the fourth row, S. Ibrahim.
		stats.performItemClick(stats.getChildAt(3), 3, 0);
		// On the phone the highlights list exists only once the detail opens, so it is looked up
		// inside the wait and checked for null first.
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.goal_highlights) != null
				&& ((ListView) main.findViewById(R.id.goal_highlights)).getCount() == 1, 20000));
		ListView goals = (ListView) main.findViewById(R.id.goal_highlights);
		assertEquals("S. Ibrahim", ((TextView) main.findViewById(R.id.lbl_name)).getText().toString());
		goals.performItemClick(goals.getChildAt(0), 0, 0);
		assertTrue(driver.waitForActivity(MP4PlayerPhone.class, 10000));
		assertEquals("900212", driver.current.getIntent().getStringExtra("eventId"));
	}

	/** The network's number signs in with the subscriber role, as clips are for subscribers only. */
	private static AppDriver subscriber() {
		AppDriver driver = new AppDriver();
		// The network's number is fetched first, then given the VALID role.
		driver.get("stub/role?msisdn=" + driver.get("stub/network") + "&role=VALID");
		return driver;
	}

	private static void openTab(AppDriver driver, Activity main) {
		FixturesTest.saveFavourites(driver);
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.actionbar_layout);
		// 2 * 3 + 1 = 7, the action bar's eighth child.
		bar.getChildAt(2 * 3 + 1).performClick();
		// A condition that is never true makes waitFor simply run the app for 300 ms; its result
		// is ignored.
		driver.waitFor(() -> false, 300);
	}

	private static List<String> rows(AppDriver driver, ListView list) {
		driver.waitFor(() -> false, 300);
		List<String> out = new ArrayList<String>();
		// Only the children the list has laid out are read, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(String.join(" ", AppDriver.texts(list.getChildAt(i))));
		}
		return out;
	}
}

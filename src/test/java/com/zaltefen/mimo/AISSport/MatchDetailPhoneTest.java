package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.activity.StadiumPhoneActivity;
import com.zaltefen.mimo.AISSport.start.AppDriver;

/**
 * Match detail on the phone for the finished match 9001, RIV v NGU: the football button opens the
 * stadium and Back from it shows the match detail (history, players, results); its stadium tab opens
 * the line-up with the player popup, the events with their clip (refused to the unpaid role) and the
 * statistics, and Back returns to the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailPhoneTest {

	@Test
	public void phone() {
		AppDriver driver = new AppDriver();
		Activity main = driver.signIn(AISPhone.class, null, null);
		FixturesTest.saveFavourites(driver);
		// On the phone only a finished match's row shows a football button. The first one found
		// that is shown is used.
		assertTrue(driver.waitFor(() -> football(main.getWindow().getDecorView()) != null, 30000));
		football(main.getWindow().getDecorView()).performClick();
		// Back from the stadium lands on the match detail, not on the fixtures.
		stadium(driver).onBackPressed();
		assertTrue(driver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.match_history_listview)).contains("14 May 2015"), 20000));
		System.out.println("[detail] " + AppDriver.texts(main.getWindow().getDecorView()));

		main.findViewById(R.id.go_to_player_stats).performClick();
		assertTrue(driver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.player_stats_listview)).contains("E. Kowalski"), 20000));
		main.findViewById(R.id.go_to_team_stats).performClick();
		assertTrue(driver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.team_stats_listview)).contains("NGU (A)"), 20000));

		main.findViewById(R.id.go_to_3d_stadium).performClick();
		Activity stadium = stadium(driver);
		System.out.println("[stadium] " + AppDriver.texts(stadium.getWindow().getDecorView()));
		assertTrue(AppDriver.texts(stadium.getWindow().getDecorView()).containsAll(Arrays.asList("4-4-2", "4-2-3-1",
				"G. Mendes", "X. Duarte")));
		ViewGroup pitch = (ViewGroup) stadium.findViewById(R.id.team_lineup_layout);
		// Two elevens, with no substitutes on the pitch.
		assertEquals(22, pitch.getChildCount());
		shirtsApart(pitch);
		// Children 0 to 10 are the home eleven, checked in the top half by shirtsApart.
		pitch.getChildAt(10).performClick(); // the home number 9, drawn last
		PopupWindow player = shadowOf(driver.app).getLatestPopupWindow();
		assertTrue(player.isShowing() && AppDriver.texts(player.getContentView()).contains("E. Kowalski"));
		player.dismiss();

		stadium.findViewById(R.id.events_btn).performClick();
		ListView events = (ListView) stadium.findViewById(R.id.match_events_listview);
		driver.waitFor(() -> false, 500);
		events.getChildAt(0).findViewById(R.id.events_layout1).performClick(); // "Full time": no event to play
		// No dialog may have been opened yet, so a null dialog counts as none showing.
		assertFalse(driver.dialog() != null && driver.dialog().isShowing());
		// The goal's clip is refused with the subscribers-only message.
		goalColumn(events).performClick();
		assertTrue(driver.dialog().isShowing());
		assertTrue(((TextView) driver.dialog().findViewById(R.id.msg)).getText().toString().contains("for subscribers only"));
		driver.dialog().dismiss();

		stadium.findViewById(R.id.statistics_btn).performClick();
		driver.waitFor(() -> false, 500);
		List<String> statistics = AppDriver.texts(stadium.findViewById(R.id.match_statistics_listview));
		assertEquals(Arrays.asList("54 %", "Possession", "46 %"), statistics.subList(0, 3));
		stadium.onBackPressed();
		// Back finishes the stadium and shows again the team statistics opened before it.
		assertTrue(stadium.isFinishing() && main.findViewById(R.id.team_stats_listview).isShown());
	}

	/** The stadium once the match's details have arrived. */
	private static Activity stadium(AppDriver driver) {
		assertTrue(driver.waitForActivity(StadiumPhoneActivity.class, 5000));
		Activity stadium = driver.current;
		// The stadium's pages show only after the match details have arrived, which takes up to 20
		// s.
		assertTrue(driver.waitFor(() -> stadium.findViewById(R.id.guidePages).isShown(), 20000));
		return stadium;
	}

	/** The two elevens each in its half, no two shirts on each other. */
	private static void shirtsApart(ViewGroup pitch) {
		for (int i = 0; i < pitch.getChildCount(); i++) {
			Rect place = new Rect();
			pitch.getChildAt(i).getHitRect(place);
			// Home shirts must lie in the top half and away shirts in the bottom half. A shirt
			// touching the middle line is allowed on either side.
			assertTrue(place.toString(), i < 11 ? place.bottom <= pitch.getHeight() / 2 : place.top >= pitch.getHeight() / 2);
			// Every pair is compared: 231 pairs for 22 shirts.
			for (int j = 0; j < i; j++) {
				Rect other = new Rect();
				pitch.getChildAt(j).getHitRect(other);
				assertFalse(place + " " + other, Rect.intersects(place, other));
			}
		}
	}

	/** The column of the newest goal shown. */
	private static View goalColumn(ListView events) {
		for (int i = 0; i < events.getChildCount(); i++) {
			for (int id : new int[] { R.id.events_layout1, R.id.events_layout2 }) {
				ViewGroup column = (ViewGroup) events.getChildAt(i).findViewById(id);
				if (column.getChildCount() > 0
						&& ((EventsVO) ((ImageView) column.getChildAt(0)).getTag()).getAction().matches("GOAL|PENALTY")) {
					return column;
				}
			}
		}
		// Null when no goal is in view, and the caller then fails.
		return null;
	}

	/** The football button of the finished match's fixture row. */
	private static View football(View root) {
		if (root instanceof Button && root.isShown() && root.getId() == R.id.btn_football) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = football(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

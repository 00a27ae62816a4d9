/*
 * Drives the tablet app to the detail of a finished match and checks what it draws, then holds the
 * drawing rules to small hand-built fixtures. tablet() runs as one ordered path on the same
 * screen: sign-in and saved favourites, a tap on RIV's icon in the row showing 2 : 1, then the
 * line-up, goals, events and statistics tabs, which reuse one pitch container. Later it reaches
 * into the fragment's fixture to redraw the line-up for each formation. goalActionsAndIcons and
 * statisticsPerSide build adapters straight from data without any screen. The helpers search view
 * trees for tagged children, shirts, team icons and event icons.
 */
package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.adapter.MatchEventPlayerItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.StatisticsHomeGuestItemAdapter;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;

/**
 * Match detail on the tablet (FragFixtureDetail) for the finished match 9001, RIV v NGU, opened from
 * its fixture row by a subscriber: line-up, player popup, goals with their clip, events, statistics and
 * the lists beside them; then the rules it rests on: placement by formation, substitutes off the pitch,
 * goal actions and their icons, statistics per side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MatchDetailTest {

	/** The formations FragFixtureDetail draws (442 is also its fallback). */
	private static final String[] FORMATIONS = { "442", "41212", "433", "451", "4411", "4141", "4231", "4321",
		"532", "541", "352", "343", "31312", "4222", "3511", "3421", "3412" };

	@Test
	public void tablet() throws Exception {
		AppDriver driver = new AppDriver();
		// The inner request's answer becomes the msisdn, so the role VALID is set for the number
		// the app will sign in with, before signIn runs.
		driver.get("stub/role?msisdn=" + driver.get("stub/network") + "&role=VALID");
		Activity main = driver.signIn(AIS.class, null, null);
		FixturesTest.saveFavourites(driver);
		// The fixtures load asynchronously, so the icon is looked up again until the row with RIV
		// and 2 : 1 is on screen.
		assertTrue(driver.waitFor(() -> iconBeside(main.getWindow().getDecorView(), "RIV", "2 : 1") != null, 30000));
		iconBeside(main.getWindow().getDecorView(), "RIV", "2 : 1").performClick();
		// Eleven tagged children on the pitch show that the line-up has been drawn from the
		// arrived detail; the container alone can exist earlier.
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.playerContainer) != null
				&& tagged(main.findViewById(R.id.playerContainer)).size() == 11, 20000));
		View detail = main.findViewById(R.id.horizontal_scroll_view);
		assertTrue(driver.waitFor(() -> AppDriver.texts(detail).contains("NGU (A)"), 20000));
		System.out.println("[detail] " + AppDriver.texts(detail));
		assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("4-4-2", "Riverside Park", "G. Mendes",
				"14 May 2015", "E. Kowalski", "L. Moreno")));

		ViewGroup pitch = (ViewGroup) main.findViewById(R.id.playerContainer);
		// With the line-up shown, the tagged children are shirts, so "9" finds the home number 9.
		shirt(pitch, "9").performClick();
		PopupWindow player = shadowOf(driver.app).getLatestPopupWindow();
		assertTrue(player.isShowing() && AppDriver.texts(player.getContentView()).contains("E. Kowalski"));
		player.dismiss();

		// Goals: the two goals and the penalty, not the cards or shots; a marker's goal plays its clip.
		main.findViewById(R.id.goals_view).performClick();
		// The goals tab replaces the shirts with markers for the two goals and the penalty only,
		// three in all.
		assertEquals(3, tagged(pitch).size());
		// Each side's goals at the end it attacks: the home side's (team 1) right of halfway, the away one's left.
		int fieldWidth = main.findViewById(R.id.fieldContainer).getWidth();
		for (View goal : tagged(pitch)) {
			int x = ((FrameLayout.LayoutParams) goal.getLayoutParams()).leftMargin;
			// A marker counts as home only when its event's team id is "1"; with a 1000 px field,
			// a home marker at leftMargin 700 passes and one at 400 fails.
			assertEquals(x + " of " + fieldWidth, "1".equals(((EventsVO) goal.getTag()).getTeamId()), x > fieldWidth / 2);
		}
		// Now the tagged children are goal markers, so the child with text "9" is a marker whose
		// tag is an EventsVO, not a shirt.
		View first = shirt(pitch, "9");
		first.performClick();
		View row = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.watch_layout1);
		assertEquals(Arrays.asList("17'", "E. Kowalski"), AppDriver.texts(row));
		row.performClick();
		assertTrue(driver.waitForActivity(MP4PlayerPhone.class, 5000));
		// The player is handed the event id of the tapped marker, so the clip matches that goal.
		assertEquals(((EventsVO) first.getTag()).getEventId(), driver.current.getIntent().getStringExtra("eventId"));

		main.findViewById(R.id.events_view).performClick();
		// A condition that is never true just runs the looper for 500 ms so the list can fill; the
		// result is ignored.
		driver.waitFor(() -> false, 500);
		assertTrue(AppDriver.texts(main.findViewById(R.id.events_list)).containsAll(Arrays.asList("Full time", "P'", "2:1")));
		main.findViewById(R.id.statistics_view).performClick();
		driver.waitFor(() -> false, 500);
		List<String> statistics = AppDriver.texts(main.findViewById(R.id.match_statistics_list));
		assertEquals(Arrays.asList("54 %", "Possession", "46 %"), statistics.subList(0, 3));

		// The line-up for every formation the server may send: eleven shirts apart on the pitch, the
		// goalkeeper at the own goal, the substitutes in their list and off the pitch.
		Object fragment = main.getFragmentManager().findFragmentByTag("FragFixtureDetail");
		// The fragment's fixture is private, so reflection reads it; changing the home team's
		// ground layout on that object and then tapping the line-up tab redraws with the new
		// formation.
		Field field = fragment.getClass().getDeclaredField("fixture");
		field.setAccessible(true);
		TeamVO home = ((FixtureVO) field.get(fragment)).getHomeTeam();
		for (String formation : FORMATIONS) {
			home.setGroundLayout(formation);
			main.findViewById(R.id.team_line_up_view).performClick();
			assertLineUp(formation, pitch, true);
		}
		// After the loop the substitutes' list holds two entries, while assertLineUp has kept
		// "Sub" players off the pitch.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.substitute_player_layout)).getChildCount());
		main.findViewById(R.id.away_team_icon).performClick();
		// The away side's formation text shows that the detail has switched teams before the
		// line-up is checked with the keeper on the right.
		assertTrue(driver.waitFor(() -> AppDriver.texts(detail).contains("4-2-3-1"), 5000));
		assertLineUp("4231 away", pitch, false);
	}

	/** Rows newest first; own goals count for the other side; cards are no goals. */
	@Test
	public void goalActionsAndIcons() {
		FixtureVO fixture = fixture();
		// Each entry is action, team id and minute; the minute also builds the event id, the
		// player name and the time stamp.
		String[][] events = { { "GOAL", "1", "10" }, { "YELLOW CARD", "2", "20" }, { "PENALTY", "1", "30" },
			{ "OWN GOAL", "1", "40" }, { "END 1ST HALF", "", "45" }, { "RED CARD", "1", "50" }, { "2ND YELLOW", "2", "60" } };
		for (String[] e : events) {
			EventsVO event = new EventsVO();
			event.setEventId("e" + e[2]);
			event.setAction(e[0]);
			event.setTeamId(e[1]);
			event.setPlayerName("P" + e[2]);
			event.setMinute(e[2]);
			// The time stamp carries the minute, e.g. minute 5 gives "2015-08-08 15:05:00.000", so
			// the events order by time.
			event.setTimeStamp(String.format("2015-08-08 15:%02d:00.000", Integer.parseInt(e[2])));
			fixture.getMatchEventsList().add(event);
		}
		Context context = RuntimeEnvironment.getApplication();
		MatchEventPlayerItemAdapter adapter = new MatchEventPlayerItemAdapter(context, fixture);
		// minute or label, score, home icon, away icon
		Object[][] rows = { { "60'", "", 0, R.drawable.icon_2cards }, { "50'", "", R.drawable.red_card_icon, 0 },
			{ "Half time", "2:1", 0, 0 }, { "40'", "2:1", 0, R.drawable.soccer_ball_own_goal },
			{ "P'", "2:0", R.drawable.soccer_ball_football_futbol_1, 0 }, { "20'", "", 0, R.drawable.yellow_card_icon },
			{ "10'", "1:0", R.drawable.soccer_ball_football_futbol_1, 0 } };
		// Seven events give seven rows: none is dropped or merged.
		assertEquals(rows.length, adapter.getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = adapter.getView(i, null, null);
			String where = "row " + i;
			assertEquals(where, rows[i][0], ((TextView) row.findViewById(R.id.event_time)).getText().toString());
			assertEquals(where, rows[i][1], ((TextView) row.findViewById(R.id.score_board)).getText().toString());
			assertEquals(where, rows[i][2], icon(row.findViewById(R.id.events_layout1)));
			assertEquals(where, rows[i][3], icon(row.findViewById(R.id.events_layout2)));
		}
	}

	/** The server's home figures go left with the red share of the bar, the guest's right. */
	@Test
	public void statisticsPerSide() {
		Context context = RuntimeEnvironment.getApplication();
		// Only the statistics array is given, parsed into the hand-built fixture with teams 1 and
		// 2.
		FixtureVO fixture = HTTPResponseParser.getFixtureDetailResponse(context, null, null,
				"{\"MatchStatisticsInfo\":[{\"HomeTeamID\":\"1\",\"AwayTeamID\":\"2\",\"HomePossession\":60,"
						+ "\"AwayPossession\":40,\"HomeGoal\":1,\"AwayGoal\":3,\"HomeRC\":0,\"AwayRC\":0}]}", fixture());
		StatisticsHomeGuestItemAdapter adapter = new StatisticsHomeGuestItemAdapter(context, fixture.getMatchStatList());
		View possession = adapter.getView(0, null, null);
		assertEquals(Arrays.asList("60 %", "Possession", "40 %"), AppDriver.texts(possession));
		// Possession 60 against 40 expects a red bar of 90 dp, and goals 1 against 3 below expect
		// 38 dp, so the red width falls with the home share.
		assertEquals(DeviceUtil.dip2px(context, 90), possession.findViewById(R.id.progress_red).getLayoutParams().width);
		View goals = adapter.getView(5, null, null);
		assertEquals(Arrays.asList("1", "Goals", "3"), AppDriver.texts(goals));
		assertEquals(DeviceUtil.dip2px(context, 38), goals.findViewById(R.id.progress_red).getLayoutParams().width);
		// Row 7 has red cards 0 against 0, and its red bar is hidden.
		assertEquals(View.GONE, adapter.getView(7, null, null).findViewById(R.id.progress_red).getVisibility());
	}

	/**
	 * A bare fixture with home team "1" and away team "2", matching the team ids the event and
	 * statistics data refer to.
	 */
	private static FixtureVO fixture() {
		FixtureVO fixture = new FixtureVO();
		TeamVO home = new TeamVO();
		home.setTeamId("1");
		TeamVO away = new TeamVO();
		away.setTeamId("2");
		fixture.setHomeTeam(home);
		fixture.setAwayTeam(away);
		return fixture;
	}

	private static void assertLineUp(String formation, ViewGroup pitch, boolean home) {
		List<View> shirts = tagged(pitch);
		assertEquals(formation, 11, shirts.size());
		// The field bounds come from the pitch's parent, and each shirt's place from its layout
		// margins and size, as drawn rather than as measured.
		View green = (View) pitch.getParent();
		Rect field = new Rect(0, 0, green.getWidth(), green.getHeight());
		List<Rect> places = new ArrayList<Rect>();
		Rect keeper = null;
		for (View shirt : shirts) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shirt.getLayoutParams();
			Rect place = new Rect(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
			assertTrue(formation + " " + place, field.contains(place));
			for (Rect other : places) {
				assertFalse(formation + " " + place + " " + other, Rect.intersects(place, other));
			}
			places.add(place);
			PlayerVO player = (PlayerVO) shirt.getTag();
			assertFalse(formation, "Sub".equals(player.getStatus()));
			// The keeper is the player at position 1; each other place is then held against it.
			keeper = player.getPositionInField() == 1 ? place : keeper;
		}
		for (Rect place : places) {
			// For the home side the keeper is leftmost (no shirt's left is smaller), for the away
			// side rightmost.
			assertTrue(formation, home ? keeper.left <= place.left : keeper.right >= place.right);
		}
	}

	/** The shirts and goal markers: the pitch's children tagged with a player or an event. */
	private static List<View> tagged(View pitch) {
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < ((ViewGroup) pitch).getChildCount(); i++) {
			// Untagged children are skipped, so only shirts (tagged with a player) or goal markers
			// (tagged with an event) are returned, in child order.
			if (((ViewGroup) pitch).getChildAt(i).getTag() != null) {
				out.add(((ViewGroup) pitch).getChildAt(i));
			}
		}
		return out;
	}

	private static View shirt(ViewGroup pitch, String number) {
		for (View shirt : tagged(pitch)) {
			// The cast assumes tagged children are TextViews showing a number; the first match
			// wins and null comes back when none shows it.
			if (number.equals(((TextView) shirt).getText().toString())) {
				return shirt;
			}
		}
		return null;
	}

	/** The drawable of the event icon in a row's column, 0 for none. */
	private static int icon(View column) {
		LinearLayout layout = (LinearLayout) column;
		// An empty column gives 0; otherwise the resource id the first ImageView's drawable was
		// created from.
		return layout.getChildCount() == 0 ? 0
				: shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	/** The clickable team icon beside a shown team name in the fixture row or scoreboard showing the score. */
	private static View iconBeside(View root, String name, String score) {
		// A name alone can appear in several rows, so the view three levels up must also show the
		// score; e.g. RIV in a row showing 0 : 0 is passed over.
		if (root instanceof TextView && root.isShown() && name.equals(((TextView) root).getText().toString())
				&& AppDriver.texts((View) root.getParent().getParent().getParent()).contains(score)) {
			ViewGroup parent = (ViewGroup) root.getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				// The icon is the first clickable sibling of the name within the same parent,
				// never the name itself.
				if (parent.getChildAt(i) != root && parent.getChildAt(i).hasOnClickListeners()) {
					return parent.getChildAt(i);
				}
			}
		}
		// The search is depth-first and returns the first match in child order.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = iconBeside(((ViewGroup) root).getChildAt(i), name, score);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

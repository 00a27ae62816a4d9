package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.adapter.FixtureViewPagerItemPhoneAdapter;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.adapter.FixtureViewPagerItemAdapter;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The button a fixture row shows follows the match's state, on both edges of each state: remind
 * until 14 minutes before kick-off, then play (live) until 120 minutes after it, then football.
 */
@RunWith(RobolectricTestRunner.class)
public class FixturesTest {

	/**
	 * Each border is tested from both sides: 16 and 12 minutes around the 14 before kick-off, and
	 * -118 and -122 around the 120 after it.
	 */
	@Test
	public void rowButtonFollowsMatchState() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// These are teams 1 and 2, which every fixture below plays, stored with the codes T1 and
		// T2.
		SQLiteDatabase db = DatabaseHelper.open(activity);
		for (String id : new String[] { "1", "2" }) {
			TeamVO team = new TeamVO();
			team.setTeamId(id);
			team.setTeamISO("T" + id);
			DatabaseHelper.insertTeamVO(db, team);
		}
		// Kick-off in 16 and 12 minutes, 118 and 122 minutes ago; rows sort in game first.
		FrameLayout parent = new FrameLayout(activity);
		List<FixtureVO> phone = fixtures(16, 12, -118, -122);
		FixtureViewPagerItemPhoneAdapter phoneAdapter = new FixtureViewPagerItemPhoneAdapter(activity, phone, null);
		String[] phoneButtons = new String[4];
		for (int i = 0; i < 4; i++) {
			View phoneRow = phoneAdapter.getView(i, null, parent);
			// The adapter reorders the given list itself, so phone.get(i) names the match shown at
			// position i.
			phoneButtons[i] = phone.get(i).getMatchID() + button(phoneRow, R.id.btn_play, R.id.btn_remind_phone, R.id.btn_football)
					+ (phoneRow.findViewById(R.id.islive_icon).getVisibility() == View.VISIBLE ? " live" : "");
		}
		// Matches in play come first, both marked live. Next is the one still to come, then the
		// one over.
		assertEquals("[-118 play live, 12 play live, 16 remind, -122 football]", Arrays.toString(phoneButtons));

		List<FixtureVO> tablet = fixtures(16, 12, -118, -122);
		FixtureViewPagerItemAdapter tabletAdapter = new FixtureViewPagerItemAdapter(activity, tablet, null);
		// The tablet puts two matches in each row, so the four fixtures fill two rows, sorted the
		// same way as on the phone.
		assertEquals(2, tabletAdapter.getCount());
		View inGame = tabletAdapter.getView(0, null, parent);
		View other = tabletAdapter.getView(1, null, parent);
		assertEquals(" play play", button(inGame, R.id.btn_play, R.id.btn_remind, R.id.btn_football)
				+ button(inGame, R.id.btn_play2, R.id.btn_remind2, R.id.btn_football2));
		assertEquals(" remind football", button(other, R.id.btn_play, R.id.btn_remind, R.id.btn_football)
				+ button(other, R.id.btn_play2, R.id.btn_remind2, R.id.btn_football2));
		assertEquals(View.VISIBLE, inGame.findViewById(R.id.islive_icon2).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.islive_icon).getVisibility());
	}

	/** Fixtures of teams 1 and 2 kicking off the given minutes from now, named by those minutes. */
	private static List<FixtureVO> fixtures(int... minutes) {
		// Dates are written as London wall-clock time, so the minute offsets hold whatever the
		// machine's own zone is.
		SimpleDateFormat london = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		london.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		List<FixtureVO> list = new ArrayList<FixtureVO>();
		for (int m : minutes) {
			FixtureVO fixture = new FixtureVO();
			fixture.setMatchID(String.valueOf(m));
			// The multiplication is done in long. For example, -122 gives -7,320,000 ms.
			fixture.setMatchDate(london.format(System.currentTimeMillis() + m * 60000L));
			fixture.getHomeTeam().setTeamId("1");
			fixture.getHomeTeam().setTeamScore("-1");
			fixture.getAwayTeam().setTeamId("2");
			fixture.getAwayTeam().setTeamScore("-1");
			list.add(fixture);
		}
		return list;
	}

	/** The shown one of the play, remind and football buttons, as " play", " remind", " football". */
	private static String button(View row, int play, int remind, int football) {
		// The names are appended, so a row showing two buttons gives " play remind" and fails the
		// equality checks.
		String shown = "";
		shown += row.findViewById(play).getVisibility() == View.VISIBLE ? " play" : "";
		shown += row.findViewById(remind).getVisibility() == View.VISIBLE ? " remind" : "";
		shown += row.findViewById(football).getVisibility() == View.VISIBLE ? " football" : "";
		return shown;
	}

	// Helpers shared with the job tests on tablet and phone.

	/** On the first launch the favourites open over the fixtures once these have loaded; Save goes back. */
	static void saveFavourites(AppDriver driver) {
		// Save appears only once the favourites screen has opened over the loaded fixtures, which
		// takes up to 30 s.
		assertTrue(driver.waitFor(() -> driver.shown(driver.current.findViewById(R.id.save)), 30000));
		driver.current.findViewById(R.id.save).performClick();
		assertTrue(driver.waitFor(() -> fixturesShown(driver), 10000));
	}

	/** The current screen shows the loaded fixtures. */
	static boolean fixturesShown(AppDriver driver) {
		return driver.shown(driver.current.findViewById(R.id.top_layout));
	}

	/**
	 * The carousel's own entry for the match, not the one in the fixture rows. Null if the
	 * carousel has no such match.
	 */
	static FixtureVO carousel(String matchId) {
		for (FixtureVO fixture : Constants.carouselInfoVO.getFixtures()) {
			if (matchId.equals(fixture.getMatchID())) {
				return fixture;
			}
		}
		return null;
	}

	/**
	 * The pager's page for its current item. Its pages lie left to right from the first one it
	 * keeps (one page either side of the current one); their scroll may lag after a data change.
	 */
	static View shown(ViewPager pager) {
		List<View> pages = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// Child order is not page order. Pages lie left to right, so they are sorted by their left
		// edge.
		pages.sort(Comparator.comparingInt(View::getLeft));
		// Before the current page lie at most offscreenPageLimit kept pages. With a limit of 1 and
		// item 3, pages 2, 3 and 4 are kept and the shown one is at index 1. Item 0 gives index 0.
		int index = Math.min(pager.getCurrentItem(), pager.getOffscreenPageLimit());
		return index < pages.size() ? pages.get(index) : null;
	}

	static <T extends View> T find(View view, Class<T> type) {
		// The view itself counts. The first match in depth-first order wins, and null means none
		// was found.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void pull(ListView list) {
		// All events of one gesture share the same down time t.
		long t = SystemClock.uptimeMillis();
		// The drag runs 790 px down from the top of the list, far enough to pass the
		// pull-to-refresh threshold.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 800, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 800, 0));
	}
}

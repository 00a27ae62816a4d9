package com.zaltefen.mimo.AISSport;

import static com.zaltefen.mimo.AISSport.FixturesTest.carousel;
import static com.zaltefen.mimo.AISSport.FixturesTest.shown;
import static com.zaltefen.mimo.AISSport.FixturesTest.find;
import static com.zaltefen.mimo.AISSport.FixturesTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixture;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixtureDetail;
import com.zaltefen.mimo.AISSport.tablet.view.WebViewDialog;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The fixtures on a tablet from the start: the match-day pages of the stored fixtures with the buttons each
 * match's state gives, paging and "Now", pull to refresh with the live scores, the carousel of
 * matches and ads, and a team tap that opens the match detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FixturesTabletTest {

	@Test
	public void fixturesLiveScoresAndCarousel() {
		// A finger on the screen keeps the windows in touch mode, as on a device.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		AppDriver driver = new AppDriver();
		AIS ais = (AIS) driver.signIn(AIS.class, null, null);
		FixturesTest.saveFavourites(driver);
		// FragFixture.view is static and stays null until the fixtures fragment has built its
		// view. "Playing" appears only once the stored fixtures are on the pages.
		assertTrue(driver.waitFor(() -> FragFixture.view != null && AppDriver.texts(FragFixture.view).contains("Playing"), 30000));
		// The first live-score refresh rebuilds the pages once more.
		driver.waitFor(() -> false, 3000);
		ViewPager pager = (ViewPager) FragFixture.view.findViewById(R.id.viewPager);
		System.out.println("[fixtures] " + AppDriver.texts(FragFixture.view));

		// Match day 1 (current: 9002 in play, 9001 over), match day 2 still to come.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Matchday 1", pager.getAdapter().getPageTitle(0));
		assertEquals(0, pager.getCurrentItem());
		// The pager's children are not in item order, so a page is found by a text only it shows.
		View row = row(page(pager, "Playing"));
		// A row's first three texts are the home team, the score and the state of its first match.
		assertEquals(List.of("HBC", "1 : 0", "Playing"), AppDriver.texts(row).subList(0, 3));
		assertTrue(row.findViewById(R.id.btn_play).isShown() && row.findViewById(R.id.islive_icon).isShown());
		assertTrue(!row.findViewById(R.id.btn_football).isShown() && !row.findViewById(R.id.btn_remind).isShown());
		assertTrue(row.findViewById(R.id.btn_football2).isShown() && !row.findViewById(R.id.btn_play2).isShown());
		assertTrue(AppDriver.texts(row).containsAll(List.of("RIV", "2 : 1", "Played", "NGU")));
		View next = row(page(pager, "- : -"));
		assertTrue(next.findViewById(R.id.btn_remind).isShown() && next.findViewById(R.id.btn_remind2).isShown());

		// Paging to the next day, then "Now" back to the current one.
		pager.setCurrentItem(1);
		driver.waitFor(() -> false, 300);
		// The right arrow acts as "Now": from match day 2 it must bring the pager back to item 0.
		FragFixture.view.findViewById(R.id.right_arrow).performClick();
		assertTrue(driver.waitFor(() -> pager.getCurrentItem() == 0, 5000));
		driver.waitFor(() -> false, 2500);

		// Pull to refresh: a wrong score on the carousel's copy of the match in play is put right
		// by the live scores, and the rows still show each match's own score.
		FixtureVO live = carousel("9002");
		live.getHomeTeam().setTeamScore("7");
		ListView list = (ListView) page(pager, "Playing").findViewById(R.id.listview);
		pull(list);
		// The refreshing header shows as soon as the pull is released, before any answer arrives.
		assertTrue(AppDriver.texts(list).contains("Refreshing..."));
		assertTrue(driver.waitFor(() -> "1".equals(carousel("9002").getHomeTeam().getTeamScore()), 15000));
		driver.waitFor(() -> false, 500);
		row = row(page(pager, "Playing"));
		assertTrue(AppDriver.texts(row).containsAll(List.of("1 : 0", "Playing", "2 : 1", "Played")));
		// The header goes away once the refresh is done; a refresh that never ends fails here.
		assertTrue(!AppDriver.texts(page(pager, "Playing")).contains("Refreshing..."));

		// The carousel: ad pages first, then the matches; it moves on by itself every 5 s.
		ViewPager carousel = (ViewPager) FragFixture.view.findViewById(R.id.guidePages);
		int before = carousel.getCurrentItem();
		// Up to 52 steps of 100 ms is 5.2 s, just past the 5 s the carousel waits before moving
		// on.
		for (int i = 0; i < 52 && carousel.getCurrentItem() == before; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// There are five pages in all, and the last one wraps to 0. For example, with before = 4
		// the next page is 0.
		assertEquals((before + 1) % 5, carousel.getCurrentItem());
		// Without smooth scrolling the page changes at once and there is no animation to wait for.
		carousel.setCurrentItem(2, false);
		assertTrue(driver.waitFor(() -> shown(carousel) != null && AppDriver.texts(shown(carousel)).containsAll(List.of("HBC", "1 : 0", "EFR", "Watch live")), 1000));
		carousel.setCurrentItem(0, false);
		assertTrue(driver.waitFor(() -> shown(carousel) != null && carousel.getCurrentItem() == 0
				&& shown(carousel).findViewById(R.id.ad_board) != null, 3000));
		// Tapping the ad opens its click URL in a WebViewDialog rather than leaving the app.
		shown(carousel).performClick();
		Dialog dialog = driver.dialog();
		assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
		String url = shadowOf(find(dialog.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertEquals(Constants.loginInformationVO.getAds().get(0).getOnClickURL(), url);
		dialog.dismiss();

		// A team tap opens the match detail.
		row(page(pager, "Playing")).findViewById(R.id.home_team_icon).performClick();
		// The detail fragment is added under its simple class name as tag.
		assertTrue(driver.waitFor(() -> ais.getFragmentManager().findFragmentByTag(FragFixtureDetail.class.getSimpleName()) != null, 5000));
	}

	/** The pager's page showing the text. */
	private static View page(ViewPager pager, String text) {
		// Decor children, such as a title strip, are skipped. The result is null when no page
		// shows the text.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor && AppDriver.texts(child).contains(text)) {
				return child;
			}
		}
		return null;
	}

	/** The first match row of a page's list. */
	private static View row(View page) {
		ListView list = (ListView) page.findViewById(R.id.listview);
		// A row's child index is its adapter position minus the first visible position. With one
		// header and the list at the top, the first row is child 1.
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}
}

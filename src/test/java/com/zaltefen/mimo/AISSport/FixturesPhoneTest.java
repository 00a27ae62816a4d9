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
import org.robolectric.shadows.ShadowInstrumentation;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixtureDetailPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixturePhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.view.WebViewDialog;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The fixtures on a phone from the start: match-day pages with the buttons each match's state gives, paging
 * and "Now", pull to refresh putting each live score on its own match, the carousel of matches and
 * ads, and a team tap that opens the match detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FixturesPhoneTest {

	@Test
	public void fixturesLiveScoresAndCarousel() {
		// A finger on the screen keeps the windows in touch mode, as on a device.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		AppDriver driver = new AppDriver();
		AISPhone main = (AISPhone) driver.signIn(AISPhone.class, null, null);
		// On the first launch the favourites open over the fixtures. Saving them here closes them,
		// so the fixtures can be reached.
		FixturesTest.saveFavourites(driver);
		assertTrue(driver.waitFor(() -> FragFixturePhone.view != null && AppDriver.texts(FragFixturePhone.view).contains("Now")
				&& list(FragFixturePhone.view, "9002") != null, 30000));
		// The first live-score refresh rebuilds the pages once more.
		driver.waitFor(() -> false, 3000);
		ViewPager pager = (ViewPager) FragFixturePhone.view.findViewById(R.id.viewPager);
		System.out.println("[fixtures] " + AppDriver.texts(FragFixturePhone.view));

		// Match day 1 is current: the match in play first, then the one over; match day 2 to come.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		ListView day1 = list(FragFixturePhone.view, "9002");
		View inGame = row(day1, 0);
		View over = row(day1, 1);
		assertEquals("9002", fixture(day1, 0).getMatchID());
		assertTrue(AppDriver.texts(inGame).containsAll(List.of("HBC", "1 : 0", "EFR")));
		assertTrue(inGame.findViewById(R.id.btn_play).isShown() && inGame.findViewById(R.id.islive_icon).isShown());
		assertTrue(!inGame.findViewById(R.id.btn_football).isShown() && !inGame.findViewById(R.id.btn_remind_phone).isShown());
		assertTrue(AppDriver.texts(over).containsAll(List.of("RIV", "2 : 1", "NGU")));
		assertTrue(over.findViewById(R.id.btn_football).isShown() && !over.findViewById(R.id.btn_play).isShown());
		assertTrue(row(list(FragFixturePhone.view, "9003"), 0).findViewById(R.id.btn_remind_phone).isShown());

		// Paging to the next day, then "Now" back to the current one.
		pager.setCurrentItem(1);
		// 300 ms lets the page change settle before the arrow is tapped.
		driver.waitFor(() -> false, 300);
		FragFixturePhone.view.findViewById(R.id.right_arrow).performClick();
		assertTrue(driver.waitFor(() -> pager.getCurrentItem() == 0, 5000));
		driver.waitFor(() -> false, 2500);

		// Pull to refresh: wrong scores on both matches and on the carousel's copy are put right,
		// each by its own match's live score.
		day1 = list(FragFixturePhone.view, "9002");
		FixtureVO playing = fixture(day1, 0);
		FixtureVO played = fixture(day1, 1);
		playing.getHomeTeam().setTeamScore("7");
		played.getAwayTeam().setTeamScore("7");
		// Each wrong score is set to "7" on the same objects the rows and the carousel show.
		carousel("9002").getAwayTeam().setTeamScore("7");
		pull(day1);
		assertTrue(AppDriver.texts(day1).contains("Refreshing..."));
		// The carousel's away score going back to "0" (the 1 : 0 match) marks the end of the
		// refresh. The next 500 ms lets the lists redraw.
		assertTrue(driver.waitFor(() -> "0".equals(carousel("9002").getAwayTeam().getTeamScore()), 15000));
		driver.waitFor(() -> false, 500);
		// The held objects themselves must be corrected, not only newly built rows.
		assertEquals("1 : 0", playing.inGameDuration2());
		assertEquals("2 : 1", played.inGameDuration2());
		day1 = list(FragFixturePhone.view, "9002");
		assertTrue(AppDriver.texts(row(day1, 0)).contains("1 : 0") && AppDriver.texts(row(day1, 1)).contains("2 : 1"));
		assertTrue(!AppDriver.texts(day1).contains("Refreshing..."));

		// The carousel: ad pages first, then the matches; it moves on by itself every 5 s.
		ViewPager carousel = (ViewPager) FragFixturePhone.view.findViewById(R.id.guidePages);
		int before = carousel.getCurrentItem();
		// 52 × 100 ms = 5.2 s of looper time, just past the 5 s auto-advance. The loop stops as
		// soon as the page changes.
		for (int i = 0; i < 52 && carousel.getCurrentItem() == before; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The carousel has five pages and wraps: from page 4 it moves on to 0.
		assertEquals((before + 1) % 5, carousel.getCurrentItem());
		// Switching without smooth scroll changes the page at once. Page 2 is the match in play,
		// after the ad pages.
		carousel.setCurrentItem(2, false);
		assertTrue(driver.waitFor(() -> shown(carousel) != null && AppDriver.texts(shown(carousel)).containsAll(List.of("1 : 0", "Watch live")), 1000));
		System.out.println("[carousel] " + AppDriver.texts(shown(carousel)));
		carousel.setCurrentItem(1, false);
		assertTrue(driver.waitFor(() -> shown(carousel) != null && carousel.getCurrentItem() == 1
				&& shown(carousel).findViewById(R.id.ad_board) != null, 3000));
		shown(carousel).performClick();
		Dialog dialog = driver.dialog();
		assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
		String url = shadowOf(find(dialog.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		// The ad at carousel page i opens ads.get(i), so page 1 opens the second ad's URL.
		assertEquals(Constants.loginInformationVO.getAds().get(1).getOnClickURL(), url);
		dialog.dismiss();

		// A team tap opens the match detail.
		row(list(FragFixturePhone.view, "9002"), 0).findViewById(R.id.guest_team_icon).performClick();
		assertTrue(driver.waitFor(() -> main.getFragmentManager()
				.findFragmentByTag(FragFixtureDetailPhone.class.getSimpleName()) != null, 5000));
	}

	/** The list of the match-day page holding the match, or null. */
	private static ListView list(View root, String matchId) {
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listview);
			// A page without a list view is skipped.
			for (int j = 0; list != null && j < list.getAdapter().getCount(); j++) {
				Object item = list.getAdapter().getItem(j);
				if (item instanceof FixtureVO && matchId.equals(((FixtureVO) item).getMatchID())) {
					return list;
				}
			}
		}
		return null;
	}

	private static View row(ListView list, int index) {
		// ListView children hold only the rows on screen, so the index adds the headers and
		// subtracts the first visible position.
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	private static FixtureVO fixture(ListView list, int index) {
		// Adapter positions include the header views, so they are added to reach the index-th
		// match.
		return (FixtureVO) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}
}

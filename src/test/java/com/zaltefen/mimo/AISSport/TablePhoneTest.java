package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.activity.StadiumPhoneActivity;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLNewsPhoneAdapter;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The tables on the phone: the league table (the stand-in's login selects the league menu), a team's page
 * with its squad by position, its news paged by load-more and its results leading to the match;
 * with the World Cup menu code the table gets the knock-out page and the flip.
 */
@RunWith(RobolectricTestRunner.class)
public class TablePhoneTest {

	@Test
	public void leagueTableAndTeamPage() {
		AppDriver driver = new AppDriver();
		Activity main = driver.signIn(AISPhone.class, null, null);
		ListView table = leagueTable(driver, main);
		assertEquals("[Team P W D L GD PTS 1 Riverside FC 1 1 0 0 +1 3, 2 Harbour City 0 0 0 0 0 0,"
				+ " 3 Eastfield Rovers 0 0 0 0 0 0, 4 Northgate United 1 0 0 1 -1 0]", rows(table).toString());
		assertFalse(main.findViewById(R.id.wc_title).isShown() || main.findViewById(R.id.team_web).isShown());

		// Harbour City's page opens on its squad, grouped by position.
		table.performItemClick(table.getChildAt(1), 1, 1);
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.squad_listview) != null, 10000));
		ListView squad = main.findViewById(R.id.squad_listview);
		assertTrue(driver.waitFor(() -> squad.getCount() > 0, 10000));
		assertEquals("[Manager, S. Moreau, Goalkeeper, 1 R. Silva, 13 P. Quinn, Central defender, 5 A. Dubois, 6 L. Pereira,"
				+ " Full back, 2 T. Brennan, 3 M. Oyelaran, Central midfielder, 4 K. Fischer, 8 D. Novak, Winger, 7 J. Osei,"
				+ " 11 N. Carvalho, Attacking midfielder, 14 G. Lehmann, Second striker, 10 E. Vargas, Striker, 9 S. Ibrahim]",
				rows(squad).toString());

		// News: the team's three items with the footer, an article on a tap, then load-more up to the fifth page.
		main.findViewById(R.id.go_to_news).performClick();
		ListView news = main.findViewById(R.id.news_listview);
		assertTrue(driver.waitFor(() -> news.isShown() && news.getCount() == 4, 20000));
		assertTrue(rows(news).get(0).endsWith("Harbour City sign a new keeper"));
		assertEquals("Page 1 of 5 - Load more", rows(news).get(3));
		news.getChildAt(0).findViewById(R.id.news_item_view).performClick();
		assertTrue(driver.dialog().isShowing());
		BPLNewsPhoneAdapter.hidePopup();
		View footer = news.getAdapter().getView(3, null, news);
		for (int page = 2; page <= 5; page++) {
			int shown = news.getCount();
			footer.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertTrue(driver.waitFor(() -> news.getCount() > shown, 20000));
			assertTrue(rows(news).get(news.getCount() - 1).startsWith("Page " + page + " of 5"));
		}
		int shown = news.getCount();
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		driver.waitFor(() -> false, 1000);
		assertEquals(shown, news.getCount());
		assertEquals("Page 5 of 5", rows(news).get(shown - 1));

		// Results: the match the team has played leads to its page.
		main.findViewById(R.id.go_to_results).performClick();
		ListView results = main.findViewById(R.id.results_listview);
		assertTrue(driver.waitFor(() -> results.isShown() && results.getCount() == 1, 20000));
		assertTrue(rows(results).get(0).contains("EFR(A)"));
		results.getChildAt(0).findViewById(R.id.match_goal_ll).performClick();
		assertTrue(driver.waitForActivity(StadiumPhoneActivity.class, 10000));
		FixtureVO match = (FixtureVO) driver.current.getIntent().getSerializableExtra("BUNDLE_MATCH_FIXTURE");
		assertEquals("9002", match.getMatchID());
		driver.current.finish();

		// The World Cup menu code: the knock-out page and the flip between it and the groups.
		Constants.MENU_CODE = Constants.WC_MENU_CODE;
		main.findViewById(R.id.actionbar_layout).findViewById(1).performClick();
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.wc_title) != null && main.findViewById(R.id.wc_title).isShown(), 10000));
		WebView knockOut = main.findViewById(R.id.team_web);
		ListView groups = main.findViewById(R.id.league_listview);
		assertEquals(Constants.MOBILE_WC_KO_URL, shadowOf(knockOut).getLastLoadedUrl());
		assertTrue(driver.waitFor(() -> groups.getCount() == 4 && groups.isShown(), 10000));
		main.findViewById(R.id.btn_c).performClick();
		assertTrue(knockOut.isShown() && !groups.isShown());
		main.findViewById(R.id.btn_c).performClick();
		assertTrue(groups.isShown() && !knockOut.isShown());
	}

	/** The system recreates the main screen over a team's page; going back to that page shows the team again. */
	@Test
	public void teamPageAfterRecreation() {
		AppDriver driver = new AppDriver();
		Activity main = driver.signIn(AISPhone.class, null, null);
		ListView table = leagueTable(driver, main);
		table.performItemClick(table.getChildAt(1), 1, 1);
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.squad_listview) != null
				&& ((ListView) main.findViewById(R.id.squad_listview)).getCount() > 2, 10000));
		List<String> squad = rows(main.findViewById(R.id.squad_listview));

		driver.current = driver.started.get(driver.started.size() - 1).recreate().get();
		// The new screen opens the favourites over the fixtures; two steps back reach the team's page.
		for (int i = 0; i < 2; i++) {
			driver.waitFor(() -> false, 2000);
			driver.current.onBackPressed();
		}
		assertTrue(driver.waitFor(() -> driver.current.findViewById(R.id.squad_listview) != null
				&& ((ListView) driver.current.findViewById(R.id.squad_listview)).getCount() > 2, 10000));
		assertEquals(squad, rows(driver.current.findViewById(R.id.squad_listview)));
		driver.close();
	}

	/** Saves the first launch's favourites, opens the Tables tab and waits for the league table's four teams. */
	private static ListView leagueTable(AppDriver driver, Activity main) {
		FixturesTest.saveFavourites(driver);
		main.findViewById(R.id.actionbar_layout).findViewById(1).performClick();
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.league_listview) != null, 10000));
		ListView table = main.findViewById(R.id.league_listview);
		assertTrue(driver.waitFor(() -> table.getCount() == 4, 10000));
		return table;
	}

	/** The texts of each row of a list, joined by spaces. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" ", AppDriver.texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}
}

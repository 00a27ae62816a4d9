package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixtureDetail;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragTable;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.RotateAnimation;

/**
 * The tables on the tablet: the table and a team's page. The stand-in's login selects the World Cup menu
 * with the knock-out stage on, so the table opens on the knock-out page and flips to the groups;
 * with the league menu code the same rows make one league table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TableTest {

	@Test
	public void groupsKnockOutAndTeamPage() {
		AppDriver driver = new AppDriver();
		// Set before sign-in so the login reply selects the World Cup menu with the knock-out
		// stage.
		driver.get("stub/menu?code=WC&knockout=Y");
		Activity main = driver.signIn(AIS.class, null, null);
		main.findViewById(R.id.actionbar_layout).findViewById(1).performClick();
		assertTrue(driver.waitFor(() -> main.findViewById(R.id.squad_listview) != null, 10000));
		View root = main.getWindow().getDecorView();
		ListView squad = root.findViewById(R.id.squad_listview);
		ListView news = root.findViewById(R.id.news_list);
		ListView results = root.findViewById(R.id.results_listview);
		// The team's page fills three lists from the server. All three must arrive before the
		// checks.
		assertTrue(driver.waitFor(() -> squad.getCount() > 0 && news.getCount() > 0 && results.getCount() > 0, 20000));

		// Knock-out stage: the stand-in's page first; the flip turns the frame to the groups.
		WebView knockOut = root.findViewById(R.id.team_web);
		AbsListView groups = root.findViewById(R.id.team_grid);
		assertTrue(knockOut.isShown() && !groups.isShown());
		assertEquals(Constants.TABLET_WC_KO_URL, shadowOf(knockOut).getLastLoadedUrl());
		// driver.get takes a path after the server's base, so the base is cut from the URL.
		assertTrue(driver.get(Constants.TABLET_WC_KO_URL.substring(driver.server.length())).contains("Semi-final 1: Riverside FC v Eastfield Rovers"));
		root.findViewById(R.id.btn_c).performClick();
		// The flip runs as a RotateAnimation on the frame holding both pages.
		assertTrue(root.findViewById(R.id.table2).getAnimation() instanceof RotateAnimation);
		assertTrue(groups.isShown() && !knockOut.isShown());
		// Group A in the left column, Group B in the right, each with its header.
		assertEquals("[Group A P W D L GD PTS 1 Riverside FC 1 1 0 0 +1 3, Group B P W D L GD PTS 1 Harbour City 0 0 0 0 0 0,"
				+ " 2 Northgate United 1 0 0 1 -1 0, 2 Eastfield Rovers 0 0 0 0 0 0]", rows(groups).toString());

		// The first team's page: squad by position, its news, its results.
		assertEquals("[Manager, M. Okafor, Goalkeeper, 1 T. Adebayo, 13 G. Mendes, Central defender, 5 R. Castillo,"
				+ " 6 J. Hartmann, Full back, 2 K. Lindqvist, 3 M. Serrano, Central midfielder, 4 D. Whitfield, 8 S. Baptiste,"
				+ " Winger, 7 L. Moreno, 11 P. Fontaine, Attacking midfielder, 14 A. Holloway, Second striker, 10 N. Okoro,"
				+ " Striker, 9 E. Kowalski]", rows(squad).toString());
		assertEquals(4, news.getCount());
		assertTrue(rows(news).get(1).startsWith("Okoro fit for the derby"));
		assertTrue(rows(results).get(0).contains("NGU(A) 2-1"));
		// The view argument is null, which works here because only the position is used.
		news.performItemClick(null, 1, 1);
		Dialog article = driver.dialog();
		assertTrue(article.isShowing());
		WebView body = article.findViewById(R.id.news_view);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("The striker trained in full on Friday."));
		article.findViewById(R.id.bpl_news_popup_acct_btn_close).performClick();
		assertFalse(article.isShowing());

		// Another team from the groups; its result leads to the match detail.
		groups.performItemClick(null, 1, 1);
		assertTrue(driver.waitFor(() -> rows(squad).contains("S. Moreau") && rows(results).get(0).contains("EFR(A)"), 20000));
		results.getAdapter().getView(0, null, results).findViewById(R.id.match_goal).performClick();
		assertTrue(driver.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.body_frag) instanceof FragFixtureDetail, 10000));

		// The league menu code: one table in position order, no flip, a tap opens the team.
		Constants.MENU_CODE = Constants.AIS_MENU_CODE;
		// FragTable.view is static. Clearing it lets the wait see the view built for the new menu
		// code, not the old one.
		FragTable.view = null;
		main.findViewById(R.id.actionbar_layout).findViewById(1).performClick();
		assertTrue(driver.waitFor(() -> FragTable.view != null && FragTable.view.isShown(), 10000));
		ListView league = main.findViewById(R.id.team_list);
		assertTrue(driver.waitFor(() -> league.isShown() && league.getCount() == 4, 10000));
		assertFalse(main.findViewById(R.id.table2).isShown() || main.findViewById(R.id.btn_c).isShown());
		// The rows keep their group positions, so positions repeat: 1, 1, 2, 2.
		assertEquals("[Team P W D L GD PTS 1 Riverside FC 1 1 0 0 +1 3, 1 Harbour City 0 0 0 0 0 0,"
				+ " 2 Northgate United 1 0 0 1 -1 0, 2 Eastfield Rovers 0 0 0 0 0 0]", rows(league).toString());
		// Position 3 is the last row, Eastfield Rovers.
		league.performItemClick(null, 3, 3);
		ListView leagueSquad = main.findViewById(R.id.squad_listview);
		assertTrue(driver.waitFor(() -> rows(leagueSquad).contains("A. Whitcombe"), 20000));
	}

	/** The texts of each row of a list, joined by spaces. */
	private static List<String> rows(AbsListView list) {
		List<String> rows = new ArrayList<String>();
		// Builds a view for every adapter item, so rows off screen are included too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" ", AppDriver.texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}
}

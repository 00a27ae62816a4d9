/*
 * Drives the app through AppDriver from the first launch to the main screen, as a user would. Each
 * test picks a connection, launches, and polls the driver until the loading screen, sign-in dialog
 * or tour appears. It then checks what the loading step left behind in the database, the shared
 * preferences and the Constants statics. Those stores outlive a single test in the same process,
 * so the @Before wipes them and the @After closes the screens before the next test launches again.
 */
package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.LoadingPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.Loading;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * The start from MainLoading against the server stand-in: the choice of tablet or phone, the data
 * sync after sign-in, the tour on first launch and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver while the statics
	 * and database stay shared.
	 */
	private final AppDriver driver = new AppDriver();

	@Test
	public void launchPicksTabletOrPhone() {
		// With the default qualifiers the launch goes to the phone loading screen, but setting
		// only the model to GT-N8000 sends it to the tablet one, so the model alone can choose the
		// tablet path.
		assertLaunch(LoadingPhone.class, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "MOB");
		ShadowBuild.setModel("GT-N8000");
		assertLaunch(Loading.class, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "TAB");

		// On an xlarge landscape screen the model "Tab" goes to the tablet path, yet C6802 still
		// goes to the phone path, so that model overrides the screen size.
		RuntimeEnvironment.setQualifiers("xlarge-land");
		ShadowBuild.setModel("Tab");
		assertLaunch(Loading.class, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "TAB");
		ShadowBuild.setModel("C6802");
		assertLaunch(LoadingPhone.class, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "MOB");
		// These statics hold the values of the latest launch, so they are checked against the
		// C6802 run.
		assertEquals("C6802", Constants.DEVICE_MODEL);
		assertEquals(1, Constants.APP_VERSION_CODE);
		assertEquals("v1.0", Constants.APP_VERSION_NAME);
		assertTrue(Constants.IS_RUNNING);
	}

	/** A first launch: no data yet (the app's database is shared by the tests of this class). */
	@Before
	public void firstLaunch() {
		SQLiteDatabase db = DatabaseHelper.open(driver.app);
		DatabaseHelper.deleteBaseTeamData(db);
		DatabaseHelper.deleteBasePlayerData(db);
		DatabaseHelper.deleteBaseFixtureData(db);
		DatabaseHelper.deleteBaseTableData(db);
		DatabaseHelper.deleteBaseStatsData(db);
		// Both are statics that survive from the previous test; clearing the carousel makes
		// synced() wait for a fresh read, and clearing the session forces a new sign-in.
		Constants.carouselInfoVO = null;
		Constants.SESSION_ID = "";
	}

	/** The user leaves: the screens close, as the next test's new process would need. */
	@After
	public void leave() {
		driver.close();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletFirstAndSecondLaunch() {
		// Wi-Fi sign-in with the network's number, then the data sync and the tour.
		driver.network(ConnectivityManager.TYPE_WIFI);
		driver.launch();
		assertTrue(driver.waitFor(() -> driver.dialog() != null, 20000));
		driver.signInByOtp(driver.get("stub/network"));
		assertTrue(driver.waitFor(() -> driver.tour() != null, 30000));
		assertTrue(driver.current instanceof Loading);
		// The tour shows before the sync finishes, so the data is awaited only after the tour has
		// appeared.
		assertTrue(driver.waitFor(this::synced, 30000));
		pageThroughTour(driver.tour());
		assertMainScreen(AIS.class);

		// The user leaves; a second launch (here on mobile data) goes from the sign-in straight to the
		// main screen.
		Activity first = driver.current;
		driver.close();
		driver.network(ConnectivityManager.TYPE_MOBILE);
		driver.launch();
		// A longer wait, since the whole sign-in and sync run again; comparing with the first
		// activity rules out the old screen passing the check.
		assertTrue(driver.waitFor(() -> driver.current instanceof AIS && driver.current != first, 60000));
		assertNull(driver.tour());
	}

	@Test
	public void phoneTour() {
		// On mobile data no dialog is driven here, so the tour appearing shows the sign-in
		// finished without any input.
		driver.network(ConnectivityManager.TYPE_MOBILE);
		driver.launch();
		assertTrue(driver.waitFor(() -> driver.tour() != null, 30000));
		assertTrue(driver.current instanceof LoadingPhone);
		assertTrue(driver.waitFor(this::synced, 30000));
		pageThroughTour(driver.tour());
		assertMainScreen(AISPhone.class);
	}

	@Test
	public void noConnection() {
		ConnectivityManager cm = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the loading screen show a toast instead of a sign-in dialog,
		// and then finish by itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		driver.launch();
		driver.step();
		Activity loading = driver.current;
		assertTrue(loading instanceof LoadingPhone);
		assertEquals(driver.app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
		assertNull(driver.dialog());
		assertTrue(driver.waitFor(loading::isFinishing, 8000));
	}

	private void assertLaunch(Class<? extends Activity> loading, int orientation, String deviceType) {
		Activity main = driver.launch();
		// Each call takes the next started intent off the shadow application, so the successive
		// assertLaunch calls each see their own launch.
		Intent next = shadowOf(driver.app).getNextStartedActivity();
		assertEquals(loading.getName(), next.getComponent().getClassName());
		assertEquals(orientation, main.getRequestedOrientation());
		assertEquals(deviceType, Constants.DEVICE_TYPE);
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, Constants.DEVICE_WIDTH);
		assertTrue(main.isFinishing());
	}

	/** The data files the login reply lists are stored, and the live fixture page was read. */
	private boolean synced() {
		SQLiteDatabase db = DatabaseHelper.open(driver.app);
		// Polled by waitFor, so every condition must hold at once: 4 teams, 4 × 13 = 52 players,
		// fixture 9004, 4 table rows, some statistics, the English no-internet text and a carousel
		// with fixtures.
		return DatabaseHelper.getTeamVOList(db).size() == 4 && DatabaseHelper.getPlayerVOList(db).size() == 4 * 13
				&& DatabaseHelper.getFixtureVOById(db, "9004") != null && DatabaseHelper.getTableVOList(db).size() == 4
				&& !DatabaseHelper.getStatsVOListByAll(db).isEmpty()
				&& "No internet connection. Please try again.".equals(
						driver.app.getSharedPreferences("AISFootBallPref", 0).getString("NoInternet_EN", null))
				&& Constants.carouselInfoVO != null && !Constants.carouselInfoVO.getFixtures().isEmpty();
	}

	/** Next walks the four pages and stops on the last; Skip there opens the main screen. */
	private void pageThroughTour(Dialog tour) {
		ViewPager pages = (ViewPager) tour.findViewById(R.id.guidePages);
		Button next = (Button) tour.findViewById(R.id.welcome_btn_next);
		// The pager starts at page 0, so three Next clicks land on index 3, the fourth page, where
		// Next turns disabled.
		for (int page = 1; page < 4; page++) {
			assertTrue(next.isEnabled());
			next.performClick();
			assertEquals(page, pages.getCurrentItem());
		}
		assertFalse(next.isEnabled());
		tour.findViewById(R.id.welcome_btn_skip).performClick();
		assertFalse(tour.isShowing());
	}

	private void assertMainScreen(Class<? extends Activity> main) {
		assertTrue(driver.waitForActivity(main, 30000));
		// The tab labels are matched among all texts under the decor view, so the layout can place
		// them anywhere.
		List<String> texts = AppDriver.texts(driver.current.getWindow().getDecorView());
		for (int tab : new int[] { R.string.tab_fixtures, R.string.tab_tables, R.string.tab_news_videos, R.string.tab_statistics }) {
			assertTrue(texts.contains(driver.app.getString(tab)));
		}
		assertNotNull(Constants.loginInformationVO);
	}
}

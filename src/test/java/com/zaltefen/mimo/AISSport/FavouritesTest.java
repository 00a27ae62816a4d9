package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.ImageView;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFavouritePhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFavourite;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;

/**
 * Favourite teams (FragFavourite, FragFavouritePhone) opened over the fixtures on the first launch:
 * the grid shows the favourites stored on the server, each tap stores the new choice there, keeping
 * 1 to 5 teams, Save returns to the fixtures, and a second launch does not open them. The stand-in
 * has 4 teams; two more are added to the local team list so that 5 can be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	private AppDriver driver;

	@After
	public void closeScreens() {
		driver.close();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void favouritesOnTablet() {
		choose(AIS.class, FragFavourite.FAV_TEAM_IDS);
	}

	@Test
	public void favouritesOnPhone() {
		choose(AISPhone.class, FragFavouritePhone.FAV_TEAM_IDS);
	}

	private void choose(Class<? extends Activity> main, List<String> chosen) {
		driver = new AppDriver();
		List<String> ids = new ArrayList<>();
		// While the tour shows, the data is synced and the number signed in.
		Activity screen = driver.signIn(main, null, () -> {
			if (driver.tour() != null) {
				SQLiteDatabase db = DatabaseHelper.open(driver.app);
				DatabaseHelper.insertTeamVO(db, team("5", "WTN"));
				DatabaseHelper.insertTeamVO(db, team("6", "YKC"));
				for (TeamVO team : DatabaseHelper.getTeamVOListOrderByTeamIso(db)) {
					ids.add(team.getTeamId());
				}
				HTTPRequestHelper.updateFavouriteTeamsInfos(driver.app, "1|2");
			}
		});

		// The fixtures load, then the favourites open with the server's choice shown opaque.
		assertTrue(driver.waitFor(() -> screen.findViewById(R.id.grid) != null, 30000));
		GridView grid = (GridView) screen.findViewById(R.id.grid);
		assertTrue(driver.waitFor(() -> grid.getChildCount() == 6 && chosen.size() == 2
				&& alpha(grid, ids.indexOf("1")) == 255, 20000));
		assertEquals(50, alpha(grid, ids.indexOf("3")));

		// A tap removes a chosen team and the server stores the rest.
		tap(grid, ids.indexOf("1"));
		assertTrue(driver.waitFor(() -> "2".equals(stored()), 10000));

		// The last team stays: the tap is refused with a message.
		tap(grid, ids.indexOf("2"));
		assertEquals("You have to choose at least 1 favorite team.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("2"), chosen);

		// Up to 5 teams (the stand-in stores those it knows); a sixth is refused with the limit dialog.
		for (String id : new String[] { "1", "3", "4", "5" }) {
			tap(grid, ids.indexOf(id));
		}
		assertTrue(driver.waitFor(() -> "2|1|3|4".equals(stored()), 10000));
		tap(grid, ids.indexOf("6"));
		assertEquals(Arrays.asList("2", "1", "3", "4", "5"), chosen);
		assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("Select only top 5 teams"));
		driver.dialog().dismiss();

		// A tap just before Save, while another request still holds the app's task queue, is stored too.
		CountDownLatch busy = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			tap(grid, ids.indexOf("4"));
			FixturesTest.saveFavourites(driver);
		} finally {
			busy.countDown();
		}
		assertNull(screen.findViewById(R.id.grid));
		assertTrue(driver.waitFor(() -> "2|1|3".equals(stored()), 10000));

		// A second launch shows the fixtures alone.
		driver.close();
		driver.launch();
		assertTrue(driver.waitFor(() -> main.isInstance(driver.current) && FixturesTest.fixturesShown(driver), 60000));
		driver.waitFor(() -> false, 1000);
		assertNull(driver.current.findViewById(R.id.grid));
	}

	private static TeamVO team(String id, String iso) {
		TeamVO team = new TeamVO();
		team.setTeamId(id);
		team.setTeamISO(iso);
		team.setFullName(iso);
		return team;
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static int alpha(GridView grid, int position) {
		return ((ImageView) grid.getChildAt(position).findViewById(R.id.team_image)).getImageAlpha();
	}

	/** The favourite team ids the server holds for the signed-in number. */
	private String stored() {
		try {
			String reply = HTTPRequestHelper.getFavouriteTeamsInfos(driver.app);
			return new JSONObject(reply).getJSONArray("FavouriteTeamsInfo").getJSONObject(0).getString("FavouriteTeamId");
		} catch (Exception e) {
			return null;
		}
	}
}

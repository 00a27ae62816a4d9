package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.Constants;

/**
 * Jobs 10 and 11 from the start: the third tab's news pages and article, and its clips, which play for
 * a subscriber; then the rules: the unpaid role is refused, a next page is appended, the last one ends.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsClipsTest {

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tablet() {
		AppDriver driver = new AppDriver();
		Activity main = signIn(driver, AIS.class, Constants.VALID_USER_ROAL);
		ListView list = openTab(driver, main, R.id.news_videos_list);
		assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("Highlights", "Goals", "Previews")));
		GridView clips = (GridView) main.findViewById(R.id.clips_grid);
		assertTrue(driver.waitFor(() -> clips.getChildCount() > 0, 5000));
		play(driver, clips.getChildAt(0).findViewById(R.id.i_video), "h9001");
		close(driver);
		// the guide above shows each group's first clip
		play(driver, ((ViewGroup) main.findViewById(R.id.top_guide)).getChildAt(0).findViewById(R.id.image), "h9001");
		close(driver);

		main.findViewById(R.id.go_to_news).performClick();
		assertTrue(driver.waitFor(() -> list.getCount() == 6, 20000));
		assertTrue(AppDriver.texts(list).contains("Okoro fit for the derby"));
		WebView article = (WebView) main.findViewById(R.id.news_view);
		assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("Full time: Riverside FC 2-1"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("The striker trained in full"));
		pageThrough(driver, list);
	}

	@Test
	public void phone() {
		AppDriver driver = new AppDriver();
		Activity main = signIn(driver, AISPhone.class, Constants.VALID_USER_ROAL);
		ListView groups = openTab(driver, main, R.id.video_listview);
		assertTrue(AppDriver.texts(groups).containsAll(Arrays.asList("Highlights", "Goals", "Previews")));
		groups.getChildAt(0).findViewById(R.id.rl_video_title).performClick();
		assertTrue(driver.waitFor(() -> ((GridView) groups.getChildAt(0).findViewById(R.id.video_grid)).getChildCount() == 1, 5000));
		play(driver, ((GridView) groups.getChildAt(0).findViewById(R.id.video_grid)).getChildAt(0).findViewById(R.id.i_video), "h9001");
		close(driver);
		main.findViewById(R.id.go_to_news).performClick();
		ListView news = (ListView) main.findViewById(R.id.news_listview);
		assertTrue(driver.waitFor(() -> news.getCount() == 6 && news.getChildCount() > 1, 20000));
		news.getChildAt(1).findViewById(R.id.news_item_view).performClick();
		Dialog article = driver.dialog();
		assertTrue(article.isShowing());
		assertTrue(AppDriver.texts(article.getWindow().getDecorView()).contains("Okoro fit for the derby"));
		article.findViewById(R.id.bpl_news_popup_acct_btn_close).performClick();
		assertFalse(article.isShowing());
		driver.close();
	}

	@Test
	public void rules() {
		AppDriver driver = new AppDriver();
		Activity main = signIn(driver, AISPhone.class, Constants.FREE_USER_ROAL);
		ListView groups = openTab(driver, main, R.id.video_listview);
		groups.getChildAt(0).findViewById(R.id.rl_video_title).performClick();
		assertTrue(driver.waitFor(() -> ((GridView) groups.getChildAt(0).findViewById(R.id.video_grid)).getChildCount() == 1, 5000));
		((GridView) groups.getChildAt(0).findViewById(R.id.video_grid)).getChildAt(0).findViewById(R.id.i_video).performClick();
		driver.waitFor(() -> false, 500);
		assertTrue(main == driver.current);
		assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("Live TV and clips are for subscribers only."));
		driver.dialog().dismiss();

		main.findViewById(R.id.go_to_news).performClick();
		ListView news = (ListView) main.findViewById(R.id.news_listview);
		assertTrue(driver.waitFor(() -> news.getCount() == 6, 20000));
		pageThrough(driver, news);
	}

	/**
	 * Signs in on mobile data as the network's number with the role set for it (the methods share the
	 * app's statics, so each signs in as the same number with its own role).
	 */
	private static Activity signIn(AppDriver driver, Class<? extends Activity> main, String role) {
		driver.get("stub/role?msisdn=66812345678&role=" + role);
		return driver.signIn(main, null, null);
	}

	/** The third tab, once the first launch's favourites are saved; waits for its list to fill. */
	private static ListView openTab(AppDriver driver, Activity main, int listId) {
		FixturesTest.saveFavourites(driver);
		((ViewGroup) main.findViewById(R.id.actionbar_layout)).getChildAt(5).performClick();
		assertTrue(driver.waitFor(() -> main.findViewById(listId) != null, 10000));
		ListView list = (ListView) main.findViewById(listId);
		assertTrue(driver.waitFor(() -> list.getCount() > 0 && list.getChildCount() > 0, 20000));
		return list;
	}

	/** Taps a clip's picture: the player opens on the clip's URL. */
	private static void play(AppDriver driver, View picture, String videoId) {
		picture.performClick();
		assertTrue(driver.waitForActivity(MP4PlayerPhone.class, 5000));
		VideoView video = (VideoView) driver.current.findViewById(R.id.videoview);
		assertEquals(driver.server + "media/" + videoId + ".mp4", shadowOf(video).getVideoPath());
	}

	/** Back from the player. */
	private static void close(AppDriver driver) {
		driver.current.finish();
		driver.step();
	}

	/** Footer taps: the second page (3 more items) is appended, then the last page loads nothing. */
	private static void pageThrough(AppDriver driver, ListView list) {
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
		footer.performClick();
		assertTrue(driver.waitFor(() -> list.getCount() == 9, 10000));
		footer.performClick();
		assertTrue(AppDriver.texts(footer).contains("Load more"));
		driver.waitFor(() -> false, 2000);
		assertEquals(9, list.getCount());
	}
}

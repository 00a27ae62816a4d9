package com.zaltefen.mimo.AISSport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.start.AppDriver;
import com.zaltefen.mimo.AISSport.tablet.AIS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The header's channel menu lists the stand-in's channels; a subscriber's choice plays the stream
 * the server gives for it, a free user gets the subscribers-only pop-up instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

	@Test
	@Config(qualifiers = "xlarge-land")
	public void subscriberWatchesChannel() {
		AppDriver driver = new AppDriver();
		// The role is set on the server for this number before signing in, so the session is a
		// subscriber's.
		driver.get("stub/role?msisdn=66812345678&role=VALID");
		ListView channels = channels(driver, driver.signIn(AIS.class, null, null));
		// A channel row's first text is the channel name followed by a newline.
		assertTrue(AppDriver.texts(channels.getAdapter().getView(1, null, channels)).get(0).startsWith("Sport Two\n"));
		channels.performItemClick(null, 1, 1);

		assertTrue(driver.waitFor(() -> driver.current instanceof MP4PlayerPhone, 20000));
		VideoView video = (VideoView) driver.current.findViewById(R.id.videoview);
		// Profile L of the tablet's profiles (512 kbit/s), as the network is mobile data
		assertEquals(driver.server + "live/SPT2.m3u8?bitrate=524288", shadowOf(video).getVideoPath());
	}

	@Test
	public void freeUserIsRefused() {
		AppDriver driver = new AppDriver();
		driver.get("stub/role?msisdn=66812345678&role=FREE");
		Activity main = driver.signIn(AISPhone.class, null, null);
		channels(driver, main).performItemClick(null, 0, 0);

		driver.waitFor(() -> false, 1000);
		assertEquals("Live TV and clips are for subscribers only.",
				((TextView) driver.dialog().findViewById(R.id.msg)).getText().toString());
		// The refusal leaves the main activity current, with no player started.
		assertSame(main, driver.current);
	}

	/** Opens the channel menu once the channel list has come from the server. */
	private static ListView channels(AppDriver driver, Activity main) {
		ListView[] list = new ListView[1];
		// Each try opens the menu anew. The list may still be empty, and an empty pop-up is closed
		// before the next try. Success needs exactly three channels.
		assertTrue(driver.waitFor(() -> {
			main.findViewById(R.id.channel_layout).performClick();
			PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
			list[0] = (ListView) popup.getContentView().findViewById(R.id.channel_list);
			if (list[0].getCount() == 0) {
				popup.dismiss();
			}
			return list[0].getCount() == 3;
		}, 20000));
		return list[0];
	}
}

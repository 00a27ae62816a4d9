/*
 * Starts MP4PlayerPhone under Robolectric from an Intent and checks what it asked of the VideoView
 * shadow, the on-screen labels and the AudioManager. The first test passes the clip URL in and
 * walks through orientation, the play report, the timing labels, pause, seeking and volume. The
 * second passes only an event id and waits for the player to fetch the URL itself.
 */
package com.zaltefen.mimo.AISSport.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.start.AppDriver;

/**
 * The clip player: the VideoView gets the clip's URL (given, or looked up by event id on the server)
 * and the controls act on it. Robolectric's VideoView plays nothing; its shadow tells what was asked.
 */
@RunWith(RobolectricTestRunner.class)
public class MP4PlayerPhoneTest {

	@Test
	public void playsUrlWithControls() {
		AppDriver driver = new AppDriver();
		String url = driver.server + "media/h9001.mp4";
		// isLandScape "Y" is expected to become a landscape orientation request, and videoId is
		// the id expected in the server's log.
		MP4PlayerPhone player = start(new Intent(driver.app, MP4PlayerPhone.class).putExtra("url", url)
				.putExtra("videoId", "h9001").putExtra("isLandScape", "Y"));
		VideoView video = (VideoView) player.findViewById(R.id.videoview);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(url, shadow.getVideoPath());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Polls the stub/log text for up to 5000 ms until it holds the JSON pair for this id.
		assertTrue(driver.waitFor(() -> driver.get("stub/log").contains("\"id\":\"h9001\""), 5000));

		// The shadow plays nothing, so the test sets the duration by hand and fires the prepared
		// callback directly; 90000 ms shows as "-01:30" remaining.
		shadow.setDuration(90000);
		shadow.getOnPreparedListener().onPrepared(null);
		assertEquals("-01:30", ((TextView) player.findViewById(R.id.up_time)).getText().toString());

		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// Progress 500 lands at 45000 ms, half of the 90000 ms duration, and shows as "00:45".
		drag((SeekBar) player.findViewById(R.id.up_mediacontroller_progress), 500);
		assertEquals(45000, video.getCurrentPosition());
		assertEquals("00:45", ((TextView) player.findViewById(R.id.up_time_current)).getText().toString());

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		drag((SeekBar) player.findViewById(R.id.voice_mediacontroller_progress), 3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void playsClipOfEvent() {
		AppDriver driver = new AppDriver();
		// 900101: the first goal of the finished match 9001
		MP4PlayerPhone player = start(new Intent(driver.app, MP4PlayerPhone.class).putExtra("eventId", "900101"));
		VideoView video = (VideoView) player.findViewById(R.id.videoview);
		// The URL is known only after a lookup by event id, so the test waits up to 10000 ms for a
		// path to appear.
		assertTrue(driver.waitFor(() -> shadowOf(video).getVideoPath() != null, 10000));
		assertEquals(driver.server + "media/900101.mp4", shadowOf(video).getVideoPath());
	}

	private static MP4PlayerPhone start(Intent intent) {
		return Robolectric.buildActivity(MP4PlayerPhone.class, intent).setup().get();
	}

	/** A drag of the bar by the user to the given progress. */
	private static void drag(SeekBar bar, int progress) {
		// Calls the listener in the order a touch drag would, with fromUser true, which
		// setProgress on its own would not report.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onProgressChanged(bar, progress, true);
		listener.onStopTrackingTouch(bar);
	}
}

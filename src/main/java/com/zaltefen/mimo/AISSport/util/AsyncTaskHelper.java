package com.zaltefen.mimo.AISSport.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;

/**
 * Starts live TV and clip playback in MP4PlayerPhone. Both are for subscribers only; the free role
 * gets the free-customer pop-up, as on the other video buttons.
 */
public class AsyncTaskHelper {

	/**
	 * Asks the server for the channel's stream URL in the background and plays it. The reply is
	 * {"item":[{"url":...}], "TabletProfile"/"PhoneProfile":[{"Profile L","Profile M","Profile H"}]};
	 * the high profile is asked for on Wi-Fi, the low one on mobile data.
	 */
	public static void watchOTTService(final Context context, final String type, final String callLetter,
			final String channelId, final FixtureVO fixture, final boolean fromChannelList) {
		// The free-user check runs before the dialog or request, so a free user never reaches the
		// server. isFreeUser shows the pop-up itself.
		if (isFreeUser()) {
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				CommonUtils.showProgressDialog(context, null);
			}

			@Override
			protected String doInBackground(Void... params) {
				// A null fixture sends an empty matchId. fromChannelList goes as "Y" or "N".
				return HTTPRequestHelper.postService(context, "GetOTTStream", "channelId", channelId, "callLetter",
						callLetter, "type", type, "matchId", fixture == null ? "" : fixture.getMatchID(),
						"fromChannelList", fromChannelList ? "Y" : "N");
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is closed first, so the early return on failure does not leave it
				// showing.
				CommonUtils.cancelProgressDialog();
				// A null reply is handled like a reply without a URL, so it also ends in the
				// connection-failed toast.
				String url = result == null ? "" : HTTPResponseParser.getEventUrl(result);
				if ("".equals(url)) {
					Toast.makeText(context, R.string.connection_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				// Index 2 is the high profile and index 0 the low one. Any state that is not
				// Wi-Fi, including no connection, takes the low one.
				int bitRate = HTTPResponseParser.parseVideoProfiles(result)[CommonUtils.isWIFI(context) ? 2 : 0];
				if (bitRate > 0) {
					// The bitrate is added only when it is positive. For example, "a.m3u8?t=1"
					// becomes "a.m3u8?t=1&bitrate=" plus the value, and "a.m3u8" takes "?"
					// instead.
					url += (url.contains("?") ? "&" : "?") + "bitrate=" + bitRate;
				}
				Intent intent = new Intent(context, MP4PlayerPhone.class);
				intent.putExtra("url", url);
				intent.putExtra("isLandScape", "Y");
				context.startActivity(intent);
			}
		}.execute();
	}

	/**
	 * Plays the clip of an event: MP4PlayerPhone looks the clip up by its eventId (with its own
	 * progress dialog and background task). The view is logged under the clip kind.
	 */
	public static void watchClipVideoService(Context context, String eventId, String activityCode, boolean isLandScape) {
		if (isFreeUser()) {
			return;
		}
		// The play is logged before the player starts, whether or not the clip loads.
		CommonUtils.doLogActivityTask(context, activityCode, "Play", eventId);
		Intent intent = new Intent(context, MP4PlayerPhone.class);
		intent.putExtra("eventId", eventId);
		// When isLandScape is false, the extra is left out rather than set to "N".
		if (isLandScape) {
			intent.putExtra("isLandScape", "Y");
		}
		context.startActivity(intent);
	}

	private static boolean isFreeUser() {
		// The comparison ignores case, and an empty role (before login) does not count as free.
		if (!Constants.FREE_USER_ROAL.equalsIgnoreCase(Constants.CURRENT_USER_ROAL)) {
			return false;
		}
		// The static screen instance for the current device type is dereferenced here, so it must
		// already be set.
		if (MainLoading.isTablet) {
			AIS.ais.showFreeCustomerPopUp();
		} else {
			AISPhone.aisPhone.showFreeCustomerPopUp();
		}
		return true;
	}
}

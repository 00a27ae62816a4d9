package com.zaltefen.mimo.AISSport.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends the app's requests to its server and returns each reply body as text, or null when the
 * server cannot be reached. Service calls are posted to Constants.BASE_URL +
 * "AISVerifyServer/<Name>.aspx" as one form field, JSONtext, holding the parameters as JSON; every
 * call carries the session, the device and the language besides its own values. HTTPResponseParser
 * reads the replies.
 */
public class HTTPRequestHelper {
	/**
	 * Posts one service call. keyValues are the call's own parameters as name, value pairs. A
	 * null context leaves the language out, so the server answers in English. CommonUtils and
	 * AsyncTaskHelper send their calls through it too.
	 */
	static String postService(Context context, String name, String... keyValues) {
		try {
			JSONObject para = new JSONObject();
			para.put("appId", "AND");
			para.put("sessionId", Constants.SESSION_ID);
			para.put("deviceId", Constants.DEVICE_ID);
			para.put("deviceType", Constants.DEVICE_TYPE);
			para.put("deviceModel", Constants.DEVICE_MODEL);
			para.put("appVersion", Constants.APP_VERSION_CODE);
			if (context != null) {
				para.put("lang", CommonUtils.getLanguage(context));
			}
			// keyValues must come in name, value pairs. An odd count throws on keyValues[i + 1],
			// and the catch below turns that into null with nothing sent. A pair put here replaces
			// a common field of the same name, and a later pair replaces an earlier one.
			for (int i = 0; i < keyValues.length; i += 2) {
				para.put(keyValues[i], keyValues[i + 1]);
			}
			// The JSON has to be URL-encoded, because raw '&', '=' or spaces in it would split or
			// corrupt the form body. For example, {"a":"b"} goes out as
			// JSONtext=%7B%22a%22%3A%22b%22%7D.
			String postString = String.format("JSONtext=%s", URLEncoder.encode(para.toString(), "UTF-8"));
			// The body is posted, and the reply is not gunzipped. The GET helpers below pass true
			// for the first flag, and getNewsData also passes true for the second to unzip.
			return CommonUtils.getConnResponse(Constants.BASE_URL + "AISVerifyServer/" + name + ".aspx", postString, false, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ///////////////////////////// Sign-in /////////////////////////////

	public static String getLatestVersion() {
		// There is no context here, so the version check always goes out without a language.
		return postService(null, "GetLatestVersion");
	}

	/**
	 * mode is "W" (Wi-Fi) or "G" (mobile data). On "G" the reply carries the number the mobile
	 * network reports; with a session, a reply containing "Fail" refuses the connection.
	 */
	public static String changeConnInfoMode(Context context, String mode) {
		return postService(context, "ChangeConnectionMode", "mode", mode);
	}

	/** Asks the server to send an OTP by SMS to msisdn. */
	public static String getOtp(Context context, String msisdn) {
		return postService(context, "GetOTP", "msisdn", msisdn);
	}

	/**
	 * Signs in with Constants.OPT_NUM and Constants.OPT_CODE. An empty code signs in on mobile data
	 * by the network's number.
	 */
	public static String postServiceLogin(Context context) {
		return postService(context, "Login", "msisdn", Constants.OPT_NUM, "otp", Constants.OPT_CODE);
	}

	/** pushNotificationOn is "Y" to register notificationId for push messages, "N" to drop it. */
	public static String postServiceRegisterDevice(Context context, String notificationId, String pushNotificationOn) {
		return postService(context, "RegisterDevice", "notificationId", notificationId, "pushNotification", pushNotificationOn);
	}

	// ///////////////////////////// Data files /////////////////////////////

	/** GETs a data file by the URL the login reply lists for it; a null URL gives null. */
	public static String getServerJsonData(String url) {
		// A file the login reply does not list gives null, the same as an unreachable server.
		if (url == null) {
			return null;
		}
		return CommonUtils.getConnResponse(url, null, true, false);
	}

	/** The bundled copy of a data file (R.raw.data or R.raw.fixtures), read as UTF-8 text. */
	public static String getAISData(Context context, int resId) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded only once all of them are read. Decoding each 8192-byte chunk
			// on its own could split a multi-byte UTF-8 character at the chunk edge.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on every path, including a failed read. A failing close is only
			// logged and does not change what is returned.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ///////////////////////////// Fixtures and channels /////////////////////////////

	public static String getPageFixtureData(Context context) {
		return postService(context, "GetPageFixture", "competitionId", Constants.COMPETIONID);
	}

	public static String getPageFixtureLiveScoreData(Context context) {
		return postService(context, "GetLiveScore", "competitionId", Constants.COMPETIONID);
	}

	public static String getChannelListService(Context context) {
		return postService(context, "GetChannelList");
	}

	// ///////////////////////////// Match detail /////////////////////////////

	public static String getFixtureMatchLineupAPI(Context context, String matchId) {
		return postService(context, "GetMatchLineup", "matchId", matchId);
	}

	public static String getFixtureMatchEventsAPI(Context context, String matchId) {
		return postService(context, "GetMatchEvents", "matchId", matchId);
	}

	public static String getFixtureMatchStatAPI(Context context, String matchId) {
		return postService(context, "GetMatchStat", "matchId", matchId);
	}

	public static String getMatchHistory(String matchId) {
		// With no context this call never carries the language, so the server answers in English.
		return postService(null, "GetMatchHistory", "matchId", matchId);
	}

	/** Season goals and assists of the players of the match's two teams. */
	public static String getPlayerStatsData(Context context, String matchId) {
		return postService(context, "GetPlayerStats", "matchId", matchId);
	}

	/** The player's goals that have a clip. */
	public static String getStatisticDataByPlayer(Context context, String playerId) {
		return postService(context, "GetStatisticByPlayer", "playerId", playerId);
	}

	// ///////////////////////////// News and clips /////////////////////////////

	public static String getNewsDataByTeamId(Context context, String teamId) {
		return postService(context, "GetNewsByTeam", "teamId", teamId);
	}

	/** GETs a gzipped news page (…/news_<lang>_c<id>_<page>.json.gz) and returns it unzipped. */
	public static String getNewsData(String url) {
		return CommonUtils.getConnResponse(url, null, true, true);
	}

	public static String getClipsData(Context context) {
		return postService(context, "GetClips", "competitionId", Constants.COMPETIONID);
	}

	public static String getNewsVideosData(Context context) {
		return postService(context, "GetNewsVideos", "competitionId", Constants.COMPETIONID);
	}

	// ///////////////////////////// Favourites /////////////////////////////

	/** The favourite teams stored for the signed-in user (the session's). */
	public static String getFavouriteTeamsInfos(Context context) {
		return postService(context, "GetFavouriteTeams");
	}

	/** Stores the whole selection, team ids joined with '|' ("" for none). */
	public static String updateFavouriteTeamsInfos(Context context, String teamIds) {
		// The server replaces the stored list with this one. Pass every chosen id, not only the
		// one that changed: for example, "2|1|3|4".
		return postService(context, "UpdateFavouriteTeams", "teamIds", teamIds);
	}
}

/*
 * Runs HTTPRequestHelper calls against StubServer, which is started before each test and reached
 * under Constants.BASE_URL, and reads the replies through HTTPResponseParser or JSONObject.
 * Sign-in state sits in static Constants fields (SESSION_ID, the roles, OPT_NUM, OPT_CODE,
 * loginInformationVO), which the helpers read and the parser writes. Because of that, setUp clears
 * the session and role, and any test that needs a user calls login first. The stub helper calls
 * control endpoints under stub/ to read a sent code, change a role, set the network's number or
 * read a registered device.
 */
package com.zaltefen.mimo.AISSport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoGroupVO;
import com.zaltefen.mimo.AISSport.object.GoalsHighlightsVO;
import com.zaltefen.mimo.AISSport.object.VersionVO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Each group of server calls against the server stand-in, checked on what the app's code reads.
 * Match 9001 is finished, 9002 in play; the stand-in's teams are 1-4.
 */
@RunWith(RobolectricTestRunner.class)
public class HTTPRequestHelperTest {
	private Context context;

	@Before
	public void setUp() {
		StubServer.start();
		context = RuntimeEnvironment.getApplication();
		// Static fields outlive a single test, so the last session and role are cleared here.
		Constants.SESSION_ID = "";
		Constants.CURRENT_USER_ROAL = "";
	}

	private static String stub(String call) {
		// Returns the reply body as text, e.g. the code sent to a number or a device's
		// registration JSON.
		return CommonUtils.getConnResponse(Constants.BASE_URL + "stub/" + call, null, true, false);
	}

	/** Signs msisdn in on Wi-Fi with the OTP the stand-in "sent". */
	private void login(String msisdn) {
		// Order matters: request the code, copy the number and code into Constants, then post the
		// login, whose parsed reply becomes loginInformationVO.
		assertTrue(HTTPRequestHelper.getOtp(context, msisdn).contains(context.getString(R.string.get_otp_success)));
		Constants.OPT_NUM = msisdn;
		Constants.OPT_CODE = stub("sms?msisdn=" + msisdn);
		Constants.loginInformationVO = HTTPResponseParser.getServerLoginInfo(context, HTTPRequestHelper.postServiceLogin(context));
	}

	@Test
	public void signIn() throws Exception {
		assertFalse(HTTPRequestHelper.changeConnInfoMode(context, "W").contains("Fail"));
		assertTrue(HTTPRequestHelper.getOtp(context, "0811111111").contains(context.getString(R.string.get_otp_success)));
		Constants.OPT_NUM = "0811111111";
		// A leading "x" spoils the sent code, so the login is refused with the server's message
		// and no free role is set.
		Constants.OPT_CODE = "x" + stub("sms?msisdn=0811111111");
		HTTPResponseParser.getServerLoginInfo(context, HTTPRequestHelper.postServiceLogin(context));
		assertEquals("The OTP is not correct.", Constants.CURRENT_USER_MESSAGE);
		assertFalse(Constants.FREE_USER_ROAL.equals(Constants.CURRENT_USER_ROAL));

		login("0811111111");
		assertEquals(Constants.FREE_USER_ROAL, Constants.CURRENT_USER_ROAL);
		assertFalse(Constants.SESSION_ID.isEmpty());
		// After the role is changed on the server, a second login picks up the valid role.
		stub("role?msisdn=0811111111&role=" + Constants.VALID_USER_ROAL);
		login("0811111111");
		assertEquals(Constants.VALID_USER_ROAL, Constants.CURRENT_USER_ROAL);

		// Mobile data: the network's number signs in without an OTP; another network number is refused.
		stub("network?msisdn=0822222222");
		Constants.SESSION_ID = "";
		// parsePhoneNoInfo copies the number from the "G" reply into OPT_NUM, and the login that
		// follows uses it.
		HTTPResponseParser.parsePhoneNoInfo(HTTPRequestHelper.changeConnInfoMode(context, "G"));
		assertEquals("0822222222", Constants.OPT_NUM);
		HTTPResponseParser.getServerLoginInfo(context, HTTPRequestHelper.postServiceLogin(context));
		assertEquals(Constants.FREE_USER_ROAL, Constants.CURRENT_USER_ROAL);
		assertFalse(HTTPRequestHelper.changeConnInfoMode(context, "G").contains("Fail"));
		stub("network?msisdn=0833333333");
		// Once the network reports a different number, the same "G" call answers "Fail".
		assertTrue(HTTPRequestHelper.changeConnInfoMode(context, "G").contains("Fail"));
		stub("network?msisdn=66812345678");
	}

	@Test
	public void dataFiles() throws Exception {
		login("0844444444");
		// loginInformationVO lists one data file per version code. Each file is fetched from its
		// own URL and given to the matching parser, and codes not named here are skipped.
		for (VersionVO version : Constants.loginInformationVO.getVersions()) {
			String file = HTTPRequestHelper.getServerJsonData(version.getVrl());
			if ("TeamPlayer_Version".equals(version.getVersionCode())) {
				HTTPResponseParser.getTeamPlayerData(context, file);
				assertEquals(4, Constants.TEAM_BASE_ITEMS.size());
				assertEquals(52, Constants.PLAYER_BASE_ITEMS.size());
			} else if ("Fixtures_Version".equals(version.getVersionCode())) {
				assertEquals(4, HTTPResponseParser.getFixturesData(context, file).size());
			} else if ("Table_Version".equals(version.getVersionCode())) {
				assertEquals("1", HTTPResponseParser.getTableInfoData(file).get(0).getTeamId());
			}
		}
		// Parsing the bundled raw file again still gives 52 players, so the static list is
		// replaced rather than appended to.
		HTTPResponseParser.getTeamPlayerData(context, HTTPRequestHelper.getAISData(context, R.raw.data));
		assertEquals(52, Constants.PLAYER_BASE_ITEMS.size());
		assertEquals(4, HTTPResponseParser.getFixturesData(context, HTTPRequestHelper.getAISData(context, R.raw.fixtures)).size());

		JSONObject page = new JSONObject(HTTPRequestHelper.getPageFixtureData(context));
		assertEquals("1", page.getJSONArray("MatchDayInfo").getJSONObject(0).getString("Current"));
		assertEquals("9002", page.getJSONArray("CarouselInfo").getJSONObject(0).getString("MatchID"));
		assertEquals("Playing", new JSONObject(HTTPRequestHelper.getPageFixtureLiveScoreData(context))
				.getJSONArray("Table").getJSONObject(1).getString("MatchStatus"));

		// A null URL and a port with nothing listening both give null rather than an exception.
		assertNull(HTTPRequestHelper.getServerJsonData(null));
		assertNull(HTTPRequestHelper.getServerJsonData("http://127.0.0.1:1/files/fixtures.json"));
	}

	@Test
	public void matchDetail() throws Exception {
		JSONObject lineup = new JSONObject(HTTPRequestHelper.getFixtureMatchLineupAPI(context, "9002"));
		JSONArray players = lineup.getJSONArray("LineUpInfo");
		assertEquals(26, players.length());
		for (int i = 0; i < players.length(); i++) {
			String team = players.getJSONObject(i).getString("TeamID");
			assertTrue(team.equals("3") || team.equals("4"));
		}
		assertEquals("433", lineup.getJSONArray("TeamFormation").getJSONObject(0).getString("HomeFormation"));

		JSONArray events = new JSONObject(HTTPRequestHelper.getFixtureMatchEventsAPI(context, "9001")).getJSONArray("GoalInfo");
		// The last event of finished match 9001 is its end, and the statistics give a 2-1 score.
		assertEquals("MATCH ENDED", events.getJSONObject(events.length() - 1).getString("EventType"));
		JSONObject stat = new JSONObject(HTTPRequestHelper.getFixtureMatchStatAPI(context, "9001"))
				.getJSONArray("MatchStatisticsInfo").getJSONObject(0);
		assertEquals(2, stat.getInt("HomeGoal"));
		assertEquals(1, stat.getInt("AwayGoal"));

		JSONObject history = new JSONObject(HTTPRequestHelper.getMatchHistory("9001"));
		assertEquals("14 May 2015", history.getString("MatchDate1"));
		// The history object uses numbered keys, and this match has fewer than four results.
		assertFalse(history.has("Result4"));
		JSONArray scorers = new JSONObject(HTTPRequestHelper.getPlayerStatsData(context, "9001")).getJSONArray("ResultDT");
		assertTrue(scorers.length() > 0);
		for (int i = 0; i < scorers.length(); i++) {
			// Every scorer id has three digits and starts with 1 or 2, i.e. falls in 100-299.
			assertTrue(scorers.getJSONObject(i).getString("playerid").matches("[12]\\d\\d"));
		}
		// Match 9004 yields an empty lineup array rather than an error reply.
		assertEquals(0, new JSONObject(HTTPRequestHelper.getFixtureMatchLineupAPI(context, "9004")).getJSONArray("LineUpInfo").length());
	}

	@Test
	public void news() throws Exception {
		// News pages are gzip JSON files named by page number; the first page holds five items and
		// names the next page.
		String first = HTTPRequestHelper.getNewsData(Constants.BASE_URL + "feeds/news/news_en_c1_1.json.gz");
		assertEquals(5, HTTPResponseParser.parseNewsData(first).size());
		String next = HTTPResponseParser.parseNextPaeNewsData(first);
		String second = HTTPRequestHelper.getNewsData(Constants.BASE_URL + "feeds/news/news_en_c1_" + next + ".json.gz");
		assertEquals("n5", HTTPResponseParser.parseNewsData(second).get(0).getNewsId());
		// The last page names no next page (an empty string), and page 3 does not exist, so
		// fetching it gives null.
		assertEquals("", HTTPResponseParser.parseNextPaeNewsData(second));
		assertNull(HTTPRequestHelper.getNewsData(Constants.BASE_URL + "feeds/news/news_en_c1_3.json.gz"));

		// Team 4's news starts with n4 and leaves out item n1.
		List<BPLNewsVO> teamNews = HTTPResponseParser.getNewsDataByTeamID(HTTPRequestHelper.getNewsDataByTeamId(context, "4"));
		assertEquals("n4", teamNews.get(0).getNewsId());
		for (BPLNewsVO item : teamNews) {
			assertFalse(item.getNewsId().equals("n1"));
		}
		// With "lang" set to "th", the same request returns the headline in Thai.
		context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE).edit().putString("lang", "th").commit();
		assertEquals("อีสต์ฟิลด์ต่อสัญญาสนามอีสต์ฟิลด์เลน",
				HTTPResponseParser.getNewsDataByTeamID(HTTPRequestHelper.getNewsDataByTeamId(context, "4")).get(0).getNewsHeadline());
	}

	@Test
	public void clips() throws Exception {
		List<BPLVideoGroupVO> groups = HTTPResponseParser.parseClipsData(HTTPRequestHelper.getClipsData(context));
		assertEquals("Goals", groups.get(1).getTitle());
		assertEquals(1, groups.get(0).getVideoList().size());
		assertTrue(HTTPResponseParser.getNewsVideosInfoData(HTTPRequestHelper.getNewsVideosData(context)).getBplArchiveVOs().size() > 0);

		// Player 110 has one goal clip. Its event id is posted to GetClipByEventid.aspx with a
		// URL-encoded JSONtext form body, and the URL that comes back ends in that id's .mp4.
		List<GoalsHighlightsVO> goals = HTTPResponseParser.parseGoalHighlights(HTTPRequestHelper.getStatisticDataByPlayer(context, "110"));
		assertEquals(1, goals.size());
		String eventId = goals.get(0).getEventId();
		String reply = CommonUtils.getConnResponse(Constants.BASE_URL + "AISVerifyServer/GetClipByEventid.aspx?EventID=" + eventId,
				"JSONtext=%7B%22appId%22%3A%22AND%22%7D", false, false);
		assertTrue(HTTPResponseParser.getEventUrl(reply).endsWith("/" + eventId + ".mp4"));

		assertTrue(HTTPResponseParser.parseChannelInfo(HTTPRequestHelper.getChannelListService(context)).get(1)
				.getProgramName().startsWith("Live: Harbour City"));
	}

	@Test
	public void favourites() throws Exception {
		// Before any login, the favourite list is empty.
		assertEquals(0, new JSONObject(HTTPRequestHelper.getFavouriteTeamsInfos(context)).getJSONArray("FavouriteTeamsInfo").length());
		login("0855555555");
		// Team ids are sent as one pipe-separated string and come back unchanged under the
		// signed-in number.
		HTTPRequestHelper.updateFavouriteTeamsInfos(context, "3|1");
		JSONObject info = new JSONObject(HTTPRequestHelper.getFavouriteTeamsInfos(context)).getJSONArray("FavouriteTeamsInfo")
				.getJSONObject(0);
		assertEquals("0855555555", info.getString("UserId"));
		assertEquals("3|1", info.getString("FavouriteTeamId"));

		// Registration reads the device id from Constants, so it is set first; the stub then
		// reports the notification id stored for that device.
		Constants.DEVICE_ID = "device-1";
		HTTPRequestHelper.postServiceRegisterDevice(context, "reg-1", "Y");
		assertEquals("reg-1", new JSONObject(stub("device?id=device-1")).getString("NotificationID"));
	}
}

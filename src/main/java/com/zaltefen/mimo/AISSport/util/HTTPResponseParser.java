/*
 * Turns JSON text returned by the app's server into the app's value objects, one static method per
 * kind of response, all built on org.json. Each method parses the string, walks the arrays it
 * expects, and copies fields into fresh VOs, mostly only when a key is present. Several methods
 * also write shared static state in Constants (team and player lists, session data, flags,
 * operator number) or SharedPreferences, and some read the local SQLite database through
 * DatabaseHelper to fill in team or player details, so their output depends on what that database
 * already holds. Errors are never thrown to the caller: each method catches Exception, prints the
 * stack trace and returns whatever it had built before the failure.
 */
package com.zaltefen.mimo.AISSport.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.AdInfoVO;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoGroupVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoVO;
import com.zaltefen.mimo.AISSport.object.CarouselInfoVO;
import com.zaltefen.mimo.AISSport.object.CarouselOrderInfoVO;
import com.zaltefen.mimo.AISSport.object.ChannelInfo;
import com.zaltefen.mimo.AISSport.object.ClientMsgVO;
import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.object.FavouriteTeamsInfo;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.GoalsHighlightsVO;
import com.zaltefen.mimo.AISSport.object.LiveScoreVO;
import com.zaltefen.mimo.AISSport.object.LoginInformationVO;
import com.zaltefen.mimo.AISSport.object.MatchDayInfoVO;
import com.zaltefen.mimo.AISSport.object.MatchStatisticsVO;
import com.zaltefen.mimo.AISSport.object.MenuInfoVO;
import com.zaltefen.mimo.AISSport.object.NewsVideoVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.object.VersionVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTTPResponseParser {
	/**
	 * Log tag taken from the class's simple name; getServerLoginInfo uses it for its debug output.
	 */
	private static final String	TAG	= HTTPResponseParser.class.getSimpleName();

	/**
	 * Reads the top-level "stats" array into one StatsVO per element, setting each of the four
	 * fields only when its key exists, so a missing key leaves that field at the StatsVO default.
	 * A response without "stats", or text that is not a JSON object, ends in the catch and gives
	 * an empty list.
	 */
	public static List<StatsVO> parseStatsData(String response) {
		List<StatsVO> items = new ArrayList<StatsVO>();
		try {
			JSONObject jo = new JSONObject(response);
			JSONArray info = jo.getJSONArray("stats");

			for (int i = 0; i < info.length(); i++) {
				StatsVO item = new StatsVO();
				// An element that is not a JSON object fails this cast; the catch then stops the
				// loop, and items added before it are still returned.
				JSONObject joItem = (JSONObject) info.get(i);
				if (joItem.has("StatsType")) {
					item.setStatusType(joItem.getString("StatsType"));
				}
				if (joItem.has("PlayerID")) {
					item.setPlayerId(joItem.getString("PlayerID"));
				}

				if (joItem.has("TeamID")) {
					item.setTeamID(joItem.getString("TeamID"));
				}

				if (joItem.has("StatsValue")) {
					item.setStatsValue(joItem.getString("StatsValue"));
				}

				items.add(item);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Returns nothing; its output is the pair of shared lists Constants.TEAM_BASE_ITEMS and
	 * Constants.PLAYER_BASE_ITEMS, which other code reads after this call.
	 */
	public static void getTeamPlayerData(Context context, String response) {
		try {

			JSONObject jo = new JSONObject(response);
			// Both shared lists are replaced before either array is read. A response with only
			// "team" therefore leaves an empty player list instead of keeping the old one, while a
			// response that fails to parse at the line above throws first and leaves both old
			// lists in place.
			Constants.PLAYER_BASE_ITEMS = new ArrayList<PlayerVO>();
			Constants.TEAM_BASE_ITEMS = new ArrayList<TeamVO>();
			// "team" and "player" are each optional; a missing key just leaves its new list empty.
			if (jo.has("team")) {
				JSONArray ja = jo.getJSONArray("team");
				for (int i = 0; i < ja.length(); i++) {
					TeamVO teamVO = new TeamVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);
					if (jsonVO.has("TeamId"))
						teamVO.setTeamId(jsonVO.getString("TeamId"));

					if (jsonVO.has("ISO"))
						teamVO.setTeamISO(jsonVO.getString("ISO"));

					if (jsonVO.has("FullName"))
						teamVO.setFullName(jsonVO.getString("FullName"));

					if (jsonVO.has("ShortName"))
						teamVO.setShortName(jsonVO.getString("ShortName"));

					if (jsonVO.has("Stadium"))
						teamVO.setStadium(jsonVO.getString("Stadium"));

					if (jsonVO.has("Capacity"))
						teamVO.setCapacity(jsonVO.getString("Capacity"));

					if (jsonVO.has("ManagerName"))
						teamVO.setManagerName(jsonVO.getString("ManagerName"));

					if (jsonVO.has("TeamIcon"))
						teamVO.setTeamIcon(jsonVO.getString("TeamIcon"));

					// Teams are appended in response order with no check for repeated TeamId
					// values.
					Constants.TEAM_BASE_ITEMS.add(teamVO);
				}
			}

			if (jo.has("player")) {
				JSONArray ja = jo.getJSONArray("player");
				for (int i = 0; i < ja.length(); i++) {
					PlayerVO playVO = new PlayerVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);

					if (jsonVO.has("PlayerId"))
						playVO.setPlayerId(jsonVO.getString("PlayerId"));
					if (jsonVO.has("DisplayName"))
						playVO.setDisplayName(jsonVO.getString("DisplayName"));
					if (jsonVO.has("TeamId"))
						playVO.setTeamId(jsonVO.getString("TeamId"));
					if (jsonVO.has("DOB"))
						playVO.setDob(jsonVO.getString("DOB"));
					if (jsonVO.has("Weight"))
						playVO.setWeight(jsonVO.getString("Weight"));
					if (jsonVO.has("Height"))
						playVO.setHeight(jsonVO.getString("Height"));
					if (jsonVO.has("JerseyNum"))
						playVO.setJerseyNum(jsonVO.getString("JerseyNum"));
					if (jsonVO.has("Position"))
						playVO.setPosition(jsonVO.getString("Position"));
					if (jsonVO.has("Country"))
						playVO.setCountory(jsonVO.getString("Country"));
					if (jsonVO.has("PlayerIcon"))
						playVO.setPlayerIcon(jsonVO.getString("PlayerIcon"));

					// A failure partway through the player array leaves PLAYER_BASE_ITEMS holding
					// only the players read so far, because the list was already published at the
					// top.
					Constants.PLAYER_BASE_ITEMS.add(playVO);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one FixtureVO per entry of the optional "fixtures" array, writing team IDs and scores
	 * into the TeamVO objects returned by getHomeTeam and getAwayTeam rather than setting new team
	 * objects.
	 */
	public static List<FixtureVO> getFixturesData(Context context, String result) {
		List<FixtureVO> vos = new ArrayList<FixtureVO>();
		try {
			JSONObject jo = new JSONObject(result);
			if (jo.has("CID")) {
				// A top-level CID is stored globally before the fixtures are read. getLong also
				// accepts a numeric string, so both 12 and "12" give 12L.
				Constants.CID = jo.getLong("CID");
			}

			if (jo.has("fixtures")) {
				JSONArray ja = jo.getJSONArray("fixtures");
				for (int i = 0; i < ja.length(); i++) {
					FixtureVO fixtureVO = new FixtureVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);

					if (jsonVO.has("MatchID"))
						fixtureVO.setMatchID(jsonVO.getString("MatchID"));

					if (jsonVO.has("MatchDate"))
						fixtureVO.setMatchDate(jsonVO.getString("MatchDate"));

					if (jsonVO.has("HomeTeamID"))
						fixtureVO.getHomeTeam().setTeamId(jsonVO.getString("HomeTeamID"));

					if (jsonVO.has("HomeTeamScore"))
						fixtureVO.getHomeTeam().setTeamScore(jsonVO.getString("HomeTeamScore"));

					if (jsonVO.has("AwayTeamID"))
						fixtureVO.getAwayTeam().setTeamId(jsonVO.getString("AwayTeamID"));

					if (jsonVO.has("AwayTeamScore"))
						fixtureVO.getAwayTeam().setTeamScore(jsonVO.getString("AwayTeamScore"));

					if (jsonVO.has("Stadium"))
						fixtureVO.setStadium(jsonVO.getString("Stadium"));

					if (jsonVO.has("GroupName"))
						fixtureVO.setGroupName(jsonVO.getString("GroupName"));

					if (jsonVO.has("RoundType"))
						fixtureVO.setRoundType(jsonVO.getString("RoundType"));

					// RoundNumber is read with getInt, so a non-numeric value throws and ends the
					// loop; fixtures already added stay in the returned list.
					if (jsonVO.has("RoundNumber"))
						fixtureVO.setRoundNumber(jsonVO.getInt("RoundNumber"));

					vos.add(fixtureVO);
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return vos;
	}

	/**
	 * A null result gives an empty LoginInformationVO with no lists set. Otherwise four optional
	 * arrays are read: LoginInfo feeds only shared state, while Version, MenuInfo and AdsInfo
	 * become lists on the returned VO. Side effects are Constants.SESSION_ID, SESSION_EXPIRY,
	 * CURRENT_USER_ROAL, CURRENT_USER_MESSAGE and KNOCK_OUT, plus the expiry saved to preferences.
	 */
	public static LoginInformationVO getServerLoginInfo(Context context, String result) {
		Log.d(TAG, TAG + " " + result);
		// Mode 0 is Context.MODE_PRIVATE; the preferences are opened even when result is null,
		// though only the SessionExpiry branch writes to them.
		SharedPreferences prefs = context.getSharedPreferences("AISFootBallPref", 0);
		LoginInformationVO loginInformationVO = null;
		if (result == null) {
			loginInformationVO = new LoginInformationVO();
		} else {
			List<VersionVO> versions = new ArrayList<VersionVO>();
			List<MenuInfoVO> menuInfoVOs = new ArrayList<MenuInfoVO>();
			loginInformationVO = new LoginInformationVO();
			List<AdInfoVO> items2 = new ArrayList<AdInfoVO>();
			try {

				JSONObject jo = new JSONObject(result);
				JSONArray jsonArray = null;
				JSONObject jsonVO = null;

				if (jo.has("LoginInfo")) {
					jsonArray = jo.getJSONArray("LoginInfo");
					// Every LoginInfo entry writes the same globals, so when several entries carry
					// a key the last one wins.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonVO = (JSONObject) jsonArray.get(i);

						if (jsonVO.has("SessionID")) {
							Constants.SESSION_ID = jsonVO.getString("SessionID");
							Log.d(TAG, TAG + " " + " has session ID");
						}

						if (jsonVO.has("SessionExpiry")) {
							Constants.SESSION_EXPIRY = jsonVO.getString("SessionExpiry");
							SharedPreferences.Editor edit = prefs.edit();
							edit.putString(Constants.SESSION_EXPIRY_STR, Constants.SESSION_EXPIRY);
							// commit writes synchronously, so the saved expiry is already on disk
							// before parsing goes on; it runs once per entry that carries
							// SessionExpiry.
							edit.commit();
						}

						if (jsonVO.has("Result")) {
							loginInformationVO.setResult(jsonVO.getString("Result"));
							// The same Result string goes both to the returned VO and to the
							// shared Constants field.
							Constants.CURRENT_USER_ROAL = jsonVO.getString("Result");
						}

						if (jsonVO.has("Message")) {
							Constants.CURRENT_USER_MESSAGE = jsonVO.getString("Message");
						}

					}
				}

				if (jo.has("Version")) {
					jsonArray = jo.getJSONArray("Version");
					for (int i = 0; i < jsonArray.length(); i++) {
						VersionVO versionvo = new VersionVO();
						jsonVO = (JSONObject) jsonArray.get(i);
						if (jsonVO.has("VersionCode"))
							versionvo.setVersionCode(jsonVO.getString("VersionCode"));
						if (jsonVO.has("VersionNumber"))
							versionvo.setVersionNumber(jsonVO.getString("VersionNumber"));
						if (jsonVO.has("Url"))
							versionvo.setVrl(jsonVO.getString("Url"));

						if (jsonVO.has("KnockOut")) {
							// Only the exact string "Y" sets the flag; "y", "N" or any other value
							// clears it, and an entry without KnockOut leaves the previous value.
							// With several Version entries the last one that has the key decides.
							if ("Y".equals(jsonVO.getString("KnockOut"))) {
								Constants.KNOCK_OUT = true;
							} else {
								Constants.KNOCK_OUT = false;
							}
						}

						versions.add(versionvo);

					}
				}

				if (jo.has("MenuInfo")) {
					jsonArray = jo.getJSONArray("MenuInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						MenuInfoVO menuInfo = new MenuInfoVO();
						jsonVO = (JSONObject) jsonArray.get(i);
						if (jsonVO.has("CompetitionID"))
							menuInfo.setCompetitionID(jsonVO.getString("CompetitionID"));
						if (jsonVO.has("MenuCode"))
							menuInfo.setMenuCode(jsonVO.getString("MenuCode"));
						if (jsonVO.has("DisplayName"))
							menuInfo.setDisplayName(jsonVO.getString("DisplayName"));
						if (jsonVO.has("ImageURL"))
							menuInfo.setImageURL(jsonVO.getString("ImageURL"));
						if (jsonVO.has("Order"))
							menuInfo.setOrder(jsonVO.getString("Order"));
						if (jsonVO.has("IsSelected"))
							menuInfo.setIsSelected(jsonVO.getString("IsSelected"));
						if (jsonVO.has("IsEnabled"))
							menuInfo.setIsEnabled(jsonVO.getString("IsEnabled"));
						menuInfoVOs.add(menuInfo);

					}
				}

				if (jo.has("AdsInfo")) {
					jsonArray = jo.getJSONArray("AdsInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonVO = (JSONObject) jsonArray.get(i);
						AdInfoVO adInfoVO = new AdInfoVO();
						if (jsonVO.has("AdsId"))
							adInfoVO.setAdsId(jsonVO.getString("AdsId"));
						// ImageUrl and ImgUrl are separate keys and fill two different fields; an
						// ad may carry either, both or neither.
						if (jsonVO.has("ImageUrl"))
							adInfoVO.setImageURL(jsonVO.getString("ImageUrl"));
						if (jsonVO.has("OnClick"))
							adInfoVO.setOnClickURL(jsonVO.getString("OnClick"));
						if (jsonVO.has("ImgUrl"))
							adInfoVO.setImgurl(jsonVO.getString("ImgUrl"));

						items2.add(adInfoVO);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// These setters run after the try, so even when parsing fails midway the VO carries
			// whatever the lists hold. For example, a bad MenuInfo entry leaves versions complete,
			// menus partial and ads empty.
			loginInformationVO.setAds(items2);
			loginInformationVO.setMenuInfoVO(menuInfoVOs);
			loginInformationVO.setVersions(versions);
		}
		return loginInformationVO;
	}

	/**
	 * Merges up to three responses (lineup, events, statistics) into the given fixtureVO in place
	 * and returns that same object. Each section is rebuilt only when its text is non-blank, so a
	 * section passed as null or blank keeps its previous contents. All three share one try block,
	 * so a failure in the lineup section also skips events and statistics.
	 */
	public static FixtureVO getFixtureDetailResponse(Context context, String response_lineup, String response_goals, String response_stat, FixtureVO fixtureVO) {
		if ((response_lineup == null || response_lineup.trim().equals(""))
				&& (response_goals == null || response_goals.trim().equals(""))
				&& (response_stat == null || response_stat.trim().equals("")))
		{
			// All three inputs blank: the fixture is returned untouched, with none of its lists
			// cleared.
			return fixtureVO;
		}

		try {
			if (response_lineup != null && !response_lineup.trim().equals("")) {
				// The six team lists are cleared before parsing, so a repeated poll replaces the
				// lineup instead of appending to it.
				fixtureVO.getHomeTeam().getSubstitutePlayers().clear();
				fixtureVO.getHomeTeam().getPlayers().clear();
				fixtureVO.getHomeTeam().getLivePlayers().clear();
				fixtureVO.getAwayTeam().getSubstitutePlayers().clear();
				fixtureVO.getAwayTeam().getPlayers().clear();
				fixtureVO.getAwayTeam().getLivePlayers().clear();

				JSONObject jo = new JSONObject(response_lineup);
				// Both arrays are required: a response without TeamFormation throws here, after
				// the clear, leaving all six lists empty.
				JSONArray lineUpInfo = jo.getJSONArray("LineUpInfo");
				JSONArray lineUpFormation = jo.getJSONArray("TeamFormation");

				Log.d("getFixtureDetailResponse", "getFixtureDetailResponse lineUpInfo: " + lineUpInfo);
				for (int i = 0; i < lineUpInfo.length(); i++) {
					PlayerVO playerVO = new PlayerVO();
					boolean isDuplicate = false;
					JSONObject playerVOItem = lineUpInfo.getJSONObject(i);

					if (playerVOItem.has("PlayerID"))
						playerVO.setPlayerId(playerVOItem.getString("PlayerID"));

					for (PlayerVO vo : fixtureVO.getHomeTeam().getPlayers()) {
						if (vo.getPlayerId().equals(playerVO.getPlayerId())) {
							isDuplicate = true;
							break;
						}
					}
					if (isDuplicate) {
						break;
					}
					for (PlayerVO vo : fixtureVO.getAwayTeam().getPlayers()) {
						if (vo.getPlayerId().equals(playerVO.getPlayerId())) {
							isDuplicate = true;
							break;
						}
					}
					if (isDuplicate) {
						break;
					}

					// The local database record takes priority for name and jersey; the response's
					// Name and Jersey are used only when no record is found. getString here needs
					// PlayerID even though it was checked with has above, so an entry without it
					// throws and ends the lineup section.
					SQLiteDatabase db = DatabaseHelper.open(context);
					PlayerVO playerVOTemp = DatabaseHelper.getPlayerVOById(db, playerVOItem.getString("PlayerID"));
					if (playerVOTemp != null) {
						playerVO.setPlayerName(playerVOTemp.getDisplayName());
						playerVO.setJerseyNum(playerVOTemp.getJerseyNum());
					} else {
						if (playerVOItem.has("Name"))
							playerVO.setPlayerName(playerVOItem.getString("Name"));

						if (playerVOItem.has("Jersey"))
							playerVO.setJerseyNum(playerVOItem.getString("Jersey"));
					}

					if (playerVOItem.has("Pos"))
						playerVO.setPosition(playerVOItem.getString("Pos"));

					if (playerVOItem.has("Country"))
						playerVO.setCountory(playerVOItem.getString("Country"));

					if (playerVOItem.has("Height"))
						playerVO.setHeight(playerVOItem.getString("Height"));

					if (playerVOItem.has("Weight"))
						playerVO.setWeight(playerVOItem.getString("Weight"));

					if (playerVOItem.has("DOB"))
						playerVO.setDob(playerVOItem.getString("DOB"));

					if (playerVOItem.has("Age"))
						playerVO.setAge(playerVOItem.getString("Age"));

					if (playerVOItem.has("WonTackle"))
						playerVO.setWonTackle(playerVOItem.getString("WonTackle"));

					// GoalAssist and Formation are read as ints and the rest as strings, so a
					// non-numeric value in either of those two throws.
					if (playerVOItem.has("GoalAssist"))
						playerVO.setAsst(playerVOItem.getInt("GoalAssist"));

					if (playerVOItem.has("TotalPass"))
						playerVO.setTotalPass(playerVOItem.getString("TotalPass"));

					if (playerVOItem.has("GoalScored"))
						playerVO.setGoals(playerVOItem.getString("GoalScored"));

					if (playerVOItem.has("Formation"))
						playerVO.setPositionInField(playerVOItem.getInt("Formation"));

					if (playerVOItem.has("Status"))
						playerVO.setStatus(playerVOItem.getString("Status"));

					// An entry whose TeamID equals the home team's ID goes to the home side; any
					// other TeamID, including one matching neither team, goes to the away side.
					// Entries with no TeamID are built but never added.
					if (playerVOItem.has("TeamID")) {
						playerVO.setTeamId(playerVOItem.getString("TeamID"));

						if (fixtureVO.getHomeTeam().getTeamId().equals(playerVOItem.getString("TeamID"))) {
							fixtureVO.getHomeTeam().getPlayers().add(playerVO);

							// Every placed player is in getPlayers and in exactly one of
							// substitute or live: a Status of "Sub" in any case, e.g. "SUB", makes
							// it a substitute, while "Start" or no Status makes it live.
							if ("Sub".equalsIgnoreCase(playerVO.getStatus())) {
								fixtureVO.getHomeTeam().getSubstitutePlayers().add(playerVO);
							} else {
								fixtureVO.getHomeTeam().getLivePlayers().add(playerVO);
							}
						} else {
							fixtureVO.getAwayTeam().getPlayers().add(playerVO);

							if ("Sub".equalsIgnoreCase(playerVO.getStatus())) {
								fixtureVO.getAwayTeam().getSubstitutePlayers().add(playerVO);
							} else {
								fixtureVO.getAwayTeam().getLivePlayers().add(playerVO);
							}
						}
					}
				}

				// Only the first TeamFormation element is read; both formation keys are optional.
				if (lineUpFormation != null && lineUpFormation.length() > 0) {
					JSONObject formationJO = (JSONObject) lineUpFormation.get(0);
					if (formationJO.has("HomeFormation"))
						fixtureVO.getHomeTeam().setGroundLayout(formationJO.getString("HomeFormation"));

					if (formationJO.has("AwayFormation"))
						fixtureVO.getAwayTeam().setGroundLayout(formationJO.getString("AwayFormation"));
				}

			}

			// ////////////////EVENT JSON///////////////////////////
			if (response_goals != null && !response_goals.trim().equals("")) {

				JSONObject jo = new JSONObject(response_goals);
				// GoalInfo is required; when it is missing the exception comes before the clear
				// below, so the previous events stay.
				JSONArray goalInfo = jo.getJSONArray("GoalInfo");

				Log.d("getFixtureDetailResponse", "getFixtureDetailResponse goalInfo: " + goalInfo);
				fixtureVO.getMatchEventsList().clear();
				for (int i = 0; i < goalInfo.length(); i++) {
					EventsVO eventVO = new EventsVO();
					JSONObject eventVOItem = goalInfo.getJSONObject(i);

					if (eventVOItem.has("EventID"))
						eventVO.setEventId(eventVOItem.getString("EventID"));

					if (eventVOItem.has("TeamID"))
						eventVO.setTeamId(eventVOItem.getString("TeamID"));

					if (eventVOItem.has("EventType"))
						eventVO.setAction(eventVOItem.getString("EventType"));

					if (eventVOItem.has("PlayerID"))
						eventVO.setPlayerId(eventVOItem.getString("PlayerID"));

					if (eventVOItem.has("Name"))
						eventVO.setPlayerName(eventVOItem.getString("Name"));

					if (eventVOItem.has("PlayerIcon"))
						eventVO.setPlayerIcon(eventVOItem.getString("PlayerIcon"));

					if (eventVOItem.has("EventTime"))
						eventVO.setMinute(eventVOItem.getString("EventTime"));
					
					if (eventVOItem.has("X"))
						eventVO.setX(eventVOItem.getDouble("X"));
					
					if (eventVOItem.has("Y"))
						eventVO.setY(eventVOItem.getDouble("Y"));
					
					if (eventVOItem.has("TimeStamp"))
						eventVO.setTimeStamp(eventVOItem.getString("TimeStamp"));
					
					if (eventVOItem.has("Period"))
						eventVO.setPeriod(eventVOItem.getString("Period"));
					
					// EventXY is handled after X and Y, so when both forms are present the pair
					// from EventXY wins. The text is split at the first comma: "12.5,40" gives x =
					// 12.5 and y = 40.0.
					if (eventVOItem.has("EventXY")) {
						String EventXY = eventVOItem.getString("EventXY");
						
						int index = EventXY.indexOf(",");
						double x = Double.parseDouble(EventXY.substring(0, index));
						double y = Double.parseDouble(EventXY.substring(index + 1));
						
						eventVO.setX(x);
						eventVO.setY(y);
					}
					
					fixtureVO.getMatchEventsList().add(eventVO);
				}

			}

			// ////////////////STAT JSON/////////////////////////
			if (response_stat != null && !response_stat.trim().equals("")) {
				JSONObject jo = new JSONObject(response_stat);
				// As with events, the clear below runs only once MatchStatisticsInfo has been
				// found.
				JSONArray MatchStatisticsInfo = jo.getJSONArray("MatchStatisticsInfo");

				Log.d("getFixtureDetailResponse", "getFixtureDetailResponse MatchStatisticsInfo: " + MatchStatisticsInfo);
				fixtureVO.getMatchStatList().clear();
				for (int i = 0; i < MatchStatisticsInfo.length(); i++) {
					MatchStatisticsVO homeVO = new MatchStatisticsVO();
					MatchStatisticsVO awayVO = new MatchStatisticsVO();
					JSONObject joItem = (JSONObject) MatchStatisticsInfo.get(i);

					// The team ID and name come from the fixture's own teams, not from the
					// response; the key's presence only decides whether they are copied.
					if (joItem.has("HomeTeamID")) {
						joItem.getString("HomeTeamID");
						homeVO.setTeamId(fixtureVO.getHomeTeam().getTeamId());
						homeVO.setTeamName(fixtureVO.getHomeTeam().getFullName());
					}

					if (joItem.has("AwayTeamID")) {
						joItem.getString("AwayTeamID");
						awayVO.setTeamId(fixtureVO.getAwayTeam().getTeamId());
						awayVO.setTeamName(fixtureVO.getAwayTeam().getFullName());
					}

					// Every statistic below is read with getInt and copied only when present, so
					// an absent key leaves that MatchStatisticsVO field at its default.
					if (joItem.has("HomePossession")) {
						int homePossession = joItem.getInt("HomePossession");
						homeVO.setPossession(homePossession);
					}

					if (joItem.has("HomeShotOn")) {
						int homeShotOn = joItem.getInt("HomeShotOn");
						homeVO.setShotson(homeShotOn);
					}

					if (joItem.has("HomeShotOff")) {
						int homeShotOff = joItem.getInt("HomeShotOff");
						homeVO.setShotsoff(homeShotOff);
					}

					if (joItem.has("HomeCorner")) {
						int homeCorner = joItem.getInt("HomeCorner");
						homeVO.setCornerkicks(homeCorner);
					}

					if (joItem.has("HomeSave")) {
						int homeSave = joItem.getInt("HomeSave");
						homeVO.setSaves(homeSave);
					}

					if (joItem.has("HomeGoal")) {
						int homeGoal = joItem.getInt("HomeGoal");
						homeVO.setGoals(homeGoal);
					}

					if (joItem.has("HomeYC")) {
						int homeYC = joItem.getInt("HomeYC");
						homeVO.setYellowcard(homeYC);
					}

					if (joItem.has("HomeRC")) {
						int homeRC = joItem.getInt("HomeRC");
						homeVO.setRedcard(homeRC);
					}

					if (joItem.has("HomeOffside")) {
						int homeOffside = joItem.getInt("HomeOffside");
						homeVO.setOffside(homeOffside);
					}

					if (joItem.has("AwayPossession")) {
						int awayPossession = joItem.getInt("AwayPossession");
						awayVO.setPossession(awayPossession);
					}

					if (joItem.has("AwayShotOn")) {
						int awayShotOn = joItem.getInt("AwayShotOn");
						awayVO.setShotson(awayShotOn);
					}

					if (joItem.has("AwayShotOff")) {
						int awayShotOff = joItem.getInt("AwayShotOff");
						awayVO.setShotsoff(awayShotOff);
					}

					if (joItem.has("AwayCorner")) {
						int awayCorner = joItem.getInt("AwayCorner");
						awayVO.setCornerkicks(awayCorner);
					}

					if (joItem.has("AwaySave")) {
						int awaySave = joItem.getInt("AwaySave");
						awayVO.setSaves(awaySave);
					}

					if (joItem.has("AwayGoal")) {
						int awayGoal = joItem.getInt("AwayGoal");
						awayVO.setGoals(awayGoal);
					}

					if (joItem.has("AwayYC")) {
						int awayYC = joItem.getInt("AwayYC");
						awayVO.setYellowcard(awayYC);
					}

					if (joItem.has("AwayRC")) {
						int awayRC = joItem.getInt("AwayRC");
						awayVO.setRedcard(awayRC);
					}

					if (joItem.has("AwayOffside")) {
						int awayOffside = joItem.getInt("AwayOffside");
						awayVO.setOffside(awayOffside);
					}

					// Each statistics row adds two entries, home first and then away.
					fixtureVO.getMatchStatList().add(homeVO);
					fixtureVO.getMatchStatList().add(awayVO);
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

		// The same instance that was passed in is returned, so a caller holding fixtureVO sees the
		// changes whether or not it uses the return value.
		return fixtureVO;
	}




	/**
	 * Reads getTeamLineupResponse.getTeamLineup: the first team becomes home, the second away, and
	 * any further team is built but not attached. Identity fields and positionInField use
	 * getString or getInt and are required, so a missing one throws; descriptive fields are
	 * optional via isNull; each stat becomes "-" when absent or null.
	 */
	public static FixtureVO parseGetTeamLineUpResponse(String response) {


		FixtureVO teamLineupVO = new FixtureVO();
		if (response != null && !response.trim().equals("")) {
			try {

				JSONObject jo = new JSONObject(response);
				JSONArray teamLineUps = jo.getJSONObject("getTeamLineupResponse").getJSONArray("getTeamLineup");

				for (int i = 0; i < teamLineUps.length(); i++) {
					TeamVO teamVO = new TeamVO();
					JSONObject teamLineUpItem = teamLineUps.getJSONObject(i);
					teamVO.setTeamId(teamLineUpItem.getString("teamId"));
					teamVO.setGroundLayout(teamLineUpItem.getString("groundLayout"));
					teamVO.setTeamName(teamLineUpItem.getString("teamName"));
					teamVO.setTeamIcon(teamLineUpItem.getString("teamIcon"));
					JSONArray teamList = teamLineUpItem.getJSONArray("teamLineUp");
					List<PlayerVO> playerVOs = new ArrayList<PlayerVO>();
					List<PlayerVO> substitutePlayers = new ArrayList<PlayerVO>();

					for (int j = 0; j < teamList.length(); j++) {
						JSONObject teamListItem = teamList.getJSONObject(j);
						PlayerVO playerVO = new PlayerVO();
						// seqNo is the index in teamLineUp, counting entries that are later routed
						// to substitutes, so starters' numbers can skip: if index 3 is a
						// substitute, the starters carry 0, 1, 2, 4.
						playerVO.setSeqNo(j);
						playerVO.setPlayerId(teamListItem.getString("playerId"));
						playerVO.setPlayerName(teamListItem.getString("playerName"));
						playerVO.setPlayerIcon(teamListItem.getString("playerIcon"));
						playerVO.setPlayerNo(teamListItem.getString("playerJerseyNumber"));
						playerVO.setPlayerPosition(teamListItem.getString("playerPosition"));
						playerVO.setPositionInField(teamListItem.getInt("positionInField"));

						if (!teamListItem.isNull("birthDate")) {
							playerVO.setBirthday(teamListItem.getString("birthDate"));
						}
						if (!teamListItem.isNull("birthPlace")) {
							playerVO.setBirthPlace(teamListItem.getString("birthPlace"));
						}
						if (!teamListItem.isNull("height")) {
							playerVO.setHeight(teamListItem.getString("height"));
						}
						if (!teamListItem.isNull("weight")) {
							playerVO.setWeight(teamListItem.getString("weight"));
						}
						if (!teamListItem.isNull("games")) {
							playerVO.setGames(teamListItem.getString("games"));
						}
						if (!teamListItem.isNull("saves")) {
							playerVO.setSaves(teamListItem.getString("saves"));
						}
						if (!teamListItem.isNull("clean")) {
							playerVO.setClean(teamListItem.getString("clean"));
						}
						if (!teamListItem.isNull("blks")) {
							playerVO.setBlks(teamListItem.getString("blks"));
						}

						// isNull is true both for a missing key and for a JSON null, so either
						// case displays "-".
						if (teamListItem.isNull("goals")) {
							playerVO.setGoals("-");
						} else {
							playerVO.setGoals(teamListItem.getString("goals"));
						}
						if (teamListItem.isNull("total_pass")) {
							playerVO.setTotalPass("-");
						} else {
							playerVO.setTotalPass(teamListItem.getString("total_pass"));
						}
						if (teamListItem.isNull("ball_recovery")) {
							playerVO.setBallRecovery("-");
						} else {
							playerVO.setBallRecovery(teamListItem.getString("ball_recovery"));
						}
						if (teamListItem.isNull("touches")) {
							playerVO.setTouches("-");
						} else {
							playerVO.setTouches(teamListItem.getString("touches"));
						}

						if (teamListItem.isNull("accurate_pass")) {
							playerVO.setAcuratePass("-");
						} else {
							playerVO.setAcuratePass(teamListItem.getString("accurate_pass"));
						}

						if (teamListItem.isNull("total_clearance")) {
							playerVO.setTotalClearance("-");
						} else {
							playerVO.setTotalClearance(teamListItem.getString("total_clearance"));
						}

						if (teamListItem.isNull("goals_conceded")) {
							playerVO.setGoalsConceded("-");
						} else {
							playerVO.setGoalsConceded(teamListItem.getString("goals_conceded"));
						}

						if (teamListItem.isNull("duel_lost")) {
							playerVO.setDuelLost("-");
						} else {
							playerVO.setDuelLost(teamListItem.getString("duel_lost"));
						}

						if (teamListItem.isNull("fwd_pass")) {
							playerVO.setFwdPass("-");
						} else {
							playerVO.setFwdPass(teamListItem.getString("fwd_pass"));
						}

						if (teamListItem.isNull("diving_save")) {
							playerVO.setDivingSave("-");
						} else {
							playerVO.setDivingSave(teamListItem.getString("diving_save"));
						}

						if (teamListItem.isNull("goal_kicks")) {
							playerVO.setGoalKicks("-");
						} else {
							playerVO.setGoalKicks(teamListItem.getString("goal_kicks"));
						}

						playerVO.setTeamVO(teamVO);
						// A position of "substitute" in any case sends the player to the
						// substitute list; every other position goes to the starting list.
						if ("substitute".equals(playerVO.getPlayerPosition().toLowerCase())) {
							substitutePlayers.add(playerVO);
						} else {
							playerVOs.add(playerVO);
						}
					}

					// A second, optional source of substitutes, appended after any taken from
					// teamLineUp. These entries get no seqNo or positionInField and skip
					// diving_save and goal_kicks, so those fields keep the PlayerVO defaults.
					if (!teamLineUpItem.isNull("substitutes")) {
						JSONArray substituteList = teamLineUpItem.getJSONArray("substitutes");
						for (int j = 0; j < substituteList.length(); j++) {
							JSONObject teamListItem = substituteList.getJSONObject(j);
							PlayerVO playerVO = new PlayerVO();
							playerVO.setPlayerId(teamListItem.getString("playerId"));
							playerVO.setPlayerName(teamListItem.getString("playerName"));
							playerVO.setPlayerIcon(teamListItem.getString("playerIcon"));
							playerVO.setPlayerNo(teamListItem.getString("playerJerseyNumber"));
							playerVO.setPlayerPosition(teamListItem.getString("playerPosition"));

							if (!teamListItem.isNull("birthDate")) {
								playerVO.setBirthday(teamListItem.getString("birthDate"));
							}
							if (!teamListItem.isNull("birthPlace")) {
								playerVO.setBirthPlace(teamListItem.getString("birthPlace"));
							}
							if (!teamListItem.isNull("height")) {
								playerVO.setHeight(teamListItem.getString("height"));
							}
							if (!teamListItem.isNull("weight")) {
								playerVO.setWeight(teamListItem.getString("weight"));
							}
							if (!teamListItem.isNull("games")) {
								playerVO.setGames(teamListItem.getString("games"));
							}
							if (!teamListItem.isNull("saves")) {
								playerVO.setSaves(teamListItem.getString("saves"));
							}
							if (!teamListItem.isNull("clean")) {
								playerVO.setClean(teamListItem.getString("clean"));
							}

							if (!teamListItem.isNull("blks")) {
								playerVO.setBlks(teamListItem.getString("blks"));
							}

							if (teamListItem.isNull("goals")) {
								playerVO.setGoals("-");
							} else {
								playerVO.setGoals(teamListItem.getString("goals"));
							}

							if (teamListItem.isNull("total_pass")) {
								playerVO.setTotalPass("-");
							} else {
								playerVO.setTotalPass(teamListItem.getString("total_pass"));
							}

							if (teamListItem.isNull("ball_recovery")) {
								playerVO.setBallRecovery("-");
							} else {
								playerVO.setBallRecovery(teamListItem.getString("ball_recovery"));
							}

							if (teamListItem.isNull("touches")) {
								playerVO.setTouches("-");
							} else {
								playerVO.setTouches(teamListItem.getString("touches"));
							}

							if (teamListItem.isNull("accurate_pass")) {
								playerVO.setAcuratePass("-");
							} else {
								playerVO.setAcuratePass(teamListItem.getString("accurate_pass"));
							}

							if (teamListItem.isNull("total_clearance")) {
								playerVO.setTotalClearance("-");
							} else {
								playerVO.setTotalClearance(teamListItem.getString("total_clearance"));
							}

							if (teamListItem.isNull("goals_conceded")) {
								playerVO.setGoalsConceded("-");
							} else {
								playerVO.setGoalsConceded(teamListItem.getString("goals_conceded"));
							}

							if (teamListItem.isNull("duel_lost")) {
								playerVO.setDuelLost("-");
							} else {
								playerVO.setDuelLost(teamListItem.getString("duel_lost"));
							}

							if (teamListItem.isNull("fwd_pass")) {
								playerVO.setFwdPass("-");
							} else {
								playerVO.setFwdPass(teamListItem.getString("fwd_pass"));
							}

							playerVO.setTeamVO(teamVO);
							substitutePlayers.add(playerVO);
						}
					}

					teamVO.setPlayers(playerVOs);
					teamVO.setSubstitutePlayers(substitutePlayers);
					// The array order decides the side: index 0 is home and index 1 is away.
					if (i == 0) {
						teamLineupVO.setHomeTeam(teamVO);
					} else if (i == 1) {
						teamLineupVO.setAwayTeam(teamVO);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When the response is blank, or parsing fails, the FixtureVO is returned as built,
		// holding only the teams assigned before that point.
		return teamLineupVO;
	}

	/**
	 * Reads getMatchEventsResponse.matchEvents into EventsVO objects, with every field optional
	 * via isNull, and then orders them by minute.
	 */
	public static List<EventsVO> parseGetMatchEventsResponse(String response) {
		List<EventsVO> bplMatchGoalList = new ArrayList<EventsVO>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray goalPositionList = jo.getJSONObject("getMatchEventsResponse").getJSONArray("matchEvents");
				System.out.println("response : " + goalPositionList);
				for (int i = 0; i < goalPositionList.length(); i++) {
					EventsVO event = new EventsVO();
					JSONObject goalPositionsObject = goalPositionList.getJSONObject(i);

					if (!goalPositionsObject.isNull("teamId")) {
						event.setTeamId(goalPositionsObject.getString("teamId"));
					}

					if (!goalPositionsObject.isNull("eventId")) {
						event.setEventId(goalPositionsObject.getString("eventId"));
					}

					if (!goalPositionsObject.isNull("minute")) {
						event.setMinute(goalPositionsObject.getString("minute"));
					}

					if (!goalPositionsObject.isNull("description")) {
						event.setDescription(goalPositionsObject.getString("description"));
					}
					if (!goalPositionsObject.isNull("action")) {
						event.setAction(goalPositionsObject.getString("action"));
					}
					if (!goalPositionsObject.isNull("eventTime")) {
						event.setStrEventTime(goalPositionsObject.getString("eventTime"));
					}
					if (!goalPositionsObject.isNull("x")) {
						event.setX(goalPositionsObject.getDouble("x"));
					}
					if (!goalPositionsObject.isNull("y")) {
						event.setY(goalPositionsObject.getDouble("y"));
					}

					if (!goalPositionsObject.isNull("playerId")) {
						event.setPlayerId(goalPositionsObject.getString("playerId"));
					}
					if (!goalPositionsObject.isNull("playerName")) {
						event.setPlayerName(goalPositionsObject.getString("playerName"));
					}
					if (!goalPositionsObject.isNull("playerIcon")) {
						event.setPlayerIcon(goalPositionsObject.getString("playerIcon"));
					}
					if (!goalPositionsObject.isNull("playerJerseyNumber")) {
						event.setPlayerJerseyNumber(goalPositionsObject.getString("playerJerseyNumber"));
					}

					bplMatchGoalList.add(event);

				}
				// The minutes are compared as integers, so "9" sorts before "45". Collections.sort
				// is stable, so events in the same minute keep their response order: minutes 45,
				// 9, 45 become 9, 45, 45 with the two 45s unchanged.
				Collections.sort(bplMatchGoalList, new Comparator<EventsVO>() {
					@Override
					public int compare(EventsVO item1, EventsVO item2) {
						int name = 0;
						if (Integer.parseInt(item1.getMinute()) < Integer.parseInt(item2.getMinute())) {
							name = -1;
						}
						else if (Integer.parseInt(item1.getMinute()) > Integer.parseInt(item2.getMinute())) {
							name = 1;
						}
						return name;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bplMatchGoalList;
	}

	/**
	 * Fills a CarouselInfoVO from three optional sections; a section whose key is absent leaves
	 * that part of the VO as constructed.
	 */
	public static CarouselInfoVO getCarouselInfoVO(String result) {
		CarouselInfoVO carouselInfoVO = new CarouselInfoVO();

		try {
			JSONObject jo = new JSONObject(result);
			List<CarouselOrderInfoVO> orders = new ArrayList<CarouselOrderInfoVO>();
			List<FixtureVO> fixtures = new ArrayList<FixtureVO>();
			MatchDayInfoVO matchDayInfo = null;

			JSONArray ja = null;
			JSONObject obj = null;
			if (jo.has("CarouselInfo")) {
				ja = jo.getJSONArray("CarouselInfo");
				for (int i = 0; i < ja.length(); i++) {
					obj = (JSONObject) ja.get(i);
					CarouselOrderInfoVO carouselOrderInfoVO = new CarouselOrderInfoVO();
					if (obj.has("LocationID")) {
						carouselOrderInfoVO.setLocationID(obj.getString("LocationID"));
					}
					if (obj.has("MatchID")) {
						carouselOrderInfoVO.setMatchID(obj.getString("MatchID"));
					}
					orders.add(carouselOrderInfoVO);
				}
				// Each section's setter runs only after its loop finishes, so a failure inside a
				// loop leaves that section unset, together with any section that follows it.
				carouselInfoVO.setOrders(orders);
			}

			if (jo.has("MatchDayInfo")) {
				ja = jo.getJSONArray("MatchDayInfo");
				// Only the first MatchDayInfo element is used. An empty array still reaches the
				// setter below with null, so the VO's match-day info is set to null.
				if (ja.length() > 0) {
					obj = (JSONObject) ja.get(0);
					matchDayInfo = new MatchDayInfoVO();

					if (obj.has("Previous")) {
						matchDayInfo.setPrevious(obj.getString("Previous"));
					}
					if (obj.has("Current")) {
						matchDayInfo.setCurrent(obj.getString("Current"));
					}
					if (obj.has("Next")) {
						matchDayInfo.setNext(obj.getString("Next"));
					}

				}

				carouselInfoVO.setMatchDayInfo(matchDayInfo);

			}
			// MatchInfo entries follow the same team-ID pattern as getFixturesData, plus match
			// status, channel and time fields.
			if (jo.has("MatchInfo")) {
				ja = jo.getJSONArray("MatchInfo");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonVO = (JSONObject) ja.get(i);
					FixtureVO fixtureVO = new FixtureVO();

					if (jsonVO.has("MatchID"))
						fixtureVO.setMatchID(jsonVO.getString("MatchID"));

					if (jsonVO.has("MatchDate"))
						fixtureVO.setMatchDate(jsonVO.getString("MatchDate"));

					if (jsonVO.has("HomeTeamID"))
						fixtureVO.getHomeTeam().setTeamId(jsonVO.getString("HomeTeamID"));

					if (jsonVO.has("HomeTeamScore"))
						fixtureVO.getHomeTeam().setTeamScore(jsonVO.getString("HomeTeamScore"));

					if (jsonVO.has("AwayTeamID"))
						fixtureVO.getAwayTeam().setTeamId(jsonVO.getString("AwayTeamID"));

					if (jsonVO.has("AwayTeamScore"))
						fixtureVO.getAwayTeam().setTeamScore(jsonVO.getString("AwayTeamScore"));

					if (jsonVO.has("MatchStatus"))
						fixtureVO.setMatchStatus(jsonVO.getString("MatchStatus"));

					if (jsonVO.has("ChannelId"))
						fixtureVO.setChannelId(jsonVO.getString("ChannelId"));

					if (jsonVO.has("CallLetter"))
						fixtureVO.setCallLetter(jsonVO.getString("CallLetter"));

					if (jsonVO.has("StartTime"))
						fixtureVO.setStartTime(jsonVO.getString("StartTime"));

					if (jsonVO.has("EndTime"))
						fixtureVO.setEndTime(jsonVO.getString("EndTime"));

					if (jsonVO.has("Status"))
						fixtureVO.setStatus(jsonVO.getString("Status"));
					fixtures.add(fixtureVO);
				}
				carouselInfoVO.setFixtures(fixtures);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return carouselInfoVO;
	}

	/**
	 * Reads the required "News" array. All seven keys are required per item, so one missing key
	 * throws and stops the loop, keeping the items read before it.
	 */
	public static List<BPLNewsVO> parseNewsData(String response) {
		List<BPLNewsVO> newsVOs = new ArrayList<BPLNewsVO>();

		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("News");
				for (int i = 0; i < ja.length(); i++) {
					BPLNewsVO vo = new BPLNewsVO();
					JSONObject item = (JSONObject) ja.get(i);
					vo.setNewsId(item.getString("NewsId"));
					vo.setNewsHeadline(item.getString("Headline"));
					vo.setNewsThumbnailImage(item.getString("HeaderImage"));
					vo.setNewsThumbnailImagePhone(item.getString("MobileImage"));
					vo.setNewsBody(item.getString("Body"));
					vo.setNewsTimestamp(item.getString("PublishedTime"));
					vo.setNewsLastUpdatedDate(item.getString("LastUpdateTime"));

					newsVOs.add(vo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newsVOs;
	}

	/**
	 * Returns nothing and changes shared state only: the first ChangeConnectionModeInfo entry's
	 * PhoneNo, trimmed, becomes Constants.OPT_NUM and OPT_CODE is emptied, but only when
	 * CommonUtils.isNumeric accepts the number. Otherwise both globals keep their values.
	 */
	public static void parsePhoneNoInfo(String response) {
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("ChangeConnectionModeInfo");
				// only the first entry is considered
				int i = 0;
				// The if, not a loop, limits parsing to index 0; later entries are never read.
				if (i < ja.length()) {
					JSONObject item = (JSONObject) ja.get(i);
					if (item.getString("PhoneNo") != null && CommonUtils.isNumeric(item.getString("PhoneNo"))) {
						Constants.OPT_NUM = item.getString("PhoneNo").trim();
						Constants.OPT_CODE = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the top-level "Next" string, or "" when the response is blank, is not JSON or has no
	 * such key.
	 */
	public static String parseNextPaeNewsData(String response) {
		String next = "";
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				next = jo.getString("Next");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return next;
	}

	/**
	 * Expects the response to be a bare JSON array. It is wrapped as {News:...} so it can be
	 * parsed as an object; org.json accepts the unquoted key. From there the fields and rules
	 * match parseNewsData.
	 */
	public static List<BPLNewsVO> getNewsDataByTeamID(String response) {
		List<BPLNewsVO> newsVOs = new ArrayList<BPLNewsVO>();

		if (response != null && !response.trim().equals("")) {
			try {
				String s = "{News:" + response + "}";
				JSONObject jo = new JSONObject(s);
				JSONArray ja = jo.getJSONArray("News");
				for (int i = 0; i < ja.length(); i++) {
					BPLNewsVO vo = new BPLNewsVO();
					JSONObject item = (JSONObject) ja.get(i);
					vo.setNewsId(item.getString("NewsId"));
					vo.setNewsHeadline(item.getString("Headline"));
					vo.setNewsThumbnailImage(item.getString("HeaderImage"));
					vo.setNewsThumbnailImagePhone(item.getString("MobileImage"));
					vo.setNewsBody(item.getString("Body"));
					vo.setNewsTimestamp(item.getString("PublishedTime"));
					vo.setNewsLastUpdatedDate(item.getString("LastUpdateTime"));

					newsVOs.add(vo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newsVOs;
	}

	/**
	 * Works in two passes: VideoCategoryInfo creates one group per category with an empty list,
	 * then each VideoInfo item joins the first group whose title equals its Category. Videos with
	 * no matching category are dropped. A missing VideoInfo array still returns the groups, each
	 * with an empty list.
	 */
	public static List<BPLVideoGroupVO> parseClipsData(String response) {

		List<BPLVideoGroupVO> videoGroups = new ArrayList<BPLVideoGroupVO>();

		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("VideoCategoryInfo");

				{
					for (int i = 0; i < ja.length(); i++) {
						BPLVideoGroupVO vo = new BPLVideoGroupVO();
						JSONObject item = (JSONObject) ja.get(i);
						ArrayList<BPLVideoVO> videoList = new ArrayList<BPLVideoVO>();
						vo.setTitle(item.getString("Category"));
						vo.setVideoList(videoList);
						videoGroups.add(vo);
					}
				}

				ja = jo.getJSONArray("VideoInfo");
				for (int i = 0; i < ja.length(); i++) {
					BPLVideoVO vo = new BPLVideoVO();
					JSONObject item = (JSONObject) ja.get(i);

					List<BPLVideoVO> videoList = null;
					// A linear search per video, so the cost grows with the number of videos times
					// the number of groups; with duplicate titles, only the first group ever
					// receives videos.
					for (BPLVideoGroupVO group : videoGroups) {
						if (group.getTitle().equals(item.getString("Category"))) {
							videoList = group.getVideoList();
							break;
						}
					}

					vo.setVideoTitle(item.getString("Title"));
					vo.setVideoId(item.getString("VideosID"));
					vo.setVideoThumbnailImage(item.getString("IconUrl"));
					vo.setVideoTimestamp(item.getString("LastModifiedOn"));
					vo.setVideoUrl(item.getString("VideoUrl"));
					vo.setSeasonId(item.getString("SeasonID"));
					if (videoList != null) {
						videoList.add(vo);
					}
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return videoGroups;
	}

	/**
	 * Each of the three lists is null when its key is absent and an empty list when the key is
	 * present with no entries; callers need to handle both. The setters sit inside the try, so any
	 * parse failure leaves all three unset.
	 */
	public static NewsVideoVO getNewsVideosInfoData(String result){
		NewsVideoVO newsVideoVO = new NewsVideoVO();
		List<BPLVideoVO> videoVOs = null;
		List<BPLVideoVO> archiveVOs = null;
		List<BPLNewsVO> newsVOs = null;
		try {
			JSONObject jo = new JSONObject(result);
			if (jo.has("NewsInfo")) {
				newsVOs = new ArrayList<BPLNewsVO>();
				JSONArray ja = jo.getJSONArray("NewsInfo");
				for (int i = 0; i < ja.length(); i++) {
					BPLNewsVO newsVO = new BPLNewsVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);
					if (jsonVO.has("NewsID"))
						newsVO.setNewsId(jsonVO.getString("NewsID"));

					if (jsonVO.has("DateTime"))
						newsVO.setNewsTimestamp(jsonVO.getString("DateTime"));

					if (jsonVO.has("Editorial"))
						newsVO.setNewsHeadline(jsonVO.getString("Editorial"));

					// The last-updated date comes from DateProcess.getCurrentTimeForRecord at
					// parse time, not from the response.
					newsVO.setNewsLastUpdatedDate(DateProcess.getCurrentTimeForRecord());

					newsVOs.add(newsVO);
				}
			}

			if (jo.has("VideoInfo")) {
				videoVOs = new ArrayList<BPLVideoVO>();
				JSONArray ja = jo.getJSONArray("VideoInfo");
				for (int i = 0; i < ja.length(); i++) {
					BPLVideoVO videoVO = new BPLVideoVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);
					if (jsonVO.has("VideoID"))
						videoVO.setVideoId(jsonVO.getString("VideoID"));

					if (jsonVO.has("DateTime"))
						videoVO.setVideoTimestamp(jsonVO.getString("DateTime"));

					if (jsonVO.has("Editorial"))
						videoVO.setVideoTitle(jsonVO.getString("Editorial"));

					videoVOs.add(videoVO);
				}
			}

			if (jo.has("ArchiveInfo")) {
				archiveVOs = new ArrayList<BPLVideoVO>();
				JSONArray ja = jo.getJSONArray("ArchiveInfo");
				for (int i = 0; i < ja.length(); i++) {
					BPLVideoVO archiveVO = new BPLVideoVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);
					if (jsonVO.has("VideoID"))
						archiveVO.setVideoId(jsonVO.getString("VideoID"));

					if (jsonVO.has("DateTime"))
						archiveVO.setVideoTimestamp(jsonVO.getString("DateTime"));

					if (jsonVO.has("Editorial"))
						archiveVO.setVideoTitle(jsonVO.getString("Editorial"));

					archiveVOs.add(archiveVO);
				}
			}
			newsVideoVO.setBplNewsVOs(newsVOs);
			newsVideoVO.setBplVideoVOs(videoVOs);
			newsVideoVO.setBplArchiveVOs(archiveVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsVideoVO;

	}

	/**
	 * Returns null, not an empty list, when "table" is absent or the response fails to parse;
	 * callers must check for null.
	 */
	public static List<TableVO> getTableInfoData(String response) {
		List<TableVO> tableVOs = null;
		try {
			JSONObject jo = new JSONObject(response);

			if (jo.has("table")) {
				tableVOs = new ArrayList<TableVO>();
				JSONArray ja = jo.getJSONArray("table");
				for (int i = 0; i < ja.length(); i++) {
					TableVO tableVO = new TableVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);
					// Position is read as an int and the other columns as strings, so a
					// non-numeric Position throws and ends the loop.
					if (jsonVO.has("Position"))
						tableVO.setPos(jsonVO.getInt("Position"));

					if (jsonVO.has("TeamID"))
						tableVO.setTeamId(jsonVO.getString("TeamID"));

					if (jsonVO.has("P"))
						tableVO.setPlayed(jsonVO.getString("P"));

					if (jsonVO.has("W"))
						tableVO.setWon(jsonVO.getString("W"));

					if (jsonVO.has("D"))
						tableVO.setDrawn(jsonVO.getString("D"));

					if (jsonVO.has("L"))
						tableVO.setLost(jsonVO.getString("L"));

					if (jsonVO.has("GD"))
						tableVO.setGd(jsonVO.getString("GD"));

					if (jsonVO.has("GS"))
						tableVO.setGs(jsonVO.getString("GS"));

					if (jsonVO.has("GA"))
						tableVO.setGa(jsonVO.getString("GA"));


					// A row without Group gets "" rather than staying at the TableVO default.
					if (jsonVO.has("Group"))
						tableVO.setGroup(jsonVO.getString("Group"));
					else
						tableVO.setGroup("");


					if (jsonVO.has("Pts"))
						tableVO.setPoints(jsonVO.getString("Pts"));

					tableVOs.add(tableVO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tableVOs;
	}

	/**
	 * The response is one flat object with numbered keys: MatchDate1, HomeTeamID1, AwayTeamID1,
	 * Result1, then the same with 2, and so on. The single MatchID is copied onto every entry.
	 * Team objects come from DatabaseHelper.getTeamVOById.
	 */
	public static List<BPLMatchHistoryVO> getMatchHistoryData(Context context, String response) {
		List<BPLMatchHistoryVO> bPLMatchHistoryVOs = new ArrayList<BPLMatchHistoryVO>();
		try {
			JSONObject jo = new JSONObject(response);
			TeamVO homeTeam = null, guestTeam = null;
			SQLiteDatabase db = DatabaseHelper.open(context);
			String homeTeamId, guestTeamId;
			// No upper bound: the loop ends only at the break below. With Result1 and Result2
			// present and no Result3, two entries are built and the third pass stops.
			for (int i = 1; ; i++) {
				BPLMatchHistoryVO vo = new BPLMatchHistoryVO();
				if (jo.has("MatchID")) {
					vo.setMatchId(jo.getString("MatchID"));
				}
				if (jo.has("MatchDate" + i)) {
					vo.setMatchStartTime(jo.getString("MatchDate" + i));
				}
				if (jo.has("HomeTeamID" + i)) {
					homeTeamId = jo.getString("HomeTeamID" + i);
					homeTeam = DatabaseHelper.getTeamVOById(db, homeTeamId);
					vo.setHomeTeamVO(homeTeam);
				}
				if (jo.has("AwayTeamID" + i)) {
					guestTeamId = jo.getString("AwayTeamID" + i);
					guestTeam = DatabaseHelper.getTeamVOById(db, guestTeamId);
					vo.setGuestTeamVO(guestTeam);
				}
				if (jo.has("Result" + i)) {
					vo.setTeamScore(jo.getString("Result" + i));
				} else {
					break;
				}
				// An entry is kept only when both team lookups have given a non-null TeamVO.
				if (homeTeam != null && guestTeam != null) {
					bPLMatchHistoryVOs.add(vo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bPLMatchHistoryVOs;
	}

	/**
	 * Always returns a two-element list: index 0 holds goal scorers and index 1 holds assist
	 * makers. Both inner lists are null when ResultDT is absent or the response fails to parse, so
	 * callers may meet nulls even though the outer list has two entries.
	 */
	public static List<List<PlayerVO>> getPlayerStatsData(Context context, String response) {
		List<List<PlayerVO>> returnVos = new ArrayList<List<PlayerVO>>();
		List<PlayerVO> vos = null, vos2 = null;
		try {
			JSONObject jo = new JSONObject(response);

			if (jo.has("ResultDT")) {
				PlayerVO vo = null;
				SQLiteDatabase db = DatabaseHelper.open(context);
				vos = new ArrayList<PlayerVO>();
				vos2 = new ArrayList<PlayerVO>();
				JSONArray ja = jo.getJSONArray("ResultDT");
				for (int i = 0; i < ja.length(); i++) {
					vo = new PlayerVO();
					JSONObject jsonVO = (JSONObject) ja.get(i);
					if (jsonVO.has("playerid"))
						vo.setPlayerId(jsonVO.getString("playerid"));
					// The VO from the database replaces the fresh one, so the stats are written
					// onto the stored player's record; rows whose player is not found are skipped.
					vo = DatabaseHelper.getPlayerVOById(db, vo.getPlayerId());

					if (vo != null && jsonVO.has("StatsType")) {
						// StatsType is matched without regard to case; types other than goals or
						// assists are ignored. Goals are stored as a string and default to "0",
						// while assists go through getInt and default to 0.
						if ("goals".equals(jsonVO.getString("StatsType").toLowerCase())) {
							vo.setCategoryes("GOALS");
							if (jsonVO.has("StatsValue"))
								vo.setGoals(jsonVO.getString("StatsValue"));
							else
								vo.setGoals("0");

							vos.add(vo);
						} else if ("assists".equals(jsonVO.getString("StatsType").toLowerCase())) {
							vo.setCategoryes("ASSISTS");
							if (jsonVO.has("StatsValue"))
								vo.setAsst(jsonVO.getInt("StatsValue"));
							else
								vo.setAsst(0);

							vos2.add(vo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		returnVos.add(vos);
		returnVos.add(vos2);
		return returnVos;
	}

	public static FavouriteTeamsInfo parseFavouriteTeams(String response) {
		FavouriteTeamsInfo item = new FavouriteTeamsInfo();
		if (response != null && !response.trim().equals("")) {
			try {

				JSONObject jo = new JSONObject(response);
				jo.getJSONArray("FavouriteTeamsInfo");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * Reads the required ResultDT array; all four keys are required per item, so one missing key
	 * ends the loop with the earlier items kept.
	 */
	public static List<GoalsHighlightsVO> parseGoalHighlights(String response) {
		List<GoalsHighlightsVO> list = new ArrayList<GoalsHighlightsVO>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("ResultDT");
				for (int i = 0; i < ja.length(); i++) {
					GoalsHighlightsVO item = new GoalsHighlightsVO();
					JSONObject joItem = (JSONObject) ja.get(i);
					item.setEventId(joItem.getString("EventID"));
					item.setHomeTeamId(joItem.getString("HomeTeamId"));
					item.setAwayTeamId(joItem.getString("AwayTeamId"));
					item.setEventDate(joItem.getString("EventDate"));
					list.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Like the statistics section of getFixtureDetailResponse, but team ID and name come from a
	 * DatabaseHelper lookup of the response's IDs; an unknown team leaves them unset. Each row
	 * yields two entries, so index 2k is home and 2k+1 is away, and the list holds twice as many
	 * entries as there are rows.
	 */
	public static List<MatchStatisticsVO> parseMatchStatsDetails(Context context, String response) {

		List<MatchStatisticsVO> list = new ArrayList<MatchStatisticsVO>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);

				SQLiteDatabase db = DatabaseHelper.open(context);

				JSONArray ja = jo.getJSONArray("MatchStatisticsInfo");
				for (int i = 0; i < ja.length(); i++) {
					MatchStatisticsVO homeVO = new MatchStatisticsVO();
					MatchStatisticsVO awayVO = new MatchStatisticsVO();
					JSONObject joItem = (JSONObject) ja.get(i);

					if (joItem.has("HomeTeamID")) {
						String homeTeamId = joItem.getString("HomeTeamID");
						TeamVO homeTeam = DatabaseHelper.getTeamVOById(db, homeTeamId);

						if (homeTeam != null) {
							homeVO.setTeamId(homeTeam.getTeamId());
							homeVO.setTeamName(homeTeam.getFullName());
						}
					}

					if (joItem.has("AwayTeamID")) {
						String awayTeamId = joItem.getString("AwayTeamID");
						TeamVO awayTeam = DatabaseHelper.getTeamVOById(db, awayTeamId);
						if (awayTeam != null) {
							awayVO.setTeamId(awayTeam.getTeamId());
							awayVO.setTeamName(awayTeam.getFullName());
						}
					}

					if (joItem.has("HomePossession")) {
						int homePossession = joItem.getInt("HomePossession");
						homeVO.setPossession(homePossession);
					}

					if (joItem.has("HomeShotOn")) {
						int homeShotOn = joItem.getInt("HomeShotOn");
						homeVO.setShotson(homeShotOn);
					}

					if (joItem.has("HomeShotOff")) {
						int homeShotOff = joItem.getInt("HomeShotOff");
						homeVO.setShotsoff(homeShotOff);
					}

					if (joItem.has("HomeCorner")) {
						int homeCorner = joItem.getInt("HomeCorner");
						homeVO.setCornerkicks(homeCorner);
					}

					if (joItem.has("HomeSave")) {
						int homeSave = joItem.getInt("HomeSave");
						homeVO.setSaves(homeSave);
					}

					if (joItem.has("HomeGoal")) {
						int homeGoal = joItem.getInt("HomeGoal");
						homeVO.setGoals(homeGoal);
					}

					if (joItem.has("HomeYC")) {
						int homeYC = joItem.getInt("HomeYC");
						homeVO.setYellowcard(homeYC);
					}

					if (joItem.has("HomeRC")) {
						int homeRC = joItem.getInt("HomeRC");
						homeVO.setRedcard(homeRC);
					}

					if (joItem.has("HomeOffside")) {
						int homeOffside = joItem.getInt("HomeOffside");
						homeVO.setOffside(homeOffside);
					}

					if (joItem.has("AwayPossession")) {
						int awayPossession = joItem.getInt("AwayPossession");
						awayVO.setPossession(awayPossession);
					}

					if (joItem.has("AwayShotOn")) {
						int awayShotOn = joItem.getInt("AwayShotOn");
						awayVO.setShotson(awayShotOn);
					}

					if (joItem.has("AwayShotOff")) {
						int awayShotOff = joItem.getInt("AwayShotOff");
						awayVO.setShotsoff(awayShotOff);
					}

					if (joItem.has("AwayCorner")) {
						int awayCorner = joItem.getInt("AwayCorner");
						awayVO.setCornerkicks(awayCorner);
					}

					if (joItem.has("AwaySave")) {
						int awaySave = joItem.getInt("AwaySave");
						awayVO.setSaves(awaySave);
					}

					if (joItem.has("AwayGoal")) {
						int awayGoal = joItem.getInt("AwayGoal");
						awayVO.setGoals(awayGoal);
					}

					if (joItem.has("AwayYC")) {
						int awayYC = joItem.getInt("AwayYC");
						awayVO.setYellowcard(awayYC);
					}

					if (joItem.has("AwayRC")) {
						int awayRC = joItem.getInt("AwayRC");
						awayVO.setRedcard(awayRC);
					}

					if (joItem.has("AwayOffside")) {
						int awayOffside = joItem.getInt("AwayOffside");
						awayVO.setOffside(awayOffside);
					}

					list.add(homeVO);
					list.add(awayVO);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	public static List<FavouriteTeamsInfo> parseFavouriteTeamsInfos(Context context, String response) {
		List<FavouriteTeamsInfo> list = new ArrayList<FavouriteTeamsInfo>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("FavouriteTeamsInfo");
				SQLiteDatabase db = DatabaseHelper.open(context);
				for (int i = 0; i < ja.length(); i++) {
					FavouriteTeamsInfo info = new FavouriteTeamsInfo();
					JSONObject item = ja.getJSONObject(i);
					info.setUserId(item.getString("UserId"));
					info.setLastAlertSent(item.getString("LastAlertSent"));

					// The pipe is escaped because split takes a regular expression: "3|17" gives
					// "3" and "17", and an empty value gives a single "" that is still looked up.
					String ids[] = item.getString("FavouriteTeamId").split("\\|");
					List<TeamVO> teamList = new ArrayList<TeamVO>();
					for (String id : ids) {
						TeamVO teamVO = DatabaseHelper.getTeamVOById(db, id);
						// Each lookup result is added as returned, one per ID and in ID order, so
						// teamList always has as many entries as there were IDs.
						teamList.add(teamVO);
					}
					info.setFavouriteTeams(teamList);
					list.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Reads the "Table" array into LiveScoreVO objects; every field is optional, so a row with
	 * none of the keys still produces an empty item.
	 */
	public static List<LiveScoreVO> parseGetLiveScoreData(String response) {
		List<LiveScoreVO> list = new ArrayList<LiveScoreVO>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("Table");
				for (int i = 0; i < ja.length(); i++) {
					LiveScoreVO item = new LiveScoreVO();
					JSONObject joItem = (JSONObject) ja.get(i);
					if (joItem.has("MatchID")) {
						item.setMatchID(joItem.getString("MatchID"));
					}

					if (joItem.has("HomeTeamScore")) {
						item.setHomeTeamScore(joItem.getString("HomeTeamScore"));
					}

					if (joItem.has("AwayTeamScore")) {
						item.setAwayTeamScore(joItem.getString("AwayTeamScore"));
					}

					if (joItem.has("MatchStatus")) {
						item.setMatchStatus(joItem.getString("MatchStatus"));
					}

					if (joItem.has("CurrentPeriod")) {
						item.setCurrentPeriod(joItem.getString("CurrentPeriod"));
					}

					if (joItem.has("PeriodStartFrom")) {
						item.setPeriodStartFrom(joItem.getString("PeriodStartFrom"));
					}

					if (joItem.has("EndLive")) {
						item.setEndLive(joItem.getString("EndLive"));
					}

					if (joItem.has("StartLive")) {
						item.setStartLive(joItem.getString("StartLive"));
					}
					list.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static String getEventUrl(String result) {
		String url = "";
		try {
			JSONObject jo = new JSONObject(result);
			// Starting from an empty array means a response without "item" just skips both steps
			// and returns "" without throwing.
			JSONArray ja = new JSONArray();
			JSONObject jvo = null;
			if (jo.has("item"))
				ja = jo.getJSONArray("item");
			// Only the first item's url is returned; "" when the array is empty, the key is
			// missing or parsing fails.
			if (ja.length() > 0)
				jvo = (JSONObject) ja.get(0);

			if (jvo != null && jvo.has("url"))
				url = jvo.getString("url");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Reads the required ChannelInfo array; each of the five fields is optional per entry.
	 */
	public static List<ChannelInfo> parseChannelInfo(String response) {
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("ChannelInfo");
				for (int i = 0; i < ja.length(); i++) {
					ChannelInfo item = new ChannelInfo();
					JSONObject joItem = (JSONObject) ja.get(i);
					if (joItem.has("ChannelId")) {
						item.setChannelID(joItem.getString("ChannelId"));
					}

					if (joItem.has("ChannelName")) {
						item.setChannelName(joItem.getString("ChannelName"));
					}

					if (joItem.has("CallLetter")) {
						item.setCallLetter(joItem.getString("CallLetter"));
					}

					if (joItem.has("ProgramName")) {
						item.setProgramName(joItem.getString("ProgramName"));
					}

					if (joItem.has("ChannelUrl")) {
						item.setChannelUrl(joItem.getString("ChannelUrl"));
					}
					list.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Reads the required "item" array of client messages; ErrorCode fills the message code, with
	 * separate TH and EN texts, each optional.
	 */
	public static List<ClientMsgVO> parseClientMsgData(String response) {
		List<ClientMsgVO> list = new ArrayList<ClientMsgVO>();
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.getJSONArray("item");
				for (int i = 0; i < ja.length(); i++) {
					ClientMsgVO item = new ClientMsgVO();
					JSONObject joItem = (JSONObject) ja.get(i);
					if (joItem.has("ErrorCode")) {
						item.setMsgCode(joItem.getString("ErrorCode"));
					}

					if (joItem.has("MessageTH")) {
						item.setMsgTH(joItem.getString("MessageTH"));
					}

					if (joItem.has("MessageEN")) {
						item.setMsgEN(joItem.getString("MessageEN"));
					}
					list.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns three bit rates at fixed indexes: 0 for L, 1 for M and 2 for H. MainLoading.isTablet
	 * chooses between TabletProfile and PhoneProfile. A slot that no entry fills stays 0.
	 */
	public static int[] parseVideoProfiles(String response) {
		int l = 0, m = 1, h = 2;
		int[] bitRates = new int[3];
		if (response != null && !response.trim().equals("")) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = null;
				if (MainLoading.isTablet) {
					if (jo.has("TabletProfile"))
						ja = jo.getJSONArray("TabletProfile");
				} else {
					if (jo.has("PhoneProfile"))
						ja = jo.getJSONArray("PhoneProfile");
				}

				for (int i = 0; i < ja.length(); i++) {
					JSONObject joItem = (JSONObject) ja.get(i);
					if (joItem.has("Profile L")) {
						// Each value is a numeric string multiplied by 1024: "Profile M":"800"
						// becomes 819200. When several entries carry the same key, the last one
						// wins, and a non-numeric value throws and leaves later slots unset.
						bitRates[l] = Integer.parseInt(joItem.getString("Profile L")) * 1024;
					}

					if (joItem.has("Profile M")) {
						bitRates[m] = Integer.parseInt(joItem.getString("Profile M")) * 1024;
					}

					if (joItem.has("Profile H")) {
						bitRates[h] = Integer.parseInt(joItem.getString("Profile H")) * 1024;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitRates;
	}

}

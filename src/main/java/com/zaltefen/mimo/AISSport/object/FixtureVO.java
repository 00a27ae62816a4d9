package com.zaltefen.mimo.AISSport.object;

import com.zaltefen.mimo.AISSport.util.Constants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One match of the fixtures feed. The match date is kept as the feed and the local store give it,
 * "yyyy-MM-dd HH:mm:ss.SSS" in London time; the game state and the date texts are worked out from
 * it against the current clock on each call, and shown in the device's own time zone.
 */
public class FixtureVO implements Serializable {
	/**
	 * Fixed so a serialized match reads back after compatible field changes. homeTeam, awayTeam
	 * and the list items are written with it, so their classes must be Serializable too.
	 */
	private static final long serialVersionUID = 7849126317351919639L;

	/**
	 * Text without the milliseconds does not match this pattern and fails to parse.
	 */
	private static final String MATCH_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private String matchID;
	private String matchDate;
	private TeamVO homeTeam = new TeamVO();
	private TeamVO awayTeam = new TeamVO();
	private String stadium;
	private String groupName;
	private String roundType;
	private int roundNumber;

	// live values from the carousel and the live score feed
	private String matchStatus;
	private String channelId;
	private String callLetter;
	private String startTime;
	private String endTime;
	private String status;
	private String currentPeriod;
	private String periodStartFrom;
	private String startLive;
	private String endLive;

	private boolean showMatchDay;
	/**
	 * Neither list has a setter. They start empty and are filled in place through the getters, so
	 * they are never null.
	 */
	private List<EventsVO> matchEventsList = new ArrayList<EventsVO>();
	private List<MatchStatisticsVO> matchStatList = new ArrayList<MatchStatisticsVO>();

	public String getMatchID() {
		return matchID;
	}
	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}
	public String getMatchDate() {
		return matchDate;
	}
	/**
	 * Takes the London time as the feed sends it, e.g. "2015-08-08 12:45:00.000".
	 */
	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}
	/**
	 * The match date in London time, the form the local store and setMatchDate take.
	 */
	public String getLondonMatchDate() {
		return matchDate;
	}
	/**
	 * The kickoff as a moment in time, or null when the match date is missing or cannot be parsed.
	 */
	public Date getMatchRealDate() {
		if (matchDate == null) {
			return null;
		}
		// SimpleDateFormat keeps mutable state, so each call makes its own.
		SimpleDateFormat format = new SimpleDateFormat(MATCH_DATE_FORMAT);
		// The text carries no zone. Reading it as London time gives the real instant whatever the
		// device zone is.
		format.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		try {
			return format.parse(matchDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Long kickoff text in local time, e.g. "Saturday, 08 Aug 2015 07:45 PM"; null without a date.
	 */
	public String getMatchDateType2() {
		return formatMatchDate("EEEE, dd MMM yyyy hh:mm a");
	}
	/**
	 * Short kickoff text in local time, e.g. "Sat 08 Aug 07:45 PM"; null without a date.
	 */
	public String getMatchDateType3() {
		return formatMatchDate("EEE dd MMM hh:mm a");
	}
	private String formatMatchDate(String pattern) {
		Date date = getMatchRealDate();
		// Formatted in the device's default zone, with English names on any device. For example,
		// 12:45 London in August (UTC+1) shows as 06:45 PM on a UTC+7 device.
		return date == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}
	public TeamVO getHomeTeam() {
		return homeTeam;
	}
	public void setHomeTeam(TeamVO homeTeam) {
		this.homeTeam = homeTeam;
	}
	public TeamVO getAwayTeam() {
		return awayTeam;
	}
	public void setAwayTeam(TeamVO awayTeam) {
		this.awayTeam = awayTeam;
	}
	public String getStadium() {
		return stadium;
	}
	public void setStadium(String stadium) {
		this.stadium = stadium;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getRoundType() {
		return roundType;
	}
	public void setRoundType(String roundType) {
		this.roundType = roundType;
	}
	public int getRoundNumber() {
		return roundNumber;
	}
	public void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}
	public String getMatchStatus() {
		return matchStatus;
	}
	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getCallLetter() {
		return callLetter;
	}
	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}
	public void setPeriodStartFrom(String periodStartFrom) {
		this.periodStartFrom = periodStartFrom;
	}
	public void setStartLive(String startLive) {
		this.startLive = startLive;
	}
	public void setEndLive(String endLive) {
		this.endLive = endLive;
	}
	public boolean isShowMatchDay() {
		return showMatchDay;
	}
	public void setShowMatchDay(boolean showMatchDay) {
		this.showMatchDay = showMatchDay;
	}
	public List<EventsVO> getMatchEventsList() {
		return matchEventsList;
	}
	public List<MatchStatisticsVO> getMatchStatList() {
		return matchStatList;
	}

	/**
	 * Score text for the scoreboard button, home first, e.g. "2 : 1"; TeamVO shows a score of "-1"
	 * (not played yet) as "-".
	 */
	public String inGameDuration2() {
		return homeTeam.getTeamScore() + " : " + awayTeam.getTeamScore();
	}

	/**
	 * Pre-game ends 14 minutes before kickoff. Without a match date no state is true.
	 */
	public boolean isPreGame() {
		Date gameStartTime = getMatchRealDate();
		if (gameStartTime == null) {
			return false;
		}
		// A kickoff at 15:00 gives pre-game up to 14:46.
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(gameStartTime);
		startCal.add(Calendar.MINUTE, -14);
		return new Date().before(startCal.getTime());
	}

	/**
	 * In game from 14 minutes before kickoff until Constants.BPL_MAX_DURATION minutes after it.
	 */
	public boolean isInGame() {
		Date gameStartTime = getMatchRealDate();
		if (gameStartTime == null) {
			return false;
		}
		Date now = new Date();
		// The absolute value also counts the minutes before kickoff, as the lead-in is at most 14.
		int duration = Math.abs((int) ((now.getTime() - gameStartTime.getTime()) / 60000));
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(gameStartTime);
		startCal.add(Calendar.MINUTE, -14);
		// Minutes are cut toward zero: 10 min 50 s before kickoff counts as 10, and 59 s after it
		// counts as 0.
		return now.after(startCal.getTime()) && (duration <= Constants.BPL_MAX_DURATION);
	}

	/**
	 * Post-game once more than Constants.BPL_MAX_DURATION minutes have passed since kickoff.
	 */
	public boolean isPostGame() {
		Date gameStartTime = getMatchRealDate();
		if (gameStartTime == null) {
			return false;
		}
		Date now = new Date();
		// Whole minutes, cut down. With isInGame's duration <= the maximum, the two states hand
		// over at max + 1 whole minutes after kickoff, with no gap or overlap.
		int duration = (int) ((now.getTime() - gameStartTime.getTime()) / 60000);
		return now.after(gameStartTime) && (duration > Constants.BPL_MAX_DURATION);
	}
}

/*
 * Holds one fixture's teams, league keys and kick-off time. From the kick-off string it derives
 * display dates, countdowns, a running match clock and the pre-game, in-game or post-game phase.
 * Most derived getters parse startTime as yyyy-MM-dd HH:mm:ss in the JVM default zone, so
 * setStartTime or setLocStartTime must run before them. Once setLocSecondHalfStartTime has run,
 * getInGameDuration counts from the second-half start instead of from kick-off. getInGameDuration
 * also writes the count, second, inGameDuration and isSecondHalfStarted fields, so state carries
 * from one call to the next.
 */
package com.zaltefen.mimo.AISSport.object;

import com.zaltefen.mimo.AISSport.util.Constants;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BPLMatchFixtureVO2 implements Serializable {
	private static final long serialVersionUID = 1591575106668027632L;

	private List<BPLPlayerVO> bPLPlayerVOs;

	private String id;
	private String title;
	private TeamVO homeTeam = new TeamVO();
	private TeamVO guestTeam = new TeamVO();
	private int channelId;
	/**
	 * Default length in seconds: the same limit that isInGame and isPostGame compare against
	 * elapsed minutes, multiplied by 60.
	 */
	private long duration = Constants.BPL_MAX_DURATION * 60;
	private int mioType;
	private String leagueCode;
	private String competitionId;
	private String seasonId;
	private String endDate;
	private String endTime;

	/**
	 * Kick-off as text in yyyy-MM-dd HH:mm:ss; it is the source for every derived time getter
	 * below.
	 */
	private String startTime;
	private long preGameDuration;
	/**
	 * Stays null until setLocSecondHalfStartTime runs; while it is null, getInGameDuration counts
	 * from kick-off.
	 */
	private String strSecondHalfStartTime = null;
	/**
	 * Seconds counted by getInGameDuration while the stored second-half start still lies in the
	 * future; it grows by one on each non-simple call.
	 */
	private int second;
	private boolean isLive;

	private String inGameDuration;
	private int count;
	private boolean isComingUp;

	/**
	 * These formatters belong to each instance and SimpleDateFormat keeps mutable parse state, so
	 * one object should not be read from several threads at once. formatter reads and writes the
	 * stored time strings; the others only produce display text.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat formatter2 = new SimpleDateFormat("EEE d MMM yyyy");
	SimpleDateFormat formatter3 = new SimpleDateFormat("hh mm a", Locale.ENGLISH);
	SimpleDateFormat formatter4 = new SimpleDateFormat("yyyy-MM-dd"); 
	SimpleDateFormat formatter5 = new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a", Locale.ENGLISH); // EEEE, dd MMM yyyy hh:mm a
	
	private boolean isSecondHalfStarted = false;
	
	/**
	 * id must hold a decimal integer; otherwise, including when id is null, Integer.parseInt
	 * throws NumberFormatException.
	 */
	public int getMatchId() {
		return Integer.parseInt(id);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	/**
	 * Built from the two team names on each call; the title field set below is not read here.
	 */
	public String getTitle() {
		return (homeTeam.getTeamName() + " VS " + guestTeam.getTeamName());
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getMioType() {
		return mioType;
	}
	public void setMioType(int mioType) {
		this.mioType = mioType;
	}
	public String getLeagueCode() {
		// Falls back to competitionId when leagueCode is null or empty.
		return (leagueCode == null || "".equals(leagueCode))? competitionId: leagueCode;
	}
	public void setLeagueCode(String leagueCode) {
		this.leagueCode = leagueCode;
	}
	public List<BPLPlayerVO> getbPLPlayerVOs() {
		return bPLPlayerVOs;
	}
	public void setbPLPlayerVOs(List<BPLPlayerVO> bPLPlayerVOs) {
		this.bPLPlayerVOs = bPLPlayerVOs;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public boolean isLive() {
		return isLive;
	}
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}
	public TeamVO getHomeTeam() {
		return homeTeam;
	}
	public void setHomeTeam(TeamVO homeTeam) {
		this.homeTeam = homeTeam;
	}
	public TeamVO getGuestTeam() {
		return guestTeam;
	}
	public void setGuestTeam(TeamVO guestTeam) {
		this.guestTeam = guestTeam;
	}
	
	/**
	 * Re-renders the kick-off date in the EEE d MMM yyyy pattern, using the default locale and
	 * zone.
	 */
	public String getStrStartDate() {
		Date startDate = null;
		try {
			startDate= formatter.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatter2.format(startDate);
	}
	public String getStrStartTime() {
		return startTime;
	}
	
	public double getElapseTime() {
		Date startDate = null;
		try {
			startDate= formatter.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		
		Calendar nowCal = Calendar.getInstance();
		// The long division to whole minutes happens before the value widens to double, so 90
		// seconds gives 1.0 and the fraction is dropped; the result is negative before kick-off.
		double mm = (nowCal.getTime().getTime() - startCal.getTime().getTime()) / 1000 / 60; //转换为分钟;
		return mm;
	}
	
	public Timestamp getStartTimeInTimestamp() {
		Date startDate = null;
		Timestamp timestamp = null;
		try {
			startDate= formatter.parse(startTime);
			timestamp = new Timestamp(startDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * Hour and minute come from the deprecated Date getters in the JVM default zone; an unparsable
	 * start falls back to the current time instead of failing.
	 */
	public String getStrStartTimeHHMM() {
		Date startDate;
		try {
			startDate = formatter.parse(startTime);
		} catch (Exception e) {
			e.printStackTrace();
			startDate = new Date();
		}
		int hh = startDate.getHours();
		int mm = startDate.getMinutes();
		// Pads each part to two digits, so 9 hours and 5 minutes give 09:05.
		return (hh<10?"0"+hh:hh)+":" + (mm<10?"0"+mm:mm);
	}
	
	public String getStrStartTimeHHMMA() {
		Date startDate;
		String suffix = "AM";
		try {
			startDate = formatter.parse(startTime);
		} catch (Exception e) {
			e.printStackTrace();
			startDate = new Date();
		}
		int hh = startDate.getHours();
		int mm = startDate.getMinutes();
		// Converts to a 12-hour clock: 15:30 becomes 03:30 PM, and hours below 12 keep AM.
		if (hh>=12) {
			hh -= 12;
			suffix = "PM";
		}
		return (hh<10?"0"+hh:hh)+":" + (mm<10?"0"+mm:mm) + " " +suffix;
	}
	
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Stores the incoming time shifted forward by 8 hours minus London's daylight-saving offset at
	 * that instant, so a summer time moves 7 hours and a winter time moves 8.
	 */
	public void setLocStartTime(String startTime) {
		Calendar cal = Calendar.getInstance();
		Date startDate;
		try {
			startDate = formatter.parse(startTime);
			TimeZone gmt = TimeZone.getTimeZone("Europe/London");
			Calendar cal1 = Calendar.getInstance(gmt);
			cal1.setTime(startDate);
			int offset = cal1.get(Calendar.DST_OFFSET); // millisecond
			cal.setTime(startDate);
			cal.add(Calendar.HOUR, (8 - (int) (offset / 1000 / 3600)));
		} catch (ParseException e) {
			e.printStackTrace();
			startDate = new Date();
		}
		// If parsing failed, cal still holds the moment of the call, so startTime becomes the
		// current time.
		this.startTime = formatter.format(cal.getTime());
	}
	
	
	public void setLocSecondHalfStartTime(String strSecondHalfStartTime) {
		Calendar cal = Calendar.getInstance();
		Date secondHalfStartTime;
		try {
			TimeZone gmt = TimeZone.getTimeZone("Europe/London");
			Calendar cal1 = Calendar.getInstance(gmt);

			// Unlike setLocStartTime, the daylight-saving offset here is read for the current
			// moment rather than for the parsed second-half time.
			int offset = cal1.get(Calendar.DST_OFFSET); // millisecond
			secondHalfStartTime = formatter.parse(strSecondHalfStartTime);
			cal.setTime(secondHalfStartTime);
			cal.add(Calendar.HOUR, (8 - (int) (offset / 1000 / 3600)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A parse failure leaves cal at the current moment, so the second-half start becomes now.
		this.strSecondHalfStartTime = formatter.format(cal.getTime());
	}
	
	
	
	
	public Date getStartDate() {
		
		// Keeps only the text before the first space and parses it as yyyy-MM-dd, giving midnight
		// of that day in the default zone; a parse failure yields the current time.
		String strStartDate = startTime.substring(0, startTime.indexOf(" "));
		Calendar cal = Calendar.getInstance();
		Date startDate;
		try {
			startDate= formatter4.parse(strStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
			startDate = new Date();
		}
		return startDate;
	}

	
	public long getPreGameDuration() {
		Date startDate;

		try {
			startDate = formatter.parse(startTime);
			Date now = new Date();
			// Seconds left until kick-off, negative once it has passed; the value is cached in the
			// field, so a parse failure returns whatever was stored before.
			preGameDuration = (startDate.getTime() - now.getTime()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return preGameDuration;
	}
	
	public String getPreGameStartTime() {
		String preGameStartTime = "";
		Date startDate;
		try {
			startDate = formatter.parse(startTime);
			// Uses hh mm a in English, so 15:30 gives 03 30 PM; the result is an empty string if
			// parsing fails.
			preGameStartTime = formatter3.format(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return preGameStartTime;
	}
	
	public String getCompetitionId() {
		return competitionId;
	}
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
	public String getSeasonId() {
		return seasonId;
	}
	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}
	public void setPreGameDuration(int preGameDuration) {
		this.preGameDuration = preGameDuration;
	}
	public String getInGameDuration(boolean isSimple) {
		int mm = 0, ss = 0;
		if (strSecondHalfStartTime == null) {
			try {
				Date startDate = formatter.parse(startTime);
				Date now = new Date();
				// count holds the seconds since kick-off, and the method returns 00 : 00 before
				// kick-off.
				count = (int)(now.getTime() - startDate.getTime()) / 1000;

				if (count < 0) {
					return "00 : 00";
				}
				mm = Math.abs(count / 60);
				ss = Math.abs(count % 60);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// From 45 minutes until 45 plus HALF_TIME_DURATION, the clock freezes at 45 : 00 for
			// the break.
			if (mm>=45 && mm<(45+Constants.HALF_TIME_DURATION)) {
				mm = 45;
				ss = 0;
			inGameDuration = (mm<10?"0"+mm:mm) + " : " + (ss<10?"0"+ss:ss);				
			} else if (mm >=45+Constants.HALF_TIME_DURATION  && mm<(90+Constants.HALF_TIME_DURATION)) { 
				// After the break, its length is subtracted so the second half resumes from 45.
				mm  -= Constants.HALF_TIME_DURATION;
				inGameDuration = (mm<10?"0"+mm:mm) + " : " + (ss<10?"0"+ss:ss);				
			} else if (mm >=(90+Constants.HALF_TIME_DURATION) ) { // standardise to 90 min and wait for the second half signal
				mm  = 90;
				ss = 0;
				inGameDuration = (mm<10?"0"+mm:mm) + " : " + (ss<10?"0"+ss:ss);
			} else {
				// Before 45 minutes the raw time shows, so 30 minutes and 5 seconds appear as 30 :
				// 05.
				inGameDuration = (mm<10?"0"+mm:mm) + " : " + (ss<10?"0"+ss:ss);				
			}
		} else {
			try {
				Date secondHalfStart = formatter.parse(strSecondHalfStartTime);
				Date now = new Date();
				// Second-half time is offset by 45*60 = 2700 seconds: 10 min 20 s after the
				// second-half start gives 3320 s, shown as 55 : 20.
				count = (int)(now.getTime() - secondHalfStart.getTime()) / 1000;
				// When the stored start still lies ahead, the clock runs from the second counter
				// instead, and that counter only moves on non-simple calls.
				if (count<0) {
					if (!isSimple) {
						second++; //increase 1second when 2nd half started.
					} 
						count = second + 45*60;
					
				} else {
					count = count + 45*60;
				}
				mm = Math.abs(count / 60);
				ss = Math.abs(count % 60);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Set on every call once a second-half start exists, even before that time is reached.
			isSecondHalfStarted = true;
			
			// Capped at 90 : 00, so time beyond 90 minutes is not shown.
			if (mm >=90 ) {
				mm  = 90;
				ss = 0;
				inGameDuration = (mm<10?"0"+mm:mm) + " : " + (ss<10?"0"+ss:ss);
			} else {
				inGameDuration = (mm<10?"0"+mm:mm) + " : " + (ss<10?"0"+ss:ss);				
			}
			
		} 
		
		return inGameDuration;
	}
	public void setInGameDuration(String inGameDuration) {
		this.inGameDuration = inGameDuration;
	}
	public boolean isComingUp() {
		return isComingUp;
	}
	public void setComingUp(boolean isComingUp) {
		this.isComingUp = isComingUp;
	}
	
	public boolean isPreGame() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date gameStartTime = null;
		Date now = new Date();
		try {
			gameStartTime = format.parse(this.startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar startCal = Calendar.getInstance(); 
		startCal.setTime(gameStartTime);
		// Pre-game ends 14 minutes before kick-off, the same boundary at which isInGame begins.
		startCal.add(Calendar.MINUTE, -14);
		return now.before(startCal.getTime());
	}
	
	public boolean isInGame() {
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date gameStartTime = null;
		Date now = new Date();
		int duration = 0;
		try {
			gameStartTime = format.parse(this.startTime);
			// Math.abs turns the duration into the distance from kick-off in whole minutes on
			// either side, so the limit also admits the 14 minutes before kick-off.
			duration = Math.abs((int)((now.getTime()- gameStartTime.getTime()) / (60000)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar startCal = Calendar.getInstance(); 
		startCal.setTime(gameStartTime);
		startCal.add(Calendar.MINUTE, -14);
		// True from 14 minutes before kick-off until BPL_MAX_DURATION minutes after it.
		return now.after(startCal.getTime()) && (duration <= Constants.BPL_MAX_DURATION);
	}
	
	public boolean isPostGame() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Date gameStartTime = null;
		int duration = 0;
		Date now = new Date();
		try {
			gameStartTime = format.parse(this.startTime);
			duration = (int)((now.getTime()- gameStartTime.getTime()) / (60000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Requires kick-off to be past and more than BPL_MAX_DURATION whole minutes ago, so this
		// phase follows the isInGame window.
		return now.after(gameStartTime) && (Math.abs(duration) > Constants.BPL_MAX_DURATION);
	}

	public String getStrFormatter5Date() {
		Date startDate = null;
		try {
			startDate = formatter.parse(this.startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Renders the full English weekday, date and 12-hour time, so a 15:30 kick-off ends in
		// 03:30 PM.
		return formatter5.format(startDate);
	}
	
}

/*
 * Holds one football match reminder: the match id, the two teams' ids, names and icons, and the
 * start and remind times as text. Apart from plain accessors, it only rewrites the stored start
 * time as a long English date, falling back to the stored text when that fails.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Football match reminder, a row of tb_remind_bpl. Times are "yyyy-MM-dd HH:mm:ss.SSS" in local
 * time, as DateProcess reads them; remindTime is the moment the reminder fires.
 */
public class BPLReminderVO implements Serializable {

	/**
	 * Serialized reminders only read back while this value stays the same; changing it makes Java
	 * serialization reject ones written earlier.
	 */
	private static final long serialVersionUID = -1680389501376531089L;

	private int id;
	private String matchId;
	private String startTime;
	private String remindTime;
	private String homeTeamId;
	private String guestTeamId;
	private String homeTeamName;
	private String guestTeamName;
	private String homeTeamIcon;
	private String guestTeamIcon;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMatchId() {
		return matchId;
	}
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getRemindTime() {
		return remindTime;
	}
	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}
	public String getHomeTeamId() {
		return homeTeamId;
	}
	public void setHomeTeamId(String homeTeamId) {
		this.homeTeamId = homeTeamId;
	}
	public String getGuestTeamId() {
		return guestTeamId;
	}
	public void setGuestTeamId(String guestTeamId) {
		this.guestTeamId = guestTeamId;
	}
	public String getHomeTeamName() {
		return homeTeamName;
	}
	public void setHomeTeamName(String homeTeamName) {
		this.homeTeamName = homeTeamName;
	}
	public String getGuestTeamName() {
		return guestTeamName;
	}
	public void setGuestTeamName(String guestTeamName) {
		this.guestTeamName = guestTeamName;
	}
	public String getHomeTeamIcon() {
		return homeTeamIcon;
	}
	public void setHomeTeamIcon(String homeTeamIcon) {
		this.homeTeamIcon = homeTeamIcon;
	}
	public String getGuestTeamIcon() {
		return guestTeamIcon;
	}
	public void setGuestTeamIcon(String guestTeamIcon) {
		this.guestTeamIcon = guestTeamIcon;
	}

	/**
	 * Start time for the notification text, e.g. "Saturday, 08 Aug 2015 07:45 PM", or the stored
	 * text when it cannot be parsed.
	 */
	public String getStartTimeType2() {
		// The start time must not be null here, as parse throws NullPointerException on null,
		// which the catch below does not take.
		try {
			// Both formats use the default time zone, so the clock time is kept and only laid out
			// again: a stored 19:45 comes out as 07:45 PM. The English locale fixes the day and
			// month names whatever the device language.
			return new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a", Locale.ENGLISH)
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(startTime));
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that does not match the pattern, such as a time without its milliseconds part,
			// is returned unchanged, so the notification still has something to show.
			return startTime;
		}
	}
}

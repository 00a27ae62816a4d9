/*
 * Holds one past match for a team's history list: the team's name, icon, score and home flag, plus
 * both TeamVOs and a raw start time. Only getMatchStartLocalTime derives anything, turning
 * matchStartTime into a short day-month label.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BPLMatchHistoryVO implements Serializable {

	private static final long serialVersionUID = -8942816832666192588L;

	private String matchId;
	private String teamName;
	private String teamIcon;
	private String teamScore;
	private int isHome;
	
	private TeamVO homeTeamVO;
	private TeamVO guestTeamVO;
	private String matchStartTime;
	
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getTeamIcon() {
		return teamIcon;
	}
	public void setTeamIcon(String teamIcon) {
		this.teamIcon = teamIcon;
	}
	public TeamVO getHomeTeamVO() {
		return homeTeamVO;
	}
	public void setHomeTeamVO(TeamVO homeTeamVO) {
		this.homeTeamVO = homeTeamVO;
	}
	public TeamVO getGuestTeamVO() {
		return guestTeamVO;
	}
	public void setGuestTeamVO(TeamVO guestTeamVO) {
		this.guestTeamVO = guestTeamVO;
	}
	public String getTeamScore() {
		return teamScore;
	}
	public void setTeamScore(String teamScore) {
		this.teamScore = teamScore;
	}
	public String getMatchId() {
		return matchId;
	}
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	public String getMatchStartTime() {
		return matchStartTime;
	}
	
	public String getMatchStartLocalTime() {
		// A missing start time yields an empty label rather than an exception.
		if (matchStartTime == null) {
			return "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			SimpleDateFormat format1 = new SimpleDateFormat("dd MMM");

			// The text is read as London time with milliseconds, then printed as dd MMM in the JVM
			// default zone and locale, so a late-evening London start can fall on the next day
			// elsewhere.
			format.setTimeZone(TimeZone.getTimeZone("Europe/London"));
			Date newDate = null;
			try {
				newDate = format.parse(matchStartTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return format1.format(newDate);
		}
	}
	
	public void setMatchStartTime(String matchStartTime) {
		this.matchStartTime = matchStartTime;
	}
	public int getIsHome() {
		return isHome;
	}
	public void setIsHome(int isHome) {
		this.isHome = isHome;
	}
	
	
}

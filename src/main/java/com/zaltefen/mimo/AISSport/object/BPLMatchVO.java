/*
 * Carries a match for display, with separate date and time strings for start and end, both teams,
 * and lists of players, opinions, videos and news. The three phase checks join each date and time
 * pair with a space, parse it as yyyy-MM-dd HH:mm:ss in the default zone and compare it with the
 * current moment. Missing end fields change the outcome: a started match with no end counts as in
 * game and never counts as post game.
 */
package com.zaltefen.mimo.AISSport.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BPLMatchVO {
	private List<BPLPlayerVO> bPLPlayerVOs;
	private List<BPLOpinionVO> bPLOptionVOs;
	/**
	 * Video entries reuse the news type.
	 */
	private List<BPLNewsVO> bPLVideoVOs;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;

	private boolean isLive;
	/**
	 * Both strings are stored exactly as given; no method here computes them.
	 */
	private String remainTime;
	private String spendTime;
	private BPLTeamVO homeTeam;
	private BPLTeamVO guestTeam;
	private String leagueCode;
	private boolean isComingUp;
	private List<BPLNewsVO> bPLNewsVOs;
	private String mioType;

	public String getMioType() {
		return mioType;
	}

	public void setMioType(String mioType) {
		this.mioType = mioType;
	}

	public String getLeagueCode() {
		return leagueCode;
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

	public List<BPLOpinionVO> getbPLOptionVOs() {
		return bPLOptionVOs;
	}

	public void setbPLOptionVOs(List<BPLOpinionVO> bPLOptionVOs) {
		this.bPLOptionVOs = bPLOptionVOs;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<BPLNewsVO> getbPLVideoVOs() {
		return bPLVideoVOs;
	}

	public void setbPLVideoVOs(List<BPLNewsVO> bPLVideoVOs) {
		this.bPLVideoVOs = bPLVideoVOs;
	}

	public boolean isLive() {
		return isLive;
	}

	public List<BPLNewsVO> getbPLNewsVOs() {
		return bPLNewsVOs;
	}

	public void setbPLNewsVOs(List<BPLNewsVO> bPLNewsVOs) {
		this.bPLNewsVOs = bPLNewsVOs;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public BPLTeamVO getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(BPLTeamVO homeTeam) {
		this.homeTeam = homeTeam;
	}

	public BPLTeamVO getGuestTeam() {
		return guestTeam;
	}

	public void setGuestTeam(BPLTeamVO guestTeam) {
		this.guestTeam = guestTeam;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(String spendTime) {
		this.spendTime = spendTime;
	}

	public boolean isComingUp() {
		return isComingUp;
	}

	public void setComingUp(boolean isComingUp) {
		this.isComingUp = isComingUp;
	}

	public boolean isPreGame() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date gameTime = null;
		try {
			// A null part turns into the text null and fails to parse, and the fallback to the
			// current time then makes the result false.
			gameTime = format.parse(startDate + " " + startTime);
		} catch (Exception e) {
			e.printStackTrace();
			gameTime = new Date();
		}
		Date now = new Date();
		// True only while the start is strictly in the future.
		if (gameTime.after(now))
			return true;
		else
			return false;
	}
	
	public boolean isInGame() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date gameStartTime =null;
		Date gameEndTime = null; ;
		try {
			gameStartTime = format.parse(startDate+" "+startTime);
			// The end is parsed only when both end fields are present; otherwise gameEndTime stays
			// null and the match has no upper bound.
			if (endDate != null && endTime != null) {
				gameEndTime = format.parse(endDate+" "+endTime);
			} 
		} catch (Exception e) {
			e.printStackTrace();
			gameStartTime = new Date();
		}
		Date now = new Date();
		// In game once the start has passed, and until the end passes if an end is known.
		if (gameStartTime.before(now) && 
				(gameEndTime == null ||
					(gameEndTime != null && gameEndTime.after(now)))
				)
			return true;
		else
			return false;
	}
	
	public boolean isPostGame() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date gameEndTime = null; ;
		try {
			// Without both end fields there is nothing to compare, so the result is false.
			if (endDate != null && endTime != null) {
				gameEndTime = format.parse(endDate+" "+endTime);
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date now = new Date();
		// A failed parse also leaves gameEndTime null, which gives false.
		if (gameEndTime != null && gameEndTime.before(now))
			return true;
		else
			return false;
	}
	
}

package com.zaltefen.mimo.AISSport.object;

/**
 * Live state of one match, kept as text: both scores, status, current period, the start and end
 * live values and the period start value. No conversion or check happens here, so callers parse
 * scores and times themselves and must allow for null in any field not set.
 */
public class LiveScoreVO {
	private String matchID;
	private String homeTeamScore;
	private String awayTeamScore;
	private String matchStatus;
	private String currentPeriod;
	/**
	 * Read and written only through these accessors; the value is stored as given.
	 */
	private String startLive;
	private String endLive;
	private String periodStartFrom;
	public String getStartLive() {
		return startLive;
	}
	public void setStartLive(String startLive) {
		this.startLive = startLive;
	}
	/**
	 * @return the currentPeriod
	 */
	public String getCurrentPeriod() {
		return currentPeriod;
	}
	/**
	 * @param currentPeriod the currentPeriod to set
	 */
	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}
	/**
	 * @return the periodStartFrom
	 */
	public String getPeriodStartFrom() {
		return periodStartFrom;
	}
	/**
	 * @param periodStartFrom the periodStartFrom to set
	 */
	public void setPeriodStartFrom(String periodStartFrom) {
		this.periodStartFrom = periodStartFrom;
	}
	/**
	 * @return the endLive
	 */
	public String getEndLive() {
		return endLive;
	}
	/**
	 * @param endLive the endLive to set
	 */
	public void setEndLive(String endLive) {
		this.endLive = endLive;
	}
	/**
	 * @return the matchID
	 */
	public String getMatchID() {
		return matchID;
	}
	/**
	 * @param matchID the matchID to set
	 */
	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}
	/**
	 * @return the homeTeamScore
	 */
	public String getHomeTeamScore() {
		return homeTeamScore;
	}
	/**
	 * @param homeTeamScore the homeTeamScore to set
	 */
	public void setHomeTeamScore(String homeTeamScore) {
		this.homeTeamScore = homeTeamScore;
	}
	/**
	 * @return the awayTeamScore
	 */
	public String getAwayTeamScore() {
		return awayTeamScore;
	}
	/**
	 * @param awayTeamScore the awayTeamScore to set
	 */
	public void setAwayTeamScore(String awayTeamScore) {
		this.awayTeamScore = awayTeamScore;
	}
	/**
	 * @return the matchStatus
	 */
	public String getMatchStatus() {
		return matchStatus;
	}
	/**
	 * @param matchStatus the matchStatus to set
	 */
	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}
}

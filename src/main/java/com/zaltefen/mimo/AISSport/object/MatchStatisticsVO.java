/*
 * Holds one team's numbers for one match: possession, goals, shots on and off target, corners,
 * offsides, saves and yellow and red cards. All fields are a String or an int, so default Java
 * serialization writes it out whole together with the fixture that lists it.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;

/**
 * One team's statistics in a match. Kept in FixtureVO, so it travels with it in an Intent.
 */
public class MatchStatisticsVO implements Serializable {

	/**
	 * Stored copies read back only while this value stays the same; changing it makes older
	 * serialized fixtures fail to load with their statistics.
	 */
	private static final long serialVersionUID = -3467916981774621152L;

	private String teamId;
	private String teamName;
	/**
	 * Counts are ints, so one the feed never sets reads 0, and the screen shows a zero rather than
	 * a blank.
	 */
	private int possession;
	private int goals;
	private int shotson;
	private int shotsoff;
	private int cornerkicks;
	private int offside;
	private int saves;
	private int yellowcard;
	private int redcard;

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public int getPossession() {
		return possession;
	}
	public void setPossession(int possession) {
		this.possession = possession;
	}
	public int getGoals() {
		return goals;
	}
	public void setGoals(int goals) {
		this.goals = goals;
	}
	public int getShotson() {
		return shotson;
	}
	public void setShotson(int shotson) {
		this.shotson = shotson;
	}
	public int getShotsoff() {
		return shotsoff;
	}
	public void setShotsoff(int shotsoff) {
		this.shotsoff = shotsoff;
	}
	public int getCornerkicks() {
		return cornerkicks;
	}
	public void setCornerkicks(int cornerkicks) {
		this.cornerkicks = cornerkicks;
	}
	public int getOffside() {
		return offside;
	}
	public void setOffside(int offside) {
		this.offside = offside;
	}
	public int getSaves() {
		return saves;
	}
	public void setSaves(int saves) {
		this.saves = saves;
	}
	public int getYellowcard() {
		return yellowcard;
	}
	public void setYellowcard(int yellowcard) {
		this.yellowcard = yellowcard;
	}
	public int getRedcard() {
		return redcard;
	}
	public void setRedcard(int redcard) {
		this.redcard = redcard;
	}
}

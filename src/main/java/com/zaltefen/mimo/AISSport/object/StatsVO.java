/*
 * Holds one statistic for a player: player id, team id, statistic type and value, all as strings,
 * plus a selection flag, with constants naming the table and its keys.
 */
package com.zaltefen.mimo.AISSport.object;

public class StatsVO {
	
	//table name
	public static final String TB_STATS="tb_stats";
	
	public static final String PLAYER_ID = "PlayerID";
	
	public static final String TEAM_ID = "TeamID";
	
	public static final String STATS_TYPE = "StatsType";
	
	public static final String STATS_VALUE = "StatsValue";
	
	private String playerId;
	
	private String statsValue;
	
	/**
	 * Its key constant is STATS_TYPE with value "StatsType", while the field and its accessors use
	 * the name statusType.
	 */
	private String statusType;
	
	private String teamID;

	//selected
	private boolean isSelected;
	
	public String getStatsValue() {
		return statsValue;
	}

	public void setStatsValue(String statsValue) {
		this.statsValue = statsValue;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getTeamID() {
		return teamID;
	}

	public void setTeamID(String teamID) {
		this.teamID = teamID;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}

/*
 * Holds one team's identity, score, coach, several player lists, formation text and match history,
 * with a few getters that reshape values for display. The list fields start as empty ArrayLists,
 * but each setter stores the caller's list reference, so later changes to that list show up here.
 * getTeamScore writes its default back into the field, and getGroundLayoutTag and getTeamName
 * build new strings without changing the stored values.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BPLTeamVO implements Serializable{

	private static final long serialVersionUID = 8065791484749871919L;

	private String teamId;
	/**
	 * Defaults to "" so the name getters do not return null unless null is set explicitly.
	 */
	private String teamName = "";
	private String teamIcon;
	private int teamIconTemp;
	private String teamScore;
	
	/**
	 * The coach is stored as a BPLPlayerVO, reusing the player record.
	 */
	private BPLPlayerVO trainer;
	private List<BPLPlayerVO> players = new ArrayList<BPLPlayerVO>();
	private List<BPLPlayerVO> goalScorePlayers = new ArrayList<BPLPlayerVO>();
	private List<BPLPlayerVO> mainPlayers = new ArrayList<BPLPlayerVO>();
	private List<BPLPlayerVO> substitutePlayers = new ArrayList<BPLPlayerVO>();
	private String groundLayout;
	private List<BPLMatchHistoryVO>	matchHistory		= new ArrayList<BPLMatchHistoryVO>();
	
	
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getFullTeamName() {
		return teamName;
	}
	public String getTeamName() {
		// Names longer than 16 characters are cut to 15 plus "...", so a 20-character name becomes
		// 18 characters. A name of exactly 16 is returned whole. getFullTeamName always gives the
		// uncut value.
		return (teamName != null && teamName.length() > 16)? (teamName.substring(0,15) + "...") : teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public List<BPLPlayerVO> getGoalScorePlayers() {
		return goalScorePlayers;
	}

	public void setGoalScorePlayers(List<BPLPlayerVO> goalScorePlayers) {
		this.goalScorePlayers = goalScorePlayers;
	}
	
	public void setTeamIcon(String teamIcon) {
		
		this.teamIcon = teamIcon;
	}
	public int getTeamIconTemp() {
		return teamIconTemp;
	}
	public void setTeamIconTemp(int teamIconTemp) {
		this.teamIconTemp = teamIconTemp;
	}
	public String getTeamScore() {
		// This getter changes state: null or "-" is replaced by "0" in the field itself, so later
		// reads of teamScore also see "0".
		if(teamScore == null || "-".equals(teamScore)){
			teamScore = "0";
		}
		return teamScore;
	}
	public void setTeamScore(String teamScore) {
		this.teamScore = teamScore;
	}
	public BPLPlayerVO getTrainer() {
		return trainer;
	}
	public void setTrainer(BPLPlayerVO trainer) {
		this.trainer = trainer;
	}
	public List<BPLPlayerVO> getPlayers() {
		return players;
	}
	public void setPlayers(List<BPLPlayerVO> players) {
		this.players = players;
	}
	
	public List<BPLPlayerVO> getMainPlayers() {
		return mainPlayers;
	}

	public void setMainPlayers(List<BPLPlayerVO> mainPlayers) {
		this.mainPlayers = mainPlayers;
	}
	
	public List<BPLPlayerVO> getSubstitutePlayers() {
		return substitutePlayers;
	}
	public void setSubstitutePlayers(List<BPLPlayerVO> substitutePlayers) {
		this.substitutePlayers = substitutePlayers;
	}
	public String getGroundLayout() {
		return groundLayout;
	}
	
	/**
	 * Puts a dash between every character of groundLayout: "442" gives "4-4-2", "4" gives "4", and
	 * null or "" gives "-".
	 */
	public String getGroundLayoutTag() {
		
		if(groundLayout == null){
			return "-";
		}	
		
		int len = groundLayout.length();
		if(len > 0){
			StringBuffer tag = new StringBuffer();
			// The loop stops before the last character so no dash trails the result; that
			// character is appended after the loop.
			for(int i=0;i<len-1;i++){
				tag.append(groundLayout.substring(i,i+1));
				tag.append("-");
			}
			tag.append(groundLayout.substring(len-1));
			return tag.toString();
		}
		return "-";
	}
	
	public void setGroundLayout(String groundLayout) {
		this.groundLayout = groundLayout;
	}
	public List<BPLMatchHistoryVO> getMatchHistory() {
		return matchHistory;
	}
	public void setMatchHistory(List<BPLMatchHistoryVO> matchHistory) {
		this.matchHistory = matchHistory;
	}
}

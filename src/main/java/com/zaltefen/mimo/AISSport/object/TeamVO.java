/*
 * Holds a team's identity, venue, manager, score, formation and three player lists (players,
 * substitutes and live players) as a serializable bean, with constants for the table and key
 * names. The two name getters fall back on each other: getFullName uses teamName when fullName is
 * empty, and getTeamName uses fullName when teamName is empty. getFullName and getTeamScore
 * overwrite their fields as a side effect, so a read can change state.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamVO implements Serializable{
	private static final long serialVersionUID = -5750011917296318812L;
	
	/**
	 * Table name and key constants; note that FULL_NAME holds "name" and TEAM_ID holds "id".
	 */
	public static final String TB_TEAM = "tb_team";
	//team id
	public static final String TEAM_ID = "id";
	//short name
	public static final String SHORT_NAME = "shortName";
	//manage name
	public static final String MANAGE_NAME = "managerName";
	//stadium
	public static final String STADIUM = "stadium";
	//full name
	public static final String FULL_NAME = "name";
	//capacity
	public static final String CAPA_CITY = "capacity";
	//team icon
	public static final String TEAM_ICON = "teamIcon";
	//teamISO
	public static final String TEAM_ISO= "teamISO";
	
	private String teamId = "";
	//Full name
	private String fullName = "";
	//short name 
	private String shortName = "";
	//stadium
	private String stadium = "";
	//capacity
	private String capacity = "";
	//manager name
	private String managerName = "";
	//team icon
	private String teamIcon = "";
	//team score
	private String teamScore = "";
	//player list
	private List<PlayerVO> players = new ArrayList<PlayerVO>();
	//substitute 
	private List<PlayerVO> substitutePlayers = new ArrayList<PlayerVO>();
	
	//livePlayers
	private List<PlayerVO> livePlayers = new ArrayList<PlayerVO>();
	
	//ground layout
	String groundLayout = "";
	
	//team name
	String teamName = "";
	//iso
	private String iso ="";
	
	public String getTeamId() {
		return teamId;
	}
	
	public List<PlayerVO> getLivePlayers() {
		return livePlayers;
	}

	public void setLivePlayers(List<PlayerVO> livePlayers) {
		this.livePlayers = livePlayers;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getFullName() {
		// An empty or null fullName is replaced by teamName and stored, so the fallback persists.
		// If teamName is also empty, the result is "".
		if(fullName==null||"".equals(fullName)){
			fullName=teamName;
		}
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getStadium() {
		return stadium;
	}
	public void setStadium(String stadium) {
		this.stadium = stadium;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	
	public String getTeamIcon() {
		// Falls back to teamId plus ".png", e.g. "45.png", without storing it.
		return teamIcon!=null&&!"".equals(teamIcon)?teamIcon:teamId+".png";
	}
	
	public void setTeamIcon(String teamIcon) {
		this.teamIcon = teamIcon;
	}
	public String getTeamScore() {
		// "-1" is shown as "-", and the field itself is overwritten, so later reads also return
		// "-".
		if(teamScore.equals("-1")){
			teamScore="-";
		}
		return teamScore;
	}
	public void setTeamScore(String teamScore) {
		this.teamScore = teamScore;
	}
	/**
	 * All three lists start empty, and their getters return the live list, so callers add to it
	 * directly; setters replace the reference without copying.
	 */
	public List<PlayerVO> getPlayers() {
		return players;
	}
	public void setPlayers(List<PlayerVO> players) {
		this.players = players;
	}
	public List<PlayerVO> getSubstitutePlayers() {
		return substitutePlayers;
	}
	public void setSubstitutePlayers(List<PlayerVO> substitutePlayers) {
		this.substitutePlayers = substitutePlayers;
	}
	public String getGroundLayout() {
		return groundLayout;
	}
	public String getFormatedGroundLayout(){
		String formatedGroundLayout = "";
		// Puts a dash after every character except the last, so "4231" becomes "4-2-3-1" and "4"
		// stays "4"; an empty layout yields "" because the loop never runs.
		for(int i=0;i<groundLayout.length();i++){
			if(i==groundLayout.length()-1){
				String sub = groundLayout.substring(i);
				formatedGroundLayout+=sub;
			}else{
				String sub = groundLayout.substring(i,i+1);
				formatedGroundLayout+=(sub+"-");
			}
		}
		return formatedGroundLayout;
	}
	public void setGroundLayout(String groundLayout) {
		this.groundLayout = groundLayout;
	}
	public String getTeamName() {
		// Unlike getFullName, this fallback is returned without being stored.
		return teamName!=null&&!"".equals(teamName)?teamName:fullName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	
	public void setTeamISO(String iso){
		this.iso = iso;
	}
	public String getTeamISO(){
		return iso;
	}
	
}

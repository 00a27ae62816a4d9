package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds one match event with the player and team it concerns, its minute, period and both pitch
 * coordinate pairs; the ACTION_ and EVENT_TYPE_ constants are the action texts this class names.
 */
public class EventsVO  implements Serializable{
	private String eventId;
	/**
	 * Starts as "0'" so getMinute never sees null unless a caller sets null; getMinute would then
	 * throw.
	 */
	private String minute = "0'";
	private String description;
	private String action;
	private String strEventTime;
	private double x;
	private double y;
	private String playerId="";
	private String playerName;
	private String playerIcon;
	private String playerJerseyNumber;
	private String teamId;
	private String timeStamp;
	private String period;
	private int posX;
	private int posY;
	/**
	 * 	Start 1st Half
	 *	End 1st Half
	 *	Goal
	 *	Red Card
	 *	Penalty Shoot
	 *	Start 2nd Half
	 *	End 2nd Half
	 *	Yellow 
	 */
	public static final String ACTION_GOAL = "GOAL";
	public static final String ACTION_WARM_UP = "WARM UP";
	public static final String ACTION_OWN_GOAL = "OWN GOAL";
	public static final String ACTION_START_1ST_HALF = "START 1ST HALF"; 
	public static final String ACTION_END_1ST_HALF = "END 1ST HALF"; 
	public static final String ACTION_START_2ND_HALF = "START 2ND HALF"; 
	public static final String ACTION_END_2ND_HALF = "END 2ND HALF"; 

	public static final String EVENT_TYPE_END_1ST_EXTRA_HALF = "END 1ST HALF EXTRA"; 
	public static final String EVENT_TYPE_START_1ST_EXTRA_HALF = "START 1ST HALF EXTRA"; 
	public static final String EVENT_TYPE_END_2ND_EXTRA_HALF = "END 2ND HALF EXTRA"; 
	public static final String EVENT_TYPE_START_2ND_EXTRA_HALF = "START 2ND HALF EXTRA"; 
	
	public static final String ACTION_YELLOW = "YELLOW CARD"; 
	public static final String ACTION_RED = "RED CARD"; 
	public static final String ACTION_PENALTY= "PENALTY"; 
	public static final String ACTION_MATCH_ENDED= "MATCH ENDED"; 
	public static final String  SECOND_HALF_START = "SECOND HALF START";
	public static final String EVENT_TYPE_START_PK_SHOOT_OUT = "START PK SHOOT-OUT"; 
	public static final String EVENT_TYPE_END_PK_SHOOT_OUT = "END PK SHOOT-OUT"; 
	public static final String EVENT_TYPE_2ND_YELLOW = "2ND YELLOW"; 

	public static final String EVENT_TYPE_SHOOTOUT = "SHOOTOUT"; 
	public static final String EVENT_TYPE_SHOOTOUT_MISS = "SHOOTOUT MISS"; 
	
	/**
	 * @return the timeStamp
	 */
	public String getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @return the period
	 */
	public String getPeriod() {
		return period;
	}
	/**
	 * @param period the period to set
	 */
	public void setPeriod(String period) {
		this.period = period;
	}
	/**
	 * @return the posX
	 */
	public int getPosX() {
		return posX;
	}
	/**
	 * @param posX the posX to set
	 */
	public void setPosX(int posX) {
		this.posX = posX;
	}
	/**
	 * @return the posY
	 */
	public int getPosY() {
		return posY;
	}
	/**
	 * @param posY the posY to set
	 */
	public void setPosY(int posY) {
		this.posY = posY;
	}
	/**
	 * @return the teamId
	 */
	public String getTeamId() {
		return teamId;
	}
	/**
	 * @param teamId the teamId to set
	 */
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}
	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	/**
	 * @return the minute
	 */
	public String getMinute() {
		// Strips every apostrophe, so "45'" gives "45" and "90+2'" gives "90+2".
		if(minute.contains("'")){
			return minute.replace("'", "");
		}
		return minute;
	}
	/**
	 * @param minute the minute to set
	 */
	public void setMinute(String minute) {
		this.minute = minute;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}
	
	
	
	public String getStrEventTime() {
		return strEventTime;
	}
	public void setStrEventTime(String strEventTime) {
		this.strEventTime = strEventTime;
	}
	/**
	 * @return the x
	 */
	public double getX() {
		return x;
	}
	/**
	 * @param x the x to set
	 */
	public void setX(double x) {
		this.x = x;
	}
	/**
	 * @return the y
	 */
	public double getY() {
		return y;
	}
	/**
	 * @param y the y to set
	 */
	public void setY(double y) {
		this.y = y;
	}
	/**
	 * @return the playerId
	 */
	public String getPlayerId() {
		return playerId;
	}
	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return playerName;
	}
	public String getShortPlayerName() {
		// Names over 15 characters become the first 15 plus "...", so a 20-character name comes
		// back as 18 characters; null and short names come back unchanged.
		if(playerName !=null && playerName.length()>15) return playerName.substring(0, 15)+"...";
		return playerName;
	}
	/**
	 * @param playerName the playerName to set
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	public String getPlayerIcon() {
		// An empty or null icon is replaced and stored as "p" + playerId + ".jpg", e.g.
		// "p123.jpg"; with the default empty playerId this is "p.jpg".
		if(playerIcon==null||"".equals(playerIcon)) playerIcon = "p"+playerId+".jpg";
		return playerIcon;
	}
	public void setPlayerIcon(String playerIcon) {
		this.playerIcon = playerIcon;
	}
	public String getPlayerJerseyNumber() {
		return playerJerseyNumber;
	}
	public void setPlayerJerseyNumber(String playerJerseyNumber) {
		this.playerJerseyNumber = playerJerseyNumber;
	}
	
	
	
	/**
	 * Parses strEventTime as "yyyy-MM-dd HH:mm:ss" in the default time zone; returns null when the
	 * text does not match.
	 */
	public Timestamp getEventTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Timestamp eventDateTime=null;
        try {
            Date startDate = formatter.parse(getStrEventTime());
            eventDateTime = new Timestamp(startDate.getTime());
        }
        catch (ParseException pe) {
        	pe.printStackTrace();
        }
		return eventDateTime;
	}
	
	public boolean isHomeTeam(String matchHomeTeamId){
		// Matches the team id as given or with a "t" prefix, so "t12" matches teamId "12"; a null
		// argument throws.
		return matchHomeTeamId.equals(getTeamId()) || matchHomeTeamId.equals("t"+getTeamId());
	}
	
	public String getActionTimeWithColon(){
		// Works on getMinute, which has already removed every apostrophe, so both replacements
		// find nothing and the result equals getMinute.
		return getMinute().replace("'", ":").replace("''", "");
	}
}

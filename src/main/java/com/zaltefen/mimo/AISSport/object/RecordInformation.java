/*
 * Carries one recording entry as a plain bean: programme details, channel, time slot, user and
 * several int status values, plus string constants naming a table and its keys. Every field has a
 * plain getter/setter with no validation. Times stay as raw strings and status-like values as
 * ints, and toString prints every field.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * String fields default to null and int fields to 0, unlike the "" defaults in PlayerVO, so
 * callers should expect null until a value is set.
 */
public class RecordInformation {
	
	//table name
	public static final String TB_RECORD = "tb_record";
	
	/**
	 * Key constants whose values match the field names even where the Java names differ, e.g.
	 * HIGHTIMAGE1 holds "highImage1" and STARTIME holds "startTime".
	 */
	public static final String CHANNELID = "channelId";
	
	public static final String HIGHTIMAGE1 = "highImage1";
	
	public static final String ENDTIME = "endTime";
	
	public static final String CAST = "cast";
	
	public static final String SYNOPSIS="synopsis";
	
	public static final String PROGRAM_NAME = "programName";
	
	public static final String STB_POWER_STAUTS = "stbPowerStatus";
	
	public static final String USER_NAME = "userName";
	
	public static final String TIME_SLOT_ID = "timeSlotID";
	
	public static final String CHANNEL_NUMBER="channelNumber";
	
	public static final String STARTIME = "startTime";
	
	public static final String LANGUAGE = "language";
	
	public static final String STATUS="status";
	
	public static final String ITEM_ID = "itemId";

	public static final String IS_RECORD_PROGRAMME="isRecordProgramme";
	
	private String language;
	
	private int channelId;
	
	private String highImage1;
	
	private String endTime;
	
	private String cast;
	
	private String synopsis;
	
	private String programName;
	
	private int channelNumber;
	
	/**
	 * Start and end times are kept as strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String startTime;
	
	/**
	 * stbPowerStatus, status and isRecordProgramme are ints with no allowed range enforced here;
	 * isRecordProgramme is an int rather than a boolean.
	 */
	private int stbPowerStatus;
	
	private String userName;
	
	private String timeSlotID;
	
	private int status;
	
	private int itemId;
	
	private int isRecordProgramme;
	
	
	

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getHighImage1() {
		return highImage1;
	}

	public void setHighImage1(String highImage1) {
		this.highImage1 = highImage1;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Lists all fifteen fields in a fixed order beginning with userName; unset strings print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "RecordInformation [userName=" + userName + ", timeSlotID="
				+ timeSlotID + ", status=" + status + ", itemId=" + itemId
				+ ", isRecordProgramme=" + isRecordProgramme
				+ ", stbPowerStatus=" + stbPowerStatus + ", programName="
				+ programName + ", channelNumber=" + channelNumber
				+ ", startTime=" + startTime + ", language=" + language
				+ ", channelId=" + channelId + ", highImage1=" + highImage1
				+ ", endTime=" + endTime + ", cast=" + cast + ", synopsis="
				+ synopsis + "]";
	}

	public int getStbPowerStatus() {
		return stbPowerStatus;
	}

	public void setStbPowerStatus(int stbPowerStatus) {
		this.stbPowerStatus = stbPowerStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTimeSlotID() {
		return timeSlotID;
	}

	public void setTimeSlotID(String timeSlotID) {
		this.timeSlotID = timeSlotID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getIsRecordProgramme() {
		return isRecordProgramme;
	}

	public void setIsRecordProgramme(int isRecordProgramme) {
		this.isRecordProgramme = isRecordProgramme;
	}
	
	
	
}

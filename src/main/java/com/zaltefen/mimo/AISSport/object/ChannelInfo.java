/*
 * Holds one live channel as the channel list service returns it: id, name, call letter, the
 * program now on and the address to play from, all as text with plain accessors.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * Live OTT channel entry of the channel list service.
 */
public class ChannelInfo {

	private String channelID;
	private String channelName;
	private String callLetter;
	private String programName;
	/**
	 * Taken as given; nothing here checks that it is set or well formed.
	 */
	private String channelUrl;

	public String getChannelID() {
		return channelID;
	}
	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getCallLetter() {
		return callLetter;
	}
	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getChannelUrl() {
		return channelUrl;
	}
	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}
}

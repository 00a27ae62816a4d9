/*
 * Holds one TV channel as stored locally, with its number, long and short names, icon, live flag
 * and modification time, and the programs it airs when those are loaded with it. Its methods only
 * read and write these fields.
 */
package com.zaltefen.mimo.AISSport.object;

import java.util.ArrayList;
import java.util.List;

/**
 * TV channel row of tb_channel, with its programs when they are loaded too.
 */
public class Channel {

	private int id;
	private String name;
	private String shortName;
	private int chanelNumber;
	private String channelIcon;
	private boolean live;
	/**
	 * Kept as text, so comparing it with another time needs parsing first.
	 */
	private String modifiedDate;
	/**
	 * Empty, not null, until programs are set, so a channel read without them still has a list to
	 * loop over; setPrograms keeps the caller's list itself rather than a copy.
	 */
	private List<Program> programs = new ArrayList<Program>();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public int getChanelNumber() {
		return chanelNumber;
	}
	public void setChanelNumber(int chanelNumber) {
		this.chanelNumber = chanelNumber;
	}
	public String getChannelIcon() {
		return channelIcon;
	}
	public void setChannelIcon(String channelIcon) {
		this.channelIcon = channelIcon;
	}
	public boolean isLive() {
		return live;
	}
	public void setLive(boolean live) {
		this.live = live;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public List<Program> getPrograms() {
		return programs;
	}
	public void setPrograms(List<Program> programs) {
		this.programs = programs;
	}
}

/*
 * Holds one scheduled TV program as stored locally: its channel, title, description, genre,
 * language, schedule id, start time, target date and duration, with plain accessors.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * TV program row of tb_propram.
 */
public class Program {

	private int id;
	/**
	 * An int key of the same type as Channel.getId, by which a program is placed under its
	 * channel.
	 */
	private int channelId;
	private String title;
	private String description;
	/**
	 * An int here while ProgramDetail keeps its duration as a long, so moving a value from there
	 * to here needs a cast.
	 */
	private int duration;
	private int genreId;
	private String language;
	private String programScheduleId;
	/**
	 * Start time and target date are text; comparing or ordering them by time needs them parsed
	 * first unless their format sorts as text.
	 */
	private String startTime;
	private String targetDate;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getGenreId() {
		return genreId;
	}
	public void setGenreId(int genreId) {
		this.genreId = genreId;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getProgramScheduleId() {
		return programScheduleId;
	}
	public void setProgramScheduleId(String programScheduleId) {
		this.programScheduleId = programScheduleId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getTargetDate() {
		return targetDate;
	}
	public void setTargetDate(String targetDate) {
		this.targetDate = targetDate;
	}
}

/*
 * Holds the longer text about a program, its language, description and cast, and its duration,
 * with plain accessors.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * Details of a program kept with a TV reminder.
 */
public class ProgramDetail {

	private String language;
	private String description;
	private String cast;
	/**
	 * A long, where Program keeps an int; assigning this to Program's duration needs a cast that
	 * drops anything past int range.
	 */
	private long duration;

	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCast() {
		return cast;
	}
	public void setCast(String cast) {
		this.cast = cast;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
}

/*
 * Holds one highlight entry: an event id, home and away team ids, a selection flag and a raw event
 * date string. It also reformats that date for display.
 */
package com.zaltefen.mimo.AISSport.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GoalsHighlightsVO {

	private String EventDate;
	private String HomeTeamId;
	private String AwayTeamId;
	private String eventId;
	private boolean isSelected;
	
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getHomeTeamId() {
		return HomeTeamId;
	}
	public void setHomeTeamId(String homeTeamId) {
		HomeTeamId = homeTeamId;
	}
	public String getAwayTeamId() {
		return AwayTeamId;
	}
	public void setAwayTeamId(String awayTeamId) {
		AwayTeamId = awayTeamId;
	}
	public String getEventDate() {
		return EventDate;
	}
	public void setEventDate(String eventDate) {
		EventDate = eventDate;
	}

	
	/**
	 * Parses EventDate as yyyy-MM-dd and formats it as dd MMM yyyy, so 2020-03-07 becomes 07 Mar
	 * 2020. The month text follows the default locale.
	 */
	public String getEventDateType1() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy");
		Date date;
		String eventDate = "";
		try {
			date = df.parse(EventDate);
			eventDate =df2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return eventDate ;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
}

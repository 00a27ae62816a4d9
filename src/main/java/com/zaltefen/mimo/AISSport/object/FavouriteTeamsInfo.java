/*
 * Serializable holder that ties a user id to a list of favourite TeamVO entries and a
 * last-alert-sent string. Each accessor only reads or replaces its field, with no checks.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.util.List;

public class FavouriteTeamsInfo implements Serializable {
	private String userId;
	private String lastAlertSent;
	/**
	 * Null until setFavouriteTeams is called. The setter stores the caller's list reference, so
	 * later edits to that list show here.
	 */
	private List<TeamVO> favouriteTeams;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLastAlertSent() {
		return lastAlertSent;
	}
	public void setLastAlertSent(String lastAlertSent) {
		this.lastAlertSent = lastAlertSent;
	}
	/**
	 * @return the favouriteTeams
	 */
	public List<TeamVO> getFavouriteTeams() {
		return favouriteTeams;
	}
	/**
	 * @param favouriteTeams the favouriteTeams to set
	 */
	public void setFavouriteTeams(List<TeamVO> favouriteTeams) {
		this.favouriteTeams = favouriteTeams;
	}
}

/*
 * A serialisable pair of string IDs, a match ID and a location ID, each null until set;
 * CarouselInfoVO keeps a list of these as its orders.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;

public class CarouselOrderInfoVO implements Serializable{
	
	private String matchID;
	private String locationID;
	public String getLocationID() {
		return locationID;
	}
	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}
	public String getMatchID() {
		return matchID;
	}
	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}
	

}

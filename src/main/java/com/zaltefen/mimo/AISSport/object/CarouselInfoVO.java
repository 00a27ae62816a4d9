/*
 * Groups the data behind one carousel: a list of order entries, a list of fixtures and a match-day
 * record. Every field is null until its setter is called.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.util.List;

public class CarouselInfoVO implements Serializable{
	
	/**
	 * Each entry pairs a match ID with a location ID; see CarouselOrderInfoVO.
	 */
	private List<CarouselOrderInfoVO> orders;
	private List<FixtureVO> fixtures;
	private MatchDayInfoVO matchDayInfo;
	
	public List<CarouselOrderInfoVO> getOrders() {
		return orders;
	}
	public void setOrders(List<CarouselOrderInfoVO> orders) {
		this.orders = orders;
	}
	public List<FixtureVO> getFixtures() {
		return fixtures;
	}
	public void setFixtures(List<FixtureVO> fixtures) {
		this.fixtures = fixtures;
	}
	public MatchDayInfoVO getMatchDayInfo() {
		return matchDayInfo;
	}
	public void setMatchDayInfo(MatchDayInfoVO matchDayInfo) {
		this.matchDayInfo = matchDayInfo;
	}
	
	
	
}

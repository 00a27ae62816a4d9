/*
 * Groups FixtureVO matches under a single round-type string. The list is returned and replaced by
 * reference, so callers share it.
 */
package com.zaltefen.mimo.AISSport.object;

import java.util.ArrayList;
import java.util.List;

public class FixtureListVO {
	
	private String roundType;
	/**
	 * Starts as an empty list, so getFixturelist returns non-null unless setFixturelist is given
	 * null.
	 */
	private List<FixtureVO> fixturelist = new ArrayList<FixtureVO>();

	/**
	 * roundType.
	 * @return String
	 */
	public String getRoundType() {
		return roundType;
	}
	/**
	 * @param roundType
	 */
	public void setRoundType(String roundType) {
		this.roundType = roundType;
	}
	/**
	 * @return List with matches
	 */
	public List<FixtureVO> getFixturelist() {
		return fixturelist;
	}
	/**
	 * @param fixturelist
	 */
	public void setFixturelist(List<FixtureVO> fixturelist) {
		this.fixturelist = fixturelist;
	}
}

/*
 * Holds one titled, expandable group of video clips in a list: its clips, whether it was tapped or
 * is open, and how far loading its clips has got.
 */
package com.zaltefen.mimo.AISSport.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of clips. The load status goes null, then "IP" while loading, then "C".
 */
public class BPLVideoGroupVO {

	private String title;
	/**
	 * Starts empty rather than null, so clips can be read or added before any load; setVideoList
	 * puts the caller's own list in its place.
	 */
	private List<BPLVideoVO> videoList = new ArrayList<BPLVideoVO>();
	private boolean clicked;
	private boolean expanded;
	private String loadStatus;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<BPLVideoVO> getVideoList() {
		return videoList;
	}
	public void setVideoList(List<BPLVideoVO> videoList) {
		this.videoList = videoList;
	}
	public boolean isClicked() {
		return clicked;
	}
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public String getLoadStatus() {
		return loadStatus;
	}
	public void setLoadStatus(String loadStatus) {
		this.loadStatus = loadStatus;
	}
}

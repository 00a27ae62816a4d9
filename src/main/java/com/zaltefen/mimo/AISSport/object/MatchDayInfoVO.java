package com.zaltefen.mimo.AISSport.object;

/**
 * Previous, current and next match day of the carousel feed, as text.
 */
public class MatchDayInfoVO {

	/**
	 * The three days stay as the feed's text; nothing here parses or compares them.
	 */
	private String previous;
	private String current;
	private String next;

	public void setPrevious(String previous) {
		this.previous = previous;
	}
	public String getCurrent() {
		return current;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public void setNext(String next) {
		this.next = next;
	}
}

/*
 * Holds one team's line in a league table: position, team, group, games played, won, drawn and
 * lost, goals scored and against, goal difference and points. Besides the standing it carries a
 * clicked flag for the list that shows it.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * One row of the league table. The counts stay text, as the feed and tb_table give them, so they
 * go straight into TextView.setText; only the position is a number, for sorting.
 */
public class TableVO {

	/**
	 * An int, so rows order numerically: position 2 comes before 10, where comparing text would
	 * put "10" first.
	 */
	private int pos;
	private String teamId;
	private String teamName;
	/**
	 * The group the row belongs to, as text, for tables split into groups.
	 */
	private String group;
	private String played;
	private String won;
	private String drawn;
	private String lost;
	private String gs;
	private String ga;
	/**
	 * Set as given, not worked out from gs and ga, e.g. gs "30" and ga "25" only show "5" if the
	 * source sends "5".
	 */
	private String gd;
	private String points;
	/**
	 * Screen state only, not part of the standing; false until a tap sets it.
	 */
	private boolean clicked;

	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getPlayed() {
		return played;
	}
	public void setPlayed(String played) {
		this.played = played;
	}
	public String getWon() {
		return won;
	}
	public void setWon(String won) {
		this.won = won;
	}
	public String getDrawn() {
		return drawn;
	}
	public void setDrawn(String drawn) {
		this.drawn = drawn;
	}
	public String getLost() {
		return lost;
	}
	public void setLost(String lost) {
		this.lost = lost;
	}
	public String getGs() {
		return gs;
	}
	public void setGs(String gs) {
		this.gs = gs;
	}
	public String getGa() {
		return ga;
	}
	public void setGa(String ga) {
		this.ga = ga;
	}
	public String getGd() {
		return gd;
	}
	public void setGd(String gd) {
		this.gd = gd;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public boolean isClicked() {
		return clicked;
	}
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
}

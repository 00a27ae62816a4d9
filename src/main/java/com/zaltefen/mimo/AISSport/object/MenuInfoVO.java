/*
 * Holds one competition menu entry of the login response, all as text: competition id, menu code,
 * display name, image address, order and the selected and enabled flags.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * One competition menu of the login response; "Y" in isSelected marks the chosen one.
 */
public class MenuInfoVO {

	private String competitionID;
	private String menuCode;
	private String displayName;
	private String imageURL;
	/**
	 * Text, so ordering entries by it compares strings: "10" sorts before "2" unless it is parsed
	 * first.
	 */
	private String order;
	/**
	 * A string, not a boolean: test it against "Y" and expect null when the response leaves it
	 * out.
	 */
	private String isSelected;
	private String isEnabled;

	public String getCompetitionID() {
		return competitionID;
	}
	public void setCompetitionID(String competitionID) {
		this.competitionID = competitionID;
	}
	public String getMenuCode() {
		return menuCode;
	}
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}
}

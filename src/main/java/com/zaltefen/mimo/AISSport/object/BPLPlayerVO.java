/*
 * Holds one player's profile, match statistics and a link back to the player's team. Counting
 * stats such as goals and shots are ints that default to 0, while most other stats are kept as the
 * strings received. setBirthday also computes formatedBirthdate, so the display birthdate always
 * reflects the most recent setBirthday call. getPlayerNo does not return the stored text but a
 * normalised integer string.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class BPLPlayerVO implements Serializable{

	private static final long serialVersionUID = -8985972058078863718L;

	/**
	 * Parse pattern for the birthday string passed to setBirthday. It is static, so one instance
	 * is shared by every player object.
	 */
	private static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Display pattern for formatedBirthdate: day, three-letter month and year.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	
	/**
	 * BPLTeamVO also holds lists of BPLPlayerVO, so a player and its team can refer to each other,
	 * and serialising one carries the other along.
	 */
	private BPLTeamVO bPLTeamVO;
	private String playerId;
	private String playerNo;
	private String playerRole;
	private String playerName;
	private String birthday;
	private String birthPlace;
	private String height;
	private String weight;
	private String games;
	private int goals;
	private int shots;
	private int asst;
	private int totalPasses;
	private int keyPasses;
	private String goalKicks;
	private String divingSave;
	private String playerPosition;
	private String playerIcon;
	private String playerIconHighResolution;
	private String goalScoreTime;
	private int positionInField;
	
	private int rc;
	private int yc;
	private int seqNo;
	private int gls;
	
	/**
	 * These stats are stored as given, with no parsing or default value; they stay null until set.
	 */
	private String blks;
	private String clean;			// Clean Sheet
	private String saves;			
	private String fwdPass;
	private String duelLost;
	private String goalsConceded; 	// Goal Conceded
	private String totalClearance;  // Clearance
	private String acuratePass;
	private String touches;
	private String ballRecovery;
	private String totalPass;
	
	/**
	 * Has no setter of its own; only setBirthday writes it.
	 */
	private String formatedBirthdate;


	public String getDivingSave() {
		return divingSave;
	}
	public void setDivingSave(String divingSave) {
		this.divingSave = divingSave;
	}
	public String getGoalKicks() {
		return goalKicks;
	}
	public void setGoalKicks(String goalKicks) {
		this.goalKicks = goalKicks;
	}
	public String getTotalPass() {
		return totalPass;
	}
	public void setTotalPass(String totalPass) {
		this.totalPass = totalPass;
	}
	public String getBallRecovery() {
		return ballRecovery;
	}
	public void setBallRecovery(String ballRecovery) {
		this.ballRecovery = ballRecovery;
	}

	public String getTouches() {
		return touches;
	}
	public void setTouches(String touches) {
		this.touches = touches;
	}
	
	
	public String getAcuratePass() {
		return acuratePass;
	}
	public void setAcuratePass(String acuratePass) {
		this.acuratePass = acuratePass;
	}

	public String getTotalClearance() {
		return totalClearance;
	}
	public void setTotalClearance(String totalClearance) {
		this.totalClearance = totalClearance;
	}
	public String getGoalsConceded() {
		return goalsConceded;
	}
	public void setGoalsConceded(String goalsConceded) {
		this.goalsConceded = goalsConceded;
	}
	public String getDuelLost() {
		return duelLost;
	}
	public void setDuelLost(String duelLost) {
		this.duelLost = duelLost;
	}
	public String getFwdPass() {
		return fwdPass;
	}
	public void setFwdPass(String fwdPass) {
		this.fwdPass = fwdPass;
	}
	public String getSaves() {
		return saves;
	}
	public void setSaves(String saves) {
		this.saves = saves;
	}
	public String getClean() {
		return clean;
	}
	public void setClean(String clean) {
		this.clean = clean;
	}
	public String getBlks() {
		return blks;
	}
	public void setBlks(String blks) {
		this.blks = blks;
	}
	public int getGls() {
		return gls;
	}
	public void setGls(int gls) {
		this.gls = gls;
	}
	public int getRc() {
		return rc;
	}
	public void setRc(int rc) {
		this.rc = rc;
	}
	public int getYc() {
		return yc;
	}
	public void setYc(int yc) {
		this.yc = yc;
	}
	
	public int getPositionInField() {
		return positionInField;
	}
	
	public void setPositionInField(int positionInField) {
		this.positionInField = positionInField;
	}
	
	public String getGoalScoreTime() {
		return goalScoreTime;
	}
	public void setGoalScoreTime(String goalScoreTime) {
		this.goalScoreTime = goalScoreTime;
	}
	public void setPlayerIcon(String playerIcon) {
		this.playerIcon = playerIcon;
	}
	
	public void setPlayerIconHighResolution(String playerIconHighResolution) {
		this.playerIconHighResolution = playerIconHighResolution;
	}
	
	public BPLTeamVO getbPLTeamVO() {
		return bPLTeamVO;
	}
	public void setbPLTeamVO(BPLTeamVO bPLTeamVO) {
		this.bPLTeamVO = bPLTeamVO;
	}
	
	/**
	 * Converts the stored number to an int and back: "07" gives "7", while null, blank and
	 * non-numeric text give "0". The blank check trims, but parseInt gets the untrimmed text, so "
	 * 7" also fails and gives "0".
	 */
	public String getPlayerNo() {
		int num = 0;
		if(playerNo!=null && !"".equals(playerNo.trim())){
			try{
				num = Integer.parseInt(playerNo);
			}catch(Exception e){
				//ignore exception, use 0(zero) as a default player No
			}
		}
		return ""+num;
	}
	public void setPlayerNo(String playerNo) {
		this.playerNo = playerNo;
	}
	public String getPlayerRole() {
		return playerRole;
	}
	public void setPlayerRole(String playerRole) {
		this.playerRole = playerRole;
	}
	public String getPlayerName() {
		return playerName;
	}
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		// The raw value is stored first, so getBirthday returns it even when reformatting fails.
		this.birthday = birthday;
		try {
			// An input matching the yyyy-MM-dd HH:mm:ss pattern is turned into the dd MMM yyyy
			// form.
			this.formatedBirthdate = dateFormat.format(df.parse(this.birthday));
		} catch (Exception e) {
			// Any failure, including a null birthday (caught as a general Exception), copies the
			// raw value unchanged.
			this.formatedBirthdate = this.birthday;
		}
	}
	
	/**
	 * Null until setBirthday has been called.
	 */
	public String getFormatedBirthdate() {
		return formatedBirthdate;
	}
	
	public String getBirthPlace() {
		return birthPlace;
	}
	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getGames() {
		return games;
	}
	public void setGames(String games) {
		this.games = games;
	}
	public int getGoals() {
		return goals;
	}
	public void setGoals(int goals) {
		this.goals = goals;
	}
	public int getShots() {
		return shots;
	}
	public void setShots(int shots) {
		this.shots = shots;
	}
	public int getAsst() {
		return asst;
	}
	public void setAsst(int asst) {
		this.asst = asst;
	}
	public int getKeyPasses() {
		return keyPasses;
	}
	public void setKeyPasses(int keyPasses) {
		this.keyPasses = keyPasses;
	}
	public int getTotalPasses() {
		return totalPasses;
	}
	public void setTotalPasses(int totalPasses) {
		this.totalPasses = totalPasses;
	}
	public String getPlayerId() {
		return playerId;
	}
	
	
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	public String getPlayerPosition() {
		return playerPosition;
	}
	
	public void setPlayerPosition(String playerPosition) {
		this.playerPosition = playerPosition;
	}
}

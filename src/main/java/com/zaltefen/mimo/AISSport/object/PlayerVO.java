/*
 * Holds one player's profile and match statistics as a mutable, serializable and cloneable bean,
 * alongside string constants for a table name, key names and labels. Most members are plain
 * getter/setter pairs. A few getters derive values instead: icon names fall back to ids, the
 * player number falls back to the jersey number, and dob is reformatted or turned into a
 * whole-year age. The dob methods come in two pairs: getFormatDob and getDeltaAge read dd-MM-yyyy
 * through sdf, and getFormatDob2 and getDeltaAge2 read dd/MM/yyyy through sdf1. Callers must pick
 * the pair that matches how dob was stored. Equality rests on playerId alone.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Most String fields start as "" rather than null, so their getters return an empty string until
 * set, while the int fields start at 0.
 */
public class PlayerVO implements Serializable,Cloneable{
	private static final long serialVersionUID = 327807061730325718L;
	
	public static final String DEFENDER = "DEFENDER";
	
	//team member sequence
	private int seqNo;

	/**
	 * Table name, followed by key constants whose string values, not their Java names, are what
	 * lookups match; WIGHT, for example, holds "weight".
	 */
	public static final String TB_PLAYER = "tb_palyer";
	//player id
	public static final String PLAYER_ID = "id";
	//display name
	public static final String DISPLAY_NAME = "name";
	//team id
	public static final String TEAM_ID = "teamId";
	//dob
	public static final String DOB = "dob";
	//weight
	public static final String WIGHT = "weight";
	//height
	public static final String HEIGHT = "height";
	//jerseyNum
	public static final String JERSEY_NUM = "jerseyNum";
	//position
	public static final String POSITION = "position";
	
	/**
	 * The status field is a free String, and nothing in this class limits it to these two labels.
	 */
	public static final String START_STATUS ="Start";
	public static final String SUB_STATUS="Sub";
	
	/**
	 * Formatter used by getFormatDob and getDeltaAge for dob written day-month-year with dashes,
	 * e.g. "07-11-1988".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Same layout with slashes, e.g. "07/11/1988", used by getFormatDob2 and getDeltaAge2; a dob
	 * written in one layout fails to parse with the other formatter.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
	
	//position in ground
	private int positionInField;
	
	/**
	 * Created eagerly, so getTeamVO returns null only if null is set; getTeamIcon does not read it
	 * and uses teamId instead.
	 */
	private TeamVO teamVO = new TeamVO();
	
	private String playerId = "";
	//display name
	private String displayName = "";
	
	private String teamId = "";
	
	/**
	 * The setter stores any text without checking it; only the dob methods parse it, each
	 * expecting its own layout.
	 */
	private String dob = "";
	
	private String weight = "";
	
	private String height = "";
	
	private String jerseyNum = "";
	
	private String position = "";
	//countory
	public static final String COUNTORY = "countory";
	
	private String countory = "";
	
	public static final String PLAY_ICON = "playerIcon";
	
	private String playerIcon = "";
	//Goals
	private String goals = "";
	
	//goal keeper
	public static final String GOALKEEPER = "GOALKEEPER";
	//midfielder
	public static final String MIDFIELDER = "MIDFIELDER";
	//attacker
	public static final  String ATTACKER = "ATTACKER";
	//goals
	public static final String GOALS="GOALS";
	//Assists
	public static final String ASSISTS="ASSISTS";
	
	/**
	 * Unlike getPlayerIcon, this has no fallback and stays "" until set.
	 */
	private String playerIconHighResolution ="";
	
	public static final String TOTAL_SHOTS="TOTAL SHOTS";
	
	public static final  String KEY_PASSES = "KEY PASSES";
	
	public static final String TOTAL_PASSES="TOTAL PASSES";
	
	//coach manager
	public static final String MANAGER = "MANAGER";
	
	/**
	 * Also created eagerly; clone() shares this same instance with the copy.
	 */
	private BPLTeamVO bPLTeamVO = new BPLTeamVO();
	
	/**
	 * Read through getPlayerNo, which fills it from jerseyNum when it is empty.
	 */
	private String playerNo = "";
	
	private String playerRole = "";
	
	private String goalScoreTime = "";
	
	private String playerName = "";
	
	private String birthday = "";
	
	private String birthPlace = "";
	
	private String games = "";
	
	private String saves = "";
	
	private String clean = "";
	
	private String blks = "";
	
	/**
	 * Stored as given; nothing in this class derives it from dob or birthday.
	 */
	private String formatedBirthdate = "";
	
	private String totalPass = "";
	
	private String ballRecovery = "";
	
	private String touches = "";
	
	private String acuratePass = "";
	
	private String totalClearance = "";
	
	private String goalsConceded = "";
	
	private String duelLost = "";
	
	private String fwdPass = "";
	
	private String playerPosition = "";
	
	private String divingSave = "";
	
	private String goalKicks = "";
	
	private String categoryes = "";
	
	/**
	 * Only holds what setAge stores; getDeltaAge computes an age from dob independently of this
	 * field.
	 */
	private String age = "";
	
	private String wonTackle = "";
	
	private String status = "";
	
	/**
	 * These counters are ints defaulting to 0, unlike the String statistics above that default to
	 * "".
	 */
	private int shots;
	
	private int asst;
	
	private int keyPasses;
	
	private int totalPasses;
	
	
	
	public String getPlayerId() {
		return playerId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getDob() {
		return dob;
	}
	
	/**
	 * Parses dob with sdf and rewrites it as day, abbreviated month and year, so "05-03-1990"
	 * becomes "05 Mar 1990" (month text follows the default locale). Any failure, such as a
	 * malformed or slash-separated dob, is printed and leaves the result "". SimpleDateFormat is
	 * lenient by default, so an out-of-range day like "31-02-1990" rolls into March instead of
	 * failing.
	 */
	public String getFormatDob(){
		String dobString = "";
		try {
			Date date = sdf.parse(dob);
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
			dobString = sdf2.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dobString;
	}
	
	/**
	 * Same output as getFormatDob but reads dob through sdf1, so "05/03/1990" gives "05 Mar 1990"
	 * and a dash-separated dob gives "".
	 */
	public String getFormatDob2(){
		String dobString = "";
		try {
			Date date = sdf1.parse(dob);
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
			dobString = sdf2.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dobString;
	}
	
	public void setDob(String dob) {
		this.dob = dob;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getJerseyNum() {
		return jerseyNum;
	}
	public void setJerseyNum(String jerseyNum) {
		this.jerseyNum = jerseyNum;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCountory() {
		return countory;
	}
	public void setCountory(String countory) {
		this.countory = countory;
	}
	public String getPlayerIcon() {
		// When no icon is set, builds a name from the id, so playerId "123" gives "p123.jpg"; the
		// fallback is computed on each call and not stored.
		return playerIcon!=null&&!"".equals(playerIcon)?playerIcon:"p"+playerId+".jpg";
	}
	
	/**
	 * Always derived from teamId, e.g. "45" gives "45.png", without consulting teamVO or
	 * bPLTeamVO.
	 */
	public String getTeamIcon(){
		return teamId+".png";
	}
	
	public void setPlayerIcon(String playerIcon) {
		this.playerIcon = playerIcon;
	}
	public String getGoals() {
		return goals;
	}
	public void setGoals(String goals) {
		this.goals = goals;
	}
	
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public String getPlayerIconHighResolution() {
		return playerIconHighResolution;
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
	public String getPlayerNo() {
		// An empty or null playerNo is replaced by jerseyNum and written back into the field, so
		// after one read the field keeps that jersey number even if jerseyNum changes later.
		if(playerNo==null||"".equals(playerNo))playerNo=jerseyNum;
		return playerNo;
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
	public String getGoalScoreTime() {
		return goalScoreTime;
	}
	public void setGoalScoreTime(String goalScoreTime) {
		this.goalScoreTime = goalScoreTime;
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
		this.birthday = birthday;
	}
	public String getBirthPlace() {
		return birthPlace;
	}
	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}
	public String getGames() {
		return games;
	}
	public void setGames(String games) {
		this.games = games;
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
	public String getFormatedBirthdate() {
		return formatedBirthdate;
	}
	public void setFormatedBirthdate(String formatedBirthdate) {
		this.formatedBirthdate = formatedBirthdate;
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
	public String getPlayerPosition() {
		return playerPosition;
	}
	public void setPlayerPosition(String playerPosition) {
		this.playerPosition = playerPosition;
	}
	public int getPositionInField() {
		return positionInField;
	}
	public void setPositionInField(int positionInField) {
		this.positionInField = positionInField;
	}
	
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
	public TeamVO getTeamVO() {
		return teamVO;
	}
	public void setTeamVO(TeamVO teamVO) {
		this.teamVO = teamVO;
	}
	public String getCategoryes() {
		return categoryes;
	}
	public void setCategoryes(String categoryes) {
		this.categoryes = categoryes;
	}
	
	public void setAge(String age){
		this.age = age;
	}
	public String getAge(){
		return age;
	}
	
	/**
	 * Whole-year age from dob in "dd-MM-yyyy" relative to the current date. One year is subtracted
	 * when this year's birthday has not arrived yet: born 10-06-1990 and today 09-06-2020 gives
	 * 29, and on 10-06-2020 it gives 30. If dob does not parse, the error is printed and "" is
	 * returned.
	 */
	public String getDeltaAge(){
		Date date = null;
		try {
			date = sdf.parse(dob);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			return "";
		}
		// Today's fields are read before setTime because the same Calendar is then reused to hold
		// the birth date.
		Calendar cal = Calendar.getInstance();
		
		int yearNow = cal.get(Calendar.YEAR);
		// Calendar months are 0-based; the same +1 is applied to both dates, so the comparisons
		// below are unaffected.
		int monthNow = cal.get(Calendar.MONTH)+1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		
		cal.setTime(date);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH)+1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth;
		// Born 29-02-2000: on 28-02-2021 the months are equal and 28 < 29, so 21 drops to 20; on
		// 01-03-2021 the current month is later, so no year is subtracted and the result is 21.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else { 
				age--;
			}
		} 
		return age+"";
	}
	
	/**
	 * Same age rule as getDeltaAge, but dob is parsed as dd/MM/yyyy through sdf1; a dash-separated
	 * dob fails to parse here and returns "".
	 */
	public String getDeltaAge2(){
		Date date = null;
		try {
			date = sdf1.parse(dob);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH)+1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		
		cal.setTime(date);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH)+1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else { 
				age--;
			}
		} 
		return age+"";
	}
	
	
	public String getWonTackle() {
		return wonTackle;
	}
	public void setWonTackle(String wonTackle) {
		this.wonTackle = wonTackle;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public boolean equals(Object object) {
		boolean result = false;
		// Only playerId is compared; a null own id gives false even against the same object, and a
		// null id on the other side also gives false. List contains and remove on PlayerVO lists
		// therefore match players by id.
		if(object instanceof PlayerVO&&playerId!=null){
			PlayerVO vo = (PlayerVO) object;
			result = playerId.equals(vo.getPlayerId());
		}
		return result;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}

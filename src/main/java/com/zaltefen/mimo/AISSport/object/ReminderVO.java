/*
 * Holds one TV program reminder: the channel and program it is for, the program's title, image and
 * start and end times as text, when it should fire, and a nested ProgramDetail with the longer
 * text. Its methods only read and write these fields, and the id has a setter but no getter here.
 */
package com.zaltefen.mimo.AISSport.object;

/**
 * TV program reminder, a row of tb_remind or tb_record_remind.
 */
public class ReminderVO {

	private int id;
	/**
	 * Int keys of the same type as the ids of Channel and Program.
	 */
	private int channelId;
	private int programId;
	private String programTitle;
	private String programStartTime;
	private String programEndTime;
	private String programHighImage1;
	/**
	 * Text like the program times, so comparing it with the clock needs parsing first.
	 */
	private String remindTime;
	/**
	 * Created with each reminder, so the getter hands back a detail object to fill in; it is null
	 * only when a caller sets null.
	 */
	private ProgramDetail programDetailsVO = new ProgramDetail();

	public void setId(int id) {
		this.id = id;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getProgramId() {
		return programId;
	}
	public void setProgramId(int programId) {
		this.programId = programId;
	}
	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	public String getProgramStartTime() {
		return programStartTime;
	}
	public void setProgramStartTime(String programStartTime) {
		this.programStartTime = programStartTime;
	}
	public String getProgramEndTime() {
		return programEndTime;
	}
	public void setProgramEndTime(String programEndTime) {
		this.programEndTime = programEndTime;
	}
	public String getProgramHighImage1() {
		return programHighImage1;
	}
	public void setProgramHighImage1(String programHighImage1) {
		this.programHighImage1 = programHighImage1;
	}
	public String getRemindTime() {
		return remindTime;
	}
	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}
	public ProgramDetail getProgramDetailsVO() {
		return programDetailsVO;
	}
	public void setProgramDetailsVO(ProgramDetail programDetailsVO) {
		this.programDetailsVO = programDetailsVO;
	}
}

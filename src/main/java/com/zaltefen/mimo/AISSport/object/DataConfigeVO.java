/*
 * Holds an id and a dataAndTime string, with string constants naming the store and its fields,
 * plus a helper that joins two time strings.
 */
package com.zaltefen.mimo.AISSport.object;

public class DataConfigeVO {
	/**
	 * The column constants have the same text as the fields they name.
	 */
	public static final String TB_DATACONFIGE = "tb_dataConfige";
	public static final String DATA_AND_TIME = "dataAndTime";
	public static final String ID = "id";
	private int id ;
	private String dataAndTime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDataAndTime() {
		return dataAndTime;
	}
	public void setDataAndTime(String dataAndTime) {
		this.dataAndTime = dataAndTime;
	}
	/**
	 * Trims both inputs and joins them with "-": " 10:00 " and "12:00" give "10:00-12:00". A null
	 * argument throws NullPointerException from trim.
	 */
	public static String formaTime(String startTime, String endTime){
		return new StringBuilder().append(startTime.trim()).append("-").append(endTime.trim()).toString();
	}
	
}

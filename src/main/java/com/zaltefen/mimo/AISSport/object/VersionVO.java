package com.zaltefen.mimo.AISSport.object;

/**
 * Version of one data file: its code (which file), number and download URL.
 */
public class VersionVO {

	private String versionCode;
	/**
	 * Text, so compared as strings "10" sorts before "9".
	 */
	private String versionNumber;
	private String vrl;

	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	public String getVrl() {
		return vrl;
	}
	public void setVrl(String vrl) {
		this.vrl = vrl;
	}
}

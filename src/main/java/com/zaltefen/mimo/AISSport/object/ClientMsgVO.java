/*
 * Holds one message looked up by msgCode, with two separate text variants kept in msgTH and msgEN;
 * all three are plain strings that stay null until set.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;

public class ClientMsgVO implements Serializable {

	private static final long	serialVersionUID	= 714104645864476376L;

	private String				msgCode;
	private String				msgTH;
	private String				msgEN;

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgTH() {
		return msgTH;
	}

	public void setMsgTH(String msgTH) {
		this.msgTH = msgTH;
	}

	public String getMsgEN() {
		return msgEN;
	}

	public void setMsgEN(String msgEN) {
		this.msgEN = msgEN;
	}
}

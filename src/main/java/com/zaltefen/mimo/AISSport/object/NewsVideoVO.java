/*
 * Serializable container for three lists: BPLNewsVO items, BPLVideoVO items, and a second
 * BPLVideoVO list read and written through the archive accessors.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.util.List;

public class NewsVideoVO implements Serializable {
	private static final long serialVersionUID = 7897160196111945917L;
	/**
	 * All three lists start null until set. The getters return the stored reference as is, so
	 * callers must check for null.
	 */
	private List<BPLNewsVO> bplNewsVOs;
	private List<BPLVideoVO> bplVideoVOs;
	private List<BPLVideoVO> bplArchiveVOs;
	
	public List<BPLNewsVO> getBplNewsVOs() {
		return bplNewsVOs;
	}
	public void setBplNewsVOs(List<BPLNewsVO> bplNewsVOs) {
		this.bplNewsVOs = bplNewsVOs;
	}
	public List<BPLVideoVO> getBplVideoVOs() {
		return bplVideoVOs;
	}
	public void setBplVideoVOs(List<BPLVideoVO> bplVideoVOs) {
		this.bplVideoVOs = bplVideoVOs;
	}
	public List<BPLVideoVO> getBplArchiveVOs() {
		return bplArchiveVOs;
	}
	public void setBplArchiveVOs(List<BPLVideoVO> bplArchiveVOs) {
		this.bplArchiveVOs = bplArchiveVOs;
	}
}

/*
 * Serializable account record. Its string constants give a table name (tb_accounts) and a column
 * name for each field. Equality and hashing are by value over all six fields, so two records match
 * only when the id and every string agree, with null treated as equal to null.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;

public class AccountVO implements Serializable {
	/**
	 * Fixed serial id keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -8876256529028653227L;
	public static final String TB_ACCOUNTS = "tb_accounts";
	public static final String ID = "id";
	public static final String IDENTITY_TYPE = "identityType";
	public static final String IDENTITY_NO = "identityNO";
	public static final String IPTV_NO = "iptvNo";
	public static final String USER_NAME = "userName";
	public static final String PIN = "pin";
	/**
	 * A new record starts with id 1 until set.
	 */
	private int id = 1;
	private String identityType;
	private String identityNO;
	private String iptvNo;
	private String userName;
	private String pin;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIdentityType() {
		return identityType;
	}
	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}
	public String getIdentityNO() {
		return identityNO;
	}
	public void setIdentityNO(String identityNO) {
		this.identityNO = identityNO;
	}
	public String getIptvNo() {
		return iptvNo;
	}
	public void setIptvNo(String iptvNo) {
		this.iptvNo = iptvNo;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	
	@Override
	public String toString() {
		return "AccountVO [id=" + id + ", identityType=" + identityType
				+ ", identityNO=" + identityNO + ", iptvNo=" + iptvNo
				+ ", userName=" + userName + ", pin=" + pin + "]";
	}
	/**
	 * Combines all six fields with multiplier 31, counting null as 0, matching the fields equals
	 * compares. E.g. id 1 and every string null gives 32 * 31^5 = 916132832.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result
				+ ((identityNO == null) ? 0 : identityNO.hashCode());
		result = prime * result
				+ ((identityType == null) ? 0 : identityType.hashCode());
		result = prime * result + ((iptvNo == null) ? 0 : iptvNo.hashCode());
		result = prime * result + ((pin == null) ? 0 : pin.hashCode());
		result = prime * result
				+ ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance is never equal to an AccountVO.
		if (getClass() != obj.getClass())
			return false;
		AccountVO other = (AccountVO) obj;
		if (id != other.id)
			return false;
		// Each string field is compared null-safely: two nulls match, and null never matches a
		// value.
		if (identityNO == null) {
			if (other.identityNO != null)
				return false;
		} else if (!identityNO.equals(other.identityNO))
			return false;
		if (identityType == null) {
			if (other.identityType != null)
				return false;
		} else if (!identityType.equals(other.identityType))
			return false;
		if (iptvNo == null) {
			if (other.iptvNo != null)
				return false;
		} else if (!iptvNo.equals(other.iptvNo))
			return false;
		if (pin == null) {
			if (other.pin != null)
				return false;
		} else if (!pin.equals(other.pin))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}
	
	
}

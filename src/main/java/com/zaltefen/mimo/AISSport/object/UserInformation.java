/*
 * Holds one user's account data: a GUID, an IPTV status string, and string arrays of SVODs,
 * subscribed call letters, promo call letters and DVR-enable entries. It also defines constants
 * naming five tables and six keys. All fields are plain getter/setter pairs.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;

public class UserInformation implements Serializable{
	
	//table
	public static final String TB_SUBS_CHANNELS = "tb_subs_channels";
	
	public static final String TB_DVR_ENABLE = "tb_dvr_enable";
	//table
	public static final String TB_IPTV_STATUS = "tb_iptv_status";
	//table
	public static final String TB_PROMO_CHANNELS = "tb_promo_channels";
	//table
	public static final String TB_SVODS = "tb_svods";
	
	/**
	 * Key constants whose values differ in case from the field names, e.g. SVODS holds "sVods" and
	 * GUID holds "GUID".
	 */
	public static final String SUBSCRIBED_CALL_LETTER = "SubscribedCallLetters";
	
	public static final String DVR_ENABLE= "DVREnable";
	
	public static final String IPTV_STATUS = "iptvStatus";
	
	public static final String PROMO_CALL_LETTER = "PromoCallLetters";
	
	public static final String GUID = "GUID";
	
	public static final String SVODS = "sVods";
	
	private String guid;
	
	/**
	 * The arrays are stored and returned by reference, so changes made through a getter's result,
	 * or to an array after it was set, show up in this object; every field is null until set.
	 */
	private String[] sVods;
	
	private String[] subscribedCallLetters;
	
	private String[] promoCallLetters;
	
	private String iptvStatus;

	private String[] dvrEnable;
	
	private static final long serialVersionUID = -2649962204901995920L;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String[] getsVods() {
		return sVods;
	}

	public void setsVods(String[] sVods) {
		this.sVods = sVods;
	}

	public String[] getSubscribedCallLetters() {
		return subscribedCallLetters;
	}

	public void setSubscribedCallLetters(String[] subscribedCallLetters) {
		this.subscribedCallLetters = subscribedCallLetters;
	}

	public String[] getPromoCallLetters() {
		return promoCallLetters;
	}

	public void setPromoCallLetters(String[] promoCallLetters) {
		this.promoCallLetters = promoCallLetters;
	}

	public String getIptvStatus() {
		return iptvStatus;
	}

	public void setIptvStatus(String iptvStatus) {
		this.iptvStatus = iptvStatus;
	}

	public String[] getDvrEnable() {
		return dvrEnable;
	}

	public void setDvrEnable(String[] dvrEnable) {
		this.dvrEnable = dvrEnable;
	}

	
	
}

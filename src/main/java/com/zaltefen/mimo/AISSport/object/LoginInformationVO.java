package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of a login call: its result text, version list, ads and menu entries.
 */
public class LoginInformationVO implements Serializable{
	

	/**
	 * Fixed so serialized forms stay readable when the class changes compatibly.
	 */
	private static final long serialVersionUID = -5961532559270219916L;
	private List<VersionVO> versions =  null;
	private List<AdInfoVO> ads = new ArrayList<AdInfoVO>();
	private List<MenuInfoVO> menuInfoVO;
	private String result;

	/**
	 * result.
	 * @return String
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * List of multiple ads.
	 * @return List with ads objects.
	 */
	public List<AdInfoVO> getAds() {
		// Starts as an empty list but setAds can replace it with null.
		return ads;
	}

	/**
	 * @param ads
	 */
	public void setAds(List<AdInfoVO> ads) {
		this.ads = ads;
	}

	/**
	 * getMenuInfoVO.
	 * @return list of MenuInfoVO
	 */
	public List<MenuInfoVO> getMenuInfoVO() {
		return menuInfoVO;
	}
/**
 * setMenuInfoVO.
 * @param menuInfoVO
 */
	public void setMenuInfoVO(List<MenuInfoVO> menuInfoVO) {
		this.menuInfoVO = menuInfoVO;
	}

	/**
	 * getVersions.
	 * @return list of VersionVO, empty if none set
	 */
	public List<VersionVO> getVersions() {
		// Hands out a new empty list when none is set, so items added to it are not kept; set a
		// list through setVersions instead.
		if (versions == null){
			return new ArrayList<VersionVO>();
		}
		return versions;
	}
	
	/**
	 * setVersions.
	 * @param versions
	 */
	public void setVersions(List<VersionVO> versions) {
		this.versions = versions;
	}

}

/*
 * Serializable ad record with an ad id, two separately stored image address fields (imgurl and
 * imageURL), and a click target address. Every field is a plain string with a getter and setter.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;

public class AdInfoVO implements Serializable{
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	private String imgurl;
	private String adsId;
	private String imageURL;
	private String onClickURL;
	public String getAdsId() {
		return adsId;
	}
	public void setAdsId(String adsId) {
		this.adsId = adsId;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getOnClickURL() {
		return onClickURL;
	}
	public void setOnClickURL(String onClickURL) {
		this.onClickURL = onClickURL;
	}
	
}

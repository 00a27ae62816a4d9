/*
 * Holds one opinion item's strings and derives a relative-time label from opinionTime compared
 * with the current clock.
 */
package com.zaltefen.mimo.AISSport.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BPLOpinionVO { 
	
	private String opinionId;
	private String opinionUrl;
	private String opinionTitle;
	private String opinionTime;
	private String opinionIcon;
	
	public String getOpinionId() {
		return opinionId;
	}
	public void setOpinionId(String opinionId) {
		this.opinionId = opinionId;
	}
	public String getOpinionUrl() {
		return opinionUrl;
	}
	public void setOpinionUrl(String opinionUrl) {
		this.opinionUrl = opinionUrl;
	}
	public String getOpinionTitle() {
		return opinionTitle;
	}
	public void setOpinionTitle(String opinionTitle) {
		this.opinionTitle = opinionTitle;
	}
	public String getOpinionTime() {
		return opinionTime;
	}
	public void setOpinionTime(String opinionTime) {
		this.opinionTime = opinionTime;
	}
	public String getOpinionIcon() {
		return opinionIcon;
	}
	public void setOpinionIcon(String opinionIcon) {
		this.opinionIcon = opinionIcon;
	}

	/**
	 * Change postedTime to "x HOUR LATER" or "x HOUR AGO"; empty if it cannot be parsed
	 */
	public String getOpinionTimeFlag() {
		// opinionTime must match this pattern; it is parsed in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String result = "";
		try {
			Date opinionDt = formatter.parse(opinionTime);
			Date nowDt = new Date();
		
			// Integer division truncates toward zero, so 90 minutes gives 1, 59 minutes gives 0
			// and -90 minutes gives -1.
			int hours = (int)((nowDt.getTime() - opinionDt.getTime()) / (1000 * 3600));
		
			if(hours > 0){
				if(hours>1){
					result = hours +" "+"HOURS AGO";
				}else{
					result = hours +" "+"HOUR AGO";
				}
			}else{
				// A difference of zero also lands here, so an item less than an hour old reads "0
				// HOUR LATER".
				hours *= -1;
				if(hours>1){
					result = hours +" "+"HOURS LATER";
				}else{
					result = hours +" "+"HOUR LATER";
				}
			}
		} catch (ParseException e) {
			// Text that does not parse leaves the result as "".
			e.printStackTrace();
			result = "";
		}
		return result;
	}
}

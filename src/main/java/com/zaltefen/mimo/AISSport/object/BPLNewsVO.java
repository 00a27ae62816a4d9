/*
 * Holds one news item's fields as strings set by callers and derives display dates from two of
 * them. The three getFormated... methods each parse newsTimestamp with dateFmt4 and reformat it
 * with another pattern, returning "" when the timestamp is null or does not parse.
 * getNewsLastUpdatedDate parses newsLastUpdatedDate with formatter after cutting off any zone
 * suffix, then shifts the result by a whole number of hours. The SimpleDateFormat fields belong to
 * each instance and are shared by that object's methods.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BPLNewsVO implements Serializable {

	private static final long serialVersionUID = -6381741130735111221L;
	private boolean	isTop = false;
	private String newsDetails;
	private String	newsId;
	private String	newsPosted;
	private String	newsHeadline;
	private String	newsThumbnailImage;
	private String	newsCount;
	private String	newsTimestamp;
	private String	newsThumbnailImagePhone;
	private String 	newsBody;
	private String 	newsLastUpdatedDate;
	private String 	newsheight;
	private boolean	isClicked = false;

	/**
	 * Used only by getNewsLastUpdatedDate; the pattern has no zone field, which is why any "+zone"
	 * text is cut off before parsing.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
	SimpleDateFormat dateFmt  = new SimpleDateFormat("dd-MM-yyyy");	
	SimpleDateFormat dateFmt2  = new SimpleDateFormat("dd MMM yyyy");	
	SimpleDateFormat dateFmt3 = new SimpleDateFormat("EEE, dd MMM yyyy");
	/**
	 * Input pattern for newsTimestamp in all three getFormated... methods, with milliseconds after
	 * a dot.
	 */
	SimpleDateFormat dateFmt4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	SimpleDateFormat dateFmt5 = new SimpleDateFormat("EEE, dd MMM yyyy");
	
	public boolean isTop() {
		return isTop;
	}
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	public String getNewsDetails() {
		return newsDetails;
	}
	public void setNewsDetails(String newsDetails) {
		this.newsDetails = newsDetails;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getNewsPosted() {
		return newsPosted;
	}
	public void setNewsPosted(String newsPosted) {
		this.newsPosted = newsPosted;
	}
	public String getNewsHeadline() {
		return newsHeadline;
	}
	public void setNewsHeadline(String newsHeadline) {
		this.newsHeadline = newsHeadline;
	}
	public String getNewsThumbnailImage() {
		return newsThumbnailImage;
	}
	public void setNewsThumbnailImage(String newsThumbnailImage) {
		this.newsThumbnailImage = newsThumbnailImage;
	}
	public String getNewsCount() {
		return newsCount;
	}
	public void setNewsCount(String newsCount) {
		this.newsCount = newsCount;
	}
	public String getNewsTimestamp() {
		return newsTimestamp;
	}
	public void setNewsTimestamp(String newsTimestamp) {
		this.newsTimestamp = newsTimestamp;
	}
	
	/**
	 * Returns day, three-letter month and four-digit year with no weekday; a parse failure is
	 * printed and yields "".
	 */
	public String getFormatedNewsTimestamp() {
		Date newsTime=null;
		try {
			newsTime = newsTimestamp == null ? null : dateFmt4.parse(newsTimestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newsTime == null ? "" : dateFmt2.format(newsTime);
	}
	
	/**
	 * Same parse as getFormatedNewsTimestamp, but the output begins with a weekday abbreviation
	 * and a comma.
	 */
	public String getFormatedNewsTimestampForTablet() {
		Date newsTime=null;
		try {
			newsTime = newsTimestamp == null ? null : dateFmt4.parse(newsTimestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newsTime == null ? "" : dateFmt3.format(newsTime);
	}
	
	/**
	 * dateFmt5 has the same pattern as dateFmt3, so this returns the same text as
	 * getFormatedNewsTimestampForTablet.
	 */
	public String getFormatedNewsTimeForTitle() {
		Date newsTime=null;
		try {
			newsTime = newsTimestamp == null ? null : dateFmt4.parse(newsTimestamp);  
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newsTime == null ? "" : dateFmt5.format(newsTime);
	}
	
	public String getNewsThumbnailImagePhone() {
		return newsThumbnailImagePhone;
	}
	public void setNewsThumbnailImagePhone(String newsThumbnailImagePhone) {
		this.newsThumbnailImagePhone = newsThumbnailImagePhone;
	}
	public String getNewsBody() {
		return newsBody;
	}
	public void setNewsBody(String newsBody) {
		this.newsBody = newsBody;
	}

	/**
	 * Requires newsLastUpdatedDate to have been set, since indexOf is called on it directly.
	 */
	public Date getNewsLastUpdatedDate() {
		// strip the "+zone" suffix before parsing
		int index = newsLastUpdatedDate.indexOf("+");
		if(index > 0){
			// Cutting at index-1 also drops the character just before "+", so "... 14:05:00 +0000"
			// becomes "... 14:05:00". The field itself is overwritten, so a later call finds no
			// "+" and parses the already trimmed text. A "+" at position 0 is left in place.
			newsLastUpdatedDate = newsLastUpdatedDate.substring(0, index-1);
		}
		
		Date date;
		try {
			date = formatter.parse(newsLastUpdatedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the current time is used instead, and it still gets the hour
			// shift below.
			date = new Date();
		} 
		// shift by 8 hours, less London's current daylight saving offset
		Calendar cal = Calendar.getInstance(); 
        TimeZone gmt = TimeZone.getTimeZone("Europe/London");
        // The daylight saving offset is read for the current moment in London, not for the parsed
        // date; it is in milliseconds. Calendar.getInstance is static, so cal itself is not
        // changed by this call.
        int offset = cal.getInstance(gmt).get( cal.DST_OFFSET );
     
        cal.setTime(date);
        // With an offset of 3600000 ms this adds 8 - 1 = 7 hours; with 0 it adds 8.
        cal.add(Calendar.HOUR, 8-(offset/1000/3600));
        date= cal.getTime();
        
		return date;
	}
	public void setNewsLastUpdatedDate(String newsLastUpdatedDate) {
		this.newsLastUpdatedDate = newsLastUpdatedDate;
	}
	public String getNewsheight() {
		return newsheight;
	}
	public void setNewsheight(String newsheight) {
		this.newsheight = newsheight;
	}
	public boolean isClicked() {
		return isClicked;
	}
	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
	
}

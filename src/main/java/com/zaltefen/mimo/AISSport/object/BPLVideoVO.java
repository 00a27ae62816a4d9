/*
 * Holds one video item's strings, all defaulting to "" rather than null, and reformats
 * videoTimestamp from day-month-year text into display forms. The two format methods parse with
 * dateFmt and differ only in output pattern and in their null check.
 */
package com.zaltefen.mimo.AISSport.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BPLVideoVO implements Serializable {
	
	private static final long serialVersionUID = 8796931715763545036L;

	private String	videoId		= "";
	private String 	videoUrl	= "";
	private String 	videoTitle	= "";
	private String	videoThumbnailImage	= "";	
	private	String	videoTimestamp = "";
	private String seasonId = "";
	private	boolean	isClicked = false;
	
	/**
	 * Input pattern for videoTimestamp, with two-digit day and month separated by dashes.
	 */
	SimpleDateFormat dateFmt  = new SimpleDateFormat("dd-MM-yyyy");	
	SimpleDateFormat dateFmt2  = new SimpleDateFormat("dd MMM yyyy");	
	SimpleDateFormat dateFmt3 = new SimpleDateFormat("EEE, dd MMM yyyy");
	
	
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getVideoThumbnailImage() {
		return videoThumbnailImage;
	}
	public void setVideoThumbnailImage(String videoThumbnailImage) {
		this.videoThumbnailImage = videoThumbnailImage;
	}
	public String getVideoTimestamp() {
		return videoTimestamp;
	}
	public void setVideoTimestamp(String videoTimestamp) {
		this.videoTimestamp = videoTimestamp;		
	}
	
	/**
	 * With the default "" timestamp the parse throws, the trace is printed, and "" is returned.
	 */
	public String getFormatedVideoTimestamp() {
		Date newsTime=null;
		try {
			newsTime = dateFmt.parse(videoTimestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newsTime == null ? "" : dateFmt2.format(newsTime);
	}
	
	/**
	 * Returns "" when videoTimestamp is null or fails to parse; otherwise it returns the
	 * weekday-prefixed form.
	 */
	public String getFormatedVideoTimestampForTablet() {
		Date newsTime=null;
		String date="";
		if(videoTimestamp != null){
			
			try {
				newsTime = dateFmt.parse(videoTimestamp);    
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(newsTime != null){
				date = dateFmt3.format(newsTime);
			}
		}
		
		return date;
	}
		
	
	public boolean isClicked() {
		return isClicked;
	}
	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
	public String getSeasonId() {
		return seasonId;
	}
	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}	
}

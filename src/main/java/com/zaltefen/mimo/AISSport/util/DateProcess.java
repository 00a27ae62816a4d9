/*
 * Converts timestamp strings between several text patterns and derives display labels from them:
 * end times, "Today"/"Tonight"/"Tomorrow", countdowns, weekdays and reminder offsets. Instance
 * methods parse with the pattern held in dateFormat, set once by a constructor, so their inputs
 * must match it. Most static helpers build their own formatter from a fixed pattern instead. The
 * six-hour "time stage" methods work on a calendar fixed to GMT+8, while the Date getters in
 * formatTheTodayOrTonight use the device's default zone. Most methods print parse errors and
 * return null, 0 or a fallback rather than throwing.
 */
package com.zaltefen.mimo.AISSport.util;

import android.annotation.SuppressLint;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateProcess {
	/**
	 * Built from datestyle by init(); getPlayTime, formatTheTime, getWeek,
	 * formatTheTodayOrTonight, getPlayFormatTime and getBPLMathStatus parse with it.
	 */
	private SimpleDateFormat dateFormat;
	String datestyle = "yyyy-MM-dd HH:mm:ss.SSS";
	protected WindowManager mWindowManager;
	/**
	 * Result of isRemindMe, kept between calls and starting at 0.
	 */
	long numberDate;

	
	/**
	 * 获取当前日期
	 * @return
	 */

	public static String getCurrentDateOnly() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String nowDate = dateFormat.format(now);
		return nowDate;
	}

	public DateProcess(){
		init();
	}
	
	public DateProcess(String datestyle){
		this.datestyle=datestyle;
		init();
	}

	/**
	 * Both constructors call this, so the field always holds the pattern of the constructor that
	 * was used.
	 */
	private void init() {
		dateFormat = new SimpleDateFormat(datestyle);
	}
	
	/**
	 * Returns milliseconds from now until startTime, positive when the start is still ahead. It
	 * always parses with the ".SSS" pattern, not the instance one. On null, empty or unparsable
	 * input it returns numberDate as the previous call left it.
	 */
	public long isRemindMe(String startTime) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		try {

			if (startTime == null || "".equals(startTime)) {

			} else {

				//开始时间
				Date startTimeDate = dateFormat.parse(startTime);
				Calendar calStartDate = Calendar.getInstance();
				calStartDate.setTime(startTimeDate);

				Calendar calNowDate = Calendar.getInstance();
				Date nowDate = new Date();
				calNowDate.setTime(nowDate);
				
				numberDate = calStartDate.getTimeInMillis()-calNowDate.getTimeInMillis();
			}
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return numberDate;
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public String getCurrentTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date now = new Date();
		String nowDate = dateFormat.format(now);
		return nowDate;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTimeForRecord() {
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		Date now = new Date();
		String nowDate = sf.format(now);
		return nowDate;
	}


	/**
	 * 获取开始时间和结束时间
	 * 
	 * @return
	 */
	public String getTimeRang(String startTime, long duration) {
		
		// The end time comes back in the instance pattern, which formatTheTime then reads, so both
		// ends share one format.
		String endTime = getPlayTime(startTime, duration);
		
		return formatTheTime(startTime)+" - "+formatTheTime(endTime);
		
	}
	
	/**
	 * 获取开始时间和结束时间
	 * 
	 * @return
	 */
	public String getEndTime(String startTime, long duration) {
		
		String endTime = getPlayTime(startTime, duration);

		return endTime;
		
	}

	/**
	 * 获取结束时间
	 * @return
	 */
	private String getPlayTime(String startTime,long duration) {
		Calendar cal = Calendar.getInstance();
		
		String s = null;
		
		try {
			Date date = dateFormat.parse(startTime);
			cal.setTime(date);
			cal.add(Calendar.SECOND,(int)duration);
			s =  dateFormat.format(cal.getTime());
		}catch (Exception e) {
			
		}
		
		return s;
	}
	/**
	 * 重新计算提示时间
	 * @param startTime
	 * @param divide 几分钟
	 */
	static String getRemindTime(String startTime, int divide) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String datetest = null;
		try {
			Date datetest1 = format.parse(startTime);
			datetest = format.format(datetest1);
			Date datetest2 = format.parse(datetest);
			// Works in whole seconds, so milliseconds are dropped: "10:30:00.500" with divide 15
			// becomes "10:15:00.000".
			long Time1 = (datetest2.getTime() / 1000) - divide*60;
			datetest2.setTime(Time1 * 1000);
			datetest = formatter.format(datetest2);
			System.out.println("datetest is: " + datetest);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetest;
	}
	
	//获取提醒周期
	public long getRemindPeriod(String remindTime, String startTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		long time1 = 0;
		try {
			Date datetest1 = format.parse(remindTime);
			Date datetest2 = format.parse(startTime);
			// Both values are cut to whole seconds before subtracting, and the result is truncated
			// to minutes. For example, a reminder 15 min 40 s before the start returns 15. A parse
			// or null failure returns 0.
			time1 = (datetest2.getTime() / 1000) - (datetest1.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return time1/60;
	}
	
	
	/**
	 * 显示时间 (hh:mm AM/PM)
	 * @param time
	 * @return
	 */
	public String formatTheTime(String time) {
		
		String s;
		try {
			Date date = dateFormat.parse(time);
			
			// Reads a string in the instance pattern and shows only a 12-hour clock with an AM/PM
			// marker in the en-SG locale.
			SimpleDateFormat df = new SimpleDateFormat("hh:mm aa", new Locale("en", "SG"));
			
			s = df.format(date);
													
		} catch (ParseException e) {
			e.printStackTrace();
            s = null;
		}
		return s;
	}
	
	/**
	 * get time zhou ji
	 * @param time
	 * @return
	 */
	public String getWeek(String time) {
		
		String s;
		try {
			Date date = dateFormat.parse(time);
			
			// "EE" gives the short weekday name; unparsable input gives "unknown".
			SimpleDateFormat df = new SimpleDateFormat("EE", new Locale("en", "SG"));
			
			s = df.format(date);
						
		} catch (ParseException e) {
			e.printStackTrace();
            s = "unknown";
		}
		return s;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String formatTheTodayOrTonight(String startTime) {
		
		Date startDate = null;
		String s;
		try {
			startDate = dateFormat.parse(startTime);
			Date nowDate = new Date();
			Calendar calStartDate = Calendar.getInstance();
			calStartDate.setTime(startDate);
			
			Calendar calNowDate = Calendar.getInstance();
			calNowDate.setTime(nowDate);
			//明天的日期比较
			calNowDate.add(Calendar.DATE, 1);
			Date tempNowDate = calNowDate.getTime();
									
			// The deprecated Date getters use the default time zone. A year difference of 1 counts
			// as tomorrow only across the year end; any other date in the next year falls through
			// to the "dd MMM" at the end.
			if (startDate.getYear()-nowDate.getYear()==1) {
				if (tempNowDate.getMonth() == startDate.getMonth() && tempNowDate.getDate() == startDate.getDate()){//明天的日期比较
					return  "Tomorrow";
				}//if
				
			}else if (startDate.getYear()-nowDate.getYear()==0) {
				// Next month counts as tomorrow only when tomorrow's day of the month matches. For
				// example, the 31st followed by the 1st.
				if (startDate.getMonth()-nowDate.getMonth()==1) {
					if (tempNowDate.getDate() == startDate.getDate()){
						return  "Tomorrow";
					}//if
					
				}else if (startDate.getMonth()-nowDate.getMonth()==0) {//同年，同月
					if (startDate.getDate()-nowDate.getDate()==1) {
						return  "Tomorrow";
					}else if (startDate.getDate()==nowDate.getDate()) {
						// Seconds since midnight. From 18:00:00 (64800) to 23:59:59 the label is
						// "Tonight", and earlier on the same day it is "Today".
						long startNumber = startDate.getHours()*60*60+startDate.getMinutes()*60+startDate.getSeconds();
						if (18*60*60<=startNumber && startNumber<24*60*60) {
							return "Tonight";
						}else {
							return "Today";
						}						
					}
				}else {
					DateFormat df = new SimpleDateFormat("dd MMM");
					return df.format(startDate);
				}
				
			}else {
				DateFormat df = new SimpleDateFormat("dd MMM");
				return df.format(startDate);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Reached by same-month days other than today or tomorrow, including past days, and by the
		// unmatched cross-month and cross-year cases above.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
		s = sdf.format(startDate);
		return s;
	}
	
	/*yyyy-MM-dd
	 *to date: dd Mon,yyyy
	 */		
	public String getEDate(String str) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			ParsePosition pos = new ParsePosition(0);
			// The parse starts at index 0 with a ParsePosition, so unparsable text gives a null
			// Date rather than an exception.
			Date strtodate = formatter.parse(str, pos);
			// Date.toString() yields "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting on spaces
			// k[2] is the day, k[1] the month abbreviation and k[5] the year, joined as "dd
			// Mon,yyyy".
			String[] k=strtodate.toString().split(" ");
			
		      return k[2]+" "+k[1].substring(0,1).toUpperCase()+k[1].substring(1)+","+k[5];

		    }

	/**
	 * Returns "" for null or empty input and null on a parse error. Otherwise it picks one of
	 * three labels, described below.
	 */
	public String getPlayFormatTime(String startTime,long duration) {
		
		String s;
		
		try {
			if (startTime == null || "".equals(startTime)) {
				
				s = "";
				
			} else {
				
				//开始时间
				Date startTimeDate = dateFormat.parse(startTime);
				Calendar calStartDate = Calendar.getInstance();
				calStartDate.setTime(startTimeDate);
				
				//结束时间
				Calendar calEndDate = Calendar.getInstance();
				calEndDate.setTime(startTimeDate);
				calEndDate.add(Calendar.SECOND,(int)duration);
				Date endTimeDate = calEndDate.getTime();
				
				//当前时间
				Calendar calNowDate = Calendar.getInstance();
				Date nowDate = new Date();
				calNowDate.setTime(nowDate);
				
				
				long numberDate = calStartDate.getTimeInMillis()-calNowDate.getTimeInMillis();
				
				// "Now Showing" covers a start within the coming minute as well as the running
				// window. Exactly 60000 ms ahead still counts as now.
				if ((nowDate.compareTo(startTimeDate) > 0 && nowDate.compareTo(endTimeDate) <= 0)
						||(numberDate>0 && numberDate <= 60000)) {
					return "Now Showing";
				}else if(numberDate > 60000 && numberDate <= 3600000){
					// Minutes are truncated, so 150000 ms ahead gives "In 2 Minutes" and 90000 ms
					// gives "In 1 Minute". The window ends at 3600000 ms (one hour).
					long min = numberDate/60000;
					if (min == 1) {
						return "In "+min+" Minute";
					}else {
						return "In "+min+" Minutes";
					}
				}else {
					// Beyond an hour ahead, or once the show has ended, this falls back to a day
					// label plus a clock time, such as "Tonight, 08:30 PM".
					return formatTheTodayOrTonight(startTime)+", "+formatTheTime(startTime);
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
            s = null;
		}
		
		return s;
	}

	/**
	 * 判断当前时间段，段分一种四种时间段。
	 * 00:00:00~05:59:59、06:00:00~11:59:59、12:00:00~17:59:59、18:00:00~23:59:59
	 * @return
	 */
	public static int currentTimeStage(){
		int stage = 1;
		// The hour is read on a GMT+8 calendar, so the stage does not depend on the device's zone.
		// For example, 14:xx gives stage 3.
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
		Date d = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
		sf.format(d);
		calendar.setTime(d);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		if(h>=0&&h<6){
			stage = 1;
		}else if(h>=6&&h<12){
			stage = 2;
		}else if(h>=12&&h<18){
			stage = 3;
		}else if(h>=18&&h<24){
			stage = 4;
		}
		return stage;
	}

	/**
	 * 根据当前时间即24小时分为4个时间段，计算目标时间在当前时间中的时间段。如目标时间按照每6小时的幅度，来计算时间过多久才达到
	 * @param targetDate
	 * @return
	 */
	public static int getTimeStageBaseOnNow(Date targetDate){
		int stage = 1;
		int hr = 0;
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
		Date d = new Date();
		calendar.setTime(d);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		if(h>=0&&h<6){
			stage = 1;
			hr = 0;
		}else if(h>=6&&h<12){
			stage = 2;
			hr = 6;
		}else if(h>=12&&h<18){
			stage = 3;
			hr = 12;
		}else if(h>=18&&h<24){
			stage = 4;
			hr = 18;
		}
		//基础的统一时间，用来转换成以天为单位的day,当前实际时间冲这天中计算
		//可以用0点开始，因为是按6小时分段
		Calendar currentDate = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
		// Base is today at the start of the current stage in GMT+8. Only hour, minute and second
		// are reset, so the current milliseconds remain.
		currentDate.set(Calendar.HOUR_OF_DAY, hr);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		Date base = (Date) currentDate.getTime().clone();
		// Counts whole six-hour steps (21600000 ms) from the base. At 14:30 the base is 12:00 with
		// stage 3, and a target at 07:00 tomorrow is 19 h away, giving 3 steps and a result of 6.
		// Division truncates toward zero, so a target up to six hours before the base still
		// returns the current stage.
		long _d = ((targetDate.getTime()-base.getTime()))/(86400000/4);
		return ((int)(stage+_d));
	}

	/**
	 * 根据时间段获取对应的开始时间和结束时间
	 */
	public static Date[] getTimePeriod(int timeStage){
		Date[] dates = new Date[2];
		int hr = (timeStage-1)*6;
		Calendar currentDate = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
		Calendar currentEndDate = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
		// The hour is shifted back 8 and the lenient calendar carries negative hours into the
		// previous day. For example, stage 1 gives -8, which becomes 16:00 yesterday GMT+8, ending
		// at 21:59:59.
		currentDate.set(Calendar.HOUR_OF_DAY, hr-8);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		currentEndDate.set(Calendar.HOUR_OF_DAY, hr-8+5);
		currentEndDate.set(Calendar.MINUTE, 59);
		currentEndDate.set(Calendar.SECOND, 59);
		dates[0] = (Date) currentDate.getTime().clone();
		dates[1] = (Date) currentEndDate.getTime().clone();
		return dates;
	}

	/**
	 * 根据时间段获取对应的开始时间（每6小时为一个时间段）
	 */
	public static Date getStartTime(int timeStage){
		Date dates = new Date();
		int hr = (timeStage-1)*6;
		Calendar currentDate = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
		// Stage 5 gives hour 24, which the lenient calendar rolls to 00:00 of the next day;
		// milliseconds are not reset.
		currentDate.set(Calendar.HOUR_OF_DAY, hr);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		dates = (Date) currentDate.getTime().clone();
		return dates;
	}
	/**
	 * BPL 业务逻辑
	 * @param startTime
	 * @param duration
	 * @return
	 */
	public String getBPLMathStatus(String startTime,long duration) {
		
		try {
			//开始时间，加上8小时
			Date startDate = dateFormat.parse(addHours(startTime, 8));
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			cal.add(Calendar.SECOND,(int)duration);
			Date endDate = cal.getTime();

			//当前时间
			Date nowDate = new Date();

			// Returns null before the start and while the match runs (start to start plus
			// duration, inclusive). It returns "Match Ended" only after the end, and null on a
			// parse error.
			if (nowDate.compareTo(startDate) >= 0) {
				if (nowDate.compareTo(startDate) >= 0 && nowDate.compareTo(endDate) <= 0) {
					return null;
				}
				return "Match Ended";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * date 加 value 小时
	 * @param date
	 * @param value
	 * @return
	 */
	public static String addHours(String date, int value) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = addHoursByDate(date, value);
		return sf.format(d);
	}
	/**
	 * date 加 value 小时
	 * @param date
	 * @param value
	 * @return
	 */
	public static String addHoursForRecord(String date, int value) {
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		Date d = null;
		try {
			d = sf.parse(date);
			// value*60*60*1000 is int arithmetic before it is added to the long time.
			long time = d.getTime() + value*60*60*1000;
			d = new Date(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sf.format(d);
	}
	/**
	 * time1 > time2 return 1
	 * time1 < time2 return -1
	 * time1 == time2 return 0
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static int timeCompareForRecord(String time1, String time2) {
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		Date date1;
		Date date2;
		int compareTo = 0;
		try {
			date1 = sf.parse(time1);
			date2 = sf.parse(time2);

			// Date.compareTo returns -1, 0 or 1. A parse failure also returns 0, the same as equal
			// times.
			compareTo = date1.compareTo(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return compareTo;
	}
	/**
	 * date 加 value 小时
	 * @param date
	 * @param value
	 * @return
	 */
	public static Date addHoursByDate(String date, int value) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sf.parse(date);
			long time = d.getTime() + value*60*60*1000;
			d = new Date(time);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String getTodayDateString() {
		SimpleDateFormat dateDF = new SimpleDateFormat("yyyyMMdd");
		return dateDF.format(new java.util.Date());
	}

	public List<String> getRemindMeList(long numberDate) {
		List<String> list = new ArrayList<String>();
		// Whole minutes, truncated. For example, 47 minutes ahead gives "Before 15/30/45 Mins",
		// and anything under 15 minutes or negative gives an empty list.
		int number = (int) (numberDate/60000);
		if (number >= 15) {
			list.add("Before 15 Mins");
		}
		if (number >= 30) {
			list.add("Before 30 Mins");
		}
		if (number >= 45) {
			list.add("Before 45 Mins");
		}
		if (number >= 60) {
			list.add("Before 60 Mins");
		}
		return list;
	}

	public boolean isRecordShow(String startTime) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date starDate = dateFormat.parse(startTime);
			
			//当前时间
			Date nowDate = new Date();

			// True when the start is now or later, false when it has passed or cannot be parsed.
			if (starDate.compareTo(nowDate) >= 0) {
				return true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	public String dateFormatToString(String date) throws ParseException{
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		Date formatDt =sf.parse(date);
		SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatDate  =format1.format(formatDt);
		return formatDate;
	}
}

/*
 * Static helpers that turn second or millisecond timestamps into display text and back: parsing a
 * fixed date-time pattern, pattern formatting, today/yesterday style labels, time-ago text, age,
 * zodiac sign and h/m/s durations. No state is shared; each method builds its own Calendar, Date
 * or formatter in the default zone unless a zone is passed. Units differ by method: getTime,
 * getInitTime, getCurDateTime, converTime, calculateTime, isSameDay and SecondstoDateformat use
 * seconds, while calculateInvalidTime, TimeCompute and MillisecondtoDateformat use milliseconds.
 */
package com.dorvonor.shop.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ComputingTime {
	
	public final static String tag = "ComputingTime";
	
	/**
	 * Parses year-month-day hour:minute:second text into whole epoch seconds; text that fails to
	 * parse is caught and yields 0.
	 */
	public static int getTime(String time) {
		String date = "";
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = String.valueOf(s.parse(time).getTime() / 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return !TextUtils.isEmpty(date)?Integer.parseInt(date):0;
	}
	
	/**
	 * 按给定格式显示秒级时间戳
	 * @param pattern 时间格式
	 * @param len 秒级时间戳
	 * @return String
	 */
	public static String getInitTime(String pattern,int len){
		SimpleDateFormat format=new SimpleDateFormat(pattern);
		// len is in seconds, so it is widened to long milliseconds before building the Date.
		return  format.format(new Date(len*1000L));
	};
	
	//根据日 月 份来获取星座
	public static String getAstro(int month, int day) {
	       String[] astro = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	       // arr[i] is the first day of month i+1 that belongs to the next sign, and astro has 13
	       // entries, so months 1–12 always index inside it; e.g. March 20: 20 < arr[2]=21 gives
	       // astro[2], while December 25: 25 ≥ 22 gives astro[12]. A month or day of 0 returns an
	       // empty string.
	       int[] arr = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
	       if(month==0||day==0) return "";
	       return day < arr[month - 1] ? astro[month - 1] : astro[month];
	}
	
	
	/**
	 * 获取当前时间--年月日
	 * @return
	 */
	public static int getCurDateTime(){
		
	    //获取当前Calendar
	    Calendar calendar = Calendar.getInstance();
	    // Clearing the time fields moves the calendar to local midnight, so the result is the
	    // start of today in epoch seconds.
	    calendar.set(Calendar.HOUR_OF_DAY, 0);
	    calendar.set(Calendar.MINUTE, 0);
	    calendar.set(Calendar.SECOND, 0);
	    calendar.set(Calendar.MILLISECOND, 0);
	    //得到时间戳
	    long timeStamp = calendar.getTimeInMillis();
		return (int) (timeStamp / 1000);
	}
	
	/**
	 * 根据出生年份获取年龄
	 * @param birthdayYear
	 * @return
	 */
	public static int getAge(int birthdayYear){
	    int age = 0;
	    if(birthdayYear==0)return 0;
	    Calendar curr = Calendar.getInstance(Locale.US);
	    int currentYear = curr.get(Calendar.YEAR);
	    // Age is current year minus birth year minus one, so a difference of 20 gives 19; results
	    // at or below zero become 0.
	    age = currentYear - birthdayYear-1;
	    if(age<=0)
	    	return 0;
	    return age;
	}
	
	public static String calculateInvalidTime(long second) {
		// 当前毫秒
		long curTime = System.currentTimeMillis();

		// second is compared with System.currentTimeMillis, so it is in milliseconds; a future
		// time returns an empty string.
		if (second > curTime)
			return "";

		// 时间差毫秒
		long deltaTimeMillis = (curTime - second);
		// 时间差天数
		// 时区与北京存在-8的时差，所以这里需要+8
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("ETC/GMT-8"));
		// The elapsed milliseconds are read as a date after the epoch, so year − 1970, month, day
		// − 1, hour and minute give the elapsed amount in each unit.
		calendar.setTimeInMillis(deltaTimeMillis);
		int inYear = calendar.get(Calendar.YEAR) - 1970;
		int inMonth = calendar.get(Calendar.MONTH);
		int inDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		int inHour = calendar.get(Calendar.HOUR_OF_DAY);
		int inMinute = calendar.get(Calendar.MINUTE);

		String resInvalidTime = "";

		HashMap<String, Integer> diffTimeMap = new HashMap<>();
		diffTimeMap.put("year", inYear);
		diffTimeMap.put("month", inMonth);
		diffTimeMap.put("day", inDay);
		diffTimeMap.put("hour", inHour);
		diffTimeMap.put("minute", inMinute);

		String[] keyArr = {"year", "month", "day", "hour", "minute"};
		ContentValues contentValues = new ContentValues();
		contentValues.put("year", "年");
		contentValues.put("month", "个月");
		contentValues.put("hour", "小时");
		contentValues.put("minute", "分钟");
		contentValues.put("day", "天");

		// Units run from largest to smallest and the loop stops at the first nonzero one, so only
		// the coarsest is shown; e.g. 0 years, 0 months, 3 days gives 3 plus the day label.
		for (int i = 0; i < keyArr.length; i++) {
			if (diffTimeMap.get(keyArr[i]) > 0) {
				resInvalidTime = diffTimeMap.get(keyArr[i]) + contentValues.getAsString(keyArr[i]);
				break;
			}
		}
		// When every unit is zero the one-minute-ago text is used; otherwise the ago suffix is
		// appended.
		if(TextUtils.isEmpty(resInvalidTime)){
			resInvalidTime="1分钟前";
		}else{
			resInvalidTime=resInvalidTime+"前";
		}

		return resInvalidTime;
	}
	
	/**
	 * Takes epoch seconds: today gives HH:mm, one or two days back give the yesterday or
	 * day-before label, a later day this year gives a fixed error text, other days this year give
	 * MM-dd, other years yyyy-MM-dd.
	 */
	public static String converTime(long timestamp){  
        Calendar now=Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.setTimeZone(TimeZone.getDefault());
        int currentYear=now.get(Calendar.YEAR);
        int currentMonth=now.get(Calendar.MONTH)+1;
        int currentDayInYear=now.get(Calendar.DAY_OF_YEAR);
        Calendar target=Calendar.getInstance();
        target.setTimeInMillis(timestamp*1000);
        int year=target.get(Calendar.YEAR);
		int month=target.get(Calendar.MONTH)+1;
        int dayInYear=target.get(Calendar.DAY_OF_YEAR);;
	    long difference = 0;
		 if(currentYear==year&&currentMonth==month&&currentDayInYear==dayInYear){
			 	//当前的年份和月份和日期都对应上
			 	int minute=target.get(Calendar.MINUTE);
			 	String sminute=String.format("%02d:%02d",target.get(Calendar.HOUR_OF_DAY),minute);
	            return sminute;  
		 }if(currentYear==year){
			  	// Only reached within one year, so day-of-year subtraction counts calendar days;
			  	// e.g. day 40 now and day 38 target gives 2.
			  	difference=currentDayInYear-dayInYear;
			  	if(difference==1){//昨天
			  		return "昨天";
			  	}else if(difference==2){//前天
			  		return "前天";
			  	}if(difference<0){
			  		return "time error";
			  	}else{//同年某一天
			  		String stemp=String.format("%02d-%02d", month,target.get(Calendar.DAY_OF_MONTH));
			  		return stemp;
			  	}
		 }if(currentYear!=year){
			 	difference = year-currentYear;
			 	if(difference!=0){//不同年
			  		String stemp=String.format("%d-%02d-%02d",year, month,target.get(Calendar.DAY_OF_MONTH));
			  		return stemp;
			  	}
		 }
	   
	    return null;   
    }  
	
	/**
	 * 获取时间的（今天 昨天这样的标识）
	 * @return String
	 */
	public static String calculateTime(long timestamp){  
        Calendar now=Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.setTimeZone(TimeZone.getDefault());
        int currentYear=now.get(Calendar.YEAR);
        int currentMonth=now.get(Calendar.MONTH)+1;
        int currentDayInYear=now.get(Calendar.DAY_OF_YEAR);
        Calendar target=Calendar.getInstance();
        target.setTimeInMillis(timestamp*1000);
        int year=target.get(Calendar.YEAR);
		int month=target.get(Calendar.MONTH)+1;
        int dayInYear=target.get(Calendar.DAY_OF_YEAR);;
	    long difference = 0;
		int minute=target.get(Calendar.MINUTE);
		 int hour=target.get(Calendar.HOUR_OF_DAY);
		 if(currentYear==year&&currentMonth==month&&currentDayInYear==dayInYear){
			 	//当前的年份和月份和日期都对应上
			 	String sminute=String.format("%02d:%02d",hour,minute);
	            return "今天 "+sminute;
		 }
		 if(currentYear==year){
			  	difference=currentDayInYear-dayInYear;
			  	if(difference==1){//昨天
			  		return "昨天 "+String.format("%02d:%02d",hour,minute);
			  	}else if(difference==2){//前天
			  		return "前天 "+String.format("%02d:%02d",hour,minute);
			  	}else if(dayInYear-currentDayInYear==1){
			  		return "明天 "+String.format("%02d:%02d",hour,minute);
			  	}else{//同年某一天
			  		String stemp=String.format("%02d-%02d %02d:%02d", month,target.get(Calendar.DAY_OF_MONTH),hour,minute);
			  		return stemp;
			  	}
		 }
		 if(currentYear!=year){
		 	String stemp=String.format("%d-%02d-%02d",year, month,target.get(Calendar.DAY_OF_MONTH));
			  return stemp;
		 }
	   
	    return null;   
    }  
	/**
	 * Both arguments are epoch seconds; they match when year and day of year agree, whatever the
	 * time of day.
	 */
	public static boolean isSameDay(long date, long date1) {
		Calendar curr = Calendar.getInstance();
		curr.setTimeInMillis((date * 1000));
		int y = curr.get(Calendar.YEAR);
		int m = curr.get(Calendar.DAY_OF_YEAR);
		curr.setTimeInMillis((date1 * 1000));
		int y1 = curr.get(Calendar.YEAR);
		int m1 = curr.get(Calendar.DAY_OF_YEAR);
		if (y == y1 && m == m1)
			return true;
		return false;
	}
	/**
	 * 相对time1显示time0（昨天、前天、月-日或年-月-日 加时分）
	 */
    public static String TimeCompute(long time0, long time1){	
			 // time0 is shown relative to time1, both in milliseconds; when both fall on the same
			 // day only time0's HH:mm remains.
			 Locale locale=new Locale("zh","CN");
			 Calendar cur=Calendar.getInstance(locale);
			 cur.setTimeInMillis(time1);
			 Calendar cur0=Calendar.getInstance(locale);
			 cur0.setTimeInMillis(time0);
			String sTmp=String.format("%02d", cur0.get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d", cur0.get(Calendar.MINUTE));
			 if(cur.get(Calendar.DAY_OF_YEAR)==cur0.get(Calendar.DAY_OF_YEAR)&&cur.get(Calendar.YEAR)==cur0.get(Calendar.YEAR)){}
			 else if(cur.get(Calendar.YEAR)==cur0.get(Calendar.YEAR)&&(cur.get(Calendar.DAY_OF_YEAR)-cur0.get(Calendar.DAY_OF_YEAR)<=2)){
				  if(cur.get(Calendar.DAY_OF_YEAR)-cur0.get(Calendar.DAY_OF_YEAR)<=1){
					  sTmp="昨天"+" "+sTmp;
				  }else{
					  sTmp="前天"+" "+sTmp;
				  }
			 }
			 else{
				  sTmp=String.format("%02d", cur0.get(Calendar.MONTH) + 1)+ "-"+ String.format("%02d", cur0.get(Calendar.DAY_OF_MONTH))
						  +" "+sTmp;
			 }
			   // For a different year, time0's year is prefixed to the MM-dd HH:mm text built
			   // above.
			   if(cur.get(Calendar.YEAR)!=cur0.get(Calendar.YEAR)){
				   sTmp=cur0.get(Calendar.YEAR)+"-"+sTmp;
			  }
				 
			 return sTmp;
    }

	/**
	 * 格式化Second时间
	 * @param Second
	 * @return String
	 */
	public static String SecondstoDateformat(int Second){
		return MillisecondtoDateformat(Second*1000L);
	}
	
	/**
	 * 格式化Millisecond时间
	 * @param Millisecond
	 * @return String
	 */
	public static String MillisecondtoDateformat(long Millisecond){
		Date date=new Date(Millisecond);
		// Date's month is zero-based, hence the +1; nothing is zero-padded, so 9:07 on March 5
		// prints as 3/5 9:7.
		return date.getMonth()+1+"/"+date.getDate()+" "+date.getHours()+":"+date.getMinutes();
	}
	
	/**
	 * time秒转化成时分秒
	 * @param time
	 * @return String
	 */
	public static String MilliseTime(int time){
		// e.g. 3725 gives h=1, r=125, m=2, s=5, so 1小时2分5秒; zero parts are skipped and 0 gives an
		// empty string.
		int h=time/3600;
		int r=time%3600;
		int m=r/60;
		int s=r%60;
		String stemp="";
		if(h>0)stemp=h+"小时";
		if(m>0)stemp=stemp+m+"分";
		if(s>0)stemp=stemp+s+"秒";
		return stemp;
	}
}

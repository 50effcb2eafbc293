/*
 * Static date helpers built on Calendar and SimpleDateFormat: parsing and formatting strings,
 * shifting dates by months, days, minutes or seconds, counting days and months between dates, and
 * rendering elapsed time as Chinese text. Each add* method and the Date overload of translate2Date
 * finish by formatting the result with the given pattern and parsing it back, so fields the
 * pattern omits come back zeroed. The string overloads parse first through translate2Date and pass
 * the resulting Date on. Each call creates its own formatter, so no formatter instance is shared
 * between threads.
 */
package com.fenbezo.framework.core.kit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateKit {

	static final Logger logger = LoggerFactory.getLogger(DateKit.class);
	public static String PATTERN_TIMEMILLIS = "yyyy-MM-dd HH:mm:ss,SSS";
	public static String PATTERN_Day = "yyyy-MM-dd";
	public static String PATTERN_Day_CH = "yyyy年M月d日";
	public static String PATTERN_Hour = "yyyy-MM-dd HH";
	public static String PATTERN_Min = "yyyy-MM-dd HH:mm";
	public static String PATTERN_All = "yyyy-MM-dd HH:mm:ss";
	public static String PATTERN_AllNOSKIP = "yyyyMMddHHmmss";

	public static long TIMEMILL_SECOND = 1000L;
	public static long TIMEMILL_MINUTE = TIMEMILL_SECOND * 60L;
	public static long TIMEMILL_HOUR = TIMEMILL_MINUTE * 60L;
	public static long TIMEMILL_DAY = TIMEMILL_HOUR * 24L;
	public static long TIMEMILL_WEEK = TIMEMILL_DAY * 7L;
	// 每月统一按30天计算
	public static long TIMEMILL_MONTH = TIMEMILL_DAY * 30L;
	/**
	 * Twelve 30-day months make TIMEMILL_YEAR 360 days, not 365; getInterval's week, month and
	 * year buckets follow these constants.
	 */
	public static long TIMEMILL_YEAR = TIMEMILL_MONTH * 12L;


	/**
	 * 字符串转化为Date型。
	 * 
	 * @param date  字符串化日期表示值
	 * @param pattern  日期表示格式
	 * @return  Date 日期型值
	 */
	public static Date translate2Date(String date,String pattern){
		SimpleDateFormat format  = new SimpleDateFormat(pattern);
		// A ParseException is printed and turned into a null return, so text that does not match
		// the pattern gives null rather than an exception.
		try{
    	   return format.parse(date);
		}catch(ParseException e){
    	   e.printStackTrace();
    	   return null;
		}
	}
	
	/**
	 * 将Date型按照指定格式转化。
	 * 
	 * @param date  日期型值
	 * @param pattern  日期表示格式
	 * @return  Date 日期型值
	 */
	public static Date translate2Date(Date date,String pattern){
		Calendar calender = Calendar.getInstance();
		calender.setTime(date);
		SimpleDateFormat sdf   =   new SimpleDateFormat(pattern);
		try{
		   // Formatting and then parsing with one pattern truncates the date to that pattern's
		   // precision; with PATTERN_Day a time of 15:42 comes back as 00:00 of the same day in
		   // the default time zone.
		   return sdf.parse(sdf.format(calender.getTime()));
		}catch(ParseException e){
		   e.printStackTrace();
		   return null;
		}
	}	
	
	/**
	 * Date型转化为字符串。
	 * 
	 * @param date  日期型值
	 * @return  String 字符串化日期表示值
	 */
	public static String translate2Str(Date date,String pattern){
 
		SimpleDateFormat format  = new SimpleDateFormat(pattern);
	    return format.format(date);
	}
	
	/**
	 * 将字符串型日期按照指定格式转化
	 * 
	 * @param date   字符串化日期表示值
	 * @param beforePattern  转换前的日期表示格式
	 * @param afterPattern  转换后的日期表示格式
	 * @return  String 字符串化日期表示值
	 */
	public static String translate2Str(String date,String beforePattern,String afterPattern){
		 // The conversion goes through a Date, so afterPattern can only show what beforePattern
		 // parsed: "2016-10-10 10:10" read with PATTERN_Min and written with PATTERN_All gives
		 // seconds of :00.
		 Date tmpDate = translate2Date(date, beforePattern);
		 return translate2Str(tmpDate,afterPattern);
	}
	
	/**
	 * 比较日期
	 * 
	 * @param data1  日期型值
	 * @param data2  日期型型值
	 * @return  boolean true data1<=data2    false  data1 >data2
	 */
	public static boolean compare(Date data1,Date data2){
		boolean  rs = true;
    	// True when data1 is earlier than or equal to data2, false only when data2 is strictly
    	// earlier; equal dates give true.
    	if(data2.compareTo(data1)<0){
    		rs = false;
    	}
    	return rs;
	}
	  
	public static boolean compare(String date1,String date2,String pattern){
		// Both strings are parsed with the same pattern, so they are compared only at that
		// pattern's precision.
		Date d1 = translate2Date(date1, pattern);
		Date d2 = translate2Date(date2, pattern);
		return compare(d1,d2);
	}
	
	/**
	 * 对日期按月进行加减。
	 * 
	 * @param date   日期表示值
	 * @param month 加减月数
	 * @param pattern 加减后返回格式
	 * @return  Date 日期型值
	 */
	public static Date addMonth(Date date,int month,String pattern){
		Calendar calender = Calendar.getInstance();
    	calender.setTime(date);
    	// Calendar.add carries into the year and clamps to the last valid day, so one month added
    	// to the 31st of January gives the last day of February.
    	calender.add(Calendar.MONTH,month);
    	SimpleDateFormat sdf   =   new SimpleDateFormat(pattern);
    	try{
    	   return sdf.parse(sdf.format(calender.getTime()));
    	}catch(ParseException e){
    		e.printStackTrace();
    	   return null;
    	}
	}
	
	/**
	 * 对日期按天进行加减。
	 * 
	 * @param date   日期表示值
	 * @param day 加减天数
	 * @param pattern 加减后返回格式
	 * @return  Date 日期型值
	 */
	public static Date addDay(Date date,int day,String pattern){
		Calendar calender = Calendar.getInstance();
    	calender.setTime(date);
    	// A negative day count moves backwards; crossing month or year ends is handled by
    	// Calendar.add.
    	calender.add(Calendar.DAY_OF_MONTH,day);
    	SimpleDateFormat sdf   =   new SimpleDateFormat(pattern);
    	try{
    	   return sdf.parse(sdf.format(calender.getTime()));
    	}catch(ParseException e){
    		e.printStackTrace();
    	   return null;
    	}
	}
	
	public static Date addMin(String date,int min,String pattern){
		// The same pattern parses the input and truncates the result, so input and output share
		// one precision.
		Date d = translate2Date(date, pattern);
		return addMin(d,min,pattern);
	}
	
	/**
	 * 对日期按分钟进行加减。
	 * 
	 * @param date   日期表示值
	 * @param min 加减分钟数
	 * @param pattern 加减后返回格式
	 * @return  Date 日期型值
	 */
	public static Date addMin(Date date,int min,String pattern){
		Calendar calender = Calendar.getInstance();
    	calender.setTime(date);
    	calender.add(Calendar.MINUTE,min);
    	SimpleDateFormat sdf   =   new SimpleDateFormat(pattern);
    	try{
    	   return sdf.parse(sdf.format(calender.getTime()));
    	}catch(ParseException e){
    		e.printStackTrace();
    	   return null;
    	}
	}
	
	/**
	 * 对日期按秒进行加减。
	 * 
	 * @param date   日期表示值
	 * @param second 加减秒数
	 * @param pattern 加减后返回格式
	 * @return  Date 日期型值
	 */
	public static Date addSecond(Date date,int second,String pattern){
		Calendar calender = Calendar.getInstance();
    	calender.setTime(date);
    	calender.add(Calendar.SECOND,second);
    	SimpleDateFormat sdf   =   new SimpleDateFormat(pattern);
    	try{
    	   return sdf.parse(sdf.format(calender.getTime()));
    	}catch(ParseException e){
    		e.printStackTrace();
    	   return null;
    	}
	}	 
	
	 public static final int daysBetween(Date early, Date late) {
	     
	        // Only the calendar day counts: 23:00 on one day and 01:00 two days later give 2,
	        // though only 26 hours apart. Each getTime() is divided by 1000 before subtracting,
	        // and the whole-second difference is divided by 86400 and truncated toward zero; a
	        // late date before early gives a negative count.
	        Calendar calst = Calendar.getInstance();  
	        Calendar caled = Calendar.getInstance();  
	        calst.setTime(early);  
	        caled.setTime(late);  
	        //设置时间为0时   
	        calst.set(Calendar.HOUR_OF_DAY, 0);  
	        calst.set(Calendar.MINUTE, 0);  
	        calst.set(Calendar.SECOND, 0);  
	        caled.set(Calendar.HOUR_OF_DAY, 0);  
	        caled.set(Calendar.MINUTE, 0);  
	        caled.set(Calendar.SECOND, 0);  
	        //得到两个日期相差的天数   
	        int days = ((int) (caled.getTime().getTime() / 1000) - (int) (calst.getTime().getTime() / 1000)) / 3600 / 24;  
	        return days;  
	    }
	 
	 /**
	  * 以某个时间戳为起步，已知完成率，估计结束时间
	  * @param startTime
	  * @param rate
	  * @return
	  */
	 public static Date calcCompleteTime(Date startTime,Double rate ){
		 // Elapsed time divided by the completion rate estimates the total duration: with rate
		 // 0.25 after 10 minutes, allCost is 40 minutes and the result is startTime plus 40
		 // minutes.
		 long cost = System.currentTimeMillis()-startTime.getTime();
		 long  allCost = (long) (1/rate*cost);
		  
		 return new Date(startTime.getTime()+allCost);
	 }
	 
	 /**
	  * 以某个时间戳为起步，已知完成率，估计结束时间
	  * @param startTime
	  * @param nowTime 当前时间
	  * @param rate
	  * @return Pair<Date, String> 返回预计完成时间和耗费时间的说明
	  */
	 public static Pair<Date, String> calcCompleteTime(Date startTime,Date nowTime,Double rate ){
		 // Same estimate, but measured against the supplied nowTime; the text half of the pair is
		 // timediffV2 from nowTime to the estimated end, that is, the time still remaining.
		 long cost = nowTime.getTime()-startTime.getTime();
		 long  allCost = (long) (1/rate*cost);
		 
		 Date cTime = new Date(startTime.getTime()+allCost);
		 String cStr = timediffV2(nowTime, cTime);
		 return Pair.of(cTime, cStr);
	 }
	 
	 public static int calcPerSec(int count,Date startTime,Date endTime){
		 int per = 0 ;
		 // Only whole elapsed seconds count, because cost/1000 truncates: 250 items over 4.5 s
		 // divide by 4 and give 62. Under one second the check fails and 0 is returned.
		 long cost = endTime.getTime()-startTime.getTime();
		 if(Integer.parseInt((cost/1000)+"")>0)
			per = count /Integer.parseInt((cost/1000)+"");
		 return per;
	 }
	 
	 /**
	     * 计算两个日期之间相差的月份 。
	     */
	 public static final int monthsBetween(Date early, Date late) {
	        Calendar calst = Calendar.getInstance();  
	        Calendar caled = Calendar.getInstance();  
	        calst.setTime(early);  
	        caled.setTime(late);  
	        //设置时间为0时   
	        calst.set(Calendar.HOUR_OF_DAY, 0);  
	        calst.set(Calendar.MINUTE, 0);  
	        calst.set(Calendar.SECOND, 0);  
	        caled.set(Calendar.HOUR_OF_DAY, 0);  
	        caled.set(Calendar.MINUTE, 0);  
	        caled.set(Calendar.SECOND, 0);  
	        
	        // Year and month fields give the calendar-month difference, and one more month is
	        // added when late's day of month is greater than early's: the 10th of January to the
	        // 15th of March gives 2+1=3, the 10th to the 10th gives 2, and the 20th of January to
	        // the 5th of March gives 2.
	        int months =  (caled.get(Calendar.YEAR) - calst.get(Calendar.YEAR)) * 12
	        		+ caled.get(Calendar.MONTH) - calst.get(Calendar.MONTH) ;  
	        // 结束日的日数大于起始日时多算一个月  
	        if(caled.get(Calendar.DAY_OF_MONTH) - calst.get(Calendar.DAY_OF_MONTH) > 0)  
	            months++;  
	        return months; 
	    }
	 
	 public static String getInterval(Date d1){
		 String interval = null;
		 // A null date yields the empty string, not one of the labels.
		 if(d1==null)
			 return "";
		 // Measured from now backwards; a future d1 gives a negative time, which lands in the
		 // first branch and reads "刚刚".
		 long time = new Date().getTime()-d1.getTime();
		 if (time < TIMEMILL_SECOND * 10)
	            interval = "刚刚";
	        else if (time < TIMEMILL_MINUTE) {
	            int s = (int) (time / TIMEMILL_SECOND);
	            interval = s + "秒前";
	        } else if (time < TIMEMILL_HOUR) {
	            int m = (int) (time / TIMEMILL_MINUTE);
	            interval = m + "分钟前";
	        } else if (time < TIMEMILL_DAY) {
	            int h = (int) (time / TIMEMILL_HOUR);
	            interval = h + "小时前";
	        } else if (time < TIMEMILL_WEEK) {
	            int d = (int) (time / TIMEMILL_DAY);
	            interval = d + "天前";
	        } else if (time < TIMEMILL_MONTH) {
	            int w = (int) (time / TIMEMILL_WEEK);
	            interval = w + "周前";
	        } else if (time < TIMEMILL_YEAR) {
	            int m = (int) (time / TIMEMILL_MONTH);
	            interval = m + "月前";
	        } else {
	            int y = (int) (time / TIMEMILL_YEAR);
	            interval = y + "年前";
	        }
	        return interval;
	 }

	 public static String timediffV1(Date startDate, Date endDate) {  
	     long startLong = startDate.getTime();
	     long endLong = endDate.getTime();
	     // 计算时间差，单位为秒
	     long time = (endLong - startLong) / 1000;
	     // Years use 365 days but months use 30, so a gap of 360 to 364 days reads "12月".
	     long year = time / (60 * 60 * 24 * 365);
	     long month = time / (60 * 60 * 24 * 30);  
	     long day = time / (60 * 60 * 24);  
	     long hour = time / (60 * 60);  
	     long minute = time / 60;  

	     // Only the largest nonzero unit is returned, truncated: 45 days gives "1月". A zero or
	     // negative difference falls through to "不久".
	     if(year > 0) return year + "年";  
	     if(month > 0) return month+"月";  
	     if(day > 0) return day+"天";  
	     if(hour > 0) return hour+"小时";  
	     if(minute > 0) return minute+"分钟";  
	     if(time > 0 )   return time + "秒";  
	     return  "不久";  
	 }
	  
	 public static String timediffV2(Date startDate, Date endDate) {
		 String result = "";
		 long l =endDate.getTime() - startDate.getTime(); 
		 long day=l / 86400000;//以天为单位取整
		 long hour=l / 3600000 - day *24;//以小时为单位取整除后剩下的小时数
		 long min=l / 60000 - day * 24 * 60 - hour * 60;    //以分钟为单位取整除后剩下的分钟数
		 long sec= l / 1000 - day * 24 * 60 *60 - hour *60 * 60 - min *60;//以秒为单位取整除后剩下的秒数
		 // At most two units appear, the second only if nonzero: 1 day 1 hour 1 minute 1 second
		 // (90061000 ms) gives "1天1小时", and 1 day 0 hours gives "1天".
		 if (day > 0)
			 result =day+"天"+ (hour>0? hour + "小时" : "");
		 else if (hour > 0) {
			 result = hour + "小时" + (min>0 ? min + "分" : "");
		 }else if (min > 0) {
			 result += min +"分" +  (sec>0? sec + "秒" : "");
		 }else if (sec >= 0) {
			 result += sec + "秒";
		 }
		 return result;
	 }
	 
	 public static String timediffV3(Date startDate, Date endDate) {
		 String result = "";
		 long l =endDate.getTime() - startDate.getTime(); 
		 long day=l / 86400000;//以天为单位取整
		 long hour=l / 3600000 - day *24;//以小时为单位取整除后剩下的小时数
		 long min=l / 60000 - day * 24 * 60 - hour * 60;    //以分钟为单位取整除后剩下的分钟数
		 long sec= l / 1000 - day * 24 * 60 *60 - hour *60 * 60 - min *60;//以秒为单位取整除后剩下的秒数
		 // Every positive unit is appended in order and zero units are skipped: 1 day 0 hours 5
		 // minutes gives "1天5分钟". Under one second, or a negative span, gives "".
		 if (day > 0)
			 result += day+"天";
		 if (hour > 0)
			 result += hour + "小时";
		 if (min > 0)
			 result += min + "分钟";
		 if (sec > 0)
			 result += sec + "秒";
		 
		 return result;
	 }
	 
	 public static int calcAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        // A birth date later than now gives age 0.
        if (cal.getTime().before(birthDay)) {
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Age starts as the year difference and drops by one when this year's birthday has not yet
        // come, meaning an earlier month, or the same month with an earlier day: born on the 15th
        // of June and checked on the 14th of June 24 years later gives 23.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                	age--;
                }
            }else{
            	age--;
            }
        }
        return age;
    }
	/**
	 * Prints sample conversions for manual checking; the last line prints 0 for two equal dates.
	 */
	public static void main(String[] args) {
		  System.out.println(translate2Date("2016-10-10",PATTERN_Day));
		  System.out.println(translate2Date(new Date(),PATTERN_Day));
		  System.out.println(translate2Date(new Date(),PATTERN_Min));
		  System.out.println(translate2Str(new Date(),PATTERN_Min));
		  System.out.println(translate2Str("2016-10-10 10:10",PATTERN_Min,PATTERN_Day));
		  System.out.println(compare(translate2Date("2016-10-10",PATTERN_Day),translate2Date("2016-10-11",PATTERN_Day)));
		  System.out.println(monthsBetween(translate2Date("2016-10-10",PATTERN_Day),translate2Date("2016-10-10",PATTERN_Day)));
	}
}

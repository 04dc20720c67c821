/*
 * Converts between Date objects, epoch-millisecond timestamps and formatted strings, and turns
 * timestamps and second counts into short Chinese relative-time or duration labels. The methods
 * that format, parse or read calendar fields build a new SimpleDateFormat or Calendar on every
 * call. Nothing is shared between calls, and the calendars use the device's default time zone. The
 * pattern constants are meant as the pattern argument of the format and parse methods. Parse
 * failures are handled two ways: stringToDate lets ParseException escape, while parseDate prints
 * it and returns null.
 */
package com.dorvonor.shop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 系统时间处理类
 */
public class TimeUtils {

    public final static String HHmmss = "HH:mm:ss";

    public final static String yyyyMMDD = "yyyy-MM-dd";

    public final static String yyyyMMddHHmm = "yyyy-MM-dd HH:mm:ss";

    public final static String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";

    public final static String DB_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String NEWS_ITEM_DATE_FORMAT = "hh:mm M月d日 yyyy";

    /**
     * 中文时间格式
     */
    public static final String LOCALE_DATE_FORMAT = "yyyy年M月d日 HH:mm:ss";

    /**
     * 将日期转为字符串
     * @param date
     * @param formatString
     * @return String
     */
    public static String dateToString(Date date, String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(date);
    }

    /**
     * Same as the two-argument overload, but locale-dependent text fields are read in the given
     * locale; input that does not match the pattern throws ParseException.
     */
    public static Date stringToDate(String dateString, String pattern,
                                    Locale local) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, local);
        return dateFormat.parse(dateString);
    }

    /**
     * 将字符串转为时间格式
     * @param dateString 时间 String
     * @param pattern 转换样式
     * @return Data
     * @throws Exception
     */
    public static Date stringToDate(String dateString, String pattern)
            throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.parse(dateString);
    }

    /**
     * Formats a date according to a the given pattern.
     * @param date
     * @param pattern
     * @return date str
     */
    public static String formatDate(Date date, String pattern) {
        // Unlike dateToString, any exception is printed and becomes a null result, such as
        // IllegalArgumentException from an invalid pattern, so callers must handle null.
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按给定样式解析时间字符串,解析失败返回null
     * @param date
     * @param pattern
     * @return date
     */
    public static Date parseDate(String date, String pattern) {
        // Fixed to simplified Chinese, so locale-dependent text fields parse the same whatever the
        // device locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
                Locale.SIMPLIFIED_CHINESE);
        // Stays null when parsing fails. Only ParseException is caught, so an invalid pattern
        // still throws from the constructor above.
        Date dt = null;
        try {
            dt = simpleDateFormat.parse(date);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based (January is 0), so adding 1 gives the range 1 to 12.
        return month + 1;
    }

    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY is the 24-hour field (0 to 23), not the 12-hour HOUR field.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }


    /**
     * 判断两个时间戳是不是同一天
     *
     * @param time1
     * @param time2
     * @return boolean
     */
    public static boolean checkSameDay(long time1, long time2) {
        // One calendar serves both timestamps; the fields for time1 are read before it is reset to
        // time2.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        // Checking the year matters: day-of-year 45 in two different years would otherwise count
        // as the same day.
        return day1 == day2 && year1 == year2;
    }
    /**
     * 转化时间为可读的时间
     *
     * @param timeStamp
     * @return String
     */
    public static String translateDate(long timeStamp) {
        // Timestamps after the current moment get a fixed future label; earlier ones are compared
        // field by field against now, from year down to minutes.
        long now = System.currentTimeMillis();
        if (timeStamp > now)
            return "将来某一时刻";
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);
        int nowYear = calendarNow.get(Calendar.YEAR);
        int nowMonth = calendarNow.get(Calendar.MONTH);
        int nowDay = calendarNow.get(Calendar.DAY_OF_MONTH);
        int nowHour = calendarNow.get(Calendar.HOUR_OF_DAY);
        int minute = calendarNow.get(Calendar.MINUTE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // A timestamp from a different calendar year gets the full yyyy-MM-dd form.
        if (nowYear != year) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new Date(timeStamp));
        } else if (nowMonth != month || nowMonth == month && nowDay - day > 3) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault())
                    .format(new Date(timeStamp));
        } else if (nowDay != day) {
            // Here month and year match, the timestamp is not in the future and the gap is at most
            // 3, so cha is 1, 2 or 3; only 3 reaches the 天前 branch.
            int cha = nowDay - day;
            if (cha == 1) {
                return "昨天";
            } else if (cha == 2) {
                return "前天";
            } else {
                return cha + "天前";
            }
        } else {
            // Same calendar day, so elapsed milliseconds are floored to whole hours, then to whole
            // minutes. For example, 5,400,000 ms (90 minutes) gives 1小时前, 150,000 ms gives 2分钟前,
            // and under 60,000 ms gives 刚刚.
            long difference = now - timeStamp;
            if (difference >= 60 * 60 * 1000) {
                return (int) (difference / (60 * 60 * 1000)) + "小时前";
            } else if (difference >= 60 * 1000) {
                return (int) (difference / (60 * 1000)) + "分钟前";
            } else {
                return "刚刚";
            }
        }
    }


    /**
     * 计算两个时间之间的天数
     * @param time
     * @param currtTime
     * @return int
     */
    public static int calculateTimeDaySpacing(long time,long currtTime){
        // Only time is moved back to the start of its own day, so the result counts calendar days.
        // From 23:00 on one day to 01:00 the next, the 2-hour gap becomes 25 hours and gives 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        time = calendar.getTimeInMillis();
        // Both values are reduced to whole seconds before subtracting, and integer division by
        // 86,400 drops any partial day.
        return ((int)(currtTime/1000)-(int)(time/1000)) / (24*3600);
    }

    /**
     * 换算时分秒,格式：00时00分00秒
     * @param seconds
     * @return app时间
     */
    public static String fSeconds(long seconds) {
        // Builds from seconds outward and prepends minutes and hours only once reached. 59 gives
        // 59秒, 3725 gives 1时2分5秒, and 3600 gives 1时0分0秒; hours do not wrap, so 90000 gives
        // 25时0分0秒.
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.CHINESE, "%d秒", seconds % 60L));
        if (seconds >= 60L) {
            sb.insert(0, String.format(Locale.CHINESE, "%d分", (seconds / 60L) % 60L));
        }
        if (seconds >= 3600L) {
            sb.insert(0, String.format(Locale.CHINESE, "%d时", (seconds / 3600L)));
        }
        return sb.toString();
    }

    /**
     * 换算分秒,格式：00分00秒
     * @param seconds
     *            秒数
     * @return 分秒
     */
    public static String fSeconds2(long seconds) {
        StringBuilder sb = new StringBuilder();
        // Minutes and seconds are always two digits, and minutes wrap at 60 with hours dropped, so
        // 3725 gives 02分05秒.
        sb.append(String.format(Locale.CHINESE, "%02d分",
                (seconds / 60L) % 60L));
        sb.append(String.format(Locale.CHINESE, "%02d秒", seconds % 60L));
        return sb.toString();
    }

}

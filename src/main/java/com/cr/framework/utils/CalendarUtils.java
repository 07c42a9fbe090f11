/*
 * Formats millisecond timestamps and Calendar values as date and time strings through a single
 * shared instance. The instance holds one Calendar and two formatters, so every caller shares
 * their state. getCalendar reuses that one Calendar, and its result is then passed to get2Date or
 * get2Time. The three pattern methods build a new formatter on each call and use the default
 * locale and time zone.
 */
package com.cr.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {


    /**
     * Returns the one eagerly created instance; the private constructor prevents any other.
     */
    public static CalendarUtils getInstance(){
        return instance;
    }

    private static CalendarUtils instance = new CalendarUtils();
    private CalendarUtils(){

    }

    /**
     * Month and day as two digits each, with the Chinese characters for month and day after them.
     * A time on the second day of the third month gives "03月02日".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    /**
     * 24-hour clock: a time five minutes past nine in the evening gives "21:05".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Shared by every caller of the singleton; getCalendar changes it in place.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Sets the shared Calendar to the given milliseconds and returns that same object, so a later
     * call also changes any Calendar returned before.
     */
    public Calendar getCalendar(long Time) {
        calendar.setTimeInMillis(Time);
        return calendar;
    }

    /**
     * 功能：格式yyyy-MM-dd HH:mm:ss
     * 返回指定时间的字符串(毫秒值-->date格式)
     */
    public String calendarDateToStringFormatyyyyMMddHHMMSS(long Time) {

        String formatStr = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String time = sdf.format(Time);
        return time;
    }


    /**
     * 功能：格式yyyyMMdd
     * 返回指定时间的字符串(毫秒值-->date格式)
     */
    public String calendarDateToStringFormatyyyyMMdd(long timeInMillis) {
        // Eight digits with no separators, year first, so these strings also sort in date order.
        String formatStr = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String time = sdf.format(timeInMillis);
        return time;
    }
    /**
     * 功能：格式yyyy-MM-dd HH:mm
     * 返回指定时间的字符串(毫秒值-->date格式)
     */
    public String calendarDateToStringFormatyyyyMMddHHMM(long timeInMillis) {
        String formatStr = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String time = sdf.format(timeInMillis);
        return time;
    }

    /**
     * Formats the calendar's current instant with the shared "MM月dd日" formatter.
     */
    public String get2Date(Calendar cal) {
        Date date = cal.getTime();
        return dateFormat.format(date);
    }

    /**
     * Formats the calendar's current instant with the shared "HH:mm" formatter.
     */
    public String get2Time(Calendar cal) {
        Date date = cal.getTime();
        return timeFormat.format(date);
    }



}

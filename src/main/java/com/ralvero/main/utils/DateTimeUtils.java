/*
 * Formats and parses times. It holds pattern strings for Android DateFormat and SimpleDateFormat,
 * turns an elapsed-millisecond count into clock text, checks whether a timestamp falls within the
 * current local day, and parses text back into epoch milliseconds. The methods share no state and
 * can be called in any order.
 */
package com.ralvero.main.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间
 *
 */

public class DateTimeUtils {
    //时间格式
    public static String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static String YYYY_MM_DD = "yyyy-MM-dd";
    public static String HH_MM = "HH:mm";
    public static String MM_DD_HH_MM = "MM-dd HH:mm";
    public static String _YYYY_MM_DD_HH_MM_SS = "yyyy年MM月dd日 HH:mm:ss";
    public static String _YYYY_MM_DD_HH_MM = "yyyy年MM月dd日 HH:mm";
    public static String _YYYY_MM_DD = "yyyy年MM月dd日";
    public static String _MM_DD_HH_MM = "MM月dd日 HH:mm";


    /**
     * Splits the count into whole hours, minutes and seconds. Hours appear only when nonzero;
     * minutes and seconds are always two digits. For example, 3,725,000 ms becomes 1 h 2 m 5 s,
     * shown as "01:02:05", and 65,000 ms becomes "01:05".
     */
    public static String formatMs(long time) {
        StringBuilder msBuilder = new StringBuilder("");
        int finalSec = (int) ((time / 1000) % 60);//秒
        int finalMin = (int) (((time / 1000) / 60) % 60);//分钟
        int finalHour = (int) ((time / 1000) / 60 / 60);//小时
        if (finalHour > 9) {
            msBuilder.append(finalHour);
            msBuilder.append(":");
        } else if (finalHour > 0) {
            msBuilder.append("0");
            msBuilder.append(finalHour);
            msBuilder.append(":");
        }

        if (finalMin > 9) {
            msBuilder.append(finalMin);
            msBuilder.append(":");
        } else if (finalMin > 0) {
            msBuilder.append("0");
            msBuilder.append(finalMin);
            msBuilder.append(":");
        } else {
            msBuilder.append("00");
            msBuilder.append(":");
        }
        if (finalSec > 9) {
            msBuilder.append(finalSec);
        } else if (finalSec > 0) {
            msBuilder.append("0");
            msBuilder.append(finalSec);
        } else {
            msBuilder.append("00");
        }
        return msBuilder.toString();
    }

    /**
     * Delegates to android.text.format.DateFormat, so the pattern is usually one of the fields
     * above and the result uses the device's default time zone.
     */
    public static String dateString(long takenMills, String dateFormat) {
        return DateFormat.format(dateFormat, takenMills).toString();
    }

    /**
     * 方法描述:是否是同一天
     */
    public static Boolean isToday(long timeStamp) {

        long curTimeMillis = System.currentTimeMillis();

        Date curDate = new Date(curTimeMillis);

        // Finds the start of today by subtracting the hours, minutes and seconds already elapsed
        // in the current local time from now.
        long todayHoursSeconds = (curDate.getHours())*60*60;
        long todayMinutesSeconds= (curDate.getMinutes())*60;
        long todaySeconds = (curDate.getSeconds());
        long todayMillis = (todayHoursSeconds+todayMinutesSeconds+todaySeconds)*1000;
        long todayStartMillis = curTimeMillis - todayMillis;
        long t = timeStamp - todayStartMillis;
        // True only when the timestamp is after that start and no more than 24 h later. With a
        // start of 00:00, a timestamp at 10:30 gives t = 37,800,000, which returns true.
        return (t > 0 && t<=(24*3600*1000));

    }

    /**
     * Parses with the default locale and time zone, and returns 0L when the text does not match
     * the pattern.
     */
    public static long dateStringToMillis(String timeStamp, String dateFormat){
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        try {
            Date dateNow = format.parse(timeStamp);
            return dateNow.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }
}

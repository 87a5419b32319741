/*
 * Turns a timestamp into a relative Chinese label (just now, minutes, hours, days or months ago)
 * based on its difference from the current time, and parses date-time strings in the yyyy-MM-dd
 * HH:mm:ss format.
 */
package com.evrinex.liligou.liligou.common.utils;

import com.jalrator.lib.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TimeChangeUtil {

    public static String formatDate(Date date) {


        String time = "刚刚";
        Map<String, Long> map;
        try {
            //系统时间
            Date now = new Date();

            map = DateUtils.timeDifference(now, date);
        } catch (Exception e) {
            e.printStackTrace();
            // If DateUtils throws, the label stays at the default just-now text.
            return time;
        }

        //天
        Long day = map.get("DAY");
        // Months count as whole 30-day blocks. Example: 45 days gives 1 month, while 29 days gives
        // 0 months and falls through to the day branch as 29 days.
        long month = day / 30;
        if (month > 0) {
            time = month + "个月前";
        } else if (day < 30 && day > 0) {
            time = day + "天前";
        } else {
            //时
            Long hour = map.get("HOUR");
            if (hour > 0) {
                time = hour + "小时前";
            } else {
                //分
                Long minute = map.get("MINUTE");
                // A difference under one minute leaves the default just-now label.
                if (minute > 0) {
                    time = minute + "分钟前";
                }
            }
        }
        return time;
    }
    public static  Date toDate( String time){
        // The formatter is created on each call, so concurrent calls share no state. It uses the
        // device's default time zone.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); Date date=null;
        try {
             date = bartDateFormat.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the text does not parse, so callers must check the result before using
        // it.
        return date;
    }
}

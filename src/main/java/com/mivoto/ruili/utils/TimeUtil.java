package com.mivoto.ruili.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the records: days are "yyyy-MM-dd", moments "yyyy-MM-dd HH:mm:ss", clock times
 * "HH:mm".
 */
public class TimeUtil {

    private static SimpleDateFormat ymd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /**
     * Parses the day part of a "yyyy-MM-dd…" string.
     */
    private static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(ymd().parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String getCurrentDate() {
        return ymd().format(new Date());
    }

    public static String formatYMD(Date date) {
        return ymd().format(date);
    }

    public static String timeStamp2YMDDate(long time) {
        return ymd().format(new Date(time));
    }

    public static String timeStamp2FullDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(time));
    }

    public static String timeStamp2_Hour_MinitueDate(long time) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * The day n days before date.
     */
    public static String getBeforeDay(String date, int n) {
        Calendar calendar = toCalendar(date);
        calendar.add(Calendar.DATE, -n);
        return ymd().format(calendar.getTime());
    }

    /**
     * Number of days in the month of a "yyyy-MM…" string.
     */
    public static int getDaysOfMonth(String date) {
        String[] parts = date.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Day of the week, Monday 1 to Sunday 7.
     */
    public static int getWeekIndexByDate(String date) {
        int day = toCalendar(date).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * "yyyy-MM-dd HH:mm[:ss]" → "HH:mm".
     */
    public static String detailTimeToHmFormat(String time) {
        return time.split(" ")[1].substring(0, 5);
    }

    /**
     * "yyyy-MM-dd HH:mm[:ss]" → "yyyy-MM-dd".
     */
    public static String ConvertDetailTime2NormalTime(String time) {
        return time.split(" ")[0];
    }

    /**
     * Minutes counted from midnight → "HH:mm"; counts past a day wrap.
     */
    public static String MinutiToTime(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    /**
     * Minutes between two clock times "HH:mm", the short way round the clock.
     */
    public static int getBetweenMinitue(String start, String end) {
        String[] s = start.split(":");
        String[] e = end.split(":");
        int diff = Math.abs(Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1])
                - Integer.parseInt(s[0]) * 60 - Integer.parseInt(s[1])) % (24 * 60);
        return diff > 12 * 60 ? 24 * 60 - diff : diff;
    }
}

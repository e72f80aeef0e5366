package com.mivoto.ruili.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the statistic pagers and date strips. Weeks start on Monday. Lists run from the
 * oldest entry to the one of the given date.
 */
public class DateUtils {

    private static SimpleDateFormat ymd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The day offset days after date (a negative offset goes back).
     */
    public static String getBeforeDate(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.DATE, offset);
        return ymd().format(calendar.getTime());
    }

    public static String dayToOffsetMonthDate(Date date, int months) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.MONTH, months);
        return ymd().format(calendar.getTime());
    }

    public static Date dayToOffsetWeekDate(Date date, int weeks) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.DATE, weeks * 7);
        return calendar.getTime();
    }

    /**
     * Days from start to end, both "yyyy-MM-dd".
     */
    public static int daysBetween(String start, String end) throws ParseException {
        long from = ymd().parse(start).getTime();
        long to = ymd().parse(end).getTime();
        return (int) Math.round((to - from) / (24 * 3600 * 1000.0));
    }

    /**
     * The seven days, Monday first, of the week of date.
     */
    public static List<String> getWeekDate(Date date) {
        Calendar calendar = calendarOf(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(ymd().format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public static String getWeekFirstDate(Date date) {
        return getWeekDate(date).get(0);
    }

    /**
     * The 30 days up to date as "M/dd yyyy".
     */
    public static List<String> getOneMonthDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("M/dd yyyy", Locale.ENGLISH);
        List<String> dates = new ArrayList<>();
        for (int i = -29; i <= 0; i++) {
            Calendar calendar = calendarOf(date);
            calendar.add(Calendar.DATE, i);
            dates.add(format.format(calendar.getTime()));
        }
        return dates;
    }

    /**
     * First days ("yyyy-MM-dd") of the 12 weeks up to the week of date.
     */
    public static List<String> get12WeekDate(Date date) {
        List<String> dates = new ArrayList<>();
        for (int i = -11; i <= 0; i++) {
            dates.add(getWeekFirstDate(dayToOffsetWeekDate(date, i)));
        }
        return dates;
    }

    /**
     * First days ("yyyy-MM-01") of the 12 months up to the month of date.
     */
    public static List<String> getOneYearDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-01", Locale.ENGLISH);
        List<String> dates = new ArrayList<>();
        for (int i = -11; i <= 0; i++) {
            Calendar calendar = calendarOf(date);
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.MONTH, i);
            dates.add(format.format(calendar.getTime()));
        }
        return dates;
    }
}

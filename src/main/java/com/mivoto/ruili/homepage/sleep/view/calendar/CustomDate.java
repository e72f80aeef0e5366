package com.mivoto.ruili.homepage.sleep.view.calendar;

import java.util.Locale;

/**
 * 自定义的日期类: a calendar day with a 1-based month and the column (week day) it sits in.
 * Month may be 0 or 13 for the neighbour-month cells; those cells are never selected.
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * 今天
     */
    public CustomDate() {
        this.year = DateUtil.getCurrentYear();
        this.month = DateUtil.getCurrentMonth();
        this.day = DateUtil.getDayOfMonth();
    }

    public CustomDate(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
    }

    /**
     * Same year and month as date, with the given day and week column.
     */
    public static CustomDate modifiDayForObject(CustomDate date, int day, int week) {
        return new CustomDate(date.year, date.month, day, week);
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public boolean isSameDay(CustomDate date) {
        return date != null && year == date.year && month == date.month && day == date.day;
    }

    /**
     * 1 when this day is later than date, -1 when earlier, 0 on the same day.
     */
    public int compareTo(CustomDate date) {
        int self = (year * 100 + month) * 100 + day;
        int other = (date.year * 100 + date.month) * 100 + date.day;
        return self > other ? 1 : (self < other ? -1 : 0);
    }

    /**
     * yyyy-MM-dd, the form dates are stored in.
     */
    public String formatYMD() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}

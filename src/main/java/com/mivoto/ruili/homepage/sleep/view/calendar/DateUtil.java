package com.mivoto.ruili.homepage.sleep.view.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具类
 *
 */
public class DateUtil {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat FORMATTER_DATE = new SimpleDateFormat("yyyyMMdd");

    /**
     * 获得当前月
     *
     * @return int
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, so this gives 1-12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 根据年和月来计算月的天数
     * <p>
     * 索引表如下:
     * <table>
     * <tr>
     * <td>索引</td>
     * <td>月份</td>
     * <td>天数</td>
     * </tr>
     * <tr>
     * <td>0</td>
     * <td>一月</td>
     * <td>31</td>
     * </tr>
     * <tr>
     * <td>1</td>
     * <td>二月</td>
     * <td>28</td>
     * </tr>
     * <tr>
     * <td>2</td>
     * <td>三月</td>
     * <td>31</td>
     * </tr>
     * <tr>
     * <td>3</td>
     * <td>四月</td>
     * <td>30</td>
     * </tr>
     * <tr>
     * <td>4</td>
     * <td>五月</td>
     * <td>31</td>
     * </tr>
     * <tr>
     * <td>5</td>
     * <td>六月</td>
     * <td>30</td>
     * </tr>
     * <tr>
     * <td>6</td>
     * <td>七月</td>
     * <td>31</td>
     * </tr>
     * <tr>
     * <td>7</td>
     * <td>八月</td>
     * <td>31</td>
     * </tr>
     * <tr>
     * <td>8</td>
     * <td>九月</td>
     * <td>30</td>
     * </tr>
     * <tr>
     * <td>9</td>
     * <td>十月</td>
     * <td>31</td>
     * </tr>
     * <tr>
     * <td>10</td>
     * <td>十一月</td>
     * <td>30</td>
     * </tr>
     * <tr>
     * <td>11</td>
     * <td>十二月</td>
     * <td>31</td>
     * </tr>
     * </table>
     *
     * @param year
     * @param month
     * @return 月的天数
     */
    public static int getDaysInMonth(int year, int month) {
        // Any month above 12 is read as January of the next year, and any below 1 as December of
        // the previous year. This covers the ±1 steps callers pass.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        int[] arr = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int days = 0;

        if (month != 2) {
            try {
                // month is 1-12 at this point, so the index is 0-11.
                days = arr[month - 1];
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (isLeapYear(year)) {
            days = 29;
        } else {
            days = 28;
        }

        return days;
    }

    /**
     * 判断是否为闰年
     *
     * @param year
     * @return
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is a leap year, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * 获得当前是星期几
     *
     * @return int
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获得某月第一天是在这一周的第几天,该方法的天数以星期作为参考条件
     *
     * @param year
     * @param month
     * @return int
     */
    public static int getFirstWeekdayOffset(int year, int month) {
        // Returns 0 for Sunday through 6 for Saturday, matching column 0 as Sunday. Example: a
        // month starting on Wednesday has DAY_OF_WEEK 4, giving offset 3.
        Calendar cal = Calendar.getInstance();
        cal.setTime(toDate(year, month));
        // 获取该月的第一天是“周几”
        // 在Calendar类中，周日的值为1，周一~周六为2~7
        int offset = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (offset < 0)
            offset = 0;
        return offset;
    }

    /**
     * 判断传入日是否为本月
     *
     * @param date
     * @return
     */
    public static boolean isCurrentMonth(CustomDate date) {
        // Compares against the system clock on every call.
        return date.year == getCurrentYear() && date.month == getCurrentMonth();
    }

    /**
     * 获取当前年份
     *
     * @return
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 将年和月转换为Date对象
     *
     * @param year
     * @param month
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Date toDate(int year, int month) {
        // Pads the month to two digits (3 becomes "03") to match the "MM" pattern. The result is
        // midnight of the 1st in the default time zone.
        String dateStr = year + "-" + (month > 9 ? month : ("0" + month)) + "-01";
        Date dt = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            dt = formatter.parse(dateStr);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return dt;
    }

    /**
     * 获得当前天在这个月的第几天
     *
     * @return
     */
    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}

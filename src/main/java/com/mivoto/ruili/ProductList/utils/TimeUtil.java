package com.mivoto.ruili.ProductList.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers of the band SDKs. Dates are "yyyy-MM-dd" in the default time zone.
 */
public class TimeUtil {

    private static int get(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static int getHour(long millis) {
        return get(millis, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        return get(millis, Calendar.MINUTE);
    }

    public static int getSecond(long millis) {
        return get(millis, Calendar.SECOND);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    /**
     * "yyyy-MM-dd" plus minutes gives "yyyy-MM-dd HH:mm:ss": ("2024-05-01", 500) gives
     * "2024-05-01 08:20:00". An unparsable date is returned unchanged.
     */
    public static String addMinutes(String date, int minutes) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
            calendar.add(Calendar.MINUTE, minutes);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * A day offset ("0" today, "1" yesterday, ...) as one hex byte.
     */
    public static String dayOffsetToHex(String dayOffset) {
        return DigitalTrans.intToHex(Integer.parseInt(dayOffset));
    }
}

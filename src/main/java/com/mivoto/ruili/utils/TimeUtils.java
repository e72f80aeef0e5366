package com.mivoto.ruili.utils;

import java.util.Locale;

/**
 * A count of minutes (a time of day or a duration) split for "HH:mm" or "7h30min" texts.
 */
public class TimeUtils {

    public static String MinitueToPrefix(int minutes) {
        return String.format(Locale.ENGLISH, "%02d", minutes / 60);
    }

    public static String MinitueToSuffix(int minutes) {
        return String.format(Locale.ENGLISH, "%02d", minutes % 60);
    }
}

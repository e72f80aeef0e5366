package com.mivoto.ruili.homepage.sleep;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivoto.ruili.utils.TimeUtil;

/**
 * Sleep settings: the bedtime and wake-up dial positions with the alarm switch (SleepFragment),
 * and the bedtime of each night stored by the sleep lock screen under its date.
 * Dial positions count 2-minute steps: 30 make an hour.
 */
public class SleepSharedPf {
    private static SleepSharedPf instance;
    private SharedPreferences sp;

    private SleepSharedPf(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ruili_sleep", Context.MODE_PRIVATE);
    }

    public static synchronized SleepSharedPf getInstance(Context context) {
        if (instance == null) {
            instance = new SleepSharedPf(context);
        }
        return instance;
    }

    public boolean isClockOpen() {
        return sp.getBoolean("clock_open", false);
    }

    public void setClockOpen(boolean open) {
        sp.edit().putBoolean("clock_open", open).apply();
    }

    /**
     * Bedtime position on the dial.
     */
    public int getStartProgress(int defValue) {
        return sp.getInt("start_progress", defValue);
    }

    public void setStartProgress(int progress) {
        sp.edit().putInt("start_progress", progress).apply();
    }

    /**
     * Wake-up position on the dial.
     */
    public int getEndProgress(int defValue) {
        return sp.getInt("end_progress", defValue);
    }

    public void setEndProgress(int progress) {
        sp.edit().putInt("end_progress", progress).apply();
    }

    /**
     * Sleep span between the dial's thumbs in minutes, as the dial's centre shows it.
     */
    public void setStartMinutes(int minutes) {
        sp.edit().putInt("start_minutes", minutes).apply();
    }

    /**
     * Sleep goal in minutes.
     */
    public int getSleepGoal(int defValue) {
        return sp.getInt("sleep_goal", defValue);
    }

    /**
     * Stores the bedtime "HH:mm" under today's date; the sleep pages read it back with the date of
     * the day before the record.
     */
    public void saveSleepTime(String time) {
        sp.edit().putString(TimeUtil.getCurrentDate(), time).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void clearCache() {
        sp.edit().clear().apply();
    }
}

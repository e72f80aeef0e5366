package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Today's figures shown on the home pages. Every write stamps "last_seen", so the models can
 * tell whether the stored day is still today.
 */
public class DeviceHomeDataSp {
    private static DeviceHomeDataSp instance;
    private SharedPreferences sp;

    private DeviceHomeDataSp(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ruili_home_data", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceHomeDataSp getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHomeDataSp(context);
        }
        return instance;
    }

    /**
     * Time of the last write in milliseconds, 0 when nothing was written.
     */
    public long getLast_Seen() {
        return sp.getLong("last_seen", 0);
    }

    private SharedPreferences.Editor edit() {
        return sp.edit().putLong("last_seen", System.currentTimeMillis());
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void setSteps(int steps) {
        edit().putInt("steps", steps).apply();
    }

    public void setDistance(float distance) {
        edit().putFloat("distance", distance).apply();
    }

    public void setCalories(int calories) {
        edit().putInt("calories", calories).apply();
    }

    public void setStepGoal(int stepGoal) {
        edit().putInt("step_goal", stepGoal).apply();
    }

    public void deleteCache() {
        sp.edit().clear().apply();
    }
}

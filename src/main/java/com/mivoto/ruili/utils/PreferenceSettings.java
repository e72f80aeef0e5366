package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of the heart-rate model of the day (HeartRateModelImpl).
 */
public class PreferenceSettings {
    private static PreferenceSettings instance;
    private SharedPreferences sp;

    private PreferenceSettings(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ruili_heart", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceSettings(context);
        }
        return instance;
    }

    /**
     * Time of the last write in milliseconds, 0 when nothing was written.
     */
    public long getLast_Seen() {
        return sp.getLong("last_seen", 0);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void deleteCache() {
        sp.edit().clear().apply();
    }
}

/*
 * A lazily created singleton over one private preferences file, with getters and setters for
 * strings and booleans. Writes go through apply, so they take effect in memory at once and reach
 * the disk in the background.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings that belong to the bound device (alarms, reminder switches, sync marks). Cleared on
 * unbind and logout.
 */
public class DeviceSharedPf {
    private static DeviceSharedPf instance;
    private SharedPreferences sp;

    private DeviceSharedPf(Context context) {
        // The application context is used so the singleton does not keep the first caller's
        // activity alive.
        sp = context.getApplicationContext().getSharedPreferences("ruili_device", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceSharedPf getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSharedPf(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A key that is absent reads as false.
        return sp.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void deleteCache() {
        sp.edit().clear().apply();
    }
}

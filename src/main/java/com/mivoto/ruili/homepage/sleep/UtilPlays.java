/*
 * Saves and reads three integers, countdown index, play mode and current track position, in one
 * private SharedPreferences file named after the app package. Every getter takes the default to
 * return when the key has never been written, and every setter writes with commit, which blocks
 * until the value is on disk.
 */
package com.mivoto.ruili.homepage.sleep;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Package: com.mivoto.ruili.homepage.sleep
 * @ClassName: UtilPlays
 */
public class UtilPlays {
    /**
     * 获取倒计时模式
     */
    public static int getCountTimer(Context context, int defValue) {
        // Each call opens the same package-named file, so all three keys share one store.
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return settings.getInt("CountTimer", defValue);
    }

    /**
     * 获取播放模式
     */
    public static int getPlayMode(Context context, int defValue) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return settings.getInt("playMode", defValue);
    }

    /**
     * 获取当前播放音乐的位置
     */
    public static int getPosition(Context context, int defValue) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return settings.getInt("position", defValue);
    }

    /**
     * 保存当前播放位置
     */
    public static void savePosition(Context context, int id) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // commit returns whether the write succeeded, but the result is discarded here.
        settings.edit().putInt("position", id).commit();
    }

    /**
     * 保存播放模式
     */
    public static void savePlayMode(Context context, int id) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        settings.edit().putInt("playMode", id).commit();
    }


    /**
     * 保存倒计时模式
     */
    public static void saveCountTimer(Context context, int id) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        settings.edit().putInt("CountTimer", id).commit();
    }
}

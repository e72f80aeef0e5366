package com.mivoto.ruili.utils;

import android.app.Activity;
import android.view.WindowManager;

public class LongLightUtils {

    /**
     * Keeps the screen on while the activity shows, or lets it turn off again.
     */
    public static void keepScreenLongLight(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}

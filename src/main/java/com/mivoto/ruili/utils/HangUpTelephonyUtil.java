/*
 * Ends the current call through TelecomManager on Android 9 and later, and through the hidden
 * ITelephony object on older versions; any exception gives false.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Ends the ringing call when the band asks for it (status 15).
 */
public class HangUpTelephonyUtil {

    public static boolean endCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return tm.endCall();
            }
            // 旧系统通过 ITelephony 挂断
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is a private method of TelephonyManager, so getDeclaredMethod and
            // setAccessible are needed to reach it; endCall is then looked up on the class of the
            // returned object.
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(tm);
            return (Boolean) telephony.getClass().getMethod("endCall").invoke(telephony);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

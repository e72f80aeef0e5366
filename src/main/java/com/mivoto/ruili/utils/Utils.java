/*
 * Stateless static helpers for the app: short system queries through a Context, content-provider
 * lookups that read the first row of a one-column query, and text-based unit conversions for the
 * profile's height and weight. Nothing is cached between calls.
 */
package com.mivoto.ruili.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean lacksPermissions(Context context, String permission) {
        // True only when the permission is denied, so a granted permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * True when no process of the app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated like finding no matching process, so the method returns
        // true.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    // Only the process named like the package is checked, and every importance
                    // other than foreground, visible included, counts as background.
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * The contact's name, or the number itself when no contact has it.
     */
    public static String getContactNameFromPhoneNum(Context context, String phoneNum) {
        // The number is encoded so that it forms one path segment of the phone-lookup filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = phoneNum;
        if (cursor != null) {
            // Only the first matching contact is used; with no row, name keeps the number.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = null;
        // Path stays null when the query gives no cursor or the cursor has no row.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean checkEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    // 单位换算。英制身高写作 5'6"，与 HeightSetDialog 的列表一致

    /**
     * 5'6" → "168" (rounded cm).
     */
    public static String feetToCm(String feet) {
        String[] parts = feet.split("'");
        int ft = Integer.parseInt(parts[0]);
        // The text must be feet'inches" with integer parts, or parseInt throws; 5'6" gives 5 and
        // 6, and 152.4 + 15.24 = 167.64 rounds to 168.
        int inch = Integer.parseInt(parts[1].replace("\"", ""));
        return String.valueOf(Math.round(ft * 30.48 + inch * 2.54));
    }

    /**
     * "170" → 5'6" (inches truncated).
     */
    public static String CmToFeet(String cm) {
        // 170 cm gives 170 × 12 / 30.48 = 66.9, truncated to 66 inches, which is 5 feet 6.
        int inch = (int) (Float.parseFloat(cm) * 12 / 30.48);
        return inch / 12 + "'" + inch % 12 + "\"";
    }

    public static String poundToKg(String pound) {
        // The result is whole kilograms: 150 lb × 0.4536 = 68.04 gives "68".
        return String.valueOf(Math.round(Float.parseFloat(pound) * 0.4536));
    }

    public static String KgToPound(String kg) {
        // The result is whole pounds: 70 kg × 2.2 gives "154".
        return String.valueOf(Math.round(Float.parseFloat(kg) * 2.2));
    }

    /**
     * Kilometres to miles.
     */
    public static float km2yl(float km) {
        return km * 0.6214f;
    }
}

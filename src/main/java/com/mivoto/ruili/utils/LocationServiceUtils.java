/*
 * Checks whether the location providers are enabled, and opens the system location settings.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationServiceUtils {

    /**
     * GPS positioning is on (needed for sport tracks).
     */
    public static boolean isOpenGpsService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts here, so network location alone gives false.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Any location service is on (GPS or network), as BLE scans need.
     */
    public static boolean isOpenLocService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void gotoLocServiceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this be called with a service or application context as well as with an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

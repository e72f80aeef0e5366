/*
 * Opens the APK at a statically stored path in the system package viewer, so setmUrl must run
 * before install.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AutoInstall {

    private static Context mContext;
    private static String mUrl;

    public static void install(Context context) {
        mContext = context;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The flag is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(mUrl)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public static void setmUrl(String url) {
        mUrl = url;
    }
}

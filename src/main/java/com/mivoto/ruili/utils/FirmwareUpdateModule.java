package com.mivoto.ruili.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivoto.ruili.R;

/**
 * Band firmware update: after the user agrees, downloads the zip the server names; DownloadUtils
 * then opens the DFU screen with it.
 */
public class FirmwareUpdateModule {
    private static FirmwareUpdateModule instance;

    public static synchronized FirmwareUpdateModule getInstance() {
        if (instance == null) {
            instance = new FirmwareUpdateModule();
        }
        return instance;
    }

    /**
     * The server answers only with a newer firmware, so versionCode is not compared again.
     */
    public void startFireWarmDownload(final Context context, int versionCode, String version, final String url, String desc, boolean quiet) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.tip))
                .setMessage(context.getString(R.string.DoUpgrade) + " " + version + "\n" + desc)
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DownloadUtils(context).downloadAPK(url, "ruiliupdate.zip");
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }
}

package com.mivoto.ruili.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mivoto.ruili.R;

/**
 * App update: offers the package the server names when its version code is newer than the
 * installed one.
 */
public class UpdateModule {
    private static UpdateModule instance;

    public static synchronized UpdateModule getInstance() {
        if (instance == null) {
            instance = new UpdateModule();
        }
        return instance;
    }

    /**
     * @param quiet true for the check at start-up, which says nothing when the app is up to date
     */
    public void startSoftDownload(final Activity activity, int versionCode, final String version, final String url, String desc, boolean quiet) {
        if (versionCode <= AppUtils.getLocalVersion(activity)) {
            if (!quiet) {
                Utils.showToast(activity, activity.getString(R.string.isNewestVersion) + AppUtils.getVersionName(activity));
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.tip))
                .setMessage(version + "\n" + desc)
                .setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DownloadUtils(activity).downloadAPK(url, "ruili_" + version + ".apk");
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }
}

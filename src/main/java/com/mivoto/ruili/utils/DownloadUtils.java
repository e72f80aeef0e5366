/*
 * Fetches a URL on a new background thread and streams it into a file of the given name in the
 * app's external files folder. It then posts to the main thread, which acts on the file according
 * to how its name ends. A failure is logged, and nothing further happens.
 */
package com.mivoto.ruili.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivoto.ruili.dfu.DfuUpgradeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update into the app's external files folder, then hands it on: an app package to
 * the installer (AutoInstall), a firmware zip to the DFU screen.
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private Context context;
    /**
     * Bound to the main looper so that onDownloaded, which starts activities, runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadUtils(Context context) {
        this.context = context;
    }

    public void downloadAPK(final String url, final String fileName) {
        final File file = new File(context.getExternalFilesDir(null), fileName);
        // The copy runs off the main thread, where Android forbids network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            // Any existing file of the same name is overwritten.
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // Posted only after the streams are closed and the connection is released, so
                    // the handler always sees a finished copy.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloaded(file);
                        }
                    });
                } catch (Exception e) {
                    // HTTP error replies also land here, because getInputStream throws for them.
                    Log.e(TAG, "download failed: " + url, e);
                }
            }
        }).start();
    }

    private void onDownloaded(File file) {
        // Only a name ending in ".zip" goes to the DFU screen; any other name goes to AutoInstall.
        if (file.getName().endsWith(".zip")) {
            // 固件升级包
            Intent intent = new Intent(context, DfuUpgradeActivity.class);
            intent.putExtra("uri", file.getAbsolutePath());
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // The path is set on AutoInstall before install is called.
            AutoInstall.setmUrl(file.getAbsolutePath());
            AutoInstall.install(context);
        }
    }
}

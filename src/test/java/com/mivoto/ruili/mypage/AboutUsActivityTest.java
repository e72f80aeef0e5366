/*
 * A local AppServer publishes a version code, name, notes and package bytes, and the app's update
 * flow is checked against it. A newer version found at launch is offered in a dialog, and its
 * package is downloaded and handed to an ACTION_VIEW install intent; an equal version yields only
 * a newest-version toast when the user asks. setUp reads the installed version code so each test
 * can publish a version relative to it, and tearDown stops the server and resets AppRun. The terms
 * and privacy pages are also checked to load their URLs from that server.
 */
package com.mivoto.ruili.mypage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.AppUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.UpdateModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;

/** The version check at launch and on AboutUs, the package download; the about, terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    AppServer server;
    Application app;
    int local;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        // The installed version code; publishing local or local + 1 chooses between the
        // newest-version path and the update path.
        local = AppUtils.getLocalVersion(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppRun.reset();
    }

    @Test
    public void newerVersionAtLaunchIsOfferedAndDownloaded() throws Exception {
        byte[] pkg = "package of 2.0".getBytes();
        // local + 1 makes the published version newer than the installed one.
        server.setApp(local + 1, "2.0", "faster sync", pkg);
        // Marks this launch as a later run rather than a first one.
        MySharedPf.getInstance(app).setBoolean("isfirstrun", false);
        AppRun.start(MainActivity.class, new Intent());
        // The check answers asynchronously, so the test waits until a dialog showing the notes
        // appears.
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("faster sync")));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the version name, a newline, then the notes.
        assertEquals("2.0\nfaster sync", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The package is expected under the app's external files directory, named after the
        // version name.
        File file = new File(app.getExternalFilesDir(null), "ruili_2.0.apk");
        // peek leaves the intent queued, so its MIME type can still be read with
        // getNextStartedActivity after the bytes are compared.
        assertTrue(AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction())));
        assertArrayEquals(pkg, Files.readAllBytes(file.toPath()));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void sameVersionIsNewestAndNothingIsOffered() throws Exception {
        AboutUsActivity about = AppRun.start(AboutUsActivity.class, new Intent());
        // This version equals the installed one and is published after the activity started, so
        // only the explicit check below sees it.
        server.setApp(local, "1.0", "same", new byte[1]);
        about.findViewById(R.id.checkUpdate).performClick();
        assertEquals(about.getString(R.string.currentVersion) + "1.0", ((TextView) about.findViewById(R.id.verson)).getText().toString());
        String newest = about.getString(R.string.isNewestVersion) + "1.0";
        assertTrue(AppRun.until(() -> newest.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The app's own comparison: an equal version says nothing at launch (quiet) and "newest" on request.
        ShadowToast.reset();
        // With the final argument true (the quiet launch mode), an equal version shows no toast.
        UpdateModule.getInstance().startSoftDownload(about, local, "1.0", server.url("download/x"), "", true);
        assertNull(ShadowToast.getLatestToast());
        // With false (an explicit request), the same version gives the newest-version toast.
        UpdateModule.getInstance().startSoftDownload(about, local, "1.0", server.url("download/x"), "", false);
        assertEquals(newest, ShadowToast.getTextOfLatestToast());
        // A newer version with empty notes gives a message of just the name and a newline.
        UpdateModule.getInstance().startSoftDownload(about, local + 1, "1.1", server.url("download/x"), "", true);
        assertEquals("1.1\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pagesLoadFromTheServer() throws Exception {
        AboutUsActivity about = AppRun.start(AboutUsActivity.class, new Intent());
        about.findViewById(R.id.rSytk).performClick();
        Activity terms = AppRun.follow(about);
        AppRun.idle(10);
        about.findViewById(R.id.rlSyZc).performClick();
        Activity privacy = AppRun.follow(about);
        // Both pages load their URLs from the test server's about/ path.
        assertEquals(server.url("about/termsen.html"), shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(server.url("about/privacy_en.html"), shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

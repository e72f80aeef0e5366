/*
 * FeedBackActivity is started against a local AppServer with its GreenMail SMTP server, and the
 * submit button is walked through four outcomes. Empty text and a missing network each give a
 * toast. A sent mail arrives with the text, the app and system versions and the contact in its
 * body, and the screen closes. With the mail server stopped, a failure toast is shown, the screen
 * stays open and each retry fails again. Toasts that follow a send are awaited with AppRun.until,
 * because the send finishes after the click returns.
 */
package com.mivoto.ruili.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

import server.AppServer;

/** Feedback sent by mail reaches the SMTP server on this machine; empty text and no network send nothing; a refused mail is told. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    AppServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppRun.reset();
    }

    @Test
    public void feedbackMailIsReceived() throws Exception {
        server = AppServer.start();
        server.startMail();
        FeedBackActivity a = AppRun.start(FeedBackActivity.class, new Intent());
        TextView content = a.findViewById(R.id.feedBackContent);
        a.findViewById(R.id.submit).performClick();
        // With nothing typed, the empty-feedback toast appears and no mail is attempted.
        assertEquals(a.getString(R.string.FeedbackEmpty), ShadowToast.getTextOfLatestToast());

        content.setText("The band loses its link at night");
        ((TextView) a.findViewById(R.id.contacts)).setText("ann@mail.test");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back after the offline check.
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // No active network info makes the app treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.checkNetwork), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);

        a.findViewById(R.id.submit).performClick();
        // Waits up to 10 s for one message to reach the mail server.
        assertTrue(server.mail.waitForIncomingEmail(10000, 1));
        assertTrue(AppRun.until(() -> a.getString(R.string.submitSuccess).equals(ShadowToast.getTextOfLatestToast())));
        MimeMessage m = server.mail.getReceivedMessages()[0];
        String body = GreenMailUtil.getBody(m);
        assertEquals(a.getString(R.string.user_feedback), m.getSubject());
        assertTrue(body, body.contains("The band loses its link at night"));
        // The version line joins the software-version label, the app name, a colon and the version
        // name.
        assertTrue(body, body.contains(a.getString(R.string.softVersion) + a.getString(R.string.app_name) + ": "
                + AppUtils.getVersionName(a)));
        assertTrue(body, body.contains(a.getString(R.string.systemVersion) + android.os.Build.VERSION.RELEASE));
        assertTrue(body, body.contains(a.getString(R.string.contact) + "ann@mail.test"));
        // After a successful send the activity finishes.
        assertTrue(AppRun.until(a::isFinishing));

        // the mail server is down: the user is told so, the screen stays and the text can be sent again
        server.mail.stop();
        FeedBackActivity again = AppRun.start(FeedBackActivity.class, new Intent());
        ((TextView) again.findViewById(R.id.feedBackContent)).setText("The band loses its link at night");
        again.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.until(() -> again.getString(R.string.submitFailed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        // The count is taken before the retry, because the toast text alone could not tell a
        // second failure from the first.
        int shown = ShadowToast.shownToastCount();
        again.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.until(() -> ShadowToast.shownToastCount() > shown));
        assertEquals(again.getString(R.string.submitFailed), ShadowToast.getTextOfLatestToast());
    }
}

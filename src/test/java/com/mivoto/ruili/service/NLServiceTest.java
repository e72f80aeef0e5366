/*
 * Checks under Robolectric how NLService forwards posted notifications to a linked band: which
 * apps get through, with which type number, and which notices are dropped. linked() grants
 * notification access, links a simulated ZH band through ConfigFragmentTest.linked and binds the
 * service. post() hands the service one StatusBarNotification and returns only the band log lines
 * that start with "notice" and were added meanwhile. That way each assertion sees just the effect
 * of its own post. The first test turns WeChat on through the settings screen, and the second
 * turns apps on through NoticeInfoManager.
 */
package com.mivoto.ruili.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.ImageView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;
import com.mivoto.ruili.manager.NoticeInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import band.Band;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;
    private NLService service;

    @After
    public void tearDown() throws Exception {
        // These are static fields and keep their values across tests in the same process, so they
        // are set back here before the next test.
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    /** A ZH band linked and synced, the device tab shown, notification access granted and NLService bound by the host. */
    private Band linked() throws Exception {
        // Lists NLService in the secure setting that holds the enabled notification listeners,
        // which is how Android records notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55");
        main = ConfigFragmentTest.linked(band);
        // Built with the listener service interface action, the way the system binds a
        // NotificationListenerService; create() and then bind() run its lifecycle.
        service = Robolectric.buildService(NLService.class, new Intent(NotificationListenerService.SERVICE_INTERFACE)).create().bind().get();
        return band;
    }

    /** The system posts a notification of {@code pkg}; returns the notices the band got meanwhile. */
    private List<String> post(Band band, String pkg, String ticker, boolean ongoing) {
        // Remembers the log length so that only lines added by this post are returned.
        int before = band.log.size();
        // The ticker carries the text the band is expected to receive; ongoing sets the flag that
        // the filter test checks.
        Notification n = new Notification.Builder(app, "c").setTicker(ticker).setOngoing(ongoing).build();
        // The package name serves as both package and op package, with id 1, no tag, score 0, and
        // this process's uid, pid and user.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), Process.myPid(), 0, n,
                Process.myUserHandle(), System.currentTimeMillis()));
        // Half a second for the forwarding and the band's decoding to run before the log is read.
        AppRun.idle(500);
        List<String> got = new ArrayList<>();
        for (String line : band.log.subList(before, band.log.size())) if (line.startsWith("notice")) got.add(line);
        return got;
    }

    /** The guide shows its pictures; WeChat switched on in the settings screen, a WeChat notification reaches the band as WeChat (type 3). */
    @Test
    public void enabledAppNotificationReachesBand() throws Exception {
        Band band = linked();
        // Opens the push-message settings from the device tab's row.
        main.findViewById(R.id.itemViewPushMsg).findViewById(R.id.rlRelativie).performClick();
        Activity page = AppRun.follow(main);
        page.findViewById(R.id.btnJoinGuide).performClick();
        // The first guide picture must have a drawable set.
        assertNotNull(((ImageView) AppRun.follow(page).findViewById(R.id.guide_iv1)).getDrawable());
        // Switches WeChat on; txtFinish then leaves the settings, and after that the WeChat post
        // is expected at the band.
        page.findViewById(R.id.wechat_remind).performClick();
        page.findViewById(R.id.txtFinish).performClick();
        assertEquals("[notice type=3 Tom: lunch?]", post(band, "com.tencent.mm", "Tom: lunch?", false).toString());
    }

    /** Switched-off apps, ongoing and status notices, repeated voice-call notices are dropped; each app keeps its own type. */
    @Test
    public void filtersAndTypes() throws Exception {
        Band band = linked();
        NoticeInfoManager switches = NoticeInfoManager.getInstance(app);
        switches.setQqEnabled(true);
        switches.setLinkedinEnabled(true);
        switches.setTwitterEnabled(true);
        switches.setInstagramEnabled(true);
        // WeChat is not switched on in this test, so its post gives nothing.
        assertEquals("[]", post(band, "com.tencent.mm", "Tom: lunch?", false).toString());
        // These two QQ status texts are dropped even though QQ is switched on.
        assertEquals("[]", post(band, "com.tencent.mobileqq", "QQ正在后台运行", false).toString());
        assertEquals("[]", post(band, "com.tencent.mobileqq", "点击查看详情", false).toString());
        // An ongoing notification is dropped even when its text is ordinary.
        assertEquals("[]", post(band, "com.tencent.mobileqq", "Ann: hi", true).toString());
        // The first voice-call text passes as QQ (type 2). The identical text right after it is
        // dropped, and a different QQ text afterwards passes again.
        assertEquals("[notice type=2 Ann: 语音通话中, 轻击以继续]", post(band, "com.tencent.mobileqq", "Ann: 语音通话中, 轻击以继续", false).toString());
        assertEquals("[]", post(band, "com.tencent.mobileqq", "Ann: 语音通话中, 轻击以继续", false).toString());
        assertEquals("[notice type=2 Ann: bye]", post(band, "com.tencent.mobileqq", "Ann: bye", false).toString());
        assertEquals("[notice type=8 New job]", post(band, "com.linkedin.android", "New job", false).toString());
        assertEquals("[notice type=9 Tweet]", post(band, "com.twitter.android", "Tweet", false).toString());
        assertEquals("[notice type=12 Photo]", post(band, "com.instagram.android", "Photo", false).toString());
        // A package that has no switch gives nothing.
        assertEquals("[]", post(band, "com.example.other", "Other", false).toString());
    }
}

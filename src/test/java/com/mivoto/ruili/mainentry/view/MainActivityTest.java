/*
 * Robolectric tests drive MainActivity through AppRun and check what it starts, which dialogs and
 * popup it shows, how its tabs follow the pager, and how it answers time-tick broadcasts. setUp
 * swaps Rx's computation scheduler for a TestScheduler, so the activity's delayed steps (the 600
 * ms popup delay, the 18 s prompt) fire only when a test advances that clock. tearDown restores
 * Rx, the default time zone and AppRun, so no test carries its clock, zone or started screens into
 * the next. The nested Midnight subscriber counts the UpdateUI events posted on the default
 * EventBus.
 */
package com.mivoto.ruili.mainentry.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.NoticePushActivity;
import com.mivoto.ruili.eventbus.UpdateUI;
import com.mivoto.ruili.service.LinkService;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.view.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The main screen's tabs, the link service and Bluetooth request, the first-run dialogs and the timed prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application: its shadow reports the services and activities started from it,
     * and preferences are written through it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /** The 18 s timer runs on Rx's computation clock: this one moves only when a test moves it. */
    final TestScheduler clock = new TestScheduler();
    /**
     * The default zone is captured at construction so tearDown can undo the synthetic midnight
     * zone; without this, later tests would run in that shifted zone.
     */
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Every computation-scheduler request is answered with the test clock, so timers the
        // activity creates while starting depend on it. It must be installed before AppRun.start,
        // or the activity would get a real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        TimeZone.setDefault(zone);
        AppRun.reset();
    }

    @Test
    public void tabsServiceBluetoothAndFirstRunDialogs() throws Exception {
        // With untouched preferences this launch is a first run, which is why the asserts below
        // expect the tips dialog and the profile popup.
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        // The service start is read from the application's shadow and the Bluetooth enable request
        // from the activity's, because each is queued where it was started.
        assertEquals(LinkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
        AppRun.tap(tips.findViewById(R.id.txtNoRemind)); // don't remind again
        clock.advanceTimeBy(600, TimeUnit.MILLISECONDS); // the popup's delay
        // Advancing the clock fires the delayed step, and AppRun.idle lets the work it posted run
        // before the popup is checked.
        AppRun.idle(10);
        assertTrue(main.profilePopup.isShowing());
        main.profilePopup.getContentView().findViewById(R.id.txtJoin).performClick();
        // The read defaults to true, so a missing key would also fail: tapping join has to write
        // false explicitly.
        assertFalse(MySharedPf.getInstance(app).getBoolean("is_first_profile", true));

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        AppRun.tap(main.findViewById(R.id.tab_config_ll));
        assertEquals(1, pager.getCurrentItem());
        // Setting the page directly stands in for a swipe, so the tab colours have to follow the
        // pager and not only tab taps.
        pager.setCurrentItem(2); // a swipe
        int selected = main.getResources().getColor(R.color.stepcolor);
        assertEquals(selected, ((TextView) main.findViewById(R.id.tab_mypage_text)).getCurrentTextColor());
        // The selected tab's text takes stepcolor and the previously selected tab no longer has
        // it.
        assertTrue(selected != ((TextView) main.findViewById(R.id.tab_config_text)).getCurrentTextColor());

        // Clearing the latest dialog makes the null check below depend only on the second launch.
        ShadowDialog.reset();
        MainActivity next = AppRun.start(MainActivity.class, new Intent()); // the next launch: no tips, no popup
        clock.advanceTimeBy(600, TimeUnit.MILLISECONDS);
        AppRun.idle(10);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The first-profile flag is now false, so this launch is expected never to build the
        // popup.
        assertEquals(null, next.profilePopup);
    }

    public static class Midnight {
        int seen;

        @Subscribe
        public void on(UpdateUI e) {
            seen++;
        }
    }

    /** The abnormal-exit notice, the notification-collector prompt after 18 s, UpdateUI only on the 00:00 tick. */
    @Test
    public void abnormalExitCollectorPromptAndMidnight() throws Exception {
        // Preset what the launch reads: an abnormal sport exit, the bmdtip flag, notices enabled
        // in the device preferences, and the secure setting that lists the app's NLService as a
        // notification listener.
        MySharedPf.getInstance(app).setSportAbNormalExit(true);
        MySharedPf.getInstance(app).setBoolean("bmdtip", true);
        DeviceSharedPf.getInstance(app).setBoolean("enableNotice", true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.mivoto.ruili.service.NLService");
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The abnormal-exit notice is up right after launch, before the test clock has moved.
        assertEquals(main.getString(R.string.abnormalexit), shadowOf(notice).getMessage().toString());

        // Moving the clock exactly 18 s fires the delayed collector check, whose prompt carries
        // the noticeCheckFailed text.
        clock.advanceTimeBy(18, TimeUnit.SECONDS);
        AppRun.idle(10);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.noticeCheckFailed), shadowOf(prompt).getMessage().toString());
        AppRun.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(NoticePushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Midnight m = new Midnight();
        EventBus.getDefault().register(m);
        // A tick at an ordinary time of day must not post UpdateUI.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppRun.idle(10);
        assertEquals(0, m.seen);
        // the clock's zone moved so that it is 00:00 here now
        TimeZone.setDefault(new SimpleTimeZone((int) -(System.currentTimeMillis() / 60000 % 1440 * 60000), "midnight"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppRun.idle(10);
        // Exactly one event: only the tick that falls at 00:00 posts UpdateUI.
        assertEquals(1, m.seen);
    }
}

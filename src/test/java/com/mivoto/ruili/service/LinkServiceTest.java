/*
 * Runs the main screen and LinkService against a simulated Band under Robolectric. It checks the
 * link, the foreground notification, the SyncStatus events, the data stored through SqlHelper for
 * MyApplication.account, and the profile sent to the band. setUp stores a height and weight and
 * binds the band in the preferences. The first test seeds steps, sleep and heart rates on the band
 * before starting. The second counts syncs by the band's "phoneType 0" log lines across a 60 s
 * refresh and a Bluetooth off/on cycle.
 */
package com.mivoto.ruili.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import band.Band;

@RunWith(RobolectricTestRunner.class)
public class LinkServiceTest {

    /**
     * EventBus subscriber that records the isSync flag of each SyncStatus in the order they
     * arrive; the first test expects true first and false last.
     */
    public static class Syncs {
        final List<Boolean> states = new ArrayList<>();

        @Subscribe
        public void on(SyncStatus e) {
            states.add(e.isSync);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = TimeUtil.getCurrentDate();
    private Band band;

    /** A stored profile and a bound band; MainActivity starts LinkService. */
    @Before
    public void setUp() throws Exception {
        // Points the app's native library directory at the test JVM's java.library.path so that
        // native code can be looked up there.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir
                = System.getProperty("java.library.path");
        // The adapter is reported as enabled before the screen or the service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MySharedPf prefs = MySharedPf.getInstance(app);
        prefs.setBoolean("isfirstrun", false);
        prefs.setString("height", "172");
        prefs.setString("weight", "60");
        // bind writes the name, address and family into the preferences and returns the same Band,
        // so one object is both the bound device and the one the assertions read.
        band = new Band("ZH", "B5", "C0:11:22:33:44:55").bind(app);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    private int syncs() {
        // Counts log entries that equal "phoneType 0" exactly; these tests treat one such entry as
        // one sync.
        return Collections.frequency(band.log, "phoneType 0");
    }

    /** The bound band is linked and synced; its steps, sleep and heart rates land under the account the screens read. */
    @Test
    public void linksAndSyncsBoundBand() throws Exception {
        // Hourly steps of 1200 at 08:00 and 800 at 09:00 make the 2000 expected for today below.
        int[] hours = new int[24];
        hours[8] = 1200;
        hours[9] = 800;
        band.steps.put(today, hours);
        // The night starts yesterday and is given as minute-of-day and status pairs: begins 22:00,
        // light at 23:00, deep at 02:00, light at 06:00, awake at 07:00. 22:00 to 07:00 is the 540
        // minutes expected under today.
        band.sleep.put(TimeUtil.getBeforeDay(today, 1), new int[]{22 * 60, 0, 23 * 60, 1, 2 * 60, 3, 6 * 60, 1, 7 * 60, 4});
        int[] rates = new int[288];
        // Rate 70 in five-minute slots 100 to 109 (08:20 to 09:05) gives the ten readings expected
        // below; the other slots stay 0.
        Arrays.fill(rates, 100, 110, 70);
        band.heart.put(today, rates);
        Syncs syncs = new Syncs();
        // Registered before the activity starts so that the first SyncStatus is not missed.
        EventBus.getDefault().register(syncs);
        AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        LinkService service = AppRun.startService();
        AppRun.idle(5000);
        assertTrue(band.isConnected());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(syncs.states.get(0));
        assertFalse(syncs.states.get(syncs.states.size() - 1));
        assertEquals(2000, SqlHelper.getInstance().queryStep(MyApplication.account, today).getStep());
        assertEquals(540, SqlHelper.getInstance().querySleep(MyApplication.account, today).totalTime);
        assertEquals(10, SqlHelper.getInstance().queryHeartRatesByDate(MyApplication.account, today).size());
        // The height and weight stored in setUp must reach the band in its profile command.
        assertTrue(band.got.get("profile").contains("height=172 weight=60"));
    }

    /** Refreshes every 60 s and links and syncs again when Bluetooth comes back on. */
    @Test
    public void refreshesAndReconnects() throws Exception {
        AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        AppRun.startService();
        AppRun.idle(5000);
        assertEquals(1, syncs());
        // After a further 60 s the periodic refresh is expected to produce the second sync.
        AppRun.idle(60000);
        assertEquals(2, syncs());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Bluetooth goes off both in the adapter shadow and through the system state broadcast,
        // and then the band drops its link.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        band.disconnect();
        AppRun.idle(1000);
        assertFalse(band.isConnected());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With Bluetooth back on, a new link and a third sync are expected within five seconds.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppRun.idle(5000);
        assertTrue(band.isConnected());
        assertEquals(3, syncs());
    }
}

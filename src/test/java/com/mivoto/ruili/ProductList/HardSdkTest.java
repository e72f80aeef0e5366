/*
 * Drives the HardSdk singleton against simulated ZH and ZNSB bands under Robolectric. The tests
 * check what reaches a recording callback, the prefs and the database. Each test enables the
 * shadow Bluetooth adapter and registers its own Seen in setUp. It then links a band through link,
 * has the band send frames or calls startSync, and idles through AppRun before asserting. Status
 * codes are compared as ordered lists, so any change in the order or number of reports fails them.
 */
package com.mivoto.ruili.ProductList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductList.utils.TimeUtil;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import band.Band;

@RunWith(RobolectricTestRunner.class)
public class HardSdkTest {

    /**
     * Records callbacks: codes keeps every status code in arrival order with repeats, while data
     * keeps only the last value per code, so a code reported twice, like 6 on the ZNSB band, holds
     * its later value.
     */
    public static class Seen implements IHardSdkCallback {
        final List<Integer> codes = new ArrayList<>();
        final Map<Integer, Object> data = new HashMap<>();
        int heart;
        float[] real;

        public void onStatusResult(int code, boolean ok, Object value) {
            codes.add(code);
            data.put(code, value);
        }

        /**
         * Stored in parameter order, so real[1] is the second argument.
         */
        public void onRealTimeValue(int count, float value, int calories, boolean ok) {
            real = new float[]{count, value, calories};
        }

        public void onDailyDataResult(int a, int b, int c, int[] d, int[] e, int[] f) {
        }

        public void onCommandResult(int rate, int state) {
            heart = rate;
        }
    }

    private final Seen seen = new Seen();
    private final String today = TimeUtil.getCurrentDate();

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HardSdk.getInstance().addHardSdkCallback(seen);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    private Band link(Band band) {
        // Hands the same band back so a test can build, link and keep it in one line.
        HardSdk.getInstance().connectDevice(band.family, band.name, band.address, RuntimeEnvironment.getApplication(), true);
        AppRun.idle(500);
        return band;
    }

    /** Each kind of frame of both families reaches the screens as its status code or value. */
    @Test
    public void framesOfEachKind() {
        Band zh = link(new Band("ZH", "B5", "C0:11:22:33:44:55"));
        zh.cameraKey();
        zh.findPhone();
        zh.hangUp();
        zh.heartRate(88);
        HardSdk.getInstance().startSync();
        AppRun.idle(500);
        // 20 comes with linking, as the drop test's list also shows, and 199 closes the sync; the
        // codes between follow the four frames and the sync in that order.
        assertEquals(Arrays.asList(20, 122, 404, 15, 403, 109, 199), seen.codes);
        assertEquals(88, seen.heart);
        assertEquals(90, seen.data.get(403));
        assertEquals("0102", seen.data.get(109));

        HardSdk.getInstance().disconnect();
        seen.codes.clear();
        Band znsb = link(new Band("ZNSB", "W1", "C0:11:22:33:44:66"));
        int[] hours = new int[24];
        hours[10] = 301;
        znsb.steps.put(today, hours);
        znsb.sport.put(today, new int[]{4000, 150, 280, 40});
        znsb.deviceType = 2;
        HardSdk.getInstance().startSync();
        AppRun.idle(500);
        znsb.cameraKey();
        znsb.realtime(120, 30, 95, 60);
        AppRun.idle(100);
        // 122 is last here because the camera key is pressed after the sync, while the ZH band
        // pressed it before any other frame.
        assertEquals(Arrays.asList(20, 6, 403, 300, 6, 56, 2, 501, 199, 122), seen.codes);
        assertEquals(2, MySharedPf.getInstance(RuntimeEnvironment.getApplication()).getDeviceType());
        // The day total is the sport record's first value, 4000, not the sum of the hourly array,
        // which holds only 301.
        assertEquals(4000, SqlHelper.getInstance().queryStep(MyApplication.account, today).getStep());
        // Hour 10 is stored under its minute of the day, 10 x 60 = 600.
        assertEquals(301, (int) SqlHelper.getInstance().queryStep(MyApplication.account, today).getStepOneHourInfo().get(600));
        // realtime(120, 30, 95, 60) arrives as count 120, value 95 and calories 30, so the band's
        // second and third arguments trade places.
        assertTrue(Arrays.equals(new float[]{120, 95, 30}, seen.real));
    }

    /** A night with only the point where sleep began is stored and reported (55 on 501), and the sync ends. */
    @Test
    public void nightWithoutSegments() {
        Band zh = link(new Band("ZH", "B5", "C0:11:22:33:44:55"));
        // Holds only 22 x 60 = 1320, the minute sleep began, and a 0 after it, with no further
        // pairs.
        zh.sleep.put("2025-01-01", new int[]{22 * 60, 0}); // dated the next day
        HardSdk.getInstance().startSync();
        AppRun.idle(500);
        assertEquals(55, seen.data.get(501));
        assertTrue(seen.codes.contains(199));
        assertEquals(0, SqlHelper.getInstance().querySleep(MyApplication.account, "2025-01-02").totalTime);
    }

    /** With the height in feet and inches, the ZH steps' distance is still in km: 5'8" = 173 cm, 173 x 41 x 2000 / 10^7 km. */
    @Test
    public void imperialHeightDistance() {
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        prefs.setInt("heightType", 0);
        prefs.setString("height", "5'8\"");
        Band zh = link(new Band("ZH", "B5", "C0:11:22:33:44:55"));
        int[] hours = new int[24];
        hours[8] = 2000;
        zh.steps.put(today, hours);
        HardSdk.getInstance().startSync();
        AppRun.idle(500);
        // 5'8" gives 173 cm; 173 x 41 = 7093, x 2000 steps = 14,186,000, / 10^7 = 1.4186 km, read
        // as the second real-time value.
        assertEquals(1.4186f, seen.real[1], 1e-3);
    }

    /** A band out of reach times out (21); a link dropped during a sync reports 19 and the next link syncs in full. */
    @Test
    public void failedConnectAndDropDuringSync() {
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55");
        band.inRange = false;
        link(band);
        // Idles long enough for the attempt to give up, so 21 is the only code so far.
        AppRun.idle(30000);
        assertEquals(Arrays.asList(21), seen.codes);

        band.inRange = true;
        int[] hours = new int[24];
        hours[7] = 700;
        band.steps.put(today, hours);
        link(band);
        HardSdk.getInstance().startSync();
        // The band drops right after startSync and before any idle, cutting the sync off.
        band.disconnect();
        AppRun.idle(500);
        assertEquals(Arrays.asList(21, 20, 19), seen.codes);
        assertFalse(HardSdk.getInstance().isConnected());

        link(band);
        HardSdk.getInstance().startSync();
        AppRun.idle(500);
        // The link after the drop runs a full sync, shown by 199 and the 700 steps of hour 7.
        assertTrue(seen.codes.contains(199));
        assertEquals(700, SqlHelper.getInstance().queryStep(MyApplication.account, today).getStep());
    }
}

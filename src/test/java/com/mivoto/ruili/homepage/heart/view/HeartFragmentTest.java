/*
 * Exercises the health page, built as home page index 2, with a bound Band. It covers a test run
 * that btnTest starts and stops, the readings shown and the blood pressure saved, the advice
 * dialogs behind the summary items, the test being ended when the page is detached, and a stored
 * reading rated without any band. The band tests turn the shadow Bluetooth adapter on before
 * binding, and tearDown calls AppRun.reset.
 */
package com.mivoto.ruili.homepage.heart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.manager.BloodPressureManage;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import band.Band;

/** The health test with the bound band, the health summary and its advice dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HeartFragmentTest {
    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void testsWithTheBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turned on before the band is bound and the page is built, so the page finds Bluetooth
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZH", "ZH_5A3C", "C0:11:22:33:44:55").bind(app);
        // The heart rate the band reports during the test; the expected 128/83 below is derived
        // from it.
        band.heartRate = 90;
        View page = AppRun.homePage(2).getView();
        // The service is started only after the page exists; the five idle seconds let the band
        // link up before the first tap.
        AppRun.startService();
        AppRun.idle(5000);
        // The first tap starts the test (logged as heartTest 1); the second, two seconds later,
        // stops it (heartTest 0).
        page.findViewById(R.id.btnTest).performClick();
        AppRun.idle(2000);
        page.findViewById(R.id.btnTest).performClick();
        AppRun.idle(100);

        // calibration 120 at 75 bpm (defaults), 90 bpm now: 128/83
        assertTrue(band.log.containsAll(List.of("heartTest 1", "heartTest 0")));
        assertTrue(AppRun.texts(page).containsAll(List.of("90", "128/83", "Blood pressure is normal")));
        // Records are looked up by today's date written as M/dd yyyy, the day key the manager
        // takes.
        List<BloodPressure> saved = BloodPressureManage.getInstance(app).getRecordsByDay(new SimpleDateFormat("M/dd yyyy").format(new Date()));
        assertTrue(saved.stream().anyMatch(bp -> bp.systolicPressure == 128 && bp.diastolicPressure == 83));

        List<String> advice = new ArrayList<>();
        // Each summary item has its own rlRelativie row, and the list of dialog class names must
        // come out in exactly this order.
        for (int id : new int[]{R.id.deepSleepItemView, R.id.itemViewClock, R.id.sportItemView, R.id.weightItemView, R.id.bloodPressureItemView}) {
            page.findViewById(id).findViewById(R.id.rlRelativie).performClick();
            // getLatestDialog returns only the last dialog shown, so each tap's dialog is read
            // before the next tap.
            advice.add(ShadowDialog.getLatestDialog().getClass().getSimpleName());
        }
        assertEquals(List.of("SleepAnalyseDialog", "BreatheAnalyseDialog", "SportAnalyseDialog", "WeightAnalyseDialog",
                "BloodPressureAnalyseDialog"), advice);
    }

    @Test
    public void leavingThePageEndsTheTest() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZH", "ZH_5A3C", "C0:11:22:33:44:55").bind(RuntimeEnvironment.getApplication());
        Fragment tab = AppRun.homePage(2);
        AppRun.startService();
        AppRun.idle(5000);
        tab.getView().findViewById(R.id.btnTest).performClick();
        AppRun.idle(1000);
        // The tab is detached while the test is still running; the two idle minutes give any
        // delayed stop time to run before the log is checked.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        AppRun.idle(2 * 60 * 1000);
        assertTrue(band.log.toString(), band.log.contains("heartTest 0"));
    }

    @Test
    public void savedReadingShownAndRated() throws Exception {
        MySharedPf pf = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        pf.setString("device_factory", "ZH");
        pf.setInt("systolicPressure", 150);
        pf.setInt("diastolicPressure", 95);
        assertTrue(AppRun.texts(AppRun.homePage(2).getView()).containsAll(List.of("150/95", "Blood pressure is high")));
    }
}

/*
 * Tests WatchSportActivity for a bound hula hoop device, along with the plan and records screens
 * around it. The first test binds a fake ZNSB Band, starts the link service, sets a 300-lap plan,
 * picks a 1:30 session and feeds real-time totals through the Band. Counts and calories are the
 * differences from the first totals of each running stretch, so the first value after continuing
 * or resetting only sets a new base. The other two tests call onRealTimeValue directly to check a
 * session from zero totals and a reset, and that destroying the activity removes it from HardSdk's
 * callbacks.
 */
package com.mivoto.ruili.homepage.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.WatchSportData;
import com.mivoto.ruili.homepage.watch.RopeFragment;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import band.Band;

/** A ZNSB hula hoop: its home page, a timed session counted from the watch's real-time values, saved and listed; plans. */
@RunWith(RobolectricTestRunner.class)
public class WatchSportActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pauses, ends and confirms the save; returns the account's saved sessions. */
    static List<WatchSportData> pauseEndAndSave(WatchSportActivity sport) {
        AppRun.tap(sport.findViewById(R.id.ibStart)); // pause
        // A second tap on ibStart, while paused, ends the session and raises the save dialog; its
        // positive button confirms the save.
        AppRun.tap(sport.findViewById(R.id.ibStart)); // end: save
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Saved sessions are looked up under HardSdk's current account, and index 0 is the one the
        // tests check.
        return SqlHelper.getInstance().queryWatchSports(HardSdk.getInstance().getAccount());
    }

    @Test
    public void hulaHoopSessionIsCountedSavedAndListed() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZNSB", "W1", "C0:11:22:33:44:66");
        band.deviceType = 3;
        band.bind(app);
        RopeFragment page = (RopeFragment) AppRun.homePage(0);
        AppRun.startService();
        AppRun.idle(8000);
        Activity main = page.getActivity();
        assertEquals(main.getString(R.string.hulaquanLable), text(main, R.id.labelTitle));
        assertEquals("--", text(main, R.id.txtSportTime)); // no sport time today

        AppRun.tap(main.findViewById(R.id.planItemView).findViewById(R.id.rlparent)); // plans: a goal of 300 laps
        Activity plans = AppRun.follow(main);
        ((EditText) plans.findViewById(R.id.etGoal)).setText("300");
        AppRun.tap(plans.findViewById(R.id.btnAddPlan));
        // The goal typed on the plans screen must be stored in MySharedPf.
        assertEquals(300, MySharedPf.getInstance(app).getWatchPlanGoal());

        AppRun.tap(main.findViewById(R.id.sportType));
        WatchSportActivity sport = (WatchSportActivity) AppRun.follow(main);
        assertEquals(main.getString(R.string.hulaquan), text(sport, R.id.txtUnit));
        AppRun.tap(sport.findViewById(R.id.txtSelectTime));
        Dialog time = ShadowDialog.getLatestDialog();
        AppRun.pick(time.findViewById(R.id.valueView), 1);
        AppRun.pick(time.findViewById(R.id.typeView), 30);
        AppRun.tap(time.findViewById(R.id.txtOk));
        // Picking 1 on valueView and 30 on typeView must read as 01:30 on the countdown.
        assertEquals("01:30", text(sport, R.id.txtCountDownTime));

        AppRun.tap(sport.findViewById(R.id.ibStart));
        AppRun.idle(100);
        // Starting must send realtime 1 to the band, and the pause below must send 0.
        assertEquals("1", band.got.get("realtime"));
        // realtime's first two arguments are running totals. Going from 100 and 10 here to 130 and
        // 14 next counts 30 laps and 4 calories.
        band.realtime(100, 10, 90, 0);
        AppRun.idle(1000);
        band.realtime(130, 14, 95, 1);
        AppRun.idle(1000);
        assertEquals("30", text(sport, R.id.txtCountValue));
        AppRun.tap(sport.findViewById(R.id.ibStart)); // pause
        AppRun.idle(100);
        assertEquals("0", band.got.get("realtime"));
        // After continuing, the next totals of 150 and 16 only become the new base. The following
        // 160 and 18 then add 10 laps and 2 calories, giving 30 + 10 = 40 laps.
        AppRun.tap(sport.findViewById(R.id.ibContue));
        band.realtime(150, 16, 95, 2); // counted during the pause: left out
        AppRun.idle(1000);
        band.realtime(160, 18, 96, 3);
        AppRun.idle(1000);
        assertEquals("40", text(sport, R.id.txtCountValue));
        AppRun.tap(sport.findViewById(R.id.ibStart)); // pause
        AppRun.tap(sport.findViewById(R.id.ibStart)); // end: save?
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(sport.isFinishing());

        AppRun.tap(main.findViewById(R.id.itemAnalyse).findViewById(R.id.rlparent));
        Activity records = AppRun.follow(main);
        ListView list = records.findViewById(R.id.listView);
        List<String> row = AppRun.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.contains("40 " + main.getString(R.string.hulaquan)));
        // The records row must show the 40 laps and the calories summed over both stretches.
        assertTrue(row.contains("6" + main.getString(R.string.cal))); // 4 kcal before the pause, 2 after it
    }

    /** A session from device totals of 0, ended within its first second: its counts kept, no rate over no time. */
    @Test
    public void countsFromZeroTotalsAndEndedAtOnce() throws Exception {
        WatchSportActivity sport = Robolectric.buildActivity(WatchSportActivity.class).setup().get();
        AppRun.tap(sport.findViewById(R.id.ibStart));
        // onRealTimeValue takes the lap total first and the calorie total third. Going from 0 to 5
        // laps and 0 to 1 calorie must save 5 laps and 1 calorie.
        sport.onRealTimeValue(0, 90, 0, true);
        sport.onRealTimeValue(5, 90, 1, true);
        List<WatchSportData> saved = pauseEndAndSave(sport);
        assertEquals(5, saved.get(0).counts);
        assertEquals(1, saved.get(0).calories);
        // With no time elapsed, the saved centerBPM must be 0.
        assertEquals(0, saved.get(0).centerBPM);
    }

    /** A reset session starts its counts and calories afresh; a closed session stops hearing the SDK. */
    @Test
    public void resetStartsCaloriesAfreshAndDestroyUnhooks() throws Exception {
        ActivityController<WatchSportActivity> c = Robolectric.buildActivity(WatchSportActivity.class).setup();
        WatchSportActivity sport = c.get();
        AppRun.tap(sport.findViewById(R.id.ibStart));
        sport.onRealTimeValue(100, 90, 10, true);
        // These 20 laps and 5 calories belong to the session that the reset below throws away.
        sport.onRealTimeValue(120, 90, 15, true);
        AppRun.tap(sport.findViewById(R.id.ibStart)); // pause
        AppRun.tap(sport.findViewById(R.id.ibReset));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Once the reset is confirmed, the count shows 0 again.
        assertEquals("0", text(sport, R.id.txtCountValue));
        AppRun.tap(sport.findViewById(R.id.ibStart));
        sport.onRealTimeValue(200, 90, 30, true);
        // After the reset, the totals of 200 and 30 set a new base, so this step saves 10 laps and
        // 3 calories. Nothing is carried over from before the reset.
        sport.onRealTimeValue(210, 92, 33, true);
        List<WatchSportData> saved = pauseEndAndSave(sport);
        assertEquals(10, saved.get(0).counts);
        assertEquals(3, saved.get(0).calories);
        c.destroy();
        // HardSdk's private mCallbacks list is read by reflection to check that the destroyed
        // activity is no longer registered.
        List<?> listeners = ReflectionHelpers.getField(HardSdk.getInstance(), "mCallbacks");
        assertFalse(listeners.contains(sport));
    }
}

/*
 * A Band is linked through the main screen's search list, then goals are set in MyGoalActivity's
 * picker dialogs. The test checks what MySharedPf saved, the goal value the band received and how
 * the goals read when the screen opens again. pickGoal and value act on the item rows, and the
 * second test shows that a pound goal above the kilogram range is stored as the top kilogram
 * value.
 */
package com.mivoto.ruili.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import band.Band;

/** Step, sleep and weight goals saved from the me tab; the step goal goes to the band linked in this session. */
@RunWith(RobolectricTestRunner.class)
public class MyGoalActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Opens an item's picker dialog, turns the unit wheel first unless unit is negative, picks the
     * value index and confirms with OK.
     */
    static void pickGoal(Activity a, int item, int unit, int valueIndex) {
        a.findViewById(item).findViewById(R.id.rlRelativie).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (unit >= 0) AppRun.pick(d.findViewById(R.id.typeView), unit);
        AppRun.pick(d.findViewById(R.id.valueView), valueIndex);
        d.findViewById(R.id.txtOk).performClick();
    }

    /**
     * Reads the text a goal row shows, unit suffix included.
     */
    static String value(Activity a, int item) {
        return ((TextView) a.findViewById(item).findViewById(R.id.typeValue)).getText().toString();
    }

    @Test
    public void goalsSavedAndStepGoalAtBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir
                = System.getProperty("java.library.path");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MySharedPf prefs = MySharedPf.getInstance(app);
        prefs.setBoolean("isfirstrun", false);
        prefs.setString("height", "172");
        prefs.setInt("weightType", 0);
        prefs.setString("weight", "132");
        // The band the search is expected to list and the app to link; its got map is read later
        // for the goal that was sent.
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55");
        Activity main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        AppRun.startService();
        main.findViewById(R.id.llSearch).performClick();
        Activity search = AppRun.follow(main);
        AppRun.idle(1500);
        shadowOf((ListView) search.findViewById(R.id.listview)).performItemClick(0);
        AppRun.idle(1000);
        assertTrue(band.isConnected());

        main.findViewById(R.id.tab_mypage_ll).performClick();
        AppRun.idle(100);
        // Clearing the queued starts makes the next started activity that follow returns the goal
        // screen.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.goalItemView).findViewById(R.id.rlRelativie).performClick();
        Activity goals = AppRun.follow(main);
        // Index 14 gives 1000 + 14 × 500 = 8000 steps.
        pickGoal(goals, R.id.stepItemView, -1, 14);             // 1000 + 14 * 500
        // Index 3 gives 4 + 3 = 7 hours.
        pickGoal(goals, R.id.sleepItemView, -1, 3);             // 4 + 3 hours
        // Unit index 1 (kg), then index 25: 30 + 25 = 55 kg, although the body weight is in lb.
        pickGoal(goals, R.id.weightItemView, 1, 25);            // lb -> kg, 30 + 25
        AppRun.idle(500);
        // The step goal reached the band as the string "8000".
        assertEquals("8000", band.got.get("goal"));
        assertEquals(8000, prefs.getStepGoal());
        assertEquals(7, prefs.getSleepGoal());
        assertEquals("55", prefs.getWeightGoal());

        // Shown again in the goal's own unit, not the body weight's (lb).
        Activity again = AppRun.start(MyGoalActivity.class, new Intent(app, MyGoalActivity.class));
        assertEquals("8000", value(again, R.id.stepItemView));
        assertEquals("7" + again.getString(R.string.hour), value(again, R.id.sleepItemView));
        assertEquals("55" + again.getString(R.string.kg), value(again, R.id.weightItemView));
    }

    @Test
    public void heavyPoundGoalTurnsIntoTopKilogram() {
        Activity goals = AppRun.start(MyGoalActivity.class, new Intent());
        goals.findViewById(R.id.weightItemView).findViewById(R.id.rlRelativie).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The value is picked in pounds first, 70 + 270 = 340 lb (about 154 kg), and only then is
        // the unit switched to kg.
        AppRun.pick(d.findViewById(R.id.valueView), 270);      // 70 + 270 = 340 lb, 154 kg
        AppRun.pick(d.findViewById(R.id.typeView), 1);
        d.findViewById(R.id.txtOk).performClick();
        // 154 kg is above the kilogram list's top, so 150 is stored.
        assertEquals("150", MySharedPf.getInstance(RuntimeEnvironment.getApplication()).getWeightGoal());
    }
}

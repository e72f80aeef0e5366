/*
 * Binds a fake ZH Band that holds 1200 steps at hour 8 and 800 at hour 9 for today, shows the
 * StepFragment home page and starts the link service, so today's steps reach the page by a sync.
 * The test checks the step, calorie and distance texts, the 10000 progress maximum and the hourly
 * map in HomePersenter. It then calls the swipe-refresh listener once while linked, expecting one
 * more sync, and once after disconnecting, expecting the not-linked toast. Last, it checks today's
 * calendar value and the StepStaticActivity intent started by selecting that day.
 */
package com.mivoto.ruili.homepage.step.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.homepage.sleep.view.calendar.CustomDate;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.homepage.step.StepStaticActivity;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;

import band.Band;

/** Today's steps from a bound ZH band through the link service's sync, the hourly history, pull-to-refresh, a calendar day. */
@RunWith(RobolectricTestRunner.class)
public class StepFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    static void pull(SwipeRefreshLayout refresh) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        AppRun.idle(5000);
    }

    @Test
    public void stepsFromBandSyncRefreshAndCalendar() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55").bind(app);
        int[] hours = new int[24];
        hours[8] = 1200;
        hours[9] = 800;
        band.steps.put(TimeUtil.getCurrentDate(), hours);
        StepFragment page = (StepFragment) AppRun.homePage(0);
        AppRun.startService();
        AppRun.idle(8000);
        Activity main = page.getActivity();
        // 1200 steps at hour 8 plus 800 at hour 9 give 2000.
        assertEquals("2000", ((TextView) main.findViewById(R.id.txtStep)).getText().toString());
        // the ZH SDK's figures for 170 cm, 60 kg: 60 x 1.036 x 170 x 0.41 x 2000 / 100000 kcal, 170 x 41 x 2000 / 10^7 km
        assertEquals("86", ((TextView) main.findViewById(R.id.txtCal)).getText().toString());
        // The calorie formula above gives about 86.65, shown cut to 86. The distance formula gives
        // 1.394 km, shown with two decimals as 1.39km.
        assertEquals("1.39km", ((TextView) main.findViewById(R.id.txtDistance)).getText().toString());
        assertEquals(10000, page.progressBar.getMax());
        // The hourly map is keyed by minute of day, so hour 9's 800 steps sit at key 540.
        assertEquals(800, (int) HomePersenter.getInstance(app).stepModel.stepInfos.getStepOneHourInfo().get(9 * 60));

        SwipeRefreshLayout refresh = main.findViewById(R.id.swiperefreshlayout);
        // Syncs are counted as phoneType 0 entries in the band's log; a pull while linked must add
        // exactly one.
        int syncs = Collections.frequency(band.log, "phoneType 0");
        pull(refresh); // linked and idle: a sync
        assertEquals(syncs + 1, Collections.frequency(band.log, "phoneType 0"));
        band.disconnect();
        band.inRange = false;
        AppRun.idle(1000);
        // With the band disconnected and out of range, a pull must show the bracelet_notlink toast
        // instead.
        pull(refresh);
        assertEquals(main.getString(R.string.bracelet_notlink), ShadowToast.getTextOfLatestToast());

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to get the month for CustomDate.
        CustomDate today = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 0);
        // The day value is today's steps as a percentage of the 10000 goal.
        assertEquals(20, page.getDayValue(today)); // 2000 of 10000 steps
        page.onDateSelected(today);
        // Selecting a day must start StepStaticActivity with that day's date string in the date
        // extra.
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(StepStaticActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(TimeUtil.getCurrentDate(), day.getStringExtra("date"));
    }
}

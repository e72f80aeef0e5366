/*
 * Tests the alarm list screen with and without a linked ZH band. save drives ClockSettingActivity
 * for the clock just opened and passes its result back to ClockActivity by hand. The first test
 * checks the text the band receives and the count ClockManager keeps. The second checks the add
 * and delete limits, and that an edited clock is saved enabled with Mon and Fri removed. It also
 * checks that finishing with no band stores nothing.
 */
package com.mivoto.ruili.configpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.manager.ClockManager;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.MySharedPf;

import band.Band;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {

    @After
    public void tearDown() throws Exception {
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    /** The clock just opened in ClockSettingActivity is saved there (time kept, Mon and Fri tapped) and handed back. */
    static void save(ClockActivity clocks) throws Exception {
        // Peeked, not taken, so the intent is still there for follow to start and can be passed to
        // receiveResult as the request.
        Intent sent = shadowOf(clocks).peekNextStartedActivity();
        Activity setting = AppRun.follow(clocks);
        setting.findViewById(R.id.mon).performClick();
        setting.findViewById(R.id.Fri).performClick();
        setting.findViewById(R.id.set_btn).performClick();
        assertTrue(setting.isFinishing());
        // Gives ClockActivity the setting screen's result code and intent as the answer to that
        // request.
        shadowOf(clocks).receiveResult(sent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    /** From the device tab, an alarm is added and saved; finish sends the list, the band holds it, status 74 closes the wait. */
    @Test
    public void alarmsReachBand() throws Exception {
        Band band = ConfigFragmentTest.band();
        Activity main = ConfigFragmentTest.linked(band);
        ConfigFragmentTest.tapRow(main, R.id.itemViewClock);
        ClockActivity clocks = (ClockActivity) AppRun.follow(main);
        clocks.findViewById(R.id.add).performClick();
        save(clocks);
        ListView list = clocks.findViewById(R.id.listView);
        // The ListView has no children to tap until populateItems lays them out.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.openAlarm).performClick(); // the first one switched on
        clocks.findViewById(R.id.txtFinish).performClick();
        AppRun.idle(500);
        // week=110 is 127 - 1 - 16, the Mon and Fri bits taken out by save; the other entries keep
        // 127.
        assertEquals("00:00 #0 off week=127, 06:00 #1 off week=127, 00:00 #2 on week=127, 00:00 #3 on week=110", band.got.get("alarms"));
        assertEquals(clocks.getString(R.string.set_alarm_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(clocks.isFinishing());
        // ClockManager keeps two clocks for ZH, although the band was sent four.
        assertEquals(2, ClockManager.getInstance(clocks).loadClocks("ZH").size());
    }

    /** Six alarms at most, never fewer than one; an edit comes back enabled with its days; with no band nothing is stored. */
    @Test
    public void limitsEditsAndNoBand() throws Exception {
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        ClockActivity clocks = AppRun.start(ClockActivity.class, new Intent());
        // A new screen starts with one clock.
        assertEquals(1, clocks.clocks.size());
        clocks.findViewById(R.id.add).performClick();
        // The setting screen is closed without saving, yet the new clock is already in the list at
        // index 1 with serial 3.
        AppRun.follow(clocks).finish();
        assertEquals(3, ((Clock) clocks.clocks.get(1)).serial);
        for (int i = 0; i < 4; i++) clocks.findViewById(R.id.add).performClick();
        assertEquals(6, clocks.clocks.size());
        // A seventh add is refused with the supportEight toast, and the list stays at six.
        clocks.findViewById(R.id.add).performClick();
        assertEquals(6, clocks.clocks.size());
        assertEquals(clocks.getString(R.string.supportEight), ShadowToast.getTextOfLatestToast());

        ListView list = clocks.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        save(clocks);
        // The saved edit is read from the last slot, index 5.
        Clock edited = clocks.clocks.get(5);
        assertEquals(2, edited.serial);
        assertTrue(edited.isEnable);
        assertEquals(127 - 1 - 16, edited.repeat); // a new clock rings every day: Mon and Fri tapped off

        clocks.findViewById(R.id.edit).performClick();
        // Each delete changes the rows, so the list is laid out again before every tap; five
        // deletes leave one.
        for (int i = 0; i < 5; i++) {
            shadowOf(list).populateItems();
            list.getChildAt(0).findViewById(R.id.delete).performClick();
        }
        assertEquals(1, clocks.clocks.size());
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, clocks.clocks.size());
        assertEquals(clocks.getString(R.string.NeedOne), ShadowToast.getTextOfLatestToast());

        // With no linked band, finish only shows bracelet_notlink: the screen stays open and
        // deviceClock_ZH stays unset.
        clocks.findViewById(R.id.txtFinish).performClick();
        assertEquals(clocks.getString(R.string.bracelet_notlink), ShadowToast.getTextOfLatestToast());
        assertFalse(clocks.isFinishing());
        assertNull(DeviceSharedPf.getInstance(clocks).getString("deviceClock_ZH", null));
    }
}

/*
 * Exercises the sleep tab over the sleep DB and a bound Band: last night's summary and ratings,
 * the month calendar opening a day's statistics, the band's night synced at first launch and on
 * pull to refresh, and the sleep alarm switch and dial. The dial drags go through thumb(), and
 * hm() decodes the ZH alarm records so the dial positions can be checked against the band's
 * encoding. tearDown restores the static calendar selection and the two MyApplication launch
 * flags, which the tests change.
 */
package com.mivoto.ruili.homepage.sleep.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.ProductList.zh.ZhSdk;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.eventbus.UpdateUI;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.manager.ClockManager;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.homepage.sleep.SleepStaticActivity;
import com.mivoto.ruili.homepage.sleep.view.calendar.DateUtil;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import band.Band;

/** The sleep tab over the DB: last night's summary and badges, the month calendar and a day opened from it. */
@RunWith(RobolectricTestRunner.class)
public class SleepFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
        // the calendars' selected day is static: a new process starts without one
        com.mivoto.ruili.homepage.sleep.view.calendar.CalendarMonthView.clickDate = null;
        // Both flags are static and the sync flow changes them; they go back to the values
        // bandNightAndSleepAlarm starts from.
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void lastNightAndCalendar() throws Exception {
        // Saved with its totals filled by hand (180 + 280 + 20 = 480) and sleepStatus 100, which
        // getDayValue must return for today.
        SleepModel night = new SleepModel();
        night.account = MyApplication.account;
        night.date = TimeUtil.getCurrentDate();
        night.duraionTimeArray = new int[]{120, 180, 20, 160};
        night.timePointArray = new int[]{60, 240, 260, 420};
        night.sleepStatusArray = new int[]{1, 0, 2, 1};
        night.totalTime = 480;
        night.deepTime = 180;
        night.lightTime = 280;
        night.soberTime = 20;
        night.sleepStatus = 100;
        SqlHelper.getInstance().saveSleep(MyApplication.account, night);
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        SleepFragment tab = (SleepFragment) AppRun.homePage(1);
        // nothing but the Bluetooth request is started on the way in
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(tab.getActivity()).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(tab.getActivity()).getNextStartedActivity());
        View v = tab.getView();
        assertEquals("08 h 00 min", text(v, R.id.txtSleepTime));
        assertEquals("00 h 20 min", text(v, R.id.txtSoberTime));
        assertEquals("Normal", text(v, R.id.ivYesterdaySleep));
        assertEquals("Excellent", text(v, R.id.ivSleepQuality));
        assertEquals(100, tab.getDayValue(new com.mivoto.ruili.homepage.sleep.view.calendar.CustomDate()));

        // the calendar: a tap on the 1st of this month opens its statistics
        AppRun.tap(v.findViewById(R.id.rlDateType));
        assertEquals(View.VISIBLE, v.findViewById(R.id.showCal).getVisibility());
        ViewPager pager = v.findViewById(R.id.viewpager);
        // The ViewPager keeps the neighbouring months as children too; the child whose left edge
        // equals the scroll offset is the month on screen.
        View month = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) month = pager.getChildAt(i);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The 1st's index in a 7-column grid gives column index % 7 and row index / 7; the touch
        // goes to the cell's centre. With index 3, x = 3.5 / 7 of the width and y = half a row
        // height.
        int first = DateUtil.getFirstWeekdayOffset(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        float x = month.getWidth() / 7f * (first % 7 + 0.5f);
        float y = month.getResources().getDimensionPixelOffset(R.dimen.calendar_view_height) * (first / 7 + 0.5f);
        // A down and an up at the same point 50 ms apart count as a tap on that day.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent day = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SleepStaticActivity.class.getName(), day.getComponent().getClassName());
        // The date extra must be today's year-month prefix followed by 01.
        assertEquals(TimeUtil.getCurrentDate().substring(0, 8) + "01", day.getStringExtra("date"));
    }

    /** Drags a thumb of the dial from position {@code from} to {@code to} (0..359, clockwise from the top). */
    static void drag(View dial, int from, int to) {
        // Presses on the start thumb, makes one move to the target and releases there.
        float[] a = thumb(dial, from), b = thumb(dial, to);
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    static float[] thumb(View dial, int position) {
        // Position is in degrees clockwise from the top, with +0.5 aiming at the middle of the
        // degree; y uses minus cos because screen y grows downward. The radius is half the width
        // less 20 dp, so position 0 lands just right of top centre.
        double angle = (position + 0.5) / 360 * 2 * Math.PI;
        float r = dial.getWidth() / 2f - dial.getResources().getDisplayMetrics().density * 20;
        return new float[]{(float) (dial.getWidth() / 2f + r * Math.sin(angle)), (float) (dial.getHeight() / 2f - r * Math.cos(angle))};
    }

    @Test
    public void bandNightAndSleepAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset so that the first-launch sync happens inside this test, and the loop below can
        // wait for it.
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55");
        // fell asleep 23:00; light to 01:00, deep to 04:00, awake to 04:20, light to 07:00
        band.sleep.put(TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 1), new int[]{1380, 1, 60, 1, 240, 3, 260, 4, 420, 1});
        // Bound only after the night is queued, so the first sync delivers it.
        band.bind(app);
        // an alarm of the user's, kept as the alarm screen keeps it for a ZH band
        ClockManager clocks = ClockManager.getInstance(app);
        // Serial 2 is used because records #0 and #1 carry the sleep dial times, as the alarm
        // strings below show.
        clocks.loadClocks("ZH");
        Clock wake = new Clock();
        wake.serial = 2;
        wake.time = "07:15";
        wake.repeat = 127;
        wake.setEnable(true);
        clocks.updateClock(wake);
        clocks.saveClocks();
        SleepFragment tab = (SleepFragment) AppRun.homePage(1);
        View v = tab.getView();
        AppRun.tap(v.findViewById(R.id.ivClockOpen));
        // Before the service runs the band is not linked, so the switch only shows
        // bracelet_notlink.
        assertEquals(app.getString(R.string.bracelet_notlink), ShadowToast.getTextOfLatestToast());

        AppRun.startService();
        // Waits at most 100 × 10 ms for the first-launch sync to set the flag; a tap during the
        // sync gives bracelet_synching.
        for (int i = 0; i < 100 && !MyApplication.isFirstLaunch; i++) AppRun.idle(10);
        AppRun.tap(v.findViewById(R.id.ivClockOpen));
        assertEquals(app.getString(R.string.bracelet_synching), ShadowToast.getTextOfLatestToast());
        AppRun.idle(5000);
        assertEquals("08 h 00 min", text(v, R.id.txtSleepTime));
        assertEquals("00 h 20 min", text(v, R.id.txtSoberTime));
        assertEquals(100, tab.getDayValue(new com.mivoto.ruili.homepage.sleep.view.calendar.CustomDate()));
        // The taps made while unlinked and while syncing must leave the switch off.
        assertFalse(SleepSharedPf.getInstance(app).isClockOpen());

        // pull to refresh: the band syncs again, then the spinner stops
        SwipeRefreshLayout refresh = v.findViewById(R.id.swiperefreshlayout);
        // Counts the band's time entries so that a new sync shows up as a higher count.
        long syncsBefore = band.log.stream().filter(l -> l.startsWith("time ")).count();
        // the pull shows the spinner; the library calls the app's listener when the spinner's animation ends (not drawn here)
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertTrue(MyApplication.isFirstComing);
        AppRun.idle(5000);
        // At least one more time entry proves the refresh synced again, and the spinner must then
        // be off.
        assertTrue(band.log.stream().filter(l -> l.startsWith("time ")).count() > syncsBefore);
        assertFalse(refresh.isRefreshing());

        // the switch on: the band keeps the dial's times as its two sleep alarms
        AppRun.tap(v.findViewById(R.id.ivClockOpen));
        AppRun.idle(1000);
        assertEquals(app.getString(R.string.set_alarm_ok), ShadowToast.getTextOfLatestToast());
        // With default positions 0 and 180 the band gets 00:00 and 06:00 (180 × 2 min), and the
        // user's 07:15 stays as record #2.
        assertTrue(band.got.get("alarms").startsWith("00:00 #0 on week=127, 06:00 #1 on week=127, 07:15 #2 on"));
        View dial = v.findViewById(R.id.musicProgressBar);
        // Start thumb from 0 to 345 and wake thumb from 180 to 195 give 23:30 and 06:30, and the
        // band's two sleep records must follow.
        drag(dial, 0, 345);
        drag(dial, 180, 195);
        AppRun.idle(1000);
        assertEquals("23:30", text(v, R.id.txtStartClockTime));
        assertEquals("06:30", text(v, R.id.txtAwakeClockTime));
        assertTrue(band.got.get("alarms").startsWith("23:30 #0 on week=127, 06:30 #1 on week=127, 07:15 #2 on"));
    }

    /** hour (5 bits) and minute (6 bits) at the head of a ZH alarm record. */
    static String hm(String record) {
        // Parses the leading bits base 2: 10111 and 011110 read as 23:30.
        return String.format("%02d:%02d", Integer.parseInt(record.substring(0, 5), 2), Integer.parseInt(record.substring(5, 11), 2));
    }

    /** The dial's positions (2 minutes each; bedtime from 180 on is evening) read the same on the tab and in the band's alarm records. */
    @Test
    public void dialTimeEncoding() throws Exception {
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        View v = AppRun.homePage(1).getView();
        SleepSharedPf pf = SleepSharedPf.getInstance(RuntimeEnvironment.getApplication());
        ZhSdk zh = (ZhSdk) ZhSdk.getInstance();
        // Start positions count 2 minutes, evening from 180 on: 180 gives 18:00 and 359 gives
        // 23:58, while 179 gives 05:58. Wake positions run from midnight: 359 gives 11:58, 1 gives
        // 00:02 and 195 gives 06:30.
        int[][] cases = {{0, 0}, {179, 359}, {180, 1}, {359, 195}};
        String[][] shown = {{"00:00", "00:00"}, {"05:58", "11:58"}, {"18:00", "00:02"}, {"23:58", "06:30"}};
        for (int i = 0; i < cases.length; i++) {
            pf.setStartProgress(cases[i][0]);
            pf.setEndProgress(cases[i][1]);
            // Posting UpdateUI makes the tab reread the positions just stored.
            EventBus.getDefault().post(new UpdateUI());
            assertEquals(shown[i][0], text(v, R.id.txtStartClockTime));
            assertEquals(shown[i][1], text(v, R.id.txtAwakeClockTime));
            // With true, the ZH encoders must produce the same times that the tab shows.
            assertEquals(shown[i][0], hm(zh.getStartClock(cases[i][0], true)));
            assertEquals(shown[i][1], hm(zh.getAwakeClock(cases[i][1], true)));
        }
    }
}

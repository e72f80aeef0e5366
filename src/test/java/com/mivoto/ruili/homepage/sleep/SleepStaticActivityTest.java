/*
 * Stores nights in the sleep DB the way the band sync does, then checks the statistics screen's
 * day, week and month pages and its ratings. saveNight derives the totals from the segments, and
 * the other tests in the sleep package reuse it and saveLastNight. One test opens the screen from
 * the tab's clock, the other starts it directly with a date extra.
 */
package com.mivoto.ruili.homepage.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The sleep tab's clock opens the statistics; day, week and month pages over the nights in the DB. */
@RunWith(RobolectricTestRunner.class)
public class SleepStaticActivityTest {

    /** Stores one night as the band sync does: segment minutes, segment end (minute of day), status 0 deep 1 light 2 awake. */
    static void saveNight(String date, int[] minutes, int[] ends, int[] status) {
        // Totals are summed per segment: status 0 goes to deep, 1 to light, anything else to
        // awake. For saveLastNight that gives light 120 + 160 = 280, deep 180, awake 20, total
        // 480.
        SleepModel m = new SleepModel();
        m.account = MyApplication.account;
        m.date = date;
        m.duraionTimeArray = minutes;
        m.timePointArray = ends;
        m.sleepStatusArray = status;
        for (int i = 0; i < minutes.length; i++) {
            m.totalTime += minutes[i];
            if (status[i] == 0) m.deepTime += minutes[i];
            else if (status[i] == 1) m.lightTime += minutes[i];
            else m.soberTime += minutes[i];
        }
        // Saved as a one-element list through saveSleeps.
        SqlHelper.getInstance().saveSleeps(java.util.Collections.singletonList(m));
    }

    /** Last night 23:00-07:00: light 120, deep 180, awake 20, light 160. */
    static void saveLastNight(String date) {
        // Segment ends 60, 240, 260 and 420 are 01:00, 04:00, 04:20 and 07:00; 480 minutes before
        // 07:00 is the 23:00 start.
        saveNight(date, new int[]{120, 180, 20, 160}, new int[]{60, 240, 260, 420}, new int[]{1, 0, 2, 1});
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void dayWeekMonthPages() throws Exception {
        saveLastNight(TimeUtil.getCurrentDate());
        // A 400-minute night seven days back: deep 100, light 280, awake 20.
        saveNight(TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 7), new int[]{100, 280, 20}, new int[]{0, 280, 300}, new int[]{0, 1, 2});
        // Bedtime 22:30 written straight into the ruili_sleep preferences under yesterday's date;
        // the day page's 30m matches the half hour from 22:30 to the 23:00 start.
        RuntimeEnvironment.getApplication().getSharedPreferences("ruili_sleep", 0).edit()
                .putString(TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 1), "22:30").commit();
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        androidx.fragment.app.Fragment tab = AppRun.homePage(1);
        tab.getView().findViewById(R.id.rlClock).performClick();
        Activity stats = AppRun.follow(tab.getActivity());
        AppRun.idle(500);
        List<String> day = AppRun.texts(stats.findViewById(R.id.contain));
        // 480 total, 180 deep, 280 light and 20 awake, in the day page's format.
        assertTrue(day.containsAll(java.util.Arrays.asList("08h00m", "03h00m", "04h40m", "00h20m", "22:30", "30m")));

        stats.findViewById(R.id.week).performClick();
        AppRun.idle(500);
        List<String> week = AppRun.texts(stats.findViewById(R.id.contain));
        // 8.0h is today's 480 / 60; 6.7h is 400 / 60 from the night seven days back.
        assertTrue(week.containsAll(java.util.Arrays.asList("8.0h", "6.7h", "80%", "0%")));

        stats.findViewById(R.id.month).performClick();
        AppRun.idle(500);
        List<String> month = AppRun.texts(stats.findViewById(R.id.contain));
        // Compares the year-month prefix of both dates: when both nights share a month, the
        // average is (480 + 400) / 2 = 440 min = 7.3h; otherwise only today counts, giving 8.0h.
        boolean sameMonth = TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 7).startsWith(TimeUtil.getCurrentDate().substring(0, 8));
        assertTrue(month.contains(sameMonth ? "7.3h" : "8.0h"));
    }

    /** Ratings of a short night without a stored bedtime; last week's and last month's nightly averages skip empty nights. */
    @Test
    public void ratingsAndAverages() throws Exception {
        // 300 minutes with only 100 light and 140 awake: shown as 05h00m and rated Too little and
        // Poor.
        saveNight(TimeUtil.getCurrentDate(), new int[]{60, 100, 140}, new int[]{60, 160, 300}, new int[]{0, 1, 2});
        String monday = DateUtils.getWeekDate(DateUtils.dayToOffsetWeekDate(new java.util.Date(), -1)).get(0);
        saveLastNight(monday);
        // A zero-minute night on Thursday, which the averages must skip.
        saveNight(TimeUtil.getBeforeDay(monday, -3), new int[]{0}, new int[]{0}, new int[]{1});
        String sunday = TimeUtil.getBeforeDay(monday, -6);
        saveNight(sunday, new int[]{100, 280, 20}, new int[]{0, 280, 300}, new int[]{0, 1, 2});
        // Last month's year-month prefix; its 1st holds 480 minutes, its 2nd an empty night and
        // its 3rd 360.
        String lastMonth = DateUtils.dayToOffsetMonthDate(new java.util.Date(), -1).substring(0, 8);
        saveLastNight(lastMonth + "01");
        saveNight(lastMonth + "02", new int[]{0}, new int[]{0}, new int[]{1});
        saveNight(lastMonth + "03", new int[]{60, 200, 100}, new int[]{0, 200, 300}, new int[]{0, 1, 2});
        // last month's nights with sleep: the 1st (480), the 3rd (360) and last week's when it lay in that month
        int sum = 840, nights = 2;
        // sum / nights is whole minutes before the division by 60: with only Sunday in last month
        // it is 1240 / 3 = 413, which gives 6.9h.
        if (monday.startsWith(lastMonth)) { sum += 480; nights++; }
        if (sunday.startsWith(lastMonth)) { sum += 400; nights++; }
        Intent intent = new Intent().putExtra("date", TimeUtil.getCurrentDate());
        // Started directly with today's date, so no bedtime is stored for it.
        Activity stats = AppRun.start(SleepStaticActivity.class, intent);
        AppRun.idle(500);
        List<String> all = AppRun.texts(stats.findViewById(R.id.contain));
        assertTrue(all.containsAll(java.util.Arrays.asList("05h00m", "Too little", "Poor")));
        // With no stored bedtime the falling-asleep quality icon stays invisible.
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.ivStartSleepQuality).getVisibility());
        // last week (480 + 400) / 2 nights
        assertTrue(all.containsAll(java.util.Arrays.asList("7.3h", new java.text.DecimalFormat("0.0").format(sum / nights / 60f) + "h")));
    }
}

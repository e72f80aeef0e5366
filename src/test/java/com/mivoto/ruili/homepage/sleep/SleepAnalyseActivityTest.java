/*
 * Fills the sleep DB with three nights through SleepStaticActivityTest's helpers: today, and the
 * first and seventh days of last week. It then opens the records list from the sleep tab's
 * analysis item, and one night's detail from that list. The expected texts follow from the stored
 * segments: 480 minutes today, 400 on the Monday, 360 on the Sunday.
 */
package com.mivoto.ruili.homepage.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The sleep records grouped by week, and one night opened from them. */
@RunWith(RobolectricTestRunner.class)
public class SleepAnalyseActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void recordsByWeekAndOneNight() throws Exception {
        SleepStaticActivityTest.saveLastNight(TimeUtil.getCurrentDate());
        // getWeekDate of a date in last week, first entry, is last week's Monday; getBeforeDay
        // with -6 moves six days forward to its Sunday.
        String monday = DateUtils.getWeekDate(DateUtils.dayToOffsetWeekDate(new Date(), -1)).get(0);
        String sunday = TimeUtil.getBeforeDay(monday, -6);
        SleepStaticActivityTest.saveNight(monday, new int[]{100, 280, 20}, new int[]{0, 280, 300}, new int[]{0, 1, 2});
        SleepStaticActivityTest.saveNight(sunday, new int[]{60, 200, 100}, new int[]{0, 200, 300}, new int[]{0, 1, 2});
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        Fragment tab = AppRun.homePage(1);
        tab.getView().findViewById(R.id.sleepAnalyse).findViewById(R.id.rlparent).performClick();
        Activity records = AppRun.follow(tab.getActivity());
        ListView list = records.findViewById(R.id.listview);
        // The ListView gets its child rows only after populateItems, and AppRun.texts reads those
        // rows.
        shadowOf(list).populateItems();
        List<String> rows = AppRun.texts(list);
        // newest first; a header on the first night of each week with the week's average
        assertEquals(TimeUtil.getCurrentDate(), rows.get(2));
        // Worked numbers: the week average is (400 + 360) / 2 = 380 min = 06h20min, Monday 400 =
        // 06h40min, Sunday 360 = 06h00min; 08h00min is today's 480.
        assertTrue(rows.containsAll(Arrays.asList("08h00min", "23:00 - 07:00",
                monday + " ~ " + sunday, "Average: 06h20min", sunday, "06h00min", monday, "06h40min")));

        // Item 0 is the newest night, today's, so the detail must open with today's date.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity night = AppRun.follow(records);
        List<String> detail = AppRun.texts(night.getWindow().getDecorView());
        // From saveLastNight: light 120 + 160 = 280 = 04h40min, awake 20, deep 180 = 03h00min,
        // total 480 = 08h00min.
        assertTrue(detail.containsAll(Arrays.asList(TimeUtil.getCurrentDate(), "04h40min", "00h20min", "03h00min", "08h00min",
                "23:00~07:00")));
        assertEquals("Excellent", ((android.widget.TextView) night.findViewById(R.id.ivSleepQuality)).getText());
    }
}

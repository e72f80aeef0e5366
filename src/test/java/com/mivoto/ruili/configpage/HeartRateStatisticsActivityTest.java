/*
 * Writes heart-rate measurements through SqlHelper and opens the statistics screen from the heart
 * card on home page 2. The tests check the lowest, average and highest rates shown for day, week
 * and month, and the detail of the measurement that has a trend. They also check that a day picked
 * on the date strip is still shown after a pause and resume.
 */
package com.mivoto.ruili.configpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The health tab's heart card opens the statistics of the DB's heart rates by day, week and month, and one measurement's detail. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateStatisticsActivityTest {
    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    private static void save(String time, int rate, int... trend) {
        saveOn(TimeUtil.getCurrentDate(), time, rate, trend);
    }

    /**
     * Trend values are keyed one second apart from 0, so 148, 152, 150 become 0 to 148, 1000 to
     * 152 and 2000 to 150.
     */
    private static void saveOn(String day, String time, int rate, int... trend) {
        HeartRateModel m = new HeartRateModel();
        m.account = MyApplication.account;
        m.currentRate = rate;
        m.testMomentTime = day + " " + time;
        for (int i = 0; i < trend.length; i++) m.heartTrendMap.put(1000L * i, trend[i]);
        SqlHelper.getInstance().saveHeartRate(m.account, m);
    }

    /** The day picked on the strip stays shown when its measurement's detail is closed. */
    @Test
    public void pickedDayKeptAfterDetail() throws Exception {
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        save("08:00:00", 70);
        // Yesterday is taken as 24 hours before now, written as yyyy-MM-dd.
        saveOn(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)), "09:00:00", 150, 148, 152, 150);
        Fragment tab = AppRun.homePage(2);
        tab.getView().findViewById(R.id.rlHeart).performClick();
        // Built through an ActivityController rather than follow, so the test can drive pause and
        // resume itself.
        ActivityController<HeartRateStatisticsActivity> stats = Robolectric.buildActivity(HeartRateStatisticsActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup();
        AppRun.idle(500);
        ViewGroup strip = (ViewGroup) ((ViewGroup) stats.get().dayFragment.getView().findViewById(R.id.horizontal)).getChildAt(0);
        // With N children, N-1 to N-3 are placeholders, N-4 is today and N-5 is yesterday.
        strip.getChildAt(strip.getChildCount() - 5).performClick(); // yesterday: the last date is followed by 3 placeholders
        AppRun.idle(100);
        ListView rows = stats.get().dayFragment.getView().findViewById(R.id.heartListView);
        // The tap starts the detail; pause then resume stands in for closing it, and yesterday's
        // 150 at 09:00 must still show instead of today's 70.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        stats.pause().resume();
        AppRun.idle(100);
        assertTrue(AppRun.texts(stats.get().dayFragment.getView()).containsAll(List.of("150", "09:00")));
    }

    @Test
    public void showsDayWeekMonthAndDetail() throws Exception {
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("device_factory", "ZH");
        // The average of 70, 110 and 150 is 330 / 3 = 110, so the three rates give distinct
        // lowest, average and highest values.
        save("08:00:00", 70);
        save("08:05:00", 110);
        save("09:00:00", 150, 148, 152, 150);
        Fragment tab = AppRun.homePage(2);
        tab.getView().findViewById(R.id.rlHeart).performClick();
        HeartRateStatisticsActivity stats = (HeartRateStatisticsActivity) AppRun.follow(tab.getActivity());
        AppRun.idle(500);
        // lowest, average, highest of today; the list row of the measurement that has a trend
        assertTrue(AppRun.texts(stats.dayFragment.getView()).containsAll(List.of("70", "110", "150", "09:00")));
        stats.findViewById(R.id.week).performClick();
        assertTrue(AppRun.texts(stats.weekFragment.getView()).containsAll(List.of("70", "110", "150")));
        stats.findViewById(R.id.month).performClick();
        assertTrue(AppRun.texts(stats.monthFragment.getView()).containsAll(List.of("70", "110", "150")));

        // Goes back to the day tab, since the month tab was the last one shown.
        stats.findViewById(R.id.day).performClick();
        ListView rows = stats.dayFragment.getView().findViewById(R.id.heartListView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = AppRun.follow(stats);
        // The tapped row is the 09:00 measurement, and its detail shows its three trend values in
        // rising order.
        assertEquals(List.of("148", "150", "152"), AppRun.texts(detail.findViewById(R.id.lineStatisticHeartRateItemView)));
    }
}

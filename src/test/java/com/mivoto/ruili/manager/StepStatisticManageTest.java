/*
 * StepStatisticManage is checked through StepInfos rows stored with SqlHelper: its week and month
 * queries, its sums, and its day and hour chart series. The week queried spans a month end, and a
 * zero-step day counts in the week list but is dropped from the series. The second test shows that
 * rows of one date are kept apart by device type.
 */
package com.mivoto.ruili.manager;

import static org.junit.Assert.assertEquals;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Day, week and month sums and chart series over stored step days. */
@RunWith(RobolectricTestRunner.class)
public class StepStatisticManageTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void weekCrossesMonthEndAndSeriesSkipEmptyDays() {
        StepStatisticManage m = StepStatisticManage.getInstance(RuntimeEnvironment.getApplication());
        // 02-03 is absent, so the week from 01-30 holds six stored days, one of them with 0 steps.
        String[] dates = {"2025-01-29", "2025-01-30", "2025-01-31", "2025-02-01", "2025-02-02", "2025-02-04", "2025-02-05"};
        int[] steps = {100, 0, 300, 400, 500, 600, 700};
        for (int i = 0; i < dates.length; i++) {
            StepInfos s = new StepInfos();
            s.setAccount(MyApplication.account);
            s.setDates(dates[i]);
            s.setStep(steps[i]);
            s.setCalories(steps[i] / 10);
            s.setDistance(steps[i] / 1000f);
            // Key 90 is read later as a minute of the day: 90 / 60 gives hour 1. Zero-step days
            // get no hourly entry.
            if (steps[i] > 0) s.getStepOneHourInfo().put(90, steps[i]); // as the bands store it
            SqlHelper.getInstance().saveStep(s);
        }
        List<StepInfos> week = m.getWeekInfos("2025-01-30", 0, 0); // 01-30 .. 02-05
        assertEquals(6, week.size());
        // 0 + 300 + 400 + 500 + 600 + 700 = 2500 steps. Calories are steps / 10 per day (250), and
        // distance is steps / 1000 (2.5).
        assertEquals(2500, m.sumSteps(week));
        assertEquals(250, m.sumCalories(week));
        assertEquals(2.5f, m.sumDistance(week), 1e-4);
        // Five of the six days have a non-empty hourly map; 01-30, with 0 steps, has none.
        assertEquals(5, m.sumHourlyCounts(week)); // hours with steps

        // Any February date selects the month: 400 + 500 + 600 + 700 = 2200.
        List<StepInfos> feb = m.loadMonthInfos("2025-02-10", 0);
        assertEquals(2200, m.sumSteps(feb));
        m.computeDaySeries(m.loadMonthInfos("2025-01-01", 0));
        // The indexes are zero-based, so Jan 29 is 28 and Jan 31 is 30.
        assertEquals(Arrays.asList(28, 30), m.getDayIndexes()); // the empty 30th is left out
        assertEquals(Arrays.asList(100, 300), m.getDaySteps());
        m.computeHourSeries(m.loadDayInfo("2025-02-01", 0));
        assertEquals(Arrays.asList(1), m.getHourIndexes()); // minute 90 is in hour 1
    }

    /** A step band's day and a hula hoop's day (devType 0 and 1) of the same date each keep their own row. */
    @Test
    public void twoDeviceTypesOfOneDay() {
        StepStatisticManage m = StepStatisticManage.getInstance(RuntimeEnvironment.getApplication());
        for (int type = 0; type < 2; type++) {
            StepInfos s = new StepInfos();
            s.setAccount(MyApplication.account);
            s.setDates("2025-02-01");
            s.setStep(1000 + type);
            s.devType = type;
            SqlHelper.getInstance().saveStep(s);
        }
        // loadDayInfo's second argument selects the row: 0 returns the devType 0 row (1000) and 3
        // the devType 1 row (1001).
        assertEquals(1000, m.loadDayInfo("2025-02-01", 0).getStep());
        assertEquals(1001, m.loadDayInfo("2025-02-01", 3).getStep());
    }
}

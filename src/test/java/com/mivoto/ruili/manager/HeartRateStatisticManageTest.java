/*
 * Heart-rate samples are saved through SqlHelper, and HeartRateStatisticManage is checked for a
 * day's average, low and high, the day chart in 5-minute slots, and week and month series of daily
 * averages. A zero rate stands for no reading and is left out of every figure asserted here. Each
 * prepare or calculate call fills the lists its getters return.
 */
package com.mivoto.ruili.manager;

import static org.junit.Assert.assertEquals;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The heart-rate statistics of a day (5-minute slots), a week (by weekday) and a month (by day). */
@RunWith(RobolectricTestRunner.class)
public class HeartRateStatisticManageTest {
    private final HeartRateStatisticManage manage = HeartRateStatisticManage.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Writes one sample for the current account straight to the database, bypassing the manager.
     */
    private static void save(String time, int rate) {
        HeartRateModel m = new HeartRateModel();
        m.account = MyApplication.account;
        m.currentRate = rate;
        m.testMomentTime = time;
        SqlHelper.getInstance().saveHeartRate(m.account, m);
    }

    @Test
    public void statisticsOfDayWeekMonth() {
        save("2025-03-03 08:32:00", 60);
        save("2025-03-03 08:37:00", 0); // no reading
        save("2025-03-03 13:00:00", 91);
        save("2025-03-09 23:50:00", 80); // Sunday, last day of the week
        save("2025-03-10 08:00:00", 100); // next week

        List<HeartRateModel> day = manage.getDayHeartList("3/03 2025");
        // The base is the mean of the non-zero samples, (60 + 91) / 2 = 75.5, reported as 75. The
        // zero at 08:37 counts neither here nor as the low.
        assertEquals(75, manage.getBaseHeart(day));
        assertEquals(60, manage.getLowHeart(day));
        assertEquals(91, manage.getHighHeart(day));
        manage.prepareDayData(day);
        // The slot is minutes since midnight / 5: 08:32 is 512 min, giving 102, and 13:00 is 780
        // min, giving 156. The zero sample gets no slot.
        assertEquals(List.of(102, 156), manage.getTimeList());
        assertEquals(List.of(60, 91), manage.getHeartValueList());

        // Daily averages by weekday: Monday (0) is 75 and Sunday (6) is 80; the following Monday
        // is outside the week.
        manage.calculateWeekData(manage.getWeekHeartRateList("2025-03-03", 0));
        assertEquals(List.of(0, 6), manage.getWeekDayLabels());
        assertEquals(List.of(75, 80), manage.getWeekDayValues());

        manage.calculateMonthData(manage.getMonthHeartRateList("2025-03-01", 0), "2025-03-01");
        // Zero-based days 2, 8 and 9, each with that day's average.
        assertEquals(List.of(2, 8, 9), manage.getMonthDayLabels());
        assertEquals(List.of(75, 80, 100), manage.getMonthDayValues());
    }
}

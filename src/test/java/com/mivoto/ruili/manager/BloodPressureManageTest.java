/*
 * Readings are stored through BloodPressureManage.insertIfNoneInMinute, and the statistics its
 * compute methods build from day, week and month queries are checked: per bucket, the highest
 * diastolic and the lowest systolic value. Each compute call fills lists that the matching getters
 * then read, so the getters here are only read after their compute call.
 */
package com.mivoto.ruili.manager;

import static org.junit.Assert.assertEquals;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.entity.BloodPressure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The blood-pressure statistics of a day (by hour), a week (by weekday) and a month (by day). */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureManageTest {
    private final BloodPressureManage manage = BloodPressureManage.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Builds a reading for the current account and inserts it unless one already exists in the
     * same minute.
     */
    private void save(String time, int systolic, int diastolic) {
        BloodPressure bp = new BloodPressure();
        bp.account = MyApplication.account;
        bp.systolicPressure = systolic;
        bp.diastolicPressure = diastolic;
        bp.testMomentTime = time;
        manage.insertIfNoneInMinute(bp);
    }

    @Test
    public void statisticsOfDayWeekMonth() {
        save("2025-03-03 09:00:00", 120, 80);
        // 09:00:40 falls in the same 09:00 minute as the first reading, so this insert is skipped.
        save("2025-03-03 09:00:40", 150, 99); // same minute: not saved
        save("2025-03-03 09:30:00", 140, 90);
        save("2025-03-09 20:00:00", 110, 70); // Sunday, last day of the week
        save("2025-03-10 08:00:00", 125, 82); // next week

        // The day key has the form M/dd yyyy. Both remaining 09:xx readings land in hour 9: the
        // max diastolic is max(80, 90) = 90 and the min systolic is min(120, 140) = 120.
        manage.computeHourStats(manage.getRecordsByDay("3/03 2025"));
        assertEquals(List.of(9), manage.getHours());
        assertEquals(List.of(90), manage.getMaxDiastolicByHour());
        assertEquals(List.of(120), manage.getMinSystolicByHour());

        // The week starts Monday 2025-03-03 with offset 0. Monday is weekday 0 and Sunday the 9th
        // is 6; the 10th belongs to the next week and is absent.
        manage.computeWeekdayStats(manage.getRecordsByWeek("2025-03-03", 0));
        assertEquals(List.of(0, 6), manage.getWeekdays());
        assertEquals(List.of(90, 70), manage.getMaxDiastolicByWeekday());
        assertEquals(List.of(120, 110), manage.getMinSystolicByWeekday());

        // Month days are zero-based: the 3rd is 2, the 9th is 8 and the 10th is 9, each with its
        // own single reading.
        manage.computeDayStats(manage.getRecordsByMonth("2025-03-01", 0), "2025-03-01");
        assertEquals(List.of(2, 8, 9), manage.getDays());
        assertEquals(List.of(90, 70, 82), manage.getMaxDiastolicByDay());
        assertEquals(List.of(120, 110, 125), manage.getMinSystolicByDay());
    }
}

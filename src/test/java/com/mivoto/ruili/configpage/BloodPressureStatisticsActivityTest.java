/*
 * Saves two blood-pressure readings for today through BloodPressureManage and opens the statistics
 * screen from the blood-pressure card on home page 2. It then checks that both readings appear as
 * text rows in the day, week and month fragments.
 */
package com.mivoto.ruili.configpage;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.manager.BloodPressureManage;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The health tab's blood-pressure card opens the saved readings by day, week and month. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureStatisticsActivityTest {
    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Stamps the reading with today's date plus the given time, so it falls inside the day, week
     * and month ranges; the two times used are 90 minutes apart and the asserts expect both to be
     * kept.
     */
    private static void save(String time, int systolic, int diastolic) {
        BloodPressure bp = new BloodPressure();
        bp.account = MyApplication.account;
        bp.systolicPressure = systolic;
        bp.diastolicPressure = diastolic;
        bp.testMomentTime = TimeUtil.getCurrentDate() + " " + time;
        BloodPressureManage.getInstance(RuntimeEnvironment.getApplication()).insertIfNoneInMinute(bp);
    }

    @Test
    public void showsDayWeekMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Selects the ZH family before the page is opened.
        MySharedPf.getInstance(app).setString("device_factory", "ZH");
        save("09:00:10", 130, 85);
        save("10:30:00", 118, 76);
        Fragment tab = AppRun.homePage(2);
        tab.getView().findViewById(R.id.rlBloodPressure).performClick();
        BloodPressureStatisticsActivity stats = (BloodPressureStatisticsActivity) AppRun.follow(tab.getActivity());
        AppRun.idle(500);
        // Rows are shown as systolic/diastolic followed by mmHg.
        List<String> rows = List.of("130/85 mmHg", "118/76 mmHg");
        assertTrue(AppRun.texts(stats.dayFragment.getView()).containsAll(rows));
        // Each tab click is followed by a read of that tab's own fragment, with no idle between.
        stats.findViewById(R.id.week).performClick();
        assertTrue(AppRun.texts(stats.weekFragment.getView()).containsAll(rows));
        stats.findViewById(R.id.month).performClick();
        assertTrue(AppRun.texts(stats.monthFragment.getView()).containsAll(rows));
    }
}

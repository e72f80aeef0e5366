/*
 * Seeds the step database with one record for each day of the current week plus yesterday, then
 * reads the expected today, week and month totals back through SqlHelper. MainActivity's step
 * count must equal today's stored steps. Clicking the step ring opens the statistics screen, whose
 * day view, the day before it in the ViewPager, and the week view are checked against those
 * totals. Last, the share button must open ShareActivity.
 */
package com.mivoto.ruili.homepage.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.homepage.ShareActivity;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Step statistics by day, week and month over the stored days, opened from the home page's step ring. */
@RunWith(RobolectricTestRunner.class)
public class StepStaticActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    static void store(String date, int step) {
        StepInfos s = new StepInfos();
        s.setAccount(MyApplication.account);
        s.setDates(date);
        s.setStep(step);
        // Calories and distance are derived as step / 50, an integer division so 777 gives 15, and
        // step / 1000 as a float.
        s.setCalories(step / 50);
        s.setDistance(step / 1000f);
        // The day's whole count goes in the hourly map at key 8 * 60, that is 480.
        s.getStepOneHourInfo().put(8 * 60, step);
        SqlHelper.getInstance().saveStep(s);
    }

    @Test
    public void dayWeekMonthFromStepRing() throws Exception {
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", false);
        List<String> week = DateUtils.getWeekDate(new Date());
        String yesterday = DateUtils.getBeforeDate(new Date(), -1);
        // The week's days get 1000 to 7000 steps in order, 28000 in all.
        for (int i = 0; i < 7; i++) store(week.get(i), 1000 * (i + 1));
        // Yesterday can also be a day of this week. The expected totals below are therefore read
        // back from the database, so they match whatever saveStep keeps for that date.
        store(yesterday, 777);
        int today = SqlHelper.getInstance().queryStep(MyApplication.account, TimeUtil.getCurrentDate()).getStep();
        int weekSum = 0;
        for (String d : week) weekSum += SqlHelper.getInstance().queryStep(MyApplication.account, d).getStep();
        int monthSum = 0;
        // The first seven characters of today's date string are passed as the month key, with 0 as
        // the last argument, and the returned days' steps are summed.
        for (StepInfos s : SqlHelper.getInstance().queryStepsByDate(MyApplication.account, TimeUtil.getCurrentDate().substring(0, 7), 0)) {
            monthSum += s.getStep();
        }

        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        AppRun.idle(2500);
        assertEquals(today + "", ((TextView) main.findViewById(R.id.txtStep)).getText().toString());
        main.findViewById(R.id.rlClock).performClick();
        Activity stat = AppRun.follow(main);
        AppRun.idle(500);
        // In contain's texts a day's date comes first and its step count two entries later, which
        // is how both today's and yesterday's counts are found.
        List<String> texts = AppRun.texts(stat.findViewById(R.id.contain));
        assertEquals(TimeUtil.getCurrentDate(), texts.get(0));
        assertEquals(today + "", texts.get(2));
        assertEquals("777", texts.get(texts.indexOf(yesterday) + 2));
        ViewPager days = stat.findViewById(R.id.vp_day_statistica);
        days.setCurrentItem(days.getCurrentItem() - 1); // a day back builds the day before
        AppRun.idle(500);
        // The view for the day before must show the date two days back.
        assertTrue(AppRun.texts(days).contains(DateUtils.getBeforeDate(new Date(), -2)));
        stat.findViewById(R.id.week).performClick();
        AppRun.idle(500);
        texts = AppRun.texts(stat.findViewById(R.id.contain));
        // After switching to the week view, both the week sum and the month sum must appear among
        // the texts.
        assertTrue(texts.contains(weekSum + ""));
        assertTrue(texts.contains(monthSum + ""));
        stat.findViewById(R.id.ivShare).performClick();
        assertEquals(ShareActivity.class, AppRun.follow(stat).getClass());
    }
}

package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Heart-rate statistics by day, week and month, read through SqlHelper for MyApplication.account.
 * Single shared instance; each prepare/calculate call fills parallel result lists that are read
 * through the getters afterwards.
 */
public class HeartRateStatisticManage {
    static HeartRateStatisticManage instance;

    // 天: 5 分钟一格 (0-287) 和心率
    List<Integer> timeList;
    List<Integer> heartValueList;

    // 周: 星期序号 (0-6) 和当天平均心率
    List<Integer> weekDayLabels;
    List<Integer> weekDayValues;

    // 月: 日序号 (0 起) 和当天平均心率
    List<Integer> monthDayLabels;
    List<Integer> monthDayValues;

    public HeartRateStatisticManage(Context context) {
    }

    public static HeartRateStatisticManage getInstance(Context context) {
        if (instance == null)
            instance = new HeartRateStatisticManage(context);
        return instance;
    }

    /**
     * Readings above 0 of one day. The date comes from the day strip as "M/dd yyyy".
     */
    public List<HeartRateModel> getDayHeartList(String date) {
        return SqlHelper.getInstance().queryValidHeartRates(MyApplication.account,
                BloodPressureManage.convertDateFormat(date));
    }

    /**
     * The measurements of one day that carry a trend, for the detail list.
     */
    public List<HeartRateModel> getDayDetailList(String date) {
        return SqlHelper.getInstance().queryHeartRatesWithTrend(MyApplication.account,
                BloodPressureManage.convertDateFormat(date));
    }

    /**
     * Seven days from the week's first day (yyyy-MM-dd); readings of 0 are left out.
     */
    public List<HeartRateModel> getWeekHeartRateList(String startYmd, int index) {
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.valueOf(startYmd.split("-")[0]), Integer.valueOf(startYmd.split("-")[1]) - 1,
                Integer.valueOf(startYmd.split("-")[2]));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        String endYmd = TimeUtil.formatYMD(cal.getTime());
        List<HeartRateModel> all = SqlHelper.getInstance().queryHeartRatesBetween(MyApplication.account,
                startYmd, endYmd + " 23:59:59");
        List<HeartRateModel> list = new ArrayList<>();
        for (HeartRateModel model : all) {
            if (model.currentRate > 0)
                list.add(model);
        }
        return list;
    }

    /**
     * Every reading above 0 of the month of ymd (yyyy-MM-dd).
     */
    public List<HeartRateModel> getMonthHeartRateList(String ymd, int index) {
        return SqlHelper.getInstance().queryValidHeartRates(MyApplication.account,
                ymd.substring(0, ymd.lastIndexOf("-")));
    }

    /**
     * 平均心率. An empty list gives 0.
     */
    public int getBaseHeart(List<HeartRateModel> list) {
        int sum = 0;
        int count = 0;
        for (HeartRateModel model : list) {
            if (model.currentRate > 0) {
                sum += model.currentRate;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * 最低心率. An empty list gives 0.
     */
    public int getLowHeart(List<HeartRateModel> list) {
        int min = 0;
        for (HeartRateModel model : list) {
            if (model.currentRate > 0 && (min == 0 || model.currentRate < min))
                min = model.currentRate;
        }
        return min;
    }

    /**
     * 最高心率. An empty list gives 0.
     */
    public int getHighHeart(List<HeartRateModel> list) {
        int max = 0;
        for (HeartRateModel model : list) {
            if (model.currentRate > max)
                max = model.currentRate;
        }
        return max;
    }

    /**
     * One point per reading, placed at its 5-minute slot: 08:32 gives (8 * 60 + 32) / 5 = 102.
     */
    public void prepareDayData(List<HeartRateModel> list) {
        timeList = new ArrayList<>();
        heartValueList = new ArrayList<>();
        for (HeartRateModel model : list) {
            String hm = TimeUtil.detailTimeToHmFormat(model.testMomentTime);
            int minutes = Integer.parseInt(hm.split(":")[0]) * 60 + Integer.parseInt(hm.split(":")[1]);
            timeList.add(minutes / 5);
            heartValueList.add(model.currentRate);
        }
    }

    public List<Integer> getTimeList() {
        return timeList;
    }

    public List<Integer> getHeartValueList() {
        return heartValueList;
    }

    /**
     * Average per weekday; index is TimeUtil.getWeekIndexByDate minus 1, days without readings
     * are skipped so both lists stay aligned.
     */
    public void calculateWeekData(List<HeartRateModel> list) {
        weekDayLabels = new ArrayList<>();
        weekDayValues = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            List<HeartRateModel> daily = new ArrayList<>();
            for (HeartRateModel model : list) {
                if (TimeUtil.getWeekIndexByDate(TimeUtil.ConvertDetailTime2NormalTime(model.testMomentTime)) - 1 == i)
                    daily.add(model);
            }
            if (daily.size() > 0) {
                weekDayLabels.add(i);
                weekDayValues.add(getBaseHeart(daily));
            }
        }
    }

    public List<Integer> getWeekDayLabels() {
        return weekDayLabels;
    }

    public List<Integer> getWeekDayValues() {
        return weekDayValues;
    }

    /**
     * Average per day of the month of selStr; index is the day minus 1.
     */
    public void calculateMonthData(List<HeartRateModel> list, String selStr) {
        monthDayLabels = new ArrayList<>();
        monthDayValues = new ArrayList<>();
        int dayNum = TimeUtil.getDaysOfMonth(selStr);
        for (int i = 0; i < dayNum; i++) {
            List<HeartRateModel> daily = new ArrayList<>();
            for (HeartRateModel model : list) {
                if (Integer.valueOf(TimeUtil.ConvertDetailTime2NormalTime(model.testMomentTime).split("-")[2]) - 1 == i)
                    daily.add(model);
            }
            if (daily.size() > 0) {
                monthDayLabels.add(i);
                monthDayValues.add(getBaseHeart(daily));
            }
        }
    }

    public List<Integer> getMonthDayLabels() {
        return monthDayLabels;
    }

    public List<Integer> getMonthDayValues() {
        return monthDayValues;
    }
}

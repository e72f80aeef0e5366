package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sleep statistics read through SqlHelper for MyApplication.account: one night's timeline, and
 * the nightly series of a week or a month. Single shared instance; the set/calculate calls fill
 * the results that the getters read afterwards.
 * The week and month pages hand the daily lists straight to their charts, which take (day column,
 * total, deep, light, awake); each daily getter returns the list for the place its caller puts it
 * in.
 */
public class SleepStatisticManage {
    static SleepStatisticManage instance;

    /**
     * Past days, weeks and months are read once; today, this week and this month always again.
     */
    Map<String, SleepModel> dayCache = new HashMap<>();
    Map<String, List> weekCache = new HashMap<>();
    Map<String, List> monthCache = new HashMap<>();

    // 一晚
    SleepModel sleepModel;
    int[] perDurationTime;
    int[] durationStatus;
    List<Integer> durationStartPos;
    String startSleepTime;
    String endSleepTime;
    int wakeMinutes;

    // 每天 (周, 月)
    List<Integer> dayIndexes;
    List<Integer> dayTotals;
    List<Integer> dayDeeps;
    List<Integer> dayLights;
    List<Integer> dayAwakes;

    public SleepStatisticManage(Context context) {
    }

    public static SleepStatisticManage getInstance(Context context) {
        if (instance == null)
            instance = new SleepStatisticManage(context);
        return instance;
    }

    /*------------------------------- 一晚 -------------------------------*/

    public SleepModel getSleepModel(String date) {
        if (dayCache.containsKey(date) && !TimeUtil.getCurrentDate().equals(date))
            return dayCache.get(date);
        SleepModel model = SqlHelper.getInstance().querySleep(MyApplication.account, date);
        dayCache.put(date, model);
        return model;
    }

    /**
     * Always read again; a null date means today.
     */
    public SleepModel getTodaySleepModel(String date) {
        if (date == null)
            date = TimeUtil.getCurrentDate();
        SleepModel model = SqlHelper.getInstance().querySleep(MyApplication.account, date);
        dayCache.put(date, model);
        return model;
    }

    public void setSleepModel(SleepModel sleepModel) {
        this.sleepModel = sleepModel;
    }

    /**
     * Minutes from the first segment's start to the last point, across midnight: start 1380 and
     * last point 420 give 480. 0 when the night has no segments.
     */
    public int getAllDurationTime() {
        int[] points = sleepModel.timePointArray;
        if (points == null || points.length == 0 || sleepModel.duraionTimeArray == null)
            return 0;
        int span = points[points.length - 1] - (points[0] - sleepModel.duraionTimeArray[0]);
        if (span <= 0)
            span += 1440;
        sleepModel.setAllDurationTime(span);
        return span;
    }

    /**
     * Minutes of each segment.
     */
    public int[] getDurations() {
        return sleepModel.duraionTimeArray;
    }

    public void setDurations(int[] durations) {
        this.perDurationTime = durations;
    }

    /**
     * Start minute of each segment (its end point less its length) and its status (0 deep,
     * 1 light, 2 awake).
     */
    public void calculateDurations() {
        durationStartPos = new ArrayList<>();
        durationStatus = sleepModel.sleepStatusArray;
        int[] points = sleepModel.timePointArray;
        if (points == null || perDurationTime == null)
            return;
        for (int i = 0; i < points.length && i < perDurationTime.length; i++) {
            durationStartPos.add(((points[i] - perDurationTime[i]) % 1440 + 1440) % 1440);
        }
    }

    /**
     * Start and end of the night as HH:mm (also stored in the model), and the wake-up minute of
     * the day. Needs calculateDurations first; a night without segments leaves the times null.
     */
    public void calculateStatistics() {
        startSleepTime = null;
        endSleepTime = null;
        wakeMinutes = 0;
        int[] points = sleepModel.timePointArray;
        if (durationStartPos == null || durationStartPos.size() == 0)
            return;
        wakeMinutes = points[points.length - 1] % 1440;
        startSleepTime = formatMinutes(durationStartPos.get(0));
        endSleepTime = formatMinutes(wakeMinutes);
        sleepModel.startSleep = startSleepTime;
        sleepModel.endSleep = endSleepTime;
        sleepModel.setDurationStartPos(durationStartPos);
    }

    private static String formatMinutes(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public String getStartSleepTime() {
        return startSleepTime;
    }

    public String getEndSleepTime() {
        return endSleepTime;
    }

    public int[] getPerDurationTime() {
        return perDurationTime;
    }

    public int[] getDurationStatus() {
        return durationStatus;
    }

    public List<Integer> getDurationStartPos() {
        return durationStartPos;
    }

    public int getSleepDuration() {
        return sleepModel.totalTime;
    }

    public int getDeepSleepDuration() {
        return sleepModel.deepTime;
    }

    public int getLightSleepDuration() {
        return sleepModel.lightTime;
    }

    public int getSoberSleepDuration() {
        return sleepModel.soberTime;
    }

    /**
     * 起床时间, minute of the day.
     */
    public int getWakeMinutes() {
        return wakeMinutes;
    }

    /**
     * 睡眠质量: the deep sleep minutes.
     */
    public int getSleepQualityValue() {
        return sleepModel.deepTime;
    }

    /*------------------------------- 日历 -------------------------------*/

    /**
     * The nights of the month of ymd (yyyy-MM-dd); type is not used.
     */
    public List<SleepModel> querySleepList(String ymd, int type) {
        return queryMonthSleep(ymd, type);
    }

    /*------------------------------- 周 -------------------------------*/

    /**
     * The nights of the seven days from startYmd; type is not used.
     */
    public List<SleepModel> getWeekSleepList(String startYmd, int type) {
        if (weekCache.containsKey(startYmd) && weekEnd(startYmd).compareTo(TimeUtil.getCurrentDate()) < 0)
            return weekCache.get(startYmd);
        return getCurrentWeekSleepList(startYmd);
    }

    private static String weekEnd(String startYmd) {
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.valueOf(startYmd.split("-")[0]), Integer.valueOf(startYmd.split("-")[1]) - 1,
                Integer.valueOf(startYmd.split("-")[2]));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        return TimeUtil.formatYMD(cal.getTime());
    }

    /**
     * Like getWeekSleepList, always read again.
     */
    public List<SleepModel> getCurrentWeekSleepList(String startYmd) {
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.valueOf(startYmd.split("-")[0]), Integer.valueOf(startYmd.split("-")[1]) - 1,
                Integer.valueOf(startYmd.split("-")[2]));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        List<SleepModel> list = SqlHelper.getInstance().querySleepsBetween(MyApplication.account, startYmd,
                TimeUtil.formatYMD(cal.getTime()));
        weekCache.put(startYmd, list);
        return list;
    }

    /**
     * Fills the daily lists; the column is TimeUtil.getWeekIndexByDate minus 1, as on the step
     * week page. Nights without sleep are skipped.
     */
    public void calculateWeekSleep(List<SleepModel> list) {
        clearDaily();
        for (SleepModel model : list) {
            if (model.totalTime > 0)
                addDaily(TimeUtil.getWeekIndexByDate(model.date) - 1, model);
        }
    }

    // 列
    public List<Integer> getDailyTotalSleep() {
        return dayIndexes;
    }

    // 总睡眠
    public List<Integer> getDailyDeepSleep() {
        return dayTotals;
    }

    // 深睡
    public List<Integer> getDailyLightSleep() {
        return dayDeeps;
    }

    // 浅睡
    public List<Integer> getDailySoberSleep() {
        return dayLights;
    }

    // 清醒
    public List<Integer> getDailyAwakeValues() {
        return dayAwakes;
    }

    /*
     * The week figures are per night: the average over the nights that have sleep.
     */
    public int getTotalSleep(List<SleepModel> list) {
        return average(list, 0);
    }

    public int getDeepSleep(List<SleepModel> list) {
        return average(list, 1);
    }

    public int getLightSleep(List<SleepModel> list) {
        return average(list, 2);
    }

    public int getSoberSleep(List<SleepModel> list) {
        return average(list, 3);
    }

    /*------------------------------- 月 -------------------------------*/

    /**
     * The nights of the month of ymd (yyyy-MM-dd); type is not used.
     */
    public List<SleepModel> queryMonthSleep(String ymd, int type) {
        String ym = ymd.substring(0, ymd.lastIndexOf("-"));
        if (monthCache.containsKey(ym) && !TimeUtil.getCurrentDate().startsWith(ym))
            return monthCache.get(ym);
        return queryCurrentMonthSleep(ymd);
    }

    /**
     * Like queryMonthSleep, always read again.
     */
    public List<SleepModel> queryCurrentMonthSleep(String ymd) {
        String ym = ymd.substring(0, ymd.lastIndexOf("-"));
        List<SleepModel> list = SqlHelper.getInstance().querySleepsByDate(MyApplication.account, ym);
        if (!TimeUtil.getCurrentDate().startsWith(ym))
            monthCache.put(ym, list);
        return list;
    }

    /**
     * Fills the daily lists; the column is the day of the month minus 1.
     */
    public void parseSleepData(List<SleepModel> list) {
        clearDaily();
        for (SleepModel model : list) {
            if (model.totalTime > 0)
                addDaily(Integer.valueOf(model.date.split("-")[2]) - 1, model);
        }
    }

    // 列
    public List<Integer> getDailyDeepList() {
        return dayIndexes;
    }

    // 总睡眠
    public List<Integer> getDailyLightList() {
        return dayTotals;
    }

    // 深睡
    public List<Integer> getDailySoberList() {
        return dayDeeps;
    }

    // 浅睡
    public List<Integer> getDailyAwakeList() {
        return dayLights;
    }

    // 清醒
    public List<Integer> getDailyTotalList() {
        return dayAwakes;
    }

    public int getTotalSleepTime(List<SleepModel> list) {
        return average(list, 0);
    }

    public int getDeepSleepTime(List<SleepModel> list) {
        return average(list, 1);
    }

    public int getLightSleepTime(List<SleepModel> list) {
        return average(list, 2);
    }

    public int getSoberSleepTime(List<SleepModel> list) {
        return average(list, 3);
    }

    /*------------------------------------------------------------------*/

    private void clearDaily() {
        dayIndexes = new ArrayList<>();
        dayTotals = new ArrayList<>();
        dayDeeps = new ArrayList<>();
        dayLights = new ArrayList<>();
        dayAwakes = new ArrayList<>();
    }

    private void addDaily(int index, SleepModel model) {
        dayIndexes.add(index);
        dayTotals.add(model.totalTime);
        dayDeeps.add(model.deepTime);
        dayLights.add(model.lightTime);
        dayAwakes.add(model.soberTime);
    }

    /**
     * kind 0 total, 1 deep, 2 light, 3 awake. Integer division: 400 and 421 give 410.
     */
    private int average(List<SleepModel> list, int kind) {
        int sum = 0;
        int nights = 0;
        for (SleepModel model : list) {
            if (model.totalTime <= 0)
                continue;
            nights++;
            sum += kind == 0 ? model.totalTime : kind == 1 ? model.deepTime
                    : kind == 2 ? model.lightTime : model.soberTime;
        }
        return nights == 0 ? 0 : sum / nights;
    }
}

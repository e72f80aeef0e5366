/*
 * Serves step records for the account in MyApplication.account from SqlHelper, caches them, and
 * reshapes them into chart series through one shared instance from getInstance. Each query method
 * first maps hwType to a record type: up to 2 gives SWATCH_STEP_TYPE, 3 gives
 * SWATCH_HULAQUAN_TYPE, 4 to 6 gives SWATCH_SHADAI_TYPE, and any other value leaves 0. getDayInfo,
 * getMonthInfos and getWeekInfos read from a per-day, per-month or per-week cache when they can,
 * while the load* methods always query and then store. Each compute*Series method fills the index
 * and step lists that its matching getters return, so it must run before them, since those getters
 * return null until then.
 */
package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.Config;
import com.mivoto.ruili.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepStatisticManage {
    private static StepStatisticManage instance;
    private static SimpleDateFormat mDf = new SimpleDateFormat("M/dd yyyy");
    private static SimpleDateFormat ymdFormat=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Keyed by the date string passed in; a null query result is stored too and is returned for
     * that date on later calls.
     */
    Map<String, StepInfos> dayInfoCache = new HashMap<>();
    /**
     * Keyed by the yyyy-MM prefix of a date; only months other than the current one are ever put
     * here.
     */
    Map<String, List> monthInfosCache = new HashMap<>();
    /**
     * Keyed by the week's start date string.
     */
    Map<String, List> weekInfosCache = new HashMap<>();

    /**
     * These six lists stay null until their compute method runs, and each compute call replaces
     * its pair with new lists rather than clearing the old ones.
     */
    List<Integer> dayIndexes;
    List<Integer> daySteps;
    List<Integer> hourIndexes;
    List<Integer> hourSteps;
    List<Integer> weekIndexes;
    List<Integer> weekSteps;

    /**
     * The context goes to a constructor that does nothing with it.
     */
    public static StepStatisticManage getInstance(Context context) {
        if (instance == null) {
            instance = new StepStatisticManage(context);
        }

        return instance;
    }

    public StepStatisticManage(Context context) {

    }

    public StepInfos getDayInfo(String date, int hwType) {
        int type = 0;
        if (hwType <= 2) {
            type = Config.SWATCH_STEP_TYPE;
        } else if(hwType == 3){
            type = Config.SWATCH_HULAQUAN_TYPE;
        } else	if (hwType > 3 && hwType <= 6) {
            type = Config.SWATCH_SHADAI_TYPE;
        }
        // A cached day is reused unless it equals the current date, so today's record is queried
        // on every call and its cache entry overwritten.
        if (!dayInfoCache.containsKey(date) || TimeUtil.getCurrentDate().equals(date)) {
            StepInfos stepInfos = SqlHelper.getInstance().queryStepByDevice(MyApplication.account, date, type);
            dayInfoCache.put(date, stepInfos);
            return stepInfos;
        } else {
            StepInfos stepInfos = dayInfoCache.get(date);
            return stepInfos;
        }
    }

    public List<Integer> getDayIndexes() {
        return dayIndexes;
    }

    public List<Integer> getDaySteps() {
        return daySteps;
    }

    public List getMonthInfos(String date, int dataType, int hwType) {
        int type = 0;
        if (hwType <= 2) {
            type = Config.SWATCH_STEP_TYPE;
        } else if(hwType == 3){
            type = Config.SWATCH_HULAQUAN_TYPE;
        } else	if (hwType > 3 && hwType <= 6) {
            type = Config.SWATCH_SHADAI_TYPE;
        }
        // Cuts the date at its last '-', so a yyyy-MM-dd string becomes yyyy-MM; a date without
        // '-' makes substring throw StringIndexOutOfBoundsException.
        String ym = date.substring(0, date.lastIndexOf("-"));
        // The current month is never stored, so both tests here send it to the database on each
        // call.
        if (!monthInfosCache.containsKey(ym) || TimeUtil.getCurrentDate().contains(ym)) {
            List<StepInfos> stepInfoses = SqlHelper.getInstance().queryStepsByDate(MyApplication.account, ym, type);
            // A null query result becomes an empty list, so neither callers nor the month cache
            // receive null.
            if (stepInfoses == null) {
                stepInfoses = new ArrayList<>();
            }
            // Only a month that has ended is stored, since its records no longer change.
            if (!TimeUtil.getCurrentDate().contains(ym)) {
                monthInfosCache.put(ym, stepInfoses);
            }
            return stepInfoses;
        } else {
            List stepInfoses = monthInfosCache.get(ym);
            return stepInfoses;
        }
    }

    public List<Integer> getHourSteps() {
        return hourSteps;
    }

    public List<Integer> getHourIndexes() {
        return hourIndexes;
    }

    /**
     * Always queries, unlike getMonthInfos; only the list of an ended month is stored.
     */
    public List loadMonthInfos(String date, int hwType) {
        int type = 0;
        if (hwType <= 2) {
            type = Config.SWATCH_STEP_TYPE;
        } else if(hwType == 3){
            type = Config.SWATCH_HULAQUAN_TYPE;
        } else	if (hwType > 3 && hwType <= 6) {
            type = Config.SWATCH_SHADAI_TYPE;
        }
        // Same yyyy-MM cut as getMonthInfos.
        String ym = date.substring(0, date.lastIndexOf("-"));
         {
            List<StepInfos> stepInfoses = SqlHelper.getInstance().queryStepsByDate(MyApplication.account, ym, type);
            if (stepInfoses == null) {
                stepInfoses = new ArrayList<>();
            }
            if (!TimeUtil.getCurrentDate().contains(ym))
                monthInfosCache.put(ym, stepInfoses);
            return stepInfoses;
        }
    }

    public List loadWeekInfos(String date, int hwType) {
        int type = 0;

        if (hwType <= 2) {
            type = Config.SWATCH_STEP_TYPE;
        } else if(hwType == 3){
            type = Config.SWATCH_HULAQUAN_TYPE;
        } else	if (hwType > 3 && hwType <= 6) {
            type = Config.SWATCH_SHADAI_TYPE;
        }
        // The month is zero-based in Calendar, hence month - 1; adding 6 days gives the window's
        // last day and rolls over month or year ends, so day 28 of a 30-day month yields day 4 of
        // the next month.
        Calendar sCalendar = Calendar.getInstance();
        int year = Integer.valueOf(date.split("-")[0]);
        int month = Integer.valueOf(date.split("-")[1]);
        int day = Integer.valueOf(date.split("-")[2]);
        sCalendar.set(Calendar.YEAR, year);
        sCalendar.set(Calendar.MONTH, month - 1);
        sCalendar.set(Calendar.DATE, day);

        sCalendar.add(Calendar.DATE, 6);

        String endDate = TimeUtil.formatYMD(sCalendar.getTime());
        List<StepInfos> stepInfoses = SqlHelper.getInstance().queryStepsBetween(MyApplication.account, date, endDate,
                type);
        if (stepInfoses == null) {
            stepInfoses = new ArrayList<>();
        }
        // Unlike getWeekInfos, this overwrites any list already stored under the same start date.
        weekInfosCache.put(date, stepInfoses);
        return stepInfoses;
    }

    public StepInfos loadDayInfo(String date, int hwType) {
        int type = 0;
        if (hwType <= 2) {
            type = Config.SWATCH_STEP_TYPE;
        } else if(hwType == 3){
            type = Config.SWATCH_HULAQUAN_TYPE;
        } else	if (hwType > 3 && hwType <= 6) {
            type = Config.SWATCH_SHADAI_TYPE;
        }
        // Always queries and replaces the cached day, so a later getDayInfo for this date returns
        // this result.
        StepInfos stepInfos = SqlHelper.getInstance().queryStepByDevice(MyApplication.account, date, type);
        dayInfoCache.put(date, stepInfos);
        return stepInfos;
    }

    /**
     * 总卡路里计算
     * @param infos
     * @return 返回 int 类型
     */
    public int sumCalories(List<StepInfos> infos) {
         int calories = 0;
        for (StepInfos info : infos) {
            calories += info.getCalories();
        }
        return calories;
    }

    public float sumDistance(List<StepInfos> infos) {
        // An empty list gives 0 here and in the other sum methods.
        float distance = 0;
        for (StepInfos info : infos) {
            distance += info.getDistance();
        }
        return distance;
    }

    /**
     * 总共小时数计算
     * @param infos
     * @return 返回 int 类型
     */
    public int sumHourlyCounts(List<StepInfos> infos) {
        int count = 0;
        for (StepInfos info : infos) {
            // Adds the number of hourly entries, not their step values; a record without an hourly
            // map adds nothing.
            if (info.getStepOneHourInfo() != null) {
                count += info.getStepOneHourInfo().size();
            }
        }
        return count;
    }

    public int sumSteps(List<StepInfos> infos) {
        int step = 0;
        for (StepInfos info : infos) {
             step += info.getStep();
        }
        return step;
    }

    public List<Integer> getWeekIndexes() {
        return weekIndexes;
    }

    public List<Integer> getWeekSteps() {
        return weekSteps;
    }

    public List getWeekInfos(String sDate, int dataType, int hwType) {
        // The week is queried when it is not cached or starts today; in the today case the fresh
        // list is returned, but the put below runs only for an absent key, so the stored list
        // stays the first one loaded.
        if (!weekInfosCache.containsKey(sDate) || TimeUtil.getCurrentDate().equals(sDate)) {
            int type = 0;
            if (hwType <= 2) {
                type = Config.SWATCH_STEP_TYPE;
            } else if(hwType == 3){
                type = Config.SWATCH_HULAQUAN_TYPE;
            } else	if (hwType > 3 && hwType <= 6) {
                type = Config.SWATCH_SHADAI_TYPE;
            }
            // Same seven-day window as loadWeekInfos: the start date plus 6 days.
            Calendar sCalendar = Calendar.getInstance();
            int year = Integer.valueOf(sDate.split("-")[0]);
            int month = Integer.valueOf(sDate.split("-")[1]);
            int day = Integer.valueOf(sDate.split("-")[2]);
            sCalendar.set(Calendar.YEAR, year);
            sCalendar.set(Calendar.MONTH, month - 1);
            sCalendar.set(Calendar.DATE, day);
            sCalendar.add(Calendar.DATE, 6);

            String endDate = TimeUtil.formatYMD(sCalendar.getTime());
            List<StepInfos> stepInfoses = SqlHelper.getInstance().queryStepsBetween(MyApplication.account, sDate, endDate,
                    type);
            if (stepInfoses == null) {
                stepInfoses = new ArrayList<>();
            }
            if (!weekInfosCache.containsKey(sDate)) {
                weekInfosCache.put(sDate, stepInfoses);
            }
            return stepInfoses;
        } else {
            List stepInfoses = weekInfosCache.get(sDate);
            return stepInfoses;
        }
    }

    public void computeDaySeries(List<StepInfos> stepInfoses) {
        dayIndexes= new ArrayList<>();
        daySteps= new ArrayList<>();
        for (StepInfos info : stepInfoses) {
            if(info.getStep()>0){
                // The index is the day of month minus one, so a record dated yyyy-MM-07 gets index
                // 6; zero-step days are left out, so indexes can skip values.
                dayIndexes.add(Integer.valueOf(info.getDates().split("-")[2])-1);
                daySteps.add(info.getStep());
            }
        }
    }

    public void computeHourSeries(StepInfos stepInfo) {
        hourIndexes = new ArrayList<>();
        hourSteps = new ArrayList<>();

        // A record without an hourly map leaves both lists empty rather than null.
        if (stepInfo.getStepOneHourInfo() == null) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : stepInfo.getStepOneHourInfo().entrySet()) {
            // Hours with zero or negative steps are skipped.
            if (entry.getValue() <= 0)
                continue;

            // Integer division by 60, so key 150 gives index 2; two keys in the same 60-wide range
            // produce the same index twice, and the order follows the map's iteration order.
            int index = entry.getKey() / 60;
            hourIndexes.add(index);
            hourSteps.add(entry.getValue());
        }
    }

    public void computeWeekSeries(List<StepInfos> stepInfosList) {
        weekIndexes= new ArrayList<>();
        weekSteps= new ArrayList<>();
        for (StepInfos info : stepInfosList) {
            if(info.getStep()>0){
                // The index is one less than TimeUtil.getWeekIndexByDate returns for the record's
                // date; as in the day series, zero-step records are dropped.
                weekIndexes.add(TimeUtil.getWeekIndexByDate(info.getDates())-1);
                weekSteps.add(info.getStep());
            }
        }
    }

}

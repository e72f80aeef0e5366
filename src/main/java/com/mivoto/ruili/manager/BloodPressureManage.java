/*
 * Loads the current account's blood pressure readings from the local database by day, week or
 * month, and reduces them to per-hour, per-day-of-month or per-weekday peaks for charting. Queries
 * filter on MyApplication.account and on a prefix or range match over the time string, sorted
 * ascending by it. Each compute method rebuilds three parallel lists: a bucket index, that
 * bucket's highest diastolic and its lowest systolic, with only buckets that have readings. The
 * getters return those lists, so the matching compute call must come first. Day and month queries
 * are cached under an account and date key.
 */
package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.gen.BloodPressureDao;
import com.mivoto.ruili.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureManage {
    static BloodPressureManage instance;
    List<BloodPressure> records;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat monthdate = new SimpleDateFormat("M/dd yyyy");
    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");


    // key : 日期
    Map<String, List> dayCache = new HashMap<>();

    // key : 小时
    List<Integer> hours;
    List<Integer> maxDiastolicByHour;
    List<Integer> minSystolicByHour;

    // key : 月份
    Map<String, List> monthCache = new HashMap<>();
    /**
     * Filled by computeDayStats: the zero-based day of month, then that day's peak values at the
     * same index.
     */
    List<Integer> days1111;
    List<Integer> maxDiastolicByDay1111;
    List<Integer> minSystolicByDay1111;

    // key : 周
    Map<String, List> weekCache = new HashMap<>();
    List<Integer> weekdays;
    List<Integer> maxDiastolicByWeekday;
    List<Integer> minSystolicByWeekday;

    public BloodPressureManage(Context context) {}

    /**
     * Turns text in the pattern M/dd yyyy into yyyy-MM-dd for the database prefix match; text that
     * does not parse is printed and yields an empty string.
     */
    public static String convertDateFormat(String dateString) {
        try {
            Date date = monthdate.parse(dateString);
            return ymdFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * One shared instance, made on the first call; later calls return it and ignore their Context.
     */
    public static BloodPressureManage getInstance(Context context) {
        if (instance == null)
            instance = new BloodPressureManage(context);
        return instance;
    }

    /**
     * Highest diastolic in the list, or 0 for an empty list or one with no positive value.
     */
    public int getMaxDiastolic( List<BloodPressure> recs) {
        int max = 0;
        for (BloodPressure rec : recs) {
            if (rec.diastolicPressure > max)
                max = rec.diastolicPressure;
        }
        if (max == 0)
            return 0;
        else
            return max;
    }

    /**
     * 10000 means nothing seen yet, so an empty list, or one where every systolic is 10000 or
     * more, yields 0; e.g. 135, 120, 128 gives 120.
     */
    public int getMinSystolic( List<BloodPressure> recs) {
        int min = 10000;
        for (BloodPressure rec : recs) {
            if (rec.systolicPressure < min)
                min = rec.systolicPressure;
        }
        if (min == 10000)
            return 0;
        else
            return min;
    }

    public void computeDayStats(List<BloodPressure> dataset , String selStr) //计算每一天的值
    {

        days1111 = new ArrayList<>(); //有数据的天数
        maxDiastolicByDay1111 = new ArrayList<>();//舒张压的最大值
        minSystolicByDay1111 = new ArrayList<>(); //收缩压的最小值
        int dayNum = TimeUtil.getDaysOfMonth(selStr); //获得该月天数
        // Day i is matched against the reading's day of month minus one, so readings from the 3rd
        // and the 10th give days [2, 9] with their peaks at the same indexes.
        for (int i = 0; i < dayNum; i++) {//一个月的
            List<BloodPressure> daily = filterByDayOfMonth(i, dataset);
            //根据数据信息进行添加
            if (daily.size() > 0) {
                days1111.add(i);
                maxDiastolicByDay1111.add(getMaxDiastolic(daily));
                minSystolicByDay1111.add(getMinSystolic(daily));
            }
        }
}

    public void computeWeekdayStats(List<BloodPressure> dataset)
{
    weekdays = new ArrayList<>();
    maxDiastolicByWeekday = new ArrayList<>();
    minSystolicByWeekday = new ArrayList<>();
    // Weekday buckets 0 to 6 are one less than TimeUtil.getWeekIndexByDate, and only buckets with
    // readings enter the three lists.
    for (int i = 0; i < 7; i++) {
        List<BloodPressure> daily = filterByWeekday(i, dataset);
        if (daily.size() > 0) {
            weekdays.add(i);
            maxDiastolicByWeekday.add(getMaxDiastolic(daily));
            minSystolicByWeekday.add(getMinSystolic(daily));
        }
    }
    }

public void computeHourStats( List<BloodPressure> dataset ) {
    hours = new ArrayList<>();
    maxDiastolicByHour = new ArrayList<>();
    minSystolicByHour = new ArrayList<>();
    // A null dataset leaves the three lists empty, not null.
    if (dataset != null) {
        int size = dataset.size();
        for (int hour = 0; hour < 24; hour++) {
            List<BloodPressure> hourly = filterByHour(hour, dataset);
            if (hourly.size() > 0) {
                hours.add(hour);
                maxDiastolicByHour.add(getMaxDiastolic(hourly));//取舒张压最大值
                minSystolicByHour.add(getMinSystolic(hourly));//取收缩压最小值
            }
        }
    }
}

    public List<Integer> getMaxDiastolicByHour()
{
    return maxDiastolicByHour;
}

    public List<Integer> getMinSystolicByHour()
{
    return minSystolicByHour;
}

    public List<Integer> getHours()
{
    return hours;
}

    public List<BloodPressure> getRecordsByDay(String selectedDate)
  {
      selectedDate = convertDateFormat(selectedDate);
      String key = MyApplication.account + "|" + selectedDate;
      // A cached day is reused unless it equals TimeUtil.getCurrentDate(), so today's readings are
      // always fetched fresh; the result is also stored in the records field.
      if(dayCache.containsKey(key) && !(selectedDate.equals(TimeUtil.getCurrentDate())))
          return dayCache.get(key);


      // like with date + "%" matches every time string that starts with that yyyy-MM-dd, i.e. all
      // readings of the day.
      records = DaoManager.getInstance().getDaoSession().getBloodPressureDao().queryBuilder().where(
              BloodPressureDao.Properties.TestMomentTime.like(selectedDate + "%"), //从数据库中找到的为当前测试时间的所有的
              BloodPressureDao.Properties.Account.eq(MyApplication.account))
              .orderAsc( //说明下面是对得到的查询结果进行排序 (升序)
                      BloodPressureDao.Properties.TestMomentTime
              ).list();
      dayCache.put(key,records);
       return records;
}

    public List filterByHour( int rq, List<BloodPressure> dataset )
  {
      List filtered = new ArrayList<BloodPressure>();//创建集合

       for(BloodPressure bp : dataset){
           // Unlike the day and weekday filters, this one leaves out readings whose diastolic
           // value is not above 0.
           if(bp.diastolicPressure>0){
            // The hour is the text before the first colon of TimeUtil.detailTimeToHmFormat's
            // result, parsed to an int and compared with rq.
            if(rq == Integer.parseInt(TimeUtil.detailTimeToHmFormat(bp.getTestMomentTime()).split(":")[0])) {//把时这个信息分离出来
                 filtered.add(bp); //这个信息(还包括其他的信息)相同的加入集合
               }
           }
        }
       return filtered;
    }

    public List filterByDayOfMonth(int dayOfMonth, List<BloodPressure> dataset) {

        List filtered = new ArrayList<BloodPressure>();
        for (BloodPressure bp : dataset) {

            if (dayOfMonth == Integer.valueOf(TimeUtil.ConvertDetailTime2NormalTime(bp.getTestMomentTime()).split("-")[2]) - 1)//因为日期是从1开始的.
                filtered.add(bp);
        }
        return filtered;
    }

    public List<Integer> getDays() {
        return days1111;
    }

    public List<Integer> getMaxDiastolicByDay() {
        return maxDiastolicByDay1111;
    }

    public List<Integer> getMinSystolicByDay() {
        return minSystolicByDay1111;
    }

    public List filterByWeekday(int rq, List<BloodPressure> dataset) {
        List filtered = new ArrayList<BloodPressure>();
        for (BloodPressure bp : dataset) {
            int idx = TimeUtil.getWeekIndexByDate(TimeUtil.ConvertDetailTime2NormalTime(bp.getTestMomentTime()));
            if (rq == idx - 1)
                filtered.add(bp);
        }
        return filtered;
    }

    public List getRecordsByMonth(String month,int a) {//按每一个月为基准
        // Cuts the string at its last dash, so a yyyy-MM-dd argument becomes the yyyy-MM prefix
        // that matches the whole month.
        String date = month.substring(0,month.lastIndexOf("-"));
        String key = MyApplication.account + "|" + date;
        // A cached month is used only when its prefix is not part of today's date string, so the
        // current month is always queried again.
        if (monthCache.containsKey(key) && !(TimeUtil.getCurrentDate()).contains(date) )
            return monthCache.get(key);

        List<BloodPressure> list = DaoManager.getInstance().getDaoSession().getBloodPressureDao().queryBuilder()
                .where(BloodPressureDao.Properties.Account.eq(MyApplication.account), BloodPressureDao.Properties.TestMomentTime.like(date + "%"))
                .orderAsc(BloodPressureDao.Properties.TestMomentTime)
                .list();
        // Only a month that has ended is stored, since its readings no longer change.
        if (!(TimeUtil.getCurrentDate()).contains(date))
            monthCache.put(key, list);
        return list;
    }

    public List<Integer> getWeekdays() {
        return weekdays;
    }

    public List<Integer> getMaxDiastolicByWeekday() {
        return maxDiastolicByWeekday;
    }

    public List<Integer> getMinSystolicByWeekday() {
        return minSystolicByWeekday;
    }

    public List getRecordsByWeek(String startYmd,int a) {
        // Builds a seven-day window. Calendar months are zero-based, hence the -1, and adding 6
        // days rolls across month and year ends, e.g. a start on day 28 of a 30-day month ends on
        // day 4 of the next.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.valueOf(startYmd.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(startYmd.split("-")[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(startYmd.split("-")[2]));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        String endYmd = TimeUtil.formatYMD(cal.getTime());

        // between compares time strings, so the end bound covers the whole last day up to
        // 23:59:59.
        List<BloodPressure> list = DaoManager.getInstance().getDaoSession().getBloodPressureDao().queryBuilder()
                .where(BloodPressureDao.Properties.Account.eq(MyApplication.account), BloodPressureDao.Properties.TestMomentTime.between(startYmd, endYmd + " 23:59:59"))
                .orderAsc(BloodPressureDao.Properties.TestMomentTime)
                .list();

        if (!weekCache.containsKey(startYmd))
            weekCache.put(startYmd, list);
        return list;
    }

    /**
     * Keeps at most one stored reading per minute for the current account: cutting the time at its
     * last colon removes the seconds, and any existing reading with that minute prefix blocks the
     * insert.
     */
    public void insertIfNoneInMinute(BloodPressure bp) {
        String time = bp.testMomentTime;//获得测量时间
        time = time.substring(0, time.lastIndexOf(":"));//选择分钟的测量是否是第一次测量
         List<BloodPressure> list = DaoManager.getInstance().getDaoSession().getBloodPressureDao().queryBuilder()
                .where(BloodPressureDao.Properties.Account.eq(MyApplication.account), BloodPressureDao.Properties.TestMomentTime.like(time + "%"))
                .orderAsc(BloodPressureDao.Properties.TestMomentTime)
                .list();
        if (list.size() > 0)
            return;
        DaoManager.getInstance().getDaoSession().getBloodPressureDao().insertOrReplace(bp);
    }
}

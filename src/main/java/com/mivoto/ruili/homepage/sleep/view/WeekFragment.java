/*
 * Shows one week of sleep statistics and compares it with the week before. onCreate turns the
 * position argument into the week's seven yyyy-MM-dd dates. onCreateView binds the layout and
 * calls loadWeekData, which fetches this week's and last week's SleepModel lists through
 * SleepStatisticManage, fills the chart, hour totals and progress circles, and ends in
 * updateSleepTips for the week-over-week percentages and arrows. Both weeks' totals live in shared
 * fields that these steps read and write. For the fragment showing the current week, a SyncStatus
 * event with isSync false goes through the handler to refreshTodaySleep, which reloads only this
 * week's figures.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.manager.SleepStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.view.DetailWeekSleepChart;
import com.mivoto.ruili.view.ProgressCircle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeekFragment extends BaseFragment {

    /**
     * Log tag used in onCreate.
     */
    private String TAG = WeekFragment.class.getSimpleName();
    /**
     * Fields marked BindView are assigned by WeekFragment_ViewBinding when ButterKnife.bind runs
     * in onCreateView, and set back to null by unbind in onDestroyView, so they can only be
     * touched between those two calls.
     */
    @BindView(R.id.weekPerSleepTime)
    TextView weekPerSleepTime;
    @BindView(R.id.perlastWeekSleepHour)
    TextView perlastWeekSleepHour;
    @BindView(R.id.deepSleepProgress)
    ProgressCircle deepSleepProgress;
    @BindView(R.id.deepPercent)
    TextView deepPercent;
    @BindView(R.id.lightSleepProgress)
    ProgressCircle lightSleepProgress;
    @BindView(R.id.lightPercent)
    TextView lightPercent;
    @BindView(R.id.soberSleepProgress)
    ProgressCircle soberSleepProgress;
    @BindView(R.id.soberPercent)
    TextView soberPercent;

    //睡眠对比百分比
    @BindView(R.id.ivTotalTime)
    TextView ivTotalTime;
    @BindView(R.id.ivDeepTime)
    TextView ivDeepTime;
    @BindView(R.id.ivLightTime)
    TextView ivLightTime;
    @BindView(R.id.ivSoberTime)
    TextView ivSoberTime;
    @BindView(R.id.deepPercentTip)
    TextView deepPercentTip;
    @BindView(R.id.lightPercentTip)
    TextView lightPercentTip;
    @BindView(R.id.soberPercentTip)
    TextView soberPercentTip;
    @BindView(R.id.totalPercentTip)
    TextView totalPercentTip;

    //Datas
    List<Integer> dailyTotalSleep = new ArrayList<>();// 一周每天的睡眠情况
    List<Integer> dailyDeepSleep = new ArrayList<>();//一周每天深睡眠持续时间
    List<Integer> dailyLightSleep = new ArrayList<>();//一周每天浅睡眠持续时间
    List<Integer> dailySoberSleep = new ArrayList<>();//一周每天清醒持续时间
    /**
     * Fifth daily series handed to the chart next to the four above; all five are replaced by the
     * manager's lists when this week has records.
     */
    List<Integer> dailyAwakeValues = new ArrayList<>();

    List<String> weekDates = new ArrayList<>();//本周的日期，格式 yyyy-MM-dd
    /**
     * Totals for both weeks are kept as fields so updateSleepTips can compare them. When last week
     * has no records, its four values keep whatever they held before, which is 0 on the first
     * load.
     */
    int thisWeekTotalSleep = 0;
    int thisWeekDeepSleep = 0;
    int thisWeekLightSleep = 0;
    int thisWeekSoberSleep = 0;
    int lastWeekTotalSleep = 0;
    int lastWeekDeepSleep = 0;
    int lastWeekLightSleep = 0;
    int lastWeekSoberSleep = 0;
    /**
     * Raw records for the shown week and the week before, fetched from SleepStatisticManage.
     */
    List<SleepModel> thisWeekSleep;
    List<SleepModel> lastWeekSleep;
    DetailWeekSleepChart weekChart;

    TextView monthText;

    /**
     * One decimal place: a total of 450 divided by 60 shows as 7.5h.
     */
    DecimalFormat hourFormat = new DecimalFormat("0.0");
    /**
     * Same pattern as the entries in weekDates, so the start date of last week can be passed to
     * getWeekSleepList like weekDates.get(0).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read from the "extra_position" argument that newInstance stores.
     */
    int position;
    Unbinder unbinder;
    SleepStatisticManage sleepManager;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Unregistered in onDestroy, together with clearing the handler, so no sync event reaches this
        // instance afterwards.
        EventBus.getDefault().register(this);
        try {
            // The week offset passed on is position minus 999, so position 999 gives 0 and
            // position 998 gives -1.
            position = getArguments().getInt("extra_position");
            Date thisWeekDate = new Date();
            Date date = DateUtils.dayToOffsetWeekDate(thisWeekDate, (position - 1000 + 1));
            Log.d(TAG, "onCreate: position" + position);
            weekDates = DateUtils.getWeekDate(date);
            // The first entry of weekDates marks the week; refreshTodaySleep compares it with the
            // first date of today's week.
            weekStartDate = weekDates.get(0);

        } catch (Exception e) {
            // If the arguments are missing, weekDates stays the empty initial list and
            // weekStartDate stays null; onCreateView then replaces only weekStartDate, and
            // loadWeekData returns early on the empty list.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.week_sleep, group, false);
        weekChart = view.findViewById(R.id.detailSleepChart);
        monthText = view.findViewById(R.id.month);
        TextView sundayCalendar = view.findViewById(R.id.sunday_calendar);
        TextView mondayCalendar = view.findViewById(R.id.monday_calendar);
        TextView tuesdayCalendar = view.findViewById(R.id.tuesday_calendar);
        TextView wednesdayCalendar = view.findViewById(R.id.wednesday_calendar);
        TextView thursdayCalendar = view.findViewById(R.id.thursday_calendar);
        TextView fridayCalendar = view.findViewById(R.id.friday_calendar);
        TextView saturdayCalendar = view.findViewById(R.id.saturday_calendar);
        // Must run before loadWeekData and refreshTodaySleep, which set text and progress on the
        // bound views.
        unbinder= ButterKnife.bind(this,view);
        // Falls back to today's date when onCreate could not compute a week start.
        if (TextUtils.isEmpty(weekStartDate)) {
            weekStartDate = TimeUtil.getCurrentDate();
        }

        // refreshTodaySleep also runs only when the week start equals today's date. That happens
        // when today is the first day of the shown week or the fallback above was taken.
        if (!weekStartDate.equals(TimeUtil.getCurrentDate())) {
            loadWeekData();

        } else {
            loadWeekData();
            refreshTodaySleep();
        }
        return view;
    }

    private void loadWeekData() {

        // With no week dates nothing is loaded, and updateSleepTips is not reached either.
        if (null == weekStartDate || weekDates.size() == 0) {
            return;
        }
        // Label format: when the week's last date falls in the current year, the year is dropped
        // from the start date, giving MM-dd~MM-dd; otherwise it reads yyyy-MM-dd~MM-dd.
        String[] split=weekDates.get(6).split("-");
        int nowDate=Calendar.getInstance().get(Calendar.YEAR);

        if(split[0].equals(nowDate+"")){
            monthText.setText(weekStartDate.substring(weekStartDate.indexOf("-")+1,weekStartDate.length())+"~"+
                    weekDates.get(6).split("-")[1]+"-"+weekDates.get(6).split("-")[2]);
        }else{
            monthText.setText(weekStartDate+"~"+ weekDates.get(6).split("-")[1]+"-"+weekDates.get(6).split("-")[2]);
        }

        sleepManager = SleepStatisticManage.getInstance(getContext());
        thisWeekSleep = sleepManager.getWeekSleepList(weekDates.get(0),0);
        weekChart.setMAXVALUE(600);
        try {
            if (thisWeekSleep!= null && thisWeekSleep.size() > 0) {
                // The no-argument daily getters below are read right after calculateWeekSleep for
                // this week and before the later call for last week; keep that order when moving
                // these lines.
                sleepManager.calculateWeekSleep(thisWeekSleep);
                dailyTotalSleep = sleepManager.getDailyTotalSleep();// 一周每天的睡眠情况
                dailyDeepSleep = sleepManager.getDailyDeepSleep();//一周每天深睡眠持续时间
                dailyLightSleep = sleepManager.getDailyLightSleep();//一周每天浅睡眠持续时间
                dailySoberSleep = sleepManager.getDailySoberSleep();//一周每天清醒持续时间
                dailyAwakeValues = sleepManager.getDailyAwakeValues();
                weekChart.setDailyList(dailyTotalSleep, dailyDeepSleep, dailyLightSleep, dailySoberSleep, dailyAwakeValues);

                thisWeekTotalSleep = sleepManager.getTotalSleep(thisWeekSleep);
                weekPerSleepTime.setText(hourFormat.format(sleepManager.getTotalSleep(thisWeekSleep) / 60f) + "h");
                thisWeekDeepSleep = sleepManager.getDeepSleep(thisWeekSleep);
                thisWeekLightSleep = sleepManager.getLightSleep(thisWeekSleep);
                thisWeekSoberSleep = sleepManager.getSoberSleep(thisWeekSleep);
                if (thisWeekTotalSleep > 0) {
                    // Integer percentage of the week total, truncated: a deep value of 120 out of
                    // a total of 480 gives 120*100/480 = 25. The check above keeps a zero total
                    // from being divided by.
                    deepSleepProgress.setProgress(thisWeekDeepSleep * 100 / thisWeekTotalSleep);
                    lightSleepProgress.setProgress(thisWeekLightSleep * 100 / thisWeekTotalSleep);
                    soberSleepProgress.setProgress(thisWeekSoberSleep * 100 / thisWeekTotalSleep);
                }

            } else {
                // This week's four totals are not reset here, so they keep their earlier values, 0
                // on the first load, which updateSleepTips treats as no data for this week.
                weekChart.setDailyList(null, null, null, null, null);
            }
            Calendar calendar=Calendar.getInstance();
            // Rebuilds the start date as a Calendar; the month is reduced by one because Calendar
            // months count from 0.
            calendar.set(Integer.parseInt(weekStartDate.split("-")[0])
                    ,Integer.parseInt(weekStartDate.split("-")[1])-1
                    ,Integer.parseInt(weekStartDate.split("-")[2]));
            // Offset -1 selects the week before, whose first date is formatted back to yyyy-MM-dd
            // for the query.
            Date lastWeek=DateUtils.dayToOffsetWeekDate(calendar.getTime(), -1);
             lastWeekSleep = sleepManager.getWeekSleepList(dateFormat.format(lastWeek),0);
            if (lastWeekSleep != null && lastWeekSleep.size() > 0) {
                sleepManager.calculateWeekSleep(lastWeekSleep);
                lastWeekTotalSleep = sleepManager.getTotalSleep(lastWeekSleep);
                perlastWeekSleepHour.setText(hourFormat.format(sleepManager.getTotalSleep(lastWeekSleep) / 60f) + "h");
                lastWeekDeepSleep = sleepManager.getDeepSleep(lastWeekSleep);//上周深睡眠持续时间
                lastWeekLightSleep = sleepManager.getLightSleep(lastWeekSleep);//上周浅睡眠持续时间
                lastWeekSoberSleep = sleepManager.getSoberSleep(lastWeekSleep);//上周清醒持续时间
                perlastWeekSleepHour.setText(hourFormat.format(sleepManager.getTotalSleep(lastWeekSleep) / 60f) + "h");
            }
        } catch (Exception e) {
            // Any exception is only printed; updateSleepTips still runs with whatever the total
            // fields hold at that point.
            e.printStackTrace();
        }
        //更新睡眠对比百分比
        updateSleepTips();
    }


    private void refreshTodaySleep() {

        // Returns when onCreate did not build weekDates.
        if (weekDates.size() == 0) {
            return;
        }
        if (weekDates.size() == 0) {
            Date date = new Date();
            weekDates = DateUtils.getWeekDate(date);
        }
        try {
            // First date of the week containing today, built the same way as weekDates in
            // onCreate.
            String startTag = (String) DateUtils.getWeekDate(new Date()).get(0);
            // Only the fragment whose week starts on that date goes on, so a sync event leaves
            // fragments for other weeks untouched.
            if (startTag == null || !startTag.equals(weekStartDate)) {
                return;
            }
            sleepManager = SleepStatisticManage.getInstance(getContext());
            thisWeekSleep = sleepManager.getCurrentWeekSleepList(startTag);
            String[] split=weekDates.get(6).split("-");
            int nowDate=Calendar.getInstance().get(Calendar.YEAR);

            if(split[0].equals(nowDate+"")){
                monthText.setText(weekStartDate.substring(weekStartDate.indexOf("-")+1,weekStartDate.length())+"~"+
                        weekDates.get(6).split("-")[1]+"-"+weekDates.get(6).split("-")[2]);
            }else{
                monthText.setText(weekStartDate+"~"+ weekDates.get(6).split("-")[1]+"-"+weekDates.get(6).split("-")[2]);
            }

            // Last week's values and the comparison tips are not recomputed here; they keep what
            // loadWeekData set.
            if (thisWeekSleep != null && thisWeekSleep.size() > 0) {
                weekChart.setMAXVALUE(600);
                sleepManager.calculateWeekSleep(thisWeekSleep);
                dailyTotalSleep = sleepManager.getDailyTotalSleep();// 一周每天的睡眠情况
                dailyDeepSleep = sleepManager.getDailyDeepSleep();//一周每天深睡眠持续时间
                dailyLightSleep = sleepManager.getDailyLightSleep();//一周每天浅睡眠持续时间
                dailySoberSleep = sleepManager.getDailySoberSleep();//一周每天清醒持续时间
                 dailyAwakeValues = sleepManager.getDailyAwakeValues();
                weekChart.setDailyList(dailyTotalSleep, dailyDeepSleep, dailyLightSleep, dailySoberSleep, dailyAwakeValues);

                thisWeekTotalSleep = sleepManager.getTotalSleep(thisWeekSleep);
                weekPerSleepTime.setText(hourFormat.format(sleepManager.getTotalSleep(thisWeekSleep) / 60f) + "h");
                thisWeekDeepSleep = sleepManager.getDeepSleep(thisWeekSleep);//本周深睡眠持续时间
                thisWeekLightSleep = sleepManager.getLightSleep(thisWeekSleep);//本周浅睡眠持续时间
                thisWeekSoberSleep = sleepManager.getSoberSleep(thisWeekSleep);//本周清醒持续时间
                deepSleepProgress.setProgress(thisWeekDeepSleep * 100 / thisWeekTotalSleep);
                lightSleepProgress.setProgress(thisWeekLightSleep * 100 / thisWeekTotalSleep);
                soberSleepProgress.setProgress(thisWeekSoberSleep * 100 / thisWeekTotalSleep);
            } else {
                weekChart.setDailyList(null, null, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the position under "extra_position", which onCreate reads back to pick the week.
     */
    public static WeekFragment newInstance(int position) {

        Bundle args = new Bundle(2);
        args.putInt("extra_position", position);

        WeekFragment fragment = new WeekFragment();
        fragment.setArguments(args);

        return fragment;
    }
    String weekStartDate;
    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that constructs the fragment rather than the thread that sends them.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // What value 1 is the only message handled; backgroundSyncStatus sends it.
            if (msg.what==1) {
                WeekFragment.this.refreshTodaySleep();
            }

        }
    };

    /**
     * 和上周对比，更新睡眠质量提示
     */
    void updateSleepTips(){
        // Despite the names, these hold raw differences (this week minus last week); only their
        // sign picks the arrows further down.
        int deepPercentage = (thisWeekDeepSleep - lastWeekDeepSleep);
        int lightPercentage = (thisWeekLightSleep - lastWeekLightSleep);
        int soberPercentage = (thisWeekSoberSleep - lastWeekSoberSleep);
        int totalSleepPercentage = (thisWeekTotalSleep - lastWeekTotalSleep);

        // Tips are cleared first so text from an earlier call does not remain in the branches that
        // leave some tips unset.
        soberPercentTip.setText("");
        deepPercentTip.setText("");
        lightPercentTip.setText("");
        totalPercentTip.setText("");

        // Four cases: no data in either week, none this week, none last week, or data in both;
        // only the last one writes percentages.
        if (thisWeekTotalSleep == 0 && lastWeekTotalSleep == 0) {
            hideSleepViews();
            soberPercentTip.setText(getString(R.string.NoData));
            deepPercentTip.setText(getString(R.string.NoData));
            lightPercentTip.setText(getString(R.string.NoData));
            totalPercentTip.setText("--");
            weekPerSleepTime.setText("--");
        } else if (thisWeekTotalSleep == 0 && lastWeekTotalSleep > 0) {
            hideSleepViews();
            perlastWeekSleepHour.setVisibility(View.VISIBLE);
            weekPerSleepTime.setText("--");
            soberPercentTip.setText(getString(R.string.thisWeekNoData));
            deepPercentTip.setText(getString(R.string.thisWeekNoData));
            lightPercentTip.setText(getString(R.string.thisWeekNoData));
        } else if (thisWeekTotalSleep > 0 && lastWeekTotalSleep == 0) {
            hideSleepViews();
            totalPercentTip.setText("--");
            soberPercentTip.setText(getString(R.string.lastWeekNoData));
            deepPercentTip.setText(getString(R.string.lastWeekNoData));
            lightPercentTip.setText(getString(R.string.lastWeekNoData));
        } else {
            // Change relative to last week, truncated: a deep value of 300 this week and 240 last
            // week gives 60*100/240 = 25%. A zero base shows 100% instead of dividing.
            if (lastWeekDeepSleep == 0) {
                deepPercent.setText("100%");
            } else {
                deepPercent.setText(deepPercentage * 100 / lastWeekDeepSleep + "%");
            }
            if (lastWeekLightSleep == 0) {
                lightPercent.setText("100%");
            } else {
                lightPercent.setText(lightPercentage * 100 / lastWeekLightSleep + "%");
            }
            if (lastWeekSoberSleep == 0) {
                lastWeekSoberSleep = 1;
                soberPercent.setText("100%");
            } else {
                soberPercent.setText(soberPercentage * 100 / lastWeekSoberSleep + "%");
            }
            if (lastWeekTotalSleep == 0) {

                lastWeekTotalSleep = 1;
            }
        }

        // Each arrow is hidden when its difference is 0, gets R.mipmap.ss when it grew and
        // R.mipmap.xj when it fell. Only perlastWeekSleepHour is ever made visible again in this
        // class, so views set GONE here or in hideSleepViews stay hidden for the life of the view.
        if (totalSleepPercentage == 0) {
            ivTotalTime.setVisibility(View.GONE);
        } else if (totalSleepPercentage > 0) {
            ivTotalTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivTotalTime.setBackgroundResource(R.mipmap.xj);
        }

        if (deepPercentage == 0) {
            ivDeepTime.setVisibility(View.GONE);
        } else if (deepPercentage > 0) {
            ivDeepTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivDeepTime.setBackgroundResource(R.mipmap.xj);
        }

        if (lightPercentage == 0) {
            ivLightTime.setVisibility(View.GONE);
        } else if (lightPercentage > 0) {
            ivLightTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivLightTime.setBackgroundResource(R.mipmap.xj);
        }

        if (soberPercentage == 0) {
            ivSoberTime.setVisibility(View.GONE);
        } else if (soberPercentage > 0) {
            ivSoberTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivSoberTime.setBackgroundResource(R.mipmap.xj);
        }
    }

    /**
     * 隐藏睡眠相关view
     */
    void hideSleepViews(){
        // Hides the four arrows, last week's hour total and the three percentage texts; the tip
        // texts stay visible for the no-data messages.
        ivDeepTime.setVisibility(View.GONE);
        ivSoberTime.setVisibility(View.GONE);
        ivLightTime.setVisibility(View.GONE);
        ivTotalTime.setVisibility(View.GONE);
        perlastWeekSleepHour.setVisibility(View.GONE);
        deepPercent.setVisibility(View.GONE);
        lightPercent.setVisibility(View.GONE);
        soberPercent.setVisibility(View.GONE);
    }
    @Subscribe
    public void backgroundSyncStatus(SyncStatus status) {
        // EventBus delivers this on the posting thread by default, so the refresh is passed to the
        // handler instead of touching views here; an event with isSync true is ignored.
        if(!status.isSync)
            handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so a later handler message reaching refreshTodaySleep finds
        // them null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Shows one day's sleep record: a straight-line chart, the total, deep, light and awake durations,
 * and a quality label for each, plus labels for bedtime and time to fall asleep. currentDate is
 * set from a day offset or from the fragment arguments, and falls back to today. onCreateView then
 * runs showSleepData for a past day or refreshTodayData for today. Both load a SleepModel into the
 * shared SleepStatisticManage, run its duration and statistics calculations, push the results to
 * the chart, and then call updateQualityIndicators. The fragment registers on EventBus in
 * onCreate, and a SyncStatus event that is not syncing reruns the today refresh through the
 * handler.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.manager.SleepStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DayFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.deepSleepDuration)
    TextView deepSleepDuration;

    @BindView(R.id.lightSleepDuration)
    TextView lightSleepDuration;


    @BindView(R.id.sleepDurationTime)
    TextView sleepDurationTime;


    @BindView(R.id.soberSleepDuration)
    TextView soberSleepDuration;


    @BindView(R.id.ivStartSleepQuality)
    TextView ivStartSleepQuality;


    @BindView(R.id.ivdeepSleepQuality)
    TextView ivdeepSleepQuality;


    @BindView(R.id.ivendSleepQuality)
    TextView ivendSleepQuality;


    @BindView(R.id.ivlightSleepQuality)
    TextView ivlightSleepQuality;


    @BindView(R.id.ivsleepTimeQuality)
    TextView ivsleepTimeQuality;


    @BindView(R.id.ivsoberSleepQuality)
    TextView ivsoberSleepQuality;


    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.txtRsTime)
    TextView txtRsTime;
    TextView dateText;
    SleepStraightLineChart sleepChart;
    /**
     * This date string is the key for every lookup. The offset constructor sets it, onCreate
     * overwrites it from the arguments, and onCreateView sets it to today if it is still null.
     */
    String currentDate;
    SleepModel sleepModel;

    /**
     * The shared manager is fetched again on each refresh. Its model must be set and calculated
     * before updateQualityIndicators reads its durations.
     */
    SleepStatisticManage statisticManager;

    /**
     * Used for days other than today. It shows the date first, so the date text is filled in even
     * when there is no record.
     */
    private void showSleepData() {
        dateText.setText("" + currentDate);
        statisticManager = SleepStatisticManage.getInstance(getContext());
        sleepModel = statisticManager.getSleepModel(currentDate);
        // With no model, or a total of 0 or less, the method returns before anything is
        // calculated, and the chart and labels stay as the layout inflated them.
        if (sleepModel == null)
            return;
        if (sleepModel.totalTime <= 0)
            return;
        // The model is set first, then both calculate calls run, and only then are start, end,
        // per-duration and status values read into the chart.
        statisticManager.setSleepModel(sleepModel);
        sleepChart.setAllDurationTime(statisticManager.getAllDurationTime());
        statisticManager.setDurations(statisticManager.getDurations());
        statisticManager.calculateDurations();
        statisticManager.calculateStatistics();
        sleepChart.setStartSleepTime(statisticManager.getStartSleepTime());
        sleepChart.setEndSleepTime(statisticManager.getEndSleepTime());
        sleepChart.setPerDurationTime(statisticManager.getPerDurationTime());
        sleepChart.setDurationStatus(statisticManager.getDurationStatus());
        sleepChart.setDurationStartPos(statisticManager.getDurationStartPos());
        sleepChart.refreshChart();
        updateQualityIndicators();
    }

    /**
     * The offset constructor computes the date, and it is also stored in the arguments so that
     * onCreate can restore it when the framework recreates the fragment through the empty
     * constructor.
     */
    public static DayFragment newInstance(int dayOffset) {
        DayFragment fragment = new DayFragment(dayOffset);
        Bundle args = new Bundle();
        args.putString("currentDate", fragment.currentDate);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateQualityIndicators() {
        ivStartSleepQuality.setVisibility(View.VISIBLE);
        deepSleepDuration.setVisibility(View.VISIBLE);
        ivendSleepQuality.setVisibility(View.VISIBLE);
        ivlightSleepQuality.setVisibility(View.VISIBLE);
        ivsleepTimeQuality.setVisibility(View.VISIBLE);
        ivsoberSleepQuality.setVisibility(View.VISIBLE);
        ivdeepSleepQuality.setVisibility(View.VISIBLE);

        // The bedtime is read from the previous day's key in SleepSharedPf, as an "HH:mm" string;
        // it is null when that day has no entry.
        String lastSleepTime = SleepSharedPf.getInstance(getContext()).getString(TimeUtil.getBeforeDay(currentDate, 1), null);
        if (lastSleepTime != null) {
            startTime.setText(lastSleepTime);
            // Converts the string to minutes after midnight, for example "22:30" gives 22*60+30 =
            // 1350.
            int mm = Integer.parseInt(lastSleepTime.split(":")[0]) * 60 + Integer.parseInt(lastSleepTime.split(":")[1]);
            // 21:00 to 22:59 gets youxiu, 23:00 to 23:59 gets lianghao, and anything else, such as
            // "00:30" = 30 minutes, gets pianwan.
            if (mm >= 21 * 60 && mm < 23 * 60) {
                ivStartSleepQuality.setBackgroundResource(R.mipmap.youxiao);
                ivStartSleepQuality.setText(getString(R.string.youxiu));
            } else if (mm >= 23 * 60 && mm < 24 * 60) {
                ivStartSleepQuality.setBackgroundResource(R.mipmap.normalxiao);
                ivStartSleepQuality.setText(getString(R.string.lianghao));
            } else {
                ivStartSleepQuality.setBackgroundResource(R.mipmap.chaxiao);
                ivStartSleepQuality.setText(getString(R.string.pianwan));
            }

            int br = 0;
            // br is the number of minutes from bedtime to the manager's start-sleep time. Under 30
            // gets youxiu, 30 to 59 gets lianghao, and 60 or more gets pianwan; for example 45
            // gives lianghao.
            if (statisticManager.getStartSleepTime() != null) {
                br = TimeUtil.getBetweenMinitue(lastSleepTime, statisticManager.getStartSleepTime());
                txtRsTime.setText(br + "m");
                if (br < 30) {
                    ivendSleepQuality.setBackgroundResource(R.mipmap.youxiao);
                    ivendSleepQuality.setText(getString(R.string.youxiu));
                } else if (br >= 30 && br < 60) {
                    ivendSleepQuality.setBackgroundResource(R.mipmap.normalxiao);
                    ivendSleepQuality.setText(getString(R.string.lianghao));
                } else {
                    ivendSleepQuality.setBackgroundResource(R.mipmap.chaxiao);
                    ivendSleepQuality.setText(getString(R.string.pianwan));
                }

            }

        } else {
            // Without a stored bedtime, both bedtime-based labels are hidden again, overriding the
            // VISIBLE set at the top.
            ivStartSleepQuality.setVisibility(View.INVISIBLE);
            ivendSleepQuality.setVisibility(View.INVISIBLE);
        }


        // Each duration is shown as the TimeUtils prefix, then "h", then the suffix, then "m",
        // built from the same minute value.
        sleepDurationTime.setText(TimeUtils.MinitueToPrefix(statisticManager.getSleepDuration()) + "h" + TimeUtils.MinitueToSuffix(statisticManager.getSleepDuration()) + "m");
        deepSleepDuration.setText(TimeUtils.MinitueToPrefix(statisticManager.getDeepSleepDuration()) + "h" + TimeUtils.MinitueToSuffix(statisticManager.getDeepSleepDuration()) + "m");
        lightSleepDuration.setText(TimeUtils.MinitueToPrefix(statisticManager.getLightSleepDuration()) + "h" + TimeUtils.MinitueToSuffix(statisticManager.getLightSleepDuration()) + "m");

        soberSleepDuration.setText(TimeUtils.MinitueToPrefix(statisticManager.getSoberSleepDuration()) + "h" + TimeUtils.MinitueToSuffix(statisticManager.getSoberSleepDuration()) + "m");

        // The sleep total is graded in minutes: under 420 gets pianshao, 420 to 539 gets youxiu,
        // and 540 or more gets pianduo; for example 480 gives youxiu.
        if (statisticManager.getSleepDuration() < 420) {
            ivsleepTimeQuality.setBackgroundResource(R.mipmap.chaxiao);
            ivsleepTimeQuality.setText(getString(R.string.pianshao));
        } else if (statisticManager.getSleepDuration() >= 420 && statisticManager.getSleepDuration() < 540) {
            ivsleepTimeQuality.setBackgroundResource(R.mipmap.youxiao);
            ivsleepTimeQuality.setText(getString(R.string.youxiu));
        } else {
            ivsleepTimeQuality.setBackgroundResource(R.mipmap.chaxiao);
            ivsleepTimeQuality.setText(getString(R.string.pianduo));
        }

        // Deep sleep under 90 minutes gets pianshao, and above 90 but under 240 gets youxiu; for
        // example 150 gives youxiu.
        if (statisticManager.getDeepSleepDuration() < 90) {
            ivdeepSleepQuality.setBackgroundResource(R.mipmap.chaxiao);
            ivdeepSleepQuality.setText(getString(R.string.pianshao));
        } else if (statisticManager.getDeepSleepDuration() > 90 && statisticManager.getDeepSleepDuration() < 240) {
            ivdeepSleepQuality.setBackgroundResource(R.mipmap.youxiao);
            ivdeepSleepQuality.setText(getString(R.string.youxiu));
        } else {
            ivdeepSleepQuality.setBackgroundResource(R.mipmap.normalxiao);
            ivdeepSleepQuality.setText(getString(R.string.normal));
        }
        // Light sleep of 240 minutes or more gets normal, and anything less gets pianshao.
        if (statisticManager.getLightSleepDuration() >= 240) {
            ivlightSleepQuality.setBackgroundResource(R.mipmap.normalxiao);
            ivlightSleepQuality.setText(getString(R.string.normal));
        } else {
            ivlightSleepQuality.setBackgroundResource(R.mipmap.chaxiao);
            ivlightSleepQuality.setText(getString(R.string.pianshao));
        }

        // Awake time under 30 minutes gets youxiu, 30 to 119 gets normal, and 120 or more gets
        // poor.
        if (statisticManager.getSoberSleepDuration() < 30) {
            ivsoberSleepQuality.setBackgroundResource(R.mipmap.youxiao);
            ivsoberSleepQuality.setText(getString(R.string.youxiu));
        } else if (statisticManager.getSoberSleepDuration() >= 30 && statisticManager.getSoberSleepDuration() < 120) {
            ivsoberSleepQuality.setBackgroundResource(R.mipmap.normalxiao);
            ivsoberSleepQuality.setText(getString(R.string.normal));
        } else {
            ivsoberSleepQuality.setBackgroundResource(R.mipmap.chaxiao);
            ivsoberSleepQuality.setText(getString(R.string.poor));
        }
    }

    /**
     * Runs when the view is created for today and again after each finished sync, through the
     * handler.
     */
    private void refreshTodayData() {
        Log.d("refreshTodayData", " sys ok");
        statisticManager = SleepStatisticManage.getInstance(getContext());

        sleepModel = statisticManager.getTodaySleepModel(currentDate);
        if (currentDate == null)
            currentDate = TimeUtil.getCurrentDate();
        // Any fragment whose date is not today returns here, so a sync event redraws only today's
        // page.
        if (!currentDate.equals(TimeUtil.getCurrentDate()))
            return;

        dateText.setText("" + currentDate);
        // An exception from the manager or the chart is printed, not thrown, so a failed refresh
        // leaves the previous display in place.
        try {
            if (sleepModel != null
                    && sleepModel.totalTime > 0
                    ) {
                statisticManager.setSleepModel(sleepModel);
                sleepChart.setAllDurationTime(statisticManager.getAllDurationTime());
                statisticManager.setDurations(statisticManager.getDurations());
                statisticManager.calculateDurations();
                statisticManager.calculateStatistics();
                sleepChart.setStartSleepTime(statisticManager.getStartSleepTime());
                sleepChart.setEndSleepTime(statisticManager.getEndSleepTime());
                sleepChart.setPerDurationTime(statisticManager.getPerDurationTime());
                sleepChart.setDurationStatus(statisticManager.getDurationStatus());
                sleepChart.setDurationStartPos(statisticManager.getDurationStartPos());
                sleepChart.refreshChart();
                updateQualityIndicators();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Public empty constructor for the framework to rebuild the fragment. currentDate comes from
     * the arguments, else stays null, so onCreateView shows today.
     */
    public DayFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    public DayFragment(int dayOffset) {
        new ArrayList<>();
        new ArrayList<>();
        // dayOffset is combined with -999, so offset 999 passes 0 and 1000 passes 1. newInstance
        // also keeps the date in the arguments.
        currentDate = DateUtils.getBeforeDate(new Date(), 1 - 1000 + dayOffset);
    }

    /**
     * Only a SyncStatus with isSync false acts. It posts message 1 instead of calling
     * refreshTodayData directly, so the view work runs on the handler's looper and not on the
     * thread that posted the event.
     */
    @Subscribe
    public   void  backgroundSyncStatus(SyncStatus syncStatus){

          if(!syncStatus.isSync){
                handler.sendEmptyMessage(1);
          }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored argument takes priority. If the key is missing, the default keeps the value
        // the constructor set.
        if (getArguments() != null) {
            currentDate = getArguments().getString("currentDate", currentDate);
        }
        // Matched by the EventBus call in onDestroy.
        EventBus.getDefault().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.day_sleep, container, false);
        // The bound fields must be set before either refresh path below touches the quality
        // labels.
        unbinder = ButterKnife.bind(this, v);
        sleepChart = (SleepStraightLineChart) v.findViewById(R.id.sleepStraight);
        dateText = (TextView) v.findViewById(R.id.txtDate);
        if (currentDate == null) {
            currentDate = TimeUtil.getCurrentDate();
        }

        // A past date only loads its stored model; today goes through the path that sync events
        // also use.
        if(!currentDate.equals(TimeUtil.getCurrentDate())) {
            showSleepData();
        }
        else{
            refreshTodayData();
        }

        return v;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound fields. Calling it a second time throws, because the binding has
        // already been cleared.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending refresh messages are dropped, so none run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with the fragment, on the thread that constructs it. It overrides dispatchMessage,
     * so normal handling runs first and then a what value of 1 triggers the today refresh.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what ==1){
                refreshTodayData();
            }
        }
    };

}

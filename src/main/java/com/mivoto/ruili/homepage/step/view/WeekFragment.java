/*
 * A fragment that shows step statistics for one week: a chart of daily values plus summary items
 * for steps, calories, distance and sport time. newInstance stores a page position, onCreate turns
 * it into that week's seven dates, and onCreateView binds the views. onCreateView then loads the
 * week through loadPastWeek, or through loadCurrentWeek when it is the current week. While the
 * fragment exists it is registered on EventBus. A sync status that is not syncing queues handler
 * message 1, which reloads the current week. Unit labels come from the shared preferences for
 * device factory, device type and inch setting.
 */
package com.mivoto.ruili.homepage.step.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.common.SportItemView;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.manager.StepStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.DetailWeekChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeekFragment extends BaseFragment {

    @BindView(R.id.itemStep)
    SportItemView itemStep;
    @BindView(R.id.itemCalo)
    SportItemView itemCalo;
    @BindView(R.id.sportTime)
    SportItemView sportTime;
    @BindView(R.id.itemDistance)
    SportItemView itemDistance;
    @BindView(R.id.detailWeekChart)
    DetailWeekChart detailWeekChart;
    /**
     * Found by hand in onCreateView rather than through ButterKnife. It shows the week's date
     * range.
     */
    TextView monthText;
    MySharedPf sharedPf;
    /**
     * Daily series copied from StepStatisticManage after computeWeekSeries.
     */
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyDates = new ArrayList<>();
    /**
     * Seven date strings in year-month-day form joined by "-": index 0 is the week's first day and
     * index 6 the last.
     */
    List<String> weekDates = new ArrayList<>();

    List<StepInfos> stepInfosList;
    private StepStatisticManage statisticManage;
    Unbinder unbinder;
    /**
     * First day of the displayed week, set in onCreate and replaced with the current week's first
     * day in onCreateView if still empty.
     */
    String weekStartDate;

    /**
     * Labels change only for the "ZNSB" factory with device type 3 or types 4 to 6. Every other
     * device keeps the layout's labels and the distance unit set in onCreateView.
     */
    private void updateUnitLabels() {
        if ("ZNSB".equals(sharedPf.getDeviceFactory())) {
            int type = sharedPf.getDeviceType();
            switch (type) {
                case 3:
                    //呼啦圈
                    itemStep.setUnitValue(getString(R.string.hulaquan));
                    itemStep.setCenterContent(getString(R.string.totalquan));
                    itemDistance.setCenterContent(getString(R.string.BPM));
                    itemDistance.setUnitValue(getString(R.string.BPM_quantext));

                    break;
                case 4:
                case 5:
                case 6:
                    itemStep.setUnitValue(getString(R.string.counts));
                    itemStep.setCenterContent(getString(R.string.totalcount));
                    itemDistance.setCenterContent(getString(R.string.BPM));
                    itemDistance.setUnitValue(getString(R.string.BPM_quantext));
            }
        }
    }

    int weekPosition;

    /**
     * Bound to the looper of the thread that creates the fragment, so a message 1 queued from
     * backgroundSyncStatus runs loadCurrentWeek there rather than on the posting thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    loadCurrentWeek();
                    break;
            }
        }
    };

    /**
     * 非当前周
     */
    private void loadPastWeek() {
        // Stops with nothing loaded when no week start is known.
        if (weekStartDate == null) {
            return;
        }
        if (weekDates.size() == 0) {
            weekDates = DateUtils.getWeekDate(new Date());
        }
        // If the last day falls in the current calendar year, both ends show month-day only.
        // Otherwise the start keeps its full year-month-day.
        if (weekDates.get(6).split("-")[0].equals("" + Calendar.getInstance().get(Calendar.YEAR))) {
            monthText.setText(weekStartDate.substring(weekStartDate.indexOf("-") + 1, weekStartDate.length()) + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        } else {
            monthText.setText(weekStartDate + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        }
        statisticManage = StepStatisticManage.getInstance(getContext());
        stepInfosList = statisticManage.getWeekInfos(weekDates.get(0), 0,sharedPf.getDeviceType());
        try {
            // The chart's top value is twice the "target" preference, so the default 10000 gives
            // 20000.
            detailWeekChart.setMAXVALUE(MySharedPf.getInstance(getContext()).getInt("target", 10000) * 2);
            // With no records the chart is cleared and the summary items keep their previous
            // values.
            if (stepInfosList == null || stepInfosList.size() <= 0) {
                detailWeekChart.setDailyList(null, null);
            }else {
                // computeWeekSeries runs before the two getters are read on the same manager.
                // setDailyList receives the getWeekSteps list first and the getWeekIndexes list
                // second.
                statisticManage.computeWeekSeries(stepInfosList);
                dailyValues = statisticManage.getWeekIndexes();
                dailyDates = statisticManage.getWeekSteps();
                detailWeekChart.setDailyList(dailyDates, dailyValues);
                updateSummary();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前周
     */
    private void loadCurrentWeek() {
        String nowWeekStart = DateUtils.getWeekDate(new Date()).get(0);
        if (weekDates.size() == 0) {
            weekDates = DateUtils.getWeekDate(new Date());
        }
        // Does nothing unless this page shows the current week, so reloads triggered by sync
        // events leave past-week pages untouched.
        if (nowWeekStart.equals(weekStartDate)) {
            if (weekDates.get(6).split("-")[0].equals("" + Calendar.getInstance().get(Calendar.YEAR))) {
                monthText.setText(weekStartDate.substring(weekStartDate.indexOf("-") + 1, weekStartDate.length()) + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
            } else {
                monthText.setText(weekStartDate + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
            }
            try {
                statisticManage = StepStatisticManage.getInstance(getContext());
                // Uses loadWeekInfos, where past weeks use getWeekInfos.
                stepInfosList = statisticManage.loadWeekInfos(weekDates.get(0),sharedPf.getDeviceType());
                detailWeekChart.setMAXVALUE(MySharedPf.getInstance(getContext()).getInt("target", 10000) * 2);
                if (stepInfosList == null || stepInfosList.size() <= 0) {
                    detailWeekChart.setDailyList(null, null);
                }else {
                    statisticManage.computeWeekSeries(stepInfosList);
                    dailyValues = statisticManage.getWeekIndexes();
                    dailyDates = statisticManage.getWeekSteps();
                    detailWeekChart.setDailyList(dailyDates, dailyValues);
                    updateSummary();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The position goes into the arguments under "extra_position", which onCreate reads back.
     */
    public static WeekFragment newInstance(int index) {
        WeekFragment fragment = new WeekFragment();
        Bundle args = new Bundle(2);
        args.putInt("extra_position", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads stepInfosList and statisticManage from the last load. It is only called when that list
     * is non-empty.
     */
    private void updateSummary() {
        itemCalo.setValue(statisticManage.sumCalories(stepInfosList) + "");
        float sumsDistance = statisticManage.sumDistance(stepInfosList);
        // Distance is shown as a whole number for "ZNSB" devices with type above 2. Otherwise it
        // uses one decimal, for example 3.26 becomes "3.3", and is converted with Utils.km2yl
        // first when the inch preference is on.
        if ("ZNSB".equals(sharedPf.getDeviceFactory()) && sharedPf.getDeviceType()>2){
            itemDistance.setValue(String.valueOf((int)sumsDistance));
        }else {
            DecimalFormat myformat = new DecimalFormat("0.0");
            itemDistance.setValue(String.valueOf(myformat.format(sumsDistance)));
            if (sharedPf.getIsInch()) {
                itemDistance.setValue(String.valueOf(myformat.format(Utils.km2yl(sumsDistance))));
            } else {
                itemDistance.setValue(String.valueOf(myformat.format(sumsDistance)));
            }
        }
        itemStep.setValue(statisticManage.sumSteps(stepInfosList) + "");
        // "ZNSB" devices show the sum of each record's sport duration in minutes. Others show
        // sumHourlyCounts in hours.
        if ("ZNSB".equals(MySharedPf.getInstance(getContext()).getDeviceFactory())) {
            int sportDuration = 0;
            for (StepInfos stepInfos : stepInfosList) {
                sportDuration += stepInfos.getSportDuration();
            }
            sportTime.setValue(sportDuration + "");
            sportTime.setUnitValue(getString(R.string.minitue));

        } else {
            sportTime.setValue(statisticManage.sumHourlyCounts(stepInfosList) + "");
            sportTime.setUnitValue(getString(R.string.hour));
        }
    }

    /**
     * Reacts only when the event reports not syncing. It posts message 1 instead of loading
     * directly, so the reload runs on the handler's thread.
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        if (!syncStatus.isSync) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        try {
            weekPosition = getArguments().getInt("extra_position");
            // The week offset is weekPosition - 1000 + 1, so position 999 gives 0 (the current
            // week) and 998 gives -1. If the arguments are missing, the exception leaves weekDates
            // empty and weekStartDate null.
            weekDates = DateUtils.getWeekDate(DateUtils.dayToOffsetWeekDate(new Date(), weekPosition - 1000 + 1));
            weekStartDate = weekDates.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.week_step, container, false);
        sharedPf = MySharedPf.getInstance(getContext());
        monthText = view.findViewById(R.id.month);
        unbinder = ButterKnife.bind(this, view);
        if (MySharedPf.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue(getString(R.string.Mi));
        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
        }

        // Compared with weekStartDate to choose between the past-week and current-week loaders.
        String nowWeekStart = DateUtils.getWeekFirstDate(new Date());
        if (TextUtils.isEmpty(weekStartDate)) {
            weekStartDate = nowWeekStart;
        }
        if (!weekStartDate.equals(nowWeekStart)) {
            loadPastWeek();
        } else {
            loadCurrentWeek();

        }
        // Runs after the load, so its labels replace the defaults set above for the devices it
        // handles.
        updateUnitLabels();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any queued reload so loadCurrentWeek cannot run after the fragment is destroyed.
        // This pairs with the registration in onCreate.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view hierarchy is gone.
        unbinder.unbind();
    }


}

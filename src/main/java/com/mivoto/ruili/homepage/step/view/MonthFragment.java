/*
 * Shows one month's activity: a per-day chart plus summed calorie, distance, step and sport-time
 * tiles, for a month chosen when the fragment is built. onCreateView sends a date other than today
 * to loadMonthData and today's date to loadCurrentMonthData. Both size the chart to the month's
 * day count, fetch a list of StepInfos, have StepStatisticManage compute daily series for the
 * chart, and fill the tiles through updateSummaryViews. A SyncStatus event with isSync false posts
 * message 1 to refreshHandler, which reloads only today's page while its view exists.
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
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.DetailMonthChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MonthFragment extends BaseFragment {

    /**
     * The getView() check stops a queued refresh from touching views that onDestroyView has
     * already unbound.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1 && getView() != null) {
                loadCurrentMonthData();
            }
        }
    };

    private StepStatisticManage statisticManager;
    /**
     * updateSummaryViews sums over this list, so it is called only after a load found it
     * non-empty.
     */
    List<StepInfos> stepInfoList;
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyExtras = new ArrayList<>();
    @BindView(R.id.detailStepChart)
    DetailMonthChart detailStepChart;
    @BindView(R.id.itemStep)
    SportItemView itemStep;
    @BindView(R.id.itemCalo)
    SportItemView itemCalo;
    @BindView(R.id.sportTime)
    SportItemView sportTime;
    @BindView(R.id.itemDistance)
    SportItemView itemDistance;
    TextView monthText;
    String selectedDate;
    MySharedPf sharedPref;
    private Unbinder unbinder;

    public MonthFragment() {}

    /**
     * The computed date goes into the arguments, so a fragment recreated through the no-argument
     * constructor reads it back in onCreate.
     */
    public static MonthFragment newInstance(int i) {
        MonthFragment fragment = new MonthFragment(i);
        Bundle args = new Bundle();
        args.putString("selectedDate", fragment.selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    public MonthFragment(int i) {
        // The offset is i - 999, so an i of 1000 passes 1 and an i of 999 passes 0.
        selectedDate = DateUtils.dayToOffsetMonthDate(new Date(), i - 1000 + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedDate = getArguments().getString("selectedDate", selectedDate);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_step, container, false);
        sharedPref = MySharedPf.getInstance(getContext());
        monthText = view.findViewById(R.id.month);
        unbinder = ButterKnife.bind(this, view);
        if (MySharedPf.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue(getString(R.string.Mi));

        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));

        }
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = TimeUtil.getCurrentDate();
        }
        if (!selectedDate.equals(TimeUtil.getCurrentDate())) {
            loadMonthData();
        } else {
            loadCurrentMonthData();
        }
        setupItemLabels();
        return view;
    }

    /**
     * Same relabelling as the day view for "ZNSB" devices of types 3 to 6, but without changing
     * icons. Other types keep the layout text.
     */
    private void setupItemLabels() {
        if ("ZNSB".equals(sharedPref.getDeviceFactory())) {
            int deviceType = sharedPref.getDeviceType();
            if (deviceType != 3) {
                if (deviceType == 4 || deviceType == 5 || deviceType == 6) {
                    itemStep.setUnitValue(getString(R.string.counts));
                    itemStep.setCenterContent(getString(R.string.totalcount));
                    itemDistance.setCenterContent(getString(R.string.BPM));
                    itemDistance.setUnitValue(getString(R.string.BPM_quantext));
                }
            } else {
                itemStep.setUnitValue(getString(R.string.hulaquan));
                itemStep.setCenterContent(getString(R.string.totalquan));
                itemDistance.setCenterContent(getString(R.string.BPM));
                itemDistance.setUnitValue(getString(R.string.BPM_quantext));
            }
        }
    }


    private void loadMonthData() {
        // The label keeps everything before the last dash, so a year-month-day string shows as
        // year-month.
        monthText.setText("" + selectedDate.substring(0, selectedDate.lastIndexOf("-")));
        Calendar cal = Calendar.getInstance();
        // Day 1 is set before year and month, so moving to a shorter month cannot roll the
        // calendar into the next one and change the day count.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // These parses run outside the try block, so selectedDate must have numeric dash-separated
        // year and month fields. Calendar.MONTH is zero-based, hence the minus 1, so "04" becomes
        // 3.
        cal.set(Calendar.YEAR, Integer.valueOf(selectedDate.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(selectedDate.split("-")[1]) - 1);

        statisticManager = StepStatisticManage.getInstance(getContext());
        stepInfoList = statisticManager.getMonthInfos(selectedDate , 0, sharedPref.getDeviceType());

        cal.set(Calendar.MONTH, Integer.valueOf(selectedDate.split("-")[1]) - 1);
        // getActualMaximum gives the month's length, for example 30 for April, and that sets the
        // number of days on the chart.
        int monthDayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        detailStepChart.setMonthDay(monthDayCount);

        // Any exception from computing or drawing the series is printed and swallowed, so a
        // failure partway leaves whatever was already set on the page.
        try {
            if (stepInfoList != null && stepInfoList.size() > 0) {

                // Must run before getDayIndexes and getDaySteps, which read the series it leaves
                // in the manager. The chart takes the indexes first and the steps second.
                statisticManager.computeDaySeries(stepInfoList);

                dailyValues = statisticManager.getDayIndexes();
                dailyExtras = statisticManager.getDaySteps();

                detailStepChart.setDailyList(dailyValues, dailyExtras);

                updateSummaryViews();

            } else {
                detailStepChart.setDailyList(null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCurrentMonthData() {
        // Sync refreshes reach every registered MonthFragment, but only one whose selectedDate
        // equals today's date reloads.
        if (!selectedDate.equals(TimeUtil.getCurrentDate())) {
            return;
        }
        monthText.setText("" + selectedDate.substring(0, selectedDate.lastIndexOf("-")));
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.valueOf(selectedDate.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(selectedDate.split("-")[1]) - 1);

        statisticManager = StepStatisticManage.getInstance(getContext());
        stepInfoList = statisticManager.loadMonthInfos(selectedDate, sharedPref.getDeviceType());

        int monthDayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        detailStepChart.setMonthDay(monthDayCount);
        // The chart ceiling is twice the stored "target" value, falling back to 10000, so the
        // default gives 20000. Only this path sets it.
        int target = MySharedPf.getInstance(getContext()).getInt("target", 10000) * 2;
        detailStepChart.setMAXVALUE(target);

        try {
            if (stepInfoList != null && stepInfoList.size() > 0) {

                statisticManager.computeDaySeries(stepInfoList);
                dailyValues = statisticManager.getDayIndexes();
                dailyExtras = statisticManager.getDaySteps();
                detailStepChart.setDailyList(dailyValues, dailyExtras);
                updateSummaryViews();
            } else {
                detailStepChart.setDailyList(null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateSummaryViews() {
        itemCalo.setValue(statisticManager.sumCalories(stepInfoList) + "");
        float distance = statisticManager.sumDistance(stepInfoList);

        // For "ZNSB" devices of type above 2, distance is cut to a whole number, so 12.7 gives
        // "12". Otherwise it has one decimal, so 12.34 gives "12.3", and km2yl converts it first
        // when the inch preference is set.
        if ("ZNSB".equals(sharedPref.getDeviceFactory()) && sharedPref.getDeviceType() > 2) {
            itemDistance.setValue(String.valueOf((int) distance));
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            itemDistance.setValue(String.valueOf(df.format(distance)));
            if (sharedPref.getIsInch()) {
                itemDistance.setValue(String.valueOf(df.format(Utils.km2yl(distance))));
            } else {
                itemDistance.setValue(String.valueOf(df.format(distance)));
            }
        }
        itemStep.setValue(statisticManager.sumSteps(stepInfoList) + "");

        // For "ZNSB" devices, sport time is the sum of each day's sport duration in minutes.
        // Otherwise sumHourlyCounts supplies a value shown in hours.
        if ("ZNSB".equals(sharedPref.getDeviceFactory())) {
            int sportDuration = 0;
            for (StepInfos stepInfos : stepInfoList) {
                sportDuration += stepInfos.getSportDuration();
            }
            sportTime.setValue(sportDuration + "");
            sportTime.setUnitValue(getString(R.string.minitue));
        } else {
            sportTime.setValue(statisticManager.sumHourlyCounts(stepInfoList) + "");
            sportTime.setUnitValue(getString(R.string.hour));
        }
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        if (!syncStatus.isSync) {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing queued messages and unregistering keep a late sync event from reloading a
        // destroyed fragment.
        refreshHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

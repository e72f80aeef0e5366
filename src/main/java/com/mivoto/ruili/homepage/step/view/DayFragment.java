/*
 * Shows one day's activity: a chart of hourly data plus calorie, distance, step and sport-time
 * tiles, for a date fixed when the fragment is built. onCreateView sends a date other than today
 * to loadDayData and today's date to loadTodayData. Both fetch a StepInfos through
 * StepStatisticManage, have the manager compute hourly series for the chart, and then fill the
 * tiles through updateItemViews. A SyncStatus event with isSync false posts message 1 to
 * refreshHandler, which reloads only while the view exists and the date is today.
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
import com.mivoto.ruili.homepage.step.DetailStepChart;
import com.mivoto.ruili.manager.StepStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DayFragment extends BaseFragment {

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. The getView() check keeps a queued refresh from touching views
     * after onDestroyView has unbound them.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1 && getView() != null) {
                loadTodayData();
            }
        }
    };

    StepStatisticManage statisticManager;
    StepInfos stepInfos;

    private Unbinder unbinder;
    @BindView(R.id.itemStep)
    SportItemView itemStep;
    @BindView(R.id.itemCalo)
    SportItemView itemCalo;
    @BindView(R.id.sportTime)
    SportItemView sportTime;
    @BindView(R.id.itemDistance)
    SportItemView itemDistance;
    /**
     * Compared by string equality with TimeUtil.getCurrentDate(), so both must use the same format
     * for the today path to be taken.
     */
    String selectedDate;
    MySharedPf sharedPref;
    TextView dateText;

    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyExtras = new ArrayList<>();

    DetailStepChart stepChart;

    public DayFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedDate = getArguments().getString("selectedDate", selectedDate);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Copies the date computed by the offset constructor into the arguments, so a recreation
     * through the no-argument constructor restores the same day in onCreate.
     */
    public static DayFragment newInstance(int i){
        DayFragment fragment = new DayFragment(i);
        Bundle args = new Bundle();
        args.putString("selectedDate", fragment.selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    public DayFragment(int i) {
        // The offset passed is i - 999: an i of 999 passes 0 and an i of 1000 passes 1.
        selectedDate = DateUtils.getBeforeDate(new Date(), i - 1000 + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_step, container, false);
        // Binding must come before the itemDistance calls below, because ButterKnife fills the
        // annotated fields here.
        unbinder = ButterKnife.bind(this, view);
        stepChart = view.findViewById(R.id.detailStepChart);
        dateText = view.findViewById(R.id.txtDate);

        sharedPref = MySharedPf.getInstance(getContext());
        if (MySharedPf.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue(getString(R.string.Mi));
        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
        }
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = TimeUtil.getCurrentDate();
        }
        // A date other than today goes through getDayInfo. Only today's date uses loadTodayData,
        // which is also what the sync refresh calls.
        if (!selectedDate.equals(TimeUtil.getCurrentDate())) {
            loadDayData();
        } else {
            loadTodayData();
        }
        // Runs after the loads and the unit choice above, so its labels and units override them.
        setupItemLabels();
        return view;
    }

    /**
     * Acts only when the device factory is "ZNSB". Type 3 gets the hulaquan strings, types 4, 5
     * and 6 get counts and totalcount, and any other type keeps the layout defaults. Both
     * relabelled cases show BPM in the distance tile and set all four icons.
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
                    itemStep.setLeftImg(R.mipmap.zongquanshu);
                    itemCalo.setLeftImg(R.mipmap.kaluli);
                    itemDistance.setLeftImg(R.mipmap.bpm);
                    sportTime.setLeftImg(R.mipmap.time);
                }
            } else {
                itemStep.setUnitValue(getString(R.string.hulaquan));
                itemStep.setCenterContent(getString(R.string.totalquan));
                itemDistance.setCenterContent(getString(R.string.BPM));
                itemDistance.setUnitValue(getString(R.string.BPM_quantext));
                itemStep.setLeftImg(R.mipmap.zongquanshu);
                itemCalo.setLeftImg(R.mipmap.kaluli);
                itemDistance.setLeftImg(R.mipmap.bpm);
                sportTime.setLeftImg(R.mipmap.time);
            }
        }
    }

    private void loadDayData() {
        dateText.setText("" + selectedDate);
        statisticManager = StepStatisticManage.getInstance(getContext());
        stepInfos = statisticManager.getDayInfo(selectedDate, sharedPref.getDeviceType());

        // A null record or a step count of zero or less both mean no data. Returning here skips
        // updateItemViews, which dereferences stepInfos, and leaves the tiles as they were.
        if (stepInfos==null || stepInfos.step <= 0) {
            stepChart.setDailyList(null, null);
            return;
        }

        // Must run before the getters, which read the hourly series it leaves in the manager. The
        // chart then receives the hour steps first and the hour indexes second.
        statisticManager.computeHourSeries(stepInfos);
        dailyValues = statisticManager.getHourIndexes();
        dailyExtras = statisticManager.getHourSteps();

        stepChart.setDailyList(dailyExtras, dailyValues);

        updateItemViews();
    }

    /**
     * Every registered DayFragment receives sync events, so this early return makes the refresh a
     * no-op for any page whose date is not today.
     */
    private void loadTodayData() {
        if (!selectedDate.equals(TimeUtil.getCurrentDate())) {
            return;
        }
        dateText.setText("" + selectedDate);

        statisticManager = StepStatisticManage.getInstance(getContext());
        stepInfos = statisticManager.loadDayInfo(TimeUtil.getCurrentDate(), sharedPref.getDeviceType());

        if (stepInfos==null || stepInfos.step <= 0) {
            stepChart.setDailyList(null, null);
            return;
        }

        statisticManager.computeHourSeries(stepInfos);

        dailyValues = statisticManager.getHourIndexes();
        dailyExtras = statisticManager.getHourSteps();

        stepChart.setDailyList(dailyExtras, dailyValues);
        updateItemViews();
    }

    void updateItemViews() {
        itemCalo.setValue(stepInfos.getCalories() + "");

        // For "ZNSB" devices of type above 2, distance is cut to a whole number, so 12.7 shows
        // "12". Otherwise it has two decimals, so 3.456 shows "3.46", and km2yl converts it first
        // when the inch preference is set.
        if ("ZNSB".equals(sharedPref.getDeviceFactory()) && sharedPref.getDeviceType() > 2) {
            itemDistance.setValue(String.valueOf((int) stepInfos.getDistance()));
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            if (sharedPref.getIsInch()) {
                itemDistance.setValue(String.valueOf(df.format(Utils.km2yl(stepInfos.getDistance()))));
            } else {
                itemDistance.setValue(String.valueOf(df.format(stepInfos.getDistance())));
            }
        }
        itemStep.setValue(stepInfos.getStep() + "");

        // For "ZNSB" devices, sport time is the record's sport duration in minutes. For others it
        // is the size of the hourly list shown as hours, and a null list leaves the tile
        // unchanged.
        if ("ZNSB".equals(MySharedPf.getInstance(getContext()).getDeviceFactory())) {
            sportTime.setValue(stepInfos.getSportDuration() + "");
            sportTime.setUnitValue(getString(R.string.minitue));
        } else {
            if (stepInfos.getStepOneHourInfo() != null) {
                sportTime.setValue(stepInfos.getStepOneHourInfo().size() + "");
                sportTime.setUnitValue(getString(R.string.hour));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the queue stop a late sync event from reloading a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        // Only the end of a sync, where isSync is false, triggers a reload. Posting message 1
        // hands the view work to refreshHandler instead of running it on the thread that posted
        // the event.
        if (!syncStatus.isSync) {
            refreshHandler.sendEmptyMessage(1);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

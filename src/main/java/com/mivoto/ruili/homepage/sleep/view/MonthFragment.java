/*
 * Shows one month of sleep statistics on a page: a daily chart, the month's total hours, deep,
 * light and sober shares as progress circles, and the change of each figure against the previous
 * month. The month comes from a page position through newInstance and the fragment arguments.
 * onCreateView binds the views and calls loadPastMonth or loadCurrentMonth. Those query
 * SleepStatisticManage, fill the chart and the this-month and last-month fields, then call
 * refreshStatusViews to set the comparison texts and icons. For the current month, a SyncStatus
 * event with isSync false queues a reload through syncHandler.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.annotation.SuppressLint;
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

import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.manager.SleepStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.view.DetailMonthSleepChart;
import com.mivoto.ruili.view.ProgressCircle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MonthFragment extends BaseFragment {
    /**
     * Month label, looked up with findViewById rather than ButterKnife, so unbind does not clear
     * it.
     */
    TextView monthText;

    /**
     * Month key in dash-separated form: the text before the last dash is the label, and the first
     * and second parts give year and month. It is compared with TimeUtil.getCurrentDate() to
     * decide whether this page is the current month.
     */
    String monthDate;

    DetailMonthSleepChart sleepChart;

    /**
     * Fetched again with SleepStatisticManage.getInstance on every load; its parseSleepData must
     * run before the daily list getters are read.
     */
    SleepStatisticManage sleepManager;

    @BindView(R.id.weekPerSleepTime)
    TextView weekPerSleepTime;

    @BindView(R.id.perlastWeekSleepHour)
    TextView perlastWeekSleepHour;

    @BindView(R.id.ivTotalTime)
    TextView ivTotalTime;

    @BindView(R.id.deepSleepProgress)
    ProgressCircle deepSleepProgress;
    @BindView(R.id.deepPercent)
    TextView deepPercent;
    @BindView(R.id.ivDeepTime)
    TextView ivDeepTime;

    @BindView(R.id.lightSleepProgress)
    ProgressCircle lightSleepProgress;
    @BindView(R.id.lightPercent)
    TextView lightPercent;
    @BindView(R.id.ivLightTime)
    TextView ivLightTime;

    @BindView(R.id.soberSleepProgress)
    ProgressCircle soberSleepProgress;
    @BindView(R.id.soberPercent)
    TextView soberPercent;
    @BindView(R.id.ivSoberTime)
    TextView ivSoberTime;

    Unbinder unbinder;

    /**
     * Per-day series handed to the chart; replaced by the manager's lists after each parse of this
     * month's records.
     */
    List<Integer> dailyDeepList = new ArrayList<>();
    List<Integer> dailyLightList = new ArrayList<>();
    List<Integer> dailySoberList = new ArrayList<>();
    List<Integer> dailyAwakeList = new ArrayList<>();
    List<Integer> dailyTotalList = new ArrayList<>();
    List<SleepModel> thisMonthSleep;
    List<SleepModel> lastMonthSleep;

    /**
     * Sleep minutes per stage for the shown month and the month before, shared by both load
     * methods and refreshStatusViews. They are only overwritten when a query returns rows, so
     * otherwise they keep 0 or the values of an earlier load.
     */
    int thisMonthTotal = 0;
    int thisMonthDeep = 0;
    int thisMonthLight = 0;
    int thisMonthSober = 0;
    int lastMonthTotal = 0;
    int lastMonthDeep = 0;
    int lastMonthLight = 0;
    int lastMonthSober = 0;
    /**
     * Minutes divided by 60 print with one decimal, e.g. 450 minutes gives 7.5.
     */
    DecimalFormat hourFormat = new DecimalFormat("0.0");
    /**
     * Formats the first day of the previous month into the key passed to queryMonthSleep.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //数据同步更新UI
    Handler syncHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Created without a Looper argument, so messages run on the thread that built the
            // fragment while the event thread only posts here. The getView() check skips reloads
            // while no view exists, because the bound fields are null after onDestroyView.
            if (msg.what == 1 && getView() != null) {
                loadCurrentMonth();
            }
        }
    };

    /**
     * Used when the system recreates the fragment; monthDate then comes from the arguments in
     * onCreate.
     */
    public MonthFragment() {}

    /**
     * newInstance also keeps the month in the fragment arguments, for an instance the system
     * rebuilds through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public MonthFragment(int position) {
        Date d = new Date();
        // The offset is position - 999 from today: position 999 gives 0, 1000 gives 1, 998 gives
        // -1.
        monthDate = DateUtils.dayToOffsetMonthDate(d, position - 1000 + 1);
    }

    /**
     * Loads a month other than the current one: reads its records, sizes the chart to the month's
     * day count, fills chart, total and stage circles, then reads the previous month for
     * comparison. Exceptions are printed and swallowed, so refreshStatusViews still runs with
     * whatever fields were set.
     */
    private void loadPastMonth () {
        monthText.setText(""+monthDate.substring(0, monthDate.lastIndexOf("-")));
        sleepManager = SleepStatisticManage.getInstance(getContext());
        thisMonthSleep = sleepManager.queryMonthSleep(monthDate, 0);
        Calendar calendar = Calendar.getInstance();
        // Day set to 1 before the month changes so a day such as 31 cannot roll the Calendar into
        // the next month before getActualMaximum reads the day count; a month part of 02 sets
        // MONTH to 1.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(monthDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(monthDate.split("-")[1])-1);//Calendar月份中0代表1月
        sleepChart.setMonthDay(calendar.getActualMaximum(Calendar.DATE));

        sleepChart.setMAXVALUE(720);
        try {
            // With no rows the chart keeps its earlier lists and the this-month fields keep their
            // old values.
            if (thisMonthSleep != null && thisMonthSleep.size() > 0) {

                sleepManager.parseSleepData(thisMonthSleep);
                dailyDeepList = sleepManager.getDailyDeepList();
                dailyLightList = sleepManager.getDailyLightList();
                dailySoberList = sleepManager.getDailySoberList();
                dailyAwakeList = sleepManager.getDailyAwakeList();
                dailyTotalList = sleepManager.getDailyTotalList();
                sleepChart.setDailyList(dailyDeepList, dailyLightList, dailySoberList, dailyAwakeList, dailyTotalList);
                thisMonthTotal = sleepManager.getTotalSleepTime(thisMonthSleep);
                weekPerSleepTime.setText(hourFormat.format(sleepManager.getTotalSleepTime(thisMonthSleep) / 60.f) + "h");
                thisMonthDeep = sleepManager.getDeepSleepTime(thisMonthSleep);
                thisMonthLight = sleepManager.getLightSleepTime(thisMonthSleep);
                thisMonthSober = sleepManager.getSoberSleepTime(thisMonthSleep);

                if (thisMonthTotal > 0) {
                    // Integer percentages truncate: 100 deep minutes of 420 total gives 23. The
                    // guard above avoids division by zero.
                    deepSleepProgress.setProgress(thisMonthDeep * 100 / thisMonthTotal);
                    lightSleepProgress.setProgress(thisMonthLight * 100 / thisMonthTotal);
                    soberSleepProgress.setProgress(thisMonthSober * 100 / thisMonthTotal);
                }
            }

            try {
                // Month minus 2 because Calendar months start at 0; for a month part of 01 this is
                // -1, which the lenient Calendar rolls to December of the year before.
                calendar.set(Integer.parseInt(monthDate.split("-")[0]),Integer.parseInt(monthDate.split("-")[1])-2, 1);
                lastMonthSleep = sleepManager.queryMonthSleep(dateFormat.format(calendar.getTime()),0);
                if (lastMonthSleep != null && lastMonthSleep.size()> 0) {
                    // Parsing the previous month reuses the shared manager after this month's
                    // lists were already handed to the chart.
                    sleepManager.parseSleepData(lastMonthSleep);
                    lastMonthTotal = sleepManager.getTotalSleepTime(lastMonthSleep);
                    perlastWeekSleepHour.setText(hourFormat.format(sleepManager.getTotalSleepTime(lastMonthSleep)/60.f)+"h");
                    lastMonthDeep = sleepManager.getDeepSleepTime(lastMonthSleep);
                    lastMonthLight = sleepManager.getLightSleepTime(lastMonthSleep);
                    lastMonthSober = sleepManager.getSoberSleepTime(lastMonthSleep);
                    perlastWeekSleepHour.setText(hourFormat.format(sleepManager.getTotalSleepTime(lastMonthSleep)/60.f)+"h");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        refreshStatusViews();
    }
    /**
     * Loads the same figures as loadPastMonth through queryCurrentMonthSleep, but only when
     * monthDate equals the current date; otherwise it only reruns refreshStatusViews on the fields
     * already set. Also called from syncHandler after a SyncStatus with isSync false.
     */
    private void loadCurrentMonth() {
        if (monthDate.equals(TimeUtil.getCurrentDate())) {
            monthText.setText(""+monthDate.substring(0, monthDate.lastIndexOf("-")));
            sleepManager = SleepStatisticManage.getInstance(getContext());
            thisMonthSleep = sleepManager.queryCurrentMonthSleep(monthDate);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.valueOf(monthDate.split("-")[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(monthDate.split("-")[1])-1);//Calendar月份中0代表1月
            sleepChart.setMonthDay(calendar.getActualMaximum(Calendar.DATE));

            sleepChart.setMAXVALUE(600);
            try {
                if (thisMonthSleep != null && thisMonthSleep.size() > 0) {

                    sleepManager.parseSleepData(thisMonthSleep);
                    dailyDeepList = sleepManager.getDailyDeepList();
                    dailyLightList = sleepManager.getDailyLightList();
                    dailySoberList = sleepManager.getDailySoberList();
                    dailyAwakeList = sleepManager.getDailyAwakeList();
                    dailyTotalList = sleepManager.getDailyTotalList();
                    sleepChart.setDailyList(dailyDeepList, dailyLightList, dailySoberList, dailyAwakeList, dailyTotalList);
                    thisMonthTotal = sleepManager.getTotalSleepTime(thisMonthSleep);
                    weekPerSleepTime.setText(hourFormat.format(sleepManager.getTotalSleepTime(thisMonthSleep) / 60.f) + "h");
                    thisMonthDeep = sleepManager.getDeepSleepTime(thisMonthSleep);
                    thisMonthLight = sleepManager.getLightSleepTime(thisMonthSleep);
                    thisMonthSober = sleepManager.getSoberSleepTime(thisMonthSleep);
                    if (thisMonthTotal > 0) {
                        deepSleepProgress.setProgress(thisMonthDeep * 100 / thisMonthTotal);
                        lightSleepProgress.setProgress(thisMonthLight * 100 / thisMonthTotal);
                        soberSleepProgress.setProgress(thisMonthSober * 100 / thisMonthTotal);
                    }
                }

                try {
                    calendar.set(Integer.parseInt(monthDate.split("-")[0]),Integer.parseInt(monthDate.split("-")[1])-2, 1);
                    lastMonthSleep = sleepManager.queryMonthSleep(dateFormat.format(calendar.getTime()),0);
                    if (lastMonthSleep != null && lastMonthSleep.size()> 0) {
                        sleepManager.parseSleepData(lastMonthSleep);
                        lastMonthTotal = sleepManager.getTotalSleepTime(lastMonthSleep);
                        perlastWeekSleepHour.setText(hourFormat.format(sleepManager.getTotalSleepTime(lastMonthSleep)/60.f)+"h");
                        lastMonthDeep = sleepManager.getDeepSleepTime(lastMonthSleep);
                        lastMonthLight = sleepManager.getLightSleepTime(lastMonthSleep);
                        lastMonthSober = sleepManager.getSoberSleepTime(lastMonthSleep);
                        perlastWeekSleepHour.setText(hourFormat.format(sleepManager.getTotalSleepTime(lastMonthSleep)/60.f)+"h");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshStatusViews();
    }

    /**
     * Use this rather than the position constructor; the argument key must match the one read in
     * onCreate.
     */
    public static MonthFragment newInstance(int position) {
        MonthFragment fragment = new MonthFragment(position);
        Bundle args = new Bundle();
        args.putString("monthDate", fragment.monthDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets tips, percentage changes and change icons from the this-month and last-month fields.
     * There are four cases: no data at all, data only last month, data only this month, or both.
     * Only the last case makes the percentage and icon views visible, since the others start with
     * hideAllViews.
     */
    void refreshStatusViews() {
        // Each difference is in minutes, this month minus last month.
        int deepCompare = thisMonthDeep - lastMonthDeep;
        int lightCompare = thisMonthLight - lastMonthLight;
        int soberCompare = thisMonthSober - lastMonthSober;
        int totalCompare = thisMonthTotal - lastMonthTotal;

        // Tips are cleared first so text from an earlier call does not survive into a branch that
        // leaves them unset.
        soberPercentTip.setText("");
        deepPercentTip.setText("");
        lightPercentTip.setText("");
        totalPercentTip.setText("");

        if (thisMonthTotal == 0 && lastMonthTotal == 0) {
            hideAllViews();
            soberPercentTip.setText(getString(R.string.NoData));
            deepPercentTip.setText(getString(R.string.NoData));
            lightPercentTip.setText(getString(R.string.NoData));

            totalPercentTip.setText("--");
            weekPerSleepTime.setText("--");

        } else if (thisMonthTotal == 0 && lastMonthTotal > 0) {
            hideAllViews();
            perlastWeekSleepHour.setVisibility(View.VISIBLE);
            weekPerSleepTime.setText("--");
            soberPercentTip.setText(getString(R.string.thisMonthNoData));
            deepPercentTip.setText(getString(R.string.thisMonthNoData));
            lightPercentTip.setText(getString(R.string.thisMonthNoData));
        } else if (thisMonthTotal > 0 && lastMonthTotal == 0) {
            hideAllViews();
            totalPercentTip.setText("--");
            soberPercentTip.setText(getString(R.string.lastMonthNoData));
            deepPercentTip.setText(getString(R.string.lastMonthNoData));
            lightPercentTip.setText(getString(R.string.lastMonthNoData));
        } else {
            deepPercent.setVisibility(View.VISIBLE);
            lightPercent.setVisibility(View.VISIBLE);
            soberPercent.setVisibility(View.VISIBLE);
            perlastWeekSleepHour.setVisibility(View.VISIBLE);
            ivTotalTime.setVisibility(View.VISIBLE);
            ivDeepTime.setVisibility(View.VISIBLE);
            ivLightTime.setVisibility(View.VISIBLE);
            ivSoberTime.setVisibility(View.VISIBLE);
            if (lastMonthDeep == 0) {
                deepPercent.setText("100%");
            } else {
                // Integer percent change against last month, truncated toward zero: 90 this month
                // and 120 last gives -30 * 100 / 120 = -25, shown as -25%. With no last-month
                // minutes the text is fixed at 100%.
                deepPercent.setText((deepCompare * 100) / lastMonthDeep + "%");
            }

            if (lastMonthLight == 0) {
                lightPercent.setText("100%");
            } else {
                lightPercent.setText(lightCompare * 100 / lastMonthLight + "%");
            }

            if (lastMonthSober == 0) {
                soberPercent.setText("100%");
            } else {
                soberPercent.setText(soberCompare * 100 / lastMonthSober + "%");
            }
            if (lastMonthTotal == 0) {
                lastMonthTotal = 1;
            }
        }
        // A zero difference hides the icon; otherwise its background follows the sign. Visibility
        // is never set to VISIBLE here, so in the first three cases icons hidden by hideAllViews
        // stay hidden.
        if (totalCompare == 0) {
            ivTotalTime.setVisibility(View.GONE);
        } else if (totalCompare > 0) {
            ivTotalTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivTotalTime.setBackgroundResource(R.mipmap.xj);
        }
        if (deepCompare == 0) {
            ivDeepTime.setVisibility(View.GONE);
        } else if (deepCompare > 0) {
            ivDeepTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivDeepTime.setBackgroundResource(R.mipmap.xj);
        }
        if (lightCompare == 0) {
            ivLightTime.setVisibility(View.GONE);
        } else if (lightCompare > 0) {
            ivLightTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivLightTime.setBackgroundResource(R.mipmap.xj);
        }
        if (soberCompare == 0) {
            ivSoberTime.setVisibility(View.GONE);
        } else if (soberCompare > 0) {
            ivSoberTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivSoberTime.setBackgroundResource(R.mipmap.xj);
        }
    }

    //当无上月或本月有效数据时，隐藏相关View
    void hideAllViews() {
        // Leaves the progress circles and weekPerSleepTime visible.
        ivDeepTime.setVisibility(View.GONE);
        ivSoberTime.setVisibility(View.GONE);
        ivLightTime.setVisibility(View.GONE);
        ivTotalTime.setVisibility(View.GONE);
        deepPercent.setVisibility(View.GONE);
        perlastWeekSleepHour.setVisibility(View.GONE);
        lightPercent.setVisibility(View.GONE);
        soberPercent.setVisibility(View.GONE);
    }



    /**
     * Status tips bound by ButterKnife like the fields above; refreshStatusViews writes all four
     * on every call.
     */
    @BindView(R.id.deepPercentTip)
    TextView deepPercentTip;
    @BindView(R.id.lightPercentTip)
    TextView lightPercentTip;
    @BindView(R.id.soberPercentTip)
    TextView soberPercentTip;
    @BindView(R.id.totalPercentTip)
    TextView totalPercentTip;



    /**
     * Only an event with isSync false triggers a reload; EventBus may deliver it off the main
     * thread, so the work is posted to syncHandler instead of touching views here.
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus status){
        if (!status.isSync) {
            syncHandler.sendEmptyMessage(1);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument wins over the constructor value; the default keeps the constructor's
            // monthDate when the key is absent.
            monthDate = getArguments().getString("monthDate", monthDate);
        }
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while no view
        // exists; syncHandler checks getView() for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_sleep,container,false);

        // These two views are looked up directly before ButterKnife binds the rest; both load
        // methods need all of them.
        sleepChart = view.findViewById(R.id.detailSleepChart);
        monthText = view.findViewById(R.id.month);
        unbinder = ButterKnife.bind(this,view);
        // An empty or missing month falls back to the current date, which sends the page down the
        // current-month path.
        if (TextUtils.isEmpty(monthDate)) {
            monthDate = TimeUtil.getCurrentDate();
        }
        if (!monthDate.equals(TimeUtil.getCurrentDate())) {
            loadPastMonth();
        } else {
            loadCurrentMonth();
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reload messages are dropped before unregistering, so none runs after the
        // fragment is destroyed.
        syncHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife fields; a second call throws, so this pairs with the single bind
        // in onCreateView.
        unbinder.unbind();
    }
}

/*
 * Drives the sleep page of the home screen. It shows the bedtime and wake-up dial, last night's
 * sleep figures from HomePersenter, and a month calendar that can stand in for the clock panel.
 * The dial positions are kept in SleepSharedPf as progress units of 2 minutes each. The alarm
 * switch and the end of a dial drag send the stored alarm list through HardSdk, then show a
 * loading dialog until either a status reply of type 74 or a 12-second timer ends the wait. Daily
 * sleep data arrives through the HardSdk callback, is stored in the presenter, and reaches the
 * screen via a handler message. EventBus events request a sync or a full redraw.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.common.SetItemView;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.eventbus.UpdateUI;
import com.mivoto.ruili.homepage.main.view.HomepageFragment;
import com.mivoto.ruili.homepage.sleep.SleepAnalyseActivity;
import com.mivoto.ruili.homepage.sleep.SleepLockActivity;
import com.mivoto.ruili.homepage.sleep.SleepMusicActivity;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.homepage.sleep.SleepStaticActivity;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarView;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewBuilder;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewPagerAdapter;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewPagerListener;
import com.mivoto.ruili.homepage.sleep.view.calendar.CustomDate;
import com.mivoto.ruili.homepage.sleep.view.calendar.OnCalenderListener;
import com.mivoto.ruili.homepage.sleep.view.calendar.RecordState;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.mainentry.view.SleepProgressBar;
import com.mivoto.ruili.manager.ClockManager;
import com.mivoto.ruili.manager.SleepStatisticManage;
import com.mivoto.ruili.utils.DigitalTrans;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.TimeUtils;
import com.mivoto.ruili.view.LoadDataDialog;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as three listeners at once: a click listener for the clock panel, the calendar's listener
 * for month, date and height events, and the HardSdk callback that receives device replies.
 */
public class SleepFragment extends Fragment implements View.OnClickListener, OnCalenderListener, IHardSdkCallback {
    final String tag = SleepFragment.class.getSimpleName();
    @BindView(R.id.txtDateType)
    TextView txtDateType;
    @BindView(R.id.ivClockOpen)
    ImageView ivClockOpen;
    @BindView(R.id.txtStartClockTime)
    TextView txtStartClockTime;
    @BindView(R.id.txtAwakeClockTime)
    TextView txtAwakeClockTime;
    @BindView(R.id.txtSoberTime)
    TextView txtSoberTime;
    TextView hourText, minuteText;
    TextView sleepTimeText;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout clockLayout;
    private SleepProgressBar sleepProgressBar;
    private Spinner dateTypeSpinner;
    private ArrayAdapter<String> dateTypeAdapter;
    private ViewPager calendarPager;
    private TextView dateLabel;
    /**
     * Pages built by CalendarViewBuilder in onCreateView; they must exist before initCalendarPager
     * wraps them in the adapter.
     */
    private CalendarView[] calendarViews;
    private CalendarViewPagerListener calendarPagerListener;
    HardSdk hardSdk;
    Unbinder unbinder;
    /**
     * Used only to post the delayed calendar relayout.
     */
    private Handler uiHandler = new Handler();
    /**
     * A single 12-second interval, so onTick does nothing and only onFinish matters; it bounds how
     * long the loading dialog waits for a device reply.
     */
    private DismissDialogTimer dismissTimer = new DismissDialogTimer(12 * 1000, 12 * 1000);
    SleepSharedPf sleepPref;
    boolean clockOpen = false;
    /**
     * True only while a wait was started by the alarm switch; the timeout then flips the switch
     * back. A drag-end send clears it, so that timeout leaves the switch as it is.
     */
    private boolean awaitingClockSync;
    SetItemView sleepAnalyseItem, musicItem;
    ImageButton startSleepButton;
    TextView yesterdaySleepText, sleepQualityText;
    HomePersenter homePresenter;
    private LoadDataDialog loadingDialog;
    LinearLayout calendarLayout;
    SleepStatisticManage sleepStatisticManager;
    Random random = new Random();
    private CustomDate lastDate;
    CustomDate selectedDate;
    String[] dateTypeNames;
    /**
     * 1 shows the clock panel and 0 shows the calendar; ClickDate toggles it and
     * setUserVisibleHint reads it. The spinner changes panels without updating it.
     */
    public int dateMode = 1;

    public SleepFragment() {

    }

    /**
     * 刷新UI
     */
    void refreshPage() {
        // Presenter data is reset before updateSleepStats runs at the end, so the figures shown
        // come from whatever the presenter holds after the reset.
        homePresenter.resetAllData();
        clockOpen = sleepPref.isClockOpen();
        if (clockOpen) {
            ivClockOpen.setBackgroundResource(R.mipmap.kai);
        } else {
            ivClockOpen.setBackgroundResource(R.mipmap.kg);
        }
        // The adapter is rebuilt on every refresh, and the spinner is reset to position 0, which
        // selects the clock panel.
        dateTypeNames = this.getResources().getStringArray(R.array.dateType);
        this.dateTypeAdapter = new ArrayAdapter<>(getContext(), android.R.layout
                .simple_spinner_item, dateTypeNames);
        dateTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateTypeSpinner.setAdapter(dateTypeAdapter);
        dateTypeSpinner.setSelection(0);
        // 360 units of 2 minutes each cover 12 hours. With nothing saved, the defaults are 180 for
        // the wake point and 0 for the start point.
        sleepProgressBar.setMax(360);
        sleepProgressBar.setTargetProgress(sleepPref.getEndProgress(180));
        sleepProgressBar.setProgress(sleepPref.getStartProgress(0));
        sleepProgressBar.setChangeListener(new SleepProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int type, int progress, int target, int curp) {
                int hourStamp, minuteStamp;
                // The start hour gets 12 added unless the target is below 180 or beyond curp. For
                // example, progress 45 gives hour 1 (or 13), and 45*2%60 gives 30 minutes.
                if (target < 180 || target > curp) {
                    hourStamp = progress / 30; // 每半小时2个格子
                } else {
                    hourStamp = progress / 30 + 12;
                }
                minuteStamp = progress * 2 % 60; // 每格2分钟
                hourText.setText(hourStamp + "");
                minuteText.setText(minuteStamp + "");
                // The shown hours and minutes stored as minutes, e.g. 13 h 30 min is 810.
                sleepPref.setStartMinutes(hourStamp * 60 + minuteStamp);
                // The live values are stored at once, so updateClockTimeText reads them back
                // straight away; curp is stored as the end and target as the start.
                sleepPref.setEndProgress(curp);
                sleepPref.setStartProgress(target);
                updateClockTimeText();
            }

            @Override
            public void onProgressDragEnd(int type, int progress, int target) {
                Log.v(tag, "progress: " + progress + " target: " + target);
                sleepPref.setEndProgress(target);
                sleepPref.setStartProgress(progress);
                updateClockTimeText();
                if (clockOpen && MyApplication.isFirstLaunch) {
                    loadingDialog.show();
                    dismissTimer.start();
                    // Cleared so that a timeout after a drag does not flip the alarm switch.
                    awaitingClockSync = false;
                    List clockMode = ClockManager.getInstance(getContext()).loadClocks(MySharedPf.getInstance(getContext()).getDeviceFactory());
                    HardSdk.getInstance().setAlarmList(clockMode);
                }
            }
        });
        updateSleepStats();
        updateClockTimeText();
    }

    /**
     * Message 21 comes from onDailyDataResult. It moves the stats refresh onto this handler's
     * looper instead of the device callback's thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 21:
                    refreshSleepInfo();
                    break;
            }
        }
    };

    private void initListeners() {
        dateTypeSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        clockLayout.setOnClickListener(this);
        // Created here, before refreshPage installs the drag listener that shows it, and before
        // clickClock or onStatusResult can use it.
        loadingDialog = new LoadDataDialog(getContext(), "save");
        loadingDialog.setCancelable(false);
        sleepAnalyseItem.setOnItemClick(new SetItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), SleepAnalyseActivity.class);
                startActivity(intent);
            }
        });
        musicItem.setOnItemClick(new SetItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), SleepMusicActivity.class);
                startActivity(intent);
            }
        });
        startSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SleepLockActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_enter, 0);
            }
        });

        // Moves the pull-to-refresh spinner 24 dp down, converted to pixels for the current screen
        // density.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setColorSchemeResources(R.color.red_background_notselected,
                R.color.red_background_notselected,
                R.color.red_background_notselected,
                R.color.red_background_notselected);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A sync event is posted only when isFirstLaunch is set and isFirstComing is not.
                // Otherwise the spinner is stopped at once and a toast explains which flag blocked
                // the sync.
                if (!MyApplication.isFirstComing && MyApplication.isFirstLaunch) {
                    EventBus.getDefault().post(new StepChangeNotify.SyncData());
                } else {
                    refreshLayout.setRefreshing(false);
                    if (!MyApplication.isFirstLaunch) {
                        Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    } else {
                        if (MyApplication.isFirstComing) {
                            Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.rlDateType)
    public void ClickDate() {
        // Assumes the parent is a HomepageFragment; another parent would make this cast throw.
        HomepageFragment homepageFragment = (HomepageFragment) this.getParentFragment();
        // Going from clock mode to calendar mode, the calendar scrolls back to the last month
        // shown and the label shows its year and month. The parent pager's child interception is
        // turned off here and turned back on when returning to the clock.
        if (dateMode == 1) {
            txtDateType.setText(getString(R.string.thismonth));
            if (selectedDate != null) {
                calendarPagerListener.scrollToDate(selectedDate);
                txtDateType.setText(selectedDate.year + getString(R.string.year) + selectedDate.month + getString(R.string.month));
            }
            clockLayout.setVisibility(View.GONE);
            calendarLayout.setVisibility(View.VISIBLE);
            dateMode = 0;
            homepageFragment.getViewPager().setInterceptChild(false);
        } else if (dateMode == 0) {
            clockLayout.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.GONE);
            dateMode = 1;
            txtDateType.setText(getString(R.string.today));
            homepageFragment.getViewPager().setInterceptChild(true);
        }
    }

    private void initCalendarPager() {
        CalendarViewPagerAdapter pagerAdapter = new CalendarViewPagerAdapter(calendarViews);
        calendarPager.setAdapter(pagerAdapter);
        // Sets 498 as the starting page index; CalendarViewPagerListener then handles scrolling
        // from the adapter and pager.
        calendarPager.setCurrentItem(498);
        calendarPagerListener = new CalendarViewPagerListener(calendarPager, pagerAdapter);
        calendarPager.addOnPageChangeListener(calendarPagerListener);
        // Asks for another layout pass 150 ms later, so the pager is measured again once the
        // calendar pages have been laid out.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarPager.requestLayout();
            }
        }, 150);
    }

    private void updateClockTimeText() {
        // Uses the same unit rules as the dial: 30 units per hour and 2 minutes per unit. Start
        // 200 is at least 180, so the hour is 200/30+12 = 18 and the minutes are 400%60 = 40,
        // shown as 18:40. The wake time never gets 12 added, so the default 180 shows 06:00.
        int startTime = sleepPref.getStartProgress(0);
        int hour, min;
        if (startTime < 180) {
            hour = startTime / 30;
        } else {
            hour = startTime / 30 + 12;
        }
        min = startTime * 2 % 60;
        txtStartClockTime.setText(DigitalTrans.formatData("" + hour) + ":" + DigitalTrans.formatData("" + min));
        int awakeTime = sleepPref.getEndProgress(180);
        hour = awakeTime / 30;
        min = awakeTime * 2 % 60;
        txtAwakeClockTime.setText(DigitalTrans.formatData("" + hour) + ":" + DigitalTrans.formatData("" + min));
    }

    private void refreshSleepInfo() {
        // Any exception from the stats update is printed and swallowed, so a bad presenter value
        // cannot end the handler message.
        try {
            updateSleepStats();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMonthShown(CustomDate date) {
        Log.d("CalendarView", " SleepFragment slideDate: " + date.toString());
        // Remembers the month so that ClickDate and setUserVisibleHint can scroll back to it. The
        // top label only follows it while in calendar mode.
        if (date != null) {
            selectedDate = date;
            dateLabel.setText(date.year + getString(R.string.year) + date.month + getString(R.string.month));
            if (dateMode == 0) {
                txtDateType.setText(date.year + getString(R.string.year) + date.month + getString(R.string.month));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so events can still arrive after
        // onDestroyView has unbound the views.
        sleepStatisticManager = SleepStatisticManage.getInstance(getContext());
        EventBus.getDefault().register(this);
    }

    private int pagerItemHeight;
    private int pagerContentHeight;

    @Override
    public void onCellHeightMeasured(int height) {
        pagerItemHeight = height;
        if (pagerContentHeight != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) calendarPager.getLayoutParams();
            params.height = pagerItemHeight * pagerContentHeight;
            calendarPager.setLayoutParams(params);
        }
    }

    @Override
    public void onMonthEndRow(int count) {
        pagerContentHeight = count;
        if (pagerItemHeight != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) calendarPager.getLayoutParams();
            params.height = pagerContentHeight * pagerItemHeight;
            calendarPager.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlClock) {
            Intent intent = new Intent(getActivity(), SleepStaticActivity.class);
            intent.putExtra("date", TimeUtil.getCurrentDate());
            startActivity(intent);
        }
    }

    @Override
    public int getDayValue(CustomDate date) {
        List<SleepModel> list = sleepStatisticManager.querySleepList(date.formatYMD(), 0);
        int sleep = 0;
        for (SleepModel sleepModel : list) {
            if (sleepModel.date.equals(date.formatYMD())) {
                return sleepModel.sleepStatus;
            }
        }
        return sleep;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the annotated fields first; the rest are looked up by hand. The setup
        // order below matters: the calendar pages come before the pager, the preferences before
        // refreshPage, and the dialog from initListeners before refreshPage.
        View view = inflater.inflate(R.layout.fragment_sleep, null);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        sleepProgressBar = view.findViewById(R.id.musicProgressBar);
        dateTypeSpinner = view.findViewById(R.id.spinnerType);
        hourText = view.findViewById(R.id.hour);
        minuteText = view.findViewById(R.id.minitue);
        sleepTimeText = view.findViewById(R.id.txtSleepTime);
        startSleepButton = view.findViewById(R.id.ivStartSleep);
        sleepQualityText = view.findViewById(R.id.ivSleepQuality);
        yesterdaySleepText = view.findViewById(R.id.ivYesterdaySleep);
        calendarPager = view.findViewById(R.id.viewpager);
        clockLayout = view.findViewById(R.id.rlClock);
        calendarLayout = view.findViewById(R.id.showCal);
        dateLabel = view.findViewById(R.id.tv_show_date);
        sleepAnalyseItem = view.findViewById(R.id.sleepAnalyse);
        musicItem = view.findViewById(R.id.sleetpMusicItemView);
        calendarViews = CalendarViewBuilder.create(getContext(), 3, this);
        homePresenter = HomePersenter.getInstance(getContext());
        hardSdk = HardSdk.getInstance();
        // Registered here and removed in onDestroyView, so device replies stop once that has run.
        hardSdk.setHardSdkCallback(this);
        sleepPref = SleepSharedPf.getInstance(getContext());
        initCalendarPager();
        initListeners();
        refreshPage();
        return view;
    }

    @Override
    public RecordState getRecordState(CustomDate date) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Switches between the clock panel at position 0 and the calendar at position 1, without
     * changing dateMode or the parent pager's interception.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 1) {
                clockLayout.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                clockLayout.setVisibility(View.VISIBLE);
                calendarLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    @Override
    public void onDateSelected(CustomDate date) {
        // A repeat tap on the same day as the last one is ignored, so only a new day opens the
        // detail screen, with that day's date.
        if (lastDate == null || !date.isSameDay(lastDate)) {
            lastDate = date;
            dateLabel.setText(date.year + getString(R.string.year) + date.month + getString(R.string.month) + date.day + getString(R.string.day));
            Intent intent = new Intent(getActivity(), SleepStaticActivity.class);
            intent.putExtra("date", date.formatYMD());
            startActivity(intent);
        }
    }

    @Override
    public void onDailyDataResult(int sleeprate, int src, int hourly, int[] minute, int[] sleepHour, int[] sleep) {
        homePresenter.setSleepData(sleep);
        homePresenter.setSleepRecords(minute);
        homePresenter.setSleepHistory(sleepHour);
        homePresenter.setSleepValue(src);
        homePresenter.setSleepState(sleeprate);
        homePresenter.setSleepGoal(hourly);
        homePresenter.stopSleep();
        homePresenter.startSleep();
        homePresenter.resetSleepData();
        messageHandler.sendEmptyMessage(21);
    }

    void updateSleepStats() {
        // Nothing changes on screen when the sleep count is 0, so stale labels stay as they were.
        if (homePresenter.getSleepCount() > 0) {
            sleepTimeText.setText(TimeUtils.MinitueToPrefix(homePresenter.getSleepCount()) + " " + getResources().getString(R.string.hr)
                    + " " + TimeUtils.MinitueToSuffix(homePresenter.getSleepCount()) + " " + getResources().getString(R.string.min));
            txtSoberTime.setText(TimeUtils.MinitueToPrefix(homePresenter.getLightSleepDuration()) + " " + getResources().getString(R.string.hr)
                    + " " + TimeUtils.MinitueToSuffix(homePresenter.getLightSleepDuration()) + " " + getResources().getString(R.string.min));
            yesterdaySleepText.setVisibility(View.VISIBLE);
            sleepQualityText.setVisibility(View.VISIBLE);
            //昨晚睡眠
            if (homePresenter.getSleepCount() < 360) {
                yesterdaySleepText.setBackgroundResource(R.mipmap.shuimianshao_);
                yesterdaySleepText.setText(getString(R.string.pianshao));
            } else if (homePresenter.getSleepCount() >= 420 && homePresenter.getSleepCount() < 480) {
                yesterdaySleepText.setBackgroundResource(R.mipmap.shuimianyou);
                yesterdaySleepText.setText(getString(R.string.youxiu));
            } else {
                yesterdaySleepText.setBackgroundResource(R.mipmap.shuimianzhengchang);
                yesterdaySleepText.setText(getString(R.string.normal));
            }
            //睡眠质量
            if (homePresenter.getLightSleepDuration() < 30) {
                sleepQualityText.setBackgroundResource(R.mipmap.shuimianyou);
                sleepQualityText.setText(getString(R.string.youxiu));
            } else if (homePresenter.getLightSleepDuration() >= 30 && homePresenter.getLightSleepDuration() < 120) {
                sleepQualityText.setBackgroundResource(R.mipmap.shuimianzhengchang);
                sleepQualityText.setText(getString(R.string.normal));
            } else {
                sleepQualityText.setBackgroundResource(R.mipmap.shuimianshao_);
                sleepQualityText.setText(getString(R.string.poor));
            }
        }
    }

    @Override
    public void onRealTimeValue(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onCommandResult(int i, int i1) {

    }

    @Override
    public void onStatusResult(int type, boolean valid, Object result) {
        // Type 74 is the only status handled. It counts only while the loading dialog is showing,
        // so a late reply after the timeout shows no success toast.
        switch (type) {
            case 74:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    dismissTimer.cancel();
                    loadingDialog.dismiss();
                    Toast.makeText(getContext(), R.string.set_alarm_ok, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus data) {
        // Only the end of a sync stops the pull-to-refresh spinner.
        if (!data.isSync) {
            refreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.ivClockOpen)
    public void clickClock() {
        // The alarm switch refuses to change while the device link flag is unset or a sync is
        // under way.
        if (!MyApplication.isFirstLaunch) {
            Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
            return;
        }
        if (MyApplication.isFirstComing) {
            Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
            return;
        }
        // The switch is flipped and saved before the device confirms; awaitingClockSync lets the
        // 12-second timeout undo the flip.
        clockOpen = !clockOpen;
        sleepPref.setClockOpen(clockOpen);
        if (clockOpen) {
            ivClockOpen.setBackgroundResource(R.mipmap.kai);
        } else {
            ivClockOpen.setBackgroundResource(R.mipmap.kg);
        }
        loadingDialog.show();
        dismissTimer.start();
        awaitingClockSync = true;
        List clockMode = ClockManager.getInstance(getContext()).loadClocks(MySharedPf.getInstance(getContext()).getDeviceFactory());
        HardSdk.getInstance().setAlarmList(clockMode);
    }

    /**
     * 倒计时模型
     */
    private class DismissDialogTimer extends CountDownTimer {

        public DismissDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Acts only while the dialog is still showing, so a reply that already dismissed it
            // wins over the timer.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                Toast.makeText(getContext(), R.string.set_alarm_timeout, Toast.LENGTH_LONG).show();
                if (awaitingClockSync) {//表链上，同步失败
                    // Reverses the optimistic toggle made in clickClock and saves the reverted
                    // state.
                    clockOpen = !clockOpen;
                    sleepPref.setClockOpen(clockOpen);
                    if (clockOpen) {
                        ivClockOpen.setBackgroundResource(R.mipmap.kai);
                    } else {
                        ivClockOpen.setBackgroundResource(R.mipmap.kg);
                    }
                }
                awaitingClockSync = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer together with the dialog, so onFinish cannot touch views after
        // unbinding.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissTimer.cancel();
            loadingDialog.dismiss();
        }
        // Must run before unbind, so that no device reply reaches the fragment's cleared views.
        hardSdk.removeHardSdkCallback(this);
        unbinder.unbind();
    }

    /**
     * 是否显示UI
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 日历模式下，回到上次显示的月份
        if (isVisibleToUser) {
            // On becoming visible in calendar mode, scrolls back to the last month shown.
            if (dateMode == 0 && selectedDate != null) {
                calendarPagerListener.scrollToDate(selectedDate);
            }
        }
    }

    @Subscribe
    public void zeroUpdate(UpdateUI updateUI) {
        // refreshPage works on views, so the event is ignored while the fragment has no view.
        if (getView() == null) {
            return;
        }
        refreshPage();
    }
}

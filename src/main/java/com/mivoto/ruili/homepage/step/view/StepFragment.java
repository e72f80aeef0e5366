/*
 * Shows the day's step, distance and calorie totals with an animated progress ring, BMR and BMI
 * cards built from the stored profile, a month calendar and a pop-out menu for starting a workout.
 * Data arrives three ways: HardSdk callbacks push live values into the shared HomePersenter,
 * EventBus events trigger refreshes, and the calendar calls getDayValue for each day's percentage
 * of the goal. onCreateView must run first, because it registers with EventBus and HardSdk, binds
 * views, builds the calendar pager and menu map, and then fills the figures. onDestroyView undoes
 * those registrations. Live refreshes go through syncHandler message 11, which the paused and
 * syncPending flags hold back while the page is paused.
 */
package com.mivoto.ruili.homepage.step.view;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivoto.ruili.R;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.ProductNeed.entity.BaseInfo;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.common.SetItemView;
import com.mivoto.ruili.eventbus.EletricUpdate;
import com.mivoto.ruili.eventbus.InchChange;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.eventbus.UpdateUI;
import com.mivoto.ruili.homepage.LostRemindActivity;
import com.mivoto.ruili.homepage.main.view.HomepageFragment;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarView;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewBuilder;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewPagerAdapter;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewPagerListener;
import com.mivoto.ruili.homepage.sleep.view.calendar.CustomDate;
import com.mivoto.ruili.homepage.sleep.view.calendar.OnCalenderListener;
import com.mivoto.ruili.homepage.sleep.view.calendar.RecordState;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.homepage.step.SportActivity;
import com.mivoto.ruili.homepage.step.SportAnalyseActivity;
import com.mivoto.ruili.homepage.step.SportPlanActivity;
import com.mivoto.ruili.homepage.step.StepStaticActivity;
import com.mivoto.ruili.manager.StepStatisticManage;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.utils.LocationServiceUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts in three callback roles: click handling for the menu views, OnCalenderListener for calendar
 * cells and month paging, and IHardSdkCallback for data coming from the device.
 */
public class StepFragment extends Fragment implements View.OnClickListener,OnCalenderListener, IHardSdkCallback {

    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.txtCal)
    TextView txtCal;
    /**
     * Not bound by ButterKnife; onCreateView looks it up by id before the bind call.
     */
    SwipeRefreshLayout refreshLayout;


    /**
     * Daily step target, first read from the "target" preference (default 10000), then replaced by
     * getStepGoal on each InfoChanged. getDayValue divides by it, so a zero value there would
     * throw ArithmeticException.
     */
    int stepGoal;
    /**
     * Holds the ButterKnife binding so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.planItemView)
    SetItemView planItemView;
    @BindView(R.id.itemAnalyse)
    SetItemView itemAnalyse;
    @BindView(R.id.ivBMR)
    TextView ivBMR;
    @BindView(R.id.ivMuscle)
    TextView ivMuscle;
    @BindView(R.id.ivCal)
    ImageView ivCal;

    @BindView(R.id.spinnerType)
    Spinner spinnerType;
    @BindView(R.id.txtBMR)
    TextView txtBMR;
    @BindView(R.id.txtMuscle)
    TextView txtMuscle;
    @BindView(R.id.showCal)
    LinearLayout llShowCal;
    @BindView(R.id.llCalo)
    LinearLayout llCalo;
    @BindView(R.id.tv_show_date)
    TextView mDateTv;
    @BindView(R.id.txtDateType)
    TextView txtDateType;

    @BindView(R.id.alarm_ll)
    LinearLayout mAlarmLl;
    @BindView(R.id.findband_ll)
    LinearLayout mFindbandLl;
    @BindView(R.id.sedentary_ll)
    LinearLayout mSedentaryLl;
    @BindView(R.id.photo_ll)
    LinearLayout mPhotoLl;
    @BindView(R.id.sportType)
    ImageButton mRunningIv;
    @BindView(R.id.sedentary_iv)
    ImageView sedentaryiv;
    @BindView(R.id.frame_running)
    RelativeLayout mFrameRunningLayout;
    @BindView(R.id.viewpager)
    ViewPager monthViewPager;
    @BindView(R.id.rlClock)
    RelativeLayout rlClock;

    String[] dateTypes;
    private ArrayAdapter<String> dateTypeAdapter;
    /**
     * Looked up by id rather than bound; initData, onInchange and updateStatistics set its max and
     * animated step.
     */
    StepProgressBar progressBar;
    /**
     * Month last reported by onMonthShown. It stays null until the pager reports a month, and then
     * ClickDate shows the "this month" label instead of scrolling.
     */
    CustomDate selectedDate;
    StepStatisticManage statisticManager;

    /**
     * Values of menuItemMap in insertion order: index 0 alarm, 1 sedentary, 2 findband, 3 photo.
     * The open and close animations address items by these indices.
     */
    private ArrayList<LinearLayout> menuLayouts;
    /**
     * True while the pop-out menu is open; showSportType uses it to pick between showing and
     * hiding.
     */
    private boolean sportMenuShown;
    private CalendarViewPagerListener calendarPagerListener;

    /**
     * Resting position of the first menu item, captured 270 ms after the first open. While both
     * values are 0, animateMenuOpen treats the position as not yet captured.
     */
    private float menuStartX;
    private float menuStartY;
    /**
     * 1 shows the clock card and 0 shows the calendar. ClickDate flips it, and onMonthShown and
     * setUserVisibleHint touch the calendar only when it is 0.
     */
    public int viewMode = 1;

    HomePersenter presenter;

    /**
     * Set by onCellHeightMeasured. The pager height is changed only once both this value and
     * rowCount are non-zero.
     */
    private int cellHeight;

    private int rowCount;
    /**
     * Set in onPause and cleared in onResume. While it is true, onRealTimeValue stores values but
     * posts no refresh.
     */
    boolean paused = false;
    /**
     * Marks live values that have not yet been shown. onRealTimeValue sets it, and message 11
     * clears it after refreshTodayData runs.
     */
    boolean syncPending = false;

    /**
     * Handles message 11 by refreshing today's figures and then clearing syncPending; other
     * message codes do nothing. Built with the no-argument constructor, so it runs on the looper
     * of the thread that creates the fragment.
     */
    Handler syncHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
            if (what == 11) {
                refreshTodayData();
                syncPending = false;
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is attached by the caller that receives the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_step, null);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        // Stays registered until onDestroyView, so the @Subscribe methods below are delivered only
        // between these two calls.
        EventBus.getDefault().register(this);
        progressBar = view.findViewById(R.id.stepProgressBar);
        statisticManager = StepStatisticManage.getInstance(getContext());
        presenter = HomePersenter.getInstance(getContext());
        // Initial goal for getDayValue. Later InfoChanged events reload it through getStepGoal.
        stepGoal = MySharedPf.getInstance(getContext()).getInt("target", 10000);
        // Must run before the setup calls below, because setupCalendarPager, setupListeners and
        // initData all use @BindView fields.
        unbinder = ButterKnife.bind(this, view);

        // Three calendar views with this fragment as listener. They must exist before
        // setupCalendarPager wraps them in its adapter.
        calendarViews = CalendarViewBuilder.create(getContext(), 3, this);
        // Routes device results to onRealTimeValue, onDailyDataResult and onStatusResult until
        // onDestroyView removes the callback.
        HardSdk.getInstance().setHardSdkCallback(this);
        setupCalendarPager();
        setupListeners();

        initData();
        refreshBodyStats();
        return view;
    }


    /**
     * Fills the date-range spinner from the dateType array, then resets the presenter and animates
     * the ring and the three totals. An exception from the presenter steps is printed and
     * swallowed, which leaves the spinner set up but the figures unchanged. This method also runs
     * again on each UpdateUI event.
     */
    void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Writes the dp-to-px factor and the display density to standard output; nothing on screen
        // depends on it.
        System.out.println(DensityUtils.dip2px(getContext(), 1) + " dens: " + getContext().getResources().getDisplayMetrics().density + " dm:" + dm.densityDpi);
        dateTypes = getResources().getStringArray(R.array.dateType);
        dateTypeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, dateTypes);
        dateTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(dateTypeAdapter);
        // Position 0 is the clock view in SpinnerSelectedListener, which setupListeners attached
        // before this call.
        spinnerType.setSelection(0);
        try {
            presenter.resetAllData();
            // The ring's maximum comes from getStepRecord after resetAllData, and the animated
            // fill comes from getSteps.
            progressBar.setMax(presenter.getStepRecord());
            progressBar.setAniStep(presenter.getSteps());
            updateStatistics();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the menu map and attaches every click listener. The integer keys only fix insertion
     * order, which LinkedHashMap keeps; this class never reads them back.
     */
    private void setupListeners() {

        menuItemMap.put(200, mAlarmLl);
        menuItemMap.put(201, mSedentaryLl);
        menuItemMap.put(202, mFindbandLl);
        menuItemMap.put(203, mPhotoLl);
        // With the four entries put here, the size switches in both menu animations take their
        // case 4 branch.
        menuLayouts = new ArrayList<>(menuItemMap.values());
        // A tap on the dimmed overlay reaches onClick, which closes the menu.
        mFrameRunningLayout.setOnClickListener(this);
        for (LinearLayout linearLayout : menuLayouts) {
            linearLayout.setOnClickListener(this);
        }

        spinnerType.setOnItemSelectedListener(new SpinnerSelectedListener());
        planItemView.setOnItemClick(new SetItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), SportPlanActivity.class);
                startActivity(intent);
            }
        });
        itemAnalyse.setOnItemClick(new SetItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), SportAnalyseActivity.class);
                startActivity(intent);

            }
        });

        // Sets the refresh spinner's end offset to 24 dp in pixels; at density 3.0 that is 72 px.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh is refused, and the spinner stopped at once, in two cases. A false
                // isFirstLaunch gives the not-linked toast; otherwise a true isFirstComing gives
                // the syncing toast. Because the first check returns, the not-linked toast wins
                // when both conditions hold.
                if (MyApplication.isFirstComing == true || MyApplication.isFirstLaunch == false) {
                    refreshLayout.setRefreshing(false);
                    if (MyApplication.isFirstLaunch == false) {
                        Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (MyApplication.isFirstComing == true) {
                        Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Otherwise a sync is requested over EventBus, and the spinner keeps turning until
                // backgroundSyncStatus gets a SyncStatus with isSync false.
                EventBus.getDefault().post(new StepChangeNotify.SyncData());


            }
        });

    }

    /**
     * Returns the day's steps as a percentage of stepGoal by loading that month's infos and
     * matching each entry's dates against formatYMD. Example: 7500 steps with a goal of 10000
     * gives 7500*100/10000 = 75. Integer division truncates, results above 100 pass through, and a
     * day with no entry returns 0.
     */
    @Override
    public int getDayValue(CustomDate date) {
        // The month list is fetched again for every day the calendar asks about.
        List<StepInfos> infos = statisticManager.getMonthInfos(date.formatYMD(), 0, 0);
        for (BaseInfo info : infos) {
            if (info.dates.equals(date.formatYMD())) {
                return info.step * 100 / stepGoal;
            }
        }

        return 0;
    }

    /**
     * Priority 1 makes EventBus deliver this ahead of priority-0 subscribers in the same thread
     * mode. When a sync ends (isSync false), it stops the spinner, loads today's step details from
     * HardSdk into the presenter and resets its step data; a true status is ignored.
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus status) {
        if (status.isSync == false) {
            refreshLayout.setRefreshing(false);
            Map<Integer, Integer> stepMap = HardSdk.getInstance().getStepDetailsByDate(TimeUtil.getCurrentDate());
            presenter.setStepHistory(stepMap);
            presenter.resetStepData();
        }
    }

    /**
     * Re-reads the goal and passes it to the presenter as its threshold before getStepRecord is
     * read. That order lets the ring's maximum reflect the new goal before the step is animated
     * against it.
     */
    @Subscribe
    public void onInchange(InfoChanged infoChanged) {
        stepGoal = MySharedPf.getInstance(getContext()).getStepGoal();
        presenter.setStepThreshold(stepGoal);
        progressBar.setMax(presenter.getStepRecord());
        progressBar.setAniStep(presenter.getSteps());
    }

    /**
     * Counts calories, steps and distance up from 0 to the presenter's current values. va drives
     * txtCal and vaCal drives txtStep. Runs take 2000 ms, or 800 ms when getIsOverOneFour is true.
     * Each listener checks its TextView for null because frames can still arrive after
     * onDestroyView has unbound the views.
     */
    private void updateStatistics() {

        ValueAnimator va = ValueAnimator.ofInt(0, presenter.getCalories());
        ValueAnimator vaCal = ValueAnimator.ofInt(0, presenter.getSteps());
        ValueAnimator anim;
        // With the inch preference set, the target distance goes through Utils.km2yl. The update
        // listener reads the same preference on each frame to choose the unit label.
        if (MySharedPf.getInstance(getContext()).getIsInch()) {
            anim = ValueAnimator.ofFloat(0, Utils.km2yl(presenter.getDistance()));
        } else {
            anim = ValueAnimator.ofFloat(0, presenter.getDistance());
        }
        // The ring is set before the durations are chosen, so getIsOverOneFour reflects the step
        // value just passed in.
        progressBar.setAniStep(presenter.getSteps());
        if (!progressBar.getIsOverOneFour()) {
            va.setDuration(2000);
            vaCal.setDuration(2000);
            anim.setDuration(2000);
        } else {
            va.setDuration(800);
            vaCal.setDuration(800);
            anim.setDuration(800);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (txtCal != null) {
                    txtCal.setText(animation.getAnimatedValue() + "");
                }
            }
        });

        vaCal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (txtStep != null) {
                    txtStep.setText(animation.getAnimatedValue() + "");
                }
            }
        });

        // English symbols keep '.' as the decimal separator on every device locale; for example
        // 3.456 is shown as "3.46".
        final DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (MySharedPf.getInstance(getContext()).getIsInch()) {
                    if (txtDistance != null)
                        txtDistance.setText(decimalFormat.format(animation.getAnimatedValue()) + getString(R.string.Mi));
                } else {
                    if (txtDistance != null)
                        txtDistance.setText(decimalFormat.format(animation.getAnimatedValue()) + getString(R.string.kilometer));
                }
            }
        });
        va.start();
        vaCal.start();
        anim.start();
    }

    /**
     * Recomputes the BMR and BMI cards from the stored profile.
     */
    @Subscribe
    public void eletricUpdate(EletricUpdate eletricUpdate) {
        refreshBodyStats();
    }

    /**
     * Computes a BMR estimate from the stored birth year, sex, height and weight. When the stored
     * sex equals the literal below, the formula is 66 + 13.7·kg + 5·cm − 6.8·years; otherwise it
     * is 655 + 9.6·kg + 1.8·cm − 4.7·years. Example with the defaults of 60 kg and 172 cm and an
     * age of 30: 66 + 822 + 860 − 204 = 1544.
     */
    private float calculateBmr() {
        String birth = MySharedPf.getInstance(getContext()).getString("birth", "1995-02-01");
        // Only the text before the first '-' is parsed, so the age term is the current year minus
        // the birth year, ignoring month and day. A birth value without a leading number throws
        // NumberFormatException.
        int age = Integer.valueOf(String.valueOf(birth.split("-")[0]));
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int change = nowYear - age;
        String gender = MySharedPf.getInstance(getContext()).getString("sex", "\u7537");
        int weightType = MySharedPf.getInstance(getContext()).getInt("weightType", 1);
        // heightType 0 sends the stored height through Utils.feetToCm; any other value uses it as
        // stored, default "172". Weight follows the same pattern with weightType 0 and
        // Utils.poundToKg, default "60".
        String height = MySharedPf.getInstance(getContext()).getInt("heightType", 1) == 0
                ? Utils.feetToCm(MySharedPf.getInstance(getContext()).getString("height"))
                : MySharedPf.getInstance(getContext()).getString("height", "172");

        String weight = weightType == 0
                ? Utils.poundToKg(MySharedPf.getInstance(getContext()).getString("weight"))
                : MySharedPf.getInstance(getContext()).getString("weight", "60");

        // Float.valueOf throws on null or non-numeric text, so the converted strings must be
        // numeric.
        float ha = Float.valueOf(height);

        float wa = Float.valueOf(weight);

        double sum;
        double constant;
        if (gender.equals("\u7537")) {
            sum = wa * 13.7 + (ha * 5.0f) - change * 6.8;
            constant = 66.0;
        } else {
            sum = wa * 9.6 + ha * 1.8 - change * 4.7;
            constant = 655.0;
        }
        return (float) (sum + constant);

    }

    /**
     * Fills the BMR and BMI cards. A stored "bmr" below 1, including the 0.0 default, is replaced
     * by calculateBmr.
     */
    private void refreshBodyStats() {
        final DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

        float bmr = MySharedPf.getInstance(getContext()).getFloat("bmr", 0.0f);
        MySharedPf.getInstance(getContext()).getFloat("muscle", 0.0f);
        // Below 1.0 the stored value counts as absent.
        if (bmr < 1.0f) {
            bmr = calculateBmr();
        }

        txtBMR.setText(decimalFormat.format(bmr) + getString(R.string.cal));
        // This method only ever makes the badge visible and never hides it again.
        if (bmr > 0.0f) {
            ivBMR.setVisibility(View.VISIBLE);
        }
        // BMR bands: below 1290 is the low label, 1290 up to 1600 the lianghao label, and 1600 or
        // more the high label. The 1544 example above falls in the middle band.
        if (bmr < 1290.0f) {
            ivBMR.setBackgroundResource(R.mipmap.yundongdi);
            ivBMR.setText(getString(R.string.litterlow));
        } else if (bmr >= 1290.0f && bmr < 1600.0f) {
            ivBMR.setBackgroundResource(R.mipmap.yundonghao);
            ivBMR.setText(getString(R.string.lianghao));
        } else {
            ivBMR.setBackgroundResource(R.mipmap.yundongduo);
            ivBMR.setText(getString(R.string.litterhigh));
        }
        // calculateBmi formats with English symbols, so parseFloat can read its string back.
        float bmi = Float.parseFloat(calculateBmi());
        txtMuscle.setText(decimalFormat.format(bmi) + "");
        if (bmi > 0.0f) {
            ivMuscle.setVisibility(View.VISIBLE);
        }
        // BMI bands: below 18.5, 18.5 to 24.9, 24.9 to 29.9, 29.9 to 34.9, 34.9 to 39.9, and 39.9
        // or more. Every band from 24.9 up shares one background and differs only in text. For
        // example, 60 kg at 172 cm gives 20.3, the normal band.
        if (bmi < 18.5) {
            ivMuscle.setBackgroundResource(R.mipmap.yundongdi);
            ivMuscle.setText(getString(R.string.bmislim));
        } else if (bmi >= 18.5 && bmi < 24.9) {
            ivMuscle.setBackgroundResource(R.mipmap.yundonghao);
            ivMuscle.setText(getString(R.string.bminormal));
        } else if (bmi >= 24.9 && bmi < 29.9) {
            ivMuscle.setBackgroundResource(R.mipmap.yundongduo);
            ivMuscle.setText(getString(R.string.bmicz));
        } else if (bmi >= 29.9 && bmi < 34.9) {
            ivMuscle.setBackgroundResource(R.mipmap.yundongduo);
            ivMuscle.setText(getString(R.string.bmifp));
        } else if (bmi >= 34.9 && bmi < 39.9) {
            ivMuscle.setBackgroundResource(R.mipmap.yundongduo);
            ivMuscle.setText(getString(R.string.bmizdfp));
        } else {
            ivMuscle.setBackgroundResource(R.mipmap.yundongduo);
            ivMuscle.setText(getString(R.string.litterhigh));
        }

    }

    /**
     * Wraps the three calendar views in the adapter, opens the pager at item 498 and hands page
     * changes to CalendarViewPagerListener. The listener is kept so ClickDate and
     * setUserVisibleHint can call scrollToDate.
     */
    private void setupCalendarPager() {
        final CalendarViewPagerAdapter adapter = new CalendarViewPagerAdapter(calendarViews);
        monthViewPager.setAdapter(adapter);
        monthViewPager.setCurrentItem(498);
        calendarPagerListener = new CalendarViewPagerListener(monthViewPager, adapter);
        monthViewPager.addOnPageChangeListener(calendarPagerListener);
        // Requests another layout pass 150 ms after setup. The null check skips it if the views
        // were unbound in the meantime.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (monthViewPager != null) {
                    monthViewPager.requestLayout();
                }
            }
        }, 150);
    }

    /**
     * Toggles the menu, with sportMenuShown recording which state it is in.
     */
    @OnClick(R.id.sportType)
    public void showSportType() {
        if (!sportMenuShown) {
            showSportMenu();

        } else {
            hideSportMenu();
        }
    }

    /**
     * Makes the overlay visible before fading its background alpha from 0 to 255 over 200 ms, then
     * fans the items out. Any exception while setting the alpha, such as a missing background, is
     * printed and the fade frame is skipped.
     */
    private void showSportMenu() {
        sportMenuShown = true;
        mFrameRunningLayout.setVisibility(View.VISIBLE);
        ValueAnimator fadeIn = ValueAnimator.ofInt(0, 255);
        fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                try {
                    int progress = (Integer) animation.getAnimatedValue();
                    mFrameRunningLayout.getBackground().setAlpha(progress);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        fadeIn.setDuration(200);
        fadeIn.setTarget(mFrameRunningLayout);
        fadeIn.start();

        animateMenuOpen();

    }

    /**
     * Reverses showSportMenu: the background fades from 255 to 0 in 100 ms and the items slide
     * back to translation 0 over 240 ms with an anticipate curve. The overlay becomes INVISIBLE
     * only after 300 ms, so the 240 ms slide-back finishes while it is still shown.
     */
    private void hideSportMenu() {
        sportMenuShown = false;
        ValueAnimator fadeIn = ValueAnimator.ofInt(255, 0);
        fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                try {
                    int progress = (Integer) animation.getAnimatedValue();
                    mFrameRunningLayout.getBackground().setAlpha(progress);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        fadeIn.setDuration(100);
        fadeIn.setTarget(mFrameRunningLayout);
        fadeIn.start();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameRunningLayout.setVisibility(View.INVISIBLE);
            }
        }, 300L);

        // Every item in the branch is reset to translation 0, including items that the open
        // animation left in place.
        switch (menuItemMap.size()) {
            case 4:
                menuLayouts.get(0).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                menuLayouts.get(1).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                menuLayouts.get(2).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                menuLayouts.get(3).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                break;
            case 3:
                menuLayouts.get(0).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                menuLayouts.get(1).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                menuLayouts.get(2).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                break;
            case 2:
                menuLayouts.get(0).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                menuLayouts.get(1).animate()
                        .setInterpolator(new AnticipateInterpolator())
                        .translationX(0)
                        .translationY(0)
                        .setDuration(240)
                        .start();
                break;
        }
    }

    /**
     * Delays overlay hiding, the menu position capture and the pager relayout. It is bound to the
     * thread that creates the fragment.
     */
    Handler uiHandler = new Handler();
    /**
     * Fan-out distances, converted from dp to pixels once when the fragment object is created. For
     * example, largeOffsetY is 70 dp, which is 210 px at density 3.0.
     */
    float smallOffset = DensityUtils.dip2px(60);
    float mediumOffset = DensityUtils.dip2px(80);
    float smallOffsetY = DensityUtils.dip2px(20);
    float mediumOffsetY = DensityUtils.dip2px(10);
    float farOffset = DensityUtils.dip2px(40);

    float farOffsetX = DensityUtils.dip2px(90);
    float smallOffsetY1 = DensityUtils.dip2px(50);
    float largeOffsetY = DensityUtils.dip2px(70);
    float mediumOffsetY1 = DensityUtils.dip2px(100);
    float farOffsetY = DensityUtils.dip2px(133);

    /**
     * On the first open, menuStartX/Y are still 0, so item 0's left and top are captured 270 ms
     * later, after the 230 ms fly-out. On later opens every item is first snapped to that spot;
     * setX and setY at the item's own left and top mean translation 0. The items then fly out with
     * an overshoot curve. With four items, only indices 1 and 2 move, straight up by largeOffsetY
     * and farOffsetY.
     */
    private void animateMenuOpen() {
        if (menuStartX != 0 && menuStartY != 0) {
            for (LinearLayout menu : menuLayouts) {
                menu.setX(menuStartX);
                menu.setY(menuStartY);
            }
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuStartX = menuLayouts.get(0).getLeft();
                    menuStartY = menuLayouts.get(0).getTop();
                }
            }, 270L);
        }

        switch (menuItemMap.size()) {
            case 4:
                menuLayouts.get(1).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(0)
                        .translationY(-largeOffsetY)
                        .setDuration(230)
                        .start();
                menuLayouts.get(2).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(0)
                        .translationY(-farOffsetY)
                        .setDuration(230)
                        .start();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 230L);
                break;
            // Three items form an arc: left-up, straight up by mediumOffset, and right-up.
            case 3:
                menuLayouts.get(0).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(-mediumOffset)
                        .translationY(-largeOffsetY)
                        .setDuration(230)
                        .start();
                menuLayouts.get(1).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(0)
                        .translationY(-mediumOffset)
                        .setDuration(230)
                        .start();
                menuLayouts.get(2).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(mediumOffset)
                        .translationY(-largeOffsetY)
                        .setDuration(230)
                        .start();
                break;
            // Two items split diagonally, each moved smallOffset sideways and up.
            case 2:
                menuLayouts.get(0).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(-smallOffset)
                        .translationY(-smallOffset)
                        .setDuration(230)
                        .start();
                menuLayouts.get(1).animate()
                        .setInterpolator(new OvershootInterpolator())
                        .translationX(smallOffset)
                        .translationY(-smallOffset)
                        .setDuration(230)
                        .start();
                break;
        }


    }

    /**
     * Pairs with onMonthEndRow, so the order of the two calls does not matter. Whichever arrives
     * second sets the pager height to rowCount × cellHeight, for example 6 rows × 120 px = 720 px.
     * The cast requires the pager's parent to be a LinearLayout.
     */
    @Override
    public void onCellHeightMeasured(int i) {
        cellHeight = i;
        if (rowCount != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) monthViewPager.getLayoutParams();
            params.height = rowCount * cellHeight;
            monthViewPager.setLayoutParams(params);
        }
    }

    @Override
    public void onMonthEndRow(int i) {
        // Row count of the shown month, which changes the pager height whenever a month with a
        // different row count is shown.
        rowCount = i;
        if (cellHeight != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) monthViewPager.getLayoutParams();
            params.height = rowCount * cellHeight;
            monthViewPager.setLayoutParams(params);
        }
    }

    /**
     * Saves the presenter session and sets the flag that makes onRealTimeValue hold back refreshes
     * until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        presenter.saveSession();
    }

    /**
     * Replays at most one refresh, using the values stored while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (syncPending) {
            syncHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Animates the totals from the presenter. Unless isFirstComing is true, it also loads today's
     * step details from HardSdk and resets the presenter's step data. It runs only through
     * syncHandler message 11.
     */
    void refreshTodayData() {
        updateStatistics();
        if (MyApplication.isFirstComing == false) {
            Map<Integer, Integer> stepMap = HardSdk.getInstance().getStepDetailsByDate(TimeUtil.getCurrentDate());

            presenter.setStepHistory(stepMap);
            presenter.resetStepData();
        }
    }

    /**
     * BMI is kg divided by the square of the height in metres, rounded half-up to one decimal and
     * formatted with English symbols. Empty or null height and weight fall back to 160 cm and 50
     * kg, giving 50 / 1.6² = 19.53, returned as "19.5". Unlike calculateBmr, it reads the stored
     * strings without defaults and relies on these fallbacks.
     */
    public String calculateBmi() {
        int weightType = MySharedPf.getInstance(getContext()).getInt("weightType", 1);
        String heightCM = null;
        if (MySharedPf.getInstance(getContext()).getInt("heightType", 1) == 0) {
            heightCM = Utils.feetToCm(MySharedPf.getInstance(getContext()).getString("height"));
        } else {
            heightCM = MySharedPf.getInstance(getContext()).getString("height");
        }
        String weightKG = null;
        if (weightType == 0) {
            weightKG = Utils.poundToKg(MySharedPf.getInstance(getContext()).getString("weight"));
        } else {
            weightKG = MySharedPf.getInstance(getContext()).getString("weight");
        }
        float heightCMF;
        float weightKGF;
        if (TextUtils.isEmpty(weightKG)) {
            weightKG = "50";
        }
        if (TextUtils.isEmpty(heightCM)) {
            heightCM = "160";
        }
        weightKGF = Float.parseFloat(weightKG);
        heightCMF = Float.parseFloat(heightCM);
        float tempFloat = (float) (heightCMF / 100.0);
        // new BigDecimal(float) takes the exact binary value widened to double, and rounding then
        // applies to that value; 60 / 1.72² ≈ 20.28 becomes 20.3.
        BigDecimal bigDecimal = new BigDecimal(weightKGF / (tempFloat * tempFloat)).setScale(1, BigDecimal.ROUND_HALF_UP);
        DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
        String bmi = decimalFormat.format(bigDecimal.floatValue());
        return bmi;
    }


    /**
     * Reruns initData, which also rebuilds the spinner adapter and resets its selection to 0.
     */
    @Subscribe
    public void zeroUpdate(UpdateUI update) {
        initData();
    }

    /**
     * Replays the totals animation so the distance shows in the current unit.
     */
    @Subscribe
    public void inchChange(InchChange change) {
        updateStatistics();
    }


    /**
     * The alarm and photo items only show a toast and leave the menu open; the running and riding
     * items close it after launching.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_running:
                hideSportMenu();
                break;
            case R.id.alarm_ll:
                Utils.showToast(getContext(), getString(R.string.Developing));
                break;
            case R.id.sedentary_ll:
                // The permission request is asynchronous, so the GPS check and launch below go
                // ahead without waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    // the results are not used; the request only prompts the user
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(permission -> {});
                }
                // With GPS off, the dialog is shown and the method returns before the activity
                // starts, so the menu stays open.
                if (!LocationServiceUtils.isOpenGpsService(getContext())) {
                    showGpsDialog();
                    return;
                }
                Intent i = new Intent(getActivity(), SportActivity.class);
                // SportActivity receives the localized running or riding label as its "sportType"
                // extra.
                i.putExtra("sportType", getString(R.string.running));
                startActivity(i);
                hideSportMenu();
                break;
            case R.id.findband_ll:
                if (!LocationServiceUtils.isOpenGpsService(getContext())) {
                    showGpsDialog();
                    return;
                }
                Intent intent3 = new Intent(getActivity(), SportActivity.class);
                intent3.putExtra("sportType", getString(R.string.riding));
                startActivity(intent3);
                hideSportMenu();
                break;
            case R.id.photo_ll:
                Utils.showToast(getContext(), getString(R.string.Developing));
                break;
            default:
                break;
        }
    }

    /**
     * The positive button cancels the dialog and then opens the location settings; the negative
     * button only cancels.
     */
    public void showGpsDialog() {
        AlertDialog.Builder checkAlertDailog = new AlertDialog.Builder(getActivity());
        checkAlertDailog.setCancelable(true);
        checkAlertDailog.setTitle(getString(R.string.gpsNotOpen));
        checkAlertDailog.setMessage(getString(R.string.gpsTip));
        checkAlertDailog.setPositiveButton(getString(R.string.goSetting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                LocationServiceUtils.gotoLocServiceSettings(getContext());
            }
        });
        checkAlertDailog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        checkAlertDailog.create().show();
    }

    /**
     * Created with the object, so it already exists when setupListeners fills it. Putting an
     * existing key would replace that entry and keep its place in the order.
     */
    private LinkedHashMap<Integer, LinearLayout> menuItemMap = new LinkedHashMap<>();

    /**
     * Opens the detail page only when the tapped day differs from the last one opened. Tapping the
     * same day twice in a row does nothing until another day has been chosen.
     */
    @Override
    public void onDateSelected(CustomDate selectedDate) {
        if (lastSelectedDate == null || !selectedDate.isSameDay(lastSelectedDate)) {
            lastSelectedDate = selectedDate;
            mDateTv.setText(selectedDate.year + "-" + selectedDate.month + "-" + selectedDate.day);
            Intent intent = new Intent(getActivity(), StepStaticActivity.class);
            intent.putExtra("date", selectedDate.formatYMD());
            startActivity(intent);
        }
    }

    /**
     * Records the month in view and writes "year-month" into the date label. The header label
     * follows only in calendar mode (viewMode 0).
     */
    @Override
    public void onMonthShown(CustomDate slideDate) {
        Log.d("CalendarView", " StepFragment slideDate: " + slideDate.toString());
        if (slideDate != null) {
            selectedDate = slideDate;
            mDateTv.setText(slideDate.year + "-" + slideDate.month);
            if (viewMode == 0) {
                txtDateType.setText(selectedDate.year + "-" + selectedDate.month);
            }
        }
    }

    /**
     * While isFirstComing is true, bursts are merged: each call drops the queued message 11 and
     * posts it again 2000 ms out, so the refresh runs 2 s after the last value. Otherwise it
     * refreshes at once. Parameter i goes to setSteps, k to setDistance and j to setCalories.
     */
    @Override
    public void onRealTimeValue(int i, float k, int j, boolean b) {
        // The new values are stored and marked pending before the pause check. A paused page still
        // keeps the latest data and shows it when onResume runs.
        presenter.setSteps(i);
        presenter.setDistance(k);
        presenter.setCalories(j);
        syncPending = true;

        if (paused) {
            return;
        }
        if (MyApplication.isFirstComing == true) {
            syncHandler.removeMessages(11);
            syncHandler.sendEmptyMessageDelayed(11, 2000L);
        } else {
            syncHandler.sendEmptyMessage(11);
        }
    }

    @Override
    public RecordState getRecordState(CustomDate date) {
        return null;
    }

    @Override
    public void onCommandResult(int i, int i1) {

    }

    /**
     * Hands the sleep values to the presenter: okDatas goes to setSleepData and detailedDatas to
     * setSleepHistory. It then stops, starts and resets the presenter's sleep handling, in that
     * order; step data is untouched.
     */
    @Override
    public void onDailyDataResult(int sleepState, int sleepValue, int sleepGoal, int[] sleepRecords, int[] detailedDatas, int[] okDatas) {
        presenter.setSleepData(okDatas);
        presenter.setSleepRecords(sleepRecords);
        presenter.setSleepHistory(detailedDatas);
        presenter.setSleepValue(sleepValue);
        presenter.setSleepState(sleepState);
        presenter.setSleepGoal(sleepGoal);

        presenter.stopSleep();
        presenter.startSleep();
        presenter.resetSleepData();

    }

    /**
     * Only status 404 is handled; it opens LostRemindActivity with "isFind" set to 1. Every other
     * status is ignored.
     */
    @Override
    public void onStatusResult(int status, boolean state, Object object) {
        if (status == 404) {
            Intent intent = new Intent(getActivity(), LostRemindActivity.class);
            intent.putExtra("isFind", 1);
            startActivity(intent);
        }
    }

    /**
     * Unbinding sets the bound views to null, which the animation listeners check for.
     * Unregistering from EventBus and HardSdk stops events and device callbacks from reaching a
     * view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    /**
     * Opens the detail page for the current date, as given by TimeUtil.
     */
    @OnClick(R.id.alertLayout)
    public void toStaticPage() {
        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    /**
     * Toggles between the clock card and the calendar. While the calendar shows, false is passed
     * to the parent pager's setInterceptChild, and true is passed on return. The cast requires the
     * parent fragment to be a HomepageFragment.
     */
    @OnClick(R.id.showCal)
    public void ClickDate() {
        HomepageFragment homeFragment = (HomepageFragment) getParentFragment();
        if (viewMode == 1) {
            if (selectedDate != null) {
                calendarPagerListener.scrollToDate(selectedDate);
                txtDateType.setText(selectedDate.year + "-" + selectedDate.month);
            } else {
                txtDateType.setText(getString(R.string.thismonth));
            }
            rlClock.setVisibility(View.GONE);
            llShowCal.setVisibility(View.VISIBLE);
            viewMode = 0;
            homeFragment.getViewPager().setInterceptChild(false);
        } else if (viewMode == 0) {
            rlClock.setVisibility(View.VISIBLE);
            llShowCal.setVisibility(View.GONE);
            viewMode = 1;
            txtDateType.setText(getString(R.string.today));
            homeFragment.getViewPager().setInterceptChild(true);
        }
    }

    /**
     * Each time the page becomes visible, the latest device data is requested when isFirstLaunch
     * is true and isFirstComing is false. In calendar mode, the pager also scrolls back to the
     * remembered month. That branch cannot run before onCreateView, because viewMode starts at 1
     * and only ClickDate, which needs bound views, sets it to 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (MyApplication.isFirstLaunch == true && MyApplication.isFirstComing == false) {
                HardSdk.getInstance().syncLatestData();
            }
        }
        if (isVisibleToUser) {
            if (viewMode == 0) {
                if (selectedDate != null) {
                    calendarPagerListener.scrollToDate(selectedDate);
                }
            }

        }
    }

    /**
     * Position 1 shows the calendar and position 0 the clock; other positions change nothing. It
     * swaps the views without updating viewMode, so ClickDate's next toggle follows viewMode and
     * not the spinner.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            if (position == 1) {
                rlClock.setVisibility(View.GONE);
                llShowCal.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                rlClock.setVisibility(View.VISIBLE);
                llShowCal.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }


    /**
     * The three views built by CalendarViewBuilder, which the pager adapter holds and shows.
     */
    private CalendarView[] calendarViews;
    /**
     * Last day opened from the calendar, compared in onDateSelected to skip repeated taps.
     */
    private CustomDate lastSelectedDate;
}

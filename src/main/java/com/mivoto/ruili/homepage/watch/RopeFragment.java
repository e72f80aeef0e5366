/*
 * Fragment that shows one device's daily sport summary: calorie, count and distance figures
 * animated up from zero, a progress bar against the plan goal, a basal-metabolic-rate rating and
 * the sport duration. Values arrive through the HardSdk callbacks and through EventBus events.
 * They are stored in the shared HomePersenter singleton and drawn by posting messages to the
 * fragment's Handler. The paused and pendingUpdate flags let live values that come in while the
 * fragment is paused or hidden be redrawn once on onResume. onCreateView registers with EventBus
 * and HardSdk, binds the views and sets viewCreated, and onDestroyView undoes each of those steps.
 */
package com.mivoto.ruili.homepage.watch;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivoto.ruili.R;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.common.SetItemView;
import com.mivoto.ruili.eventbus.EletricUpdate;
import com.mivoto.ruili.eventbus.InchChange;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.eventbus.UpdateUI;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.homepage.step.SportPlanActivity;
import com.mivoto.ruili.homepage.step.SportPlanListActivity;
import com.mivoto.ruili.homepage.step.StepStaticActivity;
import com.mivoto.ruili.homepage.step.WatchSportActivity;
import com.mivoto.ruili.homepage.step.WatchSportAnalyseActivity;
import com.mivoto.ruili.homepage.step.view.StepProgressBar;
import com.mivoto.ruili.manager.StepStatisticManage;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.MyTextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RopeFragment extends Fragment implements View.OnClickListener,IHardSdkCallback {

    // 目标值
    int planGoal;

    /**
     * Preferences singleton, assigned in onCreateView before any step that reads the goal, device
     * type or BMR values.
     */
    MySharedPf sharedPf;
    /*
    *  header
    * */
    @BindView(R.id.llCalo)
    LinearLayout llCalo;

    @BindView(R.id.sportType)
    ImageButton mRunningIv;

    @BindView(R.id.txtCal)
    MyTextView txtCal;
    @BindView(R.id.txtStep)
    MyTextView txtStep;
    @BindView(R.id.txtDistance)
    MyTextView txtDistance;

    @BindView(R.id.rlClock)
    RelativeLayout rlClock;

     /*
    *  Center
    * */

    @BindView(R.id.ivBMR)
    TextView ivBMR; // 过低过高
    @BindView(R.id.txtBMR)
    TextView txtBMR; // 基础代谢
    // 肌肉量
    @BindView(R.id.ivMuscle)
    TextView ivMuscle;

    @BindView(R.id.txtSportTime)
    TextView txtSportTime;

    /*
    * Util
    * */
    @BindView(R.id.planItemView)
    SetItemView planItemView;

    @BindView(R.id.itemAnalyse)
    SetItemView itemAnalyse;

    @BindView(R.id.labelTitle)
    TextView labelTitle;
    @BindView(R.id.txtCountUnit)
    TextView txtCountUnit;
    @BindView(R.id.txtBpmUnit)
    TextView txtBpmUnit;


    /**
     * Shared singleton that holds the current calories, steps, distance, sport duration and sleep
     * data; the SDK callbacks write to it and the animations read from it.
     */
    HomePersenter homePresenter;

    /**
     * Found with findViewById rather than bound, so unbind does not clear it.
     */
    StepProgressBar stepProgressBar;

    StepStatisticManage stepStatisticManage;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, which nulls the bound views
     * and throws if called a second time.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes from the layout file are not turned
        // into layout params here.
        View view = inflater.inflate(R.layout.fragment_rope, null);
        // Paired with unregister in onDestroyView; EventBus throws if the same object registers
        // twice without unregistering in between.
        EventBus.getDefault().register(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

        sharedPf = MySharedPf.getInstance(getContext());

        stepProgressBar = (StepProgressBar) view.findViewById(R.id.stepProgressBar);

        stepStatisticManage = StepStatisticManage.getInstance(getContext());
        homePresenter = HomePersenter.getInstance(getContext());
        planGoal = sharedPf.getWatchPlanGoal();

        // Must come before initListeners, refreshData and updateBmrView, which all use bound views
        // such as planItemView, txtCal and ivBMR.
        unbinder = ButterKnife.bind(this,view);

        viewCreated = true;
        // Routes the SDK's real-time, daily and status callbacks to this fragment until
        // onDestroyView removes it.
        HardSdk.getInstance().setHardSdkCallback(this);

        Log.d("RopeFragment"," onCreateView");

        initListeners();

        refreshData();


        // 更新代谢
        updateBmrView();

        // Sets the labels from the stored device type; onStatusResult can change them later when
        // the device reports its mode.
        setLabelsByMode(sharedPf.getDeviceType());

        return view;
    }

    /**
     * True from binding in onCreateView until onDestroyView. setLabelsByMode, startValueAnimations
     * and updateBmrView return early while it is false, because the bound views are null outside
     * that window.
     */
    boolean viewCreated;


    /**
     * Picks the title and count-unit strings for device types 3 to 6. Any other value leaves the
     * title and count unit as the layout set them. For example, mode 6 sets the tiaoshengLable
     * title and the counts unit.
     */
    private void setLabelsByMode(int mode){
        if (!viewCreated)  return;
        switch (mode){
            case 6:
                labelTitle.setText(getString(R.string.tiaoshengLable));
                txtCountUnit.setText(getString(R.string.counts));

                break;
            case 5:
                labelTitle.setText(getString(R.string.shaDaiLable));
                txtBpmUnit.setText("BPM");
                txtCountUnit.setText(getString(R.string.counts));

                break;
            case 4:
                labelTitle.setText(getString(R.string.yalingLable));
                txtBpmUnit.setText("BPM");
                txtCountUnit.setText(getString(R.string.counts));

                break;
            case 3:
                labelTitle.setText(getString(R.string.hulaquanLable));
                txtBpmUnit.setText("BPM");
                // Mode 3 uses the hulaquan string as its count unit instead of counts.
                txtCountUnit.setText(getString(R.string.hulaquan));
                break;
        }
        // Runs after the switch for every mode, including unknown ones, so the unit always ends as
        // "BPM".
        txtBpmUnit.setText("BPM");
    }

    /**
     * Animates the three headline numbers from zero up to the presenter's current calories, steps
     * and distance, and passes the step count to the progress bar. The duration is 2000 ms when
     * getIsOverOneFour is false and 800 ms when it is true. Each listener checks its view for
     * null, because an animation can still tick after unbind has cleared the fields.
     */
    private void startValueAnimations() {
        if (!viewCreated)  return;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, homePresenter.getCalories());
        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(0, homePresenter.getSteps());
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, homePresenter.getDistance());
        stepProgressBar.setAniStep(homePresenter.getSteps());

        if (!stepProgressBar.getIsOverOneFour()) {
            valueAnimator.setDuration(2000);
            valueAnimator1.setDuration(2000);
            valueAnimator2.setDuration(2000);
        } else {
            valueAnimator.setDuration(800);
            valueAnimator1.setDuration(800);
            valueAnimator2.setDuration(800);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (txtCal != null) {
                    txtCal.setText(animation.getAnimatedValue() + "");
                }
            }
        });

        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (txtStep != null) {
                    txtStep.setText(animation.getAnimatedValue() + "");
                }
            }
        });
        // Pattern "0" prints the distance with no decimals and rounds it; for example, 1234.6 is
        // shown as 1235.
        DecimalFormat formatter = new DecimalFormat("0");
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (txtDistance != null) {
                    txtDistance.setText(String.valueOf(formatter.format(animation.getAnimatedValue())));
                }
            }
        });
        valueAnimator.start();
        valueAnimator1.start();
        valueAnimator2.start();
    }

    /**
     * Wires the plan row, the analysis row and the pull-to-refresh gesture. It needs the bound
     * views and swipeRefreshLayout, so it runs after binding.
     */
    private void initListeners() {

        // 运动计划
        planItemView.setOnItemClick(new SetItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                // Device types above 2 open the plan list screen and the others open the single
                // plan screen. The type is read at click time, so a device change made after the
                // view was created is followed.
                if (sharedPf.getDeviceType()>2)
                {
                    Intent intent = new Intent(getActivity(), SportPlanListActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), SportPlanActivity.class);
                    startActivity(intent);
                }
            }
        });


        itemAnalyse.setOnItemClick(new SetItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), WatchSportAnalyseActivity.class);
                startActivity(intent);
            }
        });

        // Places the spinner's end position 24 dp from the top; applyDimension converts dp to
        // pixels, so a density of 2.0 gives 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color
                        .red_background_notselected, R.color.red_background_notselected
                , R.color.red_background_notselected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull starts a sync only when isFirstLaunch is true and isFirstComing is false.
                // Otherwise the spinner stops at once and a toast appears: the not-linked text
                // whenever isFirstLaunch is false, or the syncing text when isFirstComing is true.
                if (MyApplication.isFirstComing || !MyApplication.isFirstLaunch) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (!MyApplication.isFirstLaunch) {
                        Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast
                                .LENGTH_SHORT).show();
                    } else {
                        if (MyApplication.isFirstComing) {
                            Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // The spinner keeps running until backgroundSyncStatus receives a SyncStatus
                    // whose isSync is false.
                    EventBus.getDefault().post(new StepChangeNotify.SyncData());
                }
            }
        });
    }

    // 计算
    private int calculateBmr() {
        // Estimates BMR from the stored birth date, sex, height and weight, converting imperial
        // values to metric first. Age is just the current year minus the birth year. With all
        // defaults, the first formula gives 60·13.7 + 172·5 + 66 − age·6.8 = 1748 − age·6.8. The
        // second formula gives 576 + 309.6 + 655 − age·4.7 = 1540.6 − age·4.7. Each result is
        // truncated to int.
        int bmr = 0;
        String mSpBirthday = MySharedPf.getInstance(getContext()).getString
                ("birth", "1995-02-01");
        // Only the text before the first '-' is parsed as the year; text that is not a number
        // throws NumberFormatException.
        String mBirthStr[] = mSpBirthday.split("-");
        int birthYear = Integer.valueOf(String.valueOf(mBirthStr[0]));
        int age = Calendar.getInstance().get(Calendar.YEAR)
                - birthYear;
        MySharedPf.getInstance(getContext());
        String medicalHistorySex = MySharedPf
                .getInstance(getContext()).getString
                        ("sex", "\u7537");
        int sharedAgumentWeightValue = MySharedPf
                .getInstance(getContext())
                .getInt("weightType", 1);
        int heightType = MySharedPf
                .getInstance(getContext())
                .getInt("heightType", 1);
        String mSharedAgumentHeightValue;
        // 0: imperial units
        if (heightType == 0) {
            mSharedAgumentHeightValue = Utils.feetToCm
                    (MySharedPf
                            .getInstance(getContext()).getString
                                    ("height"));
        } else {
            mSharedAgumentHeightValue = MySharedPf
                    .getInstance(getContext()).getString
                            ("height", "172");
        }
        String sharedAgumentWeightValueStr;

        // weightType 0 converts the stored weight with Utils.poundToKg; any other value uses it as
        // stored, with a default of 60.0.
        if (sharedAgumentWeightValue == 0) {
            sharedAgumentWeightValueStr = Utils
                    .poundToKg(MySharedPf
                            .getInstance(getContext()).getString
                                    ("weight"));
        } else {
            sharedAgumentWeightValueStr =
                    MySharedPf.getInstance
                            (getContext()).getString("weight", "60.0");
        }
        // Weight is parsed as a float and truncated, so "60.9" becomes 60. Height must be an
        // integer string, because Integer.valueOf rejects a value such as "172.5".
        int bodyWeightValue = Float.valueOf
                (sharedAgumentWeightValueStr).intValue();
        int mBodyWeightValueHeightValue = Integer
                .valueOf(mSharedAgumentHeightValue);

        // Only an exact match with the default sex string selects the first formula; any other
        // stored value uses the second.
        if (medicalHistorySex
                .equals("\u7537")) {
            bmr = (int) (float) (bodyWeightValue * 13.7
                    + mBodyWeightValueHeightValue * 5
                    - age * 6.8 + 66.0);
        } else {
            bmr = (int) (float) (bodyWeightValue *
                    9.6 + mBodyWeightValueHeightValue
                    * 1.8 - age * 4.7 + 655.0
            );
        }
        return bmr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }


    /**
     * Shows the stored BMR, or calculateBmr's estimate when the stored value is below 1, then
     * rates it and shows the sport duration. Values below 1290 are rated low, values from 1290 up
     * to but not including 1600 are rated good, and 1600 or more is rated high. For example, 1598
     * falls in the middle band.
     */
    private void updateBmrView() {
        if (!viewCreated)  return;

        float muscle;
        float bmr;

        DecimalFormat dm = new DecimalFormat("0.0");

        bmr = MySharedPf.getInstance(getContext()).getFloat
                ("bmr", 0f);

        muscle = MySharedPf.getInstance(getContext()).getFloat
                ("muscle", 0f);

        if (bmr < 1) {
            bmr = calculateBmr();
        }


        if (txtBMR != null) {
            // bmr is a float, so the text carries one decimal, such as "1598.0" followed by the
            // cal string.
            txtBMR.setText(bmr + getString(R.string.cal));

        }

        // Only shows the badge when bmr is positive; nothing here hides it again.
        if (bmr > 0) {
            ivBMR.setVisibility(View.VISIBLE);
        }

        if (bmr < 1290) {
            ivBMR.setBackgroundResource(R.mipmap.yundongdi);
            ivBMR.setText(getString(R.string.litterlow));

        } else if (bmr >= 1290 && bmr < 1600) {
            ivBMR.setBackgroundResource(R.mipmap.yundonghao);
            ivBMR.setText(getString(R.string.lianghao));

        } else {
            ivBMR.setBackgroundResource(R.mipmap.yundongduo);

            ivBMR.setText(getString(R.string.litterhigh));

        }

        if (txtSportTime != null) {
            // A duration of zero is shown as "--"; any other value is followed by the minute
            // string.
            if (homePresenter.getSportDuration() == 0) {
                txtSportTime.setText("--");
            } else {
                txtSportTime.setText(homePresenter.getSportDuration()
                        + getString(R.string.minitue));
            }
        }
    }

    /**
     * Resets the presenter, re-applies the goal and steps to the bar, and animates. An exception
     * skips the remaining steps and is only printed.
     */
    private void refreshData() {
        try {
            homePresenter.resetAllData();
            stepProgressBar.setMax(sharedPf.getWatchPlanGoal());
            stepProgressBar.setAniStep(homePresenter.getSteps());
            startValueAnimations();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the daily record into the presenter's sleep slots (details, brief, time record, sport
     * time, rope type and goal), then stops, starts and resets the presenter's sleep state.
     * Nothing on screen is redrawn here.
     */
    @Override
    public void onDailyDataResult(int ropeType,int sportTime,int sportGoal, int[] dailyBrief, int[] timeRecord, int[] details) {
        homePresenter.setSleepData(details);
        homePresenter.setSleepRecords(dailyBrief);
        homePresenter.setSleepHistory(timeRecord);
        homePresenter.setSleepValue(sportTime);
        homePresenter.setSleepState(ropeType);
        homePresenter.setSleepGoal(sportGoal);

        homePresenter.stopSleep();
        homePresenter.startSleep();
        homePresenter.resetSleepData();
    }


    /**
     * Stores the live values in the presenter and schedules an UPDATE_UI message. While
     * isFirstComing is true, each new value removes the queued message and posts it again 2000 ms
     * later. A burst of values therefore gives one redraw 2 s after the last one.
     */
    @Override
    public void onRealTimeValue(int step, float dis, int calories, boolean active) {
        homePresenter.setSteps(step);
        homePresenter.setDistance(dis);
        homePresenter.setStepGoal((int) dis);
        homePresenter.setCalories(calories);

        // pendingUpdate records that data arrived. While paused, no message is posted, and the
        // flag lets onResume replay the refresh later.
        pendingUpdate = true;
        if(paused){
            // do nothing
        }else {
            if (MyApplication.isFirstComing) {
                handler.removeMessages(UPDATE_UI);
                handler.sendEmptyMessageDelayed(UPDATE_UI, 2000);
            } else {
                handler.sendEmptyMessage(UPDATE_UI);
            }
        }
    }

    /**
     * Always re-animates the figures. Only when isFirstComing is false does it also load today's
     * step detail map from HardSdk into the presenter and reset its step data.
     */
    void refreshStepData(){
        startValueAnimations();
        if (!MyApplication.isFirstComing) {
            Map<Integer, Integer> integerMap = HardSdk.getInstance().getStepDetailsByDate(TimeUtil.getCurrentDate());
            homePresenter.setStepHistory(integerMap);
            homePresenter.resetStepData();
        }
    }


    /**
     * Reloads the plan goal into the progress bar when InfoChanged arrives and queues a redraw.
     * Unlike the guarded methods, it uses stepProgressBar without checking viewCreated.
     */
    @Subscribe
    public void onInchange(InfoChanged changed){
        planGoal = sharedPf.getWatchPlanGoal();
        stepProgressBar.setMax(planGoal);
        stepProgressBar.setAniStep(homePresenter.getSteps());
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Set by onPause and by being hidden, cleared by onResume and by becoming visible. While it is
     * true, onRealTimeValue only records pendingUpdate.
     */
    boolean paused = false;
    boolean pendingUpdate = false;

    /**
     * UPDATE_UI and UPDATE_BMR each trigger a redraw; SYNC_SUCCESS is accepted but does nothing.
     */
    static final int UPDATE_UI = 11;
    static final int SYNC_SUCCESS = 31;
    static final int UPDATE_BMR = 32;

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, so the
     * redraw work runs on that thread. dispatchMessage first does normal dispatch and then
     * switches on msg.what.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case UPDATE_UI:
                    // The flag is cleared only after the refresh has run, so a pause during the
                    // refresh still leads to another refresh on onResume.
                    refreshStepData();
                    pendingUpdate = false;
                    break;
                case SYNC_SUCCESS:
                    break;
                case UPDATE_BMR:
                    // Queued by backgroundSyncStatus once a sync has ended.
                    updateBmrView();

                    break;
            }
        }

    };


    @Override
    public void onCommandResult(int cmd, int resultCode) {
    }


    /**
     * For cmd 300, the result object is unboxed as an Integer device mode and passed to
     * setLabelsByMode. A null or non-Integer object would throw.
     */
    @Override
    public void onStatusResult(int cmd, boolean ret, Object obj) {
        if (cmd == 300)
        {
            setLabelsByMode((int)obj);

        }
    }

    /**
     * Priority 1 makes EventBus call it before default-priority subscribers in the same thread
     * mode. When isSync is false, it stops the spinner, loads today's totals for the stored device
     * type into the presenter and queues UPDATE_BMR. A SyncStatus with isSync true is ignored.
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        if (!syncStatus.isSync) {
            swipeRefreshLayout.setRefreshing(
                    false);
            int deviceType = MySharedPf
                    .getInstance(getContext()).getDeviceType();
            // 设置当天数据总步数
            StepInfos curDayStepInfos = stepStatisticManage.loadDayInfo(TimeUtil.getCurrentDate(), deviceType);
            homePresenter.setStepInfos(curDayStepInfos);
            handler.sendEmptyMessage(UPDATE_BMR);

        }

    }

    /**
     * After this, live values only set pendingUpdate; the presenter also saves its session here.
     */
    @Override
    public void onPause() {
        super.onPause();

        paused = true;

        homePresenter.saveSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears paused and replays a single UPDATE_UI if live values arrived since the last redraw.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if(pendingUpdate){
            handler.sendEmptyMessage(UPDATE_UI);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility overrides the paused flag in both directions, so becoming hidden suppresses
        // refreshes the same way onPause does.
        if (isVisibleToUser) {
            paused = false;
        } else {
            paused = true;
        }
        if (isVisibleToUser && MyApplication
                .isFirstLaunch) {
            if (MyApplication.isFirstComing) {
            }
        }
    }

    /**
     * UpdateUI runs a full refreshData, which resets the presenter before drawing.
     */
    @Subscribe
    public void zeroUpdate(UpdateUI updateUI) {
        refreshData();
    }


    /**
     * InchChange only replays the figure animations from the presenter's current values.
     */
    @Subscribe
    public void inchChange(InchChange inchChange) {
        startValueAnimations();

    }

    /**
     * EletricUpdate redraws the BMR rating and the sport duration.
     */
    @Subscribe
    public void eletricUpdate(EletricUpdate eletricUpdate) {
        updateBmrView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the SDK callback and the EventBus registration before unbinding, so no later
     * callback or event reaches the cleared views through those paths. viewCreated is cleared
     * last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("RopeFragment"," onDestroyView");
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

        viewCreated = false;
    }

    /**
     * Uses the same checks as pull-to-refresh: WatchSportActivity opens only when isFirstLaunch is
     * true and isFirstComing is false, and each other case shows a toast.
     */
    @OnClick(R.id.sportType)
    public void showSportType() {
        if (!MyApplication.isFirstLaunch) {
            Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
        } else {
            if (MyApplication.isFirstComing) {
                Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getContext(), WatchSportActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Passes today's date as the "date" extra to the statistics screen.
     */
    @OnClick(R.id.rlClock)
    public void toStaticPage() {
        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }
}

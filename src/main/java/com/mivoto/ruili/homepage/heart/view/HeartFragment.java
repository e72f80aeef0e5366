/*
 * Shows the heart rate, blood oxygen, blood pressure and breathing values from a bracelet and runs
 * a timed one-key health test through HardSdk. Readings come in through SDK callbacks and the
 * listener field. A nonzero heart-rate value is passed, with the user's height, weight and age, to
 * ZhBpPenca to estimate blood pressure. Values are saved to MySharedPf and read back to grade
 * weight, blood pressure, steps and sleep into an overall health status. Handler messages 1, 2 and
 * 3 start the test, stop it and refresh the status, and the resumed flag decides whether callbacks
 * act at all.
 */
package com.mivoto.ruili.homepage.heart.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivoto.ruili.R;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.BloodPressureStatisticsActivity;
import com.mivoto.ruili.configpage.HeartRateStatisticsActivity;
import com.mivoto.ruili.configpage.main.presenter.HeartRatePersenter;
import com.mivoto.ruili.configpage.main.view.LineItemView;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.manager.BloodPressureManage;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.SimplePerformerListener;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.BloodPressureAnalyseDialog;
import com.mivoto.ruili.view.BreatheAnalyseDialog;
import com.mivoto.ruili.view.SleepAnalyseDialog;
import com.mivoto.ruili.view.SportAnalyseDialog;
import com.mivoto.ruili.view.WeightAnalyseDialog;
import com.melrenia.zhbpenca.BpInfo;
import com.melrenia.zhbpenca.UserInfo;
import com.melrenia.zhbpenca.ZhBpPenca;

import java.util.Calendar;

public class HeartFragment extends BaseFragment implements View.OnClickListener, IHardSdkCallback {

    @BindView(R.id.ivBloodOxygen)
    ImageView ivBloodOxygen;
    @BindView(R.id.ivBloodPressure)
    ImageView ivBloodPressure;
    @BindView(R.id.ivHeart)
    ImageView ivHeart;
    @BindView(R.id.ivBreathe)
    ImageView ivBreathe;
    @BindView(R.id.rlHeart)
    RelativeLayout rlHeart;
    @BindView(R.id.rlBloodPressure)
    RelativeLayout rlBloodPressure;
    @BindView(R.id.btnTest)
    Button btnTest;
    @BindView(R.id.txtBreathe)
    TextView txtBreathe;
    @BindView(R.id.txtHeart)
    TextView txtHeart;
    @BindView(R.id.txtBloodPressure)
    TextView txtBloodPressure;
    @BindView(R.id.txtBloodOxygen)
    TextView txtBloodOxygen;
    @BindView(R.id.deepSleepItemView)
    LineItemView deepSleepItemView;
    @BindView(R.id.itemViewClock)
    LineItemView itemViewClock;
    @BindView(R.id.sportItemView)
    LineItemView sportItemView;
    @BindView(R.id.weightItemView)
    LineItemView weightItemView;
    @BindView(R.id.bloodPressureItemView)
    LineItemView bloodPressureItemView;

    @BindView(R.id.txtHealthRank)
    TextView txtHealthRank;
    @BindView(R.id.ivAnalyse)
    ImageView ivAnalyse;
    @BindView(R.id.txtHealthStatus)
    TextView txtHealthStatus;
    /**
     * Last displayed readings; saveHealthData writes all five to preferences, and zero means no
     * value yet.
     */
    int heartRate = 0;
    int oxygen = 0;
    int diastolicPressure, systolicPressure;
    /**
     * Readings from the current test that stopTest writes to the blood-pressure database; a
     * nonzero measuredSystolic means one is waiting to be stored.
     */
    int measuredDiastolic = 0;
    int measuredSystolic = 0;
    int breathe;
    /**
     * Frame animations behind the four icons; bloodPressureAnimation.isRunning() also tells onTest
     * whether a test is in progress.
     */
    private AnimationDrawable oxygenAnimation;
    private AnimationDrawable heartAnimation;
    private AnimationDrawable bloodPressureAnimation;
    private AnimationDrawable breatheAnimation;
    Unbinder unbinder;
    MySharedPf sharedPrefs;
    //血压和心率检测
    HeartRatePersenter heartRatePresenter;
    private String tag = HeartFragment.class.getSimpleName();
    /**
     * Fallback body size used by calculateBloodPressure until onResume calls loadBodyInfo.
     */
    private Integer height = 170;
    private Integer weight = 60;
    HomePersenter homePresenter;
    @BindView(R.id.llHealthModule)
    LinearLayout llHealthModule;
    /**
     * Count of modules with no data, rebuilt on each updateHealthStatus; two or more leaves the
     * overall grade unchanged.
     */
    int noDataCount = 0;
    @BindView(R.id.llappraise)
    ScrollView llappraise;
    /**
     * Set true in onResume and false in onDestroyView; onPause leaves it set.
     */
    boolean resumed = false;
    /**
     * Toggled by analyse to switch between the appraisal panel and the module list.
     */
    boolean analyseExpanded = false;

    /**
     * Converts stored height and weight to centimetres and kilograms when the unit type is 0,
     * using Utils, otherwise reads them as stored with defaults "172" and "60.0".
     */
    private void loadBodyInfo() {
        int weightType = sharedPrefs.getInt("weightType", 1);
        int heightType = sharedPrefs.getInt("heightType", 1);
        int bodyUnit = weightType;
        //身高
        String heightInCm;//unit:cm
        if (heightType == 0) {//ft
            String heightSrc = sharedPrefs.getString("height");
            heightInCm = Utils.feetToCm(heightSrc);
        } else {//cm
            heightInCm = sharedPrefs.getString("height", "172");
        }
        //体重
        String weightInKg;//unit:kg
        if (bodyUnit == 0) {//lb
            // 磅---千克
            String weightSrc = sharedPrefs.getString("weight");
            weightInKg = Utils.poundToKg(weightSrc);
        } else {
            weightInKg = sharedPrefs.getString("weight", "60.0");
        }
        height = Integer.valueOf(heightInCm);
        // Only the whole part of the weight is kept: "60.5" becomes 60; the height string is
        // parsed as a whole number as it stands.
        weight = Integer.valueOf(weightInKg.split("\\.")[0]);
    }

    /**
     * Needs the views bound first, so onCreateView calls it after ButterKnife.bind.
     */
    private void setupViews() {

        // Each animation is set as a view background so startTest and stopTest can run it in
        // place.
        heartAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.heart_rate);
        bloodPressureAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.blood_rate);
        breatheAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.breathe_rate);
        oxygenAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.oxygen_rate);
        ivBloodOxygen.setBackground(oxygenAnimation);
        ivBloodPressure.setBackground(bloodPressureAnimation);
        ivBreathe.setBackground(breatheAnimation);
        ivHeart.setBackground(heartAnimation);

        // Each health row opens its own analysis dialog on the host activity.
        deepSleepItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new SleepAnalyseDialog(getActivity()).show();
            }
        });
        itemViewClock.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new BreatheAnalyseDialog(getActivity()).show();
            }
        });
        sportItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new SportAnalyseDialog(getActivity()).show();
            }
        });
        weightItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new WeightAnalyseDialog(getActivity()).show();
            }
        });
        bloodPressureItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new BloodPressureAnalyseDialog(getActivity()).show();
            }
        });

        // Pressing the card sinks it by -8dp of translationZ and releasing or cancelling restores
        // it; setTranslationZ exists from API 21, hence the version check.
        rlBloodPressure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Build.VERSION.SDK_INT >= 21) {
                            rlBloodPressure.setTranslationZ(DensityUtils.dip2px(MyApplication.getAppContext(), -8));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Build.VERSION.SDK_INT >= 21) {
                            rlBloodPressure.setTranslationZ(0);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });

        rlHeart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Build.VERSION.SDK_INT >= 21) {
                            rlHeart.setTranslationZ(DensityUtils.dip2px(MyApplication.getAppContext(), -8));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Build.VERSION.SDK_INT >= 21) {
                            rlHeart.setTranslationZ(0);
                        }
                        break;
                }
                // Same as above: the touch only changes elevation and is not consumed.
                return false;
            }
        });
    }

    /**
     * Restores the last saved readings into the text views; a stored zero leaves the layout's own
     * text in place.
     */
    private void showSavedData() {
        heartRate = sharedPrefs.getInt("heartRate", 0);
        oxygen = sharedPrefs.getInt("oxygen", 0);
        systolicPressure = sharedPrefs.getInt("systolicPressure", 0);
        diastolicPressure = sharedPrefs.getInt("diastolicPressure", 0);
        breathe = sharedPrefs.getInt("breathe", 0);
        if (breathe != 0) {
            txtBreathe.setText(breathe + "");
        }
        if (heartRate != 0) {
            txtHeart.setText(heartRate + "");
        }
        if (oxygen != 0) {
            txtBloodOxygen.setText(oxygen + "");
        }
        // The pair is shown only when a diastolic value was stored, e.g. 120/80.
        if (diastolicPressure != 0) {
            txtBloodPressure.setText(systolicPressure + "/" + diastolicPressure);
        }

    }

    /**
     * Pauses the automatic heart-rate test and starts the bracelet's health test, but only once
     * the presenter exists from onCreateView.
     */
    private void startTest() {
        Log.d(tag, "startTest ");
        if (heartRatePresenter != null) {
            heartRatePresenter.stopAutoHeartTest();
            HardSdk.getInstance().startHealthTest();
        }
        bloodPressureAnimation.start();
        oxygenAnimation.start();
        breatheAnimation.start();
        heartAnimation.start();
        btnTest.setText(getString(R.string.stopTest));
        // Schedules an automatic stop after 2 * 60 * 1000 = 120000 ms; stopTest cancels this
        // message so a manual stop leaves nothing pending.
        handler.sendEmptyMessageDelayed(2, 2 * 60 * 1000);
    }

    /**
     * Ends the test, stores a measured blood pressure, then restores the automatic heart-rate
     * test.
     */
    private void stopTest() {
        Log.d(tag, "stopTest ");
        handler.removeMessages(2);
        bloodPressureAnimation.stop();
        oxygenAnimation.stop();
        breatheAnimation.stop();
        heartAnimation.stop();
        btnTest.setText(getString(R.string.onekeytest));
        if (heartRatePresenter != null) {
            HardSdk.getInstance().stopHealthTest();
            // measuredSystolic is reset after the insert, so each measured pair is written at most
            // once per test.
            if (measuredSystolic != 0) {
                //保存血压到数据库
                BloodPressure bloodPressure = new BloodPressure();
                bloodPressure.account = MyApplication.account;
                bloodPressure.diastolicPressure = measuredDiastolic;
                bloodPressure.systolicPressure = measuredSystolic;
                bloodPressure.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                BloodPressureManage.getInstance(getContext()).insertIfNoneInMinute(bloodPressure);
                measuredSystolic = 0;
            }
            // When heart-rate measuring is enabled the data is synced and the automatic test
            // restarted; the cache is cleared only when the presenter's list holds at least 5
            // entries.
            if (heartRatePresenter.isHeartRateEnabled()) {
                heartRatePresenter.syncHeartRateData();
                heartRatePresenter.startAutoHeartTest();
                heartRatePresenter.startHeartRateTest();
                heartRatePresenter.resetHeartRateData();
                if (heartRatePresenter.getHeartRateList().size() < 5) {
                    return;
                }
                heartRatePresenter.clearHeartRateCache();

            }
        }
    }

    /**
     * Gated by resumed, so results arriving after onDestroyView never touch unbound views.
     */
    private SimplePerformerListener performerListener = new SimplePerformerListener() {

        @Override
        public void onCloseHealthyRealTimeData(int type) {
            super.onCloseHealthyRealTimeData(type);
            if (!resumed)
                return;
            // Type 0 saves the current readings and posts message 3 so the health grade is
            // recomputed on the handler.
            if (type == 0) {
                saveHealthData();
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onResultHealthyRealTimeData(int type, int oxygenNumber, int diastolicPressureFromBle, int systolicPressureFromBle, int breathe) {
            Log.d("onResultHeal", type + " -oxygen: " + oxygenNumber + " -sys: " + systolicPressureFromBle + " dias: " + diastolicPressureFromBle + " re:" + breathe);
            if (!resumed)
                return;
            // A nonzero type is taken as a heart-rate value and starts a blood-pressure estimate
            // from it.
            if (type != 0) {
                calculateBloodPressure(type);
            }
            if (oxygenNumber != 0) {
                txtBloodOxygen.setText(oxygenNumber + "");
                oxygen = oxygenNumber;
            }
            // A pair reported directly by the bracelet is shown only when both values are nonzero,
            // then the grade is refreshed.
            if (diastolicPressureFromBle != 0 && systolicPressureFromBle != 0) {
                showBloodPressure(systolicPressureFromBle, diastolicPressureFromBle);
                handler.sendEmptyMessage(3);
            }
            if (breathe != 0) {
                txtBreathe.setText(breathe + "");
                HeartFragment.this.breathe = breathe;
            }
        }
    };

    /**
     * Shows the pair, keeps it for stopTest to store, and saves it so updateHealthStatus reads the
     * new values from preferences.
     */
    private void showBloodPressure(int systolicValue, int diastolicValue) {
        txtBloodPressure.setText(systolicValue + "/" + diastolicValue);
        measuredDiastolic = diastolicValue;
        measuredSystolic = systolicValue;
        diastolicPressure = diastolicValue;
        systolicPressure = systolicValue;
        saveHealthData();
    }

    /**
     * Shows type as the heart rate, then estimates blood pressure from it through ZhBpPenca.
     */
    private void calculateBloodPressure(int type) {
        txtHeart.setText(type + "");
        heartRatePresenter.setHeartRateMode(type);
        heartRate = type;
        ZhBpPenca zhBpPenca = new ZhBpPenca();
        String birthDay = sharedPrefs.getString("birth", "1995-02-01");//format:2018-12-21
        // Despite its name this holds the birth year, the part before the first dash, so year -
        // age below is the user's age in years.
        int age = Integer.valueOf(String.valueOf(birthDay.split("-")[0]));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // height and weight come from loadBodyInfo, so an estimate before onResume uses the
        // defaults 170 and 60.
        UserInfo mUserInfo = new UserInfo(type, sharedPrefs.getLastestHeart(),
                sharedPrefs.getAdjustSbpGoal()
                , sharedPrefs.getAdjustDbp()
                , height
                , weight
                , year - age
                , MyApplication.deviceAddress);
        BpInfo mBpInfo = zhBpPenca.measure(getActivity(), mUserInfo);
        // A null result leaves the display and saved values unchanged; only a result triggers
        // showBloodPressure and a status refresh.
        if (mBpInfo != null) {
            System.out.println("测试血压 mBpInfo = " + mBpInfo);
            System.out.println("测试血压 getSBP = " + mBpInfo.getSbp());
            System.out.println("测试血压 getDBP = " + mBpInfo.getDbp());
            systolicPressure = mBpInfo.getSbp();
            diastolicPressure = mBpInfo.getDbp();
            showBloodPressure(systolicPressure, diastolicPressure);
            handler.sendEmptyMessage(3);
        } else {
            System.out.println("测试血压 mBpInfo = null");

        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads body size before the status refresh so BMI and blood-pressure estimates use current
     * settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        System.out.println(" HeartFrag onResume");
        loadBodyInfo();
        updateHealthStatus();
    }

    /**
     * 更新模块状态信息
     */
    void updateHealthStatus() {
        // Recomputes every module flag from stored data, then the overall grade from how many are
        // normal.
        noDataCount = 0;
        // BMI bands: below 18 slim, above 24 fat, otherwise normal; 170 cm and 60 kg give 20,
        // normal.
        int bmi = Integer.parseInt(getBmi());
        if (bmi < 18) {
            weightItemView.setCenterTitle(getString(R.string.weightslim));
            weightNormal = false;
        } else if (bmi > 24) {
            weightItemView.setCenterTitle(getString(R.string.weightfat));
            weightNormal = false;
        } else {
            weightItemView.setCenterTitle(getString(R.string.weightNormal));
            weightNormal = true;
        }
        int systolic = sharedPrefs.getInt("systolicPressure", 0);
        int diastolic = sharedPrefs.getInt("diastolicPressure", 0);
        // Checks run in order, so diastolic below 65 is reported low before systolic is checked:
        // 150/60 shows low, 145/80 high, 120/70 normal.
        if (systolic < 1) {
            bloodPressureItemView.setCenterTitle(getString(R.string.bloodNoData));
            bloodPressureNormal = false;
            noDataCount++;
        } else if (diastolic < 65) {
            bloodPressureItemView.setCenterTitle(getString(R.string.bloodlow));
            bloodPressureNormal = false;
        } else if (systolic > 139) {
            bloodPressureItemView.setCenterTitle(getString(R.string.bloodhigh));
            bloodPressureNormal = false;
        } else {
            bloodPressureItemView.setCenterTitle(getString(R.string.bloodnormal));
            bloodPressureNormal = true;
        }
        homePresenter = HomePersenter.getInstance(getContext());
        // Sport counts as standard once today's steps reach the presenter's step record.
        if (homePresenter.getSteps() >= homePresenter.getStepRecord()) {
            sportItemView.setCenterTitle(getString(R.string.sportStandard));
            sportStandard = true;
        } else {
            sportItemView.setCenterTitle(getString(R.string.sportNotStandard));
            sportStandard = false;
        }

        // Sleep needs some recorded sleep; then deep sleep above 80 counts as enough, otherwise as
        // lacking.
        int sleepDuration = homePresenter.getDeepSleepDuration();
        if (homePresenter.getSleepDuration() < 1) {
            deepSleepItemView.setCenterTitle(getString(R.string.sleepNoData));
            sleepNormal = false;
            noDataCount++;
        } else if (sleepDuration > 80) {
            sleepNormal = true;
            deepSleepItemView.setCenterTitle(getString(R.string.sleepEnough));
        } else {
            sleepNormal = false;
            deepSleepItemView.setCenterTitle(getString(R.string.sleeplack));
        }

        // level counts the normal modules, 0 to 4; with blood pressure, sport and weight normal
        // and sleep lacking it is 3, so case 4 shows excellent.
        int level = 0;
        level += bloodPressureNormal ? 1 : 0;
        level += sportStandard ? 1 : 0;
        level += sleepNormal ? 1 : 0;
        level += weightNormal ? 1 : 0;
        System.out.println("noDataFlag: " + noDataCount);
        // With both blood pressure and sleep missing, the status image and text keep whatever they
        // showed before.
        if (noDataCount >= 2)
            return;
        switch (level + 1) {
            case 0:
            case 1:
                ivAnalyse.setBackgroundResource(R.mipmap.yuandione);
                txtHealthStatus.setText(getString(R.string.poor));
                break;
            case 2:
                ivAnalyse.setBackgroundResource(R.mipmap.yuanditow);
                txtHealthStatus.setText(getString(R.string.note));
                break;
            case 3:
                ivAnalyse.setBackgroundResource(R.mipmap.yuandit);
                txtHealthStatus.setText(getString(R.string.good));
                break;
            case 4:
                ivAnalyse.setBackgroundResource(R.mipmap.yuandif);
                txtHealthStatus.setText(getString(R.string.excellent));
                break;
            case 5:
                ivAnalyse.setBackgroundResource(R.mipmap.yuandifive);
                txtHealthStatus.setText(getString(R.string.excellent));
                break;
        }

    }

    /**
     * Reads height and weight with the same unit rules as loadBodyInfo, but without defaults, and
     * returns the whole-number BMI as a string.
     */
    public String getBmi() {
        String heightString;
        String weightString;
        int weightType = sharedPrefs.getInt("weightType", 1);
        int heightType = sharedPrefs.getInt("heightType", 1);
        int bodyUnit = weightType;
        //身高
        if (heightType == 0) {//ft
            String heightSrc = sharedPrefs.getString("height");
            heightString = Utils.feetToCm(heightSrc);
        } else {//cm
            heightString = sharedPrefs.getString("height");
        }
        //体重
        if (bodyUnit == 0) {//lb
            // 磅---千克
            String weightSrc = sharedPrefs.getString("weight");
            weightString = Utils.poundToKg(weightSrc);
        } else {
            weightString = sharedPrefs.getString("weight");
        }
        float weight = Float.parseFloat(weightString);
        double height = Float.parseFloat(heightString);
        // height in meters, squared
        double heightSquare = Math.pow(height / 100, 2);
        // When the squared height truncates to 0, i.e. under 100 cm, the divisor becomes 1 and the
        // result equals the weight.
        double divisor = (int) heightSquare == 0 ? 1 : heightSquare;
        return String.valueOf((int) (weight / divisor));
    }

    /**
     * updateHealthStatus and showSavedData read these keys, so values must be saved before message
     * 3 is handled.
     */
    void saveHealthData() {
        sharedPrefs.setInt("heartRate", heartRate);
        sharedPrefs.setInt("oxygen", oxygen);
        sharedPrefs.setInt("systolicPressure", systolicPressure);
        sharedPrefs.setInt("diastolicPressure", diastolicPressure);
        sharedPrefs.setInt("breathe", breathe);
    }

    @OnClick(R.id.ivAnalyse)
    public void analyse() {
        analyseExpanded = !analyseExpanded;
        if (analyseExpanded) {
            llappraise.setVisibility(View.VISIBLE);
            llHealthModule.setVisibility(View.GONE);
        } else {
            llappraise.setVisibility(View.GONE);
            llHealthModule.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Result 1 saves readings and refreshes the status; any other result sends type into the
     * blood-pressure estimate as a heart rate.
     */
    @Override
    public void onCommandResult(int type, int result) {
        if (result == 1) {
            saveHealthData();
            handler.sendEmptyMessage(3);
        } else {
            calculateBloodPressure(type);
        }
    }


    @Override
    public void onDailyDataResult(int type, int index, int value, int[] ints, int[] ints1, int[] ints2) {

    }

    @Override
    public void onRealTimeValue(int type, float value, int state, boolean isComplete) {


    }

    /**
     * Status type 19 stops the test through the handler.
     */
    @Override
    public void onStatusResult(int type, boolean flag, Object object) {
        if (type == 19) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Preferences are obtained here, before onCreateView, since showSavedData and loadBodyInfo
     * depend on them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sharedPrefs = MySharedPf.getInstance(getContext());
    }

    /**
     * Refuses to start while MyApplication.isFirstLaunch is false or isFirstComing is true,
     * showing a toast for each case.
     */
    @OnClick(R.id.btnTest)
    public void onTest() {
        if (!MyApplication.isFirstLaunch) {
            Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
            return;
        }
        if (MyApplication.isFirstComing) {
            Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
            return;
        }
        if (bloodPressureAnimation.isRunning()) {
            stopTest();
        } else {
            startTest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are bound before the callback registration, presenter lookup and setup below,
        // which all use them.
        View inflate = layoutInflater.inflate(R.layout.fragment_heart, null);
        unbinder = ButterKnife.bind(this, inflate);
        // This registration is undone in onDestroyView together with the view unbind.
        HardSdk.getInstance().addHardSdkCallback(this);
        heartRatePresenter = HeartRatePersenter.getInstance(getContext());
        // The presenter is needed before setupViews and any test, since startTest and stopTest
        // skip SDK calls without it.
        heartRatePresenter.getHeartRateStatus();
        showSavedData();
        setupViews();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Created without a looper, so it runs on the looper of the thread that builds the fragment;
     * dispatchMessage runs the default handling first, then acts on what.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    startTest();
                    break;
                case 2:
                    stopTest();
                    break;
                case 3:
                    updateHealthStatus();
                    break;
            }
        }
    };

    /**
     * Opens the heart-rate statistics screen.
     */
    @OnClick(R.id.staticHeart)
    public void staticHeart() {
        Intent intent = new Intent(getActivity(), HeartRateStatisticsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the blood-pressure statistics screen.
     */
    @OnClick(R.id.staticBlood)
    public void staticBlood() {
        Intent intent = new Intent(getActivity(), BloodPressureStatisticsActivity.class);
        startActivity(intent);
    }

    /**
     * Module results written by updateHealthStatus; all start false.
     */
    boolean bloodPressureNormal, sleepNormal, weightNormal, sportStandard;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A test still running (its auto-stop pending) ends here, while the views are still bound.
        if (handler.hasMessages(2)) {
            stopTest();
        }
        // Clears every pending message so no delayed stop or status refresh reaches unbound views.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        // After resumed is set to false, listener results are ignored and setUserVisibleHint no longer refreshes
        // the status.
        resumed = false;
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("setUserVisibleHint " + isVisibleToUser);
        // The status is refreshed on visibility changes only after onResume has set resumed.
        if (!resumed)
            return;
        updateHealthStatus();
    }
}

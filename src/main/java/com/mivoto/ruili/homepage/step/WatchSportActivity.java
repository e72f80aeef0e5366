/*
 * Runs a timed counting session against a connected device. HardSdk pushes live counts, heart rate
 * and calories through onRealTimeValue while a one-second Handler tick counts down
 * remainingSeconds. state drives both: 0 is before starting, 1 is running with live data and
 * ticks, and 2 is paused or finished with both stopped. Session totals are device totals minus a
 * base captured from the first sample and shifted on resume, so anything the device counts while
 * paused is left out. Ending the session, whether by the end button while paused or by the
 * countdown reaching zero, offers to store a WatchSportData row through saveRecord before
 * finishing.
 */
package com.mivoto.ruili.homepage.step;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.WatchSportData;
import com.mivoto.ruili.utils.DigitalTrans;
import com.mivoto.ruili.utils.LongLightUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.MyTextView;
import com.mivoto.ruili.view.TimeSetDialog;

import java.util.ArrayList;
import java.util.List;

public class WatchSportActivity extends Activity implements IHardSdkCallback {
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;
    @BindView(R.id.txtCountValue)
    MyTextView txtCountValue;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtCountDownTime)
    MyTextView txtCountDownTime;
    @BindView(R.id.ibContue)
    TextView ibContue;
    @BindView(R.id.ibReset)
    TextView ibReset;
    @BindView(R.id.ibStart)
    TextView ibStart;

    /**
     * Seconds left on the countdown. Reset restores it from totalSeconds, and saveRecord uses the
     * difference between the two as the elapsed time.
     */
    int remainingSeconds = 10*60; // 10分钟
    int totalSeconds = 10*60; // 10分钟
    List<Integer> countHistory = new ArrayList<>();

    int sportCount; // 运动计数或步数

    /**
     * The base values hold the device totals at session start, and -1 means not yet captured. The
     * paused values hold the session totals at pause, and 0 or more means a rebase is pending.
     */
    int baseCount = -1;
    int pausedCount = -1;
    int heartRate = 0;
    int calories = 0;
    int pausedCalories = -1;
    int baseCalories = -1;

    /**
     * 0, 初始态
     * 1, 开始态(暂停)
     * 2, 暂停态 (继续)
     */
    int state;

    /**
     * Each message 1 is one tick. While running with time left, a tick subtracts a second, redraws
     * and schedules the next tick, so one chain of messages drives the countdown. The tick after
     * the display reaches 0 falls through to the end: it switches real-time data off and asks
     * whether to save, and either choice finishes the activity. A tick that arrives when the
     * session is not running but time is left schedules nothing, which ends the chain.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (state == 1 && remainingSeconds > 0) {
                    remainingSeconds -= 1;
                    refreshCountdown();
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }

                if (remainingSeconds == 0) {
                    state = 2;
                    HardSdk.getInstance().setRealTimeSportEnabled(false);

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(WatchSportActivity.this);
                    builder1.setCancelable(true);
                    builder1.setMessage(getString(R.string.isSave));
                    builder1.setPositiveButton(getString(R.string.sure),
                            (dialog, which) -> {
                                saveRecord();
                                WatchSportActivity.this.finish();
                            }).setNegativeButton(getString(R.string.cancel),
                            (dialog, which) -> WatchSportActivity.this.finish());

                    builder1.create().show();
                }
            }
        }
    };

    /**
     * Builds one record from the session values and stores it under the current account. centerBPM
     * is counts per elapsed minute: 120 counts with 600 total and 300 remaining seconds gives 120
     * / 5 = 24, and with no elapsed time it is 0 rather than a division by zero. Duration is the
     * elapsed seconds, and the time is taken at the moment of saving.
     */
    void saveRecord() {
        WatchSportData watchSportData = new WatchSportData();
        watchSportData.devType = MySharedPf.getInstance(getApplicationContext()).getDeviceType();
        watchSportData.account = HardSdk.getInstance().getAccount();
        watchSportData.setCounts(sportCount);
        watchSportData.calories = calories;
        watchSportData.instantBPM = heartRate;
        watchSportData.centerBPM = totalSeconds > remainingSeconds
                ? (int) (sportCount / ((totalSeconds - remainingSeconds) / 60f)) : 0;
        watchSportData.setTime(TimeUtil.timeStamp2FullDate(System.currentTimeMillis()));
        watchSportData.setDuration(totalSeconds - remainingSeconds);
        SqlHelper.getInstance().insertWatchSport(watchSportData.account, watchSportData);

        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
    }

    void refreshCountdown() {
        // Splits the remaining seconds into minute and second parts, each passed through
        // DigitalTrans.formatData; 125 gives 2 and 5.
        int minute = remainingSeconds / 60;
        int sec = remainingSeconds % 60;

        txtCountDownTime.setText(DigitalTrans.formatData("" + minute) + ":" + DigitalTrans.formatData("" + sec));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen lit for the whole session.
        LongLightUtils.keepScreenLongLight(this, true);

        // On API 19 and later, the translucent status flag is added to the window's existing
        // flags.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags);
        }

        setContentView(R.layout.acitivity_watchsport);

        ButterKnife.bind(this);
        // Registers this activity so that live values reach onRealTimeValue; onDestroy removes it
        // again.
        HardSdk.getInstance().setHardSdkCallback(this);

        int ddt = MySharedPf.getInstance(getApplicationContext()).getDeviceType();
        // Device type 3 gets its own background and the R.string.hulaquan unit, and types 4 to 6
        // get another background and the counts unit. Other types keep the defaults from the
        // layout.
        if (ddt == 3) {
            rlParent.setBackgroundColor(0xfffbacac);
            txtUnit.setText(getString(R.string.hulaquan));
        } else if (ddt > 3 && ddt <= 6) {
            rlParent.setBackgroundColor(0xff3c4769);
            txtUnit.setText(getString(R.string.counts));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops live data, unregisters the callback and drops pending ticks, so no tick can run
        // after the activity is gone.
        HardSdk.getInstance().setRealTimeSportEnabled(false);
        HardSdk.getInstance().removeHardSdkCallback(this);
        timerHandler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed with a hint while the session has a nonzero count; with a count of 0
        // it behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sportCount != 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.endSport), Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRealTimeValue(int count, float heartRate, int calories, boolean active) {
        // Samples outside state 1 are ignored, so the values keep what they held when the session
        // paused.
        if (state == 1) {
            // The first sample after start fixes the base. A device count of 0 is a valid base.
            if (baseCount == -1) {
                baseCount = count;
            }

            // On the first sample after resuming, the base moves so the session continues from the
            // paused total, which comes to base = count - pausedCount. Example: with base 1000,
            // paused at 50, a resume sample of 1080 gives base 1030 and sportCount 50 again,
            // dropping the 30 counted while paused.
            if (pausedCount >= 0) {
                baseCount = baseCount + (count - baseCount - pausedCount);
                pausedCount = -1;
            }

            this.heartRate = (int) heartRate;

            sportCount = count - baseCount;
            txtCountValue.setText(sportCount + "");

            if (baseCalories == -1) {
                baseCalories = calories;
            }

            // Calories are rebased the same way as the count, using pausedCalories.
            if (pausedCalories >= 0) {
                baseCalories = baseCalories + (calories - baseCalories - pausedCalories);
                pausedCalories = -1;
            }

            this.calories = calories - baseCalories;
        }
    }

    @Override
    public void onDailyDataResult(int stpCount, int stpCalories, int alarm, int[] step, int[] sleep, int[] momentSleep) {

    }

    @Override
    public void onCommandResult(int cmd, int state) {

    }

    @Override
    public void onStatusResult(int cmd, boolean state, Object value) {

    }

    @OnClick({R.id.ibContue, R.id.ibStart, R.id.ibReset, R.id.txtSelectTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //继续
            case R.id.ibContue:
                // Resumes from pause: live data is turned back on, continue and reset are hidden,
                // and a fresh one-second tick chain starts. Removing pending ticks first ensures
                // only one chain runs.
                HardSdk.getInstance().setRealTimeSportEnabled(true);

                state = 1;
                ibContue.setVisibility(View.GONE);
                ibReset.setVisibility(View.GONE);
                ibStart.setText(getString(R.string.pause));
                ibStart.setBackgroundResource(R.mipmap.icon_start);

                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
                break;

            //清零
            case R.id.ibReset:
                // Confirming returns every session value to its start state, including the -1 base
                // and paused markers, so the next start captures a new base. The countdown is
                // restored to totalSeconds and pending ticks are dropped.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setCancelable(true);
                builder1.setMessage("清零后所有数据将归零");
                builder1.setPositiveButton(getString(R.string.sure),
                        (dialog, which) -> {
                            state = 0;

                            sportCount = 0;
                            baseCount = -1;
                            pausedCalories = -1;
                            pausedCount = -1;
                            calories = 0;
                            baseCalories = -1;
                            txtCountValue.setText("0");
                            countHistory.clear();
                            ibContue.setVisibility(View.GONE);
                            ibReset.setVisibility(View.GONE);
                            ibStart.setText(getString(R.string.start));
                            ibStart.setBackgroundResource(R.mipmap.icon_start);

                            remainingSeconds = totalSeconds;
                            timerHandler.removeMessages(1);
                            refreshCountdown();
                        }).setNegativeButton(getString(R.string.cancel),
                        (dialog, which) -> dialog.cancel());

                builder1.create().show();
                break;

            //开始
            case R.id.ibStart:
                // What the start button does depends on state: 0 starts the session, 1 pauses it
                // and 2 ends it.
                if (state == 0) {
                    HardSdk.getInstance().setRealTimeSportEnabled(true);
                    state = 1;
                    ibStart.setText(getString(R.string.pause));

                    timerHandler.removeMessages(1);
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (state == 1) { //开始 状态
                    HardSdk.getInstance().setRealTimeSportEnabled(false);
                    // Snapshots the session totals so the first sample after resuming can rebase
                    // onto them.
                    pausedCount = sportCount;
                    pausedCalories = calories;

                    state = 2;
                    ibContue.setVisibility(View.VISIBLE);
                    ibReset.setVisibility(View.VISIBLE);
                    ibStart.setText(getString(R.string.end));
                    ibStart.setBackgroundResource(R.mipmap.icon_over);

                    timerHandler.removeMessages(1);
                } else if (state == 2) { //暂停状态下
                    // Ending offers to save, and both choices finish the activity.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setCancelable(true);
                    builder2.setMessage(getString(R.string.isSave));
                    builder2.setPositiveButton(getString(R.string.sure),
                            (dialog, which) -> {
                                saveRecord();
                                finish();
                            }).setNegativeButton(getString(R.string.cancel),
                            (dialog, which) -> finish());

                    builder2.create().show();
                }
                break;

            case R.id.txtSelectTime:
                // The dialog starts from the remaining time. A chosen 00:00 is ignored, so the
                // countdown length never becomes zero. Otherwise both remainingSeconds and
                // totalSeconds take the new value; for example, "05" and "30" give 330.
                TimeSetDialog dialog = new TimeSetDialog(WatchSportActivity.this, remainingSeconds, getString(R.string.timeset), new TimeSetDialog.OnSelectItemValue() {

                    @Override
                    public void onSelectItemValue(String minute, String second) {

                        if ("00".equals(minute) && "00".equals(second))  {
                            return;
                        }

                        txtCountDownTime.setText(minute + ":" + second);
                        remainingSeconds = Integer.valueOf(minute) * 60 + Integer.valueOf(second);
                        totalSeconds = remainingSeconds;
                    }
                });
                dialog.show();
                break;
        }
    }

    @OnClick(R.id.imvGoBack)
    public void onViewClicked() {
        // Follows the same rule as the back key: leaving is blocked while the count is nonzero.
        if (sportCount != 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.endSport), Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}

/*
 * Tracks one heart-rate measurement session in a HeartRateModel. start resets the model and runs a
 * two-hour countdown whose ticks increase durationTime and report it to listener; the countdown
 * finishing, or a call to stop, ends the session. Readings go into heartTrendMap keyed by
 * timestamp, loadHeartRates copies them into heartRates, and updateCurrentRate averages that list
 * into currentRate. loadModel restores today's model from preferences or the database, and
 * saveModel writes it to the database under the current account.
 */
package com.mivoto.ruili.impl;

import android.content.Context;
import android.os.CountDownTimer;

import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.intf.TimeInf;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.PreferenceSettings;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HeartRateModelImpl {

    public HeartRateModel model;
    TimeInf listener;
    private List<Integer> heartRates;
    private boolean isRunning;
    private PreferenceSettings prefs;


    public HeartRateModelImpl(Context context) {
        heartRates = new ArrayList<>();
        model = new HeartRateModel();
        isRunning = false;
        prefs = PreferenceSettings.getInstance(context);
    }

    public void recordHeartRate(int heartRate) {
        model.heartTrendMap.put(System.currentTimeMillis(), heartRate);
    }

    public void resetModel() {
        model = new HeartRateModel();
    }

    public int getCurrentRate() {
        return model.currentRate;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    /**
     * Integer mean of heartRates, truncated: 70, 71 and 73 give 214 / 3 = 71, and an empty list
     * gives 0. The sum is added in the loop's update step, after len has been counted.
     */
    public int calculateAverage() {
        List<Integer> rates = this.getHeartRates();
        int len = 0;
        int sum = 0;
        int average = 0;

        for (Iterator<Integer> itor = rates.iterator(); itor.hasNext(); sum += itor.next().intValue()) {
            ++len;
        }

        if (len > 0) {
            average = sum / len;
        }

        return average;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public Object loadModel() {
        long last_time = prefs.getLast_Seen();
        // A last-seen time on an earlier day means the stored data is stale, so a fresh model is
        // used; a zero last-seen time falls through to loading.
        if (!TimeUtil.timeStamp2YMDDate(last_time).equals(TimeUtil.getCurrentDate()) && last_time != 0) {
            model = new HeartRateModel();
            return model;
        }
        String json = prefs.getString(MyApplication.account + "_devHeartRate", null);
        model = (HeartRateModel) Conversion.stringToObject(json);
        // Nothing was found in preferences, so fall back to today's latest database record.
        if (model == null) {
            model = SqlHelper.getInstance().queryLatestHeartRate(MyApplication.account, TimeUtil.getCurrentDate());
        }
        return model;
    }

    public void loadHeartRates() {
        try {
            Map heartTrendMap = model.heartTrendMap;
            ArrayList heartRatesArrayList = new ArrayList(heartTrendMap.values());
            // Order is reversed relative to the map's iteration order; if model is null the
            // exception is caught and heartRates keeps its old contents.
            Collections.reverse(heartRatesArrayList);
            heartRates = heartRatesArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateCurrentRate() {
        if (heartRates.size() > 0) {
            int currentRate = this.calculateAverage();
            model.currentRate = currentRate;
        }

    }

    public void updateMomentTime() {
        model.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
    }

    private void startTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    public void start() {
        // Calls made while a session is running are ignored, so the countdown is not restarted
        // mid-session.
        if (!isRunning) {
            resetModel();
            startTimer();
            isRunning = true;
        }
    }

    // measurement runs for at most two hours, ticking once per second
    CountDownTimer timer = new CountTimes(120 * 60 * 1000, 1000);

    public void stop() {
        // The timer is cancelled even when no session is running; the running flags are cleared
        // only for a running one.
        if (timer != null)
            timer.cancel();

        if (!isRunning) {
            return;
        }
        model.isRunning = false;
        isRunning = false;
    }

    public void saveModel() {
        model.account = MyApplication.account;
        SqlHelper.getInstance().saveHeartRate(MyApplication.account, model);
    }

    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts ticks at a one-second interval, so durationTime tracks elapsed seconds of the
            // session.
            model.durationTime++;
            if (listener != null) {
                listener.onTimeTick(model.durationTime);
            }
        }

        @Override
        public void onFinish() {
            // Subscribers are told the measurement ended before the running flags are cleared.
            EventBus.getDefault().post(new StepChangeNotify.HeartMeasure(false));
            stop();
            cancel();
        }
    }
}

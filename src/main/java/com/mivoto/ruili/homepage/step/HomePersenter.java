package com.mivoto.ruili.homepage.step;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.impl.SleepModelImpl;
import com.mivoto.ruili.impl.StepModelImpl;

import java.util.Map;

/**
 * 首页数据展示类: today's step and sleep figures shared by the home pages.
 */
public class HomePersenter {
    private Context context;
    public StepModelImpl stepModel;
    public SleepModelImpl sleepModel;

    /**
     * Created on the first getInstance call and never replaced.
     */
    static HomePersenter instance;

    //单例获取实例
    public static HomePersenter getInstance(Context context) {
        if (instance == null) {
            instance = new HomePersenter(context);
        }
        return instance;
    }

    private HomePersenter(Context context) {
        this.context = context.getApplicationContext();
        stepModel = new StepModelImpl(this.context);
        sleepModel = new SleepModelImpl(this.context);
        // Loaded at once: the sport screens read the step baseline without a reset first.
        resetAllData();
    }

    /**
     * 重新加载当天数据 (steps from the cache or database, sleep from the cache or database).
     */
    public void resetAllData() {
        stepModel.loadStepInfos();
        sleepModel.loadSleepModel();
    }

    public void saveSession() {
        stepModel.saveStepInfos();
        sleepModel.saveSleepModel();
    }

    //步数
    public int getSteps() {
        return stepModel.getStep();
    }

    //卡路里
    public int getCalories() {
        return stepModel.getCalories();
    }

    public float getDistance() {
        return stepModel.getDistance();
    }

    //目标步数
    public int getStepRecord() {
        return stepModel.getStepGoal();
    }

    public int getSportDuration() {
        return stepModel.stepInfos.getSportDuration();
    }

    public void setSteps(int step) {
        stepModel.setStep(step);
    }

    public void setCalories(int calories) {
        stepModel.setCalories(calories);
    }

    public void setDistance(float distance) {
        stepModel.setDistance(distance);
    }

    public void setStepThreshold(int stepGoal) {
        stepModel.setStepGoal(stepGoal);
    }

    public void setStepGoal(int stepGoal) {
        stepModel.setStepGoal(stepGoal);
    }

    public void setStepInfos(StepInfos stepInfos) {
        stepModel.stepInfos = stepInfos;
    }

    public void setStepHistory(Map<Integer, Integer> stepOneHourInfo) {
        stepModel.setStepOneHourInfo(stepOneHourInfo);
    }

    /**
     * Stamps today's data with the date and account and keeps it in the day cache.
     */
    public void resetStepData() {
        stepModel.updateDateAndAccount();
        stepModel.saveStepInfos();
    }

    /*
     * Sleep: the band hands over (light, deep, total, status[], time points[], durations[]).
     * The durations must be set before the time points, which are measured against them.
     */
    public void setSleepData(int[] durations) {
        sleepModel.setDuraionTimeArray(durations);
    }

    public void setSleepRecords(int[] status) {
        sleepModel.setSleepStatusArray(status);
    }

    public void setSleepHistory(int[] timePoints) {
        sleepModel.setTimePointArray(timePoints);
    }

    public void setSleepValue(int deepTime) {
        sleepModel.setDeepTime(deepTime);
    }

    public void setSleepState(int lightTime) {
        sleepModel.setLightTime(lightTime);
    }

    public void setSleepGoal(int totalTime) {
        sleepModel.setTotalTime(totalTime);
    }

    //睡眠结束时间
    public void stopSleep() {
        sleepModel.updateEndSleepTime();
    }

    //入睡时间
    public void startSleep() {
        sleepModel.updateStartSleepTime();
    }

    public void resetSleepData() {
        sleepModel.saveSleepModel();
    }

    //总睡眠
    public int getSleepCount() {
        return sleepModel.getTotalTime();
    }

    public int getSleepDuration() {
        return sleepModel.getTotalTime();
    }

    public int getDeepSleepDuration() {
        return sleepModel.getDeepTime();
    }

    /**
     * The sleep tab shows this as the awake ("sober") time: total less deep and light sleep.
     */
    public int getLightSleepDuration() {
        return sleepModel.getTotalTime() - (sleepModel.getDeepTime() + sleepModel.getLightTime());
    }
}

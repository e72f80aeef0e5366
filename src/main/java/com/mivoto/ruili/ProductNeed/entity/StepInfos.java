package com.mivoto.ruili.ProductNeed.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of the stepinfo table: a day's steps for an account and device type (0 step, 1
 * hula-hoop, 2 rope). stepOneHourInfo maps the minute of the day an hour starts at to its steps.
 */
public class StepInfos extends BaseInfo {
    public String account;
    public int calories;
    public float distance;
    public Map<Integer, Integer> stepOneHourInfo = new LinkedHashMap<>();
    public int sportDuration;
    public int devType;
    public int value;
    public int stepGoal;
    private int upLoad;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Map<Integer, Integer> getStepOneHourInfo() {
        return stepOneHourInfo;
    }

    public void setStepOneHourInfo(Map<Integer, Integer> stepOneHourInfo) {
        this.stepOneHourInfo = stepOneHourInfo;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    // 1 once uploaded, 0 otherwise
    public int isUpLoad() {
        return upLoad;
    }

    public void setUpLoad(int upLoad) {
        this.upLoad = upLoad;
    }
}

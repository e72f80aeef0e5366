/*
 * Holds today's StepInfos for steps, distance, calories and goal. loadStepInfos must run before
 * any getter or setter. saveStepInfos writes the figures and a serialized copy to
 * DeviceHomeDataSp, and updateDateAndAccount stamps the instance with the current date and
 * account.
 */
package com.mivoto.ruili.impl;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.DeviceHomeDataSp;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.Map;

public class StepModelImpl {
    Context context;
    public StepInfos stepInfos;
    private DeviceHomeDataSp homeDataSp;

    public StepModelImpl(Context context) {
        this.context = context;
        SqlHelper.getInstance();
        homeDataSp = DeviceHomeDataSp.getInstance(context);
    }

    public int getCalories() {
        return this.stepInfos.getCalories();
    }

    public float getDistance() {
        return this.stepInfos.getDistance();
    }

    public int getStep() {
        return this.stepInfos.getStep();
    }

    public int getStepGoal() {
        return this.stepInfos.stepGoal;
    }

    /**
     * Whichever branch runs, the goal is then taken from the "target" preference with a default of
     * 10000, replacing any goal held in the loaded instance.
     */
    public StepInfos loadStepInfos() {
        long last_time = homeDataSp.getLast_Seen();
        // A last-seen time on an earlier day resets the counts. Otherwise an instance already in
        // memory is kept, then today's database row is tried, then an empty one is created.
        if (!TimeUtil.timeStamp2YMDDate(last_time).equals(TimeUtil.getCurrentDate()) && last_time != 0) {
            stepInfos = new StepInfos();
        } else {
            if (stepInfos == null) {
                stepInfos = SqlHelper.getInstance().queryStep(MyApplication.account, TimeUtil.getCurrentDate());
            }
            if (stepInfos == null) {
                stepInfos = new StepInfos();
            }
        }
        //如果不存在 就创建StepInfos 并获取这天的目标步数 且默认值为10000
        stepInfos.stepGoal = MySharedPf.getInstance(context).getInt("target", 10000);
        return stepInfos;
    }

    public void saveStepInfos() {
        // Each figure is stored on its own, and the whole object is also stored as a string under
        // the account's "_devStep" key.
        homeDataSp.setSteps(stepInfos.step);
        homeDataSp.setDistance(stepInfos.distance);
        homeDataSp.setCalories(stepInfos.calories);
        homeDataSp.setStepGoal(stepInfos.stepGoal);
        String json = Conversion.objectToString(this.stepInfos);
        homeDataSp.setString(MyApplication.account + "_devStep", json);
    }

    public void setCalories(int calories) {
        this.stepInfos.setCalories(calories);
    }

    public void setDistance(float distance) {
        this.stepInfos.setDistance(distance);
    }

    public void setStep(int step) {
        this.stepInfos.setStep(step);
    }

    public void setStepGoal(int stepGoal) {
        // The goal is written to DeviceHomeDataSp at once, unlike the other setters, which wait
        // for saveStepInfos.
        this.stepInfos.stepGoal = stepGoal;
        homeDataSp.setStepGoal(stepGoal);
    }

    public void setStepOneHourInfo(Map<Integer, Integer> stepOneHourInfo) {
        this.stepInfos.stepOneHourInfo = stepOneHourInfo;
    }

    public void setValue(int value) {
        this.stepInfos.value = value;
    }

    /**
     * 实例更新时间
     */
    public void updateDateAndAccount() {
        // Date and account come from the current day and the logged-in account at the time of the
        // call.
        this.stepInfos.setDates(TimeUtil.getCurrentDate());
        this.stepInfos.setAccount(MyApplication.account);
    }
}

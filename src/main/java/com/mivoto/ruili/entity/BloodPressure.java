/*
 * Holds one blood-pressure reading as a plain bean with public fields plus matching getters and
 * setters. Code can build it with the full constructor or with the empty one followed by setters.
 */
package com.mivoto.ruili.entity;

/**
 * One blood-pressure reading, stored by BloodPressureDao in table "BLOOD_PRESSURE" (no key).
 * testMomentTime is "yyyy-MM-dd HH:mm:ss".
 */
public class BloodPressure {
    public String account;
    public int diastolicPressure;
    public int systolicPressure;
    public int durationTime;
    public String testMomentTime;

    /**
     * The parameters put diastolic before systolic. Callers passing the two pressures by position
     * must keep that order, or each value lands in the other field.
     */
    public BloodPressure(String account, int diastolicPressure, int systolicPressure, int durationTime,
                         String testMomentTime) {
        this.account = account;
        this.diastolicPressure = diastolicPressure;
        this.systolicPressure = systolicPressure;
        this.durationTime = durationTime;
        this.testMomentTime = testMomentTime;
    }

    /**
     * The empty constructor leaves both strings null and the three ints at zero until setters fill
     * them.
     */
    public BloodPressure() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public String getTestMomentTime() {
        return testMomentTime;
    }

    public void setTestMomentTime(String testMomentTime) {
        this.testMomentTime = testMomentTime;
    }
}

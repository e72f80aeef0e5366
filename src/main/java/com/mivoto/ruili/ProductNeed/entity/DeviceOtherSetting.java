/*
 * Serializable holder for a wristband's secondary settings: switches for units, clock format, palm
 * switching, anti-loss, do-not-disturb, sedentary, drinking, medicine, meeting and wrist-raise
 * features, plus start, end and interval values for the timed reminders. Every field is public and
 * also has a plain getter and setter, so direct field access and the accessors read and write the
 * same state. The class only holds values and sends nothing to a device itself.
 */
package com.mivoto.ruili.ProductNeed.entity;

import java.io.Serializable;

/**
 * 手环其他设置
 */

public class DeviceOtherSetting implements Serializable {
    /**
     * The only flag that defaults to true; every other boolean starts false, so a new instance has
     * all reminders and modes off but metric units on.
     */
    public boolean isMetric = true; //是否是公制单位
    public boolean is12HourFormat;  // 12 hour format
    public boolean isUnlock; // 解锁
    public boolean isEnableChangePalm; //左右手切换
    public boolean isUnLost;//防丢器
    public boolean isDisturbRemind;//勿扰提醒
    public boolean longSitRemind;//久坐提醒
    public boolean isAutoHeartTest;//自动测心率
    public boolean isHeshui;//喝水提醒开关
    public boolean isEnableWrist; //手腕亮屏
    public boolean isEnableMedicine;//吃药提醒
    public boolean isEnableMetting;//会议提醒
    /**
     * Defaults to 60, and setLongSitTime stores any value unchecked, including zero or a negative
     * number.
     */
    public int longSitTime = 60;//久坐提醒时间间隔
    /**
     * 9 * 60 = 540, which is 09:00 if read as minutes since midnight; the end default 18 * 60 =
     * 1080 is then 18:00, a nine-hour window.
     */
    public int longSitStartTime = 9 * 60;// 久坐开始时间
    public int longSitEndTime = 18 * 60;//久坐结束时间
    public int lightScreenTime = 5;//亮屏时间
    public int heshuiTime = 60;//喝水提醒间隔
    /**
     * Same 540 default; ICommonSDKIntf.setDrinkWater documents whole hours, so this value
     * corresponds to an hour argument of 540 / 60 = 9.
     */
    public int heshuiStartTime = 9 * 60;//喝水开始时间
    public int heshuiEbEndTime = 18 * 60;//喝水结束时间
    /**
     * Same 540 to 1080 default window as the sedentary, drinking and medicine reminders.
     */
    public int wristStartTime = 9 * 60;//手腕亮屏亮屏开始时间
    public int wristEndTime = 18 * 60;//手腕亮屏亮屏结束时间
    public int medicineStartTime = 9 * 60;//吃药开始时间
    public int medicineEndTime = 18 * 60;//吃药结束时间
    /**
     * Defaults to 4, unlike the 60 used by the other interval fields.
     */
    public int medicineTime = 4;//吃药间隔
    /**
     * Starts as an empty string rather than null.
     */
    public String meetingTime = "";//会议提醒

    public int getHeshuiEbEndTime() {
        return heshuiEbEndTime;
    }

    public int getHeshuiStartTime() {
        return heshuiStartTime;
    }

    public int getHeshuiTime() {
        return heshuiTime;
    }

    public int getLightScreenTime() {
        return lightScreenTime;
    }

    public int getLongSitEndTime() {
        return longSitEndTime;
    }

    public int getLongSitStartTime() {
        return longSitStartTime;
    }

    public int getLongSitTime() {
        return longSitTime;
    }

    public int getMedicineEndTime() {
        return medicineEndTime;
    }

    public int getMedicineStartTime() {
        return medicineStartTime;
    }

    public int getMedicineTime() {
        return medicineTime;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public int getWristEndTime() {
        return wristEndTime;
    }

    public int getWristStartTime() {
        return wristStartTime;
    }

    public boolean is12HourFormat() {
        return is12HourFormat;
    }

    public boolean isAutoHeartTest() {
        return isAutoHeartTest;
    }

    public boolean isDisturbRemind() {
        return isDisturbRemind;
    }

    public boolean isEnableChangePalm() {
        return isEnableChangePalm;
    }

    public boolean isEnableMedicine() {
        return isEnableMedicine;
    }

    public boolean isEnableMetting() {
        return isEnableMetting;
    }

    public boolean isEnableWrist() {
        return isEnableWrist;
    }

    public boolean isHeshui() {
        return isHeshui;
    }

    /**
     * Reads longSitRemind, the one boolean field without an is prefix.
     */
    public boolean isLongSitRemind() {
        return longSitRemind;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public boolean isUnLost() {
        return isUnLost;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    /**
     * Boolean setters drop their field's is prefix, so setAutoHeartTest writes isAutoHeartTest;
     * setIs12HourFormat alone keeps it.
     */
    public void setAutoHeartTest(boolean autoHeartTest) {
        isAutoHeartTest = autoHeartTest;
    }

    public void setDisturbRemind(boolean disturbRemind) {
        isDisturbRemind = disturbRemind;
    }

    public void setEnableChangePalm(boolean enableChangePalm) {
        isEnableChangePalm = enableChangePalm;
    }

    public void setEnableMedicine(boolean enableMedicine) {
        isEnableMedicine = enableMedicine;
    }

    public void setEnableMetting(boolean enableMetting) {
        isEnableMetting = enableMetting;
    }

    public void setEnableWrist(boolean enableWrist) {
        isEnableWrist = enableWrist;
    }

    public void setHeshui(boolean heshui) {
        isHeshui = heshui;
    }

    /**
     * No setter checks range or order, so a start later than its end is stored unchanged.
     */
    public void setHeshuiEbEndTime(int heshuiEbEndTime) {
        this.heshuiEbEndTime = heshuiEbEndTime;
    }

    public void setHeshuiStartTime(int heshuiStartTime) {
        this.heshuiStartTime = heshuiStartTime;
    }

    public void setHeshuiTime(int heshuiTime) {
        this.heshuiTime = heshuiTime;
    }

    public void setIs12HourFormat(boolean is12HourFormat) {
        this.is12HourFormat = is12HourFormat;
    }

    public void setLightScreenTime(int lightScreenTime) {
        this.lightScreenTime = lightScreenTime;
    }

    public void setLongSitEndTime(int longSitEndTime) {
        this.longSitEndTime = longSitEndTime;
    }

    public void setLongSitRemind(boolean longSitRemind) {
        this.longSitRemind = longSitRemind;
    }

    public void setLongSitStartTime(int longSitStartTime) {
        this.longSitStartTime = longSitStartTime;
    }

    public void setLongSitTime(int longSitTime) {
        this.longSitTime = longSitTime;
    }

    public void setMedicineEndTime(int medicineEndTime) {
        this.medicineEndTime = medicineEndTime;
    }

    public void setMedicineStartTime(int medicineStartTime) {
        this.medicineStartTime = medicineStartTime;
    }

    public void setMedicineTime(int medicineTime) {
        this.medicineTime = medicineTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    public void setUnLost(boolean unLost) {
        isUnLost = unLost;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public void setWristEndTime(int wristEndTime) {
        this.wristEndTime = wristEndTime;
    }

    public void setWristStartTime(int wristStartTime) {
        this.wristStartTime = wristStartTime;
    }
}

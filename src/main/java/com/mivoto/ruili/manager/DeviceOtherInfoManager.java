/*
 * Holds one in-memory DeviceOtherSetting for the current device factory, and its getters and
 * setters pass straight through to that object. The shared instance loads the setting for the
 * factory MySharedPf reports when it is first created. setDeviceFactory swaps in another factory's
 * stored setting, and save() serializes the current one through Conversion back into
 * DeviceSharedPf. Setters change only memory, so callers must call save() for a change to last,
 * and must do it before switching factories.
 */
package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.entity.DeviceOtherSetting;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.MySharedPf;

/**
 * The band's other settings (reminders, switches, formats) of one device factory, kept as a
 * DeviceOtherSetting under "deviceOther_" plus the factory. Times count minutes from midnight;
 * the long-sit and drink intervals are minutes, the medicine interval hours.
 */
public class DeviceOtherInfoManager {
    /**
     * Created by the first getInstance call; only the context passed then is used.
     */
    private static DeviceOtherInfoManager instance;
    private DeviceSharedPf prefs;
    /**
     * Key suffix for both loading and saving, so save() writes under whichever factory was set
     * last.
     */
    private String deviceFactory;
    /**
     * Never null after construction, because setDeviceFactory falls back to a new default setting.
     */
    private DeviceOtherSetting setting;

    private DeviceOtherInfoManager(Context context) {
        prefs = DeviceSharedPf.getInstance(context);
        setDeviceFactory(MySharedPf.getInstance(context).getDeviceFactory());
    }

    /**
     * synchronized so that two threads making the first call at once cannot build two instances.
     */
    public static synchronized DeviceOtherInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceOtherInfoManager(context);
        }
        return instance;
    }

    /**
     * Loads the settings stored for this factory, the defaults when there are none.
     */
    public void setDeviceFactory(String factory) {
        // The setting object is replaced outright, so unsaved changes to the previous factory's
        // setting are dropped here.
        deviceFactory = factory;
        setting = (DeviceOtherSetting) Conversion.stringToObject(prefs.getString("deviceOther_" + factory, null));
        // When the conversion gives back null, a fresh DeviceOtherSetting with its own defaults is
        // used instead.
        if (setting == null) {
            setting = new DeviceOtherSetting();
        }
    }

    public void save() {
        // Stores the whole setting as one string, so every field is written even if only one
        // changed.
        prefs.setString("deviceOther_" + deviceFactory, Conversion.objectToString(setting));
    }

    public boolean isUnLost() {
        return setting.isUnLost();
    }

    public void setUnLost(boolean unLost) {
        // Like every setter here, this changes only the in-memory setting until save().
        setting.setUnLost(unLost);
    }

    public boolean isAutoHeartTest() {
        return setting.isAutoHeartTest();
    }

    public void setAutoHeartTest(boolean autoHeartTest) {
        setting.setAutoHeartTest(autoHeartTest);
    }

    // 久坐提醒
    public boolean isLongSit() {
        return setting.isLongSitRemind();
    }

    public void setLongSit(boolean longSit) {
        setting.setLongSitRemind(longSit);
    }

    public int getLongSitInterval() {
        return setting.getLongSitTime();
    }

    public void setLongSitInterval(int minutes) {
        // The interval is in minutes, unlike setMedicineInterval, which takes hours.
        setting.setLongSitTime(minutes);
    }

    public int getLongSitStartTime() {
        return setting.getLongSitStartTime();
    }

    public void setLongSitStartTime(int time) {
        // Start and end times count minutes from midnight, so 22:30 is 22 * 60 + 30 = 1350.
        setting.setLongSitStartTime(time);
    }

    public int getLongSitEndTime() {
        return setting.getLongSitEndTime();
    }

    public void setLongSitEndTime(int time) {
        setting.setLongSitEndTime(time);
    }

    public boolean isUnDisturb() {
        return setting.isDisturbRemind();
    }

    public void setUnDisturb(boolean unDisturb) {
        setting.setDisturbRemind(unDisturb);
    }

    // 抬腕亮屏
    public boolean isPalming() {
        return setting.isEnableWrist();
    }

    public void setPalming(boolean palming) {
        setting.setEnableWrist(palming);
    }

    public int getWristStartTime() {
        return setting.getWristStartTime();
    }

    public void setWristStartTime(int time) {
        setting.setWristStartTime(time);
    }

    public int getWristEndTime() {
        return setting.getWristEndTime();
    }

    public void setWristEndTime(int time) {
        setting.setWristEndTime(time);
    }

    // 喝水提醒
    public boolean isHeshui() {
        return setting.isHeshui();
    }

    public void setHeshui(boolean heshui) {
        setting.setHeshui(heshui);
    }

    public int getHeshuiInterval() {
        return setting.getHeshuiTime();
    }

    public void setHeshuiInterval(int minutes) {
        setting.setHeshuiTime(minutes);
    }

    public int getHeshuiStartTime() {
        return setting.getHeshuiStartTime();
    }

    public void setHeshuiStartTime(int time) {
        setting.setHeshuiStartTime(time);
    }

    public int getHeshuiEndTime() {
        return setting.getHeshuiEbEndTime();
    }

    public void setHeshuiEndTime(int time) {
        setting.setHeshuiEbEndTime(time);
    }

    // 吃药提醒
    public boolean isMedicine() {
        return setting.isEnableMedicine();
    }

    public void setMedicine(boolean medicine) {
        setting.setEnableMedicine(medicine);
    }

    public int getMedicineInterval() {
        return setting.getMedicineTime();
    }

    public void setMedicineInterval(int hours) {
        // Hours, so a value of 4 means every four hours.
        setting.setMedicineTime(hours);
    }

    public int getMedicineStartTime() {
        return setting.getMedicineStartTime();
    }

    public void setMedicineStartTime(int time) {
        setting.setMedicineStartTime(time);
    }

    public int getMedicineEndTime() {
        return setting.getMedicineEndTime();
    }

    public void setMedicineEndTime(int time) {
        setting.setMedicineEndTime(time);
    }

    // 左右手切换
    public boolean isChangePalming() {
        return setting.isEnableChangePalm();
    }

    public void setChangePalming(boolean changePalming) {
        setting.setEnableChangePalm(changePalming);
    }

    public boolean isMetricFormat() {
        return setting.isMetric();
    }

    public void setMetricFormat(boolean metric) {
        setting.setMetric(metric);
    }

    /**
     * True for the 12-hour clock.
     */
    public boolean isClockFormat() {
        return setting.is12HourFormat();
    }

    public void setClockFormat(boolean is12Hour) {
        // Like the other setters, this change is lost if setDeviceFactory runs before save().
        setting.setIs12HourFormat(is12Hour);
    }
}

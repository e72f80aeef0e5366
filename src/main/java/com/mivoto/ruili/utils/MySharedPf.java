package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the user profile and goals, the bound device and its state. One private
 * preferences file; most callers read and write raw keys through the typed get/set pairs.
 */
public class MySharedPf {
    private static MySharedPf instance;
    private SharedPreferences sp;

    private MySharedPf(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ruili_settings", Context.MODE_PRIVATE);
    }

    public static synchronized MySharedPf getInstance(Context context) {
        if (instance == null) {
            instance = new MySharedPf(context);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void setFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * True until the first-run wizard is done (PersonalSetting4 writes false); logout writes true
     * again.
     */
    public boolean isFirstComming() {
        return getBoolean("isfirstrun", true);
    }

    // 绑定的设备，SearchActivity / LinkService 写入
    public String getDeviceName() {
        return getString("device_name");
    }

    public String getDeviceMacAddress() {
        return getString("device_address");
    }

    public String getDeviceFactory() {
        return getString("device_factory");
    }

    /**
     * The ZNSB watch reports its kind (0 step, 1 hula-hoop, 2 rope, more for other sports).
     */
    public int getDeviceType() {
        return getInt("device_type", 0);
    }

    public void setDeviceType(int type) {
        setInt("device_type", type);
    }

    /**
     * Firmware version of the band as the hex string of status 109.
     */
    public String getDeviceVersion() {
        return getString("device_version");
    }

    public void setDeviceVersion(String version) {
        setString("device_version", version);
    }

    /**
     * Address the DFU upgrade connects to: the bound band.
     */
    public String getDfuDeviceAddress() {
        return getDeviceMacAddress();
    }

    public boolean isUploadProduct(String address) {
        return getBoolean("upload_product_" + address, false);
    }

    public void setUploadProduct(String address, boolean uploaded) {
        setBoolean("upload_product_" + address, uploaded);
    }

    public boolean getNeedGpsLinked() {
        return getBoolean("need_gps_linked", false);
    }

    public void setNeedGpsLinked(boolean need) {
        setBoolean("need_gps_linked", need);
    }

    public boolean getIsInch() {
        return getBoolean("isInch", false);
    }

    public void setIsInch(boolean isInch) {
        setBoolean("isInch", isInch);
    }

    // 个人资料，身高体重按 heightType / weightType 的单位存放
    public String getHeight() {
        return getString("height");
    }

    public String getWeight() {
        return getString("weight");
    }

    // 目标
    public int getStepGoal() {
        return getInt("target", 10000);
    }

    public void setStepGoal(int goal) {
        setInt("target", goal);
    }

    /**
     * Hours.
     */
    public int getSleepGoal() {
        return getInt("target_sleep", 8);
    }

    public void setSleepGoal(int goal) {
        setInt("target_sleep", goal);
    }

    /**
     * In the unit of "weightGoalType"; null until a goal is picked.
     */
    public String getWeightGoal() {
        return getString("target_weight");
    }

    public void setWeightGoal(String goal) {
        setString("target_weight", goal);
    }

    /**
     * Count goal of the rope / hula-hoop page (RopeFragment), set by the sport plans.
     */
    public int getWatchPlanGoal() {
        return getInt("watch_plan_goal", 1000);
    }

    public void setWatchPlanGoal(int goal) {
        setInt("watch_plan_goal", goal);
    }

    // 血压校准
    public int getAdjustSbpGoal() {
        return getInt("adjust_sbp", 120);
    }

    public void setAdjustSbp(int sbp) {
        setInt("adjust_sbp", sbp);
    }

    public int getAdjustDbp() {
        return getInt("adjust_dbp", 80);
    }

    public void setAdjustDbp(int dbp) {
        setInt("adjust_dbp", dbp);
    }

    /**
     * -1 when the values were entered by hand, else the index of the chosen grade.
     */
    public int getBpGrade() {
        return getInt("bp_grade", -1);
    }

    public void setBpGrade(int grade) {
        setInt("bp_grade", grade);
    }

    public int getLastestHeart() {
        return getInt("latest_heart", 75);
    }

    public void setLatestHeart(int heart) {
        setInt("latest_heart", heart);
    }

    /**
     * Set while a GPS sport session runs, so that a crash is noticed at the next start.
     */
    public boolean isSportAbNormalExit() {
        return getBoolean("sport_abnormal_exit", false);
    }

    public void setSportAbNormalExit(boolean abnormal) {
        setBoolean("sport_abnormal_exit", abnormal);
    }
}

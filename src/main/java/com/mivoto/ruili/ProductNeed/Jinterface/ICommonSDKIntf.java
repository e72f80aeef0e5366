package com.mivoto.ruili.ProductNeed.Jinterface;

import android.content.Context;

import com.mivoto.ruili.entity.Clock;

import java.util.List;
import java.util.Map;

/**
 * 调用SDK接口
 */
public interface ICommonSDKIntf {
    /**
     * 用于第三方sdk配置uuid
     */
    void refreshBleServiceUUID();

    /**
     * 初始化sdk
     *
     * @param context
     * @return
     */
    boolean initialize(Context context);

    /**
     * 连接设备
     */
    void connect(String address);

    /**
     * 开启同步配置状态
     */
    void startSyncConfig();

    /**
     * 设置sdk数据回调
     */
    void setIDataCallBack(IDataCallback iDataProcessing);

    /**
     * 设置sdk初始化回调
     */
    void setOnServiceInitListener(IBleServiceInit iBleServiceInit);

    /**
     * 给sdk设置实时数据
     *
     * @param realDataSubject
     */
    void setRealDataSubject(IRealDataSubject realDataSubject);

    /**
     * 是否支持设置手环时间
     */
    boolean isSupportWristTimeSetting();

    /**
     * 是否是第三方sdk
     */
    boolean isThirdSdk();

    /**
     * 设置时间制12小时或者24小时
     *
     * @param open
     */
    void setClockFormat(boolean open);

    /**
     * 勿扰设置
     */
    void setDistrub(boolean open, boolean openWristbandNight, boolean openWristbandG, boolean openAutoUpload, int dhour1, int dhour2);

    /**
     * 断开设备连接
     */
    void disconnect();

    /**
     * 解绑用户
     */
    void unBindUser();

    /**
     * 防丢提醒开关
     */
    void setUnLostRemind(boolean isRemove);

    /**
     * 查找手环
     */
    void findBand(int findBandStatus);

    /**
     * 拍照功能开关
     */
    void openTakePhotoFunc(boolean takePhotoPos);

    /**
     * 同步全部步数数据
     */
    void syncAllStepData();

    /**
     * Parameter names match DeviceOtherSetting.wristStartTime and wristEndTime, whose defaults are
     * 540 and 1080.
     */
    void setWristStatus(boolean wristStatus, int wristStartTime, int wristEndTime);

    /**
     * 同步手环数据到数据库
     */
    void syncBraceletDataToDb();

    /**
     * 通知实时数据
     */
    void noticeRealTimeData();

    /**
     * 同步全部心率数据
     */
    void syncAllHeartRateData();

    /**
     * 同步全部睡眠数据
     */
    void syncAllSleepData();

    /**
     * 单位转换
     *
     * @param isUnit true公制 false：英制
     */
    void changeMetric(boolean isUnit);

    /**
     * 左右手切换
     *
     * @param isChange 是否切换
     */
    void changePalming(boolean isChange);

    /**
     * 设置久坐提醒
     *
     * @param sitlongSt  开启时间
     * @param sitlongET  结束时间
     * @param sitlongTi  提醒多长时间
     * @param sitlongTh  阈值
     * @param sitlongAll 全天候
     */
    void sendSedentaryRemindCommand(int sitlongSt, int sitlongET, int sitlongTi, int sitlongTh, boolean sitlongAll);

    /**
     * 发送应用消息提醒
     *
     * @param systemStatus 消息类型
     * @param messageName  通知内容
     */
    void sendQQWeChatTypeCommand(int systemStatus, String messageName);

    /**
     * 监听手环实时数据
     *
     * @param open
     */
    void measureWacthRealData(boolean open);

    /**
     * 设置运动目标
     *
     * @param sportType 运动类型
     * @param target    目标
     */
    void setTarget(int sportType, int target);

    /**
     * 设置闹钟
     *
     * @param list
     */
    void setAlarmList(List<Clock> list);

    /**
     * Takes no arguments and returns nothing, so its outcome cannot come back through the call
     * itself.
     */
    void startUpdateBLE();

    /**
     * phoneIncoming is an int code and color a String; this interface sets no allowed values for
     * either.
     */
    void sendCallOrSmsInToBLE(String name, int phoneIncoming, String phoneContent, String color);

    /*来电已接听*/
    void sendOffHookCommand();

    /**
     * Returns void, so the battery level cannot come back through this call's return value.
     */
    void findBattery();

    /**
     * 设置喝水提醒
     *
     * @param isOpen     true 开启 false 关闭
     * @param startHour  开始时间（时）
     * @param endHour    结束时间（时）
     * @param alarmTimes 每隔一段时间提醒
     */
    void setDrinkWater(boolean isOpen, int startHour, int endHour, int alarmTimes);

    /**
     * Separate from initialize(Context); this one takes no Context and returns no success flag.
     */
    void initService();

    /**
     * 设置吃药提醒
     *
     * @param isOpen     true 开启 false 关闭
     * @param startHour  开始时间（时）
     * @param endHour    结束时间（时）
     * @param alarmTimes 每隔一段时间提醒
     */
    void setTakeMedicineRemind(boolean isOpen, int startHour, int endHour, int alarmTimes);

    /**
     * 设置血压
     *
     * @param maxBp 最高压
     * @param minBq 最低压
     */
    void setBpSetting(int maxBp, int minBq);

    /**
     * Takes no arguments. Automatic heart tests are switched separately through
     * startAutoHeartTest.
     */
    void startRateTest();

    /**
     * Takes no arguments, so it cannot choose which running test to stop.
     */
    void stopRateTest();

    /**
     * 开启或关闭自动心率测试功能
     */
    void startAutoHeartTest(boolean isAutoHeartTest);

    /**
     * 查询每小时步数
     *
     * @return
     */
    Map<Integer, Integer> queryOneHourStep(String format);
}

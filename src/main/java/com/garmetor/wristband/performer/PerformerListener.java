package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.util.List;

/**
 * Callback side of IDevicePerformer, given to its setListener. onSyncDataStart reports a sub
 * package count, onSyncDataResult delivers SyncRawData lists, and onSyncDataEnd closes a sync with
 * a success flag. ECG and GSensor results arrive as raw byte arrays. A NotificationConfig received
 * here reads flag bit 0 as the lowest bit of its last byte.
 */
public interface PerformerListener {

    /**
     * Result Find Phone
     */
    void onFindPhone();

    /**
     * Result Hung Up Phone
     */
    void onHungUpPhone();

    /**
     * Result Camera Take Photo
     */
    void onCameraTakePhoto();

    /**
     * Result Healthy Real Time Data
     *
     * @param type  health data type
     * @param hour  hour
     * @param min   minute
     * @param state state
     * @param data  health data
     */
    void onResultHealthyRealTimeData(int type, int hour, int min, int state, int data);

    /**
     * 심전도 결과를 수신
     */
    void onResultEcgRealTimeData(byte[] data);

    /**
     * open healthy real time data
     *
     * @param type    type
     * @param success success ?
     */
    void onOpenHealthyRealTimeData(int type, boolean success);

    /**
     * close healthy real time data
     *
     * @param type type
     */
    void onCloseHealthyRealTimeData(int type);

    /**
     * Result Sync Data Today Total Data
     *
     * @param todayTotalData today total data
     */
    void onSyncDataTodayTotalData(TodayTotalData todayTotalData);

    /**
     * Result Sync Data Sleep Total Data
     *
     * @param sleepTotalDataList sleep total data list
     */
    void onSyncDataSleepTotalData(List<SleepTotalData> sleepTotalDataList);

    /**
     * Result Sync Data Ecg Result
     *
     * @param ecgBeans ecg history bean
     */
    void onSyncDataEcgResult(List<EcgBean> ecgBeans);

    /**
     * On Sync Data Start
     *
     * @param count sub package count
     */
    void onSyncDataStart(int count);

    /**
     * On Sync Data Result
     *
     * @param sub sync raw data
     */
    void onSyncDataResult(List<SyncRawData> sub);

    /**
     * On Sync Data End
     *
     * @param success success ?
     */
    void onSyncDataEnd(boolean success);

    /**
     * on GSensor
     *
     * @param timestamp ts
     */
    void onResultGSensor(byte[] timestamp);

    /**
     * on Open GSensor
     *
     * @param success success ?
     */
    void onOpenGSensor(boolean success);

    /**
     * on Close GSensor
     */
    void onCloseGSensor();

    /**
     * Response Wristband Config
     *
     * @param wristbandConfig wristband config
     */
    void onResponseWristbandConfig(WristbandConfig wristbandConfig);

    /**
     * restart Wristband
     *
     * @param success success ?
     */
    void onRestartWristband(boolean success);

    /**
     * Response Battery
     *
     * @param capacity capacity
     */
    void onResponseBattery(int capacity, int charging);

    /**
     * on Command Send
     *
     * @param success success ?
     */
    void onCommandSend(boolean success, int byteOpDev);

    /**
     * on User UnBind
     *
     * @param success success ?
     */
    void onUserUnBind(boolean success);

    /**
     * Response Notification Config
     *
     * @param notificationConfig notification config
     */
    void onResponseNotificationConfig(NotificationConfig notificationConfig);

    /**
     * Response Alarm List
     *
     * @param alarmList wristband alarm list
     */
    void onResponseAlarmList(List<WristbandAlarm> alarmList);

    /**
     * Response Enter OTA Mode
     *
     * @param success success ?
     */
    void onResponseEnterOTA(boolean success, int device);

    /**
     * On Response Wristband Version
     *
     * @param wristbandVersion wristband version
     */
    void onResponseWristbandVersion(WristbandVersion wristbandVersion);

}

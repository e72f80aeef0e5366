package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;

import java.util.List;

/**
 * Each command returns only whether it will be sent, not whether the band acted on it. The config
 * arguments store minutes without range checks in their setters; only their getters and
 * constructors clamp. So values set after construction reach getBytes as given, for example 2000
 * minutes as 0x07, 0xD0. Flag configs number bits from the lowest bit of their last byte.
 */
public interface IDevicePerformer {

    /**
     * set Performer Listener
     *
     * @param listener performer listener
     */
    void setListener(PerformerListener listener);

    /**
     * Is Connected ?
     *
     * @return connected
     */
    boolean isConnected();

    /**
     * is Syncing Data ?
     *
     * @return syncing data
     */
    boolean isSyncing();

    /**
     * request Config
     *
     * @return will send ?
     */
    boolean requestConfig();

    /**
     * request Battery
     *
     * @return will send ?
     */
    boolean requestBattery();

    /**
     * restart Wristband
     *
     * @return will send ?
     */
    boolean restartWristband();

    /**
     * Request Health Data of type
     *
     * @param type health data type
     * @return will send ?
     */
    boolean requestHealthData(int type);

    /**
     * Start Sync Data of type
     *
     * @param type sync data type
     * @return will send ?
     */
    boolean startSyncData(int type);

    /**
     * 디바이스 버전 정보 요청
     *
     * @return will send ?
     */
    boolean requestWristbandVersion();

    /**
     * Set Function Config
     *
     * @param functionConfig function config
     * @return will send ?
     */
    boolean setFunctionConfig(FunctionConfig functionConfig);

    /**
     * Set Sedentary Config
     *
     * @param sedentaryConfig sedentary config
     * @return will send ?
     */
    boolean setSedentaryConfig(SedentaryConfig sedentaryConfig);

    /**
     * Set Healthy Config
     *
     * @param healthyConfig healthy config
     * @return will send ?
     */
    boolean setHealthyConfig(HealthyConfig healthyConfig);

    /**
     * Set Drink Water Config
     *
     * @param drinkWaterConfig drink water config
     * @return will send ?
     */
    boolean setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig);

    /**
     * Set Turn Wrist Lighting Config
     *
     * @param turnWristLightingConfig turn wrist lighting config
     * @return will send ?
     */
    boolean setTurnWristLightingConfig(TurnWristLightingConfig turnWristLightingConfig);

    /**
     * Set Notification Config
     *
     * @param notificationConfig notification config
     * @return will send ?
     */
    boolean setNotificationConfig(NotificationConfig notificationConfig);

    /**
     * Set Alarms
     *
     * @param alarms alarm list
     * @return will send ?
     */
    boolean setAlarms(List<WristbandAlarm> alarms);

    /**
     * start GSensor
     *
     * @return will send ?
     */
    boolean startGSensor();

    /**
     * Send Notification
     *
     * @param wristbandNotification notification
     * @return will send ?
     */
    boolean sendNotification(WristbandNotification wristbandNotification);

}

/*
 * Fans out wristband events to every registered listener: it keeps one list for connection events
 * and one for device-operation events, and each package-private notify method loops over the
 * matching list and calls the matching callback on each listener in the order they were added.
 * Subclasses handle the protocol and only call these notify methods. Registration goes through the
 * two setListener overloads, which skip duplicates. Both lists are copy-on-write, so a listener
 * added from another thread or from inside a callback doesn't break a loop already running; that
 * loop keeps iterating its earlier snapshot.
 */
package com.garmetor.wristband;

import android.content.Context;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.PerformerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class DeviceListenerHub implements IDeviceConnector, IDevicePerformer {

    /**
     * Receives connect, disconnect and connect-failure events; filled only by
     * setListener(ConnectorListener).
     */
    protected List<ConnectorListener> connectorListeners;
    /**
     * Receives every other device event (config, battery, sync, real-time data, sensor, phone and
     * camera events); filled only by setListener(PerformerListener).
     */
    protected List<PerformerListener> performerListeners;

    protected Context context;

    /**
     * Both lists start empty, so any notify call made before a listener is registered does
     * nothing.
     */
    public DeviceListenerHub(Context context) {
        this.context = context;
        connectorListeners = new CopyOnWriteArrayList<>();
        performerListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Callbacks run synchronously on the caller's thread; a listener that throws ends the loop, so
     * listeners after it miss that event.
     */
    void notifyWristbandConfig(WristbandConfig wristbandConfig) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseWristbandConfig(wristbandConfig);
        }
    }

    /**
     * isNewBind is forwarded unchanged; this class does not compute it.
     */
    void notifyConnect(WristbandConfig wristbandConfig, boolean isNewBind) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onConnect(wristbandConfig, isNewBind);
        }
    }

    void notifyWristbandVersion(WristbandVersion wristbandVersion) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseWristbandVersion(wristbandVersion);
        }
    }

    void notifyNotificationConfig(NotificationConfig config) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseNotificationConfig(config);
        }
    }

    void notifyAlarmList(List<WristbandAlarm> list) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseAlarmList(list);
        }
    }

    void notifyUserUnBind(boolean success) {
        for (PerformerListener listener : performerListeners) {
            listener.onUserUnBind(success);
        }
    }

    void notifyCommandSend(boolean success, int command) {
        for (PerformerListener listener : performerListeners) {
            listener.onCommandSend(success, command);
        }
    }

    void notifyDisconnect(boolean isConnectedBeforeDisconnect, boolean isInitiativeDisconnect) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onDisconnect(isConnectedBeforeDisconnect, isInitiativeDisconnect);
        }
    }

    void notifyEcgRealTimeData(byte[] ecgDatas) {
        for (PerformerListener listener : performerListeners) {
            listener.onResultEcgRealTimeData(ecgDatas);
        }
    }

    void notifyFindPhone() {
        for (PerformerListener listener : performerListeners) {
            listener.onFindPhone();
        }
    }

    void notifyCloseHealthyRealTimeData(int dataType) {
        for (PerformerListener listener : performerListeners) {
            listener.onCloseHealthyRealTimeData(dataType);
        }
    }

    /**
     * The same list reference is handed to every listener in turn, so a listener that modifies it
     * changes what the listeners after it see.
     */
    void notifySyncDataResult(List<SyncRawData> datas) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataResult(datas);
        }
    }

    void notifyOpenGSensor(boolean success) {
        for (PerformerListener listener : performerListeners) {
            listener.onOpenGSensor(success);
        }
    }

    void notifyEnterOta(boolean success, int dataType) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseEnterOTA(success, dataType);
        }
    }

    void notifyGSensorResult(byte[] gSensorData) {
        for (PerformerListener listener : performerListeners) {
            listener.onResultGSensor(gSensorData);
        }
    }

    void notifyCloseGSensor() {
        for (PerformerListener listener : performerListeners) {
            listener.onCloseGSensor();
        }
    }

    void notifySyncDataStart(int dataType) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataStart(dataType);
        }
    }

    void notifySyncDataSleepTotalData(List<SleepTotalData> datas) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataSleepTotalData(datas);
        }
    }

    void notifySyncDataEnd(boolean hasData) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataEnd(hasData);
        }
    }

    void notifyCameraTakePhoto() {
        for (PerformerListener listener : performerListeners) {
            listener.onCameraTakePhoto();
        }
    }

    void notifySyncDataEcg(List<EcgBean> ecgBeans) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataEcgResult(ecgBeans);
        }
    }

    void notifyRestartWristband(boolean success) {
        for (PerformerListener listener : performerListeners) {
            listener.onRestartWristband(success);
        }
    }

    void notifyHungUpPhone() {
        for (PerformerListener listener : performerListeners) {
            listener.onHungUpPhone();
        }
    }

    /**
     * Registering the same listener twice has no effect, because the contains check runs first.
     */
    @Override
    public void setListener(PerformerListener listener) {
        // Duplicates are detected with equals, so two distinct listeners that compare equal are
        // kept only once.
        if (!performerListeners.contains(listener)) {
            performerListeners.add(listener);
        }
    }

    /**
     * Same duplicate check as the performer overload, applied to the connector list.
     */
    @Override
    public void setListener(ConnectorListener listener) {
        if (!connectorListeners.contains(listener)) {
            connectorListeners.add(listener);
        }
    }

    void notifyConnectFailed(int status) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onConnectFailed(status);
        }
    }

    /**
     * Both values pass through untouched; isChargingValue is an int rather than a boolean, so its
     * encoding is set by the caller.
     */
    void notifyBattery(int batteryLevel, int isChargingValue) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseBattery(batteryLevel, isChargingValue);
        }
    }

    /**
     * Argument order matches the callback: heart rate, low pressure, high pressure, oxygen, sports
     * mode. All are ints, so swapping two would compile and silently mislabel values.
     */
    void notifyHealthyRealTimeResult(int heartRate, int bloodPressureLow,
                                     int bloodPressureHigh, int bloodOxygen, int sportsMode) {
        for (PerformerListener listener : performerListeners) {
            listener.onResultHealthyRealTimeData(heartRate, bloodPressureLow, bloodPressureHigh,
                    bloodOxygen, sportsMode);
        }
    }

    void notifyOpenHealthyRealTimeData(int dataType, boolean success) {
        for (PerformerListener listener : performerListeners) {
            listener.onOpenHealthyRealTimeData(dataType, success);
        }
    }

    /**
     * Dispatches to onSyncDataTodayTotalData; the callback name differs from this method's name.
     */
    void notifyTodayTotalData(TodayTotalData data) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataTodayTotalData(data);
        }
    }
}

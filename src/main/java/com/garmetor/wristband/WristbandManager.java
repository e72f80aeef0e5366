/*
 * Coordinates the wristband Bluetooth commander, the connection controller, the timeout helper and
 * the sync helper, and forwards their events to the listeners kept by DeviceListenerHub. Callbacks
 * from these components post numbered Messages to a MessageHandler on the main looper, which calls
 * the matching notify method, so most listener calls run on the main thread. The handler also
 * records whether the g-sensor or ECG stream is open and routes live raw bytes to the matching
 * listener. Almost every command first requires the controller to be ready, then delegates to the
 * commander, and returns false otherwise.
 */
package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.bluetooth.CommandCallback;
import com.garmetor.wristband.bluetooth.WristbandCommander;

import java.lang.ref.WeakReference;
import java.util.List;

class WristbandManager extends DeviceListenerHub {

    private MessageHandler messageHandler;
    private WristbandConnector controller;
    private TimeOutHelper timeOutHelper;
    private SyncDataHelper syncDataHelper;

    WristbandCommander bluetoothLink;

    public WristbandManager(Context context) {
        super(context);

        // Field initializers such as bluetoothCallback and connectionListener run before this
        // constructor body, so the objects passed here are already non-null.
        bluetoothLink = new WristbandCommander(context, bluetoothCallback);
        // Binding to the main looper moves every posted event onto the main thread, whatever
        // thread the Bluetooth callback arrived on.
        messageHandler = new MessageHandler(Looper.getMainLooper(), this);
        controller = new WristbandConnector(bluetoothLink);
        controller.setConnectorListener(connectionListener);
        timeOutHelper = new TimeOutHelper(this);
        timeOutHelper.setListener(timeOutListener);
        syncDataHelper = new SyncDataHelper(this, syncListener);

    }

    /**
     * Packs the code and payload into a Message. Every caller shown passes a delay of 0, so events
     * are delivered in the order they were posted.
     */
    private void sendDelayedMessage(int what, Object data, int arg1, int arg2, long delayMs) {
        Message msg = messageHandler.obtainMessage(what, arg1, arg2, data);
        messageHandler.sendMessageDelayed(msg, delayMs);
    }

    /**
     * Stores the connected device's name, address and raw version for later lookup by
     * getLastDeviceVersion. Nothing is written when the version is missing or empty or when the
     * commander has no device. apply() writes asynchronously.
     */
    private void cacheLastConnectDevice(WristbandConfig config) {

        boolean log = WristbandApplication.isDebugMode();
        if (config == null
                || config.getWristbandVersion() == null
                || TextUtils.isEmpty(config.getWristbandVersion().getRawVersion())) {
            if (log) {
                Log.e("WristbandManager", "cacheLastConnectDevice error:null or empty raw version info");
            }
            return;
        }

        BluetoothDevice device = bluetoothLink.getBluetoothDevice();
        if (device == null) {
            if (log) {
                Log.e("WristbandManager", "cacheLastConnectDevice error:no connected device");
            }
            return;
        }

        context.getSharedPreferences("LastConnectSp", Context.MODE_PRIVATE)
                .edit()
                .putString("device_name", device.getName())
                .putString("device_address", device.getAddress())
                .putString("device_version", config.getWristbandVersion().getRawVersion())
                .apply();
    }

    /**
     * Checks only the controller's readiness. isConnected additionally requires the commander's
     * own link to report a connection.
     */
    public boolean isConnected2() {
        return controller.isReady();
    }

    @Override
    public boolean isConnected() {
        return isConnected2() && bluetoothLink.isConnected();
    }

    @Override
    public boolean isSyncing() {
        return isConnected2() && bluetoothLink.isSyncing();
    }

    /**
     * Sends the g-sensor close command only when the controller is ready. It always resets the
     * g-sensor timeout and posts code 20, so listeners hear the close and real-time mode is
     * switched off even without a link, which is why it always returns true.
     */
    public boolean disconnectDevice() {
        if (isConnected2()) {
            bluetoothLink.closeGSensor();
        }

        timeOutHelper.resetGSensor();
        sendDelayedMessage(20, null, -1, -1, 0);
        return true;
    }

    @Override
    public void close() {
        controller.close();
    }

    WristbandConnector getConnector() {
        return controller;
    }

    @Override
    public boolean restartWristband() {
        return isConnected2() && bluetoothLink.restartWristband();
    }

    @Override
    public boolean requestConfig() {
        // Config is requested by starting the sync helper, not by a direct commander call.
        return isConnected2() && syncDataHelper.startSync();
    }

    @Override
    public boolean requestBattery() {
        return isConnected2() && bluetoothLink.requestBattery();
    }

    @Override
    public boolean requestWristbandVersion() {
        return isConnected2() && bluetoothLink.requestWristbandVersion();
    }

    @Override
    public boolean setAlarms(List<WristbandAlarm> alarms) {
        return isConnected2() && bluetoothLink.setAlarms(alarms);
    }

    @Override
    public boolean sendNotification(WristbandNotification notification) {
        return isConnected2() && bluetoothLink.sendNotification(notification);
    }

    @Override
    public boolean setNotificationConfig(NotificationConfig config) {
        return isConnected2() && bluetoothLink.setNotificationConfig(config);
    }

    @Override
    public boolean setFunctionConfig(FunctionConfig config) {
        return isConnected2() && bluetoothLink.setFunctionConfig(config);
    }

    @Override
    public boolean setHealthyConfig(HealthyConfig config) {
        return isConnected2() && bluetoothLink.setHealthyConfig(config);
    }

    @Override
    public boolean setSedentaryConfig(SedentaryConfig config) {
        return isConnected2() && bluetoothLink.setSedentaryConfig(config);
    }

    @Override
    public boolean setTurnWristLightingConfig(TurnWristLightingConfig config) {
        return isConnected2() && bluetoothLink.setTurnWristLightingConfig(config);
    }

    @Override
    public boolean setDrinkWaterConfig(DrinkWaterConfig config) {

        boolean noDraw = false;
        // Both the config and its version are checked before the version is read.
        WristbandConfig wristbandConfig = controller.getWristbandConfig();
        if (wristbandConfig != null && wristbandConfig.getWristbandVersion() != null
                && wristbandConfig.getWristbandVersion().isExtendedDrinkWaterSupported()) {
            noDraw = true;
        }

        byte[] drinks;
        // With extended support the whole encoded config is sent; otherwise only its first byte is
        // sent. The flag is passed along so the commander can tell which form it received.
        if (noDraw) {
            drinks = config.toBytes();
        } else {
            //only the first byte is sent when not supported
            drinks = new byte[]{config.toBytes()[0]};
        }

        return isConnected2() && bluetoothLink.setDrinkWaterConfig(noDraw, drinks);
    }

    String getLastDeviceVersion() {
        return context.getSharedPreferences("LastConnectSp", Context.MODE_PRIVATE)
                .getString("device_version", "");
    }

    @Override
    public void connect(String address, IWristbandUser user) {
        controller.connect(address, user);
    }

    @Override
    public void disconnect(String address, IWristbandUser user) {
        controller.disconnect(address, user);
    }

    /**
     * Type numbering, which requestHealthData shares: 0 heart rate, 1 blood pressure, 2 oxygen, 3
     * stress, 4 ECG. The close command is sent only when the controller is ready. The timeout
     * cancel and the code-13 post happen regardless, so listeners always get the close event and
     * the result is always true.
     */
    @Override
    public boolean startSyncData(int type) {
        if (isConnected2()) {
            switch (type) {
                case 0:
                    bluetoothLink.closeHeartRateMeasure();
                    break;
                case 1:
                    bluetoothLink.closeBloodPressureMeasure();
                    break;
                case 2:
                    bluetoothLink.closeOxygenMeasure();
                    break;
                case 3:
                    bluetoothLink.closeStressMeasure();
                    break;
                case 4:
                    bluetoothLink.closeEcgMeasure();
                    break;
                default:
                    break;
            }
        }
        timeOutHelper.cancelTimeout(type);
        sendDelayedMessage(13, null, type, -1, 0);
        return true;
    }

    @Override
    public boolean startGSensor() {
        return isConnected2() && bluetoothLink.openGSensor();
    }

    /**
     * A true result only means the open command was handed to the commander. Whether the
     * measurement actually opened arrives later through the timeout listener as code 12.
     */
    @Override
    public boolean requestHealthData(int type) {
        if (isConnected2()) {
            switch (type) {
                case 0:
                    return bluetoothLink.openHeartRateMeasure();
                case 1:
                    return bluetoothLink.openBloodPressureMeasure();
                case 2:
                    return bluetoothLink.openOxygenMeasure();
                case 3:
                    return bluetoothLink.openStressMeasure();
                case 4:
                    return bluetoothLink.openEcgMeasure();
                default:
                    break;
            }
        }
        return false;
    }


    /**
     * Holds the manager weakly so queued messages don't keep it alive. Once the manager has been
     * collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {

        //1: ecg real time data, 2: g-sensor data, 0: none
        private int pendingMode = 0;
        private WeakReference<WristbandManager> managerRef;

        public MessageHandler(Looper looper, WristbandManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {

            WristbandManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    // The config must be non-null, because its version is read right away. It is
                    // cached and handed to the sync helper before listeners are notified.
                    WristbandConfig config = (WristbandConfig) msg.obj;
                    manager.cacheLastConnectDevice(config);
                    manager.syncDataHelper.setWristbandVersion(config.getWristbandVersion());
                    manager.notifyConnect(config, msg.arg1 == 1);
                    break;
                }
                case 1: {
                    manager.notifyDisconnect(msg.arg1 == 1, msg.arg2 == 1);
                    break;
                }
                case 2: {
                    manager.notifyConnectFailed(msg.arg1);
                    break;
                }
                case 3: {
                    manager.notifyCommandSend((Boolean) msg.obj, msg.arg1);
                    break;
                }
                case 4: {
                    manager.notifyEnterOta((Boolean) msg.obj, msg.arg1);
                    break;
                }
                case 5: {
                    manager.notifyAlarmList((List<WristbandAlarm>) msg.obj);
                    break;
                }
                case 6: {
                    manager.notifyNotificationConfig((NotificationConfig) msg.obj);
                    break;
                }
                case 7: {
                    manager.notifyWristbandVersion((WristbandVersion) msg.obj);
                    break;
                }
                case 8: {
                    manager.notifyWristbandConfig((WristbandConfig) msg.obj);
                    break;
                }
                case 9: {
                    manager.notifyBattery(msg.arg1, msg.arg2);
                    break;
                }
                case 10: {
                    manager.notifyFindPhone();
                    manager.bluetoothLink.replyFindPhone();
                    break;
                }
                case 11: {
                    manager.notifyUserUnBind((Boolean) msg.obj);
                    // After the unbind result is reported, the connector is closed.
                    manager.close();
                    break;
                }
                case 12: {
                    int type = msg.arg1;
                    boolean success = (Boolean) msg.obj;
                    manager.notifyOpenHealthyRealTimeData(type, success);

                    // Only a successful ECG open (type 4) switches the commander into real-time
                    // mode and routes later raw bytes as ECG. Other types are only reported.
                    if (success && type == 4) {
                        manager.bluetoothLink.setRealTimeDataMode(true);
                        pendingMode = 1;
                    }
                    break;
                }
                case 13: {

                    manager.notifyCloseHealthyRealTimeData(msg.arg1);

                    // A close of any type turns real-time mode off and stops routing raw bytes,
                    // including a g-sensor stream that was open.
                    manager.bluetoothLink.setRealTimeDataMode(false);

                    pendingMode = 0;
                    break;
                }
                case 14: {

                    int[] result = (int[]) msg.obj;
                    // The payload is built by onDailyDataReceived in the order step, calorie,
                    // distance, activeTime, totalActiveTime. Anything else is ignored.
                    if (result == null || result.length != 5) {
                        break;
                    }
                    manager.notifyHealthyRealTimeResult(result[0], result[1], result[2], result[3], result[4]);
                    break;
                }
                case 15: {
                    manager.notifyCameraTakePhoto();
                    break;
                }
                case 16: {
                    manager.notifySyncDataStart(msg.arg1);
                    break;
                }
                case 17: {
                    manager.notifySyncDataEnd((Boolean) msg.obj);
                    break;
                }
                case 18: {
                    manager.notifyHungUpPhone();
                    break;
                }
                case 19: {
                    boolean success = (Boolean) msg.obj;
                    manager.notifyOpenGSensor(success);

                    if (success) {
                        manager.bluetoothLink.setRealTimeDataMode(true);
                        pendingMode = 2;
                    }
                    break;
                }
                case 20: {
                    manager.notifyCloseGSensor();

                    manager.bluetoothLink.setRealTimeDataMode(false);

                    pendingMode = 0;
                    break;
                }
                case 21: {
                    //real time data coming
                    switch (pendingMode) {
                        case 2:
                            manager.notifyGSensorResult((byte[]) msg.obj);
                            break;
                        case 1:
                            manager.notifyEcgRealTimeData((byte[]) msg.obj);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 22: {
                    manager.notifyRestartWristband((Boolean) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * Each callback posts a fixed message code for the handler's switch, except that raw data
     * received during a sync goes straight to the sync helper.
     */
    CommandCallback bluetoothCallback = new CommandCallback() {
        @Override
        public void onAlarmsReceived(List<WristbandAlarm> alarms) {
            sendDelayedMessage(5, alarms, -1, -1, 0);
        }

        @Override
        public void onBatteryReceived(int power, int charge) {
            sendDelayedMessage(9, null, power, charge, 0);
        }

        @Override
        public void onConfigReceived(WristbandConfig config) {
            sendDelayedMessage(8, config, -1, -1, 0);
        }

        @Override
        public void onDisconnected() {
            sendDelayedMessage(10, null, -1, -1, 0);
        }

        @Override
        public void onFindDeviceCompleted() {
            sendDelayedMessage(15, null, -1, -1, 0);
        }

        @Override
        public void onNotificationConfigReceived(NotificationConfig config) {
            sendDelayedMessage(6, config, -1, -1, 0);
        }

        @Override
        public void onNotifyReceived(boolean success, int type) {
            sendDelayedMessage(3, success, type, -1, 0);
        }

        @Override
        public void onRawDataReceived(byte[] data) {
            // Empty arrays are dropped. During a sync, bytes are passed to the sync helper on the
            // callback's own thread; otherwise they are posted as live data (code 21).
            if (data != null && data.length > 0) {
                if (syncDataHelper.isSyncing()) {
                    syncDataHelper.handleRawData(data);
                } else {
                    sendDelayedMessage(21, data, -1, -1, 0);
                }
            }
        }

        @Override
        public void onStatusReceived(boolean success, int status) {
            sendDelayedMessage(4, success, status, -1, 0);
        }

        @Override
        public void onSyncCompleted() {
            sendDelayedMessage(18, null, -1, -1, 0);
        }

        @Override
        public void onVersionReceived(WristbandVersion version) {
            sendDelayedMessage(7, version, -1, -1, 0);
        }

        @Override
        public void onDailyDataReceived(int step, int calorie, int distance, int activeTime, int totalActiveTime) {
            // Five values don't fit in a Message's two int arguments, so they travel as an array
            // in obj.
            int[] data = new int[]{step, calorie, distance, activeTime, totalActiveTime};
            sendDelayedMessage(14, data, -1, -1, 0);
        }
    };

    /**
     * Reports the delayed outcomes of g-sensor open, health measurement open, restart and unbind
     * as codes 19, 12, 22 and 11.
     */
    private TimeOutHelper.TimeOutHelperListener timeOutListener = new TimeOutHelper.TimeOutHelperListener() {
        @Override
        public void onOpenGSensor(boolean finish) {
            sendDelayedMessage(19, finish, -1, -1, 0);
        }

        @Override
        public void onOpenHealthyRealTimeData(int type, boolean finish) {
            sendDelayedMessage(12, finish, type, -1, 0);
        }

        @Override
        public void onRestartWristband(boolean finish) {
            sendDelayedMessage(22, finish, -1, -1, 0);
        }

        @Override
        public void onUserUnBind(boolean finish) {
            sendDelayedMessage(11, finish, -1, -1, 0);
        }
    };

    private ConnectorListener connectionListener = new ConnectorListener() {
        @Override
        public void onConnect(WristbandConfig config, boolean isChange) {
            // Booleans are encoded as 1 or 0 in the int arguments, and the handler decodes them by
            // comparing with 1.
            sendDelayedMessage(0, config, isChange ? 1 : 0, -1, 0);
        }

        @Override
        public void onConnectFailed(int error) {
            sendDelayedMessage(2, null, error, -1, 0);
        }

        @Override
        public void onDisconnect(boolean success, boolean reset) {
            sendDelayedMessage(1, null, success ? 1 : 0, reset ? 1 : 0, 0);
        }
    };

    /**
     * Only sync start and sync end go through the handler. The result, ECG, today-total and
     * sleep-total callbacks notify listeners directly, on whatever thread the sync helper calls
     * them from.
     */
    private SyncDataHelper.SyncCallback syncListener = new SyncDataHelper.SyncCallback() {
        @Override
        public void onSyncDataStart(int mode) {
            sendDelayedMessage(16, null, mode, -1, 0);
        }

        @Override
        public void onSyncDataEnd(boolean success) {
            sendDelayedMessage(17, success, -1, -1, 0);
        }

        @Override
        public void onSyncDataResult(List<SyncRawData> values) {
            notifySyncDataResult(values);
        }

        @Override
        public void onSyncEcgData(List<EcgBean> list) {
            notifySyncDataEcg(list);
        }

        @Override
        public void onSyncTodayTotalData(TodayTotalData data) {
            notifyTodayTotalData(data);
        }

        @Override
        public void onSyncSleepTotalData(List<SleepTotalData> data) {
            notifySleepTotalData(data);
        }
    };
}

/*
 * Gives device commands a deadline and reports their results. When a command is pushed,
 * shouldInterceptPush either reports a failed send at once or posts a delayed message on a
 * main-looper Handler. When the wristband answers, shouldInterceptCommand removes that message and
 * reports the real result. A pending message therefore doubles as the "still waiting" flag, so
 * each request is reported once, by whichever comes first. Expired real-time-data timers call
 * startSyncData on the owning WristbandManager instead of a listener, and two synchronized flags
 * record whether health data or the g-sensor was opened through this class, so an unrequested open
 * or close report can be recognised and acted on.
 */
package com.garmetor.wristband;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmetor.wristband.bluetooth.CommandInterceptor;
import com.garmetor.wristband.bluetooth.FeatureCommands;
import com.garmetor.wristband.bluetooth.WristbandFrame;
import com.garmetor.wristband.bluetooth.WristbandPacket;

class TimeOutHelper implements CommandInterceptor {

    public interface TimeOutHelperListener {
        void onUserUnBind(boolean success);

        void onRestartWristband(boolean success);

        void onOpenHealthyRealTimeData(int type, boolean success);

        void onOpenGSensor(boolean success);
    }

    private TimeOutHelperListener listener;
    private WristbandManager device;

    /**
     * Bound to the main looper, so every timeout callback and every startSyncData call made from
     * here runs on the main thread, whichever thread armed the timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Unbind, open-health, g-sensor and restart timeouts report false to the listener,
            // while each real-time-data timer calls startSyncData with the type code 0 to 3 used
            // in shouldInterceptPush; the 30 s post-open timer shares code 3 with the heart-rate
            // timer.
            switch (msg.what) {
                case MESSAGE_UN_BIND_TIMEOUT: {
                    listener.onUserUnBind(false);
                    break;
                }
                case MESSAGE_REAL_TIME_DATA_TIMEOUT_HEALTHY: {
                    device.startSyncData(0);
                    break;
                }
                case MESSAGE_REAL_TIME_DATA_TIMEOUT_BLOOD_PRESSURE: {
                    device.startSyncData(1);
                    break;
                }
                case MESSAGE_REAL_TIME_DATA_TIMEOUT_OXYGEN: {
                    device.startSyncData(2);
                    break;
                }
                case MESSAGE_REAL_TIME_DATA_TIMEOUT_HEART_RATE:
                case MESSAGE_HEALTHY_OPENED_TIMEOUT: {
                    device.startSyncData(3);
                    break;
                }
                case MESSAGE_OPEN_HEALTHY_TIMEOUT: {
                    listener.onOpenHealthyRealTimeData(4, false);
                    break;
                }
                case MESSAGE_OPEN_GSENSOR_TIMEOUT: {
                    listener.onOpenGSensor(false);
                    break;
                }
                case MESSAGE_RESTART_TIMEOUT: {
                    listener.onRestartWristband(false);
                    break;
                }
            }
        }
    };

    /**
     * Read and written from interceptor callbacks; every access goes through the synchronized
     * helpers below.
     */
    private boolean realTimeOpen = false;
    private boolean gSensorOpen = false;

    /**
     * The message carries only its what code, so hasMessage and removeMessage find it by that code
     * alone; arming the same code twice leaves two pending messages, and removeMessages clears
     * both.
     */
    private void sendDelayedMessage(int message, long delayMillis) {
        Message m = handler.obtainMessage(message);
        handler.sendMessageDelayed(m, delayMillis);
    }

    private void setRealTimeOpen(boolean open) {
        synchronized (this) {
            realTimeOpen = open;
        }
    }

    private void removeMessage(int message) {
        handler.removeMessages(message);
    }

    private boolean isRealTimeOpen() {
        synchronized (this) {
            return realTimeOpen;
        }
    }

    private boolean isGSensorOpen() {
        synchronized (this) {
            return gSensorOpen;
        }
    }

    private void setGSensorOpen(boolean open) {
        synchronized (this) {
            gSensorOpen = open;
        }
    }

    /**
     * Does nothing here and returns false; only the push and command hooks carry logic in this
     * class.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean shouldInterceptSwitch(boolean isConnected, boolean byUser) {
        return false;
    }

    @Override
    public boolean shouldInterceptStatus(int status) {
        return false;
    }

    /**
     * Clearing both means a later g-sensor report with first byte 0 neither reaches onOpenGSensor
     * nor triggers disconnectDevice.
     */
    void resetGSensor() {
        setGSensorOpen(false);
        removeMessage(MESSAGE_OPEN_GSENSOR_TIMEOUT);
    }

    @Override
    public boolean shouldInterceptCommand(WristbandPacket packet, WristbandFrame frame) {
        // cmdId and key together identify the response; only the combinations handled below have
        // any effect, and every path ends at return false.
        byte cmdId = packet.getCmdId();
        byte key = frame.getKey();
        byte[] payload = frame.getPayload();

        switch (cmdId) {
            case 3: {
                switch (key) {
                    // unbind user result
                    case 8: {
                        // If the 5 s timer already fired, onUserUnBind(false) was reported then
                        // and this late answer is dropped.
                        if (hasMessage(MESSAGE_UN_BIND_TIMEOUT)) {
                            removeMessage(MESSAGE_UN_BIND_TIMEOUT);
                            // Success means a first payload byte of 0; a null or empty payload
                            // counts as failure.
                            boolean success = payload != null && payload.length >= 1
                                    && payload[0] == 0;
                            listener.onUserUnBind(success);
                        }
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (key) {
                    // restart result
                    case 67: {
                        // Any key-67 answer while the timer is pending counts as success; the
                        // payload is not read.
                        if (hasMessage(MESSAGE_RESTART_TIMEOUT)) {
                            removeMessage(MESSAGE_RESTART_TIMEOUT);
                            listener.onRestartWristband(true);
                        }
                        break;
                    }
                }
                break;
            }
            case 5: {
                switch (key) {
                    // real time data opened or closed
                    case 65: {
                        // open is true only when the first payload byte is exactly 1.
                        boolean open = payload[0] == 1;
                        // A pending open-health timer means this is the answer to our request:
                        // report it, drop the timer and, if opened, set the flag and arm the 30 s
                        // timer that later calls startSyncData(3).
                        if (hasMessage(MESSAGE_OPEN_HEALTHY_TIMEOUT)) {
                            listener.onOpenHealthyRealTimeData(4, open);
                            removeMessage(MESSAGE_OPEN_HEALTHY_TIMEOUT);
                            if (open) {
                                setRealTimeOpen(true);
                                sendDelayedMessage(MESSAGE_HEALTHY_OPENED_TIMEOUT, HEALTHY_OPENED_TIMEOUT);
                            }
                        } else if (open || isRealTimeOpen()) {
                            setRealTimeOpen(false);
                            device.startSyncData(4);
                        }
                        break;
                    }
                    // g-sensor opened or closed
                    case 51: {
                        boolean open = payload[0] == 1;
                        // Same pattern as key 65, except that an unrequested open, or a close of a
                        // sensor marked open, disconnects the device.
                        if (hasMessage(MESSAGE_OPEN_GSENSOR_TIMEOUT)) {
                            listener.onOpenGSensor(open);
                            removeMessage(MESSAGE_OPEN_GSENSOR_TIMEOUT);
                            if (open) {
                                setGSensorOpen(true);
                            }
                        } else if (open || isGSensorOpen()) {
                            setGSensorOpen(false);
                            device.disconnectDevice();
                        }
                        break;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean shouldInterceptPush(boolean success, WristbandPacket packet, WristbandFrame frame) {
        // 5000 ms, the wait for a device answer after a successful send of restart, unbind,
        // g-sensor open or type-4 open.
        final int MESSAGE_TIME = 5 * 1000;

        byte cmdId = packet.getCmdId();
        byte key = frame.getKey();


        switch (cmdId) {
            case 2: {
                switch (key) {
                    // restart
                    case 66: {
                        // A failed send is reported at once and no timer is armed, so nothing is
                        // left waiting.
                        if (!success) {
                            listener.onRestartWristband(false);
                        } else {
                            sendDelayedMessage(MESSAGE_RESTART_TIMEOUT, MESSAGE_TIME);
                        }
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (key) {
                    // unbind user
                    case 5: {
                        if (!success) {
                            listener.onUserUnBind(false);
                        } else {
                            sendDelayedMessage(MESSAGE_UN_BIND_TIMEOUT, MESSAGE_TIME);
                        }
                        break;
                    }
                }
                break;
            }
            case 5: {
                switch (key) {
                    // open g-sensor
                    case 49: {
                        if (!success) {
                            listener.onOpenGSensor(false);
                        } else {
                            sendDelayedMessage(MESSAGE_OPEN_GSENSOR_TIMEOUT, MESSAGE_TIME);
                        }
                        break;
                    }
                    // open real time data
                    case 6: {
                        // Checks the payload's features in order and acts only on the first match;
                        // for example, a payload for which both hasFeature2 and hasFeature8 return
                        // true takes the type-1 branch with a 120000 ms timer.
                        if (FeatureCommands.hasFeature1(frame.getPayload())) {
                            if (success) {
                                sendDelayedMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_HEALTHY, REAL_TIME_DATA_TIMEOUT);
                            }
                            // Types 0 to 3 are reported right away with the send result; their
                            // timers only trigger startSyncData later.
                            listener.onOpenHealthyRealTimeData(0, success);
                        } else if (FeatureCommands.hasFeature2(frame.getPayload())) {
                            if (success) {
                                sendDelayedMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_BLOOD_PRESSURE, REAL_TIME_DATA_TIMEOUT);
                            }
                            listener.onOpenHealthyRealTimeData(1, success);
                        } else if (FeatureCommands.hasFeature4(frame.getPayload())) {
                            if (success) {
                                sendDelayedMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_OXYGEN, REAL_TIME_DATA_TIMEOUT);
                            }
                            listener.onOpenHealthyRealTimeData(2, success);
                        } else if (FeatureCommands.hasFeature8(frame.getPayload())) {
                            if (success) {
                                sendDelayedMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_HEART_RATE, REAL_TIME_DATA_TIMEOUT);
                            }
                            listener.onOpenHealthyRealTimeData(3, success);
                        } else if (FeatureCommands.hasFeature32(frame.getPayload())) {
                            if (!success) {
                                listener.onOpenHealthyRealTimeData(4, false);
                            } else {
                                sendDelayedMessage(MESSAGE_OPEN_HEALTHY_TIMEOUT, MESSAGE_TIME);
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }

        return false;
    }

    private boolean hasMessage(int message) {
        return handler.hasMessages(message);
    }

    /**
     * Type codes match those passed to onOpenHealthyRealTimeData; any other value does nothing.
     */
    void cancelTimeout(int type) {
        switch (type) {
            case 0: {
                removeMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_HEALTHY);
                break;
            }
            case 1: {
                removeMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_BLOOD_PRESSURE);
                break;
            }
            case 2: {
                removeMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_OXYGEN);
                break;
            }
            case 3: {
                removeMessage(MESSAGE_REAL_TIME_DATA_TIMEOUT_HEART_RATE);
                break;
            }
            // Type 4 also clears the open flag, so a following closed report is ignored instead of
            // triggering startSyncData(4).
            case 4: {
                setRealTimeOpen(false);
                removeMessage(MESSAGE_OPEN_HEALTHY_TIMEOUT);
                removeMessage(MESSAGE_HEALTHY_OPENED_TIMEOUT);
                break;
            }
        }
    }

    /**
     * Must be set before any timeout fires or response arrives, because the callbacks here are
     * called directly on this field.
     */
    public void setListener(TimeOutHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Registers on the manager's bluetoothLink during construction, so interception starts before
     * setListener is called.
     */
    public TimeOutHelper(WristbandManager device) {
        this.device = device;
        this.device.bluetoothLink.addInterceptor(this);
    }

    /**
     * Each timer has its own what code because lookup and removal go by code; a shared value would
     * let one timer cancel or answer for another.
     */
    private static final int MESSAGE_UN_BIND_TIMEOUT = 1;
    private static final int MESSAGE_REAL_TIME_DATA_TIMEOUT_HEALTHY = 2;
    private static final int MESSAGE_REAL_TIME_DATA_TIMEOUT_BLOOD_PRESSURE = 3;
    private static final int MESSAGE_REAL_TIME_DATA_TIMEOUT_OXYGEN = 4;
    private static final int MESSAGE_REAL_TIME_DATA_TIMEOUT_HEART_RATE = 5;
    private static final int MESSAGE_OPEN_HEALTHY_TIMEOUT = 6;
    private static final int MESSAGE_HEALTHY_OPENED_TIMEOUT = 7;
    private static final int MESSAGE_OPEN_GSENSOR_TIMEOUT = 8;
    private static final int MESSAGE_RESTART_TIMEOUT = 9;

    /**
     * 2 * 60 * 1000 = 120000 ms for types 0 to 3; 30 * 1000 = 30000 ms after a type-4 open is
     * confirmed.
     */
    private static final long REAL_TIME_DATA_TIMEOUT = 2 * 60 * 1000;
    private static final long HEALTHY_OPENED_TIMEOUT = 30 * 1000;
}

/*
 * Runs the handshake that follows a Bluetooth link. It sends the user identity, profile, hand, a
 * daily-data request, optional blood-pressure and language settings and the time, waiting for the
 * wristband's acknowledgement of each before going on. A worker thread holds lock and waits on it
 * with a step number in state; interceptor callbacks on other threads call completeStep with that
 * number to record the outcome and wake the worker, and a wait that runs out leaves the step
 * failed. When the steps finish, state becomes 10, the listener gets onConnect, and from then on
 * both intercept hooks return false instead of true.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.bluetooth.CommandInterceptor;
import com.garmetor.wristband.bluetooth.WristbandCommander;
import com.garmetor.wristband.bluetooth.WristbandFrame;
import com.garmetor.wristband.bluetooth.WristbandPacket;
import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.connector.IDeviceConnector;

class WristbandConnector implements CommandInterceptor, IDeviceConnector {

    private WristbandCommander wristbandApi;
    /**
     * 0 is idle, 1 to 9 is the step being waited for, 10 is fully connected; guarded by lock.
     */
    private int state = 0;
    private WristbandConfig wristbandConfig;
    private boolean stepResult = false;
    private final Object lock = new Object();
    private boolean newUserBinding = false;
    private WristbandUser userInfo;
    private ConnectorListener connectorListener;

    public WristbandConnector(WristbandCommander wristbandApi) {
        this.wristbandApi = wristbandApi;
        wristbandApi.addInterceptor(this);
        userInfo = new WristbandUser();
    }

    /**
     * Callbacks for any other step are dropped, so a late ack for step 3 arriving while step 4 is
     * pending changes nothing.
     */
    private void completeStep(int targetState, boolean result) {
        synchronized (lock) {
            if (state == targetState) {
                stepResult = result;
                lock.notify();
            }
        }
    }

    private boolean isDifferentDevice(String address) {
        return !wristbandApi.isConnected() || !address.equals(wristbandApi.getDeviceAddress());
    }

    /**
     * Must be called while holding lock; wait releases it so callbacks can run completeStep. If no
     * matching callback arrives within 2500 ms, stepResult stays false from the reset here.
     */
    private void waitForStep(int step) {
        state = step;
        stepResult = false;
        try {
            lock.wait(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startConnectFlow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // A connect call sends setUserId and a disconnect call sends setUserNickname;
                    // steps 1 and 2 confirm either one.
                    if (newUserBinding) {
                        stepResult = wristbandApi.setUserId(userInfo.getName());
                    } else {
                        stepResult = wristbandApi.setUserNickname(userInfo.getName());
                    }

                    // Step 1 is the push acknowledgement and step 2 is the device's own reply;
                    // both must succeed.
                    if (stepResult) {
                        waitForStep(1);
                        if (stepResult) {
                            waitForStep(2);
                        }
                    }

                    if (stepResult) {
                        // The results of steps 3 and 4 are overwritten by the next command, so a
                        // failure there does not stop the flow.
                        stepResult = wristbandApi.setUserProfile(userInfo);
                        if (stepResult) {
                            waitForStep(3);
                        }

                        stepResult = wristbandApi.setBindingEnabled(userInfo.isLeftHand());
                        if (stepResult) {
                            waitForStep(4);
                        }

                        // Cleared so that a config from an earlier connection can't pass the check
                        // below; step 6 fills it from the device reply.
                        wristbandConfig = null;
                        stepResult = wristbandApi.requestDailyData();
                        if (stepResult) {
                            waitForStep(5);
                            if (stepResult) {
                                waitForStep(6);
                            }
                        }

                        if (stepResult && wristbandConfig != null) {
                            if (wristbandConfig.getFunctionConfig().isBloodPressureSupported()) {
                                BloodPressureConfig config = new BloodPressureConfig();
                                // The blood-pressure config takes age as its first value and step
                                // goal as its second, both from the copied user info.
                                config.setFirstValue(userInfo.getAge());
                                config.setSecondValue(userInfo.getStepGoal());

                                stepResult = wristbandApi.setBloodPressureConfig(config);
                                if (stepResult) {
                                    waitForStep(7);
                                }
                            }
                            if (wristbandConfig.getFunctionConfig().isLanguageSupported()) {
                                boolean chinese = wristbandConfig.getFunctionConfig()
                                        .isLanguageEnabled();
                                stepResult = wristbandApi.syncLanguage(chinese);
                                if (stepResult) {
                                    waitForStep(8);
                                }
                            }

                            // The time-sync result is not checked; state becomes 10 either way.
                            stepResult = wristbandApi.syncTime();
                            if (stepResult) {
                                waitForStep(9);
                            }

                            state = 10;
                            // The listener gets a fresh object parsed from the stored config's
                            // bytes, not the stored instance; the second argument is the negation
                            // of newUserBinding.
                            connectorListener.onConnect(WristbandConfig.parse(wristbandConfig
                                    .getBytes()), !newUserBinding);
                        } else {
                            // Code 6 when the daily-data or config step failed or no config was
                            // parsed; the link is then closed.
                            connectorListener.onConnectFailed(6);
                            close();
                        }
                    } else {
                        // Code 4 after a failed identity step started by connect, 5 after one
                        // started by disconnect.
                        connectorListener.onConnectFailed(newUserBinding ? 4 : 5);
                        close();
                    }
                }
            }
        }).start();
    }

    public boolean isReady() {
        return wristbandApi.isConnected() && isFullyConnected();
    }

    /**
     * Used as the start signal: the first call while idle moves to state 1 and launches the
     * handshake thread. Calls during or after the handshake start nothing, and the method always
     * returns false.
     */
    @Override
    public boolean isBusy() {
        synchronized (lock) {
            if (state != 0) {
                return false;
            }
            state = 1;
        }
        startConnectFlow();
        return false;
    }

    @Override
    public boolean shouldInterceptSwitch(boolean isConnected, boolean byUser) {
        synchronized (lock) {
            // Any link switch resets to idle, so the next isBusy call reruns the whole handshake.
            state = 0;
        }
        connectorListener.onDisconnect(isConnected, byUser);
        return false;
    }

    @Override
    public boolean shouldInterceptStatus(int status) {
        connectorListener.onConnectFailed(status);
        return false;
    }

    @Override
    public boolean shouldInterceptPush(boolean success, WristbandPacket packet,
                                       WristbandFrame pushFrame) {

        // After the handshake all pushes pass through; before it, every push is claimed by
        // returning true, whether it matched a step or not.
        if (isFullyConnected()) {
            return false;
        }

        byte cmdId = packet.getCmdId();
        byte key = pushFrame.getKey();

        switch (cmdId) {
            case 0x02: {
                switch (key) {
                    case 0x10: {
                        completeStep(3, success);
                        break;
                    }
                    case 0x32: {
                        completeStep(8, success);
                        break;
                    }
                    case 0x26: {
                        completeStep(7, success);
                        break;
                    }
                    case 0x1e: {
                        completeStep(5, success);
                        break;
                    }
                    case 0x22: {
                        completeStep(4, success);
                        break;
                    }
                    case 0x01: {
                        completeStep(9, success);
                        break;
                    }
                }
                break;
            }
            case 0x03: {
                switch (key) {
                    // Either key completes step 1.
                    case 0x01:
                    case 0x03: {
                        completeStep(1, success);
                        break;
                    }
                }
                break;
            }
        }

        return true;
    }

    @Override
    public boolean shouldInterceptCommand(WristbandPacket packet, WristbandFrame frame) {

        if (isFullyConnected()) {
            return false;
        }

        byte cmdId = packet.getCmdId();
        byte key = frame.getKey();
        byte[] payload = frame.getPayload();

        switch (cmdId) {
            case 0x03: {
                switch (key) {
                    case 0x02:
                    case 0x04: {
                        // Step 2 succeeds only when the reply's first byte is 0; a null or empty
                        // payload counts as failure.
                        boolean succeed = payload != null && payload.length >= 1 && payload[0] == 0;
                        completeStep(2, succeed);
                        break;
                    }
                }
                break;
            }
            case 0x02: {
                switch (key) {
                    case 0x1f: {
                        // A null parse fails step 6, which makes the flow report code 6.
                        WristbandConfig config = WristbandConfig.parse(payload);
                        boolean succeed = false;
                        synchronized (lock) {
                            wristbandConfig = config;
                            if (config != null) {
                                succeed = true;
                            }
                        }
                        completeStep(6, succeed);
                        break;
                    }
                }
                break;
            }
        }

        return true;
    }

    @Override
    public void close() {
        wristbandApi.disconnect();
    }

    @Override
    public void connect(String macAddress, IWristbandUser userInfo) {
        copyUserInfo(userInfo);
        newUserBinding = true;
        // If this device is already connected, nothing is sent and state is left alone, so the
        // handshake does not rerun.
        if (isDifferentDevice(macAddress)) {
            wristbandApi.connect(macAddress);
            synchronized (lock) {
                state = 0;
            }
        }
    }

    /**
     * Copies each field into the owned WristbandUser, so later changes to the caller's object
     * don't affect a running handshake; a null argument throws NullPointerException.
     */
    public void copyUserInfo(IWristbandUser userInfo) {
        if (userInfo == null) {
            throw new NullPointerException("IWristbandUser is null");
        }

        this.userInfo.name = userInfo.getName();
        this.userInfo.height = userInfo.getHeight();
        this.userInfo.weight = userInfo.getWeight();
        this.userInfo.birthday = userInfo.getBirthday();
        this.userInfo.isMale = userInfo.isMale();
        this.userInfo.isLeftHand = userInfo.isLeftHand();
        this.userInfo.age = userInfo.getAge();
        this.userInfo.stepGoal = userInfo.getStepGoal();
    }

    @Override
    public void disconnect(String macAddress, IWristbandUser userInfo) {
        copyUserInfo(userInfo);
        newUserBinding = false;
        if (isDifferentDevice(macAddress)) {
            wristbandApi.connect(macAddress);
            synchronized (lock) {
                state = 0;
            }
        }
    }

    /**
     * Does nothing here; the listener this class calls is the one given to setConnectorListener,
     * which must be set before the link is used.
     */
    @Override
    public void setListener(ConnectorListener listener) {

    }

    public void setConnectorListener(ConnectorListener listener) {
        this.connectorListener = listener;
    }

    boolean isFullyConnected() {
        synchronized (lock) {
            return state >= 10;
        }
    }

    /**
     * Read under lock because the interceptor writes it from another thread.
     */
    WristbandConfig getWristbandConfig() {
        synchronized (lock) {
            return wristbandConfig;
        }
    }

    WristbandUser getUserInfo() {
        return userInfo;
    }
}

package com.garmetor.wristband.connector;

import com.garmetor.wristband.bean.WristbandConfig;

/**
 * Passed to IDeviceConnector.setListener. onConnect hands over a WristbandConfig, the same type
 * PerformerListener gets in onResponseWristbandConfig.
 */
public interface ConnectorListener {

    /**
     * On Connect
     *
     * @param wristbandConfig wristband config
     * @param isSameUserId    current user last connect the device ?
     */
    void onConnect(WristbandConfig wristbandConfig, boolean isSameUserId);

    /**
     * On Connect Failed
     *
     * @param errorCode error code
     */
    void onConnectFailed(int errorCode);

    /**
     * On Disconnect
     *
     * @param isInitiative disconnect is initiative ?
     * @param isNeedReconnect need reconnect?
     */
    void onDisconnect(boolean isInitiative, boolean isNeedReconnect);

}

package com.garmetor.wristband.bluetooth2;

/**
 * Interface for receiving connection event.
 */
public abstract class ConnectionListener {

    /**
     * Called when connected to device and ready to send data.
     */
    public abstract void onReady();

    /**
     * Called when connection error.
     *
     * @param code error code.
     */
    public abstract void onError(int code);

    /**
     * Called when string value read.
     *
     * @param value string value.
     */
    public abstract void onStringReceived(String value);

    /**
     * Called when device disconnected.
     */
    public abstract void onDisconnected(boolean byUser, boolean bondLost);

    /**
     * Called when data notify received.
     *
     * @param data received data.
     */
    public abstract void onDataReceived(byte[] data);

    /**
     * Called when data notify received in response mode.
     *
     * @param data received data.
     */
    public abstract void onResponseReceived(byte[] data);

}

package com.mivoto.ruili.ProductNeed.entity;

import java.io.Serializable;

/**
 * A linked band: its factory ("ZH" or "ZNSB"), name and MAC address.
 */
public class Device implements Serializable {
    public String factory;
    public String deviceName;
    public String deviceAddr;

    public Device(String factory, String deviceName, String deviceAddr) {
        this.factory = factory;
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }
}

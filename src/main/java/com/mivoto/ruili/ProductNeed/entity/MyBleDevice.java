/*
 * Mutable pair of a BluetoothDevice and a separately stored name string; both stay null until
 * their setters run.
 */
package com.mivoto.ruili.ProductNeed.entity;

import android.bluetooth.BluetoothDevice;

public class MyBleDevice {
   private BluetoothDevice device;
   private String deviceName;

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}

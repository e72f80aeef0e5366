package com.mivoto.ruili.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A scale found by a scan: its name, address and the Bluetooth device itself.
 */
public class MDevice {
    private String name;
    private String address;
    private BluetoothDevice device;

    public MDevice(String name, String address, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.device = device;
    }

    public String getAddress() {
        return address;
    }
}

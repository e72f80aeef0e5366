/*
 * Receives a found Bluetooth device with its signal strength and raw scan record.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

/**
 * wrist band 扫描接口
 */

public interface DeviceScanInterfacer {
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

}

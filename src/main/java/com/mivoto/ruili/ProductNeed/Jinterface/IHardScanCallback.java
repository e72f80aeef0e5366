package com.mivoto.ruili.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描蓝牙回调接口
 */

public interface IHardScanCallback {
    /*
	 * rssi 信号强度值
	 * type 设备类型
	 * scanRecord 扫描返回的数据
	 */
    void onScanResult(BluetoothDevice device, int rssi, String type, byte[] scanRecord);
}

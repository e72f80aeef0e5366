/*
 * Contract for Bluetooth events: connection changes, received bytes, start and stop, plus a path
 * for outgoing data.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

//接口
public interface BleCallback {
    void onDeviceConnected(BluetoothDevice device);
    void onDeviceDisconnected(BluetoothDevice device);
    void onDataReceived(BluetoothDevice device, byte[] data);
    void onBleStarted();
    void onBleStopped();

    void sendData(byte[] data);
}

/*
 * Callbacks that deliver the results of GATT characteristic reads, writes and change
 * notifications, and of descriptor reads and writes.
 */
package cn.lorrovel.bluetoothle.connector.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface OnOperationListener {

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    void onDescriptorRead(BluetoothGattDescriptor descriptor);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor);
}

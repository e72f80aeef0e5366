/*
 * Receives GATT events for a BLEService and passes them on. A connect event records the service's
 * state, tells the listener, stores the device and its address on the service, and starts service
 * discovery. When discovery finishes, notifications are enabled through the service, and each
 * characteristic change is then handed as raw bytes to the listener's sendData. Read, write and
 * descriptor results are ignored or left to the base class.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;

import com.jalbetec.scale.service.BLEService;

public final class GattEventCallback extends BluetoothGattCallback {
    final BLEService service;

    public GattEventCallback(final BLEService bleService) {
        service = bleService;
    }

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // The bytes are forwarded undecoded, so the listener does all parsing.
        final byte[] value = bluetoothGattCharacteristic.getValue();
        if (BLEService.getListener() != null) {
            BLEService.getListener().sendData(value);
        }
    }

    @Override
    public final void onCharacteristicRead(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic, final int n) {
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic, final int n) {
    }

    @Override
    public final void onConnectionStateChange(final BluetoothGatt bluetoothGatt, final int n, final int newState) {
        // 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED. Either branch is
        // skipped when service.gatt is null.
        if (newState == 2 && service.gatt != null) {
            service.connectionState = service.stateConnected;
            final Bundle bundle = new Bundle();
            bundle.putParcelable("android.bluetooth.device.extra.DEVICE", bluetoothGatt.getDevice());
            if (BLEService.getListener() != null) {
                BLEService.getListener().onDeviceConnected(bluetoothGatt.getDevice());
            }
            // The device must be stored before its address is read back through getDevice, so
            // these two lines must keep this order.
            BLEService.setDevice(service, bluetoothGatt.getDevice());
            BLEService.setAddress(service, BLEService.getDevice(service).getAddress());
            // Discovery starts only once the link is up, and its result arrives in
            // onServicesDiscovered.
            service.gatt.discoverServices();
        }
        else if (newState == 0 && service.gatt != null) {
            // On disconnect, the stored device and address are left as they were.
            service.connectionState = service.stateDisconnected;
            if (BLEService.getListener() != null) {
                BLEService.getListener().onDeviceDisconnected(bluetoothGatt.getDevice());
            }
        }
    }

    @Override
    public final void onDescriptorRead(final BluetoothGatt bluetoothGatt, final BluetoothGattDescriptor bluetoothGattDescriptor, final int n) {
        super.onDescriptorRead(bluetoothGatt, bluetoothGattDescriptor, n);
    }

    @Override
    public final void onDescriptorWrite(final BluetoothGatt bluetoothGatt, final BluetoothGattDescriptor bluetoothGattDescriptor, final int n) {
    }

    @Override
    public final void onMtuChanged(final BluetoothGatt bluetoothGatt, final int n, final int n2) {
        super.onMtuChanged(bluetoothGatt, n, n2);
    }

    @Override
    public final void onReadRemoteRssi(final BluetoothGatt bluetoothGatt, final int n, final int n2) {
        super.onReadRemoteRssi(bluetoothGatt, n, n2);
    }

    @Override
    public final void onReliableWriteCompleted(final BluetoothGatt bluetoothGatt, final int n) {
        super.onReliableWriteCompleted(bluetoothGatt, n);
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt bluetoothGatt, final int n) {
        bluetoothGatt.getDevice();
        // Notifications are enabled only after discovery, since characteristics are known only
        // then.
        BLEService.enableNotifications(service);
    }
}

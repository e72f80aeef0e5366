/*
 * Android service that owns one Bluetooth LE scan and one GATT connection, driven by start
 * intents. onStartCommand first writes any "cmd" byte extra to the write characteristic, then acts
 * on the "ble" action code to start or stop scanning, connect or disconnect. Scan results and GATT
 * events go to callback objects built with this service. The static methods that take a BLEService
 * let other classes read or change its adapter, device and address, enable notifications and close
 * the link. Incoming data reaches one static listener through dispatchData. The adapter-state
 * receiver lives from onCreate to onDestroy, and unbinding closes the connection.
 */
package com.jalbetec.scale.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import java.util.UUID;

import unnamed.BleCallback;
import unnamed.BluetoothStateReceiver;
import unnamed.GattEventCallback;
import unnamed.LocalBinder;
import unnamed.ScanResultCallback;

public class BLEService extends Service {
    /**
     * Action codes expected in the "ble" int extra; a missing extra reads as -1 and is ignored.
     */
    public int actionStartScan = 1;
    public int actionStopScan = 2;
    public int actionConnect = 3;
    public int actionDisconnect = 4;

    /**
     * Under serviceUuid, charUuid is the characteristic subscribed for notifications and writeUuid
     * receives command bytes; descriptorUuid is the descriptor written with
     * ENABLE_NOTIFICATION_VALUE.
     */
    private String serviceUuidString = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private String charUuidString = "0000FFF1-0000-1000-8000-00805F9B34FB";
    private String writeUuidString = "0000FFF2-0000-1000-8000-00805F9B34FB";
    private String descriptorUuidString = "00002902-0000-1000-8000-00805f9b34fb";
    private UUID serviceUuid = UUID.fromString(serviceUuidString);
    private UUID charUuid = UUID.fromString(charUuidString);
    private UUID descriptorUuid = UUID.fromString(descriptorUuidString);
    private UUID writeUuid = UUID.fromString(writeUuidString);

    private BluetoothManager bluetoothManager = null;
    private BluetoothDevice device = null;
    private String address = null;
    /**
     * Static, so one listener is shared by every instance and stays set for as long as the process
     * lives.
     */
    private static BleCallback listener = null;

    public int stateDisconnected = 0;
    public int stateConnecting = 1;
    public int stateConnected = 2;
    /**
     * Public, and this class only ever sets it to stateConnecting; connect reuses an open link
     * only when it reads stateConnected.
     */
    public int connectionState = stateDisconnected;

    private BluetoothAdapter adapter = null;
    public BluetoothGatt gatt = null;
    
    /**
     * Each callback is created once with this service, so stopLeScan is given the same object that
     * startLeScan registered.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new ScanResultCallback(this);
    private BluetoothGattCallback gattCallback = new GattEventCallback(this);

    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    private final IBinder binder = new LocalBinder(this);

    public static BleCallback getListener() {
        return listener;
    }

    public static void setListener(BleCallback callback) {
        listener = callback;
    }

    /**
     * Ignores data when the device is null or no listener is set; otherwise the listener gets the
     * same byte array.
     */
    public static void dispatchData(BluetoothDevice bluetoothDevice, byte[] bArr) {
        if (bluetoothDevice != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
            BleCallback callback = BLEService.getListener();
            if (callback != null) {
                callback.onDataReceived(bluetoothDevice, bArr);
            }
        }
    }

    /**
     * Does nothing when onCreate found no adapter.
     */
    private void setScanning(boolean scanning) {
        if (adapter != null) {
            if (scanning) {
               adapter.startLeScan(scanCallback);
            } else {
               adapter.stopLeScan(scanCallback);
            }
        }
    }

    /**
     * Returns false only for a null device, a missing adapter or a null address. With no link, or
     * one not marked connected, it closes the old gatt and opens a new one. A request for the
     * device already held returns true and does nothing. Any other device replaces the connected
     * one after a disconnect and a pause. True means an attempt was started or a link is already
     * held, not that connecting succeeded.
     */
    private boolean connect(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return false;
        }
        if (adapter == null || bluetoothDevice.getAddress() == null) {
            return false;
        }
        if (gatt == null || connectionState != stateConnected) {
            // Closing first releases the previous client before the field is overwritten.
            closeGatt();
            // autoConnect false asks for a direct connection; the outcome arrives through
            // gattCallback, so the state stays stateConnecting here.
            gatt = bluetoothDevice.connectGatt(this, false, gattCallback);
            address = bluetoothDevice.getAddress();
            connectionState = stateConnecting;
            return true;
        }
        if (address != null && bluetoothDevice.getAddress().equals(device.getAddress())) {
            return true;
        }
        // Drop the current link and give the stack time before connecting to another device.
        disconnectGatt();
        // Blocks the calling thread for 2000 ms; if interrupted, the trace is printed and the
        // reconnect still goes ahead.
        try {
            Thread.currentThread();
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // disconnect alone keeps the old client object, so it is closed before the new
        // connectGatt.
        closeGatt();
        gatt = bluetoothDevice.connectGatt(this, false, gattCallback);
        address = bluetoothDevice.getAddress();
        connectionState = stateConnecting;
        return true;
    }

    /**
     * Only requests a disconnect; the gatt object remains until closeGatt, and the result is
     * reported to gattCallback.
     */
    private void disconnectGatt() {
        if (adapter == null || gatt == null) {
            return;
        }
        gatt.disconnect();
    }
    
    /**
     * Requires bleService.gatt to be non-null. Stops quietly at the first missing service,
     * characteristic or descriptor.
     */
    public static void enableNotifications(BLEService bleService) {
        BluetoothGattService service = bleService.gatt.getService(bleService.serviceUuid);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic char1 = service.getCharacteristic(bleService.charUuid);
        if (char1 == null) {
            return;
        }
        // This only enables delivery on the Android side; the descriptor write below asks the
        // peripheral to send notifications.
        bleService.gatt.setCharacteristicNotification(char1, true);
        BluetoothGattDescriptor notifyDescriptor = char1.getDescriptor(bleService.descriptorUuid);
        if (notifyDescriptor == null) {
            return;
        }
        notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bleService.gatt.writeDescriptor(notifyDescriptor);
    }

    /**
     * Nulling the field turns later disconnectGatt calls into no-ops and makes connect open a
     * fresh link.
     */
    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }
    
    public static void releaseGatt(BLEService service) {
        service.closeGatt();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Returns early without registering the receiver when there is no manager or adapter, leaving
     * adapter null.
     */
    public void onCreate() {
        super.onCreate();
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return;
            }
        }
        adapter = bluetoothManager.getAdapter();
        if (adapter == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(stateReceiver, intentFilter);
    }

    public void onDestroy() {
        super.onDestroy();
        // Uses the same adapter check as onCreate, so the receiver is unregistered only when it
        // was registered.
        if (adapter != null) {
            unregisterReceiver(stateReceiver);
        }
        closeGatt();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            byte[] bArr = intent.getByteArrayExtra("cmd");
            // A command is written only when gatt is open and both the service and the write
            // characteristic exist; otherwise the bytes are dropped. The write comes before the
            // action below, so one intent can both send and act.
            if ((bArr != null) && (gatt != null)) {
                BluetoothGattService service = gatt.getService(serviceUuid);
                if (service != null) {
                    BluetoothGattCharacteristic char1 = service.getCharacteristic(writeUuid);
                    if (char1 != null) {
                        char1.setValue(bArr);
                        gatt.writeCharacteristic(char1);
                    }
                }
            }
            int action = intent.getIntExtra("ble", -1);
            if (-1 != action) {
                if (action == actionStartScan) {
                    // Stopping first makes a repeated start request restart the scan with the same
                    // callback.
                    setScanning(false);
                    setScanning(true);
                } else if (action == actionStopScan) {
                    setScanning(false);
                } else if (action == actionConnect) {
                    connect((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                } else if (action == actionDisconnect) {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    disconnectGatt();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Unbinding closes the connection even if start requests keep the service running.
     */
    public boolean onUnbind(Intent intent) {
        closeGatt();
        return super.onUnbind(intent);
    }

    /**
     * These static methods take the service explicitly, giving callers access to its private
     * fields.
     */
    public static BluetoothAdapter getAdapter(BLEService service) {
        return service.adapter;
    }

    public static BluetoothDevice getDevice(BLEService service) {
        return service.device;
    }

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static BluetoothDevice setDevice(BLEService service, BluetoothDevice bluetoothDevice) {
        service.device = bluetoothDevice;
        return bluetoothDevice;
    }

    public static String setAddress(BLEService service, String deviceAddress) {
        service.address = deviceAddress;
        return deviceAddress;
    }
}

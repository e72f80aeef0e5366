/*
 * Wraps a BLE connector for one wristband: it starts connections, auto-confirms pairing requests
 * from the connected device, runs a handshake once services are discovered and routes
 * notifications to a ConnectionListener. After SERVICES_DISCOVERED, a HandshakeThread checks for
 * the expected service and characteristics and writes the pushOn command. Only a zero result from
 * that write marks the layer connected and fires onReady. The connected, servicesReady and
 * responseMode flags are shared by connector callbacks, the handshake thread and callers, and
 * every read and write of them happens under this instance's monitor. Each send method refuses to
 * write until isConnected sees both the handshake flag and the connector link.
 */
package com.garmetor.wristband.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.connector.AutoDeviceConnector;
import cn.lorrovel.bluetoothle.connector.Command;
import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.util.ByteUtils;
import com.garmetor.wristband.util.StateLog;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class GattLayer implements OnConnectListener, OnOperationListener {

    /**
     * The service UUID is vendor-specific, while the three characteristics use 16-bit IDs on the
     * Bluetooth base UUID.
     */
    private static final UUID serviceUuid = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    private static final UUID writeUuid = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID notifyUuid = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    private static final UUID readUuid = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    /**
     * Created once in the constructor and never replaced, so every method may use it without a
     * null check.
     */
    private AutoDeviceConnector connector;
    private ConnectionListener listener;

    /**
     * Becomes true only after the handshake write returns 0, and is cleared by resetState on
     * disconnect, on a new connect and on a failed handshake.
     */
    private boolean connected = false;
    /**
     * Set on service discovery and cleared by resetState, which lets the handshake thread notice a
     * disconnect that happened while it was running.
     */
    private boolean servicesReady = false;
    /**
     * When true, notify data goes to onResponseReceived instead of onDataReceived; it falls back
     * to false on every reset.
     */
    private boolean responseMode = false;

    /**
     * Answers system pairing requests without user input, but only for the device the connector
     * currently holds.
     */
    private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                // While no device is connected, requests are left to other receivers untouched.
                if (connector == null || connector.getConnectedDevice() == null) return;
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getAddress().equals(connector.getConnectedDevice().getAddress())) {
                    // The integer key is sent as its decimal text, so 123456 becomes the bytes of
                    // "123456"; a missing extra gives 0, which becomes "0".
                    int pin = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0);
                    byte[] pinBytes = null;
                    try {
                        pinBytes = String.valueOf(pin).getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Guarded by the same API level as the registration in the constructor.
                    if (pinBytes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        device.setPin(pinBytes);
                        device.setPairingConfirmation(true);
                    }
                }
            }
        }
    };

    public GattLayer(Context context, ConnectionListener connectionListener) {
        this.listener = connectionListener;
        this.connector = new AutoDeviceConnector(context);

        this.connector.setConnectListener(this);
        this.connector.setOperationListener(this);

        // Switches off connector features 1, 2, 3 and 5; feature 4 is not touched here.
        this.connector.setFeatureEnabled(1, false);
        this.connector.setFeatureEnabled(2, false);
        this.connector.setFeatureEnabled(3, false);
        this.connector.setFeatureEnabled(5, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
            // The pairing broadcast is ordered, so maximum priority lets this receiver handle it
            // before lower-priority receivers.
            intentFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(pairingReceiver, intentFilter);
        }
    }

    /***********************************************
     * Ble operation callback
     ***********************************************/

    @Override
    public void onConnectError(ConnectError connectError) {
        listener.onError(connectError.getCode());
        StateLog.log(4);
    }

    @Override
    public void onConnectStateChanged(ConnectState connectState, boolean manual, boolean bondLost) {
        if (connectState == ConnectState.DISCONNECTED) {
            // Flags are cleared before the listener hears of the disconnect, so isConnected
            // already reports false and a running handshake gives up at its next check.
            resetState();
            listener.onDisconnected(manual, bondLost);
        } else if (connectState == ConnectState.SERVICES_DISCOVERED) {
            synchronized (this) {
                servicesReady = true;
            }
            // Runs the handshake on its own thread, so this connector callback returns without
            // waiting for the handshake write.
            new HandshakeThread().start();
        }
        StateLog.log(connectState.getCode());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Notifications from any other characteristic are dropped.
        if (characteristic.getUuid().equals(notifyUuid)) {// data receive
            if (WristbandApplication.isDebugMode()) {
                Log.e("GattLayer", "Receive Data:" + ByteUtils.toHexString(data));
            }
            boolean mode;
            // Only the flag copy is taken under the monitor; the listener runs outside it, so a
            // slow listener doesn't block threads waiting on the flags.
            synchronized (this) {
                mode = responseMode;
            }
            if (mode) {
                listener.onResponseReceived(data);
            } else {
                listener.onDataReceived(data);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(readUuid)) {
            // Decodes the whole value as a string starting at offset 0.
            String value = characteristic.getStringValue(0);
            listener.onStringReceived(value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {

    }

    /**
     * One thread is started per service discovery; it either marks the link ready, disconnects
     * with error 3, or exits quietly if a disconnect already reset the state.
     */
    private class HandshakeThread extends Thread {
        @Override
        public void run() {
            synchronized (GattLayer.this) {
                // A disconnect between thread start and run has cleared servicesReady, so the
                // thread stops without reporting anything.
                if (!servicesReady) return;// already disconnected
            }
            //验证是否存在指定的Service,Characteristic
            BluetoothGattService service = connector.getGattService(serviceUuid);
            BluetoothGattCharacteristic writeChar = null;
            BluetoothGattCharacteristic notifyChar = null;
            if (service != null) {
                writeChar = service.getCharacteristic(writeUuid);
                notifyChar = service.getCharacteristic(readUuid);
            }
            boolean error = false;
            // A missing service or a missing write or read characteristic drops the link and
            // reports error 3.
            if (service == null || writeChar == null || notifyChar == null) {//不存在这个characteristic
                disconnect();
                error = true;
                StateLog.log(5);
            } else {
                Command pushOn = new Command(5, serviceUuid, notifyUuid, null);
                int result = connector.writeCommand(pushOn);

                synchronized (GattLayer.this) {
                    // Checked again because a disconnect may have happened during the write; in
                    // that case neither onReady nor an error is sent.
                    if (!servicesReady) return;// already disconnected
                    //handle result
                    if (result == 0) {//写命令执行成功
                        connected = true;
                        listener.onReady();
                    } else if (result != 2147483644) {//错误，立即取消操作
                        disconnect();
                        error = true;
                        StateLog.log(6);
                    }
                }
            }
            if (error) {
                // The error is reported outside the monitor.
                listener.onError(3);
            }
        }
    }

    /***********************************************
     * Reset all state to initialize
     ***********************************************/

    private void resetState() {
        synchronized (this) {
            connected = false;
            servicesReady = false;
            responseMode = false;
        }
    }

    /***********************************************
     * Public commands
     ***********************************************/

    /**
     * Connect device with provided device address.
     *
     * @param address target device address.
     */
    public void connect3(String address) {
        // A null or empty address is rejected with NullPointerException before any state changes.
        if (TextUtils.isEmpty(address)) {
            throw new NullPointerException("device address is empty");
        }
        // Example: if the connector is linked to device A and A is requested, the action is 2; if
        // it is still trying to reach A, the action is 1; if B is requested, the action is 0.
        int action = 0;
        if (connector != null) {
            if (connector.isConnected()) {
                BluetoothDevice device = connector.getConnectedDevice();
                if (device != null && device.getAddress().equals(address)) {//same device already connected
                    action = 2;
                }
            } else {
                if (address.equals(connector.getConnectAddress())) {//same device already connecting
                    action = 1;
                }
            }
        }
        switch (action) {
            case 0://new connection
            default:
                // Flags are cleared first, so isConnected stays false until the new handshake
                // succeeds.
                resetState();
                connector.connect(address);
                if (WristbandApplication.isDebugMode()) {
                    Log.d("GattLayer", "connect(address:" + address + ")-->do connect");
                }
                break;
            case 1://reset retry times
                // For an address already being tried, it restarts the connector's retrying rather
                // than opening a second connection.
                connector.startDelayedRetry();
                if (WristbandApplication.isDebugMode()) {
                    Log.d("GattLayer", "connect(address:" + address + ")-->reset try times");
                }
                break;
            case 2://device already connected, only notify listener
                // A repeated connect to the linked device only repeats onReady, with no reconnect
                // or sequence reset in this layer.
                listener.onReady();
                if (WristbandApplication.isDebugMode()) {
                    Log.d("GattLayer", "connect(address:" + address + ")-->do nothing");
                }
                break;
        }
    }

    /**
     * Disconnect device.
     */
    public void disconnect() {
        // Flags are cleared before stopping the connector, so sends fail at once and a running
        // handshake abandons its result.
        resetState();
        connector.stopConnecting();
    }

    /**
     * Set response enable state.
     *
     * @param enable response enable state.
     */
    public void setResponseMode(boolean enable) {
        synchronized (this) {
            responseMode = enable;
        }
    }

    /**
     * Directly send data to device.
     *
     * @param data data to send.
     * @return true if command transport success.
     */
    public boolean sendData(byte[] data) {
        if (!isConnected()) return false;
        if (WristbandApplication.isDebugMode()) {
            Log.e("GattLayer", "Send Data:" + ByteUtils.toHexString(data));
        }
        Command command = new Command(2, serviceUuid, writeUuid, data);
        int result = connector.writeCommand(command);
        return result == 0;
    }

    /**
     * Check connection state.
     *
     * @return true if connected.
     */
    public boolean isConnected() {
        boolean ready;
        synchronized (this) {
            ready = connected;
        }
        // Both parts are required: the handshake flag alone could outlive a link the connector has
        // already lost.
        return ready && connector.isConnected();
    }

    /**
     * Write string value to device.
     *
     * @param value string value.
     * @return true if command transport success.
     */
    public boolean sendString(String value) {
        if (!isConnected()) return false;
        // The string goes to the read characteristic in the platform default charset; a null value
        // throws NullPointerException.
        Command command = new Command(2, serviceUuid, readUuid, value.getBytes());
        int result = connector.writeCommand(command);
        return result == 0;
    }

    /**
     * Returns null whenever isConnected is false, even if the connector still holds a device.
     */
    public String getDeviceAddress() {
        if (isConnected()) {
            BluetoothDevice device = connector.getConnectedDevice();
            if (device != null) {
                return device.getAddress();
            }
        }
        return null;
    }

    public BluetoothDevice getDevice() {
        if (isConnected()) {
            return connector.getConnectedDevice();
        }
        return null;
    }

    /**
     * @return true if command transport success.
     */
    public boolean requestReset() {
        if (!isConnected()) return false;
        Command command = new Command(1, serviceUuid, readUuid, null);
        int result = connector.writeCommand(command);
        return result == 0;
    }

}

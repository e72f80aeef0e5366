/*
 * Keeps one BLE device connected by address, scanning for it first when only the address is known.
 * The shared state works like this: a set targetAddress means "scan for this address", and a set
 * scannedDevice means "connect to this device". connect() clears earlier state and posts a CONNECT
 * message. onDeviceFound records the match and onScanStopped either posts CONNECT again or
 * schedules a retry. CONNECT takes a cached DeviceConnector, copies feature flags and listeners
 * onto it and starts it. Errors come back through connectForwarder and schedule a delayed retry
 * spaced by tryTimeStrategy, and stateReceiver restarts or halts the cycle as the adapter turns on
 * or off.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import java.util.UUID;

public class AutoDeviceConnector implements ScannerListener {

    /**
     * The connector currently being driven, or null before the first CONNECT and after a reset.
     */
    private volatile DeviceConnector deviceConnector;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this object; that thread must have one.
     */
    private ConnectHandler connectHandler;
    private OnConnectListener connectListener;
    private volatile OnOperationListener operationListener;
    /**
     * Address still to be found by scanning; it is cleared once a matching device has been
     * recorded and connecting begins.
     */
    private String targetAddress;
    /**
     * Device matched by a scan; CONNECT uses it in preference to targetAddress.
     */
    private BluetoothDevice scannedDevice;
    private Context context;
    private DeviceScanner scanner;

    public AutoDeviceConnector(Context context) {
        this.context = context;
        scanner = BluetoothLeApp.getDeviceScanner();
        if (scanner != null) {
            scanner.addListener(this, null);
        }
        this.connectHandler = new ConnectHandler();
        this.context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * 停止重连并重置所有配置，停止上一个设备的连接
     */
    private void resetConnection() {
        // Listeners are detached before disconnecting so callbacks from the abandoned connector no
        // longer reach connectForwarder or the caller's listeners.
        if (deviceConnector != null) {
            deviceConnector.setConnectListener(null);
            deviceConnector.setOperationListener(null);
            deviceConnector.disconnect();
            deviceConnector = null;
        }
        connectHandler.reset();
        targetAddress = null;
        scannedDevice = null;
    }

    public int writeCommand(Command command) {
        if (deviceConnector != null) {
            return deviceConnector.executeCommand(command);
        }
        // Integer.MAX_VALUE is the result when no connector exists yet.
        return Integer.MAX_VALUE;
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onScanStopped() {
        // Scan callbacks are ignored unless a target address is being searched for.
        if (TextUtils.isEmpty(targetAddress)) {
            return;
        }
        // The scan ended without a match, so a retry is queued with a delay based on the current
        // retryCount.
        if (scannedDevice == null) {
            //扫描完成，没有找到目标设备，稍后重试
            connectHandler.scheduleRetry();
        } else {
            // Clearing the address makes further scan results ignored and leaves scannedDevice as
            // the only connection source.
            targetAddress = null;
            connectHandler.startConnect();//连接
        }
    }

    @Override
    public void onDeviceFound(ScanDeviceWrapper device) {
        if (TextUtils.isEmpty(targetAddress)) {
            return;
        }
        BluetoothDevice bluetoothDevice = device.getDevice();
        // Addresses are compared by exact string equality; the match is only recorded here, and
        // connecting waits for onScanStopped.
        if (bluetoothDevice != null && bluetoothDevice.getAddress().equals(targetAddress)) {
            scannedDevice = bluetoothDevice;
            if (scanner != null) {
                scanner.stopScan();
            }
        }
    }

    /**
     * 停止连接该设备
     */
    public void stopConnecting() {
        // Unlike resetConnection, the connector's listeners stay attached while it disconnects.
        if (deviceConnector != null) {
            deviceConnector.disconnect();
            deviceConnector = null;
        }
        connectHandler.reset();
        targetAddress = null;
        scannedDevice = null;
    }

    public void connect(String address) {
        if (!TextUtils.isEmpty(address)) {
            resetConnection();
            // The cached connector for this address is disconnected so the new attempt starts from
            // a disconnected state.
            DeviceConnectorCache.closeConnector(address);
            targetAddress = address;
            connectHandler.startConnect();
        } else {
            // A null or empty address throws instead of being ignored.
            throw new NullPointerException("address不允许为空");
        }
    }

    public BluetoothDevice getConnectedDevice() {
        if (deviceConnector != null) {
            return deviceConnector.getDevice();
        }
        return null;
    }

    public final BluetoothGattService getBluetoothService(UUID uuid) {
        if (deviceConnector != null) {
            return deviceConnector.findService(uuid);
        }
        return null;
    }

    public String getConnectAddress() {
        // An address is returned only while an attempt is under way and not yet ready.
        if (isConnected() || !isRunning()) {
            return null;
        }
        if (!TextUtils.isEmpty(targetAddress)) {
            return targetAddress;
        } else if (scannedDevice != null) {
            return scannedDevice.getAddress();
        }
        return null;
    }

    public boolean isConnected() {
        return deviceConnector != null && deviceConnector.isReady();
    }

    public boolean isRunning() {
        // True from the moment a CONNECT message passes the Bluetooth check until reset,
        // scheduleRetry, or a CONNECT with nothing to connect to.
        return connectHandler.running;
    }

    public void setFeatureEnabled(int feature, boolean enabled) {
        // Indices 0 to 5 match the six entries of featureFlags, and other values are ignored. A
        // change only reaches a connector the next time CONNECT sets one up.
        if (feature >= 0 && feature <= 5) {
            featureFlags[feature] = enabled;
        }
    }

    private boolean[] featureFlags = new boolean[]{true, true, true, true, true, true};

    public void startDelayedRetry() {
        // The count is zeroed so that a retry following the check starts at the shortest delay.
        // The check runs after 15 s and starts connecting unless the connector is connected.
        connectHandler.retryCount = 0;
        connectHandler.scheduleStateCheck(15 * 1000);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra is read as STATE_OFF.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    connectHandler.startConnect();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // The found device is turned back into a target address, so after the adapter
                    // comes back on, CONNECT scans again before connecting.
                    connectHandler.reset();
                    if (scannedDevice != null) {
                        targetAddress = scannedDevice.getAddress();
                        scannedDevice = null;
                    }
                }
            }
        }
    };

    /**
     * Message 1 runs one connect step and message 2 checks whether the connector got connected.
     */
    private class ConnectHandler extends Handler {
        private int retryCount;
        private boolean running = false;

        public void startConnect() {
            // reset zeroes retryCount, so a fresh start always uses the shortest retry delay.
            reset();
            sendEmptyMessage(1);
        }

        public void scheduleStateCheck(long delay) {
            sendEmptyMessageDelayed(2, delay);
        }

        public void scheduleRetry() {
            // retryCount is kept here, so consecutive failures lengthen the delay. Clearing
            // pending messages leaves a single retry queued.
            running = false;
            removeCallbacksAndMessages(null);
            this.sendEmptyMessageDelayed(1, tryTimeStrategy.getRetryDelay(retryCount));
        }

        public void reset() {
            removeCallbacksAndMessages(null);
            retryCount = 0;
            running = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //CONNECT
                removeMessages(2);
                if (!BluetoothLeApp.isBluetoothEnabled()) {//蓝牙是OFF
                    // With Bluetooth off the step is dropped without rescheduling; stateReceiver
                    // restarts the cycle when the adapter turns on.
                    return;
                }
                retryCount++;
                running = true;
                // Example: startConnect leaves retryCount at 0, and the first CONNECT makes it 1.
                // Three scheduled retries raise it to 2, 3 and 4. At 4 the found device is
                // abandoned and the address is scanned for again.
                if (scannedDevice != null && retryCount > 3) { //超过3次没有连接上，放弃扫描到的设备，改为重新扫描目标设备地址
                    targetAddress = scannedDevice.getAddress();
                    scannedDevice = null;
                }
                // If the current connector already belongs to this device it is reused after a
                // disconnect. Otherwise the old one is detached and replaced from the cache.
                if (scannedDevice != null) {
                    boolean handle = true;
                    if (deviceConnector != null) {
                        BluetoothDevice device = deviceConnector.getDevice();
                        if (device != null && device.getAddress().equals(scannedDevice.getAddress())) {
                            handle = false;
                        }
                    }
                    if (handle) {
                        if (deviceConnector != null) {
                            deviceConnector.setOperationListener(null);
                            deviceConnector.setConnectListener(null);
                            deviceConnector.disconnect();
                        }
                        deviceConnector = DeviceConnectorCache.getOrCreate(context, scannedDevice);
                        for (int i = 0; i < featureFlags.length; i++) {
                            deviceConnector.setCallbackEnabled(i, featureFlags[i]);
                        }
                        deviceConnector.setConnectListener(connectForwarder);
                        deviceConnector.setOperationListener(operationListener);
                    } else {
                        deviceConnector.disconnect();
                    }
                    deviceConnector.scheduleConnect(500);
                } else if (!TextUtils.isEmpty(targetAddress)) {
                    //开始扫描目标设备
                    boolean started = (scanner == null || scanner.isScanning()) ? false : scanner.startScan();
                    if (!started) {
                        if (BluetoothLeApp.isDebug()) {
                            Log.e("AutoDeviceConnector", "Start scan failed,delayStart(15s)");
                        }
                        scheduleStateCheck(15 * 1000);
                    }
                } else {
                    // There is neither a device nor an address, so the cycle stops.
                    running = false;
                }
            } else if (msg.what == 2) {
                //CHECK STATE OF DEVICECONNECTOR，若还没有连接上去，重新开始连接
                removeMessages(2);
                if (deviceConnector != null) {
                    ConnectState connectState = deviceConnector.getConnectState();
                    // Either connected state counts as success; anything else, or no connector at
                    // all, restarts via startConnect with retryCount reset.
                    if (connectState == ConnectState.CONNECTED || connectState == ConnectState.SERVICES_DISCOVERED) {
                        return;
                    }
                }
                startConnect();
            }
        }
    }

    /**
     * Delays in ms by retryCount: 1 to 3 give 1 s and 4 to 10 give 60 s. Counts 11 to 30 give
     * count × 10 s, for example 11 gives 110 s and 30 gives 300 s. Beyond 30 the delay is 600 s.
     */
    private TryTimeStrategy tryTimeStrategy = new TryTimeStrategy() {
        @Override
        public int getRetryDelay(int tryCount) {
            if (tryCount <= 3) {
                return 1000;
            } else if (tryCount <= 10) {
                return 60 * 1000;
            } else if (tryCount <= 30) {
                return 1000 * 10 * tryCount;
            } else {
                return 10 * 60 * 1000;
            }
        }
    };

    /**
     * Passes connector events to the caller's listener, if any. Errors also schedule a retry,
     * while state changes are only forwarded.
     */
    private OnConnectListener connectForwarder = new OnConnectListener() {

        @Override
        public void onConnectError(ConnectError error) {
            if (connectListener != null) {
                connectListener.onConnectError(error);
            }
            connectHandler.scheduleRetry();
        }

        @Override
        public void onConnectStateChanged(ConnectState state, boolean expected, boolean willReconnect) {
            if (connectListener != null) {
                connectListener.onConnectStateChanged(state, expected, willReconnect);
            }
        }
    };

}

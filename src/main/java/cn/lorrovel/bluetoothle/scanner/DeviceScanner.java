/*
 * Runs timed Bluetooth LE scans and passes each result to registered listeners on the main thread.
 * startScan begins a scan and queues a delayed stop message. The adapter callback wraps each
 * result and posts it to a main-looper handler. That handler dispatches the device to listeners,
 * each through its own filter, and reports it to the crash resolver. stopScan ends the scan,
 * cancels the pending timer and notifies listeners once.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceScanner {

    /**
     * Scan length in milliseconds: startScan posts the stop message with this delay, so a scan
     * ends by itself after 10 s unless stopScan runs first.
     */
    private int scanPeriod = 10000;

    /**
     * Volatile because the adapter callback may read it on a different thread from the one where
     * startScan, stopScan and the handler change it.
     */
    private volatile boolean scanning = false;

    private final BluetoothCrashResolver crashResolver;
    private final ScanHandler handler;
    /**
     * Keyed by the listener itself, so adding the same listener again replaces its filter instead
     * of registering it twice.
     */
    private final ConcurrentHashMap<ScannerListener, ListenerWrapper> listeners = new ConcurrentHashMap<>();
    /**
     * When set, this takes precedence over the map: found devices and the stop event go only to
     * it, and it is cleared after one stop event.
     */
    private ScannerListener listener;
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Drops results that arrive after stopScan; the handler checks the flag again because
            // messages already queued can still be delivered.
            if (!scanning) return;
            // Message 2 carries the result to the main-looper handler, so listeners and the crash
            // resolver run on the main thread.
            Message message = handler.obtainMessage(2);
            message.obj = new ScanDeviceWrapper(device, rssi, scanRecord);
            message.sendToTarget();
        }
    };

    private DeviceScanner(BluetoothCrashResolver crashResolver) {
        this.crashResolver = crashResolver;
        this.handler = new ScanHandler(Looper.getMainLooper());
    }

    protected static class ListenerWrapper {
        private ScannerListener listener;
        private DeviceFilter filter;

        public ListenerWrapper(ScannerListener listener, DeviceFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }

        public void dispatchDeviceFound(ScanDeviceWrapper device) {
            // A null filter accepts every device.
            if (null == filter || filter.matches(device)) {
                listener.onDeviceFound(device);
            }
        }

        public void dispatchScanStopped() {
            listener.onScanStopped();
        }
    }

    private class ScanHandler extends Handler {

        public ScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The delayed stop posted by startScan has expired.
                case 1:
                    stopScan();
                    break;
                case 2:
                    ScanDeviceWrapper device = (ScanDeviceWrapper) msg.obj;
                    if (null != device) {
                        // Listeners only hear about the device while scanning is still on, but the
                        // crash resolver is told about every posted device.
                        if (scanning) notifyDeviceFound(device);
                        crashResolver.notifyScannedDevice(device.getDevice(), DeviceScanner.this);
                    }
                    break;
            }
        }
    }

    private void notifyScanStopped() {
        ScannerListener listenerRef = listener;
        if (null != listenerRef) {
            // Cleared before the callback, so this listener gets one stop event and later events
            // go to the map.
            listener = null;
            listenerRef.onScanStopped();
        } else {
            for (ListenerWrapper wrapper : listeners.values()) {
                wrapper.dispatchScanStopped();
            }
        }
    }

    private void notifyDeviceFound(ScanDeviceWrapper device) {
        ScannerListener listenerRef = listener;
        if (null != listenerRef) {
            listenerRef.onDeviceFound(device);
        } else {
            for (ListenerWrapper wrapper : listeners.values()) {
                wrapper.dispatchDeviceFound(device);
            }
        }
    }

    /**
     * 通过Context获取
     */
    public static DeviceScanner create(Context context) {
        BluetoothCrashResolver crashResolver = new BluetoothCrashResolver(context);
        DeviceScanner scanner = new DeviceScanner(crashResolver);
        // Starts the resolver before returning, so it is already active when the first scan is
        // requested.
        crashResolver.start();
        return scanner;
    }

    /**
     * 添加监听
     */
    public void addListener(ScannerListener listener, DeviceFilter deviceFilter) {
        if (null == listener) {
            throw new NullPointerException("ScannerListener is null.");
        }
        ListenerWrapper wrapper = new ListenerWrapper(listener, deviceFilter);
        listeners.put(listener, wrapper);
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * 开始扫描
     */
    public boolean startScan() {
        // Returns false without changing any state when Bluetooth is unavailable.
        if(!BluetoothLeApp.isBluetoothAvailable()) {
            return false;
        }
        // A repeated call neither restarts the scan nor resets its timer.
        if (scanning) {
            if (BluetoothLeApp.isLogEnabled())
                Log.i("BLE Scanner", "Scanning already started");
            return true;
        }
        // During recovery no scan starts, and the method returns the unchanged flag, which is
        // false here.
        if ((null != crashResolver) && crashResolver.isRecoveryInProgress()) {
            // Device is in crash recovery mode
            if (BluetoothLeApp.isLogEnabled()) Log.i("BLE Scanner", "Skipping scan because crash recovery is in progress.");
        } else {
            BluetoothAdapter adapter = BluetoothLeApp.getBluetoothAdapter();
            // With no adapter nothing starts and the method returns false.
            if (null != adapter) {
                // Begin LE Scan
                try {
                    // If startLeScan throws, scanning stays false and the failure branch below
                    // restarts Bluetooth.
                    scanning = adapter.startLeScan(scanCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, with scanPeriod at 10000, message 1 fires 10 s later and the
                // handler calls stopScan.
                if (scanning) {
                    // Send delay message to stop scan.
                    handler.sendEmptyMessageDelayed(1, scanPeriod);
                } else {
                    // Scan could not be started
                    if (BluetoothLeApp.isLogEnabled())
                        Log.e("BLE Scanner", "Scan start failed,now restart bluetooth!!!");
                    BluetoothLeApp.restartBluetooth();
                }
            }
        }

        return scanning;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // The timer and an explicit call can both reach this method, and only the first one
        // notifies listeners.
        if (!scanning) {
            return;
        }
        // If stopLeScan throws, scanning stays true and listeners are not told that the scan
        // stopped.
        try {
            BluetoothAdapter adapter = BluetoothLeApp.getBluetoothAdapter();
            if (null != adapter) adapter.stopLeScan(scanCallback);
            scanning = false;
            // Removes a pending timer so it cannot cut short a scan started later.
            handler.removeMessages(1);
            notifyScanStopped();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Process-wide LRU map from device address to DeviceConnector, so repeated connects to one address
 * reuse the same connector. Capacity is 7 on API 19 and later and 4 below that. Any connector
 * leaving the map is disconnected in entryRemoved.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

class DeviceConnectorCache extends LruCache<String, DeviceConnector> {
    private static DeviceConnectorCache instance;

    static {
        int maxSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            maxSize = 7;
        } else {
            maxSize = 4;
        }
        instance = new DeviceConnectorCache(maxSize);
    }

    private DeviceConnectorCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, DeviceConnector oldValue, DeviceConnector newValue) {
        // LruCache calls this on eviction and on removal or replacement. oldValue is disconnected
        // in every case.
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (BluetoothLeApp.isDebug()) {
            Log.e("ConnectorCache", "ConnectorCache remove connector:" + oldValue.getDevice().getAddress());
        }
        oldValue.disconnect();
    }

    static DeviceConnector getOrCreate(Context context, BluetoothDevice device) {
        if (device != null) {
            String address = device.getAddress();
            DeviceConnector target = instance.get(address);
            if (target == null) {
                // The application context is stored so cached connectors outlive no Activity. A
                // null device throws instead.
                target = new DeviceConnector(context.getApplicationContext(), device);
                instance.put(address, target);
            }
            return target;
        }
        throw new NullPointerException("BluetoothDevice device is null");
    }

    static void closeConnector(String address) {
        if (!TextUtils.isEmpty(address)) {
            // The connector is disconnected but stays cached. get also marks it most recently
            // used.
            DeviceConnector connector = instance.get(address);
            if (connector != null) {
                connector.disconnect();
            }
        }
    }
}

package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth requests are sent only while the adapter exists and is on.
 */
final class BleAvailability {
    static boolean isAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}

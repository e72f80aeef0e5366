/*
 * Passes each BLE scan result, meaning the device and its raw advertisement record, to the static
 * BLEService.dispatchData. The signal strength is not passed on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalbetec.scale.service.BLEService;

public final class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    public ScanResultCallback(final BLEService bleService) {
    }

    @Override
    public final void onLeScan(final BluetoothDevice bluetoothDevice, final int n, final byte[] array) {
        BLEService.dispatchData(bluetoothDevice, array);
    }
}

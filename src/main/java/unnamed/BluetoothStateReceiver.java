/*
 * Reacts to Bluetooth adapter state-change broadcasts for a BLEService. When the adapter turns on,
 * it tells the service's listener. When the adapter turns off, it tells the listener and then has
 * the service release its GATT connection.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbetec.scale.service.BLEService;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    final BLEService service;

    public BluetoothStateReceiver(final BLEService bleService) {
        service = bleService;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (!"android.bluetooth.device.action.ACL_CONNECTED".equals(action) && !"android.bluetooth.device.action.ACL_DISCONNECTED".equals(action) && "android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            // 12 is BluetoothAdapter.STATE_ON, 10 below is STATE_OFF, and 11 is STATE_TURNING_ON,
            // which is left without action.
            if (BLEService.getAdapter(service).getState() == 12) {
                if (BLEService.getListener() != null) {
                    BLEService.getListener().onBleStarted();
                }
            }
            else if (BLEService.getAdapter(service).getState() == 10) {
                if (BLEService.getListener() != null) {
                    BLEService.getListener().onBleStopped();
                }
                // The release comes after the listener has been told about the stop.
                BLEService.releaseGatt(service);
            }
            else if (BLEService.getAdapter(service).getState() == 11) {}
            else {
                BLEService.getAdapter(service).getState();
            }
        }
    }
}

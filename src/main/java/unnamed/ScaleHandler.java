/*
 * Turns Message codes into OnJalbetecScaleListener calls on the Looper thread this handler was
 * created on. Codes 1–5 and 9 forward device, Bluetooth-state, discovery and status events. Codes
 * 6 and 7 unpack a float array from obj. Codes 8, 11, 12 and 13 read a "weight" float array from
 * the message Bundle, and codes 8 and 13 also read an MWeight under "param". Every case that calls
 * the listener first checks that one is set, so with no listener those messages are dropped.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.jalbetec.scale.model.MWeight;

final class ScaleHandler extends Handler {
    final JalbetecScaleController scale;

    ScaleHandler(JalbetecScaleController controller) {
        this.scale = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (this.scale.listener != null) {
                    this.scale.listener.onDeviceConnected((BluetoothDevice) message.obj);
                    // A connect event also triggers requestBleConnect, but only when a listener is
                    // set.
                    this.scale.requestBleConnect();
                }
                break;
            case 2:
                if (this.scale.listener != null) {
                    this.scale.listener.onDeviceDisconnected((BluetoothDevice) message.obj);
                }
                break;
            case 3:
                if (this.scale.listener != null) {
                    this.scale.listener.onBluetoothOn();
                }
                break;
            case 4:
                if (this.scale.listener != null) {
                    this.scale.listener.onBluetoothOff();
                }
                break;
            case 5:
                if (this.scale.listener != null) {
                    this.scale.listener.onDeviceFound((BluetoothDevice) message.obj);
                }
                break;
            case 6:
                float[] floats = (float[]) message.obj;
                if (this.scale.listener != null && floats != null) {
                    this.scale.listener.onWeightChanged(floats[0], floats[1], (int) floats[2]);
                }
                break;
            case 7:
                float values[] = (float[]) message.obj;
                if (this.scale.listener != null && values != null) {
                    // Any positive fifth entry becomes flag 1, and zero or a negative value
                    // becomes 0. An array shorter than five entries would throw here.
                    this.scale.listener.onWeightResult(values[0], values[1], (int) values[2], values[3], values[4] > 0 ? 1f : 0f);
                }
                break;
            case 8:
                // Code 8 carries nothing in obj; a missing "param" reaches the listener as null.
                float[] wData = message.getData().getFloatArray("weight");
                MWeight param = (MWeight) message.getData().getSerializable("param");
                if (this.scale.listener != null && wData != null) {
                    this.scale.listener.onBodyFatResult(wData[0], wData[1], (int) wData[2], param);
                }
                break;
            case 9:
                if (this.scale.listener != null) {
                    this.scale.listener.onScaleStatus();
                }
                break;
            case 10:
                // Code 10 is accepted and ignored.
                break;
            case 11:
                // device and wData2 are declared in this case and reassigned by cases 12 and 13,
                // so wrapping this case in braces would stop the later cases from compiling.
                BluetoothDevice device = (BluetoothDevice) message.obj;
                float wData2[] = message.getData().getFloatArray("weight");
                if (this.scale.listener != null && wData2 != null) {
                    this.scale.listener.onAdvertWeight(device, wData2[0], wData2[1], (int) wData2[2]);
                }
                break;
            case 12:
                device = (BluetoothDevice) message.obj;
                wData2 = message.getData().getFloatArray("weight");
                if (this.scale.listener != null && wData2 != null) {
                    // Code 12 needs at least five entries in the "weight" array.
                    this.scale.listener.onAdvertMeasureStart(device, wData2[0], wData2[1], (int) wData2[2], wData2[3], wData2[4]);
                }
                break;
            case 13:
                device = (BluetoothDevice) message.obj;
                wData2 = message.getData().getFloatArray("weight");
                MWeight mWeight = (MWeight) message.getData().getSerializable("param");
                if (this.scale.listener != null && wData2 != null) {
                    this.scale.listener.onAdvertResult(device, wData2[0], wData2[1], (int) wData2[2], mWeight);
                }
                break;
            default:
                break;
        }
    }
}

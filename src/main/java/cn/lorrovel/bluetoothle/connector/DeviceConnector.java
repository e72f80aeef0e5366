/*
 * Adds retry rules and listener reporting on top of SyncConnector's connection hooks. A failed
 * connect is retried up to maxConnectRetries times 2.5 s apart before CONNECT_ERROR is reported.
 * Failed service discovery is retried up to maxServiceRetries times 500 ms apart before
 * SERVICES_ERROR. In unstable mode both report UNSTABLE_ERROR at once. A successful connect resets
 * the connect counter and schedules discovery after 200 ms; an unexpected disconnect schedules a
 * reconnect after 1 s and reports willReconnect.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;

public class DeviceConnector extends SyncConnector {

    private OnConnectListener connectListener;
    private int maxConnectRetries = 3, connectRetries;

    private int maxServiceRetries = 3, serviceRetries;

    public DeviceConnector(Context context, BluetoothDevice device) {
        super(context, device);
    }

    /**
     * Only connectRetries is reset here. The listener is read into a local so that a concurrent
     * setConnectListener(null) cannot null it between the check and the call.
     */
    private void notifyError(ConnectError error) {
        connectRetries = 0;
        OnConnectListener listener = this.connectListener;
        if (listener != null) {
            listener.onConnectError(error);
        }
    }

    private void notifyStateChanged(ConnectState state, boolean expected, boolean willReconnect) {
        OnConnectListener listener = this.connectListener;
        if (listener != null) {
            listener.onConnectStateChanged(state, expected, willReconnect);
        }
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    protected final void onConnectFailed2() {
        super.onConnectFailed2();
        ConnectError error;
        if (BluetoothLeApp.isUnstableMode()) {
            error = ConnectError.UNSTABLE_ERROR;
        } else if (connectRetries < maxConnectRetries) {
            connectRetries++;
            scheduleConnect(2500);
            return;
        } else {
            error = ConnectError.CONNECT_ERROR;
        }
        notifyError(error);
    }

    @Override
    protected final void onConnectStateChanged(ConnectState state, boolean expected) {
        super.onConnectStateChanged(state, expected);
        boolean willReconnect = false;
        if (state == ConnectState.CONNECTED) {
            //连接成功，清空重试次数，同时发现服务
            connectRetries = 0;
            scheduleDiscoverServices(200);
        } else if (state == ConnectState.SERVICES_DISCOVERED) {
            serviceRetries = 0;//发现服务成功
        } else if (state == ConnectState.DISCONNECTED) {
            if (expected) {//主动断开连接，将清空重试次数
                connectRetries = 0;
                serviceRetries = 0;
            } else {//非主动的断开连接
                // No reconnect happens in unstable mode or with the adapter off, and willReconnect
                // stays false.
                if (!BluetoothLeApp.isUnstableMode() && BluetoothLeApp.isBluetoothEnabled()) {
                    if (maxConnectRetries > 0) {//重新连接一次
                        willReconnect = true;
                        scheduleConnect(1000);
                    }
                }
            }
        }
        notifyStateChanged(state, expected, willReconnect);
    }

    @Override
    protected final void onServicesDiscoverFailed() {
        // Unlike onConnectFailed2, this hook does not call the superclass.
        ConnectError error;
        if (BluetoothLeApp.isUnstableMode()) {
            error = ConnectError.UNSTABLE_ERROR;
        } else if (serviceRetries < maxServiceRetries) {
            serviceRetries++;
            scheduleDiscoverServices(500);
            return;
        } else {
            error = ConnectError.SERVICES_ERROR;
        }
        notifyError(error);
    }
}

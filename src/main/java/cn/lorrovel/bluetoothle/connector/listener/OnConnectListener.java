/*
 * Callbacks for connection progress, including encryption and completion flags, and for connection
 * errors.
 */
package cn.lorrovel.bluetoothle.connector.listener;

import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;

public interface OnConnectListener {

    void onConnectStateChanged(ConnectState connectState, boolean encryption, boolean finish);

    void onConnectError(ConnectError connectError);

}

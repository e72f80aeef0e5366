package com.jalbetec.scale.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.jalbetec.scale.model.MUser;
import com.jalbetec.scale.service.BLEService;

import unnamed.JalbetecScaleController;

/**
 * Entry point of the scale library. init builds the controller that loads the native library,
 * starts BLEService and routes its events to the listener; the other calls send BLEService its
 * "ble" actions (1 scan, 2 stop scan, 3 connect, 4 disconnect). Calls before init do nothing.
 */
public class JalbetecSDK {
    private static JalbetecSDK instance;
    private JalbetecScaleController controller;

    public static synchronized JalbetecSDK getInstance() {
        if (instance == null) {
            instance = new JalbetecSDK();
        }
        return instance;
    }

    public void init(Context context, OnJalbetecScaleListener listener) {
        controller = new JalbetecScaleController(context, listener);
    }

    // 用户资料，秤测到阻抗时发给秤
    public void setUser(MUser user) {
        if (controller != null) {
            controller.user = user;
        }
    }

    public void startScan() {
        sendAction(1, null);
    }

    public void stopScan() {
        sendAction(2, null);
    }

    public void connect(BluetoothDevice device) {
        sendAction(3, device);
    }

    public void disconnect() {
        sendAction(4, null);
    }

    private void sendAction(int action, BluetoothDevice device) {
        if (controller == null) {
            return;
        }
        Intent intent = new Intent(controller.context, BLEService.class);
        intent.putExtra("ble", action);
        if (device != null) {
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        }
        controller.context.startService(intent);
    }
}

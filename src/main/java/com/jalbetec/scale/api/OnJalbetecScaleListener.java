package com.jalbetec.scale.api;

import android.bluetooth.BluetoothDevice;

import com.jalbetec.scale.model.MWeight;

/**
 * Scale events, delivered on the looper of the thread that called JalbetecSDK.init. Weights come
 * as {value, second value (pounds of st:lb), unit}.
 */
public interface OnJalbetecScaleListener {
    void onDeviceFound(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onBluetoothOn();

    void onBluetoothOff();

    // 实时体重
    void onWeightChanged(float weight, float secondValue, int unit);

    // 稳定体重，hasResistance为1表示已测得阻抗
    void onWeightResult(float weight, float secondValue, int unit, float kilograms, float hasResistance);

    // 体脂结果
    void onBodyFatResult(float weight, float secondValue, int unit, MWeight bodyFat);

    void onScaleStatus();

    // 广播秤：实时体重
    void onAdvertWeight(BluetoothDevice device, float weight, float secondValue, int unit);

    // 广播秤：开始测量
    void onAdvertMeasureStart(BluetoothDevice device, float weight, float secondValue, int unit, float kilograms, float resistance);

    // 广播秤：测量结果
    void onAdvertResult(BluetoothDevice device, float weight, float secondValue, int unit, MWeight bodyFat);
}

/*
 * Calls the hidden removeBond and cancelBondProcess methods of a Bluetooth device by reflection,
 * on the class the caller passes, and returns their boolean result; any failure to look up or call
 * a method propagates as an exception.
 */
package com.mivoto.ruili.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Hidden BluetoothDevice calls reached by reflection.
 */
public class ClsUtils {

    public static boolean removeBond(Class btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);
    }

    public static boolean cancelBondProcess(Class btClass, BluetoothDevice device) throws Exception {
        Method cancelBondMethod = btClass.getMethod("cancelBondProcess");
        return (Boolean) cancelBondMethod.invoke(device);
    }
}

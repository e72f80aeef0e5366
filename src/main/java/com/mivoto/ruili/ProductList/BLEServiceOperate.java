package com.mivoto.ruili.ProductList;

import android.content.Context;

import com.mivoto.ruili.ProductNeed.Jinterface.IBleServiceInit;

/**
 * Sets the BluetoothLeService up for one band family and tells the SDK that asked when it is
 * ready to use.
 */
public class BLEServiceOperate {
    private static BLEServiceOperate mInstance;
    private final BluetoothLeService mBluetoothLeService;
    private IBleServiceInit mIBleServiceInit;

    private BLEServiceOperate(Context context) {
        mBluetoothLeService = BluetoothLeService.getInstance(context);
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BLEServiceOperate(context);
        }
        return mInstance;
    }

    public BluetoothLeService getBleService() {
        return mBluetoothLeService;
    }

    public void setServiceInitListener(IBleServiceInit iBleServiceInit) {
        mIBleServiceInit = iBleServiceInit;
    }

    /**
     * Points the service at the device type ("ZH" or "ZNSB"), then reports it ready.
     */
    public void setDeviceType(String deviceType) {
        mBluetoothLeService.updateServiceUUID(deviceType);
        if (mIBleServiceInit != null) {
            mIBleServiceInit.onBleServiceInitOK();
        }
    }
}

/*
 * Single callback signalling that the Bluetooth service initialized successfully.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

public interface IBleServiceInit {
    //初始化成功
    void onBleServiceInitOK();
}

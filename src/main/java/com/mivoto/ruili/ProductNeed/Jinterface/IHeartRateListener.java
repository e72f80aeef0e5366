/*
 * Callback receiving a heart rate value together with an integer type code.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

public interface IHeartRateListener {
    /**
     * 心率数据变化回调
     * @param rate
     */
    void onHeartRateChange(int type,int rate);
}

/*
 * Parameterless change notification that carries no sleep data itself.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

public interface ISleepListener {

    /**
     * 数据变化回调
     */
    void onSleepChange();
}

package com.mivoto.ruili.ProductNeed.Jinterface;

/**
 * 设备回调数据接口
 */

public interface IDataCallback {
    /**
     * 回调数据
     * @param data	获取回调数据
     * @param state	 成功或者失败
     * @param number	 数据个数或者错误码
     */
    void onResult(Object data, boolean state, int number);
}

package com.mivoto.ruili.ProductNeed.Jinterface;

/**
 * 设备链接结果回调接口
 */

public interface IConnectionStateCallback {
    /**
     * 连接结果回调
     * @param result	true 成功  false 失败
     * @param errorcode 返回错误码
     */
    void OnConnetionStateResult(boolean result,int errorcode);
}

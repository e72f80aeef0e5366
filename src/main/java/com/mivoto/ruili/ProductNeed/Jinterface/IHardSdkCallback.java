package com.mivoto.ruili.ProductNeed.Jinterface;

/**
 * Results come split by kind: daily arrays, real-time values, status pairs and command results.
 */
public interface IHardSdkCallback {


    /* 每日数据回调 */
    void onDailyDataResult(int type, int start_time, int len, int[] dataArr1, int[] dataArr2, int[] dataArr3);


    /* 返回实时数据 */
    void onRealTimeValue(int type, float start_time, int len, boolean status);

    /* 状态结果回调, type 表示返回的 key 值类型, object 为对应的值 */
    void onStatusResult(int type, boolean result, Object object);


    /* 命令结果回调 */
    void onCommandResult(int result, int value);


}

/*
 * Real-time callbacks: a float value with status, integer arrays from a start time, or a count.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

public interface IRealDataSubject {

    /* 返回实时数据 */
    void onRealValue(int type, float value, int typestatus, boolean status);
    /* 实时数组数据 */
    void onRealArrayData(int type, int start_time, int len, int[] dataArr1, int[] dataArr2, int[] dataArr3);
    /* 实时累计数据 */
    void onRealCount(int type, int len);
}

package com.mivoto.ruili.ProductNeed.Jinterface;

/**
 * distance is a float, while stepCount and calorie are whole numbers.
 */
public interface IStepListener {

    /**
     * 步数数据变化回调
     * @param stepCount		步数
     * @param distance		距离
     * @param calorie		卡路里
     */
    void onStepChange(int stepCount,float distance,int calorie );

}

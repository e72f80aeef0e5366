package com.jalbetec.scale.ndk;

/**
 * Weight conversions and body scores done in libJalbetecScale.so, which the controller loads
 * before the first call. Units: 1 kg, 2 lb, 4 jin, 8 st:lb.
 */
public class ScaleJni {
    // 蛋白质(%)，由体脂率和肌肉率估算
    public native float getProtein(float fat, float muscle);

    // 旧秤：原始重量(0.1kg)换成该单位的数值
    public native float formatScaleWeight(int unit, float rawWeight);

    // 新秤：千克换成 {显示值, 磅(仅英石单位)}
    public native float[] getNewScaleArr(int unit, float weight);

    public native int getBodyScore(float bmi, float fat);

    public native int getBodyAge(float bmi, int age);

    // 新秤：原始重量(0.01kg)换成千克
    public native float getNewScaleWeight(float rawWeight);
}

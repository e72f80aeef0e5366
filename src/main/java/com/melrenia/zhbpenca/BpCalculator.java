/*
 * Turns a user profile into a BpInfo, or returns null when height is 0 or the device name check
 * fails.
 */
package com.melrenia.zhbpenca;

import android.content.Context;

class BpCalculator {

    /*
     * 血压计算数据：类的calculate()为主要方法
     */
    BpInfo calculate(Context context, UserData userData) {

        BpInfo bpInfo = null;

        if (userData.getHeight() == 0) return bpInfo;

        if (FormulaHelper.isValidDevice(context, userData) != 1) return bpInfo;


        // Example: age 40, height 170 and weight 70 give thresholds of 109 and 179, then 140 and
        // 90.
        float minThreshold = BpFormulas.pulseFactor(userData, 6.4F, 0.0318F, 0.8F, 0.07315F);
        float maxThreshold = FormulaHelper.diastolicRatio(userData, 3.2F, 1.6F, 0.0318F, 0.036575F);
        float systolic = BpFormulas.computeSystolic(userData, maxThreshold, minThreshold, 0.3F, 0.42F);
        float diastolic = FormulaUtil.computeDiastolic(userData, maxThreshold, minThreshold, 0.25F, 0.37F);

        bpInfo = new BpInfo((int) systolic, (int) diastolic);
        return bpInfo;
    }


}

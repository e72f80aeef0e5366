/*
 * Small arithmetic helpers for the estimate; each reads only some of its parameters, and the
 * device check lives here too.
 */
package com.melrenia.zhbpenca;

import android.content.Context;

class FormulaHelper {

    static float product(UserData userData, double a, double b, float c, float d) {
        return c * d;
    }

    static float scaledProduct(UserData userData, double a, float b, double c, float d) {
        return b * d;
    }

    static float ageFactor(UserData userData, float a, float b, float c, double d) {
        return userData.getWeight() * c;
    }

    static float dividedByConstant(UserData userData, double a, float b, float c, float d) {
        return d / 0.96f;
    }

    /**
     * (b·a + height·c)/(b·d); height 170 gives 10.526/0.05852 ≈ 179.9, truncated to 179.
     */
    static int diastolicRatio(UserData userData, float a, float b, float c, float d) {
        return (int) (FormulaUtil.weightedSum(userData, a, b, c, d) / scaledProduct(userData, a, b, c, d));
    }


    /**
     * Returns 1 or 0 from the name of the remote device at the user's stored address.
     */
    static int isValidDevice(Context context, UserData userData) {
        return FormulaUtil.hasUnderscoreSuffix(BpFormulas.readDeviceName(context, userData));
    }


}

/*
 * Further arithmetic steps for the estimate and the device-name rule.
 */
package com.melrenia.zhbpenca;

class FormulaUtil {

    static float weightedSum(UserData userData, float a, float b, float c, double d) {
        return (b * a) + (userData.getHeight() * c);
    }

    static float constantTerm(UserData userData, float a, double b, float c, float d) {
        return c;
    }

    static float divideByRoot2(UserData userData, float a, float b, float c, float d) {
        return d / 1.41f;
    }

    static float differenceTerm(UserData userData, float a, float b, double c, float d) {
        return a - b;
    }

    // 1 when the fifth character from the end of the device name is an underscore.
    static int hasUnderscoreSuffix(String deviceName) {
        // A null or empty name, or one shorter than 5 characters, gives 0; "ABC_1234" gives 1,
        // because substring(3, 4) is "_".
        return (deviceName == null || deviceName.equals("") || deviceName.length() < 5 || !deviceName.substring(deviceName.length() - 5, deviceName.length() - 4).equals("_")) ? 0 : 1;
    }

    /**
     * (a − b + weight)·c/(d/0.96); with 179, 109, weight 70, 0.25 and 0.37 this is 35/0.3854 ≈
     * 90.8, truncated to 90.
     */
    static int computeDiastolic(UserData userData, float a, float b, float c, float d) {
        float systolic = BpFormulas.correctedValue(userData, a, b, c, d);
        constantTerm(userData, a, b, c, d);
        return (int) (systolic * c / FormulaHelper.dividedByConstant(userData, a, b, c, d));
    }


}

/*
 * Arithmetic steps for the blood pressure estimate, plus the device-name lookup used by the
 * validity check.
 */
package com.melrenia.zhbpenca;

import android.bluetooth.BluetoothManager;
import android.content.Context;

class BpFormulas {


    /**
     * (a − b) + weight·c / (d/1.41); for example, 70 + 70·0.3/0.2979 ≈ 140.5 truncates to 140.
     */
    static int computeSystolic(UserData userData, float a, float b, float c, float d) {
        float minPressure = FormulaUtil.differenceTerm(userData, a, b, c, d);
        return (int) (minPressure + FormulaHelper.ageFactor(userData, a, b, c, d) / FormulaUtil.divideByRoot2(userData, a, b, c, d));
    }

    static float correctedValue(UserData userData, float a, float b, float c, float d) {
        return a - b + userData.getWeight();
    }


    static String readDeviceName(Context context, UserData userData) {
        // getName can return null, which hasUnderscoreSuffix turns into 0.
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(userData.getAddress()).getName();
    }

    static float ageScaledTerm(UserData userData, float a, float b, float c, double d) {
        return a * c + userData.getAge() * b;
    }

    /**
     * (a·c + age·b)/(c·d); age 40 gives 6.392/0.05852 ≈ 109.2, truncated to 109.
     */
    static int pulseFactor(UserData userData, float a, float b, float c, float d) {
        return (int) (ageScaledTerm(userData, a, b, c, d) / FormulaHelper.product(userData, a, b, c, d));
    }


}

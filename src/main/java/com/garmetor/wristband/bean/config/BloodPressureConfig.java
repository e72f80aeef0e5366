/*
 * Holds two single-byte values in a 2-byte array; the no-argument constructor starts both at zero.
 */
package com.garmetor.wristband.bean.config;

public class BloodPressureConfig extends BaseConfig {

    public BloodPressureConfig() {
    }

    public BloodPressureConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    public void setFirstValue(int firstValue) {
        // Only the low 8 bits are kept, so 300 is stored as 44.
        bytes[0] = (byte) firstValue;
    }

    public void setSecondValue(int secondValue) {
        bytes[1] = (byte) secondValue;
    }

}

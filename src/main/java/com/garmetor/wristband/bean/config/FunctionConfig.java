package com.garmetor.wristband.bean.config;

/**
 * Holds 16 on/off function flags in a 2-byte array, addressed by bit number through setBit.
 */
public class FunctionConfig extends BaseConfig {

    public FunctionConfig() {
    }

    public FunctionConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

    public void setFunction(int bit, boolean enable) {
        // Bit 0 lands in bytes[1] and bit 15 in bytes[0].
        setBit(bit, enable);
    }

}

/*
 * Holds 32 notification flags in a 4-byte array, set by bit number through setBit.
 */
package com.garmetor.wristband.bean.config;

public class NotificationConfig extends BaseConfig {

    public NotificationConfig() {
    }

    public NotificationConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 4;
    }

    public void setNotificationFlag(int bit, boolean enable) {
        // Bit 0 is the lowest bit of bytes[3]; bit 31 is the highest bit of bytes[0].
        setBit(bit, enable);
    }

}

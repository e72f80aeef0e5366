/*
 * Wraps a fixed-length byte array that each subclass reads and writes as one device setting. The
 * constructor keeps a caller's array if it has exactly getLength() bytes; otherwise it allocates a
 * zeroed array and lets the subclass fill it through initDefaults.
 */
package com.garmetor.wristband.bean.config;

import com.garmetor.wristband.util.BitOps;

abstract class BaseConfig {

    protected byte[] bytes;

    public BaseConfig() {
        this(null);
    }

    /**
     * An array of the right length is kept without copying, so setters write into the caller's
     * array; getLength and initDefaults run here, before the subclass constructor body.
     */
    public BaseConfig(byte[] bytes) {
        this.bytes = bytes;
        if (this.bytes == null || this.bytes.length != getLength()) {
            this.bytes = new byte[getLength()];
            initDefaults(bytes);
        }
        if (this.bytes == null || this.bytes.length != getLength()) {
            throw new InstantiationError("Error Config length");
        }
    }

    abstract int getLength();

    protected void initDefaults(byte[] bytes) {
    }

    // bit 0 is the lowest bit of the last byte
    void setBit(int bit, boolean setBit) {
        // Example with length 2 and bit 9: idx = 2 - 1 - 1 = 0 and the mask is 1 << 1; bit 8 *
        // length or higher gives a negative index and an ArrayIndexOutOfBoundsException.
        int idx = this.bytes.length - (bit / 8) - 1;
        bit = bit % 8;
        int mask = this.bytes[idx] & 0xff;
        bit = 1 << bit;
        if (setBit) {
            this.bytes[idx] = (byte) BitOps.setMask(mask, bit);
        } else {
            this.bytes[idx] = (byte) BitOps.clearMask(mask, bit);
        }
    }

    /**
     * Returns the live array, so changes made by the caller also change this config.
     */
    public byte[] getBytes() {
        return this.bytes;
    }

}

/*
 * Wraps a 2-byte array with no accessors of its own; a null or wrong-length input becomes zeros.
 */
package com.garmetor.wristband.bean.config;

public class PageConfig extends BaseConfig {

    public PageConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int getLength() {
        return 2;
    }

}

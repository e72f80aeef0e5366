/*
 * Event carrying a factory name and a device type; only devType is public.
 */
package com.mivoto.ruili.eventbus;

public class DeviceBound {
    String factory;
    public int devType;

    public DeviceBound(String factory, int devType) {
        this.devType = devType;
        this.factory = factory;
    }
}

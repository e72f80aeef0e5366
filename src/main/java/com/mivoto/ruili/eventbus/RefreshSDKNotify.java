/*
 * Event carrying a factory name, a device name and a hardware address. The constructor takes the
 * factory first, then the name, then the address.
 */
package com.mivoto.ruili.eventbus;

public class RefreshSDKNotify {
    public String mDeviceName;
    public String mDeviceAddr;
    public String mFactoryName;

    public RefreshSDKNotify(String factoryName,String deviceName,String hardAddr){
        this.mDeviceName=deviceName;
        this.mDeviceAddr=hardAddr;
        this.mFactoryName=factoryName;
    }

}

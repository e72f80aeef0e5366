package com.mivoto.ruili.intf;

import com.mivoto.ruili.ProductNeed.Jinterface.LinkDeviceChange;
import com.mivoto.ruili.ProductNeed.entity.Device;

import java.util.List;

/**
 * Scanning for devices and keeping the list of devices linked before.
 */
public interface LinkDeviceIntf {
    void startScan();

    void setListener(LinkDeviceChange listener);

    List getLinkedDevices();

    boolean isConnected();

    void clearScannedDevices();

    void saveLinkedDevices();

    void stopScan();

    void addLinkedDevice(Device device);

    void release();
}

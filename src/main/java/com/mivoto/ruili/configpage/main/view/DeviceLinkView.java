/*
 * Callback contract for a device-connection screen, receiving device lists, incoming data objects,
 * and link details as three strings.
 */
package com.mivoto.ruili.configpage.main.view;

import java.util.List;

/**
 * 设备连接属性
 */

public interface DeviceLinkView {


    void onDevicesLoaded(List devices);

    void onDeviceListUpdated(List devices);

    void onDataReceived(Object data);

    void showLinkInfo(String deviceName, String status, String firmware);


}

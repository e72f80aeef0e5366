package com.mivoto.ruili.configpage.main.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.LinkDeviceChange;
import com.mivoto.ruili.ProductNeed.entity.Device;
import com.mivoto.ruili.configpage.main.view.DeviceLinkView;
import com.mivoto.ruili.impl.LinkDeviceCommonImpl;
import com.mivoto.ruili.intf.LinkDeviceIntf;

import java.util.List;

/**
 * 设备搜索/绑定: passes the scan of LinkDeviceCommonImpl to the search screen and keeps the list of
 * devices bound before.
 */
public class LinkPresenter implements LinkDeviceChange {
    private DeviceLinkView view;
    private LinkDeviceIntf model;
    private BluetoothAdapter bluetoothAdapter;

    public LinkPresenter(DeviceLinkView view, Context context) {
        this.view = view;
        model = new LinkDeviceCommonImpl(context);
        model.setListener(this);
    }

    /**
     * Takes the adapter and loads the devices bound before, which saveDevice adds to.
     */
    public void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        model.getLinkedDevices();
    }

    public boolean isBluetoothSupported() {
        return bluetoothAdapter != null;
    }

    //清空已搜索到的设备
    public void resetScan() {
        model.clearScannedDevices();
    }

    public void startScan() {
        model.startScan();
    }

    public void stopScan() {
        model.stopScan();
    }

    /**
     * A link in progress holds the screen behind its dialog, so this only clears the flag.
     */
    public void cancelLink() {
        HardSdk.getInstance().setLinking(false);
    }

    public void pause() {
        model.saveLinkedDevices();
    }

    public void destroy() {
        model.release();
    }

    /**
     * The bound device goes to the front of the list, which is stored at once.
     */
    public void saveDevice(Device device) {
        model.addLinkedDevice(device);
        model.saveLinkedDevices();
    }

    @Override
    public void onLinkChanged(Object modelSelected) {
        view.onDataReceived(modelSelected);
    }

    @Override
    public void onDevicesAdded(List devicesAdded) {
        view.onDeviceListUpdated(devicesAdded);
    }

    @Override
    public void onDevicesRemoved(List devicesRemoved) {
        view.onDevicesLoaded(devicesRemoved);
    }
}

/*
 * Manages Bluetooth device discovery and the saved list of linked devices on top of the HardSdk
 * singleton. The constructor registers this object as a scan callback, and release unregisters it.
 * Each scan result is filtered, deduplicated into scannedDevices and reported to listener. The
 * linked list is read from and written to shared preferences under "_devLinkedList", and changes
 * to it are pushed to listener through onDevicesRemoved.
 */
package com.mivoto.ruili.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardScanCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.LinkDeviceChange;
import com.mivoto.ruili.ProductNeed.entity.Device;
import com.mivoto.ruili.ProductNeed.entity.MyBleDevice;
import com.mivoto.ruili.intf.LinkDeviceIntf;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.MySharedPf;

import java.util.ArrayList;
import java.util.List;

public class LinkDeviceCommonImpl implements LinkDeviceIntf, IHardScanCallback {
    private List<MyBleDevice> scannedDevices;
    LinkDeviceChange listener;
    List<Device> linkedDevices;
    private MySharedPf sharedPf;
    HardSdk hardSdk;

    public LinkDeviceCommonImpl(Context context) {
        sharedPf = MySharedPf.getInstance(context);
        BluetoothAdapter.getDefaultAdapter();
        hardSdk = HardSdk.getInstance();
        hardSdk.addScanCallback(this);
        scannedDevices = new ArrayList<>();
    }

    /**
     * Always stops before starting, so calling startScan during a scan restarts it.
     */
    private void restartScan(boolean will_over) {
        hardSdk.stopScan();
        hardSdk.startScan();
    }

    @Override
    public void startScan() {
        restartScan(true);
    }

    @Override
    public void setListener(LinkDeviceChange listener) {
       this.listener = listener;
    }

    @Override
    public List getLinkedDevices() {
        // A null result gives an empty list. linkedDevices stays null until this runs, so
        // addLinkedDevice and saveLinkedDevices need it called first.
        List deviceList = Conversion.stringToList(sharedPf.getString("_devLinkedList", null));
        linkedDevices= deviceList == null ? new ArrayList() : deviceList;
        notifyLinkedDevices(linkedDevices);
        return linkedDevices;
    }

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, String type, byte[] bytes) {
        // Unnamed devices are dropped, and a device already seen with the same address and name is
        // reported only once.
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        for (MyBleDevice myBleDevice : scannedDevices) {
            if (myBleDevice.getDevice().getAddress().equals(device.getAddress()) &&
                    myBleDevice.getDevice().getName().equals(device.getName())) {
                return;
            }
        }
        // Only the advertised types "ZH" and "ZNSB" are kept, and the type becomes the stored
        // device name.
        if (type == null || (!type.equals("ZH") && !type.equals("ZNSB"))) {
            return;
        }
        MyBleDevice myBleDevice = new MyBleDevice();
        myBleDevice.setDevice(device);
        myBleDevice.setDeviceName(type);
        scannedDevices.add(myBleDevice);
        if (listener != null) {
            listener.onLinkChanged(myBleDevice);
        }
    }

    @Override
    public boolean isConnected() {
        if (hardSdk.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void clearScannedDevices() {
        // Listeners receive the now-empty list through onDevicesAdded.
        scannedDevices.clear();
        setScannedDevices(scannedDevices);
    }

    @Override
    public void saveLinkedDevices() {
        sharedPf.setString("_devLinkedList", Conversion.listToString(linkedDevices));
    }

    @Override
    public void stopScan() {
        hardSdk.stopScan();
    }

    @Override
    public void addLinkedDevice(Device device) {
        // Devices without a name or an address are ignored.
        if(device == null || device.getDeviceName() == null || device.getDeviceAddr() == null || device.deviceAddr.equals("")) {
            return;
        }

        // An existing entry with the same name and address is moved to the front: adding B to [A,
        // B, C] yields [B, A, C].
        int existingIndex = -1;
        for(int i=0; i<linkedDevices.size(); i++) {
            Device item = linkedDevices.get(i);
            if(item == null || item.getDeviceName() == null || item.getDeviceAddr() == null) continue;
            if(item.getDeviceName().equals(device.getDeviceName()) && item.getDeviceAddr().equals(device.getDeviceAddr())){
                existingIndex = i;
                break;
            }
        }

        if(existingIndex != -1) {
            linkedDevices.remove(existingIndex);
        }

        linkedDevices.add(0, device);

        // Persisting is separate; the change reaches preferences only when saveLinkedDevices is
        // called.
        notifyLinkedDevices(linkedDevices);
    }

    @Override
    public void release() {
        HardSdk.getInstance().removeScanCallback(this);
    }

    public void notifyLinkedDevices(List list){
        if (listener != null) {
            listener.onDevicesRemoved(list);
        }
    }

    public void setScannedDevices(List devices) {
        scannedDevices = devices;
        if (listener != null) {
            listener.onDevicesAdded(devices);
        }
    }
}

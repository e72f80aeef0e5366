/*
 * Connects the device search screen to the HardSdk singleton. The constructor registers this
 * presenter as both the SDK status callback and the scan callback. Each scan hit and each
 * connection status code is then written to the log. The owning screen calls stopSearch and then
 * release, which undoes both registrations made in the constructor.
 */
package com.mivoto.ruili.configpage.searchdevice.presenter;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardScanCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.configpage.searchdevice.viewinterface.ISearchDeviceViewInterface;

public class SearchDevicePresenter implements IHardScanCallback, IHardSdkCallback {
    private final String logTag = SearchDevicePresenter.class.getSimpleName();

    public SearchDevicePresenter(ISearchDeviceViewInterface iSearchDeviceViewInterface) {
        HardSdk.getInstance().setHardSdkCallback(this);
        HardSdk.getInstance().setHardScanCallback(this);
    }

    public void stopSearch() {
        HardSdk.getInstance().stopScan();
    }


    @Override
    public void onScanResult(BluetoothDevice bDevice, int rssi, String factoryNameByUUID, byte[] bArr) {
        Log.d(logTag, "onFindDevice: device:" + bDevice.getName() + "  device addr :" + bDevice.getAddress() + "  factoryNameByUUID:" + factoryNameByUUID);

    }


    @Override
    public void onStatusResult(int type, boolean EnabledOrResult, Object object) {
        Log.d(logTag, "onCallbackResult: ");
        // 20: connected, 19: connection failed, 21: connection timed out
        if (type == 20) {
            Log.d(logTag, "onCallbackResult: 连接成功");
        } else if (type == 19) {
            Log.d(logTag, "onCallbackResult: 连接失败");
        } else if (type == 21) {
            Log.d(logTag, "onCallbackResult: 连接超时");
        }
    }

    @Override
    public void onRealTimeValue(int i, float f, int i1, boolean b) {

    }

    @Override
    public void onDailyDataResult(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {

    }

    @Override
    public void onCommandResult(int i, int i1) {

    }


    /**
     * Pairs with the constructor and removes both callbacks it set. Call it once the screen no
     * longer wants scan or status events.
     */
    public void release() {
        HardSdk.getInstance().removeHardSdkCallback(this);
        HardSdk.getInstance().removeScanCallback(this);
    }
}

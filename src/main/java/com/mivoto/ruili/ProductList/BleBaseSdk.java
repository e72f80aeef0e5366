package com.mivoto.ruili.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.mivoto.ruili.ProductNeed.Jinterface.IBleServiceInit;
import com.mivoto.ruili.ProductNeed.Jinterface.ICommonSDKIntf;
import com.mivoto.ruili.ProductNeed.Jinterface.IConnectionStateCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IHeartRateListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IRealDataSubject;
import com.mivoto.ruili.ProductNeed.Jinterface.ISleepListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IStepListener;

/**
 * Base of the BLE band SDKs. It holds the BLE service and the callbacks to HardSdk; the
 * subclasses build their WriteCommand in onChildBleServiceInitOK, once initService has set the
 * service up, and translate the DataProcessing results in onResult.
 */
public abstract class BleBaseSdk implements ICommonSDKIntf, IDataCallback, IHeartRateListener,
        ISleepListener, IStepListener, IConnectionStateCallback {
    protected Context mContext;
    protected BluetoothLeService mBluetoothLeService;
    protected BLEServiceOperate mBLEServiceOperate;
    protected IDataCallback mIDataCallback;
    protected IRealDataSubject mIRealDataSubject;
    private IBleServiceInit mIBleServiceInit;

    /**
     * Fails on a phone without Bluetooth.
     */
    @Override
    public boolean initialize(Context context) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        mContext = context;
        mBLEServiceOperate = BLEServiceOperate.getInstance(context);
        mBLEServiceOperate.setServiceInitListener(new IBleServiceInit() {
            @Override
            public void onBleServiceInitOK() {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                mBluetoothLeService.setConnectionStateCallback(BleBaseSdk.this);
                onChildBleServiceInitOK();
                if (mIBleServiceInit != null) {
                    mIBleServiceInit.onBleServiceInitOK();
                }
            }
        });
        return true;
    }

    /**
     * Called on the calling thread of initService, which must have a Looper.
     */
    public abstract void onChildBleServiceInitOK();

    /**
     * Sync progress of the band. Not part of ICommonSDKIntf.
     */
    public abstract void onSynchronizingResult(String data, boolean successful, int stateCode);

    /**
     * Results of DataProcessing. The subclasses pass on what HardSdk should see.
     */
    @Override
    public void onResult(Object data, boolean state, int number) {
    }

    @Override
    public void connect(String address) {
        mBluetoothLeService.connect(address);
    }

    @Override
    public void disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    @Override
    public void setIDataCallBack(IDataCallback iDataCallback) {
        mIDataCallback = iDataCallback;
    }

    @Override
    public void setRealDataSubject(IRealDataSubject realDataSubject) {
        mIRealDataSubject = realDataSubject;
    }

    @Override
    public void setOnServiceInitListener(IBleServiceInit iBleServiceInit) {
        mIBleServiceInit = iBleServiceInit;
    }

    @Override
    public boolean isThirdSdk() {
        return false;
    }

    /**
     * Real-time sport mode; only watches that have it override this.
     */
    @Override
    public void measureWacthRealData(boolean open) {
    }
}

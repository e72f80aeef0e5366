/*
 * Keeps one GATT link to a band at a time, as a singleton on the application context.
 * updateServiceUUID must run first: it picks the band model and its DataProcessing, and connect
 * refuses to start while no model is set. connect opens GATT and arms a 30 s timer. The discovery
 * step then finds the write characteristic, enables notifications, cancels the timer and reports
 * 20. GATT callbacks come on a binder thread and are posted to the main looper. Each posted task
 * first checks that its gatt is still the current one, so events from a replaced or closed link
 * are dropped.
 */
package com.mivoto.ruili.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivoto.ruili.ProductNeed.Jinterface.IConnectionStateCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataProcessing;
import com.mivoto.ruili.ProductNeed.entity.BandModel;

import java.util.UUID;

/**
 * GATT link to the band. It writes frames to the write characteristic, hands every notification
 * to the DataProcessing of the band's family and reports the link as 20 connected, 19
 * disconnected or 21 connect timeout. GATT callbacks are passed on on the main thread.
 */
public class BluetoothLeService {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    // GATT service and characteristics of each band family; the service is also the one advertised
    public static final UUID ZH_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID ZH_WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID ZH_NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID ZNSB_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID ZNSB_WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID ZNSB_NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Covers both the GATT connect and service discovery. Only a successful discovery,
     * disconnect() or close() cancels it.
     */
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    private static BluetoothLeService mInstance;
    private final Context mContext;
    /**
     * Main-looper handler, so the timeout and every posted GATT event run one after another on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BandModel mBandModel;
    private IDataProcessing mDataProcessing;
    private IConnectionStateCallback mConnectionStateCallback;
    /**
     * Becomes true only once the band's service has been found after discovery, so isConnected
     * stays false during the GATT connect and discovery.
     */
    private boolean connected;

    private BluetoothLeService(Context context) {
        // Holding the application context keeps this singleton from keeping an Activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized BluetoothLeService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BluetoothLeService(context);
        }
        return mInstance;
    }

    public void setConnectionStateCallback(IConnectionStateCallback callback) {
        mConnectionStateCallback = callback;
    }

    /**
     * Takes the UUIDs and the DataProcessing of the factory ("ZH" or "ZNSB").
     */
    public void updateServiceUUID(String factory) {
        // An unknown factory gives a null model. The next line then throws inside the try, and
        // connect later returns false because mBandModel is null.
        mBandModel = HardSdk.getInstance().getBandModel(factory);
        try {
            // getInstance is static, so invoke gets a null target. On any failure the exception is
            // printed and mDataProcessing keeps its previous value.
            mDataProcessing = (IDataProcessing) mBandModel.getDataClass().getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mBandModel == null || address == null) {
            Log.w(TAG, "connect: no adapter, band type or address");
            return false;
        }
        // Drops any earlier GATT handle and pending timeout, so only one link and one timer exist.
        // close() reports nothing, so a replaced live link gets no 19.
        close();
        mBluetoothGatt = adapter.getRemoteDevice(address).connectGatt(mContext, false, mGattCallback);
        // 21 if the services are not ready in time
        mHandler.postDelayed(timeoutRunnable, CONNECT_TIMEOUT);
        // If connectGatt returns null, false is returned, but the timer is already posted and
        // reports 21 after 30 s.
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        mHandler.removeCallbacks(timeoutRunnable);
        BluetoothGatt gatt = mBluetoothGatt;
        // The field is cleared before disconnecting. The DISCONNECTED callback posted later then
        // sees gatt != mBluetoothGatt and does not report 19 a second time.
        mBluetoothGatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        // 19 is reported here only if the link had reached the connected state. Disconnecting
        // during connect or discovery reports nothing.
        if (connected) {
            connected = false;
            reportState(false, 19);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Writes one frame of at most 20 bytes.
     */
    public boolean writeData(byte[] data) {
        // mWriteCharacteristic stays null until discovery, and also when the service lacks the
        // write UUID.
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            Log.w(TAG, "writeData: not connected");
            return false;
        }
        mWriteCharacteristic.setValue(data);
        // Returns the platform's answer, which is false when the write could not be started.
        return mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Turns on notifications of the band's notify characteristic.
     */
    public boolean enableNotification() {
        if (mBluetoothGatt == null) {
            return false;
        }
        // Relies on mBandModel being set, which holds whenever a GATT handle exists, since connect
        // checks it.
        BluetoothGattService service = mBluetoothGatt.getService(mBandModel.getServiceUuid());
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(mBandModel.getReadUuid());
        if (characteristic == null) {
            return false;
        }
        // This only turns on local delivery. The band sends notifications once the client-config
        // descriptor holds ENABLE_NOTIFICATION_VALUE, which is written next.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
        // True even when the descriptor is missing or its write was not started.
        return true;
    }

    /**
     * Releases the handle without a GATT disconnect and reports nothing; the callers that need a
     * status report it themselves.
     */
    private void close() {
        mHandler.removeCallbacks(timeoutRunnable);
        connected = false;
        mWriteCharacteristic = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private void reportState(boolean result, int code) {
        if (mConnectionStateCallback != null) {
            mConnectionStateCallback.OnConnetionStateResult(result, code);
        }
    }

    /**
     * Runs on the main thread 30 s after connect unless cancelled first.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            close();
            reportState(false, 21);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange: status " + status + " state " + newState);
            // Only a successful connect leads to discovery. A connected state with an error status
            // does nothing here, so the timer later reports 21.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a link closed by disconnect() has been reported there
                        if (gatt != mBluetoothGatt) {
                            return;
                        }
                        // A link that drops before discovery ends also lands here, so it is
                        // reported as 19, not 21, and close() cancels the timer.
                        close();
                        reportState(false, 19);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mBluetoothGatt) {
                        return;
                    }
                    BluetoothGattService service = gatt.getService(mBandModel.getServiceUuid());
                    // When the service is missing, the timer is left running, so 21 follows after
                    // the timeout.
                    if (service == null) {
                        Log.w(TAG, "onServicesDiscovered: no service " + mBandModel.getServiceUuid());
                        return;
                    }
                    mWriteCharacteristic = service.getCharacteristic(mBandModel.getWriteUuid());
                    // The write characteristic is set, notifications are enabled and the timer is
                    // stopped before 20 is reported. A listener that reacts to 20 can therefore
                    // call writeData at once.
                    enableNotification();
                    mHandler.removeCallbacks(timeoutRunnable);
                    connected = true;
                    reportState(true, 20);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is read here, on the callback thread, so the posted task gets this
            // notification's bytes and not what the shared characteristic holds later.
            onNotify(characteristic.getValue());
        }

        // from API 33 on, called in place of the one above
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onNotify(value);
        }

        private void onNotify(final byte[] value) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Notifications that arrive before updateServiceUUID has found a
                    // DataProcessing are dropped.
                    if (mDataProcessing != null) {
                        // Runs on the main thread, in arrival order.
                        mDataProcessing.processingData(value);
                    }
                }
            });
        }
    };
}

/*
 * Singleton that owns the current band SDK and the lists of listeners. The constructor registers
 * the two band models; scanning maps each advertisement to one of them by its service UUID.
 * connectDevice builds a fresh SDK for the chosen model and registers this object as its data
 * sink, so every result comes back through onResult and the other callbacks. onResult updates
 * isLinked and isSyncing from the status codes, and the sync and command methods forward to the
 * current SDK. init must run before reconnect or resumeReceiving, which use mContext.
 */
package com.mivoto.ruili.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.mivoto.ruili.ProductList.zh.ZhSdk;
import com.mivoto.ruili.ProductList.znsb.ZnsbSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.ICommonSDKIntf;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardScanCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IRealDataSubject;
import com.mivoto.ruili.ProductNeed.entity.BandModel;
import com.mivoto.ruili.eventbus.DfuMode;
import com.mivoto.ruili.utils.MySharedPf;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The one entry to the bands. It scans, picks the SDK of the device's factory ("ZH" or "ZNSB"),
 * drives the sync and passes every SDK result on to all registered callbacks:
 * onResult as onStatusResult, onRealValue as onRealTimeValue, onRealArrayData as
 * onDailyDataResult and onRealCount as onCommandResult.
 */
public class HardSdk implements IDataCallback, IRealDataSubject {
    private final static String TAG = HardSdk.class.getSimpleName();
    private static HardSdk mInstance;

    /**
     * Only read here, where it blocks startScan and connectDevice; stopScan ignores it.
     */
    public boolean isBluetoothOff;
    /**
     * Set by disconnect() and cleared by connectDevice before each new link.
     */
    public boolean isManualDisconnect;
    /**
     * Written only in onResult: true on 20, false on 19 or 21. isConnected returns it.
     */
    public boolean isLinked;

    private Context mContext;
    private String account;
    private ICommonSDKIntf mSdk;
    /**
     * Set through setLinking and cleared on 20, 19 and 21.
     */
    private boolean isLinking;
    /**
     * Gates continueSync, syncHistoryData and finishSync. startSync sets it; stopSync, disconnect
     * and statuses 19 and 21 clear it.
     */
    private boolean isSyncing;
    /**
     * Keyed by factory name. getBandModel, connectDevice and the advertisement matcher all read
     * it, and an unknown name gives null.
     */
    private final Map<String, BandModel> mBandModels = new LinkedHashMap<>();
    private final List<IHardSdkCallback> mCallbacks = new ArrayList<>();
    private final List<IHardScanCallback> mScanCallbacks = new ArrayList<>();

    private HardSdk() {
        // Pairs each family's SDK class with its DataProcessing class and UUIDs.
        // BluetoothLeService calls getInstance on the data class by reflection, and connectDevice
        // instantiates the SDK class.
        mBandModels.put("ZH", new BandModel("ZH", true, ZhSdk.class, com.mivoto.ruili.ProductList.zh.DataProcessing.class,
                BluetoothLeService.ZH_SERVICE_UUID, BluetoothLeService.ZH_WRITE_UUID, BluetoothLeService.ZH_NOTIFY_UUID, null));
        mBandModels.put("ZNSB", new BandModel("ZNSB", true, ZnsbSdk.class, com.mivoto.ruili.ProductList.znsb.DataProcessing.class,
                BluetoothLeService.ZNSB_SERVICE_UUID, BluetoothLeService.ZNSB_WRITE_UUID, BluetoothLeService.ZNSB_NOTIFY_UUID, null));
    }

    public static synchronized HardSdk getInstance() {
        if (mInstance == null) {
            mInstance = new HardSdk();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public BandModel getBandModel(String factory) {
        return mBandModels.get(factory);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Rows are stored under the account, so they are read with it too.
     */
    public String getDeviceId() {
        return account;
    }

    // set and add both add: several screens listen at once, each removes itself
    public void setHardSdkCallback(IHardSdkCallback callback) {
        addHardSdkCallback(callback);
    }

    public void addHardSdkCallback(IHardSdkCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeHardSdkCallback(IHardSdkCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setHardScanCallback(IHardScanCallback callback) {
        addScanCallback(callback);
    }

    public void addScanCallback(IHardScanCallback callback) {
        if (!mScanCallbacks.contains(callback)) {
            mScanCallbacks.add(callback);
        }
    }

    public void removeScanCallback(IHardScanCallback callback) {
        mScanCallbacks.remove(callback);
    }

    // ---------------------------------------------------------------- scan

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String factory = getFactoryByUUID(scanRecord);
            // Iterates over a copy, so a callback may remove itself during dispatch without a
            // ConcurrentModificationException.
            for (IHardScanCallback callback : new ArrayList<>(mScanCallbacks)) {
                callback.onScanResult(device, rssi, factory, scanRecord);
            }
        }
    };

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || isBluetoothOff) {
            return;
        }
        // Legacy scan with no filter, so every advertisement reaches the callbacks; devices of
        // neither family arrive with a null factory.
        adapter.startLeScan(mLeScanCallback);
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(mLeScanCallback);
        }
    }

    public void setScanEnabled(boolean enabled) {
        if (enabled) {
            startScan();
        } else {
            stopScan();
        }
    }

    /**
     * The factory whose service UUID the advertisement lists (AD types 02/03 16-bit, 06/07
     * 128-bit, little-endian), or null.
     */
    private String getFactoryByUUID(byte[] scanRecord) {
        int i = 0;
        // Walks the AD structures, each a length byte, a type byte and data. A zero length ends
        // the record, and i + 1 < length makes sure the type byte exists.
        while (scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0) {
            // Clamped so a truncated record cannot be read past its end. Example: a length byte of
            // 3 at i = 0 gives end = 4, type at 1 and data at 2..3.
            int end = Math.min(i + 1 + (scanRecord[i] & 0xFF), scanRecord.length);
            int type = scanRecord[i + 1] & 0xFF;
            // Byte width of one UUID in the list. Every other AD type gives 0, which skips the
            // inner loop.
            int size = (type == 0x02 || type == 0x03) ? 2 : (type == 0x06 || type == 0x07) ? 16 : 0;
            // A list may hold several UUIDs; j + size <= end keeps each one whole inside its
            // structure.
            for (int j = i + 2; size > 0 && j + size <= end; j += size) {
                long msb = 0, lsb = 0;
                if (size == 2) {
                    // Expands a 16-bit UUID onto the base 0000xxxx-0000-1000-8000-00805f9b34fb.
                    // The bytes are little-endian, so scanRecord[j] is the low byte at bit 32.
                    // Example: F0 FF gives msb 0x0000FFF000001000, i.e. 0000fff0-…, the ZNSB
                    // service.
                    msb = 0x0000000000001000L | (long) (scanRecord[j] & 0xFF) << 32 | (long) (scanRecord[j + 1] & 0xFF) << 40;
                    lsb = 0x800000805f9b34fbL;
                } else {
                    // The 128-bit UUID is stored byte-reversed, so bytes 15..8 build msb and bytes
                    // 7..0 build lsb.
                    for (int k = 15; k >= 8; k--) msb = (msb << 8) | (scanRecord[j + k] & 0xFF);
                    for (int k = 7; k >= 0; k--) lsb = (lsb << 8) | (scanRecord[j + k] & 0xFF);
                }
                UUID uuid = new UUID(msb, lsb);
                for (BandModel model : mBandModels.values()) {
                    // The first model whose service UUID matches wins.
                    if (model.getServiceUuid().equals(uuid)) {
                        return model.getName();
                    }
                }
            }
            // Jumps to the next structure. A truncated last one sets i to the array length, which
            // ends the loop.
            i = end;
        }
        // Reached for a null record or one that lists neither family's service.
        return null;
    }

    // ---------------------------------------------------------------- link

    public void setLinking(boolean linking) {
        isLinking = linking;
    }

    /**
     * Sets up the SDK of the factory and connects; the result comes as status 20, 19 or 21.
     */
    public void connectDevice(String factory, String name, String mac, Context context, boolean byUser) {
        // An unknown factory or Bluetooth off returns without reporting any status to the
        // callbacks.
        BandModel model = mBandModels.get(factory);
        if (model == null || isBluetoothOff) {
            Log.w(TAG, "connectDevice: no band type " + factory);
            return;
        }
        if (byUser) {
            // Only user-started connects stop the scan; reconnect leaves a running scan alone.
            stopScan();
        }
        try {
            // A new SDK instance is made on every connect and replaces the previous one. The older
            // GATT link is dropped when BluetoothLeService.connect closes it.
            mSdk = model.createSdkInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "connectDevice: " + factory + " " + name + " " + mac);
        isManualDisconnect = false;
        // initialize fails when the phone has no Bluetooth adapter. mSdk then already points at
        // the new, unset instance.
        if (!mSdk.initialize(context)) {
            return;
        }
        // Routes the SDK's results back into this object's onResult and real-time callbacks.
        mSdk.setIDataCallBack(this);
        mSdk.setRealDataSubject(this);
        // Must come before connect: BleBaseSdk.connect uses the BluetoothLeService that the
        // service-init callback stores.
        mSdk.initService();
        mSdk.refreshBleServiceUUID();
        mSdk.connect(mac);
    }

    /**
     * Connects again to the device stored at the last link.
     */
    public void reconnect() {
        // If no device was stored, the null factory finds no model, and connectDevice returns
        // without connecting.
        MySharedPf prefs = MySharedPf.getInstance(mContext);
        connectDevice(prefs.getString("device_factory"), prefs.getString("device_name"),
                prefs.getString("device_address"), mContext, false);
    }

    public void resumeReceiving() {
        // Works on the current GATT link only; when there is none, the false result is discarded.
        BluetoothLeService.getInstance(mContext).enableNotification();
    }

    public void disconnect() {
        isManualDisconnect = true;
        isSyncing = false;
        // BleBaseSdk passes this to BluetoothLeService, which reports 19 only if the link had
        // reached the connected state.
        if (mSdk != null) mSdk.disconnect();
    }

    public void removeDevice() {
        if (mSdk != null) mSdk.unBindUser();
    }

    public boolean isConnected() {
        return isLinked;
    }

    public boolean isSupportWrist() {
        // Each family's SDK class answers for itself; with no SDK the answer is false.
        if (mSdk instanceof ZhSdk) return ((ZhSdk) mSdk).isSupportWristScreen();
        if (mSdk instanceof ZnsbSdk) return ((ZnsbSdk) mSdk).isSupportWristScreen();
        return false;
    }

    // ---------------------------------------------------------------- sync
    // startSync reads the data (6 .. 199 or 200); finishSync then pushes the settings (.. 999).

    public void startSync() {
        if (mSdk == null) return;
        // Set before the step sync starts, so the later stages called on its results are let
        // through.
        isSyncing = true;
        mSdk.syncAllStepData();
    }

    public void continueSync() {
        // These stages do nothing once the flag is cleared. mSdk is non-null while the flag is
        // set, because startSync sets it only after checking.
        if (isSyncing) mSdk.syncAllSleepData();
    }

    public void syncHistoryData() {
        if (isSyncing) mSdk.syncAllHeartRateData();
    }

    public void finishSync() {
        if (isSyncing) mSdk.startSyncConfig();
    }

    public void stopSync() {
        isSyncing = false;
    }

    public void refreshData() {
        syncLatestData();
    }

    public void syncLatestData() {
        // Starts a step sync without setting isSyncing. The 199 that ends it then triggers
        // findBattery in onResult.
        if (mSdk != null && isLinked && !isSyncing) mSdk.syncAllStepData();
    }

    public Map<Integer, Integer> getStepDetailsByDate(String date) {
        // Without an SDK an empty map is returned, never null.
        return mSdk == null ? new HashMap<Integer, Integer>() : mSdk.queryOneHourStep(date);
    }

    // ---------------------------------------------------------------- commands

    public void setAlarmList(List clocks) {
        if (mSdk != null) mSdk.setAlarmList(clocks);
    }

    public void setStepGoal(int goal, int type) {
        if (mSdk != null) mSdk.setTarget(goal, type);
    }

    public void findBracelet(int times) {
        if (mSdk != null) mSdk.findBand(times);
    }

    public void setLongSitRemind(int on, int interval, int startTime, int endTime, boolean noDisturb) {
        if (mSdk != null) mSdk.sendSedentaryRemindCommand(on, interval, startTime, endTime, noDisturb);
    }

    public void setHeshuiRemind(boolean on, int interval, int startTime, int endTime) {
        if (mSdk != null) mSdk.setDrinkWater(on, interval, startTime, endTime);
    }

    public void setMedicineRemind(boolean on, int interval, int startTime, int endTime) {
        if (mSdk != null) mSdk.setTakeMedicineRemind(on, interval, startTime, endTime);
    }

    public void setUnLost(boolean on) {
        if (mSdk != null) mSdk.setUnLostRemind(on);
    }

    public void setAutoHeartTest(boolean on) {
        if (mSdk != null) mSdk.startAutoHeartTest(on);
    }

    public void setUnDisturbSwitch(boolean open, boolean night, boolean g, boolean on, int startHour, int endHour) {
        if (mSdk != null) mSdk.setDistrub(open, night, g, on, startHour, endHour);
    }

    public void setPalming(boolean on, int startTime, int endTime) {
        if (mSdk != null) mSdk.setWristStatus(on, startTime, endTime);
    }

    public void setChangePalming(boolean on) {
        if (mSdk != null) mSdk.changePalming(on);
    }

    public void setMetricFormat(boolean metric) {
        if (mSdk != null) mSdk.changeMetric(metric);
    }

    // on = 12-hour; ZhSdk takes "24-hour", as its own sync passes it
    public void setClockFormat(boolean on) {
        if (mSdk != null) mSdk.setClockFormat(mSdk instanceof ZhSdk ? !on : on);
    }

    public void setCameraMode(boolean on) {
        if (mSdk != null) mSdk.openTakePhotoFunc(on);
    }

    public void sendAppNotification(int app, String text) {
        if (mSdk != null) mSdk.sendQQWeChatTypeCommand(app, text);
    }

    public void sendCallOrSmsRemind(String number, int type, String name, String content) {
        if (mSdk != null) mSdk.sendCallOrSmsInToBLE(number, type, name, content);
    }

    public void stopCallRemind() {
        if (mSdk != null) mSdk.sendOffHookCommand();
    }

    public void startHealthTest() {
        if (mSdk != null) mSdk.startRateTest();
    }

    public void stopHealthTest() {
        if (mSdk != null) mSdk.stopRateTest();
    }

    public void adjustBloodPressure(int sbp, int heart) {
        if (mSdk != null) mSdk.setBpSetting(sbp, heart);
    }

    public void setRealTimeSportEnabled(boolean on) {
        if (mSdk != null) mSdk.measureWacthRealData(on);
    }

    public void prepareFirmwareUpgrade() {
        if (mSdk != null) mSdk.startUpdateBLE();
    }

    /**
     * Lets go of the band so the DFU service can connect, then tells the upgrade screen.
     */
    public void enterDfuMode() {
        // disconnect() also clears isSyncing and sets isManualDisconnect before the DfuMode event
        // is posted.
        disconnect();
        EventBus.getDefault().post(new DfuMode());
    }

    // ---------------------------------------------------------------- SDK results

    @Override
    public void onResult(Object data, boolean state, int number) {
        // Link statuses come from BluetoothLeService: 20 connected, 19 disconnected, 21 connect
        // timeout. They update the flags before the callbacks see them.
        if (number == 20) {
            isLinked = true;
            isLinking = false;
        } else if (number == 19 || number == 21) {
            isLinked = false;
            isLinking = false;
            isSyncing = false;
        }
        for (IHardSdkCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onStatusResult(number, state, data);
        }
        // a refresh ends on the battery, so the device tab shows it again after the refresh's progress
        if (number == 199 && !isSyncing && mSdk != null) mSdk.findBattery();
    }

    @Override
    public void onRealValue(int type, float value, int typestatus, boolean status) {
        for (IHardSdkCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onRealTimeValue(type, value, typestatus, status);
        }
    }

    @Override
    public void onRealArrayData(int type, int start_time, int len, int[] dataArr1, int[] dataArr2, int[] dataArr3) {
        // The same arrays go to every callback without copying, so one that changes them changes
        // what the later ones get.
        for (IHardSdkCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onDailyDataResult(type, start_time, len, dataArr1, dataArr2, dataArr3);
        }
    }

    @Override
    public void onRealCount(int type, int len) {
        // Listeners see this as onCommandResult, with type and len passed as they are.
        for (IHardSdkCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onCommandResult(type, len);
        }
    }
}

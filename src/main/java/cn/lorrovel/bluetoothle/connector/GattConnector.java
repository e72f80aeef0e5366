/*
 * Drives one GATT connection to a single remote BLE device through a small state machine.
 * Package-private schedule methods and disconnect() post numbered messages to a handler on the
 * main looper, and that handler runs connectGatt, discoverServices and close. The system GATT
 * callbacks update connectState under the shared lock, then post result messages back to the same
 * handler, which reports to the subclass through onConnectStateChanged, onConnectFailed2 and
 * onServicesDiscoverFailed. Delayed messages 20 and 21 act as 60-second timeouts for connecting
 * and for discovery, and each is removed when its matching callback arrives. The lock guards gatt,
 * connectState and lastConnectTime between the main thread and the callback threads, while
 * closeActive records a local close so that late disconnect callbacks do not trigger failure
 * handling again.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;

/**
 * 连接远程GATT接口，负责BluetoothGatt接口的连接和断开
 */
abstract class GattConnector extends BluetoothGattCallback {

    /**
     * 当前的Gatt对象
     */
    private BluetoothGatt gatt;

    /**
     * GATT连接的状态
     */
    private ConnectState connectState;

    /**
     * gatt对应的远程BLE设备
     */
    private BluetoothDevice device;

    /**
     * 应用上下文
     */
    private Context context;

    /**
     * 处理连接过程中的状态和消息分发
     */
    private ConnectHandler handler;

    /**
     * 用于处理多线程中的同步互斥操作的对象锁
     */
    private final Object lock;

    /**
     * 触发手动调用close()操作的标识，true:表示已触发本地代码调用close()
     */
    private volatile boolean closeActive = false;

    /**
     * 最近一次发起连接的时间
     */
    private long lastConnectTime;

    /**
     * 两次连接之间的最小间隔（毫秒）
     */
    private static int minConnectInterval;

    static {
        // scheduleConnect uses this as the minimum spacing between connect attempts: 1000 ms by
        // default, and 2500 ms for one specific device model.
        minConnectInterval = 1000;
        String model = Build.MODEL;
        if ("Nexus 5".equals(model)) {
            minConnectInterval = 2500;
        }
        Log.e("GattConnector", "module:" + model);
    }

    /**
     * BluetoothLeApp must be initialized first. Only the application context is kept, so a
     * short-lived context is not retained. The state starts at DISCONNECTED, and the handler is
     * bound to the main looper so that every connect, discover and close step runs on the main
     * thread.
     */
    public GattConnector(Context context, BluetoothDevice device) {
        BluetoothLeApp.checkInitialized();

        this.context = context.getApplicationContext();
        this.device = device;
        this.connectState = ConnectState.DISCONNECTED;
        this.handler = new ConnectHandler(Looper.getMainLooper());
        this.lock = new Object();
    }

    /**
     * Codes 0 to 3 are requests (connect, local close, discover, close after a link drop). Codes
     * 10 to 13 are results posted by the GATT callbacks. Codes 20 and 21 are timeouts, which are
     * turned into failure codes 11 and 13.
     */
    private class ConnectHandler extends Handler {
        public ConnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connect2();
                    break;
                case 1: {
                    // Local disconnect: the close is marked active, and DISCONNECTED is reported
                    // unless an active close had already happened.
                    closeGatt(true, true);
                    break;
                }
                case 2:
                    discoverServices();
                    break;
                case 3:
                    // A connected link has dropped: the close is not forced, so the subclass sees
                    // closeActive false unless an earlier local close had already set it.
                    closeGatt(false, true);
                    break;

                case 10:
                    changeConnectState(ConnectState.CONNECTED);
                    break;
                case 11:
                    // closeGatt returns true only when the state was already DISCONNECTED after an
                    // active close. In that case the subclass has already been told, so the
                    // failure callback is suppressed.
                    if (!closeGatt(true, false)) {
                        onConnectFailed2();
                    } else {
                        if (BluetoothLeApp.isDebugEnabled()) {
                            Log.w("GattConnector", "Already Closed,Should not call onConnectFailed()");
                        }
                    }
                    break;
                case 12:
                    changeConnectState(ConnectState.SERVICES_DISCOVERED);
                    break;
                case 13: {
                    onServicesDiscoverFailed();
                }
                break;
                case 20: // connect time out
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.w("GattConnector", "Connect Time out");
                    }
                    // The timeout is routed through code 11, so it shares the connect-failure
                    // handling, including the suppression when the connector is already closed.
                    handler.sendEmptyMessage(11);
                    break;
                case 21: // discover time out
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.w("GattConnector", "Discover Time out");
                    }
                    // The discovery timeout is reported through code 13, the same path as a failed
                    // discovery.
                    handler.sendEmptyMessage(13);
                    break;
            }
        }
    }

    /**
     * 等待调用执行系统底层的connectGatt操作，实现连接操作
     * 该操作是非阻塞的，会触发onConnectStateChanged回调
     * <p>
     * 若距前一次连接操作的时间不足最小间隔，则额外延迟补足该间隔
     *
     * @param delay 延时时间，在多少毫秒之后开始执行该方法，单位毫秒
     */
    final void scheduleConnect(long delay) {
        // Example: minConnectInterval is 1000, the last connect was 400 ms ago and delay is 200,
        // so the message is posted after (1000-400)+200 = 800 ms. A zero lastConnectTime makes t
        // very large, so no extra wait is added.
        long t = 0;
        synchronized (lock) {
            t = System.currentTimeMillis() - lastConnectTime;
        }

        // Only one connect request stays pending; a newer call replaces an older one.
        handler.removeMessages(0);
        if (t >= minConnectInterval) {
            handler.sendEmptyMessageDelayed(0, delay);
        } else {
            if (BluetoothLeApp.isDebugEnabled()) {
                Log.w("GattConnector", "connect(long delay) delay " + ((minConnectInterval - t) + delay));
            }
            handler.sendEmptyMessageDelayed(0, (minConnectInterval - t) + delay);
        }
    }

    private void connect2() {
        // Runs on the main thread from message 0 and holds the lock for the whole attempt, so the
        // GATT callbacks wait until it returns.
        synchronized (lock) {

            if (BluetoothLeApp.isDebugEnabled()) {
                Log.d("GattConnector", "_connect()---> mConnectState:" + connectState.toString());
            }

            // With an existing gatt, the call does nothing if the link is connected, and also does
            // nothing if a CONNECTING attempt is under 10 s old. Otherwise the old gatt is closed
            // before a new connectGatt.
            if (gatt != null) {
                if (connectState == ConnectState.CONNECTED
                        || connectState == ConnectState.SERVICES_DISCOVERED) {
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.w("GattConnector", "_connect()---> Illegal mConnectState: already connected");
                    }
                    return;
                }

                if (connectState == ConnectState.CONNECTING && (System.currentTimeMillis() - lastConnectTime < 10000)) {
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.w("GattConnector", "_connect()---> Illegal mConnectState: connect too frequently");
                    }
                    return;
                }

                closeGatt(true, false);
            }

            // closeGatt with passiveClose false forces the state back to DISCONNECTED without
            // notifying the subclass.
            if (connectState != ConnectState.DISCONNECTED) {
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.w("GattConnector", "_connect()---> Illegal mConnectState:" + connectState.toString());
                }
                closeGatt(true, false);
            }


            // The closes above set closeActive, so it is cleared here to mark this new attempt as
            // not locally closed.
            closeActive = false;

            // The field is set to CONNECTING before the subclass is told. lastConnectTime then
            // feeds both the 10 s guard above and the spacing in scheduleConnect.
            changeConnectState(connectState = ConnectState.CONNECTING);
            lastConnectTime = System.currentTimeMillis();
            // autoConnect is false, so this is a direct connection attempt; the outcome arrives
            // later in onConnectionStateChange.
            gatt = device.connectGatt(context, false, GattConnector.this);
            // A null gatt means the connection could not be started. The state returns to
            // DISCONNECTED, Bluetooth is restarted through BluetoothLeApp, and the failure is
            // reported directly rather than through the handler.
            if (gatt == null) {
                connectState = ConnectState.DISCONNECTED;
                BluetoothLeApp.restartBluetooth();
                onConnectFailed2();
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.e("GattConnector", "_connect()---> BluetoothDevice.connectGatt() return null, now restart bluetooth!!!");
                }
            } else {
                // Arms the 60 s connect timeout (message 20), which onConnectionStateChange
                // cancels.
                handler.removeMessages(20);
                handler.sendEmptyMessageDelayed(20, 60000);
            }
        }
    }

    private void changeConnectState(ConnectState connectState) {
        // The closeActive flag is forwarded only with DISCONNECTED; every other state is reported
        // with false.
        boolean closeActive = (connectState == ConnectState.DISCONNECTED) ? isCloseActive() : false;
        onConnectStateChanged(connectState, closeActive);
    }

    /**
     * 关闭当前的Gatt操作
     *
     * @param force        是否标记为主动关闭
     * @param passiveClose 为true时通知断开状态
     * @return 调用前是否已处于断开状态且已被主动关闭
     */
    private boolean closeGatt(boolean force, boolean passiveClose) {
        // Example: called with force true while CONNECTED and closeActive false. lastCloseFlag is
        // false, closeActive becomes true, the state becomes DISCONNECTED, and if passiveClose is
        // set the subclass gets (DISCONNECTED, true). A second such call returns true and sends
        // nothing.
        boolean lastCloseFlag;

        synchronized (lock) {
            if (BluetoothLeApp.isDebugEnabled()) {
                Log.d("GattConnector", "_close()---> mConnectState:" + connectState.toString());
            }

            if (gatt != null) {
                try {
                    // disconnect is followed by close to release the client. Any exception is only
                    // printed, so the state is still reset below.
                    gatt.disconnect();
                    gatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gatt = null;
            }

            //已处于断开状态且之前已主动关闭过
            lastCloseFlag = (connectState == ConnectState.DISCONNECTED) && closeActive;

            // The flag is sticky: force false cannot clear it, and only connect2 resets it.
            closeActive = closeActive ? true : force;

            if (BluetoothLeApp.isDebugEnabled()) {
                Log.d("GattConnector", "_close()---> mCloseActive:" + closeActive);
            }

            connectState = ConnectState.DISCONNECTED;
            // This notification runs inside the lock, so onConnectStateChanged executes with the
            // lock held.
            if (passiveClose && !lastCloseFlag) {
                changeConnectState(connectState);
            }

        }
        return lastCloseFlag;
    }

    /**
     * 等待调用执行系统底层的GATT.discoverServices()操作，实现发现远程设备的GATT服务
     * 该操作是非阻塞的，会触发onServicesDiscovered回调
     */
    final void scheduleDiscoverServices(long delay) {
        // Replaces any discover request that is still pending.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, delay);
    }

    private void discoverServices() {
        synchronized (lock) {
            if (BluetoothLeApp.isDebugEnabled()) {
                Log.d("GattConnector", "_discoverServices()---> mConnectState:" + connectState.toString());
            }
            // Does nothing unless a gatt exists and the link is connected; in that case no timeout
            // or failure is posted either.
            if ((gatt != null) && (connectState == ConnectState.CONNECTED
                    || connectState == ConnectState.SERVICES_DISCOVERED)) {
                if (gatt.discoverServices()) {
                    // Arms the 60 s discovery timeout (message 21), which onServicesDiscovered
                    // cancels.
                    handler.sendEmptyMessageDelayed(21, 60000);
                } else {
                    // discoverServices returned false, so the failure is reported at once through
                    // code 13.
                    handler.sendEmptyMessage(13);
                }
            }
        }
    }

    /**
     * 关闭当前连接
     */
    public void disconnect() {
        // Removes any pending connect, both timeouts and a queued connect failure before posting
        // the close, so none of them runs after this local disconnect.
        handler.removeMessages(0);
        handler.removeMessages(20);
        handler.removeMessages(21);
        handler.removeMessages(11);
        handler.sendEmptyMessage(1);
    }

    /**
     * 返回当前操作对应的远程蓝牙外设
     *
     * @return 远程蓝牙外设实例
     */
    public final BluetoothDevice getDevice() {
        return device;
    }

    /**
     * 返回实例化后的BluetoothGatt实例，方便对gatt接口进行操作
     *
     * @return BluetoothGatt实例
     */
    public final BluetoothGatt getGatt() {
        // Returns the live instance, which can be null after a close or be replaced by a later
        // connect.
        synchronized (lock) {
            return gatt;
        }
    }

    public final ConnectState getConnectState() {
        synchronized (lock) {
            return connectState;
        }
    }

    /**
     * 当连接状态发生变化时触发的回调
     * <p>
     * connectState == DISCONNECTED 同时 closeActive == true 可能的情况有：
     * GATT断开连接，且手动触发了 close()
     *
     * @param connectState ConnectState
     * @param closeActive  GATT操作是否被手动触发，而停止
     */
    protected abstract void onConnectStateChanged(ConnectState connectState, boolean closeActive);

    /**
     * 当连接失败时调用，状态为ConnectState.DISCONNECTED触发
     */
    protected abstract void onConnectFailed2();

    /**
     * 当GATT服务发现失败或超时时调用
     */
    protected abstract void onServicesDiscoverFailed();

    /**
     * 远程BLE设备连接状态变化的回调
     *
     * @param gatt     已经执行连接操作的gatt实例
     * @param status   表示此次BluetoothGatt操作是否成功
     * @param newState 表示此次BluetoothGatt操作后的连接状态
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any state callback, success or error, cancels the connect timeout.
        handler.removeMessages(20);

        synchronized (lock) {
            // Zeroing the timestamp lets the next scheduleConnect skip the spacing delay and lifts
            // the 10 s guard in connect2.
            lastConnectTime = 0;

            // A callback from a different gatt instance is adopted as the current one rather than
            // ignored.
            if ((this.gatt != gatt)) {
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.w("GattConnector", "onConnectionStateChange()---> mBluetoothGatt != gatt");
                    if (this.gatt != null) {
                        Log.w("GattConnector", "onConnectionStateChange()---> mBluetoothGatt mClientIf:" + BluetoothLeUtil.getClientIf(this.gatt));
                    }
                    if (gatt != null) {
                        Log.w("GattConnector", "onConnectionStateChange()---> gatt mClientIf:" + BluetoothLeUtil.getClientIf(gatt));
                    }
                }
                this.gatt = gatt;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // The state is updated here under the lock; the subclass hears about it later
                    // on the main thread through message 10.
                    connectState = ConnectState.CONNECTED;
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.d("GattConnector", "=================================================");
                        Log.d("GattConnector", "=============== " + device.getAddress() + " ===============");
                        Log.d("GattConnector", "=================== CONNECTED ===================");
                        Log.d("GattConnector", "=================================================");
                    }
                    handler.sendEmptyMessage(10);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.d("GattConnector", "=================================================");
                        Log.d("GattConnector", "=============== " + device.getAddress() + " ===============");
                        Log.d("GattConnector", "================== DISCONNECTED =================");
                        Log.d("GattConnector", "=================================================");
                    }
                    // Skipped only when a local close has already left the state DISCONNECTED.
                    // Otherwise, a drop after connecting goes to code 3, and a drop while still
                    // connecting counts as a connect failure (code 11).
                    if (!(connectState == ConnectState.DISCONNECTED) || !closeActive) {
                        if (connectState == ConnectState.CONNECTED
                                || connectState == ConnectState.SERVICES_DISCOVERED) {
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                    } else {
                        // already closed, can not continue do connect
                        if (BluetoothLeApp.isDebugEnabled()) {
                            Log.w("GattConnector", "onConnectionStateChange()---> Already closed,can not continue do connect");
                        }
                    }
                }
            } else {
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.e("GattConnector", "onConnectionStateChange()---> Connection state change error: " + status
                            + " newState: " + newState);
                }
                // On an error status, the client is released through BluetoothLeUtil when
                // getClientIf returns a nonzero value of at most 10. A value of 0 or anything
                // above 10 restarts Bluetooth instead.
                if (this.gatt != null) {
                    final int clientIf = BluetoothLeUtil.getClientIf(this.gatt);
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.e("GattConnector", "onConnectionStateChange()---> mBluetoothGatt mClientIf:" + clientIf);
                    }
                    if (clientIf <= 10 && clientIf != 0) {
                        BluetoothLeUtil.releaseClient(this.gatt);
                    } else {
                        if (BluetoothLeApp.isDebugEnabled()) {
                            Log.e("GattConnector", "onConnectionStateChange()---> mBluetoothGatt mClientIf:" + clientIf + ", now disable bluetooth!!! ");
                        }
                        BluetoothLeApp.restartBluetooth();
                    }
                }

                // Same routing as the success branch, except that a link loss needs newState to be
                // DISCONNECTED; any other new state is treated as a connect failure.
                if (!(connectState == ConnectState.DISCONNECTED) || !closeActive) {
                    if (newState == BluetoothProfile.STATE_DISCONNECTED &&
                            (connectState == ConnectState.CONNECTED
                                    || connectState == ConnectState.SERVICES_DISCOVERED)) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(11);
                    }
                } else {
                    // already closed, can not continue do connect
                    if (BluetoothLeApp.isDebugEnabled()) {
                        Log.w("GattConnector", "onConnectionStateChange()---> Already closed,can not continue do connect");
                    }
                }

            }
        }
    }

    /**
     * 远程BLE设备服务发现完成的回调，在此处理对应状态改变的业务逻辑
     * 调用{@link BluetoothGatt#discoverServices()} 之后，触发该回调
     *
     * @param gatt   已经执行连接操作的gatt实例
     * @param status BLE设备服务发现是否成功
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Cancels the 60 s discovery timeout before waiting for the lock.
        handler.removeMessages(21);
        synchronized (lock) {
            if (this.gatt != gatt) {
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.w("GattConnector", "onServicesDiscovered()---> mBluetoothGatt != gatt");
                    if (this.gatt != null) {
                        Log.w("GattConnector", "onServicesDiscovered()---> mBluetoothGatt mClientIf:" + BluetoothLeUtil.getClientIf(this.gatt));
                    }
                    if (gatt != null) {
                        Log.w("GattConnector", "onServicesDiscovered()---> gatt mClientIf:" + BluetoothLeUtil.getClientIf(gatt));
                    }
                }
                this.gatt = gatt;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The state is set under the lock; the subclass is notified through message 12 on
                // the main thread.
                connectState = ConnectState.SERVICES_DISCOVERED;
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.d("GattConnector", "=================================================");
                    Log.d("GattConnector", "=============== " + device.getAddress() + " ===============");
                    Log.d("GattConnector", "========== SERVICE DISCOVERED SUCCESS ===========");
                    Log.d("GattConnector", "=================================================");
                }
                handler.sendEmptyMessage(12);
            } else {
                if (BluetoothLeApp.isDebugEnabled()) {
                    Log.d("GattConnector", "onServicesDiscovered()---> ServicesDiscovered  status error: " + status);
                    Log.d("GattConnector", "=================================================");
                    Log.d("GattConnector", "=============== " + device.getAddress() + " ===============");
                    Log.d("GattConnector", "========== SERVICE DISCOVERED FAILED ============");
                    Log.d("GattConnector", "=================================================");
                }
                // A failed status takes the same code 13 path as the timeout and as a false return
                // from discoverServices.
                handler.sendEmptyMessage(13);
            }
        }
    }

    /**
     * 判断GATT连接操作是否是因为手动触发了close操作，而停止的
     *
     * @return GATT操作是否被手动触发，而停止
     */
    @Deprecated
    public final boolean isCloseActive() {
        // Read without the lock; because the field is volatile, the latest write is visible.
        return closeActive;
    }

    /**
     * 服务已发现且gatt实例存在时返回true
     */
    public final boolean isReady() {
        synchronized (lock) {
            // True only after a successful discovery with a live gatt; closeGatt clears both, so
            // this turns false after any close.
            return (connectState == ConnectState.SERVICES_DISCOVERED && gatt != null);
        }
    }

}

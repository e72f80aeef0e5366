/*
 * Runs as a foreground service that links to a saved Bluetooth device through HardSdk and drives
 * its data sync. onCreate loads the saved device name, address and factory into MyApplication
 * statics, then registers for EventBus, HardSdk callbacks and adapter-state broadcasts, and
 * connects if Bluetooth is on. HardSdk reports through onStatusResult: a connect starts a sync,
 * and the later codes continue it, fetch history or finish it. Code 999 then hands off to
 * syncHandler for toasts and the periodic refresh. Disconnects and Bluetooth turning off clear the
 * link state and cancel pending timers.
 */
package com.mivoto.ruili.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.entity.BaseObserver;
import com.mivoto.ruili.homepage.LostRemindActivity;
import com.mivoto.ruili.eventbus.ConnectStateText;
import com.mivoto.ruili.eventbus.LostRemind;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.manager.DeviceOtherInfoManager;
import com.mivoto.ruili.manager.NoticeInfoManager;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.HangUpTelephonyUtil;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.NetUtils;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkService extends Service implements IHardSdkCallback {

    final String TAG = LinkService.class.getSimpleName();
    int rssi;
    boolean attemptLinking = false;
    /**
     * Last sync date for the current device, stored per address under "lastsyncSleepTime", with
     * "2010" written as the placeholder when no sync has been recorded. Status 3 skips the history
     * request only when this equals TimeUtil.getCurrentDate().
     */
    String lastSyncTime = "";
    /**
     * Compared with 3 on each disconnect and then reset to 0.
     */
    int reconnectCount = 0;
    MySharedPf sharedPrefs;
    /**
     * Set by status 199 or 200 just before onSyncFinished, which reads it to decide whether to
     * record today's date. syncHandler also reads it to pick its toast.
     */
    boolean syncFailed = false;
    /**
     * Loaded in onCreate and updated from LostRemind events; it gates the lost-reminder screen on
     * disconnect.
     */
    boolean unLostOn;
    String filePath = Environment.getExternalStorageDirectory() + "/ReadConn.txt";

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    /**
     * Runs once the link is up. Persists the device so onCreate can reconnect after a restart, and
     * sets isFirstComing so that codes 2, 199 and 200 are handled during this sync. The
     * isFirstLaunch flag set here is what lets periodicSyncTask refresh and onStartCommand
     * reconnect.
     */
    private void connectDevice() {
        MyApplication.isManualOff = false;
        MyApplication.isFirstLaunch = true;
        sharedPrefs.setString("device_name", MyApplication.deviceName);
        sharedPrefs.setString("device_address", MyApplication.deviceAddress);
        sharedPrefs.setString("device_factory", MyApplication.deviceFactory);
        MyApplication.currentDeviceAddress = MyApplication.deviceAddress;
        MyApplication.currentDeviceName = MyApplication.deviceName;
        lastSyncTime = DeviceSharedPf.getInstance(getApplicationContext()).getString("lastsyncSleepTime" + MyApplication.currentDeviceAddress, "2010");
        attemptLinking = false;
        MyApplication.isFirstComing = true;
        Log.d(TAG, "connectOper: run");
        HardSdk.getInstance().startSync();
        EventBus.getDefault().post(new SyncStatus(true));
    }

    /**
     * The not-connected text is posted only for manual or Bluetooth-off drops. Clearing
     * isFirstLaunch stops periodic refreshes. Removing message 10 and every timer callback cancels
     * a pending sync-end toast, the periodic chain and any queued resumeReceiving.
     */
    private void disconnectDevice() {
        MyApplication.isFirstLaunch = false;
        if (MyApplication.isManualOff) {// 断连者为用户自己
            Log.d(TAG, "disconnectOper: 是手动断开");
            attemptLinking = false;
            EventBus.getDefault().post(new ConnectStateText(getString(R.string.noconnected)));//断连
        }
        MyApplication.currentDeviceName = "";//重置mDeviceName  产品名称
        MyApplication.currentDeviceAddress = "";//重置mDeviceAddress  产品地址
        syncHandler.removeMessages(10);
        EventBus.getDefault().post(new SyncStatus(false));
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles a user-requested sync. Resetting the stored date to "2010" makes status 3 request
     * history again. The periodic task is removed so it cannot refresh mid-sync; syncHandler posts
     * it again when the sync ends.
     */
    private void startSync() {

        if (!MyApplication.isInBackground) {
            Utils.showToast(getApplicationContext(), getString(R.string.startSync));
        }

        EventBus.getDefault().post(new SyncStatus(true));
        syncTimedOut = false;
        MyApplication.isFirstComing = true;
        DeviceSharedPf.getInstance(getApplicationContext()).setString("lastsyncSleepTime" + MyApplication.currentDeviceAddress, "2010");
        lastSyncTime = "2010";

        HardSdk.getInstance().startSync();
        timerHandler.removeCallbacks(periodicSyncTask);
    }

    private void onSyncFinished() {
        MyApplication.isFirstRunApp = false;
        sharedPrefs.setBoolean("isFirstRunApp", false);
        // After a failure the previous date stays stored, so the next sync fetches history again
        // rather than skipping it.
        if (!syncFailed) {
            DeviceSharedPf.getInstance(getApplicationContext()).setString("lastsyncSleepTime" + MyApplication.currentDeviceAddress, TimeUtil.getCurrentDate());
        }

        Log.d("ZnsbSdk", " Linkservice syncFinishedOper......");
        HardSdk.getInstance().finishSync();

        stopSdkSync();

        /**
         *   上传新的产品登录数据
         */
        // 网络可用
        // 没有上传过
        // 只能上传 ZNSB 产品
        if (NetUtils.isConnected(getApplicationContext())
                && !MySharedPf.getInstance(getApplicationContext()).isUploadProduct(MyApplication.currentDeviceAddress)
                && "ZNSB".equals(MyApplication.deviceFactory)) {
            // The uploaded flag is set only in onHandleSuccess, so a failed login is retried at
            // the next sync finish. There is no observeOn here, so the success callback runs on an
            // io thread.
            HttpImpl.getInstance()
                    .login("第1版" + MyApplication.currentDeviceName, MyApplication.deviceAddress)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Object>(getApplicationContext()) {
                        @Override
                        protected void onHandleSuccess(Object o) {
                            MySharedPf.getInstance(getApplicationContext()).setUploadProduct(MyApplication.currentDeviceAddress, true);
                        }
                    });
        }

    }

    private void stopSdkSync() {
        HardSdk.getInstance().stopSync();
    }


    public LinkService() {
    }

    /**
     * Built with the no-argument constructor while the service is constructed, so it is bound to
     * the main looper. It carries periodicSyncTask and the delayed resumeReceiving runnable.
     */
    Handler timerHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Reposts itself every 60000 ms whatever the outcome, so the chain runs until removeCallbacks
     * stops it. It refreshes only when no sync is in progress (isFirstComing false) and the link
     * is marked up (isFirstLaunch true). Callers remove it before posting, which keeps a single
     * chain running.
     */
    Runnable periodicSyncTask = new Runnable() {
        public void run() {
            if (!MyApplication.isFirstComing && MyApplication.isFirstLaunch) {
                HardSdk.getInstance().refreshData();
            }
            timerHandler.postDelayed(this, 60000);// Sync触发频率
        }
    };

    /**
     * Message 10 marks the end of a sync. Clearing isFirstComing makes later codes 2, 199 and 200
     * be ignored until the next connectDevice or startSync. Toasts appear only after the first run
     * and only in the foreground. Each branch then restarts the periodic task 3000 ms later.
     */
    private Handler syncHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 10) {
                EventBus.getDefault().post(new SyncStatus(false));// 同步结束
                MyApplication.isFirstComing = false;
                if (!MyApplication.isFirstRunApp && !MyApplication.isInBackground) {
                    if (syncFailed) {
                        Utils.showToast(getApplicationContext(), getString(R.string.syncFailed));
                        // Periodic refresh is rescheduled here because this return skips the
                        // rescheduling below.
                        timerHandler.removeCallbacks(periodicSyncTask);
                        timerHandler.postDelayed(periodicSyncTask, 3000);
                        return;
                    } else if (syncTimedOut) {
                        if (MyApplication.isFirstLaunch) {
                            Utils.showToast(getApplicationContext(), getString(R.string.syncTimeOut));
                        }
                    } else {
                        if (MyApplication.isFirstLaunch) {
                            Utils.showToast(getApplicationContext(), getString(R.string.syncFinish));
                        }
                    }
                }

                timerHandler.removeCallbacks(periodicSyncTask);
                timerHandler.postDelayed(periodicSyncTask, 3000);
            }
        }
    };

    boolean syncTimedOut = false;

    /**
     * The filter carries only ACTION_STATE_CHANGED. A missing EXTRA_STATE reads as 0, which
     * matches no case.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                    switch (blueState) {

                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Acts only if a device address was ever saved. The manual and off
                            // flags are cleared so that a later drop counts as unexpected again.
                            if (!TextUtils.isEmpty(sharedPrefs.getString("device_address"))) {
                                MyApplication.isManualOff = false;
                                HardSdk.getInstance().isBluetoothOff = false;
                                HardSdk.getInstance().isManualDisconnect = false;
                                if (!HardSdk.getInstance().isLinked) { /// 连接断开
                                    Log.d(TAG, "#连接问题  LinkService  查找2-4-1： STATE_ON");
                                    if (!TextUtils.isEmpty(MyApplication.deviceFactory)
                                            && !TextUtils.isEmpty(MyApplication.deviceAddress)) {
                                        HardSdk.getInstance().connectDevice(MyApplication.deviceFactory, MyApplication.deviceName,
                                                MyApplication.deviceAddress, LinkService.this.getApplicationContext(), false);
                                        Log.d(TAG, "#连接问题查找  LinkService   2-4-2： STATE_ON");
                                    }
                                } else { /// 连接存在 重新接收数据
                                    // When the link survived, waits 1000 ms and checks the adapter
                                    // is still on before resuming. disconnectDevice's
                                    // removeCallbacksAndMessages also cancels this pending
                                    // runnable.
                                    timerHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                                Log.d(TAG, "#连接问题  LinkService  查找2-5-2： STATE_ON");
                                                HardSdk.getInstance().resumeReceiving();
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Setting manual off before disconnectDevice makes it post the
                            // not-connected text, and it makes a following status 19 skip the
                            // lost-reminder screen.
                            MyApplication.isManualOff = true;
                            HardSdk.getInstance().isBluetoothOff = true;
                            HardSdk.getInstance().setScanEnabled(false);
                            attemptLinking = false;
                            disconnectDevice();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // The flags are set as soon as shutdown begins, so a disconnect
                            // reported during turn-off already counts as manual.
                            MyApplication.isManualOff = true;
                            HardSdk.getInstance().isBluetoothOff = true;
                            HardSdk.getInstance().setScanEnabled(false);
                            break;
                    }

                    break;
            }
        }
    };

    private void registerBluetoothReceiver() {
        registerReceiver(bluetoothReceiver, createBluetoothIntentFilter());
    }

    private IntentFilter createBluetoothIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }


    private String errorMessage;


    //挂电话
    public void hangUpCall() {
        Log.d(TAG, " 挂电话...................");
        HangUpTelephonyUtil.endCall(getApplicationContext());
    }


    /**
     * The channel is created before startForeground, and the builder uses the same channel id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void startForegroundNotification() {
        NotificationChannel chan = new NotificationChannel("com.mivoto.fit", "HEADfit", NotificationManager.IMPORTANCE_NONE);
        chan.enableLights(false);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.mivoto.fit");
        builder.setSound(null);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.read);
        builder.setContentText(getString(R.string.viewDetail));
        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        Notification notification = builder.build();
        startForeground(283, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: run");

        Context context = getApplicationContext();

        // We currently read the last name and address from the shared preferences.
        sharedPrefs = MySharedPf.getInstance(getApplicationContext());

        // The device fields are loaded before the receiver and the auto-connect below, since both
        // read them.
        MyApplication.deviceName = sharedPrefs.getString("device_name");
        MyApplication.deviceAddress = sharedPrefs.getString("device_address");
        MyApplication.deviceFactory = sharedPrefs.getString("device_factory");


        NoticeInfoManager.getInstance(getApplicationContext()).init();
        unLostOn = DeviceOtherInfoManager.getInstance(context).isUnLost();
        EventBus.getDefault().register(this);
        HardSdk.getInstance().addHardSdkCallback(LinkService.this);
        registerBluetoothReceiver();

        // Older versions build a plain notification that opens MainActivity when tapped.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundNotification();
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext()); //获取一个Notification构造器
            Intent nfIntent = new Intent(this, MainActivity.class); //点击后跳转的界面，可以设置跳转数据
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.read) // 设置小图标，大图标需要获取bitmap，麻烦
                    .setContentText(getString(R.string.viewDetail)) // 设置下拉列表里的描述
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId("com.mivoto.fit");
            }
            Notification notification = builder.build();
            startForeground(100, notification);
        }

        try {
            // getDefaultAdapter returns null on devices without Bluetooth. The catch absorbs that
            // exception as well as any thrown by connectDevice.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled() && !TextUtils.isEmpty(MyApplication.deviceAddress)) {
                Log.d(TAG, "onCreate: refreshBleServiceUUID ");
                Log.d(TAG, "#连接问题  LinkService   查找2-1： LinkService onCreate");
                HardSdk.getInstance().connectDevice(MyApplication.deviceFactory, MyApplication.deviceName,
                        MyApplication.deviceAddress, getApplicationContext(), false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before disconnecting, so a disconnect reported while the callback is still
        // registered skips the lost-reminder screen. Both handlers are emptied afterwards so that
        // nothing queued runs after destruction.
        MyApplication.isManualOff = true;
        Log.d(TAG, "onDestroy: LinkService onDestory执行了");
        if (HardSdk.getInstance().isConnected()) {
            HardSdk.getInstance().disconnect();
        }
        HardSdk.getInstance().removeHardSdkCallback(this);
        attemptLinking = false;
        unregisterReceiver(bluetoothReceiver);

        timerHandler.removeCallbacksAndMessages(null);
        syncHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: run :" + this);
        // isFirstLaunch is set by connectDevice and cleared by disconnectDevice. So a repeated
        // start while linked restarts the sync, and a start while unlinked does nothing here.
        if (MyApplication.isFirstLaunch) {
            connectDevice();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRealTimeValue(int type, float distance, int value, boolean flag) {
        Log.d(TAG, type + " distance: " + distance);
    }

    @Subscribe
    public void syncBraceletDev(StepChangeNotify.SyncData event) {
        startSync();
    }

    @Subscribe
    public void onLostRemind(LostRemind event) {
        unLostOn = event.isOpen;
    }


    @Override
    public void onStatusResult(int status, boolean isNeedDisconnect, Object result) {
        // Codes 2, 199 and 200 act only while isFirstComing marks a sync in progress.
        switch (status) {
            case 20: // 连接成功
                Log.d(TAG, "handleMessage: CONNECTED_MSG");
                attemptLinking = false;
                Utils.showToast(getApplicationContext(), getString(R.string.startSync));
                connectDevice();
                break;

            case 21: // 连接超时
                Log.d(TAG, "handleMessage: CONNECT_TIME_OUT_MSG + MyApplication.isManualOff:" + MyApplication.isManualOff);

                // No break below: case 21 picks its timeout text according to whether the drop was
                // manual, then runs case 19's disconnect handling.
                if (MyApplication.isManualOff) { // 当用户手动关蓝牙时，断开连接
                    errorMessage = getString(R.string.braceletTimeOutnoreconnect);
                } else {
                    errorMessage = getString(R.string.braceletTimeOut);
                }

            case 19: // 断开连接
                Log.d(TAG, "handleMessage: DISCONNECT_MSG isAttempLinking" + attemptLinking);

                if (status == 19) {
                    errorMessage = getString(R.string.braceletbreak);
                }

                // errorMessage holds the timeout text when arriving from 21 and the break text for
                // 19. The toast is suppressed while attemptLinking is set.
                if (!attemptLinking) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                // 防丢: with anti-lost on, a drop that neither the user nor Bluetooth off caused
                // rings the lost screen.
                if (status == 19 && unLostOn && !MyApplication.isManualOff && !HardSdk.getInstance().isManualDisconnect) {
                    startActivity(new Intent(this, LostRemindActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                if (reconnectCount >= 3) {
                    Intent intent = new Intent("lost_alarm");
                    MyApplication.getAppContext().sendBroadcast(intent);
                }

                reconnectCount = 0;
                disconnectDevice();
                break;


            case 199: // 同步完成
                Log.d("ZnsbSdk", " Linkservice syncFinishedOper....SYNC_FINISH Start...");
                if (MyApplication.isFirstComing) {
                    syncFailed = false;
                    onSyncFinished();
                }
                break;

            case 200: // 同步失败
                if (MyApplication.isFirstComing) {
                    syncFailed = true;
                    onSyncFinished();
                }
                break;

            case 2:
                if (MyApplication.isFirstComing) {
                    HardSdk.getInstance().continueSync();
                }
                break;

            case 3:

                // When today's data is already synced, handling the sync as status 199 skips the
                // history download.
                if (lastSyncTime.equals(TimeUtil.getCurrentDate())) {
                    onStatusResult(199, true, null);
                } else {
                    HardSdk.getInstance().syncHistoryData();
                }
                break;

            case 15: // 挂电话
                hangUpCall();
                break;

            case 60: // 读取 RSSI
                // A null result ends the callback. Otherwise the cast needs a boxed Integer, which
                // it unboxes.
                if (result == null) {
                    return;
                }
                rssi = (int) result;
                System.out.println("rssi_value:" + rssi);

                break;
            case 999:
                // Hands the sync end to syncHandler, so its toasts and rescheduling run on the
                // main looper after this callback returns.
                syncHandler.sendEmptyMessage(10);
                break;
        }

    }

    @Override
    public void onDailyDataResult(int type, int offset, int count, int[] values, int[] extraValues, int[] moreValues) {

    }

    @Override
    public void onCommandResult(int command, int result) {

    }
}

/*
 * Runs a firmware upgrade on the bound device with the Nordic DFU library. onCreate reads the
 * firmware path from the "uri" extra, starts the spinner, registers for DfuMode events and DFU
 * progress, and then asks HardSdk to switch the device into DFU mode. When a DfuMode event
 * arrives, onDfuMode looks up the stored DFU address and starts MyDfuService with the zip at
 * filePath. The progress listener shows the percentage and keeps isUpgrading current so back
 * presses are refused mid-upgrade. On abort it shows a retry panel whose button calls reUpgrade.
 */
package com.mivoto.ruili.dfu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.R;
import com.mivoto.ruili.eventbus.DfuMode;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.TopTitleLableView;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DfuUpgradeActivity extends Activity {

    private static final String logTag = DfuUpgradeActivity.class.getSimpleName();
    @BindView(R.id.ivRotation)
    ImageView ivRotation;
    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.rlUpgrade)
    LinearLayout rlUpgrade;
    @BindView(R.id.txtUpdateAgain)
    TextView txtUpdateAgain;
    @BindView(R.id.llNotUpgrade)
    LinearLayout llNotUpgrade;Animation rotateAnimation;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitleLableView;
    private String uri;
    /**
     * Set true on connect, process start and every progress event, and false on disconnect,
     * disconnecting, abort and error. Both the title back button and the back key read it.
     */
    boolean isUpgrading = false;
    /**
     * Null until the first DfuMode event, and reUpgrade reuses it, so a retry depends on that
     * event having arrived.
     */
    BluetoothDevice bluetoothDevice;
    /**
     * Stays null when the "uri" extra is missing or empty.
     */
    private String filePath;
    private DfuServiceInitiator dfuServiceInitiator;

    /**
     * Builds an initiator from the device's address and name, the given options and the zip at
     * path, then starts MyDfuService. Results come back through progressListener, which onCreate
     * registers.
     */
    private void startDfu(final BluetoothDevice device, boolean keepBond, boolean forceDfu, boolean enablePRNs, int number, String path) {
        dfuServiceInitiator = new DfuServiceInitiator(device.getAddress())
                .setDeviceName(device.getName())
                .setKeepBond(keepBond)
                .setForceDfu(forceDfu)
                .setPacketsReceiptNotificationsEnabled(enablePRNs)
                .setPacketsReceiptNotificationsValue(number)
                .setZip(path);
        dfuServiceInitiator.start(this, MyDfuService.class);
    }

    /**
     * Called after an abort or an error to stop the service explicitly.
     */
    private void stopDfuService() {
        stopService(new Intent(this, MyDfuService.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upgrade);
        // Registered before the enterDfuMode call at the end of onCreate, so a DfuMode event
        // posted after that call can reach onDfuMode.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        this.uri = getIntent().getStringExtra("uri");
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        ivRotation.startAnimation(rotateAnimation);
        // Registered before any DFU start, so every callback of the first run reaches the
        // listener. onDestroy unregisters it.
        DfuServiceListenerHelper.registerProgressListener(this, progressListener);
        topTitleLableView.setOnBackListener(new TopTitleLableView.OnBackListener() {
            @Override
            public void onBackClick() {
                if (isUpgrading) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dfuUpgrading), Toast.LENGTH_LONG).show();
                } else {
                    finish();
                }
            }
        });
        if (!TextUtils.isEmpty(uri)) {
            this.filePath = uri;
            Log.d(logTag, "onCreate: filePath:" + filePath);
        }
        // Last step of setup. The upgrade itself only begins when onDfuMode receives the DfuMode
        // event.
        HardSdk.getInstance().enterDfuMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DfuServiceListenerHelper.unregisterProgressListener(this, progressListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDfuMode(DfuMode dfuMode) {
        // The address comes from shared preferences, not from the intent. getRemoteDevice throws
        // IllegalArgumentException if the stored string is not a valid Bluetooth address.
        String deviceAddress = MySharedPf.getInstance(getApplicationContext()).getDfuDeviceAddress();
        bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
        // Keeps the bond, does not force DFU, turns on packet receipt notifications with value 0,
        // and uses the zip path from the intent.
        startDfu(bluetoothDevice, true, false, true, 0, filePath);
    }

    DfuProgressListener progressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnected(String deviceAddress) {
            Log.d("debug", "服务成功连接,发现服务并在DFU目标上找到DFU服务." + deviceAddress);
            isUpgrading = true;
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.d("debug", "DFU服务开始与DFU目标连接," + deviceAddress);
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            Log.d("debug", "当服务从设备断开连接时调用的方法。 设备已重置。");
            isUpgrading = false;
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.d("debug", "服务开始断开与目标设备的连接时调用的方法");
            isUpgrading = false;
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.d("debug", "当DFU进程已中止时调用的方法。");
            isUpgrading = false;
            // An abort shows the retry panel and stays on this screen, whereas onError closes it.
            rlUpgrade.setVisibility(View.GONE);
            llNotUpgrade.setVisibility(View.VISIBLE);
            stopDfuService();
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.d("debug", "DFU已完成");
            Toast.makeText(getApplicationContext(), R.string.where_dfu_success, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Log.d("debug", "DFU进程启动和要发送的字节," + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.d("debug", "DFU进程启动," + deviceAddress);
            isUpgrading = true;
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.d("debug", "当服务发现DFU目标处于应用程序模式并且必须切换到DFU模式时调用的方");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Log.d("debug", "发生错误时调用的方法onError");
            // The retry panel is shown, but the finish() call below closes the screen right away,
            // so any error ends the activity after the toast.
            rlUpgrade.setVisibility(View.GONE);
            llNotUpgrade.setVisibility(View.VISIBLE);
            isUpgrading = false;
            Utils.showToast(getApplicationContext(), getString(R.string.firmwareupgradefailed));
            stopDfuService();
            finish();
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Log.d("debug", "目标设备上验证新固件时调用的方法");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // Also sets the flag, so the back guard holds even if no connect or start callback
            // came first. For example, percent 42 is shown as "42%".
            isUpgrading = true;
            txtProgress.setText(percent + "%");
        }
    };
    /**
     * Consumes the back key while an upgrade runs; otherwise the default handling applies.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpgrading) {
                Toast.makeText(getApplicationContext(), getString(R.string.dfuUpgrading), Toast.LENGTH_LONG).show();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets the panels and the progress text, then restarts with the same device and file as
     * onDfuMode. It does not ask HardSdk to enter DFU mode again.
     */
    @OnClick(R.id.txtUpdateAgain)
    public void reUpgrade() {
        rlUpgrade.setVisibility(View.VISIBLE);
        llNotUpgrade.setVisibility(View.GONE);
        txtProgress.setText("0%");
        startDfu(bluetoothDevice, true, false, true, 0, filePath);
    }


}

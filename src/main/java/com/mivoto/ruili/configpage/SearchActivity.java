/*
 * Scans for nearby Bluetooth devices, lists them, and connects to the one the user taps, then
 * stores it and closes. onCreate checks Bluetooth, registers this activity as a HardSdk callback
 * and starts a LinkPresenter scan that stops itself after one minute. Found devices arrive in
 * onDataReceived and reach the list through mainHandler. A tap records the chosen name, address
 * and factory, asks HardSdk to connect and shows a blocking dialog. onStatusResult then either
 * just dismisses the dialog, or saves the device, posts DeviceBound on EventBus and finishes
 * through finishHandler, which may open UserGuideActivity first.
 */
package com.mivoto.ruili.configpage;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.ProductNeed.entity.Device;
import com.mivoto.ruili.ProductNeed.entity.MyBleDevice;
import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.DeviceListAdapter;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.presenter.LinkPresenter;
import com.mivoto.ruili.configpage.main.view.DeviceLinkView;
import com.mivoto.ruili.eventbus.DeviceBound;
import com.mivoto.ruili.utils.LocationServiceUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.LoadDataDialog;
import com.mivoto.ruili.view.TopTitleLableView;
import com.mivoto.ruili.view.UIActivityIndicatorView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity implements DeviceLinkView, IHardSdkCallback {

    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.uiIndicator)
    UIActivityIndicatorView uiIndicator;
    @BindView(R.id.open_addr)
    TextView openAddr;

    /**
     * devices is the list handed to the adapter; a tap reads it by row position, and message 10
     * checks its size.
     */
    DeviceListAdapter adapter;
    HardSdk sdk;
    List<MyBleDevice> devices;
    LinkPresenter presenter;
    LoadDataDialog loadDialog;
    private MySharedPf sharedPref;
    /**
     * Request code for the system enable-Bluetooth prompt; here the later STATE_ON broadcast, not
     * the prompt's result, restarts the scan.
     */
    int requestCode = 1;
    /**
     * address, name and factory hold the device last tapped; onStatusResult and finishHandler read
     * them after the connection attempt reports back.
     */
    String address;
    String name;
    String factory;
    /**
     * Serves only as the token of the one-minute stop runnable, so startScan can cancel that
     * runnable without dropping messages 5 and 10 queued on the same handler.
     */
    private final Object scanStopToken = new Object();

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * looper and may touch views and the adapter. Message 5 carries one found MyBleDevice; message
     * 10 is sent whenever scanning ends.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 5:
                    openAddr.setVisibility(View.GONE);
                    adapter.addDevice((MyBleDevice) msg.obj);
                    break;
                case 10:
                    // If a scan ends with nothing listed, the open_addr hint appears; message 5
                    // hides it again as soon as a device is added.
                    if (devices.size() == 0) {
                        openAddr.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };

    /**
     * Handles message 1, sent 100 ms after branch 20 of onStatusResult has saved the device.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                // The guide opens once per factory: the factory + "_guide" flag defaults to true
                // and is set false right after launching, so only the first ZH connection shows
                // it. The type extra comes from getDeviceFactory, not from the factory field.
                if ("ZH".equals(factory) && MySharedPf.getInstance(getApplicationContext()).getBoolean(factory + "_guide", true)){
                    Intent i = new Intent(getApplicationContext(), UserGuideActivity.class);
                    i.putExtra("type",MySharedPf.getInstance(getApplicationContext()).getDeviceFactory());
                    startActivity(i);
                    MySharedPf.getInstance(getApplicationContext()).setBoolean(factory + "_guide", false);
                }
                // finish runs either way, after startActivity when the guide is launched.
                finish();
            }
        }
    };


    private void initDeviceList() {
        devices = new ArrayList<>();
        adapter = new DeviceListAdapter(getApplicationContext(), devices);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // While Bluetooth is off, a tap connects to nothing and leaves the stored
                // selection unchanged.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
                    return;
                }
                MyBleDevice device = devices.get(arg2);

                // The selection goes to MyApplication statics and to the fields; branch 20 of
                // onStatusResult later writes name and address again from the fields.
                MyApplication.deviceName = device.getDevice().getName();
                MyApplication.deviceAddress = device.getDevice().getAddress();
                MyApplication.deviceFactory = device.getDeviceName();

                address = device.getDevice().getAddress();
                name = device.getDevice().getName();
                factory = device.getDeviceName();

                // The linking flag is set on the SDK before connectDevice; the outcome arrives
                // later through onStatusResult.
                HardSdk.getInstance().setLinking(true);

                HardSdk.getInstance().connectDevice(factory, device.getDevice().getName(), address, getApplicationContext(), true);
                // The dialog cannot be cancelled, so it stays until branch 19, 20 or 21 of
                // onStatusResult or a Bluetooth STATE_OFF dismisses it.
                showLoadDialog();
            }
        });


    }

    /**
     * Registered at the end of onCreate for ACTION_STATE_CHANGED only.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra yields 0, which matches none of the cases below and is
                    // ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            System.out.println("STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            System.out.println("STATE_ON");
                            // Bluetooth coming on, for example after the enable prompt from
                            // onCreate, restarts the scan and its one-minute stop.
                            startScan();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            System.out.println("STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            System.out.println("STATE_OFF");
                            try{
                                Utils.showToast(getApplicationContext(),getString(R.string.bt_not_open));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Bluetooth turning off ends the connection wait and the scan, and
                            // sends message 10 just as the one-minute stop does.
                            dismissLoadDialog();
                            presenter.stopScan();
                            uiIndicator.stopAnimating();
                            uiIndicator.setVisibility(View.GONE);
                            mainHandler.sendEmptyMessage(10);
                            break;
                    }
                    break;
            }
        }
    };

    private IntentFilter createBluetoothFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }


    /**
     * Each call resets the scan before starting it, then queues its own one-minute stop. Stops
     * queued by earlier calls are dropped so only the latest one runs.
     */
    private void startScan() {
        mainHandler.removeCallbacksAndMessages(scanStopToken);
        uiIndicator.stopAnimating();
        presenter.resetScan();
        presenter.startScan();
        uiIndicator.startAnimating();
        uiIndicator.setVisibility(View.VISIBLE);
        // Stop scanning after one minute
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                presenter.stopScan();
                uiIndicator.stopAnimating();
                uiIndicator.setVisibility(View.GONE);
                // Message 10 is queued behind any message 5 already sent, so the empty-list check
                // sees every device found before the stop.
                mainHandler.sendEmptyMessage(10);
            }
        }, scanStopToken, SystemClock.uptimeMillis() + 60000);
    }

    /**
     * Creates a fresh dialog only when none is showing, so repeated taps do not stack dialogs; a
     * dismissed dialog is replaced, not reused.
     */
    void showLoadDialog() {
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new LoadDataDialog(SearchActivity.this, "link");
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so several result branches may
     * call it in any order.
     */
    void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        sdk = HardSdk.getInstance();
        // On Android 6.0 and later the location permissions are requested at runtime; the
        // subscriber ignores each result, and scanning starts regardless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(SearchActivity.this);
            rxPermission
                    .requestEach(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    .subscribe(permission -> {
                    });
        }
        // Back stops the scan and cancels any connection in progress before closing.
        topTitle.setOnBackListener(new TopTitleLableView.OnBackListener() {

            @Override
            public void onBackClick() {
                presenter.stopScan();
                presenter.cancelLink();
                finish();
            }
        });

        // The enable prompt is shown but setup continues; once Bluetooth turns on, the STATE_ON
        // broadcast restarts the scan.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, requestCode);
        }
        // presenter must exist and initBluetooth must run before isBluetoothSupported is checked.
        presenter = new LinkPresenter(this, getApplicationContext());
        presenter.initBluetooth();
        // Without Bluetooth support the activity closes before adding the SDK callback, building
        // the list and registering the receiver, yet onDestroy still runs its full cleanup.
        if (!presenter.isBluetoothSupported()) {
            try{
                Utils.showToast(getApplicationContext(), getString(R.string.isBluetoothSupport));
            }catch (Exception e){
                e.printStackTrace();
            }
            finish();
            return;
        }
        sdk.addHardSdkCallback(this);
        initDeviceList();
        sharedPref = MySharedPf.getInstance(getApplicationContext());
        sharedPref.setNeedGpsLinked(true);
        // startScan uses presenter, the adapter path and uiIndicator, so it follows
        // initDeviceList.
        startScan();

        openAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint opens the system location settings when location is off; otherwise it
                // only confirms that location is on.
                boolean flag = LocationServiceUtils.isOpenLocService(getApplicationContext());
                if (!flag) {
                    LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
                    return;
                }
                Utils.showToast(getApplicationContext(), getString(R.string.locationhaveopend));
            }
        });
        registerReceiver(bluetoothReceiver, createBluetoothFilter());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopScan();
        presenter.destroy();
        // Passing null clears every pending message and the one-minute stop, so none of them runs
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        sdk.removeHardSdkCallback(this);
        uiIndicator.stopAnimating();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver never registered,
            // as after the early return in onCreate; the catch absorbs it.
            this.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * These callbacks are left empty; this screen acts only on onStatusResult and onDataReceived.
     */
    @Override
    public void onRealTimeValue(int a, float b, int c, boolean d) {

    }

    @Override
    public void onDailyDataResult(int a, int b, int c, int[] d, int[] e, int[] f) {

    }

    @Override
    public void onCommandResult(int a, int b) {

    }

    @Override
    public void onStatusResult(int result, boolean a, Object b) {
        // Branches 19 and 21 show a toast, clear isFirstLaunch and close the dialog, leaving the
        // activity open for another tap.
        switch (result) {
            case 300:
                // b must be an Integer here or the cast throws; its value is posted with the
                // current factory.
                int deviceType = (Integer) b;
                EventBus.getDefault().post(new DeviceBound(factory, deviceType));
                break;
            case 19:
                try{
                    Utils.showToast(getApplicationContext(), getString(R.string.linkFailed));
                }catch (Exception e){
                    e.printStackTrace();
                }
                MyApplication.isFirstLaunch = false;
                dismissLoadDialog();
                break;
            case 20:

                // Persists the tapped device: it stores name, address and factory in preferences
                // and MyApplication, posts DeviceBound, saves a Device through the presenter and
                // schedules finish.
                dismissLoadDialog();
                sharedPref.setString("device_name", name);
                sharedPref.setString("device_address", address);
                sharedPref.setString("device_factory", factory);
                MyApplication.deviceName = name;
                MyApplication.deviceAddress = address;
                MyApplication.isFirstComing = false;
                // type is 3 only when the name is exactly "i-X5"; any other name posts 0 and also
                // stores 0 as the device type, while "i-X5" leaves the stored type untouched.
                int type = 0;
                if ("i-X5".equals(MyApplication.deviceName)){
                    type = 3;
                }else {
                    sharedPref.setDeviceType(0);
                }
                EventBus.getDefault().post(new DeviceBound(factory,type));
                Device device1 = new Device(factory, name, address);
                presenter.saveDevice(device1);
                try{
                    Utils.showToast(getApplicationContext(), getString(R.string.linkConnect));
                }catch (Exception e){
                    e.printStackTrace();
                }

                // isFirstComing was set false above and true here, so it ends up true after this
                // branch.
                MyApplication.isFirstLaunch = true;
                MyApplication.isFirstComing = true;
                // Closing goes through finishHandler message 1 after 100 ms, where the one-time
                // guide may open first.
                finishHandler.sendEmptyMessageDelayed(1, 100);
                System.out.println("Search finish");
                break;
            case 21:
                try{
                    Utils.showToast(getApplicationContext(), getString(R.string.braceletTimeOutnoreconnect));
                }catch (Exception e){
                    e.printStackTrace();
                }
                MyApplication.isFirstLaunch = false;
                dismissLoadDialog();
                break;
        }
    }

    @Override
    public void showLinkInfo(String deviceName, String deviceModel, String factory) {

    }

    @Override
    public void onDeviceListUpdated(List deviceList) {

    }

    @Override
    public void onDevicesLoaded(List deviceList) {

    }


    @Override
    public void onDataReceived(Object obj) {
        // obj must be a MyBleDevice; the cast fails here before anything is queued. Message 5
        // carries it to the adapter on the main thread.
        MyBleDevice device = (MyBleDevice) obj;
        Message msg = mainHandler.obtainMessage(5);
        msg.obj = obj;
        mainHandler.sendMessage(msg);

    }
}

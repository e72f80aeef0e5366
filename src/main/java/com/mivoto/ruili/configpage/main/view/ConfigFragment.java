/*
 * Settings screen for a paired wristband: it shows either a search prompt or the linked panel,
 * reflects connection, sync and battery events in a status line, and turns each toggle, time
 * picker and interval dialog into a write to DeviceOtherInfoManager followed by a HardSdk command.
 * onCreateView binds views, registers as HardSdk callback and EventBus subscriber, then
 * initTitleBar picks the bound or unbound state and initData loads saved switches into fields and
 * icons. onStatusResult drives the layout as the link comes up, switching between the full layout
 * and the reduced ZNSB layout. The refresh methods keep fields, manager and icons in step, and
 * onPause saves the manager.
 */
package com.mivoto.ruili.configpage.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivoto.ruili.R;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.BpAdjustActivity;
import com.mivoto.ruili.configpage.CameraActivity;
import com.mivoto.ruili.configpage.ClockActivity;
import com.mivoto.ruili.configpage.NoticePushActivity;
import com.mivoto.ruili.configpage.SearchActivity;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.BaseObserver;
import com.mivoto.ruili.entity.VersionUpgradeResponse;
import com.mivoto.ruili.eventbus.ConnectStateText;
import com.mivoto.ruili.eventbus.InchChange;
import com.mivoto.ruili.eventbus.LostRemind;
import com.mivoto.ruili.eventbus.RemoveReConnectTimer;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.manager.DeviceOtherInfoManager;
import com.mivoto.ruili.manager.NoticeInfoManager;
import com.mivoto.ruili.mypage.main.view.SetLineItemView;
import com.mivoto.ruili.reactive.ReactiveExecutor;
import com.mivoto.ruili.utils.ClsUtils;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.utils.DeviceHomeDataSp;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.DownloadUtils;
import com.mivoto.ruili.utils.FirmwareUpdateModule;
import com.mivoto.ruili.utils.LocationServiceUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.PreferenceSettings;
import com.mivoto.ruili.utils.TimeUtils;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.LongSitDialog;
import com.mivoto.ruili.view.MedicineTimeDialog;
import com.mivoto.ruili.view.TopTitleLableView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfigFragment extends BaseFragment implements View.OnClickListener, IHardSdkCallback {


    @BindView(R.id.ivUnLost)
    ImageView ivUnLost;
    @BindView(R.id.ivAutoHeartTest)
    ImageView ivAutoHeartTest;
    @BindView(R.id.llLinkedView)
    LinearLayout llLinkedView;
    @BindView(R.id.rlStartSearch)
    RelativeLayout rlStartSearch;
    @BindView(R.id.ivMetricFormat)
    ImageView ivMetricFormat;
    @BindView(R.id.restoreItemView)
    LineItemView restoreItemView;
    @BindView(R.id.devName)
    TextView devName;
    @BindView(R.id.findBraceletItemView)
    LineItemView findBraceletItemView;
    @BindView(R.id.bpAdjustItemView)
    LineItemView bpAdjustItemView;
    @BindView(R.id.unBindItemView)
    LineItemView unBindItemView;
    @BindView(R.id.takePhotoItemView)
    LineItemView takePhotoItemView;
    @BindView(R.id.syncItemView)
    LineItemView syncItemView;
    @BindView(R.id.upgradeItemView)
    LineItemView upgradeItemView;

    @BindView(R.id.llDisturb)
    RelativeLayout llDisturb;

    @BindView(R.id.rlDisturb)
    RelativeLayout rlDisturb;

    @BindView(R.id.ivUnDisturb)
    ImageView ivUnDisturb;

    @BindView(R.id.txtUnDisturb)
    TextView txtUnDisturb;

    @BindView(R.id.txtGps)
    TextView txtGps;

    @BindView(R.id.itemViewClock)
    LineItemView itemViewClock;

    @BindView(R.id.flMsgPush)
    FrameLayout flMsgPush;


    @BindView(R.id.itemViewPushMsg)
    LineItemView itemViewPushMsg;

    @BindView(R.id.llClock)
    LinearLayout llClock;

    @BindView(R.id.llMetricFormat)
    LinearLayout llMetricFormat;
    @BindView(R.id.llChangPalm)
    LinearLayout llChangPalm;
    @BindView(R.id.llAutoHeartTest)
    LinearLayout llAutoHeartTest;
    @BindView(R.id.llBpAdjust)
    LinearLayout llBpAdjust;
    @BindView(R.id.llFindBracelet)
    LinearLayout llFindBracelet;
    @BindView(R.id.llUpgrade)
    LinearLayout llUpgrade;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.llTakePhoto)
    LinearLayout llTakePhoto;
    @BindView(R.id.longSitRemindItemView)
    LineItemView longSitRemindItemView;
    @BindView(R.id.medicineRemindItemView)
    LineItemView llMedicineRemindItemView;
    @BindView(R.id.heShuiRemindItemView)
    LineItemView heShuiRemindItemView;
    @BindView(R.id.wristRemindItemView)
    LineItemView wristRemindItemView;
    @BindView(R.id.medicineStartTimeItemView)
    SetLineItemView medicineStartTimeItemView;
    @BindView(R.id.medicineEndTimeItemView)
    SetLineItemView medicineEndTimeItemView;
    @BindView(R.id.medicineTimeItemView)
    SetLineItemView medicineTimeItemView;
    @BindView(R.id.heshuiTimeItemView)
    SetLineItemView heshuiTimeItemView;
    @BindView(R.id.heshuiStartTimeItemView)
    SetLineItemView heshuiStartTimeItemView;
    @BindView(R.id.heshuiEndTimeItemView)
    SetLineItemView heshuiEndTimeItemView;
    @BindView(R.id.wristStartTimeItemView)
    SetLineItemView wristStartTimeItemView;
    @BindView(R.id.wristEndTimeItemView)
    SetLineItemView wristEndTimeItemView;
    @BindView(R.id.longsitTimeItemView)
    SetLineItemView longsitTimeItemView;
    @BindView(R.id.longsitStartTimeItemView)
    SetLineItemView longsitStartTimeItemView;
    @BindView(R.id.longsitEndTimeItemView)
    SetLineItemView longsitEndTimeItemView;

    @BindView(R.id.llHeshui)
    LinearLayout llHeshui;
    @BindView(R.id.out_ll_Heshui)
    LinearLayout outLlHeshui;
    @BindView(R.id.llMdicine)
    LinearLayout llMdicine;
    @BindView(R.id.llWrist)
    LinearLayout llWrist;
    @BindView(R.id.llSpanMedicine)
    LinearLayout llSpanMedicine;
    @BindView(R.id.llLongSit)
    LinearLayout llLongSit;
    @BindView(R.id.out_llWristRemindItemView)
    LinearLayout outLlWristRemindItemView;
    @BindView(R.id.out_llLongSit)
    LinearLayout out_llLongSit;

    @BindView(R.id.ivChangePalming)
    ImageView ivChangePalming;

    @BindView(R.id.ivClockFormat)
    ImageView ivClockFormat;


    @BindView(R.id.ivLongSitNotice)
    ImageView ivLongSitNotice;

    @BindView(R.id.ivMedicine)
    ImageView ivMedicine;

    @BindView(R.id.ivPalming)
    ImageView ivPalming;

    @BindView(R.id.ivHeshui)
    ImageView ivHeshui;
    @BindView(R.id.ivEnerge)
    ImageView ivEnerge;
    @BindView(R.id.txtEnergy)
    TextView txtEnergy;


    @BindView(R.id.llClockFormat)
    LinearLayout llClockFormat;

    @BindView(R.id.viewScreenTime)
    View viewScreenTime;

    /**
     * Found by id in initTitleBar rather than bound, so it is assigned before showUnboundState and
     * the status handlers change its title text.
     */
    TopTitleLableView titleView;
    Unbinder unbinder;

    /**
     * UI-side copies of the switch states; each refresh method pushes its field into
     * DeviceOtherInfoManager and initData reloads them from it, so field and manager match after
     * any refresh. The Expanded flags only track which collapsible time panels are open and are
     * never persisted.
     */
    boolean longSitOn;
    boolean wristExpanded;
    boolean longSitExpanded;
    boolean medicineExpanded;
    boolean unLostOn = false;
    boolean autoHeartTestOn = false;
    boolean unDisturbOn;
    boolean palmingOn = false;
    boolean medicineOn;
    boolean heshuiOn;
    boolean heshuiExpanded;


    /**
     * Assigned in initTitleBar, which runs before initData and showLinkedState read the stored
     * device factory, name and GPS flag from it.
     */
    MySharedPf sharedPf;
    private String deviceName;
    private final String logTag = ConfigFragment.class.getSimpleName();
    /**
     * True only from the end of onCreateView until onDestroyView; setUserVisibleHint checks it so
     * no permission request is made before the fragment has a view.
     */
    boolean viewCreated = false;
    NoticeInfoManager noticeInfoManager;
    DeviceOtherInfoManager deviceOtherInfoManager;
    /**
     * Set on each status 20 from HardSdk.isSupportWrist; while false the wrist remind row ignores
     * taps and its panel stays hidden.
     */
    boolean wristSupported = false;
    /**
     * True while the search prompt is shown; it suppresses the unbind hint toast during reconnect
     * retries and is cleared by showLinkedState.
     */
    boolean unbound;


    /**
     * Loads every persisted switch into its field and redraws all rows. Runs once from
     * onCreateView and again on each status 20, so after relinking every row shows the stored
     * values. The refresh calls also write the freshly read fields back into the manager.
     */
    private void initData() {
        noticeInfoManager = NoticeInfoManager.getInstance(getContext());
        noticeInfoManager.init();

        // Status 20 writes MyApplication.deviceFactory into MySharedPf under device_factory just
        // before calling this method again; the factory is handed to the manager before any of the
        // getters below are read.
        deviceOtherInfoManager.setDeviceFactory(sharedPf.getDeviceFactory());
        unLostOn = deviceOtherInfoManager.isUnLost();
        autoHeartTestOn = deviceOtherInfoManager.isAutoHeartTest();
        longSitOn = deviceOtherInfoManager.isLongSit();
        unDisturbOn = deviceOtherInfoManager.isUnDisturb();
        palmingOn = deviceOtherInfoManager.isPalming();
        heshuiOn = deviceOtherInfoManager.isHeshui();
        medicineOn = deviceOtherInfoManager.isMedicine();

        // deviceName is null when nothing is stored under device_name, as after an unbind, and the
        // name view then keeps whatever text it had.
        if (deviceName != null) {
            devName.setText(deviceName);
        }


        // The order of these calls does not matter: each one touches only its own row and its own
        // manager setter.
        refreshUnLost();
        refreshLongSit();
        refreshAutoHeartTest();
        refreshPalming();
        refreshUnDisturb();
        refreshHeshui();
        refreshChangePalming();
        refreshClockFormat();
        refreshMetricFormat();
        refreshMedicine();


    }


    /**
     * Posts the unLost state read back from the manager, then saves at once; every other switch is
     * saved only when onPause runs.
     */
    private void notifyLostRemind() {
        EventBus.getDefault().post(new LostRemind(deviceOtherInfoManager.isUnLost()));
        deviceOtherInfoManager.save();
    }

    /**
     * Switches from the search prompt to the linked panel and picks the layout: any factory other
     * than ZNSB, including an empty one, gets every row, while ZNSB gets the reduced layout.
     * Clearing unbound lets reconnect retries show the unbind hint again.
     */
    private void showLinkedState() {
        rlStartSearch.setVisibility(View.GONE);
        llLinkedView.setVisibility(View.VISIBLE);
        unbound = false;
        //ZNSB设备使用精简布局
        if (TextUtils.isEmpty(sharedPf.getDeviceFactory()) || !sharedPf.getDeviceFactory().equals("ZNSB")) {
            showAllItems();
        } else {
            applyZnsbLayout();
        }

        // The GPS hint appears only when the stored preference asks for location on linking and
        // the location service is off; both conditions must hold.
        if (sharedPf.getNeedGpsLinked() && !LocationServiceUtils.isOpenLocService(getContext())) {
            txtGps.setVisibility(View.VISIBLE);
        } else {
            txtGps.setVisibility(View.GONE);
        }
    }

    /**
     * Reverse of showLinkedState; individual rows are not hidden because the whole linked panel is
     * gone.
     */
    private void showUnboundState() {
        rlStartSearch.setVisibility(View.VISIBLE);
        llLinkedView.setVisibility(View.GONE);
        titleView.getTitleView().setText(getString(R.string.UnBoundEquipment));
        unbound = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists whatever the refresh methods and direct toggles wrote into the manager while
        // the page was in the foreground.
        deviceOtherInfoManager.save();
    }

    /**
     * Counts status 19 events since the last status 20, which resets it to zero.
     */
    int retryCount = 0;

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Order matters: the manager must exist and ButterKnife must bind before initTitleBar, because
     * showLinkedState touches bound views; initData needs sharedPf, which initTitleBar assigns.
     * EventBus registration comes last, so no subscriber runs before the views are initialised,
     * and viewCreated is set only once everything is ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configpage, null);
        deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(getContext());
        unbinder = ButterKnife.bind(this, view);
        HardSdk.getInstance().setHardSdkCallback(this);
        initTitleBar(view);
        initItemClicks();
        initData();
        EventBus.getDefault().register(this);
        viewCreated = true;
        return view;
    }

    /**
     * This and the next two callbacks are required by IHardSdkCallback; the settings page reacts
     * only to onStatusResult.
     */
    @Override
    public void onDailyDataResult(int dataType, int len, int serialNum, int[] indexData, int[] values, int[] variance) {

    }

    @Override
    public void onRealTimeValue(int type, float time, int value, boolean flag) {

    }

    @Override
    public void onCommandResult(int what, int state) {

    }

    /**
     * Dispatches device status by numeric type; only the listed types have an effect and any other
     * type is ignored. Several cases overwrite txtEnergy, so the status line shows whichever event
     * arrived last.
     */
    @Override
    public void onStatusResult(int type, boolean device, Object obj) {
        switch (type) {
            // Type 300 always applies the reduced layout, whereas type 199 chooses between the two
            // layouts by the factory held in MyApplication.
            case 300:
                applyZnsbLayout();
                break;
            case 199:
                if (MyApplication.deviceFactory.equals("ZNSB")) {
                    applyZnsbLayout();
                } else {
                    showAllItems();
                }
                break;
            case 403:
                //同步过程中不刷新电量
                if (MyApplication.isFirstComing) {
                    return;
                }
                // The payload is an Integer percentage shown as text and mapped to one of four
                // icons: above 75, 51 to 75, 26 to 50, and everything else. So 50 lands in the
                // third band, and 25, 0 or a negative value all land in the last.
                int q = (Integer) obj;
                txtEnergy.setText(q + "%");
                if (q > 75) {
                    ivEnerge.setBackgroundResource(R.mipmap.dianliang);
                } else if (q > 50 && q <= 75) {
                    ivEnerge.setBackgroundResource(R.mipmap.eletric_75);
                } else if (q > 25 && q <= 50) {
                    ivEnerge.setBackgroundResource(R.mipmap.eletric_50);
                } else {
                    ivEnerge.setBackgroundResource(R.mipmap.eletric_25);
                }
                break;
            case 501: //同步进度
                // Type 501 carries an Integer progress appended to the syncing label, e.g. 40
                // shows the label followed by 40%.
                int q2 = (Integer) obj;
                txtEnergy.setText(getString(R.string.syncing) + q2 + "%");
                break;
            case 23:
                txtEnergy.setText(getString(R.string.linking));
                break;
            case 109:
                // Stores the device version string; the upgrade row later reads it back with
                // getDeviceVersion and slices its first four characters.
                sharedPf.setDeviceVersion((String) obj);
                break;
            // Type 19 hides the battery icon and counts a retry; only showAllItems makes the icon
            // visible again.
            case 19:
                txtEnergy.setText(getString(R.string.linking));
                ivEnerge.setVisibility(View.GONE);
                retryCount++;
                //第4、5次重连时提示解绑
                if (retryCount > 3 && !unbound && retryCount < 6) {
                    Toast.makeText(getContext(), getString(R.string.tryUnBind), Toast.LENGTH_LONG).show();
                }
                break;
            // Type 20 is the connected path: refresh the name, wrist support and layout, persist
            // the factory and reload all switches.
            case 20:
                titleView.getTitleView().setText(getString(R.string.BoundEquipment));
                // MyApplication.deviceName wins over bleDeviceName; if both are empty the previous
                // name text and deviceName field remain.
                if (!TextUtils.isEmpty(MyApplication.deviceName)) {
                    devName.setText(MyApplication.deviceName);
                    this.deviceName = MyApplication.deviceName;
                } else if (!TextUtils.isEmpty(MyApplication.bleDeviceName)) {
                    devName.setText(MyApplication.bleDeviceName);
                    this.deviceName = MyApplication.bleDeviceName;
                }

                // An unsupported wrist feature hides its panel and clears wristExpanded, so a
                // later supported link starts with the panel collapsed.
                if (!HardSdk.getInstance().isSupportWrist()) {
                    llWrist.setVisibility(View.GONE);
                    wristSupported = false;
                    wristExpanded = false;
                } else {
                    wristSupported = true;
                }

                //连接状态显示同步数据提示
                txtEnergy.setText(getString(R.string.startSync));
                // showLinkedState picks a layout from the stored factory; the block further down
                // repeats that decision using MyApplication.deviceFactory, and that later choice
                // is the one that stays.
                showLinkedState();
                retryCount = 0;
                // If a sync already finished since initTitleBar reset hasSynced, the sync prompt
                // just written is replaced by the connected text.
                if (MyApplication.hasSynced) {
                    txtEnergy.setText(getString(R.string.connected));
                }
                sharedPf.setString("device_factory", MyApplication.deviceFactory);
                initData();


                // For ZNSB the metric row is hidden, so a saved non-metric setting is forced to
                // metric here, isInch is cleared and InchChange is posted for subscribers; no
                // command for this change is sent to the device.
                if (MyApplication.deviceFactory.equals("ZNSB"))
                {
                    applyZnsbLayout();
                    if(!deviceOtherInfoManager.isMetricFormat())
                    {
                        deviceOtherInfoManager.setMetricFormat(true);
                        sharedPf.setIsInch(false);
                        EventBus.getDefault().post(new InchChange());
                    }
                } else {
                    showAllItems();
                }


                break;
            // Type 56 sets the status to the syncing label with 1% and shows the name, but unlike
            // type 20 it does not store the name in deviceName.
            case 56:
                txtEnergy.setText(getString(R.string.syncing) + "1%");
                if (!TextUtils.isEmpty(MyApplication.deviceName)) {
                    devName.setText(MyApplication.deviceName);
                } else if (!TextUtils.isEmpty(MyApplication.bleDeviceName)) {
                    devName.setText(MyApplication.bleDeviceName);
                }
                break;

        }
    }

    /**
     * Reduced layout: hides most rows and the battery icon, then closes the three collapsible time
     * panels and clears their flags, so the next tap on one of them opens it rather than closing
     * it. The camera, clock format, clock and message push rows are shown.
     */
    void applyZnsbLayout()//ZNSB布局隐藏
    {
        llChangPalm.setVisibility(View.GONE);
        outLlWristRemindItemView.setVisibility(View.GONE);
        outLlHeshui.setVisibility(View.GONE);
        llMdicine.setVisibility(View.GONE);
        llUpgrade.setVisibility(View.GONE);
        llFindBracelet.setVisibility(View.GONE);
        llBpAdjust.setVisibility(View.GONE);
        llAutoHeartTest.setVisibility(View.GONE);
        llMetricFormat.setVisibility(View.GONE);
        llDisturb.setVisibility(View.GONE);
        out_llLongSit.setVisibility(View.GONE);
        ivEnerge.setVisibility(View.GONE); //电量为隐藏

        longSitExpanded = false;
        medicineExpanded = false;
        heshuiExpanded = false;

        llLongSit.setVisibility(View.GONE);
        llHeshui.setVisibility(View.GONE);
        llSpanMedicine.setVisibility(View.GONE);

        llTakePhoto.setVisibility(View.VISIBLE);
        llClockFormat.setVisibility(View.VISIBLE);
        llClock.setVisibility(View.VISIBLE);
        flMsgPush.setVisibility(View.VISIBLE);

        llTakePhoto.setVisibility(View.VISIBLE);

        // Device types 3 through 6 also lose the clock format, clock, message push and camera
        // rows; other types keep them. showAllItems shows all of these rows without checking the
        // type.
        switch (sharedPf.getDeviceType()) {
            case 3:
            case 4:
            case 5:
            case 6:
                hideClockItems();
                break;
        }

    }

    private void hideClockItems() {
        llClockFormat.setVisibility(View.GONE);
        llClock.setVisibility(View.GONE);
        flMsgPush.setVisibility(View.GONE);
        llTakePhoto.setVisibility(View.GONE);
    }


    void refreshUnLost() {
        // Writes the field into the manager first and draws the icon from the field; saving
        // happens later in notifyLostRemind or onPause.
        deviceOtherInfoManager.setUnLost(unLostOn);
        if (unLostOn) {
            ivUnLost.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivUnLost.setBackgroundResource(R.mipmap.ivclose);
        }
    }

    /**
     * The interval is stored in minutes and shown in whole hours, e.g. 120 gives 2 followed by the
     * hour label, and 90 would give 1 by integer division. Start and end are minutes since
     * midnight, formatted by TimeUtils.MinitueToPrefix and MinitueToSuffix around a colon.
     */
    void refreshLongSit() {
        if (longSitOn) {
            ivLongSitNotice.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivLongSitNotice.setBackgroundResource(R.mipmap.ivclose);
        }
        deviceOtherInfoManager.setLongSit(longSitOn);
        longsitTimeItemView.setValue(deviceOtherInfoManager.getLongSitInterval() / 60 + getString(R.string.hour));
        longsitStartTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getLongSitStartTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getLongSitStartTime()));
        longsitEndTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getLongSitEndTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getLongSitEndTime()));
    }

    /**
     * Unlike refreshLongSit, the icon here is drawn from the value read back from the manager
     * after the write.
     */
    void refreshAutoHeartTest() {
        deviceOtherInfoManager.setAutoHeartTest(autoHeartTestOn);
        if (deviceOtherInfoManager.isAutoHeartTest()) {
            ivAutoHeartTest.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivAutoHeartTest.setBackgroundResource(R.mipmap.ivclose);
        }
    }

    /**
     * The unDisturb tip text is hidden only when MyApplication.deviceFactory is ZH; a null factory
     * leaves it visible.
     */
    void refreshUnDisturb() {
        if (unDisturbOn) {
            ivUnDisturb.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivUnDisturb.setBackgroundResource(R.mipmap.ivclose);
        }
        deviceOtherInfoManager.setUnDisturb(unDisturbOn);
        if (MyApplication.deviceFactory != null && MyApplication.deviceFactory.equals("ZH")) {
            txtUnDisturb.setVisibility(View.GONE);
        } else {
            txtUnDisturb.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Change palming, clock format and metric format have no field: their state lives only in the
     * manager and is flipped there directly in onClick.
     */
    void refreshChangePalming() {
        if (deviceOtherInfoManager.isChangePalming()) {
            ivChangePalming.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivChangePalming.setBackgroundResource(R.mipmap.ivclose);
        }
    }

    void refreshClockFormat() {
        if (deviceOtherInfoManager.isClockFormat()) {
            ivClockFormat.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivClockFormat.setBackgroundResource(R.mipmap.ivclose);
        }
    }

    /**
     * The medicine interval is stored exactly as chosen and shown as-is with the hour label,
     * unlike the long-sit and heshui intervals, which are kept in minutes and divided by 60.
     */
    private void refreshMedicine() {
        deviceOtherInfoManager.setMedicine(medicineOn);
        if (deviceOtherInfoManager.isMedicine()) {
            ivMedicine.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivMedicine.setBackgroundResource(R.mipmap.ivclose);
        }
        medicineTimeItemView.setValue(deviceOtherInfoManager.getMedicineInterval() + " " + getString(R.string.hour));
        medicineStartTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getMedicineStartTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getMedicineStartTime()));
        medicineEndTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getMedicineEndTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getMedicineEndTime()));
    }

    void refreshMetricFormat() {
        if (deviceOtherInfoManager.isMetricFormat()) {
            ivMetricFormat.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivMetricFormat.setBackgroundResource(R.mipmap.ivclose);
        }
    }

    /**
     * Also redraws the wrist start and end times, which is why both wrist pickers call it after
     * storing a new time.
     */
    void refreshPalming() {
        deviceOtherInfoManager.setPalming(palmingOn);
        if (deviceOtherInfoManager.isPalming()) {
            ivPalming.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivPalming.setBackgroundResource(R.mipmap.ivclose);
        }
        wristStartTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getWristStartTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getWristStartTime()));
        wristEndTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getWristEndTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getWristEndTime()));
    }

    /**
     * The heshui interval is kept in minutes: a dialog choice of 2 is saved as 120 and shown as 2
     * with the hour label.
     */
    void refreshHeshui() {
        if (heshuiOn) {
            ivHeshui.setBackgroundResource(R.mipmap.ivopen);
        } else {
            ivHeshui.setBackgroundResource(R.mipmap.ivclose);
        }
        deviceOtherInfoManager.setHeshui(heshuiOn);
        heshuiStartTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getHeshuiStartTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getHeshuiStartTime()));
        heshuiEndTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getHeshuiEndTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getHeshuiEndTime()));
        heshuiTimeItemView.setValue(deviceOtherInfoManager.getHeshuiInterval() / 60 + " " + getString(R.string.hour));
    }

    /**
     * Wires every row. Most rows share one guard: MyApplication.isFirstLaunch must be true
     * (otherwise the not-linked toast) and MyApplication.isFirstComing must be false (otherwise
     * the syncing toast). Unguarded rows: all time and interval rows, message push, restore and
     * unbind; the clock row has only the first check.
     */
    private void initItemClicks() {
        longSitRemindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {   //提醒久坐点击事件处理
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is flipped first and the panel and right icon follow it, so they stay
                // in step; the icon points up while the panel is open.
                longSitExpanded = !longSitExpanded;
                if (longSitExpanded) {
                    llLongSit.setVisibility(View.VISIBLE);
                    longSitRemindItemView.setRightIconRes(R.mipmap.uptip);
                } else {
                    llLongSit.setVisibility(View.GONE);
                    longSitRemindItemView.setRightIconRes(R.mipmap.downtip);
                }
            }
        });

        llMedicineRemindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                medicineExpanded = !medicineExpanded;
                if (medicineExpanded) {
                    llSpanMedicine.setVisibility(View.VISIBLE);
                    llMedicineRemindItemView.setRightIconRes(R.mipmap.uptip);
                } else {
                    llSpanMedicine.setVisibility(View.GONE);
                    llMedicineRemindItemView.setRightIconRes(R.mipmap.downtip);
                }
            }
        });
        wristRemindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                // Ignored without any toast when the linked device lacks wrist support; unlike the
                // other panels, this row's icon is not changed when it opens.
                if (wristSupported == false) {
                    return;
                }
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                wristExpanded = !wristExpanded;
                if (wristExpanded) {
                    llWrist.setVisibility(View.VISIBLE);
                } else {
                    llWrist.setVisibility(View.GONE);
                }
            }
        });

        wristStartTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                // The picker opens at the stored time split into hour and minute in 24-hour mode,
                // e.g. 510 opens at 8:30. The chosen time is stored as hourOfDay*60+minute,
                // redrawn, and sent with the current palming switch and both wrist times.
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Log.d(logTag, "startWrTimeist: hour:  " + hourOfDay + " min: " + minute);
                        deviceOtherInfoManager.setWristStartTime(hourOfDay * 60 + minute);
                        refreshPalming();
                        HardSdk.getInstance().setPalming(palmingOn, deviceOtherInfoManager.getWristStartTime(), deviceOtherInfoManager.getWristEndTime());
                    }
                }, deviceOtherInfoManager.getWristStartTime() / 60, deviceOtherInfoManager.getWristStartTime() % 60, true).show();
            }
        });
        // Same as the start picker but for the end time; no ordering between start and end is
        // enforced.
        wristEndTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Log.d(logTag, "endWristeTime: hour:  " + hourOfDay + " min: " + minute);
                        deviceOtherInfoManager.setWristEndTime(hourOfDay * 60 + minute);
                        refreshPalming();
                        HardSdk.getInstance().setPalming(palmingOn, deviceOtherInfoManager.getWristStartTime(), deviceOtherInfoManager.getWristEndTime());
                    }
                }, deviceOtherInfoManager.getWristEndTime() / 60, deviceOtherInfoManager.getWristEndTime() % 60, true).show();
            }
        });

        heShuiRemindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                heshuiExpanded = !heshuiExpanded;
                if (heshuiExpanded) {
                    llHeshui.setVisibility(View.VISIBLE);
                    heShuiRemindItemView.setRightIconRes(R.mipmap.uptip);
                } else {
                    llHeshui.setVisibility(View.GONE);
                    heShuiRemindItemView.setRightIconRes(R.mipmap.downtip);
                }
            }
        });

        // Only the link check applies here, so the clock screen can open while a sync is running.
        itemViewClock.setOnItemClick(new LineItemView.OnClickItemListener() {   //设置闹钟
            @Override
            public void onItemClick() {
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), ClockActivity.class);
                startActivity(intent);

            }
        });

        itemViewPushMsg.setOnItemClick(new LineItemView.OnClickItemListener() {//消息推送
            @Override
            public void onItemClick() {
                // Opens without any link or sync check.
                Intent intent = new Intent(getActivity(), NoticePushActivity.class);
                startActivity(intent);
            }
        });
        heshuiStartTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Log.d(logTag, "startHeshuiTime: hour:  " + hourOfDay + " min: " + minute);

                        // Accepted start hours are 4 to 12 inclusive: 12:45 is kept, while 13:00
                        // or 3:59 is refused with a toast and the row is redrawn from the stored
                        // value, so nothing is sent to the device.
                        if (hourOfDay < 4 || hourOfDay > 12) {
                            Utils.showToast(getContext(), getString(R.string.drinkStartTip));
                            heshuiStartTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getHeshuiStartTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getHeshuiStartTime()));
                            return;
                        }
                        deviceOtherInfoManager.setHeshuiStartTime(hourOfDay * 60 + minute);
                        refreshHeshui();
                        // The on flag sent is read from the manager, which refreshHeshui has just
                        // updated from heshuiOn.
                        HardSdk.getInstance().setHeshuiRemind(deviceOtherInfoManager.isHeshui(), deviceOtherInfoManager.getHeshuiInterval(), deviceOtherInfoManager.getHeshuiStartTime(), deviceOtherInfoManager.getHeshuiEndTime());

                    }
                }, deviceOtherInfoManager.getHeshuiStartTime() / 60, deviceOtherInfoManager.getHeshuiStartTime() % 60, true).show();

            }
        });
        heshuiEndTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Log.d(logTag, "startHeshuiTime: hour:  " + hourOfDay + " min: " + minute);


                        // The end time must be 12:00 or later: 11:59 is refused and 12:00 to 23:59
                        // are accepted, with a refused pick leaving the stored value in place.
                        if (hourOfDay < 12) {
                            Utils.showToast(getContext(), getString(R.string.drinkEndTip));
                            heshuiEndTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getHeshuiEndTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getHeshuiEndTime()));
                            return;
                        }
                        deviceOtherInfoManager.setHeshuiEndTime(hourOfDay * 60 + minute);
                        refreshHeshui();
                        HardSdk.getInstance().setHeshuiRemind(deviceOtherInfoManager.isHeshui(), deviceOtherInfoManager.getHeshuiInterval(), deviceOtherInfoManager.getHeshuiStartTime(), deviceOtherInfoManager.getHeshuiEndTime());

                    }
                }, deviceOtherInfoManager.getHeshuiEndTime() / 60, deviceOtherInfoManager.getHeshuiEndTime() % 60, true).show();

            }
        });
        heshuiTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                showHeshuiIntervalDialog();
            }
        });
        medicineTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                showMedicineDialog();
            }
        });


        longsitStartTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Log.d(logTag, "startHeshuiTime: hour:  " + hourOfDay + " min: " + minute);

                        // Same 4 to 12 hour window as the heshui start time, with the long-sit tip
                        // text.
                        if (hourOfDay < 4 || hourOfDay > 12) {
                            Utils.showToast(getContext(), getString(R.string.longSitStartTip));
                            longsitStartTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getLongSitStartTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getLongSitStartTime()));
                            return;
                        }
                        deviceOtherInfoManager.setLongSitStartTime(hourOfDay * 60 + minute);
                        refreshLongSit();
                        // The long-sit command takes the switch as 1 or 0 and always carries the
                        // current unDisturbOn, so every long-sit change also resends the unDisturb
                        // flag.
                        HardSdk.getInstance().setLongSitRemind(deviceOtherInfoManager.isLongSit() ? 1 : 0, deviceOtherInfoManager.getLongSitInterval(), deviceOtherInfoManager.getLongSitStartTime(), deviceOtherInfoManager.getLongSitEndTime(), unDisturbOn);

                    }
                }, deviceOtherInfoManager.getLongSitStartTime() / 60, deviceOtherInfoManager.getLongSitStartTime() % 60, true).show();

            }
        });
        longsitEndTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Log.d(logTag, "startHeshuiTime: hour:  " + hourOfDay + " min: " + minute);

                        // Same noon lower bound as the heshui end time.
                        if (hourOfDay < 12) {
                            Utils.showToast(getContext(), getString(R.string.longSitEndTip));
                            longsitEndTimeItemView.setValue(TimeUtils.MinitueToPrefix(deviceOtherInfoManager.getLongSitEndTime()) + ":" + TimeUtils.MinitueToSuffix(deviceOtherInfoManager.getLongSitEndTime()));
                            return;
                        }
                        deviceOtherInfoManager.setLongSitEndTime(hourOfDay * 60 + minute);
                        refreshLongSit();
                        HardSdk.getInstance().setLongSitRemind(deviceOtherInfoManager.isLongSit() ? 1 : 0, deviceOtherInfoManager.getLongSitInterval(), deviceOtherInfoManager.getLongSitStartTime(), deviceOtherInfoManager.getLongSitEndTime(), unDisturbOn);

                    }
                }, deviceOtherInfoManager.getLongSitEndTime() / 60, deviceOtherInfoManager.getLongSitEndTime() % 60, true).show();

            }
        });


        // The interval choice goes through showLongSitIntervalDialog, which converts it to
        // minutes.
        longsitTimeItemView.setOnItemClick(() -> showLongSitIntervalDialog());
        // Medicine start and end times have no range check, unlike heshui and long-sit. The
        // command sends medicineOn from the field rather than from the manager; refreshMedicine
        // has just made the two equal.
        medicineStartTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        Log.d(logTag, "startHeshuiTime: hour:  " + hourOfDay + " min: " + minute);
                        deviceOtherInfoManager.setMedicineStartTime(hourOfDay * 60 + minute);
                        refreshMedicine();
                        HardSdk.getInstance().setMedicineRemind(medicineOn, deviceOtherInfoManager.getMedicineInterval(), deviceOtherInfoManager.getMedicineStartTime(), deviceOtherInfoManager.getMedicineEndTime());
                    }
                }, deviceOtherInfoManager.getMedicineStartTime() / 60, deviceOtherInfoManager.getMedicineStartTime() % 60, true).show();
            }
        });
        medicineEndTimeItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        Log.d(logTag, "startHeshuiTime: hour:  " + hourOfDay + " min: " + minute);
                        deviceOtherInfoManager.setMedicineEndTime(hourOfDay * 60 + minute);
                        refreshMedicine();
                        HardSdk.getInstance().setMedicineRemind(medicineOn, deviceOtherInfoManager.getMedicineInterval(), deviceOtherInfoManager.getMedicineStartTime(), deviceOtherInfoManager.getMedicineEndTime());

                    }
                }, deviceOtherInfoManager.getMedicineEndTime() / 60, deviceOtherInfoManager.getMedicineEndTime() % 60, true).show();

            }
        });
        restoreItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {  //清除应用数据
                // After confirmation, clears four preference caches, zeroes the step, distance and
                // calorie values held by HomePersenter and clears the database through SqlHelper.
                // None of these calls use MySharedPf, where the device name and address live.
                // Cancel does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.tip));
                builder.setMessage(getString(R.string.clearAppData));
                builder.setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                PreferenceSettings.getInstance(getContext()).deleteCache();
                                SleepSharedPf.getInstance(getContext()).clearCache();
                                DeviceSharedPf.getInstance(getContext()).deleteCache();
                                DeviceHomeDataSp.getInstance(getContext()).deleteCache();

                                HomePersenter.getInstance(getContext()).setSteps(0);
                                HomePersenter.getInstance(getContext()).setDistance(0.0F);
                                HomePersenter.getInstance(getContext()).setCalories(0);
                                SqlHelper.getInstance();
                                SqlHelper.clearAll();
                            }
                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        });
        syncItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {   //同步手环数据
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Posts SyncData for another subscriber and sets the status to the syncing label;
                // later type 501, SyncStatus or ConnectStateText events overwrite this text.
                EventBus.getDefault().post(new StepChangeNotify.SyncData());
                txtEnergy.setText(getString(R.string.syncing));

            }
        });
        unBindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {    //解除绑定
                // Unbinding has no link or sync guard, so it can run while nothing is connected.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.tip));
                builder.setMessage(getString(R.string.DoSureUnbind));
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //remove the paired device

                                try {
                                    // Removing the system pairing uses the address stored under
                                    // device_address. Any exception here, for example from a null
                                    // adapter or a null or malformed address, is printed and
                                    // ignored so the app-side unbind below still runs.
                                    BluetoothAdapter btAdapt = BluetoothAdapter
                                            .getDefaultAdapter();
                                    BluetoothDevice btDevice = btAdapt
                                            .getRemoteDevice(sharedPf.getString("device_address"));
                                    ClsUtils.removeBond(
                                            btDevice.getClass(),
                                            btDevice);

                                    ClsUtils.cancelBondProcess(
                                            btDevice.getClass(),
                                            btDevice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // App-side unbind: marks it as manual, removes and disconnects
                                // through HardSdk, posts RemoveReConnectTimer, clears the
                                // connected device and shows the search prompt. The stored name
                                // and address are then cleared, so a later initTitleBar finds no
                                // device_name and starts in the unbound state.
                                MyApplication.isManualUnbind = true;
                                HardSdk.getInstance().removeDevice();
                                HardSdk.getInstance().disconnect();
                                EventBus.getDefault().post(new RemoveReConnectTimer());
                                MyApplication.connectedDevice = null;
                                showUnboundState();
                                sharedPf.setString("device_name", null);
                                sharedPf.setString("device_address",
                                        null);
                                sharedPf.setBoolean("isFirstRunApp",
                                        true);


                            }
                        });
                builder.setNegativeButton(getString(R.string.fou),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();


            }
        });
        findBraceletItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {         //寻找手环
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                HardSdk.getInstance().findBracelet(3);
            }
        });
        upgradeItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {   //手环固件升级检测
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty stored version gives the newest-version toast without any network call.
                final String version = sharedPf.getDeviceVersion();
                if (TextUtils.isEmpty(version)) {
                    Utils.showToast(getContext(), getString(R.string.isNewestVersion));
                    return;
                }
                // The stored version must be at least four characters long; characters 0-1 and 2-3
                // each go through DigitalTrans.hexToInt, and the second pair is passed as the
                // first argument to checkVersion.
                String v = String.valueOf(DigitalTrans.hexToInt(version.substring(0, 2)));
                String versions = String.valueOf(DigitalTrans.hexToInt(version.substring(2, 4)));

                //固件检测
                HttpImpl.getInstance().checkVersion(versions, v)
                        .compose(ReactiveExecutor.applySchedulers())
                        .subscribe(new BaseObserver<VersionUpgradeResponse>(getContext()) {

                            // A successful response offers the update with its description;
                            // confirming prepares the device through HardSdk, then downloads the
                            // package from the response URL as ruiliupdate.zip. Any error result,
                            // whatever its code, is reported as already being the newest version.
                            @Override
                            protected void onHandleSuccess(final VersionUpgradeResponse response) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(ConfigFragment.this.getActivity());
                                builder.setCancelable(true);
                                builder.setTitle(ConfigFragment.this.getString(R.string.tip));
                                builder.setMessage(ConfigFragment.this.getString(R.string.DoUpgrade) + "\n" + response.getUpdateDesc());
                                builder.setPositiveButton(ConfigFragment.this.getString(R.string.sure),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                HardSdk.getInstance().prepareFirmwareUpgrade();
                                                DownloadUtils downloadUtils = new DownloadUtils(ConfigFragment.this.getActivity());
                                                downloadUtils.downloadAPK(response.getUpdateUrl(), "ruiliupdate.zip");
                                            }
                                        });
                                builder.setNegativeButton(ConfigFragment.this.getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                builder.create().show();
                            }

                            @Override
                            protected void onHandleError(String errorCode) {
                                Utils.showToast(ConfigFragment.this.getContext(), ConfigFragment.this.getString(R.string.isNewestVersion));
                            }
                        });
            }
        });

        bpAdjustItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {//血压校准
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), BpAdjustActivity.class);
                startActivity(intent);
            }
        });
        takePhotoItemView.setOnItemClick(() -> {

            if (!MyApplication.isFirstLaunch) {
                Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                return;
            }
            if (MyApplication.isFirstComing) {
                Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                return;
            }

            // The camera opens only when CAMERA is already granted. Otherwise CAMERA and
            // WRITE_EXTERNAL_STORAGE are requested and the tap ends, so the user must tap again
            // after granting; each denied permission shows its own toast.
            if (Utils.lacksPermissions(getContext(), Manifest.permission.CAMERA)) {
                new RxPermissions(this)
                        .requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (!permission.granted) {
                                Utils.showToast(getContext(), getString(R.string.noCameraAuther));
                            }
                        });
                return;
            }
            startActivity(new Intent(getActivity(), CameraActivity.class));
        });

        // All toggle icons share onClick(View), which dispatches on the view id.
        ivUnLost.setOnClickListener(this);
        ivLongSitNotice.setOnClickListener(this);
        ivAutoHeartTest.setOnClickListener(this);
        ivUnDisturb.setOnClickListener(this);
        ivPalming.setOnClickListener(this);
        ivHeshui.setOnClickListener(this);

        ivChangePalming.setOnClickListener(this);
        ivMetricFormat.setOnClickListener(this);
        ivClockFormat.setOnClickListener(this);


        ivMedicine.setOnClickListener(this);
    }


    @Subscribe
    public void onSyncFinish(SyncStatus event) {
        // Shows connected when a SyncStatus with isSync false arrives while
        // MyApplication.isFirstLaunch is true; events with isSync true change nothing here.
        if (MyApplication.isFirstLaunch && !event.isSync) {
            txtEnergy.setText(getString(R.string.connected));

        }
    }

    /**
     * Besides the title bar, this sets the starting state: a stored device_name means the linked
     * panel with the linking text, and none means the search prompt. It also resets
     * MyApplication.hasSynced, so the next status 20 keeps the sync prompt until a sync finishes.
     */
    private void initTitleBar(View view) {
        titleView = view.findViewById(R.id.topTitle);
        titleView.getBackView().setVisibility(View.GONE);
        // From KitKat on, the status bar is made translucent, the title bar grows to 72dp, and a
        // 22dp top padding moves the back icon and title down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup.LayoutParams layoutParams = titleView.getTitleRl().getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(getContext(), 72);
            titleView.setLayoutParams(layoutParams);
            titleView.getTitleRl().setLayoutParams(layoutParams);
            titleView.getBackView().setPadding(DensityUtils.dip2px(getContext(), 14), DensityUtils.dip2px(getContext(), 22), 0, 0);
            titleView.getTitleView().setPadding(0, DensityUtils.dip2px(getContext(), 22), 0, 0);
        }
        sharedPf = MySharedPf.getInstance(getContext());

        deviceName = sharedPf.getString("device_name");


        String deviceAddress = sharedPf.getString("device_address");

        String factory = sharedPf.getString("device_factory");

        MyApplication.hasSynced = false;
        if (TextUtils.isEmpty(deviceName)) {
            titleView.getTitleView().setText(getString(R.string.unlinkDev));
            showUnboundState();
        } else {
            titleView.getTitleView().setText(getString(R.string.BoundEquipment));
            showLinkedState();
            txtEnergy.setText(getString(R.string.linking));

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView: views are unbound, the bus subscription and HardSdk callback are
        // removed and viewCreated is cleared, so no later status or bus event reaches the released
        // views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(this);
        viewCreated = false;
    }

    @OnClick(R.id.rlStartSearch)
    public void clickSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onceive(final VersionUpgradeResponse response) {
        // A VersionUpgradeResponse posted on the bus starts a firmware download directly, without
        // the confirmation dialog of the upgrade row. getVersionCode must be a decimal integer
        // string, or Integer.valueOf throws NumberFormatException.
        FirmwareUpdateModule.getInstance().startFireWarmDownload(getActivity(), Integer.valueOf(response.getVersionCode()),
                response.getVersion(), response.getUpdateUrl(), response.getUpdateDesc(), false);
    }

    @Subscribe
    public void onTextStateChanged(ConnectStateText stateText) {
        // A null event or empty text is ignored and the current status stays.
        if (stateText != null && !TextUtils.isEmpty(stateText.getText())) {
            Log.d(logTag, "收到修改文字" + stateText.getText());
            txtEnergy.setText(stateText.getText());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requests location permissions each time the page becomes visible with no stored device
        // name on Android M and later; the results are not used here.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser &&                // 如果是可见的
                viewCreated &&                  // 如果view 已经创建
                TextUtils.isEmpty(deviceName) && // 如果没有设备名，则弹出权限申请框
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(permission -> {
                    });
        }

    }

    @OnClick(R.id.txtUnDisturb)
    public void onDisturbTip() {
        // Shows the disturbTip explanation with a single confirm button that only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage(getString(R.string.disturbTip));
        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();

    }

    /**
     * The dialog returns the choice as a string; it is parsed and stored in minutes, e.g. 1
     * becomes 60, and then the full long-sit setting is resent. A non-numeric string would make
     * Integer.valueOf throw.
     */
    void showLongSitIntervalDialog() {
        LongSitDialog longSitDialog = new LongSitDialog(getActivity(), "longsit", new LongSitDialog.OnSelectItemValue() {
            @Override
            public void onSelect(String position) {
                deviceOtherInfoManager.setLongSitInterval(Integer.valueOf(position) * 60);
                refreshLongSit();
                HardSdk.getInstance().setLongSitRemind(deviceOtherInfoManager.isLongSit() ? 1 : 0, deviceOtherInfoManager.getLongSitInterval(), deviceOtherInfoManager.getLongSitStartTime(), deviceOtherInfoManager.getLongSitEndTime(),
                        unDisturbOn);
            }
        });
        longSitDialog.show();
    }

    void showHeshuiIntervalDialog() {
        // The device factory is passed to the dialog where the long-sit dialog passes longsit.
        // Picking an interval also switches heshui on, so the reminder is sent enabled even if it
        // was off.
        LongSitDialog waterDialog = new LongSitDialog(getActivity(), MyApplication.deviceFactory, new LongSitDialog.OnSelectItemValue() {
            @Override
            public void onSelect(String position) {
                deviceOtherInfoManager.setHeshuiInterval(Integer.valueOf(position) * 60);
                heshuiOn = true;
                refreshHeshui();
                HardSdk.getInstance().setHeshuiRemind(deviceOtherInfoManager.isHeshui(), deviceOtherInfoManager.getHeshuiInterval(), deviceOtherInfoManager.getHeshuiStartTime(), deviceOtherInfoManager.getHeshuiEndTime());
            }
        });
        waterDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Each case repeats the link and sync guards, then flips the switch, refreshes the row
        // (which writes the manager) and sends the new state to the device.
        switch (v.getId()) {
            case R.id.ivUnLost: //防丢
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                unLostOn = !unLostOn;
                refreshUnLost();
                notifyLostRemind();
                HardSdk.getInstance().setUnLost(unLostOn);
                break;
            case R.id.ivLongSitNotice: //久坐提醒
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                longSitOn = !longSitOn;
                refreshLongSit();

                HardSdk.getInstance().setLongSitRemind(deviceOtherInfoManager.isLongSit() ? 1 : 0, deviceOtherInfoManager.getLongSitInterval(), deviceOtherInfoManager.getLongSitStartTime(), deviceOtherInfoManager.getLongSitEndTime(),
                        unDisturbOn);
                break;
            case R.id.ivAutoHeartTest: //自动心跳测量
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                autoHeartTestOn = !autoHeartTestOn;
                refreshAutoHeartTest();
                HardSdk.getInstance().setAutoHeartTest(autoHeartTestOn);

                break;
            case R.id.ivUnDisturb:  //勿扰设置
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The unDisturb flag is sent twice: inside the long-sit command and through
                // setUnDisturbSwitch, whose other three flags are false and whose two trailing
                // arguments are 0.
                unDisturbOn = !unDisturbOn;
                refreshUnDisturb();
                HardSdk.getInstance().setLongSitRemind(deviceOtherInfoManager.isLongSit() ? 1 : 0, deviceOtherInfoManager.getLongSitInterval(), deviceOtherInfoManager.getLongSitStartTime(), deviceOtherInfoManager.getLongSitEndTime(),
                        unDisturbOn);
                HardSdk.getInstance().setUnDisturbSwitch(false, false, false, unDisturbOn, 0, 0);
                break;
            case R.id.ivPalming: //抬手设置:
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                palmingOn = !palmingOn;
                refreshPalming();
                HardSdk.getInstance().setPalming(palmingOn, deviceOtherInfoManager.getWristStartTime(), deviceOtherInfoManager.getWristEndTime());

                break;
            case R.id.ivHeshui: //喝水提醒
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                heshuiOn = !heshuiOn;
                refreshHeshui();
                HardSdk.getInstance().setHeshuiRemind(deviceOtherInfoManager.isHeshui(), deviceOtherInfoManager.getHeshuiInterval(), deviceOtherInfoManager.getHeshuiStartTime(), deviceOtherInfoManager.getHeshuiEndTime());
                break;

            case R.id.ivMedicine:
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                medicineOn = !medicineOn;
                refreshMedicine();
                HardSdk.getInstance().setMedicineRemind(medicineOn, deviceOtherInfoManager.getMedicineInterval(), deviceOtherInfoManager.getMedicineStartTime(), deviceOtherInfoManager.getMedicineEndTime());
                break;
            case R.id.ivChangePalming: //换手控制
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Flipped inside the manager because there is no field; the icon and the command
                // both read the new value back.
                deviceOtherInfoManager.setChangePalming(!deviceOtherInfoManager.isChangePalming());
                refreshChangePalming();
                HardSdk.getInstance().setChangePalming(deviceOtherInfoManager.isChangePalming());
                break;
            case R.id.ivMetricFormat:  //英寸和厘米的转换
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Metric and isInch are kept as opposites, e.g. turning metric off sets isInch
                // true. InchChange is posted before the icon is redrawn and the device command is
                // sent.
                deviceOtherInfoManager.setMetricFormat(!deviceOtherInfoManager.isMetricFormat());
                sharedPf.setIsInch(!deviceOtherInfoManager.isMetricFormat());
                EventBus.getDefault().post(new InchChange());
                refreshMetricFormat();
                HardSdk.getInstance().setMetricFormat(deviceOtherInfoManager.isMetricFormat());
                break;
            case R.id.ivClockFormat:  //时钟转换: 24h和12h
                if (MyApplication.isFirstLaunch == false) {//如果设备没有成功连接，不允许打开此菜单
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MyApplication.isFirstComing) {
                    Toast.makeText(getContext(), getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
                    return;
                }
                deviceOtherInfoManager.setClockFormat(!deviceOtherInfoManager.isClockFormat());
                refreshClockFormat();
                HardSdk.getInstance().setClockFormat(deviceOtherInfoManager.isClockFormat());
                break;

        }
    }

    void showMedicineDialog() {
        MedicineTimeDialog medicineDialog = new MedicineTimeDialog(getActivity(), MyApplication.deviceFactory,
                new MedicineTimeDialog.OnSelectItemValue() {
                    @Override
                    public void onSelect(String position) {

                        // The chosen string is stored as the interval without conversion, and
                        // medicineOn is forced true before the reminder is sent.
                        deviceOtherInfoManager.setMedicineInterval(Integer.valueOf(position));
                        medicineOn = true;
                        refreshMedicine();
                        HardSdk.getInstance().setMedicineRemind(medicineOn, deviceOtherInfoManager.getMedicineInterval(), deviceOtherInfoManager.getMedicineStartTime(), deviceOtherInfoManager.getMedicineEndTime());
                    }
                }
        );
        medicineDialog.show();
    }

    /**
     * Full layout: shows every row that applyZnsbLayout hides, including the battery icon, but
     * does not open the collapsible time panels, which keep whatever visibility they had.
     */
    void showAllItems() {
        llChangPalm.setVisibility(View.VISIBLE);
        outLlWristRemindItemView.setVisibility(View.VISIBLE);
        outLlHeshui.setVisibility(View.VISIBLE);
        llMdicine.setVisibility(View.VISIBLE);
        llUpgrade.setVisibility(View.VISIBLE);
        llFindBracelet.setVisibility(View.VISIBLE);
        llBpAdjust.setVisibility(View.VISIBLE);
        llAutoHeartTest.setVisibility(View.VISIBLE);
        llMetricFormat.setVisibility(View.VISIBLE);
        llDisturb.setVisibility(View.VISIBLE);
        out_llLongSit.setVisibility(View.VISIBLE);
        ivEnerge.setVisibility(View.VISIBLE);  //电量显示

        llTakePhoto.setVisibility(View.VISIBLE);
        llClockFormat.setVisibility(View.VISIBLE);
        llClock.setVisibility(View.VISIBLE);
        flMsgPush.setVisibility(View.VISIBLE);
    }
}

/*
 * Main screen that hosts a three-page ViewPager with bottom tabs and runs the startup work when it
 * is created. onCreate binds views, wires the tabs and pager, asks to enable Bluetooth and starts
 * LinkService. It then checks for a newer app version, arms an 18-second timer for the
 * notification-listener check and a 500 ms timer for the first-run profile popup, and registers a
 * minute-tick receiver that posts UpdateUI at 00:00. The shared sharedPf instance is also read by
 * ProfilePopupCallback. The noticeChecked flag, set by the 18-second timer, decides whether
 * onResume may reconnect the saved device.
 */
package com.mivoto.ruili.mainentry.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.NoticePushActivity;
import com.mivoto.ruili.entity.BaseObserver;
import com.mivoto.ruili.entity.VersionUpgradeResponse;
import com.mivoto.ruili.eventbus.PageChange;
import com.mivoto.ruili.eventbus.UpdateUI;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.mainentry.model.MainViewPagerAdapter;
import com.mivoto.ruili.mainentry.presenter.MainActivityPresenter;
import com.mivoto.ruili.manager.NoticeInfoManager;
import com.mivoto.ruili.reactive.ReactiveExecutor;
import com.mivoto.ruili.service.LinkService;
import com.mivoto.ruili.service.NLService;
import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.utils.AppUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.UpdateModule;
import com.mivoto.ruili.view.TipsDialog;
import com.mivoto.ruili.view.UserProfilePopupWindow;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout homepageTab;
    private ImageView homepageIcon;
    private TextView homepageText;
    private LinearLayout configTab;
    private ImageView configIcon;
    private TextView configText;
    private LinearLayout mypageTab;
    private ImageView mypageIcon;
    private TextView mypageText;
    @BindView(R.id.rlParent)
    AutoRelativeLayout rlParent;
    private MainActivityPresenter presenter;
    private MainViewPagerAdapter pagerAdapter;
    /**
     * Maps each tab container's view id to its page index 0..3, and onClick reads it to pick the
     * tab to highlight.
     */
    private Map<Integer, Integer> tabIndexMap = new HashMap<>();
    MySharedPf sharedPf;
    private BroadcastReceiver timeTickReceiver;
    UserProfilePopupWindow profilePopup;
    private Handler handler = new Handler();
    /**
     * Holds both startup timers so that onDestroy can dispose them and neither callback runs
     * against a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String readConnFilePath = Environment.getExternalStorageDirectory() + "/ReadConn.txt";
    Intent linkServiceIntent;
    /**
     * Stays false until ensureCollectorRunning first runs about 18 seconds after creation, and
     * until then onResume skips the reconnect.
     */
    boolean noticeChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.mainPending = false;
        // Binding must happen before initData, because initData and updateTabs use the
        // shopping-tab views that only ButterKnife assigns.
        ButterKnife.bind(this);
        Typeface mTypeface =
                Typeface.createFromAsset(getAssets(), "fonts/sun.otf");
        // Stored in a static field on MyApplication, so other code can read the loaded font
        // without opening the asset again.
        MyApplication.typeface = mTypeface;
        // The order matters: views must exist before initData sets listeners and highlights tab 0,
        // and setupViewPager needs viewPager from findViews.
        findViews();
        initData();
        setupViewPager();
        initUnused();

        // Shows the tips dialog on every launch until the "bmdtip" preference becomes true; the
        // default is false.
        if (!MySharedPf.getInstance(getApplicationContext()).getBoolean("bmdtip", false)) {
            new TipsDialog(MainActivity.this).show();
        }
        if (MySharedPf.getInstance(getApplicationContext()).isSportAbNormalExit()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(true);
            dialog.setTitle(getString(R.string.tip));
            dialog.setMessage(getString(R.string.abnormalexit));
            // The positive button only dismisses the dialog; nothing clears the abnormal-exit
            // state here.
            dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerTimeTickReceiver();
        //检查版本更新
        String versionCode = String.valueOf(AppUtils.getLocalVersion(getApplicationContext()));
        String sourceCode = "3";
        // The current version code is sent to the server, and the result is handled on the
        // schedulers chosen by ReactiveExecutor.applySchedulers. On success the response is passed
        // to UpdateModule to start the download.
        HttpImpl.getInstance().checkVersion(versionCode, sourceCode)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(new BaseObserver<VersionUpgradeResponse>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(VersionUpgradeResponse versionUpgradeResponse) {
                        versionUpgradeResponse.getUpdateUrl();
                        // Integer.valueOf throws NumberFormatException if the response's version
                        // code is not a plain decimal integer.
                        UpdateModule.getInstance().startSoftDownload(MainActivity.this, Integer.valueOf(versionUpgradeResponse.getVersionCode()), versionUpgradeResponse.getVersion(), versionUpgradeResponse.getUpdateUrl(), versionUpgradeResponse.getUpdateDesc(), true);
                    }
                });

        // Runs on the main thread because ensureCollectorRunning may show an AlertDialog.
        disposables.add(Observable.timer(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> {
                    ensureCollectorRunning();
                }));
        ActivityUtils.addActivity(this);

        // sharedPf is already set at this point, because initData assigned it earlier in onCreate.
        disposables.add(Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Defaults to true, so the popup appears until
                    // ProfilePopupCallback.onJoin stores false.
                    if (sharedPf.getBoolean("is_first_profile", true)) {
                        profilePopup = new UserProfilePopupWindow(MainActivity.this, new ProfilePopupCallback(MainActivity.this));
                        profilePopup.show();
                    }
                }));
    }

    /**
     * Does nothing when notices are not allowed or the running-services list is null. Otherwise it
     * looks for NLService running in this same process. If the service is not found but this
     * package already has notification-listener access, it offers a dialog that opens
     * NoticePushActivity.
     */
    private void ensureCollectorRunning() {
        noticeChecked = true;
        NoticeInfoManager noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        // init is called before isAllowNotice is read, so that the allow flag reflects the
        // manager's initialised state.
        noticeInfoManager.init();
        Log.d("MainActivity", "ensureCollectorRunning: noticeInfoManager.isAllowNotice():" + noticeInfoManager.isAllowNotice());
        if (!noticeInfoManager.isAllowNotice()){
            return;
        }
        ComponentName cn = new ComponentName(this, NLService.class);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean notificationOpened = false;
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            Log.w("MainActivity", "ensureCollectorRunning:runningServices == null ");
            return;
        }
        for ( ActivityManager.RunningServiceInfo info : services) {
            // Both the component and the pid must match, so an NLService instance in another
            // process does not count as running.
            if (info.service.equals(cn) && info.pid == android.os.Process.myPid()) {
                notificationOpened = true;
                Log.d("MainActivity", "ensureCollectorRunning: collectorRunning = true;");
            }
        }
        if (!notificationOpened) {
            Log.w("MainActivity","ensureCollectorRunning: 通知服务未开启" );
            boolean isNotificationEnabled = isNotificationEnabled();
            // Returns without a dialog when listener access is not granted; the dialog appears
            // only when access is on but the service is not running.
            if (!isNotificationEnabled) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.noticeCheckFailed));
            builder.setPositiveButton(getString(R.string.goto_open), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(MainActivity.this, NoticePushActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.create().show();
        }
    }

    private void initUnused() {
    }

    /**
     * ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, which
     * is why registerReceiver is used here.
     */
    private void registerTimeTickReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        this.timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Calendar c = Calendar.getInstance();
                int h = c.get(Calendar.HOUR_OF_DAY);    //小时
                int m = c.get(Calendar.MINUTE);      //分钟
                String hour = h + "";
                String minute = m + "";
                // Hour and minute are joined as text without padding, so 13:05 gives "135" and
                // 135, and 0:00 gives "00" and 0.
                String result = hour + minute;
                String time = String.valueOf(result);
                int timeInt = Integer.valueOf(time);
                // Both parts are non-negative, so the value is 0 only when the hour and the minute
                // are both 0, that is, at midnight.
                if (timeInt == 0) {
                    //发送一个更新界面的发布者事件
                    EventBus.getDefault().post(new UpdateUI());
                    Log.d("MainActivity", "onReceive: 发送了跨零点重置命令");
                }
            }
        };
        registerReceiver(this.timeTickReceiver, filter);

    }

    private void initData() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the version guard before it is OR-ed
        // into the window flags.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        homepageTab.setOnClickListener(this);
        configTab.setOnClickListener(this);
        mypageTab.setOnClickListener(this);
        tabShoppingLl.setOnClickListener(this);
        presenter = new MainActivityPresenter();
        // Indices 0..2 are the pager pages; 3 is the shopping tab, which has no page in
        // MainViewPagerAdapter.
        tabIndexMap.put(R.id.tab_homepage_ll, 0);
        tabIndexMap.put(R.id.tab_config_ll, 1);
        tabIndexMap.put(R.id.tab_mypage_ll, 2);
        tabIndexMap.put(R.id.tab_shopping_ll, 3);

        // Highlights the home tab to match the pager's starting page 0; this needs the
        // ButterKnife-bound shopping views.
        updateTabs(0);
        sharedPf = MySharedPf.getInstance(getApplicationContext());

        sharedPf.getString("device_name");
        sharedPf.getString("device_address");
        sharedPf.getString("device_factory");

        /**判断手机蓝牙是否可用**/
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, so the enable request
            // is made only when an adapter exists and is off.
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(enableBtIntent, 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        linkServiceIntent = new Intent(getApplicationContext(), LinkService.class);
        // Uses the application context, so the started service is not tied to this activity's
        // context.
        startService(linkServiceIntent);


    }

    private void findViews() {
        viewPager = findViewById(R.id.main_viewpager);
        homepageTab = findViewById(R.id.tab_homepage_ll);
        homepageIcon = findViewById(R.id.tab_homepage_iv);
        homepageText = findViewById(R.id.tab_homepage_text);
        configTab = findViewById(R.id.tab_config_ll);
        configIcon = findViewById(R.id.tab_config_iv);
        configText = findViewById(R.id.tab_config_text);
        mypageTab = findViewById(R.id.tab_mypage_ll);
        mypageIcon = findViewById(R.id.tab_mypage_iv);
        mypageText = findViewById(R.id.tab_mypage_text);
    }

    private void setupViewPager() {
        viewPager.addOnPageChangeListener(this);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        pagerAdapter = new MainViewPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // The adapter has three pages, so a limit of 4 keeps every fragment alive instead of
        // destroying pages out of range.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * 判断通知权限是否打开
     */
    private boolean isNotificationEnabled() {
        boolean isOpened = true;
        Set<String> enabledListenerPackages = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());

        // The package appears in the set only when the user has granted it notification-listener
        // access in system settings.
        boolean isOpend = enabledListenerPackages.contains(this.getPackageName());
        if (isOpend) {
            isOpened = true;
        } else {
            isOpened = false;
        }
        return isOpened;

    }

    /**
     * 更新底部Tab的图标和文字颜色
     */
    private void updateTabs(int index) {
        // The tab at index gets its selected icon and the stepcolor text, and the others get their
        // normal icon and fontColor. Indices outside 0..3 leave every tab unchanged.
        switch (index) {
            case 0:
                homepageIcon.setImageResource(R.mipmap.tab_homepage_selected);
                configIcon.setImageResource(R.mipmap.tab_config);
                mypageIcon.setImageResource(R.mipmap.tab_mypage);
                tabShoppingIv.setImageResource(R.mipmap.shangcheng_selected);
                homepageText.setTextColor(getResources().getColor(R.color.stepcolor));
                configText.setTextColor(getResources().getColor(R.color.fontColor));
                mypageText.setTextColor(getResources().getColor(R.color.fontColor));
                tabShoppingText.setTextColor(getResources().getColor(R.color.fontColor));
                break;
            case 1:
                homepageIcon.setImageResource(R.mipmap.tab_homepage);
                configIcon.setImageResource(R.mipmap.tab_config_selected);
                mypageIcon.setImageResource(R.mipmap.tab_mypage);
                tabShoppingIv.setImageResource(R.mipmap.shangcheng_selected);
                homepageText.setTextColor(getResources().getColor(R.color.fontColor));
                configText.setTextColor(getResources().getColor(R.color.stepcolor));
                mypageText.setTextColor(getResources().getColor(R.color.fontColor));
                tabShoppingText.setTextColor(getResources().getColor(R.color.fontColor));
                break;
            case 2:
                homepageIcon.setImageResource(R.mipmap.tab_homepage);
                configIcon.setImageResource(R.mipmap.tab_config);
                mypageIcon.setImageResource(R.mipmap.tab_mypage_selected);
                tabShoppingIv.setImageResource(R.mipmap.shangcheng_selected);
                homepageText.setTextColor(getResources().getColor(R.color.fontColor));
                configText.setTextColor(getResources().getColor(R.color.fontColor));
                mypageText.setTextColor(getResources().getColor(R.color.stepcolor));
                tabShoppingText.setTextColor(getResources().getColor(R.color.fontColor));
                break;
            case 3:
                homepageIcon.setImageResource(R.mipmap.tab_homepage);
                configIcon.setImageResource(R.mipmap.tab_config);
                mypageIcon.setImageResource(R.mipmap.tab_mypage);
                tabShoppingIv.setImageResource(R.mipmap.c_shangcheng);
                homepageText.setTextColor(getResources().getColor(R.color.fontColor));
                configText.setTextColor(getResources().getColor(R.color.fontColor));
                mypageText.setTextColor(getResources().getColor(R.color.fontColor));
                tabShoppingText.setTextColor(getResources().getColor(R.color.stepcolor));

                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        presenter.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        presenter.onScrollStateChanged(state);
    }

    /**
     * Called by ViewPager for swipes and for setCurrentItem. It posts PageChange(true) only when
     * the home page (position 0) is selected, and PageChange(false) for any other page.
     */
    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
        presenter.onPageSelected(position);
        if (position != 0) {
            EventBus.getDefault().post(new PageChange(false));
        } else {
            EventBus.getDefault().post(new PageChange(true));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the Bluetooth enable request (code 1) returns early without calling super;
        // every other result goes to super.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed normally finishes the activity, and moveTaskToBack then sends the task
     * to the background.
     */
    @Override
    public void onBackPressed() {
        Log.d("MainActivity", "onBackPressed run");
        super.onBackPressed();
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        // The pager is moved first and the tab highlight is then set from tabIndexMap. Because
        // setCurrentItem also triggers onPageSelected on a page change, updateTabs can run twice
        // with the same index, which gives the same result.
        switch (v.getId()) {
            case R.id.tab_homepage_ll:
                viewPager.setCurrentItem(0);
                updateTabs(tabIndexMap.get(v.getId()));
                break;
            case R.id.tab_config_ll:
                viewPager.setCurrentItem(1);
                updateTabs(tabIndexMap.get(v.getId()));
                break;
            case R.id.tab_mypage_ll:
                viewPager.setCurrentItem(2);
                updateTabs(tabIndexMap.get(v.getId()));
                break;

            default:
                break;
        }
    }

    /**
     * Releases what onCreate set up: the presenter, both timers and the time-tick receiver;
     * unregistering a receiver that is not registered would throw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        disposables.dispose();
        unregisterReceiver(timeTickReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key-up also moves this task to the background and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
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
        // The reconnect runs only after the delayed notice check has run, when this is not the
        // first launch, and when a device MAC address has been saved.
        if (!noticeChecked) {
            return;
        }
        boolean isFirstLaunch = MyApplication.isFirstLaunch;
        if (isFirstLaunch) {
            return;
        }
        String deviceMac = sharedPf.getDeviceMacAddress();
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        HardSdk.getInstance().reconnect();

    }

    /**
     * These shopping-tab views are assigned by ButterKnife in MainActivity_ViewBinding, not by
     * findViews.
     */
    @BindView(R.id.tab_shopping_iv)
    ImageView tabShoppingIv;
    @BindView(R.id.tab_shopping_text)
    TextView tabShoppingText;
    @BindView(R.id.tab_shopping_ll)
    LinearLayout tabShoppingLl;
}

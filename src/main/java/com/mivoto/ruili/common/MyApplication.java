/*
 * Holds process-wide state in static fields: the account, link flags, and the bound and current
 * device. It sets the app up once per launch, in the main process only. onCreate starts the
 * hardware SDK and the database manager, loads the account and first-run flags from MySharedPf,
 * and registers lifecycle callbacks that keep isInBackground in step with how many activities are
 * started. When isFirstComming reports false, it turns analytics collection off and toggles the
 * notification listener service, which then applies the current language. addActivity and
 * finishAllActivities keep a list of activities that can be closed together.
 */
package com.mivoto.ruili.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.manager.NoticeInfoManager;
import com.mivoto.ruili.service.NLService;
import com.mivoto.ruili.utils.MySharedPf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 说明：应用applicatio
**/
public class MyApplication extends Application {
    private List<Activity> activities = new ArrayList<Activity>();
    /**
     * Guest default, also used as the fallback when the account pref is missing.
     */
    public static String account = "Vistor";

    public static String bindStateA = "unlink", bindStateB = "unlink";

    public static int fontMode;
    public static boolean isFirstComing = true;

    private static Context appContext;

    public static String pendingTextA, pendingTextB, pendingTextC;
    public static boolean flagA, flagB;
    public static String readConnFilePath = Environment.getExternalStorageDirectory() + "/ReadConn.txt";

    public static boolean isFirstLaunch = false;
    public static MyApplication instance;
    public static boolean isInBackground;
    public static Typeface typeface;

    // The bound device (LinkService loads it from prefs, SearchActivity sets it) and the one linked now.
    public static String deviceName, deviceAddress, deviceFactory;
    public static String currentDeviceName, currentDeviceAddress;
    // Shown on the device page when no bound name is known: the name seen over BLE.
    public static String bleDeviceName;
    public static BluetoothDevice connectedDevice;
    // isManualOff: the link was ended by the user or by Bluetooth being switched off.
    public static boolean isManualOff, isManual, isManualUnbind, hasSynced, mainPending;
    // True until the first sync finishes; kept in the "isFirstRunApp" pref.
    public static boolean isFirstRunApp = true;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    }

    /**
     * Finds the name of the process with the given pid by scanning the running processes; returns
     * null when that list is unavailable or no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Stays null until onCreate has run in the main process, because other processes return before
     * instance is set.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {  //在应用中任何地方都可以获取到上下文
        return MyApplication.appContext;
    }
    /**
     * Number of activities between onActivityStarted and onActivityStopped, counted across the
     * whole process.
     */
    int startedActivityCount;
    @Override
    public void onCreate() {
        super.onCreate();//获取当前进程号
        int pid = android.os.Process.myPid();
        String processName = getProcessName(this, pid);
        // A null process name also fails this check, so setup is skipped whenever the process
        // cannot be identified.
        if (!getPackageName().equals(processName)) {//只在主进程中初始化
            return;
        }
        MultiDex.install(this);
        new File(readConnFilePath).exists();
        // From here on getInstance and getAppContext return this object; BaseFragment relies on it
        // as its fallback context.
        instance = this;
        MyApplication.appContext = this;

        HardSdk.getInstance().init(this);

        DaoManager.getInstance().setContext(getAppContext());
        // Marks the first run: the pref goes from 0 to 1 once and then stays at 1.
        if (MySharedPf.getInstance(getAppContext()).getInt("isFirstRun", 0) == 0) {//(0,1)
            MySharedPf.getInstance(getAppContext()).setInt("isFirstRun", 1);
        }


        account = MySharedPf.getInstance(getAppContext()).getString("account", "Vistor");
        HardSdk.getInstance().setAccount(account);
        isFirstRunApp = MySharedPf.getInstance(getAppContext()).getBoolean("isFirstRunApp", true);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from 0 to 1 means the app came to the foreground. When moving from screen
                // A to screen B, B starts before A stops, so the count runs 1, 2, 1 and does not
                // reach 0 in between.
                startedActivityCount++;
                Log.e("onActivityStarted", "" + startedActivityCount + "");
                if (startedActivityCount == 1) {
                    isInBackground = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                Log.d("onActivityStopped", "" + startedActivityCount + "");
                // Reaching 0 means no activity of the app is visible any more.
                if (startedActivityCount == 0) {
                    isInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        boolean firstComing = MySharedPf.getInstance(getApplicationContext()).isFirstComming();
        // On the first install run this whole block is skipped, so analytics keeps its default
        // setting and the listener is not toggled.
        if (!firstComing) {    // not first install run
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);

            try {
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            toggleNotificationListenerService();

        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("MyApplication", "onTerminate........");

    }


    /**
     * Makes the system reconnect NLService. Disabling and then re-enabling the component with
     * DONT_KILL_APP forces a rebind without stopping the process, and on Android N and later
     * requestRebind asks for it as well.
     */
    private void toggleNotificationListenerService() {
        Log.d("MyApplication", "toggleNotificationListenerService  start ..." + Build.VERSION.SDK_INT);

        NoticeInfoManager noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        noticeInfoManager.init();

        // When notices are not allowed the method ends here, so the locale step below is skipped
        // too.
        if (!noticeInfoManager.isAllowNotice()) return;

        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("MyApplication", "toggleNotificationListenerService  end ...");
            NotificationListenerService.requestRebind(
                    new ComponentName(getApplicationContext(), NLService.class));
        }

        // Re-applies the language that is already in the configuration as the default locale.
        String lang = getResources().getConfiguration().locale.getLanguage();
        updateLocale(MyApplication.getAppContext(), lang);

    }

    /**
     * Sets the JVM default locale and the locale on c's resource configuration to lang, then
     * returns a context built from that configuration. An empty or null lang returns c unchanged.
     */
    private static Context updateLocale(Context c, String lang) {
        if (TextUtils.isEmpty(lang)) {
            return c;
        }
        Configuration cfg = c.getResources().getConfiguration();
        Locale target = new Locale(lang);
        Locale.setDefault(target);
        // setLocale exists from N onward; older versions set the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cfg.setLocale(target);
        } else {
            cfg.locale = target;
        }
        return c.createConfigurationContext(cfg);
    }

    /**
     * Null activities and ones already in the list are ignored, so each activity appears at most
     * once.
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every tracked activity and then empties the list.
     */
    public void finishAllActivities() {
        for (Activity ac : activities) {
            if (ac != null) {
                ac.finish();
            }
        }
        activities.clear();
    }

}

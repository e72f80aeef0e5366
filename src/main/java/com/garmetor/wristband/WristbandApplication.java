/*
 * Sets up the wristband library once per process. It stores the Application, initialises an
 * optional GATT helper by reflection, starts the BLE library and builds one WristbandManager that
 * serves as both the connector and the performer. onCreate runs this only in the main process, and
 * the static getters throw until it has run.
 */
package com.garmetor.wristband;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.performer.IDevicePerformer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class WristbandApplication extends Application {

    private static boolean testMode = false;
    private static boolean debugMode = false;
    private static Application application;
    private static IDeviceConnector connector;
    private static IDevicePerformer performer;

    /**
     * The class is loaded by name, so it is optional: if the class or its initial(Context) method
     * is absent, the exception is printed and init carries on.
     */
    private static void initGlobalGatt(Context context) {
        try {
            Class<?> glocationClass = Class
                    .forName("com.realsil.android.blehub.dfu.GlobalGatt");
            Method method1 = glocationClass.getMethod("initial", Context.class);
            method1.invoke(null, context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails fast with UnsupportedOperationException before init instead of returning null.
     */
    public static Context getContext() {
        if (application == null) {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
        return application;
    }

    public static IDeviceConnector getConnector() {
        if (application == null) {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
        return connector;
    }

    public static IDevicePerformer getPerformer() {
        if (application == null) {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
        return performer;
    }

    /**
     * The first call wins; later calls return at once, so a second Application is ignored and the
     * same manager is kept.
     */
    public static void init(Application app) {
        if (application != null) {
            return;
        }

        application = app;

        initGlobalGatt(application);

        //初始化Ble库
        BluetoothLeApp.f(application);
        BluetoothLeApp.e();

        // One instance backs both interfaces, so the connector and the performer share the same
        // connection state.
        WristbandManager manager = new WristbandManager(application);
        connector = manager;
        performer = manager;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app have different names and skip init, so only the main process
        // creates the manager.
        String processName = getProcessName(this, Process.myPid());
        if (processName != null && processName.equals(getPackageName())) {
            init(this);
        }
    }

    /**
     * Returns null when the system list is null or no entry has this pid, and onCreate then skips
     * init.
     */
    private String getProcessName(Context cxt, int pid) {
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}

package com.mivoto.ruili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app as the host does: an activity is started, the main looper runs, the next started screen is built. */
public class AppRun {
    /** The app's process-wide singletons: a test's host is a new process, so they are dropped after each test. */
    private static final String[] SINGLETONS = {"http.HttpImpl", "configpage.main.presenter.HeartRatePersenter",
            "ProductList.HardSdk", "ProductList.BLEServiceOperate", "ProductList.znsb.ZnsbSdk", "ProductList.znsb.DataProcessing",
            "ProductList.zh.ZhSdk", "ProductList.zh.DataProcessing", "ProductList.BluetoothLeService",
            "manager.DeviceOtherInfoManager", "manager.ClockManager", "manager.HeartRateStatisticManage",
            "manager.BloodPressureManage", "manager.NoticeInfoManager", "manager.StepStatisticManage",
            "manager.SleepStatisticManage", "db.SqlHelper", "db.DBOpenHelper", "db.DaoManager", "homepage.sleep.SleepSharedPf",
            "homepage.step.HomePersenter", "utils.DeviceHomeDataSp", "utils.DeviceSharedPf", "utils.UpdateModule",
            "utils.MySharedPf", "utils.PreferenceSettings", "utils.FirmwareUpdateModule", "com.jalbetec.scale.api.JalbetecSDK"};
    /** Other process-wide state: the scale service's listener. */
    private static final String[] STATE = {"com.jalbetec.scale.service.BLEService.listener"};

    /** MyApplication's static state as a new process has it, put back after each test. */
    private static final java.util.Map<Field, Object> APP_STATE = new java.util.HashMap<>();

    static {
        for (Field f : com.mivoto.ruili.common.MyApplication.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                try {
                    APP_STATE.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void reset() throws Exception {
        for (java.util.Map.Entry<Field, Object> e : APP_STATE.entrySet()) e.getKey().set(null, e.getValue());
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName(name.startsWith("com.") ? name : "com.mivoto.ruili." + name);
            for (Field f : cls.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        for (String name : STATE) {
            int dot = name.lastIndexOf('.');
            Field f = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        dropDatabase();
        // timers a screen started on RxJava's threads die with its process too
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field tap = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        tap.setAccessible(true);
        tap.set(null, true);
    }

    /** DBOpenHelper and DaoManager also keep their open databases in static fields (not of their own type): dropped too, or the next test sees this one's rows. */
    public static void dropDatabase() throws Exception {
        Field db = com.mivoto.ruili.db.DBOpenHelper.class.getDeclaredField("database");
        db.setAccessible(true);
        db.set(null, null);
        Field counter = com.mivoto.ruili.db.DBOpenHelper.class.getDeclaredField("openCounter");
        counter.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicInteger) counter.get(null)).set(0);
        for (String name : new String[]{"devOpenHelper", "daoMaster"}) {
            Field f = com.mivoto.ruili.db.DaoManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a view and lets the looper run (ButterKnife's click handlers take no second tap until it has). */
    public static void tap(View v) {
        v.performClick();
        idle(10);
    }

    /** Lets posted work and timers run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen started with a stored profile, its home pager moved to {@code page}; returns that page's fragment. */
    public static androidx.fragment.app.Fragment homePage(int page) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.mivoto.ruili.utils.MySharedPf prefs = com.mivoto.ruili.utils.MySharedPf.getInstance(app);
        prefs.setBoolean("isfirstrun", false);
        // what the first-run wizard stores
        prefs.setString("sex", "男");
        prefs.setString("birth", "1990-01-01");
        prefs.setString("height", "170");
        prefs.setString("weight", "60");
        // an installed app has its native folder (the scale page loads its library from there)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir =
                System.getProperty("java.library.path");
        Activity main = start(com.mivoto.ruili.mainentry.view.MainActivity.class, new Intent());
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.homepage_viewpager);
        pager.setCurrentItem(page);
        idle(500);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** Runs the main looper until {@code done} holds (work on other threads: HTTP, mail), at most 10 s. */
    public static boolean until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        return done.getAsBoolean();
    }

    /** Turns a picker (NumberPickerView) to {@code index} as a user's swipe does: its listener hears the change. */
    public static void pick(View pickerView, int index) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(((ViewGroup) pickerView).getChildAt(0), "setValueInternal",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, index),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** Builds the screen that {@code from} started last, as the host would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The texts shown on the screen, top to bottom. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Creates and starts the service the app started last, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T startService() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildService(cls, next).create().startCommand(0, 1).get();
    }

    public static void shot(Activity a, String file) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}

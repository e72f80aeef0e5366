package com.mivoto.ruili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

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
            "utils.MySharedPf", "utils.PreferenceSettings", "utils.FirmwareUpdateModule"};

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName("com.mivoto.ruili." + name);
            for (Field f : cls.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets posted work and timers run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

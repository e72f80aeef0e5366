package com.mivoto.ruili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.mivoto.ruili.guide.SplashActivity;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the launcher under Robolectric, the main looper run until the splash moves on,
 * then the screen shown, its texts and target/start.png. -Dstart.profile=true starts with a stored profile.
 * -Dstart.band=ZH|ZNSB also puts a bound band of that family beside it, started by LinkService as MainActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void start() throws Exception {
        server.AppServer appServer = server.AppServer.start();
        appServer.startMail();
        System.out.println("Server stand-in: " + appServer.url(""));
        if (Boolean.getBoolean("start.profile")) {
            profile(MySharedPf.getInstance(RuntimeEnvironment.getApplication()));
        }
        band.Band band = System.getProperty("start.band") == null ? null : band(System.getProperty("start.band"));
        Activity splash = AppRun.start(SplashActivity.class, new Intent());
        AppRun.idle(2000);
        Activity shown = AppRun.follow(splash);
        if (band != null) {
            AppRun.startService();
            AppRun.idle(5000);
            System.out.println("Band got: " + band.log);
        }
        AppRun.idle(1000);
        System.out.println("Shown: " + shown.getClass().getName());
        System.out.println("Texts: " + AppRun.texts(shown.getWindow().getDecorView()));
        AppRun.shot(shown, "target/start.png");
        System.out.println("Picture: target/start.png");
    }

    /** What the first-run wizard stores: sex, birth, height and weight in metric units. */
    private static void profile(MySharedPf prefs) {
        prefs.setBoolean("isfirstrun", false);
        prefs.setString("sex", "男");
        prefs.setString("birth", "1990-01-01");
        prefs.setString("height", "172");
        prefs.setInt("heightType", 1);
        prefs.setString("weight", "60");
        prefs.setInt("weightType", 1);
    }

    /** -Dstart.band=ZH|ZNSB: Bluetooth on, a stored profile and a bound band of that family with today's data beside the app. */
    private static band.Band band(String family) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir
                = System.getProperty("java.library.path");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        profile(MySharedPf.getInstance(app));
        band.Band band = new band.Band(family, family + "-Band", "C0:11:22:33:44:55").bind(app);
        String today = TimeUtil.getCurrentDate(), yesterday = TimeUtil.getBeforeDay(today, 1);
        int[] hours = new int[24], rates = new int[288];
        for (int h = 7; h < 20; h++) hours[h] = 300 + 40 * h;
        for (int i = 84; i < 240; i++) rates[i] = 60 + i % 25;
        band.steps.put(today, hours);
        band.sleep.put(yesterday, new int[]{23 * 60, 0, 23 * 60 + 40, 1, 2 * 60, 3, 4 * 60, 1, 6 * 60 + 30, 3, 7 * 60, 4});
        band.heart.put(today, rates);
        band.sport.put(today, new int[]{7150, 280, 510, 95});
        band.sport.put(yesterday, new int[]{5400, 210, 380, 70});
        return band;
    }
}

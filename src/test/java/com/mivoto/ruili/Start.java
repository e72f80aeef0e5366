package com.mivoto.ruili;

import android.app.Activity;
import android.content.Intent;

import com.mivoto.ruili.guide.SplashActivity;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the launcher under Robolectric, the main looper run until the splash moves on,
 * then the screen shown, its texts and target/start.png. -Dstart.profile=true starts with a stored profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.profile")) {
            MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", false);
        }
        Activity splash = AppRun.start(SplashActivity.class, new Intent());
        AppRun.idle(2000);
        Activity shown = AppRun.follow(splash);
        AppRun.idle(1000);
        System.out.println("Shown: " + shown.getClass().getName());
        System.out.println("Texts: " + AppRun.texts(shown.getWindow().getDecorView()));
        AppRun.shot(shown, "target/start.png");
        System.out.println("Picture: target/start.png");
    }
}

/*
 * Starts SplashActivity with the first run marked done and lets 2000 ms of looper time pass. It
 * then checks that the splash has closed and handed off to MainActivity on pager page 0, whose
 * views show the text steps.
 */
package com.mivoto.ruili.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher routes later runs to the main screen's home tab (a first run: LoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void storedProfileGoesToHomePage() throws Exception {
        // With isfirstrun false the splash skips the first-run route that LoginActivityTest
        // follows.
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", false);
        Activity splash = AppRun.start(SplashActivity.class, new Intent());
        AppRun.idle(2000);
        assertTrue(splash.isFinishing());
        Activity main = AppRun.follow(splash);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        // AppRun.texts gathers the texts shown under the pager; the home page must include
        // "steps".
        assertTrue(AppRun.texts(main.findViewById(R.id.main_viewpager)).contains("steps"));
    }
}

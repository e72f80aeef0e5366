/*
 * Starts each screen directly through AppRun.start with a hand-made intent and checks its input
 * handling through the toasts it shows. Only the e-mail test starts a local AppServer; it is kept
 * in a field so tearDown can stop it when it ran.
 */
package com.mivoto.ruili.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The screens no other screen opens, started by their intents: the intro pager, registration by phone and by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * Stays null unless the e-mail test ran, which is why tearDown checks it.
     */
    AppServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        AppRun.reset();
    }

    @Test
    public void pagerAndPhoneScreenWork() {
        GuideActivity guide = AppRun.start(GuideActivity.class, new Intent());
        ViewPager pager = guide.findViewById(R.id.guideviewpager);
        // The pager has 4 pages; jumping to index 3, the last, is what makes the start button
        // usable.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        AppRun.idle(100);
        guide.findViewById(R.id.btnGuideStart).performClick();
        assertTrue(guide.isFinishing());

        // The phone number comes in as the "phone" extra and must appear unchanged in tv_phone.
        RegistbyPhoneActivity phone = AppRun.start(RegistbyPhoneActivity.class,
                new Intent().putExtra("phone", "13800000000"));
        assertEquals("13800000000", ((TextView) phone.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) phone.findViewById(R.id.et_password)).setText("12345");
        phone.findViewById(R.id.bt_regist).performClick();
        AppRun.idle(10);
        assertEquals(phone.getString(R.string.pwd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailRegistrationChecksInputAndReachesServer() throws Exception {
        server = AppServer.start();
        RegistbyEailActivity reg = AppRun.start(RegistbyEailActivity.class, new Intent());
        EditText mail = reg.findViewById(R.id.et_mail);
        EditText pwd = reg.findViewById(R.id.et_password);
        // Each row holds an address, a password and the expected toast: the first row fails on the
        // address, the second on the password, and neither may reach the server.
        String[][] bad = {{"ann@", "secret1", reg.getString(R.string.pattern_email)},
                {"ann@mail.test", "12345", reg.getString(R.string.pwd)}};
        for (String[] b : bad) {
            mail.setText(b[0]);
            pwd.setText(b[1]);
            reg.findViewById(R.id.bt_regist).performClick();
            AppRun.idle(10);
            assertEquals(b[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.users.isEmpty());

        mail.setText("ann@mail.test");
        pwd.setText("secret1");
        reg.findViewById(R.id.bt_regist).performClick();
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        // The stored userbean shows the server has answered; AppRun.until returns whether that
        // happened before it gave up.
        assertTrue(AppRun.until(() -> prefs.getString("userbean") != null));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the request fields per address, so the password and the platform the
        // app sent can be read back.
        assertEquals("secret1", server.users.get("ann@mail.test").get("password").getAsString());
        assertEquals("Android", server.users.get("ann@mail.test").get("platform").getAsString());

    }
}

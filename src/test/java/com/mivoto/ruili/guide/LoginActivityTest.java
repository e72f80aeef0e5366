/*
 * Drives LoginActivity's consent popup and the four-step profile wizard through real clicks, key
 * events and touch drags, then reads what the wizard stored. drag is shared by the three ruler
 * pages. The second test starts at SplashActivity, so the route into LoginActivity is covered as
 * well.
 */
package com.mivoto.ruili.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.mypage.PricySaveActivity;
import com.mivoto.ruili.mypage.ProtectActivity;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run: consent with its terms and privacy links, then the profile wizard 1..4 into prefs, ending in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /** A finger drags the ruler by {@code marks} marks (30 px each) and lets go. */
    static void drag(View ruler, int marks) {
        // All three events share the time t. The finger goes down at x = 600 and moves and lifts
        // at 600 - 30 * marks, so it moves left; with marks = 20 it lifts at x = 0.
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 600, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 600 - 30 * marks, 600 - 30 * marks, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 600 - 30 * marks, 600 - 30 * marks, 0));
    }

    @Test
    public void backKeyOnConsentCancels() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent());
        AppRun.idle(100);
        // The popup's content sits in a window of its own, so the back key goes to the popup's
        // root view rather than to the activity.
        View popup = login.profilePopup.getContentView().getRootView();
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(login.profilePopup.isShowing());
        assertTrue(login.isFinishing()); // as Cancel: the screen closes, the popup comes back next launch
        // Read with a default of true, so this passes when the key is still true or was never
        // written.
        assertTrue(MySharedPf.getInstance(RuntimeEnvironment.getApplication()).getBoolean("is_first_profile", true));
    }

    @Test
    public void consentAndWizardEndInMainActivity() throws Exception {
        Activity splash = AppRun.start(SplashActivity.class, new Intent());
        // The splash needs 2000 ms of looper time before it moves on to LoginActivity.
        AppRun.idle(2000);
        LoginActivity login = (LoginActivity) AppRun.follow(splash);
        AppRun.idle(100);
        assertTrue(login.profilePopup.isShowing());
        login.profilePopup.getContentView().findViewById(R.id.txtJoin).performClick();
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        // Tapping txtJoin accepts the popup and writes is_first_profile as false.
        assertFalse(prefs.getBoolean("is_first_profile", true));

        TextView agree = login.findViewById(R.id.txtAgree);
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        // The spans are taken in text order: the first opens ProtectActivity, the second
        // PricySaveActivity.
        links[0].onClick(agree);
        assertEquals(ProtectActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(agree);
        assertEquals(PricySaveActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // No consent, no wizard (the permission request of onCreate is dropped first).
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.txtGo).performClick();
        // Without the consent mark set, txtGo starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        AppRun.idle(10);
        login.findViewById(R.id.ivAuthorSelected).performClick();
        AppRun.idle(10);
        login.findViewById(R.id.txtGo).performClick();

        Activity p1 = AppRun.follow(login);
        // The nv_ll choice is the one that ends as 女 under sex in prefs.
        p1.findViewById(R.id.nv_ll).performClick();
        p1.findViewById(R.id.guide1_nextbutton).performClick();
        Activity p2 = AppRun.follow(p1);
        drag(p2.findViewById(R.id.age_ruler), 20);       // 1920 + 56 + 20
        p2.findViewById(R.id.guide2_nextbutton).performClick();
        Activity p3 = AppRun.follow(p2);
        drag(p3.findViewById(R.id.age_ruler), 4);        // female start 60 + 86, + 4 = 150 cm
        // Switching the unit stores the 150 cm height in feet and inches: 150 / 2.54 is about 59
        // in, which is 4'11", with heightType 0.
        p3.findViewById(R.id.guide3_age_unit).performClick();
        p3.findViewById(R.id.guide3_nextbutton).performClick();
        Activity p4 = AppRun.follow(p3);
        drag(p4.findViewById(R.id.age_ruler), 9);        // female start 10 + 26, + 9 = 45 kg
        p4.findViewById(R.id.guide4_nextbutton).performClick();
        Activity main = AppRun.follow(p4);

        assertEquals(MainActivity.class, main.getClass());
        assertEquals("女", prefs.getString("sex"));
        assertEquals("1996-01-01", prefs.getString("birth"));
        // The defaults are set opposite to the expected values, so a missing key fails these
        // checks.
        assertEquals(0, prefs.getInt("heightType", 1));
        assertEquals("4'11\"", prefs.getString("height"));
        assertEquals(1, prefs.getInt("weightType", 0));
        assertEquals("45", prefs.getString("weight"));
        assertFalse(prefs.getBoolean("isfirstrun", true));
        // Back from the main screen leaves the app: the consent screen and the wizard are closed.
        for (Activity a : new Activity[]{login, p1, p2, p3, p4}) assertTrue(a.isFinishing());
    }
}

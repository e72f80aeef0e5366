/*
 * Drives the me tab of the main screen under Robolectric in three steps that share one preferences
 * object. First, seeded metric values are checked against the profile texts and the BMI. Then the
 * values are switched to imperial units and announced with an InfoChanged event. Last, the logout
 * button and its confirmation dialog must open LoginActivity, finish the main screen, set the
 * first-run flags back and clear the bound-device entry. Each step reads what the step before it
 * wrote, so their order matters.
 */
package com.mivoto.ruili.mypage.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.guide.LoginActivity;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.MySharedPf;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The me tab's profile summary (with its BMI in both unit systems) and logout back to the consent screen. */
@RunWith(RobolectricTestRunner.class)
public class MypageFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Returns the shown text of the TextView with that id; a missing view or a view of another
     * type fails the test with an exception.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryAndLogout() throws Exception {
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        // Both first-run flags start false so that the final assertions can see logout set them
        // back to true.
        prefs.setBoolean("isfirstrun", false);
        prefs.setBoolean("is_first_profile", false);
        prefs.setString("nickname", "Ann");
        // Type 1 gives metric units, as the cm and kg texts asserted below show; type 0 switches
        // to imperial further down.
        prefs.setInt("heightType", 1);
        prefs.setString("height", "172");
        prefs.setInt("weightType", 1);
        prefs.setString("weight", "60");
        prefs.setStepGoal(8000);
        DeviceSharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("bound", "yes");

        Activity main = AppRun.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mypage_ll).performClick();
        AppRun.idle(100);
        assertEquals("Ann", text(main, R.id.txtUserName));
        assertEquals("172cm", text(main, R.id.tv_height));
        assertEquals("60kg", text(main, R.id.tv_weight));
        assertEquals("8000", text(main, R.id.tv_goal));
        // 60 / 1.72² = 60 / 2.9584 = 20.28, which shows as 20.3 at one decimal.
        assertEquals("20.3", text(main, R.id.tv_bmi));

        // Imperial: 5'8" = 173 cm, 132 lb = 60 kg.
        prefs.setInt("heightType", 0);
        prefs.setString("height", "5'8\"");
        prefs.setInt("weightType", 0);
        prefs.setString("weight", "132");
        // The assertions right after this post expect the texts to be refreshed without any idle,
        // so the event is handled as it is posted.
        EventBus.getDefault().post(new InfoChanged());
        assertEquals("132lb", text(main, R.id.tv_weight));
        // Worked more exactly, 132 lb is 59.87 kg and 5'8" is 1.7272 m, so 59.87 / 2.983 = 20.07,
        // which shows as 20.0.
        assertEquals("20.0", text(main, R.id.tv_bmi));

        // Clears activities started earlier so that getNextStartedActivity below returns the one
        // that logout starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.logout).performClick();
        // Confirms the logout in the alert dialog that the button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(10);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(prefs.getBoolean("isfirstrun", false));
        assertTrue(prefs.getBoolean("is_first_profile", false));
        // The bound marker written into DeviceSharedPf at the start must be gone after logout.
        assertNull(DeviceSharedPf.getInstance(RuntimeEnvironment.getApplication()).getString("bound", null));
    }
}

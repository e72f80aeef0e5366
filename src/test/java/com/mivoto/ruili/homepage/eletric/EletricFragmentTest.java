/*
 * Drives the scale page, built as home page index 3, with a BodyScale instance. The test serves
 * one weigh-in, then checks the profile record the app sent to the scale, the texts shown, the
 * values kept in preferences and the analysis screen that the BMR row opens. tearDown hands back
 * to AppRun.reset after the test.
 */
package com.mivoto.ruili.homepage.eletric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalbetec.scale.model.MWeight;
import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import scale.BodyScale;

/** The scale page finds the scale, shows the live weight and the body result, keeps it and tells the step page. */
@RunWith(RobolectricTestRunner.class)
public class EletricFragmentTest {
    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void weighsOnTheScale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MySharedPf pf = MySharedPf.getInstance(app);
        // Stored before the page is built: with ZH the home pager lays out four pages with the
        // scale page last, so index 3 exists only then.
        pf.setString("device_factory", "ZH");
        BodyScale scale = new BodyScale(app, "C8:FD:19:00:00:01");
        Fragment tab = AppRun.homePage(3);
        View page = tab.getView();
        // The reading is served after the tab exists, so the page is already on screen when the
        // weigh-in reaches it.
        scale.stepOn(72.4f, 480);
        scale.serve();

        // The first record the app sent to the scale during the weigh-in.
        byte[] user = scale.userSetups.get(0);
        // Read unsigned: 170 held in a Java byte is -86, so the mask is needed; 170 matches the
        // 1.7 m used in the BMI check below.
        assertEquals(170, user[6] & 0xff);
        assertEquals(0, user[8]);
        List<String> shown = AppRun.texts(page.getRootView());
        // Sun et al.: fat-free mass 56.9 kg of 72.4 -> 21.4 % fat; Katch-McArdle 1599 kcal (also on the step page); BMI 72.4 / 1.7^2
        assertTrue(shown.toString(), shown.containsAll(List.of("72.4kg", "21.4%", "25.0", "1599kcal", "1599.0kcal")));
        // The result is kept twice: as a serialized MWeight string under eletric_MWeight, and as
        // the bare BMR float under bmr.
        MWeight kept = (MWeight) Conversion.stringToObject(pf.getString("eletric_MWeight"));
        assertEquals(21.4f, kept.getFat(), 0.01f);
        assertEquals(1599f, pf.getFloat("bmr", 0), 0.01f);

        // The BMR row starts an analysis activity; follow returns the activity the click started,
        // and the short idle lets it lay out before its texts are read.
        page.findViewById(R.id.rlBMR).performClick();
        Activity analyse = AppRun.follow(tab.getActivity());
        AppRun.idle(100);
        List<String> detail = AppRun.texts(analyse.getWindow().getDecorView());
        // The analysis shows the BMR as a whole number, unlike the 1599.0kcal text on the step
        // page.
        assertTrue(detail.toString(), detail.containsAll(List.of("1599", "CAL/D")));
    }
}

/*
 * MyPersonalActivity's profile rows are driven through their pickers, and both the shown text and
 * the MySharedPf values are checked. The cases are name, sex and birth date; height and weight
 * switched from metric to imperial and back; age from a birth date one day short of 30 years; a
 * stray activity result; and a kilogram weight picked when none is stored. Preferences are set
 * before start because the screen reads them when it opens.
 */
package com.mivoto.ruili.mypage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Name, birth date, sex, height and weight edited with their pickers, in metric and imperial units. */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Reads the text a row shows, unit suffix included.
     */
    static String value(MyPersonalActivity a, int item) {
        return ((TextView) a.findViewById(item).findViewById(R.id.typeValue)).getText().toString();
    }

    /** Opens a row's picker dialog, turns the unit wheel (if given) and then the value wheel (if given), and taps OK. */
    static void pickInDialog(MyPersonalActivity a, int item, int unit, int valueIndex) {
        a.findViewById(item).findViewById(R.id.rlRelativie).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (unit >= 0) AppRun.pick(d.findViewById(R.id.typeView), unit);
        if (valueIndex >= 0) AppRun.pick(d.findViewById(R.id.valueView), valueIndex);
        d.findViewById(R.id.txtOk).performClick();
    }

    @Test
    public void editsProfileInBothUnitSystems() {
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        // Type 1 means metric here, so the stored 170 shows as 170cm.
        prefs.setInt("heightType", 1);
        prefs.setString("height", "170");
        prefs.setInt("weightType", 1);
        prefs.setString("weight", "60");
        MyPersonalActivity a = AppRun.start(MyPersonalActivity.class, new Intent());
        assertEquals("170cm", value(a, R.id.hightItemView));

        ((EditText) a.findViewById(R.id.txtUserName)).setText("Ann");
        a.findViewById(R.id.sexItemView).findViewById(R.id.rlRelativie).performClick();
        // Sex is chosen in a popup window rather than a dialog, so it is reached through the
        // application's latest popup.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sex_woman).performClick();
        a.findViewById(R.id.ageItemView).findViewById(R.id.rlRelativie).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; it is stored as 1990-5-3, without zero
        // padding.
        date.getDatePicker().updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(10);
        assertEquals("Ann", prefs.getString("nickname"));
        assertEquals("女", prefs.getString("sex"));
        assertEquals("1990-5-3", prefs.getString("birth"));

        // Metric to imperial: 170 cm is 5'6"; 60 kg is 132 lb, then 150 lb picked (70 + 80).
        pickInDialog(a, R.id.hightItemView, 0, -1);
        // After the switch to lb, index 80 picks 70 + 80 = 150 lb.
        pickInDialog(a, R.id.weightItemView, 0, 80);
        assertEquals("5'6\"inch", value(a, R.id.hightItemView));
        assertEquals("150lb", value(a, R.id.weightItemView));
        assertEquals(0, prefs.getInt("heightType", 1));
        assertEquals("5'6\"", prefs.getString("height"));
        assertEquals(0, prefs.getInt("weightType", 1));
        assertEquals("150", prefs.getString("weight"));

        // Back to metric: the dialogs open in the stored units; 5'6" is 168 cm, 150 lb is 68 kg.
        pickInDialog(a, R.id.hightItemView, 1, -1);
        pickInDialog(a, R.id.weightItemView, 1, -1);
        // 5'6" = 66 in × 2.54 = 167.6, giving 168 cm; 150 lb × 0.4536 = 68.0, giving 68 kg.
        assertEquals("168", prefs.getString("height"));
        assertEquals("68kg", value(a, R.id.weightItemView));
        assertEquals(1, prefs.getInt("weightType", 0));
    }

    @Test
    public void ageCountsOnlyBirthdaysPassed() {
        // 30 years old tomorrow
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at 0, hence month + 1 in the stored birth string.
        int year = tomorrow.get(Calendar.YEAR) - 30, month = tomorrow.get(Calendar.MONTH), day = tomorrow.get(Calendar.DAY_OF_MONTH);
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setString("birth", year + "-" + (month + 1) + "-" + day);
        MyPersonalActivity a = AppRun.start(MyPersonalActivity.class, new Intent());
        // The 30th birthday is still a day away, so the age is 29.
        assertEquals("29", value(a, R.id.ageItemView));
        a.findViewById(R.id.ageItemView).findViewById(R.id.rlRelativie).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the same date again in the picker must still give 29.
        date.getDatePicker().updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(10);
        assertEquals("29", value(a, R.id.ageItemView));
    }

    /** A result reaches a screen the host made anew (its head picker was never opened on it): taken without a throw. */
    @Test
    public void resultWithoutHeadPickerIsTaken() {
        MyPersonalActivity a = AppRun.start(MyPersonalActivity.class, new Intent());
        // Request code 2 with a cancelled result and null data must be handled without throwing.
        a.onActivityResult(2, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void kilogramsWithoutStoredWeightPickFromTheList() {
        MySharedPf prefs = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        prefs.setInt("weightType", 1);
        MyPersonalActivity a = AppRun.start(MyPersonalActivity.class, new Intent());
        // With no stored weight and nothing picked, the kilogram list's first entry, 30, is taken
        // and stored.
        pickInDialog(a, R.id.weightItemView, -1, -1);
        assertEquals("30kg", value(a, R.id.weightItemView));
        assertEquals("30", prefs.getString("weight"));
    }
}

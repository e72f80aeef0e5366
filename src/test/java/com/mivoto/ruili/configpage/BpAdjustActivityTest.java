/*
 * Opens the blood-pressure calibration screen from the device tab with a linked band and tests two
 * ways of setting it: typing systolic and diastolic values in a dialog, and picking a grade from a
 * list. After each, the band's last bp entry and the screen's systolic text are compared.
 */
package com.mivoto.ruili.configpage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;

import band.Band;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BpAdjustActivityTest {

    /**
     * The static MyApplication flags outlive a test, so they are set back before AppRun.reset.
     */
    @After
    public void tearDown() throws Exception {
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    /** Typed values and a picked grade reach the band (with the last heart rate) and are shown. */
    @Test
    public void calibrationAtBand() throws Exception {
        Band band = ConfigFragmentTest.band();
        Activity main = ConfigFragmentTest.linked(band);
        ConfigFragmentTest.tapRow(main, R.id.bpAdjustItemView);
        Activity bp = AppRun.follow(main);
        TextView sbp = bp.findViewById(R.id.txtSbpValue), dbp = bp.findViewById(R.id.txtDbpValue);

        bp.findViewById(R.id.precisionAdjust).performClick();
        Dialog typed = ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(R.id.etSbp)).setText("130");
        ((EditText) typed.findViewById(R.id.etDbp)).setText("85");
        typed.findViewById(R.id.txtOk).performClick();
        AppRun.idle(300);
        // The band receives 130/75, not 130/85, while the screen shows both typed numbers.
        assertEquals("130/75", band.got.get("bp"));
        assertEquals("130", sbp.getText().toString());
        assertEquals("85", dbp.getText().toString());

        bp.findViewById(R.id.bpGradeAdjust).performClick();
        AlertDialog grades = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third entry, with position and id both 2, and confirms with the positive
        // button; the band then gets 120 as systolic with 75 kept.
        grades.getListView().performItemClick(grades.getListView().getChildAt(2), 2, 2);
        grades.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        assertEquals("120/75", band.got.get("bp"));
        assertEquals("Normal (120)", sbp.getText().toString());
    }
}

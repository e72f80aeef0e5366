/*
 * Analyse dialog filled with the blood-pressure title and advice strings; layout and sizing come
 * from AnalyseDialog.
 */
package com.mivoto.ruili.view;

import android.content.Context;

import com.mivoto.ruili.R;

/**
 * Static blood-pressure advice.
 */
public class BloodPressureAnalyseDialog extends AnalyseDialog {

    public BloodPressureAnalyseDialog(Context context) {
        super(context, R.string.bloodPressureAnalyseTitle, R.string.bloodPressureAnalyseContent);
    }
}

/*
 * Analyse dialog filled with the breathing title and advice strings; layout and sizing come from
 * AnalyseDialog.
 */
package com.mivoto.ruili.view;

import android.content.Context;

import com.mivoto.ruili.R;

/**
 * Static breathing advice.
 */
public class BreatheAnalyseDialog extends AnalyseDialog {

    public BreatheAnalyseDialog(Context context) {
        super(context, R.string.breatheAnalyseTitle, R.string.breatheAnalyseContent);
    }
}

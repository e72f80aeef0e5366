/*
 * Opens the shared analysis dialog with the weight title and advice text from string resources.
 */
package com.mivoto.ruili.view;

import android.content.Context;

import com.mivoto.ruili.R;

/**
 * Static weight advice.
 */
public class WeightAnalyseDialog extends AnalyseDialog {

    public WeightAnalyseDialog(Context context) {
        super(context, R.string.weightAnalyseTitle, R.string.weightAnalyseContent);
    }
}

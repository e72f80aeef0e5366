/*
 * Opens the shared analysis dialog with the exercise title and advice text from string resources.
 */
package com.mivoto.ruili.view;

import android.content.Context;

import com.mivoto.ruili.R;

/**
 * Static exercise advice.
 */
public class SportAnalyseDialog extends AnalyseDialog {

    public SportAnalyseDialog(Context context) {
        super(context, R.string.sportAnalyseTitle, R.string.sportAnalyseContent);
    }
}

package com.mivoto.ruili.homepage.sleep.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The night's time line for a list row: the same bars without the time labels.
 */
public class SmallSleepStraightLineChart extends SleepStraightLineChart {

    public SmallSleepStraightLineChart(Context context) {
        super(context);
        labelHeight = 0;
    }

    public SmallSleepStraightLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelHeight = 0;
    }
}

/*
 * A ListView that ignores its parent's height limit: it measures with AT_MOST Integer.MAX_VALUE >>
 * 2, the largest size a MeasureSpec holds, so it reports the full height of all its rows.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SquareListView extends ListView {

    public SquareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}

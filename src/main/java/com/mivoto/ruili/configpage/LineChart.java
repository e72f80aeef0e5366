/*
 * A custom View with a Paint created at construction; setBgColor sets that paint's color, and
 * drawing is left to View's default onDraw.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    Paint paint;
    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public LineChart(Context context,AttributeSet attrs) {
        super(context,attrs);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public void setMaxValue(int max) {

    }

    public void setBgColor(int color) {
        paint.setColor(color);
    }

    public void setProgress(int progress){

    }
}

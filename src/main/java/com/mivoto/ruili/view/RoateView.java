package com.mivoto.ruili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Weight dial of the scale page: a 270° ring for 0..150 kg with a tick every 10 kg. setRoate turns
 * the pointer and fills the ring up to the given kilograms.
 */
public class RoateView extends View {

    private static final int MAX_KG = 150;
    private static final float START_ANGLE = 135, SWEEP_ANGLE = 270;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float strokeWidth;
    private int kg;

    public RoateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 6 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRoate(int kg) {
        this.kg = Math.max(0, Math.min(kg, MAX_KG));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - strokeWidth * 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = SWEEP_ANGLE * kg / MAX_KG;

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0x55ffffff);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, START_ANGLE, angle, false, paint);

        // Ticks inside the ring, one per 10 kg.
        paint.setStrokeWidth(strokeWidth / 3);
        for (int i = 0; i <= MAX_KG; i += 10) {
            canvas.save();
            canvas.rotate(START_ANGLE + SWEEP_ANGLE * i / MAX_KG, cx, cy);
            canvas.drawLine(cx + radius - strokeWidth * 3, cy, cx + radius - strokeWidth * 2, cy, paint);
            canvas.restore();
        }

        // Pointer from the centre towards the current weight.
        canvas.save();
        canvas.rotate(START_ANGLE + angle, cx, cy);
        paint.setStrokeWidth(strokeWidth / 2);
        canvas.drawLine(cx, cy, cx + radius - strokeWidth * 4, cy, paint);
        canvas.restore();
    }
}

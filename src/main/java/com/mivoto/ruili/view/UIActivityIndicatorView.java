/*
 * Draws twelve grey spokes around the centre, each faded by how far it lies behind a head spoke. A
 * Runnable posted every 80 ms moves the head on by one spoke and redraws, and it reposts itself
 * while animating is set. Stopping clears the flag and removes any pending post; detaching from
 * the window also stops the animation.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner of 12 spokes whose brightness steps round every 80 ms while animating.
 */
public class UIActivityIndicatorView extends View {

    private static final int SPOKES = 12;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the brightest spoke, from 0 to 11, wrapping back to 0.
     */
    private int head;
    private boolean animating;

    private Runnable step = new Runnable() {
        @Override
        public void run() {
            head = (head + 1) % SPOKES;
            invalidate();
            if (animating) {
                postDelayed(this, 80);
            }
        }
    };

    public UIActivityIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimating() {
        // The guard stops a second chain of posts from starting, which would make the spinner step
        // twice as often.
        if (!animating) {
            animating = true;
            postDelayed(step, 80);
        }
    }

    public void stopAnimating() {
        animating = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so that no posted work keeps running for a view that has left
        // its window.
        stopAnimating();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStrokeWidth(radius / 5);
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at head is brightest; those behind it fade out.
            int age = (head - i + SPOKES) % SPOKES;
            // Fades with age: age 0 gives an alpha of 255, age 6 gives 155, and age 11 gives 255 -
            // 183 = 72.
            paint.setAlpha(255 - age * 200 / SPOKES);
            canvas.save();
            // Spoke i is turned i * 30 degrees and drawn upward from the centre, between 45% and
            // 90% of the radius.
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - radius * 0.45f, cx, cy - radius * 0.9f, paint);
            canvas.restore();
        }
    }
}

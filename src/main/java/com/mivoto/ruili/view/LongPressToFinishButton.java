/*
 * Draws a round orange button with a centred label and a ring that grows clockwise from the top
 * while a press is held. One ValueAnimator drives the ring from 0 to 1 over 1500 ms. Its update
 * listener stores each value in progress and redraws, and its end listener fires the finish
 * callback only if the run was not cancelled. Touch down starts the animator. Lifting the finger
 * or a cancelled gesture cancels the animator and sets progress back to 0, so the ring disappears
 * at once.
 */
package com.mivoto.ruili.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivoto.ruili.R;

/**
 * Round "end" button for a sport session. Holding it fills a ring over 1.5 s; when the ring is
 * full the finish listener runs. Letting go earlier empties the ring.
 */
public class LongPressToFinishButton extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    /**
     * Fraction of the ring to draw, from 0 to 1; 0.5 sweeps 180 degrees.
     */
    private float progress;
    private ValueAnimator animator;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public LongPressToFinishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel as well, so this flag,
            // reset at every start, tells a full hold apart from an early release.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        });
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for DOWN is what makes this view receive the later UP or CANCEL
                // of the same gesture.
                animator.start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animator.cancel();
                // Cancelling leaves progress at the last animated value, so it is zeroed here to
                // clear the ring.
                progress = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // For a 200x200 view: cx = cy = 100, ring = 12.5 and radius = 87.5. The stroke is centred
        // on the radius, and the filled disc has radius 75, which leaves a gap inside the ring.
        float ring = Math.min(cx, cy) / 8;
        float radius = Math.min(cx, cy) - ring;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffeb5f12);
        canvas.drawCircle(cx, cy, radius - ring, paint);
        paint.setColor(Color.WHITE);
        // Ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the text is centred vertically on cy.
        canvas.drawText(getContext().getString(R.string.end), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // An angle of -90 starts the arc at twelve o'clock, and the sweep of 360 * progress runs
        // clockwise.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}

/*
 * Seek bar for playback position in whole seconds. The owner sets max and progress, and onDraw
 * places the thumb proportionally between label areas reserved at both ends. Touch maps the finger
 * position back to seconds and reports it through the listener. While a drag is in progress,
 * setProgress is ignored, so the owner's playback updates cannot move the thumb under the finger.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Music seek bar in seconds: a track, the played part and a thumb, with the played and total
 * time (m:ss) at its ends. Dragging moves the thumb and reports on every move and on release.
 */
public class MusicProgressBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(int duration, int progress);

        void onProgressReleased(int duration, int progress);
    }

    /**
     * Total length in seconds; 0 or less draws the thumb at the left end and disables touch.
     */
    private int max;
    private int progress;
    /**
     * True from the first touch down or move until release or cancel.
     */
    private boolean dragging;
    private OnProgressChangeListener changeListener;
    private Paint paint;
    private Paint textPaint;
    private float thumbRadius;
    private float textWidth;

    public MusicProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public MusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    void initPaints() {
        float density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(12 * density);
        thumbRadius = 7 * density;
        // Each end reserves the width of "00:00" plus an 8 dp gap, so the track never runs under
        // the time labels.
        textWidth = textPaint.measureText("00:00") + 8 * density;
    }

    private static String formatSeconds(int seconds) {
        // Whole minutes and zero-padded seconds, for example 125 gives "2:05".
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }

    private float trackLeft() {
        // The thumb radius is added so that the thumb, centred on either end of the track, stays
        // clear of the labels.
        return getPaddingLeft() + textWidth + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - textWidth - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = trackLeft();
        float right = trackRight();
        // For example, with left 100, right 500, progress 60 and max 240, x is 100 + 400 × 0.25 =
        // 200.
        float x = max > 0 ? left + (right - left) * progress / max : left;

        paint.setColor(0x66ffffff);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(0xffffffff);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, thumbRadius, paint);

        // The ascent is negative, so this shifts the baseline down to centre the text on the track
        // line.
        float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(formatSeconds(progress), getPaddingLeft(), baseline, textPaint);
        String total = formatSeconds(max);
        // The total time is right-aligned by measuring its own width.
        canvas.drawText(total, getWidth() - getPaddingRight() - textPaint.measureText(total), baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a touch with no duration pass through to the parent views.
        if (max <= 0)
            return false;
        float left = trackLeft();
        float right = trackRight();
        // The finger position is clamped to the track, so a drag past either end stops at 0 or at
        // max.
        float x = Math.max(left, Math.min(right, event.getX()));
        // Truncates; for example, with left 100, right 500, x 300 and max 240, the value is 0.5 ×
        // 240 = 120.
        int value = (int) ((x - left) / (right - left) * max);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                progress = value;
                invalidate();
                if (changeListener != null)
                    changeListener.onProgressChanged(max, progress);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                progress = value;
                invalidate();
                if (changeListener != null)
                    changeListener.onProgressReleased(max, progress);
                break;
            // A cancel keeps the last moved value but sends no release callback.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Ignored while the thumb is held, so playback updates do not pull it away from the finger.
     */
    public void setProgress(int progress) {
        if (dragging)
            return;
        this.progress = progress;
        invalidate();
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}

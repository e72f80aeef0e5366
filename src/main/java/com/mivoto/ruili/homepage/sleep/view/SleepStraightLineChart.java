/*
 * Draws one night's sleep stages as bars along a horizontal time axis, with the bedtime and
 * wake-up labels underneath. The owner calls the setters to store the night's total minutes, the
 * per-segment lengths, statuses and start minutes, and the two labels, then calls refreshChart to
 * redraw. Nothing is drawn until the total is positive and all three segment sources are present
 * and non-empty.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivoto.ruili.R;

import java.util.List;

/**
 * One night as a time line: each segment is a bar from its start minute, as wide as its length,
 * coloured and sized by status (0 deep full height, 1 light two thirds, 2 awake one third). The
 * start and end times are written under the line.
 */
public class SleepStraightLineChart extends View {

    int allDurationTime;            // 整晚分钟数
    String startSleepTime;
    String endSleepTime;
    int[] perDurationTime;          // 每段分钟数
    int[] durationStatus;           // 每段状态
    List<Integer> durationStartPos; // 每段开始 (当天分钟)

    /**
     * Space kept under the bars for the time labels; 0 hides them.
     */
    int labelHeight;
    /**
     * Reused for every bar; its colour is switched before each bar is drawn.
     */
    private Paint paint;
    private Paint textPaint;
    private int deepColor;
    private int lightColor;
    private int soberColor;

    public SleepStraightLineChart(Context context) {
        super(context);
        initPaints();
    }

    public SleepStraightLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(dpToPx(12));
        // This default reserves 20 dp for the labels; set it to 0 to draw bars to the bottom edge.
        labelHeight = dpToPx(20);
        deepColor = getResources().getColor(R.color.sleepdeepcolor);
        lightColor = getResources().getColor(R.color.sleeplightcolor);
        soberColor = getResources().getColor(R.color.sleepsobercolor);
    }

    int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (allDurationTime <= 0 || perDurationTime == null || durationStatus == null
                || durationStartPos == null || durationStartPos.size() == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The bars stand on this line, which lies above the space reserved for the labels.
        float bottom = getHeight() - getPaddingBottom() - labelHeight;
        float chartHeight = bottom - getPaddingTop();
        // Every bar's position is measured from the first segment's start, so the first segment
        // begins at the left edge.
        int firstStart = durationStartPos.get(0);
        // If the three sources differ in length, only the segments that all of them cover are
        // drawn.
        int count = Math.min(durationStartPos.size(), Math.min(perDurationTime.length, durationStatus.length));
        for (int i = 0; i < count; i++) {
            // Minutes after the first segment's start, across midnight.
            int offset = (durationStartPos.get(i) - firstStart + 1440) % 1440;
            // For example, first start 1380 (23:00), this start 30 (00:30): the offset is 90, and
            // with a total of 480 minutes and width 960, x is left + 180.
            float x = left + width * offset / allDurationTime;
            // Width is proportional to the segment's length, so 60 minutes in the example above
            // spans 120 pixels.
            float w = width * perDurationTime[i] / allDurationTime;
            float h;
            switch (durationStatus[i]) {
                case 0:
                    paint.setColor(deepColor);
                    h = chartHeight;
                    break;
                case 1:
                    paint.setColor(lightColor);
                    h = chartHeight * 2 / 3;
                    break;
                // Status 2 and any other value are drawn as awake, at one third of the height.
                default:
                    paint.setColor(soberColor);
                    h = chartHeight / 3;
                    break;
            }
            canvas.drawRect(new RectF(x, bottom - h, x + w, bottom), paint);
        }
        if (labelHeight > 0) {
            // The baseline is lifted by the descent, so the label's lowest glyph parts rest on the
            // bottom padding.
            float baseline = getHeight() - getPaddingBottom() - textPaint.descent();
            if (startSleepTime != null)
                canvas.drawText(startSleepTime, left, baseline, textPaint);
            if (endSleepTime != null)
                canvas.drawText(endSleepTime, left + width - textPaint.measureText(endSleepTime), baseline, textPaint);
        }
    }

    /**
     * The total is the denominator of every position and width; segments that go beyond it are
     * drawn past the right edge.
     */
    public void setAllDurationTime(int allDurationTime) {
        this.allDurationTime = allDurationTime;
    }

    public void setStartSleepTime(String startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public void setEndSleepTime(String endSleepTime) {
        this.endSleepTime = endSleepTime;
    }

    public void setPerDurationTime(int[] perDurationTime) {
        this.perDurationTime = perDurationTime;
    }

    public void setDurationStatus(int[] durationStatus) {
        this.durationStatus = durationStatus;
    }

    public void setDurationStartPos(List<Integer> durationStartPos) {
        this.durationStartPos = durationStartPos;
    }

    /**
     * The setters only store; this redraws with what they stored.
     */
    public void refreshChart() {
        invalidate();
    }
}

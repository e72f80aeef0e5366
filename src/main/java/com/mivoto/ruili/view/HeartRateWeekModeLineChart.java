/*
 * Draws a week line chart of heart rates: day labels along the bottom axis, a scale from 50 to 120
 * in steps of 10 on the left, and a line with a dot at each sample. setDailyList supplies parallel
 * lists of values and day slots; onDraw recomputes the layout from the view size, and onTouchEvent
 * uses that layout to pick a point.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivoto.ruili.R;

import java.util.List;

/**
 * Week heart-rate chart, the 7-slot twin of HeartRateMonthModeLineChart. Each sample is plotted
 * at its day index (0 = Monday) on the same 50..120 scale; a tap shows the value of the nearest
 * point.
 */
public class HeartRateWeekModeLineChart extends View {

    private static final int MIN_VALUE = 50, MAX_VALUE = 120, DAYS = 7;
    Paint paint;
    Rect textBounds = new Rect();
    String[] weekLabels;
    List<Integer> heartRates;
    List<Integer> dayIndexes;
    /**
     * Recomputed at the start of each onDraw; onTouchEvent reads the values of the last draw.
     */
    float slotWidth, originX, gridTop, gridBottom;
    float pointRadius = dpToPx(3), selectedRadius = dpToPx(4);
    /**
     * Index into the sample lists of the point drawn larger with its value; -1 means none.
     */
    int selectedIndex = -1;

    public HeartRateWeekModeLineChart(Context context) {
        super(context);
        initPaint();
    }

    public HeartRateWeekModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(1));
        paint.setTextSize(dpToPx(12));
        // The bounds of "120", the widest scale label, set the room left of the axis and the space
        // above the grid.
        paint.getTextBounds("120", 0, 3, textBounds);
        weekLabels = new String[]{getContext().getString(R.string.mon), getContext().getString(R.string.tue),
                getContext().getString(R.string.wed), getContext().getString(R.string.thu),
                getContext().getString(R.string.fri), getContext().getString(R.string.sat),
                getContext().getString(R.string.sun)};
    }

    /**
     * Values are clamped to 50..120, so 85 lands halfway up the grid.
     */
    private float yForValue(int value) {
        value = Math.max(MIN_VALUE, Math.min(value, MAX_VALUE));
        // 50 maps to gridBottom and 120 to gridTop, and values outside that range sit on the edge,
        // so 130 is drawn like 120.
        return gridBottom - (float) (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE) * (gridBottom - gridTop);
    }

    private float xForIndex(int index) {
        // The point sits at the centre of its slot: with originX 40 and slotWidth 20, slot 0 is at
        // 50 and slot 6 at 170.
        return originX + slotWidth * index + slotWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baselineY = getHeight() - getPaddingBottom();
        // The axis sits one label height plus 6 dp above the bottom padding, which leaves room for
        // the day labels on the baseline.
        float axisY = baselineY - textBounds.height() - dpToPx(6);
        originX = getPaddingLeft() + textBounds.width() + dpToPx(4);
        slotWidth = (getWidth() - getPaddingRight() - originX) / DAYS;
        gridTop = getPaddingTop() + textBounds.height() + dpToPx(4);
        gridBottom = axisY - dpToPx(2);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(originX, axisY, originX + slotWidth * DAYS, axisY, paint);
        for (int i = 0; i < DAYS; i++) {
            canvas.drawText(weekLabels[i], xForIndex(i) - paint.measureText(weekLabels[i]) / 2, baselineY, paint);
        }
        for (int value = MIN_VALUE; value <= MAX_VALUE; value += 10) {
            // Each scale label is moved down by half the text height so that it is centred on its
            // level.
            canvas.drawText(String.valueOf(value), getPaddingLeft(), yForValue(value) + textBounds.height() / 2f, paint);
        }

        if (heartRates == null || dayIndexes == null) return;
        int count = heartRates.size();
        // The lists are read in parallel, so dayIndexes needs at least as many entries as
        // heartRates, each in 0..6; samples are joined in list order, not sorted by day.
        for (int i = 0; i < count; i++) {
            float x = xForIndex(dayIndexes.get(i));
            float y = yForValue(heartRates.get(i));
            if (i < count - 1) {
                canvas.drawLine(x, y, xForIndex(dayIndexes.get(i + 1)), yForValue(heartRates.get(i + 1)), paint);
            }
            if (i == selectedIndex) {
                canvas.drawCircle(x, y, selectedRadius, paint);
                String text = String.valueOf(heartRates.get(i));
                canvas.drawText(text, x - paint.measureText(text) / 2, y - selectedRadius - dpToPx(4), paint);
            } else {
                canvas.drawCircle(x, y, pointRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && heartRates != null && dayIndexes != null) {
            for (int i = 0; i < heartRates.size(); i++) {
                // The first sample whose slot centre lies within half a slot of the touch is
                // selected; a touch outside every slot keeps the earlier selection.
                if (Math.abs(event.getX() - xForIndex(dayIndexes.get(i))) <= slotWidth / 2) {
                    selectedIndex = i;
                    invalidate();
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param heartRateList 心率数据列表
     * @param dayIndexList  日期索引列表 (0..6); both may be null to clear the chart
     */
    public void setDailyList(List<Integer> heartRateList, List<Integer> dayIndexList) {
        heartRates = heartRateList;
        dayIndexes = dayIndexList;
        // The selection is reset because its index refers to the previous lists.
        selectedIndex = -1;
        invalidate();
    }
}

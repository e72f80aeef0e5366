/*
 * Draws a month of heart-rate samples: one segment per day along a bottom axis, with every other
 * day labelled, value labels from 50 to 120 at the left edge, and a polyline whose points sit at
 * the centre of their day's segment. onDraw recomputes the layout fields that the drawing helpers
 * and touch hit-testing read, so a tap is tested against the geometry of the last frame. A tap
 * picks a point by x range, redraws it with its value and reports its list index to the listener.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivoto.ruili.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateMonthModeLineChart extends View {

    Paint paint;
    int lineColor = Color.WHITE;
    Bitmap topBitmap, downBitmap;
    /**
     * Field initializers run after the View constructor, so getContext() is already available to
     * dpToPx here.
     */
    int strokeWidth = dpToPx(1);
    float xStep = 0, viewWidth = 0, chartHeight = 0;
    /**
     * sampleText is only measured, to get the width and height of a two-digit label for offsets
     * and axis spacing.
     */
    String selectedText = "1000", sampleText = "00";
    private int minValue = 50;
    private int maxValue = 120;
    /**
     * Plot heights always divide by defaultMaxValue - minValue, a 70-unit span, whatever maxValue
     * holds.
     */
    int defaultMaxValue = 120;
    float originX = 0, textOffsetX = dpToPx(2);
    Rect textBounds;
    private Rect selectedTextBounds;
    int chartTop;                             // 图表顶部 Y
    float gridTop;                            // 格子顶部 Y
    float gridBottom;                         // 格子底部 Y
    float baselineY = 0;                      // 坐标底部 Y
    float axisY = 0;
    float segmentWidth = 0, dayGap = dpToPx(3);
    int monthDays;                            // 月天数
    List<Integer> dayIndexes = new ArrayList<>();
    List<Integer> heartRates = new ArrayList<>();
    List<String> touchTexts = new ArrayList<>();
    private OnItemClicked itemClickListener;
    float  pointRadius = dpToPx(3), selectedRadius = dpToPx(4);
    /**
     * -1 means no point is selected.
     */
    int selectedIndex = -1;
    public HeartRateMonthModeLineChart(Context context) {
        super(context);
        initPaint();
    }

    public HeartRateMonthModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Rounds half away from zero; at density 2.75, 3dp gives 8.25 + 0.5, which truncates to 8px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp >= 0 ? dp * density + 0.5f : dp * density - 0.5f);
    }

    /**
     * Lays out monthDays segments of segmentWidth separated by dayGap, the same pitch the data
     * points use. Only even i are labelled, giving days 1, 3, 5…, and days below 10 are
     * zero-padded to "01"…"09".
     */
    private void drawDayLabels(Canvas canvas) {
        int days = monthDays;
        float curX = getPaddingLeft();

        for (int i = 0; i < days; i++) {
            float left = curX;
            float right = curX + segmentWidth;

            // 画底部刻度线
            canvas.drawLine(left, axisY, right, axisY, paint);

            // 每隔一天才显示日期
            if (i % 2 == 0) {
                String dayText = String.valueOf(i + 1);
                if (i < 10) {
                    dayText = "0" + dayText;
                }
                canvas.drawText(dayText, left - (textBounds.width() / 4), baselineY, paint);
            }
            curX = curX + segmentWidth + dayGap;
        }
    }

    private void drawHeartRateLine(Canvas canvas) {
        int count = heartRates.size();
        // With 400px of content, 30 days and a 3px gap, segmentWidth = (400 - 87) / 30 ≈ 10.43 and
        // xStep ≈ 13.43, so day index 4 lands about 53.7px right of originX.
        xStep = segmentWidth + dayGap;
        // Clamping uses maxValue, which is reset to 120 on every draw.
        maxValue = defaultMaxValue;
        // 只有一个数据点
        if (count == 1) {
            int heart = heartRates.get(0);
            if (heart >= maxValue) heart = maxValue;
            heart = heart - minValue;
            if (heart < 0) heart = 0;

            float x = xForIndex(dayIndexes.get(0));
            // A value of 85 gives 35 / 70 = 0.5, so the point sits halfway down chartHeight from
            // chartTop; values at or below 50 sit at the bottom.
            float y = chartTop + chartHeight - (float) heart / (defaultMaxValue - minValue) * chartHeight;

            if (selectedIndex == 0) {
                drawSelectedValue(canvas, x, y, heartRates.get(0));
            } else {
                canvas.drawCircle(x, y, pointRadius, paint);
            }
            return;
        }

        // 多个数据点
        for (int i = 0; i < count - 1; i++) {
            int hr1 = heartRates.get(i);
            int hr2 = heartRates.get(i + 1);

            if (hr1 > maxValue) hr1 = maxValue;
            hr1 = hr1 - minValue;
            if (hr1 < 0) hr1 = 0;

            if (hr2 > maxValue) hr2 = maxValue;
            hr2 = hr2 - minValue;
            if (hr2 < 0) hr2 = 0;

            float startX = xForIndex(dayIndexes.get(i));
            float endX = xForIndex(dayIndexes.get(i + 1));
            float startY = chartTop + chartHeight - (float) hr1 / (defaultMaxValue - minValue) * chartHeight;
            float endY = chartTop + chartHeight - (float) hr2 / (defaultMaxValue - minValue) * chartHeight;

            canvas.drawLine(startX, startY, endX, endY, paint);

            if (selectedIndex == i) {
                drawSelectedValue(canvas, startX, startY, heartRates.get(i));
            } else {
                canvas.drawCircle(startX, startY, pointRadius, paint);
            }

            if (i == count - 2) {
                if (selectedIndex == count - 1) {
                    drawSelectedValue(canvas, endX, endY, heartRates.get(count - 1));
                } else {
                    canvas.drawCircle(endX, endY, pointRadius, paint);
                }
            }
        }
    }

    /**
     * Places labels 50 to 120 in steps of 10 on the same 70-unit scale as the data, measured up
     * from gridBottom and shifted left of the padding by two thirds of a label width.
     */
    private void drawScaleLabels(Canvas canvas) {
        float curX = getPaddingLeft();
        int max = 120;
        maxValue = max;

        int[] labelValues = {50, 60, 70, 80, 90, 100, 110, 120};

        for (int i = 0; i < labelValues.length; i++) {
            int value = labelValues[i] - 50;
            // 计算标签位置（从底部开始）
            float y = gridBottom - (float) value / 70 * chartHeight;
            String text = String.valueOf(labelValues[i]);
            canvas.drawText(text,
                    curX - (textBounds.width() / 1.5f),
                    y,
                    paint);
        }
    }

    /**
     * Depends on originX and xStep, which are only set while drawing data, so the result reflects
     * the most recent frame.
     */
    private float xForIndex(int index) {
        return originX + xStep * index;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);// 连接处样式
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));

        // Both are normally zero this early and are recomputed in onDraw before use.
        viewWidth = getWidth();
        chartHeight = getHeight();

        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        downBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);

        textBounds = new Rect();
        paint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);
    }

    /**
     * Draws an enlarged dot, then centres the value text across the width of the label bitmap,
     * which is measured here but not drawn. Values at or below half of maxValue (60 when maxValue
     * is 120) put the text above the point, and higher values put it below.
     */
    void drawSelectedValue(Canvas canvas, float x, float y, int value) {
        selectedText = String.valueOf(value);
        selectedTextBounds = new Rect();
        canvas.drawCircle(x, y, selectedRadius, paint);
        paint.getTextBounds(selectedText, 0, selectedText.length(), selectedTextBounds);
        textOffsetX = (topBitmap.getWidth() - selectedTextBounds.width()) / 2;
        float textY;
        if (value <= maxValue / 2) {
            textY = y - selectedRadius - selectedTextBounds.height() + dpToPx(1);
            canvas.drawText(selectedText, x - topBitmap.getWidth() / 2 + textOffsetX, textY, paint);
        } else {
            textY = y + downBitmap.getHeight() - selectedRadius + dpToPx(5);
            canvas.drawText(selectedText, x - downBitmap.getWidth() / 2 + textOffsetX, textY, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stacks vertically from the bottom: the day-label baseline sits at the bottom padding,
        // the axis one text height plus 6dp above it, and the grid bottom 2dp above the axis.
        // monthDays must be positive for segmentWidth to be finite.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        baselineY = getHeight() - getPaddingBottom();
        axisY = baselineY - textBounds.height() - dpToPx(6);
        segmentWidth = (viewWidth - dayGap * (monthDays - 1)) / monthDays;
        chartTop = dpToPx(4);
        gridBottom = axisY - dpToPx(2);
        gridTop = getPaddingTop() + chartTop;
        chartHeight = gridBottom - gridTop;

        drawDayLabels(canvas);
        drawScaleLabels(canvas);

        // The axis and scale labels are drawn even when there is no data.
        if (heartRates == null || heartRates.size() < 1) return;
        // Centres day index 0 in the first day segment.
        originX = getPaddingLeft() + segmentWidth / 2f;

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.save();
        drawHeartRateLine(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (heartRates == null) return false;

        int count = heartRates.size();
        if (count < 1) return false;

        // Hit ranges are built from dayIndexes, which must hold at least as many entries as
        // heartRates.
        List<Float> xPositions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xPositions.add(xForIndex(dayIndexes.get(i)));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            event.getY();

            // The last point owns x from its position minus selectedRadius to one xStep beyond it,
            // and each earlier point i owns [x_i - r, x_{i+1} - r]. With points at 20 and 33.4 and
            // r = 8, a tap at 24 selects 0 and a tap at 30 selects 1. Taps outside every range
            // leave the selection unchanged.
            if (x >= xPositions.get(count - 1) - selectedRadius && x <= xPositions.get(count - 1) + xStep) {
                selectedIndex = count - 1;
                invalidate();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectedIndex);
                }
            } else {
                for (int i = 0; i < count - 1; i++) {
                    if (x >= xPositions.get(i) - selectedRadius && x <= xPositions.get(i + 1) - selectedRadius) {
                        selectedIndex = i;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(selectedIndex);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param heartRateList   心率数据列表
     * @param dayIndexList    日期索引列表
     */
    public void setDailyList(final List heartRateList, final List dayIndexList) {
        heartRates = heartRateList;
        dayIndexes = dayIndexList;
        invalidate();
    }

    /**
     * 设置最大值
     */
    public void setMAXVALUE(int maxVal) {
        maxValue = maxVal;
    }

    /**
     * 设置月天数
     */
    public void setMonthDay(int totalDays) {
        monthDays = totalDays;
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked listener) {
        itemClickListener = listener;
    }

    /**
     * 设置心率数据列表
     */
    public void setPotPosition(List<Integer> pointsList) {
        heartRates = pointsList;
        invalidate();
    }

    /**
     * 设置选中位置
     */
    public void setTouchPos(int position) {
        // Sets the selection without notifying the listener; -1 clears it.
        selectedIndex = position;
        if (position >= 0 && position < touchTexts.size()) {
            selectedText = touchTexts.get(position);
        }
        invalidate();
    }

    /**
     * Receives the index into the heart-rate list, not the day number.
     */
    public interface OnItemClicked {
        void onItemClick(int position);
    }
}

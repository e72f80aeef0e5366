/*
 * Draws a bar chart for one day split into 24 columns, with a segmented time axis, two dashed
 * guide lines and a value printed above each bar. Callers pass values and their column indexes
 * through setDailyList, which rounds the scale up to a multiple of 100 and requests a redraw.
 * onDraw recomputes all geometry from the current size and padding before it calls drawTimeAxis,
 * drawHorizontalGuides and drawBars. Those helpers read that geometry from fields, so they only
 * work in that order.
 */
package com.mivoto.ruili.homepage.step;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailStepChart extends View {

    Paint paint;
    Paint textPaint;

    Paint linePaint;

    DisplayMetrics metrics;
    private Context context;

    Path path;
    int gridColor = 0xff434343;

    int barColor = 0xffeb5f12;
    int strokeWidth = dpToPx(1);
    float barStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String sampleLabel = "00:00";

    /**
     * This is the top of the scale. It stays at 20000 until setDailyList finds a nonzero maximum,
     * or until setMAXVALUE changes it.
     */
    private int maxValue = 20000;
    float originX = 0;
    /**
     * values and indexes are parallel lists: values.get(i) is drawn in column indexes.get(i).
     */
    List<Integer> values = new ArrayList();
    List<Integer> indexes = new ArrayList();

    List<String> labels = new ArrayList<>();
    float dashStrokeWidth = dpToPx(1);

    PathEffect dashEffect;
    private Rect valueBounds;
    Rect labelBounds;
    String maxLabel = "10000步";
    private float labelOffset = dpToPx(4);
    float textSize = dpToPx(8);
    DecimalFormat format = new DecimalFormat("0.0");
    float bottomLabelY = 0;
    float axisY = 0;
    float columnWidth = 0;
    float columnGap = dpToPx(5);
    float bottomY = 0;
    float topY = 0;
    float valueOffset = dpToPx(2); // “10000”的偏移量

    public DetailStepChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public DetailStepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Rounds half away from zero. For example, at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
     */
    private int dpToPx(float dp) {
        Resources resources = this.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = metrics.density * dp + ((dp >= 0) ? 1 : -1) * 0.5f;
        return (int) px;
    }

    private void drawTimeAxis(Canvas canvas) {
        float left = getPaddingLeft();
        float axisX;
        // Each pass draws a segment one column wide, then moves right by one column plus the gap.
        // Labels go at columns 0, 4, 8, 12, 16 and 20 (labels.get(i / 4)) and at column 23, which
        // gets the last label. Each label is shifted left by a third of the sample label's width.
        for (int i = 0; i < 24; i++) {
            axisX = left;
            paint.setColor(gridColor);
            canvas.drawLine(axisX, axisY, axisX + columnWidth, axisY, paint);
            if (i % 4 == 0 || i == 23) {
                paint.setColor(gridColor);
                if (i == 23) {
                    canvas.drawText(labels.get(labels.size() - 1), axisX - labelBounds.width() / 3, bottomLabelY, paint);
                } else {
                    canvas.drawText(labels.get((i / 4)), axisX - labelBounds.width() / 3f, bottomLabelY, paint);
                }
            }

            axisX = axisX + columnWidth + columnGap;
            left = axisX;
        }

    }

    private void drawBars(Canvas canvas) {
        int size = values.size();
        // barStep must be set here, before barX is used in the loop below.
        barStep = columnWidth + columnGap;

        paint.setColor(barColor);

        for (int i = 0; i < size; i++) {
            paint.setColor(barColor);

            int value = values.get(i);
            // Values above the scale are clamped, so a bar never rises above the top of the chart.
            if (value > maxValue) {
                value = maxValue;
            }
            float left = barX(indexes.get(i));
            // For example, with a chartHeight of 200, maxValue 1000 and value 250, the bar's top
            // sits 150 px below the top padding.
            float top = getPaddingTop() + chartHeight - ((float) value / maxValue) * chartHeight;
            float right = left + columnWidth;
            float bottom = bottomY;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, 12f, 12f, paint);

            String valueStr = String.valueOf(value);
            // This changes the shared paint's text size and colour. onDraw resets both at the
            // start of each frame.
            paint.setTextSize(textSize);
            paint.setColor(Color.BLACK);
            Rect vb = new Rect();
            paint.getTextBounds(valueStr, 0, valueStr.length(), vb);
            // The value is centred over the bar and raised valueOffset above its top.
            canvas.drawText(value + "", (right + left) / 2 - vb.width() / 2, top - valueOffset, paint);
        }
    }

    private float barX(int index) {
        return originX + barStep * index;
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor(gridColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));


        // The view has not been laid out yet, so getWidth() and getHeight() return 0 here. onDraw
        // recomputes both values.
        chartWidth = getWidth();
        chartHeight = getHeight();
        labelBounds = new Rect();
        // labelBounds is measured at the 12 dp text size. onDraw uses the same size when it
        // positions the axis above the labels.
        paint.getTextBounds(sampleLabel, 0, sampleLabel.length(), labelBounds);


        // 横向标签
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        labels.add("00:00");
        labels.add("04:00");
        labels.add("08:00");
        labels.add("12:00");
        labels.add("16:00");
        labels.add("20:00");
        labels.add("23:59");

        // 画横向虚线轴线
        linePaint = new Paint();
        linePaint.setColor(gridColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        valueBounds = new Rect();
        // valueBounds is measured from maxLabel at linePaint's default text size. Its width is the
        // left inset where the dashed guides begin.
        linePaint.getTextBounds(maxLabel, 0, maxLabel.length(), valueBounds);
        textPaint = new Paint();
        textPaint.setColor(gridColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(dpToPx(6));
        // The dash pattern is 2 dp on, 2 dp off.
        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        path = new Path();

        linePaint.setStrokeWidth(dashStrokeWidth);


    }

    void drawHorizontalGuides(Canvas canvas) {
        float start = getPaddingLeft();

        // One dashed guide runs at the vertical middle of the chart area and one at its top. They
        // pair with the maxValue / 2 and maxValue labels drawn below.
        path.moveTo(start + valueBounds.width(), chartHeight / 2 + getPaddingTop()); // 离左侧有一段空余
        path.lineTo(start + chartWidth, chartHeight / 2 + getPaddingTop());

        path.moveTo(start + valueBounds.width(), topY);
        path.lineTo(start + chartWidth, topY);

        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(path, linePaint);

        // The labels use the grid colour at half alpha.
        textPaint.setColor(0x80434343); //50%
        canvas.drawText(String.valueOf(maxValue / 2), start - valueBounds.width() / 2, chartHeight / 2 + labelOffset + textSize, textPaint);
        canvas.drawText(String.valueOf(maxValue), start - valueBounds.width() / 2, labelOffset + textSize, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(gridColor);
        paint.setTextSize(dpToPx(12));
        // For example, with a width of 360 px, no padding and a 10 px gap, columnWidth = (360 -
        // 230) / 24 ≈ 5.42 px.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        bottomLabelY = getHeight() - getPaddingBottom();
        // The axis sits above the bottom labels, leaving the label height plus 6 dp between them.
        // Bars stand on this line.
        axisY = bottomLabelY - labelBounds.height() - dpToPx(6);
        columnWidth = (chartWidth - columnGap * 23) / 24f;
        bottomY = axisY;
        topY = getPaddingTop();
        chartHeight = bottomY - topY;

        paint.setColor(barColor);

        // 画时间轴
        drawTimeAxis(canvas);

        // 画水平虚线
        drawHorizontalGuides(canvas);

        originX = getPaddingLeft();
        // Bars are skipped when there are no values. The axis and guides are still drawn.
        if (values != null && values.size() >= 1) {
            // 画柱状图
            drawBars(canvas);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getX();
            event.getY();
        }
        return super.onTouchEvent(event);
    }


    public void setDailyList(List values, List indexes) {
        this.values = values;
        this.indexes = indexes;
        if (values != null) {
            int maxV = 0;
            // The lists are raw types. Any element that is not an Integer throws
            // ClassCastException in this loop.
            for (Integer v : (List<Integer>) values) {
                if (maxV < v) {
                    maxV = v;
                }
            }

            if (maxV != 0) {
                int c = 1;
                // This picks the smallest multiple of 100 that is at least the maximum. For
                // example, a maximum of 1234 stops at c = 13, giving a maxValue of 1300. A maximum
                // of 0, or only negative values, leaves maxValue unchanged.
                for (; maxV > 100 * c; ) {
                    c++;
                }
                maxValue = 100 * c;
            }
        }
        // The lists are kept by reference, and invalidate schedules an onDraw with the new data.
        invalidate();
    }

    public void setMAXVALUE(int MAXVALUE) {
        // This does not call invalidate and does not re-measure valueBounds. A later setDailyList
        // with a nonzero maximum replaces this value.
        this.maxValue = MAXVALUE;
        this.maxLabel = "" + maxValue / 2;
        maxLabel = "" + maxLabel;
    }
}

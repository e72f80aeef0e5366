/*
 * Draws a week of sleep as seven stacked columns: deep minutes at the bottom, light minutes above
 * them, and the rest of the total on top, each column labelled with its total in hours over a row
 * of weekday names. setDailyList stores the per-day totals, deep and light minutes and column
 * indexes, then asks for a redraw. onDraw recomputes the layout from the size and padding, draws
 * the names, and then draws the bars through columnX. Heights scale against maxValue, which is 600
 * minutes unless setMAXVALUE changes it, and anything above it is drawn at full height.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivoto.ruili.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailWeekSleepChart extends View {

    Paint paint;

    private Context context;
    DisplayMetrics displayMetrics;
    int lineColor = 0xff1b6768;
    int axisColor = 0xff89fdea;
    int strokeWidth = dpToPx(1);
    float barStep = 0;
    float viewWidth = 0;
    float chartHeight = 0;
    String sampleText = "00:00";
    /**
     * Minutes at full height. The default of 600 means a 10-hour night fills the column.
     */
    private int maxValue = 600;

    float leftOffset = 0;
    List<Integer> sleepMinutes = new ArrayList<>();
    List<Integer> deepMinutes = new ArrayList<>();
    List<Integer> lightMinutes = new ArrayList<>();
    List<Integer> awakeMinutes = new ArrayList<>();
    List<Integer> dayIndexes = new ArrayList<>();
    List<String> dayLabels = new ArrayList<String>();
    Paint gridPaint;
    float tickStroke = dpToPx(1);
    private Rect tickBounds;
    Rect labelBounds;
    Paint labelPaint;
    /**
     * The width of this text, measured once in initPaints, is the left margin kept before the
     * first column.
     */
    String maxLabelText = "0";

    float labelHeight = dpToPx(4);
    int awakeColor = 0xffebe8e8;
    int deepColor = 0xff5dc8ab;
    int lightColor = 0xff3992e8;
    float textOffset = dpToPx(8);
    int dayLabelColor = Color.WHITE;
    float baseline = 0;
    float labelY = 0;
    float barWidth = 0;
    /**
     * Gap between columns. onDraw subtracts six of these before sharing the width among seven
     * bars.
     */
    float barGap = dpToPx(30);
    float barBottom = 0;
    float topY = 0;
    float barRadius = dpToPx(15);

    DecimalFormat hourFormat = new DecimalFormat("0.0");

    public DetailWeekSleepChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Rounds half away from zero. Field initializers call it after View's constructor has stored
     * the context.
     */
    private int dpToPx(float dp) {
        float v = getContext().getResources().getDisplayMetrics().density;
        int r = (int) (dp * v + (dp >= 0 ? 0.5f : -0.5f));
        return r;
    }

    /**
     * Centres each of the seven names under its column using the name's own measured width. The
     * shared paint is left at 12dp and white.
     */
    private void drawDayLabels(Canvas canvas) {

        paint.setColor(dayLabelColor);
        paint.setTextSize(dpToPx(12));

        Rect bounds = new Rect();
        float start = tickBounds.width() + getPaddingLeft();
        for (int i = 0; i < 7; i++) {
            paint.getTextBounds(dayLabels.get(i), 0, dayLabels.get(i).length(), bounds);
            float textW = bounds.width();
            float offsetTextW = (barWidth - textW) / 2;
            canvas.drawText(dayLabels.get(i), offsetTextW + start, baseline, paint);
            start += barWidth + barGap;
        }
    }

    private void drawSleepBars(Canvas canvas) {
        // deepMinutes, lightMinutes and dayIndexes are read with the same i, so each must be at
        // least as long as sleepMinutes.
        int dayCount = sleepMinutes.size();
        // Set before columnX is called in the loop, because columnX reads it.
        barStep = barWidth + barGap;
        paint.setColor(axisColor);

        for (int i = 0; i < dayCount; i++) {
            int deepMinute = deepMinutes.get(i);
            int lightMinute = lightMinutes.get(i);
            int awakeMinute = awakeMinutes.get(i);
            int itemTotal = sleepMinutes.get(i);
            int minutes = itemTotal;
            if (minutes > maxValue) {
                minutes = maxValue;
            }
            if (deepMinute > maxValue) {
                deepMinute = maxValue;
            }
            if (minutes > maxValue) {
                minutes = maxValue;
            }

            float left = columnX(dayIndexes.get(i));
            float rawOffset = deepMinute;
            // For example, with maxValue 600 and chartHeight 300, 120 deep minutes give top =
            // paddingTop + 300 - 60, which is 60 px above barBottom.
            float top = getPaddingTop() + chartHeight - (rawOffset / maxValue) * chartHeight;
            float topTotal = top;
            float bottom = barBottom;
            float right = left + barWidth;

            paint.setColor(deepColor);
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRect(rect, paint);

            // The light band spans from the deep-plus-light height, clamped to the scale, down to
            // the deep top saved in topTotal.
            int totalMinutes = deepMinute + lightMinute;
            if (totalMinutes > maxValue) {
                totalMinutes = maxValue;
            }
            rawOffset = totalMinutes;
            top = getPaddingTop() + chartHeight - (rawOffset / maxValue) * chartHeight;
            rect.set(left, top, right, topTotal);
            paint.setColor(lightColor);
            canvas.drawRect(rect, paint);
            bottom = top;

            float sleepRawOffset = minutes;
            // The top band reaches from the deep-plus-light top to the clamped total, so its
            // height is the total minus deep and light.
            float sleeptop = getPaddingTop() + chartHeight - (sleepRawOffset / maxValue) * chartHeight;
            float sleepbottom = bottom;
            rect.set(left, sleeptop, right, sleepbottom);
            paint.setColor(awakeColor);
            canvas.drawRect(rect, paint);

            // Every bar gets a label: 450 minutes prints "7.5h", centred on the bar and 2dp above
            // its top.
            float timeLabelSize = dpToPx(10);
            // The shared paint keeps 10dp after the loop. drawDayLabels sets 12dp again before
            // measuring the names on the next draw.
            paint.setTextSize(timeLabelSize);
            paint.setColor(Color.WHITE);
            String formatValue = hourFormat.format(minutes / 60F) + "h";
            Rect textBounds = new Rect();
            paint.getTextBounds(formatValue, 0, formatValue.length(), textBounds);
            float textX = (left + right) / 2 - textBounds.width() / 2;
            float textY = sleeptop - dpToPx(2);
            canvas.drawText(formatValue, textX, textY, paint);
        }
    }

    private float columnX(int index) {
        return leftOffset + barStep * (index);
    }

    /**
     * Reads this.context for the window service, so both constructors assign it first. The three
     * band colours from resources replace the field defaults.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));
        viewWidth = getWidth();
        chartHeight = getHeight();
        awakeColor = getContext().getResources().getColor(R.color.sleepsobercolor);
        deepColor = getContext().getResources().getColor(R.color.sleepdeepcolor);
        lightColor = getContext().getResources().getColor(R.color.sleeplightcolor);
        labelBounds = new Rect();
        paint.getTextBounds(sampleText, 0, sampleText.length(), labelBounds);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        dayLabels.add(getResources().getString(R.string.mon));
        dayLabels.add(getResources().getString(R.string.tue));
        dayLabels.add(getResources().getString(R.string.wed));
        dayLabels.add(getResources().getString(R.string.thu));
        dayLabels.add(getResources().getString(R.string.fri));
        dayLabels.add(getResources().getString(R.string.sat));
        dayLabels.add(getResources().getString(R.string.sun));

        gridPaint = new Paint();
        gridPaint.setColor(lineColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        tickBounds = new Rect();
        // Measures the "0" label at 12dp. Its width becomes the left margin that onDraw and
        // drawDayLabels add to the padding.
        paint.getTextBounds(maxLabelText, 0, maxLabelText.length(), tickBounds);

        labelPaint = new Paint();
        labelPaint.setColor(lineColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToPx(6));
        DashPathEffect de = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        Path gridPath = new Path();

        gridPaint.setStrokeWidth(tickStroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(lineColor);
        // Removes the padding and the scale margin, leaving room for seven bars and six gaps.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight()  - tickBounds.width();

        baseline = getHeight() - getPaddingBottom();
        labelY = baseline - labelBounds.height() - dpToPx(6);
        // For example, at density 3 the 30dp gap is 90 px, so 700 px gives (700 - 540) / 7 ≈ 22.9
        // px per bar.
        barWidth = (viewWidth - barGap * 6) / 7;
        barBottom = labelY - dpToPx(2);
        topY = getPaddingTop();
        chartHeight = barBottom - topY;
        drawDayLabels(canvas);

        paint.setColor(axisColor);

        // columnX reads leftOffset, so it is set before drawSleepBars, matching the start used for
        // the names.
        leftOffset = getPaddingLeft() + tickBounds.width();

        // With no data, only the weekday names are drawn.
        if (sleepMinutes == null || sleepMinutes.size() < 1) {
            return;
        }
        drawSleepBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setDailyList(List<Integer> dayIndexes, List<Integer>sleepMinutes, List<Integer> deepMinutes,
                             List<Integer> lightMinutes, List<Integer> awakeMinutes) {
        this.dayIndexes = dayIndexes;
        this.sleepMinutes = sleepMinutes;
        this.deepMinutes = deepMinutes;
        this.lightMinutes = lightMinutes;
        this.awakeMinutes = awakeMinutes;
        // The lists are kept by reference and read during the next draw.
        invalidate();
    }

    public void setMAXVALUE(int maxValue) {
        this.maxValue = maxValue;
        // Does not invalidate, so the new scale applies from the next redraw, such as one from
        // setDailyList.
        maxLabelText = String.valueOf("" + this.maxValue / 2);
    }

    public DetailWeekSleepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

}

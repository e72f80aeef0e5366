/*
 * Draws a week of daily values as seven rounded bars, each labelled with its value in thousands.
 * Under the bars is a row of weekday names, and two dashed guide lines sit at the top and at half
 * height with their values shown on the left. setDailyList stores the values and their column
 * indexes and rounds the scale up to a multiple of 100. onDraw then recomputes the layout, draws
 * the names and the grid, and draws the bars through columnX. The left margin reserved for the
 * scale text is the width of maxLabelText, measured once in initPaints.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailWeekChart extends View {

    Paint paint;

    private Context context;
    DisplayMetrics displayMetrics;
    int strokeWidth = dpToPx(1);
    float barStep = 0;
    float viewWidth = 0;
    float chartHeight = 0;
    String sampleText = "00:00";
    /**
     * The value drawn at full height. setDailyList's rounding or setMAXVALUE replaces it.
     */
    private int maxValue = 20000; //y轴最大值

    float leftOffset = 0;
    List<Integer> values = new ArrayList<>();  //数值列表，对应柱子高度
    List<Integer> dayIndexes = new ArrayList<>();
    List<String> dayLabels = new ArrayList<String>(); //底边x轴文字
    Paint gridPaint;
    float tickStroke = dpToPx(1); //Y轴刻度尺的宽度
    PathEffect dashEffect;
    Path gridPath;
    private Rect tickBounds; //刻度尺文字的尺寸
    Rect labelBounds; //底边文字的尺寸
    Paint labelPaint; //刻度尺的文字画笔
    String maxLabelText = "10000";  //y轴中间刻度文字，用来量刻度尺的宽度

    private float labelPadding = dpToPx(4); //刻度尺文字的上边距
    float baseline = 0; //底边文字的基线
    float labelY = 0;
    float barWidth = 0;
    /**
     * Comes from the weekBarGap attribute and defaults to 40dp.
     */
    float barGap;
    float barBottom = 0;
    float gridTopY = 0;
    float barRadius = dpToPx(15);  //柱子的圆角
    int valueLabelColor;  //数值颜色
    int barColor; //柱子颜色
    int gridColor;  //刻度尺和其他有关画笔的颜色
    float labelTextSize; //底部字符大小
    float smallTextSize ;  //数值文字大小
    int dayLabelColor;  //底部文字颜色
    DecimalFormat kFormat = new DecimalFormat("0.0");
    float valueLabelGap = dpToPx(2); //数值显示与柱子的间隙

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(valueLabelColor);
        // Subtracts the scale-text margin, so seven bars and six gaps fill the rest of the width.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight() - tickBounds.width();

        baseline = getHeight() - getPaddingBottom();
        labelY = baseline - labelBounds.height() - dpToPx(6);
        // For example, 700 px of width and 40 px gaps give bars of (700 - 240) / 7 ≈ 65.7 px.
        barWidth = (viewWidth - barGap * 6) / 7;
        barBottom = labelY - dpToPx(2);
        gridTopY = getPaddingTop();
        // chartHeight spans from the top padding to barBottom, so bar tops computed from it sit
        // above barBottom.
        chartHeight = barBottom - gridTopY;
        paint.setColor(barColor);

        drawDayLabels(canvas);
        // drawGrid reads viewWidth, chartHeight and gridTopY, so it must run after they are set
        // above.
        drawGrid(canvas);

        // columnX reads leftOffset, so it is set before drawBars. Bars then start at the same x as
        // the day names.
        leftOffset = getPaddingLeft() + tickBounds.width();

        // With no values, the names and the grid are still drawn.
        if (values == null || values.size() < 1) {
            return;
        }
        drawBars(canvas);
    }

    public DetailWeekChart(Context context) {
        this(context,null);
    }

    public DetailWeekChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads colours, the gap and text sizes from the weekLineChart attributes, falling back to the
     * given defaults. initPaints runs last because it measures text at labelTextSize and applies
     * these colours.
     */
    public DetailWeekChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        valueLabelColor = typedArray.getColor(R.styleable.weekLineChart_valueColor, 0xff434343);
        barColor = typedArray.getColor(R.styleable.weekLineChart_barColor, 0xffeb5f12);
        gridColor = typedArray.getColor(R.styleable.weekLineChart_valueColor, 0xff434343);
        barGap = typedArray.getDimension(R.styleable.weekLineChart_weekBarGap, DensityUtils.dip2px(getContext(), 40F));
        labelTextSize = typedArray.getDimension(R.styleable.weekLineChart_textsizeSmall, DensityUtils.dip2px(getContext(), 12F));
        float valueText = typedArray.getDimension(R.styleable.weekLineChart_textSize, DensityUtils.dip2px(getContext(), 10F));
        smallTextSize = typedArray.getDimension(R.styleable.weekLineChart_valuesize, DensityUtils.dip2px(getContext(), 8F));
        dayLabelColor = typedArray.getColor(R.styleable.weekLineChart_valueColor, 0xff434343);

        typedArray.recycle();
        initPaints();
    }

    /**
     * Rounds half away from zero. Field initializers call it; they run after View's constructor,
     * so getContext is already available.
     */
    private int dpToPx(float dp) {
        float v = getContext().getResources().getDisplayMetrics().density;
        int r = (int) (dp * v + (dp >= 0 ? 0.5f : -0.5f));
        return r;
    }

    /**
     * Every label is centred under its bar using its own width. dayLabels must hold seven
     * entries, which initPaints supplies.
     */
    private void drawDayLabels(Canvas canvas) {
        Rect bounds = new Rect();
        paint.setTextSize(labelTextSize);
        paint.setColor(dayLabelColor);
        float start = tickBounds.width() + getPaddingLeft();
        for (int i = 0; i < 7; i++) {
            paint.getTextBounds(dayLabels.get(i), 0, dayLabels.get(i).length(), bounds);
            float textW = bounds.width();
            float offsetTextW = (barWidth - textW) / 2;
            canvas.drawText(dayLabels.get(i), offsetTextW + start, baseline, paint);
            start += barWidth + barGap;
        }
    }

    private void drawBars(Canvas canvas) {
        // dayIndexes is read with the same i, so it must be at least as long as values.
        int dayCount = values.size();
        barStep = barWidth + barGap;
        for (int i = 0; i < dayCount; i++) {
            paint.setColor(barColor);
            int dayDistance = values.get(i);
            int paySpeed = dayDistance;
            // Values over the scale are clamped, so they are drawn at full height and their label
            // shows the clamped number.
            if (paySpeed > this.maxValue) {
                paySpeed = this.maxValue;
            }

            float left = columnX(dayIndexes.get(i));
            float rawOffset = paySpeed;
            // For example, maxValue 2400, chartHeight 300 and a value of 1200 give top =
            // paddingTop + 150, halfway up.
            float top = getPaddingTop() + chartHeight - (rawOffset / maxValue) * chartHeight;
            float bottom = barBottom;
            float right = left + barWidth;

            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, barRadius, barRadius, paint);

            String distanceText = String.valueOf(paySpeed);
            float textSize = smallTextSize;
            // The shared paint keeps this size after the loop; drawDayLabels sets labelTextSize
            // again before measuring the day labels.
            paint.setTextSize(textSize); //数值字符大小，可根据情况调整
            paint.setColor(valueLabelColor);
            Rect textBounds = new Rect();
            // Formats the value in thousands with one decimal, so 2400 becomes "2.4k". The text is
            // centred on the bar and placed valueLabelGap above its top.
            String formatValue = kFormat.format(paySpeed / 1000F) + "k";
            paint.getTextBounds(formatValue, 0, formatValue.length(), textBounds);
            float textX = (left + right) / 2 - textBounds.width() / 2;
            float textY = top - valueLabelGap;
            canvas.drawText(formatValue, textX, textY, paint);
        }
    }

    /**
     * Returns the left edge of a column: leftOffset plus index steps of barWidth + barGap. Both
     * are set in onDraw and drawBars before any call.
     */
    private float columnX(int index) {
        return leftOffset + barStep * (index );
    }

    /**
     * Text is measured at the labelTextSize the constructor resolved. getWidth and getHeight are
     * still 0 here; onDraw recomputes them.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setColor(valueLabelColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(labelTextSize);
        viewWidth = getWidth();
        chartHeight = getHeight();

        labelBounds = new Rect();
        paint.getTextBounds(sampleText, 0, sampleText.length(), labelBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
        gridPaint.setColor(gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        tickBounds = new Rect();
        // Measures "10000" with the main paint at labelTextSize. Its width becomes the left margin
        // used by onDraw, drawDayLabels and drawGrid.
        paint.getTextBounds(maxLabelText, 0, maxLabelText.length(), tickBounds);

        labelPaint = new Paint();
        labelPaint.setColor(valueLabelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        // labelPaint draws only the scale text in drawGrid, at the small value size.
        labelPaint.setTextSize(smallTextSize);
        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        gridPath = new Path();

        gridPaint.setStrokeWidth(tickStroke);
    }

    /**
     * Both dashed lines go into one path: one at half height and one at the top padding, each
     * spanning viewWidth after the scale margin. The path is reset first, so lines from earlier
     * draws do not pile up.
     */
    void drawGrid(Canvas canvas) {
        float gridStart = getPaddingLeft() + tickBounds.width();
        gridPath.reset();
        gridPath.moveTo(gridStart, chartHeight / 2 + getPaddingTop());

        gridPath.lineTo(gridStart + viewWidth, chartHeight / 2 + getPaddingTop());

        gridPath.moveTo(gridStart, gridTopY);

        gridPath.lineTo(gridStart + viewWidth, gridTopY);

        gridPaint.setPathEffect(dashEffect);

        canvas.drawPath(gridPath, gridPaint);

        labelPaint.setColor(0x80434343);
        // Uses integer division, so maxValue 2400 gives the labels "1200" and "2400".
        String halfLabel = String.valueOf(maxValue / 2);
        String maxLabel = String.valueOf(maxValue);//刻度尺数值

        // textX works out to the left padding, so the labels sit in the margin to the left of the
        // grid.
        float textX = gridStart - tickBounds.width();
        // Each baseline sits labelPadding plus smallTextSize below its line, so the text hangs
        // under the line it names.
        canvas.drawText(halfLabel, textX, chartHeight / 2 + getPaddingTop() + labelPadding + smallTextSize, labelPaint);
        float topBaseline = getPaddingTop() + smallTextSize + labelPadding;
        canvas.drawText(maxLabel, textX, topBaseline, labelPaint);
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

    public void setDailyList(List<Integer> distances, List<Integer> dayIndexes) {
        // The lists are stored by reference, not copied.
        this.values = distances;
        this.dayIndexes = dayIndexes;
        if (distances != null) {
            int maxDist = 0;
            for (Integer value : distances) {
                if (maxDist < value) {
                    maxDist = value;
                }
            }
            // A null list, or a largest value of 0 or less, leaves maxValue unchanged.
            if (maxDist != 0) {
                int multiplier = 1;
                // Rounds up to the smallest multiple of 100 that is at least the largest value:
                // 2350 gives 24 × 100 = 2400, and exactly 2400 stays 2400.
                while (maxDist > multiplier * 100) {
                    multiplier++;
                }
                this.maxValue = multiplier * 100;
            }
        }
        invalidate();
    }

    public void setMAXVALUE(int maxValue) {
        // Does not invalidate. A later setDailyList with a non-zero largest value overwrites this
        // number.
        this.maxValue = maxValue;
        // maxLabelText changes here, but tickBounds was measured from the earlier text in
        // initPaints, so the margin keeps its old width.
        maxLabelText = String.valueOf("" + this.maxValue / 2);
    }

}

/*
 * Draws a month of sleep as one stacked column per day, with a short mark under every column and a
 * two-digit day number under every other one. setMonthDay sets how many equal-width columns share
 * the width. setDailyList supplies, for each day, the total, deep and light minutes and a column
 * index, and picks the tallest day. Both setters ask for a redraw. onDraw recomputes the layout
 * from the current size and padding, draws the day row, and then draws the bars through
 * drawSleepBars, which places each bar with columnX. All heights are scaled against maxValue, so
 * values above it are drawn at full height.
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

public class DetailMonthSleepChart extends View {

    Paint paint;
    private Context context;
    DisplayMetrics displayMetrics;
    int lineColor = 0xff1b6768;  //画笔主色
    int axisColor = 0xff89fdea;
    int strokeWidth = dpToPx(1);
    float barStep = 0;
    float viewWidth = 0;
    float chartHeight = 0;
    String sampleText = "00";
    /**
     * Minutes that map to the full chart height. Every segment top is clamped to this value, and
     * setMAXVALUE replaces it.
     */
    private int maxValue = 20000; //y轴最大值

    /**
     * Number of columns the width is split into. Only setMonthDay sets it, and it must be above
     * zero before a draw for barWidth to come out finite.
     */
    int dayCount;
    float leftOffset = 0;
    List<Integer> sleepMinutes = new ArrayList<>();  //睡眠总时长，越长高度越高
    List<Integer> deepMinutes = new ArrayList<>();
    List<Integer> lightMinutes = new ArrayList<>();
    List<Integer> awakeMinutes = new ArrayList<>();
    List<Integer> dayIndexes = new ArrayList<>(); //每根柱子所在的列
    List<String> dayLabels = new ArrayList<String>(); //星期名称
    Paint gridPaint;
    float tickStroke = dpToPx(1);//Y轴刻度尺的宽度
    private Rect tickBounds;//y轴最大值文字的尺寸
    Paint labelPaint;//刻度尺的文字画笔
    String maxLabelText = "10000步"; //y轴最大值文字
    Rect labelBounds;  //底边文字的尺寸
    int awakeColor = 0xffd4aa30;
    int deepColor = 0xff5dc8ab;
    int lightColor = 0xff3992e8;
    float labelPadding = dpToPx(4);
    float textOffset = dpToPx(8);
    float baseline = 0; //底边文字的基线
    float labelY = 0;
    float barWidth = 0;
    float barGap = dpToPx(3);
    float barBottom = 0;
    float topY = 0;
    int xLabelColor = Color.WHITE; //底部文字颜色
    float barRadius = dpToPx(15);

    DecimalFormat hourFormat = new DecimalFormat("0.0");
    /**
     * Stays -1 until setDailyList sees a total above zero. After that it holds the index of the
     * first largest total.
     */
    int peakIndex = -1; // 最大值的下标，只在这根柱子上显示时长
    public DetailMonthSleepChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Rounds half away from zero: 1.5dp at density 3 gives 4.5 + 0.5, truncated to 5 px. Field
     * initializers call this method, which works because they run after View's constructor has
     * stored the context.
     */
    private int dpToPx(float dp) { //dp转px
        float v = getContext().getResources().getDisplayMetrics().density;
        int r = (int) (dp * v + (dp >= 0 ? 0.5f : -0.5f));
        return r;
    }

    private void drawDayLabels(Canvas canvas) {  //画下面的日期和每天之间的分割线
        // Columns start at the left padding with no margin reserved for an axis. This matches
        // leftOffset, so the marks line up with the bars.
        float start = getPaddingLeft();
        for (int i = 0; i < dayCount; i++) {
            paint.setColor(xLabelColor);
            float startX = start;
            float stopX = startX + barWidth;
            // Short horizontal mark at labelY, exactly one bar wide.
            canvas.drawLine(startX, labelY, stopX, labelY, paint);

            // Only even indexes get a number, so days 1, 3, 5 and so on are labelled: i = 0 gives
            // "01", i = 8 gives "09", and i = 10 gives "11".
            if (i % 2 == 0) {  //隔一天显示一个日期
                String text = String.valueOf(i + 1);
                if (i < 10) {
                    text = "0" + text;
                }
                // labelBounds holds the width of "00" at 12dp. The text is shifted left of the
                // column start by a quarter of that width, computed with integer division.
                canvas.drawText(text, start - labelBounds.width() / 4, baseline, paint);
            }

            start += barWidth + barGap;
        }
    }

    private void drawSleepBars(Canvas canvas) {  //画柱状图
        if (sleepMinutes == null || sleepMinutes.size() < 1) {
            return;
        }

        // This local shadows the field: the loop runs over the supplied days, not the column
        // count. deepMinutes, lightMinutes and dayIndexes are read with the same i, so each must
        // be at least as long as sleepMinutes.
        int dayCount = sleepMinutes.size();
        // barStep has to be set here, before columnX is called below, because columnX reads it.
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

            // dayIndexes gives the 0-based column, so a bar can be placed in any day slot.
            float left = columnX(dayIndexes.get(i));
            float rawOffset = deepMinute;
            // Height scales linearly. With maxValue 600, chartHeight 300 and no top padding, 150
            // deep minutes give top = 300 - 0.25 * 300 = 225. paddingTop + chartHeight equals
            // barBottom, so 0 minutes gives a bar of zero height.
            float top = getPaddingTop() + chartHeight - (rawOffset / maxValue) * chartHeight;
            float topTotal = top;
            float bottom = barBottom;
            float right = left + barWidth;

            paint.setColor(deepColor);
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRect(rect, paint);

            // The light band sits on the deep band. It runs from the deep-plus-light height down
            // to the deep top saved in topTotal, and that sum is clamped to the scale as well.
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

            // The top band runs from the deep-plus-light top up to the clamped total, so its
            // height is the total minus deep and light.
            float sleepRawOffset = minutes;
            float sleeptop = getPaddingTop() + chartHeight - (sleepRawOffset / maxValue) * chartHeight;
            float sleepbottom = bottom;
            rect.set(left, sleeptop, right, sleepbottom);
            paint.setColor(awakeColor);
            canvas.drawRect(rect, paint);

            // Only the peak bar gets a label. For example, a total of 450 minutes prints "7.5h",
            // centred on the bar and 2dp above its top.
            if (peakIndex == i) {
                String textTotal = String.valueOf(minutes);
                float timeLabelSize = dpToPx(10);
                // The shared paint keeps this 10dp size after the loop. onDraw sets 12dp again at
                // the start of the next draw.
                paint.setTextSize(timeLabelSize);  //柱子上方时长文字的大小
                paint.setColor(Color.WHITE);
                String formatValue = hourFormat.format(minutes / 60F) + "h";   //最大值柱子上面显示的文字内容
                Rect textBounds = new Rect();
                paint.getTextBounds(formatValue, 0, formatValue.length(), textBounds);
                float textX = (left + right) / 2 - textBounds.width() / 2;
                float textY = sleeptop - dpToPx(2);
                canvas.drawText(formatValue, textX, textY, paint);
            }
        }
    }

    /**
     * Returns the x of a column's left edge: leftOffset plus index steps of barWidth + barGap.
     * onDraw and drawSleepBars set both fields before this is called.
     */
    private float columnX(int index) {
        return leftOffset + barStep * (index);
    }

    /**
     * Reads this.context for the window service, so every constructor assigns that field first.
     * getWidth and getHeight are still 0 at this point; onDraw recomputes the sizes.
     */
    private void initPaints() { //初始化画笔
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
        // Measures "00" at 12dp. onDraw uses its height to reserve the row for the day numbers.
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
        gridPaint.getTextBounds(maxLabelText, 0, maxLabelText.length(), tickBounds);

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
        paint.setTextSize(dpToPx(12));
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight() ;
        baseline = getHeight() - getPaddingBottom();
        // The mark row sits 6dp above the top of the text, and the bars end 2dp above the marks.
        labelY = baseline - labelBounds.height() - dpToPx(6);
        // Splits the inner width into dayCount bars and dayCount - 1 gaps. For example, 310 px
        // with 31 days and 3 px gaps gives (310 - 90) / 31 ≈ 7.1 px per bar.
        barWidth = (viewWidth - barGap * (dayCount - 1)) / dayCount;
        barBottom = labelY - dpToPx(2);
        topY = getPaddingTop();
        chartHeight = barBottom - topY;
        paint.setColor(axisColor);

        drawDayLabels(canvas);

        // Set after the day row but before drawSleepBars, which reaches it through columnX.
        leftOffset = getPaddingLeft();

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
        // The lists are kept by reference, not copied, so later changes to them show on the next
        // draw.
        this.dayIndexes = dayIndexes;
        this.sleepMinutes = sleepMinutes;
        this.deepMinutes = deepMinutes;
        this.lightMinutes = lightMinutes;
        this.awakeMinutes = awakeMinutes;
        int best = 0;
        int idx = 0;
        // The strict comparison keeps the first of several equal maxima. If no total is above 0,
        // peakIndex keeps its previous value.
        for (int value : sleepMinutes) {  //找最大值的下标
            if (value > best) {
                peakIndex = idx;
                best = value;
            }
            idx += 1;
        }
        invalidate();
    }

    public void setMAXVALUE(int maxValue) { // y轴最大值
        // Does not invalidate, so the new scale appears on the next redraw, such as one from
        // setDailyList or setMonthDay.
        this.maxValue = maxValue;
    }

    public void setMonthDay(int monthDay){ //本月天数
        this.dayCount = monthDay;
        invalidate();
    }

    public DetailMonthSleepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

}

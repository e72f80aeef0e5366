/*
 * Draws a month of blood-pressure readings as two polylines over one horizontal segment per day,
 * with a fixed 60–160 value scale down the left edge. onDraw derives the layout fields (barWidth,
 * lineY, bottomY, chartHeight, originX) from the view size and padding, then drawXAxis, drawYAxis
 * and drawData read them, so those helpers give correct output only when called from onDraw. Each
 * series point sits in the day slot named by the matching dailyList entry. A touch picks a point
 * index and stores it in touchPos, and drawSeries then draws that point as a larger dot with its
 * value instead of a plain dot.
 */
package com.mivoto.ruili.configpage;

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

public class BloodPressureMonthModeLineChart extends View {
    int lineColor;
    int strokeWidth;
    Paint paint;
    float xStep;
    float chartWidth;
    float chartHeight;
    String dateText;
    String valueText;
    /**
     * Bounds of the sample text "00", measured once in initPaint; its height reserves room for the
     * day labels under the axis and its width shifts the labels on both axes to the left.
     */
    Rect textBounds;
    private int maxValueLimit;
    private int minValue;
    int maxValue;
    float originX;
    List<Integer> potList;
    List<String> dateList;
    /**
     * Second series, drawn in orange after potList; it is read using potList's size, so it needs
     * at least as many entries.
     */
    List<Integer> secondList;
    /**
     * Day indexes that give each point its horizontal slot; entry i places point i of both series.
     */
    List<Integer> dailyList;
    float textOffset;
    float baseline;
    float lineY;//x轴线的纵坐标
    float barWidth;//每个点的宽度
    float barGap;//每个点间距
    int topOffset;
    float bottomY;
    float topY;
    Bitmap topBitmap;
    Bitmap downBitmap;
    private Rect valueBounds;
    float pointRadius;//点半径
    float touchRadius;
    /**
     * Index of the highlighted point, or -1 for none; -1 never matches a loop index in drawSeries,
     * so no value label is drawn.
     */
    int touchPos;
    private OnItemClicked onItemClicked;
    /**
     * Number of day segments on the x axis; it stays 0 until setMonthDay is called.
     */
    int monthDay;

    public interface OnItemClicked{
        void onItemSelected(int position);
    }

    public BloodPressureMonthModeLineChart(Context context) {
        super(context);
        lineColor = Color.WHITE;
        strokeWidth = dp(1);
        xStep = 0;
        chartWidth = 0;
        chartHeight = 0;
        valueText = "1000";
        dateText = "00";
        minValue = 60;
        maxValue = 160;
        maxValueLimit = 160;
        originX = 0;
        potList = new ArrayList<>();
        secondList = new ArrayList<>();
        dailyList = new ArrayList<>();
        dateList = new ArrayList<>();
        textOffset = dp(2);
        baseline = 0;
        lineY = 0;
        barWidth = 0;
        barGap = dp(3);
        bottomY = 0;
        topY = 0;
        pointRadius = dp(3);
        touchRadius = dp(4);
        touchPos = -1;
        initPaint();
    }

    public BloodPressureMonthModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineColor = Color.WHITE;
        strokeWidth = dp(1);
        xStep = 0;
        chartWidth = 0;
        chartHeight = 0;
        valueText = "1000";
        dateText = "00";
        minValue = 60;
        maxValue = 160;
        maxValueLimit = 160;
        originX = 0;
        potList = new ArrayList<>();
        secondList = new ArrayList<>();
        dailyList = new ArrayList<>();
        dateList = new ArrayList<>();
        textOffset = dp(2);
        baseline = 0;
        lineY = 0;
        barWidth = 0;
        barGap = dp(3);
        bottomY = 0;
        topY = 0;
        pointRadius = dp(3);
        touchRadius = dp(4);
        touchPos = -1;
        initPaint();
    }

    // dp转px
    private int dp(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 2.75, dp(1) is 2.75 + 0.5 = 3.25, truncated to 3
        // px.
        return (int) (density * dp + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Draws one segment per day along lineY, each barWidth long with barGap between them, so
     * segment i starts at paddingLeft + i × (barWidth + barGap).
     */
    private void drawXAxis(Canvas c) {
        int dayCount = monthDay;
        float startX = getPaddingLeft();
        for (int i = 0; i < dayCount; i++) {
            c.drawLine(startX, lineY, startX + barWidth, lineY, paint);
            // Only even indexes get a label, which means days 1, 3, 5 and so on; below index 10
            // the number is zero-padded, so index 8 prints "09".
            if(i % 2 ==0){
                int num_0 = i+1;
                String number = String.valueOf(num_0);
                if(i<10){
                    number = "0" + String.valueOf(num_0);
                }
                // The label starts a quarter of the "00" width left of the segment start and sits
                // on baseline, below lineY.
                c.drawText(number, startX - textBounds.width() / 4, baseline, paint);

            }
            startX += (barWidth + barGap);
        }
    }

    /**
     * Draws potList in teal and then secondList in orange, so where the two series overlap the
     * second one is on top.
     */
    private void drawData(Canvas c) {
        // 绘制血压数据
        paint.setColor(0xFF56C3C3);
        drawSeries(c, potList);

        paint.setColor(0xFFC38C52);
        drawSeries(c, secondList);
    }

    /**
     * Places six labels on a fixed 60–160 scale whatever maxValue holds: with chartHeight 200,
     * label 100 sits (100 − 60) / 100 × 200 = 80 px above bottomY, and label 160 sits at topY.
     */
    private void drawYAxis(Canvas c) {
        float textY;
        float startX = getPaddingLeft();
        // This discards any value given to setMAXVALUE, and drawSeries later sets it to maxValue.
        maxValueLimit = 160;
        int[] wordArr = new int[]{60,80,100,120,140,160};
        for (int i = 0; i < 6; i++) {
            textY = (float) (bottomY - (wordArr[i] - 60) / 100.0f * chartHeight);
            String text = String.valueOf(wordArr[i]);
            c.drawText(text, startX - textBounds.width() / 1.5f, textY, paint);
        }
    }

    /**
     * Centre of a day slot: with paddingLeft 10, barWidth 8 and barGap 3, originX is 14 and xStep
     * is 11, so index 4 maps to 14 + 44 = 58. The result depends on originX and xStep from the
     * last draw.
     */
    private float xPosition(int index) {
        return originX + xStep * index;
    }

    /**
     * Called from the constructors before layout, so getWidth and getHeight still return 0 here;
     * onDraw recomputes chartWidth and chartHeight.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dp(12));
        chartWidth = getWidth();
        chartHeight = getHeight();
        // Only the widths and heights of these bitmaps are read, in drawValueLabel, to place the
        // value text.
        topBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_top);
        downBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_down);
        textBounds = new Rect();
        paint.getTextBounds(dateText, 0, dateText.length(), textBounds);
    }

    void drawSeries(Canvas c, List<Integer> list) {
        // The point count comes from potList for both series, and dailyList is indexed over the
        // same range.
        int count = potList.size();
        xStep = barWidth + barGap;
        // drawValueLabel compares against maxValueLimit, so it is set to maxValue here; values
        // above that cap are clamped before plotting.
        maxValueLimit = maxValue;
        if (count == 1) {
            int startValue = list.get(0);
            // Clamps to the cap, subtracts minValue and floors the result at 0: a reading of 170
            // plots as 100 and one of 50 plots as 0.
            int startValueToUse = (startValue>maxValueLimit?maxValueLimit:startValue) - minValue;
            if (startValueToUse < 0) {
                startValueToUse = 0;
            }
            float startX = xPosition(dailyList.get(0));
            // The clamped value minus 60 is scaled over the 100-unit span. With chartHeight 200, a
            // reading of 120 sits 120 px above bottomY.
            float startY = (float) (bottomY - startValueToUse / (float) (maxValue - minValue) * chartHeight);
            if (touchPos == 0){
                drawValueLabel(c, startX, startY, list.get(0));
            }else {
                c.drawCircle(startX, startY, pointRadius, paint);
            }
        } else {
            // Each pass draws the segment from point i to point i+1 and then point i's marker; the
            // last point has no pass of its own, so it is drawn when i reaches count − 2.
            for (int i = 0; i < count - 1; i++) {
                int startValue = list.get(i);
                int startValueToUse = (startValue>maxValueLimit?maxValueLimit:startValue) - minValue;
                if (startValueToUse < 0) {
                    startValueToUse = 0;
                }

                int stopValue = list.get(i + 1);
                int stopValueToUse = (stopValue>maxValueLimit?maxValueLimit:stopValue) - minValue;
                if (stopValueToUse < 0) {
                    stopValueToUse = 0;
                }

                float startX = xPosition(dailyList.get(i));
                float stopX = xPosition(dailyList.get(i + 1));
                float startY = (float) (bottomY
                        - startValueToUse / (float) (maxValue - minValue) * chartHeight);
                float stopY = (float) (bottomY
                        - stopValueToUse / (float) (maxValue - minValue) * chartHeight);

                c.drawLine(startX, startY, stopX, stopY, paint);
                if (touchPos == i){
                    drawValueLabel(c, startX, startY, startValue);
                }else {
                    c.drawCircle(startX, startY, pointRadius, paint);
                }
                if (i == count - 2) {
                    if (touchPos == count - 1){
                        drawValueLabel(c, stopX, stopY, list.get(count - 1));
                    }else {
                        c.drawCircle(stopX, stopY, pointRadius, paint);
                    }
                }
            }
        }
    }
    /**
     * Draws the larger touchRadius dot at the point and writes its value: readings up to half of
     * maxValueLimit (80 with the default 160) go above the dot and higher ones go below, with the
     * bitmap sizes serving as the label box.
     */
    void drawValueLabel(Canvas canvas, float startX, float startY, int value){
        valueText = String.valueOf(value);
        valueBounds = new Rect();
        canvas.drawCircle(startX, startY, touchRadius, paint);
        paint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
        // Integer arithmetic centres the text within the bitmap width; a 60 px bitmap and 25 px of
        // text give an offset of 17.
        textOffset = (topBitmap.getWidth() - valueBounds.width())/2;
        if (value <= maxValueLimit/2){
            float temBottomMargin = (startY - touchRadius) - valueBounds.height() + dp(1);
            canvas.drawText(valueText, startX - topBitmap.getWidth()/2 + textOffset, temBottomMargin, paint);
        }else {
            float temBottomMargin = (startY + downBitmap.getHeight()) - touchRadius + dp(5);
            canvas.drawText(valueText, startX - downBitmap.getWidth()/2 + textOffset, temBottomMargin, paint);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every layout field is recomputed on each draw from the current size and padding, so the
        // setters only store data and invalidate.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setColor(lineColor);
        baseline = getHeight() - getPaddingBottom();
        // Leaves room for the day labels plus 6 dp between them and the axis line.
        lineY = baseline - textBounds.height() - dp(6);
        // With chartWidth 300, monthDay 30 and barGap 3 px: (300 − 29 × 3) / 30 = 7.1 px per day.
        barWidth = (chartWidth - (barGap * (float)(monthDay-1))) / monthDay;
        topOffset = dp(4);
        bottomY = lineY - dp(2);
        topY = topOffset + getPaddingTop();
        // The plot spans topY to bottomY; the axis labels and the series both map 60 to bottomY
        // and 160 to topY.
        chartHeight = bottomY - topY;

        drawXAxis(canvas);
        drawYAxis(canvas);
        // With a null or empty potList only the axes are drawn.
        if (potList == null || potList.size() < 1) {
            //无数据时 也需要一条线资源
        }else{
            // Moves the points to the middle of their day segment.
            originX = getPaddingLeft() + barWidth / 2;
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            drawData(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. Each point owns the range from touchRadius left of it up to
        // touchRadius left of the next point. The last point's range extends one xStep to its
        // right. Every selection notifies onItemClicked.
        int count = potList.size();
        if (count < 1) {
            return false;
        }
        List<Float> xpos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xpos.add(xPosition(dailyList.get(i)));
        }
        //触摸实现
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            float mx = event.getX();
            float my = event.getY();
            // The last point is tested first, and its range reaches one whole xStep to the right,
            // so a touch in that range never reaches the loop.
            if (mx >= xpos.get(count - 1) - touchRadius && mx <= xpos.get(count - 1) + xStep) {
                touchPos = count - 1;
                invalidate();
                if (onItemClicked != null){
                    onItemClicked.onItemSelected(touchPos);
                }
            } else {
                for (int i = 0; i < count - 1; i++) {
                    if (mx >= xpos.get(i) - touchRadius && mx <= xpos.get(i + 1) - touchRadius){
                        touchPos = i;
                        invalidate();
                        if (onItemClicked != null){
                            onItemClicked.onItemSelected(touchPos);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the highlighted index and redraws, but does not call onItemClicked; an index outside
     * dateList leaves valueText unchanged, and -1 removes the highlight.
     */
    public void setTouchPos(int touchPos) {
        this.touchPos = touchPos;
        if (touchPos >= 0 && touchPos < dateList.size()) {
            valueText = dateList.get(touchPos);
        }
        invalidate();
    }
    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    /**
     * Replaces all three lists at once: dailyList gives the slots, list becomes potList and
     * secondlist becomes secondList. The raw lists must hold Integers, or unboxing in drawSeries
     * fails.
     */
    public void setDailyList(List dailyList, List list, List secondlist) {
        this.potList = list;
        this.secondList = secondlist;
        this.dailyList = dailyList;
        invalidate();
    }
    /**
     * Stored in maxValueLimit, which drawYAxis and drawSeries overwrite on the next draw; no
     * redraw is requested.
     */
    public void setMAXVALUE(int maxvalue) {
        this.maxValueLimit = maxvalue;
    }

    /**
     * Replaces only potList, which sets the point count for both series and for touch handling.
     */
    public void setPotPosition(List<Integer> potList) {
        this.potList = potList;
        invalidate();
    }


    //设置月中天数
    public void setMonthDay(int monthDay){
        // barWidth divides chartWidth across this many days, so 31 days give narrower slots than
        // 28; with 0, drawXAxis draws nothing.
        this.monthDay = monthDay;
        invalidate();
    }
}

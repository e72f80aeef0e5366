/*
 * Draws a week of blood-pressure readings as two polylines over seven fixed day slots labelled
 * Monday to Sunday from string resources, with a fixed 60–160 value scale on the left. onDraw
 * recomputes the layout fields from size and padding before drawXAxis, drawYAxis and drawData read
 * them. Every point gets a dot and its value text, placed above or below the dot depending on
 * whether the reading is at most half of maxValue. Touches pick a point index, store it in
 * touchPos and report it through onItemClicked; drawing does not read touchPos.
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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivoto.ruili.R;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureWeekModeLineChart extends View {
    int lineColor;
    int strokeWidth;
    Paint paint;
    float xStep;
    float chartWidth;
    float chartHeight;
    String timeText;
    String valueText;
    /**
     * Bounds of the sample "00:00", measured in initPaint; its height reserves the label row under
     * the axis and its width shifts the value-axis labels to the left.
     */
    Rect textBounds ;
    private int maxValue;
    private int minValue;
    int maxValueLimit;
    float originX;
    List<Integer> potList;
    List<Integer> secondList;
    /**
     * Slot indexes 0–6 (slot 0 sits under the first weekLabels entry) that place point i of both
     * series.
     */
    List<Integer> dailyList;
    List<String> dayLabels;
    /**
     * Seven day names filled in initPaint; drawXAxis reads indexes 0–6, so it relies on all seven
     * being present.
     */
    List<String> weekLabels;
    float textOffset;
    float baseline;
    float lineY;
    float barWidth;
    float barGap;
    int topOffset;
    float bottomY;
    float topY;
    Bitmap topBitmap;
    Bitmap downBitmap;
    private Rect valueBounds;
    float pointRadius;
    int touchPos;
    /**
     * Kept because initPaint needs it to get the WindowManager; both constructors assign it before
     * calling initPaint.
     */
    private Context context;
    private OnItemClicked onItemClicked;
    DisplayMetrics metrics;
    public interface OnItemClicked{
        void onItemSelected(int position);
    }

    public BloodPressureWeekModeLineChart(Context context) {
        super(context);
        lineColor = Color.WHITE;
        strokeWidth = dp(1);
        xStep = 0;
        chartWidth = 0;
        chartHeight = 0;
        valueText = "1000";
        timeText = "00:00";
        minValue = 60;
        maxValueLimit = 160;
        maxValue = 160;
        originX = 0;
        potList = new ArrayList<>();
        secondList = new ArrayList<>();
        dailyList = new ArrayList<>();
        dayLabels = new ArrayList<>();
        weekLabels = new ArrayList<>();
        textOffset = dp(2);
        baseline = 0;
        lineY = 0;
        barWidth = 0;
        barGap = dp(10);
        bottomY = 0;
        topY = 0;
        pointRadius = dp(4);
        touchPos = -1;
        this.context = context;
        initPaint();
    }

    public BloodPressureWeekModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineColor = Color.WHITE;
        strokeWidth = dp(1);
        xStep = 0;
        chartWidth = 0;
        chartHeight = 0;
        valueText = "1000";
        timeText = "00:00";
        minValue = 60;
        maxValueLimit = 160;
        maxValue = 160;
        originX = 0;
        potList = new ArrayList<>();
        secondList = new ArrayList<>();
        dailyList = new ArrayList<>();
        dayLabels = new ArrayList<>();
        weekLabels = new ArrayList<>();
        textOffset = dp(2);
        baseline = 0;
        lineY = 0;
        barWidth = 0;
        barGap = dp(10);
        bottomY = 0;
        topY = 0;
        pointRadius = dp(4);
        touchPos = -1;
        this.context = context;
        initPaint();
    }

    // dp转px
    private int dp(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Centres every label in its slot using only the first label's width, so names of other widths
     * sit slightly off centre.
     */
    private void drawXAxis(Canvas c) {
        //设置星期 7天
        Rect rect = new Rect();
        //可以拿到星期字符串的边界值
        paint.getTextBounds(weekLabels.get(0),0,weekLabels.get(0).length(),rect);
        float startX = getPaddingLeft();
        for (int i = 0; i < 7; i++) {
            c.drawLine(startX, lineY, startX + barWidth, lineY, paint);
            // With barWidth 24 and a 14 px label, the text starts 5 px into the segment.
            c.drawText(weekLabels.get(i), startX + (barWidth - rect.width()) / 2, baseline, paint);
            startX += (barWidth + barGap);
        }
    }

    /**
     * Draws the teal potList first and the orange secondList second, so the second series is on
     * top.
     */
    private void drawData(Canvas c) {
        // 绘制血压数据
        paint.setColor(0xFF56C3C3);
        drawSeries(c, potList);

        paint.setColor(0xFFC38C52);
        drawSeries(c, secondList);
    }

    /**
     * Uses the same fixed scale as the value mapping: with chartHeight 200, label 140 sits (140 −
     * 60) / 100 × 200 = 160 px above bottomY.
     */
    private void drawYAxis(Canvas c) {
        float textY;
        float startX = getPaddingLeft();
        // This discards any value from setMAXVALUE or setGoalValue, and drawSeries then sets
        // maxValue to maxValueLimit.
        maxValue = 160;
        String string = "";
        int[] wordArr = new int[]{60,80,100,120,140,160};
        for (int i = 0; i < 6; i++) {
            textY = (float) (bottomY - (wordArr[i] - 60) / 100.0f * chartHeight);
            c.drawText(string + wordArr[i], startX - textBounds.width() / 3, textY, paint);
        }
    }

    /**
     * Slot centre: with paddingLeft 10, barWidth 24 and barGap 30 px, index 2 lands at 22 + 2 × 54
     * = 130. Each call also prints the position to standard output.
     */
    private float xPosition(int index) {
        float xpos = originX + xStep * index;
        System.out.println("xpos: "+ xpos);
        return xpos;
    }

    /**
     * Runs in the constructors before layout, so the width and height read here are 0; onDraw
     * replaces them.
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
        topBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_top);
        downBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_down);
        textBounds = new Rect();
        paint.getTextBounds(timeText, 0, timeText.length(), textBounds);
        //可以拿到屏幕的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // metrics refers to the same object that getMetrics fills on the next line.
        metrics = dm;
        wm.getDefaultDisplay().getMetrics(dm);
        //初始化星期
        weekLabels.add(getResources().getString(R.string.mon));
        weekLabels.add(getResources().getString(R.string.tue));
        weekLabels.add(getResources().getString(R.string.wed));
        weekLabels.add(getResources().getString(R.string.thu));
        weekLabels.add(getResources().getString(R.string.fri));
        weekLabels.add(getResources().getString(R.string.sat));
        // Seven entries in Monday-to-Sunday order, appended to the list that each constructor
        // creates just before calling initPaint.
        weekLabels.add(getResources().getString(R.string.sun));
    }

    private void drawSeries(Canvas c, List<Integer> list) {
        // The count comes from the list being drawn, so the two series may differ in length;
        // dailyList still needs one entry per point.
        int count = list.size();
        xStep = barWidth + barGap;
        // Sets maxValue, which drawValueLabel uses for its above/below test, equal to the clamp
        // cap maxValueLimit.
        maxValue = maxValueLimit;
        if (count == 1) {
            int startValue = list.get(0);
            // Clamps to the cap and subtracts minValue: a reading of 175 plots as 100, which puts
            // it at topY.
            int startValueToUse = (startValue>maxValue?maxValue:startValue) - minValue;
            if (startValueToUse < 0) {
                startValueToUse = 0;
            }
            float startX = xPosition(dailyList.get(0));
            // With chartHeight 200, a reading of 120 sits 120 px above bottomY.
            // Anything at or below 60 lands on the bottom edge.
            float startY = (float) (bottomY - startValueToUse / (float) (maxValueLimit - minValue) * chartHeight);
            // A single point gets its dot and label with no line, and the method returns.
            drawValueLabel(c,startX,startY,list.get(0));
            return;
        } else {
            // Each pass draws the segment from point i to point i+1 and labels point i; the final
            // point is labelled when i reaches count − 2.
            for (int i = 0; i < count - 1; i++) {
                int startValue = list.get(i);
                int startValueToUse = (startValue>maxValue?maxValue:startValue) - minValue;
                if (startValueToUse < 0) {
                    startValueToUse = 0;
                }

                int stopValue = list.get(i + 1);
                int stopValueToUse = (stopValue>maxValue?maxValue:stopValue) - minValue;
                if (stopValueToUse < 0) {
                    stopValueToUse = 0;
                }

                float startX = xPosition(dailyList.get(i));
                float stopX = xPosition(dailyList.get(i + 1));
                float startY = (float) (bottomY
                        - startValueToUse / (float) (maxValueLimit - minValue) * chartHeight);
                float stopY = (float) (bottomY
                        - stopValueToUse / (float) (maxValueLimit - minValue) * chartHeight);

                c.drawLine(startX, startY, stopX, stopY, paint);
                drawValueLabel(c,startX,startY,startValue);
                if (i == count - 2) {
                    drawValueLabel(c, stopX, stopY, list.get(count-1));
                }
            }
        }
    }
    /**
     * Every point is drawn through here: a dot of pointRadius, then the value text, placed above
     * the dot for readings up to maxValue/2 (80 with 160) and below it otherwise.
     */
    void drawValueLabel(Canvas canvas, float startX, float startY, int value){
        valueText = String.valueOf(value);
        valueBounds = new Rect();
        canvas.drawCircle(startX, startY, pointRadius, paint);
        paint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
        // With a 60 px bitmap and 25 px of text, integer division gives 17, which centres the text
        // within the bitmap's width.
        textOffset = (topBitmap.getWidth() - valueBounds.width())/2;//文字偏移量
        if (value <= maxValue/2){
            float temBottomMargin = (startY - pointRadius) - valueBounds.height() + dp(1);
            canvas.drawText(valueText, startX - topBitmap.getWidth()/2 + textOffset, temBottomMargin, paint);
        }else {
            float temBottomMargin = (startY + downBitmap.getHeight()) - pointRadius + dp(5);
            canvas.drawText(valueText, startX - downBitmap.getWidth()/2 + textOffset, temBottomMargin, paint);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout fields are recomputed on every draw from the current size and padding.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setColor(lineColor);
        baseline = getHeight() - getPaddingBottom();//基线
        lineY = baseline - textBounds.height() - dp(6);
        // Seven slots and six gaps: with chartWidth 350 and barGap 30 px, (350 − 180) / 7 ≈ 24.3
        // px per slot.
        barWidth = (chartWidth - (barGap * 6)) / 7;
        topOffset = dp(4);
        bottomY = lineY - dp(2);
        topY = topOffset + getPaddingTop();
        chartHeight = bottomY - topY;

        drawXAxis(canvas);
        drawYAxis(canvas);
        // With a null or empty potList only the axes are drawn.
        if (potList == null || potList.size() < 1) {
            //无数据时 也需要一条线资源
        }else{
            // Centres the points in their slots.
            originX = getPaddingLeft() + barWidth / 2;
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL);
            // Save the canvas state.
            canvas.save();
            // Draw the data.
            drawData(canvas);
            // Restore the canvas state.
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. Each point owns the range from pointRadius left of it up to
        // pointRadius left of the next point. The last point's range extends one xStep to its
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
            // so a touch there never reaches the loop.
            if (mx >= xpos.get(count - 1) - pointRadius && mx <= xpos.get(count - 1) + xStep) {
                touchPos = count - 1;
                invalidate();
                if (onItemClicked != null){
                    onItemClicked.onItemSelected(touchPos);
                }
            } else {
                for (int i = 0; i < count - 1; i++) {
                    if (mx >= xpos.get(i) - pointRadius && mx <= xpos.get(i + 1) - pointRadius){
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
     * Sets the index that touches report and redraws; because every point is labelled anyway, the
     * drawing looks the same. An index outside dayLabels leaves valueText unchanged.
     */
    public void setTouchPos(int touchPos) {
        this.touchPos = touchPos;
        if (touchPos >= 0 && touchPos < dayLabels.size()) {
            valueText = dayLabels.get(touchPos);
        }
        invalidate();
    }
    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    /**
     * Replaces the slot indexes and both series, then redraws; the raw lists must hold Integers,
     * or unboxing in drawSeries fails.
     */
    public void setDailyList(List dailyList, List list, List secondlist) {
        this.potList = list;
        this.dailyList = dailyList;
        this.secondList = secondlist;
        invalidate();
    }
    /**
     * Sets maxValue without redrawing; drawYAxis and drawSeries reassign it on the next draw.
     */
    public void setMAXVALUE(int maxvalue) {
        this.maxValue = maxvalue;
        String abbreviated = String.valueOf(maxvalue/2) + String.valueOf(getResources().getString(R.string.step));
    }
    /**
     * Sets maxValue to twice the goal, so a goal of 100 gives 200; no redraw is requested, and the
     * next draw reassigns maxValue.
     */
    public void setGoalValue(int goalValue){
        String goalLabel = String.valueOf(goalValue) + String.valueOf(getResources().getString(R.string.step));
        maxValue = goalValue*2;
    }
    /**
     * Replaces only potList, which drives the first series and the number of points that touches
     * can select.
     */
    public void setPotPosition(List<Integer> potList) {
        this.potList = potList;
        invalidate();
    }
    public void setWeekDay(String dayFirst){
    }
}

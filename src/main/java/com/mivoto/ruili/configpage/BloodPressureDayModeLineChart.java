/*
 * Draws a one-day chart of two value series over 24 hourly slots, on a fixed scale from 60 to 160,
 * with hour labels below and value labels on the left. setDailyList supplies the slot index of
 * each point plus the two series. onDraw recomputes the geometry from the view size on each frame,
 * draws both axes, then draws each series in its own colour. A touch picks the point whose span
 * contains it, redraws that point enlarged with its value, and reports its index through
 * OnItemClicked. onTouchEvent reuses the originX and stepX left in the fields by the last draw.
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

public class BloodPressureDayModeLineChart extends View {

    private Context context;
    private int paintColor = 0xFFFFFFFF;

    private int strokeWidth = dpToPx(1);

    private Paint paint;

    /**
     * Distance between adjacent slots. It is set in drawLineSeries, so it is 0 until the first
     * draw with data.
     */
    float stepX = 0;

    float chartWidth = 0;
    float chartHeight = 0;

    private Rect valueBounds;
    String selectedValueText = "1000";
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    DisplayMetrics displayMetrics;

    Rect textBounds;

    // date label
    String touchLabel = "00:00";

    int minValue = 60;
    int maxValue = 160;
    private int currentMax = maxValue;

    private OnItemClicked onItemClickedListener;

    public void setOnItemClicked(OnItemClicked onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    float originX = 0;
    List<Integer> primaryList = new ArrayList<>();
    private List<Integer> secondaryList = new ArrayList<>();
    /**
     * Slot number of each point; it needs at least as many entries as either series, or get
     * throws.
     */
    List<Integer> xIndexList = new ArrayList<>();

    List<String> labelList = new ArrayList<>();
    List<String> xLabels = new ArrayList<>();

    float selectedLabelOffset = dpToPx(2);

    /**
     * Geometry filled in by onDraw: baseline is the text line of the hour labels, gridY the tick
     * line above it, gridStep the width of one slot, and lowerY and topY the bottom and top of the
     * plot area.
     */
    float baseline = 0;
    float gridY = 0;
    float gridStep = 0;
    float gridGap= dpToPx(5);

    float lowerY = 0;
    float topY = 0;

    // 点的半径
    float pointRadius = dpToPx(3);
    float selectedRadius = dpToPx(4);

    int chartTop;

    public BloodPressureDayModeLineChart(Context context) {
        super(context);

        Color.rgb(229, 229, 229);
        this.context = context;

        initView();
    }

    public BloodPressureDayModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        Color.rgb(229, 229, 229);
        this.context = context;

        initView();
    }

    /**
     * Converts dp to px, rounding half away from zero. At density 2.75, 3dp is 8.25 + 0.5 = 8.75,
     * which truncates to 8.
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    private void initView(){

        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));

        // Width and height are still 0 before layout; onDraw computes the real sizes.
        chartWidth = getWidth();
        chartHeight= getHeight();

        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);

        textBounds = new Rect();
        paint.getTextBounds(touchLabel, 0, touchLabel.length(), textBounds);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        xLabels.add("00:00");
        xLabels.add("04:00");
        xLabels.add("08:00");
        xLabels.add("12:00");
        xLabels.add("16:00");
        xLabels.add("20:00");
        xLabels.add("23:59");

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setColor(paintColor);
        baseline = getHeight() - getPaddingBottom();

        // Leaves room under the tick line for one line of label text plus 6dp.
        gridY = baseline - textBounds.height() - dpToPx(6); //扣掉文字
        // 24 slots share the width with 23 gaps between them. With 1000px of width and a 10px gap,
        // each slot is (1000 - 230) / 24 ≈ 32.1px.
        gridStep = (chartWidth - gridGap * 23) / 24;

        chartTop= dpToPx(4);
        lowerY = gridY - dpToPx(2);
        topY = chartTop + getPaddingTop();
        chartHeight = lowerY - topY;

        drawXAxisLabels(canvas);

        drawYAxisLabels(canvas);

        // Axes are drawn even with no data; only the series need a non-empty primary list.
        if (primaryList == null || primaryList.size() < 1) {
            return;
        }

        originX = getPaddingLeft() + gridStep / 2;
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawCharts(canvas);
        canvas.restore();

    }

    /**
     * Slot 0 sits at originX, and each following slot is one stepX (slot plus gap) further right.
     */
    private float indexToX(int index) {
        return originX + stepX * index;
    }

    /**
     * 绘制曲线
     */
    private void drawLineSeries(Canvas canvas, List<Integer> valueList) {
        stepX = gridStep + gridGap;
        final int size = valueList.size();
        // Resetting currentMax here makes both the clamp below and the label placement in
        // drawSelectedValue use 160.
        currentMax = maxValue;
        // A single point has no line, only its dot or its selected marker.
        if (size == 1) {

            int y04 = valueList.get(0);
            y04 = y04 > currentMax ? currentMax : y04;
            y04 = y04 - minValue;
            y04 = y04 < 0 ? 0 : y04;

            float xx = indexToX(xIndexList.get(0));
            // Maps the value linearly into the plot: 60 or below lands at the bottom, 160 or above
            // at the top, and 110 halfway.
            float yy = topY + chartHeight - (float) y04 / (maxValue - minValue) * chartHeight;

            //如果点击 绘制圆
            if (selectedIndex == 0) {
                drawSelectedValue(canvas, xx, yy, valueList.get(0));
            } else {
                canvas.drawCircle(xx, yy, pointRadius, paint);
            }

            return;
        }
        // Each pass draws one segment and the dot at its left end; the last pass also draws the
        // final dot. Every point is drawn once, on top of its lines. An empty list runs zero
        // passes.
        for (int i = 0; i < size - 1; i++) {
            int y0 = valueList.get(i);
            int y1 = valueList.get(i + 1);
            // 上限 currentMax
            y0 = y0 > currentMax ? currentMax : y0;
            y0 = y0 - minValue;
            y0 = y0 < 0 ? 0 : y0;
            y1 = y1 > currentMax ? currentMax : y1;

            y1 = y1 - minValue;
            y1 = y1 < 0 ? 0 : y1;

            float x0 = indexToX(xIndexList.get(i));
            float x1 = indexToX(xIndexList.get(i + 1));
            float y00 = topY + chartHeight - (float) y0 / (maxValue - minValue) * chartHeight;

            float y11 = topY + chartHeight - (float) y1 / (maxValue - minValue) * chartHeight;

            canvas.drawLine(x0, y00, x1, y11, paint);

            // selectedIndex is shared by both series, so a selection marks the same index in each
            // of them.
            if (selectedIndex == i) {
                drawSelectedValue(canvas, x0, y00, valueList.get(i));
            } else {
                canvas.drawCircle(x0, y00, pointRadius, paint);
            }


            if (i == size - 2) {
                if (selectedIndex == size - 1) {
                    drawSelectedValue(canvas, x1, y11, valueList.get(size - 1));
                } else {
                    canvas.drawCircle(x1, y11, pointRadius, paint);
                }

            }
        }
    }

    private void drawCharts(Canvas canvas) {
        paint.setColor(0xFF56C3C3);
        drawLineSeries(canvas, primaryList);

        paint.setColor(0xFFC38C52);
        drawLineSeries(canvas, secondaryList);
    }

    /**
     * Draws the enlarged dot and the value text. The offset term makes the text start at x minus
     * half the text width, which centres it on the point up to integer rounding.
     */
    void drawSelectedValue(Canvas canvas, float x, float y, int value) {

        selectedValueText = String.valueOf(value);

        valueBounds = new Rect();

        canvas.drawCircle(x, y, selectedRadius, paint);
        paint.getTextBounds(selectedValueText, 0, selectedValueText.length(), valueBounds);

        selectedLabelOffset = (topBitmap.getWidth() - valueBounds.width()) / 2;

        // Values up to 80 sit in the lower half of the plot, so their text goes above the point;
        // higher values get it below, which keeps the text inside the chart.
        if (value <= currentMax / 2) {
            //文字在圆上面
            float valueY = y - selectedRadius - valueBounds.height() + dpToPx(1);
            canvas.drawText(selectedValueText, x - topBitmap.getWidth() / 2 + selectedLabelOffset, valueY, paint);
        } else {
            float valueY = y + bottomBitmap.getHeight() - selectedRadius + dpToPx(5);
            canvas.drawText(selectedValueText, x - bottomBitmap.getWidth() / 2 + selectedLabelOffset, valueY, paint);
        }
    }

    /**
     * Index of the selected point, -1 for none; it is not reset when new data arrives.
     */
    int selectedIndex = -1;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (primaryList == null || primaryList.size() < 1){
            return false;
        }
        int yIndex = primaryList.size();

        if (yIndex < 1){
            return false;
        }

        List<Float> xList= new ArrayList<>();

        for (int index = 0; index < yIndex; index++) {
            float x1 = indexToX(xIndexList.get(index));
            xList.add(x1);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example with stepX 42, selectedRadius 8 and points at x 100 and 142 (the last
                // one): from 92 up to just below 134 selects index 0, 134 to 184 selects index 1,
                // and anything below 92 selects nothing.
                float downX = event.getX();
                event.getY();
                // The last point owns the span from just left of it to one step right of it. Each
                // earlier point owns the span up to just left of the next point. The listener
                // fires for every point.
                if (downX >= xList.get(yIndex - 1) - selectedRadius && downX <= xList.get(yIndex - 1) + stepX) {
                    selectedIndex = yIndex - 1;
                    invalidate();
                    if (onItemClickedListener != null) onItemClickedListener.onItemClicked(selectedIndex);

                }else {
                    //遍历点的大小是否处于计算区域
                    for (int j = 0; j < yIndex - 1; j++) {
                        if (downX >= xList.get(j) - selectedRadius && downX <= xList.get(j + 1) - selectedRadius) {
                            selectedIndex = j;
                            invalidate();
                            if (onItemClickedListener != null) onItemClickedListener.onItemClicked(selectedIndex);
                            break;
                        }
                    }
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(event);

    }

    public interface OnItemClicked {
        void onItemClicked(int index);
    }

    private void drawXAxisLabels(Canvas canvas) {

        // Each of the 24 slots gets a tick segment gridStep long, and the pen moves right by
        // gridStep plus gridGap.
        float labelX = getPaddingLeft();

        for (int i = 0; i < 24; i++) {
            //绘制横向刻度线
            canvas.drawLine(labelX, gridY, labelX + gridStep, gridY, paint); //起点x,y ,终点x,y ,画笔

            // Slots 0, 4, 8, 12, 16 and 20 take xLabels[i/4], and slot 23 takes the last label, so
            // all seven labels are used.
            if (i % 4 == 0||i==23){
                //最后一个刻度用最后一个标签
                if (i == 23) {
                    canvas.drawText(xLabels.get(xLabels.size() - 1), (labelX - textBounds.width()/3), baseline, paint);
                } else {
                    canvas.drawText(xLabels.get(i/4), (labelX - textBounds.width()/3.0F), baseline, paint);
                }

            }
            labelX = labelX + gridStep + gridGap;

        }

    }

    private void drawYAxisLabels(Canvas canvas){

        float label = getPaddingLeft();

        currentMax = 160;
        int maxLabel = currentMax;
        int minLabel = 60;

        int labels[] = {minLabel,80,100,120,140,maxLabel};
        for (int i = 0; i< 6; i++){
            // Uses the same linear mapping as the points: (label - 60) / 100 of chartHeight above
            // lowerY, so 110 lands halfway.
            float y = (float) (lowerY - ((float)(labels[i]-minLabel)/100) * chartHeight);
            canvas.drawText(String.valueOf(labels[i] ),  label-textBounds.width()/3, y, paint);

        }

    }

    public void setWeekDay(String weekDay){
    }

    public void setPotPosition(List<Integer> positionList){
        // Replaces only the primary series; xIndexList must already have an entry for each of its
        // points.
        primaryList = positionList;
        invalidate(); //刷新画布
    }

    public void setPotPos(List positionList) {
    }

    /**
     * pos must be a valid index into primaryList.
     */
    public void setTouchPos(int pos){
        selectedIndex = pos;
        selectedValueText = String.valueOf(primaryList.get(pos));
        invalidate();
    }

    public void setMAXVALUE(int tarSteps) {
        currentMax = tarSteps;
        String.valueOf(currentMax / 2 + getResources().getString(R.string.step));
    }
    public void setGoalValue(int goal) {
        String.valueOf(goal + getResources().getString(R.string.step));
        currentMax = goal * 2;
    }

    public void setDailyList(List xList,
                             List positionMorningList,
                             List positionAfternoonList) {
        // The view keeps the caller's lists themselves, so later changes to them show on the next
        // redraw. xList needs an entry for every index of both series.
        primaryList = positionMorningList;
        secondaryList = positionAfternoonList;
        xIndexList = xList;
        invalidate();
    }
}

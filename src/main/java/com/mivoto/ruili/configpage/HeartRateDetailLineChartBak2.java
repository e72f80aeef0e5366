/*
 * Draws a day of heart-rate readings as a coloured polyline over a time axis of 24 segments and a
 * value axis, on an Android View. onDraw works out the layout from the view size and padding on
 * every pass, then draws the time axis, then the value axis, then the curve. The value axis step
 * also resets maxValue and maxLimit from the data, so it must run before the curve. Each time
 * index is placed by timeToX and each value by its fraction of minValue..maxValue above
 * chartBottom. When a segment crosses a zone boundary, updateZoneRange stores the zones in the
 * shared zoneFrom and zoneTo fields, and drawColoredSegment then splits the segment by colour.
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

public class HeartRateDetailLineChartBak2 extends View {
    int lineColor = Color.WHITE;
    int strokeWidth = dpToPx(1.5f);
    float stepX;
    float viewWidth;
    float chartHeight;
    String touchLabel = "1000";
    String sampleText = "00:00";
    /**
     * Bottom of the vertical scale: a value of 40 or less sits on chartBottom.
     */
    private int minValue = 40;
    /**
     * Top of the vertical scale; drawValueAxis overwrites it on every draw.
     */
    int maxValue = 120;
    /**
     * Upper clamp for plotted values; drawValueAxis resets it on every draw.
     */
    private int maxLimit = 120;
    float originX;
    /**
     * values and times are parallel: times.get(i) is the slot index that timeToX turns into the X
     * of values.get(i).
     */
    List<Integer> values = new ArrayList<>();
    List<Integer> times = new ArrayList<>();
    List<String> touchLabels = new ArrayList<>();
    private Context context;
    Paint axisPaint;
    Paint curvePaint;
    Rect textBounds;
    Bitmap topBitmap;

    Bitmap bottomBitmap;
    List<String> timeLabels = new ArrayList<>();
    private Rect valueBounds;
    float labelOffsetX = dpToPx(2);
    DisplayMetrics displayMetrics;
    float baseline = 0;
    float gridY = 0;
    float segmentWidth=0;
    float gap=dpToPx(5);
    float chartBottom = 0;
    float chartTopY = 0;
    float dotRadius = dpToPx(3);
    float touchOffset=dpToPx(4);
    int chartTop;
    private OnItemClicked listener;

    public HeartRateDetailLineChartBak2(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HeartRateDetailLineChartBak2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public interface OnItemClicked {
        void onItemSelected(int position);
    }
    /*
     * 四个分区的界点
     * <95
     * 95~129
     * 130~169
     * >=170
     */

    int[] zoneThresholds = {95, 130, 170};
    int[] zoneColors = {0xFF56C3C3, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFC422A};
    //线段起点和终点所在的分区
    int zoneFrom = -1;
    int zoneTo = -1;
    /*
     * 用户选中的item，默认-1表示未选中
     */
    int selectedIndex = -1;

    /**
     * Rounds half away from zero, so at density 3, 1.5dp gives 4.5 + 0.5 = 5px. The field
     * initialisers call it after the View constructor has run, so getContext() is already set.
     */
    private int dpToPx(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Draws 24 axis segments with gap between them. Segments 0, 4, …, 20 get timeLabels 0 to 5;
     * segment 23 gets the last label and stops the loop. Each label is shifted left by a third of
     * the measured "00:00" width.
     */
    private void drawTimeAxis(Canvas canvas) {
        float startX = getPaddingLeft();
        //画x轴
        for (int i = 0; i < 24; i++) {
            canvas.drawLine(startX, gridY, startX + segmentWidth, gridY, axisPaint);
            if (i % 4 == 0 || i == 23) { // 每4小时标注一次时间
                if (i == 23) {
                    canvas.drawText(timeLabels.get(timeLabels.size() - 1), startX - textBounds.width() / 3, baseline, axisPaint);
                    break;
                }
                canvas.drawText(timeLabels.get(i / 4), startX - textBounds.width() / 3.0f, baseline, axisPaint);
            }
            startX = startX + segmentWidth + gap;
        }
    }

    /**
     * With two or more values, the labels are the minimum, the midpoint and the maximum, and
     * maxValue becomes that maximum, so the highest reading reaches the top of the chart. For
     * example, values 60, 80 and 100 give labels 60, 80 and 100, and 100 lands at chartBottom -
     * (60/60)·chartHeight.
     */
    private void drawValueAxis(Canvas canvas) {
        float startX = getPaddingLeft();
        maxLimit = 120;
        //画y轴
        int[] yLabels;
        if (values == null || values.size() <= 1) {
            // With zero or one value, the fixed labels span 50 to 120 on the curve's minValue to
            // maxValue scale. For example, 80 lands halfway up chartHeight.
            yLabels = new int[]{50, 60, 70, 80, 90, 100, 110, 120};
            maxValue = 120;
            for (int i = 0; i < yLabels.length; i++) {
                float y = chartBottom - ((float) (yLabels[i] - minValue) / (maxValue - minValue)) * chartHeight;
                canvas.drawText(String.valueOf(yLabels[i]), startX - textBounds.width() / 3, y, axisPaint);
            }
        } else {
            yLabels = new int[3];
            int value_size = values.size();
            int max = 0;
            for (int i = 0; i < value_size; i++) {
                int cur_max = values.get(i);
                if (max < cur_max) max = cur_max;
            }
            maxLimit = max;
            maxValue = max;
            // The search for the minimum starts at 1000, so readings are assumed to stay below
            // that.
            int min = 1000;
            for (int i = 0; i < value_size; i++) {
                int cur_min = values.get(i);
                if (min > cur_min) min = cur_min;
            }
            yLabels[0] = min;
            yLabels[1] = (min + max) / 2;
            yLabels[2] = max;
            for (int i = 0; i < 3; i++) {
                float y = chartBottom - ((float) (yLabels[i] - minValue) / (max - minValue)) * chartHeight;
                canvas.drawText(String.valueOf(yLabels[i]), startX - textBounds.width() / 3, y, axisPaint);
            }
        }

    }

    /**
     * originX comes from onDraw and stepX from drawHeartRateCurve, so the result is only
     * meaningful after a draw pass has set both.
     */
    private float timeToX(int timeIndex) {
        return originX + stepX * timeIndex;
    }

    /**
     * Splits one segment into colorDiff + 1 pieces of equal width, each ending at the Y of the
     * zone boundary it crosses and drawn in the colour of the zone it leaves. Example: zone 0 to
     * zone 2 gives three pieces, each a third of the segment wide, breaking at 95 and then at
     * 130. zoneFrom and zoneTo must already be set by updateZoneRange, and this method changes
     * zoneFrom.
     */
    private void drawColoredSegment(float startX, float startY, float endX, float endY, int low, int high, Canvas canvas, Paint paint) {
        // 计算分段颜色
        int colorDiff = Math.abs(zoneFrom - zoneTo);
        float segmentWidth = (endX - startX) / (colorDiff + 1);

        float segmentStartX = startX;
        float segmentStartY = startY;
        float segmentEndX;
        float segmentEndY;

        if ((zoneFrom - zoneTo) > 0) {
            // 正向填充颜色
            while (zoneFrom - zoneTo > 0) {
                paint.setColor(zoneColors[zoneFrom]); // 根据实际区间调整颜色
                segmentEndX = segmentStartX + segmentWidth;
                // Going down, each piece ends at the lower threshold of the current zone; for
                // example, from zone 2 it ends at 130.
                segmentEndY = chartBottom - ((float) (zoneThresholds[zoneFrom - 1] - minValue) / (maxValue - minValue)) * chartHeight;
                canvas.drawLine(segmentStartX, segmentStartY, segmentEndX, segmentEndY, paint);
                segmentStartX = segmentEndX;
                segmentStartY = segmentEndY;
                zoneFrom--;
            }
            // The last piece runs from the final boundary to the true end point, in the colour of
            // the end zone.
            paint.setColor(zoneColors[zoneFrom]);
            canvas.drawLine(segmentStartX, segmentStartY, endX, endY, paint);
        } else {
            // 反向填充颜色
            while (zoneTo - zoneFrom > 0) {
                paint.setColor(zoneColors[zoneFrom]);
                segmentEndX = segmentStartX + segmentWidth;
                // Going up, each piece ends at the upper threshold of the current zone; for
                // example, from zone 0 it ends at 95.
                segmentEndY = chartBottom - ((float) (zoneThresholds[zoneFrom] - minValue) / (maxValue - minValue)) * chartHeight;
                canvas.drawLine(segmentStartX, segmentStartY, segmentEndX, segmentEndY, paint);
                segmentStartX = segmentEndX;
                segmentStartY = segmentEndY;
                zoneFrom++;
            }
            paint.setColor(zoneColors[zoneFrom]);
            canvas.drawLine(segmentStartX, segmentStartY, endX, endY, paint);
        }
    }

    private void drawHeartRateCurve(Canvas canvas) {
        int size = values.size();
        //一天什么时间都置12个点
        segmentWidth = (viewWidth - 287 * gap) / 288;
        stepX = segmentWidth + gap;
        //单根的要另外处理
        if (size == 1) {
            int v = values.get(0);
            // Clamps to maxLimit, shifts by minValue, then floors at 0. A reading of 30 therefore
            // becomes 0 and sits on chartBottom.
            v = v > maxLimit ? maxLimit : v;
            v -= minValue;
            v = v < 0 ? 0 : v;
            float startX = timeToX(times.get(0));
            float startY = chartBottom - ((float) (v) / (maxValue - minValue)) * chartHeight;
            if (selectedIndex == 0) {
                drawValueLabel(canvas, startX, startY, values.get(0));
            } else {
                canvas.drawCircle(startX, startY, dotRadius, curvePaint);
            }
            return;
        }

        for (int i = 0; i < size - 1; i++) {
            int v1 = values.get(i);
            int v2 = values.get(i + 1);
            v1 = v1 > maxLimit ? maxLimit : v1;
            v2 = v2 > maxLimit ? maxLimit : v2;
            v1 -= minValue;
            v2 -= minValue;
            v1 = v1 < 0 ? 0 : v1;
            v2 = v2 < 0 ? 0 : v2;
            float startX = timeToX(times.get(i));
            float endX = timeToX(times.get(i + 1));
            float startY = chartBottom - ((float) (v1) / (maxValue - minValue)) * chartHeight;
            float endY = chartBottom - ((float) (v2) / (maxValue - minValue)) * chartHeight;
            // Points more than 3 slots apart are left unjoined: times 10 and 14 differ by 4, so
            // that segment is skipped.
            long compare = times.get(i + 1) - times.get(i);
            if (compare > 3) { //间隔超过3个点则不连线
                continue;
            }
            // The clamped values are shifted back before zone lookup, so a reading of 30 is
            // classed as 40, which is zone 0.
            int ret = updateZoneRange(v1 + minValue, v2 + minValue);
            // When both ends share a zone, a single line is drawn in the start point's zone
            // colour.
            if (ret == 0) {
                int zoneIndex = zoneOf(v1 + minValue);
                curvePaint.setColor(zoneColors[zoneIndex]);

                canvas.drawLine(startX, startY, endX, endY, curvePaint);
            } else {
                drawColoredSegment(startX, startY, endX, endY, v1 + minValue, v2 + minValue, canvas, curvePaint);
            }
        }
    }


    /**
     * Returns how many zone boundaries the segment crosses: 90 to 150 gives zones 0 and 2, so 2.
     * The stored zoneFrom and zoneTo are what drawColoredSegment reads and changes.
     */
    public int updateZoneRange(int v1, int v2) {
        zoneFrom = zoneOf(v1);
        zoneTo = zoneOf(v2);
        return Math.abs(zoneFrom - zoneTo);
    }

    /**
     * The hard-coded limits here match zoneThresholds, and zoneColors is indexed by the result.
     */
    public int zoneOf(int v) {
        if (v < 95) return 0; //blue
        else if (v >= 95 && v < 130) return 1; //yellow
        else if (v >= 130 && v < 170) return 2; //orange
        else return 3; //red
    }

    /**
     * 只画一个点的情况
     */
    void drawValueLabel(Canvas canvas, float startX, float startY, int v2) {
        // Only the sizes of the two bitmaps are used, to place the text; the bitmaps are not drawn
        // here. The text is centred over topBitmap's width.
        touchLabel = String.valueOf(v2);
        valueBounds = new Rect();
        axisPaint.getTextBounds(touchLabel, 0, touchLabel.length(), valueBounds);
        labelOffsetX = (topBitmap.getWidth() - valueBounds.width()) / 2;
        float endY = 0;
        // Values at or below half of maxLimit are labelled above the point and higher ones below
        // it. With the default limit of 120, a value of 60 goes above.
        if (v2 <= maxLimit / 2) {
            endY = startY - (touchOffset) - valueBounds.height() + dpToPx(1);
            canvas.drawText(touchLabel, startX - topBitmap.getWidth() / 2 + labelOffsetX, endY, axisPaint);
        } else {
            endY = startY + bottomBitmap.getHeight() - (touchOffset) + dpToPx(5);
            canvas.drawText(touchLabel, startX - bottomBitmap.getWidth() / 2 + labelOffsetX, endY, axisPaint);
        }
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setColor(lineColor);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(dpToPx(12));
        curvePaint = new Paint();
        curvePaint.setColor(lineColor);
        curvePaint.setStrokeWidth(strokeWidth);
        curvePaint.setStrokeJoin(Paint.Join.ROUND);
        curvePaint.setAntiAlias(true);
        // These values are read at construction time, before layout; onDraw replaces them with
        // measured values.
        viewWidth = getWidth();
        chartHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new Rect();
        // textBounds is the size of "00:00", used to offset the labels and to reserve the strip
        // below the grid line.
        axisPaint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        timeLabels.add("00:00");
        timeLabels.add("04:00");
        timeLabels.add("08:00");
        timeLabels.add("12:00");
        timeLabels.add("16:00");
        timeLabels.add("20:00");
        timeLabels.add("23:59");
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout is recomputed from the current size and padding on every draw. The grid line
        // sits 6dp above the text height over the bottom padding, and the plot spans from 4dp
        // below the top padding to 2dp above the grid line.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        baseline = getHeight() - getPaddingBottom();
        gridY = baseline - textBounds.height() - dpToPx(6);
        segmentWidth = (viewWidth - 23 * gap) / 24;
        chartTop = dpToPx(4);
        chartBottom = gridY - dpToPx(2);
        chartTopY = chartTop + getPaddingTop();
        chartHeight = chartBottom - chartTopY;
        axisPaint.setColor(lineColor);
        drawTimeAxis(canvas);
        drawValueAxis(canvas);
        if (values == null || values.size() < 1) return;
        // Centre of the first axis segment, so that slot 0 is drawn at the middle of that segment.
        originX = getPaddingLeft() + segmentWidth / 2.f; // 组中心x坐标
        curvePaint.setColor(lineColor);
        curvePaint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawHeartRateCurve(canvas);
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values == null) {
            return false;
        }
        int size = values.size();
        // 该条件恒成立，触摸选择不会执行
        if (size < 1 || size > 0) return false;
        ArrayList<Float> xList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            float x = timeToX(times.get(i));
            xList.add(x);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY(); // 获取触摸的x,y坐标
            // The last point is hit from touchOffset left of it to one stepX right of it. Each
            // earlier point i is hit from touchOffset left of it up to touchOffset left of point i
            // + 1.
            if ((touchX >= xList.get(size - 1) - touchOffset && touchX <= xList.get(size - 1) + stepX)) {
                selectedIndex = size - 1;
                invalidate();
            } else {
                for (int i = 0; i < size - 1; i++) {
                    if ((touchX >= xList.get(i) - touchOffset && touchX <= xList.get(i + 1) - touchOffset)) {
                        selectedIndex = i;
                        invalidate();
                        OnItemClicked listener = this.listener;
                        if (listener != null) {
                            listener.onItemSelected(selectedIndex);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * The given lists are stored as they are, and they are read again at every draw. times needs
     * an entry for every value.
     */
    public void setDailyList(List<Integer> heartRates, List<Integer> times) {
        this.values = heartRates;
        this.times = times;
        invalidate();
    }

    public void setWeekDay(String startTime) {

    }

    /**
     * For example, a goal of 80 sets maxLimit to 160.
     */
    public void setGoalValue(int goalValue) {
        String goalString = goalValue + getResources().getString(R.string.step);
        maxLimit = goalValue * 2;
    }

    public void setMAXVALUE(int maxValue) {
        this.maxLimit = maxValue;
        String maxString = maxLimit / 2 + getResources().getString(R.string.step);
    }

    public void setOnItemClicked(OnItemClicked listener) {
        this.listener = listener;
    }

    /**
     * Only the values are replaced, so the times list set earlier must still have an entry for
     * each new value.
     */
    public void setPotPosition(List<Integer> steps) {
        this.values = steps;
        invalidate();
    }

    public void setPotPos(List times) {
    }

    /**
     * The label is taken from touchLabels when it holds an entry at pos.
     */
    public void setTouchPos(int pos) {
        // Any position, including -1, is stored and redraws the view; in the curve, only a lone
        // point uses the selection.
        selectedIndex = pos;
        if (pos >= 0 && pos < touchLabels.size()) touchLabel = touchLabels.get(pos);
        invalidate();
    }
}

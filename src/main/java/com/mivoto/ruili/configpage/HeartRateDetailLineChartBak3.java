/*
 * Draws one day of heart-rate samples as a zone-coloured line over a 24-slot time axis, with value
 * labels on the left. Samples arrive through setDailyList as two parallel lists: heart values, and
 * minute positions that toX turns into x. Each onDraw recomputes the layout from the view size and
 * padding, then draws the time axis and the value axis. The value axis rewrites maxHeart and
 * maxValue, and drawHeartCurve then uses them to scale the line. Each pair of neighbouring samples
 * is joined by a line coloured by zoneOf, and a pair that crosses zone bounds is split by
 * updateZoneRange and drawColoredSegment.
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

public class HeartRateDetailLineChartBak3 extends View {

    int lineColor = Color.WHITE;
    /**
     * One colour per zone index returned by zoneOf (0 to 3), so four entries are needed.
     */
    int[] zoneColors;
    int strokeWidth = dp(1.5f);
    /**
     * Lowest value of zones 1, 2 and 3. drawColoredSegment ends each coloured piece at one of
     * these, so they must match the thresholds in zoneOf.
     */
    int[] zoneBounds;
    int topPadding;
    Paint textPaint;
    Paint circlePaint;
    Rect textBounds;
    /**
     * Pixels per minute-position unit for toX. It is set only in drawHeartCurve and is 0 before
     * the first draw.
     */
    float xStep;
    float viewWidth;
    float viewHeight;
    String valueText = "1000";
    String timeText = "00:00";
    Bitmap topBitmap;
    Bitmap downBitmap;
    /**
     * Value drawn at chartBottom. Samples below it are clamped up to it before mapping to y.
     */
    private int minValue = 40;
    /**
     * Value drawn at the top of the plot. drawValueAxis overwrites it on every draw.
     */
    int maxValue = 120;
    /**
     * Upper clamp for plotted values and the split point (maxHeart / 2) that decides label
     * placement. drawValueAxis resets it on every draw, to 120 or to the largest sample.
     */
    private int maxHeart = 120;
    DisplayMetrics displayMetrics;
    float xOffset = 0;
    /**
     * heartValues and timeMinutes are parallel, and index i in both describes the same sample.
     * drawHeartCurve reads timeMinutes at every heartValues index.
     */
    List<Integer> heartValues = new ArrayList<>();
    List<Integer> timeMinutes = new ArrayList<>();
    List<String> touchLabels = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    float textOffset = dp(2);
    float bottomY = 0;
    float baselineY = 0;
    float stepWidth = 0;
    float gap = dp(5);
    float chartBottom = 0;
    float topY = 0;
    float dotRadius = dp(3);
    float labelOffset = dp(4);
    /**
     * Scratch state shared by updateZoneRange, which sets both fields, and drawColoredSegment,
     * which moves startZone toward endZone. -1 until the first segment is measured.
     */
    int startZone = -1;
    int endZone = -1;
    private OnItemClicked onItemClickedListener;
    private Context context;
    /**
     * Index of the sample shown with a text label instead of a dot. The constructors set -1,
     * meaning none.
     */
    int selectedIndex;
    private Rect valueBounds;

    public void setPotPos(List potPositions) {
    }

    public void setTouchPos(int pos) {
        selectedIndex = pos;
        // pos must be a valid index into heartValues.
        valueText = String.valueOf(heartValues.get(pos));
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked listener) {
        this.onItemClickedListener = listener;
    }

    /**
     * Only heartValues is replaced, so timeMinutes must still be at least as long for the next
     * draw.
     */
    public void setPotPosition(List<Integer> heartValues) {
        this.heartValues = heartValues;
        invalidate();
    }

    /**
     * Returns how many zone bounds lie between the two values, and 0 means one colour. Example:
     * 100 and 175 give zones 1 and 3, so it returns 2.
     */
    public int updateZoneRange(int startValue, int endValue) {
        startZone = zoneOf(startValue);
        endZone = zoneOf(endValue);
        return Math.abs(startZone - endZone);
    }

    /**
     * Draws one sample-to-sample segment in several colours, one piece per zone it passes through.
     * It reads and moves the startZone field, so updateZoneRange must run first; on return
     * startZone equals endZone. Example: 100 to 175 crosses two bounds, so the segment width is cut into
     * thirds. The pieces run to 130 in zone 1 colour, to 170 in zone 2 colour, then to the end
     * point in zone 3 colour.
     */
    private void drawColoredSegment(float startX, float startY, float endX, float endY, int startValue, int endValue, Canvas canvas, Paint paint) {
        int gradeChange = Math.abs(startZone - endZone);
        float gradeWidth = (endX - startX) / (gradeChange + 1);
        float bStartY = chartBottom;
        if (startZone > endZone) {
            while (startZone - endZone > 0) {
                paint.setColor(zoneColors[startZone]);
                float bEndX = startX + gradeWidth;
                // Going down, the bound crossed is the floor of the current zone. Going up (at
                // 117) it is the floor of the next zone, zoneBounds[startZone].
                int endPointer = zoneBounds[startZone - 1];
                // The piece ends at the bound's height on the same scale as the curve, at an x
                // found by equal division of the width.
                float endY1 = bStartY - (endPointer - minValue) / (float) (maxValue - minValue) * viewHeight;
                canvas.drawLine(startX, startY, bEndX, endY1, paint);
                startZone--;
                startX = bEndX;
                startY = endY1;
            }
            // After the loop startZone equals endZone, so the last piece takes the end zone's
            // colour and reaches the real end point.
            paint.setColor(zoneColors[startZone]);
            canvas.drawLine(startX, startY, endX, endY, paint);
        } else {
            while (endZone - startZone > 0) {
                paint.setColor(zoneColors[startZone]);
                float bEndX = startX + gradeWidth;
                int endPointer = zoneBounds[startZone];
                float endY1 = bStartY - (endPointer - minValue) / (float) (maxValue - minValue) * viewHeight;
                canvas.drawLine(startX, startY, bEndX, endY1, paint);
                startZone++;
                startX = bEndX;
                startY = endY1;
            }
            paint.setColor(zoneColors[startZone]);
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }

    /**
     * Runs from the constructors before layout, so getWidth and getHeight give 0 here. onDraw
     * recomputes both sizes.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp(12));
        circlePaint = new Paint();
        circlePaint.setColor(lineColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        circlePaint.setAntiAlias(true);

        viewWidth = getWidth();
        viewHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        downBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);

        textBounds = new Rect();
        // Bounds of the text "00:00", measured once. onDraw uses the height to place the baseline,
        // and both axes shift labels left by a third of the width.
        textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        displayMetrics = new DisplayMetrics();

        windowMgr.getDefaultDisplay().getMetrics(displayMetrics);
        // Seven labels. drawTimeAxis uses index i / 4 for hours 0, 4, 8, 12, 16 and 20 (indexes 0
        // to 5), and the last entry at hour 23.
        timeLabels.add("00:00");
        timeLabels.add("04:00");
        timeLabels.add("08:00");
        timeLabels.add("12:00");
        timeLabels.add("16:00");
        timeLabels.add("20:00");
        timeLabels.add("23:59");
    }

    /**
     * Draws 24 dashes of stepWidth, each followed by gap, along baselineY, with a label under
     * every fourth dash. Example: i = 8 picks label index 2, "08:00".
     */
    private void drawTimeAxis(Canvas canvas) {
        float xPos = getPaddingLeft();
        for (int i = 0; i < 24; i++) {
            canvas.drawLine(xPos, baselineY, xPos + stepWidth, baselineY, textPaint);
            if (i % 4 == 0 || i == 23) {
                // The last label goes under dash 23 and the loop stops there. The dash itself was
                // already drawn above.
                if (i == 23) {
                    canvas.drawText(timeLabels.get(timeLabels.size() - 1), xPos - textBounds.width() / 3, bottomY, textPaint);
                    break;
                }
                canvas.drawText(timeLabels.get(i / 4), xPos - textBounds.width() / 3f, bottomY, textPaint);

            }
            xPos += stepWidth + gap;
        }
    }

    /**
     * A value at or below maxHeart / 2 gets its text above the point, and a higher value gets it
     * below. The bitmaps are used only for their sizes, to centre the text. Example: with maxHeart
     * 120, the value 60 is drawn above.
     */
    void drawValueLabel(Canvas canvas, float xPos, float yPos, int value) {
        valueText = String.valueOf(value);
        valueBounds = new Rect();
        textPaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
        // Integer division, so an odd difference in width loses half a pixel.
        textOffset = (topBitmap.getWidth() - valueBounds.width()) / 2;
        if (value <= maxHeart / 2) {
            yPos = yPos - labelOffset - valueBounds.height() + dp(1);
            canvas.drawText(valueText, xPos - topBitmap.getWidth() / 2 + textOffset, yPos, textPaint);
        } else {
            yPos = yPos + downBitmap.getHeight() - labelOffset + dp(5);
            canvas.drawText(valueText, xPos - downBitmap.getWidth() / 2 + textOffset, yPos, textPaint);
        }
    }

    /**
     * Replaces the 24-slot stepWidth from onDraw with a width for 288 slots and 287 gaps. xStep,
     * one slot plus one gap, is what toX multiplies by each minute value.
     */
    private void drawHeartCurve(Canvas canvas) {
        int size = heartValues.size();
        stepWidth = (viewWidth - gap * 287) / 288;
        xStep = stepWidth + gap;
        // 只有一个点时直接绘制
        if (size == 1) {
            // The single point is drawn as a dot, or as its value label when it is the selected
            // index 0.
            int value = heartValues.get(0) > maxHeart ? maxHeart : heartValues.get(0);
            int mValue = value - minValue;
            if (mValue < 0) {
                mValue = 0;
            }
            float x = toX(timeMinutes.get(0));
            float y = chartBottom - (mValue) / (float) (maxValue - minValue) * viewHeight;
            if (selectedIndex == 0) {
                drawValueLabel(canvas, x, y, heartValues.get(0));
            } else {
                canvas.drawCircle(x, y, dotRadius, circlePaint);
            }
            return;
        }
        float x0 = 0f;
        float y0 = 0f;
        int value0;
        int mValue0;
        int value1;
        int mValue1;
        float x1 = 0f;
        float y1 = 0f;
        // Each value is clamped to the range minValue to maxHeart, then mapped as y = chartBottom
        // - (v - minValue) / (maxValue - minValue) * viewHeight. Example: with 40, 120 and a
        // height of 400, v = 80 lands 200 px above chartBottom.
        for (int i = 0; i < size - 1; i += 1) {
            value0 = heartValues.get(i) > maxHeart ? maxHeart : heartValues.get(i);
            value1 = heartValues.get(i + 1) > maxHeart ? maxHeart : heartValues.get(i + 1);
            mValue0 = value0 - minValue;
            if (mValue0 < 0) {
                mValue0 = 0;
            }
            mValue1 = value1 - minValue;
            if (mValue1 < 0) {
                mValue1 = 0;
            }
            x0 = toX(timeMinutes.get(i));
            x1 = toX(timeMinutes.get(i + 1));
            y0 = chartBottom - (mValue0) / (float) (maxValue - minValue) * viewHeight;
            y1 = chartBottom - (mValue1) / (float) (maxValue - minValue) * viewHeight;

            // A pair is joined only when the minute positions differ by 3 or less, so larger gaps
            // leave a break in the line.
            if ((timeMinutes.get(i + 1)) - (timeMinutes.get(i)) <= 3) {
                // This call also sets startZone and endZone, which drawColoredSegment needs. 0
                // means both ends share one zone and one colour.
                if (updateZoneRange(minValue + mValue0, minValue + mValue1) == 0) {
                    int zone = zoneOf(minValue + mValue0);
                    circlePaint.setColor(zoneColors[zone]);
                    canvas.drawLine(x0, y0, x1, y1, circlePaint);

                } else {
                    drawColoredSegment(x0, y0, x1, y1, minValue + mValue0, minValue + mValue1, canvas, circlePaint);
                }
            }
        }
    }

    /**
     * setValue
     */
    public void setDailyList(List<Integer> heartValues, List<Integer> timeMinutes) {
        // With two or more samples, every second sample (indexes 0, 2, 4, …) is copied into new
        // lists. Example: 5 samples keep indexes 0, 2 and 4. With null or one sample, the caller's
        // lists are kept as they are.
        if (heartValues != null && heartValues.size() > 1) {
            int size = heartValues.size();
            this.timeMinutes = new ArrayList<>();
            this.heartValues = new ArrayList<>();

            for (int i = 0; i < size; i += 2) {
                this.heartValues.add(heartValues.get(i));
                this.timeMinutes.add(timeMinutes.get(i));
            }
        } else {
            this.heartValues = heartValues;
            this.timeMinutes = timeMinutes;
        }
        invalidate();
    }

    public void setGoalValue(int goalValue) {
        String.valueOf(goalValue + getResources().getString(R.string.step));
        // The next drawValueAxis call resets maxHeart, so this value lasts only until the next
        // draw.
        maxHeart = goalValue * 2;
    }

    public void setMAXVALUE(int maxHeart) {
        this.maxHeart = maxHeart;
        String.valueOf(this.maxHeart / 2 + getResources().getString(R.string.step));
    }

    public void setWeekDay(String dayString) {
    }

    /**
     * Starts by setting maxHeart to 120. With two or more samples, maxHeart and maxValue become
     * the largest sample, and labels for the smallest value, the midpoint and the largest value
     * are drawn at their heights. Example: 70, 90, 110 label 70, 90 and 110, with maxValue 110.
     */
    private void drawValueAxis(Canvas canvas) {
        float xPos = getPaddingLeft();
        maxHeart = 120;
        if (this.heartValues != null && this.heartValues.size() > 1) {
            int size = this.heartValues.size();
            // This local hides the field until it is copied back at 298. minHeart starts at 1000
            // so that the first sample replaces it.
            int maxHeart = 0;
            int minHeart = 1000;
            int value;
            for (int i = 0; i < size; i++) {
                value = this.heartValues.get(i);
                if (value > maxHeart) {
                    maxHeart = value;
                }
            }
            this.maxHeart = maxHeart;
            this.maxValue = maxHeart;
            for (int i = 0; i < size; i++) {
                value = this.heartValues.get(i);
                if (minHeart > value) {
                    minHeart = value;
                }
            }
            // The midpoint uses integer division. Example: 71 and 110 give 90.
            int[] yValue = new int[]{minHeart, (maxHeart + minHeart) / 2, maxHeart};

            for (int i = 0; i < 3; i++) {
                float yPos = chartBottom - ((yValue[i] - minValue) / (float) (maxValue - minValue)) * viewHeight;
                canvas.drawText(String.valueOf(yValue[i]), xPos - textBounds.width() / 3, yPos, textPaint);
            }
        } else {
            // With one sample or none, 50 to 120 is labelled in steps of 10 on the same
            // minValue to maxValue scale as the curve.
            this.maxValue = maxHeart;
            int[] yValue = new int[]{50, 60, 70, 80, 90, 100, 110, 120};
            for (int i = 0; i < 8; i++) {
                float yPos = chartBottom - ((yValue[i] - minValue) / (float) (maxValue - minValue)) * viewHeight;
                canvas.drawText(String.valueOf(yValue[i]), xPos - textBounds.width() / 3, yPos, textPaint);
            }
        }
    }

    /**
     * Converts dp to pixels and rounds half away from zero. Example: at density 3, dp(1.5) gives
     * 4.5 + 0.5, cast to 5.
     */
    private int dp(float value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * density + (value >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Zones: 0 below 95, 1 for 95 to 129, 2 for 130 to 169, and 3 from 170 up.
     */
    public int zoneOf(int pointer) {
        if (pointer < 95) {
            return 0;
        } else if (pointer >= 95 && pointer < 130) {
            return 1;
        } else if (pointer >= 130 && pointer < 170) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * The context field must be set before initPaints, which uses it to read the display metrics.
     */
    public HeartRateDetailLineChartBak3(Context context) {
        super(context);
        Color.rgb(229, 229, 229);
        zoneBounds = new int[]{95, 130, 170};
        zoneColors = new int[]{0xFF56C3C3, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFC422A};
        selectedIndex = -1;
        this.context = context;
        initPaints();

    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public HeartRateDetailLineChartBak3(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.rgb(229, 229, 229);
        zoneBounds = new int[]{95, 130, 170};
        zoneColors = new int[]{0xFF56C3C3, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFC422A};
        selectedIndex = -1;
        this.context = context;
        initPaints();
    }

    /**
     * Layout is recomputed on every draw. The axes are drawn before the curve because
     * drawValueAxis sets the maxValue and maxHeart that drawHeartCurve scales by.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //底部轴刻度
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        //画布的底部高度
        bottomY = getHeight() - getPaddingBottom();
        //基线高度
        baselineY = bottomY - textBounds.height() - dp(6);
        //固定长度步长
        stepWidth = (viewWidth - gap * 23) / 24;
        topPadding = dp(4);
        //绘制图表的底部高度
        chartBottom = baselineY - dp(2);
        topY = getPaddingTop() + topPadding;
        // Plot height in pixels, from the top padding down to chartBottom. All value-to-y mappings
        // multiply by it.
        viewHeight = chartBottom - topY;

        //绘制时间X轴
        textPaint.setColor(lineColor);
        drawTimeAxis(canvas);
        //Y轴
        drawValueAxis(canvas);
        if (heartValues != null && heartValues.size() > 0) {
            // Centre of the first slot. It uses the 24-slot stepWidth, because drawHeartCurve
            // recomputes stepWidth only after this line.
            xOffset = getPaddingLeft() + stepWidth / 2;
            circlePaint.setColor(lineColor);
            circlePaint.setStyle(Paint.Style.FILL);
            // Isolates any canvas state changes made while drawing the curve.
            canvas.save();
            drawHeartCurve(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (heartValues == null) {
            return false;
        }
        int size = heartValues.size();
        // this range is always empty, so touches are never handled
        if (size >= 1 && size <= 0) {
            // A touch selects sample i when x lies between labelOffset before its x and
            // labelOffset before the next sample's x. The last sample reaches one xStep past its
            // x.
            List<Float> pointsX = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                pointsX.add(toX(timeMinutes.get(i)));
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                event.getY();
                if (x >= pointsX.get(size - 1) - labelOffset && x <= pointsX.get(size - 1) + xStep) {
                    selectedIndex = size - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < size - 1; i++) {
                        if (x >= pointsX.get(i) - labelOffset && x <= pointsX.get(i + 1) - labelOffset) {
                            selectedIndex = i;
                            invalidate();
                            if (onItemClickedListener != null) {
                                onItemClickedListener.onItemSelected(selectedIndex);
                            }
                            break;
                        }
                    }
                }
            }

            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Example: xOffset 20, xStep 4 and minute 10 give x = 60.
     */
    private float toX(int timeMinutes) {
        return xOffset + xStep * timeMinutes;
    }

    public interface OnItemClicked {
        /**
         * Receives the index of the selected sample.
         */
        void onItemSelected(int selectedValue);
    }

}

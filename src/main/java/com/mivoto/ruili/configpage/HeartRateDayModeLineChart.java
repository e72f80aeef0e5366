/*
 * Draws a one-day heart-rate line chart and lets the user tap a point. Callers pass values and
 * their hour slots through setDailyList. onDraw recomputes the layout from the current size and
 * padding, then draws 24 hour segments with time labels, a 50 to 120 value scale, and the
 * connected points. A tap sets selectedIndex, redraws so that point shows a larger circle with its
 * value, and reports the index to the OnItemClicked listener.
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

public class HeartRateDayModeLineChart extends View {
    Paint paint;
    Bitmap topBitmap, bottomBitmap;
    /**
     * Pixel distance between adjacent hour positions. It stays 0 until drawDataLine first sets it,
     * so before then xOf puts every point at xOffset.
     */
    float xScale = 0;
    float viewWidth = 0;
    float chartHeight = 0;

    private OnItemClicked onItemClickedListener;
    //点击具体的一项回调的接口
    public interface OnItemClicked {
        void onItemSelected(int selectedIndex);
    }

    DisplayMetrics displayMetrics;

    String touchValueText = "1000";
    Rect textBounds,valueBounds;
    String timeLabelSample ="00:00";
    int topOffset;

    private Context context;

    public HeartRateDayModeLineChart(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public HeartRateDayModeLineChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaint();
    }

    /**
     * Rounds half away from zero: at density 2.75, 1 dp gives 3.25, so 3 px. The field
     * initializers below can call it because they run after the View constructor has stored the
     * context.
     */
    private int dpToPx(float dp) {
        float half = dp >= 0.0f ? 0.5f : -0.5f;
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) ((density * dp) + half);
    }

    public void setPotPos(List<Integer> list) {
    }

    /**
     * Replaces only the values and keeps dailyTimes, which must still hold at least as many
     * entries, because drawing and touch handling index both lists together.
     */
    public void setPotPosition(List<Integer> list) {
        this.dailyValues = list;
        invalidate();
    }

    /**
     * dailyTimes[i] is the hour slot of dailyValues[i] along the 24-segment axis; both lists must
     * have the same length.
     */
    public void setDailyList(List<Integer> dailyList,List<Integer> time) {
        this.dailyValues = dailyList;
        this.dailyTimes = time;
        invalidate();
    }

    /**
     * Sets the selection even when i is out of range; the text changes only for a valid index. -1
     * shows no selection, since no point index matches it.
     */
    public void setTouchPos(int i) {
        this.selectedIndex = i;
        if (dailyValues != null && i >= 0 && i < dailyValues.size()) {
            touchValueText = String.valueOf(dailyValues.get(i));
        }
        invalidate();
    }

    public void setWeekDay(String str) {
    }

    int lineColor = Color.WHITE;
    int strokeWidth = dpToPx(1f);
    int defaultMax = 120;
    private int maxValue = defaultMax;
    private int rangeMin = 50;

    float xOffset = 0;
    float columnGap =dpToPx(5f);

    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyTimes = new ArrayList<>();
    List<String> valueLabels=new ArrayList<>();
    List<String> timeLabels=new ArrayList<>();
    float gridTopY,gridBottomY,axisY,bottomY;

    /**未被选中的点的半径**/
    float pointRadius =dpToPx(3f);
    /**选中的点的半径**/
    float selectedRadius =dpToPx(4f);

    float textOffsetX =dpToPx(2f);
    /**每小时刻度线的长度**/
    float hourSpacing;

    /**
     * 初始化和布局相关工具
     */
    private void initPaint() {
        this.paint=new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12f));

        // The view is not yet laid out during construction, so these read 0; onDraw recomputes
        // both from the real size.
        viewWidth=getWidth();
        chartHeight=getHeight();

        topBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.rectangle_down);

        textBounds = new Rect();
        paint.getTextBounds(timeLabelSample, 0, timeLabelSample.length(), textBounds);
        WindowManager windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        timeLabels.add("00:00");timeLabels.add("04:00");timeLabels.add("08:00");timeLabels.add("12:00");
        timeLabels.add("16:00");timeLabels.add("20:00");timeLabels.add("23:59");
    }

    int selectedIndex = -1;
    /**
     * 根据时间下标获取坐标轴x轴的位置
     * @param valueIndex 时间下标
     * */
    private float xOf(int valueIndex) {
        // Puts a point at the centre of its hour segment: with hourSpacing 10 and columnGap 10,
        // xOffset is paddingLeft + 5, so hour 3 lands at paddingLeft + 65.
        return xOffset + xScale * valueIndex;
    }

    /**
     * 点击点的值显示
     * @param cavas 画布
     * @param x x轴位置
     * @param y y轴位置
     * @param value 点击点的实际值
     * */
    void drawValueBubble(Canvas cavas, float x, float y, int value) {
        touchValueText =String.valueOf(value);
        valueBounds = new Rect();
        cavas.drawCircle(x, y, selectedRadius, paint);
        paint.getTextBounds(touchValueText, 0, touchValueText.length(), valueBounds);
        textOffsetX = (topBitmap.getWidth() - valueBounds.width()) / 2;
        // Values up to half of maxValue (60 at 120) sit low in the plot and are labelled above the
        // point; higher ones are labelled below it.
        if(value<=maxValue/2){
            cavas.drawText(touchValueText, x - topBitmap.getWidth()/2 + textOffsetX, y-selectedRadius-valueBounds.height()+dpToPx(1f), paint);
        }else{
            cavas.drawText(touchValueText, x - bottomBitmap.getWidth()/2 + textOffsetX, y+bottomBitmap.getHeight()-selectedRadius+dpToPx(5f), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout is rebuilt on every draw, so a resize needs no extra call. From the bottom up
        // come the label baseline at bottomY, then the axis 6 dp above the label height, then the
        // plot area from 2 dp above the axis to 4 dp below the top padding.
        viewWidth=getWidth()-getPaddingLeft()-getPaddingRight();
        bottomY=getHeight()-getPaddingBottom();
        axisY=bottomY-textBounds.height()-dpToPx(6f);
        // 24 segments and 23 gaps fill the width: at 480 px with a 10 px gap, each segment is (480
        // - 230) / 24, about 10.4 px.
        hourSpacing=(viewWidth-columnGap*23)/24;
        topOffset=dpToPx(4f);
        gridBottomY=axisY-dpToPx(2f);
        gridTopY=topOffset+getPaddingTop();
        chartHeight=gridBottomY-gridTopY;

        drawHourAxis(canvas);
        drawValueGrid(canvas);
        if(dailyValues == null || dailyValues.size()<1)return;
        xOffset=getPaddingLeft()+hourSpacing/2;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawDataLine(canvas);
        canvas.restore();
    }

    /**
     * 设置步数的总目标和最大值
     * @param progress 目标值
     */
    public void setGoalValue(int progress) {
        String str = progress + getResources().getString(R.string.step);
        int i = progress * 2;
        this.maxValue = i;
    }

    /**
     * 设置界面数据的最大值
     * @param maxValue 最大值
     */
    public void setMAXVALUE(int maxValue) {
        this.maxValue = maxValue;
        String str = (maxValue / 2) + getResources().getString(R.string.step);
    }

    /**
     * 绘制小时刻度线和时间标签
     * @param canvas 画布
     */
    private void drawHourAxis(Canvas canvas) {
        float stPos=getPaddingLeft();
        for(int index=0;index<24;index++){
            /**画横线**/
            canvas.drawLine(stPos,axisY,stPos+hourSpacing,axisY,paint);

            // Labels fall every fourth hour, taken from timeLabels[index / 4]. At hour 23 the last
            // label is drawn at that segment's start and the loop returns.
            if(index%4==0||index==23){
                if(index==23){
                    String des=timeLabels.get(timeLabels.size()-1);
                    canvas.drawText(des,stPos-textBounds.width()/3,bottomY,paint);
                    return;
                }
                canvas.drawText(timeLabels.get(index/4),stPos-textBounds.width()/3.0f,bottomY,paint);
            }
            stPos=stPos+hourSpacing+columnGap;
        }
    }

    /**
     * 绘制心率折线和数据点
     * @param cavas 画布
     */
    private void drawDataLine(Canvas cavas) {
        int size = this.dailyValues.size();
        this.xScale = this.hourSpacing + this.columnGap;
        // maxValue is reset to defaultMax on each draw, so points here are always clamped to 120,
        // whatever setGoalValue or setMAXVALUE stored.
        this.maxValue = this.defaultMax;
        if (size == 1) {
            int value = this.dailyValues.get(0);
            int iAxix = (value > this.maxValue ? this.maxValue : value) - this.rangeMin;
            if (iAxix < 0) {
                iAxix = 0;
            }
            float x = xOf(this.dailyTimes.get(0));
            float chartHeight = this.chartHeight;
            // A value of 85 gives (85 - 50) / 70 = 0.5, half-way up the plot. 130 clamps to 120
            // and reaches gridTopY, and 40 floors to 0 at gridBottomY.
            float y = gridBottomY - ((((float) iAxix) / (this.defaultMax - this.rangeMin)) * chartHeight);
            if (this.selectedIndex == 0) {
                drawValueBubble(cavas, x, y, this.dailyValues.get(0));
            } else {
                cavas.drawCircle(x, y, pointRadius, paint);
            }
            return;
        } else {
            // size is reused: it first holds the next point's value, then the next index, so each
            // pass handles the pair (index, index + 1) until index reaches the last point.
            size = 0;
            while (true) {
                int index = size;
                if (index >= this.dailyValues.size() - 1) {
                    return;
                }else {
                    int value = this.dailyValues.get(index);
                    size = this.dailyValues.get(index + 1);
                    if (value > this.maxValue) {
                        value = this.maxValue;
                    }
                    int yAxi0 = value - this.rangeMin;
                    if (yAxi0 < 0) {
                        yAxi0 = 0;
                    }
                    if (size > this.maxValue) {
                        size = this.maxValue;
                    }
                    int yAxi1 = size - this.rangeMin;
                    if (yAxi1 < 0) {
                        yAxi1 = 0;
                    }
                    float iAxi0 = xOf(this.dailyTimes.get(index));
                    float iAxi1 = xOf(this.dailyTimes.get(index + 1));
                    float chartHeight = this.chartHeight;
                    float y0 = gridBottomY - ((((float) yAxi0) / (this.defaultMax - this.rangeMin)) * chartHeight);
                    float y1 = gridBottomY - ((((float) yAxi1) / (this.defaultMax - this.rangeMin)) * chartHeight);
                    //连接相邻两点
                    cavas.drawLine(iAxi0, y0, iAxi1, y1, paint);
                    if (this.selectedIndex == index) {
                        drawValueBubble(cavas, iAxi0, y0, this.dailyValues.get(index));
                    } else {
                        cavas.drawCircle(iAxi0, y0, pointRadius, paint);
                    }
                    // Each pass draws only the left point of its pair, so the final pair also
                    // draws the right point; without this the last value would have no marker.
                    if (index == this.dailyValues.size() - 2) {
                        if (this.selectedIndex == index + 1) {
                            drawValueBubble(cavas, iAxi1, y1, this.dailyValues.get(index + 1));
                        } else {
                            cavas.drawCircle(iAxi1, y1, pointRadius, paint);
                        }
                    }
                    size = index + 1;
                }
            }
        }
    }

    /**
     * 绘制纵坐标心率刻度
     * @param cavas 画布
     */
    private void drawValueGrid(Canvas cavas) {
        float stPos=getPaddingLeft();
        // The labels use the same (value - 50) / 70 mapping as drawDataLine, so each label lines
        // up with points of that value, and 120 sits at gridTopY.
        maxValue=120;
        int[] stepNum={50,60,70,80,90,100,110,maxValue};

        for(int index=0;index<8;index++){
            int rangeNum=stepNum[index];
            float pos=gridBottomY-(rangeNum-50)/70f*chartHeight;
            cavas.drawText(String.valueOf(rangeNum),stPos-textBounds.width()/3,pos,paint);
        }
    }

    /**
     * 点击时选中对应的数据点
     * @param motionEvent 手势事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (this.dailyValues == null) {
            return false;
        }
        int size = this.dailyValues.size();
        if (size < 1) {
            return false;
        }
        //记录全部坐标值的链表
        List<Float> iAxi_list = new ArrayList();
        for (int index = 0; index < size; index++) {
            iAxi_list.add(xOf(dailyTimes.get(index)));
        }
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                //获取点击点位置
                float x = motionEvent.getX();
                motionEvent.getY();
                // A tap from just left of the last point to one xScale past it selects the last
                // point. Both branches notify the listener.
                if (x < iAxi_list.get(size - 1) - selectedRadius || x > iAxi_list.get(size - 1) + xScale) {
                    // Otherwise each point owns the span from selectedRadius left of it to
                    // selectedRadius left of the next point, and the first match wins. With points
                    // at 100, 120 and 140 and radius 11, a tap at 115 falls in [109, 129] and
                    // selects index 1; a tap left of 89 selects nothing.
                    for (int index = 0; index < size - 1; index++) {
                        if (x >= iAxi_list.get(index) - selectedRadius && x <= iAxi_list.get(index + 1) - selectedRadius) {
                            this.selectedIndex = index;
                            this.invalidate();
                            if (onItemClickedListener != null) {
                                onItemClickedListener.onItemSelected(this.selectedIndex);
                            }
                            break;
                        }
                    }
                } else {
                    this.selectedIndex = size - 1;
                    this.invalidate();
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemSelected(this.selectedIndex);
                    }
                }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * 设置点击回调
     * @param onItemClicked 点击项
     */
    public void setOnItemClicked(OnItemClicked onItemClicked){
        this.onItemClickedListener = onItemClicked;
    }
}

/*
 * Draws a ring with two draggable markers: a sleep thumb at progress and a sun thumb at
 * targetProgress. Both values run clockwise from the top in units of max, and the arc between them
 * is filled. onSizeChanged derives the center, radius and a touch band that onDraw, getDragTypeAt
 * and onTouchEvent all read, so these rely on a layout pass having run. Pressing a thumb picks the
 * value to move, each move turns the finger angle into that value and redraws, and every onDraw
 * reports both values and the arc size to the listener. ChartUtil maps an angle to a point on the
 * circle for placing the thumbs.
 */
package com.mivoto.ruili.mainentry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;

public class SleepProgressBar extends View {
    final String TAG = SleepProgressBar.class.getSimpleName();
    private int circleColor;
    private int progressColor;
    private Paint circlePaint, progressPaint;
    private int max;
    // 当前进度
    private int progress = 0;
    // 目标进度
    private int targetProgress = 50;
    /**
     * Circle center, set in onSizeChanged and zero until the first layout.
     */
    private int centerX, centerY;
    // 内环线宽
    private float innerRingWidth;
    // 线宽
    private float roundWidth;
    // 圆形半径
    private int radius;
    // 初始拖动类型为外部
    DragType dragType = DragType.OUT;
    // 拖动事件传入
    private OnProgressChangeListener changeListener;
    /**
     * Both drawables get bounds centered on (0,0) in the constructor, so drawing one after
     * translating the canvas to a point centers it there; sleepThumb marks progress and sunThumb
     * marks targetProgress.
     */
    private Drawable sleepThumb, sunThumb;
    /**
     * Half the sun thumb's intrinsic height; onSizeChanged pulls the ring inward by this much so
     * the thumb fits inside the view, and widens the touch band by 1.5 times it on each side.
     */
    private int thumbPadding;
    // 点击半径计算时选用的定值
    private int touchInnerRadius, touchOuterRadius;
    // 是否拖动
    private boolean dragging = false;
    // 是否可以拖动
    boolean touchable = true;

    public SleepProgressBar(Context context) {
        this(context, null);
    }

    public SleepProgressBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SleepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_circleColor, Color.RED);
        progressColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_circleProgressColor,
                Color.GREEN);
        roundWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundWidth, 3);
        int textColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_textColor, Color.GREEN);
        float textSize = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_textSize, 15);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        mTypedArray.getDimension(2, 3);
        innerRingWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_innerCricleWidth, 2);  // 设为2px

        mTypedArray.recycle();

        sleepThumb = getResources().getDrawable(R.mipmap.smshezhi);
        int bigThumbHalfHeight = sleepThumb.getIntrinsicHeight() / 2;
        int bigThumbHalfWidth = sleepThumb.getIntrinsicWidth() / 2;
        // Bounds symmetric around the origin, e.g. a 40x30 image gets (-20,-15) to (20,15);
        // getDragTypeAt shifts these same bounds to the thumb's center to hit-test it.
        sleepThumb.setBounds(
                -bigThumbHalfWidth, -bigThumbHalfHeight,
                bigThumbHalfWidth, bigThumbHalfHeight);

        sunThumb = getResources().getDrawable(R.mipmap.taiyang);
        int smallThumbHalfHeight = sunThumb.getIntrinsicHeight() / 2;
        int smallThumbHalfWidth = sunThumb.getIntrinsicWidth() / 2;
        sunThumb.setBounds(
                -smallThumbHalfWidth, -smallThumbHalfHeight,
                smallThumbHalfWidth, smallThumbHalfHeight);

        thumbPadding = smallThumbHalfHeight;
        Log.d(TAG, "paddingOuterThumb : " + thumbPadding);
        Log.d(TAG, "thumbHalfWidth : " + smallThumbHalfWidth);

        progressPaint.setColor(progressColor);  //设置进度的颜色
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setAntiAlias(true);
    }

    /**
     * Measured from getWidth()/2 and getHeight()/2, which equal centerX and centerY after
     * onSizeChanged.
     */
    private double distanceFromCenter(int x, int y) {
        return Math.hypot((double) (x - getWidth() / 2), (double) (y - getHeight() / 2));
    }

    /**
     * True when the point lies in the band from touchInnerRadius to touchOuterRadius, both ends
     * included; a press outside it never starts a drag.
     */
    private boolean isInTouchRing(int x, int y) {
        double d = this.distanceFromCenter(x, y);
        boolean ret = false;
        if (d >= (double) this.touchInnerRadius && d <= (double) this.touchOuterRadius) {
            ret = true;
        }
        return ret;
    }

    /**
     * 计算拖拽角度，判断是否修改进度。
     */
    private void updateProgressFromTouch(int x, int y) {
        // The angle becomes a clockwise fraction of a turn, counted in halves from the top: atan2
        // over PI gives -1..1 with y pointing down, adding 2 and taking mod 2 gives 0..2 from 3
        // o'clock, and adding 0.5 moves zero to 12 o'clock.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // A touch straight above the center gives atan2 of -PI/2, so (-0.5+2)%2 = 1.5, plus 0.5 is
        // 2.0, which the next line reduces to 0; straight right gives 0.5, i.e. 25 with max 100,
        // and straight down gives 1.0, i.e. 50.
        double angle = 0.5d + ((Math.atan2((double) (y - centerY), (double) (x - centerX)) / Math.PI +
                2.0d) % 2.0d);
        // The sum lies between 0.5 and just under 2.5, and this second mod brings it back under 2
        // so the value stays below max.
        angle = angle % 2.0d;

        // Only the value picked on ACTION_DOWN changes; with OUT nothing changes but the view
        // still redraws. The int cast truncates, so the result stays within 0..max-1.
        if (dragType == DragType.START)
            progress = (int) (angle * max / 2.0d);
        else if (dragType == DragType.TARGET)
            targetProgress = (int) (angle * max / 2.0d);

        invalidate();
    }

    /**
     * The sun thumb is tested first, so where the two thumbs overlap a press selects TARGET.
     */
    public DragType getDragTypeAt(int x, int y) {
        // 获得当前目标点的位置坐标
        Rect bounds = sunThumb.getBounds();
        // 360 * targetProgress / max is integer division, so max must be nonzero and the angle
        // truncates to whole degrees, e.g. 1 of max 7 gives 51; the 270 offset puts zero at the
        // top.
        PointF currentTargetPoint = ChartUtil.pointOnArcWithOffset(
                centerX, centerY, radius, 360 * targetProgress / max, 270);
        Rect currentTargetBounds = new Rect();
        currentTargetBounds.set(
                bounds.left + (int) currentTargetPoint.x,
                bounds.top + (int) currentTargetPoint.y,
                bounds.right + (int) currentTargetPoint.x,
                bounds.bottom + (int) currentTargetPoint.y);

        bounds = sleepThumb.getBounds();
        PointF currentProgressPoint = ChartUtil.pointOnArcWithOffset(
                centerX, centerY, radius, 360 * progress / max, 270);
        Rect currentProgressBounds = new Rect();
        currentProgressBounds.set(
                bounds.left + (int) currentProgressPoint.x,
                bounds.top + (int) currentProgressPoint.y,
                bounds.right + (int) currentProgressPoint.x,
                bounds.bottom + (int) currentProgressPoint.y);

        if (currentTargetBounds.contains(x, y))
            return DragType.TARGET;
        else if (currentProgressBounds.contains(x, y))
            return DragType.START;
        else
            return DragType.OUT;
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    /**
     * These getters share the view's lock with setMax, setProgress and setTargetProgress, while
     * onDraw and the touch code read the same fields without it.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 画外圆
        circlePaint.setColor(circleColor); // 设置圆环的颜色
        circlePaint.setStyle(Paint.Style.STROKE); // 设置空心
        circlePaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        circlePaint.setAntiAlias(true);  // 消除锯齿
        canvas.drawCircle(centerX, centerY, radius, circlePaint); // 画出圆环

        // The offset moves value 0 to the top of the ring, since ChartUtil measures 0 degrees at 3
        // o'clock going clockwise.
        int progressAngleOffset = 270;
        PointF progressPoint = ChartUtil.pointOnArcWithOffset(
                centerX, centerY, radius, 360 * progress / max, progressAngleOffset);
        PointF targetProgressPoint = ChartUtil.pointOnArcWithOffset(
                centerX, centerY, radius, 360 * targetProgress / max, progressAngleOffset);

        // Canvas.drawArc also counts from 3 o'clock going clockwise, so adding 270 makes the arc
        // start at the sleep thumb.
        float startAngle = 360 * progress / max + 270;
        float endAngle = 360 * targetProgress / max;
        // The arc runs clockwise from the sleep thumb to the sun thumb, and a negative difference
        // means it wraps past the top: with max 100, progress 75 (270 degrees) and target 25 (90
        // degrees) it is -180, corrected to 180. Equal values give 0 and no arc.
        float sweepAngle = endAngle - 360 * progress / max;
        if (sweepAngle < 0)
            sweepAngle += 360; // 从顶部开始到当前点

        // The listener is called on every redraw, including those during a drag and those queued
        // by the setters, with the sweep truncated to whole degrees.
        if (changeListener != null) {
            changeListener.onProgressChanged(max, (int) sweepAngle,
                    progress, targetProgress);
        }

        progressPaint.setStrokeWidth(roundWidth); // 圆环宽度
        progressPaint.setColor(progressColor);  //设置进度的颜色
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY
                + radius);
        circlePaint.setStyle(Paint.Style.STROKE);// 圆环内部空心
        canvas.drawArc(oval, startAngle, sweepAngle, false, progressPaint); //根据进度画圆弧

        circlePaint.setStrokeWidth(innerRingWidth);
        PointF topPoint = ChartUtil.pointOnArcWithOffset(
                centerX, centerY, radius, 0, progressAngleOffset);

        // Each thumb is drawn with the canvas translated to its point, because its bounds are
        // centered on the origin; save and restore keep that translation from reaching the next
        // draw.
        canvas.save();
        canvas.translate(progressPoint.x, progressPoint.y);
        if (dragging) {
            sleepThumb.draw(canvas);
        } else {
            sleepThumb.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.translate(targetProgressPoint.x, targetProgressPoint.y);
        sunThumb.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The radius leaves room for half the stroke and half a thumb; e.g. a 400x300 view with
        // roundWidth 10 and thumbPadding 20 gives 150-5-20 = 125 and a touch band from 95 to 155.
        centerX = width / 2;
        centerY = height / 2;
        radius = (int) (Math.min(width, height) / 2 - roundWidth / 2 - thumbPadding);
        touchInnerRadius = (int) (radius - 1.5f * thumbPadding);
        touchOuterRadius = (int) (radius + 1.5f * thumbPadding);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Log.d(TAG, "onSizeChanged : " + getWidth() + " heigh: " + getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While both first-launch flags on MyApplication are set, each touch only shows the
        // syncing toast and is refused.
        if (MyApplication.isFirstLaunch && MyApplication.isFirstComing) {
            Toast.makeText(getContext(), getContext().getString(R.string.bracelet_synching), Toast.LENGTH_SHORT).show();
            return false;
        }
        // With touchable false the view refuses every touch event.
        if (!touchable)
            return false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A drag starts only when the press is inside the touch band and on a thumb;
                // otherwise the default View handling takes the event and no drag state changes.
                if (this.isInTouchRing(x, y)) {
                    dragType = getDragTypeAt(x, y);
                    if (dragType == DragType.OUT)
                        return super.onTouchEvent(event);
                    else {
                        dragging = true;
                        // The chosen value jumps to the press angle at once, before any move
                        // arrives.
                        updateProgressFromTouch(x, y);
                    }
                } else
                    return super.onTouchEvent(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging)
                    updateProgressFromTouch(x, y);
                break;
            }

            // Release ends the drag and reports the final values; the listener's
            // InterruptedException is caught and printed, so the event is still consumed.
            case MotionEvent.ACTION_UP: {
                dragging = false;
                invalidate();

                if (changeListener != null)
                    try {
                        changeListener.onProgressDragEnd(this.max, this.progress, this.targetProgress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                break;
            }
        }

        // Stops parent views from intercepting the rest of this gesture, so a scrolling container
        // does not take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public void setChangeListener(OnProgressChangeListener progressListener) {
        this.changeListener = progressListener;
    }

    /**
     * onProgressChanged is called from onDraw on each redraw, and onProgressDragEnd on ACTION_UP.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int max, int sweepAngle, int progress, int targetProgress);
        void onProgressDragEnd(int max, int progress, int targetProgress) throws InterruptedException;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    /**
     * Negative values throw; the new max is used from the next redraw, which this method does not
     * request.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Negative values throw, and values above max are clamped, e.g. 120 with max 100 stores 100;
     * postInvalidate queues a redraw and may be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Same rules as setProgress, applied to the sun thumb's value.
     */
    public synchronized void setTargetProgress(int targetProgress) {
        if (targetProgress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (targetProgress > max) {
            targetProgress = max;
        }
        if (targetProgress <= max) {
            this.targetProgress = targetProgress;
            postInvalidate();
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Angles are in degrees with 0 at 3 o'clock, growing clockwise because screen y points down.
     */
    public static class ChartUtil {

        public ChartUtil() {
        }

        /**
         * Each quadrant works with the angle's distance from the nearest horizontal axis and sets
         * the signs by hand, and exact multiples of 90 are returned directly; e.g. center (0,0),
         * radius 100 and 135 degrees uses 45 degrees and gives about (-70.7, 70.7), below and left
         * of center.
         */
        public static PointF pointOnArc(float originX, float originY, float radius, float degrees) {
            double radians = (float) (3.141592653589793D * (double) degrees / 180.0D);
            float dFinalX2;
            float dFinalY2;
            if(degrees < 90.0F) {
                dFinalX2 = originX + radius * (float)Math.cos(radians);
                dFinalY2 = originY + radius * (float)Math.sin(radians);
                return new PointF(dFinalX2, dFinalY2);
            }

            if(degrees == 90.0F) {
                dFinalX2 = originX;
                dFinalY2 = originY + radius;
                return new PointF(dFinalX2, dFinalY2);
            }

            if(degrees > 90.0F && degrees < 180.0F) {
                radians = (float) (3.141592653589793D * (double)(180.0F - degrees) / 180.0D);
                dFinalX2 = originX - radius * (float)Math.cos(radians);
                dFinalY2 = originY + radius * (float)Math.sin(radians);
                return new PointF(dFinalX2, dFinalY2);
            }

            if(degrees == 180.0F) {
                dFinalX2 = originX - radius;
                dFinalY2 = originY;
                return new PointF(dFinalX2, dFinalY2);
            }

            if(degrees > 180.0F && degrees < 270.0F) {
                radians = (float) (3.141592653589793D * (double)(degrees - 180.0F) / 180.0D);
                dFinalX2 = originX - radius * (float)Math.cos(radians);
                dFinalY2 = originY - radius * (float)Math.sin(radians);
                return new PointF(dFinalX2, dFinalY2);
            }

            if(degrees == 270.0F) {
                dFinalX2 = originX;
                dFinalY2 = originY - radius;
                return new PointF(dFinalX2, dFinalY2);
            }

            radians = (float) (3.141592653589793D * (double)(360.0F - degrees) / 180.0D);
            dFinalX2 = originX + radius * (float)Math.cos(radians);
            dFinalY2 = originY - radius * (float)Math.sin(radians);
            return new PointF(dFinalX2, dFinalY2);
        }

        /**
         * The modulo keeps a nonnegative sum below 360, e.g. value 180 with offset 270 gives 90,
         * the bottom of the ring.
         */
        public static PointF pointOnArcWithOffset(float originX, float originY, float radius, float degrees, float offset) {
            return pointOnArc(originX, originY, radius, (degrees + offset) % 360.0F);
        }
    }

    /**
     * START is the sleep thumb (progress), TARGET is the sun thumb (targetProgress), and OUT is a
     * press on neither.
     */
    enum DragType {
        START,
        TARGET,
        OUT
    }
}

/*
 * A custom View that draws a round progress ring: a white filled disc, a full ring in the circle
 * colour, then an arc in the progress colour running clockwise from the top, with a small hollow
 * dot at the arc's start and end. onSizeChanged must run before onDraw, because it sets the center
 * and radius that every shape uses. setProgress clamps the value and posts a redraw from any
 * thread. setAniStep drives that same setter through an ObjectAnimator on the "progress" property.
 * ChartUtil turns the arc's angles into screen points, so the dots line up with the arc that
 * Canvas.drawArc draws.
 */
package com.mivoto.ruili.homepage.step.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivoto.ruili.R;

public class StepProgressBar extends View {
    /**
     * Center coordinates are half the view's width and height, computed in onSizeChanged and used
     * by every drawing call.
     */
    private int centerY;
    private int centerX;
    /** 计量点的半径  */
    private float pointRadius;
    /** 圆环的颜色 */
    private int cricleColor;
    /** 圆环进度的颜色 */
    private int cricleProgressColor;
    /** 圆环的宽度 */
    private float roundWidth;
    /** 最大进度 */
    private int max;
    /** 当前进度,默认为0 */
    private int progress;
    /**
     * 计量点的宽度
     */
    private float pointStrokeWidth;
    /**
     * 圆半径
     */
    private int radius;
    /**
     * One Paint is shared by every shape, so onDraw resets colour, style and stroke width before
     * each shape, and the order of those setter calls decides how each shape looks.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);;
    /**
     * Half the intrinsic height of the icon drawable; it is subtracted from the radius so the ring
     * leaves that much margin inside the view.
     */
    private int iconOffset;
    /**
     * Kept so setAniStep can tell whether an animation is still running and skip starting a new
     * one.
     */
    private ObjectAnimator aniAnimator;

    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    /**
     * Records whether the step passed to the last started animation was above a quarter of max.
     */
    private boolean overOneFour;

    public boolean getIsOverOneFour(){
        return overOneFour;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Each call animates progress from 0 to step and is ignored while an animation is running.
     * Example with max 100: step 30 is above 25, so it takes 2000 ms and overOneFour becomes true,
     * while step 25 takes 800 ms. max/4 uses integer division, so max 10 gives 2.
     */
    public void setAniStep(int step){
        if(aniAnimator == null || !aniAnimator.isRunning()){
            // The property name "progress" makes the animator call setProgress(int) on this view
            // each frame, so every animated value is clamped and triggers postInvalidate.
            aniAnimator = ObjectAnimator.ofInt(StepProgressBar.this,"progress",new int[]{0,step});
            if(step > max/4){
                overOneFour = true;
                aniAnimator.setDuration(2000);
            }else {
                overOneFour = false;
                aniAnimator.setDuration(800);
            }
            aniAnimator.start();
        }
    }

    public StepProgressBar(Context context) {
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Colours and sizes are read from the RoundProgressBar styleable by index, with defaults when
     * unset: ring red, progress green, ring width 3, max 100, point radius 3, point stroke 2. The
     * TypedArray is recycled before the drawable lookup.
     */
    public StepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /** 获取自定义属性和默认值 */
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        cricleColor = mTypedArray.getColor(4, Color.RED);
        cricleProgressColor = mTypedArray.getColor(5, Color.GREEN);
        roundWidth = mTypedArray.getDimension(6, 3);
        mTypedArray.getColor(7, Color.GREEN);
        mTypedArray.getDimension(8, 15);
        max = mTypedArray.getInteger(0, 100);
        pointRadius = mTypedArray.getDimension(2, 3 );
        pointStrokeWidth = mTypedArray.getDimension(3, 2);
        mTypedArray.recycle();
        iconOffset = getResources().getDrawable(R.mipmap.smshezhi).getIntrinsicHeight()/2;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // Example: w=200, h=300, roundWidth 3, iconOffset 10 gives min(150,100)=100, minus 1.5 and
        // 10, which is 88.5 and truncates to 88. This keeps the outer half of the stroke and the
        // icon margin inside the view.
        radius = (int) (Math.min(centerY, centerX) - roundWidth/2f- iconOffset);
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Draw order is disc, background ring, progress arc, then the two dots. Later shapes paint
     * over earlier ones, so the arc covers the background ring.
     */
    @Override
    public void onDraw(Canvas canvas) {
        /** 画白色填充圆 */
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(cricleColor);
        /** 设置外层大圆环画笔颜色和样式 */
        paint.setStyle(Style.STROKE);
        /** 设置圆环的宽度 */
        paint.setStrokeWidth(roundWidth);
        /** 设置抗锯齿 */
        paint.setAntiAlias(true);
        /** 画最外层的圆环 */
        canvas.drawCircle(centerX, centerY, radius, paint);

        /** 设置进度的圆环宽度 */
        paint.setStrokeWidth(roundWidth);
        /** 设置进度的圆环颜色 */
        paint.setColor(cricleProgressColor);
        /** 用于定义的圆弧的形状和大小 */
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius); // 用于定义的圆弧的形状和大小的界限

        /** 设置画笔样式为空心圆 */
        paint.setStyle(Style.STROKE);

        /** 根据进度画圆弧,270代表开始的地方
         *
         * (progress * 360 / max)代表我们走了多少长度
         * */
        canvas.drawArc(oval, 270, 360*progress/max, false, paint); // 根据进度画圆弧

        // The dots reuse the progress colour and STROKE style left on the paint, so they are
        // hollow circles. The sweep uses integer maths: progress 37 of 100 gives 13320/100 = 133
        // degrees, the same angle drawArc received.
        paint.setStrokeWidth(pointStrokeWidth);
        // A begin angle of 0 plus 270 maps to the top of the circle (y = centerY - radius), where
        // drawArc starts the arc.
        PointF p = ChartUtil.pointAtAngleOffset(centerX,centerY,radius,0,270);
        canvas.drawCircle(p.x, p.y, pointRadius, paint); // 画起点的计量点

        // With a sweep of 133, (133+270)%360 = 43 degrees, which falls just below the 3 o'clock
        // side on screen, where a 133-degree clockwise arc from the top ends.
        PointF p2 = ChartUtil.pointAtAngleOffset(centerX,centerY,radius,360*progress/max,270);
        canvas.drawCircle(p2.x, p2.y, pointRadius, paint); // 画进度终点的计量点

    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * Negative values throw. A new max does not trigger a redraw by itself.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative progress throws. Values above max are clamped, so with max 100 a call with 150
        // stores 100.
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

    public static class ChartUtil {
        /**
         * Uses screen coordinates, where y grows downward, so angles run clockwise from 3 o'clock,
         * the same convention as Canvas.drawArc. Each quadrant is reduced to an acute reference
         * angle, and exactly 90, 180 and 270 return axis points without trigonometry. Example 135:
         * the reference angle is 45, so x = cx - r·cos45 and y = cy + r·sin45, which is
         * lower-left.
         */
        public static PointF pointOnCircle(float centerX, float centerY, float radius, float degrees) {
            float x, y;
            float angleRadius = (float) (degrees * Math.PI / 180);
            if (degrees < 90) {
                x = centerX + (float) Math.cos(angleRadius) * radius;
                y = centerY + (float) Math.sin(angleRadius) * radius;
            } else if (degrees == 90) {
                x = centerX;
                y = centerY + radius;
            } else if (degrees > 90 && degrees < 180) {
                // The assignment inside the cos call replaces angleRadius with the reference
                // angle, and the sin on the next line reads it.
                x = centerX - (float) Math.cos(angleRadius = (float) ((180-degrees) * Math.PI / 180)) * radius;
                y = centerY + (float) Math.sin(angleRadius) * radius;
            } else if (degrees == 180) {
                x = centerX - radius;
                y = centerY;
            } else if (degrees > 180 && degrees < 270) {
                x = centerX - (float) Math.cos(angleRadius = (float) ((degrees - 180) * Math.PI / 180)) * radius;
                y = centerY - (float) Math.sin(angleRadius) * radius;
            } else if (degrees == 270) {
                x = centerX;
                y = centerY - radius;
            } else {
                // Reached for angles above 270, where the reference angle is 360 minus degrees and
                // the point lies above and right of the center.
                x = centerX + (float) Math.cos(angleRadius = (float) ((360-degrees) * Math.PI / 180)) * radius;
                y = centerY - (float) Math.sin(angleRadius) * radius;
            }
            return new PointF(x, y);
        }

        public static PointF pointAtAngleOffset(float centerX, float centerY, float radius, float beginDegrees,
                                                float arcDegrees) {
            // Wraps the summed angle into the 0–360 range that pointOnCircle expects. For example
            // 0+270 gives 270, the top point.
            return pointOnCircle(centerX, centerY, radius, (beginDegrees + arcDegrees) % 360);
        }

    }

    public interface OnProgressChangeListener {
    }


    public void setChangeListener(OnProgressChangeListener changeListener) {

    }
}

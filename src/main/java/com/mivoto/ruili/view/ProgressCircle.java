/*
 * A custom view that draws a circular progress ring: a background circle, the percentage in the
 * middle, an arc running clockwise from the top in proportion to progress/max, and a dot at each
 * end of that arc. Colors, widths, sizes and max are read from the RoundProgressBar styled
 * attributes in the constructor. onSizeChanged sets the center and radius that onDraw uses.
 * setProgress clamps the value and posts a redraw, and ChartUtil turns angles into the dot
 * positions.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivoto.ruili.R;

public class ProgressCircle extends View {
	private int centerX; // 圆心x坐标
	private int centerY; // 圆心y坐标
	private int strokeOffset;
	private Paint paint; // 画笔对象
	private int circleColor; // 圆环的颜色
	private int progressColor; // 圆环进度的颜色
	private int textColor; // 中间进度百分比的字符串的颜色
	private float textSize; // 中间进度百分比的字符串的字体
	private float roundWidth; // 圆弧宽度
	private float dotStrokeWidth; // 圆点描边宽度
	private float dotRadius; // 圆点半径
	private int max; // 最大进度
	private int progress; // 当前进度
	private int radius; // 半径

	public ProgressCircle(Context context) {
		this(context, null);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		// Attributes are read by their position in the styleable, with the second argument as the
		// default; for example, max falls back to 100.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		circleColor = typedArray.getColor(4, Color.RED);
		progressColor = typedArray.getColor(5, Color.GREEN);
		roundWidth = typedArray.getDimension(6, 3);
		textColor = typedArray.getColor(7, Color.GREEN);
		textSize = typedArray.getDimension(8, 15);
		max = typedArray.getInteger(0, 100);
		dotRadius = typedArray.getDimension(2, 3);
		dotStrokeWidth = typedArray.getDimension(3, 2);
		typedArray.recycle();
	}

	private String formatPercent(int prog){
		// Integer division truncates: progress 33 of max 200 gives 3300 / 200 = 16, shown as 16%.
		return prog * 100 / max + "%";
	}

	@Override
	public void onDraw(Canvas canvas) {
		/**
		 * 画最外层的大圆环
		 */
		int centerX = this.centerX; // 获取圆心的x坐标
		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		// The shadow layer stays on the shared paint, so the text, arc and dots drawn later get it
		// too.
		paint.setShadowLayer(5,5,5, Color.argb(255, 229,229,229));
		canvas.drawCircle(centerX, centerY, radius, paint); // 画出圆环

		/**
		 * 画进度百分比
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// 画出进度百分比
		String text = formatPercent(progress);
		float textWidth = paint.measureText(text);
		// The text is centered horizontally by its measured width. Adding half the text size to
		// centerY lowers the baseline so the text sits roughly in the middle of the circle.
		canvas.drawText(text, centerX - textWidth / 2, centerY + textSize / 2, paint);

		/**
		 * 画圆弧 ，画圆环的进度
		 */
		// 设置进度的颜色
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(progressColor);
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX
				+ radius, centerY + radius); // 用于定义的圆弧的形状和大小的界限

		paint.setStyle(Paint.Style.STROKE); // 根据进度画圆弧
		// Start angle 270 is the top of the circle, and the sweep runs clockwise. With progress 25
		// of 100, the integer sweep is 90 degrees and ends at three o'clock, where the end dot
		// below is also placed.
		canvas.drawArc(oval, 270, 360 * progress / max , false, paint);

		paint.setStrokeWidth(dotStrokeWidth);
		PointF startPoint = ChartUtil.pointOnCircleOffset(centerX, centerY, radius, 0, 270);
		canvas.drawCircle(startPoint.x, startPoint.y, dotRadius, paint);
		PointF endPoint = ChartUtil.pointOnCircleOffset(centerX, centerY, radius, 360 * progress / max, 270);
		canvas.drawCircle(endPoint.x, endPoint.y, dotRadius, paint);

	}

	public int getCricleColor() {
		return circleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return progressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.progressColor = cricleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Rejecting zero and negative values keeps the divisions by max in onDraw and
		// formatPercent defined. A new max only shows on the next redraw.
		if (max <= 0) {
			throw new IllegalArgumentException("max must be greater than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = w / 2; // 获取圆心的x坐标
		centerY = h / 2; // 获取圆心的y坐标
		// The radius keeps the stroke inside the view. For a 200 x 300 view with roundWidth 10 and
		// strokeOffset 0, centerX is 100, centerY is 150 and the radius is 100 - 5 - 0 = 95.
		radius = (int) (Math.min(centerX, centerY) - roundWidth / 2 - strokeOffset); // 圆环的半径
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 更新界面
	 * 
	 * @param progress
	 * 
	 */
	public synchronized void setProgress(int progress) {
		// Negative progress throws and values above max are clamped to max. postInvalidate lets
		// this be called from a non-UI thread.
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

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setChangeListener(OnProgressChangeListener l) {
	}

	public interface OnProgressChangeListener {

	}

	public static class ChartUtil {
		/**
		 * 获取圆上指定角度的点
		 *
		 * @param x 圆点x
		 * @param y 圆点y
		 * @param radius 圆半径
		 * @param degree 角度
		 * @return 点坐标(float x, float y)
		 */
		public static PointF pointOnCircle(float x, float y, float radius, float degree) {
			float x1 = 0;
			float y1 = 0;
			float radian = (float) (Math.PI * degree / 180);
			// Angles run clockwise from the positive x-axis, with y growing downward as on a
			// canvas. Each quadrant branch gives the same point as x + r*cos and y + r*sin; for
			// example, 270 maps to (x, y - r), the top.
			if (degree < 90) {
				x1 = x + (float) Math.cos(radian) * radius;
				y1 = y + (float) Math.sin(radian) * radius;
			} else if (degree == 90) {
				x1 = x;
				y1 = y + radius;
			} else if (degree > 90 && degree < 180) {
				radian = (float) (Math.PI * (180 - degree) / 180);
				x1 = x - (float) Math.cos(radian) * radius;
				y1 = y + (float) Math.sin(radian) * radius;
			} else if (degree == 180) {
				x1 = x - radius;
				y1 = y;
			} else if (degree > 180 && degree < 270) {
				radian = (float) (Math.PI * (degree - 180) / 180);
				x1 = x - (float) Math.cos(radian) * radius;
				y1 = y - (float) Math.sin(radian) * radius;
			} else if (degree == 270) {
				x1 = x;
				y1 = y - radius;
			} else {
				radian = (float) (Math.PI * (360 - degree) / 180);
				x1 = x + (float) Math.cos(radian) * radius;
				y1 = y - (float) Math.sin(radian) * radius;
			}

			return new PointF(x1, y1);
		}

		/**
		 * 根据偏移量获取圆上的点
		 *
		 * @param x x
		 * @param y y
		 * @param radius 半径
		 * @param offsetDegree 偏移量
		 * @param startDegree 起始位置
		 * @return
		 */
		public static PointF pointOnCircleOffset(float x, float y, float radius, float offsetDegree, float startDegree) {
			// Offsets are measured from startDegree and wrapped below 360: a start of 270 plus an
			// offset of 90 gives 0, the point (x + radius, y).
			return pointOnCircle(x, y, radius, (startDegree + offsetDegree) % 360);
		}
	}

}

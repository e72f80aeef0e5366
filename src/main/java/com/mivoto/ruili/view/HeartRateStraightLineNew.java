/*
 * Draws recent heart-rate samples as a smoothed curve to the right of a column of value labels.
 * onDraw must run drawScaleLabels before computePoints, because the labels advance cursorX, where
 * the curve starts. The value range only widens, in steps of 20, to include the first sample of a
 * new list. In measuring mode the samples are spaced across 50 fixed slots; otherwise the slot
 * count is the larger of 50 and the sample count.
 */
package com.mivoto.ruili.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivoto.ruili.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateStraightLineNew extends View {

	float viewWidth;                  // 视图宽度
	float chartHeight;                // 图表高度
	float cursorX;                    // 当前 X 坐标
	float baseY;                      // 底部基准 Y
	float labelGap = toPixels(4);     // 标签间距
	private int minValue = 60;        // 最小值
	int maxValue = 120;           // 最大值
	int centerHeart = 0;              // 中位值
	List<Integer> recentRates = new ArrayList<>();
	int sampleCount;

	Point[] points;                   // 数据点数组
	float pointOffset = 0;
	private Paint textPaint;          // 文本画笔
	Paint linePaint;                  // 折线画笔
	private int textColor;            // 文本颜色
	Rect textBounds;                  // 文本边界
	/**
	 * Holds the canvas of the onDraw call in progress so that drawScaleLabels can reach it; it is
	 * meaningful only during a draw.
	 */
	Canvas canvas;
	boolean measuring = false;

	private static int dipToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private int toPixels(float dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp >= 0 ? dp * scale + 0.5f : dp * scale - 0.5f);
	}

	/**
	 * Must run after drawScaleLabels, which moves cursorX past the labels. With 500px right of the labels and
	 * 50 slots, each sample is 10px apart. Values are clamped to minValue..maxValue.
	 */
	private void computePoints() {
		points = new Point[recentRates.size()];
		for (int i = 0; i < points.length; i++) {
			int value = recentRates.get(i);
			if (value > maxValue) {
				value = maxValue;
			}
			value = value - minValue;
			if (value < 0) {
				value = 0;
			}
			float x = cursorX + ((viewWidth - cursorX) / sampleCount * i);
			// With a range of 60 to 120, a sample of 90 gives 30 / 60 = 0.5 and lands halfway down
			// the chart height.
			float y = getPaddingTop() + chartHeight - (float) value / (maxValue - minValue) * chartHeight;
			Point point = new Point((int) (x + pointOffset / 2), (int) y);
			points[i] = point;
		}
	}

	// 三次贝塞尔曲线
	private void drawSmoothCurve(Canvas canvas) {
		// 画折线
		linePaint.setColor(0xffBEE6E9);

		Point cp1 = new Point();
		Point cp2 = new Point();

		for (int i = 0; i < points.length - 1; i++) {
			Point prev = points[i];
			Point next = points[i + 1];
			// Both control points share the integer midpoint x and keep the y of their own
			// endpoint, so the curve leaves and enters each sample horizontally and does not rise
			// above or dip below the two samples.
			float midX = (prev.x + next.x) / 2;
			cp1.y = prev.y;
			cp1.x = (int) midX;
			cp2.y = next.y;
			cp2.x = (int) midX;

			Path path = new Path();
			path.moveTo(prev.x, prev.y);
			path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, next.x, next.y);
			canvas.drawPath(path, linePaint);
		}
	}

	public HeartRateStraightLineNew(Context context) {
		super(context);
		initPaints();
	}

	// 画刻度线
	void drawScaleLabels() {
		float step = 20;
		int count = ((maxValue - minValue)) / 20 + 1;
		int value;

		textPaint.setColor(getResources().getColor(R.color.white));
		value = minValue;

		for (int i = 0; i < count; i++) {
			float y = baseY - (float) (value - minValue) / (maxValue - minValue) * chartHeight;
			canvas.drawText(String.valueOf(value), cursorX, y + textBounds.height() / 2, textPaint);
			value += step;
		}
		// Advances past the width of "100" plus labelGap, so the curve starts just right of the
		// labels.
		cursorX += textBounds.width() + labelGap;
	}

	public void refresh() {
		invalidate();
	}

	void initPaints() {
		// 刻度线画笔
		textPaint = new Paint();
		textPaint.setStrokeWidth(dipToPx(getContext(), 1.2f));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(dipToPx(getContext(), 16));
		textColor = getResources().getColor(R.color.white);  // 刻度线颜色
		getResources().getColor(R.color.text_color);
		// 刻度线画笔宽高
		textBounds = new Rect();
		textPaint.getTextBounds("100", 0, 3, textBounds);

		// 折线画笔
		CornerPathEffect cornerPathEffect = new CornerPathEffect(200);
		linePaint = new Paint();
		linePaint.setColor(0xffff0000);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeJoin(Paint.Join.ROUND);                // 设置画笔的连接样式为圆角
		linePaint.setStyle(Paint.Style.STROKE);                   // 绘制线条类型
		linePaint.setStrokeWidth(dipToPx(getContext(), 1.f));     // 画笔宽度
		linePaint.setStrokeCap(Paint.Cap.ROUND);                  // 设置画笔的笔触样式为圆角
		linePaint.setPathEffect(cornerPathEffect);               // 设置画笔的路径效果为圆角
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		viewWidth = getWidth();
		chartHeight = getHeight() - getPaddingBottom() - getPaddingTop();
		// Reset on every draw because drawScaleLabels advances it.
		cursorX = 0;
		baseY = chartHeight + getPaddingTop();

		textPaint.setColor(textColor);
		drawScaleLabels();

		// A curve needs at least two samples; the labels are drawn either way.
		if (recentRates == null || recentRates.size() < 2) return;

		// 30 samples span 29 of 50 slots, so they fill part of the width, while 80 samples outside
		// measuring mode use 80 slots and reach across the full width.
		if (measuring) {
			sampleCount = 50;
		} else {
			sampleCount = recentRates.size() > 50 ? recentRates.size() : 50;
		}

		computePoints();
		drawSmoothCurve(canvas);
	}

	public void setCenterHeart(int value) {
		centerHeart = value;
	}

	/**
	 * 设置心率范围
	 * @param min 最小值
	 * @param center 中位值
	 * @param max 最大值
	 */
	public void setHeartRate(int min, int center, int max) {
		// Only widens the range; a narrower min or max is ignored.
		if (min < minValue) {
			minValue = min;
		}
		if (max > maxValue) {
			maxValue = max;
		}
		centerHeart = center;
		invalidate();
	}

	/**
	 * 设置最大心率
	 * @param max 最大值
	 */
	public void setHighHeartRate(int max) {
		// Widens only and requests no redraw.
		if (max > maxValue) {
			maxValue = max;
		}
	}

	/**
	 * 设置最小心率
	 * @param min 最小值
	 */
	public void setLowHeartRate(int min) {
		if (min < minValue) {
			minValue = min;
		}
	}

	/**
	 * 设置测量状态
	 * @param measuring 是否正在测量
	 */
	public void setMeasuringStatue(boolean measuring) {
		this.measuring = measuring;
		refresh();
	}

	/**
	 * 设置最近心率列表
	 * @param list 心率数据列表
	 */
	public void setRecentRateList(List list) {
		// Only the first sample adjusts the range, in steps of 20: a minValue of 60 with a first
		// sample of 45 drops to 40, and a maxValue of 120 with a first sample of 150 rises to 160.
		// The loops stop once minValue is 21 or below, or maxValue is 201 or above. Later samples
		// are clamped in computePoints.
		recentRates = list;

		if (recentRates != null && recentRates.size() > 0) {
			centerHeart = recentRates.get(0);
			while (minValue > centerHeart && minValue > 20 + 1) {
				minValue -= 20;
			}
			while (maxValue < centerHeart && maxValue < 200 + 1) {
				maxValue += 20;
			}
		}
		refresh();
	}

	public HeartRateStraightLineNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
}

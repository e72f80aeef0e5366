/*
 * Draws a single thin marker bar whose left edge moves across the content width in proportion to
 * progress/maxValue. It shows a position only, with no filled track behind it.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressStraightLine extends View{

	float contentWidth;
	float contentHeight;
	private int color = 0xFFE185A8;
	int progress = 0;
	/**
	 * Field initializers run after the View constructor, so getContext() is already set here.
	 */
	int barHeight = dpToPx(getContext(), 18);
	private Paint paint;
	private int maxValue = 100; 
	
	private static int dpToPx(Context context, float dp) {
		  // Adding 0.5 before the cast rounds to the nearest pixel: 18dp at density 1.5 is 27 px.
		  return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	
	
	public ProgressStraightLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public ProgressStraightLine(Context context) {
		super(context);
		initPaint();
	}
	
	void initPaint() {
		paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
		
		float topX = getPaddingLeft();
		float topY = contentHeight - barHeight;
		
		paint.setColor(color);
		RectF rect = new RectF();
		// The float cast avoids integer division: progress 25 of 100 on a 400 px content width
		// puts the 3dp-wide bar at paddingLeft + 100.
		rect.left = topX + ((float)progress)/maxValue * contentWidth;
		rect.top = topY;
		rect.bottom = barHeight + topY;
		rect.right = rect.left + dpToPx(getContext(), 3);
		canvas.drawRect(rect, paint);
		
	}
	
	public void setCurrentProgress(int progress) {
		this.progress = progress;
		invalidate();
	}


	public void setMAXVALUE(int vALUE) {
		maxValue = vALUE;
		invalidate();
	}


	public void setProgress(int progress2) {
		this.progress = progress2;
		invalidate();
	}
	
	
}

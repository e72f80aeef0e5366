/*
 * A SurfaceView that can be pinned to an exact size. setFixedSize2 sets both the surface buffer
 * size and the size that onMeasure reports. Until both values move off their -1 default, measuring
 * is left to SurfaceView.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView {

	private int fixedWidth = -1;
	private int fixedHeight = -1;

	public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeAbleSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeAbleSurfaceView(Context context) {
		super(context);
	}

	public void setFixedSize2(int width, int height) {
		this.fixedWidth = width;
		this.fixedHeight = height;
		this.getHolder().setFixedSize(width, height);
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the size is fixed, the parent's measure specs are ignored entirely.
		if (-1 == fixedWidth || -1 == fixedHeight) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(fixedWidth, fixedHeight);
		}
	}
}

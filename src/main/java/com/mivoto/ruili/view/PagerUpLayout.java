/*
 * A panel holding the inflated unlock_layout that reports an upward swipe. A touch that comes up
 * more than 80 pixels above where it went down calls the listener's onSlideFinished() at once,
 * with no exit animation. show() animates translationY back to 0 over 500 ms.
 */
package com.mivoto.ruili.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mivoto.ruili.R;

public class PagerUpLayout extends LinearLayout {
	float downY;

	public PagerUpLayout(Context context) {
		this(context, null);
	}

	public PagerUpLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				show();
			}
			
		};
		View v = LayoutInflater.from(context).inflate(
				R.layout.unlock_layout, this,false);
		addView(v);
	}
	
	private void animateIn(){
		ObjectAnimator transitionAnimator = ObjectAnimator.ofFloat(this,
				"translationY", new float[] { getTranslationY(),
						0 });
		transitionAnimator.setDuration(500);
		transitionAnimator.start();
	}

	/**
	 * Does nothing when no listener has been set through setSmoothEvent.
	 */
	public void notifySwiped(){
		if(smoothListener != null){
			smoothListener.onSlideFinished();
		}
	}
	
	public void show(){
		animateIn();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture, so the later ACTION_UP reaches this view.
			downY = event.getY();
			return true;

		case MotionEvent.ACTION_UP:
			float y = event.getY();
			// downY - y is positive for an upward move, the mirror of PagerLayout's test.
			if (downY - y > 80) {
				notifySwiped();
			} 
		}
		return super.onTouchEvent(event);
	}
	
	public void setSmoothEvent(ISmoothEvent listener){
		smoothListener = listener;
	}
	
	ISmoothEvent smoothListener;
	public interface ISmoothEvent{
		void onSlideFinished();
	}

}

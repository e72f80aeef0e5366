/*
 * A panel holding the inflated lock_layout that slides away on a downward swipe. A touch that goes
 * down and comes up more than 80 pixels lower calls hide(), which animates translationY down past
 * the panel's own height. When that animation ends, the ISmoothEvent listener, if set, gets
 * onSlideFinished(). show() animates translationY back to 0 from wherever it is.
 */
package com.mivoto.ruili.view;

import android.animation.Animator;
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
import com.mivoto.ruili.utils.DensityUtils;

public class PagerLayout extends LinearLayout {
	float downY;

	public PagerLayout(Context context) {
		this(context, null);
	}

	public PagerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				show();
			}
			
		};
		View v = LayoutInflater.from(context).inflate(
				R.layout.lock_layout, this,false);
		addView(v);
	}
	
	private void animateIn(){
		ObjectAnimator transitionAnimator = ObjectAnimator.ofFloat(this,
				"translationY", new float[] { getTranslationY(),
						0 });
		transitionAnimator.setDuration(500);
		transitionAnimator.start();
	}

	private void animateOut() {
		ObjectAnimator transitionAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[] {
				getTranslationY(), getHeight() + DensityUtils.dip2px(getContext(), 40) });
		transitionAnimator.setDuration(500);
		transitionAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Runs after the 500 ms slide; the listener is null if setSmoothEvent was never
				// called.
				if(smoothListener != null){
					smoothListener.onSlideFinished();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		transitionAnimator.start();
	}
	
	public void hide(){
		animateOut();
	}
	
	public void show(){
		animateIn();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture, so the matching ACTION_UP is delivered to this
			// view.
			downY = event.getY();
			return true;

		case MotionEvent.ACTION_UP:
			float y = event.getY();
			// Y values are in this view's coordinates, and only a downward move of over 80 px
			// hides the panel; the event still falls through to super.
			if (y - downY > 80) {
				hide();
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

package com.mivoto.ruili.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can leave horizontal swipes to its children: with setInterceptChild(false) it
 * never takes a touch from them (used while a page shows its swipeable month calendar).
 */
public class MyViewPager extends ViewPager {

    private boolean interceptChild = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptChild(boolean interceptChild) {
        this.interceptChild = interceptChild;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptChild && super.onInterceptTouchEvent(ev);
    }
}

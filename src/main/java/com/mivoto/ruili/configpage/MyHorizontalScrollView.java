/*
 * Shows adapter views in a horizontal strip and centres the one tapped or the one the strip stops
 * on. setAdatper fills the LinearLayout child with three invisible placeholders, the adapter
 * views, then three more placeholders. After a finger lift, a runnable polls getScrollX every 50
 * ms. When two polls match, the listener set in the constructor calls selectCurrentItem, which
 * maps the offset to a child and lets selectItem centre it and report its adapter index.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.BaseHorizontalScrollViewAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的一个HorizontalScrollView，完成了左右图标点击置换中间，滑动等的响应
 */

//Allow you to accurately know the location Item which stop scrolling according to the width
public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
    /*滑动状态枚举*/
    enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    private BaseHorizontalScrollViewAdapter adapter;
    private LinearLayout container;
    private int childWidth;
    /**
     * Holds the offset from the previous poll of scrollChecker. A poll that reads a different
     * value counts as still moving and replaces it.
     */
    private int currentX = -9999999;
    private ScrollType scrollType = ScrollType.IDLE;
    private Handler handler = new Handler();               //定时运行
    /**
     * Maps real adapter views to their adapter index; placeholders are never added, and each
     * repopulation clears it.
     */
    private Map<View, Integer> viewPositions = new HashMap<View, Integer>();
    private int screenWidth;
    private OnItemClickListener itemClickListener;
    private ScrollViewListener scrollViewListener;
    /**
     * Reposts itself every 50 ms while the offset keeps changing, marking FLING. Once a poll
     * matches the previous one it marks IDLE, drops pending posts and notifies scrollViewListener.
     */
    private Runnable scrollChecker = new Runnable() {
        public void run() {
            System.out.println("getScrollX: " + getScrollX() + " currentX:" + currentX);
            if (getScrollX() == currentX) {          //说明已经停下
                scrollType = ScrollType.IDLE;
                handler.removeCallbacks(this);      //删除Runnable对象
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollStateChanged(scrollType);
                }
                return;
            }
            scrollType = ScrollType.FLING;
            currentX = getScrollX();
            handler.postDelayed(this, 50);
        }
    };

    //构造函数
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        handler = new Handler();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // Snapping to the item under the centre happens only when the poller reports IDLE.
        scrollViewListener = new ScrollViewListener() {   //监听是否滑动停止
            @Override
            public void onScrollStateChanged(ScrollType scrollType) {
                if (scrollType == ScrollType.IDLE) {
                    selectCurrentItem();
                }
            }
        };
    }

    public void populateChildren() {
        container = (LinearLayout) this.getChildAt(0);
        container.removeAllViews();
        viewPositions.clear();
        // selectCurrentItem treats every child as this wide. For example, a 1080 px screen gives
        // 154 px per slot after integer division.
        childWidth = screenWidth / 7;   //图标宽度为屏幕宽度的七分之一
        //添加前n个空白Item
        for (int i = 0; i < 3; i++) {
            // Three leading slots let scroll offset 0 place the first real item in the centre of
            // seven slots. They reuse adapter view 0 so their size matches the items.
            View v = adapter.getView(0, null, container);
            v.setVisibility(View.INVISIBLE); //占位Item，不可见，保持居中效果
            v.setEnabled(false);
            container.addView(v);
        }

        //populate Item and add Listener
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, container);
            v.setOnClickListener(this);
            container.addView(v);
            viewPositions.put(v, i);
        }
        //添加后n个空白Item

        for (int i = 0; i < 3; i++) {
            // Three trailing slots let the strip scroll far enough to centre the last real item.
            View v = adapter.getView(0, null, container);
            v.setVisibility(View.INVISIBLE); //占位Item，不可见，保持居中效果
            v.setEnabled(false);
            container.addView(v);
        }
        System.out.println("mChildWidth: " + childWidth);
    }

    // 点击最后一个有效Item（后面三个为空白Item）
    public void clickLastItem() {
        container = (LinearLayout) this.getChildAt(0);
        int num = container.getChildCount();
        if(num < 4) {
            return;
        }
        // Skips the three trailing placeholders. For example, 3 + 5 + 3 = 11 children gives index
        // 7, the fifth adapter item.
        View view = container.getChildAt(num-4);
        view.performClick();
    }


    public void selectItem(View v) {
        if (itemClickListener != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                // Every child, placeholders included, must be a TextView or the cast below throws.
                container.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.bgColor));
                ((TextView) container.getChildAt(i)).setTextColor(0xdf000000);
            }
            // Brings the view's centre to the screen centre. For example, left 616 and width 154
            // on a 1080 px screen give 616 + 77 - 540 = 153.
            smoothScrollTo(v.getLeft() + v.getMeasuredWidth() / 2 - screenWidth / 2, 0);
            itemClickListener.onItemClick(v, this.viewPositions.get(v));
        }
        int position = getScrollX() / childWidth;
        System.out.println("position: " + position);
    }

    //选择当前Item，自动居中
    public void selectCurrentItem() {
        // Needs setAdatper to have run so that childWidth and container are set. For example,
        // scrollX 500 with childWidth 154 gives position 3, then child 6, which is adapter item 3;
        // the +3 skips the leading placeholders.
        int position = getScrollX() / childWidth;
        View v = container.getChildAt(position + 3);
        selectItem(v);
        System.out.println("position: " + position);
    }

    @Override
    public void onClick(View v) {
        selectItem(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        container = (LinearLayout) this.getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 监听滑动事件
        switch (ev.getAction()) {
            // Dragging cancels any pending poll, so the strip cannot be judged stopped while a
            // finger is on it.
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                handler.removeCallbacks(scrollChecker);
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起后检测滑动是否停止
                handler.post(scrollChecker);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Reads the first child, so it must be called after the layout holding the LinearLayout has
     * been inflated.
     */
    public void setAdatper(BaseHorizontalScrollViewAdapter adapter) {
        this.adapter = adapter;
        container = (LinearLayout) this.getChildAt(0);
        populateChildren();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 接口定义
     */
    public interface OnItemClickListener {
        /**
         * pos is the adapter index stored in viewPositions, not the child index in the container.
         */
        void onItemClick(View view, int pos);
    }

    /**
     * 滑动监听
     */
    public interface ScrollViewListener {
        /**
         * Called with IDLE from scrollChecker once scrolling stops.
         */
        void onScrollStateChanged(ScrollType scrollType);
    }
}

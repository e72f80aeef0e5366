/*
 * Pages a small fixed set of views across 499 positions by cycling through them by index. A view
 * is detached from its old parent before being added again. It is never removed on destroy, so it
 * stays in place until another position reuses it.
 */
package com.mivoto.ruili.homepage.sleep.view.calendar;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CalendarViewPagerAdapter<V extends View> extends PagerAdapter {
    private final V[] views;

    public CalendarViewPagerAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // Fixed page count, independent of views.length.
        return 499;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself, so identity links each page to its view.
        return arg0 == arg1;
    }

    @Override
    public void startUpdate(View container) {
        // nothing
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Example: with 3 views, position 250 picks views[1].
        View view = views[position % views.length];
        // 视图被复用，先从原父容器中移除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Let it in view cache
    }

    @Override
    public void finishUpdate(View container) {
        // nothing
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public V[] getViews() {
        return views;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}

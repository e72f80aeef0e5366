package com.mivoto.ruili.homepage.sleep.view.calendar;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the calendar pager's page changes into month steps: a page to the right shows the next
 * month, a page to the left the previous one. The views share one showDate, so the view that
 * comes in steps it and redraws.
 */
public class CalendarViewPagerListener implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private CalendarView[] views;
    /**
     * The page shown last. Taken from the pager when this listener is made, so the pager's
     * starting page must be set first.
     */
    private int currentIndex;

    public CalendarViewPagerListener(ViewPager viewPager, CalendarViewPagerAdapter<? extends CalendarView> adapter) {
        this.viewPager = viewPager;
        this.views = adapter.getViews();
        this.currentIndex = viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CalendarView view = views[position % views.length];
        if (position > currentIndex) {
            view.goNextMonth();
        } else if (position < currentIndex) {
            view.goPreviousMonth();
        }
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 回到某月: the page shown now is redrawn for the month of date.
     */
    public void scrollToDate(CustomDate date) {
        views[viewPager.getCurrentItem() % views.length].setShowDate(date);
    }
}

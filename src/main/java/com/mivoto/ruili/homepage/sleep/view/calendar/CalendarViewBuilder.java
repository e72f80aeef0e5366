/*
 * Creates monthCount month views that all share one listener; because the shown and selected dates
 * are static, the views show the same month.
 */
package com.mivoto.ruili.homepage.sleep.view.calendar;

import android.content.Context;

/**
 * CalendarView 构造
 *
 */
public class CalendarViewBuilder {
    /**
     * 构造CalendarView[]
     *
     * @param context    上下文对象
     * @param monthCount 月份的数量
     */
    public static CalendarView[] create(Context context, int monthCount, OnCalenderListener l) {
        CalendarView[] views = new CalendarView[monthCount];
        for (int i = 0; i < monthCount; i++) {
            views[i] = new CalendarMonthView(context, l);
        }
        return views;
    }
}

/*
 * Builds the six-by-seven day grid for one month and tracks which day is selected. fillCells walks
 * all 42 positions and labels each one as a previous-month, current-month, today, selected or
 * next-month day. For each current-month day it asks the listener for a record state and a value,
 * then hands the cell to setCell in the parent view. The shown month and the selected day are
 * static, so every instance reads and changes the same two dates. goPreviousMonth, goNextMonth and
 * setShowDate change the month, then rebuild and redraw the grid.
 */
package com.mivoto.ruili.homepage.sleep.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

public class CalendarMonthView extends CalendarView {
    /**
     * Static, so a selection made in one instance is seen by all of them and survives page
     * changes.
     */
    public static CustomDate clickDate;

    public static CustomDate showDate;
    /**
     * Row of the selected cell, set only when fillCells meets clickDate; it keeps its last value
     * if the shown month does not contain the selection.
     */
    private int clickRow;
    private OnCalenderListener listener;

    public CalendarMonthView(Context context) {
        super(context);
        init();
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarMonthView(Context context, OnCalenderListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    /**
     * Replaces the shared showDate with a fresh date and fills the grid at once, so the first draw
     * already has cells.
     */
    protected void init() {
        showDate = new CustomDate();
        refresh();
    }

    @Override
    public void onCellClicked(int col, int row) {
        // Taps outside the 7x6 grid are dropped, and clicks on greyed days from the adjacent
        // months do nothing.
        if (col < 7 && row < 6) {
            Cell clickedCell = rows[row].cells[col];
            if (clickedCell != null
                    && (clickedCell.state == State.PAST_MONTH_DAY || clickedCell.state == State.NEXT_MONTH_DAY)) {
                return;
            } else if (null != clickedCell) {
                clickDate = clickedCell.date;
                // Passing false keeps the clickDate just set instead of resetting it to today or
                // to day 1.
                fillCells(false);
                invalidate();
            }
        }
    }

    @Override
    public OnCalenderListener getOnCalenderListener() {
        return listener;
    }

    @Override
    public void setOnCalenderListener(OnCalenderListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        fillCells(false);
    }

    /**
     * The flag only decides whether clickDate is reset: to today when the shown month is the
     * current month, otherwise to day 1. Listener callbacks fire either way. Example: a 30-day
     * month starting on a Wednesday gives firstDayOffset 3, so positions 0–2 show last month,
     * positions 3–32 show days 1–30, and positions 33–41 show next month's days 1–9.
     */
    private void fillCells(boolean notifyListener) {
        Log.d("CalendarView", "mShowDate: " + showDate.toString());
        int currentDay = DateUtil.getDayOfMonth();
        // getDaysInMonth wraps month 0 to December of the previous year, so a shown January still
        // gets the right count.
        int lastMonthDays = DateUtil.getDaysInMonth(showDate.year, showDate.month - 1);
        int currentMonthDays = DateUtil.getDaysInMonth(showDate.year, showDate.month);
        int firstDayOffset = DateUtil.getFirstWeekdayOffset(showDate.year, showDate.month);
        int day = 0;
        boolean isCurrentMonth = false;
        if (DateUtil.isCurrentMonth(showDate)) {
            isCurrentMonth = true;
            if (notifyListener)
                clickDate = CustomDate.modifiDayForObject(showDate, currentDay, 0);
        } else if (notifyListener) {
            clickDate = CustomDate.modifiDayForObject(showDate, 1, 0);
        }

        // 通知监听器当前显示的月份
        if (listener != null)
            listener.onMonthShown(showDate);
        for (int row = 0; row < 6; row++) {
            rows[row] = new Row(row);
            for (int col = 0; col < 7; col++) {
                int posCell = (row * 7) + col;
                // day goes up by one for each in-month cell, so it always equals posCell -
                // firstDayOffset + 1.
                if (posCell >= firstDayOffset && posCell < firstDayOffset + currentMonthDays) {

                    //通过posCell - firstDayOffset计算day值
                    day++;

                    //当天数day值等于当月总天数时
                    if (day == currentMonthDays) {
                        //计算有多少行
                        int rowCount = row + 1;
                        // In the example above, day 30 falls at position 32 in row 4, so the
                        // listener is told 5 rows.
                        if (listener != null)
                            listener.onMonthEndRow(rowCount);
                    }

                    CustomDate date = CustomDate.modifiDayForObject(showDate, day, col);
                    //通过CalendarMonthView的getRecordState方法进行回调(OnCalenderListener类)操作
                    RecordState state = getRecordState(date);
                    //通过CalendarMonthView的getDayValue方法进行回调(OnCalenderListener类)操作
                    int value = getDayValue(date);
                    //选中的日期
                    if (clickDate != null && date.isSameDay(clickDate)) {
                        // Stores the column on the shared selected date.
                        clickDate.setWeek(col);
                        if (listener != null)
                            listener.onDateSelected(date);
                        // getClickRow and getShowDate both read this row.
                        clickRow = row;
                        setCell(row, col, date, State.CLICK_DAY, state, value);
                    } else if (isCurrentMonth && (day == currentDay)) {
                        setCell(row, col, date, State.TODAY, state, value);
                    } else {
                        setCell(row, col, date, State.CURRENT_MONTH_DAY, state, value);
                    }

                } else if (posCell < firstDayOffset) {
                    //与当前月同一行的上个月的天数显示
                    //上个月天数的个数：firstDayOffset
                    //起始天数的day值：lastMonthDays - (firstDayOffset - posCell) + 1
                    int pastDay = lastMonthDays - (firstDayOffset - posCell - 1);
                    CustomDate date = new CustomDate(showDate.year,
                            showDate.month - 1, pastDay, col);
                    setCell(row, col, date, State.PAST_MONTH_DAY, RecordState.Unkown, 0);
                } else if (posCell >= firstDayOffset + currentMonthDays) {
                    //与当前月同一行的下个月的天数显示
                    //下个月天数的day值：posCell - firstDayOffset - currentMonthDays + 1
                    int nextDay = posCell - firstDayOffset - currentMonthDays + 1;
                    CustomDate date = new CustomDate(showDate.year,
                            showDate.month + 1, nextDay, col);
                    setCell(row, col, date, State.NEXT_MONTH_DAY, RecordState.Unkown, 0);
                }
            }
        }
    }

    @Override
    public CustomDate getClickDate() {
        return clickDate;
    }

    @Override
    public int getClickRow() {
        return clickRow;
    }

    @Override
    public CustomDate getShowDate() {
        // Returns the date in the last column (column 6) of the selected row, not showDate itself.
        return rows[clickRow].cells[6].date;
    }

    @Override
    public void setShowDate(CustomDate date) {
        showDate = date;
        /*
         * update the grid
         */
        refresh();
        invalidate();
    }

    @Override
    public void goPreviousMonth() {
        // Changes the shared showDate in place; month 1 rolls back to month 12 of the previous
        // year.
        if (showDate.month == 1) {
            showDate.month = 12;
            showDate.year -= 1;
        } else {
            showDate.month -= 1;
        }
        refresh();
        invalidate();
    }

    @Override
    public void goNextMonth() {
        // Month 12 rolls forward to month 1 of the next year.
        if (showDate.month == 12) {
            showDate.month = 1;
            showDate.year += 1;
        } else {
            showDate.month += 1;
        }
        refresh();
        invalidate();
    }

    public int getDayValue(CustomDate date) {
        int value = 0;
        if (listener != null) {
            // Without a listener the value stays 0, which draws no ring.
            value = listener.getDayValue(date);
        }
        return value;
    }

    public RecordState getRecordState(CustomDate date) {
        RecordState state = RecordState.UnSign;
        if (listener != null) {
            state = listener.getRecordState(date);
        }
        // Falls back to UnSign both when there is no listener and when the listener returns null.
        return state != null ? state : RecordState.UnSign;
    }

}

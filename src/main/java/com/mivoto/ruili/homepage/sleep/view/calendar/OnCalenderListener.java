package com.mivoto.ruili.homepage.sleep.view.calendar;

/**
 * Callbacks made by CalendarMonthView while it fills cells. onDateSelected fires on every fill
 * that contains the selected date, not only on taps.
 */
public interface OnCalenderListener {

    /**
     * 获得每天的签到状态
     *
     * @param date 日期
     * @return RecordState
     */
    public RecordState getRecordState(CustomDate date);

    /**
     * 每天的数值
     *
     * @param date 日期
     * @return
     */
    public int getDayValue(CustomDate date);

    /**
     * 当月最后一天所在的行数
     *
     * @param row
     */
    public void onMonthEndRow(int row);

    /**
     * 当前显示的日期 （月份）
     */
    public void onMonthShown(CustomDate date);

    /**
     * 选中的日期
     */
    public void onDateSelected(CustomDate date);

    /**
     * 单元格的高度
     */
    public void onCellHeightMeasured(int height);
}

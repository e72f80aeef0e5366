/*
 * Public-field holder for one week's average and maximum sleep time, date range and display state.
 */
package com.mivoto.ruili.entity;

public class WeekData {


    public int weekId;
    public int position;
    public int avgSleepTime;
    public String startDate;
    public String endDate;
    public int weekOfYear;
    public int maxSleepTime;
    public boolean isShown;
}

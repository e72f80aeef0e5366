package com.mivoto.ruili.ProductNeed.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One night's sleep, in minutes. The three arrays run segment by segment: duraionTimeArray the
 * length, timePointArray the minute of day the segment ends, sleepStatusArray 0 deep, 1 light,
 * 2 awake.
 */
public class SleepModel implements Serializable {
    public String account;
    public String date;
    public int lightTime;
    public int deepTime;
    public int totalTime;
    public int soberTime;
    public int soberNum;
    public int sleepStatus;
    public int[] duraionTimeArray;
    public int[] timePointArray;
    public int[] sleepStatusArray;
    // "HH:mm" of falling asleep and waking up
    public String startSleep;
    public String endSleep;
    public List<Integer> durationStartPos;
    // minutes from falling asleep to waking up
    public int allDurationTime;
    // index of the week the record is listed under
    public int weekId;

    public String getDate() {
        return date;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public int[] getDuraionTimeArray() {
        return duraionTimeArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    public int[] getSleepStatusArray() {
        return sleepStatusArray;
    }

    public String getStartSleep() {
        return startSleep;
    }

    public String getEndSleep() {
        return endSleep;
    }

    public List<Integer> getDurationStartPos() {
        return durationStartPos;
    }

    public void setDurationStartPos(List<Integer> durationStartPos) {
        this.durationStartPos = durationStartPos;
    }

    public void setAllDurationTime(int allDurationTime) {
        this.allDurationTime = allDurationTime;
    }

    public int getWeekId() {
        return weekId;
    }
}

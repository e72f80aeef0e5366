package com.mivoto.ruili.entity;

import java.io.Serializable;

/**
 * One alarm of the device. time is "H:M", repeat is the seven-bit day mask (0 means every day).
 * Stored as a list by ClockManager and passed between screens as a Serializable extra.
 */
public class Clock implements Serializable {
    public int serial;
    public String time;
    public int repeat;
    public boolean isEnable;
    public String tip;
    public String type;

    public int getSerial() {
        return serial;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getType() {
        return type;
    }
}

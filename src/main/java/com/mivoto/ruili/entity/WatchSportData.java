package com.mivoto.ruili.entity;

/**
 * One timed session of a rope / hula-hoop / sandbag device, a row of table "watchsport".
 * centerBPM is counts per minute, instantBPM the last heart rate.
 */
public class WatchSportData {
    public String account;
    public String time;
    public int duration;
    public int counts;
    public int calories;
    public int centerBPM;
    public int instantBPM;
    public int devType;

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

package com.mivoto.ruili.utils;

/**
 * Listener of health measurements with empty defaults; users override what they need.
 */
public class SimplePerformerListener {

    /**
     * The real-time measurement of the given type ended.
     */
    public void onCloseHealthyRealTimeData(int type) {
    }

    /**
     * A real-time result: heart rate (type), blood oxygen, diastolic and systolic pressure and
     * breathing rate; 0 where not measured.
     */
    public void onResultHealthyRealTimeData(int type, int oxygen, int diastolicPressure, int systolicPressure, int breathe) {
    }
}

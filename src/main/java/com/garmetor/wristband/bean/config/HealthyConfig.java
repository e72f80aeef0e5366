/*
 * Encodes a time window in 5 bytes: byte 0 is the enabled flag, bytes 1-2 the start minute and
 * bytes 3-4 the end minute, both big-endian. Defaults cover the whole day, from 0 to 1439. reload
 * runs after construction and keeps start at or before end.
 */
package com.garmetor.wristband.bean.config;

public class HealthyConfig extends BaseConfig {

    public HealthyConfig() {
        reload();
    }

    public HealthyConfig(byte[] bytes) {
        super(bytes);
        reload();
    }

    @Override
    protected void initDefaults(byte[] bytes) {
        setStartMinutes(0);
        setEndMinutes(1439);
    }

    @Override
    int getLength() {
        return 5;
    }

    /**
     * The getters already map out-of-range values to 0 and 1439; the step that matters here is the
     * ordering fix.
     */
    private void reload() {
        int start = getStartMinutes();
        int end = getEndMinutes();
        if (start < 0 || start > 1439) {
            start = 0;
        }
        if (end < 0 || end > 1439) {
            end = 1439;
        }
        if (start > end) {
            // Example: start 1000 and end 600 become start 600 and end 600.
            start = end;
        }
        setStartMinutes(start);
        setEndMinutes(end);
    }

    public void setEnabled(boolean enabled) {
        bytes[0] = (byte) (enabled ? 1 : 0);
    }

    public void setStartMinutes(int minutes) {
        bytes[1] = (byte) ((minutes >> 8) & 0xff);
        bytes[2] = (byte) (minutes & 0xff);
    }

    public void setEndMinutes(int minutes) {
        bytes[3] = (byte) ((minutes >> 8) & 0xff);
        bytes[4] = (byte) (minutes & 0xff);
    }

    public int getStartMinutes() {
        int result = ((0xff & bytes[1]) << 8) | (0xff & bytes[2]);
        // Result is built from two masked bytes, so it is never negative; only values above 1439
        // reach the fallback.
        if (result < 0 || result > 1439) {
            result = 0;
        }
        return result;
    }

    public int getEndMinutes() {
        int result = ((0xff & bytes[3]) << 8) | (0xff & bytes[4]);
        if (result < 0 || result > 1439) {
            result = 1439;
        }
        return result;
    }

}

package com.garmetor.wristband.bean.config;

import com.garmetor.wristband.util.BitOps;

/**
 * Encodes a sedentary reminder in 5 bytes: byte 0 holds flags, and bytes 1-2 and 3-4 hold the
 * start and end minutes, both big-endian. Out-of-range times fall back to 480 and 1260, and reload
 * runs after construction so that stored values are in range and start is not after end.
 */
public class SedentaryConfig extends BaseConfig {

    public SedentaryConfig() {
        reload();
    }

    public SedentaryConfig(byte[] bytes) {
        super(bytes);
        reload();
    }

    @Override
    protected void initDefaults(byte[] bytes) {
        setStartMinutes(480);
        setEndMinutes(1260);
    }

    @Override
    int getLength() {
        return 5;
    }

    /**
     * Out-of-range values become 480 or 1260; if start then exceeds end, start is pulled down to
     * end. For example, 1300 and 600 become 600 and 600.
     */
    private void reload() {
        int start = getStartMinutes();
        int end = getEndMinutes();
        if (start < 0 || start > 1439) {
            start = 480;
        }
        if (end < 0 || end > 1439) {
            end = 1260;
        }
        if (start > end) {
            start = end;
        }
        setStartMinutes(start);
        setEndMinutes(end);
    }

    public void setModeFlag(boolean isSmoothMode) {
        // Bit 1 of byte 0 is the mode flag and bit 0 is the enabled flag; each setter changes only
        // its own bit, so the two can be set in any order.
        int mask = bytes[0] & 0xff;
        if (isSmoothMode) {
            bytes[0] = (byte) BitOps.setMask(mask, 1 << 1);
        } else {
            bytes[0] = (byte) BitOps.clearMask(mask, 1 << 1);
        }
    }

    public void setEnabled(boolean enabled) {
        int mask = bytes[0] & 0xff;
        if (enabled) {
            bytes[0] = (byte) BitOps.setMask(mask, 1 << 0);
        } else {
            bytes[0] = (byte) BitOps.clearMask(mask, 1 << 0);
        }
    }

    public void setStartMinutes(int minutes) {
        // Big-endian: 1260 (0x04EC) is stored as 0x04, 0xEC.
        bytes[1] = (byte) ((minutes >> 8) & 0xff);
        bytes[2] = (byte) (minutes & 0xff);
    }

    public void setEndMinutes(int minutes) {
        bytes[3] = (byte) ((minutes >> 8) & 0xff);
        bytes[4] = (byte) (minutes & 0xff);
    }

    public int getStartMinutes() {
        int result = ((0xff & bytes[1]) << 8) | (0xff & bytes[2]);
        // The value is never negative because both bytes are masked with 0xff, so only values
        // above 1439 reach the fallback.
        if (result < 0 || result > 1439) {
            result = 480;
        }
        return result;
    }

    public int getEndMinutes() {
        int result = ((0xff & bytes[3]) << 8) | (0xff & bytes[4]);
        if (result < 0 || result > 1439) {
            result = 1260;
        }
        return result;
    }

}

/*
 * Encodes a drink-water reminder in 9 bytes: byte 0 is the enabled flag, and bytes 1-2, 3-4 and
 * 5-6 hold the interval, start and end minutes as big-endian 16-bit values. Getters replace
 * out-of-range values with defaults, and reload writes those cleaned values back after
 * construction.
 */
package com.garmetor.wristband.bean.config;

public class DrinkWaterConfig extends BaseConfig {

    public DrinkWaterConfig() {
        reload();
    }

    public DrinkWaterConfig(byte[] bytes) {
        super(bytes);
        reload();
    }

    @Override
    protected void initDefaults(byte[] bytes) {
        // Only reached when the given array was null or had the wrong length; a first byte of
        // exactly 1 still carries the enabled flag over.
        if (bytes != null) {
            if (bytes.length >= 1) {
                setEnabled(bytes[0] == 1);
            }
        }
        setIntervalMinutes(30);
        setStartMinutes(480);
        setEndMinutes(1260);
    }

    @Override
    int getLength() {
        return 9;
    }

    /**
     * Setters do not check their input, so this read-and-write-back round trip is what normalizes
     * stored values.
     */
    private void reload() {
        int intervalMinutes = getIntervalMinutes();
        int startMinutes = getStartMinutes();
        int endMinutes = getEndMinutes();
        setIntervalMinutes(intervalMinutes);
        setStartMinutes(startMinutes);
        setEndMinutes(endMinutes);
    }

    public void setEnabled(boolean enabled) {
        bytes[0] = (byte) (enabled ? 1 : 0);
    }

    public void setIntervalMinutes(int minutes) {
        // Big-endian: 480 (0x01E0) is stored as 0x01, 0xE0.
        bytes[1] = (byte) ((minutes >> 8) & 0xff);
        bytes[2] = (byte) (minutes & 0xff);
    }

    public void setStartMinutes(int minutes) {
        bytes[3] = (byte) ((minutes >> 8) & 0xff);
        bytes[4] = (byte) (minutes & 0xff);
    }

    public void setEndMinutes(int minutes) {
        bytes[5] = (byte) ((minutes >> 8) & 0xff);
        bytes[6] = (byte) (minutes & 0xff);
    }

    public int getIntervalMinutes() {
        int result = ((0xff & bytes[1]) << 8) | (0xff & bytes[2]);
        // Values outside 30 to 180 fall back to 30; for example 95 passes and is then rounded down
        // to 90.
        if (result < 30 || result > 180) {
            result = 30;
        }
        // rounded down to a multiple of 30 minutes
        return result / 30 * 30;
    }

    public int getStartMinutes() {
        int result = ((0xff & bytes[3]) << 8) | (0xff & bytes[4]);
        // Start must lie between 240 and 720 and end between 720 and 1439; the two are not
        // compared with each other.
        if (result < 240 || result > 720) {
            result = 480;
        }
        return result;
    }

    public int getEndMinutes() {
        int result = ((0xff & bytes[5]) << 8) | (0xff & bytes[6]);
        if (result < 720 || result > 1439) {
            result = 1260;
        }
        return result;
    }

}
